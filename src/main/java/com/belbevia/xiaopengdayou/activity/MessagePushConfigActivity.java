/*
 * Settings screen with one toggle that turns push messages on or off. The toggle starts from the
 * stored "PUSHFLAG" preference, which defaults to on. Each change enables or disables the Umeng
 * PushAgent and writes the new value back to the preference. The back arrow in the header closes
 * the screen.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.message.PushAgent;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

// 消息推送 配置
public class MessagePushConfigActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    ToggleButton switchView_pushmessage;
    LayoutInflater inflater;

    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;

    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_push_config);
        this.inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The toggle's checked state is set in initView before initListener attaches the change
        // listener, so restoring the saved value does not trigger the push enable or disable
        // calls.
        initView();
        initListener();
    }

    void initView(){
        switchView_pushmessage = (ToggleButton) findViewById(R.id.switchView_pushmessage);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);

        textView_headbartitle.setText("消息设置");

        // With no stored value, the switch starts checked.
        boolean push = PreferenceUtils.getPrefBoolean(this, "PUSHFLAG", true);

        switchView_pushmessage.setChecked(push);
    }

    void initListener(){
        imageView_headback.setOnClickListener(this);
        switchView_pushmessage.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked switch turns off push delivery through the Umeng agent, and a checked one
        // turns it back on.
        if (!isChecked) {
            // 关闭友盟推送
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.disable();
        } else {
            // 开启友盟推送
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.enable();
        }
        // This sets the same value the switch already has, so it does not trigger another change
        // callback.
        switchView_pushmessage.setChecked(isChecked);
        // The new state is saved under the same key that initView reads, so the switch shows it
        // the next time the screen opens.
        PreferenceUtils.setPrefBoolean(getThisActivity(), "PUSHFLAG", isChecked);
    }

}
