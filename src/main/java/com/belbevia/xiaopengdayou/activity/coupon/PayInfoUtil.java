/*
 * Fills a list supplied by the caller with the payment channels that are enabled in preferences,
 * in the order WeChat Pay, Alipay, UnionPay. It records in the static PAYTYPE_DEFAULT the type
 * code of the first channel added, or 0 if none was added.
 */
package com.belbevia.xiaopengdayou.activity.coupon;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import java.util.List;

public class PayInfoUtil {
    /** The default channel of the last list built (0: none). */
    public static int PAYTYPE_DEFAULT = 0;

    /**
     * Appends to the given list and never clears it, so the caller should pass an empty list.
     * PAYTYPE_DEFAULT is reset to 0 first, so afterwards it reflects only this call.
     */
    public static void initPayChannelInfo(List<PayChannel> listPayChannel, Context context) {
        PAYTYPE_DEFAULT = 0;
        PayChannel alipay = new PayChannel(1, "支付宝", R.drawable.icon_alipay);
        PayChannel yinlian = new PayChannel(2, "银联支付", R.drawable.icon_yinlian_pay);
        PayChannel weixin = new PayChannel(3, "微信支付", R.drawable.icon_wechat_pay);
        // Preference defaults: WeChat and Alipay are on and UnionPay is off unless a value has
        // been stored.
        boolean pay_weixin = PreferenceUtils.getPrefBoolean(context, "PAY_WEIXIN", true);
        boolean pay_unionpay = PreferenceUtils.getPrefBoolean(context, "PAY_UNIONPAY", false);
        boolean pay_alipay = PreferenceUtils.getPrefBoolean(context, "PAY_ALIPAY", true);
        //判断微信是否安装且支持支付
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // WeChat is offered only when the WeChat app is installed, the API level it reports
        // reaches the threshold, and the preference allows it.
        if (api.isWXAppInstalled()
                && api.getWXAppSupportAPI() >= 570425345
                && pay_weixin) {
            listPayChannel.add(weixin);
            PAYTYPE_DEFAULT = 3;
        }
        if (pay_alipay) {
            listPayChannel.add(alipay);
            // A WeChat default wins over Alipay. With all three enabled and WeChat usable, the
            // default stays 3.
            if (PAYTYPE_DEFAULT != 3) {
                PAYTYPE_DEFAULT = 1;
            }
        }
        if (pay_unionpay) {
            listPayChannel.add(yinlian);
            // UnionPay becomes the default only when neither WeChat nor Alipay was added.
            if (PAYTYPE_DEFAULT != 3 && PAYTYPE_DEFAULT != 1) {
                PAYTYPE_DEFAULT = 2;
            }
        }
    }
}
