/*
 * Carries one page of activity rows and the filter choices that come with it as nested plain
 * types, each with getters and setters and no logic of its own. Nothing here checks for null, so
 * any list or the page that was never set stays null and callers must handle that. Some nested
 * types are reused outside this file: LongTourListEntity's area type extends this class's
 * DestinationListEntity.SubEntity, so a change there reaches the long tour list as well.
 */
package com.belbevia.xiaopengdayou.activitylist;

import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourTagList;
import com.belbevia.xiaopengdayou.main.domain.SearchHotKey;

import java.util.List;

/**
 * Answer of the activity list (GROUP_TICKETS_GET_LIST_INFO): one page of activities plus the four
 * filter lists (category, place, age or show time, sort order). The age, show time, sort and page
 * entries have the same shape as the search and long tour answers, so they reuse those classes.
 */
public class ActivityListInfo {
    /**
     * Rows of the current page only; the paging data that goes with them is held separately in
     * page.
     */
    private List<TuanListEntity> tuan_list;
    /**
     * Paging uses the long tour answer's page type, so both answers share one paging shape.
     */
    private LongtourTagList.ResultEntity.PageEntity page;
    private List<CateListEntity> cate_list;
    /**
     * Provinces with their nested cities; the long tour list's area type extends SubEntity, so a
     * change to SubEntity also changes that type.
     */
    private List<DestinationListEntity> destination_list;
    private List<AgeListEntity> age_list;
    private List<ShowTimeListEntity> show_time_list;
    /**
     * Sort entries share the long tour order type, as LongTourListEntity's sort entries do, so
     * both lists have the same shape.
     */
    private List<OrderListEntity> order_list;

    public List<TuanListEntity> getTuan_list() {
        return tuan_list;
    }

    public void setTuan_list(List<TuanListEntity> tuan_list) {
        this.tuan_list = tuan_list;
    }

    public LongtourTagList.ResultEntity.PageEntity getPage() {
        return page;
    }

    public void setPage(LongtourTagList.ResultEntity.PageEntity page) {
        this.page = page;
    }

    public List<CateListEntity> getCate_list() {
        return cate_list;
    }

    public void setCate_list(List<CateListEntity> cate_list) {
        this.cate_list = cate_list;
    }

    public List<DestinationListEntity> getDestination_list() {
        return destination_list;
    }

    public void setDestination_list(List<DestinationListEntity> destination_list) {
        this.destination_list = destination_list;
    }

    public List<AgeListEntity> getAge_list() {
        return age_list;
    }

    public void setAge_list(List<AgeListEntity> age_list) {
        this.age_list = age_list;
    }

    public List<ShowTimeListEntity> getShow_time_list() {
        return show_time_list;
    }

    public void setShow_time_list(List<ShowTimeListEntity> show_time_list) {
        this.show_time_list = show_time_list;
    }

    public List<OrderListEntity> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListEntity> order_list) {
        this.order_list = order_list;
    }

    /**
     * One activity row. ticket_type stays text, as it is handed on to the detail screen.
     */
    public static class TuanListEntity {
        /**
         * aid identifies the activity; every other value here is text, counts, prices and times
         * included, so any arithmetic or date handling has to parse them first.
         */
        private String aid;
        private String aid_name;
        private String aid_banner;
        private String hbanner;
        private String aid_sell_num;
        private String aid_start_time;
        private String aid_end_time;
        private String cate_name;
        /**
         * The price is text, so it has to be parsed before it can be compared or summed.
         */
        private String min_goods_price;
        private String shop_user_name;
        private String sub_title;
        private String ticket_type;
        /**
         * The field and its getter and setter keep the spelling acitivity_tag_list, and the tag
         * type is named TagListEnitry.
         */
        private List<TagListEnitry> acitivity_tag_list;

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

        public String getHbanner() {
            return hbanner;
        }

        public void setHbanner(String hbanner) {
            this.hbanner = hbanner;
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

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getMin_goods_price() {
            return min_goods_price;
        }

        public void setMin_goods_price(String min_goods_price) {
            this.min_goods_price = min_goods_price;
        }

        public String getShop_user_name() {
            return shop_user_name;
        }

        public void setShop_user_name(String shop_user_name) {
            this.shop_user_name = shop_user_name;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getTicket_type() {
            return ticket_type;
        }

        public void setTicket_type(String ticket_type) {
            this.ticket_type = ticket_type;
        }

        public List<TagListEnitry> getAcitivity_tag_list() {
            return acitivity_tag_list;
        }

        public void setAcitivity_tag_list(List<TagListEnitry> acitivity_tag_list) {
            this.acitivity_tag_list = acitivity_tag_list;
        }

        /**
         * A label shown on an activity row (the first two are shown).
         */
        public static class TagListEnitry {
            /**
             * Only the display text of a label is held; there is no id.
             */
            private String tag_name;

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }

    /**
     * A category choice. The screens add a "不限" entry of their own, with the parent id they were
     * started with.
     */
    public static class CateListEntity {
        /**
         * cate_id and parentid are both ids held as text; cate_name is what the choice list shows.
         */
        private String cate_id;
        private String cate_name;
        private String parentid;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }
    }

    /**
     * A province with its cities.
     */
    public static class DestinationListEntity {
        /**
         * id and name of a province; sub holds its cities and may be null or empty when never set.
         */
        private String id;
        private String name;
        private List<SubEntity> sub;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubEntity> getSub() {
            return sub;
        }

        public void setSub(List<SubEntity> sub) {
            this.sub = sub;
        }

        /**
         * A city as id and name; LongTourListEntity's area type extends it, so it also carries
         * long tour areas, whose id may be "all".
         */
        public static class SubEntity {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /** Same "age_list" entry as the search answer's. */
    public static class AgeListEntity extends SearchHotKey.AgeListEntity {
    }

    /** Same "show_time_list" entry as the search answer's. */
    public static class ShowTimeListEntity extends SearchHotKey.ShowTimeListEntity {
    }

    /** Same "order_list" entry (name and sort code) as the long tour answer's. */
    public static class OrderListEntity extends LongtourTagList.ResultEntity.OrderListEntity {
    }
}
