/*
 * Drives a login screen with four swappable panels: account login, phone registration, phone
 * password reset and email password reset. It also handles QQ and WeChat sign-in. Each server
 * request goes through apiPost with mainHandler and a numeric code, and the handler routes the
 * reply to the matching after_ method. That method often starts the next request in a chain, such
 * as an SMS code check followed by account creation. Panels other than login are inflated lazily
 * from ViewStubs, and TextWatchers copy trimmed input into fields and restyle the submit buttons
 * on every keystroke. Account, QQ and WeChat logins all end in successLogin, which stores the user
 * info, broadcasts the login state and closes the activity.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.AnalyticsConfig;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.selfview.CustomEditText;
import com.belbevia.xiaopengdayou.selfview.PasswordInput;
import com.belbevia.xiaopengdayou.util.AniUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * Serves as the one click listener for the tabs, buttons and the views inside inflated stubs, so
 * onClick dispatches purely on view id.
 */
public class UserLoginActivity extends ButtonTimerActivity implements View.OnClickListener {

    LinearLayout ll_qqlogin, ll_login_input;
    private LinearLayout ll_wechatlogin;
    Button button_login;
    Button button_req_smscode;
    EditText editText_username;
    EditText editText_passwd;
    PasswordInput passwordInput;
    PasswordInput re_editText_passwd;
    TextView textView_forgetpasswd;
    ViewStub vs_register;
    TextView tv_login, tv_register;
    /**
     * These panel roots stay null until their ViewStub is inflated; the init methods test for null
     * so each stub is inflated at most once.
     */
    View register, retrieve_password_email, retrieve_password_phone;
    /**
     * Panel codes used throughout are 91 login, 92 register, 93 phone reset and 94 email reset;
     * the value starts at 91, the login panel.
     */
    private int currentPanelType = 91;
    /**
     * Panel that was current before the last switchRetrievePassword toggle; it is 0 until the
     * first toggle, which is how that method knows to inflate the phone reset panel.
     */
    private int prevPanelType;
    LayoutInflater inflater;
    LinearLayout login;
    /**
     * Latest trimmed input copied in by the TextWatchers; the request builders read these fields
     * rather than the EditTexts.
     */
    String cellphone, smsCode, registerPassword;
    String retrievePhone, retrieveSMSCode, retrievePassword;
    private String email;
    TextView textView_agreement;
    CustomEditText editText_cellphone, editText_smscode;
    EditText registPassword, rpEditTextPasswd;
    CustomEditText editTextEmail;
    Button btn_rp_sms, rt_email_submit, btn_register, rpSubmit;
    /**
     * Message of the first failed check from the last validation run, shown as a toast when the
     * matching submit button is tapped.
     */
    String registerErrorMsg, retrieveErrorMsg;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.top)
    RelativeLayout top;
    CustomEditText rpEditTextCellphone, rpEditTextSmscode;
    TextView tv_send_ok_msg;
    @Bind(R.id.vs_retrieve_password_phone)
    ViewStub vsRetrievePasswordPhone;
    @Bind(R.id.vs_retrieve_password_email)
    ViewStub vsRetrievePasswordEmail;
    /**
     * Static, so it is shared across instances and replaced on every onCreate through initQQ.
     */
    private static QQAuth mQQAuth;
    private Tencent mTencent;
    PasswordInput rpPasswordInput;
    /**
     * Dispatches server and SDK results by msg.what. Each apiPost in this class passes mainHandler
     * plus one of these codes, and updateUserInfo posts 101 itself. Adding a request therefore
     * needs a new code here and a matching after_ handler.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    after_clicklogin(msg);
                    break;
                case 101:
                    log("qquserinfo", msg.obj.toString());
                    qqReg(msg.obj.toString());
                    break;
                case 201:
                    after_sumitsmscode(msg);
                    break;
                case 202:
                    after_do_regjob(msg);
                    break;
                case 200:
                    after_req_smscode(msg);
                    break;
                case 300:
                    after_reqsmscode(msg);
                    break;
                case 301:
                    after_checkphone(msg);
                    break;
                case 501:
                    after_sumitretrievesmscode(msg);
                    break;
                case 500:
                    after_do_changePasswd(msg);
                    break;
                case 600:
                    after_requestMail(msg);
                    break;
                case 103: //qq登录
                    after_qqloginToXpdy(msg);
                    break;
                case 104: //微信登录获取到的用户信息
                    after_queryXpdy_WXUserinfo(msg);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 用户需要继续其它的操作
     */
    private boolean needContinue;
    //跳我的订单
    private boolean myorderIndex;
    //跳某个订单
    private int myorderType;
    //跳首页模块
    private int myhomeNoLinFragmentAction;
    /**
     * Set from the launch extras; it makes successLogin tag its broadcast with buy_cart "1", and
     * back() send buy_cart "0".
     */
    private boolean buy_cart;
    /**
     * QQ token JSON saved by the login callback in qqlogin and read later by qqReg for openid and
     * access_token; it must be set before message 101 arrives.
     */
    private JSONObject tokeninfo;
    /**
     * True while an SMS countdown runs on the register or reset button. The validators then leave
     * that button's styling alone, so the countdown's grey look stays until the timer callback
     * clears the flag.
     */
    private boolean registerIsCountDown, retrieveIsCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        // Binding must come before initListener, which sets a listener on the bound back button.
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(getApplicationContext());
        initQQ();
        // initview must run before initListener, because the listeners are attached to the views
        // it finds.
        initview();
        initListener();
        // The receiver registered here is unregistered in onDestroy.
        regWXBroadCaseReciver();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Gives the header 37% of the screen height; on a 1920-pixel tall display that is 1920 ×
        // 0.37 = 710.4, truncated to 710 by the int cast.
        top.getLayoutParams().height = (int) (metric.heightPixels * 0.37f);

    }

    /**
     * 注册接收微信授权结果的广播
     */
    private void regWXBroadCaseReciver() {

        // Only intents with this action reach receiver, which is the one path by which WeChat
        // authorization results enter this activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belbevia.xiaopengdayou.wx_authinfo");
        registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the error code and the authorization code, carried as resp_token, and hands
            // both to the token exchange.
            int resp_errorcode = intent.getExtras().getInt("resp_errorcode");
            String resp_token = intent.getExtras().getString("resp_token");
            reqWXAccessToken(resp_errorcode, resp_token);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not stay registered after
        // the activity is gone.
        unregisterReceiver(receiver);
    }

    /**
     * 请求用户信息
     */
    private void reqUserInfo(final String access_token, final String openid, final String refresh_token, final int expires_in) {
        // Second WeChat step: fetches the profile for openid using the access token obtained in
        // reqWXAccessToken.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid + "&lang=zh_CN";
        XpdyClient.getIns().client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String html) {
                JSONObject userJson = null;
                // A body that fails to parse is swallowed and leaves userJson null, so the chain
                // stops with no message to the user.
                try {
                    userJson = JSON.parseObject(html);
                } catch (Exception e) {
                }
                if (null != userJson) {
                    query_WXUserinfo(userJson, access_token, openid, refresh_token, expires_in);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure here closes the login screen entirely.
                finish();
            }
        });
    }

    /**
     * 用微信用户信息登录到xpdy
     */
    protected void query_WXUserinfo(JSONObject userJson, String access_token, String openid, String refresh_token, int expires_in) {
        // Third WeChat step: forwards the WeChat identity and tokens to the app server; expires_in
        // becomes a string by concatenation, so 7200 is sent as "7200".
        HashMap<String, String> par = new HashMap<>();
        par.put("nickname", userJson.getString("nickname"));
        par.put("openid", openid);
        par.put("unionid", userJson.getString("unionid"));
        par.put("access_token", access_token);
        par.put("refresh_token", refresh_token);
        par.put("expires_in", "" + expires_in);


        String headimage = userJson.getString("headimgurl");
        // With no head image URL, a default avatar is chosen by sex. A value of 1 gets the first
        // default; any other value gets the second, including a missing field, which getIntValue
        // reads as 0.
        if (StringUtil.isblank(headimage)) {
            if (1 == userJson.getIntValue("sex")) {
                (par).put("headimgurl", "http://uc.example/images/M_noavatar_middle.gif");

            } else {
                (par).put("headimgurl", "http://uc.example/images/noavatar_middle.gif");

            }
        } else {
            (par).put("headimgurl", headimage);
        }
        // Same sex test as above: only 1 maps to "M", and every other value maps to "F".
        if (1 == userJson.getIntValue("sex")) {
            (par).put("gender", "M");
        } else {
            (par).put("gender", "F");
        }

        (par).put("appname", "xpdy");
        (par).put("referer", AnalyticsConfig.getChannel(getThisActivity()));
        // The reply returns as code 104 and is handled by after_queryXpdy_WXUserinfo.
        apiPost(XpdyConstant.API_LOGIN_WEIXIN_REG_ACCOUNT, par, mainHandler, 104);
    }

    /**
     * Finishes WeChat login by handing the server reply straight to successLogin.
     */
    public void after_queryXpdy_WXUserinfo(Message msg) {

        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                successLogin(json);
            }


        }.dojob(msg, getThisActivity());
    }

    /**
     * needContinue 用来标识登录成功后是否需要回调setResult
     */
    @Override
    protected void onResume() {
        super.onResume();
        // needContinue is recomputed from the launch extras on every resume. The other flags and
        // numbers are only ever set here, so they keep earlier values when a key is absent.
        needContinue = false;
        Bundle extra = getIntent().getExtras();
        // Only the presence of the key matters for the three boolean flags; their values are never
        // read.
        if (extra != null && extra.containsKey("needContinue")) {
            needContinue = true;
        }
        if (extra != null && extra.containsKey("myorderIndex")) {
            myorderIndex = true;
        }
        if (extra != null && extra.containsKey("buy_cart")) {
            buy_cart = true;
        }

        if (extra != null && extra.containsKey("myorderType")) {
            // myorderType and myhomeNoLinFragmentAction are forwarded by successLogin only when
            // greater than zero.
            myorderType = extra.getInt("myorderType");
        }
        if (extra != null && extra.containsKey("myhomeNoLinFragmentAction")) {
            myhomeNoLinFragmentAction = extra.getInt("myhomeNoLinFragmentAction");
        }
    }

    private void initQQ() {
        // Both SDK objects use the same app id. mQQAuth answers the session checks and supplies
        // the token for the profile request, while mTencent shows the login UI.
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getThisActivity());
    }

    /**
     * 获取qq用户信息成功
     */
    protected void qqReg(String userInfoString) {
        // Third QQ step, run from mainHandler code 101. It combines openid and access token from
        // the saved tokeninfo with the nickname and avatar from the profile response.
        JSONObject userinfojson = JSON.parseObject(userInfoString);

        if (tokeninfo != null) {
            String openid = tokeninfo.getString("openid");
            String nickname = userinfojson.getString("nickname");
            String figureurl_qq_2 = userinfojson.getString("figureurl_qq_2");
            String gender = userinfojson.getString("gender");
            String access_token = tokeninfo.getString("access_token");
            qqloginToXpdy(openid, nickname, figureurl_qq_2, gender, access_token);
        } else {
            // Without a saved token the chain stops here, and qqloginIng is cleared so another QQ
            // login can start.
            toast("用户信息为空");
            log("qqReg", "用户信息为空");
            qqloginIng = false;
        }
    }

    /**
     * 用qq用户信息登录到xpdy
     */
    private void qqloginToXpdy(String openid, String nickname, String face_image, String gender, String access_token) {
        // Fourth QQ step: registers or logs in the QQ identity on the app server; the reply
        // arrives as code 103.
        HashMap<String, String> par = new HashMap<>();

        (par).put("nickname", nickname);
        (par).put("openid", openid);
        (par).put("access_token", access_token);
        (par).put("face_image", face_image);
        (par).put("appname", "xpdy");
        (par).put("referer", AnalyticsConfig.getChannel(getThisActivity()));
        apiPost(XpdyConstant.API_LOGIN_QQ_REG_ACCOUNT, par, mainHandler, 103);
    }

    /**
     * QQ登录到xpdy获取结果
     */
    public void after_qqloginToXpdy(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Only an explicit status of "success" logs in; any other reply just ends the
                // attempt.
                if (json.containsKey("status") && "success".equals(json.getString("status"))) {
                    successLogin(json);
                }
            }

            @Override
            public void finaldo() {
                // Clearing the flag here releases the qqlogin guard once the server reply has been
                // handled.
                qqloginIng = false;
            }
        }.dojob(msg, getThisActivity());


    }

    void initview() {
        ll_qqlogin = (LinearLayout) findViewById(R.id.ll_qqlogin);
        ll_wechatlogin = (LinearLayout) findViewById(R.id.ll_wechatlogin);
        ll_login_input = (LinearLayout) findViewById(R.id.ll_login_input);
        button_login = (Button) findViewById(R.id.button_login);

        editText_username = (EditText) findViewById(R.id.editText_username);

        passwordInput = (PasswordInput) findViewById(R.id.editText_passwd);
        editText_passwd = passwordInput.getEditText();

        textView_forgetpasswd = (TextView) findViewById(R.id.textView_forgetpasswd);

        // Restores the last username saved by saveLastCommonLoginUserName, and moves focus to the
        // password field so only the password needs typing.
        String lastloginusername = PreferenceUtils.getPrefString(getThisActivity(), "lastcommonusername", "");
        if (StringUtil.isnotblank(lastloginusername)) {
            editText_username.setText(lastloginusername);
            editText_passwd.requestFocus();
        }

        login = (LinearLayout) findViewById(R.id.login);
        vs_register = (ViewStub) findViewById(R.id.vs_register);

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_login = (TextView) findViewById(R.id.tv_login);
        // The tags carry the panel codes that onClick passes to switchTable.
        // switchRetrievePassword retags them 93 and 94 in reset mode, so the same two tabs switch
        // whichever pair of panels is active.
        tv_login.setTag(91);
        tv_register.setTag(92);
    }

    void initListener() {
        button_login.setOnClickListener(UserLoginActivity.this);
        textView_forgetpasswd.setOnClickListener(UserLoginActivity.this);
        ll_qqlogin.setOnClickListener(UserLoginActivity.this);
        ll_wechatlogin.setOnClickListener(UserLoginActivity.this);
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        back.setOnClickListener(this);
        // 用户名输入框的监听器
        editText_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit in either login field restyles the login button through
                // verificationLoginInfo.
                verificationLoginInfo();
            }
        });

        editText_passwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verificationLoginInfo();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Cases for views inside the lazily inflated panels can only fire after their stub is
        // inflated, because that is when the init methods set this listener on them.
        switch (v.getId()) {

            case R.id.button_req_smscode:
                reqSmsCode();
                break;
            case R.id.imageView_headback:
                back();
                break;
            case R.id.btn_register:
                // verificationInfo restyles the button and records the first failing check in
                // registerErrorMsg, which is what the toast shows.
                if (!verificationInfo()) {
                    toast(registerErrorMsg);
                    return;
                }
                submitRegister();
                break;
            case R.id.textView_agreement:
                Intent intent = new Intent(getThisActivity(), WebviewActivity.class);
                intent.putExtra("url", "http://m.example/mobile/hd_login/login_agreements?from_app=1");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;

            case R.id.rt_email_submit: //重新发送
                // The button's own label decides the mode. After a successful send,
                // after_requestMail relabels it with the resend text; tapping it then restores the
                // email input and relabels it, instead of sending again.
                if (rt_email_submit.getText().toString().equals("重 新 发 送")) {
                    editTextEmail.setVisibility(View.VISIBLE);
                    tv_send_ok_msg.setVisibility(View.GONE);
                    retrieve_password_email.findViewById(R.id.split).setVisibility(View.VISIBLE);
                    ((Button) v).setText("提交");

                } else {
                    requestMail();
                    getThisActivity().hideSoftInput();
                }
                break;

            case R.id.btn_rp_sms:
                checkphone();
                break;
            case R.id.rp_submit:
                // Same pattern as registration: the toast shows retrieveErrorMsg from the first
                // failing reset check.
                if (!verificationRetrieveInfo()) {
                    toast(retrieveErrorMsg);
                    return;
                }
                submitRetrieveSmsCode();
                break;
            case R.id.back:
                back();
                break;

            case R.id.tv_login:
                // The tag is read at click time, so the same tab opens login or phone reset
                // depending on how switchRetrievePassword last tagged it.
                switchTable((Integer) v.getTag());
                break;
            case R.id.tv_register:
                switchTable((Integer) v.getTag());
                break;

            case R.id.button_login:
                clicklogin();
                break;
            case R.id.textView_forgetpasswd:
                switchRetrievePassword();
                break;
            case R.id.ll_qqlogin:
                qqlogin();
                break;
            case R.id.ll_wechatlogin:
                wechatlogin();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps between the two panels of the current mode with slide animations and moves the tab
     * underline; tapping the tab already shown does nothing. The register and email reset panels
     * are inflated here on first use, before they are shown.
     */
    private void switchTable(int panelType) {
        if (currentPanelType != panelType) {
            switch (panelType) {
                case 91: // 登录
                    register.setVisibility(View.GONE);
                    login.setVisibility(View.VISIBLE);
                    AniUtils.leftIn(login);
                    AniUtils.rightOut(register);
                    changeChecked(true);

                    break;
                case 92: // 注册
                    initRegister();
                    register.setVisibility(View.VISIBLE);
                    changeChecked(false);
                    AniUtils.leftOut(login);
                    AniUtils.rightIn(register);
                    break;
                case 93: //手机找回
                    retrieve_password_phone.setVisibility(View.VISIBLE);
                    AniUtils.rightOut(retrieve_password_email);
                    AniUtils.leftIn(retrieve_password_phone);
                    changeChecked(true);
                    break;
                case 94: //邮箱找回
                    initRetrieveEmail();
                    retrieve_password_email.setVisibility(View.VISIBLE);
                    AniUtils.leftOut(retrieve_password_phone);
                    AniUtils.rightIn(retrieve_password_email);
                    changeChecked(false);
                    break;

                default:
                    break;
            }
            // Recorded only after a real switch, so switchRetrievePassword and back() see the
            // panel now on screen.
            currentPanelType = panelType;
        }
    }

    /**
     * true underlines and highlights the first tab, tv_login; false does the same for tv_register.
     * The two branches mirror each other.
     */
    private void changeChecked(boolean isShowOne) {
        if (!isShowOne) {
            tv_login.setCompoundDrawables(null, null, null, null);
            Drawable drawableTop = getResources().getDrawable(
                    R.drawable.icon_login_flag);
            // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set
            // to its minimum size first; without this the underline would not appear.
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
                    drawableTop.getMinimumHeight());
            tv_register.setCompoundDrawables(null, null, null, drawableTop);
            tv_register.setTextColor(getResources().getColor(R.color.c_990066));
            tv_login.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_register.setCompoundDrawables(null, null, null, null);
            Drawable drawableTop = getResources().getDrawable(
                    R.drawable.icon_login_flag);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
                    drawableTop.getMinimumHeight());
            tv_login.setCompoundDrawables(null, null, null, drawableTop);
            tv_login.setTextColor(getResources().getColor(R.color.c_990066));
            tv_register.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Toggles between login/register mode and password-reset mode. It slides out the current panel
     * and relabels and retags the two tabs for the other mode. It then brings back the panel that
     * was current before the previous toggle, or on the very first toggle shows phone reset.
     * Example: from login with prevPanelType 0 it shows phone reset, setting currentPanelType to
     * 93 and prevPanelType to 91. Toggling again restores login and sets prevPanelType to 93.
     */
    private void switchRetrievePassword() {
        switch (currentPanelType) {
            case 91:
                AniUtils.leftOut(login);
                break;
            case 92:
                AniUtils.leftOut(register);
                break;
            case 93:
                AniUtils.leftOut(retrieve_password_phone);
                break;
            case 94:
                AniUtils.leftOut(retrieve_password_email);
                break;
            default:
                break;
        }
        if (currentPanelType == 91 || currentPanelType == 92) {
            tv_login.setText("手机号找回");
            tv_login.setTag(93);
            tv_register.setText("邮箱找回");
            tv_register.setTag(94);
            // In reset mode the arrow icon changes, and back() returns to login mode instead of
            // leaving.
            back.setBackgroundResource(R.drawable.back);
        } else {
            tv_login.setText("登录");
            tv_login.setTag(91);
            tv_register.setText("注册");
            tv_register.setTag(92);
            back.setBackgroundResource(R.drawable.icon_city_close);
            changeChecked(true);
        }
        // Captured before the switch, so the next toggle knows which panel to return to.
        int prePanel = currentPanelType;
        if (prevPanelType != 0) {
            switch (prevPanelType) {
                case 91:
                    login.setVisibility(View.VISIBLE);
                    AniUtils.rightIn(login);
                    currentPanelType = 91;
                    changeChecked(true);
                    break;
                case 92:
                    register.setVisibility(View.VISIBLE);
                    AniUtils.rightIn(register);
                    currentPanelType = 92;
                    changeChecked(false);
                    break;
                case 93:
                    retrieve_password_phone.setVisibility(View.VISIBLE);
                    AniUtils.rightIn(retrieve_password_phone);
                    currentPanelType = 93;
                    changeChecked(true);
                    break;
                case 94:
                    retrieve_password_email.setVisibility(View.VISIBLE);
                    AniUtils.rightIn(retrieve_password_email);
                    currentPanelType = 94;
                    changeChecked(false);
                    break;
                default:
                    break;
            }
        } else {
            // First toggle only, while prevPanelType is still 0: the phone reset panel is
            // inflated, and initRetrievePassword runs its own slide-in.
            initRetrievePassword();
            currentPanelType = 93;
        }
        prevPanelType = prePanel;
    }

    /**
     * 初始化手机找回密码面板
     */
    private void initRetrievePassword() {
        // A ViewStub can be inflated only once, so the null check stops re-entry; it also means
        // the watchers and listeners are wired exactly once.
        if (retrieve_password_phone == null) {
            retrieve_password_phone = vsRetrievePasswordPhone.inflate();
            rpEditTextCellphone = (CustomEditText) retrieve_password_phone.findViewById(R.id.rp_editText_cellphone);
            rpPasswordInput = (PasswordInput) retrieve_password_phone.findViewById(R.id.rp_editText_passwd);
            rpEditTextPasswd = rpPasswordInput.getEditText();
            rpEditTextPasswd.setHint("请输入新密码,6-30位数字或字母");
            rpEditTextSmscode = (CustomEditText) retrieve_password_phone.findViewById(R.id.rp_editText_smscode);

            rpSubmit = (Button) retrieve_password_phone.findViewById(R.id.rp_submit);
            btn_rp_sms = (Button) retrieve_password_phone.findViewById(R.id.btn_rp_sms);
            btn_rp_sms.setOnClickListener(this);

            rpEditTextCellphone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each watcher stores trimmed text in the field the request builders read,
                    // then re-runs the full reset validation, which restyles both the SMS button
                    // and the submit button.
                    retrievePhone = s.toString().trim();
                    verificationRetrieveInfo();
                }
            });
            rpEditTextSmscode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    retrieveSMSCode = s.toString().trim();
                    verificationRetrieveInfo();
                }
            });
            rpEditTextPasswd.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    retrievePassword = s.toString().trim();
                    verificationRetrieveInfo();
                }
            });
            rpSubmit.setOnClickListener(this);
            AniUtils.rightIn(retrieve_password_phone);
        }

    }

    /**
     * 初始化邮箱找回密码面板
     */
    private void initRetrieveEmail() {
        // Inflated only on the first switch to email reset; until then editTextEmail,
        // rt_email_submit and tv_send_ok_msg are null.
        if (retrieve_password_email == null) {
            retrieve_password_email = vsRetrievePasswordEmail.inflate();
            editTextEmail = (CustomEditText) retrieve_password_email.findViewById(R.id.editText_email);
            rt_email_submit = (Button) retrieve_password_email.findViewById(R.id.rt_email_submit);
            rt_email_submit.setOnClickListener(this);
            tv_send_ok_msg = (TextView) retrieve_password_email.findViewById(R.id.tv_send_ok_msg);
            editTextEmail.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // verificationEmial only restyles the submit button; requestMail validates the
                    // address again before sending.
                    email = s.toString().trim();
                    verificationEmial();
                }
            });

        }

    }

    /**
     * 初始化注册面板
     */
    private void initRegister() {
        // Inflated on the first switch to the register tab; before that, every register field and
        // button is null.
        if (register == null) {
            register = vs_register.inflate();
            isLoadRegister = true;
            textView_agreement = (TextView) register.findViewById(R.id.textView_agreement);
            textView_agreement.setOnClickListener(this);
            button_req_smscode = (Button) register.findViewById(R.id.button_req_smscode);
            button_req_smscode.setOnClickListener(this);
            editText_cellphone = (CustomEditText) register.findViewById(R.id.editText_cellphone);
            editText_cellphone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    cellphone = s.toString().trim();
                    verificationInfo();
                }
            });

            editText_smscode = (CustomEditText) register.findViewById(R.id.editText_smscode);
            editText_smscode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    smsCode = s.toString().trim();
                    verificationInfo();
                }
            });
            re_editText_passwd = (PasswordInput) register.findViewById(R.id.re_editText_passwd);
            registPassword = re_editText_passwd.getEditText();
            registPassword.setHint("密码,6-30位数字或字母");
            registPassword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    registerPassword = s.toString().trim();
                    verificationInfo();
                }
            });
            btn_register = (Button) register.findViewById(R.id.btn_register);
            btn_register.setOnClickListener(this);
        }

    }

    /**
     * 验证注册的手机号
     */

    private boolean verificationPhoneNumber() {
        // Also drives the SMS button: a valid number gives it the enabled look and an invalid one
        // greys it. While the register countdown runs, neither the styling nor the error message
        // is touched.
        boolean result = false;
        if (StringUtil.iscellphone(cellphone)) {
            result = true;
            if (!registerIsCountDown) {
                button_req_smscode.setBackgroundResource(R.drawable.bac_sms_code_enable);
                button_req_smscode.setTextColor(getResources().getColor(R.color.c_990066));
            }

        } else {
            if (!registerIsCountDown) {
                button_req_smscode.setBackgroundResource(R.drawable.bac_sms_code);
                button_req_smscode.setTextColor(getResources().getColor(R.color.c_cccccc));
                registerErrorMsg = "请输入正确的手机号码";
            }

        }
        return result;
    }

    /**
     * 验证注册的短信验证码
     */

    private boolean verificationSMS() {
        boolean result = false;
        // Any non-blank code passes here; the code itself is checked by the server in
        // submitRegister.
        if (StringUtil.isnotblank(smsCode)) {
            result = true;
        } else {
            registerErrorMsg = "请输入短信验证码";
        }
        return result;
    }

    /**
     * 验证注册的密码
     */

    private boolean verificationPassword() {
        boolean result = false;
        if (StringUtil.isblank(registerPassword)) {
            registerErrorMsg = "密码必须为6-30位字母,数字,下划线组合";
        } else if (!registerPassword.matches("\\w{6,30}")) {
            registerErrorMsg = "密码必须为6-30位字母,数字,下划线组合";
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证注册的验证
     */

    private boolean verificationInfo() {
        boolean result = false;
        // The && chain stops at the first failure, so later checks do not overwrite the message.
        // For example, a valid phone with an empty code leaves the SMS-code message. The phone
        // check runs first, so the SMS button is restyled on every edit in any register field.
        if (verificationPhoneNumber() && verificationSMS() && verificationPassword()) {
            btn_register.setBackgroundResource(R.drawable.button_radius);
            btn_register.setTextColor(getResources().getColor(R.color.white));
            result = true;
        } else {
            btn_register.setBackgroundResource(R.drawable.button_cancel_radio);
            btn_register.setTextColor(getResources().getColor(R.color.c_999999));
        }
        return result;
    }

    /**
     * 密码找回验证手机号
     */

    private boolean verificationRetrievePhoneNumber() {
        boolean result = false;
        if (StringUtil.iscellphone(retrievePhone)) {
            result = true;
            if (!retrieveIsCountDown) {
                btn_rp_sms.setBackgroundResource(R.drawable.bac_sms_code_enable);
                btn_rp_sms.setTextColor(getResources().getColor(R.color.c_990066));
            }

        } else {
            if (!retrieveIsCountDown) {
                btn_rp_sms.setBackgroundResource(R.drawable.bac_sms_code);
                btn_rp_sms.setTextColor(getResources().getColor(R.color.c_cccccc));
            }

            // Unlike the register version, this message is set even while a countdown runs.
            retrieveErrorMsg = "请输入正确的手机号码";
        }

        return result;
    }

    /**
     * 密码找回验证短信验证码
     */

    private boolean verificationRetrieveSMS() {
        boolean result = false;
        if (StringUtil.isnotblank(retrieveSMSCode)) {
            result = true;
        } else {
            retrieveErrorMsg = "请输入短信验证码";
        }
        return result;
    }

    /**
     * 密码找回验证密码
     */

    private boolean verificationRetrievePassword() {
        boolean result = false;
        if (StringUtil.isblank(retrievePassword)) {
            retrieveErrorMsg = "密码必须为6-30位字母,数字,下划线组合";
        } else if (!retrievePassword.matches("\\w{6,30}")) {
            retrieveErrorMsg = "密码必须为6-30位字母,数字,下划线组合";
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 密码找回总体验证
     */

    private boolean verificationRetrieveInfo() {
        boolean result = false;
        // Same short-circuit order as verificationInfo: phone, then SMS code, then password.
        if (verificationRetrievePhoneNumber() && verificationRetrieveSMS() && verificationRetrievePassword()) {
            rpSubmit.setBackgroundResource(R.drawable.button_radius);
            rpSubmit.setTextColor(getResources().getColor(R.color.white));
            result = true;
        } else {
            rpSubmit.setBackgroundResource(R.drawable.button_cancel_radio);
            rpSubmit.setTextColor(getResources().getColor(R.color.c_999999));
        }
        return result;
    }

    /**
     * 验证邮箱
     */

    private boolean verificationEmial() {
        boolean result = false;
        // Starts from the disabled look and upgrades it only for a non-blank, well-formed address,
        // so each call leaves the button matching the current text.
        rt_email_submit.setBackgroundResource(R.drawable.button_cancel_radio);
        rt_email_submit.setTextColor(getResources().getColor(R.color.c_999999));
        if (!StringUtil.isblank(email) && StringUtil.isEmail(email)) {
            rt_email_submit.setBackgroundResource(R.drawable.button_radius);
            rt_email_submit.setTextColor(getResources().getColor(R.color.white));
            result = true;
        }
        return result;
    }

    boolean isLoadRegister;

    /**
     * 提交注册
     */

    private void submitRegister() {
        // First register step: the server checks the SMS code against the phone. Only its success
        // reply, code 201, leads to account creation in after_sumitsmscode.
        HashMap<String, String> par = new HashMap<String, String>();
        (par).put("invitation", smsCode);
        (par).put("phone_num", cellphone);
        apiPost(XpdyConstant.API_LOGIN_CHECK_INVITATION, par, mainHandler, 201);
    }

    /**
     * 1.0 获取验证码
     */
    private void reqSmsCode() {
        if (registerIsCountDown) {
            toast("获取验证码操作间隔不能低于60s");
        }
        if (StringUtil.isblank(cellphone)) {
            toast("请输入手机号码");
        } else if (!StringUtil.iscellphone(cellphone)) {
            toast("请输入正确的手机号码");
        } else {
            HashMap<String, String> par = new HashMap<>();
            (par).put("phone_num", cellphone);

            // Limits requests to one per phone per 60 000 ms, keyed by phone number. A stamp
            // written 45 000 ms ago gives 45 000 < 60 000, so only the time-limit toast appears.
            // The stamp is written only after a successful send, in after_req_smscode.
            long lasttime = PreferenceUtils.getPrefLong(getThisActivity(), "lastruntime_api_login_mobile_reg_messages" + cellphone, 0);

            if (System.currentTimeMillis() - lasttime < 60 * 1000) {
                toast(getString(R.string.time_limit));
            } else {
                apiPost(XpdyConstant.API_LOGIN_MOBILE_REG_MESSAGES, par, mainHandler, 200);
            }
        }
    }

    /**
     * 1.1 获取下发的短信
     */

    protected void after_req_smscode(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    toast("短信已经下发,请注意查收短信!");
                    // Stored under the same per-phone key that reqSmsCode reads, so the 60-second
                    // limit applies to the next request.
                    PreferenceUtils.setPrefLong(getThisActivity(),
                            "lastruntime_api_login_mobile_reg_messages" + cellphone, System.currentTimeMillis());

                    // 注册按钮倒计时
                    registerIsCountDown = true;
                    // The flag is raised before the timer starts. When the countdown finishes, the
                    // flag is cleared and verificationInfo re-runs to give the button the look
                    // that matches the current phone.
                    timerButton1(button_req_smscode, new TimerFinsh() {

                        @Override
                        public void finsh() {
                            registerIsCountDown = false;
                            verificationInfo();

                        }
                    });
                    // Greyed right after the timer starts; the countdown flag keeps the validators
                    // from undoing it.
                    button_req_smscode.setBackgroundResource(R.drawable.bac_sms_code);
                    button_req_smscode.setTextColor(getResources().getColor(R.color.c_cccccc));

                }
            }

            @Override
            public void finaldo() {

            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * 1.2 短信验证码是否有效
     */
    private void after_sumitsmscode(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    // Second register step: the code was accepted, so the account is created with
                    // the same phone, password and code; the reply comes back as 202.
                    HashMap<String, String> par = new HashMap<>();
                    (par).put("phone_num", cellphone);
                    (par).put("password", registerPassword);
                    (par).put("invitation", smsCode);
                    (par).put("appname", "xpdy");
                    (par).put("referer", AnalyticsConfig.getChannel(getThisActivity()));
                    apiPost(XpdyConstant.API_LOGIN_REG_ACCOUNT, par, mainHandler, 202);
                }
            }

        }.dojob(msg, getThisActivity());
    }

    /**
     * 1.3用户注册的结果
     */
    private void after_do_regjob(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    // Registration logs the user in directly. The user info is stored as JSON
                    // under the same key successLogin uses, locallogin is set, and the login-state
                    // broadcast is sent before returning to IndexActivity.
                    log("user reg success", json.get("user_info").toString());
                    UserInfo userinfo = new UserInfo(json.getJSONObject("user_info"));
                    String userinfojsonstring = JSONObject.toJSONString(userinfo);
                    PreferenceUtils.setPrefString(getThisActivity(), "USERINFOJSONSTRING", userinfojsonstring);
                    UIHelper.loginPackageInforead(userinfo, getThisActivity());
                    PreferenceUtils.setPrefBoolean(getThisActivity(), "locallogin", true);
                    toast("注册成功");
                    Intent intent = new Intent();
                    intent.setAction(IndexActivity.USERSTATINFO);
                    sendBroadcast(intent);
                    Intent intentb = new Intent(getThisActivity(), IndexActivity.class);
                    // 回到已存在的主页，并清除其上的Activity
                    intentb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentb);
                    finish();
                }
            }

        }.dojob(msg, getThisActivity());
    }

    // //////////////////////////////////////////////密码找回实现/////////////////////////////////////////////////
    private void reqsmscode() {

        // Same per-phone rate limit as reqSmsCode. Here, however, the countdown starts before the
        // request is sent, while the timestamp is written only when after_reqsmscode sees success.
        if (StringUtil.iscellphone(retrievePhone)) {
            long lasttime = PreferenceUtils.getPrefLong(getThisActivity(), "lastruntime_api_login_send_messages" + retrievePhone, 0);

            if (System.currentTimeMillis() - lasttime < 60 * 1000) {
                getThisActivity().toast(getString(R.string.time_limit));
            } else {
                // 找回按钮倒计时开关
                retrieveIsCountDown = true;
                timerButton1(btn_rp_sms, new TimerFinsh() {

                    @Override
                    public void finsh() {
                        retrieveIsCountDown = false;
                        verificationRetrieveInfo();

                    }
                });
                btn_rp_sms.setBackgroundResource(R.drawable.bac_sms_code);
                btn_rp_sms.setTextColor(getResources().getColor(R.color.c_cccccc));

                HashMap<String, String> par = new HashMap<>();
                (par).put("phone_num", retrievePhone);
                getThisActivity().apiPost(XpdyConstant.API_LOGIN_SEND_MESSAGES, par, mainHandler, 300);
            }
        } else {
            getThisActivity().toast("请输入正确的手机号码。");
        }
    }

    /**
     * 在密码找回中验证手机是否注册
     */
    private void checkphone() {
        // First reset step; only a success reply, code 301, goes on to reqsmscode, which requests
        // the SMS.
        if (StringUtil.isblank(retrievePhone)) {

            getThisActivity().toast("请输入手机号码");
        } else if (!StringUtil.iscellphone(retrievePhone)) {
            getThisActivity().toast("请输入正确的手机号码");
        } else {
            HashMap<String, String> par = new HashMap<>();
            (par).put("phone_num", retrievePhone);
            getThisActivity().apiPost(XpdyConstant.API_LOGIN_CHECK_PHONE, par, mainHandler, 301);
        }
    }

    /**
     * 处理手机是否已经注册
     */
    private void after_checkphone(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                if (json.containsKey("status") && "success".equals(json.getString("status"))) {
                    reqsmscode();
                }
            }

        }.dojob(msg, getThisActivity());
    }

    /**
     * 找回处理密码获取短信的响应结果
     */
    protected void after_reqsmscode(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    toast("短信已经下发,请注意查收短信!");
                    PreferenceUtils.setPrefLong(getThisActivity(), "lastruntime_api_login_send_messages" + retrievePhone,
                            System.currentTimeMillis());
                }
            }

        }.dojob(msg, getThisActivity());

    }

    /**
     * 提交找回的密码信息
     */

    private void submitRetrieveSmsCode() {

        // The reset code must be non-empty and all digits: "4821" is sent, while "48a1" or an
        // empty string gets the toast.
        if (StringUtil.isnotblank(retrieveSMSCode) && retrieveSMSCode.matches("\\d+")) {
            HashMap<String, String> par = new HashMap<>();
            (par).put("invitation", retrieveSMSCode);
            (par).put("phone_num", retrievePhone);
            // Uses the same code-check endpoint as registration, but with reply code 501, so a
            // success continues into the password change.
            getThisActivity().apiPost(XpdyConstant.API_LOGIN_CHECK_INVITATION, par, mainHandler, 501);
        } else {
            getThisActivity().toast("请输入短信验证码");
        }
    }

    /***
     * 处理输入的验证码
     */
    private void after_sumitretrievesmscode(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    do_changePasswd();
                }
            }

        }.dojob(msg, getThisActivity());
    }

    /**
     * 提交密码重置信息
     */
    private void do_changePasswd() {
        // Last reset step: sends the new password with the phone and the accepted code; the reply
        // comes back as 500.
        HashMap<String, String> par = new HashMap<>();
        (par).put("phone_num", retrievePhone);
        (par).put("password", retrievePassword);
        (par).put("invitation", retrieveSMSCode);
        getThisActivity().apiPost(XpdyConstant.API_LOGIN_PHONE_LOCATE_PASSWORD, par, mainHandler, 500);
    }

    /**
     * 处理手机号码密码修改
     */
    private void after_do_changePasswd(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    getThisActivity().toast(json.getString("msg"));
                    // currentPanelType is 93 here, so switchRetrievePassword leaves reset mode and
                    // restores the panel that was shown before.
                    switchRetrievePassword();
                }
            }

        }.dojob(msg, getThisActivity());
    }

    /**
     * 邮箱找回
     */

    private void requestMail() {

        if (StringUtil.isblank(email)) {
            getThisActivity().toast("请输入注册邮件地址");
        } else if (!StringUtil.isEmail(email)) {
            getThisActivity().toast("请输入合法的电子邮件地址");
        } else {
            HashMap<String, String> par = new HashMap<>();
            (par).put("email", email);
            getThisActivity().apiPost(XpdyConstant.API_LOGIN_EMAIL_LOCATE_PASSWORD, par, mainHandler, 600);
        }
    }

    /**
     * 邮箱发送结果
     */
    protected void after_requestMail(final Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

                String status = json.getString("status");
                // On success the input is replaced by a confirmation quoting the address, and the
                // button switches to resend mode, which onClick recognises by its label.
                if (StringUtil.isnotblank(status) && "success".equals(status)) {
                    getThisActivity().toast("重置密码的邮件已发到你的邮箱");
                    editTextEmail.setVisibility(View.GONE);
                    tv_send_ok_msg.setVisibility(View.VISIBLE);
                    tv_send_ok_msg.setText("重置密码的邮件已发到你的邮箱" + "\n" + editTextEmail.getText() + "\n请登录邮箱查看,并按提示操作");
                    rt_email_submit.setText("重 新 发 送");
                    retrieve_password_email.findViewById(R.id.split).setVisibility(View.GONE);

                } else {
                    getThisActivity().toast(json.getString("error_msg"));
                }

            }

        }.dojob(msg, getThisActivity());
    }

    // //////////////////////////////////////////////密码找回实现end/////////////////////////////////////////////////
    // //////////////////////////////////////////////登录处理/////////////////////////////////////////////////
    private void wechatlogin() {
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for profile access. The authorization result reaches this activity only through
            // the broadcast receiver registered in onCreate, which starts reqWXAccessToken.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } else {
            toast("您还没有安装微信客户端");
        }

    }

    /**
     * Stops a second QQ login from starting while one runs. Set in qqlogin; cleared on the error
     * and cancel callbacks, on a missing token in qqReg, and in finaldo after the server reply.
     */
    boolean qqloginIng = false;

    private void qqlogin() {
        if (!qqloginIng) {
            qqloginIng = true;
            log("qqlogin", "开始-------");
            // A still-valid session is logged out first, so the following check normally finds no
            // session and goes through mTencent.login.
            if (mQQAuth.isSessionValid()) {
                mQQAuth.logout(this);
            }
            if (!mQQAuth.isSessionValid()) {
                toast("开始qq登录!");
                IUiListener uilistener = new IUiListener() {
                    @Override
                    public void onError(UiError arg0) {
                        toast("qq登录失败");
                        qqloginIng = false;
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        // The raw token JSON is kept in tokeninfo before the profile is fetched,
                        // because qqReg reads openid and access_token from it.
                        tokeninfo = JSON.parseObject(arg0.toString());
                        updateUserInfo();
                    }

                    @Override
                    public void onCancel() {
                        toast("取消登录");
                        qqloginIng = false;
                    }
                };

                mTencent.login(this, "all", uilistener);
            } else {
                mQQAuth.logout(this);
                log("qqlogin", "开始-----mQQAuth.isSessionValid()");
                qqloginIng = false;
            }
        } else {
            toast("QQ登录进行中");
        }
    }

    /**
     * 获取qq用户信息
     */
    private void updateUserInfo() {
        // Second QQ step; it needs a valid session. The profile response is posted to mainHandler
        // as code 101 instead of being handled in the callback, so qqReg runs from the handler.
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    toast("查询qq用户信息失败");
                    log("qqlogin", "updateUserInfo 888888");
                    qqloginIng = false;
                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();

                    msg.obj = response;
                    msg.what = 101;
                    mainHandler.sendMessage(msg);

                }

                @Override
                public void onCancel() {
                    toast("用户取消了获取用户信息");
                    qqloginIng = false;
                }

            };
            com.tencent.connect.UserInfo mInfo = new com.tencent.connect.UserInfo(this, mQQAuth.getQQToken());
            mInfo.getUserInfo(listener);
        } else {
            toast("qq第三方连接异常");
            qqloginIng = false;
        }

    }

    /**
     * 用户名密码登录
     */
    private void clicklogin() {
        String username = editText_username.getText().toString().trim();
        String passwd = editText_passwd.getText().toString().trim();

        if (StringUtil.isblank(username)) {
            editText_username.requestFocus();
            toast("用户名不能为空!");
        } else if (StringUtil.isblank(passwd)) {
            editText_passwd.requestFocus();
            toast("密码不能为空!");
        } else {
            log("clicklogin", "dologin");
            // The username is sent under the email parameter, whatever its format.
            HashMap<String, String> par = new HashMap<>();

            // Remembered so after_clicklogin can save it as the last username only once the server
            // has replied.
            commonUserName = username;
            (par).put("email", username);
            (par).put("password", passwd);

            apiPost(XpdyConstant.API_LOGIN_IN, par, mainHandler, 100);
            // Stays disabled until finaldo in after_clicklogin re-enables it, which blocks
            // duplicate submissions while a request is pending.
            button_login.setEnabled(false);
        }
    }

    private String commonUserName;

    /**
     * Only restyles the login button; clicklogin repeats the blank checks itself before sending.
     */
    private boolean verificationLoginInfo() {
        boolean result = false;
        String username = editText_username.getText().toString().trim();
        String passwd = editText_passwd.getText().toString().trim();
        if (StringUtil.isblank(username) || StringUtil.isblank(passwd)) {
            button_login.setBackgroundResource(R.drawable.button_cancel_radio);
            button_login.setTextColor(getResources().getColor(R.color.c_999999));
        } else {
            result = true;
            button_login.setBackgroundResource(R.drawable.button_radius);
            button_login.setTextColor(getResources().getColor(R.color.white));
        }
        return result;
    }

    private void after_clicklogin(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // successLogin calls finish(), but that does not end this method, so the username
                // and the local-login flag are still saved afterwards.
                successLogin(json);

                // 保存用户名
                saveLastCommonLoginUserName();
                saveLocalLoginKey();

            }

            @Override
            public void finaldo() {
                button_login.setEnabled(true);
            }
        }.dojob(msg, getThisActivity());

    }

    /**
     * 保存标识，保证最起码在本地登录了
     */
    private void saveLocalLoginKey() {
        PreferenceUtils.setPrefBoolean(getThisActivity(), "locallogin", true);
    }

    /**
     * 保存最后一个用户名信息
     */
    private void saveLastCommonLoginUserName() {
        if (StringUtil.isnotblank(commonUserName)) {
            PreferenceUtils.setPrefString(getThisActivity(), "lastcommonusername", commonUserName);
        }
    }

    /**
     * json统一获取user_info的信息
     */
    private void successLogin(JSONObject json) {
        // Shared end of account, QQ and WeChat login. It stores the user info as JSON and passes
        // it to UIHelper. It sets result 101 for a caller that asked to continue, then broadcasts
        // the login state with the navigation extras read in onResume before closing. Example:
        // launched with myorderType 3 and buy_cart, the broadcast carries myorderType 3 and
        // buy_cart "1".
        log("successLogin", "successLogin-" + needContinue);
        UserInfo userinfo = new UserInfo(json.getJSONObject("user_info"));
        String userinfojsonstring = JSONObject.toJSONString(userinfo);
        PreferenceUtils.setPrefString(getThisActivity(), "USERINFOJSONSTRING", userinfojsonstring);
        UIHelper.loginPackageInforead(userinfo, getThisActivity());
        if (needContinue) {
            setResult(101);
        }
        Intent intent = new Intent();
        intent.setAction(IndexActivity.USERSTATINFO);
        if (myorderIndex) {
            intent.putExtra("myorderIndex", "myorderIndex");
        }
        // Zero means no target, so only positive values are forwarded.
        if (myorderType > 0) {
            intent.putExtra("myorderType", myorderType);
        }
        if (buy_cart) {
            intent.putExtra("buy_cart", "1");
        }
        if (myhomeNoLinFragmentAction > 0) {
            intent.putExtra("myhomeNoLinFragmentAction", myhomeNoLinFragmentAction);
        } else {
            if (needContinue) {

            } else {
            }
        }
        sendBroadcast(intent);
        finish();
    }

    /**
     * 点击返回箭头处理用户找回密码关闭 以及Activity的返回
     */
    public void back() {

        // In reset mode the arrow and the back key return to login/register mode instead of
        // leaving the screen.
        if (currentPanelType == 94 || currentPanelType == 93) {
            switchRetrievePassword();
        } else {
            if (buy_cart) {
                Intent intent = new Intent();
                intent.setAction(IndexActivity.USERSTATINFO);
                intent.putExtra("buy_cart", "0");
                sendBroadcast(intent);
            }
            // super.onBackPressed is called directly because onBackPressed is overridden to call
            // back(); going through the override would recurse.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 根据返回的微信授权code，请求token
     */

    private void reqWXAccessToken(final int resp_errorcode, final String resp_token) {
        // Only error code 0 continues; any other code ends WeChat login without a message.
        if (resp_errorcode == 0) {
            // First WeChat step: exchanges the authorization code for the access token, openid,
            // refresh token and expiry.
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + resp_token
                    + "&grant_type=authorization_code";
            XpdyClient.getIns().client.get(url, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String html) {
                    // This local tokeninfo shadows the QQ field of the same name, so the saved QQ
                    // token is left untouched.
                    JSONObject tokeninfo = null;
                    try {
                        tokeninfo = JSON.parseObject(html);
                    } catch (Exception e) {
                    }
                    // Parse failures and replies without access_token stop the chain here.
                    if (null != tokeninfo && tokeninfo.containsKey("access_token")) {
                        String access_token = tokeninfo.getString("access_token");
                        String openid = tokeninfo.getString("openid");
                        String refresh_token = tokeninfo.getString("refresh_token");
                        int expires_in = tokeninfo.getIntValue("expires_in");
                        reqUserInfo(access_token, openid, refresh_token, expires_in);
                    }

                }

                /**
                 * 响应失败
                 */
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed and routed through back(), so reset mode closes before the
        // activity does; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
            result = true;
        }
        return result;

    }

}
