/*
 * Runs the login screen, which signs a user in with a phone number and SMS code, or through WeChat
 * or QQ authorisation. Each path ends in an apiPost to the app server with mainHandler and its own
 * what code, and MainHandler routes the reply to the matching after-method. WeChat's answer
 * arrives as a broadcast, and the receiver turns it into two HTTP calls to WeChat before that
 * post. When the server reply carries a phone number, or a phone-binding screen returns result
 * 600, successLogin stores the user, broadcasts the login state with the flags read from the
 * launching intent, and finishes.
 */
package com.belbevia.xiaopengdayou.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.connect.UserInfo;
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
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.WebviewActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.selfview.CustomEditText;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.http.Header;

public class LoginActivity extends ButtonTimerActivity implements View.OnClickListener {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate. The binder class assigns
     * them, so they are package-private.
     */
    @Bind(R.id.close) ImageButton close;
    @Bind(R.id.rl_toolbar) RelativeLayout rlToolbar;
    @Bind(R.id.editText_username) CustomEditText editTextUsername;
    @Bind(R.id.button_req_smscode) Button buttonReqSmscode;
    @Bind(R.id.ll_phone) LinearLayout llPhone;
    @Bind(R.id.edit_sms) CustomEditText editSms;
    @Bind(R.id.tv_agreement) TextView tvAgreement;
    @Bind(R.id.tv_sf) TextView tvSf;
    @Bind(R.id.tv_wechat) TextView tvWechat;
    @Bind(R.id.tv_qq) TextView tvQq;
    @Bind(R.id.btn_login) Button btnLogin;

    /**
     * Holds the number typed at the most recent code request. afterGetSmsCode uses it to key the
     * throttle timestamp, so a success is recorded against that number.
     */
    private String cellphone;
    private String commonUserName;

    /**
     * needContinue, myorderIndex and buy_cart test only whether the extra's key is present, so
     * even an extra holding false turns them on.
     */
    private boolean needContinue;
    private boolean myorderIndex;
    private boolean buy_cart;
    /**
     * Zero when the extra is absent. successLogin forwards these two only when they are greater
     * than zero.
     */
    private int myorderType;
    private int myhomeNoLinFragmentAction;

    /**
     * Receives every apiPost reply and the QQ profile result. It holds the activity only weakly.
     */
    MainHandler mainHandler = new MainHandler(this);

    // 微信事件广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // reqWXAccessToken goes on only when this code is 0.
            int resp_errorcode = intent.getExtras().getInt("resp_errorcode");
            String resp_token = intent.getExtras().getString("resp_token");
            reqWXAccessToken(resp_errorcode, resp_token);
        }
    };


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The launching intent may carry no extras, hence the null check before every key test.
        final Bundle extra = getIntent().getExtras();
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
            myorderType = extra.getInt("myorderType");
        }
        if (extra != null && extra.containsKey("myhomeNoLinFragmentAction")) {
            myhomeNoLinFragmentAction = extra.getInt("myhomeNoLinFragmentAction");
        }
        // initQQ runs before initListener, so mQQAuth and mTencent already exist when the QQ
        // button can first be clicked.
        initQQ();
        regWXBroadCaseReciver();
        initView();
        initListener();
        // When QQ login is switched off app-wide, its button is hidden and the WeChat button's
        // right margin is zeroed. requestLayout then applies the changed margin.
        if (!RootApp.isShowQQ) {
            tvQq.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) tvWechat.getLayoutParams()).rightMargin = 0;
            tvWechat.requestLayout();
        }
    }

    private void initListener() {
        tvAgreement.setOnClickListener(this);
        buttonReqSmscode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        close.setOnClickListener(this);
        tvQq.setOnClickListener(this);
    }

    private void initView() {
        String xy = "《乐乐用户协议》";
        String content = "温馨提示：未注册帐号的手机号，登录时将自动注册帐号，且代表您同意";
        String result = content + xy;
        // The range passed runs from content.length() to result.length(), which covers exactly the
        // agreement title appended after the notice. The size is 14dp converted to pixels.
        int color = Color.parseColor("#990066");
        SpannableStringBuilder spannableStringBuilder =
                StringUtil.setStringColor(result, color, DensityUtils.dip2px(getThisActivity(), 14), content.length(), result.length());
        tvAgreement.setText(spannableStringBuilder);
    }

    /**
     * Dispatches by view id. tvSf gets no listener in initListener, so it never reaches this
     * switch.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_req_smscode:
                getSMSCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.close:
                back();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(getThisActivity(), WebviewActivity.class);
                intent.putExtra("url", "http://m.app.example/mobile/hd_login/login_agreements?from_app=1");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_wechat:
                wechatlogin();
                break;
            case R.id.tv_qq:
                qqlogin();
                break;
            default:
                break;
        }
    }

    /**
     * When the screen was opened from the cart, broadcasts buy_cart "0" so listeners learn the
     * login was abandoned. It calls super.onBackPressed directly because this class's
     * onBackPressed calls back and would otherwise recurse.
     */
    public void back() {
        if (buy_cart) {
            Intent intent = new Intent();
            intent.setAction(IndexActivity.USERSTATINFO);
            intent.putExtra("buy_cart", "0");
            sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    @Override public void onBackPressed() {
        back();
    }

    /** 获取验证码 */
    public void getSMSCode() {
        // Stored in a field so that afterGetSmsCode keys the timestamp on the same number.
        cellphone = editTextUsername.getText().toString();
        if (StringUtil.iscellphone(cellphone)) {
            // Reads when the last successful send for this exact number happened, or 0 if never.
            // Each number therefore has its own one-minute window.
            long lasttime = PreferenceUtils.getPrefLong(
                    getThisActivity(),
                    "lastruntime_api_login_send_messages" + cellphone, 0L);
            // Example: a send 45000 ms ago gives 45000 < 60000, so the request is refused. At
            // 60000 ms it goes through. A stored 0 always passes.
            if (System.currentTimeMillis() - lasttime < 1000 * 60) {
                getThisActivity().toast(getString(R.string.time_limit));
            } else {
                // The countdown starts as soon as the request goes out, not when the server
                // confirms. The finish callback does nothing.
                timerButton1(buttonReqSmscode,
                        new TimerFinsh() {
                            @Override public void finsh() {
                            }
                        });
                HashMap<String, String> par = new HashMap<>();
                par.put("phone_num", cellphone);
                // what 200 routes the reply to afterGetSmsCode.
                getThisActivity().apiPost(XpdyConstant.API_LOGIN_SEND_MESSAGES, par,
                        mainHandler, 200);
            }
        } else {
            getThisActivity().toast(
                    "请输入正确的手机号码。");
        }
    }

    /**
     * The timestamp is written only on a "success" status, so a failed send leaves the one-minute
     * window unchanged.
     */
    protected void afterGetSmsCode(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content,
                                      final JSONObject json) {
                String status = json.getString("status");
                if (StringUtil.isnotblank(status)
                        && "success".equals(status)) {
                    toast("短信已经下发,请注意查收短信!");
                    PreferenceUtils.setPrefLong(
                            getThisActivity(),
                            "lastruntime_api_login_send_messages" + cellphone,
                            System.currentTimeMillis());
                }
            }
        }.dojob(msg, getThisActivity());
    }

    /** 登录 */
    public void login() {
        // The number is checked before the code, so an invalid number is reported even when the
        // code is also empty.
        String phone = editTextUsername.getText().toString();
        String smsCodes = editSms.getText().toString();
        if (!StringUtil.iscellphone(phone)) {
            toast("请输入正确的手机号码");
        } else if (StringUtil.isblank(smsCodes)) {
            toast("请输入验证码");
        } else {
            HashMap<String, String> par = new HashMap<>();
            par.put("phone_num", phone);
            // The SMS code travels under the key invitation.
            par.put("invitation", smsCodes);
            showDialog("登录中...");
            // what 201 routes the reply to afterLogin, whose finaldo closes the dialog opened just
            // above.
            apiPost(XpdyConstant.API_LOGIN_BY_SMSCODE, par, mainHandler, 201);
        }
    }

    public void afterLogin(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // successLogin calls finish, but the two preference writes after it still run,
                // because finish only schedules the close.
                if ("success".equals(json.getString("status"))) {
                    successLogin(json);
                    saveLastCommonLoginUserName();
                    saveLocalLoginKey();
                }
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes api_res) {
            }

            @Override
            public void finaldo() {
                closeDialog();
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * The flags overload exists only from TIRAMISU on. RECEIVER_NOT_EXPORTED keeps other apps from
     * delivering this action.
     */
    private void regWXBroadCaseReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belbevia.xiaopengdayou.wx_authinfo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** 点击微信登录的按钮，进行微信登录 */
    private void wechatlogin() {
        // Authorisation starts only when the WeChat client is installed. The receiver from
        // onCreate, listening for the wx_authinfo action, passes the answer on to
        // reqWXAccessToken.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WX_APP_ID");
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope is what lets reqUserInfo later read the nickname, avatar
            // and sex.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } else {
            toast("您还没有安装微信客户端");
        }
    }

    /** 请求微信 access_token */
    private void reqWXAccessToken(int resp_errorcode, String resp_token) {
        // Any non-zero code ends the WeChat flow with no message to the user.
        if (0 == resp_errorcode) {
            // request for access_token
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" +
                    "&code=" + resp_token + "&grant_type=authorization_code";
            // Exchanges the one-time code for access_token, openid and refresh_token. A reply that
            // fails to parse, or lacks access_token, is dropped silently, and so is a failed
            // request.
            XpdyClient.getIns().client.get(url, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int paramInt, Header[] arg1, String html) {
                    JSONObject tokeninfo = null;
                    try {
                        tokeninfo = JSON.parseObject(html);
                    } catch (Exception e) {
                    }
                    if (tokeninfo == null) {
                        return;
                    }

                    if (tokeninfo.containsKey("access_token")) {
                        String access_token = tokeninfo.getString("access_token");
                        String openid = tokeninfo.getString("openid");
                        String refresh_token = tokeninfo.getString("refresh_token");
                        int expires_in = tokeninfo.getIntValue("expires_in");
                        reqUserInfo(access_token, openid, refresh_token, expires_in);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                }
            });
        }
    }

    /** 拉取微信用户信息 */
    private void reqUserInfo(final String access_token, final String openid,
                             final String refresh_token, final int expires_in) {

        // lang=zh_CN asks for the profile fields in simplified Chinese.
        String url =
                "https://api.weixin.qq.com/sns/userinfo?access_token="
                        + access_token + "&openid=" + openid + "&lang=zh_CN";
        XpdyClient.getIns().client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int paramInt, Header[] arg1, String html) {
                JSONObject userJson = null;
                try {
                    userJson = JSON.parseObject(html);
                } catch (Exception e) {
                }
                if (userJson == null) {
                    return;
                }

                query_WXUserinfo(
                        userJson, access_token, openid, refresh_token, expires_in);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // A failed profile request closes the login screen. A failed token request leaves
                // it open.
                finish();
            }
        });
    }

    /**
     * Filled by query_WXUserinfo and handed to BindPhoneActivity when the server account has no
     * phone number.
     */
    WXData wxData;

    /** 微信注册 */
    protected void query_WXUserinfo(JSONObject userJson, String access_token,
                                    String openid, String refresh_token, int expires_in) {
        // reg account use openid apply
        HashMap<String, String> par = new HashMap<>();
        // Every value goes both into the request map and into wxData, so the phone-binding screen
        // gets what the server got.
        par.put("nickname", userJson.getString("nickname"));
        par.put("openid", openid);
        par.put("unionid", userJson.getString("unionid"));
        par.put("access_token", access_token);
        par.put("refresh_token", refresh_token);
        par.put("expires_in", expires_in + "");
        String headimage = userJson.getString("headimgurl");
        wxData = new WXData();
        wxData.setNickname(userJson.getString("nickname"));
        wxData.setOpenid(openid);
        wxData.setUnionid(userJson.getString("unionid"));
        wxData.setAccess_token(access_token);
        wxData.setRefresh_token(refresh_token);
        wxData.setExpires_in(expires_in + "");
        wxData.setHeadimgurl(userJson.getString("headimgurl"));
        // A blank avatar falls back to a default image chosen by sex. Sex 1 picks the male
        // variant; any other value picks the other, including a missing sex, which getIntValue
        // reads as 0.
        if (StringUtil.isblank(headimage)) {
            if (1 == userJson.getIntValue("sex")) {
                par.put("headimgurl",
                        "http://uc.app.example/images/M_noavatar_middle.gif");
                wxData.setHeadimgurl(
                        "http://uc.app.example/images/M_noavatar_middle.gif");
            } else {
                par.put("headimgurl",
                        "http://uc.app.example/images/noavatar_middle.gif");
                wxData.setHeadimgurl(
                        "http://uc.app.example/images/noavatar_middle.gif");
            }
        } else {
            par.put("headimgurl", headimage);
            wxData.setHeadimgurl(headimage);
        }
        // Same rule for gender: sex 1 gives M, every other value gives F.
        if (1 == userJson.getIntValue("sex")) {
            par.put("gender", "M");
            wxData.setGender("M");
        } else {
            par.put("gender", "F");
            wxData.setGender("F");
        }
        par.put("appname", "xpdy");
        // referer carries the analytics channel reported by AnalyticsConfig.
        par.put("referer", AnalyticsConfig.getChannel(getThisActivity()));
        // what 104 routes the reply to after_queryXpdy_WXUserinfo, which closes the dialog shown
        // next.
        apiPost(XpdyConstant.API_LOGIN_WEIXIN_REG_ACCOUNT, par, mainHandler, 104);
        showDialog("登录中...");
    }

    public void after_queryXpdy_WXUserinfo(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Unlike the QQ path, there is no status check. A reply with a phone number logs
                // in at once; otherwise the user must bind a phone first.
                if (StringUtil.isnotblank(json.getJSONObject("user_info").getString("phone_number"))) {
                    successLogin(json);
                } else {
                    Intent bindPhoneIntent = new Intent(getThisActivity(), BindPhoneActivity.class);
                    bindPhoneIntent.putExtra("wx_data", wxData);
                    // onActivityResult ignores this request code and acts only on result code 600.
                    startActivityForResult(bindPhoneIntent, 1);
                }
            }

            @Override
            public void finaldo() {
                closeDialog();
            }
        }.dojob(msg, getThisActivity());
    }

    /** QQ登录 */
    private static QQAuth mQQAuth;
    private Tencent mTencent;
    /**
     * mQQAuth is static, so each new LoginActivity replaces the instance the previous one created.
     * mTencent runs the login UI; mQQAuth checks and ends sessions and supplies the token.
     */
    private void initQQ() {
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getThisActivity());
    }

    private void qqlogin() {
        // qqloginIng blocks overlapping attempts. onComplete leaves it set. Every error or cancel,
        // and the server reply's finaldo, clears it again.
        if (!qqloginIng) {
            qqloginIng = true;
            log("qqlogin", "开始-------");
            // Any still-valid session is logged out first, so each attempt starts a fresh
            // authorisation. If logout leaves it valid, the else branch logs out again and gives
            // up with the flag cleared.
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
                        // Keeps the raw login result, from which qqReg later reads openid and
                        // access_token.
                        tokeninfo = JSON.parseObject(arg0.toString());
                        updateUserInfo();
                    }
                    @Override
                    public void onCancel() {
                        toast("取消登录");
                        qqloginIng = false;
                    }
                };
                // The "all" scope asks for every permission the SDK offers.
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

    boolean qqloginIng = false;

    /**
     * The profile result is posted to mainHandler as what 101 rather than handled in the listener,
     * so qqReg runs on the handler's thread.
     */
    private void updateUserInfo() {
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    toast("查询qq用户信息失败");
                    log("qqlogin", "updateUserInfo 888888");
                    qqloginIng = false;
                }

                @Override
                public void onComplete(Object response) {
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
            UserInfo mInfo = new UserInfo(this, mQQAuth.getQQToken());
            mInfo.getUserInfo(listener);
        } else {
            toast("qq第三方连接异常");
            qqloginIng = false;
        }
    }

    /**
     * Static and holding the activity weakly, so queued replies do not keep a closed screen alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    public static class MainHandler extends Handler {
        WeakReference<LoginActivity> activityWeakReference;

        public MainHandler(LoginActivity loginActivity) {
            activityWeakReference = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            // Each what code must match the one given to apiPost or sendMessage. 101 is the QQ
            // profile, 103 the QQ server login, 104 the WeChat server login, 200 the SMS send and
            // 201 the SMS login.
            switch (msg.what) {
                case 101:// qquserinfo
                    log("qquserinfo", msg.obj.toString());
                    activityWeakReference.get().qqReg(msg.obj.toString());
                    break;
                case 103: // qq 登录注册
                    activityWeakReference.get().after_qqloginToXpdy(msg);
                    break;
                case 104:// weixin
                    activityWeakReference.get().after_queryXpdy_WXUserinfo(msg);
                    break;
                case 200:
                    activityWeakReference.get().afterGetSmsCode(msg);
                    break;
                case 201:
                    activityWeakReference.get().afterLogin(msg);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Stays null until the QQ login's onComplete runs. If it is still null, qqReg reports empty
     * user info and clears the login flag.
     */
    private JSONObject tokeninfo;
    protected void qqReg(String string) {
        JSONObject userinfojson = JSON.parseObject(string);
        if (tokeninfo != null) {
            String openid = tokeninfo.getString("openid");
            String nickname = userinfojson.getString("nickname");
            // The figureurl_qq_2 avatar is what the server receives as face_image.
            String figureurl_qq_2 = userinfojson.getString("figureurl_qq_2");
            String gender = userinfojson.getString("gender");
            String access_token = tokeninfo.getString("access_token");
            qqloginToXpdy(openid, nickname, figureurl_qq_2, gender, access_token);
        } else {
            toast("用户信息为空");
            log("qqReg", "用户信息为空");
            qqloginIng = false;
        }
    }

    /**
     * Handed to BindPhoneActivity when the QQ account has no phone number.
     */
    QQData qqData;
    private void qqloginToXpdy(String openid, String nickname, String face_image,
                               String gender, String access_token) {
        qqData = new QQData();
        HashMap<String, String> par = new HashMap<>();
        par.put("nickname", nickname);
        par.put("openid", openid);
        par.put("access_token", access_token);
        par.put("face_image", face_image);
        qqData.setNickname(nickname);
        qqData.setOpenid(openid);
        qqData.setAccess_token(access_token);
        qqData.setFace_image(face_image);
        par.put("appname", "xpdy");
        par.put("referer", AnalyticsConfig.getChannel(getThisActivity()));
        // what 103 routes the reply to after_qqloginToXpdy, whose finaldo closes the dialog and
        // clears qqloginIng.
        apiPost(XpdyConstant.API_LOGIN_QQ_REG_ACCOUNT, par, mainHandler, 103);
        showDialog("登录中...");
    }


    public void after_qqloginToXpdy(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Only a reply with a "success" status goes further. Any other reply just runs
                // finaldo.
                if (json.containsKey("status")
                        && "success".equals(json.getString("status"))) {
                    if (StringUtil.isnotblank(json.getJSONObject("user_info").getString("phone_number"))) {
                        successLogin(json);
                    } else {
                        Intent bindPhoneIntent = new Intent(getThisActivity(), BindPhoneActivity.class);
                        bindPhoneIntent.putExtra("qq_data", qqData);
                        startActivityForResult(bindPhoneIntent, 2);
                    }
                }
            }

            @Override
            public void finaldo() {
                qqloginIng = false;
                closeDialog();
            }
        }.dojob(msg, getThisActivity());
    }


    /**
     * Records in preferences that a local login has happened.
     */
    private void saveLocalLoginKey() {
        // 保存本地登录信息
        PreferenceUtils.setPrefBoolean(getThisActivity(), "locallogin", true);
    }

    /**
     * Skipped when the name is null or blank.
     */
    private void saveLastCommonLoginUserName() {
        if (StringUtil.isnotblank(commonUserName)) {
            PreferenceUtils.setPrefString(getThisActivity(),
                    "lastcommonusername", commonUserName);
        }
    }

    /**
     * Saves the user_info object as JSON under USERINFOJSONSTRING. It then tells
     * IndexActivity.USERSTATINFO listeners which screen or action to resume.
     */
    private void successLogin(JSONObject json) {
        log("successLogin", "successLogin-" + needContinue);
        com.belbevia.xiaopengdayou.domain.UserInfo userinfo = new com.belbevia.xiaopengdayou.domain.UserInfo(json.getJSONObject("user_info"));
        String userinfojsonstring = JSONObject.toJSONString(userinfo);
        PreferenceUtils.setPrefString(getThisActivity(), "USERINFOJSONSTRING", userinfojsonstring);
        UIHelper.loginPackageInforead(userinfo, getThisActivity());
        if (needContinue) {
            // Result 101 tells a caller that started this screen for a result to carry on.
            setResult(101);
        }
        Intent intent = new Intent();
        intent.setAction(IndexActivity.USERSTATINFO);
        // Only set flags become extras. Example: opened with myorderType 2 and a buy_cart key, the
        // broadcast carries myorderType 2 and buy_cart "1".
        if (myorderIndex) {
            intent.putExtra("myorderIndex", "myorderIndex");
        }
        if (myorderType > 0) {
            intent.putExtra("myorderType", myorderType);
        }
        if (buy_cart) {
            intent.putExtra("buy_cart", "1");
        }
        if (myhomeNoLinFragmentAction > 0) {
            intent.putExtra("myhomeNoLinFragmentAction", myhomeNoLinFragmentAction);
        }
        else if (!needContinue) {
        }

        // The cart screen is started before finish, so it opens in place of the login screen.
        boolean isStartCartActivity = getIntent().getBooleanExtra("start_cart_activity", false);
        if (isStartCartActivity) {
            Intent intent11 = new Intent(getThisActivity(), BuyCartActivity.class);
            startActivity(intent11);
        }

        // Sent on every path that reaches here: SMS, WeChat, QQ, or a binding returned through
        // onActivityResult.
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 600 is acted on, for both request codes. Its user_data extra is parsed as
        // the same server JSON that successLogin takes.
        if (resultCode == 600) {
            String userData = data.getExtras().getString("user_data");
            JSONObject json = JSON.parseObject(userData);
            successLogin(json);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so WeChat answers stop reaching this activity.
        unregisterReceiver(receiver);
    }
}
