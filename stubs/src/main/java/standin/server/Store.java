/*
 * Part of the plain stand-in for the app's server (see StandInServer): its memory. The catalogue
 * comes from the JSON data files beside this class (resources standin/server/*.json); what the
 * app posts (users, SMS codes, sessions, and per user: addresses, identities, contacts, cart,
 * orders, favourites, comments, questions, sign-ups, feedback…) is kept here until the server
 * stops.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> files = new HashMap<String, Object>();
    private final List<JSONObject> users = new ArrayList<JSONObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
    private final PrivateKey signKey;
    private long lastId = 5000;

    /** signKey: the server's own private key, for what the stand-in signs (payment orders). */
    Store(PrivateKey signKey) {
        this.signKey = signKey;
        JSONArray list = array("users.json");
        for (int i = 0; i < list.size(); i++) {
            users.add(list.getJSONObject(i));
        }
    }

    /** A data file beside this class, read once per server run. */
    synchronized Object data(String name) {
        Object o = files.get(name);
        if (o == null) {
            InputStream in = Store.class.getResourceAsStream("/standin/server/" + name);
            if (in == null) {
                throw new IllegalStateException("no data file " + name);
            }
            try {
                o = JSON.parse(new String(ApiHandler.readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put(name, o);
        }
        return o;
    }

    JSONObject object(String name) {
        return (JSONObject) data(name);
    }

    JSONArray array(String name) {
        return (JSONArray) data(name);
    }

    /** The catalogue entry (activity, show, long tour, hotel) with this aid, or null. */
    JSONObject activity(String aid) {
        for (JSONObject a : activities()) {
            if (a.getString("aid").equals(aid)) {
                return a;
            }
        }
        return null;
    }

    List<JSONObject> activities() {
        return objects(array("activities.json"));
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    PrivateKey signKey() {
        return signKey;
    }

    synchronized String nextId() {
        return "" + (++lastId);
    }

    // ---- users, SMS codes and sessions

    synchronized JSONObject user(String uid) {
        for (JSONObject u : users) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose phone number or e-mail is this name, or null. */
    synchronized JSONObject userByLogin(String name) {
        for (JSONObject u : users) {
            if (name.equals(u.getString("phone_number"))
                    || (name.contains("@") && name.equalsIgnoreCase(u.getString("email")))) {
                return u;
            }
        }
        return null;
    }

    /** The user whose field key has this value, or null. */
    synchronized JSONObject userBy(String key, String value) {
        for (JSONObject u : users) {
            if (value.equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    synchronized JSONObject addUser(JSONObject user) {
        user.put("uid", nextId());
        users.add(user);
        return user;
    }

    /** Makes and keeps a new six-digit code for the phone. */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks the code sent to the phone; a right code is used up. */
    synchronized boolean useSmsCode(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** Opens a session for the user and returns its token (the user_info "ukey"). */
    synchronized String login(String uid) {
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        sessions.put(uid, token);
        return token;
    }

    synchronized String session(String uid) {
        return sessions.get(uid);
    }

    // ---- what each user posted, by kind ("address", "order", "cart"…)

    /** The user's records of this kind, oldest first (a live list: hold the store's lock). */
    synchronized List<JSONObject> list(String uid, String kind) {
        String key = uid + "/" + kind;
        List<JSONObject> list = records.get(key);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            records.put(key, list);
        }
        return list;
    }

    /** A copy of the user's records of this kind. */
    synchronized List<JSONObject> copy(String uid, String kind) {
        return new ArrayList<JSONObject>(list(uid, kind));
    }

    /** Adds the record, giving it a new id under idKey, and returns it. */
    synchronized JSONObject add(String uid, String kind, String idKey, JSONObject record) {
        record.put(idKey, nextId());
        list(uid, kind).add(record);
        return record;
    }

    synchronized JSONObject find(String uid, String kind, String idKey, String id) {
        for (JSONObject r : list(uid, kind)) {
            if (String.valueOf(r.get(idKey)).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The record of this kind, of any owner, whose idKey is id, or null. */
    synchronized JSONObject findAny(String kind, String idKey, String id) {
        for (Map.Entry<String, List<JSONObject>> e : records.entrySet()) {
            if (e.getKey().endsWith("/" + kind)) {
                for (JSONObject r : e.getValue()) {
                    if (String.valueOf(r.get(idKey)).equals(id)) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    synchronized boolean remove(String uid, String kind, String idKey, String id) {
        JSONObject r = find(uid, kind, idKey, id);
        return r != null && list(uid, kind).remove(r);
    }
}
