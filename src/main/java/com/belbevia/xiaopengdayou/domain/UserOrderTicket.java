/*
 * Holds one activity within a user order, together with its goods list, and computes a total from
 * those goods. title and activity_title act as a single value: each setter writes both fields, so
 * whichever one the data source sets, both getters return it.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOrderTicket implements Serializable {

    public String getOrder_ctime() {
        return order_ctime;
    }

    public void setOrder_ctime(String order_ctime) {
        this.order_ctime = order_ctime;
    }

    String order_ctime;


    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    String ticket_type;

    public String getShape_type() {
        return shape_type;
    }

    public void setShape_type(String shape_type) {
        this.shape_type = shape_type;
    }

    String shape_type;

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    /**
     * The list starts empty, so queryActivitySumMoney sums nothing until goods are set.
     */
    List<Goods> goods = new ArrayList<Goods>();

    public String getPay_source() {
        return pay_source;
    }

    public void setPay_source(String pay_source) {
        this.pay_source = pay_source;
    }

    String pay_source;

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
        title = activity_title;
    }

    String activity_title;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    String aid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        activity_title = title;
    }

    String title;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    String banner;

    /**
     * cleanMoney is applied when the value is read, so the stored raw string is left as set.
     */
    public String getSum_money() {
        return StringUtil.cleanMoney(sum_money);
    }

    public void setSum_money(String sum_money) {
        this.sum_money = sum_money;
    }

    String sum_money;

    public String getApp_activity() {
        return app_activity;
    }

    public void setApp_activity(String app_activity) {
        this.app_activity = app_activity;
    }

    String app_activity;

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    String sub_title;

    /**
     * Sums price times quantity over every Goods entry. Each price goes through cleanMoney and
     * then safeParseFloat, each total_num through Integer.parseInt, and the float sum is formatted
     * once by formatMoney. Example: prices "10" and "2.5" with counts 2 and 4 give 20 + 10 = 30
     * before formatting.
     */
    public String queryActivitySumMoney() {
        float fall = 0f;
        for (Goods g : goods) {
            fall = fall + StringUtil.safeParseFloat(StringUtil.cleanMoney(g.getGoods_price()))* Integer.parseInt(g.getTotal_num());
        }
        return StringUtil.formatMoney(fall);
    }
}
