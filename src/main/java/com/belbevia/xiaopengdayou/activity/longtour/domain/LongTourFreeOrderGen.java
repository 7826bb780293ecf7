/*
 * Carries a generated order's summary as plain strings: serial, total money, name, play time,
 * adult and child counts, contact fields, remaining pay time, status and product id.
 * configWithOrderInfoData fills every field at once from a FreeTourOrderInfoData.OrderEntity,
 * while the setters fill them one at a time. Instances are serializable, so the summary can be
 * handed on as a single object.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.io.Serializable;

public class LongTourFreeOrderGen implements Serializable {
	/**
	 * The remaining pay time is kept as text exactly as received; nothing here parses it into a
	 * number or a duration.
	 */
	private String pay_time_remain;
	public String getPay_time_remain() {
		return pay_time_remain;
	}

	public void setPay_time_remain(String pay_time_remain) {
		this.pay_time_remain = pay_time_remain;
	}

	private String order_sn;
	private String sum_money;
	private String order_name;
	private String play_time;
	/**
	 * Adult and child counts are stored as strings, so callers must parse them before doing any
	 * arithmetic with them.
	 */
	private String adult_num;
	private String child_num;
	private String weixin;
	private String email;
	private String receiver;
	private String mobile;
	private String order_status;
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setSum_money(String sum_money) {
		this.sum_money = sum_money;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}

	public void setAdult_num(String adult_num) {
		this.adult_num = adult_num;
	}

	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getSum_money() {
		return sum_money;
	}

	public String getOrder_name() {
		return order_name;
	}

	public String getPlay_time() {
		return play_time;
	}

	public String getAdult_num() {
		return adult_num;
	}

	public String getChild_num() {
		return child_num;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getEmail() {
		return email;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	private String product_id;
	/**
	 * Overwrites all thirteen fields from the order, including any set earlier through the
	 * setters; a null order throws a NullPointerException at the first getter call.
	 */
	public void configWithOrderInfoData(FreeTourOrderInfoData.OrderEntity order) {
		order_sn=order.getOrder_sn();
		sum_money=order.getSum_money();
		order_name=order.getOrder_name();
		play_time=order.getPlay_time();
		adult_num=order.getAdult_num();
		child_num=order.getChild_num();
		weixin=order.getWeixin();
		email=order.getEmail();
		receiver=order.getReceiver();
		mobile=order.getMobile();
		pay_time_remain=order.getPay_time_remain();
		order_status=order.getOrder_status();
		// The product id is taken from the order's aid value, not from a getter named after
		// product_id.
		product_id=order.getAid();
	}

}
