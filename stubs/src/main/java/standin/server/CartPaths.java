/*
 * Part of the plain stand-in for the app's server (see StandInServer): the user's cart: adding a
 * ticket, the cart by shop and activity (CartShop), changing counts and deleting.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class CartPaths implements Routes.Handler {

    static final String ADD_GOODS = "/cart/add_goods";
    static final String CART_LIST = "/cart/get_cart_list";
    static final String UPDATE = "/cart/update";

    static final String CART = "cart";

    static void register(Routes routes) {
        routes.add(new CartPaths(), ADD_GOODS, CART_LIST, UPDATE);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        String uid = r.uid();
        if (ADD_GOODS.equals(path)) {
            return add(r, uid);
        } else if (UPDATE.equals(path)) {
            return update(r, uid);
        }
        return cart(r.store, uid);
    }

    /** aid + goods_id (a ticket) + count (+ play_time): the same ticket and day add up. */
    private Object add(Request r, String uid) throws ApiError {
        JSONObject a = ActivityPaths.activity(r);
        String tid = r.need("goods_id");
        int count = r.num("count", 0);
        if (OrderPaths.ticket(a, tid) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "票不存在");
        }
        if (count < 1) {
            throw new ApiError(ApiError.REQUIRED, "count 不正确");
        }
        String day = r.get("play_time");
        synchronized (r.store) {
            for (JSONObject item : r.store.list(uid, CART)) {
                if (item.getString("ticket_id").equals(tid) && item.getString("play_time").equals(day)) {
                    item.put("count", item.getIntValue("count") + count);
                    return AccountPaths.success();
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("aid", a.getString("aid"));
            item.put("ticket_id", tid);
            item.put("count", count);
            item.put("play_time", day);
            r.store.add(uid, CART, "cart_id", item);
        }
        return AccountPaths.success();
    }

    /** cartinfo = {"listTicketes":[{"cart_id","count","optype":"update"|"del"}]}. */
    private Object update(Request r, String uid) throws ApiError {
        JSONArray changes;
        try {
            changes = JSON.parseObject(r.need("cartinfo")).getJSONArray("listTicketes");
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.REQUIRED, "cartinfo 不正确");
        }
        synchronized (r.store) {
            for (JSONObject change : Store.objects(changes)) {
                String id = change.getString("cart_id");
                JSONObject item = r.store.find(uid, CART, "cart_id", id);
                if (item == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "购物车里没有这张票");
                }
                if ("del".equals(change.getString("optype"))) {
                    r.store.remove(uid, CART, "cart_id", id);
                } else if (change.getIntValue("count") > 0) {
                    item.put("count", change.getIntValue("count"));
                }
            }
        }
        return AccountPaths.success();
    }

    /**
     * A cart line's day: the one chosen (tickets_type 2), else the ticket's own: its day (1) or
     * first attribute (3).
     */
    static String day(JSONObject ticket, String chosen) {
        if (chosen != null && !chosen.isEmpty()) {
            return chosen;
        }
        return ticket.containsKey("attrs") ? ticket.getJSONArray("attrs").getJSONObject(0).getString("attr_value")
                : ticket.containsKey("day") ? ticket.getString("day") : "";
    }

    /** The cart as CartShop reads it: shops, their activities, the tickets in the cart. */
    static JSONObject cart(Store store, String uid) {
        Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
        Map<String, JSONObject> activities = new LinkedHashMap<String, JSONObject>();
        for (JSONObject item : store.copy(uid, CART)) {
            JSONObject a = store.activity(item.getString("aid"));
            JSONObject t = OrderPaths.ticket(a, item.getString("ticket_id"));
            String shopId = a.getString("shop_id");
            JSONObject shop = shops.get(shopId);
            if (shop == null) {
                shop = new JSONObject(true);
                shop.put("shop_user_id", shopId);
                shop.put("shipping_fee", "0");
                shop.put("total_cert_num", 0);
                shop.put("combineOrder", false);
                shop.put("activity", new JSONArray());
                shops.put(shopId, shop);
            }
            JSONObject act = activities.get(a.getString("aid"));
            if (act == null) {
                act = new JSONObject(true);
                act.put("aid", a.getString("aid"));
                act.put("title", a.getString("name"));
                act.put("sub_title", a.getString("sub_title"));
                act.put("banner", a.getString("banner"));
                act.put("is_finish", "0");
                JSONObject form = OrderPaths.form(store, a.getString("aid"));
                act.put("is_cert", form.getString("is_cert"));
                act.put("cert_desc", form.getString("cert_desc"));
                act.put("extend_field", form.getJSONArray("extend_field"));
                act.put("app_activity", "0");
                act.put("is_official", "0");
                act.put("listTicketes", new JSONArray());
                activities.put(a.getString("aid"), act);
                shop.getJSONArray("activity").add(act);
            }
            JSONObject ticket = new JSONObject(true);
            ticket.put("cart_id", item.getString("cart_id"));
            ticket.put("ticket_id", t.getString("ticket_id"));
            ticket.put("ticketinfo", t.getString("name") + "|" + day(t, item.getString("play_time")));
            ticket.put("ticket_type", a.getString("ticket_type"));
            ticket.put("is_valid", "1");
            ticket.put("goods_price", t.getString("price"));
            ticket.put("app_price", t.getString("price"));
            ticket.put("limit_min", 1);
            ticket.put("limit_max", 10);
            ticket.put("number", item.getIntValue("count"));
            ticket.put("t_number", 100);
            ticket.put("shape_type", OrderPaths.form(store, a.getString("aid")).getString("shape_type"));
            ticket.put("play_time", item.getString("play_time"));
            ticket.put("people_num", 1);
            act.getJSONArray("listTicketes").add(ticket);
        }
        JSONObject o = new JSONObject(true);
        o.put("app_sub_money", "0");
        o.put("cart", new JSONArray(new ArrayList<Object>(shops.values())));
        return o;
    }
}
