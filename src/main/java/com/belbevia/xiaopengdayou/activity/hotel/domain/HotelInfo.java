/*
 * Serializable bean for a hotel product page. It holds tickets that each carry Hotel offers, an
 * Info block, extended form rules typed as TicketRule, shop info, hot group-buy entries and
 * assorted strings. Besides plain accessors, it derives three values: isAppVip checks whether
 * Info's app_activity is "2", isAppSpecial tests whether app_sub_money parses to more than zero,
 * and getMaxPrice scans every Hotel under every Ticket for the highest goods_price.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class HotelInfo implements Serializable {

    private List<Ticket> tickets;

    private String ruleInfo;

    private Info info;

    private String app_sub_money;
    private String shipping_fee;// 运费
    private String shape_type;



    private String tickets_type;


    private String aid_type;
    private String purchase_desc;

    private String live_show_total;

    public String getLive_show_img() {
        return live_show_img;
    }

    public void setLive_show_img(String live_show_img) {
        this.live_show_img = live_show_img;
    }

    private String live_show_img;

    public String getLive_show_total() {
        return live_show_total;
    }

    public void setLive_show_total(String live_show_total) {
        this.live_show_total = live_show_total;
    }


    public String getCert_desc() {
        return cert_desc;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

    private String cert_desc; //证书说明

    private List<HotTuan> hot_tuan;

    /**
     * Needs info to be set; with a null info this call throws NullPointerException.
     */
    public boolean isAppVip() {
        return "2".equals(info.getApp_activity());
    }

    /**
     * True only when StringUtil.safeParseMoneyFloat yields a value above zero, so a result of 0
     * counts as no app discount.
     */
    public boolean isAppSpecial() {
        return StringUtil.safeParseMoneyFloat(app_sub_money) > 0;
    }

    /**
     * Starts from 0 and keeps the larger price at each step; if two prices parse to 128 and 99.5,
     * the result is 128. With no tickets, no hotels or no price above zero, it returns 0. tickets
     * and each Ticket's hotel list must be non-null, or the loops throw.
     */
    public float getMaxPrice() {
        float maxPrice = 0;

        for (Ticket ticket : this.getTickets()) {
            for (Hotel hotel : ticket.getHotel()) {
                float price = StringUtil.safeParseMoneyFloat(hotel.getGoods_price());
                if (maxPrice < price) {
                    maxPrice = price;
                }
            }
        }
        return maxPrice;
    }

    public List<HotTuan> getHot_tuan() {
        return hot_tuan;
    }

    public void setHot_tuan(List<HotTuan> hot_tuan) {
        this.hot_tuan = hot_tuan;
    }


    public List<TicketRule> getExtend_field() {
        return extend_field;
    }

    public void setExtend_field(List<TicketRule> extend_field) {
        this.extend_field = extend_field;
    }

    /**
     * Typed as TicketRule from the shared domain package, not as ExtendField.
     */
    private List<TicketRule> extend_field;


    public String getTickets_type() {
        return tickets_type;
    }

    public void setTickets_type(String tickets_type) {
        this.tickets_type = tickets_type;
    }  

    public String getApp_sub_money() {
        return app_sub_money;
    }

    public void setApp_sub_money(String app_sub_money) {
        this.app_sub_money = app_sub_money;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Uses the fully qualified ShopInfo class from the shared domain package.
     */
    public List<com.belbevia.xiaopengdayou.domain.ShopInfo> getShop_info() {
        return shop_info;
    }

    public void setShop_info(List<com.belbevia.xiaopengdayou.domain.ShopInfo> shop_info) {
        this.shop_info = shop_info;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    private List<com.belbevia.xiaopengdayou.domain.ShopInfo> shop_info;

    public String getShape_type() {
        return shape_type;
    }

    public void setShape_type(String shape_type) {
        this.shape_type = shape_type;
    }

    public String getAid_type() {
        return aid_type;
    }

    public void setAid_type(String aid_type) {
        this.aid_type = aid_type;
    }

    public String getPurchase_desc() {
        return purchase_desc;
    }

    public void setPurchase_desc(String purchase_desc) {
        this.purchase_desc = purchase_desc;
    }

}
