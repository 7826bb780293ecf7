/*
 * Package data for one hotel offer that HotelSubmitInfo prices and validates against.
 * setDate_price parses the "date:price:stock" text into two maps: datePriceMap, which isHotelDate
 * uses to test whether a date is offered, and datePriceStocks, which the order side reads for
 * prices and stock. The bed type list drives the bed choice (canChooseBedType, createBedType,
 * queryBedType), while bed_date_list records which beds each date offers. buildRoomCountString and
 * clean convert between room counts and the "n间" option labels.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import com.belbevia.xiaopengdayou.domain.HotelScenery;
import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店票协议
 */
public class HotelTicketInfo implements Serializable {
    /**
     * Stays null until set; HotelSubmitInfo.updateBedTypeListDates replaces it.
     */
    ArrayList<BedTypeDates> bed_date_list;

    public ArrayList<BedTypeDates> getBed_date_list() {
        return bed_date_list;
    }

    public void setBed_date_list(ArrayList<BedTypeDates> bed_date_list) {
        this.bed_date_list = bed_date_list;
    }

    public String getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(String is_cert) {
        this.is_cert = is_cert;
    }

    private String is_cert;//0没;1有

    public String getScenery_time() {
        return scenery_time;
    }

    public void setScenery_time(String scenery_time) {
        this.scenery_time = scenery_time;
        // Each call clears sceneryTimes and refills it from the comma-separated parts;
        // getSceneryTimes hands out that same list.
        String[] result = this.scenery_time.split(",");
        sceneryTimes.clear();
        for (int i = 0; i < result.length; i++) {
            sceneryTimes.add(result[i]);
        }
    }

    public ArrayList<String> getSceneryTimes() {
        return sceneryTimes;
    }

    private ArrayList<String> sceneryTimes = new ArrayList<String>();

    String scenery_time;//逗号分隔的时间列表

    /***
     * 关联景点，与打包
     */

    private ArrayList<HotelScenery> hotel_scenery;

    public ArrayList<HotelScenery> getHotel_scenery() {
        return hotel_scenery;
    }

    public void setHotel_scenery(ArrayList<HotelScenery> hotel_scenery) {
        this.hotel_scenery = hotel_scenery;
    }

    String channel_type_package;

    public String getChannel_type_package() {
        return channel_type_package;
    }

    public void setChannel_type_package(String channel_type_package) {
        this.channel_type_package = channel_type_package;
    }

    String people_num;

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    List<TicketRule> extend_field;

    public List<TicketRule> getExtend_field() {
        return extend_field;
    }

    public void setExtend_field(List<TicketRule> extend_field) {
        this.extend_field = extend_field;
    }


    /**
     * Starts empty, so canChooseBedType is false and createBedType returns an empty list until it
     * is set.
     */
    ArrayList<BedType> bed_type_list = new ArrayList<BedType>();// 床型

    public Map<String, DatePriceStock> getDatePriceStocks() {
        return datePriceStocks;
    }

    /**
     * Replacing this map does not touch datePriceMap, so isHotelDate and the order's price lookups
     * can then disagree.
     */
    public void setDatePriceStocks(Map<String, DatePriceStock> datePriceStocks) {
        this.datePriceStocks = datePriceStocks;
    }

    /***
     * 日期到价格库存的映射
     */
    private Map<String, DatePriceStock> datePriceStocks = new HashMap<String, DatePriceStock>();

    public ArrayList<BedType> getBed_type_list() {
        return bed_type_list;
    }

    public void setBed_type_list(ArrayList<BedType> bed_type_list) {
        this.bed_type_list = bed_type_list;
    }

    String title;// 酒店标题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String aid;//  套餐门票id

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    String sell_limit_time;

    public String getSell_limit_time() {
        return sell_limit_time;
    }

    public void setSell_limit_time(String sell_limit_time) {
        this.sell_limit_time = sell_limit_time;
    }

    String shop_address; // 具体地址

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    String package_id;// 打包门票id

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    String package_name;// 套餐名称

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    String package_brief;// 套餐描述

    public String getPackage_brief() {
        return package_brief;
    }

    public void setPackage_brief(String package_brief) {
        this.package_brief = package_brief;
    }

    String package_desc;// 套餐信息

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    String package_have;// 套餐

    public String getPackage_have() {
        return package_have;
    }

    public void setPackage_have(String package_have) {
        this.package_have = package_have;
    }

    int package_night_num;// 入住晚数

    public int getPackage_night_num() {
        return package_night_num;
    }

    public void setPackage_night_num(int package_night_num) {
        this.package_night_num = package_night_num;
    }

    String ticket_id;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    String hotel_type_name;

    public String getHotel_type_name() {
        return hotel_type_name;
    }

    public void setHotel_type_name(String hotel_type_name) {
        this.hotel_type_name = hotel_type_name;
    }

    String image;// 房型图片

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    String goods_price;// 房型价格

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    String mintime;

    public String getMintime() {
        return mintime;
    }

    public void setMintime(String mintime) {
        this.mintime = mintime;
    }

    String maxtime;

    public String getMaxtime() {
        return maxtime;
    }

    public void setMaxtime(String maxtime) {
        this.maxtime = maxtime;
    }


    String date_price;

    public String getDate_price() {
        return date_price;
    }

    public void setDate_price(String date_price) {
        this.date_price = date_price;
        // Blank text leaves both maps unchanged; entries are added to what is already there, and a
        // repeated date overwrites its earlier value.
        if (StringUtil.isnotblank(date_price)) {
            String[] temp = date_price.split(",");
            for (String s : temp) {
                // The limit of 2 splits only at the first colon; an entry of the date followed by
                // ":120:5" stores "120:5" in datePriceMap.
                String[] dp = s.split(":", 2);
                datePriceMap.put(dp[0], dp[1]);
                DatePriceStock datePriceStock = new DatePriceStock();
                datePriceStock.setDate(dp[0]);
                // The remainder splits again: "120:5" gives price "120" and stock "5".
                String[] dp1 = dp[1].split(":");
                datePriceStock.setPrice(dp1[0]);
                datePriceStock.setStock(dp1[1]);
                datePriceStocks.put(datePriceStock.getDate(), datePriceStock);
            }
        }

    }

    String summary;// 套餐优惠信息

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    int limit_min;// 最少入住数量

    public int getLimit_min() {
        return limit_min;
    }

    public void setLimit_min(int limit_min) {
        this.limit_min = limit_min;
    }

    int limit_max;// 最多入住数量

    public int getLimit_max() {
        return limit_max;
    }

    public void setLimit_max(int limit_max) {
        this.limit_max = limit_max;
    }

    /**
     * 日期 -> "价格:库存"
     */
    LinkedHashMap<String, String> datePriceMap = new LinkedHashMap<String, String>();

    public LinkedHashMap<String, String> getDatePriceMap() {
        return datePriceMap;
    }

    /**
     * 是否有多种类型，是否可以选择，如果为1，不可选，
     * 床数
     */
    public boolean canChooseBedType() {
        // With exactly one bed type there is nothing to choose, which matches HotelSubmitInfo.init
        // preselecting that bed.
        return bed_type_list.size() > 1;
    }

    /**
     * 构建床型
     */
    public ArrayList<String> createBedType() {
        ArrayList<String> bedtype = new ArrayList<String>();
        // Options come out in list order as bed_require strings, the same values HotelSubmitInfo
        // keeps in bedreqinfo.
        for (BedType b : bed_type_list) {
            bedtype.add(b.getBed_require());
        }
        return bedtype;
    }

    /**
     * 根据床型要求查出床型类型，即getBed_require到getType的反查
     *
     * @param result 床型要求
     * @return 床型类型，找不到时为空串
     */
    public String queryBedType(String result) {
        // Returns the type of the first bed whose bed_require matches exactly, or "" when none
        // matches.
        for (BedType b : bed_type_list) {
            if (result.equals(b.getBed_require())) {
                return b.getType();
            }
        }
        return "";
    }

    public String[] buildRoomCountString() {
        String[] ss;
        // With limit_min 1 and limit_max 3 this yields "1间", "2间", "3间"; a maximum below the
        // minimum, or not above 0, falls back to a single "1".
        if (!(limit_max < limit_min || limit_max <= 0)) {
            ss = new String[limit_max - limit_min + 1];
            for (int i = 0; i < ss.length; i++) {
                ss[i] = (limit_min + i) + STRING;
            }
        } else {
            // The fallback has no suffix, and clean still parses it because nothing needs
            // removing.
            ss = new String[]{"1"};
        }
        return ss;
    }

    /**
     * 房间数量的后缀
     */
    static String STRING = "间";

    /**
     * 去除"x间"中的后缀，得到房间数量
     *
     * @param string
     * @return
     */
    public static int clean(String string) {
        // Strips every "间" and parses the rest, so "2间" gives 2; any other non-numeric text throws
        // NumberFormatException.
        return (Integer.parseInt(string.replace(STRING, "")));
    }

    /**
     * 判断这个日期有没有房
     */
    public boolean isHotelDate(String in) {
        // Looks only at the dates parsed by setDate_price, not at the datePriceStocks map.
        return datePriceMap.containsKey(in);
    }
}
