/*
 * Holds the app's server addresses and environment settings as static fields, so nothing here
 * needs an instance. The host suffix API_HOST_NOW builds API_HOST. API_BASEHOSTURL prefixes
 * API_HOST with a scheme chosen by PRODUCT_MODE, and API_PRE appends /xpdy to that. Most endpoint
 * constants append their own path to API_PRE. A few addresses (payment callbacks, avatar upload,
 * web pages, images) hard-code http and ignore the flag. The only changeable state is a device
 * identifier held behind static accessors, plus a payment mode string that is computed from
 * PRODUCT_MODE on each call.
 */
package com.belbevia.xiaopengdayou;

import android.os.Environment;

/**
 * Static initializers run once, in textual order, when the class is first used. That includes the
 * call to Environment.getExternalStorageDirectory() for LOCALFILEPAHT, so any field access first
 * triggers that lookup. Values derived from the non-final PRODUCT_MODE are fixed at that moment.
 * Setting PRODUCT_MODE afterwards changes only code that reads the flag at run time, such as
 * getYinLianPayMode, and leaves constants like API_BASEHOSTURL as they were.
 */
public class XpdyConstant {
    /** 产品环境，false表示开发环境，true表示生产环境*/
	public static boolean PRODUCT_MODE = true;

    /** 本地文件路径*/
    public static final String LOCALFILEPAHT = Environment.getExternalStorageDirectory()+"/xpdy";

	/**
	 * Picks the analytics user group from PRODUCT_MODE when the class initializes: "xpdyProBasic"
	 * while the flag is true, "xpdyTestBasic" while it is false. Because PRODUCT_MODE is not
	 * final, this is not a compile-time constant, so it is read from this class at run time rather
	 * than copied into callers.
	 */
	public static final String UMENG_USER_GROUP = PRODUCT_MODE ? "xpdyProBasic" : "xpdyTestBasic";

	/**
	 * Shared by the whole process and empty until setAppUdid is called. Code that reads it before
	 * then gets "" rather than null and must treat empty as "not yet known".
	 */
	private static String APP_UDID = "";

	// 域名后缀
	public static final String API_HOST_NOW = ".example";
 	
	// 网站请求地址
	public static final String API_HOST = "api.kidtrip"+API_HOST_NOW;

    /** 旅游攻略活动详情*/
    public static final String H5_ACTIVITY_DETAIL_URL = "http://www.kidtrip"+API_HOST_NOW+"/h";

    /** 免费领取券规则协议*/
    public static final String COUPON_PRIVACYPOLICY = "http://m.kidtrip"+API_HOST_NOW+"/about/coupon_help/?is_app=1";

	/**
	 * The trailing slash is required: URL_MERCHANT_MAP and URL_MERCHANT_MORE append paths that
	 * start without a slash, giving URL_BASE followed by "mobile/shop_api/shop_map/". Dropping
	 * either slash would merge the two path parts. The scheme is fixed to http regardless of
	 * PRODUCT_MODE.
	 */
	public static final String URL_BASE = "http://m.kidtrip"+API_HOST_NOW+"/";

	// 网站请求协议
	// 测试环境走http、生产环境走https
	public static final String API_BASEHOSTURL = PRODUCT_MODE?"https://"+API_HOST:"http://"+API_HOST;

	public static final String API_PRE = API_BASEHOSTURL+"/xpdy";

    /**
     * Built exactly like API_PRE, so the two strings are equal. Only the two performance endpoints
     * below, the index recommendation and the recommend list, are built on it. Changing one prefix
     * without the other would split those two calls off from the rest.
     */
    public static final String API_PRE_XPDY =API_BASEHOSTURL+"/xpdy";

	// 支付宝支付地址（服务器异步支付地址）
	public static final String ALIPAY_RSYNCURL = "http://"+API_HOST+"/xpdy/payment/alipay_notify";
	public static final String ALIPAY_CART_RSYNCURL = "http://"+API_HOST+"/xpdy/payment/alipay_return";
	
	/**
	 * 通用请求
	 */
	public static final String API_TEST = API_PRE + "/order/get_info"; // 1获取订单详情
	/**
	 * 登录
	 */
	public static final String API_LOGIN_IN = API_PRE + "/login/login_in";
	/**
	 * 1-1，发送短信验证码
	 */
	public static final String API_LOGIN_SEND_MESSAGES=API_PRE + "/login/send_messages";
	/**
	 * 1-2，手机号注册
	 */
	public static final String API_LOGIN_BY_SMSCODE = API_PRE + "/login/phone_num_reg";

	/**
	 * Shares the /login route group with the other account endpoints. The full path is API_PRE +
	 * "/login/bind_phone_num".
	 */
	public static final String API_LOGIN_BIND_PHONE_NUM = API_PRE + "/login/bind_phone_num";

	/**
	 * 1-2-1手机注册，发送验证码
	 */
	public static final String API_LOGIN_MOBILE_REG_MESSAGES=API_PRE+"/login/mobile_reg_messages";

	/**
	 * 邀请码验证
	 */
	public static final String API_LOGIN_CHECK_INVITATION=API_PRE+"/login/check_invitation";


	/**
	 * The path is sent exactly as written, "user/modfiy_mobile" after the /xpdy prefix. Any change
	 * to the spelling changes the request target, so it has to stay byte-for-byte as the server
	 * route expects.
	 */
	public static final String API_USER_MODFIY_MOBILE=API_PRE+"/user/modfiy_mobile";
	/**
	 * 1-3，邮箱帐号注册
	 */
	public static final String API_LOGIN_REG_ACCOUNT=API_PRE + "/login/reg_account";

	/**
	 * 1-6，手机找回密码
	*/
	public static final String API_LOGIN_PHONE_LOCATE_PASSWORD=API_PRE+"/login/phone_locate_password";
	/**
	 * 1-7，邮箱找回密码
	 */
	public static final String API_LOGIN_EMAIL_LOCATE_PASSWORD=API_PRE+"/login/email_locate_password";
    /**
     * 2-0，我的兑换码列表
     * */
    public static final String API_USER_MY_EXCHANGE_CODE=API_PRE+"/user/my_exchange_code";

    /**
	 * 2-1，我的订单列表
	 */
	public static final String API_USER_MY_ORDER_LIST=API_PRE+"/user/my_order_list";
	
	/**
	 * 2-2，订单详情
	 */
	public static final String API_ORDER_GET_SINGLE_INFO=API_PRE+"/order/get_single_info";
	/**
	 * 2-3,订单的酒店入住信息
	 */
	public static final String API_ORDER_GET_ORDER_HOTEL_INFO=API_PRE+"/order/get_order_hotel_info";
	/**
	* 2-3,我的退款记录
	 */
	public static final String API_USER_MY_RETURNINFO=API_PRE+"/user/my_returninfo";
	/**
	 * 3-0,攻略列表
	 */
	public static final String API_ACTIVITY_GET_LIST_INFO=API_PRE+"/activity/get_list_info";
	
	/**
	 * 3-0，团票列表
	 */
	public static final String API_GROUP_TICKETS_GET_LIST_INFO=API_PRE+"/group_tickets/get_list_info";
	
	/**
	 * 3-2，团票详情
	 */
	public static final String API_GROUP_TICKETS_GET_SINGLE_INFO=API_PRE+"/group_tickets/get_single_info";
	/**
	 * 3-4，攻略详情
	 */
	public static final String API_ACTIVITY_GET_SINGLE_INFO=API_PRE+"/activity/get_single_info";
	
	/**
	 * 孩子列表
	 */
	public static final String API_CHID_SEARCH_ALL=API_PRE+"/child/search_all";
	
	/**
	 * 3-7 首页推荐列表
	 */
	public static final String API_OTHER_INDEX_SPECIAL_RECOMMEND=API_PRE+"/other/index_special_recommend";
	/**
	 * 3-7演出pc接口
	 */
	public static final String API_OTHER_YANCHU_INDEX_RECOMMEND=API_PRE_XPDY+"/other/yanchu_index_recomand";
    /**
     * 3-8演出列表接口
     * */
    public static final String API_GET_YANCHU_RECOMMAND_LIST=API_PRE_XPDY+"/group_tickets/get_yanchu_recommand_list";

	/**
	 * 3-9 首页搜索
	 */
	public static final String API_SEARCH_SEARCH_ALL=API_PRE+"/search/search_all";

	/**
	 * 4-0 团票标签列表
	 */
	public static final String API_GROUP_TICKETS_GET_LIST_BYTAG=API_PRE+"/group_tickets/get_list_bytag";
	
	/**
	 * 4，查询孩子列表
	 */
	public static final String API_CHILD_SEARCH_ALL=API_PRE+"/child/search_all";
	/**
	 * 5，下订单
	 */
	public static final String API_ORDER_SUBMIT=API_PRE+"/order/submit";
	/**
	 * 6，攻略提问列表
	 */
	public static final String API_ACTIVITY_GET_QUESTION_LIST=API_PRE+"/activity/get_question_list";
	/**
	 *  7，攻略提问请求
	 */
	public static final String API_ACTIVITY_ASK_QUESTION=API_PRE+"/activity/ask_question";
	/**
	 * 8，我的收获地址列表
	 */
	public static final String API_USER_MY_ADDRESS_LIST=API_PRE+"/user/my_address_list";
	
	/**
	 * 9，添加我的收货地址
	 */
	public static final String API_USER_ADD_MY_ADDRESS=API_PRE+"/user/add_my_address";
	
	/**
	 * 10，修改我的收货地址
	 */
	public static final String API_USER_SET_MY_ADDRESS=API_PRE+"/user/set_my_address";
	
	/**
	 * QQ登录
	 */
	public static final String API_LOGIN_QQ_REG_ACCOUNT=API_PRE + "/login/qq_reg_account";
	
	/**
	 * 11，获取城市列表
	 */
	public static final String API_UTIL_GET_CITY_LIST=API_PRE+"/util/get_city_list";
	/**
	 * 12，领队申请
	 */
	public static final String API_ACTIVITY_APPLY=API_PRE+"/activity/apply";
	/**
	 * 13，我的消息列表
	 */
	public static final String API_USER_MY_MSG_LIST=API_PRE+"/user/my_msg_list";
	
	/**
	 * 14，我的领队申请列表
	 */
	public static final String API_USER_MY_ACTIVITY_LIST=API_PRE+"/user/my_activity_list";
	
	/**
	 * 15，我的资讯列表
	 */
	public static final String API_USER_MY_NEWS_LIST=API_PRE+"/user/my_news_list";
	
	/**
	 * 16，获取证件信息
	 */
	public static final String API_USER_GET_USER_CERT=API_PRE+"/user/get_user_cert";
	/**
	 * 17，添加证件信息
	 */
	public static final String API_USER_ADD_USER_CERT=API_PRE+"/user/add_user_cert";
	
	/**
	 * 18，更新证件信息
	 */
	public static final String API_USER_MODIFY_USER_CERT=API_PRE+"/user/edit_user_cert";
	
	/**
	 * 20,修改密码
	 */
	public static final String API_LOGIN_MODFIY_PASSWORD=API_PRE+"/login/modfiy_pass";
	
	/**
	 * 22,点赞
	 */
	public static final String API_ACTIVITY_LIKE=API_PRE+"/activity/like";
	
	/**
	 * 23,申请退单
	 */
	public static final String API_ORDER_RETURNS=API_PRE+"/order/returns";
	/**
	 * 24,退单列表
	 */
	public static final String API_USER_RETURN_LIST=API_PRE+"/user/return_list";
	/**
	 * 25,取消订单
	 */
	public static final String API_ORDER_CANCLE=API_PRE+"/order/cancel";
 
	/**
	 * 28,支付记录
	 */
	public static final String API_PAYMENT_PAY_INFO=API_PRE+"/order/pay_info";

    /**
     * 28-1 批量生成订单并支付
     * */

    public static final String API_ORDER_PAY_INFO_MORE=API_PRE+"/order/pay_info_more";

	/**
	 * 33,重发兑换码
	 */
	public static final String API_ORDER_SEND_EXCHANGE_CODE=API_PRE+"/order/send_exchange_code";
	/**
	 * 34,确认消费
	 */
	public static final String API_ORDER_CONFIRM=API_PRE+"/order/confirm";
	/**
	 * 	个人中心信息
	 */
	public static final String API_USER_MY_BASIC_INFO=API_PRE+"/user/my_basic_info";
	
	/**
	 * 35,修改个人信息
	 */
	public static final String API_USER_CHANGE_USER_INFO=API_PRE+"/user/change_user_info";

	/**
	 * 36 支付宝支付签名
	 */
	public static final String API_UTIL_GET_RSA_SIGN=API_PRE+"/util/get_rsa_sign";

	/**
	 * 37 银联支付
	 */
	public static final String API_ORDER_YINLIAN_PAY =API_PRE+"/order/yinlian_pay";
	/**
	 * 38 微信支付签名
	 */
	public static final String API_ORDER_WEIXIN_PAY =API_PRE+"/order/weixin_pay";
	/**
	 * 39 检测手机号是否重复
	 */
	public static final String API_LOGIN_CHECK_PHONE=API_PRE+"/login/check_phone";
	/**
	 * 40 获取热搜关键字
	 */
	public static final String API_OTHER_INDEX_HOT_KEYWROD=API_PRE+"/other/index_hot_keywrod";
	/**
	 * 41 获取免费领取券列表
	 */
	public static final String API_ACTIVITY_FREE_ACTIVITY_LIST=API_PRE+"/activity/free_activity_list";
	/**
	 * 42 获取我的优惠券
	 */
	public static final String API_USER_MY_COUPON_LIST=API_PRE+"/user/my_coupon_list";
    /**
     * 42-1 加载优惠券数据
     * */
    public static final String API_USER_LONGTOUR_GET_COUPON_LIST_LONG=API_PRE+"/longtour/get_coupon_list_long";

	/**
	 * 43，注册微信帐号
	 */
	public static final String API_LOGIN_WEIXIN_REG_ACCOUNT=API_PRE+"/login/weixin_reg_account";

	/**
	 * 44，优惠券激活
	 */
	public static final String API_USER_ACTIVATE_COUPON = API_PRE+"/user/activate_coupon";

    /**
     * 45, 购物车加入新商品
     * */
    public static final String API_CART_ADD_GOODS=API_PRE+"/cart/add_goods";
    /**
     * 46，获取资讯列表
     * */
	public static final String API_CHILD_CHILD_NEWS_GROUP=API_PRE+"/child/child_news_group";
    /**
     * 47，获取资讯详情
     * */
	public static final String API_CHILD_NEWS_INFO = API_PRE+"/child/news_info";

	/**
	 * 48，好评接口
	 */
	public static final String API_CHILD_LIKE=API_PRE+"/child/like";

	/**
	 * 49,用户反馈
	 */
	public static final String API_ADD_FEED_BACK=API_PRE+"/user/add_feedback";
	/**
	 * 50,更新购物车
	 */
	public static final String API_CART_UPDATE=API_PRE+"/cart/update";


    /**
     * 51,批量提交订单接口
     * */
    public static final String API_ORDER_CART_SUBMIT=API_PRE+"/order/cart_submit";

    /**
     * 52,商家详情接口
     * */
    public static final String API_MERCHANT_GET_SINGLE_INFO=API_PRE+"/shop/get_single_info";
    /**
     * 商家详情地图地址
     * */

    public static final String URL_MERCHANT_MAP=URL_BASE+"mobile/shop_api/shop_map/";
    /**
     * 商家详情更多
     * */
    public static final String URL_MERCHANT_MORE=URL_BASE+"mobile/shop_api/shop_more/";
    /**
     * 商家详情图片地址
     * */
    public static final String URL_MERCHANT_IMG = "http://img3.kidtrip"+API_HOST_NOW+"/";

    /**
     * 酒店列表接口
     * */
    public  static final String API_HOTEL_GET_LIST_INFO=API_PRE+"/activity/get_single_info";
    /**
     *  批量提交订单：酒店+门票
     * */
    public  static final String API_ORDER_HOTEL_CONFIRM=API_PRE+"/order/hotel_confirm";

    /**
     * 按日期获取酒店房型信息
     * */
    public static final String API_GET_HOTEL_PACKAGE_BYDATE=API_PRE+"/activity/get_hotel_package_bydate";

    /**
     *  获取领队申请条款
     * */
    public static final String API_GET_APPLY_LIST=API_PRE+"/activity/get_apply_list";

    /**
     *  提交领队申请
     * */
    public static final String API_SUBMIT_ACTIVITY_CUSTOM=API_PRE+"/activity/activity_custom";
    /**
     * 领取优惠券
     * */
    public static final String API_USER_CHANGE_COUPACK_RECORD=API_PRE+"/user/change_coupack_record";

    /**
     * 获取广告列表
     * */
    public static final String API_OTHER_AD_INDEX_GET=API_PRE+"/other/ad_index_get";
    /**
     *  加载运费地址
     *  */
    public static final String API_GET_SHIPPING_FEE=API_PRE+"/order/get_shipping_fee";
    /**
     *  提交退款申请
     *  */
    public static final String API_USER_APPLY_RETURN=API_PRE+"/user/apply_return";
    /**
     * 提交退货申请
     * */
    public static final String  API_USER_SUBMIT_RETURN=API_PRE+"/user/submit_return";
        /**
     * 退款原因列表
     * */
    public static final String API_ORDER_CANCEL_REASONS=API_PRE+"/order/cancel_reasons";

    /**
     * 视频路径
     */
    public static final String API_LIVE_SHOW_GET_LIVE_SHOW_LIST = API_PRE + "/live_show/get_live_show_list";

    /**
     * 视频赞
     */
    public static final String API_LIVE_SHOW_FAVOUR = API_PRE + "/live_show/live_show_favour";

    /**
     *视频评论
     */
    public static final String API_LIVE_SHOW_ADD_LIVE_SHOW_COMMENT = API_PRE + "/live_show/add_live_show_comment";

    /**
     *视频评论list
     */
    public static final String API_LIVE_LIVE_SHOW_COMMENT = API_PRE + "/live_show/live_show_comments";


    /**
     * 2-5 长途旅游可预定门票日期
     */
    public static final String API_LONG_TOUR_GET_SINGLE_INFO=API_PRE +"/longtour/get_single_info";
    /**
     * 2-6 长途旅游行程安排
     */
    public static final String API_LONG_TOUR_GET_TRIP_SCHEDULE=API_PRE +"/longtour/get_trip_schedule";
    /**
     * 2-7 检查日期是否有效
     */
    public static final String API_LONG_TOUR_CHECK_PACK_GROUP_BYDATE=API_PRE +"/longtour/check_pack_group_bydate";
    /**
     * 2-10 获取该套餐指定日期对应的可用时间段
     */
    public static final String API_LONG_TOUR_GET_PACK_FREE_BYDATE=API_PRE +"/longtour/get_pack_free_bydate";
    /**
     * 2-11 检查时间是否有效
     */
    public static final String API_LONG_TOUR_CHECK_PACK_FREE_BYDATE=API_PRE +"/longtour/check_pack_free_bydate";
    /**
     * 2-13 自由行  提交订单接口
     */
    public static final String API_ORDER_LONG_ADD_ORDER_FREE=API_PRE +"/order_long/add_order_free";
    /**
     * 2-12 跟团游提交订单接口
     */
    public static final String API_ORDER_LONG_ADD_ORDER_GROUP=API_PRE +"/order_long/add_order_group";
    /**
     * 2-9 申请的日期信息
     */
    public static final String API_LONG_TOUR_GET_ORDER_INFO=API_PRE +"/order_long/get_order_info_long";
    /**
     * 2-8 证件类型获取
     */
    public static final String API_USER_GET_CERT_TYPE=API_PRE +"/user/get_cert_type";
    /**
     * 2-14国籍/地区获取
     */
    public static final String API_USER_GET_NATIONALITYS=API_PRE +"/user/get_nationalitys";
    /**
     * 2-1 长途旅游list
     */
    public static final String API_GET_PRODUCT_LIST_LONG=API_PRE +"/longtour/get_product_list_long";

    /**
     * 2-14 添加游客信息
     */
    public static final String API_USER_ADD_USER_CERT_PASSENGER=API_PRE +"/user/add_user_cert_passenger";
    /**
     * 2-15 获取游客信息
     */
    public static final String API_USER_GET_USER_CERT_PASSENGER=API_PRE +"/user/get_user_cert_passenger";
    /**
     * 2-16 删除游客信息
     */
    public static final String API_USER_DEL_USER_CERT_PASSENGER=API_PRE +"/user/del_user_cert_passenger";
    /**
     * 2-17 编辑游客信息
     */
    public static final String API_USER_EDIT_USER_CERT_PASSENGER=API_PRE +"/user/edit_user_cert_passenger";

    /**
     * 头像上传
     */
    public static final String API_HEADICON_UPLOAD="http://"+API_HOST+"/xpdy"+"/user/user_image?format=image";

    /**
     * 购物车详情
     */
    public static final String API_BUY_CART=API_PRE+"/cart/get_cart_list";

	/**
	 * Returns whatever was last stored by setAppUdid, or "" if nothing was stored. Every caller in
	 * the process sees the same value, because it lives in a static field rather than per
	 * instance.
	 */
	public static String getAppUdid() {
		return APP_UDID;
	}
	
	/**
	 * Overwrites the shared identifier with no check, so passing null makes later getAppUdid calls
	 * return null instead of "". The field is neither volatile nor guarded by a lock. A value set
	 * on one thread therefore carries no visibility guarantee for readers on other threads unless
	 * the callers synchronize themselves.
	 */
	public static void setAppUdid(String app_udid) {
		XpdyConstant.APP_UDID = app_udid;
	}
	
	/**
	 * Reads PRODUCT_MODE on every call rather than at class initialization, returning "00" while
	 * the flag is true and "01" while it is false. Unlike API_BASEHOSTURL and UMENG_USER_GROUP,
	 * this result follows any later change to the flag. Setting PRODUCT_MODE to false at run time
	 * would therefore switch this mode while the request URLs stay as they were built.
	 */
	public static String getYinLianPayMode(){
		return PRODUCT_MODE ? "00" : "01";
	}

    /**
     * Names a preference key rather than a URL. It is public and not final, so any code can
     * reassign it. Code that stores under this key and code that reads it back must run with the
     * same value, or the stored entry will not be found.
     */
    public static String PREFERENCE_KEY_HAVE_PACKAGEGIFT_IMAGE="PACKAGEGIFT_IMAGE";


	
}
