/*
 * Holds the hotel part of a submission as six strings: product, sell and supplier ids, a start and
 * an end date, and a quantity. All values are stored and returned unchanged, with no parsing or
 * checks, so callers must supply dates and numbers already in the text form the receiver expects.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

public class SubmitHotelInfo {
    /**
     * product_id : 709
     * sell_id : 267
     * supplier_id : 2
     * hotel_start_date : 2016-04-11
     * hotel_end_date : 2016-04-13
     * num : 1
     */

    private String product_id;
    private String sell_id;
    private String supplier_id;
    /**
     * The start and end dates are independent strings; nothing here checks that the end date
     * follows the start date.
     */
    private String hotel_start_date;
    private String hotel_end_date;
    private String num;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setHotel_start_date(String hotel_start_date) {
        this.hotel_start_date = hotel_start_date;
    }

    public void setHotel_end_date(String hotel_end_date) {
        this.hotel_end_date = hotel_end_date;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getSell_id() {
        return sell_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getHotel_start_date() {
        return hotel_start_date;
    }

    public String getHotel_end_date() {
        return hotel_end_date;
    }

    public String getNum() {
        return num;
    }
}
