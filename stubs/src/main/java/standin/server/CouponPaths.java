/*
 * Part of the plain stand-in for the app's server (see StandInServer): the user's coupons
 * (coupons.json: those given to a user, and those a code activates), activating one, and which of
 * them an order may use (its activity and amount reach the coupon's minimum). Also the login gift
 * package (users.json's package_record_id, package_record "0" while it is not taken) taken once.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import java.util.ArrayList;
import java.util.List;

class CouponPaths implements Routes.Handler {

    static final String MY_COUPON_LIST = "/user/my_coupon_list";
    static final String ACTIVATE_COUPON = "/user/activate_coupon";
    static final String LONG_COUPON_LIST = "/longtour/get_coupon_list_long";
    static final String CHANGE_COUPACK_RECORD = "/user/change_coupack_record";

    /** The coupons a user activated (records with "coupon_sn"). */
    static final String COUPON = "coupon";

    static void register(Routes routes) {
        routes.add(new CouponPaths(), MY_COUPON_LIST, ACTIVATE_COUPON, LONG_COUPON_LIST,
                CHANGE_COUPACK_RECORD);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        String uid = r.uid();
        if (ACTIVATE_COUPON.equals(path)) {
            String sn = r.need("coupon_sn");
            JSONObject c = null;
            for (JSONObject each : Store.objects(r.store.array("coupons.json"))) {
                if (each.getString("coupon_sn").equalsIgnoreCase(sn) && "".equals(each.getString("owner"))) {
                    c = each;
                }
            }
            if (c == null) {
                throw new ApiError(ApiError.NOT_FOUND, "优惠码无效");
            }
            synchronized (r.store) {
                if (r.store.findAny(COUPON, "coupon_sn", c.getString("coupon_sn")) != null) {
                    throw new ApiError(ApiError.STATE, "优惠码已被使用");
                }
                JSONObject rec = new JSONObject(true);
                rec.put("coupon_sn", c.getString("coupon_sn"));
                r.store.list(uid, COUPON).add(rec);
            }
            JSONObject o = new JSONObject();
            o.put("status", 1);
            return o;
        }
        if (LONG_COUPON_LIST.equals(path)) {
            return longList(r, uid);
        }
        if (CHANGE_COUPACK_RECORD.equals(path)) {
            // uid + record_id: the user's gift package not yet taken is marked taken
            JSONObject user = r.user();
            synchronized (r.store) {
                if (!r.need("record_id").equals(user.getString("package_record_id"))
                        || !"0".equals(user.getString("package_record"))) {
                    throw new ApiError(ApiError.NOT_FOUND, "礼包不存在");
                }
                user.put("package_record", "1");
            }
            return AccountPaths.success();
        }
        return list(r, uid);
    }

    /** The user's coupon (given or activated) with this sn, or null. */
    static JSONObject mine(Store store, String uid, String sn) {
        for (JSONObject c : Store.objects(store.array("coupons.json"))) {
            if (c.getString("coupon_sn").equals(sn) && (uid.equals(c.getString("owner"))
                    || store.find(uid, COUPON, "coupon_sn", sn) != null)) {
                return c;
            }
        }
        return null;
    }

    /** Whether an order of the activity for this amount may use the coupon. */
    static boolean fits(JSONObject c, String aid, BigDecimal amount) {
        String only = c.getString("activity_id");
        return (only.length() == 0 || only.equals(aid))
                && amount.compareTo(new BigDecimal(c.getString("min_amount"))) >= 0
                && amount.compareTo(new BigDecimal(c.getString("coupon_money"))) > 0;
    }

    /** The user's coupon if an order of the activity for this amount may use it, else null. */
    static JSONObject usable(Store store, String uid, String sn, String aid, BigDecimal amount) {
        JSONObject c = mine(store, uid, sn);
        return c != null && fits(c, aid, amount) ? c : null;
    }

    /** uid + sum_money (+ product_id): {"data":[Coupon…]}, each marked usable for that sum. */
    private Object longList(Request r, String uid) {
        BigDecimal sum;
        try {
            sum = new BigDecimal(r.get("sum_money"));
        } catch (NumberFormatException e) {
            sum = BigDecimal.ZERO;
        }
        JSONArray data = new JSONArray();
        for (JSONObject c : Store.objects(r.store.array("coupons.json"))) {
            if (mine(r.store, uid, c.getString("coupon_sn")) != null) {
                data.add(coupon(c, fits(c, r.get("product_id"), sum) || fits(c, "", sum)));
            }
        }
        JSONObject o = new JSONObject();
        o.put("data", data);
        return o;
    }

    /**
     * uid + page/page_size (+ type 1: those for activity_id, a comma list, usable when an order of
     * filter_info {"activity":[{aid, money}]} fits them): list of Coupon, page {count, page_size}.
     */
    private Object list(Request r, String uid) {
        List<String> aids = new ArrayList<String>();
        for (String aid : r.get("activity_id").split(",")) {
            if (aid.trim().length() > 0) {
                aids.add(aid.trim());
            }
        }
        List<JSONObject> filter = new ArrayList<JSONObject>();
        try {
            filter = Store.objects(JSON.parseObject(r.get("filter_info")).getJSONArray("activity"));
        } catch (RuntimeException e) {
            // no order to fit: none usable
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject c : Store.objects(r.store.array("coupons.json"))) {
            boolean mine = uid.equals(c.getString("owner"))
                    || r.store.find(uid, COUPON, "coupon_sn", c.getString("coupon_sn")) != null;
            if (!mine) {
                continue;
            }
            if ("1".equals(r.get("type")) && c.getString("activity_id").length() > 0
                    && !aids.contains(c.getString("activity_id"))) {
                continue;
            }
            boolean usable = true;
            if ("1".equals(r.get("type"))) {
                usable = false;
                for (JSONObject f : filter) {
                    usable |= fits(c, f.getString("aid"), amount(f.getString("money")));
                }
            }
            all.add(coupon(c, usable));
        }
        int size = Math.max(1, r.num("page_size", 10));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "page_size"));
        return o;
    }

    private static BigDecimal amount(String money) {
        try {
            return new BigDecimal(money);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A coupon as the app reads it (Coupon); is_use_status "1" when the order may use it. */
    static JSONObject coupon(JSONObject c, boolean usable) {
        JSONObject o = new JSONObject(true);
        o.put("coupon_sn", c.getString("coupon_sn"));
        o.put("coupon_name", c.getString("coupon_name"));
        o.put("coupon_money", c.getString("coupon_money"));
        o.put("min_amount", c.getString("min_amount"));
        o.put("activity_id", c.getString("activity_id"));
        o.put("activity_title", c.getString("activity_title"));
        o.put("cate_name", c.getString("cate_name"));
        o.put("plat", "APP");
        o.put("start_time", c.getString("start_time"));
        o.put("end_time", c.getString("end_time"));
        o.put("coupon_start_time", c.getString("start_time"));
        o.put("coupon_end_time", c.getString("end_time"));
        o.put("use_status", "0");
        o.put("is_use_status", usable ? "1" : "0");
        o.put("coupon_status_cn", "未使用");
        o.put("coupon_tag", "");
        o.put("is_kdq", "0");
        return o;
    }
}
