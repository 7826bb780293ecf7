/*
 * Hosts a BrowseFragment for the page named in the extra_url extra and closes at once when that
 * extra is empty. On first creation it copies the url, title, sharing and bar flags from the
 * intent into the fragment's arguments and adds the fragment to the container. On re-creation it
 * reuses the fragment already found in the container and adds nothing. A result with request code
 * 588 and result code 101 makes the fragment refresh.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.fragment.BrowseFragment;
import com.belbevia.xiaopengdayou.util.CPSUtils;

/**
 * WebView页面
 * Use extra "extra_url" to input param
 */

public class BrowseActivity extends BaseActivity {
    //用于对接webView相关的操作

    BrowseFragment browseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_browse);
        Intent intent = getIntent();
        String url = intent.getStringExtra("extra_url");
        if (TextUtils.isEmpty(url)) {
            this.finish();
            // Returning right after finish skips all fragment setup, so browseFragment stays null.
            return;
        }
        BrowseFragment restored = savedInstanceState == null ? null
                : (BrowseFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
        // With saved state the framework has already re-added the fragment, so it is looked up
        // instead of created a second time.
        browseFragment = restored != null ? restored : new BrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_is_show_shared", intent.getBooleanExtra("extra_is_show_shared", false));
        bundle.putString("extra_title", intent.getStringExtra("extra_title"));
        // The bar is shown unless the intent says otherwise, while sharing defaults to off.
        bundle.putBoolean("extra_is_show_bar", intent.getBooleanExtra("extra_is_show_bar", true));
        bundle.putString("extra_is_show_shared_url", intent.getStringExtra("extra_is_show_shared_url"));

        CPSUtils.copyIntentCps(this.getIntent(), intent);

        //添加 Fragment
        if (restored == null) {
            browseFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, browseFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101 && requestCode == 588) {
            browseFragment.refresh();
        }
    }
}
