/*
 * Describes one line item of an order: identifiers, stay dates, quantities, prices, room
 * preferences and play time as Strings, plus a list of ExtendFieldConfirmOrder entries for extra
 * per-order details. Each accessor stores or returns its value unchanged, and nothing is computed
 * or validated. Two fields lack the private modifier and so can also be set directly from this
 * package.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Fields begin null. A caller must not assume any of them was filled, since no constructor or
 * setter enforces it.
 */
public class PackgeInfo implements Serializable{
	private String rec_id;
	private String order_sn;
	private String uid;
	private String aid;
	private String shop_user_id;
	private String goods_id;
	private String houses_type;
	private String goods_group_id;
	/**
	 * Check-in and leave dates are independent strings, and nothing here ensures the leave date
	 * comes after the occupancy date.
	 */
	private String occupancy_date;
	private String leave_date;
	/**
	 * Quantity and per-item price are kept apart from their totals, and no code here derives one
	 * from the other: a goods_number of "3" at a goods_price of "200" does not make
	 * goods_total_price "600" unless the caller sets it so.
	 */
	private String goods_number;
	private String goods_number_total;
	private String goods_price;
	private String activity_type;
	private String activity_title;
	private String market_price;
	private String goods_total_price;
	private String breakfast_type_name;
	private String bed_require;
	/**
	 * Preference values such as bed, smoke and breakfast are free text passed straight through.
	 */
	private String smoke_require;
	private String shop_warehouse_id;
	private String goods_type;
	private String play_time;
	private String ctime;
	private String count;
	/**
	 * Package-visible, unlike the private fields above, so classes in this package can write
	 * row_index without calling its setter.
	 */
	String row_index ;
	/**
	 * The list is kept by reference, so entries added through getExt_info() change this object's
	 * list too.
	 */
	private List<ExtendFieldConfirmOrder> ext_info;//儿童+住客信息
    /**
     * Also package-visible. It holds a text flag, not a boolean, so callers must compare its
     * string value.
     */
    String display_return; //是否显示再订一份
	public String getDisplay_return() {
		return display_return;
	}

	public void setDisplay_return(String display_return) {
		this.display_return = display_return;
	}

	public String getActivity_title() {
		return activity_title;
	}
	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}
	public String getActivity_type() {
		return activity_type;
	}
	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getBed_require() {
		return bed_require;
	}
	public void setBed_require(String bed_require) {
		this.bed_require = bed_require;
	}
	public String getBreakfast_type_name() {
		return breakfast_type_name;
	}
	public void setBreakfast_type_name(String breakfast_type_name) {
		this.breakfast_type_name = breakfast_type_name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getGoods_group_id() {
		return goods_group_id;
	}
	public void setGoods_group_id(String goods_group_id) {
		this.goods_group_id = goods_group_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	public String getGoods_number_total() {
		return goods_number_total;
	}
	public void setGoods_number_total(String goods_number_total) {
		this.goods_number_total = goods_number_total;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_total_price() {
		return goods_total_price;
	}
	public void setGoods_total_price(String goods_total_price) {
		this.goods_total_price = goods_total_price;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getHouses_type() {
		return houses_type;
	}
	public void setHouses_type(String houses_type) {
		this.houses_type = houses_type;
	}
	public String getLeave_date() {
		return leave_date;
	}
	public void setLeave_date(String leave_date) {
		this.leave_date = leave_date;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getOccupancy_date() {
		return occupancy_date;
	}
	public void setOccupancy_date(String occupancy_date) {
		this.occupancy_date = occupancy_date;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getPlay_time() {
		return play_time;
	}
	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}
	public String getRec_id() {
		return rec_id;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	/**
	 * Returns the text index as stored, with no parsing to a number.
	 */
	public String getRow_index() {
		return row_index;
	}
	public void setRow_index(String row_index) {
		this.row_index = row_index;
	}
	public String getShop_user_id() {
		return shop_user_id;
	}
	public void setShop_user_id(String shop_user_id) {
		this.shop_user_id = shop_user_id;
	}
	public String getShop_warehouse_id() {
		return shop_warehouse_id;
	}
	public void setShop_warehouse_id(String shop_warehouse_id) {
		this.shop_warehouse_id = shop_warehouse_id;
	}
	public String getSmoke_require() {
		return smoke_require;
	}
	public void setSmoke_require(String smoke_require) {
		this.smoke_require = smoke_require;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * Returns the stored list directly, or null if setExt_info was never called.
	 */
	public List<ExtendFieldConfirmOrder> getExt_info() {
		return ext_info;
	}
	/**
	 * Keeps the caller's list object rather than a copy.
	 */
	public void setExt_info(List<ExtendFieldConfirmOrder> ext_info) {
		this.ext_info = ext_info;
	}
	
	
	
}
