/*
 * Holds one search hit as plain fields, each with a getter and setter, and does no checking or
 * converting of its own. Counts, prices and times are kept as text, so any parsing into numbers or
 * dates is left to whoever reads them. The nested tag type adds no members, so one tag entry's
 * fields serve both search rows and activity list rows.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;

import java.util.List;

/**
 * A row of the search results (SEARCH_SEARCH_ALL): an activity or a show, with its first tags.
 * aid_type 2 is sold, 1 signed up for, 3 neither.
 */
public class SearchResult {
    /**
     * Kept as text, like every scalar field here, and null until its setter runs, because no field
     * has an initializer.
     */
    private String aid;
    private String ticket_type;
    private String aid_type;
    private String title;
    private String sub_title;
    private String banner;
    private String cate_name;
    private String start_time;
    private String end_time;
    private String shop_user_name;
    /**
     * Held as text, so comparing or adding prices needs a parse first, and a null or non-numeric
     * value is not caught here.
     */
    private String min_goods_price;
    private String sell_num;
    private String people_num;
    private String apply_total;
    /**
     * Null unless set. The getter returns this same list rather than a copy, so a change made
     * through it shows in the row.
     */
    private List<TagListEnitry> acitivity_tag_list;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getAid_type() {
        return aid_type;
    }

    public void setAid_type(String aid_type) {
        this.aid_type = aid_type;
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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShop_user_name() {
        return shop_user_name;
    }

    public void setShop_user_name(String shop_user_name) {
        this.shop_user_name = shop_user_name;
    }

    public String getMin_goods_price() {
        return min_goods_price;
    }

    public void setMin_goods_price(String min_goods_price) {
        this.min_goods_price = min_goods_price;
    }

    public String getSell_num() {
        return sell_num;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getApply_total() {
        return apply_total;
    }

    public void setApply_total(String apply_total) {
        this.apply_total = apply_total;
    }

    public List<TagListEnitry> getAcitivity_tag_list() {
        return acitivity_tag_list;
    }

    /**
     * Stores the caller's list reference as it is, null included.
     */
    public void setAcitivity_tag_list(List<TagListEnitry> acitivity_tag_list) {
        this.acitivity_tag_list = acitivity_tag_list;
    }

    /** A tag of a result, the same entry as an activity list row's tag. */
    public static class TagListEnitry extends ActivityListInfo.TuanListEntity.TagListEnitry {
    }
}
