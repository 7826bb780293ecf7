/*
 * Part of the plain stand-in for the app's server (see StandInServer): hotels: packages by date, booking, hotel orders.
 * A hotel is a catalogue entry of kind "hotel" (activities.json); its address, packages, rooms,
 * beds and rooms left a day are in hotels.json (by aid). Rooms can be booked from today for
 * "stock_days" days. A booking is an unpaid order among the user's orders (OrderPaths' records),
 * with its stay under "hotel".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class HotelPaths implements Routes.Handler {

    static final String PACKAGE_BYDATE = "/activity/get_hotel_package_bydate";
    static final String HOTEL_CONFIRM = "/order/hotel_confirm";
    static final String ORDER_HOTEL_INFO = "/order/get_order_hotel_info";

    static final String DATA = "hotels.json";

    static void register(Routes routes) {
        routes.add(new HotelPaths(), PACKAGE_BYDATE, HOTEL_CONFIRM, ORDER_HOTEL_INFO);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        String uid = r.uid();
        if (PACKAGE_BYDATE.equals(path)) {
            JSONObject a = ActivityPaths.activity(r);
            JSONObject pkg = hotelPackage(r.store, a, r.need("package_id"));
            return roomByDate(r.store, a, pkg, room(pkg, r.need("ticket_id")));
        } else if (HOTEL_CONFIRM.equals(path)) {
            return confirm(r, uid);
        }
        JSONObject order = OrderPaths.order(r.store, uid, r.need("order_id"));
        if (order.getJSONObject("hotel") == null) {
            throw new ApiError(ApiError.NOT_FOUND, "不是酒店订单");
        }
        return orderInfo(r.store, order);
    }

    static JSONObject hotel(Store store, JSONObject a) throws ApiError {
        JSONObject h = store.object(DATA).getJSONObject(a.getString("aid"));
        if (h == null) {
            throw new ApiError(ApiError.NOT_FOUND, "酒店不存在");
        }
        return h;
    }

    static JSONObject hotelPackage(Store store, JSONObject a, String packageId) throws ApiError {
        for (JSONObject p : Store.objects(hotel(store, a).getJSONArray("packages"))) {
            if (p.getString("package_id").equals(packageId)) {
                return p;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "套餐不存在");
    }

    static JSONObject room(JSONObject pkg, String ticketId) throws ApiError {
        for (JSONObject room : Store.objects(pkg.getJSONArray("rooms"))) {
            if (room.getString("ticket_id").equals(ticketId)) {
                return room;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "房型不存在");
    }

    /** The hotel as its detail screen reads it (HotelInfo): info, shop, packages with their rooms. */
    static Object detail(Request r, JSONObject a) throws ApiError {
        JSONObject h = hotel(r.store, a);
        JSONObject content = new JSONObject(true);
        content.put("aid", a.getString("aid"));
        content.put("content", a.getString("description"));
        JSONObject info = new JSONObject(true);
        info.put("aid", a.getString("aid"));
        info.put("title", a.getString("name"));
        info.put("sub_title", a.getString("sub_title"));
        info.put("address", h.getString("address"));
        info.put("latitude", h.getString("latitude"));
        info.put("longitude", h.getString("longitude"));
        info.put("category_type", a.getString("category_type"));
        info.put("min_goods_price", a.getString("price"));
        info.put("min_market_price", a.getString("market_price"));
        info.put("sell_num", a.getString("sell_num"));
        JSONArray banner = new JSONArray();
        banner.add(a.getString("banner"));
        info.put("banner", banner);
        info.put("content", content);
        JSONArray tickets = new JSONArray();
        for (JSONObject p : Store.objects(h.getJSONArray("packages"))) {
            JSONObject t = new JSONObject(true);
            t.put("package_id", p.getString("package_id"));
            t.put("package_name", p.getString("package_name"));
            t.put("package_brief", p.getString("package_brief"));
            t.put("package_desc", p.getString("package_desc"));
            t.put("package_have", p.getString("package_have"));
            JSONArray rooms = new JSONArray();
            for (JSONObject room : Store.objects(p.getJSONArray("rooms"))) {
                JSONObject o = new JSONObject(true);
                o.put("ticket_id", room.getString("ticket_id"));
                o.put("hotel_type_name", room.getString("hotel_type_name"));
                o.put("bed_info", room.getString("bed_info"));
                o.put("goods_price", room.getString("price"));
                o.put("market_price", room.getString("market_price"));
                o.put("image", a.getString("banner"));
                rooms.add(o);
            }
            t.put("hotel", rooms);
            tickets.add(t);
        }
        JSONArray shops = new JSONArray();
        JSONObject shop = Catalogue.shop(r.store, a.getString("shop_id"));
        if (shop != null) {
            shops.add(shop);
        }
        JSONObject o = new JSONObject(true);
        o.put("aid_type", a.getString("aid_type"));
        o.put("tickets_type", a.getString("ticket_type"));
        o.put("shape_type", "1");
        o.put("app_sub_money", "0");
        o.put("shipping_fee", "0");
        o.put("info", info);
        o.put("shop_info", shops);
        o.put("tickets", tickets);
        return o;
    }

    /** The days a room can be booked: from today, "stock_days" of them. */
    static List<String> days(JSONObject h) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < h.getIntValue("stock_days"); i++) {
            days.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** One room of a package (HotelTicketInfo): its limits, beds, and price and rooms left a day. */
    private static Object roomByDate(Store store, JSONObject a, JSONObject pkg, JSONObject room) throws ApiError {
        JSONObject h = hotel(store, a);
        StringBuilder datePrice = new StringBuilder();
        JSONArray bedDates = new JSONArray();
        for (String day : days(h)) {
            datePrice.append(datePrice.length() > 0 ? "," : "").append(day).append(':')
                    .append(room.getString("price")).append(':').append(h.getString("stock"));
            JSONObject bd = new JSONObject(true);
            bd.put("date", day);
            bd.put("bed_list", room.getJSONArray("beds"));
            bedDates.add(bd);
        }
        JSONObject o = new JSONObject(true);
        o.put("title", a.getString("name"));
        o.put("aid", a.getString("aid"));
        o.put("shop_address", h.getString("address"));
        o.put("package_id", pkg.getString("package_id"));
        o.put("package_name", pkg.getString("package_name"));
        o.put("package_brief", pkg.getString("package_brief"));
        o.put("package_desc", pkg.getString("package_desc"));
        o.put("package_have", pkg.getString("package_have"));
        o.put("package_night_num", pkg.getIntValue("package_night_num"));
        o.put("limit_min", pkg.getIntValue("limit_min"));
        o.put("limit_max", pkg.getIntValue("limit_max"));
        o.put("ticket_id", room.getString("ticket_id"));
        o.put("hotel_type_name", room.getString("hotel_type_name"));
        o.put("goods_price", room.getString("price"));
        o.put("image", a.getString("banner"));
        o.put("is_cert", "0");
        o.put("bed_type_list", room.getJSONArray("beds"));
        o.put("bed_date_list", bedDates);
        o.put("date_price", datePrice.toString());
        return o;
    }

    /**
     * uid + aid + package_id + ticket_id + occupancy_date + leave_date + night_num + goods_number +
     * bed_require + smoke_require + mobile + user_info (JSON array of guest names, one a room) +
     * note + order_amount: a new unpaid hotel order, {"status","order_sn"}.
     */
    private Object confirm(Request r, String uid) throws ApiError {
        JSONObject a = ActivityPaths.activity(r);
        JSONObject h = hotel(r.store, a);
        JSONObject pkg = hotelPackage(r.store, a, r.need("package_id"));
        JSONObject room = room(pkg, r.need("ticket_id"));
        String from = r.need("occupancy_date");
        int nights = r.num("night_num", 0);
        int perPackage = pkg.getIntValue("package_night_num");
        if (nights < perPackage || nights % perPackage != 0) {
            throw new ApiError(ApiError.REQUIRED, "night_num 不正确");
        }
        List<String> days = days(h);
        if (!days.contains(from) || !days.contains(addDays(from, nights - 1))) {
            throw new ApiError(ApiError.STATE, "所选日期没有房间");
        }
        if (!addDays(from, nights).equals(r.need("leave_date"))) {
            throw new ApiError(ApiError.REQUIRED, "leave_date 不正确");
        }
        int rooms = r.num("goods_number", 0);
        if (rooms < pkg.getIntValue("limit_min") || rooms > Math.min(pkg.getIntValue("limit_max"), h.getIntValue("stock"))) {
            throw new ApiError(ApiError.REQUIRED, "goods_number 不正确");
        }
        String bed = r.need("bed_require");
        boolean bedFound = false;
        for (JSONObject b : Store.objects(room.getJSONArray("beds"))) {
            bedFound |= b.getString("bed_require").equals(bed);
        }
        if (!bedFound) {
            throw new ApiError(ApiError.NOT_FOUND, "没有" + bed);
        }
        String mobile = r.need("mobile");
        List<String> names;
        try {
            names = JSON.parseArray(r.need("user_info"), String.class);
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.REQUIRED, "user_info 不正确");
        }
        if (names.size() != rooms || names.contains("")) {
            throw new ApiError(ApiError.REQUIRED, "请填写每间房的入住人");
        }
        BigDecimal sum = new BigDecimal(room.getString("price")).multiply(new BigDecimal(rooms * (nights / perPackage)))
                .setScale(2);
        if (r.has("order_amount") && new BigDecimal(r.get("order_amount")).compareTo(sum) != 0) {
            throw new ApiError(ApiError.STATE, "订单金额有误");
        }
        JSONObject stay = new JSONObject(true);
        stay.put("package_id", pkg.getString("package_id"));
        stay.put("package_name", pkg.getString("package_name"));
        stay.put("occupancy_date", from);
        stay.put("leave_date", r.get("leave_date"));
        stay.put("night_num", nights);
        stay.put("bed_require", bed);
        stay.put("smoke_require", r.get("smoke_require"));
        stay.put("note", r.get("note"));
        JSONArray items = new JSONArray();
        items.add(OrderPaths.item(a.getString("aid"), room.getString("ticket_id"), room.getString("hotel_type_name"),
                room.getString("price"), rooms, from));
        JSONObject order = OrderPaths.record(items, sum);
        order.put("receiver", MyOrderPaths.join(names));
        order.put("mobile", mobile);
        order.put("postscript", r.get("note"));
        order.put("hotel", stay);
        r.store.add(uid, OrderPaths.ORDER, "order_sn", order);
        JSONObject o = AccountPaths.success();
        o.put("order_sn", order.getString("order_sn"));
        return o;
    }

    static String addDays(String day, int n) throws ApiError {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(day));
        } catch (ParseException e) {
            throw new ApiError(ApiError.REQUIRED, "日期不正确");
        }
        c.add(Calendar.DAY_OF_MONTH, n);
        return f.format(c.getTime());
    }

    /** A hotel order as the hotel order screens read it (HotelOrderInfo). */
    static JSONObject orderInfo(Store store, JSONObject order) {
        JSONObject stay = order.getJSONObject("hotel");
        JSONObject item = OrderPaths.firstItem(order);
        JSONObject a = store.activity(order.getString("aid"));
        boolean unpaid = OrderPaths.UNPAID.equals(order.getString("order_status"));
        List<String> unused = MyOrderPaths.unusedCodes(order);
        int refundState = MyOrderPaths.refundState(order);

        JSONObject pkg = new JSONObject(true);
        pkg.put("rec_id", order.getString("order_sn") + "-1");
        pkg.put("row_index", "1");
        pkg.put("order_sn", order.getString("order_sn"));
        pkg.put("aid", order.getString("aid"));
        pkg.put("goods_id", item.getString("tid"));
        pkg.put("houses_type", stay.getString("package_name") + " " + item.getString("ticket_name"));
        pkg.put("occupancy_date", stay.getString("occupancy_date"));
        pkg.put("leave_date", stay.getString("leave_date"));
        pkg.put("goods_number", "" + item.getIntValue("num"));
        pkg.put("goods_price", item.getString("price"));
        pkg.put("goods_total_price", order.getString("sum_money"));
        pkg.put("bed_require", stay.getString("bed_require"));
        pkg.put("smoke_require", stay.getString("smoke_require"));
        pkg.put("activity_title", a.getString("name"));
        pkg.put("display_return", refundState == 2 ? "1" : "");
        JSONArray packages = new JSONArray();
        packages.add(pkg);

        JSONObject o = new JSONObject(true);
        o.put("order_sn", order.getString("order_sn"));
        o.put("order_name", a.getString("name"));
        o.put("order_status", order.getString("order_status"));
        o.put("order_status_name", order.getString("order_status_name"));
        o.put("order_status_tishi", unpaid ? "请尽快付款" : "");
        o.put("aid", order.getString("aid"));
        o.put("ticket_type", a.getString("ticket_type"));
        o.put("activity_title", a.getString("name"));
        o.put("shape_type", order.getString("shape_type"));
        o.put("status", unused.isEmpty() ? "1" : "0");
        o.put("money", order.getString("sum_money"));
        o.put("sum_money", order.getString("sum_money"));
        o.put("realpay_money", order.getString("sum_money"));
        o.put("relpad_total_money", "0");
        o.put("coupon_money", "0");
        o.put("use_coupon", "0");
        o.put("app_sub_money", "0");
        o.put("postscript", order.getString("postscript"));
        o.put("create_time", order.getString("create_time"));
        o.put("pay_time", "");
        o.put("pay_source", "");
        o.put("pay_time_remain", unpaid ? "1800" : "");
        o.put("receiver", order.getString("receiver"));
        o.put("mobile", order.getString("mobile"));
        o.put("receiver_email", "");
        o.put("exchange_code", MyOrderPaths.join(unused));
        o.put("cert_info", new JSONArray());
        o.put("packages", packages);
        o.put("activity", new JSONArray());
        return o;
    }
}
