/*
 * Stores one delivery address as plain text fields behind getters and setters. Nothing here checks
 * a phone number or ties province to city, so setting a new province leaves the old city until
 * that is set too.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * A delivery address of the user: receiver, phone, province and city (ids and names), street
 * address, and is_default "1" for the default one. Passed between screens in intents.
 */
public class Address implements Serializable {
    /**
     * Every field, this id included, is a String and stays null until set. As the class is
     * Serializable, a field added later must itself be Serializable or marked transient, or
     * writing the address into an intent fails.
     */
    private String address_id;
    private String receiver;
    private String mobile;
    private String province;
    private String province_name;
    private String city;
    private String city_name;
    private String address;
    /**
     * Compared as text: only "1" marks the default, so null or any other value means not the
     * default.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
