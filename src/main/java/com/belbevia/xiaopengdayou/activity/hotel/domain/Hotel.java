/*
 * Serializable bean for one room or package offer under a ticket, holding its ticket id, channel,
 * room type name, prices, bed, floor, area, smoking and network details, and images. Prices stay
 * Strings; HotelInfo.getMaxPrice reads goods_price through StringUtil.safeParseMoneyFloat to find
 * the highest price across all tickets. The accessors are plain and unchecked, so any field may be
 * null.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Hotel implements Serializable {

    private String ticket_id;
    private String info_desc;
    private String chanel_type;

    private String image;
    private String hotel_type_name;
    /**
     * goods_price is the value that HotelInfo.getMaxPrice compares; market_price is not read
     * there.
     */
    private String goods_price;
    private String smoke_type;

    private String floor_number;
    private String build_area;
    private String add_bed;
    private String bed_info;

    private String network_desc;
    private String bed_type;
    private String market_price;

    /**
     * The only list field. The getter returns the stored list itself, so changes made through it
     * show up in this object.
     */
    private ArrayList<String> house_type_image;

    public ArrayList<String> getHouse_type_image() {
        return house_type_image;
    }

    public void setHouse_type_image(ArrayList<String> house_type_image) {
        this.house_type_image = house_type_image;
    }

    public String getChanel_type() {
        return chanel_type;
    }

    public void setChanel_type(String chanel_type) {
        this.chanel_type = chanel_type;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }

    public String getBed_type() {
        return bed_type;
    }

    public void setBed_type(String bed_type) {
        this.bed_type = bed_type;
    }

    public String getAdd_bed() {
        return add_bed;
    }

    public void setAdd_bed(String add_bed) {
        this.add_bed = add_bed;
    }

    public String getBed_info() {
        return bed_info;
    }

    public void setBed_info(String bed_info) {
        this.bed_info = bed_info;
    }

    public String getHotel_type_name() {
        return hotel_type_name;
    }

    public void setHotel_type_name(String hotel_type_name) {
        this.hotel_type_name = hotel_type_name;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSmoke_type() {
        return smoke_type;
    }

    public void setSmoke_type(String smoke_type) {
        this.smoke_type = smoke_type;
    }

    public String getNetwork_desc() {
        return network_desc;
    }

    public void setNetwork_desc(String network_desc) {
        this.network_desc = network_desc;
    }

    public String getFloor_number() {
        return floor_number;
    }

    public void setFloor_number(String floor_number) {
        this.floor_number = floor_number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }
}
