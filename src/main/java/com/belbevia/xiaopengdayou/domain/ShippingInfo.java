/*
 * Carries one shipment's three text values with plain accessors and no formatting or checks. It is
 * Serializable, so default Java serialization can write it out along with an object that holds it.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * One shipment of an order: when it left, the carrier and the tracking number.
 */
public class ShippingInfo implements Serializable {
    /**
     * Kept as text as given, with no date parsing done here.
     */
    private String shipping_time;
    private String shipping_name;
    private String shipping_code;

    public String getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }
}
