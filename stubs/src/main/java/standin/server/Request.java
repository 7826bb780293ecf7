/*
 * Part of the plain stand-in for the app's server (see StandInServer): one API call's parameters,
 * with the checks the handlers share.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Request {

    final String path;
    final Map<String, String> params;
    final Map<String, byte[]> files;
    final Store store;

    Request(String path, Map<String, String> params, Map<String, byte[]> files, Store store) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.store = store;
    }

    /** The parameter, or "" when absent. */
    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return get(name).length() > 0;
    }

    /** The parameter; a blank one is an error answer. */
    String need(String name) throws ApiError {
        String v = get(name);
        if (v.length() == 0) {
            throw new ApiError(ApiError.REQUIRED, name + " 不能为空");
        }
        return v;
    }

    int num(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user named by "uid"; an unknown or missing one is an error answer. */
    JSONObject user() throws ApiError {
        String uid = get("uid");
        JSONObject u = uid.length() == 0 || "0".equals(uid) ? null : store.user(uid);
        if (u == null) {
            throw new ApiError(ApiError.USER, "请先登录");
        }
        return u;
    }

    String uid() throws ApiError {
        return user().getString("uid");
    }

    /** The items of page "page" (from 1) with pageSize items a page. */
    <T> List<T> page(List<T> all, int pageSize) {
        int page = Math.max(1, num("page", 1));
        int from = Math.min(all.size(), (page - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return new ArrayList<T>(all.subList(from, to));
    }
}
