/*
 * Serializable holder for one shop's details (name, address, contact, opening hours, coordinate,
 * rating, review count, id and URL), all kept as strings with matching getters and setters and no
 * logic of its own.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read and write them directly,
     * bypassing the accessors.
     */
    String shop_address;
    String shop_contact;
    /**
     * The coordinate is a single string; this class neither splits it nor checks its format.
     */
    String shop_coordinate;
    public String getShop_coordinate() {
        return shop_coordinate;
    }

    public void setShop_coordinate(String shop_coordinate) {
        this.shop_coordinate = shop_coordinate;
    }


    public String getShop_hours() {
        return shop_hours;
    }

    public void setShop_hours(String shop_hours) {
        this.shop_hours = shop_hours;
    }

    String shop_hours;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    String shop_id;
    String shop_name;
    /**
     * Rating and review count are strings as well, so any numeric use needs parsing by the caller.
     */
    String shop_rating;
    String shop_review_count;
    String shop_url;
    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_rating() {
        return shop_rating;
    }

    public void setShop_rating(String shop_rating) {
        this.shop_rating = shop_rating;
    }

    public String getShop_review_count() {
        return shop_review_count;
    }

    public void setShop_review_count(String shop_review_count) {
        this.shop_review_count = shop_review_count;
    }

    public String getShop_contact() {
        return shop_contact;
    }

    public void setShop_contact(String shop_contact) {
        this.shop_contact = shop_contact;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

}
