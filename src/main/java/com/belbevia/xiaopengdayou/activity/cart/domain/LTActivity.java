/*
 * Models one activity in the cart and derives its totals and selection state from its tickets. The
 * activity counts as unfinished only when is_finish is exactly "0", and a finished activity
 * reports unchecked whatever flag is stored. Totals come in two modes: by checked tickets, and by
 * valid tickets of an unfinished activity, which the code's own comment ties to the edit state.
 * Both modes overwrite ticket_count or activity_money on every call, so those fields only cache
 * the last computed value. Ticket.setChecked writes back into this activity's checked flag,
 * keeping the two levels in step.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * LT类机能一览
 */
public class LTActivity implements Serializable {

    /**
     * 是否将此活动构成官方活动
     */
    String is_official;

    String cert_desc;

    String sub_title; // 活动副标题

    String aid; // 活动id

    String banner;// 活动图片

    String title;// 活动名称

    String is_finish;//是否结束

    String is_cert;

    boolean checked = false;

    boolean clicked = true;

    String app_activity;// 活动标识
    /***
     * 票券的列表
     */
    List<Ticket> listTicketes = new ArrayList<>();
    /**
     * 门票总数量
     */
    int ticket_count;
    /**
     * 门票选中价格
     */
    float activity_money;
    /**
     * 快递价格
     */
    float shipping_fee;
    /**
     * 门票限制内容
     */
    List<TicketRule> extend_field;

    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    public List<TicketRule> getExtend_field() {
        return extend_field;
    }

    public void setExtend_field(List<TicketRule> extend_field) {
        this.extend_field = extend_field;
    }

    /**
     * 是否未结束
     */
    public boolean isNotFinish() {
        // A null or any other is_finish value gives false, so the activity is treated as finished.
        return "0".equals(getIs_finish());
    }

    /**
     * 是否结束
     */
    public boolean isFinish() {
        return !this.isNotFinish();
    }

    public String getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(String is_cert) {
        this.is_cert = is_cert;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isChecked() {

        // A finished activity always reports false, even after setChecked(true). The stored flag
        // only matters while the activity is unfinished.
        return this.isFinish() ? false : checked;
    }


    public float getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(float shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTicket_count() {
        // Recomputed on each call, so a value stored by setTicket_count is overwritten.
        // Ticket.isChecked is false for invalid tickets, so they add nothing. Example: checked
        // tickets with numbers 2 and 3 plus one unchecked ticket give 5.
        ticket_count = 0;
        for (Ticket t : listTicketes) {
            if (t.isChecked()) {
                ticket_count += t.getNumber();
            }
        }

        return ticket_count;
    }

    /***
     * return edit状态下的ticket count
     */
    public int getEditTicket_count() {
        // Counts every valid ticket whether checked or not. A finished activity gives 0 because
        // the activity test fails for each ticket.
        ticket_count = 0;
        for (Ticket t : listTicketes) {
            if (t.isValid() && this.isNotFinish()) {
                ticket_count += t.getNumber();
            }
        }

        return ticket_count;
    }

    public void setTicket_count(int ticket_count) {
        this.ticket_count = ticket_count;
    }

    public float getActivity_moneyByChecked() {
        // Each ticket adds its current price, the lower positive of member and regular price,
        // times its number. Example: 2 checked at 30.0 and 1 at 15.5 give 75.5. The sum is a
        // float, so totals can carry rounding error.
        activity_money = 0;

        for (Ticket t : listTicketes) {
            if (t.isChecked()) {
                activity_money += (t.getCurrent_price() * t.getNumber());
            }
        }
        return activity_money;
    }

    public float getActivity_moneyByValid() {
        // Uses the same price formula as the checked total, but over valid tickets of an
        // unfinished activity, whether checked or not.
        activity_money = 0;

        for (Ticket t : listTicketes) {
            if (t.isValid() && this.isNotFinish()) {
                activity_money += (t.getCurrent_price() * t.getNumber());
            }
        }
        return activity_money;
    }


    public void setActivity_money(float activity_money) {
        this.activity_money = activity_money;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getApp_activity() {
        return app_activity;
    }

    public boolean getIs_app_vip_activity() {
        // Only an app_activity of exactly "2" counts; null or any other value gives false.
        return "2".equals(app_activity);
    }

    public boolean getIs_app_vip_price() {
        // Returns true at the first ticket whose member price parses above 0. An empty ticket
        // list, or all prices parsing to 0 or less, gives false.
        float temp = 0;
        for (Ticket t : listTicketes) {
            temp = StringUtil.safeParseMoneyFloat(t.getApp_price());
            if (temp > 0) {
                return true;
            }
        }
        return false;
    }

    public void setApp_activity(String app_activity) {
        this.app_activity = app_activity;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public List<Ticket> getListTicketes() {
        return listTicketes;
    }

    public void setListTicketes(List<Ticket> listTicketes) {
        this.listTicketes = listTicketes;
    }

    public void checkStats() {
        // This local shadows the field. The method only ever clears clicked when no ticket is
        // valid, including an empty list, and it never sets clicked back to true.
        boolean clicked = false;
        for (Ticket ticket : listTicketes) {
            if (ticket.isValid()) {
                clicked = true;
            }
        }
        if (!clicked) {
            setClicked(false);
        }

    }

    public String getCert_desc() {
        return cert_desc;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

}
