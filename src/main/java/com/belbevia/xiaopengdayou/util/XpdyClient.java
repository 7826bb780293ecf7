/*
 * Sends signed POST requests to the app's API through one shared AsyncHttpClient and delivers the
 * results to the caller's Handler. An apiPost call sets the client timeout, packs its arguments
 * into a RequestPar and starts a ProgressTask. In the background, the task adds system parameters
 * and a timestamp, drops blank values, sorts and MD5-signs the rest, then builds the form body and
 * a loggable URL. On the UI thread it posts the request; the success and failure callbacks move
 * their work to RootApp's thread pool, where the task parses the response or falls back to a
 * cached page. Finally sendMessage posts the outcome to the Handler. uploadImage is a separate
 * unsigned multipart post on the same client.
 */
package com.belbevia.xiaopengdayou.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.FileOperate;
import com.belbevia.xiaopengdayou.domain.RequestPar;
import com.belbevia.xiaopengdayou.domain.RequestResult;
import com.belbevia.xiaopengdayou.domain.XpdyServerError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;

public class XpdyClient {

    /**
     * Eagerly created singleton. Every caller shares this instance and therefore one HTTP client
     * with one timeout setting.
     */
    private static XpdyClient ins = new XpdyClient();

    /**
     * In the loopj constructor the arguments are fixNoHttpResponseException off, HTTP port 80 and
     * HTTPS port 443.
     */
    public AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    private XpdyClient() {
        // 20000 ms is also the value apiPost restores whenever it is given a timeout of zero or
        // less.
        client.setTimeout(20000);
    }

    public static XpdyClient getIns() {
        return ins;
    }

    /**
     * Orders parameters by name using String.compareTo, which is case-sensitive code-unit order,
     * so "Z" sorts before "a". The server-side signature check depends on this exact order.
     */
    static final Comparator<NameValuePair> comparator = new Comparator<NameValuePair>() {
        @Override
        public int compare(NameValuePair p1, NameValuePair p2) {
            return p1.getName().compareTo(p2.getName());
        }
    };

    public void apiPost(String urlin, HashMap<String, String> par,
                        Handler mainHandler, int messageid, ApiResParser parser) {
        // A timeout of 0 means "use the 20000 ms default".
        apiPost(urlin, par, mainHandler, messageid, parser, 0);
    }

    public void apiPostFlag(String urlin, HashMap<String, String> par,
                            Handler mainHandler, int messageid, ApiResParser parser, Object flag) {
        // With a flag, the reply arrives as message 9999 wrapping the flag and messageid instead
        // of arriving under messageid itself.
        apiPost(urlin, par, mainHandler, messageid, parser, 0, flag);
    }

    public void apiPost(String urlin, HashMap<String, String> par,
                        Handler mainHandler, int messageid, ApiResParser parser,
                        int timeout) {
        // The timeout is a setting of the shared client, not of this request. Whichever apiPost
        // ran last decides the timeout for requests posted after it, including uploadImage.
        if (timeout > 0) {
            client.setTimeout(timeout);
        } else {
            client.setTimeout(20000);
        }

        RequestPar r = new RequestPar();
        r.setUrlin(urlin);
        r.setPar(par);
        r.setMainHandler(mainHandler);
        r.setMessageid(messageid);
        r.setApiResParser(parser);

        // A new task per request. AsyncTask allows each instance to execute only once.
        new ProgressTask().execute(r);
    }

    public void apiPost(String urlin, HashMap<String, String> par,
                        Handler mainHandler, int messageid, ApiResParser parser,
                        int timeout, Object flag) {
        if (timeout > 0) {
            client.setTimeout(timeout);
        } else {
            client.setTimeout(20000);
        }

        RequestPar r = new RequestPar();
        r.setUrlin(urlin);
        r.setPar(par);
        r.setMainHandler(mainHandler);
        r.setMessageid(messageid);
        r.setApiResParser(parser);
        r.setFlag(flag);

        new ProgressTask().execute(r);
    }

    /**
     * Sorts the list in place, then builds name=value pairs joined by '&' with URL-encoded values.
     * For example, b="1 2" and a="x" give "a=x&b=1+2", because URLEncoder turns a space into '+'.
     * The secret is appended and the whole string is hashed.
     */
    private String makemd5(ArrayList<NameValuePair> params) {
        Collections.sort(params, comparator);
        StringBuffer bu = new StringBuffer();
        for (NameValuePair pa : params) {
            bu.append("&");
            bu.append(pa.getName());
            bu.append("=");
            String encodev = safeEncode(pa.getValue());
            bu.append(encodev);
        }

        String md5source = "";
        if (bu.length() > 0) {
            // Drops the leading '&' that the loop adds before the first pair. An empty list yields
            // an empty string.
            md5source = bu.toString().substring(1);
        }

        // URLEncoder leaves '*' as is; encode it for the signature
        md5source = md5source.replace("*", "%2A");

        LogUtil.logi("makemd5", "[" + md5source + "]");
        String md5 = MD5Util
                .md5(md5source + "YOUR_SIGN_SECRET");

        return md5;
    }

    private String safeEncode(String value) {
        String s;
        try {
            // If the charset lookup throws, the value takes part in the signature as an empty
            // string.
            s = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            s = "";
            LogUtil.logi("safeEncode", "UnsupportedEncodingException");
        }
        return s;
    }

    private class ProgressTask extends AsyncTask<RequestPar, Void, RequestPar> {

        @Override
        protected RequestPar doInBackground(RequestPar... p) {

            RequestPar rpar = p[0];
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // A non-null map is the caller's own, so the system keys below are written into it and
            // stay there after the call.
            if (rpar.getPar() == null) {
                rpar.setPar(new HashMap<String, String>());
            }

            // add the system parameters
            // include version
            // include opsystem
            // include device name
            // include device id

            rpar.getPar().put("version",
                    RootApp.NOWAPIVERSION);
            rpar.getPar().put("opversion", RootApp.SYS_VERSION);
            rpar.getPar().put("deviceType", Build.MODEL);
            rpar.getPar().put("idfa", XpdyConstant.getAppUdid());

            // Whole seconds since the epoch, truncated: 12345678 ms becomes "12345".
            long sec = System.currentTimeMillis() / 1000;
            rpar.getPar().put("req_sec", "" + sec);

            if (rpar.getPar() != null) {
                Set<String> keyset = rpar.getPar().keySet();
                // HashMap iteration order is arbitrary, which is why makemd5 sorts. Blank values
                // are skipped here, so they are neither signed nor sent.
                for (String key : keyset) {
                    String pvalue = (String) rpar.getPar().get(key);
                    if (StringUtil.isblank(pvalue)) {
                        continue;
                    }
                    params.add(new BasicNameValuePair(key, pvalue));
                }
            }
            String sign = makemd5(params);
            // appid and sign are appended after makemd5 has sorted and hashed, so neither is part
            // of the signed string.
            params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
            params.add(new BasicNameValuePair("sign", sign));

            RequestParams rparams = new RequestParams();
            StringBuffer bu = new StringBuffer();
            String url = rpar.getUrlin();
            // format=json goes only into the URL. It is never added to params, so it is not
            // signed.
            url += "?format=json";
            bu.append(url);
            bu.append("&");
            for (NameValuePair nameValuePair : params) {
                rparams.add(nameValuePair.getName(), nameValuePair.getValue());
                bu.append(nameValuePair.getName());
                bu.append("=");
                // The logging URL carries raw, unencoded values, unlike the encoded values used
                // for the signature.
                bu.append(nameValuePair.getValue());
                bu.append("&");
            }

            rpar.setRparams(rparams);

            // Removes the trailing '&'. The buffer always holds at least "url?format=json&", so
            // the substring cannot go negative.
            String fullurl = bu.toString().substring(0, bu.length() - 1);
            rpar.setFullurl(fullurl);

            return rpar;
        }

        @Override
        protected void onPostExecute(final RequestPar result) {
            // Runs on the UI thread, as AsyncTask requires. Parameters travel in the POST body;
            // the URL carries only format=json.
            client.post(result.getUrlin() + "?format=json", result.getRparams(),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {

                            if (!XpdyConstant.PRODUCT_MODE) {
                                String mutibleline = StringUtil
                                        .toMutiLineOutPut(result.getFullurl());
                                LogUtil.logi("apiPost----url", System.currentTimeMillis() + "\n"
                                        + mutibleline);
                                LogUtil.logi("apiPost----fullurl", System.currentTimeMillis() + "\n"
                                        + "url=" + result.getFullurl());
                            }
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(final int statusCode, Header[] arg1,
                                              String arg2, final Throwable throwable) {

                            // The parsing and cache work is moved off the callback thread onto the
                            // pool.
                            RootApp.cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Called with empty content, the cache result is used as the
                                    // response body when it is not blank. In that case re stays
                                    // null and the caller's parser handles the cached data as if
                                    // it had come from the server.
                                    String content = FileOperate.cachepage("",result.getUrlin(), result.getPar());
                                    AppException appException = null;
                                    XpdyServerError re = null;
                                    if (StringUtil.isblank(content)) {

                                        // HttpResponseException is a subclass of IOException in
                                        // Apache HttpClient, so it must be tested first, or HTTP
                                        // status errors would be reported as plain network errors.
                                        if (throwable instanceof HttpResponseException) {
                                            appException = AppException.http(statusCode,
                                                    (HttpResponseException) throwable);
                                            throwable.printStackTrace();
                                        } else if (throwable instanceof IOException) {
                                            appException = AppException
                                                    .network((IOException) throwable);
                                        } else if (throwable instanceof AppException) {
                                            // An AppException is used as it is.
                                            appException = (AppException) throwable;
                                        } else {
                                            // Any other throwable is reported as a network error.
                                            appException = AppException
                                                    .network(new IOException(throwable));
                                        }
                                        String errormessage = appException.queryErrorString();
                                        // Every transport failure without a cache hit becomes one
                                        // error code, 4000001, carrying the AppException's
                                        // message.
                                        re = new XpdyServerError(errormessage, "" + 4000001);
                                        // The error object is also serialized as the content, so
                                        // callers that read only the raw string still see the
                                        // error fields.
                                        content = JSON.toJSONString(re);
                                    }
                                    ProgressTask.this.sendMessage(content, re, result);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, final String content) {
                            RootApp.cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // write the response json to file
                                    if(!XpdyConstant.PRODUCT_MODE){
                                        // Response dumps are written only outside product mode.
                                        FileOperate.writeStringtoFile(content);

                                        // Builds a file name from the URL path: the API prefix is
                                        // removed and '/' is replaced by '-', so "user/login"
                                        // becomes "user-login".
                                        String urlforlog = result.getUrlin()
                                                .replace(XpdyConstant.API_PRE, "");
                                        String filename = urlforlog.replace('/', '-');
                                        FileOperate.writeStringtoXpdyApiResult(content, StringUtil
                                                .getNowString()
                                                + "-"
                                                + System.currentTimeMillis()
                                                + filename + ".json");
                                    }

                                    // Non-JSON bodies, exceptions from the caller's parser inside
                                    // sendMessage, and caching failures all land in the catch
                                    // below.
                                    try {
                                        JSONObject object = JSONObject.parseObject(content);
                                        XpdyServerError re = null;
                                        // A body containing error_code is turned into a server
                                        // error, and sendMessage then skips the caller's parser.
                                        if (object.containsKey("error_code")) {
                                            re = JSON.parseObject(content, XpdyServerError.class);
                                        }
                                        ProgressTask.this.sendMessage(content, re, result);
                                        // Caching happens after delivery and stores the raw body
                                        // even when it carries error_code.
                                        FileOperate.cachepage(content,result.getUrlin(), result.getPar());

                                    } catch (Exception e) {
                                        // Parse failures reuse code 4000001 with a fixed
                                        // parse-error message, while the unparsed content is still
                                        // passed along.
                                        XpdyServerError re = new XpdyServerError("数据解析异常", "" + 4000001);
                                        ProgressTask.this.sendMessage(content, re, result);
                                    }
                                }
                            });

                        }

                    });
        }

        /**
         * Called on a pool thread. The Handler's message queue moves delivery to the Handler's own
         * looper thread.
         */
        public void sendMessage(String content, XpdyServerError appException, RequestPar result) {
            // With a parser, the reply is an ApiRes holding the raw content plus either the error
            // object or the parser's domain object. Without a parser, the caller receives the raw
            // string.
            if (result.getApiResParser() != null) {
                ApiRes res = new ApiRes();
                res.setContent(content);

                if (appException != null) {
                    res.setBusinessDomain(appException);
                } else {
                    Object o = result.getApiResParser()
                            .toBusinessDomain(content);
                    res.setBusinessDomain(o);
                }

                if (!XpdyConstant.PRODUCT_MODE) {
                    Log.i("sendMessage_new", "---#" + content + "#---");
                }

                // A flagged request is delivered as message 9999 with a RequestResult carrying the
                // flag, the original messageid and the payload. One Handler can therefore route
                // replies from several requests through a single case.
                if (result.getFlag() != null) {
                    RequestResult rp = new RequestResult();
                    rp.setFlag(result.getFlag());
                    rp.setMessageID(result.getMessageid());
                    rp.setObj(res);

                    result.getMainHandler().obtainMessage(9999, rp)
                            .sendToTarget();
                } else {
                    result.getMainHandler()
                            .obtainMessage(result.getMessageid(), res)
                            .sendToTarget();
                }
            } else {

                if (!XpdyConstant.PRODUCT_MODE) {
                    Log.i("sendMessage_old", "---#" + content + "#---");
                }

                if (result.getFlag() != null) {
                    RequestResult rp = new RequestResult();
                    rp.setFlag(result.getFlag());
                    rp.setMessageID(result.getMessageid());
                    rp.setObj(content);

                    result.getMainHandler().obtainMessage(9999, rp)
                            .sendToTarget();
                } else {
                    result.getMainHandler()
                            .obtainMessage(result.getMessageid(), content)
                            .sendToTarget();
                }
            }
        }
    }

    /**
     * Multipart upload of uid plus the file as image/jpeg, posted to the fixed avatar-upload URL.
     * It adds no system parameters and no signature, and the handler receives loopj's callbacks
     * directly.
     */
    public void uploadImage(String file, String uid, ResponseHandlerInterface handler) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        try {
            // If the file is missing, the stack trace is printed and the request is still posted,
            // with uid only.
            params.put("image", new File(file), "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(XpdyConstant.API_HEADICON_UPLOAD, params, handler);
    }
}
