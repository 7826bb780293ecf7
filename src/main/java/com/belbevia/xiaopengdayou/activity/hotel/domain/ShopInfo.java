/*
 * Holds one shop's identity, address, contact, hours, rating, review count and link as private
 * Strings, each with a plain get/set pair that neither converts nor checks its value.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

/**
 * @功能 商户或品牌信息
 */
public class ShopInfo implements Serializable {
    private String shop_id;
    private String shop_hours;
    /**
     * Rating and review count are text, so any numeric display or sorting needs the caller to
     * parse them first.
     */
    private String shop_rating;
    private String shop_name;
    private String shop_address;
    private String shop_contact;
    private String shop_url;
    /**
     * The branch name is stored separately from shop_name, and nothing here joins the two into one
     * display name.
     */
    private String shop_branch_name;
    private String shop_review_count;

    public String getShop_review_count() {
        return shop_review_count;
    }

    /**
     * Stores the count unchanged, so an empty or non-numeric value is kept as given.
     */
    public void setShop_review_count(String shop_review_count) {
        this.shop_review_count = shop_review_count;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_rating() {
        return shop_rating;
    }

    public void setShop_rating(String shop_rating) {
        this.shop_rating = shop_rating;
    }

    public String getShop_branch_name() {
        return shop_branch_name;
    }

    public void setShop_branch_name(String shop_branch_name) {
        this.shop_branch_name = shop_branch_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getShop_contact() {
        return shop_contact;
    }

    public void setShop_contact(String shop_contact) {
        this.shop_contact = shop_contact;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_hours() {
        return shop_hours;
    }

    public void setShop_hours(String shop_hours) {
        this.shop_hours = shop_hours;
    }

}
