/*
 * Holds one refund record's identifiers, amount, quantity, times, status text and reasons as
 * String fields with plain get/set pairs and no derived logic. Every field starts null until set,
 * and values such as money, goods_num and package_night_num stay as text for the caller to parse.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

/**售后退款订单列表实例
 *
 */
public class OrderReturn implements Serializable{
	/**
	 * None of these fields is private, so other classes in this package can read or assign them
	 * directly and skip the setters entirely.
	 */
	String return_id;
	String rec_id;
	String order_sn;
	String admin_desc;
	String money; //实际金额
	/**
	 * The quantity is text, so the code here keeps no relationship between goods_num and money;
	 * each is set on its own.
	 */
	String goods_num;
	String apply_time;
	String shape_type;
	String status_name;
	String hotel_ticket_name;
	String return_time;
	/**
	 * The request, approval and hotel-specific times are separate strings with no ordering check
	 * between them.
	 */
	String return_pass_time ;
	String return_codes ;
	String order_returns_intro ;
	String reason ;
	String return_house_time;
	String package_night_num; //酒店退款套餐相关
	public String getPackage_night_num() {
		return package_night_num;
	}

	public void setPackage_night_num(String package_night_num) {
		this.package_night_num = package_night_num;
	}

	public String getAdmin_desc() {
		return admin_desc;
	}

	public void setAdmin_desc(String admin_desc) {
		this.admin_desc = admin_desc;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getOrder_returns_intro() {
		return order_returns_intro;
	}

	public void setOrder_returns_intro(String order_returns_intro) {
		this.order_returns_intro = order_returns_intro;
	}

	public String getReturn_pass_time() {
		return return_pass_time;
	}

	public void setReturn_pass_time(String return_pass_time) {
		this.return_pass_time = return_pass_time;
	}

	public String getReturn_time() {
		return return_time;
	}

	public void setReturn_time(String return_time) {
		this.return_time = return_time;
	}

	public String getReturn_codes() {
		return return_codes;
	}

	public void setReturn_codes(String return_codes) {
		this.return_codes = return_codes;
	}

	public String getReturn_id() {
		return return_id;
	}

	public void setReturn_id(String return_id) {
		this.return_id = return_id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Stores the amount unchanged. An unparsable or empty value is only noticed wherever the
	 * caller later converts it to a number.
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getShape_type() {
		return shape_type;
	}

	public void setShape_type(String shape_type) {
		this.shape_type = shape_type;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getHotel_ticket_name() {
		return hotel_ticket_name;
	}

	public void setHotel_ticket_name(String hotel_ticket_name) {
		this.hotel_ticket_name = hotel_ticket_name;
	}

	public String getReturn_house_time() {
		return return_house_time;
	}

	/**
	 * Like every other accessor here, this returns null if the value was never supplied.
	 */
	public void setReturn_house_time(String return_house_time) {
		this.return_house_time = return_house_time;
	}

}
