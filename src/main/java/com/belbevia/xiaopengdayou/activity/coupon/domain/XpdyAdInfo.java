/*
 * Carries eight string values as a mutable bean, each read and written through a plain getter and
 * setter with no checks or conversion. Implementing Serializable lets a whole instance be written
 * out, which works here because every field is a String.
 */
package com.belbevia.xiaopengdayou.activity.coupon.domain;

import java.io.Serializable;

public class XpdyAdInfo implements Serializable {
    /**
     * Every field starts as null and keeps whatever its setter is given, including null or empty
     * strings, so readers must handle absent values.
     */
    private String news_id;
    private String ticket_type;
    private String ad_banner;
    /**
     * Kept as text rather than a boolean, so callers must compare the string value themselves.
     */
    private String is_skip;
    private String notification_type;
    private String linkurl;
    private String activity_id;

    public String getZhuanti_name() {
        return zhuanti_name;
    }

    public void setZhuanti_name(String zhuanti_name) {
        this.zhuanti_name = zhuanti_name;
    }

    private String zhuanti_name;

    public String getAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(String ad_banner) {
        this.ad_banner = ad_banner;
    }


    public String getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(String is_skip) {
        this.is_skip = is_skip;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }
}
