/*
 * Mirrors a list-page response as a tree of serializable beans: a status string, plus a result
 * holding paging data, sort options, category options and the product entries. Each nested type is
 * a plain holder whose field names copy the response keys, underscores included, with one getter
 * and one setter per field. No logic or validation lives in any of these types, so every check on
 * the values falls to the code that reads them.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The top-level holder; both of its fields stay null until their setters run.
 */
public class LongtourTagList implements Serializable {

    /**
     * status : success
     */

    private String status;
    /**
     * page : {"num":"13","page":1,"pagesize":"13"}
     * order_list : [{"name":"综合排序","orderby":0},{"name":"销量","orderby":1},{"name":"价格从低到高","orderby":2},{"name":"价格从高到低","orderby":3},{"name":"最新上架","orderby":4}]
     * cate_list : [{"name":"跟团游","cate_id":1},{"name":"机+酒自由行","cate_id":5},{"name":"酒店+景点","cate_id":8}]
     */

    private ResultEntity result;


    /**
     * The status text is stored as received; this class never compares it to any expected value.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns null until setResult runs, so callers should check it before reading the page,
     * option lists or product list.
     */
    public ResultEntity getResult() {
        return result;
    }



    /**
     * Groups the four parts of the result. Each part stays null until its setter runs, so code
     * that iterates the lists must handle null as well as an empty list.
     */
    public static class ResultEntity implements Serializable {
        /**
         * num : 13
         * page : 1
         * pagesize : 13
         */

        private PageEntity page;
        /**
         * name : 综合排序
         * orderby : 0
         */

        private List<OrderListEntity> order_list;
        /**
         * name : 跟团游
         * cate_id : 1
         */

        private List<CateListEntity> cate_list;
        /**
         * aid : 1147
         * title : 日本至日本往返含税
         * sub_title : 含税价格，不另外收费
         * sell_num : 225397
         * min_goods_price : 3500.00
         * min_market_price : 4579.00
         * activity_type : 12
         * ticket_type : 0
         * cat_id : 14
         * order_sell_money : 3500.00
         * is_official : 0
         * app_tag_text : 最热推荐
         */

        private List<ListEntity> list;

        /**
         * These setters store the given object or list reference as it is, so later changes to a
         * passed-in list show through the matching getter.
         */
        public void setPage(PageEntity page) {
            this.page = page;
        }

        public void setOrder_list(List<OrderListEntity> order_list) {
            this.order_list = order_list;
        }

        public void setCate_list(List<CateListEntity> cate_list) {
            this.cate_list = cate_list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public PageEntity getPage() {
            return page;
        }

        public List<OrderListEntity> getOrder_list() {
            return order_list;
        }

        public List<CateListEntity> getCate_list() {
            return cate_list;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Paging data for the product list, with the total count, the current page and the page
         * size.
         */
        public static class PageEntity implements Serializable {
            /**
             * num is a string while page and pagesize are ints, so a total held here must be
             * parsed before it can be compared with pagesize or used to work out a page count.
             */
            private String num;
            private int page;
            private int pagesize;

            public void setNum(String num) {
                this.num = num;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public void setPagesize(int pagesize) {
                this.pagesize = pagesize;
            }

            public String getNum() {
                return num;
            }

            public int getPage() {
                return page;
            }

            public int getPagesize() {
                return pagesize;
            }
        }

        /**
         * One sort option, pairing a display name with an integer orderby code.
         */
        public static class OrderListEntity implements Serializable {
            private String name;
            /**
             * An int, unlike most of the codes in ListEntity, which are strings.
             */
            private int orderby;

            public void setName(String name) {
                this.name = name;
            }

            public void setOrderby(int orderby) {
                this.orderby = orderby;
            }

            public String getName() {
                return name;
            }

            public int getOrderby() {
                return orderby;
            }
        }

        /**
         * One category option, pairing a display name with an integer cate_id.
         */
        public static class CateListEntity implements Serializable {
            private String name;
            /**
             * An int here, while ListEntity holds its own cat_id as a string; matching the two
             * needs a conversion on one side.
             */
            private int cate_id;

            public void setName(String name) {
                this.name = name;
            }

            public void setCate_id(int cate_id) {
                this.cate_id = cate_id;
            }

            public String getName() {
                return name;
            }

            public int getCate_id() {
                return cate_id;
            }
        }

        /**
         * One product entry in the list. Every field is a string except is_official, so prices,
         * sales counts and ids must be parsed before arithmetic or numeric comparison.
         */
        public static class ListEntity implements Serializable {
            private String aid;
            private String title;
            private String sub_title;
            private String banner;
            /**
             * The sales count is text; sorting by it as a string orders the values character by
             * character, not by size.
             */
            private String sell_num;
            /**
             * Prices are kept as decimal text, as in the sample above; comparing them as strings
             * orders them lexically, so 900.00 would sort after 3500.00.
             */
            private String min_goods_price;
            private String min_market_price;
            private String activity_type;
            private String ticket_type;
            private String cat_id;
            private String order_sell_money;
            /**
             * The only int field in the entry; this class does not check or interpret its value.
             */
            private int is_official;
            private String app_tag_text;

            public String getApp_tag_text() {
                return app_tag_text;
            }

            public void setApp_tag_text(String app_tag_text) {
                this.app_tag_text = app_tag_text;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setSell_num(String sell_num) {
                this.sell_num = sell_num;
            }

            public void setMin_goods_price(String min_goods_price) {
                this.min_goods_price = min_goods_price;
            }

            public void setMin_market_price(String min_market_price) {
                this.min_market_price = min_market_price;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
            }

            public void setTicket_type(String ticket_type) {
                this.ticket_type = ticket_type;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public void setOrder_sell_money(String order_sell_money) {
                this.order_sell_money = order_sell_money;
            }

            public void setIs_official(int is_official) {
                this.is_official = is_official;
            }

            public String getAid() {
                return aid;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getBanner() {
                return banner;
            }

            public String getSell_num() {
                return sell_num;
            }

            public String getMin_goods_price() {
                return min_goods_price;
            }

            public String getMin_market_price() {
                return min_market_price;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public String getTicket_type() {
                return ticket_type;
            }

            public String getCat_id() {
                return cat_id;
            }

            public String getOrder_sell_money() {
                return order_sell_money;
            }

            public int getIs_official() {
                return is_official;
            }
        }
    }
}
