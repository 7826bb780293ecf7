/*
 * Lets a user who arrived from a third-party sign-in link a phone number. onCreate reads the
 * wx_data or qq_data extra to pick bindType, the avatar URL and the nickname. getSMSCode requests
 * a code with a per-number 60-second cooldown. bindPhone sends the phone, the code and the sign-in
 * tokens. Both replies come back through MainHandler (200 and 201). A successful bind returns the
 * response to the caller with result code 600 and closes.
 */
package com.belbevia.xiaopengdayou.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.selfview.CustomEditText;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BindPhoneActivity extends ButtonTimerActivity implements View.OnClickListener {

    @Bind(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @Bind(R.id.editText_username)
    CustomEditText editTextUsername;
    @Bind(R.id.button_req_smscode)
    Button buttonReqSmscode;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.edit_sms)
    CustomEditText editSms;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.imageView_userheadicon)
    CircleImageView imageViewUserheadicon;
    @Bind(R.id.nick)
    TextView nick;
    /**
     * Routes reply code 200 to afterGetSmsCode and 201 to afterBindPhone.
     */
    private MainHandler mainHandler = new MainHandler(this);
    /**
     * Stays empty when neither extra gives an avatar, and is sent as face_image either way.
     */
    String headUrl = "";
    /**
     * 2 means WeChat and 1 means QQ; 0 means neither extra was given, and bindPhone then sends
     * neither WeChat nor QQ ids, so the server refuses the bind.
     */
    int bindType;
    QQData qqData;
    WXData wxData;
    /**
     * Number captured when a code is requested; afterGetSmsCode uses it to build the cooldown key,
     * so editing the field afterwards does not change which number is timed.
     */
    String cellphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        DisplayImageOptions options = this.getThisActivity().createImageLoadOption(R.drawable.not_login_photo);
        String nickName = "";
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // wx_data is checked first, so if both extras are present the qq_data extra is
            // ignored.
            if (extras.containsKey("wx_data")) {
                wxData = (WXData) extras.get("wx_data");
                // A null wx_data value leaves bindType at 0 and the avatar and nickname empty.
                if (wxData != null) {
                    bindType = 2;
                    headUrl = wxData.getHeadimgurl();
                    nickName = wxData.getNickname();
                }
            } else if (extras.containsKey("qq_data")) {
                // The value is used without a null check, so a qq_data extra holding null fails on
                // the next lines.
                qqData = (QQData) extras.get("qq_data");
                bindType = 1;
                headUrl = qqData.getFace_image();
                nickName = qqData.getNickname();
            }
        }
        nick.setText(nickName);
        // The avatar's disk-cache entry is removed first, so loadImage downloads a fresh copy.
        DiskCacheUtils.removeFromCache(headUrl, ImageLoader.getInstance().getDiskCache());
        this.getThisActivity().loadImage(headUrl, imageViewUserheadicon, options, true);
        initListener();
    }

    private void initListener() {
        buttonReqSmscode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                super.onBackPressed();
                break;
            case R.id.button_req_smscode:
                getSMSCode();
                break;
            case R.id.btn_login:
                bindPhone();
                break;
        }
    }

    public void getSMSCode() {
        cellphone = editTextUsername.getText().toString();
        if (StringUtil.iscellphone(cellphone)) {
            // Cooldown key is per number. A request is refused if the last successful send was
            // under 60 * 1000 = 60000 ms ago, e.g. tapping 45 s after a send shows the time_limit
            // toast and sends nothing.
            long lasttime = PreferenceUtils.getPrefLong(getThisActivity(), "lastruntime_api_login_send_messages" + cellphone, 0);
            if (System.currentTimeMillis() - lasttime < 60 * 1000) {
                this.getThisActivity().toast(getString(R.string.time_limit));
                return;
            }

            // The button timer starts before the request is sent and has an empty finish callback.
            this.timerButton1(buttonReqSmscode, new TimerFinsh() {
                @Override
                public void finsh() {

                }
            });
            // 获取验证码
            HashMap<String, String> par = new HashMap<String, String>();
            par.put("phone_num", cellphone);
            this.getThisActivity().apiPost(XpdyConstant.API_LOGIN_SEND_MESSAGES, par, mainHandler, 200);
        } else {
            this.getThisActivity().toast("请输入正确的手机号码。");
        }
    }

    protected void afterGetSmsCode(Message msg) {
        new com.belbevia.xiaopengdayou.DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                String status = json.getString("status");
                // The send time is stored only on a success status, so a failed send leaves the
                // cooldown unchanged.
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    toast("短信已经下发,请注意查收短信!");
                    PreferenceUtils.setPrefLong(getThisActivity(), "lastruntime_api_login_send_messages" + cellphone, System.currentTimeMillis());
                }
            }

        }.dojob(msg, getThisActivity());
    }

    private void bindPhone() {
        String phoneNumber = this.editTextUsername.getText().toString();
        // Validation order: first a valid phone, then a non-blank code, and only then a request.
        if (!StringUtil.iscellphone(phoneNumber)) {
            toast("请输入正确的手机号码");
        } else if (StringUtil.isblank(editSms.getText().toString())) {// 验证验证码
            toast("请输入验证码");
        } else {
            HashMap<String, String> par = new HashMap<>();
            par.put("bind_type", bindType + "");
            par.put("phone_num", phoneNumber);
            // The entered SMS code is sent under the invitation key.
            par.put("invitation", editSms.getText().toString());
            par.put("face_image", headUrl);
            // bindType 2 sends the wx_data tokens and gender; otherwise the qq_data fields are
            // sent if that extra was read.
            if (bindType == 2) {
                par.put("unionid", wxData.getUnionid());
                par.put("openid", wxData.getOpenid());
                par.put("access_token", wxData.getAccess_token());
                par.put("nickname", wxData.getNickname());
                par.put("refresh_token", wxData.getRefresh_token());
                par.put("expires_in", wxData.getExpires_in());
                par.put("gender", wxData.getGender());
            } else if (qqData != null) {
                par.put("openid", qqData.getOpenid());
                par.put("access_token", qqData.getAccess_token());
                par.put("nickname", qqData.getNickname());
            }
            par.put("appname", "xpdy");
            // referer carries the install channel from AnalyticsConfig.
            par.put("referer", AnalyticsConfig.getChannel(this.getThisActivity()));
            apiPost(XpdyConstant.API_LOGIN_BIND_PHONE_NUM, par, mainHandler, 201);
        }
    }

    public void afterBindPhone(Message msg) {
        new com.belbevia.xiaopengdayou.DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // On success the raw response content is returned under user_data with result code
                // 600 and the screen closes; any other status leaves the user on the screen.
                if ("success".equals(json.getString("status"))) {
                    //绑定成功，把用户数据返回给调用方
                    Intent userDataIntent = new Intent();
                    userDataIntent.putExtra("user_data", content);
                    setResult(600, userDataIntent);
                    finish();
                }
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
            }
        }.dojob(msg, getThisActivity());
    }

    public static class MainHandler extends Handler {
        WeakReference<BindPhoneActivity> activityWeakReference;

        public MainHandler(BindPhoneActivity bindPhoneActivity) {
            activityWeakReference = new WeakReference<>(bindPhoneActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity has been collected are dropped; codes other
            // than 200 and 201 are ignored.
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                switch (msg.what) {
                    case 200:
                        activityWeakReference.get().afterGetSmsCode(msg);
                        break;
                    case 201:
                        activityWeakReference.get().afterBindPhone(msg);
                        break;
                }
            }
        }
    }


}
