/*
 * Models one ticket offer and derives display and checkout values from its string fields. The
 * price choice turns on app_price: getApp_now_price and isApp_vip_price apply the same test, so
 * the app price is returned exactly when the VIP flag is true, and goods_price is returned
 * otherwise. The need for identity documents comes from is_cert and people_num through
 * showCertChoose and queryNeedCertCount.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;

public class Ticket1 implements Serializable {
    String app_price;

    public String getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(String is_cert) {
        this.is_cert = is_cert;
    }

    String is_cert;

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    /**
     * Persons per ticket unit; queryNeedCertCount multiplies procount by it.
     */
    int people_num;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    String shipping_fee;
    String tickets_type;

    public String getTickets_type() {
        return tickets_type;
    }

    public void setTickets_type(String tickets_type) {
        this.tickets_type = tickets_type;
    }

    /**
     * Returns app_price only when it is non-blank and parses above 0. Example: app_price "0" with
     * goods_price "99" returns "99", while app_price "79" returns "79".
     */
    public String getApp_now_price() {
        if (StringUtil.isnotblank(app_price) && StringUtil.safeParseFloat(app_price) > 0) {
            return app_price;
        } else {
            return goods_price;
        }
    }

    public void setApp_vip_price(boolean app_vip_price) {
        this.app_vip_price = app_vip_price;
    }

    /**
     * Recomputed on every call from app_price with the same test as getApp_now_price instead of
     * being read from the app_vip_price field, so the two methods always agree.
     */
    public boolean isApp_vip_price() {
        if (StringUtil.isnotblank(app_price) && StringUtil.safeParseFloat(app_price) > 0) {
            return true;
        } else {
            return false;
        }
    }

    boolean app_vip_price;
    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getValid_start_time() {
        return valid_start_time;
    }

    public void setValid_start_time(String valid_start_time) {
        this.valid_start_time = valid_start_time;
    }

    public String getValid_end_time() {
        return valid_end_time;
    }

    public void setValid_end_time(String valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public String getTicket_day() {
        return ticket_day;
    }

    public void setTicket_day(String ticket_day) {
        this.ticket_day = ticket_day;
    }

    public String getFestival_day() {
        return festival_day;
    }

    public void setFestival_day(String festival_day) {
        this.festival_day = festival_day;
    }

    String valid_start_time;
    String valid_end_time;
    String ticket_day;
    String festival_day;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    String ticket_id;


    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    String tname;

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    String market_price;
    String goods_price;

    public String getLimit_min() {
        return limit_min;
    }

    public void setLimit_min(String limit_min) {
        this.limit_min = limit_min;
    }

    public String getLimit_max() {
        return limit_max;
    }

    public void setLimit_max(String limit_max) {
        this.limit_max = limit_max;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    String limit_min;
    String limit_max;
    String number;

    /**
     * The title is just tname, with nothing else added.
     */
    public String createTile() {
        return tname;
    }

    /**
     * The choice is hidden when is_cert is "0" or people_num is 0 or negative. When people_num is
     * positive, any other is_cert value shows it, including null or a value that
     * queryNeedCertCount does not handle.
     */
    public boolean showCertChoose() {
        if ("0".equals(getIs_cert()) || people_num <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts the documents needed for procount units. An is_cert of "1" needs one in total, "2"
     * needs one per person per unit, and any other value, or a people_num of 0, needs none.
     * Example: is_cert "2", people_num 3 and procount 2 give 6; is_cert "1" gives 1 whatever
     * procount is.
     */
    public int queryNeedCertCount(int procount) {
        int certcount = 0;/*默认为0*/
        if (people_num != 0) {
            if ("1".equals(is_cert)) {
                certcount = 1;
            } else if ("2".equals(is_cert)) {
                certcount = procount * people_num;
            }
        }
        return certcount;
    }
}
