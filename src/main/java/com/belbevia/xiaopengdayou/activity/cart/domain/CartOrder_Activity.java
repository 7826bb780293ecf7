/*
 * Carries one activity's part of an order: its id, activity flag, chosen tickets, shipping method,
 * extra fields, identity records, coupon code and message. It holds no logic, and values only pass
 * through its getters and setters. The list fields start as empty lists and the coupon code and
 * message start as empty strings. As a result, getters return a usable value until a setter
 * replaces it with null.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * order的class结构
 */
public class CartOrder_Activity implements Serializable{

    /**
     * 商品ID
     */
    String aid;
    /**
     * 活动标识
     */
    String app_activity;
    /**
     * 门票列表
     */
    List<CartOrder_Ticket> listTicketes = new ArrayList<>();
    /**
     * 配送方式
     */
    String shipping_method;
    /**
     * Extra order fields for this activity. The getter returns this same list, so a caller that
     * adds to it changes this object directly.
     */
    private List<CarOrderExtendField> extend_field = new ArrayList<>();
    /**
     * 身份证信息
     */
    List<IdentityInfo> cert_info =new ArrayList<>();
    /**
     * 优惠券标识
     */
    String coupon_sn = "";
    /**
     * 留言
     */
    String postscript = "";

    public String getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public List<CarOrderExtendField> getExtend_field() {
        return extend_field;
    }

    public void setExtend_field(List<CarOrderExtendField> extend_field) {
        this.extend_field = extend_field;
    }

    public String getApp_activity() {
        return app_activity;
    }

    public void setApp_activity(String app_activity) {
        this.app_activity = app_activity;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    /**
     * The coupon code starts as "", so an order built without a coupon returns an empty string
     * here rather than null.
     */
    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public String getPostscript() {
        return postscript;
    }

    /**
     * Like the coupon code, the message defaults to "" until a caller sets it.
     */
    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public List<CartOrder_Ticket> getListTicketes() {
        return listTicketes;
    }

    /**
     * Replaces the ticket list reference outright. The getter hands back the stored list itself,
     * so edits through either side affect this order.
     */
    public void setListTicketes(List<CartOrder_Ticket> listTicketes) {
        this.listTicketes = listTicketes;
    }

    public List<IdentityInfo> getCert_info() {
        return cert_info;
    }

    /**
     * Stores the identity records list as given. Passing null makes getCert_info return null
     * instead of the default empty list.
     */
    public void setCert_info(List<IdentityInfo> cert_info) {
        this.cert_info = cert_info;
    }
}
