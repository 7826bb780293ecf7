/*
 * Part of the plain stand-in for the app's server (see StandInServer): an error answer,
 * {"error_code":"…","error_msg":"…"}, as the app's DoBusinessjob shows it.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

class ApiError extends Exception {

    /** The sign does not match the parameters. */
    static final String SIGN = "100001";
    /** A required field is blank. */
    static final String REQUIRED = "100002";
    /** Wrong password or SMS code. */
    static final String PASSWORD = "100003";
    /** No such user, or the user is not logged in. */
    static final String USER = "100004";
    /** No such item (activity, order, address…). */
    static final String NOT_FOUND = "100005";
    /** The request cannot be done in the item's state. */
    static final String STATE = "100006";

    final String code;

    ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    JSONObject toJson() {
        JSONObject o = new JSONObject();
        o.put("error_code", code);
        o.put("error_msg", getMessage());
        return o;
    }
}
