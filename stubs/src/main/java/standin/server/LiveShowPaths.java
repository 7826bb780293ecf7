/*
 * Part of the plain stand-in for the app's server (see StandInServer): live shows, their favours and comments.
 * The shows and their first comments come from liveshows.json; favours and new comments are kept in memory.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LiveShowPaths implements Routes.Handler {

    static final String LIST = "/live_show/get_live_show_list";
    static final String FAVOUR = "/live_show/live_show_favour";
    static final String ADD_COMMENT = "/live_show/add_live_show_comment";
    static final String COMMENTS = "/live_show/live_show_comments";

    /** A show's favours (records with "uid"), kept under the owner "live-<live_id>". */
    static final String FAVOURED = "favour";
    /** A show's new comments, kept under the owner "live-<live_id>". */
    static final String COMMENT = "comment";

    static void register(Routes routes) {
        routes.add(new LiveShowPaths(), LIST, FAVOUR, ADD_COMMENT, COMMENTS);
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        if (LIST.equals(path)) {
            return list(r);
        } else if (FAVOUR.equals(path)) {
            String uid = r.uid();
            JSONObject show = show(r);
            String liveId = show.getString("live_id");
            String type = r.need("type");
            synchronized (r.store) {
                JSONObject fav = r.store.find("live-" + liveId, FAVOURED, "uid", uid);
                if ("1".equals(type) && fav == null) {
                    JSONObject f = new JSONObject(true);
                    f.put("uid", uid);
                    r.store.list("live-" + liveId, FAVOURED).add(f);
                } else if ("0".equals(type) && fav != null) {
                    r.store.list("live-" + liveId, FAVOURED).remove(fav);
                }
            }
            return success();
        } else if (ADD_COMMENT.equals(path)) {
            JSONObject user = r.user();
            JSONObject show = show(r);
            String liveId = show.getString("live_id");
            JSONObject c = new JSONObject(true);
            c.put("live_id", liveId);
            c.put("uid", user.getString("uid"));
            c.put("to_uid", r.get("to_uid"));
            c.put("content", r.need("content"));
            c.put("ctime", ActivityPaths.now());
            c.put("username", user.getString("username"));
            c.put("face_image_small", user.getString("face_image_middle"));
            r.store.add("live-" + liveId, COMMENT, "id", c);
            JSONObject o = success();
            o.put("show_message", "");
            List<JSONObject> all = comments(r.store, show);
            // The first page of comments: as many as the live-show list asks for, else the comments screen's page.
            o.put("live_show_comments", all.subList(0, Math.min(all.size(), Math.max(1, r.num("pagesize", 20)))));
            return o;
        }
        JSONObject show = show(r);
        List<JSONObject> all = comments(r.store, show);
        int size = Math.max(1, r.num("page_size", 20));
        JSONObject page = new JSONObject(true);
        page.put("num", "" + all.size());
        page.put("page", Math.max(1, r.num("page", 1)));
        page.put("page_size", size);
        JSONObject o = success();
        o.put("page", page);
        o.put("live_show_comments", r.page(all, size));
        return o;
    }

    /** city_id, aid (one activity's shows, else the feed with its recommendations), page, pagesize or page_size, uid. */
    private Object list(Request r) throws ApiError {
        String aid = r.get("aid");
        JSONObject info = new JSONObject(true);
        info.put("aid", aid);
        info.put("activity_title", "");
        info.put("activity_banner", "");
        info.put("ticket_type", "");
        info.put("share_url", "");
        if (aid.length() > 0) {
            JSONObject a = ActivityPaths.activity(r);
            info.put("activity_title", a.getString("name"));
            info.put("activity_banner", a.getString("banner"));
            info.put("ticket_type", a.getString("ticket_type"));
            info.put("share_url", "http://m.kidtrip.example/live_show/" + aid + "/");
        }
        List<JSONObject> all = shows(r.store, aid);
        int size = Math.max(1, r.num("pagesize", r.num("page_size", 10)));
        JSONArray rows = new JSONArray();
        for (JSONObject s : r.page(all, size)) {
            rows.add(row(r, s));
        }
        JSONObject o = new JSONObject(true);
        o.put("activity_info", info);
        o.put("live_head_img", r.store.object("liveshows.json").getString("head_img"));
        o.put("page", Math.max(1, r.num("page", 1)));
        o.put("page_size", size);
        o.put("total", "" + all.size());
        o.put("live_shows", rows);
        if (aid.length() == 0) {
            o.put("live_recommand", r.store.object("liveshows.json").getJSONArray("recommend"));
        }
        return o;
    }

    /** A show as the list reads it (LiveShowListData.LiveShowsEntity), for the asking user. */
    private static JSONObject row(Request r, JSONObject s) {
        String liveId = s.getString("live_id");
        JSONObject a = r.store.activity(s.getString("aid"));
        String uid = r.get("uid");
        int favours = r.store.copy("live-" + liveId, FAVOURED).size();
        boolean mine = uid.length() > 0 && r.store.find("live-" + liveId, FAVOURED, "uid", uid) != null;
        List<JSONObject> comments = comments(r.store, s);
        JSONArray imgs = new JSONArray();
        for (Object url : s.getJSONArray("imgs")) {
            JSONObject i = new JSONObject(true);
            i.put("img_url", url);
            i.put("img_source_url", url);
            i.put("live_id", liveId);
            imgs.add(i);
        }
        JSONObject o = new JSONObject(true);
        o.put("live_id", liveId);
        o.put("aid", s.getString("aid"));
        o.put("uid", s.getString("uid"));
        o.put("username", s.getString("username"));
        o.put("face_image_small", s.getString("face_image_small"));
        o.put("info", s.getString("info"));
        o.put("ctime", s.getString("ctime"));
        o.put("status", "1");
        o.put("favour_total", s.getIntValue("favour_total") + favours);
        o.put("user_is_favour", mine);
        o.put("comment_total", comments.size());
        o.put("img_total", imgs.size());
        o.put("live_show_img", imgs);
        o.put("live_show_comment", comments.subList(0, Math.min(4, comments.size())));
        o.put("activity_title", a == null ? "" : a.getString("name"));
        o.put("activity_banner", a == null ? "" : a.getString("banner"));
        return o;
    }

    /** The shows of the activity, or all when aid is "". */
    static List<JSONObject> shows(Store store, String aid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : Store.objects(store.object("liveshows.json").getJSONArray("shows"))) {
            if (aid.length() == 0 || aid.equals(s.getString("aid"))) {
                list.add(s);
            }
        }
        return list;
    }

    /** The show named by "live_id"; an unknown one is an error answer. */
    private static JSONObject show(Request r) throws ApiError {
        String liveId = r.need("live_id");
        for (JSONObject s : shows(r.store, "")) {
            if (s.getString("live_id").equals(liveId)) {
                return s;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "现场秀不存在");
    }

    /** The show's comments, newest first: those of the data file, then those posted. */
    private static List<JSONObject> comments(Store store, JSONObject show) {
        String liveId = show.getString("live_id");
        List<JSONObject> all = new ArrayList<JSONObject>();
        int n = 0;
        for (JSONObject c : Store.objects(show.getJSONArray("comments"))) {
            JSONObject o = new JSONObject(true);
            o.put("id", liveId + "-" + (++n));
            o.put("live_id", liveId);
            o.put("uid", c.getString("uid"));
            o.put("to_uid", "");
            o.put("content", c.getString("content"));
            o.put("ctime", c.getString("ctime"));
            o.put("username", c.getString("username"));
            o.put("face_image_small", "");
            all.add(o);
        }
        all.addAll(store.copy("live-" + liveId, COMMENT));
        Collections.reverse(all);
        return all;
    }

    private static JSONObject success() {
        JSONObject o = new JSONObject(true);
        o.put("status", "success");
        return o;
    }
}
