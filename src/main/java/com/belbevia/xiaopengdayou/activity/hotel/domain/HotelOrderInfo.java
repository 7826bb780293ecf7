/*
 * Holds one hotel order, or a hotel plus scenery order, as plain properties: status and progress
 * steps, money amounts as text, times, contact and exchange details, certificates, the booked
 * rooms as packages and the scenery tickets as activity entries. There is no logic beyond getters
 * and setters, and every field is a reference that stays null until it is set.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import com.belbevia.xiaopengdayou.domain.CertInfo;
import com.belbevia.xiaopengdayou.domain.HotelTicketActivity;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A hotel (or hotel and scenery) order in full: its rooms as packages, its scenery tickets as
 * activity, and the money, contact, code, certificate and progress details of an order.
 */
public class HotelOrderInfo implements Serializable {
    /**
     * Order identity and status text: the order number and name, a status code and status name,
     * and the status hint.
     */
    private String order_sn;
    private String order_name;
    private String order_status;
    private String order_status_name;
    private String order_status_tishi;
    /**
     * Progress steps of the order, each a nested OrderChangeStatu. The field is declared as
     * ArrayList rather than List, so setOrder_change_status takes only an ArrayList.
     */
    private ArrayList<OrderChangeStatu> order_change_status;
    /**
     * The activity, ticket type, title, shape and status of what was ordered, each held as text.
     */
    private String aid;
    private String ticket_type;
    private String activity_title;
    private String shape_type;
    private String status;
    /**
     * All money amounts are strings, so sums need parsing first, as the hotel screen does with
     * app_sub_money through StringUtil.safeParseMoneyFloat.
     */
    private String money;
    private String sum_money;
    private String coupon_money;
    private String use_coupon;
    private String app_sub_money;
    private String realpay_money;
    private String relpad_total_money;
    private String postscript;
    /**
     * Creation and payment times, the pay source and pay_time_remain, all as text and not parsed
     * here.
     */
    private String create_time;
    private String pay_time;
    private String pay_source;
    private String pay_time_remain;
    /**
     * Contact details of the person who receives the order.
     */
    private String receiver;
    private String mobile;
    private String receiver_email;
    /**
     * The exchange code of the order, as text.
     */
    private String exchange_code;
    private List<CertInfo> cert_info;
    /**
     * Serializing an instance also writes these lists, so the CertInfo, PackgeInfo and
     * HotelTicketActivity entries must be serializable themselves, or writeObject throws
     * NotSerializableException.
     */
    private List<PackgeInfo> packages;
    private List<HotelTicketActivity> activity;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getOrder_status_tishi() {
        return order_status_tishi;
    }

    public void setOrder_status_tishi(String order_status_tishi) {
        this.order_status_tishi = order_status_tishi;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this order.
     */
    public ArrayList<OrderChangeStatu> getOrder_change_status() {
        return order_change_status;
    }

    /**
     * Stores the given list as it is, without copying, and accepts null.
     */
    public void setOrder_change_status(ArrayList<OrderChangeStatu> order_change_status) {
        this.order_change_status = order_change_status;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getShape_type() {
        return shape_type;
    }

    public void setShape_type(String shape_type) {
        this.shape_type = shape_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSum_money() {
        return sum_money;
    }

    public void setSum_money(String sum_money) {
        this.sum_money = sum_money;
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

    public String getApp_sub_money() {
        return app_sub_money;
    }

    public void setApp_sub_money(String app_sub_money) {
        this.app_sub_money = app_sub_money;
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

    public List<CertInfo> getCert_info() {
        return cert_info;
    }

    /**
     * Accepts null, in which case getCert_info returns null, so readers must handle a missing
     * list.
     */
    public void setCert_info(List<CertInfo> cert_info) {
        this.cert_info = cert_info;
    }

    public List<PackgeInfo> getPackages() {
        return packages;
    }

    /**
     * Keeps the caller's list, so later changes to it show up in this order.
     */
    public void setPackages(List<PackgeInfo> packages) {
        this.packages = packages;
    }

    public List<HotelTicketActivity> getActivity() {
        return activity;
    }

    /**
     * Also keeps the caller's list; the scenery tickets live here and the rooms in packages.
     */
    public void setActivity(List<HotelTicketActivity> activity) {
        this.activity = activity;
    }

    /** A step of the order progress bar, as for the other orders. */
    public static class OrderChangeStatu extends UserOrderDetail.OrderChangeStatu {
    }
}
