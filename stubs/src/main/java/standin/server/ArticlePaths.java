/*
 * Part of the plain stand-in for the app's server (see StandInServer): articles (articles.json):
 * one article, liking it (the user's liked articles), lists by category or word, and the user's
 * liked articles.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ArticlePaths implements Routes.Handler {

    static final String NEWS_INFO = "/child/news_info";
    static final String LIKE = "/child/like";
    static final String SEARCH_ALL = "/child/search_all";
    static final String MY_NEWS_LIST = "/user/my_news_list";

    /** The user's liked articles (records with "news_id"). */
    static final String LIKED = "liked_article";

    static void register(Routes routes) {
        routes.add(new ArticlePaths(), NEWS_INFO, LIKE, SEARCH_ALL, MY_NEWS_LIST);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (NEWS_INFO.equals(path)) {
            return info(r);
        } else if (LIKE.equals(path)) {
            return like(r);
        } else if (SEARCH_ALL.equals(path)) {
            return search(r);
        }
        String uid = r.uid();
        List<JSONObject> records = r.store.copy(uid, LIKED);
        Collections.reverse(records);
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject rec : records) {
            JSONObject a = article(r.store, rec.getString("news_id"));
            if (a != null) {
                all.add(listItem(r.store, a));
            }
        }
        int size = Math.max(1, r.num("page_size", 10));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "count", size, "page_size"));
        return o;
    }

    static List<JSONObject> articles(Store store) {
        return Store.objects(store.object("articles.json").getJSONArray("articles"));
    }

    static JSONObject article(Store store, String newsId) {
        for (JSONObject a : articles(store)) {
            if (a.getString("news_id").equals(newsId)) {
                return a;
            }
        }
        return null;
    }

    /** Whether the article is shown in the city: one without "city_id" is shown in every city. */
    static boolean inCity(JSONObject a, String cityId) {
        String only = a.getString("city_id");
        return only == null || cityId.length() == 0 || only.equals(cityId);
    }

    /** The data file's likes plus the users' likes kept here. */
    static int likeCount(Store store, JSONObject a) {
        return a.getIntValue("like_num") + store.copy("article-" + a.getString("news_id"), LIKED).size();
    }

    /** An article as the article lists read it (CateArticle, MyFavArticleList). */
    static JSONObject listItem(Store store, JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("news_id", a.getString("news_id"));
        o.put("title", a.getString("title"));
        o.put("banner", a.getString("banner"));
        o.put("cate_name", a.getString("cate_name"));
        o.put("publish_time", a.getString("publish_time"));
        o.put("like_count", "" + likeCount(store, a));
        return o;
    }

    /** news_id (+ uid): {"info":{…Article, is_like, like_count, news_url, recommend:[…]}}. */
    private Object info(Request r) throws ApiError {
        JSONObject a = article(r.store, r.need("news_id"));
        if (a == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文章不存在");
        }
        String uid = r.get("uid");
        JSONObject info = listItem(r.store, a);
        info.put("author", a.getString("author"));
        info.put("content", a.getString("content"));
        info.put("news_url", "http://www.kidtrip.example/h/news/" + a.getString("news_id") + "/");
        info.put("is_like", uid.length() > 0 && r.store.find(uid, LIKED, "news_id", a.getString("news_id")) != null ? 1 : 0);
        JSONArray recommend = new JSONArray();
        for (JSONObject act : Catalogue.ofKind(r.store, "weekend")) {
            JSONObject o = new JSONObject(true);
            o.put("aid", act.getString("aid"));
            o.put("ticket_type", act.getString("ticket_type"));
            o.put("aid_type", act.getIntValue("aid_type"));
            o.put("title", act.getString("name"));
            o.put("sub_title", act.getString("sub_title"));
            o.put("banner", act.getString("banner"));
            o.put("min_goods_price", act.getString("price"));
            o.put("min_market_price", act.getString("market_price"));
            o.put("sell_num", act.getString("sell_num"));
            o.put("start_time", act.getString("start_time"));
            o.put("end_time", act.getString("end_time"));
            o.put("people_num", "" + act.getIntValue("people_num"));
            o.put("apply_num", ActivityPaths.signups(r.store, act.getString("aid")).size());
            recommend.add(o);
        }
        info.put("recommend", recommend);
        JSONObject o = new JSONObject(true);
        o.put("info", info);
        return o;
    }

    /** uid + news_id + type ("like" / "unlike"): {"status":"1"}. */
    private Object like(Request r) throws ApiError {
        String uid = r.uid();
        String newsId = r.need("news_id");
        String type = r.need("type");
        if (article(r.store, newsId) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文章不存在");
        }
        synchronized (r.store) {
            JSONObject liked = r.store.find(uid, LIKED, "news_id", newsId);
            if ("like".equals(type) && liked == null) {
                JSONObject l = new JSONObject(true);
                l.put("news_id", newsId);
                l.put("uid", uid);
                r.store.list(uid, LIKED).add(l);
                r.store.list("article-" + newsId, LIKED).add(l);
            } else if ("unlike".equals(type) && liked != null) {
                r.store.list(uid, LIKED).remove(liked);
                r.store.list("article-" + newsId, LIKED).remove(liked);
            }
        }
        return ActivityPaths.status1();
    }

    /**
     * cate_id (0 or blank: all) + keyword + city_id + page/pagesize: CateArticleList, page
     * {num, pagesize}.
     */
    private Object search(Request r) throws ApiError {
        String cate = r.get("cate_id");
        String word = r.get("keyword");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject a : articles(r.store)) {
            if (cate.length() > 0 && !"0".equals(cate) && !cate.equals(a.getString("cate_id"))) {
                continue;
            }
            if (!inCity(a, r.get("city_id"))) {
                continue;
            }
            if (word.length() > 0 && !(a.getString("title") + a.getString("content")).contains(word)) {
                continue;
            }
            all.add(listItem(r.store, a));
        }
        int size = Math.max(1, r.num("pagesize", r.num("page_size", 10)));
        JSONObject o = new JSONObject(true);
        o.put("list", r.page(all, size));
        o.put("page", Catalogue.pager(r, all.size(), "num", size, "pagesize"));
        return o;
    }
}
