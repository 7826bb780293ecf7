/*
 * Holds a cart response: a coupon-discount amount string and a list of activities. It also offers
 * static checks that take any activity list and decide its select-all state. The checks only
 * consider activities that are not finished, meaning is_finish is exactly "0", so finished
 * activities never change the result.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart携带的class结构
 */
public class Cart implements Serializable {

    /**
     * 可用优惠券的总额
     */
    String app_sub_money;
    /**
     * 商品列表
     */
    List<LTActivity> cart = new ArrayList<>();


    public String getApp_sub_money() {
        return app_sub_money;
    }

    public void setApp_sub_money(String app_sub_money) {
        this.app_sub_money = app_sub_money;
    }

    public List<LTActivity> getCart() {
        return cart;
    }

    public void setCart(List<LTActivity> cart) {
        this.cart = cart;
    }

    /**
     * 判断当前是否能够全部是否都是打钩
     */
    public static boolean isNowAllNotFinshIsChecked(List<LTActivity> cart) {
        // Starts true, so an empty list, or a list holding only finished activities, counts as all
        // checked. Any unfinished activity that is unchecked turns the result false.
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
        // Mirror of the check above. An empty list or an all-finished list gives true, and any
        // unfinished activity reported as checked gives false.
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
        // Looks at each ticket's own checked state, not at the activity flag. The break only
        // leaves the ticket loop, so later activities are still scanned, but once false the flag
        // never returns to true.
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
