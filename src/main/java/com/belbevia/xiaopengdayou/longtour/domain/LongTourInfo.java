/*
 * Holds the fields of one hot tour entry in a nested static class. The class has five String
 * fields, only getters and no constructor, so nothing shown here ever assigns the values.
 */
package com.belbevia.xiaopengdayou.longtour.domain;

import java.io.Serializable;

/**
 * 跟团游信息实体类
 */
public class LongTourInfo implements Serializable {
    public static class HotTuanEntity {
        private String aid;
        private String aid_banner;
        private String aid_name;
        /**
         * The minimum price is kept as text, so callers must parse it before doing any arithmetic.
         */
        private String min_goods_price;
        private String ticket_type;

        public String getAid() {
            return aid;
        }

        public String getAid_banner() {
            return aid_banner;
        }

        public String getAid_name() {
            return aid_name;
        }

        public String getMin_goods_price() {
            return min_goods_price;
        }

        public String getTicket_type() {
            return ticket_type;
        }
    }
}
