/*
 * View holder for one coupon list row. The constructor finds the row container in the inflated
 * view, then looks up the currency, amount, name, number, description and time text views inside
 * that container. The getters hand these views to the code that binds coupon data.
 */
package com.belbevia.xiaopengdayou.activity.coupon.domain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

public class ItemMyCouponItem0701Holder {


    /**
     * view must contain ll_my_coupon_item, and every other id must sit inside that container,
     * because they are searched from the container rather than from view.
     */
    public ItemMyCouponItem0701Holder(View view) {
        //布局容器
        llMyCouponItem = ((LinearLayout) view.findViewById(R.id.ll_my_coupon_item));

        tvCurrency = (TextView) llMyCouponItem.findViewById(R.id.tv_currency);
        textviewMoney = (TextView) llMyCouponItem.findViewById(R.id.textview_money);

        tvCouponName = (TextView) llMyCouponItem.findViewById(R.id.tv_coupon_name);
        tvCouponSn = (TextView) llMyCouponItem.findViewById(R.id.tv_coupon_sn);
        tvCouponDesc = (TextView) llMyCouponItem.findViewById(R.id.tv_coupon_desc);
        tvCouponTime = (TextView) llMyCouponItem.findViewById(R.id.tv_coupon_time);
    }

    /**
     * Each view field is assigned once in the constructor and has no setter.
     */
    private TextView tvCurrency;
    private TextView textviewMoney;

    private TextView tvCouponName;

    private TextView tvCouponSn;

    public TextView getTvCouponName() {
        return tvCouponName;
    }

    public TextView getTvCouponDesc() {
        return tvCouponDesc;
    }

    private TextView tvCouponDesc;
    private TextView tvCouponTime;

    private LinearLayout llMyCouponItem;


    public LinearLayout getLlMyCouponItem() {
        return llMyCouponItem;
    }

    public TextView getTvCouponTime() {
        return tvCouponTime;
    }

    public TextView getTvCouponSn() {
        return tvCouponSn;
    }

    public TextView getTvCurrency() {
        return tvCurrency;
    }

    public TextView getTextviewMoney() {
        return textviewMoney;
    }
}
