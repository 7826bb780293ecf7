/*
 * Part of the plain stand-in for the app's server (see StandInServer): the catalogue entries of
 * activities.json (activities, shows, long tours, hotels), how lists filter and sort them, and the
 * shapes in which the app's lists read one entry.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Catalogue {

    private Catalogue() {
    }

    /** Entries of one kind ("weekend", "show", "tour", "hotel"). */
    static List<JSONObject> ofKind(Store store, String kind) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : store.activities()) {
            if (kind.equals(a.getString("kind"))) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * The entries that pass the list filters the app sends: parent_id, cid, destination_p,
     * destination_c, ych_age_min/ych_age_max, show_time (a date), key; sorted by orderby
     * (1 price, 2 sales, 3 newest).
     */
    static List<JSONObject> filter(Store store, Request r) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : store.activities()) {
            if (r.has("parent_id") && !r.get("parent_id").equals(a.getString("parent_id"))) {
                continue;
            }
            if (r.has("cid") && !r.get("cid").equals(a.getString("cate_id"))) {
                continue;
            }
            if (r.has("destination_p") && !r.get("destination_p").equals(a.getString("destination_p"))) {
                continue;
            }
            if (r.has("destination_c") && !r.get("destination_c").equals(a.getString("destination_c"))
                    && !r.get("destination_c").equals(a.getString("destination_p"))) {
                continue;
            }
            if (!agesMeet(a, r.num("ych_age_min", 0), r.num("ych_age_max", 0))) {
                continue;
            }
            if (r.has("show_time") && !runsOn(a, r.get("show_time"))) {
                continue;
            }
            if (r.has("key") && !matches(a, r.get("key"))) {
                continue;
            }
            list.add(a);
        }
        sort(list, r.get("orderby"));
        return list;
    }

    /** Whether the entry's ages meet the range; 0 as a bound means no bound. */
    static boolean agesMeet(JSONObject a, int min, int max) {
        int amin = a.getIntValue("age_min");
        int amax = a.getIntValue("age_max");
        boolean belowMax = max == 0 || amin <= max;
        boolean aboveMin = amax == 0 || amax >= min;
        return belowMax && aboveMin;
    }

    /** Whether a date (yyyy-MM-dd) falls between the entry's start and end. */
    static boolean runsOn(JSONObject a, String date) {
        return date.compareTo(a.getString("start_time")) >= 0 && date.compareTo(a.getString("end_time")) <= 0;
    }

    /** Whether the word is in the entry's name, subtitle, category or tags. */
    static boolean matches(JSONObject a, String word) {
        String text = a.getString("name") + " " + a.getString("sub_title") + " " + a.getString("cate_name")
                + " " + a.getString("category_type") + " " + a.getJSONArray("tags");
        return text.contains(word);
    }

    static void sort(List<JSONObject> list, String orderby) {
        final String by = orderby;
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                if ("1".equals(by)) {
                    return Double.compare(x.getDoubleValue("price"), y.getDoubleValue("price"));
                } else if ("2".equals(by)) {
                    return y.getIntValue("sell_num") - x.getIntValue("sell_num");
                } else if ("3".equals(by)) {
                    return y.getString("added").compareTo(x.getString("added"));
                }
                return 0;
            }
        });
    }

    static JSONObject shop(Store store, String shopId) {
        for (JSONObject s : Store.objects(store.array("shops.json"))) {
            if (s.getString("shop_id").equals(shopId)) {
                return s;
            }
        }
        return null;
    }

    static String shopName(Store store, JSONObject a) {
        JSONObject s = shop(store, a.getString("shop_id"));
        return s == null ? "" : s.getString("shop_name");
    }

    /** An entry as the activity lists read it (ActivityListInfo.TuanListEntity). */
    static JSONObject tuanItem(Store store, JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("aid", a.getString("aid"));
        o.put("ticket_type", a.getString("ticket_type"));
        o.put("aid_name", a.getString("name"));
        o.put("sub_title", a.getString("sub_title"));
        o.put("aid_banner", a.getString("banner"));
        o.put("hbanner", a.getString("banner"));
        o.put("aid_sell_num", a.getString("sell_num"));
        o.put("cate_name", a.getString("cate_name"));
        o.put("min_goods_price", a.getString("price"));
        o.put("min_market_price", a.getString("market_price"));
        o.put("aid_start_time", a.getString("start_time"));
        o.put("aid_end_time", a.getString("end_time"));
        o.put("shop_user_name", shopName(store, a));
        JSONArray tags = new JSONArray();
        for (Object t : a.getJSONArray("tags")) {
            JSONObject tag = new JSONObject();
            tag.put("tag_name", t);
            tags.add(tag);
        }
        o.put("acitivity_tag_list", tags);
        return o;
    }

    /** An entry as the home lists read it (domain GroupBuyList). */
    static JSONObject groupBuyItem(Store store, JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("aid", a.getString("aid"));
        o.put("ticket_type", a.getString("ticket_type"));
        o.put("aid_type", a.getString("aid_type"));
        o.put("aid_name", a.getString("name"));
        o.put("sub_title", a.getString("sub_title"));
        o.put("aid_banner", a.getString("banner"));
        o.put("aid_sell_num", a.getString("sell_num"));
        o.put("aid_start_time", a.getString("start_time"));
        o.put("aid_end_time", a.getString("end_time"));
        o.put("min_goods_price", a.getString("price"));
        o.put("min_market_price", a.getString("market_price"));
        o.put("cate_name", a.getString("cate_name"));
        o.put("is_sell", "1");
        return o;
    }

    /** A show as the show lists read it (ShowIndexData.YanchuRecommandEntity.YanchuListEntity). */
    static JSONObject yanchuItem(Store store, JSONObject a) {
        JSONObject o = new JSONObject(true);
        o.put("aid", a.getString("aid"));
        o.put("activity_type", a.getString("ticket_type"));
        o.put("title", a.getString("name"));
        o.put("sub_title", a.getString("sub_title"));
        o.put("cate_name", a.getString("cate_name"));
        o.put("sell_num", a.getString("sell_num"));
        o.put("start_time", a.getString("start_time"));
        o.put("end_time", a.getString("end_time"));
        o.put("shop_user_name", shopName(store, a));
        o.put("min_goods_price", a.getString("price"));
        o.put("hbanner", a.getString("banner"));
        return o;
    }

    /** The date choices of the list filters, from today: any, today, tomorrow, the weekend. */
    static JSONArray showTimeList() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JSONArray list = new JSONArray();
        list.add(showTime("不限", ""));
        Calendar c = Calendar.getInstance();
        list.add(showTime("今天", f.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        list.add(showTime("明天", f.format(c.getTime())));
        c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        list.add(showTime("周六", f.format(c.getTime())));
        c.add(Calendar.DAY_OF_MONTH, 1);
        list.add(showTime("周日", f.format(c.getTime())));
        return list;
    }

    private static JSONObject showTime(String name, String date) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("show_time", date);
        return o;
    }

    /** A list's paging block: the total under countKey, the page size under sizeKey. */
    static JSONObject pager(Request r, int count, String countKey, int size, String sizeKey) {
        JSONObject o = new JSONObject(true);
        o.put(countKey, "" + count);
        o.put(sizeKey, size);
        o.put("page", Math.max(1, r.num("page", 1)));
        return o;
    }
}
