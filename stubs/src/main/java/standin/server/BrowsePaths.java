/*
 * Part of the plain stand-in for the app's server (see StandInServer): search, hot keywords, tag and free-activity lists, merchants.
 * Its own data: browse.json (hot keywords by list type, the free-activity list, shop traffic).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class BrowsePaths implements Routes.Handler {

    static final String HOT_KEYWORD = "/other/index_hot_keywrod";
    static final String SEARCH_ALL = "/search/search_all";
    static final String FREE_ACTIVITY_LIST = "/activity/free_activity_list";
    static final String SHOP_SINGLE_INFO = "/shop/get_single_info";

    private static final String IMG_HOST = "http://img3.kidtrip.example/";

    static void register(Routes routes) {
        routes.add(new BrowsePaths(), HOT_KEYWORD, SEARCH_ALL, FREE_ACTIVITY_LIST, SHOP_SINGLE_INFO);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (HOT_KEYWORD.equals(path)) {
            return hotKeywords(r);
        } else if (SEARCH_ALL.equals(path)) {
            return search(r);
        } else if (FREE_ACTIVITY_LIST.equals(path)) {
            return freeActivities(r);
        }
        return shop(r);
    }

    private static JSONObject data(Request r) {
        return r.store.object("browse.json");
    }

    /** SearchHotKey: hot_key_list of the list type (1 weekend, 2 shows), age_list, show_time_list. */
    private Object hotKeywords(Request r) throws ApiError {
        r.need("city_id");
        JSONArray keys = data(r).getJSONObject("hot_keys").getJSONArray(r.need("type"));
        JSONObject o = new JSONObject(true);
        o.put("hot_key_list", keys == null ? new JSONArray() : keys);
        o.put("age_list", r.store.object("filters.json").getJSONArray("age_list"));
        o.put("show_time_list", Catalogue.showTimeList());
        return o;
    }

    /**
     * The matches of a keyword, page_size a page: keyword_type 1 searches a category (keyword_id),
     * 3 a merchant (keyword_id), any other the words; cat_id (not "0") keeps that parent category.
     * {"list":[SearchResult…],"page":{"num","pagesize"}}.
     */
    private Object search(Request r) throws ApiError {
        r.need("city_id");
        String keyword = r.need("keyword");
        String type = r.get("keyword_type");
        String id = r.get("keyword_id");
        String cat = r.get("cat_id");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject a : r.store.activities()) {
            if (cat.length() > 0 && !"0".equals(cat) && !cat.equals(a.getString("parent_id"))) {
                continue;
            }
            boolean hit;
            if ("1".equals(type) && id.length() > 0) {
                hit = id.equals(a.getString("cate_id"));
            } else if ("3".equals(type) && id.length() > 0) {
                hit = id.equals(a.getString("shop_id"));
            } else {
                hit = Catalogue.matches(a, keyword);
            }
            if (hit) {
                all.add(a);
            }
        }
        int size = Math.max(1, r.num("page_size", 10));
        JSONArray list = new JSONArray();
        for (JSONObject a : r.page(all, size)) {
            JSONObject o = Catalogue.tuanItem(r.store, a);
            o.put("aid_type", a.getString("aid_type"));
            o.put("title", a.getString("name"));
            o.put("banner", a.getString("banner"));
            o.put("start_time", a.getString("start_time"));
            o.put("end_time", a.getString("end_time"));
            o.put("sell_num", a.getString("sell_num"));
            o.put("people_num", a.getString("people_num"));
            o.put("apply_total", "" + ActivityPaths.signups(r.store, a.getString("aid")).size());
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
        return o;
    }

    /**
     * The free activities (browse.json), filtered by c_id, sorted by orderby:
     * {"list":[FreeActivity…],"page":{"count","page_size"},"count","cate_list","orderby"}.
     */
    private Object freeActivities(Request r) throws ApiError {
        r.need("city_id");
        JSONObject data = data(r);
        List<JSONObject> free = new ArrayList<JSONObject>();
        for (Object aid : data.getJSONArray("free_activities")) {
            JSONObject a = r.store.activity((String) aid);
            if (a != null) {
                free.add(a);
            }
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject a : free) {
            if (!r.has("c_id") || r.get("c_id").equals(a.getString("cate_id"))) {
                all.add(a);
            }
        }
        Catalogue.sort(all, r.get("orderby"));
        int size = Math.max(1, r.num("page_size", 10));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        JSONArray list = new JSONArray();
        for (JSONObject a : r.page(all, size)) {
            JSONObject o = new JSONObject(true);
            o.put("aid", a.getString("aid"));
            o.put("aid_type", a.getIntValue("aid_type"));
            o.put("title", a.getString("name"));
            o.put("sub_title", a.getString("sub_title"));
            o.put("banner", a.getString("banner"));
            o.put("is_finish", today.compareTo(a.getString("end_time")) > 0 ? 1 : 0);
            o.put("is_official", a.containsKey("is_official") ? a.getString("is_official") : "0");
            o.put("app_activity", "0");
            o.put("min_goods_price", a.getString("price"));
            o.put("min_market_price", a.getString("market_price"));
            o.put("sell_num", a.getString("sell_num"));
            o.put("apply_total", "" + ActivityPaths.signups(r.store, a.getString("aid")).size());
            list.add(o);
        }
        JSONArray cates = new JSONArray();
        for (JSONObject c : Store.objects(data.getJSONArray("free_cate_list"))) {
            int total = 0;
            for (JSONObject a : free) {
                if (c.getString("category_id").equals(a.getString("cate_id"))) {
                    total++;
                }
            }
            JSONObject cate = new JSONObject(true);
            cate.putAll(c);
            cate.put("total", "" + total);
            cates.add(cate);
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "page_size"));
        o.put("count", free.size());
        o.put("cate_list", cates);
        o.put("orderby", data.getJSONArray("free_orderby"));
        return o;
    }

    /** MerchantInfo of shop "sid": its details, banner photos and the activities it holds. */
    private Object shop(Request r) throws ApiError {
        String sid = r.need("sid");
        JSONObject s = Catalogue.shop(r.store, sid);
        if (s == null) {
            throw new ApiError(ApiError.NOT_FOUND, "商户不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("shop_id", sid);
        o.put("shop_name", s.getString("shop_name"));
        o.put("shop_address", s.getString("shop_address"));
        o.put("shop_hours", s.getString("shop_hours"));
        o.put("shop_contact", s.getString("shop_contact"));
        o.put("shop_coordinate", s.getString("shop_coordinate"));
        o.put("shop_content", s.getString("shop_desc"));
        String traffic = data(r).getJSONObject("shop_traffic").getString(sid);
        o.put("shop_traffic", traffic == null ? "" : traffic);
        JSONArray banners = new JSONArray();
        String banner = s.getString("shop_banner");
        if (banner != null && banner.startsWith(IMG_HOST)) {
            JSONObject b = new JSONObject(true);
            b.put("photo_id", sid + "1");
            b.put("shop_id", sid);
            b.put("photo_path", banner.substring(IMG_HOST.length()));
            banners.add(b);
        }
        o.put("banner", banners);
        JSONArray recommend = new JSONArray();
        for (JSONObject a : r.store.activities()) {
            if (sid.equals(a.getString("shop_id"))) {
                JSONObject item = new JSONObject(true);
                item.put("aid", a.getString("aid"));
                item.put("ticket_type", a.getString("ticket_type"));
                item.put("title", a.getString("name"));
                item.put("pre_name", "");
                recommend.add(item);
            }
        }
        o.put("activity_recommend", recommend);
        return o;
    }

    /** The catalogue kind of GroupBuyIndexActivity's list types: 1 activities, 2 shows, 4 tours. */
    private static String kindOfType(String type) {
        return "1".equals(type) ? "weekend" : "2".equals(type) ? "show" : "4".equals(type) ? "tour" : "";
    }

    /**
     * GROUP_TICKETS_GET_LIST_INFO as GroupBuyIndexActivity asks it (it sends "type"): entries of the
     * type filtered by cid, area_id, age_min/age_max, show_time (a JSON array of dates),
     * will_date, destination_province_id/destination_city_id, sorted by orderby; the filter
     * choices with their counts.
     */
    static Object groupBuyList(Request r) throws ApiError {
        String kind = kindOfType(r.get("type"));
        List<JSONObject> ofType = Catalogue.ofKind(r.store, kind);
        List<String> dates = new ArrayList<String>();
        if (r.has("show_time")) {
            for (Object d : JSONArray.parseArray(r.get("show_time"))) {
                dates.add(String.valueOf(d));
            }
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject a : ofType) {
            if (r.has("cid") && !r.get("cid").equals(a.getString("cate_id"))) {
                continue;
            }
            if (r.has("area_id") && !r.get("area_id").equals(a.getString("destination_c"))) {
                continue;
            }
            if (!Catalogue.agesMeet(a, r.num("age_min", 0), r.num("age_max", 0))) {
                continue;
            }
            if (r.has("will_date") && !Catalogue.runsOn(a, r.get("will_date"))) {
                continue;
            }
            boolean onADate = dates.isEmpty();
            for (String d : dates) {
                onADate |= Catalogue.runsOn(a, d);
            }
            if (!onADate) {
                continue;
            }
            if (r.has("destination_province_id") && !r.get("destination_province_id").equals(a.getString("destination_p"))) {
                continue;
            }
            String city = r.get("destination_city_id");
            if (city.length() > 0 && !city.equals(a.getString("destination_c")) && !city.equals(a.getString("destination_p"))) {
                continue;
            }
            all.add(a);
        }
        Catalogue.sort(all, r.get("orderby"));
        int size = Math.max(1, r.num("pagesize", 10));
        JSONArray list = new JSONArray();
        for (JSONObject a : r.page(all, size)) {
            list.add(Catalogue.groupBuyItem(r.store, a));
        }
        JSONObject filters = r.store.object("filters.json");
        String parent = ofType.isEmpty() ? "" : ofType.get(0).getString("parent_id");
        JSONArray cates = new JSONArray();
        for (JSONObject c : Store.objects(filters.getJSONArray("cate_list"))) {
            if (parent.equals(c.getString("parentid"))) {
                JSONObject cate = new JSONObject(true);
                cate.put("cate_id", c.getString("cate_id"));
                cate.put("cate_name", c.getString("cate_name"));
                cate.put("count", "" + count(ofType, "cate_id", c.getString("cate_id")));
                cates.add(cate);
            }
        }
        JSONArray areas = new JSONArray();
        for (JSONObject p : Store.objects(filters.getJSONArray("destination_list"))) {
            for (JSONObject c : Store.objects(p.getJSONArray("sub"))) {
                int n = count(ofType, "destination_c", c.getString("id"));
                if (n > 0) {
                    JSONObject area = new JSONObject(true);
                    area.put("area_id", c.getString("id"));
                    area.put("area_name", c.getString("name"));
                    area.put("count", "" + n);
                    areas.add(area);
                }
            }
        }
        JSONArray times = Catalogue.showTimeList();
        times.getJSONObject(0).put("show_time", "0");
        JSONObject o = new JSONObject(true);
        o.put("tuan_list", list);
        o.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
        o.put("count", ofType.size());
        o.put("cate_list", cates);
        o.put("area_list", areas);
        o.put("order_list", filters.getJSONArray("order_list"));
        o.put("age_list", filters.getJSONArray("age_list"));
        o.put("show_time_list", times);
        o.put("destination_list", filters.getJSONArray("destination_list"));
        return o;
    }

    private static int count(List<JSONObject> entries, String key, String value) {
        int n = 0;
        for (JSONObject a : entries) {
            if (value.equals(a.getString(key))) {
                n++;
            }
        }
        return n;
    }
}
