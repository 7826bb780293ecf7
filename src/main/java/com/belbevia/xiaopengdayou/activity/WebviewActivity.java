/*
 * Shows the page at the "url" extra in a WebView run by WebViewController, with the controller's
 * refresh and share controls hidden. Without extras no title is set, and loadUrl is called with
 * null. The back key walks back through the WebView history before it leaves the activity, and
 * onDestroy hands cleanup to the controller.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.widget.WebViewController;

/**
 * 内嵌网页：标题栏（返回 + 标题）下显示 "url" 指向的页面，标题取 "title"。
 * 页面里的链接只在带 "allowjump" 时继续打开（消息详情），协议、帮助等页面停留在原页。
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;
    private WebViewController webViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        View contentView = findViewById(android.R.id.content);
        webView = (WebView) findViewById(R.id.webview);
        webViewController = new WebViewController(this);
        webViewController.initWebViewController(webView, contentView);
        webViewController.showOrHideRefresh(false);
        webViewController.showOrHideShared(false);

        Bundle extras = getIntent().getExtras();
        String url = null;
        if (extras != null) {
            url = extras.getString("url");
            webViewController.setTitle(extras.getString("title", ""));
            // Only the key's presence matters, not its value; without the key the listener answers
            // true for every URL.
            if (!extras.containsKey("allowjump")) {
                webViewController.setShouldOverrideUrlLoadingListener(new WebViewController.ShouldOverrideUrlLoadingListener() {
                    @Override
                    public boolean loading(String url) {
                        // 不跟随页面内的跳转
                        return true;
                    }
                });
            }
        }
        webViewController.loadUrl(url);
    }

    /**
     * 返回键先退回网页的上一页，没有上一页时关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open until the history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, once the activity's own teardown has run.
        webViewController.destory();
    }
}
