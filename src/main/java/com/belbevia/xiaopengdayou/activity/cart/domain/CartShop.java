/*
 * Holds a cart response grouped by merchant: a coupon-discount amount string and a list of
 * ShopUser entries. The static checks work on activity lists, so a caller can pass one merchant's
 * activities from ShopUser.getActivity(). Only activities with is_finish equal to "0" take part in
 * any check.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart携带的class结构
 */
public class CartShop implements Serializable {

    /**
     * 可用优惠券的总额
     */
    String app_sub_money;
    /**
     * 商家列表
     */
    List<ShopUser> cart = new ArrayList<>();


    public String getApp_sub_money() {
        return app_sub_money;
    }

    public void setApp_sub_money(String app_sub_money) {
        this.app_sub_money = app_sub_money;
    }

    public List<ShopUser> getCart() {
        return cart;
    }

    public void setCart(List<ShopUser> cart) {
        this.cart = cart;
    }

    /**
     * 判断当前是否能够全部是否都是打钩
     */
    public static boolean isNowAllNotFinshIsChecked(List<LTActivity> cart) {
        // True for an empty list or one with only finished activities. For example, two unfinished
        // activities with one unchecked give false.
        boolean allNotFinshIsChecked = true;
        for (LTActivity t : cart) {
            if (t.isNotFinish() && t.isChecked() == false) {
                allNotFinshIsChecked = false;
            }
        }

        return allNotFinshIsChecked;
    }

    /**
     * 判断当前是否能够全部是否都没有打钩
     */
    public static boolean isNowAllNotFinshIsUnChecked(List<LTActivity> cart) {
        // True unless some unfinished activity reports checked. Finished activities always report
        // unchecked, so they can never make this false.
        boolean allNotFinshIsUnChecked = true;
        for (LTActivity t : cart) {
            if (t.isNotFinish() && t.isChecked() == true) {
                allNotFinshIsUnChecked = false;
            }
        }
        return allNotFinshIsUnChecked;
    }

    /**
     * 判断当前未结束活动的门票是否都没有打钩
     */
    public static boolean isNowAllValidTicketIsUnChecked(List<LTActivity> cart) {
        // Scans the tickets of unfinished activities only. The break exits just the inner loop,
        // and the flag stays false once any checked ticket is found.
        boolean flag = true;
        for (LTActivity t : cart) {
            if (t.isNotFinish()) {
                for (Ticket ticket : t.getListTicketes()) {
                    if (ticket.isChecked()) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }
}
