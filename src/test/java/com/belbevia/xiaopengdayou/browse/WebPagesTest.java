/*
 * Robolectric tests of the in-app web pages: the browse screen and the plain web view load the
 * address they are handed, refresh after a failed page reloads the current page, and the page with
 * a bottom button leads to login and then to activity sign-up. Screens are built from intents that
 * earlier screens started, with next used to take the intent started for a given class; signUpPage
 * builds the JSON the bottom-button page reads from its intent.
 */
package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivitySignupActivity;
import com.belbevia.xiaopengdayou.activity.BrowseActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyAboutActivity;
import com.belbevia.xiaopengdayou.activity.WebviewActivity;
import com.belbevia.xiaopengdayou.activity.WebviewWithBottomButtonActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;

public class WebPagesTest extends BrowseTestBase {

    /**
     * One page address shared by all three tests, for loads and for web view callbacks.
     */
    static final String PAGE = "http://m.kidtrip.example/mobile/subject/1";

    static WebView web(android.app.Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    @Test
    public void browseAndWebviewLoadTheUrlTheyAreGiven() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // goToBrowse starts the browse screen from the index screen; its intent is then used to
        // build that screen.
        UIHelper.goToBrowse(index, "亲子专题", PAGE, true, true, false, null, "");
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class,
                next(index, BrowseActivity.class)).setup().get();
        // Anything from a "?uid=" or "&uid=" parameter on is cut away before comparing, so PAGE +
        // "?uid=5" still equals PAGE.
        assertEquals(PAGE, shadowOf(web(browse, R.id.webview)).getLastLoadedUrl().split("[?&]uid=")[0]);
        // A failed page, then a link to another one: refresh reloads the page the user is on.
        WebView bw = web(browse, R.id.webview);
        WebViewClient client = shadowOf(bw).getWebViewClient();
        client.onPageStarted(bw, PAGE, null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the failure that makes the page load something
        // else.
        client.onReceivedError(bw, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        // This start reports whatever the error made the web view load, before the user moves on
        // to another page.
        client.onPageStarted(bw, shadowOf(bw).getLastLoadedUrl(), null);
        client.onPageStarted(bw, PAGE + "/more", null);
        browse.findViewById(R.id.iv_refresh_1).performClick();
        // Refresh reloads the page most recently started, PAGE + "/more", not the failed address
        // or the fallback.
        assertEquals(PAGE + "/more", shadowOf(bw).getLastLoadedUrl());

        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        about.findViewById(R.id.ll_agreement).performClick();
        Intent intent = next(about, WebviewActivity.class);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The agreement page loads exactly the url extra the about screen put in its intent.
        assertEquals(intent.getStringExtra("url"), shadowOf(web(page, R.id.webview)).getLastLoadedUrl());
    }

    /** A sign-up activity's detail as the page's bottom bar reads it. */
    static Intent signUpPage() {
        JSONObject info = new JSONObject();
        info.put("aid", "103");
        info.put("title", "周末亲子徒步：香山红叶");
        info.put("banner", "http://img3.kidtrip.example/activity/103.png");
        // Content, age and area are set empty, so the page has them to read without any real data.
        info.put("content", new JSONObject());
        info.put("child_age", new com.alibaba.fastjson.JSONArray());
        info.put("city_area", new com.alibaba.fastjson.JSONArray());
        JSONObject json = new JSONObject();
        // aid_type "1" marks the activity as one to sign up for, which the button text below
        // shows.
        json.put("aid_type", "1");
        json.put("info", info);
        json.put("ruleInfo", new JSONObject());
        return new Intent().putExtra("url", PAGE).putExtra("title", "活动介绍").putExtra("json", json.toJSONString());
    }

    @Test
    public void theBottomButtonSignsUpOnceLoggedIn() throws Exception {
        WebviewWithBottomButtonActivity page = Robolectric.buildActivity(WebviewWithBottomButtonActivity.class,
                signUpPage()).setup().get();
        assertEquals(PAGE, shadowOf(web(page, R.id.webView)).getLastLoadedUrl());
        TextView buy = (TextView) page.findViewById(R.id.button_buy);
        assertEquals("立即报名", buy.getText().toString());
        buy.performClick();
        // The click's follow-up runs after a delay, so the main looper's clock is moved 600 ms on
        // before the login screen is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        next(page, LoginActivity.class);

        // Logging in before the second click changes what the same button does.
        login();
        buy.performClick();
        @SuppressWarnings("unchecked")
        HashMap<String, String> signup = (HashMap<String, String>) next(page, ActivitySignupActivity.class)
                .getSerializableExtra("signupinfo");
        assertEquals("103", signup.get("aid"));
    }
}
