/*
 * Carries one activity listing as a serializable bean. Nearly every value, including prices,
 * counts, coordinates, times and flags, is held as a String that its get/set pair passes through
 * unchanged, so any numeric or yes/no meaning is left to the caller to parse. Nested data sits in
 * a Content object, in two lists of strings and in a list of CityArea entries. The one derived
 * view is getCalendarList, which splits the comma-separated calendar_list text into a fresh list
 * on each call, so calendar_list must have been set to a non-null value before that call.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No constructor sets defaults, so every reference field is null and is_official is false until a
 * setter runs; nothing here checks that required values were ever supplied.
 */
public class Info implements Serializable{
	private String activity_type;
	private String category_id;
	private String shop_id;
	private String business_id;
	private String city_id;
	private String area_id;
	private String aid;
	private String title;
	/**
	 * Counters such as click_num, and later people_num, apply_num and sell_num, are text, so
	 * comparing or sorting them directly compares characters: "9" sorts after "10" unless the
	 * caller parses them first.
	 */
	private String click_num;
	private String shop_type;
	private String share_url;
	private String min_goods_price;
	private String price;
	/**
	 * latitude and longitude are two separate strings with no range or format check, so a caller
	 * building a map position must parse both and handle either being null or malformed.
	 */
	private String latitude;
	private String longitude;
	private String start_time;
	private String end_time;
	private String sub_title;
	private String apply_start_time;
	private String apply_end_time;
	private String ctime;
	private String is_end_app;
	private String ticket;
	/**
	 * The nested Content is stored and returned as the same object, so changes made through
	 * getContent() show up in this Info as well.
	 */
	private Content content;
	private String min_market_price;
	private String age_max;
	private String age_min;
	private String people_num;
	private String question_num;	
	private String app_activity;
	private String admin_uid;
	private String status;
	private String recommend;
	private String app_max_sub_money;
	private String listorder;
	private String use_score;
	private String apply_num;
	private String grade_level;
	/**
	 * banner, basic_info and city_area are kept by reference: the setter keeps the caller's list
	 * and the getter hands that same list back, so edits on either side are shared.
	 */
	private List<String> banner;
	private List<String> basic_info;
	private String address;
	private List<CityArea> city_area;
	private String activity_url;	
	private String is_like;
	private String is_apply;
	private String manager_mobile;
	private String manager;
	private String buy_aid;
	private String is_sell;
	private String category_type;
	private String is_sell_apply_show;
	private String faq;
	/**
	 * Raw comma-separated text; only getCalendarList turns it into separate entries, and the
	 * setter stores it without checking the format.
	 */
	private String calendar_list;
	private String sell_num;
	/**
	 * The only primitive field, so it defaults to false rather than null when never set.
	 */
	private boolean is_official;
	
	public String getCalendar_list() {
		return calendar_list;
	}

	/**
	 * Builds a new ArrayList from calendar_list on every call. For example, "a,b,c" gives
	 * ["a","b","c"], and editing that result never touches calendar_list.
	 */
	public ArrayList<String> getCalendarList() {
		ArrayList<String> dateList = new ArrayList<String>();
		// String.split drops trailing empty pieces but keeps interior ones: "a,b," gives
		// ["a","b"], "a,,b" gives ["a","","b"], and an empty string gives a single empty entry,
		// not an empty list.
		String[] calString = calendar_list.split(",");
		// Tokens are copied in split order with no trimming or de-duplication, so " a" keeps its
		// leading space and a repeated date appears twice.
		for(String date : calString){
			dateList.add(date);
		}
		return dateList;
	} 
	
	
	

	/**
	 * Named is_official() rather than following the getX pattern of the other accessors, so code
	 * that finds properties by getter name will not match it with its setter.
	 */
	public boolean is_official() {
		return is_official;
	}

	public void setIs_official(boolean is_official) {
		this.is_official = is_official;
	}

	/**
	 * Changing this value also changes what the next getCalendarList call returns, because the
	 * list is rebuilt each time rather than cached.
	 */
	public void setCalendar_list(String calendar_list) {
		this.calendar_list = calendar_list;
	}

	public String getFaq() {
		return faq;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public String getIs_sell_apply_show() {
		return is_sell_apply_show;
	}

	public void setIs_sell_apply_show(String is_sell_apply_show) {
		this.is_sell_apply_show = is_sell_apply_show;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getManager_mobile() {
		return manager_mobile;
	}

	public void setManager_mobile(String manager_mobile) {
		this.manager_mobile = manager_mobile;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getIs_sell() {
		return is_sell;
	}

	public void setIs_sell(String is_sell) {
		this.is_sell = is_sell;
	}

	public String getCategory_type() {
		return category_type;
	}

	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}

	public String getBuy_aid() {
		return buy_aid;
	}

	public void setBuy_aid(String buy_aid) {
		this.buy_aid = buy_aid;
	}

	/**
	 * Returns the stored list itself, which may be null if setBasic_info was never called.
	 */
	public List<String> getBasic_info() {
		return basic_info;
	}

	public void setBasic_info(List<String> basic_info) {
		this.basic_info = basic_info;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public void setActivity_url(String activity_url) {
		this.activity_url = activity_url;
	}

	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getMin_goods_price() {
		return min_goods_price;
	}
	public void setMin_goods_price(String min_goods_price) {
		this.min_goods_price = min_goods_price;
	}
	public String getShop_type() {
		return shop_type;
	}
	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getActivity_type() {
		return activity_type;
	}
	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getClick_num() {
		return click_num;
	}
	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getApply_start_time() {
		return apply_start_time;
	}
	public void setApply_start_time(String apply_start_time) {
		this.apply_start_time = apply_start_time;
	}
	public String getApply_end_time() {
		return apply_end_time;
	}
	public void setApply_end_time(String apply_end_time) {
		this.apply_end_time = apply_end_time;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public String getMin_market_price() {
		return min_market_price;
	}

	public void setMin_market_price(String min_market_price) {
		this.min_market_price = min_market_price;
	}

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

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getPeople_num() {
		return people_num;
	}

	public void setPeople_num(String people_num) {
		this.people_num = people_num;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(String question_num) {
		this.question_num = question_num;
	}

	public String getApp_activity() {
		return app_activity;
	}

	public void setApp_activity(String app_activity) {
		this.app_activity = app_activity;
	}

	public String getAdmin_uid() {
		return admin_uid;
	}

	public void setAdmin_uid(String admin_uid) {
		this.admin_uid = admin_uid;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApp_max_sub_money() {
		return app_max_sub_money;
	}

	public void setApp_max_sub_money(String app_max_sub_money) {
		this.app_max_sub_money = app_max_sub_money;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getListorder() {
		return listorder;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getUse_score() {
		return use_score;
	}

	public void setUse_score(String use_score) {
		this.use_score = use_score;
	}

	public String getApply_num() {
		return apply_num;
	}

	public void setApply_num(String apply_num) {
		this.apply_num = apply_num;
	}

	public String getGrade_level() {
		return grade_level;
	}

	public void setGrade_level(String grade_level) {
		this.grade_level = grade_level;
	}

	public List<String> getBanner() {
		return banner;
	}

	/**
	 * Keeps the given list without copying it, so the caller can still change the contents later.
	 */
	public void setBanner(List<String> banner) {
		this.banner = banner;
	}

	public String getIs_end_app() {
		return is_end_app;
	}

	public void setIs_end_app(String is_end_app) {
		this.is_end_app = is_end_app;
	}

	/**
	 * Returns the stored CityArea list directly. The caller must handle null and should not change
	 * it unless shared edits are intended.
	 */
	public List<CityArea> getCity_area() {
		return city_area;
	}

	public void setCity_area(List<CityArea> city_area) {
		this.city_area = city_area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Text count, like the other counters, with no conversion.
	 */
	public String getSell_num() {
		return sell_num;
	}

	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}

}
