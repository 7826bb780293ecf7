/*
 * Serializable bean describing a hot group-buy entry, with titles, banners, sale counts, lowest
 * prices, a ticket group and type, and two sets of start and end times, one plain and one prefixed
 * aid_. Every value, prices, counts and times included, is kept as a String behind plain getters
 * and setters. Callers must therefore parse numbers and times themselves, and must handle null for
 * any key the source omitted.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

public class HotTuan implements Serializable {

	/**
	 * end_time/start_time and aid_end_time/aid_start_time are separate fields; setting one pair
	 * never changes the other.
	 */
	private String end_time;
	private String aid_end_time;
	private String activity_type;
	private String aid_name;

	/**
	 * Sale counts are text as well, and aid_sell_num and sell_num are stored independently of each
	 * other.
	 */
	private String aid_sell_num;
	private String app_activity;
	private String ticket_group_id;

	/**
	 * Lowest prices are kept as text and are not parsed or checked here, so a non-numeric value
	 * passes through unchanged.
	 */
	private String min_goods_price;
	private String min_market_price;

	private String start_time;
	private String aid_start_time;

	/**
	 * aid_banner and banner are two separate image fields, each with its own accessors.
	 */
	private String aid_banner;
	private String sub_title;

	private String aid;
	private String title;
	private String sell_num;
	private String ticket_type;
	private String banner;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getAid_start_time() {
		return aid_start_time;
	}

	public void setAid_start_time(String aid_start_time) {
		this.aid_start_time = aid_start_time;
	}

	public String getMin_market_price() {
		return min_market_price;
	}

	public void setMin_market_price(String min_market_price) {
		this.min_market_price = min_market_price;
	}

	public String getTicket_group_id() {
		return ticket_group_id;
	}

	public void setTicket_group_id(String ticket_group_id) {
		this.ticket_group_id = ticket_group_id;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	public String getAid_name() {
		return aid_name;
	}

	public void setAid_name(String aid_name) {
		this.aid_name = aid_name;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getAid_end_time() {
		return aid_end_time;
	}

	public void setAid_end_time(String aid_end_time) {
		this.aid_end_time = aid_end_time;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAid_banner() {
		return aid_banner;
	}

	public void setAid_banner(String aid_banner) {
		this.aid_banner = aid_banner;
	}

	public String getAid_sell_num() {
		return aid_sell_num;
	}

	public void setAid_sell_num(String aid_sell_num) {
		this.aid_sell_num = aid_sell_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApp_activity() {
		return app_activity;
	}

	public void setApp_activity(String app_activity) {
		this.app_activity = app_activity;
	}

	public String getMin_goods_price() {
		return min_goods_price;
	}

	public void setMin_goods_price(String min_goods_price) {
		this.min_goods_price = min_goods_price;
	}

	public String getSell_num() {
		return sell_num;
	}

	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}

}
