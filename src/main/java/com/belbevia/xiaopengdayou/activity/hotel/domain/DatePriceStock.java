package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

/**
 * A room package's price and rooms left on one date, taken from its "date:price:stock" text.
 */
public class DatePriceStock implements Serializable {
    /**
     * All text as split from "date:price:stock".
     */
    private String date;
    private String price;
    /**
     * HotelDetailActivity parses this with safeParseInt and treats a day as bookable only when it
     * is above zero.
     */
    private String stock;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
