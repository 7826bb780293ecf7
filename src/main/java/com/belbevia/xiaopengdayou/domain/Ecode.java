/*
 * Plain holder of order and code fields such as aid, order_sn, exchange_code, status_name and the
 * two time strings. Unlike the other domain beans here, it does not implement Serializable. Every
 * member except toString is a plain getter or setter.
 */
package com.belbevia.xiaopengdayou.domain;

public class Ecode {

    /**
     * Declared apart from the String fields; it defaults to 0 when never set.
     */
    int order_goods_type;

    public int getOrder_goods_type() {
        return order_goods_type;
    }

    public void setOrder_goods_type(int order_goods_type) {
        this.order_goods_type = order_goods_type;
    }

    String aid;
    String activity_title;
    String exchange_code;
    String order_sn;
    String status_name;
    String product_detail;
    String use_time;
    String play_time;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * Prints only activity_title, exchange_code, status_name and product_detail. It leaves out
     * aid, order_sn, use_time, play_time and order_goods_type, and any null field prints as the
     * text null.
     */
    @Override
    public String toString() {
        return "Ecode [activity_title=" + activity_title + ", exchange_code=" + exchange_code + ", status_name=" + status_name
                + ", product_detail=" + product_detail + "]";
    }

}
