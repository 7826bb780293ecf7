/*
 * Base class for the app's screens: it wires lifecycle callbacks to Umeng analytics and push,
 * sends API posts through XpdyClient after showing a loading mask, reads the logged-in user from
 * preferences, and gathers helpers for toasts, image loading options, double-click guarding and
 * keyboard hiding. The mask view is looked up lazily by the id R.id.ll_mainmask and is made
 * visible only while the static maskFlag is true, a flag shared by every activity in the process.
 * Reading the user from preferences also copies that user's ukey into RootApp, so later requests
 * see the current key.
 */
package com.belbevia.xiaopengdayou.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.LogUtil;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import java.util.HashMap;

/**
 * Base activity class.
 * 
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements BusinessJob {

    /**
     * Static, so disabling the loading bar in one activity also disables it for every other
     * activity until loadingBarEnable is called.
     */
    public static boolean maskFlag = true;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the activity pauses, while the focused view and its window
        // token are still available.
        hideSoftInput();
        super.onPause();
        MobclickAgent.onPause(this);
    }



    public RootApp getApp() {
        return (RootApp) getApplication();
    }

    /**
     * query preference cityid
     * 
     * @return
     */
    public int queryCityID() {
        // Falls back to city id 1 when no "cityid" preference has been stored.
        return PreferenceUtils.getPrefInt(this, "cityid", 1);
    }

    public BaseActivity getThisActivity() {
        return this;
    }

    /**
     * api post by map(String, String)
     * 
     * @param url
     * @param par
     *            parameters
     * @param mainHandler
     * @param messageid
     */
    public void apiPost(String url, HashMap<String, String> par, Handler mainHandler, int messageid) {
        // Delegates to the parser overload with a null parser, so the response is handed on
        // without a business-domain conversion step here.
        apiPost(url, par, mainHandler, messageid, (ApiResParser)null);
    }

    /**
     * api post by map(String, String) and set flag
     * 
     * @param url
     * @param par
     *            parameters
     * @param mainHandler
     * @param messageid
     * @param flag
     */
    public void apiPost(String url, HashMap<String, String> par, Handler mainHandler, int messageid, Object flag) {
        apiPost(url, par, mainHandler, messageid, (ApiResParser)null, flag);
    }

    /**
     * api post by map(String, String) with a result parser
     * 
     * @param url
     * @param par
     *            parameters
     * @param mainHandler
     * @param messageid
     * @param parser
     *            api result parser
     */
    public void apiPost(String url,
                        HashMap<String, String> par,
                        Handler mainHandler,
                        int messageid,
                        ApiResParser parser) {

        // The mask is only made visible here; nothing in this class hides it again, so the code
        // that handles the reply message must do that.
        if (getLoadingView() != null && showLoadingBar()) {
            getLoadingView().setVisibility(View.VISIBLE);
        }
        XpdyClient.getIns().apiPost(url, par, mainHandler, messageid, parser);
    }

    /**
     * api post by map(String, String) with a result parser and set flag
     * 
     * @param url
     * @param par
     *            parameters
     * @param mainHandler
     * @param messageid
     * @param parser
     * @param flag
     */
    public void apiPost(String url,
                        HashMap<String, String> par,
                        Handler mainHandler,
                        int messageid,
                        ApiResParser parser,
                        Object flag) {
        // Same mask rule as the overload above; the flag object is passed through apiPostFlag
        // unchanged for the handler to read back.
        if (getLoadingView() != null && showLoadingBar()) {
            getLoadingView().setVisibility(View.VISIBLE);
        }

        XpdyClient.getIns().apiPostFlag(url, par, mainHandler, messageid, parser, flag);
    }

    protected boolean showLoadingBar() {
        return maskFlag;
    }

    public void disableLoadingBar() {
        maskFlag = false;
    }

    public void loadingBarEnable() {
        maskFlag = true;
    }

    public static void log(String tag, String msg) {
        LogUtil.logi(tag, msg);
    }

    private static Toast mToast;

    @Override
    public void toast(String str) {
        // Any toast still showing is cancelled first, so rapid calls replace the message instead
        // of queueing several toasts.
        if (mToast != null) {
            mToast.cancel();
        }
        // before API 11 the existing toast is reused, later a new one is created
        boolean oldApi = Build.VERSION.SDK_INT < 11;
        // On API 11 and above a fresh toast is built every call; below 11 one is built only the
        // first time and is then reused by setting its text. For example, on API 10 the second
        // call skips this block and goes to setText.
        if (mToast == null && oldApi || !oldApi) {
            mToast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        if (mToast != null && oldApi) {
            mToast.setText(str);
        }
        mToast.show();
    }

    @Override
    public void showerrorinfo(String msg) {
        // Unlike toast, this builds a new toast each time and does not cancel an earlier one, so
        // error messages can queue.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * set button is disable
     * 
     * @param button_req_smscode
     */
    protected void disablebutton(Button button_req_smscode) {
        button_req_smscode.setEnabled(false);
    }

    /**
     * set button is enable
     * 
     * @param button_req_smscode
     */
    protected void enablebutton(Button button_req_smscode) {
        button_req_smscode.setEnabled(true);
    }

    protected void enablebutton(Button button_req_smscode, int id) {
        button_req_smscode.setEnabled(true);
        button_req_smscode.setBackgroundResource(id);
    }

    public String getCurrentUID() {
        UserInfo user = getUserInfo();
        // "0" is the uid used when no user is stored, and isUserLogin treats exactly that value as
        // logged out.
        return user != null ? user.getUid() : "0";
    }

    public boolean isUserLogin() {
        return !"0".equals(getCurrentUID());
    }

    /**
     * get user info object
     * 
     * @return
     */
    public UserInfo getUserInfo() {
        UserInfo userinfo = null;
        // The stored user is a JSON string; a blank or missing value yields null, which makes
        // getCurrentUID return "0".
        String jsonstring = PreferenceUtils.getPrefString(this.getThisActivity(), "USERINFOJSONSTRING", "");
        if (StringUtil.isnotblank(jsonstring)) {
            userinfo = JSONObject.parseObject(jsonstring, UserInfo.class);
            // Side effect: every read of the user refreshes the ukey held in RootApp.
            RootApp.setUkey(userinfo.getUkey());
        }
        return userinfo;
    }

    /**
     * user not login jump to LoginActivity
     */
    protected void notLoginToLoginActivity(Handler mainHandler) {
        toast("您还没有登录");
        // The 500 ms delay gives the "not logged in" toast time to appear before LoginActivity
        // covers the screen; needContinue=true is passed along to the login screen.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this.getThisActivity(), LoginActivity.class);
                intent.putExtra("needContinue", true);
                startActivity(intent);
            }
        }, 500);
        return;
    }

    /**
     * clean the money string for response
     * 
     * @param allmoney2
     * @return
     */
    public String cleanMoney(String allmoney2) {

        return StringUtil.cleanMoney(allmoney2);
    }

    /**
     * create image load option for universalimageloader
     * 
     * @param imageID
     *            the default id
     * @return DisplayImageOptions define how will be display
     */
    public DisplayImageOptions createImageLoadOption(int imageID) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).considerExifParams(true)
                .showImageOnFail(imageID).showImageForEmptyUri(imageID).showImageOnLoading(imageID).build();
    }

    /**
     * create image load option for universalimageloader
     * 
     * @param imageID
     *            the default id
     * @param isCache
     *            is cache on disk or memory
     * @return DisplayImageOptions define how will be display
     */
    public DisplayImageOptions createImageLoadOption(int imageID, boolean isCache) {
        return new DisplayImageOptions.Builder().cacheInMemory(isCache).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(isCache).considerExifParams(true)
                .showImageOnFail(imageID).showImageForEmptyUri(imageID).showImageOnLoading(imageID).build();
    }

    /**
     * create image load option for universalimageloader
     * 
     * @param loadingDrawable
     * @return DisplayImageOptions define how will be display
     */
    public DisplayImageOptions createImageLoadOption(Drawable loadingDrawable) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(loadingDrawable).build();
    }

    public DisplayImageOptions createImageLoadOption() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE).cacheOnDisk(true).considerExifParams(true).build();
    }

    public DisplayImageOptions createCircularImageLoadOption(int imageID, int connerRadiusPixels) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(imageID)
                .showImageForEmptyUri(imageID).showImageOnLoading(imageID)
                .displayer(new RoundedBitmapDisplayer(connerRadiusPixels)).build();
    }

    /**
     * loading mask view click
     * 
     * @param v
     */
    public void maskclicked(View v) {
        log("maskclicked", "maskclicked");
    }

    private View loadView;

    @Override
    public View getLoadingView() {
        if (loadView == null) {
            loadView = findViewById(R.id.ll_mainmask);
        }
        return loadView;
    }

    public void loadImage(String imageurl, ImageView imageView,
                          DisplayImageOptions displayImageOptions) {
        loadImage(imageurl, imageView, displayImageOptions, false);
    }

    public void loadImage(String imageurl, ImageView imageView,
                          DisplayImageOptions displayImageOptions, boolean forceload) {
        if (forceload) {
            ImageLoader.getInstance().displayImage(imageurl, imageView, displayImageOptions);
        } else {
            // Passes an empty URI instead of the real one when showPicInMobile is false, so the
            // loader shows the options' empty-URI placeholder if one was set.
            if (showPicInMobile()) {
                ImageLoader.getInstance().displayImage(imageurl, imageView, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage("", imageView, displayImageOptions);
            }
        }

    }

    boolean showPicInMobile() {
        // Returns false only when the app's net status equals 2 and the RootApp wifi-picture
        // preference is on; every other combination loads pictures.
        return (getApp().getNetStatus() != 2 || !RootApp.sharedpreferences_wifipic);
    }

    /**
     * exit app
     */
    public void exitapp() {
        Intent intent = new Intent();
        intent.setClass(this.getThisActivity(), IndexActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above IndexActivity in the task, and the
        // "exit" extra tells it why it was started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit", true);
        startActivity(intent);
    }



    /**
     * hide the soft keyboard
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view holds focus,
        // since the window token comes from the focused view.
        if (imm.isActive()) {
            View localView = getThisActivity().getCurrentFocus();
            if (localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    public void resizeImageSize(ImageView image, int gap_dip, int width, int height) {
        DisplayMetrics metric = new DisplayMetrics();
        this.getThisActivity().getWindowManager()
                .getDefaultDisplay().getMetrics(metric);
        int dp1 = MetricsUtil.dip2px(this.getThisActivity(), 1);
        ViewGroup.LayoutParams par = image.getLayoutParams();
        // Sets the height to keep a width:height ratio across the screen width minus gap_dip dp.
        // Example: width 16, height 9, screen 1080 px, gap 20 dp at 3 px per dp gives (9/16) x
        // (1080 - 60) = 573.75, stored as 573.
        par.height = (int) ((height * (float) 1 / width)
                * (metric.widthPixels - (gap_dip * dp1)));
    }

    private static final int MENU_ABOUT = 10;
    private static final int MENU_FEEDBACK = 11;

    private static final int MENU_EXIT = 12;

    /**
     * Holds the last accepted click time per view id; ids are added on first use and never
     * removed.
     */
    HashMap<Integer, Long> lastClickTime = new HashMap<>();

    /**
     * prevent double click
     * @return
     */
    protected synchronized boolean isCanClick(int id) {
        long time = System.currentTimeMillis();
        long lasttime = 0;
        if (!lastClickTime.containsKey(id)) {
            lastClickTime.put(id, 0l);
        } else {
            lasttime = lastClickTime.get(id);
        }

        // An id seen for the first time has last time 0, so its first click always passes; a
        // second click within 1000 ms returns false and does not reset the stored time.
        if (time - lasttime < 1000) {
            return false;
        } else {
            lastClickTime.put(id, time);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to Umeng push on every activity creation.
        PushAgent.getInstance(getThisActivity()).onAppStart();
    }
}
