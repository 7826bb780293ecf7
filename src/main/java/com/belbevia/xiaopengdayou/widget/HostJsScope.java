/*
 * Opens an activity detail screen or prompts login from a WebView; both methods read the static
 * activity and cpsType fields, which must be set beforehand.
 */
package com.belbevia.xiaopengdayou.widget;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.UIHelper;

public class HostJsScope {

    /**
     * userLogin does nothing unless this is a BaseActivity.
     */
    public static Activity activity;
    public static String cpsType;

    public static void jump(WebView webView, int aid, int atype) {
        // Ints become strings by concatenation, e.g. aid 12 gives "12".
        UIHelper.goToActivityDetail("" + aid, "" + atype, webView.getContext(), cpsType);
    }

    public static void userLogin(WebView webView){
        if (activity instanceof BaseActivity) {
            BaseActivity b = (BaseActivity) activity;
            // Logged-in users get no toast and no login screen.
            if (!b.isUserLogin()) {
                b.toast("请登录!");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("needContinue", true);
                b.startActivityForResult(intent, 588);
            }
        }
    }
}
