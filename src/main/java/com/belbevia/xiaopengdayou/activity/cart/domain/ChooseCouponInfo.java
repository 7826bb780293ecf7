package com.belbevia.xiaopengdayou.activity.cart.domain;

/**
 * An activity of a shop order and its money, for choosing a coupon that fits it.
 */
public class ChooseCouponInfo {
    /**
     * Both stay text as sent; money must be parsed before any arithmetic.
     */
    private String aid;
    private String money;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
