package com.belbevia.xiaopengdayou.activity.cart.domain;

import java.io.Serializable;

/**
 * One filled-in extra order field (its name and the user's value): posted with an order as
 * "extend_field" and read back from an order's "ext_info".
 */
public class CarOrderExtendField implements Serializable {
    /**
     * The field names are the JSON keys "name" and "value"; renaming them changes what is posted
     * and read.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
