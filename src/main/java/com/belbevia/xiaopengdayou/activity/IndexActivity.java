/*
 * Hosts the app's main screen, where a bottom RadioGroup switches among four tab fragments. Each
 * fragment is created the first time its tab is picked, added once to ll_indexmain, and afterwards
 * only hidden or shown, with currentFragmentIndex recording the selected tab. Launch and later
 * intents go through onNewIntent, whose extras pick a tab or open an article, activity-detail or
 * browser page; broadcasts, an EventBus event and clicks on two red-dot overlays also change tabs
 * and badge visibility. onCreate posts an index request whose reply arrives on mainHandler as
 * message 101, sets global switches and the forced-update flag, and then starts the first silent
 * update check. While isUpdate stays true, update polling cycles through uPlistener, Task and
 * message 808 every three seconds.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.LoginGiftPackage;
import com.belbevia.xiaopengdayou.activity.fragment.BabyAskMainFragment;
import com.belbevia.xiaopengdayou.activity.fragment.MyHomeLoginedFragment;
import com.belbevia.xiaopengdayou.activity.fragment.MyHomeNotloginFragment;
import com.belbevia.xiaopengdayou.domain.IndexData;
import com.belbevia.xiaopengdayou.domain.UpdateVersionInfo;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.index.ActivityListFragment;
import com.belbevia.xiaopengdayou.index.ShowFragment;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * The child order of this group is taken to match the fragment_index_* values, since tabs are
     * selected everywhere with getChildAt(fragment_index_...), so reordering the buttons in the
     * layout changes which tab each index opens.
     */
    RadioGroup radio_group;
    FrameLayout ll_indexmain;
    /**
     * Stays null until the home tab is first selected; onNewIntent, checkIsFromSplashAd and
     * onBackPressed test for null to tell whether the tab has been created.
     */
    private ShowFragment mainfragment;

    private BabyAskMainFragment babyAskMainFragment;
    private ActivityListFragment buyCartFragment;

    private MyHomeNotloginFragment myhomenotloginfragment;
    private MyHomeLoginedFragment myhomeloginedfragment;
    /**
     * Set by LoginBroadcastReceiver and cleared right after onCheckedChanged hands it to
     * MyHomeLoginedFragment, so each action is delivered only once.
     */
    private int myHomeLoginFragMentStartAction = 0;    // 传给已登录个人中心页的动作，0为无

    private long time_start;
    /**
     * Broadcast action that onCreate registers loginBroadcastReceiver for.
     */
    public static String USERSTATINFO = "USERSTATINFO";
    /**
     * Overlays above tab 1 and tab 3; initRedDot sizes and positions them, and onClick handles
     * their clicks.
     */
    private LinearLayout ll_reddot_index1, ll_reddot_index3;
    private TextView tv_new_article_count;
    LoginBroadcastReceiver loginBroadcastReceiver = new LoginBroadcastReceiver();
    BroadcastReceiver umengMessageReceiver = new UmengMessageReceiver();
    /**
     * Created with the activity, so messages are handled on the main thread: 101 is the what code
     * loadInitPar passes to apiPost, 808 is sent by Task, and 105 goes to after_loaddata.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 105:
                    after_loaddata(msg);
                    break;
                case 101:
                    afterLoadInitPar(msg);
                    break;
                case 808:
                    // While isUpdate is true, each 808 checks for a downloaded package; once one
                    // is found the dialog is shown and isUpdate is cleared, yet the repost still
                    // happens, so one more 808 arrives, finds isUpdate false and ends the loop.
                    if (isUpdate) {
                        if (UmengUpdateAgent.downloadedFile(getThisActivity(), upInfo) != null) {
                            UIHelper.showUpdateDialog(upInfo, getThisActivity(), true);
                            isUpdate = false;
                        }
                        mainHandler.postDelayed(t, 3000);
                    }
            }
        }
    };

    /**
     * Written both by the parser in loadInitPar and from res.getBusinessDomain() in
     * afterLoadInitPar.
     */
    IndexData indexData;

    /**
     * Handles the 101 reply to loadInitPar through DoBusinessjob.dojob: the domain callback
     * applies the server switches and the forced-update flag, and finaldo starts the first silent
     * update check, guarded by isFirstCheckUpdate so this activity instance runs it only once.
     */
    void afterLoadInitPar(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                indexData = (IndexData) res.getBusinessDomain();
                if (indexData != null) {
                    // Only the exact string "off" changes RootApp.isShowQQ; any other value, null
                    // included, leaves it as it was rather than setting it to true.
                    if ("off".equals(indexData.getShow_qq())) {
                        RootApp.isShowQQ = false;
                    }
                    // Each customer-service flag defaults to false and changes only when the
                    // server string is not blank; Boolean.valueOf yields true only for "true" in
                    // any letter case, so "1" or "yes" give false.
                    boolean kefu_activityDetail = false, kefu_myConfig = false, kefu_orderDetail = false;
                    if (StringUtil.isnotblank(indexData.getKefu_activityDetail())) {
                        kefu_activityDetail = Boolean.valueOf(indexData.getKefu_activityDetail());
                    }
                    if (StringUtil.isnotblank(indexData.getKefu_myConfig())) {
                        kefu_myConfig = Boolean.valueOf(indexData.getKefu_myConfig());
                    }
                    if (StringUtil.isnotblank(indexData.getKefu_orderDetail())) {
                        kefu_orderDetail = Boolean.valueOf(indexData.getKefu_orderDetail());
                    }
                    // The three flags are always passed together, all false when the reply carries
                    // none of them.
                    getThisActivity().getApp().initCustomerServiceSwitch(kefu_activityDetail, kefu_myConfig, kefu_orderDetail);

                    // Must run before finaldo's umengUpdateInit so RootApp.isForceUpdate is
                    // settled before any update dialog can be shown.
                    parseUpdate(indexData.getUpdate_version_info());

                    if(indexData.getPay_channel() != null) {
                        indexData.getPay_channel().initPayInfo(getThisActivity());
                    }
                }
            }

            @Override
            public void doBusinessjob(String content, JSONObject json) {
            }

            @Override
            public void finaldo() {
                if (isFirstCheckUpdate) {
                    umengUpdateInit();
                    isFirstCheckUpdate=false;
                }
            }
        }.dojob(msg, this.getThisActivity());
    }

    /**
     * update_version is a '#'-separated list of versions, each optionally suffixed with F to mark
     * a forced update. With "2.1#2.3F" and NOWAPIVERSION "2.3", the second token matches "2.3F",
     * so isForceUpdate becomes true; with NOWAPIVERSION "2.2" nothing matches.
     */
    private void parseUpdate(UpdateVersionInfo upInfo) {
        if(upInfo==null || upInfo.getUpdate_version()==null) return;
        String[] versions = upInfo.getUpdate_version().split("#");
        String result = null;
        for(String s : versions) {
            // Upper-casing every f lets both "2.3f" and "2.3F" match; a token containing F
            // anywhere is compared against NOWAPIVERSION + "F", other tokens against NOWAPIVERSION
            // itself.
            s = s.replace("f", "F");
            if(s.contains("F")) {
                if((RootApp.NOWAPIVERSION+"F").equals(s)) {
                    result = s;
                    break;
                }
            }else {
                if(RootApp.NOWAPIVERSION.equals(s)) {
                    result = s;
                    break;
                }
            }
        }
        // When no token matches, RootApp.isForceUpdate keeps its previous value rather than being
        // reset to false.
        if(result!=null) {
            if(result.contains("F")) RootApp.isForceUpdate = true;
            else RootApp.isForceUpdate = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.setPrefBoolean(getThisActivity(), "app_firstshow", false);
        setContentView(R.layout.index);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        EventBus.getDefault().register(this);
        // initview must run before onNewIntent below, because onNewIntent checks radio buttons in
        // radio_group.
        initview();
        IntentFilter filter = new IntentFilter();
        filter.addAction(USERSTATINFO);
        registerReceiver(loginBroadcastReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("umeng_have_new_push_message");
        registerReceiver(umengMessageReceiver, filter2);

        // Replays the launch intent through the same routing as later intents. canexit is still
        // false here because onStart runs after onCreate, so an exit extra in the launch intent is
        // not acted on.
        onNewIntent(getIntent());
        collectUserAlias();
        loadInitPar();
    }

    /**
     * Sends city_id, taken from the cityid preference with a default of 1, and uid, which is empty
     * when logged out; the reply comes back to mainHandler with what 101 and is handled by
     * afterLoadInitPar.
     */
    private void loadInitPar() {
        HashMap<String, String> par = new HashMap<String, String>();
        int cityid = PreferenceUtils.getPrefInt(getThisActivity(),"cityid",1);
        par.put("city_id",""+cityid);
        if (getThisActivity().isUserLogin()) {
            par.put("uid", getThisActivity().getCurrentUID());
        } else {
            par.put("uid", "");
        }
        getThisActivity().apiPost(XpdyConstant.API_OTHER_INDEX_SPECIAL_RECOMMEND, par, mainHandler, 101, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                // Besides returning the parsed object as the business domain, the parser also
                // stores it in the field.
                indexData = JSON.parseObject(content, IndexData.class);
                return indexData;
            }
        });
    }


	/* 搜集userinfo */
    private void collectUserAlias() {
        final UserInfo userInfo = getUserInfo();
        // The alias is registered at most once per ukey: the "umengalias_<ukey>" preference is set
        // only after addAlias returns without throwing, so a failure is retried on the next
        // onCreate. The work runs on a new thread.
        if (userInfo != null && StringUtil.isnotblank(userInfo.getUkey()) && !PreferenceUtils.getPrefBoolean(this,"umengalias_"+userInfo.getUkey(),false) ) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (userInfo != null && StringUtil.isnotblank(userInfo.getUkey())) {
                        try {
                            PushAgent mPushAgent = PushAgent.getInstance(IndexActivity.this);
                            mPushAgent.addAlias(userInfo.getUkey(), XpdyConstant.UMENG_USER_GROUP);
                            PreferenceUtils.setPrefBoolean(IndexActivity.this, "umengalias_"+userInfo.getUkey(), true);
                        } catch (Exception e) {
                            Log.e("mPushAgent.addAlias", e.getLocalizedMessage());
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Cleared by afterLoadInitPar's finaldo after the first umengUpdateInit.
     */
    private boolean isFirstCheckUpdate = true;
    /**
     * Holds one of the fragment_index_* values; it is updated inside onCheckedChanged, not when a
     * radio button is checked.
     */
    private int currentFragmentIndex = 0;

    /**
     * With auto-popup off, the update check reports only to uPlistener, which decides whether to
     * show the dialog or start polling.
     */
    public void umengUpdateInit() {
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(uPlistener);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.silentUpdate(getThisActivity());
    }

    /**
     * Repeats the silent update check and starts the 808 polling loop through t after three
     * seconds; uPlistener calls it at most once, guarded by checkNewVerIsDownloaed.
     */
    private void umUpdate() {
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateListener(uPlistener);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.silentUpdate(getThisActivity());
        mainHandler.postDelayed(t, 3000);
    }

    void initview() {
        radio_group = (RadioGroup) findViewById(R.id.barbottom).findViewById(R.id.radio_group);
        ll_indexmain = (FrameLayout) findViewById(R.id.ll_indexmain);
        radio_group.setOnCheckedChangeListener(this);
        time_start = System.currentTimeMillis();
        ll_reddot_index1 = (LinearLayout) findViewById(R.id.ll_reddot_index1);
        tv_new_article_count = (TextView) findViewById(R.id.tv_new_article_count);
        ll_reddot_index3 = (LinearLayout) findViewById(R.id.ll_reddot_index3);
        initRedDot(1, ll_reddot_index1);
        initRedDot(3, ll_reddot_index3);
    }

    /**
     * Gives one overlay the width of a quarter of the screen and a left margin of index quarters.
     * On a 1080-pixel-wide screen each tab is 270 px, so tab 1 starts at 270 and tab 3 at 810. The
     * overlay's layout params must be RelativeLayout.LayoutParams, or the cast throws. The
     * parameter shadows the field and serves both overlays.
     */
    private void initRedDot(int index, LinearLayout ll_reddot_index1) {
        DisplayMetrics metric = new DisplayMetrics();
        getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int onetabwidth = metric.widthPixels / 4;
        ll_reddot_index1.getLayoutParams().width = onetabwidth;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_reddot_index1.getLayoutParams();
        lp.setMargins(onetabwidth * index, 0, 0, 0);
        ll_reddot_index1.setOnClickListener(this);
    }

    /**
     * Tab positions, which must match the child order of radio_group.
     */
    int fragment_index_home = 0, fragment_index_recommend = 1, fragment_index_cart = 2, fragment_index_my = 3;

    /**
     * Runs onCheckedChanged directly without changing which RadioButton is checked, so the radio
     * state can differ from the shown fragment; an unknown index does nothing.
     */
    public void checktab(int i) {
        if (i == fragment_index_home) {
            onCheckedChanged(radio_group, R.id.radiobutton_index);
        } else if (i == fragment_index_my) {
            onCheckedChanged(radio_group, R.id.radiobutton_my);
        } else if (i == fragment_index_cart) {
            onCheckedChanged(radio_group, R.id.radiobutton_order);
        } else if (i == fragment_index_recommend) {
            onCheckedChanged(radio_group, R.id.radiobutton_recommend);
        }
    }

    /**
     * Detaching the listener lets the button for currentFragmentIndex be re-checked without
     * running a fragment transaction; re-attaching restores normal tab switching.
     */
    public void checkTabButNotDoAction() {
        radio_group.setOnCheckedChangeListener(null);
        ((RadioButton) radio_group.getChildAt(currentFragmentIndex)).setChecked(true);
        radio_group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every selection first hides all existing fragments, then adds the chosen one if it is
        // new or shows it if it exists. commitAllowingStateLoss allows this to run even after the
        // activity state has been saved, for example from a broadcast.
        FragmentManager man = getSupportFragmentManager();
        FragmentTransaction transaction = man.beginTransaction();

        hideFragments(transaction);

        if (checkedId == R.id.radiobutton_recommend) {
            currentFragmentIndex = fragment_index_recommend;
            // A first selection only adds the fragment; each later re-show also reloads page 1
            // through refreshArticlePage.
            if (babyAskMainFragment == null) {
                babyAskMainFragment = new BabyAskMainFragment();
                transaction.add(R.id.ll_indexmain, babyAskMainFragment);
            } else {
                transaction.show(babyAskMainFragment);
                refreshArticlePage();
            }
        } else if (checkedId == R.id.radiobutton_order) {
            UmengAnalyticsUtils.umCountEventNoPar("v2_click_cart", getThisActivity());
            log("onCheckedChanged", "=radiobutton_order");
            currentFragmentIndex = fragment_index_cart;
            if (buyCartFragment == null) {
                buyCartFragment = new ActivityListFragment();
                transaction.add(R.id.ll_indexmain, buyCartFragment);
            } else
                transaction.show(buyCartFragment);
        } else if (checkedId == R.id.radiobutton_my) {
            currentFragmentIndex = fragment_index_my;
            // Login state is checked on every selection, so both personal-center fragments can
            // exist at once; hideFragments hides both, which keeps only the one for the current
            // state visible.
            if (!isUserLogin()) {

                if (myhomenotloginfragment == null) {
                    myhomenotloginfragment = new MyHomeNotloginFragment();
                    transaction.add(R.id.ll_indexmain, myhomenotloginfragment);
                } else
                    transaction.show(myhomenotloginfragment);
                log("onCheckedChanged", "=radiobutton_notlogin");
            } else {
                if (myhomeloginedfragment == null) {
                    myhomeloginedfragment = new MyHomeLoginedFragment();
                    transaction.add(R.id.ll_indexmain, myhomeloginedfragment);
                } else
                    transaction.show(myhomeloginedfragment);
                // The pending action is handed over and reset each time the logged-in page is
                // selected, including on its first add.
                myhomeloginedfragment.setAction(myHomeLoginFragMentStartAction);
                myHomeLoginFragMentStartAction = 0;
                log("onCheckedChanged", "=radiobutton_login");
            }
        } else if (checkedId == R.id.radiobutton_index) {
            currentFragmentIndex = fragment_index_home;
            if (mainfragment == null) {
                mainfragment = new ShowFragment();
                transaction.add(R.id.ll_indexmain, mainfragment);
            } else
                transaction.show(mainfragment);
            log("onCheckedChanged", "=radiobutton_index");
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * False until the first onStart, which keeps onNewIntent's exit branch off while the launch
     * intent is processed from onCreate.
     */
    private boolean canexit;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // The exit branch needs both FLAG_ACTIVITY_CLEAR_TOP and canexit. With those and "exit"
        // set to true, ShareSDK is stopped, the activity finishes and System.exit(0) ends the
        // process. With those but no true "exit" extra, none of the routing below runs; only the
        // "tab" and "to_index" checks at the end apply.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && canexit) {
            if (extras != null && extras.containsKey("exit") && extras.getBoolean("exit")) {
                ShareSDK.stopSDK(this);
                intent.getExtras().clear();
                finish();
                System.exit(0);
            }
        } else {
            // Routing keys are tested in a fixed order: to_article_list, to_article_detail,
            // to_activity with tickets_type, to_activity_subject, then to_cart, and only the first
            // match acts. Intents with none of them, including ones without extras, select the
            // home tab.
            if (extras != null && extras.containsKey("to_article_list")) {
                // If the fragment does not exist yet, checking its button creates it through
                // onCheckedChanged. If it exists but another tab is current, page 1 is loaded
                // first, and selecting the tab then also runs refreshArticlePage. If it is already
                // current, nothing happens.
                if (babyAskMainFragment == null) {
                    ((RadioButton) radio_group.getChildAt(fragment_index_recommend)).setChecked(true);
                } else {
                    if (currentFragmentIndex != fragment_index_recommend) {
                        babyAskMainFragment.load(1);
                        ((RadioButton) radio_group.getChildAt(fragment_index_recommend)).setChecked(true);
                    }
                }
            } else if (extras != null && extras.containsKey("to_article_detail")) {
                // Unless needLoadMainPage is present, doRedDotUpdateJob switches to the article
                // tab; checkIsFromSplashAd may then switch to home before ArticleDetailActivity is
                // opened with the news_id extra.
                if (!extras.containsKey("needLoadMainPage"))
                    doRedDotUpdateJob();
                checkIsFromSplashAd(extras);
                Intent intenta = new Intent(getThisActivity(), ArticleDetailActivity.class);
                intenta.putExtra("news_id", extras.getString("to_article_detail"));
                startActivity(intenta);
            } else if (extras != null && extras.containsKey("to_activity") && extras.containsKey("tickets_type")) {
                checkIsFromSplashAd(extras);
                String aid = extras.getString("to_activity");
                String tickets_type = extras.getString("tickets_type");
                String cpsType;
                // An ad launch derives the CPS type from today's date, formatted as an eight-digit
                // yyyyMMdd string; other launches use the push_date extra as given.
                if (extras.containsKey("is_ad") && extras.getBoolean("is_ad")) {
                    Date d = new Date(System.currentTimeMillis());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    String date = dateFormat.format(d);
                    cpsType = CPSUtils.getCPSTypeADDate(date);
                } else {
                    String date = extras.getString("push_date");
                    cpsType = CPSUtils.getCPSTypePushDate(date);
                }
                UIHelper.goToActivityDetail(aid, tickets_type, getThisActivity(), cpsType);
            } else if (extras != null && extras.containsKey("to_activity_subject")) {
                checkIsFromSplashAd(extras);
                String url1 = extras.getString("to_activity_subject");
                String to_activity_subject_name = extras.getString("to_activity_subject_name");
                // "from=android" is appended with & when the URL already has a query string, and
                // with ? when it does not. The unmodified url1 is passed on separately.
                String url = url1 + ((StringUtil.isblank(url1) || url1.contains("?")) ? "&" : "?") + "from=android";
                // A blank url1 also takes the & branch of the expression above.
                Pattern pattern;
                Matcher matcher;
                String cpsType = "";
                // A path like "/child_news/index/123/" yields a sub-news CPS type from the article
                // id. Otherwise a "/subject/" segment, read up to any '?', yields a subject-title
                // type. A URL matching neither keeps an empty cpsType.
                pattern = Pattern.compile("/child_news/index/\\d+/");
                matcher = pattern.matcher(url);
                Pattern pattern1 = Pattern.compile("/subject/[^\\?]+");
                Matcher matcher1 = pattern1.matcher(url);
                if (matcher.find()) {
                    cpsType = CPSUtils.getCPSTypeSubNews(StringUtil.getArtIDFormUrl(url));
                } else if (matcher1.find()) {
                    cpsType = CPSUtils.getCPSTypeSubTitle(StringUtil.getRecName(url));
                }
                // Receives both the URL with from=android, which the patterns were matched
                // against, and the unmodified url1.
                UIHelper.goToBrowse(getThisActivity(), to_activity_subject_name, url, true, true, true, url1, cpsType);
            }  else if (extras != null && extras.containsKey("to_cart")) {
                if (buyCartFragment == null) {
                    ((RadioButton) radio_group.getChildAt(fragment_index_cart)).setChecked(true);
                } else {
                    if (currentFragmentIndex != fragment_index_cart) {
                        ((RadioButton) radio_group.getChildAt(fragment_index_cart)).setChecked(true);
                    }
                }
            } else {
                ((RadioButton) radio_group.getChildAt(fragment_index_home)).setChecked(true);
            }
        }
        // These two checks run after either branch above, so an intent can switch tabs here after
        // its routing key has already acted.
        if (extras != null && extras.containsKey("tab") && extras.getString("tab").equals("bnm")) {
            if (babyAskMainFragment == null) {
                ((RadioButton) radio_group.getChildAt(fragment_index_recommend)).setChecked(true);
            } else {
                if (currentFragmentIndex != fragment_index_recommend) {
                    babyAskMainFragment.load(1);
                    ((RadioButton) radio_group.getChildAt(fragment_index_recommend)).setChecked(true);
                }
            }
        }
        if (extras != null && extras.containsKey("to_index")) {
            if (mainfragment == null) {
                ((RadioButton) radio_group.getChildAt(fragment_index_home)).setChecked(true);
            } else {
                if (currentFragmentIndex != fragment_index_home) {
                    ((RadioButton) radio_group.getChildAt(fragment_index_home)).setChecked(true);
                }
            }
        }
    }

    /**
     * Selects the home tab when needLoadMainPage is present or when the home fragment has not been
     * created yet, so the home tab exists before a detail screen opens on top of it.
     */
    private void checkIsFromSplashAd(Bundle extras) {
        if (extras.containsKey("needLoadMainPage") || mainfragment == null) {
            ((RadioButton) radio_group.getChildAt(fragment_index_home)).setChecked(true);
        }

    }

    /**
     * Back presses within the last two seconds; each press is undone by exitCounterrunnable after
     * 2000 ms.
     */
    private int exitcounter;

    @Override
    public void onBackPressed() {

        // On the home tab the fragment gets the first chance to consume the back press, which then
        // neither counts toward exiting nor shows the toast.
        if (currentFragmentIndex == 0 && mainfragment != null) {
            boolean con = mainfragment.consumerBackPressed();
            if (con) return;
        }
        // The first press raises the counter to 1, shows the toast and schedules a decrement in
        // two seconds. A second press within that time makes it 2, cancels the pending decrement
        // and exits.
        exitcounter++;
        if (exitcounter > 1) {
            mainHandler.removeCallbacks(exitCounterrunnable);
            // 点击两次直接退出
            exitapp();
        } else {
            toast("再按一次退出" + getString(R.string.app_name));
            mainHandler.postDelayed(exitCounterrunnable, 2000);
        }
    }

    Runnable exitCounterrunnable = new Runnable() {

        @Override
        public void run() {
            exitcounter--;
        }
    };

    /**
     * A single shared instance, reposted by both umUpdate and the 808 handler.
     */
    Task t = new Task();

    /**
     * Each run posts one 808 message to mainHandler, which checks for a downloaded update.
     */
    public class Task implements Runnable {
        @Override
        public void run() {
            mainHandler.obtainMessage(808).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reddot_index1: // 文章列表的未读文章数据的红点
                // A click reloads articles only while the dot is visible; a hidden overlay ignores
                // it.
                if (ll_reddot_index1.getVisibility() == View.VISIBLE) {
                    doRedDotUpdateJob();
                }
                break;
            case R.id.ll_reddot_index3: // 个人中心的未读领取礼包状态的红点
                ((RadioButton)radio_group.getChildAt(fragment_index_my)).setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * If the article fragment does not exist, checking its tab creates it. Otherwise the fragment
     * is put into its loading state and page 1 is loaded, and the tab is switched only when it is
     * not already current; a switch also runs refreshArticlePage.
     */
    private void doRedDotUpdateJob() {
        if (babyAskMainFragment == null) {
            ((RadioButton) radio_group.getChildAt(fragment_index_recommend)).setChecked(true);
        } else {
            babyAskMainFragment.manual_setLoadingStatus();
            if (currentFragmentIndex == fragment_index_recommend) {
                babyAskMainFragment.load(1);
            } else {
                babyAskMainFragment.load(1);
                ((RadioButton) radio_group.getChildAt(fragment_index_recommend)).setChecked(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(loginBroadcastReceiver);
        unregisterReceiver(umengMessageReceiver);
        EventBus.getDefault().unregister(this);
        log("indexactivity", "onStop run");
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reacts to USERSTATINFO broadcasts in three ways: a city reload of the home tab, a cart tab
     * sync, or a rebuild of the personal-center tab after a login change.
     */
    class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();
            if (extra != null && extra.containsKey("reloadIndexFragment")) {
                if (mainfragment != null) {
                    log("reloadIndexFragment", "reloadIndexFragment");
                    // Reloads home data for the current city ID and refreshes its city name, but
                    // only once the home fragment exists.
                    mainfragment.loadata(getThisActivity().queryCityID());
                    mainfragment.updateCityName();
                }
            } else if (extra != null && extra.containsKey("buy_cart")) {
                // "1" opens the cart through checktab, which leaves the radio button unchanged;
                // any other value re-syncs the radio state to the current tab without a
                // transaction.
                if ("1".equals(extra.getString("buy_cart")))
                    checktab(fragment_index_cart);
                else
                    checkTabButNotDoAction();
            } else {
                // Also reached when the intent has no extras. Only when the personal-center tab is
                // current is it selected again, which swaps between the not-logged-in and
                // logged-in fragments and passes the optional action extra, defaulting to 0.
                if (currentFragmentIndex == fragment_index_my) {
                    if (extra != null) {
                        myHomeLoginFragMentStartAction = extra.getInt("myhomeNoLinFragmentAction", 0);
                    }
                    checktab(fragment_index_my);
                }
            }
        }
    }

    class UmengMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getBoolean returns false when "show" is absent, so such a message also hides
            // the dot.
            boolean show = intent.getExtras().getBoolean("show");
            if (!show)
                hideRedDot();
        }
    }

    /**
     * Removes the per-city count key that after_loaddata writes, so the stored unread count is
     * cleared along with the dot.
     */
    public void hideRedDot() {
        ll_reddot_index1.setVisibility(View.GONE);
        PreferenceUtils.removeKey(getThisActivity(), "preference_need_show_red_num"+ queryCityID());
    }

    /**
     * Hides every fragment created so far, both personal-center variants included, so only the
     * fragment onCheckedChanged then adds or shows stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (babyAskMainFragment != null)
            transaction.hide(babyAskMainFragment);
        if (buyCartFragment != null)
            transaction.hide(buyCartFragment);
        if (myhomenotloginfragment != null)
            transaction.hide(myhomenotloginfragment);
        if (myhomeloginedfragment != null)
            transaction.hide(myhomeloginedfragment);
        if (mainfragment != null)
            transaction.hide(mainfragment);
    }


    @Override
    protected void onResume() {
        super.onResume();
        forceUpdateMain();
        PreferenceUtils.getPrefInt(getThisActivity(), "preference_need_show_red_num"+queryCityID(), 0);
        // onResume only ever shows the gift dot; hiding it is left to a LoginGiftPackage
        // ACT_UNSHOW event.
        if (PreferenceUtils.getPrefBoolean(getThisActivity(), "HAVE_PACKAGEGIFT", false)) {
            if (ll_reddot_index3 != null)
                ll_reddot_index3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        // From here on, onNewIntent may act on an exit request.
        canexit = true;
        super.onStart();
    }

    public void forceUpdateMain() {
        // A stored time of 0 means no main refresh time was ever saved. The threshold 1000 * 60 *
        // 30 equals 1,800,000 ms, or 30 minutes.
        long lasttime = PreferenceUtils.getPrefLong(getThisActivity(), "main_last_refresh_time", 0L);
        if (lasttime == 0)
            return;
        long currenttime = System.currentTimeMillis();
        if (currenttime - lasttime > 1000 * 60 * 30) {
        }
    }

    /**
     * Limits the fallback to umUpdate to one call, so the polling loop is started only once.
     */
    private boolean checkNewVerIsDownloaed = true;
    /**
     * On Yes, stores the response for the 808 poll; if the package is already downloaded, shows
     * the dialog and clears isUpdate, otherwise starts polling the first time only. No, NoneWifi
     * and Timeout clear isUpdate, so a running poll stops at its next tick; other statuses are
     * ignored.
     */
    private UmengUpdateListener uPlistener = new UmengUpdateListener() {

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
                case UpdateStatus.Yes: // has update
                    upInfo = updateInfo;
                    if (UmengUpdateAgent.downloadedFile(getThisActivity(), updateInfo) != null) {
                        UIHelper.showUpdateDialog(updateInfo, getThisActivity(), true);
                        isUpdate = false;
                    } else if (checkNewVerIsDownloaed) {
                        checkNewVerIsDownloaed = false;
                        umUpdate();
                    }
                    break;
                case UpdateStatus.No: // has no update
                    isUpdate = false;
                    break;
                case UpdateStatus.NoneWifi: // none wifi
                    isUpdate = false;
                    break;
                case UpdateStatus.Timeout: // time out
                    isUpdate = false;
                    break;
            }
        }
    };
    UpdateResponse upInfo;
    /**
     * Starts true and is cleared once a dialog is shown or the check reports no update, no Wi-Fi
     * or a timeout.
     */
    boolean isUpdate = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 300 and result code 400 makes the home tab change city.
        // The cart tab's changeCity below runs after any result while the cart is current.
        if (requestCode == 300 && resultCode == 400) {
            if (mainfragment != null && currentFragmentIndex == fragment_index_home) {
                mainfragment.changeCity();
            }
        }
        if (buyCartFragment != null && currentFragmentIndex == fragment_index_cart) {
            buyCartFragment.changeCity();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Captures the city ID before the job runs, so new_article_count is stored under the per-city
     * key "preference_need_show_red_num" plus that ID; finaldo records the refresh time through
     * BabyAskMainFragment.
     */
    protected void after_loaddata(Message msg) {
        final int cityid = getThisActivity().queryCityID();
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                json.getJSONArray("list");
                int new_article_count = json.getInteger("new_article_count");
                PreferenceUtils.setPrefInt(getThisActivity(),"preference_need_show_red_num"+cityid, new_article_count);
            }

            @Override
            public void finaldo() {
                BabyAskMainFragment.saveLastRefreshTime(getThisActivity());
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Needs babyAskMainFragment to exist; onCheckedChanged calls it only from the branch that
     * re-shows an existing fragment.
     */
    public void refreshArticlePage() {
        babyAskMainFragment.load(1);
    }

    /**
     * ACT_SHOW shows the gift dot and ACT_UNSHOW hides it; any other act only logs, and the null
     * checks skip events arriving before initview has found the overlay.
     */
    @Subscribe
    public void onEventMainThread(LoginGiftPackage event) {
        log("onEventMainThread", "" + event.getAct());
        if (event.getAct() == LoginGiftPackage.ACT_SHOW && ll_reddot_index3 != null) {
            ll_reddot_index3.setVisibility(View.VISIBLE);
        }
        if (event.getAct() == LoginGiftPackage.ACT_UNSHOW && ll_reddot_index3 != null) {
            ll_reddot_index3.setVisibility(View.GONE);
        }
    }

}
