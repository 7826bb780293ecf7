/*
 * Part of the plain stand-in for the app's server (see StandInServer): sign-in (SMS code, password)
 * and the user's basic info. A phone that signs in by SMS code for the first time becomes a new
 * user; every sign-in opens a session whose token is user_info's "ukey".
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class AccountPaths implements Routes.Handler {

    static final String SEND_MESSAGES = "/login/send_messages";
    static final String LOGIN_BY_SMSCODE = "/login/phone_num_reg";
    static final String LOGIN_IN = "/login/login_in";
    static final String MY_BASIC_INFO = "/user/my_basic_info";
    static final String USER_IMAGE = "/user/user_image";
    static final String CHECK_PHONE = "/login/check_phone";
    static final String MOBILE_REG_MESSAGES = "/login/mobile_reg_messages";
    static final String CHECK_INVITATION = "/login/check_invitation";
    static final String REG_ACCOUNT = "/login/reg_account";
    static final String PHONE_LOCATE_PASSWORD = "/login/phone_locate_password";
    static final String EMAIL_LOCATE_PASSWORD = "/login/email_locate_password";
    static final String MODFIY_PASSWORD = "/login/modfiy_pass";
    static final String CHANGE_USER_INFO = "/user/change_user_info";
    static final String MODFIY_MOBILE = "/user/modfiy_mobile";
    static final String QQ_REG_ACCOUNT = "/login/qq_reg_account";
    static final String WEIXIN_REG_ACCOUNT = "/login/weixin_reg_account";
    static final String BIND_PHONE_NUM = "/login/bind_phone_num";

    /** The user's uploaded avatar (one record: "image"). */
    static final String AVATAR = "avatar";
    /** The address under which a user's face image is served, before "<uid>.png". */
    private static final String FACE = "http://img3.kidtrip.example/face/";

    /** The user fields that change_user_info may set. */
    private static final String[] USER_FIELDS = {"username", "realname", "gender", "type", "child_birthday",
        "edc", "child_gender", "province", "city", "email"};

    static void register(Routes routes) {
        AccountPaths paths = new AccountPaths();
        routes.add(paths, SEND_MESSAGES, LOGIN_BY_SMSCODE, LOGIN_IN, MY_BASIC_INFO, CHECK_PHONE,
                MOBILE_REG_MESSAGES, CHECK_INVITATION, REG_ACCOUNT, PHONE_LOCATE_PASSWORD,
                EMAIL_LOCATE_PASSWORD, MODFIY_PASSWORD, CHANGE_USER_INFO, MODFIY_MOBILE,
                QQ_REG_ACCOUNT, WEIXIN_REG_ACCOUNT, BIND_PHONE_NUM);
        routes.addUnsigned(paths, USER_IMAGE);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (SEND_MESSAGES.equals(path)) {
            r.store.newSmsCode(phone(r));
            return success();
        } else if (LOGIN_BY_SMSCODE.equals(path)) {
            return loginBySmsCode(r);
        } else if (LOGIN_IN.equals(path)) {
            return loginByPassword(r);
        } else if (MY_BASIC_INFO.equals(path)) {
            JSONObject o = success();
            o.put("user_info", userInfo(r.store, r.user()));
            return o;
        } else if (USER_IMAGE.equals(path)) {
            return uploadHeadIcon(r);
        } else if (CHECK_PHONE.equals(path)) {
            // success: the phone belongs to a user
            if (r.store.userByLogin(phone(r)) == null) {
                throw new ApiError(ApiError.USER, "该手机号未注册");
            }
            return success();
        } else if (MOBILE_REG_MESSAGES.equals(path)) {
            String phone = phone(r);
            if (r.store.userByLogin(phone) != null) {
                throw new ApiError(ApiError.STATE, "该手机号已注册");
            }
            r.store.newSmsCode(phone);
            return success();
        } else if (CHECK_INVITATION.equals(path)) {
            String code = r.need("invitation");
            if (!code.equals(r.store.smsCode(phone(r)))) {
                throw new ApiError(ApiError.PASSWORD, "验证码错误");
            }
            return success();
        } else if (REG_ACCOUNT.equals(path)) {
            return register(r);
        } else if (PHONE_LOCATE_PASSWORD.equals(path)) {
            String phone = phone(r);
            String password = r.need("password");
            checkSmsCode(r, phone);
            JSONObject user = r.store.userByLogin(phone);
            if (user == null) {
                throw new ApiError(ApiError.USER, "该手机号未注册");
            }
            user.put("password", password);
            JSONObject o = success();
            o.put("msg", "密码已重置，请用新密码登录");
            return o;
        } else if (EMAIL_LOCATE_PASSWORD.equals(path)) {
            String email = r.need("email");
            JSONObject user = r.store.userByLogin(email);
            if (user == null || !email.equalsIgnoreCase(user.getString("email"))) {
                throw new ApiError(ApiError.USER, "该邮箱未注册");
            }
            return success();
        } else if (MODFIY_PASSWORD.equals(path)) {
            return changePassword(r);
        } else if (CHANGE_USER_INFO.equals(path)) {
            JSONObject user = r.user();
            for (String field : USER_FIELDS) {
                if (r.has(field)) {
                    user.put(field, r.get(field));
                }
            }
            JSONObject o = new JSONObject();
            o.put("status", 1);
            return o;
        } else if (MODFIY_MOBILE.equals(path)) {
            JSONObject user = r.user();
            String phone = phone(r);
            checkSmsCode(r, phone);
            JSONObject other = r.store.userByLogin(phone);
            if (other != null && other != user) {
                throw new ApiError(ApiError.STATE, "手机号已被使用");
            }
            user.put("phone_number", phone);
            return success();
        } else if (BIND_PHONE_NUM.equals(path)) {
            return bindPhone(r);
        }
        return outsideLogin(r, QQ_REG_ACCOUNT.equals(path));
    }

    private static void checkSmsCode(Request r, String phone) throws ApiError {
        if (!r.store.useSmsCode(phone, r.need("invitation"))) {
            throw new ApiError(ApiError.PASSWORD, "验证码错误");
        }
    }

    /** phone_num + password + invitation: a new user, signed in. */
    private Object register(Request r) throws ApiError {
        String phone = phone(r);
        String password = r.need("password");
        checkSmsCode(r, phone);
        if (r.store.userByLogin(phone) != null) {
            throw new ApiError(ApiError.STATE, "该手机号已注册");
        }
        JSONObject user = newUser(phone, "用户" + phone.substring(7), "");
        user.put("password", password);
        return signedIn(r.store, r.store.addUser(user));
    }

    /** uid + old_password + new_password1/2. */
    private Object changePassword(Request r) throws ApiError {
        JSONObject user = r.user();
        String old = r.need("old_password");
        String p1 = r.need("new_password1");
        String p2 = r.need("new_password2");
        if (!old.equals(user.getString("password"))) {
            throw new ApiError(ApiError.PASSWORD, "原密码错误");
        }
        if (!p1.equals(p2)) {
            throw new ApiError(ApiError.REQUIRED, "两次输入的新密码不一致");
        }
        user.put("password", p1);
        return success();
    }

    /**
     * QQ (openid) or WeChat (unionid, else openid) sign-in: the user who has that account, or a
     * new one without a phone (the app then asks to bind one).
     */
    private Object outsideLogin(Request r, boolean qq) throws ApiError {
        String key = qq ? "qq_openid" : "wx_unionid";
        String id = qq || !r.has("unionid") ? r.need("openid") : r.get("unionid");
        r.need("access_token");
        JSONObject user = r.store.userBy(key, id);
        if (user == null) {
            String face = r.has("face_image") ? r.get("face_image") : r.get("headimgurl");
            user = newUser("", r.has("nickname") ? r.get("nickname") : "新用户", face);
            user.put(key, id);
            if (r.has("gender")) {
                user.put("gender", r.get("gender"));
            }
            user = r.store.addUser(user);
        }
        return signedIn(r.store, user);
    }

    /** bind_type (2 WeChat, else QQ) + account ids + phone_num + invitation. */
    private Object bindPhone(Request r) throws ApiError {
        boolean wx = "2".equals(r.get("bind_type"));
        String key = wx ? "wx_unionid" : "qq_openid";
        String id = !wx || !r.has("unionid") ? r.need("openid") : r.get("unionid");
        String phone = phone(r);
        checkSmsCode(r, phone);
        JSONObject user = r.store.userByLogin(phone);
        if (user == null) {
            user = r.store.userBy(key, id);
            if (user == null) {
                user = r.store.addUser(newUser(phone, r.has("nickname") ? r.get("nickname") : "新用户",
                        r.get("face_image")));
            }
            user.put("phone_number", phone);
        }
        user.put(key, id);
        return signedIn(r.store, user);
    }

    private static JSONObject newUser(String phone, String name, String face) {
        JSONObject user = new JSONObject(true);
        user.put("username", name);
        user.put("phone_number", phone);
        user.put("email", "");
        user.put("type", "2");
        user.put("level", 1);
        user.put("face_image_middle", face.length() > 0 ? face : "http://img3.kidtrip.example/face/default.png?v=1");
        user.put("pms_num", "0");
        user.put("package_record", "1");
        return user;
    }

    static JSONObject success() {
        JSONObject o = new JSONObject(true);
        o.put("status", "success");
        return o;
    }

    /** phone_num, which must be a mobile number (11 digits, starting with 1). */
    private static String phone(Request r) throws ApiError {
        String phone = r.need("phone_num");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.REQUIRED, "请输入正确的手机号码");
        }
        return phone;
    }

    /** phone_num + invitation (the SMS code); a phone not yet known becomes a new user. */
    private Object loginBySmsCode(Request r) throws ApiError {
        String phone = phone(r);
        String code = r.need("invitation");
        if (!r.store.useSmsCode(phone, code)) {
            throw new ApiError(ApiError.PASSWORD, "验证码错误");
        }
        JSONObject user = r.store.userByLogin(phone);
        if (user == null) {
            user = r.store.addUser(newUser(phone, "用户" + phone.substring(7), ""));
        }
        return signedIn(r.store, user);
    }

    /** email (a phone number or an e-mail) + password. */
    private Object loginByPassword(Request r) throws ApiError {
        String name = r.need("email");
        String password = r.need("password");
        JSONObject user = r.store.userByLogin(name);
        if (user == null) {
            throw new ApiError(ApiError.USER, "用户不存在");
        }
        if (!password.equals(user.getString("password"))) {
            throw new ApiError(ApiError.PASSWORD, "密码错误");
        }
        return signedIn(r.store, user);
    }

    private static JSONObject signedIn(Store store, JSONObject user) {
        store.login(user.getString("uid"));
        JSONObject o = success();
        o.put("user_info", userInfo(store, user));
        return o;
    }

    /** The user as domain UserInfo(JSONObject) reads it: no password, the session's ukey. */
    static JSONObject userInfo(Store store, JSONObject user) {
        JSONObject o = new JSONObject(true);
        o.putAll(user);
        o.remove("password");
        o.remove("qq_openid");
        o.remove("wx_unionid");
        String ukey = store.session(user.getString("uid"));
        if (ukey != null) {
            o.put("ukey", ukey);
        }
        return o;
    }

    /**
     * The avatar upload (multipart uid + image, unsigned): kept as the user's picture, which the
     * user's face image address (face/<uid>.png) serves from now on; {"status":1}.
     */
    private Object uploadHeadIcon(Request r) throws ApiError {
        JSONObject user = r.user();
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            throw new ApiError(ApiError.REQUIRED, "image 不能为空");
        }
        String uid = user.getString("uid");
        synchronized (r.store) {
            JSONObject avatar = new JSONObject();
            avatar.put("image", image);
            r.store.list(uid, AVATAR).clear();
            r.store.list(uid, AVATAR).add(avatar);
            user.put("face_image_middle", FACE + uid + ".png?v=1");
        }
        JSONObject o = new JSONObject();
        o.put("status", 1);
        return o;
    }

    /** The picture the user of a face image path (/face/<uid>.png) uploaded, or null. */
    static byte[] avatar(Store store, String path) {
        if (!path.startsWith("/face/") || !path.endsWith(".png")) {
            return null;
        }
        List<JSONObject> kept = store.copy(path.substring(6, path.length() - 4), AVATAR);
        return kept.isEmpty() ? null : kept.get(0).getBytes("image");
    }
}
