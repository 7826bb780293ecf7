/*
 * Holds one free-tour plan as a tree of plain mutable objects: a float at the top, one plane
 * entry, lists of hotel, insurance, scenic, taxi and other entries, and a list of date strings.
 * Values go in through setters, or by direct assignment to the two package-private fields, and
 * come out through getters. Nothing validates, copies or converts them, so a null or odd value
 * stored by a caller is exactly what later readers get. Hotel entries nest deepest, from
 * PackHotelArrEntity to RoomsEntity to RoomDataEntity to BedTypesEntity. Most values, prices and
 * stock counts included, are Strings that callers must parse before doing arithmetic. The only
 * logic is the min-max comparison in RoomsEntity.onlyHave1RoomOption.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.util.ArrayList;
import java.util.List;

public class FreeTourPlanData {
    /**
     * A primitive float, so a plan that never called the setter reads 0.0f rather than null, and
     * callers cannot tell an unset value from a real zero. A float keeps about seven significant
     * digits, so storing 1234567.89f reads back as 1234567.9.
     */
    private float free_price_strategy;//自由行的价格策略

    /**
     * Holds a single PackPlaneArrEntity rather than a list. It stays null until setPack_plane_arr
     * is called, and nothing checks it against the hotel or date lists.
     */
    private PackPlaneArrEntity pack_plane_arr;
    /**
     * This collection and the others below start null. The setter keeps the caller's list
     * reference and the getter hands that same reference back, so adding to or clearing the
     * returned list changes this plan and every other holder of that list.
     */
    private List<PackHotelArrEntity> pack_hotel_arr;
    private List<PackInsurArrEntity> pack_insur_arr;
    /**
     * Package-private and typed as the concrete ArrayList, so classes in this package can read or
     * replace it directly without the accessors, and only ArrayList instances can be stored.
     */
    ArrayList<PackOtherArrEntity> pack_other_arr;
    /**
     * Each scenic entry pairs one DataEntity with its own list of per-date price rows; see
     * PackScenicEntity.
     */
    private List<PackScenicEntity> pack_scenic;
    private List<PackTaxiEntity> pack_taxi;
    /**
     * Date strings kept in the order the caller supplied. No format, sorting or duplicate check
     * happens here, so the same day written two different ways counts as two entries.
     */
    private List<String> common_date_arr;


    public float getFree_price_strategy() {
        return free_price_strategy;
    }

    /**
     * Accepts any float, negative values and NaN included, with no range check.
     */
    public void setFree_price_strategy(float free_price_strategy) {
        this.free_price_strategy = free_price_strategy;
    }

    /**
     * Passing null removes the plane entry, and readers of getPack_plane_arr must then handle
     * null.
     */
    public void setPack_plane_arr(PackPlaneArrEntity pack_plane_arr) {
        this.pack_plane_arr = pack_plane_arr;
    }

    public void setPack_hotel_arr(List<PackHotelArrEntity> pack_hotel_arr) {
        this.pack_hotel_arr = pack_hotel_arr;
    }

    public void setPack_insur_arr(List<PackInsurArrEntity> pack_insur_arr) {
        this.pack_insur_arr = pack_insur_arr;
    }

    public void setPack_scenic(List<PackScenicEntity> pack_scenic) {
        this.pack_scenic = pack_scenic;
    }

    public void setPack_taxi(List<PackTaxiEntity> pack_taxi) {
        this.pack_taxi = pack_taxi;
    }

    /**
     * Stores the list as given, so later changes the caller makes to that list show up here too.
     */
    public void setCommon_date_arr(List<String> common_date_arr) {
        this.common_date_arr = common_date_arr;
    }

    /**
     * Returns null until a plane entry is set, so callers should check before reading combo_id or
     * goods_price_max.
     */
    public PackPlaneArrEntity getPack_plane_arr() {
        return pack_plane_arr;
    }

    /**
     * Returns the stored list itself, or null if it was never set. An empty list and null are
     * distinct states that callers may need to handle separately.
     */
    public List<PackHotelArrEntity> getPack_hotel_arr() {
        return pack_hotel_arr;
    }

    public List<PackInsurArrEntity> getPack_insur_arr() {
        return pack_insur_arr;
    }

    public List<PackScenicEntity> getPack_scenic() {
        return pack_scenic;
    }

    public List<PackTaxiEntity> getPack_taxi() {
        return pack_taxi;
    }

    public List<String> getCommon_date_arr() {
        return common_date_arr;
    }

    // 其他服务
    public void setPack_other_arr(ArrayList<PackOtherArrEntity> pack_other_arr) {
        this.pack_other_arr = pack_other_arr;
    }

    /**
     * Returns the concrete ArrayList, or null if neither the setter nor same-package code has
     * assigned one.
     */
    public ArrayList<PackOtherArrEntity> getPack_other_arr() {
        return pack_other_arr;
    }

    /**
     * One other-service entry made of 62 String fields. Most of them are repeated in the taxi,
     * insurance, scenic and hotel entity classes, and comments, pss_id, name, buy_limit,
     * price_rules and extra_desc are added. Unset fields read null. The class defines no equals or
     * hashCode, so two entries with identical fields are still different objects to List.contains
     * or a HashSet.
     */
    public static class PackOtherArrEntity {
        private String info_id;
        private String package_id;
        private String sell_id;
        private String product_id;
        private String supplier_id;
        private String affiliation;
        /**
         * day_of_trip, days_of_trip and their "2" variants are four independent Strings. Nothing
         * here keeps them consistent with each other or converts them to numbers.
         */
        private String day_of_trip;
        private String days_of_trip;
        private String day_of_trip2;
        private String days_of_trip2;
        private String type_name;
        private String extra_name;
        /**
         * plane_need_transfer, taxi_set_date, insurance_unit and round_trip_status also appear in
         * the taxi, insurance, scenic, hotel and room classes, whatever kind of entry the object
         * is. They are stored without interpretation.
         */
        private String plane_need_transfer;
        private String taxi_set_date;
        private String insurance_unit;
        private String round_trip_status;
        /**
         * is_used and is_delete are text, not booleans. Test them with equals against the expected
         * text, because == compares String references and can be false for equal content.
         */
        private String is_used;
        private String comments;
        private String status;
        private String is_delete;
        private String create_uid;
        private String admin_uid;
        /**
         * ctime and uptime are kept as raw text. No date parsing or time-zone handling happens in
         * this class.
         */
        private String ctime;
        private String uptime;
        private String price_id;
        private String date;
        /**
         * market_price, goods_price and settle_price are Strings, so parse them before comparing
         * or adding. For example, new BigDecimal("199.50") keeps 199.50 exactly, whereas
         * Float.parseFloat rounds. A null value throws NullPointerException and non-numeric text
         * throws NumberFormatException.
         */
        private String market_price;
        private String goods_price;
        private String settle_price;
        /**
         * stock and raw_stock are text, so comparing them as Strings is lexicographic:
         * "10".compareTo("9") is negative. Parse both with Integer.parseInt before deciding which
         * is larger.
         */
        private String stock;
        private String raw_stock;
        /**
         * pss_id exists only in this entity; the taxi, insurance, scenic and hotel classes have no
         * such field.
         */
        private String pss_id;
        private String product_name;
        private String cat_id;
        private String title;
        private String sub_title;
        private String banner;
        private String is_fclub;
        private String pub_city_id;
        private String sell_city_id;
        /**
         * age_min and age_max are separate Strings with no check that min is not above max. An age
         * test on "18" and "60" first needs Integer.parseInt on each, giving 18 and 60.
         */
        private String age_min;
        private String age_max;
        /**
         * Each *_ids field holds its ids in one String. This class never splits them, so the
         * separator and format are whatever the setter received.
         */
        private String start_city_ids;
        private String destination_country_ids;
        private String destination_provinces_ids;
        private String destination_city_ids;
        private String require_data;
        /**
         * Named sell_stat here, while the other entity classes have sell_state. Code handling
         * several entity types must call getSell_stat for this one.
         */
        private String sell_stat;
        /**
         * sell_min_price and market_min_price are stored text, not values computed from the price
         * fields above, and nothing here keeps them in step.
         */
        private String sell_min_price;
        private String market_min_price;
        private String click_num;
        private String sell_num;
        /**
         * The sale and online start and end times are unparsed text. Deciding whether an item is
         * currently on sale requires parsing them in the caller.
         */
        private String start_sell_time;
        private String end_sell_time;
        private String online_time;
        private String offline_time;
        private String pay_time_limits;
        private String sort_rank;
        /**
         * name is separate from product_name, title and sub_title. Each is set independently, and
         * none falls back to another when null.
         */
        private String name;
        /**
         * buy_limit is text, so enforcing it needs Integer.parseInt first; for example, "2" gives
         * 2.
         */
        private String buy_limit;
        /**
         * price_rules and extra_desc are each one String, and any structure inside them is not
         * parsed here.
         */
        private String price_rules;
        private String extra_desc;


        /**
         * Setters in this class store the argument as given, null included, with no trimming or
         * validation.
         */
        public void setInfo_id(String info_id) {
            this.info_id = info_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public void setSell_id(String sell_id) {
            this.sell_id = sell_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setAffiliation(String affiliation) {
            this.affiliation = affiliation;
        }

        public void setDay_of_trip(String day_of_trip) {
            this.day_of_trip = day_of_trip;
        }

        public void setDays_of_trip(String days_of_trip) {
            this.days_of_trip = days_of_trip;
        }

        public void setDay_of_trip2(String day_of_trip2) {
            this.day_of_trip2 = day_of_trip2;
        }

        public void setDays_of_trip2(String days_of_trip2) {
            this.days_of_trip2 = days_of_trip2;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setExtra_name(String extra_name) {
            this.extra_name = extra_name;
        }

        public void setPlane_need_transfer(String plane_need_transfer) {
            this.plane_need_transfer = plane_need_transfer;
        }

        public void setTaxi_set_date(String taxi_set_date) {
            this.taxi_set_date = taxi_set_date;
        }

        public void setInsurance_unit(String insurance_unit) {
            this.insurance_unit = insurance_unit;
        }

        public void setRound_trip_status(String round_trip_status) {
            this.round_trip_status = round_trip_status;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setCreate_uid(String create_uid) {
            this.create_uid = create_uid;
        }

        public void setAdmin_uid(String admin_uid) {
            this.admin_uid = admin_uid;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setSettle_price(String settle_price) {
            this.settle_price = settle_price;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setRaw_stock(String raw_stock) {
            this.raw_stock = raw_stock;
        }

        public void setPss_id(String pss_id) {
            this.pss_id = pss_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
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

        public void setIs_fclub(String is_fclub) {
            this.is_fclub = is_fclub;
        }

        public void setPub_city_id(String pub_city_id) {
            this.pub_city_id = pub_city_id;
        }

        public void setSell_city_id(String sell_city_id) {
            this.sell_city_id = sell_city_id;
        }

        public void setAge_min(String age_min) {
            this.age_min = age_min;
        }

        public void setAge_max(String age_max) {
            this.age_max = age_max;
        }

        public void setStart_city_ids(String start_city_ids) {
            this.start_city_ids = start_city_ids;
        }

        public void setDestination_country_ids(String destination_country_ids) {
            this.destination_country_ids = destination_country_ids;
        }

        public void setDestination_provinces_ids(String destination_provinces_ids) {
            this.destination_provinces_ids = destination_provinces_ids;
        }

        public void setDestination_city_ids(String destination_city_ids) {
            this.destination_city_ids = destination_city_ids;
        }

        public void setRequire_data(String require_data) {
            this.require_data = require_data;
        }

        /**
         * The accessor pair follows the field, so it is setSell_stat and getSell_stat, unlike
         * setSell_state in the sibling entity classes.
         */
        public void setSell_stat(String sell_stat) {
            this.sell_stat = sell_stat;
        }

        public void setSell_min_price(String sell_min_price) {
            this.sell_min_price = sell_min_price;
        }

        public void setMarket_min_price(String market_min_price) {
            this.market_min_price = market_min_price;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public void setStart_sell_time(String start_sell_time) {
            this.start_sell_time = start_sell_time;
        }

        public void setEnd_sell_time(String end_sell_time) {
            this.end_sell_time = end_sell_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public void setOffline_time(String offline_time) {
            this.offline_time = offline_time;
        }

        public void setPay_time_limits(String pay_time_limits) {
            this.pay_time_limits = pay_time_limits;
        }

        public void setSort_rank(String sort_rank) {
            this.sort_rank = sort_rank;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBuy_limit(String buy_limit) {
            this.buy_limit = buy_limit;
        }

        public void setPrice_rules(String price_rules) {
            this.price_rules = price_rules;
        }

        public void setExtra_desc(String extra_desc) {
            this.extra_desc = extra_desc;
        }

        /**
         * Getters return the stored String, or null when the field was never set.
         */
        public String getInfo_id() {
            return info_id;
        }

        public String getPackage_id() {
            return package_id;
        }

        public String getSell_id() {
            return sell_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getDay_of_trip() {
            return day_of_trip;
        }

        public String getDays_of_trip() {
            return days_of_trip;
        }

        public String getDay_of_trip2() {
            return day_of_trip2;
        }

        public String getDays_of_trip2() {
            return days_of_trip2;
        }

        public String getType_name() {
            return type_name;
        }

        public String getExtra_name() {
            return extra_name;
        }

        public String getPlane_need_transfer() {
            return plane_need_transfer;
        }

        public String getTaxi_set_date() {
            return taxi_set_date;
        }

        public String getInsurance_unit() {
            return insurance_unit;
        }

        public String getRound_trip_status() {
            return round_trip_status;
        }

        public String getIs_used() {
            return is_used;
        }

        public String getComments() {
            return comments;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getCreate_uid() {
            return create_uid;
        }

        public String getAdmin_uid() {
            return admin_uid;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUptime() {
            return uptime;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getDate() {
            return date;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public String getStock() {
            return stock;
        }

        public String getRaw_stock() {
            return raw_stock;
        }

        public String getPss_id() {
            return pss_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCat_id() {
            return cat_id;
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

        public String getIs_fclub() {
            return is_fclub;
        }

        public String getPub_city_id() {
            return pub_city_id;
        }

        public String getSell_city_id() {
            return sell_city_id;
        }

        public String getAge_min() {
            return age_min;
        }

        public String getAge_max() {
            return age_max;
        }

        public String getStart_city_ids() {
            return start_city_ids;
        }

        public String getDestination_country_ids() {
            return destination_country_ids;
        }

        public String getDestination_provinces_ids() {
            return destination_provinces_ids;
        }

        public String getDestination_city_ids() {
            return destination_city_ids;
        }

        public String getRequire_data() {
            return require_data;
        }

        public String getSell_stat() {
            return sell_stat;
        }

        public String getSell_min_price() {
            return sell_min_price;
        }

        public String getMarket_min_price() {
            return market_min_price;
        }

        public String getClick_num() {
            return click_num;
        }

        public String getSell_num() {
            return sell_num;
        }

        public String getStart_sell_time() {
            return start_sell_time;
        }

        public String getEnd_sell_time() {
            return end_sell_time;
        }

        public String getOnline_time() {
            return online_time;
        }

        public String getOffline_time() {
            return offline_time;
        }

        public String getPay_time_limits() {
            return pay_time_limits;
        }

        public String getSort_rank() {
            return sort_rank;
        }

        public String getName() {
            return name;
        }

        public String getBuy_limit() {
            return buy_limit;
        }

        public String getPrice_rules() {
            return price_rules;
        }

        public String getExtra_desc() {
            return extra_desc;
        }
    }

    //接机
    public static class PackTaxiEntity {

        /**
         * PackTaxiEntity repeats the shared String block from info_id to name, with sell_state in
         * place of sell_stat. It drops PackOtherArrEntity's comments, pss_id, buy_limit,
         * price_rules and extra_desc, and adds price_units plus the route and vehicle fields
         * below. All 67 fields are Strings.
         */
        private String info_id;
        private String package_id;
        private String sell_id;
        private String product_id;
        private String supplier_id;
        private String affiliation;
        private String day_of_trip;
        private String days_of_trip;
        private String day_of_trip2;
        private String days_of_trip2;
        private String type_name;
        private String extra_name;
        private String plane_need_transfer;
        private String taxi_set_date;
        private String insurance_unit;
        private String round_trip_status;
        /**
         * Compare is_used with equals, not ==; the values it may take are not fixed anywhere in
         * this class.
         */
        private String is_used;//可用开关
        private String status;
        private String is_delete;
        private String create_uid;
        private String admin_uid;
        private String ctime;
        private String uptime;
        private String price_id;
        private String date;
        private String market_price;
        private String goods_price;
        private String settle_price;
        private String stock;
        private String raw_stock;
        private String product_name;
        private String cat_id;
        private String title;
        private String sub_title;
        private String banner;
        private String is_fclub;
        private String pub_city_id;
        private String sell_city_id;
        private String age_min;
        private String age_max;
        private String start_city_ids;
        private String destination_country_ids;
        private String destination_provinces_ids;
        private String destination_city_ids;
        private String require_data;
        /**
         * Named sell_state here, matching the scenic, insurance, hotel and room entities but not
         * PackOtherArrEntity's sell_stat.
         */
        private String sell_state;
        private String sell_min_price;
        private String market_min_price;
        private String click_num;
        private String sell_num;
        private String start_sell_time;
        private String end_sell_time;
        private String online_time;
        private String offline_time;
        private String pay_time_limits;
        private String sort_rank;
        private String name;
        /**
         * price_units is plain text beside goods_price, and no code here combines the two into a
         * total.
         */
        private String price_units;
        /**
         * start_type with start_address and end_type with end_address form two independent pairs.
         * Nothing requires an address when a type is set, or the reverse.
         */
        private String start_type;
        private String start_address;
        private String end_type;
        private String end_address;
        /**
         * car_brand, car_info, seatings and carpool are all Strings. seatings must be parsed
         * before comparing with a party size (Integer.parseInt("7") gives 7), and carpool is text
         * rather than a boolean.
         */
        private String car_brand;//随车品牌
        private String car_info;//车型
        private String seatings;//座位数
        private String carpool;//能否拼车
        private String taxi_desc;//服务内容描述

        /**
         * Taxi setters store the argument unchanged, null included, just as in the other entity
         * classes.
         */
        public void setInfo_id(String info_id) {
            this.info_id = info_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public void setSell_id(String sell_id) {
            this.sell_id = sell_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setAffiliation(String affiliation) {
            this.affiliation = affiliation;
        }

        public void setDay_of_trip(String day_of_trip) {
            this.day_of_trip = day_of_trip;
        }

        public void setDays_of_trip(String days_of_trip) {
            this.days_of_trip = days_of_trip;
        }

        public void setDay_of_trip2(String day_of_trip2) {
            this.day_of_trip2 = day_of_trip2;
        }

        public void setDays_of_trip2(String days_of_trip2) {
            this.days_of_trip2 = days_of_trip2;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setExtra_name(String extra_name) {
            this.extra_name = extra_name;
        }

        public void setPlane_need_transfer(String plane_need_transfer) {
            this.plane_need_transfer = plane_need_transfer;
        }

        public void setTaxi_set_date(String taxi_set_date) {
            this.taxi_set_date = taxi_set_date;
        }

        public void setInsurance_unit(String insurance_unit) {
            this.insurance_unit = insurance_unit;
        }

        public void setRound_trip_status(String round_trip_status) {
            this.round_trip_status = round_trip_status;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setCreate_uid(String create_uid) {
            this.create_uid = create_uid;
        }

        public void setAdmin_uid(String admin_uid) {
            this.admin_uid = admin_uid;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setSettle_price(String settle_price) {
            this.settle_price = settle_price;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setRaw_stock(String raw_stock) {
            this.raw_stock = raw_stock;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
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

        public void setIs_fclub(String is_fclub) {
            this.is_fclub = is_fclub;
        }

        public void setPub_city_id(String pub_city_id) {
            this.pub_city_id = pub_city_id;
        }

        public void setSell_city_id(String sell_city_id) {
            this.sell_city_id = sell_city_id;
        }

        public void setAge_min(String age_min) {
            this.age_min = age_min;
        }

        public void setAge_max(String age_max) {
            this.age_max = age_max;
        }

        public void setStart_city_ids(String start_city_ids) {
            this.start_city_ids = start_city_ids;
        }

        public void setDestination_country_ids(String destination_country_ids) {
            this.destination_country_ids = destination_country_ids;
        }

        public void setDestination_provinces_ids(String destination_provinces_ids) {
            this.destination_provinces_ids = destination_provinces_ids;
        }

        public void setDestination_city_ids(String destination_city_ids) {
            this.destination_city_ids = destination_city_ids;
        }

        public void setRequire_data(String require_data) {
            this.require_data = require_data;
        }

        public void setSell_state(String sell_state) {
            this.sell_state = sell_state;
        }

        public void setSell_min_price(String sell_min_price) {
            this.sell_min_price = sell_min_price;
        }

        public void setMarket_min_price(String market_min_price) {
            this.market_min_price = market_min_price;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public void setStart_sell_time(String start_sell_time) {
            this.start_sell_time = start_sell_time;
        }

        public void setEnd_sell_time(String end_sell_time) {
            this.end_sell_time = end_sell_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public void setOffline_time(String offline_time) {
            this.offline_time = offline_time;
        }

        public void setPay_time_limits(String pay_time_limits) {
            this.pay_time_limits = pay_time_limits;
        }

        public void setSort_rank(String sort_rank) {
            this.sort_rank = sort_rank;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice_units(String price_units) {
            this.price_units = price_units;
        }

        public void setStart_type(String start_type) {
            this.start_type = start_type;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setEnd_type(String end_type) {
            this.end_type = end_type;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public void setCar_info(String car_info) {
            this.car_info = car_info;
        }

        public void setSeatings(String seatings) {
            this.seatings = seatings;
        }

        public void setCarpool(String carpool) {
            this.carpool = carpool;
        }

        public void setTaxi_desc(String taxi_desc) {
            this.taxi_desc = taxi_desc;
        }

        public String getInfo_id() {
            return info_id;
        }

        public String getPackage_id() {
            return package_id;
        }

        public String getSell_id() {
            return sell_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getDay_of_trip() {
            return day_of_trip;
        }

        public String getDays_of_trip() {
            return days_of_trip;
        }

        public String getDay_of_trip2() {
            return day_of_trip2;
        }

        public String getDays_of_trip2() {
            return days_of_trip2;
        }

        public String getType_name() {
            return type_name;
        }

        public String getExtra_name() {
            return extra_name;
        }

        public String getPlane_need_transfer() {
            return plane_need_transfer;
        }

        public String getTaxi_set_date() {
            return taxi_set_date;
        }

        public String getInsurance_unit() {
            return insurance_unit;
        }

        public String getRound_trip_status() {
            return round_trip_status;
        }

        public String getIs_used() {
            return is_used;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getCreate_uid() {
            return create_uid;
        }

        public String getAdmin_uid() {
            return admin_uid;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUptime() {
            return uptime;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getDate() {
            return date;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public String getStock() {
            return stock;
        }

        public String getRaw_stock() {
            return raw_stock;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCat_id() {
            return cat_id;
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

        public String getIs_fclub() {
            return is_fclub;
        }

        public String getPub_city_id() {
            return pub_city_id;
        }

        public String getSell_city_id() {
            return sell_city_id;
        }

        public String getAge_min() {
            return age_min;
        }

        public String getAge_max() {
            return age_max;
        }

        public String getStart_city_ids() {
            return start_city_ids;
        }

        public String getDestination_country_ids() {
            return destination_country_ids;
        }

        public String getDestination_provinces_ids() {
            return destination_provinces_ids;
        }

        public String getDestination_city_ids() {
            return destination_city_ids;
        }

        public String getRequire_data() {
            return require_data;
        }

        public String getSell_state() {
            return sell_state;
        }

        public String getSell_min_price() {
            return sell_min_price;
        }

        public String getMarket_min_price() {
            return market_min_price;
        }

        public String getClick_num() {
            return click_num;
        }

        public String getSell_num() {
            return sell_num;
        }

        public String getStart_sell_time() {
            return start_sell_time;
        }

        public String getEnd_sell_time() {
            return end_sell_time;
        }

        public String getOnline_time() {
            return online_time;
        }

        public String getOffline_time() {
            return offline_time;
        }

        public String getPay_time_limits() {
            return pay_time_limits;
        }

        public String getSort_rank() {
            return sort_rank;
        }

        public String getName() {
            return name;
        }

        public String getPrice_units() {
            return price_units;
        }

        public String getStart_type() {
            return start_type;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_type() {
            return end_type;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public String getCar_info() {
            return car_info;
        }

        public String getSeatings() {
            return seatings;
        }

        public String getCarpool() {
            return carpool;
        }

        public String getTaxi_desc() {
            return taxi_desc;
        }
    }

    //门票
    public static class PackScenicEntity {
        /**
         * A scenic entry splits into one DataEntity holding the descriptive and sale fields and a
         * separate list of PriceDataEntity rows. The two are set independently, and nothing links
         * a row's date or price to DataEntity.date or DataEntity.goods_price.
         */
        private DataEntity data;
        /**
         * Null until set. Each row carries its own date, so picking the price for one day means
         * scanning the list and comparing date with equals.
         */
        private List<PriceDataEntity> price_data;

        public void setData(DataEntity data) {
            this.data = data;
        }

        public void setPrice_data(List<PriceDataEntity> price_data) {
            this.price_data = price_data;
        }

        /**
         * Returns null until setData is called, so reading a field of an unset scenic entry
         * through this getter throws NullPointerException.
         */
        public DataEntity getData() {
            return data;
        }

        public List<PriceDataEntity> getPrice_data() {
            return price_data;
        }

        /**
         * Three Strings per row, each null until set. goods_price and stock need parsing before
         * any arithmetic; for example, Integer.parseInt("12") gives 12.
         */
        public static class PriceDataEntity {

            private String goods_price;
            private String stock;
            private String date;

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getStock() {
                return stock;
            }

            public String getDate() {
                return date;
            }
        }

        /**
         * DataEntity repeats the shared String block with sell_state but has no plain name field.
         * It adds scenic_name, business and sell hours, country, province and city ids, address,
         * traffic text, longitude, latitude and cover_images_id. All 70 fields are Strings.
         */
        public static class DataEntity {
            private String info_id;
            private String package_id;
            private String sell_id;
            private String product_id;
            private String supplier_id;
            private String affiliation;
            private String day_of_trip;
            private String days_of_trip;
            private String day_of_trip2;
            private String days_of_trip2;
            private String type_name;
            private String extra_name;
            private String plane_need_transfer;
            private String taxi_set_date;
            private String insurance_unit;
            private String round_trip_status;
            private String is_used;//可用开关
            private String status;
            private String is_delete;
            private String create_uid;
            private String admin_uid;
            private String ctime;
            private String uptime;
            private String price_id;
            /**
             * date and goods_price here are single values, separate from the per-date rows held in
             * price_data.
             */
            private String date;
            private String market_price;
            private String goods_price;
            private String settle_price;
            private String stock;
            private String raw_stock;
            private String product_name;
            private String cat_id;
            private String title;
            private String sub_title;
            private String banner;
            private String is_fclub;
            private String pub_city_id;
            private String sell_city_id;
            private String age_min;
            private String age_max;
            private String start_city_ids;
            private String destination_country_ids;
            private String destination_provinces_ids;
            private String destination_city_ids;
            private String require_data;
            private String sell_state;
            private String sell_min_price;
            private String market_min_price;
            private String click_num;
            private String sell_num;
            private String start_sell_time;
            private String end_sell_time;
            private String online_time;
            private String offline_time;
            private String pay_time_limits;
            private String sort_rank;
            /**
             * scenic_name stands where PackOtherArrEntity, PackTaxiEntity and PackInsurArrEntity
             * have name, so code reading names across entity types must call getScenic_name for
             * scenic entries.
             */
            private String scenic_name;
            /**
             * scenic_stars is text, so sort or compare it only after parsing; otherwise ordering
             * is lexicographic.
             */
            private String scenic_stars;
            /**
             * The business and sell hour bounds are four independent Strings, with no check that a
             * start precedes its end.
             */
            private String business_hour_start;
            private String business_hour_end;
            private String sell_hour_start;
            private String sell_hour_end;
            /**
             * country_id, province_id and city_id are single ids, unlike the plural
             * destination_*_ids text above.
             */
            private String country_id;
            private String province_id;
            private String city_id;
            private String address;
            private String traffic_info;
            /**
             * longitude and latitude are text, so a caller placing the point must parse both.
             * Double.parseDouble("121.47") gives 121.47, and a null throws NullPointerException.
             */
            private String longitude;
            private String latitude;
            private String cover_images_id;

            /**
             * Scenic data setters store values unchanged; nothing is derived or checked when a
             * field is set.
             */
            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public void setSell_id(String sell_id) {
                this.sell_id = sell_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setAffiliation(String affiliation) {
                this.affiliation = affiliation;
            }

            public void setDay_of_trip(String day_of_trip) {
                this.day_of_trip = day_of_trip;
            }

            public void setDays_of_trip(String days_of_trip) {
                this.days_of_trip = days_of_trip;
            }

            public void setDay_of_trip2(String day_of_trip2) {
                this.day_of_trip2 = day_of_trip2;
            }

            public void setDays_of_trip2(String days_of_trip2) {
                this.days_of_trip2 = days_of_trip2;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setExtra_name(String extra_name) {
                this.extra_name = extra_name;
            }

            public void setPlane_need_transfer(String plane_need_transfer) {
                this.plane_need_transfer = plane_need_transfer;
            }

            public void setTaxi_set_date(String taxi_set_date) {
                this.taxi_set_date = taxi_set_date;
            }

            public void setInsurance_unit(String insurance_unit) {
                this.insurance_unit = insurance_unit;
            }

            public void setRound_trip_status(String round_trip_status) {
                this.round_trip_status = round_trip_status;
            }

            public void setIs_used(String is_used) {
                this.is_used = is_used;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public void setCreate_uid(String create_uid) {
                this.create_uid = create_uid;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setSettle_price(String settle_price) {
                this.settle_price = settle_price;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setRaw_stock(String raw_stock) {
                this.raw_stock = raw_stock;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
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

            public void setIs_fclub(String is_fclub) {
                this.is_fclub = is_fclub;
            }

            public void setPub_city_id(String pub_city_id) {
                this.pub_city_id = pub_city_id;
            }

            public void setSell_city_id(String sell_city_id) {
                this.sell_city_id = sell_city_id;
            }

            public void setAge_min(String age_min) {
                this.age_min = age_min;
            }

            public void setAge_max(String age_max) {
                this.age_max = age_max;
            }

            public void setStart_city_ids(String start_city_ids) {
                this.start_city_ids = start_city_ids;
            }

            public void setDestination_country_ids(String destination_country_ids) {
                this.destination_country_ids = destination_country_ids;
            }

            public void setDestination_provinces_ids(String destination_provinces_ids) {
                this.destination_provinces_ids = destination_provinces_ids;
            }

            public void setDestination_city_ids(String destination_city_ids) {
                this.destination_city_ids = destination_city_ids;
            }

            public void setRequire_data(String require_data) {
                this.require_data = require_data;
            }

            public void setSell_state(String sell_state) {
                this.sell_state = sell_state;
            }

            public void setSell_min_price(String sell_min_price) {
                this.sell_min_price = sell_min_price;
            }

            public void setMarket_min_price(String market_min_price) {
                this.market_min_price = market_min_price;
            }

            public void setClick_num(String click_num) {
                this.click_num = click_num;
            }

            public void setSell_num(String sell_num) {
                this.sell_num = sell_num;
            }

            public void setStart_sell_time(String start_sell_time) {
                this.start_sell_time = start_sell_time;
            }

            public void setEnd_sell_time(String end_sell_time) {
                this.end_sell_time = end_sell_time;
            }

            public void setOnline_time(String online_time) {
                this.online_time = online_time;
            }

            public void setOffline_time(String offline_time) {
                this.offline_time = offline_time;
            }

            public void setPay_time_limits(String pay_time_limits) {
                this.pay_time_limits = pay_time_limits;
            }

            public void setSort_rank(String sort_rank) {
                this.sort_rank = sort_rank;
            }

            public void setScenic_name(String scenic_name) {
                this.scenic_name = scenic_name;
            }

            public void setScenic_stars(String scenic_stars) {
                this.scenic_stars = scenic_stars;
            }

            public void setBusiness_hour_start(String business_hour_start) {
                this.business_hour_start = business_hour_start;
            }

            public void setBusiness_hour_end(String business_hour_end) {
                this.business_hour_end = business_hour_end;
            }

            public void setSell_hour_start(String sell_hour_start) {
                this.sell_hour_start = sell_hour_start;
            }

            public void setSell_hour_end(String sell_hour_end) {
                this.sell_hour_end = sell_hour_end;
            }

            public void setCountry_id(String country_id) {
                this.country_id = country_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setTraffic_info(String traffic_info) {
                this.traffic_info = traffic_info;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setCover_images_id(String cover_images_id) {
                this.cover_images_id = cover_images_id;
            }

            public String getInfo_id() {
                return info_id;
            }

            public String getPackage_id() {
                return package_id;
            }

            public String getSell_id() {
                return sell_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getAffiliation() {
                return affiliation;
            }

            public String getDay_of_trip() {
                return day_of_trip;
            }

            public String getDays_of_trip() {
                return days_of_trip;
            }

            public String getDay_of_trip2() {
                return day_of_trip2;
            }

            public String getDays_of_trip2() {
                return days_of_trip2;
            }

            public String getType_name() {
                return type_name;
            }

            public String getExtra_name() {
                return extra_name;
            }

            public String getPlane_need_transfer() {
                return plane_need_transfer;
            }

            public String getTaxi_set_date() {
                return taxi_set_date;
            }

            public String getInsurance_unit() {
                return insurance_unit;
            }

            public String getRound_trip_status() {
                return round_trip_status;
            }

            public String getIs_used() {
                return is_used;
            }

            public String getStatus() {
                return status;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public String getCreate_uid() {
                return create_uid;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getCtime() {
                return ctime;
            }

            public String getUptime() {
                return uptime;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getDate() {
                return date;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getSettle_price() {
                return settle_price;
            }

            public String getStock() {
                return stock;
            }

            public String getRaw_stock() {
                return raw_stock;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getCat_id() {
                return cat_id;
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

            public String getIs_fclub() {
                return is_fclub;
            }

            public String getPub_city_id() {
                return pub_city_id;
            }

            public String getSell_city_id() {
                return sell_city_id;
            }

            public String getAge_min() {
                return age_min;
            }

            public String getAge_max() {
                return age_max;
            }

            public String getStart_city_ids() {
                return start_city_ids;
            }

            public String getDestination_country_ids() {
                return destination_country_ids;
            }

            public String getDestination_provinces_ids() {
                return destination_provinces_ids;
            }

            public String getDestination_city_ids() {
                return destination_city_ids;
            }

            public String getRequire_data() {
                return require_data;
            }

            public String getSell_state() {
                return sell_state;
            }

            public String getSell_min_price() {
                return sell_min_price;
            }

            public String getMarket_min_price() {
                return market_min_price;
            }

            public String getClick_num() {
                return click_num;
            }

            public String getSell_num() {
                return sell_num;
            }

            public String getStart_sell_time() {
                return start_sell_time;
            }

            public String getEnd_sell_time() {
                return end_sell_time;
            }

            public String getOnline_time() {
                return online_time;
            }

            public String getOffline_time() {
                return offline_time;
            }

            public String getPay_time_limits() {
                return pay_time_limits;
            }

            public String getSort_rank() {
                return sort_rank;
            }

            public String getScenic_name() {
                return scenic_name;
            }

            public String getScenic_stars() {
                return scenic_stars;
            }

            public String getBusiness_hour_start() {
                return business_hour_start;
            }

            public String getBusiness_hour_end() {
                return business_hour_end;
            }

            public String getSell_hour_start() {
                return sell_hour_start;
            }

            public String getSell_hour_end() {
                return sell_hour_end;
            }

            public String getCountry_id() {
                return country_id;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getAddress() {
                return address;
            }

            public String getTraffic_info() {
                return traffic_info;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getCover_images_id() {
                return cover_images_id;
            }
        }
    }

    //旅游保险
    public static class PackInsurArrEntity {

        /**
         * PackInsurArrEntity repeats the shared String block with sell_state and name, and adds
         * company, contract_id and contract_desc. All 60 fields are Strings.
         */
        private String info_id;
        private String package_id;
        private String sell_id;
        private String product_id;
        private String supplier_id;
        private String affiliation;
        private String day_of_trip;
        private String days_of_trip;
        private String day_of_trip2;
        private String days_of_trip2;
        private String type_name;
        private String extra_name;
        private String plane_need_transfer;
        private String taxi_set_date;
        private String insurance_unit;
        private String round_trip_status;
        private String is_used;//可用开关
        private String status;
        private String is_delete;
        private String create_uid;
        private String admin_uid;
        private String ctime;
        private String uptime;
        private String price_id;
        private String date;
        private String market_price;
        private String goods_price;
        private String settle_price;
        private String stock;
        private String raw_stock;
        private String product_name;
        private String cat_id;
        private String title;
        private String sub_title;
        private String banner;
        private String is_fclub;
        private String pub_city_id;
        private String sell_city_id;
        private String age_min;
        private String age_max;
        private String start_city_ids;
        private String destination_country_ids;
        private String destination_provinces_ids;
        private String destination_city_ids;
        private String require_data;
        private String sell_state;
        private String sell_min_price;
        private String market_min_price;
        private String click_num;
        private String sell_num;
        private String start_sell_time;
        private String end_sell_time;
        private String online_time;
        private String offline_time;
        private String pay_time_limits;
        private String sort_rank;
        private String name;
        /**
         * company, contract_id and contract_desc exist only in this entity type, so code handling
         * entries generically cannot expect them elsewhere.
         */
        private String company;
        private String contract_id;
        private String contract_desc;

        /**
         * Insurance setters store the argument unchanged, null included.
         */
        public void setInfo_id(String info_id) {
            this.info_id = info_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public void setSell_id(String sell_id) {
            this.sell_id = sell_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setAffiliation(String affiliation) {
            this.affiliation = affiliation;
        }

        public void setDay_of_trip(String day_of_trip) {
            this.day_of_trip = day_of_trip;
        }

        public void setDays_of_trip(String days_of_trip) {
            this.days_of_trip = days_of_trip;
        }

        public void setDay_of_trip2(String day_of_trip2) {
            this.day_of_trip2 = day_of_trip2;
        }

        public void setDays_of_trip2(String days_of_trip2) {
            this.days_of_trip2 = days_of_trip2;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setExtra_name(String extra_name) {
            this.extra_name = extra_name;
        }

        public void setPlane_need_transfer(String plane_need_transfer) {
            this.plane_need_transfer = plane_need_transfer;
        }

        public void setTaxi_set_date(String taxi_set_date) {
            this.taxi_set_date = taxi_set_date;
        }

        public void setInsurance_unit(String insurance_unit) {
            this.insurance_unit = insurance_unit;
        }

        public void setRound_trip_status(String round_trip_status) {
            this.round_trip_status = round_trip_status;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setCreate_uid(String create_uid) {
            this.create_uid = create_uid;
        }

        public void setAdmin_uid(String admin_uid) {
            this.admin_uid = admin_uid;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setSettle_price(String settle_price) {
            this.settle_price = settle_price;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setRaw_stock(String raw_stock) {
            this.raw_stock = raw_stock;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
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

        public void setIs_fclub(String is_fclub) {
            this.is_fclub = is_fclub;
        }

        public void setPub_city_id(String pub_city_id) {
            this.pub_city_id = pub_city_id;
        }

        public void setSell_city_id(String sell_city_id) {
            this.sell_city_id = sell_city_id;
        }

        public void setAge_min(String age_min) {
            this.age_min = age_min;
        }

        public void setAge_max(String age_max) {
            this.age_max = age_max;
        }

        public void setStart_city_ids(String start_city_ids) {
            this.start_city_ids = start_city_ids;
        }

        public void setDestination_country_ids(String destination_country_ids) {
            this.destination_country_ids = destination_country_ids;
        }

        public void setDestination_provinces_ids(String destination_provinces_ids) {
            this.destination_provinces_ids = destination_provinces_ids;
        }

        public void setDestination_city_ids(String destination_city_ids) {
            this.destination_city_ids = destination_city_ids;
        }

        public void setRequire_data(String require_data) {
            this.require_data = require_data;
        }

        public void setSell_state(String sell_state) {
            this.sell_state = sell_state;
        }

        public void setSell_min_price(String sell_min_price) {
            this.sell_min_price = sell_min_price;
        }

        public void setMarket_min_price(String market_min_price) {
            this.market_min_price = market_min_price;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public void setStart_sell_time(String start_sell_time) {
            this.start_sell_time = start_sell_time;
        }

        public void setEnd_sell_time(String end_sell_time) {
            this.end_sell_time = end_sell_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public void setOffline_time(String offline_time) {
            this.offline_time = offline_time;
        }

        public void setPay_time_limits(String pay_time_limits) {
            this.pay_time_limits = pay_time_limits;
        }

        public void setSort_rank(String sort_rank) {
            this.sort_rank = sort_rank;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setContract_id(String contract_id) {
            this.contract_id = contract_id;
        }

        public void setContract_desc(String contract_desc) {
            this.contract_desc = contract_desc;
        }

        public String getInfo_id() {
            return info_id;
        }

        public String getPackage_id() {
            return package_id;
        }

        public String getSell_id() {
            return sell_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public String getDay_of_trip() {
            return day_of_trip;
        }

        public String getDays_of_trip() {
            return days_of_trip;
        }

        public String getDay_of_trip2() {
            return day_of_trip2;
        }

        public String getDays_of_trip2() {
            return days_of_trip2;
        }

        public String getType_name() {
            return type_name;
        }

        public String getExtra_name() {
            return extra_name;
        }

        public String getPlane_need_transfer() {
            return plane_need_transfer;
        }

        public String getTaxi_set_date() {
            return taxi_set_date;
        }

        public String getInsurance_unit() {
            return insurance_unit;
        }

        public String getRound_trip_status() {
            return round_trip_status;
        }

        public String getIs_used() {
            return is_used;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getCreate_uid() {
            return create_uid;
        }

        public String getAdmin_uid() {
            return admin_uid;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUptime() {
            return uptime;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getDate() {
            return date;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public String getStock() {
            return stock;
        }

        public String getRaw_stock() {
            return raw_stock;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCat_id() {
            return cat_id;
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

        public String getIs_fclub() {
            return is_fclub;
        }

        public String getPub_city_id() {
            return pub_city_id;
        }

        public String getSell_city_id() {
            return sell_city_id;
        }

        public String getAge_min() {
            return age_min;
        }

        public String getAge_max() {
            return age_max;
        }

        public String getStart_city_ids() {
            return start_city_ids;
        }

        public String getDestination_country_ids() {
            return destination_country_ids;
        }

        public String getDestination_provinces_ids() {
            return destination_provinces_ids;
        }

        public String getDestination_city_ids() {
            return destination_city_ids;
        }

        public String getRequire_data() {
            return require_data;
        }

        public String getSell_state() {
            return sell_state;
        }

        public String getSell_min_price() {
            return sell_min_price;
        }

        public String getMarket_min_price() {
            return market_min_price;
        }

        public String getClick_num() {
            return click_num;
        }

        public String getSell_num() {
            return sell_num;
        }

        public String getStart_sell_time() {
            return start_sell_time;
        }

        public String getEnd_sell_time() {
            return end_sell_time;
        }

        public String getOnline_time() {
            return online_time;
        }

        public String getOffline_time() {
            return offline_time;
        }

        public String getPay_time_limits() {
            return pay_time_limits;
        }

        public String getSort_rank() {
            return sort_rank;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getContract_id() {
            return contract_id;
        }

        public String getContract_desc() {
            return contract_desc;
        }
    }

    //酒店
    public static class PackHotelArrEntity {
        /**
         * hotel_start_date and hotel_end_date are unparsed text. A night count needs both dates
         * parsed in the caller; for example, a stay from the 1st to the 3rd of a month is 2 nights
         * only after such parsing.
         */
        private String hotel_start_date;
        private String hotel_end_date;

        /**
         * 住满日期
         */
        private String hotel_end_date_stay;
        /**
         * The three first_room_stock fields are primitive ints, so an entry built without their
         * setters reads 0 for each, and a real zero cannot be told apart from unset.
         */
        private int first_room_stock_min;
        private int first_room_stock;
        private int first_room_stock_good;
        /**
         * Exactly one HotelDataEntity per entry, null until set, beside a list of RoomsEntity
         * options that is also null until set.
         */
        private HotelDataEntity hotel_data;
        private List<RoomsEntity> rooms;

        /**
         * Returns the text set for hotel_end_date_stay, or null. It is independent of
         * hotel_end_date and not derived from it.
         */
        public String getHotel_end_date_stay() {
            return hotel_end_date_stay;
        }

        public void setHotel_end_date_stay(String hotel_end_date_stay) {
            this.hotel_end_date_stay = hotel_end_date_stay;
        }

        /**
         * An int rather than a boolean, so callers compare it with specific numbers; which numbers
         * mean what is not fixed in this class.
         */
        public int getFirst_room_stock_good() {
            return first_room_stock_good;
        }

        public void setFirst_room_stock_good(int first_room_stock_good) {
            this.first_room_stock_good = first_room_stock_good;
        }

        public void setHotel_start_date(String hotel_start_date) {
            this.hotel_start_date = hotel_start_date;
        }

        public void setHotel_end_date(String hotel_end_date) {
            this.hotel_end_date = hotel_end_date;
        }

        public void setFirst_room_stock_min(int first_room_stock_min) {
            this.first_room_stock_min = first_room_stock_min;
        }

        public void setFirst_room_stock(int first_room_stock) {
            this.first_room_stock = first_room_stock;
        }

        public void setHotel_data(HotelDataEntity hotel_data) {
            this.hotel_data = hotel_data;
        }

        public void setRooms(List<RoomsEntity> rooms) {
            this.rooms = rooms;
        }

        public String getHotel_start_date() {
            return hotel_start_date;
        }

        public String getHotel_end_date() {
            return hotel_end_date;
        }

        public int getFirst_room_stock_min() {
            return first_room_stock_min;
        }

        public int getFirst_room_stock() {
            return first_room_stock;
        }

        public HotelDataEntity getHotel_data() {
            return hotel_data;
        }

        public List<RoomsEntity> getRooms() {
            return rooms;
        }

        /**
         * HotelDataEntity repeats the shared String block without price_id through raw_stock and
         * without name. It then adds room, bed and hotel fields and an images_url list. Here
         * bed_types is one String, whereas RoomDataEntity holds a List<BedTypesEntity>.
         */
        public static class HotelDataEntity {

            private String info_id;
            private String package_id;
            private String sell_id;
            private String product_id;
            private String supplier_id;
            private String affiliation;
            private String day_of_trip;
            private String days_of_trip;
            private String day_of_trip2;
            private String days_of_trip2;
            private String type_name;
            private String extra_name;
            private String plane_need_transfer;
            private String taxi_set_date;
            private String insurance_unit;
            private String round_trip_status;
            private String is_used;//可用开关
            private String status;
            private String is_delete;
            private String create_uid;
            private String admin_uid;
            private String ctime;
            private String uptime;
            private String product_name;
            private String cat_id;
            private String title;
            private String sub_title;
            private String banner;
            private String is_fclub;
            private String pub_city_id;
            private String sell_city_id;
            private String age_min;
            private String age_max;
            private String start_city_ids;
            private String destination_country_ids;
            private String destination_provinces_ids;
            private String destination_city_ids;
            private String require_data;
            private String sell_state;
            private String sell_min_price;
            private String market_min_price;
            private String click_num;
            private String sell_num;
            private String start_sell_time;
            private String end_sell_time;
            private String online_time;
            private String offline_time;
            private String pay_time_limits;
            private String sort_rank;
            //hotel
            private String room_id;
            /**
             * room_id and room_name here belong to the hotel entry itself. Each RoomsEntity
             * carries its own room_id and room_name in its RoomDataEntity, and nothing keeps the
             * two in step.
             */
            private String room_name;
            private String head_pic;
            /**
             * images is a single String kept beside the images_url list, and neither is derived
             * from the other in this class.
             */
            private String images;
            /**
             * A single String here, while RoomDataEntity.bed_types is a List<BedTypesEntity>, so
             * bed data is shaped differently at the hotel and room levels.
             */
            private String bed_types;
            /**
             * The resize_* width, length and price are text, so any size or price comparison must
             * parse them first.
             */
            private String resize_bed;
            private String resize_bed_width;
            private String resize_bed_length;
            private String resize_price;
            private String resize_desc;
            /**
             * max_persons is text. Checking it against a guest count needs Integer.parseInt ("2"
             * gives 2), and a null input makes that call throw NumberFormatException.
             */
            private String max_persons;
            private String building_area;
            private String floor;
            /**
             * window_state, smoke_state and wifi_state are text, not booleans; compare them with
             * equals.
             */
            private String window_state;
            private String smoke_state;
            private String wifi_state;
            private String note;
            private String hotel_name;
            /**
             * star_level is text, so sorting hotels by it as Strings is lexicographic; parse it
             * for numeric order.
             */
            private String star_level;
            private String nature;
            private String province_id;
            private String city_id;
            private String address;
            private String contact;
            private String upload_img;
            private String upload_attachment;
            private String url;
            /**
             * A list of Strings, null until setImages_url is called. The getter returns this same
             * list object, so edits to it change this entity.
             */
            private List<String> images_url;

            /**
             * Hotel data setters store the argument unchanged; no field is filled from another.
             */
            public void setInfo_id(String info_id) {
                this.info_id = info_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public void setSell_id(String sell_id) {
                this.sell_id = sell_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setAffiliation(String affiliation) {
                this.affiliation = affiliation;
            }

            public void setDay_of_trip(String day_of_trip) {
                this.day_of_trip = day_of_trip;
            }

            public void setDays_of_trip(String days_of_trip) {
                this.days_of_trip = days_of_trip;
            }

            public void setDay_of_trip2(String day_of_trip2) {
                this.day_of_trip2 = day_of_trip2;
            }

            public void setDays_of_trip2(String days_of_trip2) {
                this.days_of_trip2 = days_of_trip2;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setExtra_name(String extra_name) {
                this.extra_name = extra_name;
            }

            public void setPlane_need_transfer(String plane_need_transfer) {
                this.plane_need_transfer = plane_need_transfer;
            }

            public void setTaxi_set_date(String taxi_set_date) {
                this.taxi_set_date = taxi_set_date;
            }

            public void setInsurance_unit(String insurance_unit) {
                this.insurance_unit = insurance_unit;
            }

            public void setRound_trip_status(String round_trip_status) {
                this.round_trip_status = round_trip_status;
            }

            public void setIs_used(String is_used) {
                this.is_used = is_used;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            public void setCreate_uid(String create_uid) {
                this.create_uid = create_uid;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public void setBed_types(String bed_types) {
                this.bed_types = bed_types;
            }

            public void setResize_bed(String resize_bed) {
                this.resize_bed = resize_bed;
            }

            public void setResize_bed_width(String resize_bed_width) {
                this.resize_bed_width = resize_bed_width;
            }

            public void setResize_bed_length(String resize_bed_length) {
                this.resize_bed_length = resize_bed_length;
            }

            public void setResize_price(String resize_price) {
                this.resize_price = resize_price;
            }

            public void setResize_desc(String resize_desc) {
                this.resize_desc = resize_desc;
            }

            public void setMax_persons(String max_persons) {
                this.max_persons = max_persons;
            }

            public void setBuilding_area(String building_area) {
                this.building_area = building_area;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public void setWindow_state(String window_state) {
                this.window_state = window_state;
            }

            public void setSmoke_state(String smoke_state) {
                this.smoke_state = smoke_state;
            }

            public void setWifi_state(String wifi_state) {
                this.wifi_state = wifi_state;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setHotel_name(String hotel_name) {
                this.hotel_name = hotel_name;
            }

            public void setStar_level(String star_level) {
                this.star_level = star_level;
            }

            public void setNature(String nature) {
                this.nature = nature;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public void setUpload_img(String upload_img) {
                this.upload_img = upload_img;
            }

            public void setUpload_attachment(String upload_attachment) {
                this.upload_attachment = upload_attachment;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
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

            public void setIs_fclub(String is_fclub) {
                this.is_fclub = is_fclub;
            }

            public void setPub_city_id(String pub_city_id) {
                this.pub_city_id = pub_city_id;
            }

            public void setSell_city_id(String sell_city_id) {
                this.sell_city_id = sell_city_id;
            }

            public void setAge_min(String age_min) {
                this.age_min = age_min;
            }

            public void setAge_max(String age_max) {
                this.age_max = age_max;
            }

            public void setStart_city_ids(String start_city_ids) {
                this.start_city_ids = start_city_ids;
            }

            public void setDestination_country_ids(String destination_country_ids) {
                this.destination_country_ids = destination_country_ids;
            }

            public void setDestination_provinces_ids(String destination_provinces_ids) {
                this.destination_provinces_ids = destination_provinces_ids;
            }

            public void setDestination_city_ids(String destination_city_ids) {
                this.destination_city_ids = destination_city_ids;
            }

            public void setRequire_data(String require_data) {
                this.require_data = require_data;
            }

            public void setSell_state(String sell_state) {
                this.sell_state = sell_state;
            }

            public void setSell_min_price(String sell_min_price) {
                this.sell_min_price = sell_min_price;
            }

            public void setMarket_min_price(String market_min_price) {
                this.market_min_price = market_min_price;
            }

            public void setClick_num(String click_num) {
                this.click_num = click_num;
            }

            public void setSell_num(String sell_num) {
                this.sell_num = sell_num;
            }

            public void setStart_sell_time(String start_sell_time) {
                this.start_sell_time = start_sell_time;
            }

            public void setEnd_sell_time(String end_sell_time) {
                this.end_sell_time = end_sell_time;
            }

            public void setOnline_time(String online_time) {
                this.online_time = online_time;
            }

            public void setOffline_time(String offline_time) {
                this.offline_time = offline_time;
            }

            public void setPay_time_limits(String pay_time_limits) {
                this.pay_time_limits = pay_time_limits;
            }

            public void setSort_rank(String sort_rank) {
                this.sort_rank = sort_rank;
            }

            public void setImages_url(List<String> images_url) {
                this.images_url = images_url;
            }

            public String getInfo_id() {
                return info_id;
            }

            public String getPackage_id() {
                return package_id;
            }

            public String getSell_id() {
                return sell_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getAffiliation() {
                return affiliation;
            }

            public String getDay_of_trip() {
                return day_of_trip;
            }

            public String getDays_of_trip() {
                return days_of_trip;
            }

            public String getDay_of_trip2() {
                return day_of_trip2;
            }

            public String getDays_of_trip2() {
                return days_of_trip2;
            }

            public String getType_name() {
                return type_name;
            }

            public String getExtra_name() {
                return extra_name;
            }

            public String getPlane_need_transfer() {
                return plane_need_transfer;
            }

            public String getTaxi_set_date() {
                return taxi_set_date;
            }

            public String getInsurance_unit() {
                return insurance_unit;
            }

            public String getRound_trip_status() {
                return round_trip_status;
            }

            public String getIs_used() {
                return is_used;
            }

            public String getStatus() {
                return status;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public String getCreate_uid() {
                return create_uid;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getCtime() {
                return ctime;
            }

            public String getUptime() {
                return uptime;
            }

            public String getRoom_id() {
                return room_id;
            }

            public String getRoom_name() {
                return room_name;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public String getImages() {
                return images;
            }

            public String getBed_types() {
                return bed_types;
            }

            public String getResize_bed() {
                return resize_bed;
            }

            public String getResize_bed_width() {
                return resize_bed_width;
            }

            public String getResize_bed_length() {
                return resize_bed_length;
            }

            public String getResize_price() {
                return resize_price;
            }

            public String getResize_desc() {
                return resize_desc;
            }

            public String getMax_persons() {
                return max_persons;
            }

            public String getBuilding_area() {
                return building_area;
            }

            public String getFloor() {
                return floor;
            }

            public String getWindow_state() {
                return window_state;
            }

            public String getSmoke_state() {
                return smoke_state;
            }

            public String getWifi_state() {
                return wifi_state;
            }

            public String getNote() {
                return note;
            }

            public String getHotel_name() {
                return hotel_name;
            }

            public String getStar_level() {
                return star_level;
            }

            public String getNature() {
                return nature;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getAddress() {
                return address;
            }

            public String getContact() {
                return contact;
            }

            public String getUpload_img() {
                return upload_img;
            }

            public String getUpload_attachment() {
                return upload_attachment;
            }

            public String getUrl() {
                return url;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getCat_id() {
                return cat_id;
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

            public String getIs_fclub() {
                return is_fclub;
            }

            public String getPub_city_id() {
                return pub_city_id;
            }

            public String getSell_city_id() {
                return sell_city_id;
            }

            public String getAge_min() {
                return age_min;
            }

            public String getAge_max() {
                return age_max;
            }

            public String getStart_city_ids() {
                return start_city_ids;
            }

            public String getDestination_country_ids() {
                return destination_country_ids;
            }

            public String getDestination_provinces_ids() {
                return destination_provinces_ids;
            }

            public String getDestination_city_ids() {
                return destination_city_ids;
            }

            public String getRequire_data() {
                return require_data;
            }

            public String getSell_state() {
                return sell_state;
            }

            public String getSell_min_price() {
                return sell_min_price;
            }

            public String getMarket_min_price() {
                return market_min_price;
            }

            public String getClick_num() {
                return click_num;
            }

            public String getSell_num() {
                return sell_num;
            }

            public String getStart_sell_time() {
                return start_sell_time;
            }

            public String getEnd_sell_time() {
                return end_sell_time;
            }

            public String getOnline_time() {
                return online_time;
            }

            public String getOffline_time() {
                return offline_time;
            }

            public String getPay_time_limits() {
                return pay_time_limits;
            }

            public String getSort_rank() {
                return sort_rank;
            }

            public List<String> getImages_url() {
                return images_url;
            }
        }

        /**
         * One room option of a hotel entry: selection bounds and a flag as ints, the price as a
         * String, the stock as an int, and room details in RoomDataEntity. The ints default to 0,
         * so a fresh RoomsEntity has min and max both 0.
         */
        public static class RoomsEntity {

            /**
             * stock_select_min and stock_select_max are the two bounds that onlyHave1RoomOption
             * compares. Neither setter checks that min stays at or below max.
             */
            private int stock_select_min;
            private int stock_select_max;
            /**
             * An int, not a boolean. The values it takes are neither set nor checked in this
             * class.
             */
            private int stock_select_good;//是否满足用户筛选条件
            /**
             * room_price is a String while stock is an int, so a total of price times rooms needs
             * room_price parsed first; for example, Float.parseFloat("300") * 2 gives 600.0.
             */
            private String room_price;
            private int stock;
            /**
             * Null until setRoom_data is called; callers reading room details should check first.
             */
            private RoomDataEntity room_data;

            public int getStock_select_good() {
                return stock_select_good;
            }

            public void setStock_select_good(int stock_select_good) {
                this.stock_select_good = stock_select_good;
            }

            public void setRoom_data(RoomDataEntity room_data) {
                this.room_data = room_data;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setRoom_price(String room_price) {
                this.room_price = room_price;
            }

            public void setStock_select_min(int stock_select_min) {
                this.stock_select_min = stock_select_min;
            }

            public void setStock_select_max(int stock_select_max) {
                this.stock_select_max = stock_select_max;
            }

            public RoomDataEntity getRoom_data() {
                return room_data;
            }

            public int getStock() {
                return stock;
            }

            public String getRoom_price() {
                return room_price;
            }

            public int getStock_select_min() {
                return stock_select_min;
            }

            public int getStock_select_max() {
                return stock_select_max;
            }

            /**
             * Returns true when the selectable minimum equals the maximum: min 1 and max 1 give
             * true, while min 1 and max 3 give false. Both fields default to 0, so an option whose
             * bounds were never set also returns true. A min above max, such as 3 and 1, returns
             * false because only equality is tested.
             */
            public boolean onlyHave1RoomOption() {
                return stock_select_min == stock_select_max;
            }

            /**
             * RoomDataEntity has the same String fields as HotelDataEntity, except that bed_types
             * is a List<BedTypesEntity>, and it adds head_pic_url. Its bed_types and images_url
             * fields are declared after the methods. Java allows this because fields belong to the
             * whole class and these have no initializers that depend on order.
             */
            public static class RoomDataEntity {

                private String info_id;
                private String package_id;
                private String sell_id;
                private String product_id;
                private String supplier_id;
                private String affiliation;
                private String day_of_trip;
                private String days_of_trip;
                private String day_of_trip2;
                private String days_of_trip2;
                private String type_name;
                private String extra_name;
                private String plane_need_transfer;
                private String taxi_set_date;
                private String insurance_unit;
                private String round_trip_status;
                private String is_used;//可用开关
                private String status;
                private String is_delete;
                private String create_uid;
                private String admin_uid;
                private String ctime;
                private String uptime;
                private String product_name;
                private String cat_id;
                private String title;
                private String sub_title;
                private String banner;
                private String is_fclub;
                private String pub_city_id;
                private String sell_city_id;
                private String age_min;
                private String age_max;
                private String start_city_ids;
                private String destination_country_ids;
                private String destination_provinces_ids;
                private String destination_city_ids;
                private String require_data;
                private String sell_state;
                private String sell_min_price;
                private String market_min_price;
                private String click_num;
                private String sell_num;
                private String start_sell_time;
                private String end_sell_time;
                private String online_time;
                private String offline_time;
                private String pay_time_limits;
                private String sort_rank;
                private String room_id;
                private String room_name;
                private String head_pic;
                private String images;
                private String resize_bed;
                private String resize_bed_width;
                private String resize_bed_length;
                private String resize_price;
                private String resize_desc;
                private String max_persons;
                private String building_area;
                private String floor;
                private String window_state;
                private String smoke_state;
                private String wifi_state;
                private String note;
                private String hotel_name;
                private String star_level;
                private String nature;
                private String province_id;
                private String city_id;
                private String address;
                private String contact;
                private String upload_img;
                private String upload_attachment;
                private String url;
                /**
                 * Package-private, so same-package code may set it without the setter. It is
                 * separate from head_pic and not derived from it.
                 */
                String head_pic_url;

                public String getHead_pic_url() {
                    return head_pic_url;
                }

                public void setHead_pic_url(String head_pic_url) {
                    this.head_pic_url = head_pic_url;
                }

                public void setInfo_id(String info_id) {
                    this.info_id = info_id;
                }

                public void setPackage_id(String package_id) {
                    this.package_id = package_id;
                }

                public void setSell_id(String sell_id) {
                    this.sell_id = sell_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setSupplier_id(String supplier_id) {
                    this.supplier_id = supplier_id;
                }

                public void setAffiliation(String affiliation) {
                    this.affiliation = affiliation;
                }

                public void setDay_of_trip(String day_of_trip) {
                    this.day_of_trip = day_of_trip;
                }

                public void setDays_of_trip(String days_of_trip) {
                    this.days_of_trip = days_of_trip;
                }

                public void setDay_of_trip2(String day_of_trip2) {
                    this.day_of_trip2 = day_of_trip2;
                }

                public void setDays_of_trip2(String days_of_trip2) {
                    this.days_of_trip2 = days_of_trip2;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }

                public void setExtra_name(String extra_name) {
                    this.extra_name = extra_name;
                }

                public void setPlane_need_transfer(String plane_need_transfer) {
                    this.plane_need_transfer = plane_need_transfer;
                }

                public void setTaxi_set_date(String taxi_set_date) {
                    this.taxi_set_date = taxi_set_date;
                }

                public void setInsurance_unit(String insurance_unit) {
                    this.insurance_unit = insurance_unit;
                }

                public void setRound_trip_status(String round_trip_status) {
                    this.round_trip_status = round_trip_status;
                }

                public void setIs_used(String is_used) {
                    this.is_used = is_used;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setIs_delete(String is_delete) {
                    this.is_delete = is_delete;
                }

                public void setCreate_uid(String create_uid) {
                    this.create_uid = create_uid;
                }

                public void setAdmin_uid(String admin_uid) {
                    this.admin_uid = admin_uid;
                }

                public void setCtime(String ctime) {
                    this.ctime = ctime;
                }

                public void setUptime(String uptime) {
                    this.uptime = uptime;
                }

                public void setRoom_id(String room_id) {
                    this.room_id = room_id;
                }

                public void setRoom_name(String room_name) {
                    this.room_name = room_name;
                }

                public void setHead_pic(String head_pic) {
                    this.head_pic = head_pic;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public void setResize_bed(String resize_bed) {
                    this.resize_bed = resize_bed;
                }

                public void setResize_bed_width(String resize_bed_width) {
                    this.resize_bed_width = resize_bed_width;
                }

                public void setResize_bed_length(String resize_bed_length) {
                    this.resize_bed_length = resize_bed_length;
                }

                public void setResize_price(String resize_price) {
                    this.resize_price = resize_price;
                }

                public void setResize_desc(String resize_desc) {
                    this.resize_desc = resize_desc;
                }

                public void setMax_persons(String max_persons) {
                    this.max_persons = max_persons;
                }

                public void setBuilding_area(String building_area) {
                    this.building_area = building_area;
                }

                public void setFloor(String floor) {
                    this.floor = floor;
                }

                public void setWindow_state(String window_state) {
                    this.window_state = window_state;
                }

                public void setSmoke_state(String smoke_state) {
                    this.smoke_state = smoke_state;
                }

                public void setWifi_state(String wifi_state) {
                    this.wifi_state = wifi_state;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                public void setHotel_name(String hotel_name) {
                    this.hotel_name = hotel_name;
                }

                public void setStar_level(String star_level) {
                    this.star_level = star_level;
                }

                public void setNature(String nature) {
                    this.nature = nature;
                }

                public void setProvince_id(String province_id) {
                    this.province_id = province_id;
                }

                public void setCity_id(String city_id) {
                    this.city_id = city_id;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setContact(String contact) {
                    this.contact = contact;
                }

                public void setUpload_img(String upload_img) {
                    this.upload_img = upload_img;
                }

                public void setUpload_attachment(String upload_attachment) {
                    this.upload_attachment = upload_attachment;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public void setCat_id(String cat_id) {
                    this.cat_id = cat_id;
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

                public void setIs_fclub(String is_fclub) {
                    this.is_fclub = is_fclub;
                }

                public void setPub_city_id(String pub_city_id) {
                    this.pub_city_id = pub_city_id;
                }

                public void setSell_city_id(String sell_city_id) {
                    this.sell_city_id = sell_city_id;
                }

                public void setAge_min(String age_min) {
                    this.age_min = age_min;
                }

                public void setAge_max(String age_max) {
                    this.age_max = age_max;
                }

                public void setStart_city_ids(String start_city_ids) {
                    this.start_city_ids = start_city_ids;
                }

                public void setDestination_country_ids(String destination_country_ids) {
                    this.destination_country_ids = destination_country_ids;
                }

                public void setDestination_provinces_ids(String destination_provinces_ids) {
                    this.destination_provinces_ids = destination_provinces_ids;
                }

                public void setDestination_city_ids(String destination_city_ids) {
                    this.destination_city_ids = destination_city_ids;
                }

                public void setRequire_data(String require_data) {
                    this.require_data = require_data;
                }

                public void setSell_state(String sell_state) {
                    this.sell_state = sell_state;
                }

                public void setSell_min_price(String sell_min_price) {
                    this.sell_min_price = sell_min_price;
                }

                public void setMarket_min_price(String market_min_price) {
                    this.market_min_price = market_min_price;
                }

                public void setClick_num(String click_num) {
                    this.click_num = click_num;
                }

                public void setSell_num(String sell_num) {
                    this.sell_num = sell_num;
                }

                public void setStart_sell_time(String start_sell_time) {
                    this.start_sell_time = start_sell_time;
                }

                public void setEnd_sell_time(String end_sell_time) {
                    this.end_sell_time = end_sell_time;
                }

                public void setOnline_time(String online_time) {
                    this.online_time = online_time;
                }

                public void setOffline_time(String offline_time) {
                    this.offline_time = offline_time;
                }

                public void setPay_time_limits(String pay_time_limits) {
                    this.pay_time_limits = pay_time_limits;
                }

                public void setSort_rank(String sort_rank) {
                    this.sort_rank = sort_rank;
                }

                /**
                 * Assigns bed_types, which is declared near the end of the class; declaration
                 * order does not matter for this access.
                 */
                public void setBed_types(List<BedTypesEntity> bed_types) {
                    this.bed_types = bed_types;
                }

                public void setImages_url(List<String> images_url) {
                    this.images_url = images_url;
                }

                public String getInfo_id() {
                    return info_id;
                }

                public String getPackage_id() {
                    return package_id;
                }

                public String getSell_id() {
                    return sell_id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getSupplier_id() {
                    return supplier_id;
                }

                public String getAffiliation() {
                    return affiliation;
                }

                public String getDay_of_trip() {
                    return day_of_trip;
                }

                public String getDays_of_trip() {
                    return days_of_trip;
                }

                public String getDay_of_trip2() {
                    return day_of_trip2;
                }

                public String getDays_of_trip2() {
                    return days_of_trip2;
                }

                public String getType_name() {
                    return type_name;
                }

                public String getExtra_name() {
                    return extra_name;
                }

                public String getPlane_need_transfer() {
                    return plane_need_transfer;
                }

                public String getTaxi_set_date() {
                    return taxi_set_date;
                }

                public String getInsurance_unit() {
                    return insurance_unit;
                }

                public String getRound_trip_status() {
                    return round_trip_status;
                }

                public String getIs_used() {
                    return is_used;
                }

                public String getStatus() {
                    return status;
                }

                public String getIs_delete() {
                    return is_delete;
                }

                public String getCreate_uid() {
                    return create_uid;
                }

                public String getAdmin_uid() {
                    return admin_uid;
                }

                public String getCtime() {
                    return ctime;
                }

                public String getUptime() {
                    return uptime;
                }

                public String getRoom_id() {
                    return room_id;
                }

                public String getRoom_name() {
                    return room_name;
                }

                public String getHead_pic() {
                    return head_pic;
                }

                public String getImages() {
                    return images;
                }

                public String getResize_bed() {
                    return resize_bed;
                }

                public String getResize_bed_width() {
                    return resize_bed_width;
                }

                public String getResize_bed_length() {
                    return resize_bed_length;
                }

                public String getResize_price() {
                    return resize_price;
                }

                public String getResize_desc() {
                    return resize_desc;
                }

                public String getMax_persons() {
                    return max_persons;
                }

                public String getBuilding_area() {
                    return building_area;
                }

                public String getFloor() {
                    return floor;
                }

                public String getWindow_state() {
                    return window_state;
                }

                public String getSmoke_state() {
                    return smoke_state;
                }

                public String getWifi_state() {
                    return wifi_state;
                }

                public String getNote() {
                    return note;
                }

                public String getHotel_name() {
                    return hotel_name;
                }

                public String getStar_level() {
                    return star_level;
                }

                public String getNature() {
                    return nature;
                }

                public String getProvince_id() {
                    return province_id;
                }

                public String getCity_id() {
                    return city_id;
                }

                public String getAddress() {
                    return address;
                }

                public String getContact() {
                    return contact;
                }

                public String getUpload_img() {
                    return upload_img;
                }

                public String getUpload_attachment() {
                    return upload_attachment;
                }

                public String getUrl() {
                    return url;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public String getCat_id() {
                    return cat_id;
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

                public String getIs_fclub() {
                    return is_fclub;
                }

                public String getPub_city_id() {
                    return pub_city_id;
                }

                public String getSell_city_id() {
                    return sell_city_id;
                }

                public String getAge_min() {
                    return age_min;
                }

                public String getAge_max() {
                    return age_max;
                }

                public String getStart_city_ids() {
                    return start_city_ids;
                }

                public String getDestination_country_ids() {
                    return destination_country_ids;
                }

                public String getDestination_provinces_ids() {
                    return destination_provinces_ids;
                }

                public String getDestination_city_ids() {
                    return destination_city_ids;
                }

                public String getRequire_data() {
                    return require_data;
                }

                public String getSell_state() {
                    return sell_state;
                }

                public String getSell_min_price() {
                    return sell_min_price;
                }

                public String getMarket_min_price() {
                    return market_min_price;
                }

                public String getClick_num() {
                    return click_num;
                }

                public String getSell_num() {
                    return sell_num;
                }

                public String getStart_sell_time() {
                    return start_sell_time;
                }

                public String getEnd_sell_time() {
                    return end_sell_time;
                }

                public String getOnline_time() {
                    return online_time;
                }

                public String getOffline_time() {
                    return offline_time;
                }

                public String getPay_time_limits() {
                    return pay_time_limits;
                }

                public String getSort_rank() {
                    return sort_rank;
                }

                /**
                 * Returns the live list or null. Its entries are BedTypesEntity objects, not the
                 * plain String used by HotelDataEntity.bed_types.
                 */
                public List<BedTypesEntity> getBed_types() {
                    return bed_types;
                }

                public List<String> getImages_url() {
                    return images_url;
                }

                /**
                 * Declared here, after the accessors that use it; moving it up would not change
                 * behaviour.
                 */
                private List<BedTypesEntity> bed_types;
                private List<String> images_url;

                /**
                 * One bed description as four Strings. width and length carry no unit in this
                 * class and must be parsed to compare (Float.parseFloat("1.8") gives 1.8f).
                 * other_type is kept beside type with no rule about which of the two is set.
                 */
                public static class BedTypesEntity {

                    private String type;
                    private String other_type;
                    private String width;
                    private String length;

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setOther_type(String other_type) {
                        this.other_type = other_type;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public void setLength(String length) {
                        this.length = length;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getOther_type() {
                        return other_type;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public String getLength() {
                        return length;
                    }
                }
            }
        }
    }

    //飞机
    public static class PackPlaneArrEntity {

        /**
         * combo_id is a primitive int, so an unset plane entry reads 0. goods_price_max below is
         * text and needs parsing, such as new BigDecimal("1500"), before it can be compared with
         * another price.
         */
        private int combo_id;
        private String goods_price_max;

        public void setCombo_id(int combo_id) {
            this.combo_id = combo_id;
        }

        public void setGoods_price_max(String goods_price_max) {
            this.goods_price_max = goods_price_max;
        }

        public int getCombo_id() {
            return combo_id;
        }

        public String getGoods_price_max() {
            return goods_price_max;
        }

        /**
         * A static type that can be created without any PackPlaneArrEntity. It holds ids, types
         * and the price as text and stock_buy as an int.
         */
        public static class PlanesEntity {
            private String product_id;
            private String supplier_id;
            private String sell_id;
            /**
             * An int, unlike the String stock fields elsewhere in this file, so it needs no
             * parsing but reads 0 when unset.
             */
            private int stock_buy;
            private String types;
            /**
             * Text like the other prices in this file; parse before any comparison or sum.
             */
            private String goods_price;

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSell_id(String sell_id) {
                this.sell_id = sell_id;
            }

            public void setStock_buy(int stock_buy) {
                this.stock_buy = stock_buy;
            }

            public void setTypes(String types) {
                this.types = types;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSell_id() {
                return sell_id;
            }

            public int getStock_buy() {
                return stock_buy;
            }

            public String getTypes() {
                return types;
            }

            public String getGoods_price() {
                return goods_price;
            }
        }
    }
}
