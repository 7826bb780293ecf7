package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.io.Serializable;

/**
 * One line of a long tour's fee details: what it is for and its price text (e.g. "￥100×2").
 */
public class LongTourFeeSingle implements Serializable {
    private String name;
    /**
     * This is already formatted display text, so totals cannot be summed from it.
     */
    private String priceInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }
}
