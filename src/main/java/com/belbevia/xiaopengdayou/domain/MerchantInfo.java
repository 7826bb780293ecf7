/*
 * Describes one shop with String attributes, a float price, int counters, an int flag and two
 * related lists, as a Serializable holder with a fixed serialVersionUID. The banner and
 * activity_recommend lists start as empty ArrayLists, so a new instance returns empty lists rather
 * than null until a setter stores null. Both list getters return the held list itself, so a caller
 * that adds to or removes from the result changes this object.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchantInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized instances remain readable after field changes only while those
	 * changes stay compatible; changing this value makes previously stored instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String shop_id;
	private String shop_name;
	private String shop_branch_name;
	private String shop_address;
	private String shop_landmark;
	private String shop_hours;
	private String shop_park;
	private String shop_traffic;
	private String shop_rating;
	private String shop_url;
	private String shop_contact;
	/**
	 * A single String; its format is not parsed or checked in this class.
	 */
	private String shop_coordinate;
	private String shop_tags;
	private String shop_photo;
	/**
	 * Defaults to 0 when never set, which looks the same as a real zero price; a value such as
	 * 19.9 is held as the nearest float, not exactly.
	 */
	private float shop_price;
	private String shop_content;
	private String category_name;
	/**
	 * These counters are ints that default to 0 when never set, so an unset count and a real zero
	 * look the same.
	 */
	private int shop_visit_count;
	private int shop_favor_count;
	private int shop_photo_count;
	private int shop_review_count;
	/**
	 * An int flag rather than a boolean; this class gives none of its values any meaning.
	 */
	private int is_preferential;
	/**
	 * Package-private and created empty, so getBanner and getActivity_recommend return a list
	 * rather than null on a new instance.
	 */
	List<MerchantBanner> banner = new ArrayList<MerchantBanner>();
	List<MerchantActivity> activity_recommend = new ArrayList<MerchantActivity>();

	public MerchantInfo() {
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_branch_name() {
		return shop_branch_name;
	}

	public void setShop_branch_name(String shop_branch_name) {
		this.shop_branch_name = shop_branch_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_landmark() {
		return shop_landmark;
	}

	public void setShop_landmark(String shop_landmark) {
		this.shop_landmark = shop_landmark;
	}

	public String getShop_hours() {
		return shop_hours;
	}

	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
	}

	public String getShop_park() {
		return shop_park;
	}

	public void setShop_park(String shop_park) {
		this.shop_park = shop_park;
	}

	public String getShop_traffic() {
		return shop_traffic;
	}

	public void setShop_traffic(String shop_traffic) {
		this.shop_traffic = shop_traffic;
	}

	public String getShop_rating() {
		return shop_rating;
	}

	public void setShop_rating(String shop_rating) {
		this.shop_rating = shop_rating;
	}

	public String getShop_url() {
		return shop_url;
	}

	public void setShop_url(String shop_url) {
		this.shop_url = shop_url;
	}

	public String getShop_contact() {
		return shop_contact;
	}

	public void setShop_contact(String shop_contact) {
		this.shop_contact = shop_contact;
	}

	public String getShop_coordinate() {
		return shop_coordinate;
	}

	public void setShop_coordinate(String shop_coordinate) {
		this.shop_coordinate = shop_coordinate;
	}

	public String getShop_tags() {
		return shop_tags;
	}

	public void setShop_tags(String shop_tags) {
		this.shop_tags = shop_tags;
	}

	public int getShop_visit_count() {
		return shop_visit_count;
	}

	public void setShop_visit_count(int shop_visit_count) {
		this.shop_visit_count = shop_visit_count;
	}

	public int getShop_favor_count() {
		return shop_favor_count;
	}

	public void setShop_favor_count(int shop_favor_count) {
		this.shop_favor_count = shop_favor_count;
	}

	public int getShop_photo_count() {
		return shop_photo_count;
	}

	public void setShop_photo_count(int shop_photo_count) {
		this.shop_photo_count = shop_photo_count;
	}

	public int getShop_review_count() {
		return shop_review_count;
	}

	public void setShop_review_count(int shop_review_count) {
		this.shop_review_count = shop_review_count;
	}

	public int getIs_preferential() {
		return is_preferential;
	}

	public void setIs_preferential(int is_preferential) {
		this.is_preferential = is_preferential;
	}

	public String getShop_photo() {
		return shop_photo;
	}

	public void setShop_photo(String shop_photo) {
		this.shop_photo = shop_photo;
	}

	public float getShop_price() {
		return shop_price;
	}

	public void setShop_price(float shop_price) {
		this.shop_price = shop_price;
	}

	public String getShop_content() {
		return shop_content;
	}

	public void setShop_content(String shop_content) {
		this.shop_content = shop_content;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	/**
	 * Returns the held list, not a copy; changes made through the result show up in this object.
	 */
	public List<MerchantBanner> getBanner() {
		return banner;
	}

	/**
	 * Replaces the list reference; passing null discards the empty default, and getBanner then
	 * returns null.
	 */
	public void setBanner(List<MerchantBanner> banner) {
		this.banner = banner;
	}

	public List<MerchantActivity> getActivity_recommend() {
		return activity_recommend;
	}

	public void setActivity_recommend(List<MerchantActivity> activity_recommend) {
		this.activity_recommend = activity_recommend;
	}
}
