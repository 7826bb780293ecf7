/*
 * Caches selected API responses as files under the app's internal cache directory and writes debug
 * copies of strings to external storage. cachepage is the entry point: a cache key is built from
 * the URL and parameters, a usable JSON response is stored under that key, and a missing or
 * unparsable response is replaced by the stored copy. Only a few URLs get keys, mostly first
 * pages; user-specific lists also need a non-blank ukey, and every key includes RootApp.NOWVERSION
 * so stored data is kept apart per app version.
 */
package com.belbevia.xiaopengdayou.activity.base;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.util.LogUtil;
import com.belbevia.xiaopengdayou.util.MD5Util;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * file operate class
 */
public class FileOperate {

    /**
     * cache page
     */
    public static String cachepage(String content_,String url,HashMap<String, String> par) {

        // Content counts as JSON only if it parses as a JSON object and the result is not null; a
        // parse exception is logged and treated as not JSON.
        boolean isjson = true;
        try {
            JSONObject object = JSON.parseObject(content_);
            if (object == null) {
                isjson = false;
            }
        } catch (Exception e) {
            isjson = false;
            LogUtil.logi("cachepage", "cachepage content is bad json format");
        }
        String cachekey = createCacheKey(url, par);

        String content = content_;
        // With a blank key (URL not cacheable) the content is returned unchanged, so nothing is
        // written or read.
        if (!StringUtil.isblank(cachekey)) {
            String cacheFile = "xpdy/"+cachekey;
            // Good content overwrites the cache; a blank or invalid response falls back to the
            // cached copy, which is "" when no file exists.
            if (StringUtil.isnotblank(content) && isjson) {
                LogUtil.logi("cacheFile=", cacheFile);
                FileOperate.writeCacheContent(content, cacheFile);
            } else {
                content = FileOperate.readCacheContent(cacheFile);
            }
        }
        return content;
    }

    private static File cacheFile(String filename) {
        // Files live under the internal cache directory, for example cache/xpdy/<md5 key>.
        return new File(RootApp.getRootApp().getCacheDir(), filename);
    }

    private static void writeCacheContent(String content, String filename) {
        File jsonFile = cacheFile(filename);
        try {
            File parent = jsonFile.getParentFile();
            // Creates the "xpdy" parent directory on first write; an IOException is printed and
            // the write is skipped.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(jsonFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(content);
            osw.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readCacheContent(String filename) {
        // FIXME should use synchronized? because read and write cache frequently
        String result = "";
        // check if include jsoncache file
        File jsonFile = cacheFile(filename);
        StringBuffer bu = new StringBuffer();
        if (jsonFile.exists()) {
            try {
                BufferedReader bureader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(jsonFile), "UTF-8"));
                String temp;
                // Lines are joined without separators, since readLine drops line breaks; an empty
                // string is returned on any read error or when the file is missing.
                while ((temp = bureader.readLine()) != null) {
                    bu.append(temp);
                }
                bureader.close();
            } catch (Exception e) {
                return "";
            }
        }
        result = bu.toString();
        return result;
    }

    private static String createCacheKey(String url,
                                  HashMap<String, String> par) {
        // The special-recommend key combines version, URL and city_id, so each city has its own
        // cached copy.
        if (XpdyConstant.API_OTHER_INDEX_SPECIAL_RECOMMEND.equals(url)) {
            String base = RootApp.NOWVERSION + url;
            base = base + par.get("city_id");
            LogUtil.logi("createCacheKey", base);
            return MD5Util.md5(base);
        }
        // Ticket lists are cached only for page "1" with no "cid" parameter, keyed by version, URL
        // and "type".
        if (XpdyConstant.API_GROUP_TICKETS_GET_LIST_INFO.equals(url)
                && !par.containsKey("cid") && par.containsKey("page")
                && "1".equals(par.get("page"))) {
            String base = RootApp.NOWVERSION + url;
            base = base + par.get("type");
            return MD5Util.md5(base);
        }
        // User-specific lists require a ukey and append "#" plus ukey, so one user's cached list
        // is never served under another user's key.
        if (StringUtil.isnotblank(RootApp.getUkey())) {
            if (XpdyConstant.API_USER_MY_EXCHANGE_CODE.equals(url)
                    && par.containsKey("page") && "1".equals(par.get("page"))) {
                String base = url + "#" + RootApp.getUkey();
                base = RootApp.NOWVERSION + base;
                return MD5Util.md5(base);
            }
            if (XpdyConstant.API_USER_MY_ORDER_LIST.equals(url)
                    && par.containsKey("page") && "1".equals(par.get("page"))) {
                String base = url + par.get("type") + "#" + RootApp.getUkey();
                base = RootApp.NOWVERSION + base;
                return MD5Util.md5(base);
            }
            if (XpdyConstant.API_USER_MY_ACTIVITY_LIST.equals(url)
                    && par.containsKey("page") && "1".equals(par.get("page"))) {
                String base = url + par.get("type") + "#" + RootApp.getUkey();
                base = RootApp.NOWVERSION + base;
                return MD5Util.md5(base);
            }
            // Coupon lists are cached only for page "1" requests that carry no "type" parameter.
            if (XpdyConstant.API_USER_MY_COUPON_LIST.equals(url)
                    && par.containsKey("page") && !par.containsKey("type")
                    && "1".equals(par.get("page"))) {
                String base = url + "#" + RootApp.getUkey();
                base = RootApp.NOWVERSION + base;
                return MD5Util.md5(base);
            }
        }
        return "";
    }

    /**
     * write String content to file(xpdyjson.html)
     * @param content
     */
    public static void writeStringtoFile(String content) {
        writeStringtoFile(content, "xpdyjson.html");
    }

    public static void writeStringtoFile(String content, String filename) {
        // Writes only when external storage is mounted; otherwise the call does nothing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = null;
            FileOutputStream fos;
            sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录

            File jsonFile = new File(sdDir.getAbsolutePath() + "/" + filename);
            try {
                fos = new FileOutputStream(jsonFile);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                osw.write(content);
                osw.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeStringtoXpdyApiResult(String content,
                                                  String filename) {
        try {
            // Targets the app's external cache directory; any exception there, including failure
            // to get that directory, is silently swallowed.
            String CACHEDIR = RootApp.getRootApp().getExternalCacheDir().getAbsolutePath();
            File jsonFile = new File(CACHEDIR + "/" + filename);
            FileOutputStream fos = null;
            fos = new FileOutputStream(jsonFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(content);
            osw.flush();
            fos.close();
        } catch (Exception e) {
        }
    }

}
