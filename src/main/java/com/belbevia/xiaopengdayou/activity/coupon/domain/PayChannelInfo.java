package com.belbevia.xiaopengdayou.activity.coupon.domain;

import android.content.Context;

import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import java.io.Serializable;

/**
 * The index answer's "pay_channel" switches. initPayInfo keeps them in the preferences that
 * PayInfoUtil reads when it lists the pay channels of a checkout.
 */
public class PayChannelInfo implements Serializable {
    /**
     * No getters: these switches reach the app only through initPayInfo.
     */
    private boolean alipay;
    private boolean weixin;
    private boolean unionpay;

    public void setAlipay(boolean alipay) {
        this.alipay = alipay;
    }

    public void setWeixin(boolean weixin) {
        this.weixin = weixin;
    }

    public void setUnionpay(boolean unionpay) {
        this.unionpay = unionpay;
    }

    /**
     * All three are written every time, so a switch missing from the answer is stored as false
     * (the boolean default) and that channel goes off.
     */
    public void initPayInfo(Context context) {
        PreferenceUtils.setPrefBoolean(context, "PAY_ALIPAY", alipay);
        PreferenceUtils.setPrefBoolean(context, "PAY_WEIXIN", weixin);
        PreferenceUtils.setPrefBoolean(context, "PAY_UNIONPAY", unionpay);
    }
}
