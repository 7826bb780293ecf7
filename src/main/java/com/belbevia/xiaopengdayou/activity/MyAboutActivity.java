/*
 * About screen that shows the app name in the header and the installed version prefixed with "v".
 * Two rows open other screens, one for feedback and one for the user agreement in a web view. The
 * back arrow closes the screen, and all clicks are handled by the single onClick switch on the
 * view id.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.PackageInfoUtil;

/**
 * 关于app
 *
 */
public class MyAboutActivity extends BaseActivity implements View.OnClickListener {


    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;

    private TextView textView_version;
    private LinearLayout ll_feed_back;
    private LinearLayout ll_agreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about);
        // initview must run first, because initListener attaches listeners to the views it finds.
        initview();
        initListener();
    }

    void initview() {

        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar
                .findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar
                .findViewById(R.id.imageView_headback);

        // The header title joins a fixed prefix with the app name string resource.
        textView_headbartitle.setText("关于" + getString(R.string.app_name));


        textView_version = (TextView) findViewById(R.id.textView_version);
        // The version shown is the one returned by PackageInfoUtil for this activity, with a "v"
        // in front of it.
        textView_version.setText("v" + PackageInfoUtil.getVersion(getThisActivity()));
        ll_feed_back = (LinearLayout) findViewById(R.id.ll_feed_back);
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);

    }

    void initListener() {
        imageView_headback.setOnClickListener(this);
        ll_feed_back.setOnClickListener(this);
        ll_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            // Opens the feedback screen without passing any extras.
            case R.id.ll_feed_back:{
                Intent intent = new Intent(getThisActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_agreement:{
                // The web view screen is given the agreement page address in the "url" extra and
                // the header text in the "title" extra.
                Intent intent=new Intent(getThisActivity(),WebviewActivity.class);
                intent.putExtra("url", "http://m.appvendor.example/mobile/hd_login/login_agreements?from_app=1");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            }
            default:break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs; no result from a started screen is read here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
