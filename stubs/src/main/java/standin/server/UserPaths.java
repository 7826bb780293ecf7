/*
 * Part of the plain stand-in for the app's server (see StandInServer): what a user keeps on the
 * server: delivery addresses (with the area list they are picked from) and travellers' identity
 * cards. Lists read back what was added. Also the user's messages (messages.json, by uid) and the
 * feedback the app posts (kept per user, "guest" without one).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class UserPaths implements Routes.Handler {

    static final String MY_ADDRESS_LIST = "/user/my_address_list";
    static final String ADD_MY_ADDRESS = "/user/add_my_address";
    static final String SET_MY_ADDRESS = "/user/set_my_address";
    static final String CITY_LIST = "/util/get_city_list";
    static final String GET_USER_CERT = "/user/get_user_cert";
    static final String ADD_USER_CERT = "/user/add_user_cert";
    static final String EDIT_USER_CERT = "/user/edit_user_cert";
    static final String MY_MSG_LIST = "/user/my_msg_list";
    static final String ADD_FEEDBACK = "/user/add_feedback";

    static final String ADDRESS = "address";
    static final String CERT = "cert";
    static final String FEEDBACK = "feedback";

    static void register(Routes routes) {
        routes.add(new UserPaths(), MY_ADDRESS_LIST, ADD_MY_ADDRESS, SET_MY_ADDRESS, CITY_LIST,
                GET_USER_CERT, ADD_USER_CERT, EDIT_USER_CERT, MY_MSG_LIST, ADD_FEEDBACK);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (CITY_LIST.equals(path)) {
            // a bare array of provinces, each with its cities under "children"
            return r.store.array("areas.json");
        } else if (ADD_FEEDBACK.equals(path)) {
            return addFeedback(r);
        }
        String uid = r.uid();
        if (MY_ADDRESS_LIST.equals(path)) {
            JSONObject o = new JSONObject();
            o.put("user_address", r.store.copy(uid, ADDRESS));
            return o;
        } else if (ADD_MY_ADDRESS.equals(path)) {
            return addAddress(r, uid);
        } else if (SET_MY_ADDRESS.equals(path)) {
            return setAddress(r, uid);
        } else if (MY_MSG_LIST.equals(path)) {
            // {"list":[…Mymessage],"page":{"count","pagesize","page"}}, newest first
            List<JSONObject> all = Store.objects(r.store.object("messages.json").getJSONArray(uid));
            int size = Math.max(1, r.num("pagesize", 10));
            JSONObject o = new JSONObject(true);
            o.put("list", r.page(all, size));
            o.put("page", Catalogue.pager(r, all.size(), "count", size, "pagesize"));
            return o;
        } else if (GET_USER_CERT.equals(path)) {
            JSONObject o = new JSONObject();
            o.put("list", r.store.copy(uid, CERT));
            return o;
        } else if (ADD_USER_CERT.equals(path)) {
            JSONObject cert = new JSONObject(true);
            cert.put("name", r.need("name"));
            cert.put("cert_no", r.need("cert_no"));
            cert.put("type", r.has("type") ? r.get("type") : "1");
            cert.put("sex", r.get("sex"));
            cert.put("phone_num", r.get("phone_num"));
            r.store.add(uid, CERT, "id", cert);
            JSONObject o = new JSONObject(true);
            o.put("status", "1");
            o.put("cert_info", cert);
            return o;
        }
        // edit_user_cert: the changed card, as a list
        JSONObject cert = r.store.find(uid, CERT, "id", r.need("id"));
        if (cert == null) {
            throw new ApiError(ApiError.NOT_FOUND, "证件不存在");
        }
        cert.put("name", r.need("name"));
        cert.put("cert_no", r.need("cert_no"));
        if (r.has("type")) {
            cert.put("type", r.get("type"));
        }
        JSONArray certs = new JSONArray();
        certs.add(cert);
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("cert_info", certs);
        return o;
    }

    /** content, and uid when a user is logged in: kept with its time; {"status":"1"}. */
    private Object addFeedback(Request r) throws ApiError {
        JSONObject f = new JSONObject(true);
        f.put("content", r.need("content"));
        f.put("ctime", ActivityPaths.now());
        r.store.add(r.has("uid") ? r.uid() : "guest", FEEDBACK, "feedback_id", f);
        return ActivityPaths.status1();
    }

    /** receiver, mobile, province_id, city_id, address, zipcode, is_default. */
    private Object addAddress(Request r, String uid) throws ApiError {
        JSONObject a = new JSONObject(true);
        a.put("receiver", r.need("receiver"));
        a.put("mobile", r.need("mobile"));
        String province = r.need("province_id");
        String city = r.need("city_id");
        a.put("province", province);
        a.put("province_name", areaName(r.store, province, null));
        a.put("city", city);
        a.put("city_name", areaName(r.store, province, city));
        a.put("address", r.need("address"));
        a.put("zipcode", r.get("zipcode"));
        a.put("is_default", "0");
        r.store.add(uid, ADDRESS, "address_id", a);
        boolean first = r.store.copy(uid, ADDRESS).size() == 1;
        if (first || "1".equals(r.get("is_default"))) {
            makeDefault(r.store, uid, a.getString("address_id"));
        }
        return AccountPaths.success();
    }

    /** address_id + act: "del" or "set_default". */
    private Object setAddress(Request r, String uid) throws ApiError {
        String id = r.need("address_id");
        String act = r.need("act");
        if (r.store.find(uid, ADDRESS, "address_id", id) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "地址不存在");
        }
        if ("del".equals(act)) {
            r.store.remove(uid, ADDRESS, "address_id", id);
        } else if ("set_default".equals(act)) {
            makeDefault(r.store, uid, id);
        } else {
            throw new ApiError(ApiError.REQUIRED, "act 不正确");
        }
        return AccountPaths.success();
    }

    private static void makeDefault(Store store, String uid, String id) {
        synchronized (store) {
            for (JSONObject a : store.list(uid, ADDRESS)) {
                a.put("is_default", id.equals(a.getString("address_id")) ? "1" : "0");
            }
        }
    }

    /** The name of a province (city null) or of a city in it, from areas.json. */
    static String areaName(Store store, String province, String city) {
        for (JSONObject p : Store.objects(store.array("areas.json"))) {
            if (p.getString("id").equals(province)) {
                if (city == null) {
                    return p.getString("name");
                }
                List<JSONObject> cities = Store.objects(p.getJSONArray("children"));
                for (JSONObject c : cities) {
                    if (c.getString("id").equals(city)) {
                        return c.getString("name");
                    }
                }
            }
        }
        return "";
    }
}
