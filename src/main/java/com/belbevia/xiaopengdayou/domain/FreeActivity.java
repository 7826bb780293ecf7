/*
 * Stores one row of the free activities list for the screen to read. Getters return fields as
 * stored and setters replace them, with no parsing or checks. The two flags are ints here, while
 * MyActivity keeps the same kind of flags as text.
 */
package com.belbevia.xiaopengdayou.domain;

/**
 * A row of the free activities list (ACTIVITY_FREE_ACTIVITY_LIST). aid_type 2 is sold with a
 * price, 1 is signed up for; is_finish 1 means it has ended.
 */
public class FreeActivity {
    private String aid;
    /**
     * An int, so an absent value reads as 0, which is neither of the two listed types.
     */
    private int aid_type;
    private String title;
    private String sub_title;
    private String banner;
    /**
     * Also an int: left unset it is 0, so the row counts as not ended.
     */
    private int is_finish;
    private String is_official;
    private String app_activity;
    /**
     * Prices stay text as received; a caller that compares or adds them must parse them first and
     * handle null.
     */
    private String min_goods_price;
    private String min_market_price;
    private String sell_num;
    /**
     * Text like the prices and the sales count; null until set.
     */
    private String apply_total;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getAid_type() {
        return aid_type;
    }

    public void setAid_type(int aid_type) {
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

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public String getApp_activity() {
        return app_activity;
    }

    public void setApp_activity(String app_activity) {
        this.app_activity = app_activity;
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
