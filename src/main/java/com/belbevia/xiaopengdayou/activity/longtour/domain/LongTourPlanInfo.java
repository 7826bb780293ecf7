/*
 * Holds a long-tour booking plan in progress: traveller counts, fee lines, titles, start date and
 * travel type, price group and line ticket, contact requirements, age limits, a request parameter
 * map, the plan total and the single-room price. Besides getters and setters, it builds two
 * display strings, the start date with its weekday and the traveller summary, and it normalises
 * the single-room price when that price is set.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LongTourPlanInfo implements Serializable {

	public float getSingleRoomPrice() {
		return singleRoomPrice;
	}

	public void setSingleRoomPrice(float singleRoomPrice) {
		// The price is passed through StringUtil.formatMoney and parsed back with
		// StringUtil.safeParseFloat, so the stored value is whatever the formatted text reads as,
		// not the raw float passed in.
		this.singleRoomPrice = StringUtil.safeParseFloat(StringUtil.formatMoney(singleRoomPrice));
	}

	 float singleRoomPrice;
	 private FreeTourData.LineTicketEntity lineTicketEntity;
	public FreeTourData.LineTicketEntity getLineTicketEntity() {
		return lineTicketEntity;
	}

	public void setLineTicketEntity(FreeTourData.LineTicketEntity lineTicketEntity) {
		this.lineTicketEntity = lineTicketEntity;
	}

	 /**
	  * Raw JSON text kept as a plain string; nothing in this class parses it.
	  */
	 private String resultJson;
	public String getResultJson() {
		return resultJson;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}
	/**
	 * This flag is separate from needWeixin below; each has its own accessors and setting one
	 * never changes the other.
	 */
	boolean isMustWeixin=false;
	public boolean isMustWeixin() {
		return isMustWeixin;
	}

	public void setMustWeixin(boolean mustWeixin) {
		isMustWeixin = mustWeixin;
	}

	public String getSupport_passport_info() {
		return support_passport_info;
	}

	public void setSupport_passport_info(String support_passport_info) {
		this.support_passport_info = support_passport_info;
	}

	 String support_passport_info;

	/**
	 * Starts as an empty map so callers can put entries at once; setLongTourPlanPar replaces the
	 * map reference rather than merging into it.
	 */
	private HashMap<String, String> longTourPlanPar = new HashMap<String, String>();

	public HashMap<String, String> getLongTourPlanPar() {
		return longTourPlanPar;
	}

	public void setLongTourPlanPar(HashMap<String, String> longTourPlanPar) {
		this.longTourPlanPar = longTourPlanPar;
	}

	boolean needEmail = false;
	boolean needWeixin = false;
	private float longTourPlanMoney;

	public boolean isNeedEmail() {
		return needEmail;
	}

	public void setNeedEmail(boolean needEmail) {
		this.needEmail = needEmail;
	}

	public boolean isNeedWeixin() {
		return needWeixin;
	}

	public void setNeedWeixin(boolean needWeixin) {
		this.needWeixin = needWeixin;
	}

	public float getLongTourPlanMoney() {
		return longTourPlanMoney;
	}

	public void setLongTourPlanMoney(float longTourPlanMoney) {
		this.longTourPlanMoney = longTourPlanMoney;
	}

	int adult_num;
	int child_num;
	/**
	 * Starts as an empty list; setFeeLists swaps in the caller's own list object.
	 */
	List<LongTourFeeSingle> feeLists = new ArrayList<LongTourFeeSingle>();
	String sub_title;
	String title;
	String travel_start_date;
	String travel_type;

	public int getAdult_num() {
		return adult_num;
	}

	public void setAdult_num(int adult_num) {
		this.adult_num = adult_num;
	}

	public int getChild_num() {
		return child_num;
	}

	public void setChild_num(int child_num) {
		this.child_num = child_num;
	}

	public List<LongTourFeeSingle> getFeeLists() {
		return feeLists;
	}

	public void setFeeLists(List<LongTourFeeSingle> feeLists) {
		this.feeLists = feeLists;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTravel_start_date() {
		return travel_start_date;
	}

	public void setTravel_start_date(String travel_start_date) {
		this.travel_start_date = travel_start_date;
	}

	public String getTravel_type() {
		return travel_type;
	}

	public void setTravel_type(String travel_type) {
		this.travel_type = travel_type;
	}

	/**
	 * @return 如 2016-01-22(周五)
	 */
	public String buildTravel_start_date() {
		// StringUtil.getWeek receives the raw date string, and its result is wrapped in ASCII
		// parentheses after the date.
		String week = StringUtil.getWeek(travel_start_date);
		String re = travel_start_date + "(" + week + ")";
		return re;
	}

	/**
	 * @return 成人×2,儿童×1
	 */
	public String buildChufaren() {
		// With adult_num 2 and child_num 0 the result is "成人×2". The child part is added only when
		// child_num is above zero, so a negative child count is also left out.
		String re = "成人×" + adult_num;
		if (child_num > 0) {
			re = re + ",儿童×" + child_num;
		}
		return re;
	}
	private String product_id;

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_id() {
		return product_id;
	}
	private FreeTourData.DatePriceStockEntity.PriceGroupEntity price_group;

	public void setPrice_group(FreeTourData.DatePriceStockEntity.PriceGroupEntity price_group) {
		this.price_group = price_group;
	}

	public FreeTourData.DatePriceStockEntity.PriceGroupEntity getPrice_group() {
		return price_group;
	}
	/**
	 * The age limits are kept as strings and are not parsed or compared here.
	 */
	String age_max;
	String age_min;

	public String getAge_max() {
		return age_max;
	}

	public void setAge_max(String age_max) {
		this.age_max = age_max;
	}

	public String getAge_min() {
		return age_min;
	}

	public void setAge_min(String age_min) {
		this.age_min = age_min;
	}

}
