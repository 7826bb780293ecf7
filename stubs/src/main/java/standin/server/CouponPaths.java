/*
 * Part of the plain stand-in for the app's server (see StandInServer): the user's coupons
 * (coupons.json: those given to a user, and those a code activates) and activating one.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CouponPaths implements Routes.Handler {

    static final String MY_COUPON_LIST = "/user/my_coupon_list";
    static final String ACTIVATE_COUPON = "/user/activate_coupon";

    /** The coupons a user activated (records with "coupon_sn"). */
    static final String COUPON = "coupon";

    static void register(Routes routes) {
        routes.add(new CouponPaths(), MY_COUPON_LIST, ACTIVATE_COUPON);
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
        return list(r, uid);
    }

    /**
     * uid + page/page_size (+ type 1: only those usable for activity_id, a comma list): list of
     * Coupon, page {count, page_size}.
     */
    private Object list(Request r, String uid) {
        List<String> aids = new ArrayList<String>();
        for (String aid : r.get("activity_id").split(",")) {
            if (aid.trim().length() > 0) {
                aids.add(aid.trim());
            }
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
            o.put("is_use_status", "0");
            o.put("coupon_status_cn", "未使用");
            o.put("coupon_tag", "");
            o.put("is_kdq", "0");
            all.add(o);
        }
        int size = Math.max(1, r.num("page_size", 10));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "page_size"));
        return o;
    }
}
