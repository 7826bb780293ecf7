/*
 * Part of the plain stand-in for the app's server (see StandInServer): orders of one activity's
 * tickets and of the cart (submit, detail, the user's list, cancel), the order form of an activity
 * (order_forms.json: delivery shape, ID cards, extra fields), shipping fees, and the payment
 * paths. Orders stay unpaid: the payment paths hand out what the payment stand-ins need, and
 * pay_info / pay_info_more always answer not paid.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the order and payment paths from the local Store alone, making payment tokens itself
 * where the real server would obtain them from the payment services.
 */
class OrderPaths implements Routes.Handler {

    static final String SUBMIT = "/order/submit";
    static final String GET_SINGLE_INFO = "/order/get_single_info";
    static final String MY_ORDER_LIST = "/user/my_order_list";
    static final String CANCEL = "/order/cancel";
    static final String CANCEL_REASONS = "/order/cancel_reasons";
    static final String PAY_INFO = "/order/pay_info";
    static final String RSA_SIGN = "/util/get_rsa_sign";
    static final String WEIXIN_PAY = "/order/weixin_pay";
    static final String YINLIAN_PAY = "/order/yinlian_pay";
    static final String SHIPPING_FEE = "/order/get_shipping_fee";
    static final String CART_SUBMIT = "/order/cart_submit";
    static final String PAY_INFO_MORE = "/order/pay_info_more";

    static final String ORDER = "order";
    /** One payment of several cart orders: {"pay_sn","orders":[order_sn…]}. */
    static final String PAYMENT = "payment";
    static final String FORMS = "order_forms.json";
    static final String UNPAID = "0";
    static final String CANCELLED = "6";

    static void register(Routes routes) {
        routes.add(new OrderPaths(), SUBMIT, GET_SINGLE_INFO, MY_ORDER_LIST, CANCEL, CANCEL_REASONS, PAY_INFO,
                RSA_SIGN, WEIXIN_PAY, YINLIAN_PAY, SHIPPING_FEE, CART_SUBMIT, PAY_INFO_MORE);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (CANCEL_REASONS.equals(path)) {
            JSONObject o = new JSONObject();
            o.put("cancel_reasons", r.store.object("orders.json").getJSONArray("cancel_reasons"));
            return o;
        } else if (RSA_SIGN.equals(path)) {
            JSONObject o = new JSONObject();
            o.put("sign", rsaSign(r.store, r.need("data")));
            return o;
        } else if (PAY_INFO.equals(path) || PAY_INFO_MORE.equals(path)) {
            boolean cancelled = true;
            for (JSONObject order : payable(r.store, r.need("order_sn"))) {
                cancelled &= CANCELLED.equals(order.getString("order_status"));
            }
            JSONObject o = new JSONObject(true);
            o.put("is_success", 0);
            o.put("is_cancel", cancelled ? 1 : 0);
            o.put("pay_info", "订单未支付");
            return o;
        } else if (YINLIAN_PAY.equals(path)) {
            String sn = r.need("order_sn");
            for (JSONObject order : payable(r.store, sn)) {
                unpaid(order);
            }
            JSONObject o = new JSONObject();
            // The tn is built locally from the order or pay serial, whereas a UnionPay transaction
            // number is issued by UnionPay's backend.
            o.put("tn", "standin" + sn);
            return o;
        } else if (SHIPPING_FEE.equals(path)) {
            return shippingFee(r);
        }
        String uid = r.uid();
        if (SUBMIT.equals(path)) {
            return submit(r, uid);
        } else if (CART_SUBMIT.equals(path)) {
            return cartSubmit(r, uid);
        } else if (GET_SINGLE_INFO.equals(path)) {
            return detail(r.store, order(r.store, uid, r.need("order_id")));
        } else if (MY_ORDER_LIST.equals(path)) {
            return list(r, uid);
        } else if (CANCEL.equals(path)) {
            JSONObject order = unpaid(order(r.store, uid, r.need("order_sn")));
            order.put("order_status", CANCELLED);
            order.put("order_status_name", "已取消");
            order.put("cancel_id", r.get("cancel_id"));
            order.put("cancel_mess", r.get("mess"));
            return AccountPaths.success();
        }
        return weixinPay(r, uid);
    }

    static JSONObject order(Store store, String uid, String orderSn) throws ApiError {
        JSONObject order = store.find(uid, ORDER, "order_sn", orderSn);
        if (order == null) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    /** An order of any user (the pay paths send no uid). */
    static JSONObject anyOrder(Store store, String orderSn) throws ApiError {
        JSONObject order = store.findAny(ORDER, "order_sn", orderSn);
        if (order == null) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    static JSONObject unpaid(JSONObject order) throws ApiError {
        if (!UNPAID.equals(order.getString("order_status"))) {
            throw new ApiError(ApiError.STATE, "订单" + order.getString("order_status_name"));
        }
        return order;
    }

    /** The catalogue entry that sells the ticket, or null. */
    static JSONObject activityOfTicket(Store store, String tid) {
        for (JSONObject a : store.activities()) {
            for (JSONObject t : Store.objects(a.getJSONArray("tickets"))) {
                if (t.getString("ticket_id").equals(tid)) {
                    return a;
                }
            }
        }
        return null;
    }

    static JSONObject ticket(JSONObject a, String tid) {
        for (JSONObject t : Store.objects(a.getJSONArray("tickets"))) {
            if (t.getString("ticket_id").equals(tid)) {
                return t;
            }
        }
        return null;
    }

    /** The order form of the activity (order_forms.json): shape_type, is_cert, cert_desc, extend_field. */
    static JSONObject form(Store store, String aid) {
        JSONObject f = store.object(FORMS).getJSONObject("forms").getJSONObject(aid);
        JSONObject o = new JSONObject(true);
        o.put("shape_type", f == null ? "1" : f.getString("shape_type"));
        o.put("is_cert", f == null ? "0" : f.getString("is_cert"));
        o.put("cert_desc", f == null ? "" : f.getString("cert_desc"));
        o.put("extend_field", f == null ? new JSONArray() : f.getJSONArray("extend_field"));
        return o;
    }

    /** Puts the activity's order form into its detail answer (see ActivityPaths). */
    static void putForm(Store store, String aid, JSONObject detail) {
        detail.putAll(form(store, aid));
    }

    /**
     * uid + tid + num (+ date, receiver/mobile or address_id…, postscript, receiver_email,
     * cert_info, extend_field, coupon_sn, shipping_method): a new unpaid order, {"order_sn"}.
     */
    private Object submit(Request r, String uid) throws ApiError {
        String tid = r.need("tid");
        int num = r.num("num", 0);
        if (num < 1) {
            throw new ApiError(ApiError.REQUIRED, "num 不正确");
        }
        JSONObject a = activityOfTicket(r.store, tid);
        if (a == null) {
            throw new ApiError(ApiError.NOT_FOUND, "票不存在");
        }
        JSONArray items = new JSONArray();
        items.add(item(a, ticket(a, tid), num, r.get("date")));
        JSONObject order = newOrder(r, uid, items, r.get("coupon_sn"), r.get("shipping_method"));
        order.put("postscript", r.get("postscript"));
        order.put("receiver_email", r.get("receiver_email"));
        order.put("cert_info", r.get("cert_info"));
        order.put("extend_field", r.get("extend_field"));
        deliverTo(r, uid, order);
        r.store.add(uid, ORDER, "order_sn", order);
        JSONObject o = AccountPaths.success();
        o.put("order_sn", order.getString("order_sn"));
        return o;
    }

    /** receiver + mobile, or address_id (a delivery of shape 2). */
    private static void deliverTo(Request r, String uid, JSONObject order) throws ApiError {
        if (r.has("address_id")) {
            JSONObject address = r.store.find(uid, UserPaths.ADDRESS, "address_id", r.get("address_id"));
            if (address == null) {
                throw new ApiError(ApiError.NOT_FOUND, "地址不存在");
            }
            order.put("shape_type", "2");
            order.put("address", address.getString("province_name") + address.getString("city_name")
                    + address.getString("address"));
        }
        order.put("receiver", r.need("receiver"));
        order.put("mobile", r.need("mobile"));
    }

    /** One line of an order: num of the ticket (on date, if any). */
    static JSONObject item(JSONObject a, JSONObject t, int num, String date) {
        return item(a.getString("aid"), t.getString("ticket_id"), t.getString("name"), t.getString("price"), num, date);
    }

    /** One line of an order: num of ticket tid (ticket_name, price each) of activity aid, on date. */
    static JSONObject item(String aid, String tid, String ticketName, String price, int num, String date) {
        JSONObject item = new JSONObject(true);
        item.put("aid", aid);
        item.put("tid", tid);
        item.put("ticket_name", ticketName);
        item.put("price", price);
        item.put("num", num);
        item.put("date", date == null ? "" : date);
        return item;
    }

    /** The lines of an order ("items"); the order itself holds its activity (aid) and name (ticket_name). */
    static List<JSONObject> items(JSONObject order) {
        return Store.objects(order.getJSONArray("items"));
    }

    /** The first line of an order: the only one of a hotel, long-tour or myorders.json order. */
    static JSONObject firstItem(JSONObject order) {
        return items(order).get(0);
    }

    /** The items' price times num, summed. */
    static BigDecimal goods(JSONArray items) {
        BigDecimal goods = BigDecimal.ZERO;
        for (JSONObject item : Store.objects(items)) {
            goods = goods.add(new BigDecimal(item.getString("price")).multiply(new BigDecimal(item.getIntValue("num"))));
        }
        return goods;
    }

    /**
     * An unpaid order record of the items for the goods money, with no coupon or shipping fee: the
     * shape every order takes (newOrder, hotel and long-tour bookings, myorders.json).
     */
    static JSONObject record(JSONArray items, BigDecimal goods) {
        JSONObject first = items.getJSONObject(0);
        JSONObject order = new JSONObject(true);
        order.put("aid", first.getString("aid"));
        order.put("ticket_name", first.getString("ticket_name"));
        order.put("items", items);
        order.put("goods_money", money(goods));
        order.put("coupon_sn", "");
        order.put("coupon_money", money(BigDecimal.ZERO));
        order.put("shipping_fee", money(BigDecimal.ZERO));
        order.put("sum_money", money(goods));
        order.put("order_status", UNPAID);
        order.put("order_status_name", "待付款");
        order.put("shape_type", "1");
        order.put("create_time", ActivityPaths.now());
        order.put("shipping_method", "");
        return order;
    }

    /**
     * A new unpaid order record of the items, less the coupon (which must be the user's and fit
     * the order), plus the fee of the shipping method (a template flag; "0" or none: free).
     */
    static JSONObject newOrder(Request r, String uid, JSONArray items, String couponSn, String shippingMethod)
            throws ApiError {
        BigDecimal goods = goods(items);
        BigDecimal coupon = BigDecimal.ZERO;
        if (couponSn != null && couponSn.length() > 0) {
            JSONObject c = CouponPaths.usable(r.store, uid, couponSn, items.getJSONObject(0).getString("aid"), goods);
            if (c == null) {
                throw new ApiError(ApiError.STATE, "优惠券不可用");
            }
            coupon = new BigDecimal(c.getString("coupon_money"));
        }
        BigDecimal shipping = new BigDecimal(shippingPrice(r.store, shippingMethod));
        JSONObject order = record(items, goods);
        order.put("coupon_sn", couponSn == null ? "" : couponSn);
        order.put("coupon_money", money(coupon));
        order.put("shipping_fee", money(shipping));
        order.put("sum_money", money(goods.subtract(coupon).add(shipping)));
        order.put("shipping_method", shippingMethod == null ? "" : shippingMethod);
        return order;
    }

    static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The price of the shipping template with this flag; "0" for none. */
    static String shippingPrice(Store store, String flag) {
        for (JSONObject t : Store.objects(store.object(FORMS).getJSONArray("shipping_method_template"))) {
            if (t.getString("flag").equals(flag)) {
                return t.getString("price");
            }
        }
        return "0";
    }

    /**
     * uid + goods_arr ([[{ticket_id, number}…] one list per shop]) (+ address_id): one ShippingFee
     * data entry per list; with an address, goods that ship (shape 2) choose among the templates.
     */
    private Object shippingFee(Request r) throws ApiError {
        String uid = r.uid();
        boolean address = r.has("address_id")
                && r.store.find(uid, UserPaths.ADDRESS, "address_id", r.get("address_id")) != null;
        JSONArray groups;
        try {
            groups = JSON.parseArray(r.need("goods_arr"));
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.REQUIRED, "goods_arr 不正确");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            boolean ships = false;
            String shop = "";
            for (JSONObject g : Store.objects(groups.getJSONArray(i))) {
                JSONObject a = activityOfTicket(r.store, g.getString("ticket_id"));
                if (a == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "票不存在");
                }
                shop = a.getString("shop_id");
                ships |= "2".equals(form(r.store, a.getString("aid")).getString("shape_type"));
            }
            JSONObject types = new JSONObject(true);
            types.put("shipping_type", ships && address ? 1 : 0);
            types.put("shipping_method_template", ships && address
                    ? r.store.object(FORMS).getJSONArray("shipping_method_template") : new JSONArray());
            JSONObject d = new JSONObject(true);
            d.put("shop_user_id", shop);
            d.put("shop_warehouse_id", "");
            d.put("shipping_fee", "0");
            d.put("shipping_fee_ems", "0");
            d.put("shipping_types", types);
            data.add(d);
        }
        JSONObject o = new JSONObject();
        o.put("data", data);
        return o;
    }

    /**
     * uid + cart_info ({"cart":[{coupon_sn, postscript, shipping_method, cert_info, extend_field,
     * listTicketes:[{cartid, tid, num, play_time}]}]}) + receiver/mobile or address_id: one unpaid
     * order per entry, the tickets leave the cart; {"pay_sn","sum_money","offset_shiping_fee",
     * "orders":[UserOrderDetail…]}.
     */
    private Object cartSubmit(Request r, String uid) throws ApiError {
        JSONArray entries;
        try {
            entries = JSON.parseObject(r.need("cart_info")).getJSONArray("cart");
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.REQUIRED, "cart_info 不正确");
        }
        if (entries == null || entries.isEmpty()) {
            throw new ApiError(ApiError.REQUIRED, "cart_info 不能为空");
        }
        List<JSONObject> orders = new ArrayList<JSONObject>();
        List<String> cartIds = new ArrayList<String>();
        for (JSONObject e : Store.objects(entries)) {
            JSONArray items = new JSONArray();
            for (JSONObject t : Store.objects(e.getJSONArray("listTicketes"))) {
                String cartId = t.getString("cartid");
                if (r.store.find(uid, CartPaths.CART, "cart_id", cartId) == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "购物车里没有这张票");
                }
                JSONObject a = activityOfTicket(r.store, t.getString("tid"));
                if (a == null || t.getIntValue("num") < 1) {
                    throw new ApiError(ApiError.NOT_FOUND, "票不存在");
                }
                JSONObject ticket = ticket(a, t.getString("tid"));
                items.add(item(a, ticket, t.getIntValue("num"), CartPaths.day(ticket, t.getString("play_time"))));
                cartIds.add(cartId);
            }
            if (items.isEmpty()) {
                throw new ApiError(ApiError.REQUIRED, "listTicketes 不能为空");
            }
            JSONObject order = newOrder(r, uid, items, e.getString("coupon_sn"), e.getString("shipping_method"));
            order.put("postscript", e.getString("postscript"));
            order.put("cert_info", String.valueOf(e.getJSONArray("cert_info")));
            order.put("extend_field", String.valueOf(e.getJSONArray("extend_field")));
            deliverTo(r, uid, order);
            orders.add(order);
        }
        JSONObject payment = new JSONObject(true);
        JSONArray sns = new JSONArray();
        JSONArray details = new JSONArray();
        synchronized (r.store) {
            for (JSONObject order : orders) {
                r.store.add(uid, ORDER, "order_sn", order);
                sns.add(order.getString("order_sn"));
                details.add(detail(r.store, order));
            }
            for (String cartId : cartIds) {
                r.store.remove(uid, CartPaths.CART, "cart_id", cartId);
            }
            payment.put("orders", sns);
            r.store.add(uid, PAYMENT, "pay_sn", payment);
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject order : orders) {
            sum = sum.add(new BigDecimal(order.getString("sum_money")));
        }
        JSONObject o = AccountPaths.success();
        o.put("pay_sn", payment.getString("pay_sn"));
        o.put("sum_money", money(sum));
        o.put("offset_shiping_fee", "0");
        o.put("orders", details);
        return o;
    }

    /** The orders an order_sn or a cart's pay_sn pays, of any user (the pay paths send no uid). */
    static List<JSONObject> payable(Store store, String sn) throws ApiError {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject payment = store.findAny(PAYMENT, "pay_sn", sn);
        if (payment == null) {
            list.add(anyOrder(store, sn));
        } else {
            for (Object each : payment.getJSONArray("orders")) {
                list.add(anyOrder(store, String.valueOf(each)));
            }
        }
        return list;
    }

    /** The order's activity block (a list of UserOrderTicket with their Goods), one per activity. */
    static JSONArray activityBlock(Store store, JSONObject order) {
        Map<String, JSONObject> blocks = new LinkedHashMap<String, JSONObject>();
        int line = 0;
        for (JSONObject item : items(order)) {
            JSONObject a = store.activity(item.getString("aid"));
            JSONObject t = blocks.get(a.getString("aid"));
            if (t == null) {
                t = new JSONObject(true);
                t.put("aid", a.getString("aid"));
                t.put("title", a.getString("name"));
                t.put("activity_title", a.getString("name"));
                t.put("sub_title", a.getString("sub_title"));
                t.put("banner", a.getString("banner"));
                t.put("ticket_type", a.getString("ticket_type"));
                t.put("shape_type", order.getString("shape_type"));
                t.put("sum_money", order.getString("sum_money"));
                t.put("order_ctime", order.getString("create_time"));
                t.put("pay_source", "");
                t.put("app_activity", "0");
                t.put("goods", new JSONArray());
                blocks.put(a.getString("aid"), t);
            }
            JSONObject goods = new JSONObject(true);
            goods.put("rec_id", order.getString("order_sn") + "-" + (++line));
            goods.put("goods_id", item.getString("tid"));
            goods.put("group_tickets_name", item.getString("ticket_name"));
            goods.put("goods_price", item.getString("price"));
            goods.put("app_price", item.getString("price"));
            goods.put("total_num", "" + item.getIntValue("num"));
            goods.put("product_detail", item.getString("date"));
            goods.put("display_return", "0");
            goods.put("display_return_status", 0);
            t.getJSONArray("goods").add(goods);
        }
        return new JSONArray(new ArrayList<Object>(blocks.values()));
    }

    /** One order as the order screens read it (UserOrderDetail). */
    static JSONObject detail(Store store, JSONObject order) {
        JSONObject o = new JSONObject(true);
        o.put("order_sn", order.getString("order_sn"));
        o.put("order_name", order.getString("ticket_name"));
        o.put("order_status", order.getString("order_status"));
        o.put("order_status_name", order.getString("order_status_name"));
        o.put("order_status_tishi", UNPAID.equals(order.getString("order_status")) ? "请尽快付款" : "");
        o.put("status", order.getString("order_status"));
        o.put("aid", order.getString("aid"));
        o.put("banner", store.activity(order.getString("aid")).getString("banner"));
        o.put("sum_money", order.getString("sum_money"));
        o.put("money", order.getString("goods_money"));
        o.put("realpay_money", order.getString("sum_money"));
        o.put("relpad_total_money", order.getString("sum_money"));
        o.put("coupon_money", order.getString("coupon_money"));
        o.put("use_coupon", order.getString("coupon_sn").length() > 0 ? "1" : "0");
        o.put("app_sub_money", "0");
        o.put("app_sub_money_flag", false);
        o.put("shipping_fee", order.getString("shipping_fee"));
        o.put("shape_type", order.getString("shape_type"));
        o.put("receiver", order.getString("receiver"));
        o.put("mobile", order.getString("mobile"));
        o.put("address", order.getString("address"));
        o.put("receiver_email", order.getString("receiver_email"));
        o.put("postscript", order.getString("postscript"));
        o.put("create_time", order.getString("create_time"));
        o.put("pay_time", "");
        o.put("pay_source", "");
        o.put("pay_time_remain", "1800");
        o.put("combineOrder", false);
        o.put("activity", activityBlock(store, order));
        MyOrderPaths.detail(order, o);
        return o;
    }

    /** uid + type (0 all, 1 unpaid, 2 paid) + page/pagesize: list of UserOrder, page {count, pagesize}. */
    private Object list(Request r, String uid) {
        String type = r.get("type");
        List<JSONObject> orders = r.store.copy(uid, ORDER);
        Collections.reverse(orders);
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            boolean unpaid = UNPAID.equals(order.getString("order_status"));
            if (("1".equals(type) && !unpaid) || ("2".equals(type) && (unpaid
                    || CANCELLED.equals(order.getString("order_status"))))) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("order_sn", order.getString("order_sn"));
            o.put("order_status", order.getString("order_status"));
            o.put("order_status_name", order.getString("order_status_name"));
            o.put("sum_money", order.getString("sum_money"));
            o.put("shape_type", order.getString("shape_type"));
            o.put("order_ctime", order.getString("create_time"));
            o.put("activity", activityBlock(r.store, order));
            all.add(o);
        }
        int size = Math.max(1, r.num("pagesize", 10));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "pagesize"));
        return o;
    }

    /** order_sn (or a cart's pay_sn): what the WeChat pay request needs; the WeChat stand-in then answers unpaid. */
    private Object weixinPay(Request r, String uid) throws ApiError {
        String sn = r.need("order_sn");
        for (JSONObject order : payable(r.store, sn)) {
            if (r.store.find(uid, ORDER, "order_sn", order.getString("order_sn")) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
            }
            unpaid(order);
        }
        JSONObject o = new JSONObject(true);
        o.put("appid", "YOUR_WECHAT_APP_ID");
        o.put("partnerid", "standin");
        // prepayid is built locally as "wx" plus the serial, whereas WeChat Pay issues a prepay_id
        // only from its unified order call.
        o.put("prepayid", "wx" + sn);
        o.put("package", "Sign=WXPay");
        o.put("noncestr", r.store.nextId());
        o.put("timestamp", "" + System.currentTimeMillis() / 1000);
        // The sign is a lowercase MD5 of the fields in insertion order, with a trailing "&" and no
        // merchant key. WeChat Pay instead signs the keys sorted by name, appends the merchant API
        // key and uppercases the digest.
        StringBuilder b = new StringBuilder();
        for (String k : o.keySet()) {
            b.append(k).append('=').append(o.getString(k)).append('&');
        }
        o.put("app_sign", md5(b.toString()));
        return o;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data signed RSA-SHA1 with the stand-in's own key, Base64 (as the Alipay order wants). */
    private static String rsaSign(Store store, String data) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(store.signKey());
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
