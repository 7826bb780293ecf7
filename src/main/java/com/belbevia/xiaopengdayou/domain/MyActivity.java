/*
 * One type serves both of the user's activity lists, so any field the answer for a row leaves out
 * stays null. Getters return fields as stored and setters overwrite them, with no parsing or
 * checks.
 */
package com.belbevia.xiaopengdayou.domain;

/**
 * A row of the user's activity lists: those signed up for (area, times, status) and the liked
 * ones (prices, sales, sign-ups, tag text). aid_type 2 is sold, 1 signed up for, 3 neither.
 */
public class MyActivity {
    private String aid;
    private String ticket_type;
    /**
     * Kept as a String, unlike the int in FreeActivity. Test it with "2".equals(aid_type), since
     * == compares references, and a missing value is null, not "0".
     */
    private String aid_type;
    private String title;
    private String sub_title;
    private String banner;
    private String area;
    /**
     * Start and end times are raw text; any ordering or formatting needs the caller to parse them.
     */
    private String start_time;
    private String end_time;
    /**
     * Held as text; this class gives its values no meaning.
     */
    private String status_name;
    /**
     * Also a String here: an absent value is null, so a check such as "1".equals(is_finish) treats
     * the row as not finished.
     */
    private String is_finish;
    private String app_tag_text;
    private String min_goods_price;
    private String min_market_price;
    private String sell_num;
    /**
     * Text like the sales and price fields; null when the answer leaves it out.
     */
    private String apply_total;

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

    public String getAid_type() {
        return aid_type;
    }

    public void setAid_type(String aid_type) {
        this.aid_type = aid_type;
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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getApp_tag_text() {
        return app_tag_text;
    }

    public void setApp_tag_text(String app_tag_text) {
        this.app_tag_text = app_tag_text;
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

    public String getSell_num() {
        return sell_num;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }

    public String getApply_total() {
        return apply_total;
    }

    public void setApply_total(String apply_total) {
        this.apply_total = apply_total;
    }
}
