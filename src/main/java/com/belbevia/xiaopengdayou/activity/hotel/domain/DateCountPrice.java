package com.belbevia.xiaopengdayou.activity.hotel.domain;

/**
 * One line of a hotel booking's price details: the date, the price text and the room count
 * text.
 */
public class DateCountPrice {
    /**
     * Setters only, and all three are display text, not numbers to compute with.
     */
    private String date;
    private String price;
    private String count;

    public void setDate(String date) {
        this.date = date;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
