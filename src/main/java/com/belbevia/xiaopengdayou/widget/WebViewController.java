/*
 * Drives an Android WebView and the browse bar around it, which holds back, close, refresh and
 * share buttons, a title and a progress bar. The constructor reads a CPS parameter from the
 * hosting activity's intent. initWebViewController must then run before loadUrl, refresh, setTitle
 * or the show/hide methods, since those use the views and WebView it assigns. Page events pass
 * through MyWebViewClient, which records the current URL, shows or hides the progress bar and
 * close button, and reports to an optional LoadListener. Pages call back into the app through a
 * JavaScript object named "appjs", registered in one of two ways depending on API level.
 */
package com.belbevia.xiaopengdayou.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.AniUtils;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;

public class WebViewController implements OnClickListener {

    private TextView mBackButton;
    private TextView mCloseButton;
    private ImageView mRefreshButton;
    private TextView mTitle;
    private ProgressBar pb;

    /**
     * Held weakly so the controller does not keep a finished activity alive; every use re-checks
     * get() for null.
     */
    private WeakReference<Activity> mActivity;
    /**
     * True while a reload started by refresh() runs and the refresh icon spins; a second refresh()
     * call or the page finishing clears it.
     */
    private boolean isRefresh = false;
    private boolean isShowBar = true;

    private ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener;

    private WebView mWebView;
    private ImageButton ib_shared;
    private View bar;
    /**
     * One-shot flag: when false, the next onPageStarted skips recording its URL into mCurrentUrl
     * and then sets it back to true.
     */
    private boolean isRecord = true;
    private String mCurrentUrl;
    private LoadListener loadFinshListener;
    private String sharedUrl;
    /**
     * CPS parameter from the launching intent, passed on when JavaScript opens a native detail
     * screen.
     */
    private String cpsType;

    /**
     * If the activity is already gone, intent stays null and so does cpsType.
     */
    public WebViewController(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
        Intent intent = null;
        if (mActivity.get() != null) {
            intent = mActivity.get().getIntent();
        }
        if (intent != null) {
            cpsType = CPSUtils.getCPSPar(intent);
        }
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    /**
     * Returns at once when either argument is null, leaving the WebView and every view field
     * unset.
     */
    public void initWebViewController(WebView webView, View contentView) {
        if (webView == null || contentView == null) return;
        bar = contentView.findViewById(R.id.browse_bar);
        mWebView = webView;
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mBackButton = (TextView) contentView.findViewById(R.id.tv_back);
        mCloseButton = (TextView) contentView.findViewById(R.id.tv_close);
        mRefreshButton = (ImageView) contentView.findViewById(R.id.iv_refresh_1);
        mTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ib_shared = (ImageButton) contentView.findViewById(R.id.ib_shared);
        pb = (ProgressBar) contentView.findViewById(R.id.pb);
        mBackButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mRefreshButton.setOnClickListener(this);
        ib_shared.setOnClickListener(this);
        // WebView reports progress from 0 to 100, matching this maximum.
        pb.setMax(100);
        // Removes these three named objects from the page's JavaScript scope before the app's own
        // "appjs" object is added.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // From API 17 on, pages reach only methods marked @JavascriptInterface, so JsInteration is
        // added directly; older versions go through InjectedChromeClient with the static
        // HostJsScope, which gets the activity and cpsType first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.addJavascriptInterface(new JsInteration(), "appjs");
        } else {
            HostJsScope.activity = mActivity.get();
            HostJsScope.cpsType = cpsType;
            webView.setWebChromeClient(new CustomChromeClient("appjs", HostJsScope.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                back();
                break;
            case R.id.tv_close:
                close();
                break;
            case R.id.ib_shared:
                // Sharing needs a URL set through setSharedUrl, otherwise the tap does nothing;
                // the title shown in the bar becomes the share title.
                if (StringUtil.isnotblank(sharedUrl) && mActivity.get() != null) {
                    UIHelper.share(mActivity.get(), mTitle.getText().toString(), sharedUrl,
                            "http://m.travelapp.example/temp/images/app/weixin_ficon.png", null);
                }
                break;
            case R.id.iv_refresh_1:
                refresh();
                break;
            default:
                break;
        }
    }

    public void setCurrentUrl(String url) {
        this.mCurrentUrl = url;
    }

    public String getCurrentUrl() {
        return this.mCurrentUrl;
    }

    /**
     * Ignores null or empty URLs.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Steps back through WebView history and finishes the activity only once no history is left.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            close();
        }
    }

    private void close() {
        if (mActivity.get() != null) {
            mActivity.get().finish();
        }
    }

    /**
     * Works as a toggle: the first tap starts the spin and reloads mCurrentUrl, a tap during that
     * reload stops the spin and the loading.
     */
    public void refresh() {
        if (!isRefresh) {
            AniUtils.rotate(mRefreshButton);
            isRefresh = true;
            mWebView.stopLoading();
            mWebView.loadUrl(mCurrentUrl);
        } else {
            isRefresh = false;
            mRefreshButton.clearAnimation();
            mWebView.stopLoading();
        }
    }

    /**
     * Floors progress at 10 so the bar never looks empty; a reported 3 shows as 10, while 55 shows
     * as 55.
     */
    private void setProgress(int value) {
        if (value < 10) {
            value = 10;
        }
        pb.setProgress(value);
    }

    /**
     * The bar uses GONE when hidden, so it takes no layout space.
     */
    public void showOrHideBar(Boolean b) {
        isShowBar = b;
        if (b) {
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
    }

    public void showOrHideRefresh(Boolean b) {
        if (b) {
            mRefreshButton.setVisibility(View.VISIBLE);
        } else {
            mRefreshButton.setVisibility(View.GONE);
        }
    }

    public void showOrHideShared(Boolean b) {
        if (b) {
            ib_shared.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the share button's layout space, unlike the bar and refresh button,
            // which use GONE.
            ib_shared.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public interface LoadListener {
        void loadFinsh();

        void loadError();
    }

    public interface ShouldOverrideUrlLoadingListener {
        boolean loading(String url);
    }

    public void setLoadFinshListener(LoadListener listener) {
        loadFinshListener = listener;
    }

    public void setShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener) {
        this.shouldOverrideUrlLoadingListener = shouldOverrideUrlLoadingListener;
    }

    /**
     * Stops, clears and destroys the WebView; a destroyed WebView cannot load pages again.
     */
    public void destory() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.onPause();
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();

        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system through ACTION_VIEW instead of loading in the page.
            if (url.startsWith("tel:")) {
                if (mActivity.get() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.get().startActivity(intent);
                }
            } else {
                // The listener is skipped for the local error page so that page always loads; a
                // true result means the listener handled the URL and nothing is loaded here.
                if (shouldOverrideUrlLoadingListener != null && !"file:///android_asset/no_html.html".equals(url)) {
                    boolean result = shouldOverrideUrlLoadingListener.loading(url);
                    if (result) {
                        return true;
                    }
                }
                view.loadUrl(url);
            }

            // Returns true in every case, because each URL is either handed off or loaded
            // explicitly with view.loadUrl.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reads the one-shot isRecord flag, then re-arms it for the next page.
            if (isRecord) {
                setCurrentUrl(url);
            }
            isRecord = true;
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.INVISIBLE);
            // Resets to the floor value so the next load starts from 10, not from 100.
            pb.setProgress(10);
            if (isRefresh) {
                mRefreshButton.clearAnimation();
                isRefresh = false;
            }
            // The close button shows only when there is history to go back through; with no
            // history, back already closes.
            if (!mWebView.canGoBack()) {
                mCloseButton.setVisibility(View.GONE);
            } else {
                mCloseButton.setVisibility(View.VISIBLE);
            }
            if (loadFinshListener != null) {
                loadFinshListener.loadFinsh();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (loadFinshListener != null) {
                loadFinshListener.loadError();
            }
            // Replaces the failed page with a bundled error page; isRecord false keeps that page's
            // address out of mCurrentUrl, so refresh reloads the address recorded before it.
            view.loadUrl("file:///android_asset/no_html.html");
            isRecord = false;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgress(newProgress);
        }
    }

    /**
     * Chrome client used below API 17; it is built with the "appjs" name and the HostJsScope
     * class, and passes alerts and prompts on to InjectedChromeClient.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Applies the same floor of 10 as on newer devices.
            setProgress(newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Methods exposed to pages as "appjs" on API 17 and above; WebView calls them on its own
     * background thread, not the UI thread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void jump(String aid, String atype) {
            // Opens the native detail screen for aid and atype, passing the CPS parameter along.
            UIHelper.goToActivityDetail(aid, atype, mWebView.getContext(), cpsType);
        }

        @JavascriptInterface
        public void userLogin() {
            // Acts only while the activity is alive and is a BaseActivity, since instanceof is
            // false for null; a logged-in user gets no prompt.
            if (mActivity.get() instanceof BaseActivity) {
                BaseActivity b = (BaseActivity) mActivity.get();
                if (!b.isUserLogin()) {
                    b.toast("请登录!");
                    Intent intent = new Intent(mActivity.get(), LoginActivity.class);
                    intent.putExtra("needContinue", true);
                    // Started for a result, so the hosting activity receives the login outcome
                    // with request code 588.
                    b.startActivityForResult(intent, 588);
                }
            }
        }
    }

}
