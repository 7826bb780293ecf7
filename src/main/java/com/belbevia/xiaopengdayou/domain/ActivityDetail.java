/*
 * Holds one activity's detail values for the screens to read back. Every getter returns its field
 * as stored and every setter overwrites it, with no checks or conversions. Prices, sales and the
 * question count stay text, while the two counts of people are ints.
 */
package com.belbevia.xiaopengdayou.domain;

import java.util.List;

/**
 * The "info" of one activity (ACTIVITY_GET_SINGLE_INFO) as the detail screens read it: titles,
 * prices and sales, and for a sign-up activity its places, sign-up count and first sign-ups.
 * people_num 0 means no limit.
 */
public class ActivityDetail {
    private String title;
    private String sub_title;
    /**
     * Kept as text, so any sum or comparison needs the caller to parse it first and handle null.
     */
    private String min_goods_price;
    private String min_market_price;
    private String sell_num;
    private String question_num;
    /**
     * Left unset this stays 0, which reads as no limit, so a missing value never caps the
     * sign-ups.
     */
    private int people_num;
    private int apply_num;
    /**
     * The getter hands out this same list rather than a copy, so changes made through it show in
     * the object; it stays null until set.
     */
    private List<ApplyUser> apply_user;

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

    public String getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(String question_num) {
        this.question_num = question_num;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public int getApply_num() {
        return apply_num;
    }

    public void setApply_num(int apply_num) {
        this.apply_num = apply_num;
    }

    public List<ApplyUser> getApply_user() {
        return apply_user;
    }

    public void setApply_user(List<ApplyUser> apply_user) {
        this.apply_user = apply_user;
    }
}
