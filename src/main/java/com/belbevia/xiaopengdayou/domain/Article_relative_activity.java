/*
 * Serializable bean for the object an Article holds in its activity field. It has seventeen
 * fields, and only aid_type, app_activity and apply_num are ints. The other fourteen are Strings
 * that callers must parse before doing any arithmetic. Every member is a plain getter or setter
 * with no checks.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class Article_relative_activity implements Serializable {

    /**
     * The fields are package-private, so other classes in the domain package can read and write
     * them without using the accessors.
     */
    String aid;
    String banner;
    String title;
    String sub_title;
    String people_num;
    String start_time;
    String end_time;
    String click_num;
    /**
     * The three int fields default to 0 when never set, while the String fields default to null.
     */
    int aid_type;
    /**
     * Both price fields hold text exactly as set; this class does no formatting or comparison
     * between them.
     */
    String min_goods_price;
    String min_market_price;
    String sell_num;
    int app_activity;
    /**
     * apply_num is an int while people_num and sell_num are Strings, so they cannot be mixed
     * without conversion.
     */
    int apply_num;
    String ticket_type;
    /**
     * is_sell_apply_show and is_official are Strings, not booleans, so callers must compare their
     * text rather than test a flag.
     */
    String is_sell_apply_show;
    String is_official;

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public String getIs_sell_apply_show() {
        return is_sell_apply_show;
    }

    public void setIs_sell_apply_show(String is_sell_apply_show) {
        this.is_sell_apply_show = is_sell_apply_show;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public int getApply_num() {
        return apply_num;
    }

    public void setApply_num(int apply_num) {
        this.apply_num = apply_num;
    }

    public int getApp_activity() {
        return app_activity;
    }

    public void setApp_activity(int app_activity) {
        this.app_activity = app_activity;
    }

    public String getSell_num() {
        return sell_num;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public int getAid_type() {
        return aid_type;
    }

    public void setAid_type(int aid_type) {
        this.aid_type = aid_type;
    }

    public String getMin_goods_price() {
        return min_goods_price;
    }

    public void setMin_goods_price(String min_goods_price) {
        this.min_goods_price = min_goods_price;
    }

    public String getMin_market_price() {
        return min_market_price;
    }

    public void setMin_market_price(String min_market_price) {
        this.min_market_price = min_market_price;
    }
}
