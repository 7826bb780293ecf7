/*
 * Holds the flight part of a submission as two unparsed strings, a maximum goods price and a combo
 * id, with plain accessors.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

public class SubmitPlaneInfo {
    /**
     * goods_price_max : 882
     * combo_id : 2536922
     */

    private String goods_price_max;
    /**
     * The combo id is stored as text even though the sample value is numeric.
     */
    private String combo_id;

    public void setGoods_price_max(String goods_price_max) {
        this.goods_price_max = goods_price_max;
    }

    public void setCombo_id(String combo_id) {
        this.combo_id = combo_id;
    }

    public String getGoods_price_max() {
        return goods_price_max;
    }

    public String getCombo_id() {
        return combo_id;
    }
}
