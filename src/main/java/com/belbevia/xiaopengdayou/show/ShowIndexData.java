/*
 * Holds the parsed show index answer as plain fields with getters and setters; nothing is checked
 * or converted, and every field stays null until it is set. A show sits two levels deep:
 * ShowIndexData, then yanchu_recommand, then an entry of yanchu_list. BannerEntity and
 * IndexRecomandEntity add no members to their parents and only give them a name nested here; no
 * field of this class uses IndexRecomandEntity.
 */
package com.belbevia.xiaopengdayou.show;

import com.belbevia.xiaopengdayou.domain.IndexBanner;
import com.belbevia.xiaopengdayou.domain.IndexRecommand;

import java.util.List;

/**
 * Answer of the show index (OTHER_YANCHU_INDEX_RECOMMEND): the header banners and one page of
 * recommended shows.
 */
public class ShowIndexData {
    /**
     * Null until set; getBanner hands back this same list object, so changes to it show through.
     */
    private List<BannerEntity> banner;
    /**
     * Holds the page of shows; a reader must check both this and its yanchu_list for null.
     */
    private YanchuRecommandEntity yanchu_recommand;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerEntity> banner) {
        this.banner = banner;
    }

    public YanchuRecommandEntity getYanchu_recommand() {
        return yanchu_recommand;
    }

    public void setYanchu_recommand(YanchuRecommandEntity yanchu_recommand) {
        this.yanchu_recommand = yanchu_recommand;
    }

    /** A header banner, the same entry as the home banners. */
    public static class BannerEntity extends IndexBanner {
    }

    /** A recommendation tile, the same entry as the index recommendations. */
    public static class IndexRecomandEntity extends IndexRecommand {
    }

    /**
     * Only a wrapper level: its one field is the list of shows.
     */
    public static class YanchuRecommandEntity {
        private List<YanchuListEntity> yanchu_list;

        public List<YanchuListEntity> getYanchu_list() {
            return yanchu_list;
        }

        public void setYanchu_list(List<YanchuListEntity> yanchu_list) {
            this.yanchu_list = yanchu_list;
        }

        /**
         * One show. activity_type is what the detail screen takes as ticket type.
         */
        public static class YanchuListEntity {
            /**
             * The show id, kept as text like every field of a show.
             */
            private String aid;
            private String activity_type;
            private String title;
            private String sub_title;
            private String cate_name;
            private String hbanner;
            /**
             * start_time and end_time are plain strings; nothing here parses them or checks their
             * format or order.
             */
            private String start_time;
            private String end_time;
            /**
             * Price and sales count are text as well, so a caller must parse them before any
             * arithmetic, and a missing value is null, not 0.
             */
            private String min_goods_price;
            private String sell_num;
            private String shop_user_name;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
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

            public String getCate_name() {
                return cate_name;
            }

            public void setCate_name(String cate_name) {
                this.cate_name = cate_name;
            }

            public String getHbanner() {
                return hbanner;
            }

            public void setHbanner(String hbanner) {
                this.hbanner = hbanner;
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

            public String getShop_user_name() {
                return shop_user_name;
            }

            public void setShop_user_name(String shop_user_name) {
                this.shop_user_name = shop_user_name;
            }
        }
    }
}
