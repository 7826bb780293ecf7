/*
 * Part of the plain stand-in for the app's server (see StandInServer): orders of one activity's
 * tickets (submit, detail, the user's list, cancel) and the payment paths. Orders stay unpaid:
 * the payment paths hand out what the payment stand-ins need, and pay_info always answers not
 * paid.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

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

    static final String ORDER = "order";
    static final String UNPAID = "0";
    static final String CANCELLED = "6";

    static void register(Routes routes) {
        routes.add(new OrderPaths(), SUBMIT, GET_SINGLE_INFO, MY_ORDER_LIST, CANCEL, CANCEL_REASONS, PAY_INFO,
                RSA_SIGN, WEIXIN_PAY, YINLIAN_PAY);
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
        } else if (PAY_INFO.equals(path)) {
            JSONObject order = anyOrder(r.store, r.need("order_sn"));
            JSONObject o = new JSONObject(true);
            o.put("is_success", 0);
            o.put("is_cancel", CANCELLED.equals(order.getString("order_status")) ? 1 : 0);
            o.put("pay_info", "订单未支付");
            return o;
        } else if (YINLIAN_PAY.equals(path)) {
            JSONObject order = unpaid(anyOrder(r.store, r.need("order_sn")));
            JSONObject o = new JSONObject();
            o.put("tn", "standin" + order.getString("order_sn"));
            return o;
        }
        String uid = r.uid();
        if (SUBMIT.equals(path)) {
            return submit(r, uid);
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
        JSONObject order = newOrder(r, a, ticket(a, tid), num, r.get("date"));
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
        r.store.add(uid, ORDER, "order_sn", order);
        JSONObject o = AccountPaths.success();
        o.put("order_sn", order.getString("order_sn"));
        return o;
    }

    /** A new unpaid order record for num of the ticket (on date, if any). */
    static JSONObject newOrder(Request r, JSONObject a, JSONObject t, int num, String date) {
        BigDecimal price = new BigDecimal(t.getString("price"));
        JSONObject order = new JSONObject(true);
        order.put("aid", a.getString("aid"));
        order.put("tid", t.getString("ticket_id"));
        order.put("ticket_name", t.getString("name"));
        order.put("price", t.getString("price"));
        order.put("num", num);
        order.put("date", date);
        order.put("sum_money", price.multiply(new BigDecimal(num)).setScale(2).toPlainString());
        order.put("order_status", UNPAID);
        order.put("order_status_name", "待付款");
        order.put("shape_type", "1");
        order.put("create_time", ActivityPaths.now());
        order.put("receiver_email", r.get("receiver_email"));
        order.put("postscript", r.get("postscript"));
        order.put("coupon_sn", r.get("coupon_sn"));
        order.put("cert_info", r.get("cert_info"));
        order.put("extend_field", r.get("extend_field"));
        order.put("shipping_method", r.get("shipping_method"));
        return order;
    }

    /** The order's activity block (a list of UserOrderTicket with their Goods). */
    static JSONArray activityBlock(Store store, JSONObject order) {
        JSONObject a = store.activity(order.getString("aid"));
        JSONObject goods = new JSONObject(true);
        goods.put("rec_id", order.getString("order_sn") + "-1");
        goods.put("goods_id", order.getString("tid"));
        goods.put("group_tickets_name", order.getString("ticket_name"));
        goods.put("goods_price", order.getString("price"));
        goods.put("app_price", order.getString("price"));
        goods.put("total_num", "" + order.getIntValue("num"));
        goods.put("product_detail", order.getString("date"));
        goods.put("display_return", "0");
        goods.put("display_return_status", 0);
        JSONArray goodsList = new JSONArray();
        goodsList.add(goods);
        JSONObject t = new JSONObject(true);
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
        t.put("goods", goodsList);
        JSONArray list = new JSONArray();
        list.add(t);
        return list;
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
        o.put("money", order.getString("sum_money"));
        o.put("realpay_money", order.getString("sum_money"));
        o.put("relpad_total_money", order.getString("sum_money"));
        o.put("coupon_money", "0");
        o.put("use_coupon", "0");
        o.put("app_sub_money", "0");
        o.put("app_sub_money_flag", false);
        o.put("shipping_fee", "0");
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

    /** order_sn: what the WeChat pay request needs; the WeChat stand-in then answers unpaid. */
    private Object weixinPay(Request r, String uid) throws ApiError {
        JSONObject order = unpaid(order(r.store, uid, r.need("order_sn")));
        JSONObject o = new JSONObject(true);
        o.put("appid", "YOUR_WECHAT_APP_ID");
        o.put("partnerid", "standin");
        o.put("prepayid", "wx" + order.getString("order_sn"));
        o.put("package", "Sign=WXPay");
        o.put("noncestr", r.store.nextId());
        o.put("timestamp", "" + System.currentTimeMillis() / 1000);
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
