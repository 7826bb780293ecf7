/*
 * Holds a shipping-fee response as nested Serializable entities: a list of per-shop DataEntity
 * records, each with a ShippingTypesEntity that holds a list of shipping method templates made of
 * a name, a price and a flag. Apart from getters and setters, the only logic is
 * getShippingTypeList, which turns that template list into display strings by joining each name
 * with either a free-shipping label or a yen price. currentChooseShippingType sits beside the data
 * and is only set and read through its accessors here.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingFee implements Serializable {
    /**
     * The chosen shipping type is stored apart from the per-shop data and starts at 0; nothing in
     * this class links it to shipping_type or to an index in the template list.
     */
    private int currentChooseShippingType;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    private List<DataEntity> data;

    public int getCurrentChooseShippingType() {
        return currentChooseShippingType;
    }

    public void setCurrentChooseShippingType(int currentChooseShippingType) {
        this.currentChooseShippingType = currentChooseShippingType;
    }

    /**
     * One shop's shipping data. Like its outer and inner classes it is Serializable.
     */
    public static class DataEntity implements Serializable {
        private String shop_user_id;
        private String shop_warehouse_id;
        private ShippingTypesEntity shipping_types;
        /**
         * Both fees are held as strings, and no parsing or formatting of them happens in this
         * class.
         */
        private String shipping_fee_ems;
        private String shipping_fee;

        public void setShop_user_id(String shop_user_id) {
            this.shop_user_id = shop_user_id;
        }

        public void setShop_warehouse_id(String shop_warehouse_id) {
            this.shop_warehouse_id = shop_warehouse_id;
        }

        public void setShipping_types(ShippingTypesEntity shipping_types) {
            this.shipping_types = shipping_types;
        }

        public void setShipping_fee_ems(String shipping_fee_ems) {
            this.shipping_fee_ems = shipping_fee_ems;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public String getShop_user_id() {
            return shop_user_id;
        }

        public String getShop_warehouse_id() {
            return shop_warehouse_id;
        }

        public ShippingTypesEntity getShipping_types() {
            return shipping_types;
        }

        public String getShipping_fee_ems() {
            return shipping_fee_ems;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public static class ShippingTypesEntity implements Serializable {
            private int shipping_type;
            private List<ShippingMethodTemplateEntity> shipping_method_template;

            /**
             * Builds one display string per template in list order, so index i of the result
             * matches template i of getShipping_method_template() and a picked row can be mapped
             * back to its template. Example: a template named Express with price "12.50" gives
             * Express, four spaces, ¥ and the price after StringUtil.cleanMoney; a template whose
             * price parses to 0 or less gives the name, four spaces and the free-shipping label.
             */
            public ArrayList<String> getShippingTypeList() {
                ArrayList<String> stringArrayList = new ArrayList<>();
                for (ShippingMethodTemplateEntity shippingMethodTemplateEntity : shipping_method_template) {
                    String priceText;
                    // A price of zero or less, as read by StringUtil.safeParseFloat, is shown with
                    // the free-shipping label rather than as ¥0.
                    if (StringUtil.safeParseFloat(shippingMethodTemplateEntity.getPrice()) <= 0) {
                        priceText = "    包邮";
                    } else {
                        priceText = "    ¥" + StringUtil.cleanMoney(shippingMethodTemplateEntity.getPrice());
                    }
                    // The four leading spaces in priceText are the only separator between the name
                    // and the price text.
                    String result = shippingMethodTemplateEntity.getName() + priceText;
                    stringArrayList.add(result);
                }
                return stringArrayList;
            }

            public void setShipping_type(int shipping_type) {
                this.shipping_type = shipping_type;
            }

            public void setShipping_method_template(List<ShippingMethodTemplateEntity> shipping_method_template) {
                this.shipping_method_template = shipping_method_template;
            }

            public int getShipping_type() {
                return shipping_type;
            }

            public List<ShippingMethodTemplateEntity> getShipping_method_template() {
                return shipping_method_template;
            }

            /**
             * One shipping option; getShippingTypeList reads its name and price, but not flag.
             */
            public static class ShippingMethodTemplateEntity implements Serializable {
                private String name;
                private String price;
                private String flag;

                public void setName(String name) {
                    this.name = name;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getFlag() {
                    return flag;
                }
            }
        }
    }

}
