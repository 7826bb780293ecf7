/*
 * Carries a single order's full details on top of the inherited list-order fields, mostly as text
 * with plain accessors. Three helpers derive display decisions. buidAppInfo turns app_sub_money
 * into a stored flag and has to run after the fields are filled, or the flag stays false.
 * showShippingfee reads the inherited shape type, and needShowShippingInfo guards the shipment
 * list against null and empty. The progress steps and shipments are kept as lists in the order
 * they were set.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.activity.cart.domain.CarOrderExtendField;
import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order in full (ORDER_GET_SINGLE_INFO, and each order of a cart checkout): the order of
 * the order list plus its money, contact, ticket code, certificate, extra field, progress and
 * shipping details.
 */
public class UserOrderDetail extends UserOrder {
    /**
     * Apart from app_sub_money and status, these fields are text, so money values need parsing
     * before any arithmetic.
     */
    private String aid;
    private String order_name;
    private String banner;
    private String money;
    private String coupon_money;
    private String use_coupon;
    /**
     * The one money value held as a float, which lets buidAppInfo compare it with zero directly.
     * An absent value stays 0.0.
     */
    private float app_sub_money;
    private String shipping_fee;
    private String realpay_money;
    private String relpad_total_money;
    private String postscript;
    private String create_time;
    private String pay_time;
    private String pay_source;
    private String pay_time_remain;
    private String order_status_tishi;
    private String receiver;
    private String mobile;
    private String address;
    private String receiver_email;
    private String exchange_code;
    /**
     * An int, so a missing status reads as 0.
     */
    private int status;
    /**
     * cert_info, ext_info and the two lists below stay null when absent. Of them, only
     * shipping_info_new is null-checked here, in needShowShippingInfo.
     */
    private List<IdentityInfo> cert_info;
    private List<CarOrderExtendField> ext_info;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. Steps keep
     * the order they were given in.
     */
    private ArrayList<OrderChangeStatu> order_change_status;
    private List<ShippingInfo> shipping_info_new;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getUse_coupon() {
        return use_coupon;
    }

    public void setUse_coupon(String use_coupon) {
        this.use_coupon = use_coupon;
    }

    public float getApp_sub_money() {
        return app_sub_money;
    }

    public void setApp_sub_money(float app_sub_money) {
        this.app_sub_money = app_sub_money;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getRealpay_money() {
        return realpay_money;
    }

    public void setRealpay_money(String realpay_money) {
        this.realpay_money = realpay_money;
    }

    public String getRelpad_total_money() {
        return relpad_total_money;
    }

    public void setRelpad_total_money(String relpad_total_money) {
        this.relpad_total_money = relpad_total_money;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_source() {
        return pay_source;
    }

    public void setPay_source(String pay_source) {
        this.pay_source = pay_source;
    }

    public String getPay_time_remain() {
        return pay_time_remain;
    }

    public void setPay_time_remain(String pay_time_remain) {
        this.pay_time_remain = pay_time_remain;
    }

    public String getOrder_status_tishi() {
        return order_status_tishi;
    }

    public void setOrder_status_tishi(String order_status_tishi) {
        this.order_status_tishi = order_status_tishi;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiver_email() {
        return receiver_email;
    }

    public void setReceiver_email(String receiver_email) {
        this.receiver_email = receiver_email;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<IdentityInfo> getCert_info() {
        return cert_info;
    }

    public void setCert_info(List<IdentityInfo> cert_info) {
        this.cert_info = cert_info;
    }

    public List<CarOrderExtendField> getExt_info() {
        return ext_info;
    }

    public void setExt_info(List<CarOrderExtendField> ext_info) {
        this.ext_info = ext_info;
    }

    public ArrayList<OrderChangeStatu> getOrder_change_status() {
        return order_change_status;
    }

    public void setOrder_change_status(ArrayList<OrderChangeStatu> order_change_status) {
        this.order_change_status = order_change_status;
    }

    public List<ShippingInfo> getShipping_info_new() {
        return shipping_info_new;
    }

    public void setShipping_info_new(List<ShippingInfo> shipping_info_new) {
        this.shipping_info_new = shipping_info_new;
    }

    /**
     * Not filled by any setter, and false until buidAppInfo runs. If it is read before that call,
     * it reports no app discount even when app_sub_money is positive.
     */
    private boolean app_sub_money_flag;

    /**
     * Works out the app-only discount flag from app_sub_money; call it once the order is parsed.
     */
    public void buidAppInfo() {
        // Strictly greater than zero: 5.0 gives true, while 0.0 or -1.0 gives false. A later
        // setApp_sub_money does not change the flag until this method is called again.
        app_sub_money_flag = app_sub_money > 0;
    }

    public boolean isApp_sub_money_flag() {
        return app_sub_money_flag;
    }

    /**
     * A shipping fee applies to goods sent by post (shape type 2).
     */
    public boolean showShippingfee() {
        // The constant is on the left, so a null shape type gives false instead of throwing. Only
        // the exact text "2" matches, so "02" or " 2" also give false.
        return "2".equals(getShape_type());
    }

    public boolean needShowShippingInfo() {
        // True only for a non-null list holding at least one shipment; null and empty both give
        // false.
        return shipping_info_new != null && shipping_info_new.size() > 0;
    }

    /**
     * A step of the order progress bar: its words and whether it is reached ("on").
     */
    public static class OrderChangeStatu implements Serializable {
        private String words;
        /**
         * Kept as text, not a boolean, so the comparison with "on" is up to the reader.
         */
        private String status;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
