/*
 * Holds the scenery-ticket part of a submission as five strings: product, sell and supplier ids, a
 * single visit date and a quantity. The accessors store and return these values unchanged.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

public class SubmitSceneryInfo {
    /**
     * product_id : 1119
     * sell_id : 4467
     * supplier_id : 416
     * date : 2016-09-08
     * num : 1
     */

    private String product_id;
    private String sell_id;
    private String supplier_id;
    /**
     * A single date, unlike the start and end pair in SubmitHotelInfo; no format check is made
     * here.
     */
    private String date;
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

    public void setDate(String date) {
        this.date = date;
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

    public String getDate() {
        return date;
    }

    public String getNum() {
        return num;
    }
}
