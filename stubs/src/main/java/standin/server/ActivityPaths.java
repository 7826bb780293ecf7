/*
 * Part of the plain stand-in for the app's server (see StandInServer): one activity's detail,
 * liking it (the user's favourites), its questions, sign-ups (rules in signup.json), team requests,
 * and the user's activity lists (sign-ups, favourites).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ActivityPaths implements Routes.Handler {

    static final String GET_SINGLE_INFO = "/activity/get_single_info";
    static final String LIKE = "/activity/like";
    static final String QUESTION_LIST = "/activity/get_question_list";
    static final String ASK_QUESTION = "/activity/ask_question";
    static final String MY_ACTIVITY_LIST = "/user/my_activity_list";
    static final String APPLY = "/activity/apply";
    static final String APPLY_LIST = "/activity/get_apply_list";
    static final String CUSTOM = "/activity/activity_custom";

    /** XpdyClient's own parameters, not part of what a form posts. */
    static final String[] SYSTEM_PARAMS = {"sign", "appid", "version", "opversion", "deviceType", "idfa", "req_sec"};

    /** The user's liked activities (records with "aid"). */
    static final String FAVOURITE = "favourite";
    /** The user's sign-ups (records with "aid"). */
    static final String SIGNUP = "signup";
    /** An activity's questions, kept under the owner "activity-<aid>". */
    static final String QUESTION = "question";
    /** An activity's team requests, kept under the owner "activity-<aid>". */
    static final String TEAM_REQUEST = "custom";

    static void register(Routes routes) {
        routes.add(new ActivityPaths(), GET_SINGLE_INFO, LIKE, QUESTION_LIST, ASK_QUESTION, MY_ACTIVITY_LIST,
                APPLY, APPLY_LIST, CUSTOM);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (GET_SINGLE_INFO.equals(path)) {
            return detail(r);
        } else if (LIKE.equals(path)) {
            return like(r);
        } else if (QUESTION_LIST.equals(path)) {
            JSONObject a = activity(r);
            List<JSONObject> all = r.store.copy("activity-" + a.getString("aid"), QUESTION);
            Collections.reverse(all);
            int size = Math.max(1, r.num("pagesize", 10));
            JSONObject o = new JSONObject(true);
            o.put("list", r.page(all, size));
            o.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
            return o;
        } else if (ASK_QUESTION.equals(path)) {
            JSONObject user = r.user();
            JSONObject a = activity(r);
            JSONObject q = new JSONObject(true);
            q.put("question", r.need("question"));
            q.put("ctime", now());
            q.put("avatar", user.getString("face_image_middle"));
            q.put("avatar_name", user.getString("username"));
            q.put("uid", user.getString("uid"));
            q.put("children", new JSONArray());
            r.store.add("activity-" + a.getString("aid"), QUESTION, "question_id", q);
            return status1();
        } else if (APPLY.equals(path)) {
            return apply(r);
        } else if (APPLY_LIST.equals(path)) {
            JSONObject a = activity(r);
            List<JSONObject> all = signups(r.store, a.getString("aid"));
            JSONArray list = new JSONArray();
            for (JSONObject s : r.page(all, Math.max(1, r.num("pagesize", 10)))) {
                JSONObject u = new JSONObject(true);
                u.put("avatar_name", s.getString("avatar_name"));
                u.put("header_img", s.getString("header_img"));
                u.put("status", s.getString("status"));
                list.add(u);
            }
            JSONObject o = new JSONObject(true);
            o.put("total", "" + all.size());
            o.put("list", list);
            return o;
        } else if (CUSTOM.equals(path)) {
            return teamRequest(r);
        }
        return myActivities(r);
    }

    /** aid + contact_name, contact_phone, reserve_num, aprofile (+ hope_atime, city_id): kept for the activity. */
    private Object teamRequest(Request r) throws ApiError {
        JSONObject a = activity(r);
        JSONObject t = new JSONObject(true);
        t.put("contact_name", r.need("contact_name"));
        String phone = r.need("contact_phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.STATE, "手机号码格式不正确");
        }
        t.put("contact_phone", phone);
        t.put("reserve_num", r.need("reserve_num"));
        t.put("aprofile", r.need("aprofile"));
        t.put("hope_atime", r.get("hope_atime"));
        t.put("city_id", r.get("city_id"));
        t.put("ctime", now());
        r.store.add("activity-" + a.getString("aid"), TEAM_REQUEST, "custom_id", t);
        return status1();
    }

    /** uid + aid + the sign-up form's fields: kept for the user and the activity. */
    private Object apply(Request r) throws ApiError {
        JSONObject user = r.user();
        String uid = user.getString("uid");
        JSONObject a = activity(r);
        String aid = a.getString("aid");
        if (!"1".equals(a.getString("aid_type"))) {
            throw new ApiError(ApiError.STATE, "该活动无需报名");
        }
        synchronized (r.store) {
            if (r.store.find(uid, SIGNUP, "aid", aid) != null) {
                throw new ApiError(ApiError.STATE, "您已报名");
            }
            JSONObject s = new JSONObject(true);
            s.putAll(r.params);
            for (String p : SYSTEM_PARAMS) {
                s.remove(p);
            }
            s.put("avatar_name", user.getString("username"));
            s.put("header_img", user.getString("face_image_middle"));
            s.put("ctime", now());
            s.put("status", "wait");
            r.store.add(uid, SIGNUP, "signup_id", s);
            r.store.list("activity-" + aid, SIGNUP).add(s);
        }
        return status1();
    }

    static JSONObject status1() {
        JSONObject o = new JSONObject();
        o.put("status", "1");
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The catalogue entry named by "aid"; an unknown one is an error answer. */
    static JSONObject activity(Request r) throws ApiError {
        JSONObject a = r.store.activity(r.need("aid"));
        if (a == null) {
            throw new ApiError(ApiError.NOT_FOUND, "活动不存在");
        }
        return a;
    }

    /**
     * {"aid_type","info":{…ActivityDetail, content{content,faq,img_text_url}},"shop_info":[…],
     * "hot_tuan":[…GroupBuyList],"tickets_type":ticket_type,"tickets":…Ticket1,…}.
     */
    private Object detail(Request r) throws ApiError {
        JSONObject a = activity(r);
        if ("hotel".equals(a.getString("kind"))) {
            return HotelPaths.detail(r, a);
        }
        String aid = a.getString("aid");
        String uid = r.get("uid");

        JSONObject content = new JSONObject(true);
        content.put("content", a.getString("description"));
        content.put("faq", a.containsKey("faq") ? a.getString("faq") : "");
        content.put("summary", a.containsKey("summary") ? a.getString("summary") : "");
        content.put("img_text_url", "http://m.kidtrip.example/activity/detail/" + aid + "/?is_app=1");

        List<JSONObject> signups = signups(r.store, aid);
        JSONArray applyUsers = new JSONArray();
        for (JSONObject s : signups) {
            JSONObject u = new JSONObject(true);
            u.put("avatar_name", s.getString("avatar_name"));
            u.put("header_img", s.getString("header_img"));
            u.put("status", s.getString("status"));
            applyUsers.add(u);
        }

        JSONObject info = new JSONObject(true);
        info.put("aid", aid);
        info.put("title", a.getString("name"));
        info.put("sub_title", a.getString("sub_title"));
        info.put("banner", a.getString("banner"));
        info.put("category_type", a.getString("category_type"));
        info.put("min_goods_price", a.getString("price"));
        info.put("min_market_price", a.getString("market_price"));
        info.put("sell_num", a.getString("sell_num"));
        info.put("question_num", "" + r.store.copy("activity-" + aid, QUESTION).size());
        info.put("people_num", a.getIntValue("people_num"));
        info.put("apply_num", signups.size());
        info.put("apply_user", applyUsers);
        info.put("is_like", uid.length() > 0 && r.store.find(uid, FAVOURITE, "aid", aid) != null ? "1" : "0");
        info.put("is_entered", uid.length() > 0 && r.store.find(uid, SIGNUP, "aid", aid) != null ? "1" : "0");
        JSONObject buy = a.containsKey("buy_aid") ? r.store.activity(a.getString("buy_aid")) : null;
        info.put("buy_aid", buy == null ? "0" : buy.getString("aid"));
        if (buy != null) {
            info.put("buy_activity_type", buy.getString("ticket_type"));
        }
        JSONObject rules = r.store.object("signup.json").getJSONObject(aid);
        if (rules != null) {
            info.put("child_age", rules.getJSONArray("child_age"));
            info.put("city_area", rules.getJSONArray("city_area"));
        }
        info.put("seat_img", a.containsKey("seat_img") ? a.getString("seat_img") : "");
        info.put("content", content);

        JSONArray shops = new JSONArray();
        JSONObject shop = Catalogue.shop(r.store, a.getString("shop_id"));
        if (shop != null) {
            shops.add(shop);
        }
        JSONArray hot = new JSONArray();
        for (JSONObject other : Catalogue.ofKind(r.store, a.getString("kind"))) {
            if (!other.getString("aid").equals(aid)) {
                hot.add(Catalogue.groupBuyItem(r.store, other));
            }
        }

        JSONObject o = new JSONObject(true);
        o.put("aid_type", a.getString("aid_type"));
        o.put("info", info);
        o.put("shop_info", shops);
        o.put("hot_tuan", hot);
        o.put("app_sub_money", a.containsKey("app_sub_money") ? a.getString("app_sub_money") : "0");
        o.put("shipping_fee", "0");
        o.put("tickets_type", a.getString("ticket_type"));
        o.put("tickets", tickets(a));
        o.put("shape_type", "1");
        o.put("is_cert", "0");
        o.put("cert_desc", "");
        if (rules != null) {
            o.put("ruleInfo", rules.getJSONObject("ruleInfo"));
        }
        List<JSONObject> shows = LiveShowPaths.shows(r.store, aid);
        o.put("live_show_total", "" + shows.size());
        o.put("live_show_img", shows.isEmpty() ? "" : shows.get(0).getJSONArray("imgs").getString(0));
        OrderPaths.putForm(r.store, aid, o);
        return o;
    }

    /**
     * The entry's tickets as the order screens read them (domain Ticket1), valid while it runs, in the
     * shape of its ticket_type: 1 {"<the ticket's day, epoch seconds>":[…]}, 3 [{"attr_name",
     * "attr_value","tickets":[…]}] by the first of each ticket's "attrs" (its extendfield2), 2 […].
     */
    static Object tickets(JSONObject a) {
        String type = a.getString("ticket_type");
        JSONObject keyed = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (JSONObject t : Store.objects(a.getJSONArray("tickets"))) {
            JSONObject o = new JSONObject(true);
            o.put("ticket_id", t.getString("ticket_id"));
            o.put("tname", t.getString("name"));
            o.put("goods_price", t.getString("price"));
            o.put("market_price", t.getString("market_price"));
            o.put("app_price", t.getString("price"));
            o.put("app_now_price", t.getString("price"));
            o.put("app_vip_price", false);
            o.put("limit_min", "1");
            o.put("limit_max", "10");
            o.put("number", "100");
            o.put("valid_start_time", a.getString("start_time"));
            o.put("valid_end_time", a.getString("end_time"));
            o.put("ticket_day", "");
            o.put("festival_day", "");
            o.put("people_num", 1);
            o.put("shipping_fee", "0");
            o.put("is_cert", "0");
            o.put("tickets_type", type);
            if ("1".equals(type)) {
                String day = "" + day(t.getString("day")).getTime() / 1000;
                if (!keyed.containsKey(day)) {
                    keyed.put(day, new JSONArray());
                }
                keyed.getJSONArray(day).add(o);
            } else if ("3".equals(type)) {
                JSONObject attr = t.getJSONArray("attrs").getJSONObject(0);
                JSONObject group = keyed.getJSONObject(attr.getString("attr_value"));
                if (group == null) {
                    group = new JSONObject(true);
                    group.putAll(attr);
                    group.put("tickets", new JSONArray());
                    keyed.put(attr.getString("attr_value"), group);
                    list.add(group);
                }
                o.put("extendfield2", t.getJSONArray("attrs"));
                group.getJSONArray("tickets").add(o);
            } else {
                list.add(o);
            }
        }
        return "1".equals(type) ? keyed : list;
    }

    /** A day (yyyy-MM-dd) of the data, at its midnight. */
    private static Date day(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every user's sign-ups for the activity. */
    static List<JSONObject> signups(Store store, String aid) {
        return store.copy("activity-" + aid, SIGNUP);
    }

    /** uid + aid + type ("1" like, "0" unlike): {"status":"1"}. */
    private Object like(Request r) throws ApiError {
        String uid = r.uid();
        JSONObject a = activity(r);
        String aid = a.getString("aid");
        String type = r.need("type");
        synchronized (r.store) {
            JSONObject fav = r.store.find(uid, FAVOURITE, "aid", aid);
            if ("1".equals(type) && fav == null) {
                JSONObject f = new JSONObject(true);
                f.put("aid", aid);
                f.put("ctime", now());
                r.store.list(uid, FAVOURITE).add(f);
            } else if ("0".equals(type) && fav != null) {
                r.store.list(uid, FAVOURITE).remove(fav);
            }
        }
        return status1();
    }

    /** uid + type (1 sign-ups, 2 favourites) + page/pagesize: list of MyActivity, page {count, pagesize}. */
    private Object myActivities(Request r) throws ApiError {
        String uid = r.uid();
        String kind = "2".equals(r.get("type")) ? FAVOURITE : SIGNUP;
        List<JSONObject> all = new ArrayList<JSONObject>();
        List<JSONObject> records = r.store.copy(uid, kind);
        Collections.reverse(records);
        for (JSONObject rec : records) {
            JSONObject a = r.store.activity(rec.getString("aid"));
            if (a != null) {
                all.add(myActivity(r.store, a, SIGNUP.equals(kind) ? statusName(rec.getString("status")) : ""));
            }
        }
        int size = Math.max(1, r.num("pagesize", 10));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "pagesize"));
        return o;
    }

    /** A sign-up's status by the names ActivitySignUpUsersActivity gives them. */
    private static String statusName(String status) {
        return "pass".equals(status) ? "通过" : "reject".equals(status) ? "拒绝" : "等待";
    }

    /** An entry as the user's activity lists read it (domain MyActivity). */
    static JSONObject myActivity(Store store, JSONObject a, String statusName) {
        JSONObject o = new JSONObject(true);
        o.put("aid", a.getString("aid"));
        o.put("aid_type", a.getString("aid_type"));
        o.put("ticket_type", a.getString("ticket_type"));
        o.put("title", a.getString("name"));
        o.put("sub_title", a.getString("sub_title"));
        o.put("banner", a.getString("banner"));
        o.put("start_time", a.getString("start_time"));
        o.put("end_time", a.getString("end_time"));
        o.put("min_goods_price", a.getString("price"));
        o.put("min_market_price", a.getString("market_price"));
        o.put("sell_num", a.getString("sell_num"));
        o.put("area", UserPaths.areaName(store, a.getString("destination_p"), a.getString("destination_c")));
        o.put("app_tag_text", "");
        o.put("apply_total", "" + signups(store, a.getString("aid")).size());
        o.put("status_name", statusName);
        return o;
    }
}
