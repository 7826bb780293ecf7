/*
 * Wraps Umeng's MobclickAgent so screens can count analytics events through named static helpers
 * instead of building event calls themselves. The string constants are event IDs. Most helpers put
 * their arguments into a new attribute map under fixed keys (aid, city_id, article_id, ticket_id),
 * or pass null, and hand that to one private dispatcher. The dispatcher picks the
 * attribute-carrying onEvent overload only when a map is present. The class holds no state, so the
 * helpers can be called in any order from any screen that has a Context.
 */
package com.belbevia.xiaopengdayou.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Every member is static. Several events below use inline ID strings that have no matching
 * constant here.
 */
public class UmengAnalyticsUtils {

    public final static String EVENT_ID_HOME_ACTIVITY_CLICKED = "home_activity_clicked";// 每日活动点击量(活动区域)

    public final static String EVENT_ID_ACTIVITY_DETAIL_APPEAR = "activity_detail_appear";// 景点详情页面的打开量(首页、列表、推荐）

    public final static String EVENT_ID_HOME_BANNER_CLICKED = "home_banner_clicked";//  首页点击banner的次数

    public final static String EVENT_ID_HOME_BOTTOM_MORE = "home_bottom_more";//  首页底部查看更多

    public final static String EVENT_ID_HOME_CATEGORY_CLICKED = "home_category_clicked";//  各项门票（景点、包车等）某分类的每日点击量（包括门票的）

    public final static String EVENT_ID_HOME_RECOMMEND = "home_recommend"; //  首页顶部跳转攻略个数

    public final static String EVENT_ID_HOME_SEARCH = "home_search";//  首页打开搜索面板的每日次数（这个是打开搜索，而不是单独的搜索）

    public final static String EVENT_ID_HOME_TRAVEL_CLICKED = "home_travel_clicked";//  首页个人游中套餐列表的点击次数，按点击次数降序排列

    public final static String EVENT_ID_LIST_APPEAR = "list_appear";//  景点包车等列表页面的打开量,包括搜索页面的排开量(但是不包括某个分类下的搜索点击！）

    public final static String EVENT_ID_ACTIVITY_SIGNUP = "activity_signup";//  每日活动报名量

    public final static String EVENT_ID_FREE_ACTIVITY = "free_activity";//  【抢免费活动】首页的点击量(每天。分省)

    public final static String EVENT_ID_MINE_ACTIVITY_APPLY_CLICKED = "mine_activity_apply_clicked";//  我的-活动发布 点击量

    public final static String EVENT_ID_MINE_COLLECTION_CLICKED = "mine_collection_clicked";//  我的-个人收藏->进入收藏列表 点击量

    public final static String EVENT_ID_MINE_COUPON_CLICKED = "mine_coupon_clicked";//  我的-我的优惠券 点击量

    public final static String EVENT_ID_MINE_EXCHANGE_CODE_CLICKED = "mine_exchangeCode_clicked";//  我的-兑换码兑换-停车券入口的点击量,注意不是我的-我的停车券

    public final static String EVENT_ID_MINE_NONPAYMENT_ORDER = "mine_nonpayment_order";//  我的-未支付订单

    public final static String EVENT_ID_MINE_PAYMENT_ORDER = "mine_payment_order";//  我的-已支付订单

    public final static String EVENT_ID_MINE_USER_INFO_CLICKED = "mine_userInfo_clicked";//  我的-设置-个人资料设置 点击量

    public final static String EVENT_ID_RECOMMEND_DETAIL = "recommend_detail"; //  打开推荐攻略详情的预览量

    public final static String EVENT_ID_RECOMMEND_LIST = "recommend_list"; //  打开推荐攻略列表页面的预览量，见攻略的时候顺带打开



    public final static String EVENT_ID_SEARCH_APPEAR = "search_appear"; //  搜索页面的打开量

    public final static String EVENT_ID_ORDER_CONFIRM_SINGLE = "order_confirm_single";//  订单确认页面的打开量-单票订单（包括景点，包车，包房等）

    public final static String EVENT_ID_ORDER_CONFIRM_CART = "order_confirm_cart";//  订单确认页面的打开量-购物车多票订单（这些票目前只有景点）

    public final static String EVENT_ID_ORDER_CONFIRM_HOTEL = "order_confirm_hotel";//  订单确认页面的打开量-套餐多票订单（这些票包括景点、包房，包车中的任意多个）-两个都指去掉包车的

    public final static String EVENT_ID_ORDER_SUBMIT = "order_submit";//  下单操作/调用微信支付前

    public final static String EVENT_ID_ORDER_SUBMIT_OK = "order_submit_ok";//  下单成功/调用微信支付前

    public final static String EVENT_ID_ORDER_PAY_INVOKE = "order_pay_invoke";//  调用微信支付

    public final static String EVENT_ID_ORDER_PAY_LOCAL_FAIL = "order_pay_localfail";//  微信支付（返回错误码-1/-1）

    /**
     * Common dispatcher for the helpers. A map goes to the three-argument onEvent, so the
     * occurrence is counted together with its key/value attributes. A null map records a bare
     * count under the event ID. The context is passed straight through to MobclickAgent.
     */
    private static void umCountEvent(String eventID, HashMap<String,String> par, Context context) {
        // A non-null but empty map would still take the attribute overload. Helpers with nothing
        // to attach pass null instead, as the "mine" and order helpers do.
        if (par != null) {
            MobclickAgent.onEvent(context, eventID, par);
        } else {
            MobclickAgent.onEvent(context, eventID);
        }
    }

    /**
     * Bypasses umCountEvent and calls onEvent directly. That has the same effect as umCountEvent
     * with a null map, for events that have no dedicated helper.
     */
    public static void umCountEventNoPar(String eventID, Context context) {
        MobclickAgent.onEvent(context, eventID);
    }

    // *  景点详情页面的打开量(首页、列表、推荐）
    // 景点aid EVENT_ID_ACTIVITY_DETAIL_APPEAR
    public static void umCountEventActivityDetailAppear(String aid, Context context) {
        // A fresh map on every call keeps attributes from one event out of the next. The key name
        // becomes the attribute name reported with the event.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("aid", aid);
        umCountEvent(EVENT_ID_ACTIVITY_DETAIL_APPEAR, map, context);
    }

    // 套餐详情的打开量
    // 景点aid v2_hotelDetail_appear
    public static void umCountEventHotelActivityDetailAppear(String aid, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("aid", aid);
        // The event ID is an inline literal with no constant, so renaming this event means editing
        // this line rather than the constant list.
        umCountEvent("v2_hotelDetail_appear", map, context);
    }

    // 首页个数
    // 城市id home_appear
    public static void umCountEventHomeAppear(int cityID, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        // Attribute values must be strings, so the int is concatenated onto an empty string:
        // cityID 310 becomes "310" and -1 becomes "-1".
        map.put("city_id", ""+cityID);
        // home_appear likewise exists only as this inline literal.
        umCountEvent("home_appear", map, context);
    }

    // *  首页点击banner的次数
    // 景点aid EVENT_ID_HOME_BANNER_CLICKED
    // 城市id EVENT_ID_HOME_BANNER_CLICKED
    public static void umCountEventHomeBannerClicked(int cityID, String aid, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        // Both attributes go into one map, so aid and city_id are reported on the same occurrence
        // of the banner event.
        map.put("aid", aid);
        map.put("city_id", ""+cityID);
        umCountEvent(EVENT_ID_HOME_BANNER_CLICKED, map, context);
    }

    // *  首页顶部跳转攻略个数
    // 景点aid EVENT_ID_HOME_RECOMMEND
    // 城市id EVENT_ID_HOME_RECOMMEND
    public static void umCountEventHomeRecommend(String aid, int cityID, Context context) {
        // The parameters come in the order (aid, cityID), the reverse of
        // umCountEventHomeBannerClicked's (cityID, aid), although the resulting map has the same
        // two keys.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("aid", aid);
        map.put("city_id", ""+cityID);
        umCountEvent(EVENT_ID_HOME_RECOMMEND, map, context);
    }

    // *  每日活动报名量
    // 景点aid EVENT_ID_ACTIVITY_SIGNUP
    public static void umCountEventActivitySignup(String aid, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("aid", aid);
        umCountEvent(EVENT_ID_ACTIVITY_SIGNUP, map, context);
    }


    // *  【抢免费活动】首页的点击量(每天。分省)
    // 城市id EVENT_ID_FREE_ACTIVITY
    public static void umCountEventFreeActAivity(int cityID, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("city_id", ""+cityID);
        umCountEvent(EVENT_ID_FREE_ACTIVITY, map, context);
    }

    // *  我的-个人收藏 点击量
    public static void umCountEventMineCollectionClicked(Context context) {
        // null selects the attribute-free onEvent overload inside umCountEvent.
        umCountEvent(EVENT_ID_MINE_COLLECTION_CLICKED, null, context);
    }

    // *  我的-优惠券 点击量
    public static void umCountEventMineCouponClicked(Context context) {
        umCountEvent(EVENT_ID_MINE_COUPON_CLICKED, null, context);
    }

    // *  我的-兑换码兑换 点击量
    public static void umCountEventMineExchangeCodeClicked(Context context) {
        umCountEvent(EVENT_ID_MINE_EXCHANGE_CODE_CLICKED, null, context);
    }

    // *  我的-未支付订单点击量
    public static void umCountEventMineNonpaymentOrder(Context context) {
        umCountEvent(EVENT_ID_MINE_NONPAYMENT_ORDER, null, context);
    }

    // *  我的-设置-个人资料设置 点击量
    public static void umCountEventMineUserInfoClicked(Context context) {
        umCountEvent(EVENT_ID_MINE_USER_INFO_CLICKED, null, context);
    }

    // *  打开推荐攻略详情的预览量
    // 文章aid EVENT_ID_RECOMMEND_DETAIL
    // 城市id EVENT_ID_RECOMMEND_DETAIL
    public static void umCountEventRecommendDetail(String articleID, int cityID, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        // The ID is stored under article_id, not aid, so reports for this event are keyed
        // differently from the activity detail events.
        map.put("article_id", articleID);
        map.put("city_id", ""+cityID);
        umCountEvent(EVENT_ID_RECOMMEND_DETAIL, map, context);
    }

    // *  打开推荐攻略列表页面的预览量
    // 城市id EVENT_ID_RECOMMEND_LIST
    public static void umCountEventRecommendList(int cityID, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("city_id", ""+cityID);
        umCountEvent(EVENT_ID_RECOMMEND_LIST, map, context);
    }

    // *  搜索页面的打开量
    public static void umCountEventSearchAppear(Context context) {
        umCountEvent(EVENT_ID_SEARCH_APPEAR, null, context);
    }

    // *  订单确认页面的打开量-单票订单（包括景点，包车，包房等）
    public static void umCountEventOrderConfirmSingle(String ticketID, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        // Single-ticket and hotel-package confirmations both record the ticket under ticket_id.
        // The cart confirmation between them attaches nothing.
        map.put("ticket_id", ticketID);
        umCountEvent(EVENT_ID_ORDER_CONFIRM_SINGLE, map, context);
    }

    // *  订单确认页面的打开量-购物车多票订单（这些票目前只有景点）
    public static void umCountEventOrderConfirmCart(Context context) {
        umCountEvent(EVENT_ID_ORDER_CONFIRM_CART, null, context);
    }

    // *  订单确认页面的打开量-套餐多票订单（这些票包括景点、包房，包车中的任意多个）-两个都指去掉包车的
    public static void umCountEventOrderConfirmHotel(String ticketID, Context context) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("ticket_id", ticketID);
        umCountEvent(EVENT_ID_ORDER_CONFIRM_HOTEL, map, context);
    }

    // *  下单操作/调用微信支付前
    public static void umCountEventOrderSubmit(Context context) {
        umCountEvent(EVENT_ID_ORDER_SUBMIT, null, context);
    }

    // *  下单成功/调用微信支付前-包括微信直接返回结果的
    public static void umCountEventOrderSubmitOk(Context context) {
        umCountEvent(EVENT_ID_ORDER_SUBMIT_OK, null, context);
    }

    // *  调用微信支付
    public static void umCountEventOrderPayInvoke(Context context) {
        umCountEvent(EVENT_ID_ORDER_PAY_INVOKE, null, context);
    }

    // *  微信支付（返回错误码-1/-1）
    public static void umCountEventOrderPayLocalFail(Context context) {
        umCountEvent(EVENT_ID_ORDER_PAY_LOCAL_FAIL, null, context);
    }

    public static void umCountEventOrderPayRsyOk(Context context) {
        // Inline event ID with no constant and no attributes.
        umCountEvent("order_pay_rsy_ok", null, context);
    }

    public static void umCountEventADClicked(Context context) {
        // Inline event ID with no constant, counted without attributes.
        umCountEvent("splash_ad_clicked", null, context);
    }

}
