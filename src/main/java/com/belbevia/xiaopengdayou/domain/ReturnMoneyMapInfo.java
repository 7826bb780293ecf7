/*
 * Holds a status string, a coupon amount, a list of reason strings and a list of goods lines,
 * where each goods line has order and goods fields, two code lists and a list of money entries
 * keyed by an int. All amounts are kept as Strings and are not parsed here. The only logic is
 * GoodsItemEntity.queryReturnMoneyEntity, which scans a line's money entries for a key and returns
 * a new empty entry when none matches. The nested GoodsItemEntity and ReturnMoneyEntity classes do
 * not implement Serializable, unlike the outer class.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.List;

public class ReturnMoneyMapInfo implements Serializable {

    private String status;
    /**
     * Kept as a String, so any arithmetic on it needs parsing, and a null or blank value must be
     * handled first.
     */
    private String coupon_money;
    private List<String> reason_list;
    private List<GoodsItemEntity> goods_item;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public void setReason_list(List<String> reason_list) {
        this.reason_list = reason_list;
    }

    public void setGoods_item(List<GoodsItemEntity> goods_item) {
        this.goods_item = goods_item;
    }

    public String getStatus() {
        return status;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public List<String> getReason_list() {
        return reason_list;
    }

    public List<GoodsItemEntity> getGoods_item() {
        return goods_item;
    }

    /**
     * One goods line of an order; its return_money list is the input that queryReturnMoneyEntity
     * searches.
     */
    public static class GoodsItemEntity {

        private String rec_id;
        private String order_sn;
        /**
         * Typed Object, so whatever value is stored here is kept as it is; callers must check its
         * runtime type before using it.
         */
        private Object third_sn;
        private String uid;
        private String aid;
        private String shop_user_id;
        private String shop_warehouse_id;
        private String goods_group_id;
        private String goods_type;
        private String goods_id;
        private String goods_number;
        /**
         * Prices and tax amounts are Strings; comparing them as text gives lexical order, so "100"
         * sorts before "20" unless both are parsed to numbers.
         */
        private String market_price;
        private String goods_price;
        private String play_time;
        private String ctime;
        private String activity_type;
        private String bed_require;
        private String ext_info;
        private String row_index;
        private String tax_money;
        private String settle_tax_money;
        private String product_detail;
        /**
         * Both ints default to 0 when never set; this class gives is_return no meaning beyond its
         * number.
         */
        private int valid_num;
        private int is_return;
        /**
         * codes and codes_show are separate lists, and nothing here keeps them the same length or
         * in the same order.
         */
        private List<String> codes;
        private List<String> codes_show;
        private List<ReturnMoneyEntity> return_money;

        public List<String> getCodes_show() {
            return codes_show;
        }

        public void setCodes_show(List<String> codes_show) {
            this.codes_show = codes_show;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setThird_sn(Object third_sn) {
            this.third_sn = third_sn;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setShop_user_id(String shop_user_id) {
            this.shop_user_id = shop_user_id;
        }

        public void setShop_warehouse_id(String shop_warehouse_id) {
            this.shop_warehouse_id = shop_warehouse_id;
        }

        public void setGoods_group_id(String goods_group_id) {
            this.goods_group_id = goods_group_id;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public void setBed_require(String bed_require) {
            this.bed_require = bed_require;
        }

        public void setExt_info(String ext_info) {
            this.ext_info = ext_info;
        }

        public void setRow_index(String row_index) {
            this.row_index = row_index;
        }

        public void setTax_money(String tax_money) {
            this.tax_money = tax_money;
        }

        public void setSettle_tax_money(String settle_tax_money) {
            this.settle_tax_money = settle_tax_money;
        }

        public void setProduct_detail(String product_detail) {
            this.product_detail = product_detail;
        }

        public void setValid_num(int valid_num) {
            this.valid_num = valid_num;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

        public void setCodes(List<String> codes) {
            this.codes = codes;
        }

        public void setReturn_money(List<ReturnMoneyEntity> return_money) {
            this.return_money = return_money;
        }

        public String getRec_id() {
            return rec_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public Object getThird_sn() {
            return third_sn;
        }

        public String getUid() {
            return uid;
        }

        public String getAid() {
            return aid;
        }

        public String getShop_user_id() {
            return shop_user_id;
        }

        public String getShop_warehouse_id() {
            return shop_warehouse_id;
        }

        public String getGoods_group_id() {
            return goods_group_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getPlay_time() {
            return play_time;
        }

        public String getCtime() {
            return ctime;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public String getBed_require() {
            return bed_require;
        }

        public String getExt_info() {
            return ext_info;
        }

        public String getRow_index() {
            return row_index;
        }

        public String getTax_money() {
            return tax_money;
        }

        public String getSettle_tax_money() {
            return settle_tax_money;
        }

        public String getProduct_detail() {
            return product_detail;
        }

        public int getValid_num() {
            return valid_num;
        }

        public int getIs_return() {
            return is_return;
        }

        public List<String> getCodes() {
            return codes;
        }

        public List<ReturnMoneyEntity> getReturn_money() {
            return return_money;
        }
        /**
         * Walks return_money from the start and returns the first entry whose key equals num, so
         * when keys repeat only the first match is returned; for example, with keys [1, 3, 3] and
         * num 3 it returns the entry at index 1. With no match it returns a new ReturnMoneyEntity
         * with key 0 and null strings, which is not added to the list. The return_money list must
         * be set before this call, because its size is read before the loop starts.
         */
        public ReturnMoneyEntity queryReturnMoneyEntity(int num) {
            int size = getReturn_money().size();
            for (int i = 0; i < size; i++) {
                if (num == getReturn_money().get(i).getKey()) {
                    return getReturn_money().get(i);
                }
            }
            // The fallback entry is never null, so callers can read its fields directly, but they
            // cannot tell it apart from a real match by its key alone when num is 0.
            return new ReturnMoneyEntity();
        }
        /**
         * One money entry of a goods line, identified by its int key; the amount fields are
         * Strings and are not parsed here.
         */
        public static class ReturnMoneyEntity {

            private int key;
            private String return_money;
            private String coupon_fentan;

            public void setKey(int key) {
                this.key = key;
            }

            public void setReturn_money(String return_money) {
                this.return_money = return_money;
            }

            public int getKey() {
                return key;
            }

            public String getReturn_money() {
                return return_money;
            }

            public String getCoupon_fentan() {
                return coupon_fentan;
            }

            public void setCoupon_fentan(String coupon_fentan) {
                this.coupon_fentan = coupon_fentan;
            }
        }
    }
}
