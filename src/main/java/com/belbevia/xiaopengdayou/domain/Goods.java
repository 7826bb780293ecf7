/*
 * Serializable bean for one goods entry. Its prices, counts, names and ids are all Strings except
 * display_return_status. Setting product_detail also splits that text into pro1 and pro2, so those
 * two are derived values that setPro1 and setPro2 can later overwrite.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class Goods implements Serializable {
    String app_price;
    String goods_price;
    String total_num;
    String group_tickets_name;
    String product_detail;
    String goods_id;
    String pro1;
    String pro2;
    String rec_id;

    int display_return_status;
    String display_return;

    public String getDisplay_return() {
        return display_return;
    }

    public void setDisplay_return(String display_return) {
        this.display_return = display_return;
    }

    public int getDisplay_return_status() {
        return display_return_status;
    }

    public void setDisplay_return_status(int display_return_status) {
        this.display_return_status = display_return_status;
    }

    public String getPro1() {
        return pro1;
    }

    public void setPro1(String pro1) {
        this.pro1 = pro1;
    }

    public String getPro2() {
        return pro2;
    }

    public void setPro2(String pro2) {
        this.pro2 = pro2;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGroup_tickets_name() {
        return group_tickets_name;
    }

    public void setGroup_tickets_name(String group_tickets_name) {
        this.group_tickets_name = group_tickets_name;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    /**
     * The text passed in must be non-null, because the split calls methods on it directly.
     */
    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
        // split the detail text on line breaks into two display parts
        String[] par = product_detail.replace("<br/>","|").replace("</br>", "|").trim().split("\\|");
        // Both "<br/>" and "</br>" become "|" before the split, and any "|" already in the text
        // also splits it. For example, "A<br/>B</br>C" gives A, B and C, and only A and B are
        // kept. With fewer than two parts, pro1 and pro2 keep their previous values.
        if (par.length>=2) {
            pro1=par[0];
            pro2=par[1];
        }
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
