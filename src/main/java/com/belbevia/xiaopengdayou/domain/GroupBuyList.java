/*
 * Holds one activity entry as text fields, several boolean flags, two ints and optional header and
 * footer objects. With header or footer set, one instance can carry an IndexHeaderDomain or
 * IndexFooterDomain instead of an ordinary entry. Every accessor reads or writes its field
 * directly, with no parsing, checks or copying. So values leave exactly as they were stored, and
 * read null, false or 0 until set, apart from app_activity. IndexData keeps a list of these in
 * activity_recommend, and serialization works only under the condition noted on headerdomain.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyList implements Serializable {
    /**
     * Package-private like the other fields declared without a modifier, so code in this package
     * can read or write them directly, bypassing the accessors.
     */
    String aid;
    String aid_name;
    String aid_banner;
    /**
     * Counts, prices and times in these fields are kept as text. A caller that needs a number must
     * parse it, and non-numeric text is not rejected here.
     */
    String aid_sell_num;
    String aid_start_time;
    String aid_end_time;
    String min_market_price;
    String min_goods_price;
    String is_sell;
    String is_apply;
    String aid_type;
    String aid_people_num;
    String sub_title;
    String apply_total;

    /**
     * Defaults to false, as do isHeadInfo and isNotShow. Their setters use the setIs prefix while
     * the getters use is, so each pair reads isX and writes setIsX.
     */
    private boolean isBottomInfo;

    private boolean isHeadInfo;

    private boolean isNotShow;

    String ticket_group_id;

    String type;

    private String is_sell_apply_show;

    private String is_official;

    private String cate_name;

    /**
     * Same element type as IndexData.index_recommand, so a list can be handed from one to the
     * other without conversion.
     */
    private List<IndexRecommand> index_recommand;

    private List<ActivityListInfo.TuanListEntity.TagListEnitry> acitivity_tag_list;
    private boolean isShowMarketPrice;
    /**
     * Returns false until setIsShowMarketPrice(true) is called, because the field has no
     * initializer.
     */
    public boolean getIsShowMarketPrice() {
        return isShowMarketPrice;
    }
    public void setIsShowMarketPrice(boolean b) {
        isShowMarketPrice = b;
    }
    public int getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(int ticket_type) {
        this.ticket_type = ticket_type;
    }

    /**
     * Declared after its accessors. As an int it reads 0 rather than null until set, unlike the
     * String ticket_type in IndexRecommand.
     */
    int ticket_type;

    public GroupBuyList() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isBottomInfo() {
        return isBottomInfo;
    }

    public void setIsBottomInfo(boolean isBottomInfo) {
        this.isBottomInfo = isBottomInfo;
    }

    public boolean isHeadInfo() {
        return isHeadInfo;
    }

    public void setIsHeadInfo(boolean isHeadInfo) {
        this.isHeadInfo = isHeadInfo;
    }

    public boolean isNotShow() {
        return isNotShow;
    }

    public void setIsNotShow(boolean isNotShow) {
        this.isNotShow = isNotShow;
    }



    public String getTicket_group_id() {
        return ticket_group_id;
    }

    public void setTicket_group_id(String ticket_group_id) {
        this.ticket_group_id = ticket_group_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid_name() {
        return aid_name;
    }

    public void setAid_name(String aid_name) {
        this.aid_name = aid_name;
    }

    public String getAid_banner() {
        return aid_banner;
    }

    public void setAid_banner(String aid_banner) {
        this.aid_banner = aid_banner;
    }

    public String getAid_sell_num() {
        return aid_sell_num;
    }

    public void setAid_sell_num(String aid_sell_num) {
        this.aid_sell_num = aid_sell_num;
    }

    public String getAid_start_time() {
        return aid_start_time;
    }

    public void setAid_start_time(String aid_start_time) {
        this.aid_start_time = aid_start_time;
    }

    public String getAid_end_time() {
        return aid_end_time;
    }

    public void setAid_end_time(String aid_end_time) {
        this.aid_end_time = aid_end_time;
    }

    public String getMin_market_price() {
        return min_market_price;
    }

    public void setMin_market_price(String min_market_price) {
        this.min_market_price = min_market_price;
    }

    public String getMin_goods_price() {
        return min_goods_price;
    }

    public void setMin_goods_price(String min_goods_price) {
        this.min_goods_price = min_goods_price;
    }

    public String getIs_sell() {
        return is_sell;
    }

    public void setIs_sell(String is_sell) {
        this.is_sell = is_sell;
    }


    public String getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(String is_apply) {
        this.is_apply = is_apply;
    }

    public String getAid_type() {
        return aid_type;
    }

    public void setAid_type(String aid_type) {
        this.aid_type = aid_type;
    }

    public String getAid_people_num() {
        return aid_people_num;
    }

    public void setAid_people_num(String aid_people_num) {
        this.aid_people_num = aid_people_num;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIs_sell_apply_show() {
        return is_sell_apply_show;
    }

    public void setIs_sell_apply_show(String is_sell_apply_show) {
        this.is_sell_apply_show = is_sell_apply_show;
    }

    public String getApply_total() {
        return apply_total;
    }

    public void setApply_total(String apply_total) {
        this.apply_total = apply_total;
    }

    public List<IndexRecommand> getIndex_recommand() {
        return index_recommand;
    }

    public void setIndex_recommand(List<IndexRecommand> index_recommand) {
        this.index_recommand = index_recommand;
    }


    public String getIs_official() {
        return is_official;
    }

    public void setIs_official(String is_official) {
        this.is_official = is_official;
    }

    /**
     * Starts at 1, not 0, so a new instance on which setApp_activity is never called reports 1.
     */
    int app_activity = 1;

    public int getApp_activity() {
        return app_activity;
    }

    public void setApp_activity(int app_activity) {
        this.app_activity = app_activity;
    }

    /**
     * header and footer default to false and are independent of headerdomain and footerdomain.
     * Setting a flag neither creates nor clears the matching domain object, so callers must keep
     * each pair consistent themselves.
     */
    boolean header;
    boolean footer;
    /**
     * IndexHeaderDomain and IndexFooterDomain do not implement Serializable. Java serialization of
     * this object therefore throws NotSerializableException unless both fields are null.
     */
    IndexHeaderDomain headerdomain;
    IndexFooterDomain footerdomain;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    public IndexHeaderDomain getHeaderdomain() {
        return headerdomain;
    }

    public void setHeaderdomain(IndexHeaderDomain headerdomain) {
        this.headerdomain = headerdomain;
    }

    public IndexFooterDomain getFooterdomain() {
        return footerdomain;
    }

    public void setFooterdomain(IndexFooterDomain footerdomain) {
        this.footerdomain = footerdomain;
    }

    @Override
    public String toString() {
        // Includes only six fields. A fresh instance prints GroupBuyList [aid=null, aid_name=null,
        // aid_sell_num=null, aid_start_time=null, aid_end_time=null, min_goods_price=null], and
        // min_market_price, the flags and the lists never appear.
        return "GroupBuyList [aid=" + aid + ", aid_name=" + aid_name + ", aid_sell_num=" + aid_sell_num + ", aid_start_time=" + aid_start_time + ", aid_end_time=" + aid_end_time + ", min_goods_price=" + min_goods_price + "]";
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; null
     * until set.
     */
    public List<ActivityListInfo.TuanListEntity.TagListEnitry> getAcitivity_tag_list() {
        return acitivity_tag_list;
    }

    public void setAcitivity_tag_list(List<ActivityListInfo.TuanListEntity.TagListEnitry> acitivity_tag_list) {
        this.acitivity_tag_list = acitivity_tag_list;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
