/*
 * Part of the plain stand-in for the app's server (see StandInServer): the user's orders after payment: confirm, exchange codes, returns and refunds.
 * Orders stay unpaid here, so the paid orders these screens need come from myorders.json: put
 * among the stand-in user's orders (OrderPaths' records) when the server starts. An order may
 * carry "exchange_code" (codes, comma-separated); refunds ask for some of its codes back; a goods
 * return is kept with the order. detail() adds to OrderPaths' order detail what these screens read.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class MyOrderPaths implements Routes.Handler {

    static final String CONFIRM = "/order/confirm";
    static final String SEND_EXCHANGE_CODE = "/order/send_exchange_code";
    static final String MY_EXCHANGE_CODE = "/user/my_exchange_code";
    static final String RETURN_LIST = "/user/return_list";
    static final String RETURNS = "/order/returns";
    static final String APPLY_RETURN = "/user/apply_return";
    static final String SUBMIT_RETURN = "/user/submit_return";
    static final String MY_RETURNINFO = "/user/my_returninfo";

    static final String DATA = "myorders.json";
    static final String PAID = "1";
    static final String SHIPPED = "2";
    /** A refund: kept in the order's "refunds" list, {return_id, codes, money, apply_time…}. */
    static final String REFUNDS = "refunds";

    static void register(Routes routes) {
        seed(routes.store());
        routes.add(new MyOrderPaths(), CONFIRM, SEND_EXCHANGE_CODE, MY_EXCHANGE_CODE, RETURN_LIST, RETURNS,
                APPLY_RETURN, SUBMIT_RETURN, MY_RETURNINFO);
    }

    /**
     * The paid orders of myorders.json, among the user's orders: OrderPaths' records of their items
     * (aid, tid, num, date; named and priced from the catalogue), with the fixture's other fields.
     */
    private static void seed(Store store) {
        JSONObject data = store.object(DATA);
        String uid = data.getString("uid");
        synchronized (store) {
            List<JSONObject> orders = store.list(uid, OrderPaths.ORDER);
            for (JSONObject fixture : Store.objects(data.getJSONArray("orders"))) {
                JSONArray items = new JSONArray();
                for (JSONObject line : Store.objects(fixture.getJSONArray("items"))) {
                    JSONObject a = store.activity(line.getString("aid"));
                    items.add(OrderPaths.item(a, OrderPaths.ticket(a, line.getString("tid")), line.getIntValue("num"),
                            line.getString("date")));
                }
                JSONObject order = OrderPaths.record(items, OrderPaths.goods(items));
                JSONObject rest = (JSONObject) JSON.parse(fixture.toJSONString());
                rest.remove("items");
                order.putAll(rest);
                orders.add(order);
            }
        }
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (RETURN_LIST.equals(path)) {
            JSONObject o = new JSONObject();
            o.put("list", r.store.object(DATA).getJSONArray("return_reasons"));
            return o;
        }
        String uid = r.uid();
        if (CONFIRM.equals(path)) {
            JSONObject order = OrderPaths.order(r.store, uid, r.need("order_sn"));
            if (!SHIPPED.equals(order.getString("order_status")) || !"2".equals(order.getString("shape_type"))) {
                throw new ApiError(ApiError.STATE, "订单" + order.getString("order_status_name") + "，不能确认收货");
            }
            order.put("order_status", "3");
            order.put("order_status_name", "已完成");
            return AccountPaths.success();
        } else if (SEND_EXCHANGE_CODE.equals(path)) {
            JSONObject order = OrderPaths.order(r.store, uid, r.need("order_sn"));
            if (unusedCodes(order).isEmpty()) {
                throw new ApiError(ApiError.STATE, "该订单没有可用的电子码");
            }
            order.put("code_sent", order.getIntValue("code_sent") + 1);
            return AccountPaths.success();
        } else if (MY_EXCHANGE_CODE.equals(path)) {
            return exchangeCodes(r, uid);
        } else if (RETURNS.equals(path)) {
            JSONObject order = OrderPaths.order(r.store, uid, r.need("order_sn"));
            if (!SHIPPED.equals(order.getString("order_status"))) {
                throw new ApiError(ApiError.STATE, "订单" + order.getString("order_status_name") + "，不能退货");
            }
            JSONObject ret = new JSONObject(true);
            ret.put("returns_reason", r.need("returns_reason"));
            ret.put("reason", r.need("reason"));
            ret.put("receiver", r.need("receiver"));
            ret.put("mobile", r.need("mobile"));
            ret.put("apply_time", ActivityPaths.now());
            order.put("goods_return", ret);
            order.put("order_status", "8");
            order.put("order_status_name", "退货审核中");
            return AccountPaths.success();
        }
        JSONObject order = OrderPaths.order(r.store, uid, orderSnOf(r));
        if (APPLY_RETURN.equals(path)) {
            return applyReturn(r, order);
        } else if (SUBMIT_RETURN.equals(path)) {
            return submitReturn(r, order);
        }
        return returnInfo(r, order);
    }

    /** The order named by order_sn, or by rec_id (its goods line: order_sn + "-1"). */
    private static String orderSnOf(Request r) throws ApiError {
        if (r.has("order_sn")) {
            return r.get("order_sn");
        }
        String rec = r.need("rec_id");
        return rec.endsWith("-1") ? rec.substring(0, rec.length() - 2) : rec;
    }

    static List<String> codes(JSONObject order) {
        String codes = order.getString("exchange_code");
        return codes == null || codes.isEmpty() ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(codes.split(",")));
    }

    static List<String> refundedCodes(JSONObject order) {
        List<String> list = new ArrayList<String>();
        for (JSONObject refund : Store.objects(order.getJSONArray(REFUNDS))) {
            list.addAll(refund.getJSONArray("codes").toJavaList(String.class));
        }
        return list;
    }

    /** The paid order's codes that no refund has asked back. */
    static List<String> unusedCodes(JSONObject order) {
        List<String> codes = codes(order);
        if (OrderPaths.UNPAID.equals(order.getString("order_status"))
                || OrderPaths.CANCELLED.equals(order.getString("order_status"))) {
            return new ArrayList<String>();
        }
        codes.removeAll(refundedCodes(order));
        return codes;
    }

    /** 0 no refund link, 1 a refund can be asked, 2 refunds asked (shown). */
    static int refundState(JSONObject order) {
        if (order.getJSONArray(REFUNDS) != null && !order.getJSONArray(REFUNDS).isEmpty()) {
            return 2;
        }
        return unusedCodes(order).isEmpty() ? 0 : 1;
    }

    /**
     * What the order screens read beyond OrderPaths' detail: codes, each goods line's ticket and
     * date (line n of OrderPaths' activity block is item n), the refund state (on line 1).
     */
    static void detail(JSONObject order, JSONObject o) {
        List<String> unused = unusedCodes(order);
        o.put("exchange_code", join(unused));
        o.put("status", unused.isEmpty() ? 1 : 0);
        List<JSONObject> items = OrderPaths.items(order);
        for (JSONObject block : Store.objects(o.getJSONArray("activity"))) {
            for (JSONObject goods : Store.objects(block.getJSONArray("goods"))) {
                String rec = goods.getString("rec_id");
                int line = Integer.parseInt(rec.substring(rec.lastIndexOf('-') + 1));
                JSONObject item = items.get(line - 1);
                goods.put("pro1", "票种：" + item.getString("ticket_name"));
                goods.put("pro2", "日期：" + (item.getString("date").isEmpty() ? "不限" : item.getString("date")));
                if (line == 1) {
                    goods.put("display_return_status", refundState(order));
                    goods.put("display_return", "" + refundState(order));
                }
            }
        }
    }

    static String join(List<String> list) {
        StringBuilder b = new StringBuilder();
        for (String s : list) {
            b.append(b.length() > 0 ? "," : "").append(s);
        }
        return b.toString();
    }

    /** uid + page/pagesize: every code of the user's paid orders, newest order first. */
    private Object exchangeCodes(Request r, String uid) {
        List<JSONObject> orders = r.store.copy(uid, OrderPaths.ORDER);
        Collections.reverse(orders);
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject order : orders) {
            if (OrderPaths.UNPAID.equals(order.getString("order_status"))
                    || OrderPaths.CANCELLED.equals(order.getString("order_status"))) {
                continue;
            }
            List<String> refunded = refundedCodes(order);
            JSONObject a = r.store.activity(order.getString("aid"));
            JSONObject item = OrderPaths.firstItem(order);
            for (String code : codes(order)) {
                JSONObject e = new JSONObject(true);
                e.put("order_goods_type", "4".equals(a.getString("ticket_type")) ? 15 : 1);
                e.put("aid", a.getString("aid"));
                e.put("activity_title", a.getString("name"));
                e.put("exchange_code", code);
                e.put("order_sn", order.getString("order_sn"));
                e.put("status_name", refunded.contains(code) ? "退款中" : "未使用");
                e.put("product_detail", item.getString("ticket_name") + "<br/>" + item.getString("date"));
                e.put("play_time", item.getString("date"));
                e.put("use_time", "");
                all.add(e);
            }
        }
        int size = Math.max(1, r.num("pagesize", 10));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "pagesize"));
        return o;
    }

    /** rec_id: the refund form (ReturnMoneyMapInfo): reasons, the unused codes, the money by count. */
    private Object applyReturn(Request r, JSONObject order) throws ApiError {
        List<String> unused = unusedCodes(order);
        if (unused.isEmpty()) {
            throw new ApiError(ApiError.STATE, "该订单没有可退款的电子码");
        }
        JSONObject line = OrderPaths.firstItem(order);
        BigDecimal price = new BigDecimal(line.getString("price"));
        JSONArray money = new JSONArray();
        for (int n = 1; n <= unused.size(); n++) {
            JSONObject m = new JSONObject(true);
            m.put("key", n);
            m.put("return_money", price.multiply(new BigDecimal(n)).setScale(2).toPlainString());
            m.put("coupon_fentan", "0");
            money.add(m);
        }
        JSONObject item = new JSONObject(true);
        item.put("rec_id", order.getString("order_sn") + "-1");
        item.put("order_sn", order.getString("order_sn"));
        item.put("aid", order.getString("aid"));
        item.put("goods_id", line.getString("tid"));
        item.put("goods_number", "" + line.getIntValue("num"));
        item.put("goods_price", line.getString("price"));
        item.put("play_time", line.getString("date"));
        item.put("valid_num", unused.size());
        item.put("is_return", 1);
        item.put("codes", unused);
        item.put("codes_show", unused);
        item.put("return_money", money);
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject o = new JSONObject(true);
        o.put("status", "success");
        o.put("coupon_money", "0");
        o.put("reason_list", r.store.object(DATA).getJSONArray("refund_reasons"));
        o.put("goods_item", items);
        return o;
    }

    /** rec_id + order_sn + reason + reason_txt + goods_num + return_codes (JSON array) + money. */
    private Object submitReturn(Request r, JSONObject order) throws ApiError {
        String reason = r.need("reason");
        List<String> asked = JSON.parseArray(r.need("return_codes"), String.class);
        List<String> unused = unusedCodes(order);
        if (asked.isEmpty() || !unused.containsAll(asked)) {
            throw new ApiError(ApiError.STATE, "电子码不可退款");
        }
        if (r.num("goods_num", 0) != asked.size()) {
            throw new ApiError(ApiError.REQUIRED, "goods_num 不正确");
        }
        JSONObject refund = new JSONObject(true);
        refund.put("return_id", r.store.nextId());
        refund.put("codes", asked);
        refund.put("reason", reason);
        refund.put("reason_txt", r.get("reason_txt"));
        refund.put("money", new BigDecimal(OrderPaths.firstItem(order).getString("price")).multiply(new BigDecimal(asked.size()))
                .setScale(2).toPlainString());
        refund.put("apply_time", ActivityPaths.now());
        synchronized (r.store) {
            JSONArray refunds = order.getJSONArray(REFUNDS);
            if (refunds == null) {
                refunds = new JSONArray();
                order.put(REFUNDS, refunds);
            }
            refunds.add(refund);
        }
        JSONObject o = AccountPaths.success();
        o.put("msg", "退款申请已提交");
        return o;
    }

    /** order_sn (+ goods_id, row_index): the order's refunds and whether another can be asked. */
    private Object returnInfo(Request r, JSONObject order) {
        JSONObject hotel = order.getJSONObject("hotel");
        JSONArray list = new JSONArray();
        for (JSONObject refund : Store.objects(order.getJSONArray(REFUNDS))) {
            List<String> codes = refund.getJSONArray("codes").toJavaList(String.class);
            JSONObject o = new JSONObject(true);
            o.put("return_id", refund.getString("return_id"));
            o.put("rec_id", order.getString("order_sn") + "-1");
            o.put("order_sn", order.getString("order_sn"));
            o.put("money", refund.getString("money"));
            o.put("goods_num", "" + codes.size());
            o.put("apply_time", refund.getString("apply_time"));
            o.put("shape_type", order.getString("shape_type"));
            o.put("status_name", "待审核");
            o.put("return_codes", join(codes));
            o.put("hotel_ticket_name", OrderPaths.firstItem(order).getString("ticket_name"));
            o.put("return_house_time", hotel == null ? "" : hotel.getString("occupancy_date"));
            o.put("package_night_num", hotel == null ? "" : hotel.getString("night_num"));
            o.put("admin_desc", "");
            o.put("return_pass_time", "");
            o.put("return_time", "");
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("order_returns", list);
        o.put("order_returns_intro", r.store.object(DATA).getString("returns_intro"));
        o.put("display_return", unusedCodes(order).isEmpty() ? "0" : "1");
        return o;
    }
}
