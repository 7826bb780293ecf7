/*
 * Part of the plain stand-in for the app's server (see StandInServer): the paths of the start and
 * the four index tabs (splash ad, init data, shows, article groups, activity list).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class IndexPaths implements Routes.Handler {

    static final String AD_INDEX_GET = "/other/ad_index_get";
    static final String INDEX_SPECIAL_RECOMMEND = "/other/index_special_recommend";
    static final String YANCHU_INDEX_RECOMMEND = "/other/yanchu_index_recomand";
    static final String CHILD_NEWS_GROUP = "/child/child_news_group";
    static final String GROUP_TICKETS_LIST = "/group_tickets/get_list_info";

    /** Shows a page on the show tab. */
    static final int SHOW_PAGE_SIZE = 10;

    static void register(Routes routes) {
        routes.add(new IndexPaths(), AD_INDEX_GET, INDEX_SPECIAL_RECOMMEND, YANCHU_INDEX_RECOMMEND,
                CHILD_NEWS_GROUP, GROUP_TICKETS_LIST);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (AD_INDEX_GET.equals(path)) {
            return splashAd(r);
        } else if (INDEX_SPECIAL_RECOMMEND.equals(path)) {
            return initData(r);
        } else if (YANCHU_INDEX_RECOMMEND.equals(path)) {
            return shows(r);
        } else if (CHILD_NEWS_GROUP.equals(path)) {
            return articleGroups(r);
        }
        return activityList(r);
    }

    /** {"is_exist":"1","ad_info":{…XpdyAdInfo}} or {"is_exist":"0"}. */
    private Object splashAd(Request r) throws ApiError {
        r.need("city_id");
        JSONObject ad = r.store.object("index.json").getJSONObject("splash_ad");
        JSONObject o = new JSONObject(true);
        o.put("is_exist", ad == null ? "0" : "1");
        if (ad != null) {
            o.put("ad_info", ad);
        }
        return o;
    }

    /** IndexData: switches, pay channels, home banners and recommended activities. */
    private Object initData(Request r) throws ApiError {
        r.need("city_id");
        JSONObject index = r.store.object("index.json");
        JSONObject o = new JSONObject(true);
        o.putAll(index.getJSONObject("settings"));
        o.put("banner", index.getJSONArray("home_banner"));
        JSONArray recommend = new JSONArray();
        for (JSONObject a : Catalogue.ofKind(r.store, "weekend")) {
            recommend.add(Catalogue.groupBuyItem(r.store, a));
        }
        o.put("activity_recommend", recommend);
        return o;
    }

    /** ShowIndexData: banners and a page of shows, pager {count, page_size}. */
    private Object shows(Request r) throws ApiError {
        r.need("city_id");
        List<JSONObject> all = Catalogue.ofKind(r.store, "show");
        JSONArray list = new JSONArray();
        for (JSONObject a : r.page(all, SHOW_PAGE_SIZE)) {
            list.add(Catalogue.yanchuItem(r.store, a));
        }
        JSONObject recommend = new JSONObject(true);
        recommend.put("pager", Catalogue.pager(r, all.size(), "count", SHOW_PAGE_SIZE, "page_size"));
        recommend.put("yanchu_list", list);
        JSONObject o = new JSONObject(true);
        o.put("banner", r.store.object("index.json").getJSONArray("show_banner"));
        o.put("yanchu_recommand", recommend);
        return o;
    }

    /**
     * Article categories, the live-show entry, and the city's articles grouped by day, page_size
     * days a page: {"article_cate":[…],"live_show_info":{…},"list":[{"publish_time","new_list":
     * […]}],"page":{"num","page_size"}}.
     */
    private Object articleGroups(Request r) throws ApiError {
        String city = r.need("city_id");
        JSONObject data = r.store.object("articles.json");
        List<JSONObject> articles = new ArrayList<JSONObject>();
        for (JSONObject a : Store.objects(data.getJSONArray("articles"))) {
            if (ArticlePaths.inCity(a, city)) {
                articles.add(a);
            }
        }
        Collections.sort(articles, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("publish_time").compareTo(x.getString("publish_time"));
            }
        });
        Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
        for (JSONObject a : articles) {
            JSONArray day = days.get(a.getString("publish_time"));
            if (day == null) {
                day = new JSONArray();
                days.put(a.getString("publish_time"), day);
            }
            JSONObject item = new JSONObject(true);
            item.put("news_id", a.getString("news_id"));
            item.put("title", a.getString("title"));
            item.put("banner", a.getString("banner"));
            item.put("cate_name", a.getString("cate_name"));
            day.add(item);
        }
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (Map.Entry<String, JSONArray> e : days.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("publish_time", e.getKey());
            g.put("new_list", e.getValue());
            groups.add(g);
        }
        int size = Math.max(1, r.num("page_size", 4));
        JSONObject o = new JSONObject(true);
        o.put("article_cate", data.getJSONArray("article_cate"));
        o.put("live_show_info", data.getJSONObject("live_show_info"));
        o.put("list", r.page(groups, size));
        o.put("page", Catalogue.pager(r, groups.size(), "num", size, "page_size"));
        return o;
    }

    /**
     * ActivityListInfo: a filtered page of tuan_list, page {num, pagesize}, and the filter
     * choices (cate_list of the parent, destination_list, age_list, order_list, show_time_list).
     */
    private Object activityList(Request r) throws ApiError {
        r.need("city_id");
        if (r.has("type")) {
            return BrowsePaths.groupBuyList(r);
        }
        if ("0".equals(r.get("parent_id"))) {
            r.params.remove("parent_id");
        }
        List<JSONObject> all = Catalogue.filter(r.store, r);
        int size = Math.max(1, r.num("pagesize", 10));
        JSONArray list = new JSONArray();
        for (JSONObject a : r.page(all, size)) {
            list.add(Catalogue.tuanItem(r.store, a));
        }
        JSONObject filters = r.store.object("filters.json");
        JSONArray cates = new JSONArray();
        for (JSONObject c : Store.objects(filters.getJSONArray("cate_list"))) {
            if (!r.has("parent_id") || r.get("parent_id").equals(c.getString("parentid"))) {
                cates.add(c);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("tuan_list", list);
        o.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
        o.put("cate_list", cates);
        o.put("destination_list", filters.getJSONArray("destination_list"));
        o.put("age_list", filters.getJSONArray("age_list"));
        o.put("order_list", filters.getJSONArray("order_list"));
        o.put("show_time_list", Catalogue.showTimeList());
        return o;
    }
}
