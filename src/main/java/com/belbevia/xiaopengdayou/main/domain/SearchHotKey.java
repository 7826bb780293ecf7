/*
 * Holds the three search option lists: age ranges, hot keywords and show times. Each list has a
 * plain getter and setter, and each item is a nested static class whose fields are all Strings.
 * Every list stays null until its setter runs, and the getters return the stored list itself, so
 * changes made to it through a getter also change this object.
 */
package com.belbevia.xiaopengdayou.main.domain;

import java.util.List;

public class SearchHotKey {



    /**
     * Null until setAge_list is called, so readers must check for null before iterating.
     */
    private List<AgeListEntity> age_list;

    /**
     * LocationsAdapter displays items of this type by their keyword.
     */
    private List<HotKeyListEntity> hot_key_list;

    private List<ShowTimeListEntity> show_time_list;

    public List<HotKeyListEntity> getHot_key_list() {
        return hot_key_list;
    }

    public void setHot_key_list(List<HotKeyListEntity> hot_key_list) {
        this.hot_key_list = hot_key_list;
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

    /**
     * A named show-time option whose value is kept as a String.
     */
    public static  class ShowTimeListEntity {
        private String name;
        private String show_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShow_time() {
            return show_time;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }
    }

    public static  class AgeListEntity {
        private String name;
        /**
         * age_min and age_max are strings, so a numeric comparison needs parsing first, and either
         * field may be null if it was never set.
         */
        private String age_min;

        private String age_max;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge_min() {
            return age_min;
        }

        public void setAge_min(String age_min) {
            this.age_min = age_min;
        }

        public String getAge_max() {
            return age_max;
        }

        public void setAge_max(String age_max) {
            this.age_max = age_max;
        }
    }

    /**
     * One hot keyword, with its ticket type, sort key, type, id and target page, all stored as
     * text.
     */
    public static class HotKeyListEntity {
        private String ticket_type;
        private String keyword;
        /**
         * ksort is text, so sorting by it as a string would place "10" before "9".
         */
        private String ksort;
        private String keyword_type;
        private String keyword_id;
        private String show_page;

        public String getTicket_type() {
            return ticket_type;
        }

        public void setTicket_type(String ticket_type) {
            this.ticket_type = ticket_type;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getKsort() {
            return ksort;
        }

        public void setKsort(String ksort) {
            this.ksort = ksort;
        }

        public String getKeyword_type() {
            return keyword_type;
        }

        public void setKeyword_type(String keyword_type) {
            this.keyword_type = keyword_type;
        }

        public String getKeyword_id() {
            return keyword_id;
        }

        public void setKeyword_id(String keyword_id) {
            this.keyword_id = keyword_id;
        }

        public String getShow_page() {
            return show_page;
        }

        public void setShow_page(String show_page) {
            this.show_page = show_page;
        }
    }
}
