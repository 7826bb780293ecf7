/*
 * Holds the detail record of one travel product, as a flat holder of string values with get/set
 * pairs, plus static nested types for the product's hotels, traffic legs, per-date prices and
 * stock, day schedule, purchase and fee notes, contract info and trip descriptions. Data enters
 * only through setters and leaves through getters unchanged: nothing is parsed, validated, trimmed
 * or copied on the way. The only logic reads sell_status and start_sell_time. canNotSell gives a
 * yes/no answer, and queryNotSellInfo turns the same status into a label to display. Both should
 * be called after those two fields are set.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are private and paired with getters and setters, except line_ticket, which has package
 * access. Numbers such as prices, counts, ages, ids and flags are kept as strings, so any
 * arithmetic or comparison is left to the caller. The class itself does not implement
 * Serializable, even though some of its nested entry types do.
 */
public class FreeTourData {

	/**
	 * The nested hotel, traffic and schedule types carry their own product_id and package_id
	 * strings. Nothing in this class links them to, or compares them with, these top-level values.
	 */
	private String product_id;
	private String product_name;
    /**
     * JourneyEntity and TrafficInfoEntity also have a type_name. The three are independent
     * strings, and setting one never touches the others.
     */
    private String type_name;
    private String cat_id;        //商品表的分类
    private String title;
    private String sub_title;
    private String is_fclub;
    private String pub_city_id;
    private String sell_city_id;
    /**
     * age_min and age_max are separate strings with no check that min is at most max. A caller
     * comparing them must parse both first, because string order puts "9" after "10".
     */
    private String age_min;
    private String age_max;
    /**
     * This list and the three destination id lists below are stored as single raw strings.
     * Splitting on the comma, trimming and dropping empty pieces are all left to the reader. A
     * null or empty value is kept exactly as given.
     */
    private String start_city_ids;        //出发城市id，多个逗号分隔
    private String destination_country_ids;        //目的地国家id，多个逗号分隔
    private String destination_provinces_ids;        //目的地省份id，多个逗号分隔
    private String destination_city_ids;        //目的地城市id，多个逗号分隔
    private String require_data;        //送签材料
    /**
     * This string is separate from the int sell_status below. canNotSell and queryNotSellInfo read
     * only sell_status and never look at this field.
     */
    private String sell_stat;
	/**
	 * share_url and share_trip_url are two independent strings, and no getter falls back from one
	 * to the other.
	 */
	private String share_url;
    /**
     * Both minimum prices are text. Comparing them as strings gives wrong results for numbers of
     * different lengths, so they must be converted before any price comparison.
     */
    private String sell_min_price;        //最低销售价
    private String market_min_price;        //最低市场价
    private String click_num;        //点击量冗余字段
    private String sell_num;        //售卖量冗余字段
    private String start_sell_time;        //销售开始时间
    private String end_sell_time;        //销售结束时间
    private String online_time;        //上线时间
    private String offline_time;        //下线时间
    private String pay_time_limits;        //支付时间限制
    private String sort_rank;        //排序等级
    private String create_uid;        //创建管理员uid
    private String admin_uid;        //编辑管理员uid
    private String ctime;        //创建时间
    private String uptime;        //更新时间
    /**
     * status and is_delete hold codes as text. Checks must use string equality, for example
     * "1".equals(status), because == on strings compares references.
     */
    private String status;        //数据状态 1-正常 0 弃
    private String is_delete;        //是否删除 0为正常
    private String package_id;        //赠送套餐id
    private String package_name;        //赠送的套餐名字冗余
    /**
     * The travel mode code stays a plain string. No enum or constant here restricts it to the
     * values listed in the comment, so any other text is stored too.
     */
    private String travel_type;        //旅游方式 0自由行 1跟团游
    private String travel_days;        //行程总天数
    private String travel_nights;        //行程总晚数
    private String tuan_condition;        //成团条件
    /**
     * The minimum and maximum group sizes are independent strings, with no check that one is less
     * than the other.
     */
    private String tuan_min_num;        //成团最低数量
    private String tuan_max_num;        //成团最高数量
    private String is_travel_agency;        //是否旅行社 0不是 1是
    private String travel_agency_name;        //旅行社名称
    private String support_passport_info;        //中途是否需要护照信息 送签国家名字
    /**
     * The included types come as one delimited string. Testing whether a type such as hotel is
     * present means splitting on the comma first, because a plain substring search could match
     * part of a longer word.
     */
    private String package_include_types;        //套餐包含类型，以英文,分割（ticket（票务） hotel（酒店） restaurant（餐） luggage（行李托运） scenic（景程）
    /**
     * images is a single string, while banner below is a List of strings. The two are filled and
     * read separately.
     */
    private String images;
    private String visa_type;        //签证办理0非端 1端
    private String contract_type;        //合同模板ID
    private String confirm_type;        //确认方式
    private String refund_policy;        //退款政策
    private String sell_limit_time;        //限时开售
    private String market_uid;
    private String editor_uid;
    private String traffic_info_tip;        //交通下面的注意事项
    private String date_tip;        //购买限制条件
    private String recommend_desc;        //运营推荐语
    private String refund_desc;        //退款说明
    private String money_include_item;        //费用包含
    private String money_no_include_item;        //费用不包含
    private String money_child_price_limit;        //儿童价格说明
    private String buy_notice;        //购买须知
    private String buy_tips;        //特别提示
    private String trip_img;
    /**
     * journey is a single JourneyEntity rather than a list. getJourney returns null whenever
     * nothing was set, so callers need a null check before reading its schedule.
     */
    private JourneyEntity journey; //数组时表示为空
    private List<String> banner;
    /**
     * Two levels of lists: the outer list holds groups, and each inner list holds one or more
     * TrafficInfoEntity. Neither level is guarded against null, so callers iterating it must check
     * both the outer list and each inner list.
     */
    private List<List<TrafficInfoEntity>> traffic_info;//数组时表示为空
    private List<HotelInfoEntity> hotel_info;//数组时表示为空
    /**
     * Entries here are DatePriceStockEntity objects, which implement Serializable. Single entries
     * can therefore be written with Java serialization even though FreeTourData itself cannot.
     */
    private List<DatePriceStockEntity> date_price_stock;//数组时表示为空
    /**
     * Like traffic_info, this is a list of lists, here of type/value pairs. An empty inner list is
     * kept as it is and not removed.
     */
    private List<List<SpecialEntity>> special;//数组时表示为空
    private List<BuyAddNotesEntity> buy_add_notes;
	/**
	 * is_like is never read by any method here. Whatever string is set, including values other
	 * than "1" and "0", is returned unchanged.
	 */
	private String is_like;//是否喜欢此商品，1：表示喜欢，0：表示不喜欢
	/**
	 * With no access modifier, code in the same package can read or replace this field directly,
	 * without going through getLine_ticket or setLine_ticket.
	 */
	LineTicketEntity line_ticket;
	
	private String child_age_tips;
	private String child_age_tips_info;
    /**
     * As an int, sell_status starts at 0 when it is never set. For a fresh object, canNotSell
     * therefore returns true and queryNotSellInfo returns the empty string.
     */
    private int sell_status;
    private String share_trip_url;
    /**
     * trip_desc and money_add_notes are typed as ArrayList rather than List. Their setters accept
     * only ArrayList instances, so another List implementation has to be copied into an ArrayList
     * first.
     */
    private ArrayList<TripDescEntity> trip_desc;
    private ArrayList<MoneyAddNotesEntity> money_add_notes;
    /**
     * The question count is kept as text, so a caller that wants a number must parse it and handle
     * null or non-numeric input.
     */
    private String question_num;
	
	/**
	 * Returns the raw status code. The meanings of 1 to 4 are given only by the branches in
	 * canNotSell and queryNotSellInfo.
	 */
	public int getSell_status() {
		return sell_status;
	}
	public void setSell_status(int sell_status) {
		this.sell_status = sell_status;
	}
	public String getQuestion_num() {
		return question_num;
	}
	public void setQuestion_num(String question_num) {
		this.question_num = question_num;
	}
	public String getShare_trip_url() {
		return share_trip_url;
	}
	public void setShare_trip_url(String share_trip_url ) {
		this.share_trip_url = share_trip_url;
	}
	/**
	 * Returns the stored list itself, not a copy. Adding or removing elements through the result
	 * changes this object's trip descriptions.
	 */
	public ArrayList<TripDescEntity> getTrip_desc() {
		return trip_desc;
	}
	public void setTrip_desc(ArrayList<TripDescEntity> trip_desc) {
		this.trip_desc = trip_desc;
	}
	public String getTrip_img() {
		return trip_img;
	}
	public void setTrip_img(String trip_img) {
		this.trip_img = trip_img;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	


	/**
	 * From here the setters simply replace the field. Calling one twice keeps only the last value,
	 * and passing null clears the field.
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}
	public void setIs_fclub(String is_fclub) {
		this.is_fclub = is_fclub;
	}
	public void setPub_city_id(String pub_city_id) {
		this.pub_city_id = pub_city_id;
	}
	public void setSell_city_id(String sell_city_id) {
		this.sell_city_id = sell_city_id;
	}
	public void setAge_min(String age_min) {
		this.age_min = age_min;
	}
	public void setAge_max(String age_max) {
		this.age_max = age_max;
	}
	public void setStart_city_ids(String start_city_ids) {
		this.start_city_ids = start_city_ids;
	}
	public void setDestination_country_ids(String destination_country_ids) {
		this.destination_country_ids = destination_country_ids;
	}
	public void setDestination_provinces_ids(String destination_provinces_ids) {
		this.destination_provinces_ids = destination_provinces_ids;
	}
	public void setDestination_city_ids(String destination_city_ids) {
		this.destination_city_ids = destination_city_ids;
	}
	public void setRequire_data(String require_data) {
		this.require_data = require_data;
	}
	public void setSell_min_price(String sell_min_price) {
		this.sell_min_price = sell_min_price;
	}
	public void setMarket_min_price(String market_min_price) {
		this.market_min_price = market_min_price;
	}
	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}
	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}
	public void setStart_sell_time(String start_sell_time) {
		this.start_sell_time = start_sell_time;
	}
	public void setEnd_sell_time(String end_sell_time) {
		this.end_sell_time = end_sell_time;
	}
	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}
	public void setOffline_time(String offline_time) {
		this.offline_time = offline_time;
	}
	public void setPay_time_limits(String pay_time_limits) {
		this.pay_time_limits = pay_time_limits;
	}
	public void setSort_rank(String sort_rank) {
		this.sort_rank = sort_rank;
	}
	public void setCreate_uid(String create_uid) {
		this.create_uid = create_uid;
	}
	public void setAdmin_uid(String admin_uid) {
		this.admin_uid = admin_uid;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public void setTravel_type(String travel_type) {
		this.travel_type = travel_type;
	}
	public void setTravel_days(String travel_days) {
		this.travel_days = travel_days;
	}
	public void setTravel_nights(String travel_nights) {
		this.travel_nights = travel_nights;
	}
	public void setTuan_condition(String tuan_condition) {
		this.tuan_condition = tuan_condition;
	}
	public void setTuan_min_num(String tuan_min_num) {
		this.tuan_min_num = tuan_min_num;
	}
	public void setTuan_max_num(String tuan_max_num) {
		this.tuan_max_num = tuan_max_num;
	}
	public void setIs_travel_agency(String is_travel_agency) {
		this.is_travel_agency = is_travel_agency;
	}
	public void setTravel_agency_name(String travel_agency_name) {
		this.travel_agency_name = travel_agency_name;
	}
	public void setSupport_passport_info(String support_passport_info) {
		this.support_passport_info = support_passport_info;
	}
	public void setPackage_include_types(String package_include_types) {
		this.package_include_types = package_include_types;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public void setVisa_type(String visa_type) {
		this.visa_type = visa_type;
	}
	public void setContract_type(String contract_type) {
		this.contract_type = contract_type;
	}
	public void setConfirm_type(String confirm_type) {
		this.confirm_type = confirm_type;
	}
	public void setRefund_policy(String refund_policy) {
		this.refund_policy = refund_policy;
	}
	public void setSell_limit_time(String sell_limit_time) {
		this.sell_limit_time = sell_limit_time;
	}
	public void setMarket_uid(String market_uid) {
		this.market_uid = market_uid;
	}
	public void setEditor_uid(String editor_uid) {
		this.editor_uid = editor_uid;
	}
	public void setTraffic_info_tip(String traffic_info_tip) {
		this.traffic_info_tip = traffic_info_tip;
	}
	public void setDate_tip(String date_tip) {
		this.date_tip = date_tip;
	}
	public void setRecommend_desc(String recommend_desc) {
		this.recommend_desc = recommend_desc;
	}
	public void setRefund_desc(String refund_desc) {
		this.refund_desc = refund_desc;
	}
	public void setMoney_include_item(String money_include_item) {
		this.money_include_item = money_include_item;
	}
	public void setMoney_no_include_item(String money_no_include_item) {
		this.money_no_include_item = money_no_include_item;
	}
	public void setMoney_child_price_limit(String money_child_price_limit) {
		this.money_child_price_limit = money_child_price_limit;
	}
	public void setBuy_notice(String buy_notice) {
		this.buy_notice = buy_notice;
	}
	public void setBuy_tips(String buy_tips) {
		this.buy_tips = buy_tips;
	}
	public void setJourney(JourneyEntity journey) {
		this.journey = journey;
	}
	/**
	 * Keeps the caller's list reference. Later changes the caller makes to that list show through
	 * getBanner.
	 */
	public void setBanner(List<String> banner) {
		this.banner = banner;
	}
	public void setTraffic_info(List<List<TrafficInfoEntity>> traffic_info) {
		this.traffic_info = traffic_info;
	}
	public void setHotel_info(List<HotelInfoEntity> hotel_info) {
		this.hotel_info = hotel_info;
	}
	public void setDate_price_stock(List<DatePriceStockEntity> date_price_stock) {
		this.date_price_stock = date_price_stock;
	}
	public void setSpecial(List<List<SpecialEntity>> special) {
		this.special = special;
	}
	public void setBuy_add_notes(List<BuyAddNotesEntity> buy_add_notes) {
		this.buy_add_notes = buy_add_notes;
	}
	/**
	 * Getters return the stored value or reference as is. For the String fields, null means the
	 * value was never set or was set to null.
	 */
	public String getProduct_id() {
		return product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getType_name() {
		return type_name;
	}
	public String getCat_id() {
		return cat_id;
	}
	public String getTitle() {
		return title;
	}
	public String getSub_title() {
		return sub_title;
	}
	public String getIs_fclub() {
		return is_fclub;
	}
	public String getPub_city_id() {
		return pub_city_id;
	}
	public String getSell_city_id() {
		return sell_city_id;
	}
	public String getAge_min() {
		return age_min;
	}
	public String getAge_max() {
		return age_max;
	}
	public String getStart_city_ids() {
		return start_city_ids;
	}
	public String getDestination_country_ids() {
		return destination_country_ids;
	}
	public String getDestination_provinces_ids() {
		return destination_provinces_ids;
	}
	public String getDestination_city_ids() {
		return destination_city_ids;
	}
	public String getRequire_data() {
		return require_data;
	}
	/**
	 * sell_stat's getter and setter sit among the getters but behave like every other pair. This
	 * string plays no part in the sell checks further down.
	 */
	public String getSell_stat() {
		return sell_stat;
	}
	public void setSell_stat(String sell_stat) {
		this.sell_stat = sell_stat;
	}
	public String getSell_min_price() {
		return sell_min_price;
	}
	public String getMarket_min_price() {
		return market_min_price;
	}
	public String getClick_num() {
		return click_num;
	}
	public String getSell_num() {
		return sell_num;
	}
	public String getStart_sell_time() {
		return start_sell_time;
	}
	public String getEnd_sell_time() {
		return end_sell_time;
	}
	public String getOnline_time() {
		return online_time;
	}
	public String getOffline_time() {
		return offline_time;
	}
	public String getPay_time_limits() {
		return pay_time_limits;
	}
	public String getSort_rank() {
		return sort_rank;
	}
	public String getCreate_uid() {
		return create_uid;
	}
	public String getAdmin_uid() {
		return admin_uid;
	}
	public String getCtime() {
		return ctime;
	}
	public String getUptime() {
		return uptime;
	}
	public String getStatus() {
		return status;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public String getPackage_id() {
		return package_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	public String getTravel_type() {
		return travel_type;
	}
	public String getTravel_days() {
		return travel_days;
	}
	public String getTravel_nights() {
		return travel_nights;
	}
	public String getTuan_condition() {
		return tuan_condition;
	}
	public String getTuan_min_num() {
		return tuan_min_num;
	}
	public String getTuan_max_num() {
		return tuan_max_num;
	}
	public String getIs_travel_agency() {
		return is_travel_agency;
	}
	public String getTravel_agency_name() {
		return travel_agency_name;
	}
	public String getSupport_passport_info() {
		return support_passport_info;
	}
	public String getPackage_include_types() {
		return package_include_types;
	}
	public String getImages() {
		return images;
	}
	public String getVisa_type() {
		return visa_type;
	}
	public String getContract_type() {
		return contract_type;
	}
	public String getConfirm_type() {
		return confirm_type;
	}
	public String getRefund_policy() {
		return refund_policy;
	}
	public String getSell_limit_time() {
		return sell_limit_time;
	}
	public String getMarket_uid() {
		return market_uid;
	}
	public String getEditor_uid() {
		return editor_uid;
	}
	public String getTraffic_info_tip() {
		return traffic_info_tip;
	}
	public String getDate_tip() {
		return date_tip;
	}
	public String getRecommend_desc() {
		return recommend_desc;
	}
	public String getRefund_desc() {
		return refund_desc;
	}
	public String getMoney_include_item() {
		return money_include_item;
	}
	public String getMoney_no_include_item() {
		return money_no_include_item;
	}
	public String getMoney_child_price_limit() {
		return money_child_price_limit;
	}
	public String getBuy_notice() {
		return buy_notice;
	}
	public String getBuy_tips() {
		return buy_tips;
	}
	public JourneyEntity getJourney() {
		return journey;
	}
	/**
	 * Returns the live list. Sorting or filtering it in place alters the banner list held by this
	 * object.
	 */
	public List<String> getBanner() {
		return banner;
	}
	public List<List<TrafficInfoEntity>> getTraffic_info() {
		return traffic_info;
	}
	public List<HotelInfoEntity> getHotel_info() {
		return hotel_info;
	}
	public List<DatePriceStockEntity> getDate_price_stock() {
		return date_price_stock;
	}
	public List<List<SpecialEntity>> getSpecial() {
		return special;
	}
	public List<BuyAddNotesEntity> getBuy_add_notes() {
		return buy_add_notes;
	}
	/**
	 * Only the status value 1 counts as sellable. Every other value returns true, including 0
	 * (never set), 2, 3, 4 and any unlisted code. With sell_status = 3 the method returns true,
	 * and with sell_status = 1 it returns false.
	 */
	public boolean canNotSell(){
		return 1!=sell_status;
	}
	/**
	 * Maps sell_status to a display label. 2 gives either a start-time label or a not-yet-on-sale
	 * label, 3 and 4 each give a fixed label, and any other value gives "". The cases where this
	 * method returns "" are not quite the same as those where canNotSell is false: status 1 gives
	 * "" here and false there, while status 0 gives "" here but true there.
	 */
	public String queryNotSellInfo(){
		// For status 2, the start-time label is used only when start_sell_time passes
		// StringUtil.isnotblank and is exactly 19 characters long, the length of the sample
		// string. The length test also guarantees that the substring end index of 16 stays inside
		// the string.
		if ( 2 ==sell_status){
			// a full "yyyy-MM-dd HH:mm:ss" time is shown as "MM-dd HH:mm"
			if ( StringUtil.isnotblank(start_sell_time) && start_sell_time.length() == "2016-09-30 10:00:00".length() ){
				// Characters 5 through 15 are kept. For example, "2017-03-08 09:30:00" has length
				// 19, substring(5, 16) gives "03-08 09:30", and the result is "03-08 09:30开始抢购".
				return start_sell_time.substring(5, 16) + "开始抢购";
			}else {
				// Reached when the time is blank or not 19 characters long. A date-only value such
				// as "2017-03-08" (length 10), or a value with fractional seconds, gets this fixed
				// label instead of a time.
				return "未开售";
			}
		}else if( 3 ==sell_status ){
			// Status 3 returns this fixed label whatever start_sell_time holds.
			return "已售罄";
		}else if( 4 ==sell_status ) {
			// Status 4 also ignores start_sell_time and returns its own fixed label.
			return "已结束";
		}
		// Every other status, including 1 and the default 0, yields an empty string. Callers
		// should treat "" as no label to show.
		return "";
	}

	
	/**
	 * One hotel entry of the product, held in the hotel_info list. Being a static nested class, it
	 * can be created without a FreeTourData instance, and it carries its own product, package and
	 * supplier ids as strings.
	 */
	public static class HotelInfoEntity
	{
		private String hotel_name;
		private String days_of_trip;
		/**
		 * Declared as Object, so whatever value is set is kept untyped. Readers must test its
		 * runtime type before casting, for example checking instanceof String versus instanceof
		 * List.
		 */
		private Object  hotel_banner;
		private String province_name;
		private String city_name;
		private String address;
		private String product_id;
		private String package_id;
		private String sell_id;
		private String supplier_id;
		private String title;
		private String sub_title;
        /**
         * The field and its accessor pair are declared before the other accessors, but they behave
         * like the rest: a plain string that is stored and returned.
         */
        private String schedule_h5_url;
        public String getSchedule_h5_url() {
			return schedule_h5_url;
		}
		public void setSchedule_h5_url(String schedule_h5_url) {
			this.schedule_h5_url = schedule_h5_url;
		}
		public void setHotel_name(String hotel_name) {
			this.hotel_name = hotel_name;
		}
		public void setDays_of_trip(String days_of_trip) {
			this.days_of_trip = days_of_trip;
		}
		public void setHotel_banner(Object hotel_banner) {
			this.hotel_banner = hotel_banner;
		}
		public void setProvince_name(String province_name) {
			this.province_name = province_name;
		}
		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}
		public void setPackage_id(String package_id) {
			this.package_id = package_id;
		}
		public void setSell_id(String sell_id) {
			this.sell_id = sell_id;
		}
		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setSub_title(String sub_title) {
			this.sub_title = sub_title;
		}
		public String getHotel_name() {
			return hotel_name;
		}
		public String getDays_of_trip() {
			return days_of_trip;
		}
		/**
		 * Returns Object. A cast to a specific type throws ClassCastException at runtime if the
		 * stored value is of another type.
		 */
		public Object getHotel_banner() {
			return hotel_banner;
		}
		public String getProvince_name() {
			return province_name;
		}
		public String getCity_name() {
			return city_name;
		}
		public String getAddress() {
			return address;
		}
		public String getProduct_id() {
			return product_id;
		}
		public String getPackage_id() {
			return package_id;
		}
		public String getSell_id() {
			return sell_id;
		}
		public String getSupplier_id() {
			return supplier_id;
		}
		public String getTitle() {
			return title;
		}
		public String getSub_title() {
			return sub_title;
		}
	}
	/**
	 * One traffic leg, stored inside the inner lists of traffic_info. It holds start and end
	 * locations, times, durations and a set of code and display-name strings, all as text with no
	 * computation between them.
	 */
	public static class TrafficInfoEntity
	{
		private String info_id;
		private String package_id;
		private String sell_id;
		private String product_id;
		private String supplier_id;
		private String affiliation;
		/**
		 * day_of_trip, days_of_trip, day_of_trip2 and days_of_trip2 are four independent strings.
		 * No method relates them, so keeping them consistent is up to whoever sets them.
		 */
		private String day_of_trip;
		private String days_of_trip;
		private String day_of_trip2;
		private String days_of_trip2;
		private String type_name;
		private String extra_name;
		private String taxi_set_date;
		private String insurance_unit;
		private String round_trip_status;
		private String is_used;
		private String status;
		private String is_delete;
		private String create_uid;
		private String admin_uid;
		private String ctime;
		private String uptime;
		private String round_trip;
		private String plane_id;
		private String plane_no;
		private String company_no;
		private String start_country_id;
		private String start_province_id;
		private String start_city_id;
		private String start_airport;
		/**
		 * start_time and end_time are kept as text, so no duration is computed from them here. The
		 * separate duration fields below are what hold the length of the leg.
		 */
		private String start_time;
		private String end_country_id;
		private String end_province_id;
		private String end_city_id;
		private String end_airport;
		private String end_time;
		/**
		 * end_day is stored apart from end_time. Nothing here combines the two into one timestamp.
		 */
		private String end_day;
		/**
		 * Hours and minutes are two separate strings. Showing a total means parsing both, for
		 * example "2" and "45" give 165 minutes.
		 */
		private String duration_hours;
		private String duration_minute;
		private String classes;
		/**
		 * The code fields round_trip_status, classes and company_no each have a separate name
		 * field. Nothing here keeps a code and its name in sync.
		 */
		private String round_trip_status_name;
		private String classes_name;
		private String company_no_name;
		private String start_city_name;
		private String end_city_name;
        /**
         * The short company name has no link to company_no or company_no_name. Each of the three
         * is set independently.
         */
        private String company_short_name;
        
        
        public String getCompany_short_name() {
			return company_short_name;
		}
		public void setCompany_short_name(String company_short_name) {
			this.company_short_name = company_short_name;
		}
		public void setInfo_id(String info_id) {
			this.info_id = info_id;
		}
		public void setPackage_id(String package_id) {
			this.package_id = package_id;
		}
		public void setSell_id(String sell_id) {
			this.sell_id = sell_id;
		}
		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}
		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}
		public void setAffiliation(String affiliation) {
			this.affiliation = affiliation;
		}
		public void setDay_of_trip(String day_of_trip) {
			this.day_of_trip = day_of_trip;
		}
		public void setDays_of_trip(String days_of_trip) {
			this.days_of_trip = days_of_trip;
		}
		public void setDay_of_trip2(String day_of_trip2) {
			this.day_of_trip2 = day_of_trip2;
		}
		public void setDays_of_trip2(String days_of_trip2) {
			this.days_of_trip2 = days_of_trip2;
		}
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
		public void setExtra_name(String extra_name) {
			this.extra_name = extra_name;
		}
		public void setTaxi_set_date(String taxi_set_date) {
			this.taxi_set_date = taxi_set_date;
		}
		public void setInsurance_unit(String insurance_unit) {
			this.insurance_unit = insurance_unit;
		}
		public void setRound_trip_status(String round_trip_status) {
			this.round_trip_status = round_trip_status;
		}
		public void setIs_used(String is_used) {
			this.is_used = is_used;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setIs_delete(String is_delete) {
			this.is_delete = is_delete;
		}
		public void setCreate_uid(String create_uid) {
			this.create_uid = create_uid;
		}
		public void setAdmin_uid(String admin_uid) {
			this.admin_uid = admin_uid;
		}
		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
		public void setUptime(String uptime) {
			this.uptime = uptime;
		}
		public void setRound_trip(String round_trip) {
			this.round_trip = round_trip;
		}
		public void setPlane_id(String plane_id) {
			this.plane_id = plane_id;
		}
		public void setPlane_no(String plane_no) {
			this.plane_no = plane_no;
		}
		public void setCompany_no(String company_no) {
			this.company_no = company_no;
		}
		public void setStart_country_id(String start_country_id) {
			this.start_country_id = start_country_id;
		}
		public void setStart_province_id(String start_province_id) {
			this.start_province_id = start_province_id;
		}
		public void setStart_city_id(String start_city_id) {
			this.start_city_id = start_city_id;
		}
		public void setStart_airport(String start_airport) {
			this.start_airport = start_airport;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public void setEnd_country_id(String end_country_id) {
			this.end_country_id = end_country_id;
		}
		public void setEnd_province_id(String end_province_id) {
			this.end_province_id = end_province_id;
		}
		public void setEnd_city_id(String end_city_id) {
			this.end_city_id = end_city_id;
		}
		public void setEnd_airport(String end_airport) {
			this.end_airport = end_airport;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setEnd_day(String end_day) {
			this.end_day = end_day;
		}
		public void setDuration_hours(String duration_hours) {
			this.duration_hours = duration_hours;
		}
		public void setDuration_minute(String duration_minute) {
			this.duration_minute = duration_minute;
		}
		public void setClasses(String classes) {
			this.classes = classes;
		}
		public void setRound_trip_status_name(String round_trip_status_name) {
			this.round_trip_status_name = round_trip_status_name;
		}
		public void setClasses_name(String classes_name) {
			this.classes_name = classes_name;
		}
		public void setCompany_no_name(String company_no_name) {
			this.company_no_name = company_no_name;
		}
		public void setStart_city_name(String start_city_name) {
			this.start_city_name = start_city_name;
		}
		public void setEnd_city_name(String end_city_name) {
			this.end_city_name = end_city_name;
		}
		public String getInfo_id() {
			return info_id;
		}
		public String getPackage_id() {
			return package_id;
		}
		public String getSell_id() {
			return sell_id;
		}
		public String getProduct_id() {
			return product_id;
		}
		public String getSupplier_id() {
			return supplier_id;
		}
		public String getAffiliation() {
			return affiliation;
		}
		public String getDay_of_trip() {
			return day_of_trip;
		}
		public String getDays_of_trip() {
			return days_of_trip;
		}
		public String getDay_of_trip2() {
			return day_of_trip2;
		}
		public String getDays_of_trip2() {
			return days_of_trip2;
		}
		public String getType_name() {
			return type_name;
		}
		public String getExtra_name() {
			return extra_name;
		}
		public String getTaxi_set_date() {
			return taxi_set_date;
		}
		public String getInsurance_unit() {
			return insurance_unit;
		}
		public String getRound_trip_status() {
			return round_trip_status;
		}
		public String getIs_used() {
			return is_used;
		}
		public String getStatus() {
			return status;
		}
		public String getIs_delete() {
			return is_delete;
		}
		public String getCreate_uid() {
			return create_uid;
		}
		public String getAdmin_uid() {
			return admin_uid;
		}
		public String getCtime() {
			return ctime;
		}
		public String getUptime() {
			return uptime;
		}
		public String getRound_trip() {
			return round_trip;
		}
		public String getPlane_id() {
			return plane_id;
		}
		public String getPlane_no() {
			return plane_no;
		}
		public String getCompany_no() {
			return company_no;
		}
		public String getStart_country_id() {
			return start_country_id;
		}
		public String getStart_province_id() {
			return start_province_id;
		}
		public String getStart_city_id() {
			return start_city_id;
		}
		public String getStart_airport() {
			return start_airport;
		}
		public String getStart_time() {
			return start_time;
		}
		public String getEnd_country_id() {
			return end_country_id;
		}
		public String getEnd_province_id() {
			return end_province_id;
		}
		public String getEnd_city_id() {
			return end_city_id;
		}
		public String getEnd_airport() {
			return end_airport;
		}
		public String getEnd_time() {
			return end_time;
		}
		public String getEnd_day() {
			return end_day;
		}
		public String getDuration_hours() {
			return duration_hours;
		}
		public String getDuration_minute() {
			return duration_minute;
		}
		public String getClasses() {
			return classes;
		}
		public String getRound_trip_status_name() {
			return round_trip_status_name;
		}
		public String getClasses_name() {
			return classes_name;
		}
		public String getCompany_no_name() {
			return company_no_name;
		}
		public String getStart_city_name() {
			return start_city_name;
		}
		public String getEnd_city_name() {
			return end_city_name;
		}
	}
	
	/**
	 * A type/value string pair, held two levels deep in FreeTourData.special. Neither string is
	 * checked or interpreted here.
	 */
	public static class SpecialEntity
	{
		private String type;
		private String value;

		public void setType(String type) {
			this.type = type;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getType() {
			return type;
		}

		public String getValue() {
			return value;
		}
	}
	/**
	 * One dated entry in date_price_stock. It implements Serializable, and its nested price group
	 * does too, so an entry with a price group can be written with Java serialization without a
	 * NotSerializableException.
	 */
	public static class DatePriceStockEntity implements Serializable
	{
		/**
		 * date and price are plain strings. Looking up an entry by date means comparing strings,
		 * so both sides must use the same format.
		 */
		private String date;
		private String price;
        /**
         * May be null if never set, in which case only date and price carry information for that
         * day.
         */
        private PriceGroupEntity price_group;
		public void setDate(String date) {
			this.date = date;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getDate() {
			return date;
		}
		public String getPrice() {
			return price;
		}
        public void setPrice_group(PriceGroupEntity price_group) {
            this.price_group = price_group;
        }
        public PriceGroupEntity getPrice_group() {
            return price_group;
        }

		/**
		 * Per-date stock and price variants. Each value is a string, and no relation between
		 * adult, child, minimum and difference prices is computed or enforced here.
		 */
		public static class PriceGroupEntity implements Serializable
		{
			/**
			 * Stock is text, so checking for zero means parsing it first, and a null or blank
			 * value is stored as given.
			 */
			private String stock;
			private String goods_price_adult;
			private String goods_price_min;
			private String goods_price_differ;
			private String goods_price_child;
			public void setStock(String stock) {
				this.stock = stock;
			}
			public void setGoods_price_adult(String goods_price_adult) {
				this.goods_price_adult = goods_price_adult;
			}
			public void setGoods_price_min(String goods_price_min) {
				this.goods_price_min = goods_price_min;
			}
			public void setGoods_price_differ(String goods_price_differ) {
				this.goods_price_differ = goods_price_differ;
			}
			public void setGoods_price_child(String goods_price_child) {
				this.goods_price_child = goods_price_child;
			}
			public String getStock() {
				return stock;
			}
			public String getGoods_price_adult() {
				return goods_price_adult;
			}
			public String getGoods_price_min() {
				return goods_price_min;
			}
			public String getGoods_price_differ() {
				return goods_price_differ;
			}
			public String getGoods_price_child() {
				return goods_price_child;
			}
		}
	}
	/**
	 * A title/desc note for the buy_add_notes list. MoneyAddNotesEntity has the same shape, but
	 * the two are distinct types, so one cannot be stored in the other's list.
	 */
	public static class BuyAddNotesEntity
	{
		private String title;
		private String desc;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}
	}
	/**
	 * Groups a type_name with an ordered schedule list. The order is whatever the list was given,
	 * and nothing here sorts by day.
	 */
	public static class JourneyEntity
	{

		private String type_name;
		/**
		 * Getter and setter share the caller's list reference, so outside changes to the list show
		 * through here.
		 */
		private List<TripScheduleListEntity> trip_schedule_list;

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}

		public void setTrip_schedule_list(List<TripScheduleListEntity> trip_schedule_list) {
			this.trip_schedule_list = trip_schedule_list;
		}

		public String getType_name() {
			return type_name;
		}

		public List<TripScheduleListEntity> getTrip_schedule_list() {
			return trip_schedule_list;
		}

		/**
		 * One schedule row carrying its own ids, a day_of_trip string and a title. Its day_of_trip
		 * is text, so numeric ordering such as day 10 after day 9 needs parsing.
		 */
		public static class TripScheduleListEntity {
			private String trip_id;
			private String package_id;
			private String day_of_trip;
			private String title;
			private String create_uid;
			private String admin_uid;
			private String ctime;
			private String uptime;
			private String is_delete;

			public void setTrip_id(String trip_id) {
				this.trip_id = trip_id;
			}

			public void setPackage_id(String package_id) {
				this.package_id = package_id;
			}

			public void setDay_of_trip(String day_of_trip) {
				this.day_of_trip = day_of_trip;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setCreate_uid(String create_uid) {
				this.create_uid = create_uid;
			}

			public void setAdmin_uid(String admin_uid) {
				this.admin_uid = admin_uid;
			}

			public void setCtime(String ctime) {
				this.ctime = ctime;
			}

			public void setUptime(String uptime) {
				this.uptime = uptime;
			}

			public void setIs_delete(String is_delete) {
				this.is_delete = is_delete;
			}

			public String getTrip_id() {
				return trip_id;
			}

			public String getPackage_id() {
				return package_id;
			}

			public String getDay_of_trip() {
				return day_of_trip;
			}

			public String getTitle() {
				return title;
			}

			public String getCreate_uid() {
				return create_uid;
			}

			public String getAdmin_uid() {
				return admin_uid;
			}

			public String getCtime() {
				return ctime;
			}

			public String getUptime() {
				return uptime;
			}

			public String getIs_delete() {
				return is_delete;
			}
		}
	}
	/**
	 * Contract display data for line_ticket. It implements Serializable, while FreeTourData does
	 * not, so it can be serialized on its own but not as part of the whole record.
	 */
	public static class LineTicketEntity implements Serializable
	{
		/**
		 * Three separate name strings. contractName is not built from the left and right parts,
		 * and each must be set on its own.
		 */
		private String contractNameLeft;
		private String contractNameRight;
		private String contractName;
		private String contractIntro;
		private String contractUrl;
		public void setContractNameLeft(String contractNameLeft) {
			this.contractNameLeft = contractNameLeft;
		}
		public void setContractNameRight(String contractNameRight) {
			this.contractNameRight = contractNameRight;
		}
		public void setContractName(String contractName) {
			this.contractName = contractName;
		}
		public void setContractIntro(String contractIntro) {
			this.contractIntro = contractIntro;
		}
		public void setContractUrl(String contractUrl) {
			this.contractUrl = contractUrl;
		}
		public String getContractNameLeft() {
			return contractNameLeft;
		}
		public String getContractNameRight() {
			return contractNameRight;
		}
		public String getContractName() {
			return contractName;
		}
		public String getContractIntro() {
			return contractIntro;
		}
		public String getContractUrl() {
			return contractUrl;
		}
		
	}
	/**
	 * These accessors for line_ticket are declared after the nested types. The field also stays
	 * directly reachable within the package.
	 */
	public void setLine_ticket(LineTicketEntity line_ticket) {
		this.line_ticket = line_ticket;
	}
	public LineTicketEntity getLine_ticket() {
		return line_ticket;
	}
	
	/**
	 * Requires an ArrayList, matching the field's concrete type. The reference is stored
	 * unchanged, so the caller and this object share one list.
	 */
	public void setMoney_add_notes(ArrayList<MoneyAddNotesEntity> money_add_notes) {
		this.money_add_notes = money_add_notes;
	}
	public ArrayList<MoneyAddNotesEntity> getMoney_add_notes() {
		return money_add_notes;
	}
	/**
	 * One entry of trip_desc, pairing an event_type code with a separate event_type_name plus a
	 * title and desc. Nothing checks that the code and name agree.
	 */
	public static class TripDescEntity
	{
		private String title;
		private String event_type;
		private String desc;
		private String event_type_name;
		public void setTitle(String title) {
			this.title = title;
		}
		public void setEvent_type(String event_type) {
			this.event_type = event_type;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public void setEvent_type_name(String event_type_name) {
			this.event_type_name = event_type_name;
		}
		public String getTitle() {
			return title;
		}
		public String getEvent_type() {
			return event_type;
		}
		public String getDesc() {
			return desc;
		}
		public String getEvent_type_name() {
			return event_type_name;
		}
	}
	
	/**
	 * Same title/desc shape as BuyAddNotesEntity but a separate type, used only by the ArrayList
	 * money_add_notes field.
	 */
	public static class MoneyAddNotesEntity 
	{
		private String title;
		private String desc;


		public void setTitle(String title) {
			this.title = title;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}
	}

	/**
	 * Returns the raw flag string. Callers must compare by value, for example
	 * "1".equals(getIs_like()), and handle null when the flag was never set.
	 */
	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	/**
	 * child_age_tips_info and child_age_tips are independent strings. Setting one never fills in
	 * the other.
	 */
	public String getChild_age_tips_info() {
		return child_age_tips_info;
	}

	public void setChild_age_tips_info(String child_age_tips_info) {
		this.child_age_tips_info = child_age_tips_info;
	}

	/**
	 * Returns the stored string as it is, or null if it was never set.
	 */
	public String getChild_age_tips() {
		return child_age_tips;
	}

	public void setChild_age_tips(String child_age_tips) {
		this.child_age_tips = child_age_tips;
	}
}
