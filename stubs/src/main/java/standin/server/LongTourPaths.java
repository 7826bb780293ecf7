/*
 * Part of the plain stand-in for the app's server (see StandInServer): long and free tours: products, dates, plans, travellers, orders.
 * Data in longtour.json; a product's sale dates run from tomorrow, one a week. Travel type "50" is
 * a group tour (adult and child prices a date), "51" a free tour (flight, hotel rooms, insurance).
 * Travellers ("passenger") and orders (OrderPaths' "order", so that the pay paths find them) are
 * kept per user; orders stay unpaid.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class LongTourPaths implements Routes.Handler {

    static final String PRODUCT_LIST = "/longtour/get_product_list_long";
    static final String LIST_BYTAG = "/group_tickets/get_list_bytag";
    static final String SINGLE_INFO = "/longtour/get_single_info";
    static final String TRIP_SCHEDULE = "/longtour/get_trip_schedule";
    static final String CHECK_GROUP = "/longtour/check_pack_group_bydate";
    static final String PACK_FREE = "/longtour/get_pack_free_bydate";
    static final String CHECK_FREE = "/longtour/check_pack_free_bydate";
    static final String ADD_ORDER_FREE = "/order_long/add_order_free";
    static final String ADD_ORDER_GROUP = "/order_long/add_order_group";
    static final String ORDER_INFO = "/order_long/get_order_info_long";
    static final String NATIONALITYS = "/user/get_nationalitys";
    static final String ADD_PASSENGER = "/user/add_user_cert_passenger";
    static final String GET_PASSENGER = "/user/get_user_cert_passenger";
    static final String DEL_PASSENGER = "/user/del_user_cert_passenger";
    static final String EDIT_PASSENGER = "/user/edit_user_cert_passenger";

    static final String DATA = "longtour.json";
    static final String PASSENGER = "passenger";
    /** The price changed since the user chose: the app goes back to the product and reloads. */
    static final String PRICE_CHANGED = "300050";
    static final int SALE_DATES = 2;

    static void register(Routes routes) {
        routes.add(new LongTourPaths(), PRODUCT_LIST, LIST_BYTAG, SINGLE_INFO, TRIP_SCHEDULE, CHECK_GROUP,
                PACK_FREE, CHECK_FREE, ADD_ORDER_FREE, ADD_ORDER_GROUP, ORDER_INFO, NATIONALITYS,
                ADD_PASSENGER, GET_PASSENGER, DEL_PASSENGER, EDIT_PASSENGER);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        JSONObject data = r.store.object(DATA);
        if (PRODUCT_LIST.equals(path)) {
            return productList(r, data);
        } else if (LIST_BYTAG.equals(path)) {
            return tagList(r, data);
        } else if (SINGLE_INFO.equals(path)) {
            return detail(r, data);
        } else if (TRIP_SCHEDULE.equals(path)) {
            JSONObject s = data.getJSONObject("schedules").getJSONObject(r.need("pid"));
            if (s == null) {
                throw new ApiError(ApiError.NOT_FOUND, "行程不存在");
            }
            return s;
        } else if (NATIONALITYS.equals(path)) {
            JSONObject o = AccountPaths.success();
            o.put("data", data.getJSONArray("nationalities"));
            return o;
        } else if (PACK_FREE.equals(path)) {
            JSONObject p = product(data, r.need("product_id"));
            String date = saleDate(p, r.need("date"));
            travellers(r);
            JSONObject plan = JSON.parseObject(p.getJSONObject("plan").toJSONString());
            for (JSONObject h : Store.objects(plan.getJSONArray("pack_hotel_arr"))) {
                h.put("hotel_start_date", date);
                String end = plusDays(date, p.getIntValue("travel_nights"));
                h.put("hotel_end_date", end);
                h.put("hotel_end_date_stay", end);
            }
            return plan;
        } else if (CHECK_GROUP.equals(path)) {
            return checkGroup(r, data);
        } else if (CHECK_FREE.equals(path)) {
            return checkFree(r, data);
        } else if (ADD_ORDER_FREE.equals(path) || ADD_ORDER_GROUP.equals(path)) {
            return addOrder(r, data, ADD_ORDER_GROUP.equals(path));
        } else if (ORDER_INFO.equals(path)) {
            return orderInfo(r, data);
        }
        return passengers(path, r);
    }

    // ---- products

    static JSONObject product(JSONObject data, String id) throws ApiError {
        for (JSONObject p : Store.objects(data.getJSONArray("products"))) {
            if (p.getString("product_id").equals(id)) {
                return p;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "产品不存在");
    }

    /** The sale dates of a product: from tomorrow, one a week. */
    static List<String> saleDates() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        List<String> dates = new ArrayList<String>();
        for (int i = 0; i < SALE_DATES; i++) {
            c.add(Calendar.DAY_OF_MONTH, i == 0 ? 1 : 7);
            dates.add(f.format(c.getTime()));
        }
        return dates;
    }

    static String saleDate(JSONObject p, String date) throws ApiError {
        if (!saleDates().contains(date)) {
            throw new ApiError(PRICE_CHANGED, "所选日期已售完，请重新选择");
        }
        return date;
    }

    static String plusDays(String date, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /** A product as the lists read it (LongtourTagList.ResultEntity.ListEntity). */
    static JSONObject listItem(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("aid", p.getString("product_id"));
        o.put("title", p.getString("title"));
        o.put("sub_title", p.getString("sub_title"));
        o.put("banner", p.getJSONArray("banner").getString(0));
        o.put("sell_num", p.getString("sell_num"));
        o.put("min_goods_price", p.getString("sell_min_price"));
        o.put("min_market_price", p.getString("market_min_price"));
        o.put("activity_type", p.getString("travel_type"));
        o.put("ticket_type", p.getString("travel_type"));
        o.put("app_tag_text", "50".equals(p.getString("travel_type")) ? "跟团游" : "自由行");
        return o;
    }

    /** type (tab 1–4), page, orderby, will_date, destination_ids: {"data":{list, destination_list, order_list, page}}. */
    private Object productList(Request r, JSONObject data) throws ApiError {
        String type = r.need("type");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject p : Store.objects(data.getJSONArray("products"))) {
            if (!type.equals(p.getString("tab"))) {
                continue;
            }
            if (r.has("will_date") && !saleDates().contains(r.get("will_date"))) {
                continue;
            }
            if (r.has("destination_ids") && !inDestinations(r, p)) {
                continue;
            }
            all.add(listItem(p));
        }
        if ("1".equals(r.get("orderby"))) {
            java.util.Collections.sort(all, new java.util.Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject x, JSONObject y) {
                    return Double.compare(x.getDoubleValue("min_goods_price"), y.getDoubleValue("min_goods_price"));
                }
            });
        }
        int size = 10;
        JSONObject d = new JSONObject(true);
        d.put("list", r.page(all, size));
        d.put("destination_list", data.getJSONArray("destination_list"));
        d.put("order_list", data.getJSONArray("order_list"));
        d.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
        JSONObject o = new JSONObject(true);
        o.put("data", d);
        return o;
    }

    /** Whether the product's city (activities.json destination_c) is one of destination_ids. */
    private static boolean inDestinations(Request r, JSONObject p) {
        JSONObject a = r.store.activity(p.getString("product_id"));
        String city = a == null ? "" : a.getString("destination_c");
        for (String id : r.get("destination_ids").split(",")) {
            if (id.trim().equals(city)) {
                return true;
            }
        }
        return false;
    }

    /** tag_name, page, pagesize, orderby, cate_id: {"result":{page, order_list, cate_list, list}}. */
    private Object tagList(Request r, JSONObject data) throws ApiError {
        JSONArray ids = data.getJSONObject("tag_products").getJSONArray(r.need("tag_name"));
        List<JSONObject> all = new ArrayList<JSONObject>();
        if (ids != null) {
            for (Object id : ids) {
                JSONObject a = r.store.activity((String) id);
                if (r.has("cate_id") && (a == null || !r.get("cate_id").equals(a.getString("cate_id")))) {
                    continue;
                }
                all.add(listItem(product(data, (String) id)));
            }
        }
        int size = Math.max(1, r.num("pagesize", 10));
        JSONObject result = new JSONObject(true);
        result.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
        result.put("order_list", data.getJSONArray("order_list"));
        result.put("cate_list", data.getJSONArray("cate_list"));
        result.put("list", r.page(all, size));
        JSONObject o = AccountPaths.success();
        o.put("result", result);
        return o;
    }

    /** product_id (+ uid): the product (FreeTourData) with its sale dates and whether the user likes it. */
    private Object detail(Request r, JSONObject data) throws ApiError {
        JSONObject p = JSON.parseObject(product(data, r.need("product_id")).toJSONString());
        p.remove("plan");
        p.remove("tab");
        JSONArray stock = new JSONArray();
        for (String date : saleDates()) {
            JSONObject s = new JSONObject(true);
            s.put("date", date);
            s.put("price", p.containsKey("price") ? p.getString("price") : p.getString("sell_min_price"));
            if (p.containsKey("price_group")) {
                s.put("price_group", p.getJSONObject("price_group"));
            }
            stock.add(s);
        }
        p.remove("price_group");
        p.put("date_price_stock", stock);
        String uid = r.get("uid");
        boolean liked = r.has("uid") && r.store.find(uid, ActivityPaths.FAVOURITE, "aid", p.getString("product_id")) != null;
        p.put("is_like", liked ? "1" : "0");
        return p;
    }

    // ---- dates, plans and their checks

    /** adult_num (at least 1) and child_num (at most twice the adults). */
    private static int[] travellers(Request r) throws ApiError {
        int adults = r.num("adult_num", 0);
        int children = r.num("child_num", 0);
        if (adults < 1 || children < 0 || children > adults * 2) {
            throw new ApiError(ApiError.REQUIRED, "出行人数不正确");
        }
        return new int[]{adults, children};
    }

    /** What the booking form needs: {"status":"success","data":{email_require, weixin_*, coupon_list, cert_name_arr}}. */
    private static JSONObject formAnswer(JSONObject data) {
        JSONObject d = new JSONObject(true);
        d.put("email_require", false);
        d.put("weixin_status", true);
        d.put("weixin_require", false);
        d.put("coupon_list", new JSONArray());
        d.put("cert_name_arr", data.getJSONArray("cert_name_arr"));
        JSONObject o = AccountPaths.success();
        o.put("data", d);
        return o;
    }

    /** uid, product_id, date, adult_num, child_num, sum_money (adults and children at the date's prices). */
    private Object checkGroup(Request r, JSONObject data) throws ApiError {
        r.uid();
        JSONObject p = product(data, r.need("product_id"));
        saleDate(p, r.need("date"));
        int[] n = travellers(r);
        JSONObject g = p.getJSONObject("price_group");
        double sum = g.getDoubleValue("goods_price_adult") * n[0] + g.getDoubleValue("goods_price_child") * n[1];
        checkSum(r, sum);
        return formAnswer(data);
    }

    private static void checkSum(Request r, double sum) throws ApiError {
        double sent;
        try {
            sent = Double.parseDouble(r.need("sum_money"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.REQUIRED, "sum_money 不正确");
        }
        if (Math.abs(sent - sum) > 0.01) {
            throw new ApiError(PRICE_CHANGED, "价格已变动，请重新选择");
        }
    }

    /**
     * uid, product_id, date, adult_num, child_num, sum_money, hotels, planes, insurances (+ scenerys,
     * cars, others): the rooms, flight, insurance and the price strategy must add up to sum_money.
     */
    private Object checkFree(Request r, JSONObject data) throws ApiError {
        r.uid();
        JSONObject p = product(data, r.need("product_id"));
        saleDate(p, r.need("date"));
        travellers(r);
        JSONObject plan = p.getJSONObject("plan");
        JSONArray hotels = jsonArray(r, "hotels");
        if (hotels.isEmpty()) {
            throw new ApiError(ApiError.REQUIRED, "请选择酒店");
        }
        double sum = plan.getDoubleValue("free_price_strategy")
                + plan.getJSONObject("pack_plane_arr").getDoubleValue("goods_price_max");
        for (JSONObject h : Store.objects(hotels)) {
            sum += room(plan, h.getString("sell_id")).getDoubleValue("room_price") * h.getIntValue("num");
        }
        for (JSONObject i : Store.objects(jsonArray(r, "insurances"))) {
            sum += extra(plan, "pack_insur_arr", i.getString("sell_id")).getDoubleValue("goods_price") * i.getIntValue("num");
        }
        checkSum(r, sum);
        return formAnswer(data);
    }

    private static JSONArray jsonArray(Request r, String name) throws ApiError {
        if (!r.has(name)) {
            return new JSONArray();
        }
        try {
            return JSON.parseArray(r.get(name));
        } catch (JSONException e) {
            throw new ApiError(ApiError.REQUIRED, name + " 不正确");
        }
    }

    private static JSONObject room(JSONObject plan, String sellId) throws ApiError {
        for (JSONObject h : Store.objects(plan.getJSONArray("pack_hotel_arr"))) {
            for (JSONObject room : Store.objects(h.getJSONArray("rooms"))) {
                if (room.getJSONObject("room_data").getString("sell_id").equals(sellId)) {
                    return room;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "房型不存在");
    }

    /** The insurance, scenic spot (its "data"), car or other extra of the plan's list sold as sellId. */
    private static JSONObject extra(JSONObject plan, String list, String sellId) throws ApiError {
        for (JSONObject e : Store.objects(plan.getJSONArray(list))) {
            JSONObject d = e.containsKey("data") ? e.getJSONObject("data") : e;
            if (d.getString("sell_id").equals(sellId)) {
                return d;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "项目不存在");
    }

    // ---- orders

    /**
     * uid, product_id, date, adult_num, child_num, receiver, mobile, identitys (the travellers'
     * certificate ids), email, weixin, postscript; free tours also sum_money, group tours
     * differ_num (single rooms): a new unpaid order, answered as LongTourFreeOrderGen. A free tour's
     * hotels, planes, insurances, scenerys, cars and others (as checkFree takes them) are kept as the
     * order detail reads them: hotels, planes (the plan's flights: the product's first traffic_info
     * pair, out on the date, back after travel_nights) and addtions.
     */
    private Object addOrder(Request r, JSONObject data, boolean group) throws ApiError {
        String uid = r.uid();
        JSONObject p = product(data, r.need("product_id"));
        String date = saleDate(p, r.need("date"));
        int[] n = travellers(r);
        String receiver = r.need("receiver");
        String mobile = r.need("mobile");
        JSONArray indentys = new JSONArray();
        for (String certId : r.need("identitys").split(",")) {
            indentys.add(traveller(r.store, uid, certId.trim()));
        }
        if (indentys.size() != n[0] + n[1]) {
            throw new ApiError(ApiError.REQUIRED, "旅客数量不正确");
        }
        double sum;
        JSONObject tour = new JSONObject(true);
        JSONArray hotels = new JSONArray();
        JSONArray planes = new JSONArray();
        JSONArray addtions = new JSONArray();
        if (group) {
            JSONObject g = p.getJSONObject("price_group");
            int differ = r.num("differ_num", 0);
            sum = g.getDoubleValue("goods_price_adult") * n[0] + g.getDoubleValue("goods_price_child") * n[1]
                    + g.getDoubleValue("goods_price_differ") * differ;
            tour.put("adult", goods(g.getString("goods_price_adult"), n[0]));
            if (n[1] > 0) {
                tour.put("child", goods(g.getString("goods_price_child"), n[1]));
            }
            if (differ > 0) {
                tour.put("differ", goods(g.getString("goods_price_differ"), differ));
            }
        } else {
            sum = Double.parseDouble(r.need("sum_money"));
            JSONObject plan = p.getJSONObject("plan");
            for (JSONObject h : Store.objects(jsonArray(r, "hotels"))) {
                JSONObject room = room(plan, h.getString("sell_id")).getJSONObject("room_data");
                JSONObject o = new JSONObject(true);
                o.put("hotel_name", room.getString("hotel_name"));
                o.put("room_name", room.getString("room_name"));
                o.put("start_date", h.getString("hotel_start_date"));
                o.put("end_date", h.getString("hotel_end_date"));
                o.put("nights_num", p.getString("travel_nights"));
                o.put("goods_number", h.getString("num"));
                o.put("data", room);
                hotels.add(o);
            }
            JSONArray flights = p.getJSONArray("traffic_info").getJSONArray(0);
            for (int i = 0; i < flights.size(); i++) {
                JSONObject d = JSON.parseObject(flights.getJSONObject(i).toJSONString());
                d.put("play_time_date", i == 0 ? date : plusDays(date, p.getIntValue("travel_nights")));
                JSONObject o = new JSONObject(true);
                o.put("type", i == 0 ? "go" : "back");
                o.put("data", d);
                planes.add(o);
            }
            String[][] lists = {{"insurances", "pack_insur_arr"}, {"scenerys", "pack_scenic"}, {"cars", "pack_taxi"},
                    {"others", "pack_other_arr"}};
            for (String[] l : lists) {
                for (JSONObject e : Store.objects(jsonArray(r, l[0]))) {
                    JSONObject a = JSON.parseObject(extra(plan, l[1], e.getString("sell_id")).toJSONString());
                    a.put("goods_number", e.getString("num"));
                    a.put("play_time", e.getString("date"));
                    addtions.add(a);
                }
            }
        }
        JSONObject a = r.store.activity(p.getString("product_id"));
        JSONObject ticket = Store.objects(a.getJSONArray("tickets")).get(0);
        String price = String.format(Locale.US, "%.2f", sum);
        JSONArray items = new JSONArray();
        items.add(OrderPaths.item(p.getString("product_id"), ticket.getString("ticket_id"), ticket.getString("name"),
                price, 1, date));
        JSONObject order = OrderPaths.record(items, new BigDecimal(price));
        order.put("receiver", receiver);
        order.put("mobile", mobile);
        order.put("email", r.get("email"));
        order.put("weixin", r.get("weixin"));
        order.put("postscript", r.get("postscript"));
        order.put("receiver_email", r.get("email"));
        order.put("address", "");
        order.put("adult_num", "" + n[0]);
        order.put("child_num", "" + n[1]);
        order.put("goods_type", p.getString("travel_type"));
        order.put("order_name", p.getString("title"));
        order.put("indentys", indentys);
        order.put("tour", tour);
        order.put("hotels", hotels);
        order.put("planes", planes);
        order.put("addtions", addtions);
        order.put("coupon_sn", r.get("coupon_sn"));
        r.store.add(uid, OrderPaths.ORDER, "order_sn", order);
        return orderGen(order);
    }

    private static JSONObject goods(String price, int num) {
        JSONObject o = new JSONObject(true);
        o.put("goods_price", price);
        o.put("goods_number", "" + num);
        return o;
    }

    /** The traveller holding the certificate, as the order detail reads it (IndentysEntity). */
    private static JSONObject traveller(Store store, String uid, String certId) throws ApiError {
        for (JSONObject t : store.copy(uid, PASSENGER)) {
            for (JSONObject c : Store.objects(t.getJSONArray("certs"))) {
                if (certId.equals(c.getString("id"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("name", t.getString("name"));
                    o.put("identy_no", c.getString("cert_no"));
                    o.put("identy_type", c.getString("cert_type"));
                    o.put("identy_name", c.getString("typeName"));
                    o.put("sex", t.getString("sex"));
                    o.put("birthday", t.getString("birthday"));
                    o.put("identity", t.getString("identity"));
                    return o;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "旅客证件不存在");
    }

    private static JSONObject orderGen(JSONObject order) {
        JSONObject o = new JSONObject(true);
        o.put("order_sn", order.getString("order_sn"));
        o.put("sum_money", order.getString("sum_money"));
        o.put("order_name", order.getString("order_name"));
        o.put("play_time", OrderPaths.firstItem(order).getString("date"));
        o.put("adult_num", order.getString("adult_num"));
        o.put("child_num", order.getString("child_num"));
        o.put("weixin", order.getString("weixin"));
        o.put("email", order.getString("email"));
        o.put("receiver", order.getString("receiver"));
        o.put("mobile", order.getString("mobile"));
        o.put("order_status", order.getString("order_status"));
        o.put("pay_time_remain", "1800");
        return o;
    }

    /** uid + order_id (the order_sn): {"status":"success","order":{…}} (FreeTourOrderInfoData). */
    private Object orderInfo(Request r, JSONObject data) throws ApiError {
        String uid = r.uid();
        JSONObject order = OrderPaths.order(r.store, uid, r.need("order_id"));
        if (!order.containsKey("goods_type")) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        JSONObject p = product(data, order.getString("aid"));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"order_sn", "aid", "goods_type", "order_status", "order_status_name", "sum_money",
                "receiver", "mobile", "email", "weixin", "postscript", "adult_num", "child_num", "create_time",
                "order_name", "indentys", "tour", "hotels", "planes", "addtions", "shape_type"}) {
            o.put(k, order.get(k));
        }
        o.put("order_id", order.getString("order_sn"));
        o.put("money", order.getString("sum_money"));
        o.put("activity_title", p.getString("title"));
        o.put("sub_title", p.getString("sub_title"));
        o.put("play_time", OrderPaths.firstItem(order).getString("date"));
        o.put("order_ctime", order.getString("create_time"));
        o.put("use_coupon", "0");
        o.put("coupon_money", "0");
        o.put("pay_time", "");
        o.put("pay_source", "");
        o.put("pay_time_remain", "1800");
        o.put("return_status", false);
        o.put("order_status_tishi", OrderPaths.UNPAID.equals(order.getString("order_status"))
                ? "请在 30 分钟内完成支付" : "");
        o.put("traffic_tips", p.getString("traffic_info_tip"));
        o.put("order_change_status", new JSONArray());
        JSONObject answer = AccountPaths.success();
        answer.put("order", o);
        return answer;
    }

    // ---- travellers

    private Object passengers(String path, Request r) throws ApiError {
        String uid = r.uid();
        if (GET_PASSENGER.equals(path)) {
            JSONObject o = new JSONObject(true);
            o.put("status", "1");
            o.put("list", r.store.copy(uid, PASSENGER));
            return o;
        } else if (DEL_PASSENGER.equals(path)) {
            if (!r.store.remove(uid, PASSENGER, "passenger_id", r.need("passenger_id"))) {
                throw new ApiError(ApiError.NOT_FOUND, "旅客不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("status", "1");
            return o;
        }
        JSONObject t;
        if (EDIT_PASSENGER.equals(path)) {
            t = r.store.find(uid, PASSENGER, "passenger_id", r.need("passenger_id"));
            if (t == null) {
                throw new ApiError(ApiError.NOT_FOUND, "旅客不存在");
            }
        } else {
            t = new JSONObject(true);
        }
        t.put("name", r.need("name"));
        t.put("birthday", r.need("birthday"));
        t.put("nationality", r.get("nationality"));
        t.put("nationality_name", nationalityName(r.store.object(DATA), r.get("nationality")));
        t.put("sex", r.num("sex", 0));
        t.put("phone_num", r.get("phone_num"));
        t.put("first_name", r.get("first_name"));
        t.put("last_name", r.get("last_name"));
        t.put("identity", identity(r.get("birthday")));
        JSONArray certs = new JSONArray();
        for (JSONObject c : Store.objects(jsonArray(r, "certs"))) {
            JSONObject cert = new JSONObject(true);
            cert.put("id", c.containsKey("id") && c.getString("id") != null ? c.getString("id") : r.store.nextId());
            cert.put("cert_type", c.getString("cert_type"));
            cert.put("cert_no", c.getString("cert_no"));
            cert.put("typeName", c.getString("typeName"));
            certs.add(cert);
        }
        t.put("certs", certs);
        if (ADD_PASSENGER.equals(path)) {
            r.store.add(uid, PASSENGER, "passenger_id", t);
        }
        t.put("pid", t.getString("passenger_id"));
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("cert_info", t);
        return o;
    }

    private static String nationalityName(JSONObject data, String id) {
        for (JSONObject n : Store.objects(data.getJSONArray("nationalities"))) {
            if (n.getString("id").equals(id)) {
                return n.getString("name");
            }
        }
        return "";
    }

    /** "" for an adult (12 and over), 儿童 from 2, 婴儿 under 2, by the birthday (yyyy-MM-dd). */
    static String identity(String birthday) throws ApiError {
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        } catch (java.text.ParseException e) {
            throw new ApiError(ApiError.REQUIRED, "birthday 不正确");
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age >= 12 ? "" : age >= 2 ? "儿童" : "婴儿";
    }
}
