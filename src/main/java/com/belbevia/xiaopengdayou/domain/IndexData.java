/*
 * Gathers one payload of lists and settings: banners, recommended activities as GroupBuyList
 * entries, activity types, IndexRecommand entries, parent activity types, a pay channel, update
 * version info and several plain strings. Each accessor stores or returns the reference it was
 * given, so lists are shared with the caller rather than copied, and every field is null until
 * set. Java serialization of an instance walks all these references, so each non-null element must
 * itself be serializable; GroupBuyList and IndexRecommand are.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.activity.coupon.domain.PayChannelInfo;

import java.io.Serializable;
import java.util.List;

public class IndexData implements Serializable {
    private String show_qq;
    private List<IndexBanner> banner;
    /**
     * The three kefu_ strings are stored as given; none is parsed or validated here.
     */
    private String kefu_activityDetail;
    private String kefu_myConfig;
    private String kefu_orderDetail;
    private String more_activity;
    /**
     * Serializing this list also serializes each entry's headerdomain and footerdomain, which
     * succeeds only while those are null.
     */
    private List<GroupBuyList> activity_recommend;
    private PayChannelInfo pay_channel;
    private List<Index8Type> activity_type;
    private List<IndexRecommand> index_recommand;
    /**
     * Entries are built through an existing IndexData, as in data.new ParentActivityTypeEntity().
     * Serializing one entry also serializes the IndexData it belongs to, through its hidden outer
     * reference.
     */
    private List<ParentActivityTypeEntity> parent_activity_type;
    private UpdateVersionInfo update_version_info;

    public UpdateVersionInfo getUpdate_version_info() {
        return update_version_info;
    }

    public void setUpdate_version_info(UpdateVersionInfo update_version_info) {
        this.update_version_info = update_version_info;
    }

    public String getKefu_activityDetail() {
        return kefu_activityDetail;
    }

    public void setKefu_activityDetail(String kefu_activityDetail) {
        this.kefu_activityDetail = kefu_activityDetail;
    }

    public String getKefu_myConfig() {
        return kefu_myConfig;
    }

    public void setKefu_myConfig(String kefu_myConfig) {
        this.kefu_myConfig = kefu_myConfig;
    }

    public String getKefu_orderDetail() {
        return kefu_orderDetail;
    }

    public void setKefu_orderDetail(String kefu_orderDetail) {
        this.kefu_orderDetail = kefu_orderDetail;
    }

    public List<IndexRecommand> getIndex_recommand() {
        return index_recommand;
    }

    public void setIndex_recommand(List<IndexRecommand> index_recommand) {
        this.index_recommand = index_recommand;
    }

    public String getMore_activity() {
        return more_activity;
    }

    public void setMore_activity(String more_activity) {
        this.more_activity = more_activity;
    }


    public String getShow_qq() {
        return show_qq;
    }

    public void setShow_qq(String show_qq) {
        this.show_qq = show_qq;
    }

    public List<IndexBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<IndexBanner> banner) {
        this.banner = banner;
    }

    /**
     * Returns the stored list itself, or null if the payload never set it, so check before
     * iterating.
     */
    public List<GroupBuyList> getActivity_recommend() {
        return activity_recommend;
    }

    public void setActivity_recommend(List<GroupBuyList> activity_recommend) {
        this.activity_recommend = activity_recommend;
    }

    public List<Index8Type> getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(List<Index8Type> activity_type) {
        this.activity_type = activity_type;
    }

    public PayChannelInfo getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(PayChannelInfo pay_channel) {
        this.pay_channel = pay_channel;
    }

    public List<ParentActivityTypeEntity> getParent_activity_type() {
        return parent_activity_type;
    }

    public void setParent_activity_type(List<ParentActivityTypeEntity> parent_activity_type) {
        this.parent_activity_type = parent_activity_type;
    }

    /**
     * This is a non-static inner class, so every instance holds a hidden reference to an enclosing
     * IndexData and cannot be created without one. It is Serializable, so an IndexData whose
     * parent_activity_type is non-null can be serialized.
     */
    public class ParentActivityTypeEntity implements Serializable {
        /**
         * parent_id is text like the other two fields, so a numeric comparison needs a parse by
         * the caller.
         */
        private String parent_id;
        private String parent_name;
        private String link_page;

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getParent_name() {
            return parent_name;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public String getLink_page() {
            return link_page;
        }

        public void setLink_page(String link_page) {
            this.link_page = link_page;
        }
    }
}
