/*
 * Shows one long-tour product detail. loadLongTourData posts the product id, the city and an
 * optional user id. The parser turns the reply into FreeTourData plus a styled price, and
 * MainHandler hands it to afterLoadLongTourData, which fills the screen through initData. The
 * screen is a two-page ScrollViewBox: MyUITask.run builds traffic and hotels at once, and
 * Page2UILoad builds itinerary, features, cost and notes the first time the lower page is
 * selected. Scroll callbacks fade the header, move the banner and keep the floating tab bar
 * matched to the visible section, while onClick dispatches booking, favourites, sharing, contact
 * dialogs and links to related screens.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.markmao.pulltorefresh.ui.FlowLayout;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.ActivityAsklistActivity;
import com.belbevia.xiaopengdayou.activity.LiveShowActivity;
import com.belbevia.xiaopengdayou.activity.TeamCustomMadeActivity;
import com.belbevia.xiaopengdayou.activity.TrafficListActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourData;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.longtour.domain.LongTourInfo;
import com.belbevia.xiaopengdayou.selfview.CustomScrollView;
import com.belbevia.xiaopengdayou.selfview.ExpandableHeightGridView;
import com.belbevia.xiaopengdayou.selfview.ScrollViewBox;
import com.belbevia.xiaopengdayou.selfview.TabLayout;
import com.belbevia.xiaopengdayou.selfview.TimelineView;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, grid-item and scroll callback. onClick dispatches on the clicked view's
 * id, onItemClick serves the recommendation grid, and onScrollChanged drives the header fade and
 * banner parallax for the upper scroll view.
 */
public class FreeTourActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {
    @Bind(R.id.ib_customer) ImageButton ibCustomer;
    @Bind(R.id.imageView_headback) ImageView imageViewHeadback;
    @Bind(R.id.textView_headbartitle) TextView textViewHeadbartitle;
    @Bind(R.id.button_headbar_right) ImageButton buttonHeadbarRight;
    @Bind(R.id.scroll_box) ScrollViewBox scrollBox;
    @Bind(R.id.viewpagertab) TabLayout viewPagerTab;
    @Bind(R.id.convenientBanner) ConvenientBanner convenientBanner;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.sub_title) TextView subTitle;
    @Bind(R.id.sales_tip) TextView salesTip;
    @Bind(R.id.sales_info) TextView salesInfo;
    @Bind(R.id.price_info) TextView price_info;
    @Bind(R.id.ll_cost) LinearLayout llCost;
    @Bind(R.id.bottom_scroll_view) CustomScrollView bottomScroll_view;
    @Bind(R.id.fl_tab) LinearLayout fl_tab;
    @Bind(R.id.tv_pull_hint) TextView tv_pull_hint;
    @Bind(R.id.ll_activity_detail) LinearLayout llActivityDetail;
    @Bind(R.id.ll_traffic_information) LinearLayout llTrafficInformation;
    @Bind(R.id.ll_hotel_info) LinearLayout llHotelInfo;
    @Bind(R.id.ll_note) LinearLayout llNote;
    @Bind(R.id.ll_mainmask) LinearLayout llMainmask;
    @Bind(R.id.rl_trip_img) RelativeLayout rl_trip_img;
    @Bind(R.id.ll_detail_tip) LinearLayout llDetailTip;
    @Bind(R.id.ll_itinerary_detail) LinearLayout ll_itinerary_detail;
    @Bind(R.id.ll_itinerary_tip) LinearLayout llItineraryTip;
    @Bind(R.id.ll_cost_tip) LinearLayout llCostTip;
    @Bind(R.id.ll_date_select) LinearLayout ll_date_select;
    @Bind(R.id.ll_note_tip) LinearLayout llNoteTip;
    @Bind(R.id.tv_traffic_information) TextView tvTrafficInformation;

    @Bind(R.id.ll_recommend) LinearLayout llRecommend;
    @Bind(R.id.ll_group_detail) LinearLayout ll_group_detail;
    @Bind(R.id.gv) ExpandableHeightGridView gv;
    RecommendGVAdapter recommendGVAdapter;
    @Bind(R.id.ll_eight_travels) LinearLayout ll_eight_travels;
    @Bind(R.id.trip_img) ImageView trip_img;
    @Bind(R.id.tv_note) TextView tvNote;
    @Bind(R.id.tv_activity_more) TextView tvActivityMore;
    @Bind(R.id.ll_traffics) LinearLayout ll_traffics;
    @Bind(R.id.rl_buy_ask) RelativeLayout rlBuyAsk;
    @Bind(R.id.btn_submit) Button btn_submit;
    @Bind(R.id.rl_live_show) RelativeLayout rl_live_show;
    @Bind(R.id.rl_team_custom_made) RelativeLayout rl_team_custom_made;
    @Bind(R.id.fl_float) FrameLayout fl_float;
    @Bind(R.id.top) ImageView top;
    @Bind(R.id.date_range) LinearLayout dateRange;
    @Bind(R.id.loading) ProgressBar loading;
    @Bind(R.id.tv_loadding_text) TextView tvLoaddingText;
    @Bind(R.id.tv_itinerary) TextView tvItinerary;
    @Bind(R.id.tv_itinerary_more) TextView tvItineraryMore;
    @Bind(R.id.traffic_split) View traffic_split;
    @Bind(R.id.split_recommend) View splitRecommendView;
    @Bind(R.id.date) TextView date;
    @Bind(R.id.ll_hotel) LinearLayout ll_hotel;
    @Bind(R.id.week_tip) FrameLayout week_tip;
    @Bind(R.id.rec_splic) View rec_splic;
    @Bind(R.id.tv_week) WebView tv_week;
    @Bind(R.id.tv_traffic_more) TextView tv_traffic_more;
    @Bind(R.id.tv_traffic_tip) TextView tvTrafficTip;
    @Bind(R.id.tv_date_tip) TextView tv_date_tip;
    @Bind(R.id.tv_product_number) TextView tvProductNumber;
    @Bind(R.id.scroll) ObservableScrollView scroll;
    @Bind(R.id.hScrollView) HorizontalScrollView hScrollView;
    @Bind(R.id.tags) FlowLayout tags;
    @Bind(R.id.date1) TextView date1;
    @Bind(R.id.iv_address_chevron) ImageView ivAddressChevron;
    @Bind(R.id.ll_free_tour_trip) LinearLayout ll_free_tour_trip;
    @Bind(R.id.image_fclub) ImageView image_fclub;
    @Bind(R.id.imagesLayout) LinearLayout imagesLayout;
    @Bind(R.id.iv_icon) TextView ivIcon;
    @Bind(R.id.tv_cost) TextView tvCost;
    @Bind(R.id.tv_date) TextView tvDate;
    @Bind(R.id.tv_call) TextView tv_call;
    @Bind(R.id.tv_fav) TextView tv_fav;
    @Bind(R.id.tv_more_img) TextView tv_more_img;
    @Bind(R.id.tv_msg) TextView tv_msg;
    @Bind(R.id.tv_recommend) TextView tv_recommend;

    /**
     * One placeholder-backed option set shared by banner pages, hotel pictures, feature images and
     * recommendation cells, so all of them show the same pre-load drawable while fetching.
     */
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load);
    /**
     * Tab labels from initTitle. They are kept so the top-button handler can rebuild the floating
     * tab bar with the same four labels in the same order.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Not bound by ButterKnife. It is looked up in onCreate and replaced by a freshly inflated bar
     * on each top-button click. The scroll and click handlers read this field when they run, so
     * they act on the current bar.
     */
    TabLayout viewpagertab_float;
    private SpannableStringBuilder priceSpannable;
    /**
     * Last values seen by onScrollChanged. They are replayed when ScrollViewBox returns to its
     * upper page, which restores the header colour after the lower page forced it to white.
     */
    int lastScrollY;
    boolean firstScroll;
    boolean dragging;
    /**
     * Full-size scaled trip picture. trip_img first shows a cropped copy, and the more-image link
     * swaps this one in.
     */
    Bitmap fff;
    RelativeLayout headBar;
    /**
     * Both lists are refilled together inside initDateRange, index for index.
     */
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> dateChoose = new ArrayList<>();
    /**
     * Set by the response parser before afterLoadLongTourData runs, then read by initTitle,
     * MyUITask and the click handlers. It stays null until the first load succeeds, which is why
     * the click paths test it.
     */
    private FreeTourData tourInfo;
    private String mTitle;
    private String bannerURL;
    /**
     * Favourite flag from the server, where "1" means favourited. It picks the request type in the
     * favourite click and is flipped only after a successful reply.
     */
    private String like;
    /**
     * Contact chooser built by popChangeHeadImage. Its list and cancel listeners read this field
     * when tapped, after the assignment at the end of that method has run.
     */
    private Dialog dialog;
    private String aid;
    private String msg;
    /**
     * Request code for the login started from chooseDate. onActivityResult calls chooseDate again
     * when that login returns result code 101.
     */
    private final int TOLOGIN = 88;
    MyUITask myTask;
    /**
     * Created on the main thread, so its messages and posted runnables run there. Message what 100
     * carries product data and what 101 the favourite reply.
     */
    private MainHandler mainHandler = new MainHandler(this);
    /**
     * Guards MyUITask.Page2UILoad so the lower page is built once per loaded product. initData
     * resets it, so a reload rebuilds the lower page.
     */
    boolean page2IsLoad = false;
    private ObservableScrollView mScrollView;
    /**
     * Header fade distance in pixels, equal to the banner height; onScrollChanged divides by it.
     */
    private int mParallaxImageHeight;
    private ScrollViewBox scroll_box;
    @Bind(R.id.ll_loading) LinearLayout ll_loading;
    @Bind(R.id.page2)
    LinearLayout page2;

    /**
     * ButterKnife.bind must come before initView and initListener because both read bound views.
     * aid must be read before loadLongTourData posts it as product_id.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_tour);
        ButterKnife.bind(this);
        initView();
        initListener();
        aid = getIntent().getStringExtra("aid");
        CPSUtils.putCPSParToIntent(getIntent(), CPSUtils.getCPSTypeActAid(aid));
        // Alpha 0 makes the header fully transparent over the banner until scrolling fades it in.
        headBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        mScrollView.setScrollViewCallbacks(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Same ratio as the banner height in initView. A 1080 px wide screen gives 773 px, so the
        // header turns opaque just as the banner has scrolled its own height.
        int height = (int) (width * 0.71666664f);
        mParallaxImageHeight = height;
        // Looked up before loadLongTourData because initTitle, reached from the response, adds
        // tabs to it.
        viewpagertab_float = (TabLayout) findViewById(R.id.viewpagertab_float);
        loadLongTourData();
    }

    /**
     * Only an intent carrying a "reload" extra refetches. aid is not re-read, so the same product
     * is requested again and initData rebuilds the views from the new reply.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras().containsKey("reload")) {
            loadLongTourData();
        }
    }

    /**
     * Sizes the banner and the recommendation grid from the screen width. It runs right after
     * bind, so the sizes are in place before the first layout pass.
     */
    private void initView() {
        headBar = (RelativeLayout) findViewById(R.id.headbar);
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scroll_box =(ScrollViewBox) findViewById(R.id.scroll_box);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (width * 0.71666664f);
        convenientBanner.getLayoutParams().height = height;
        ViewGroup.LayoutParams gp = gv.getLayoutParams();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Sizes two rows of cells. Each row is 0.618 of half the width left after 40 dp, plus 49
        // dp, and 1 px is added at the end. For a 1080 px screen where 40 dp is 120 px and 49 dp
        // is 147 px: (1080 − 120) / 2 = 480, 0.618 × 480 truncates to 296, and (296 + 147) × 2 + 1
        // = 887 px.
        gp.height = ((int) (0.618 * ((metric.widthPixels - MetricsUtil.dip2px(getThisActivity(), 40)) / 2)) + MetricsUtil.dip2px(getThisActivity(), 42 + 7)) * 2 + 1;
        ibCustomer.setVisibility(View.GONE);
        // Default booking label; initData overwrites it when the product cannot be sold.
        btn_submit.setText("立即预订");
    }

    private void initListener() {
        rlBuyAsk.setOnClickListener(this);
        rl_live_show.setOnClickListener(this);
        rl_team_custom_made.setOnClickListener(this);
        gv.setOnItemClickListener(this);
        tv_call.setOnClickListener(this);
        tv_fav.setOnClickListener(this);
        ll_date_select.setOnClickListener(this);
        tvItineraryMore.setOnClickListener(this);
        tv_traffic_more.setOnClickListener(this);
        buttonHeadbarRight.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        imageViewHeadback.setOnClickListener(this);
    }

    /**
     * Posts the product request. The reply reaches mainHandler as what 100 and is turned into
     * FreeTourData by the ApiResParser below before afterLoadLongTourData sees it.
     */
    public void loadLongTourData() {
        HashMap<String, String> par = new HashMap<>();
        // uid is added only when a user is logged in; city_id and product_id are always sent.
        if (isUserLogin()) {
            par.put("uid", getCurrentUID());
        }
        par.put("city_id", queryCityID() + "");
        par.put("product_id", aid);
        apiPost(XpdyConstant.API_LONG_TOUR_GET_SINGLE_INFO, par, mainHandler, 100, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                FreeTourData freeTourData = JSON.parseObject(content, FreeTourData.class);
                // Builds "¥<price> 起/人" in three styled spans. For price "1999" the text is nine
                // characters: index 0–1 is "¥" at 20 dp, 1–5 are the digits at 30 dp in the accent
                // colour, and 5–9 is the suffix at 12 dp in grey. Each call wraps the previous
                // builder, so the styles stack on one text.
                String price = StringUtil.cleanMoney(freeTourData.getSell_min_price());
                String priceText = "¥" + price + " 起/人";
                SpannableStringBuilder srbRMB = StringUtil.setStringColor(priceText, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(FreeTourActivity.this, 20), 0, 1);
                SpannableStringBuilder srbPrice = StringUtil.setStringColor(srbRMB, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(FreeTourActivity.this, 30), 1, price.length() + 1);
                SpannableStringBuilder srbTip = StringUtil.setStringColor(srbPrice, getResources().getColor(R.color.c_999999), DensityUtils.dip2px(FreeTourActivity.this, 12), price.length() + 1, priceText.length());
                // Both fields are set here, inside the parser. initData and MyUITask then read
                // tourInfo and priceSpannable from the fields, not from the message.
                priceSpannable = srbTip;
                tourInfo = freeTourData;
                return freeTourData;
            }
        });
    }

    /**
     * DoBusinessjob unpacks the message, and only the domain callback does work. It stores the
     * title and first banner URL for the live-show screen, then populates the views.
     */
    public void afterLoadLongTourData(Message msg) {
        new DoBusinessjob() {
            @Override public void doBusinessjob(String content, JSONObject json) {

            }

            @Override public void doBusinessjobUseDomain(ApiRes res) {
                FreeTourData freeTourData = (FreeTourData) res.getBusinessDomain();
                mTitle = freeTourData.getTitle();
                // bannerURL keeps its previous value when the reply has no banners.
                if(freeTourData.getBanner() != null && freeTourData.getBanner().size()>0) {
                    bannerURL = freeTourData.getBanner().get(0);
                }
                initData(freeTourData);
            }
        }.dojob(msg, this);

    }

    /**
     * The tab labels are cleared first. addTable appends to both tab bars, so tabs are only added
     * on the first load. The floating bar is
     * rebuilt on the "top" click from these same titles. Type "50" labels the second tab with the
     * trip length in days; every other type uses a fixed label. Both branches always give four
     * tabs, which matches the four sections used by the scroll and tab handlers.
     */
    private void initTitle() {
        // Read before the clear, because afterwards the list is never empty and a first load could
        // not be told from a reload.
        boolean tabsAdded = !titles.isEmpty();
        titles.clear();
        if("50".equals(tourInfo.getTravel_type())) {
            titles.add("特色");
            titles.add(tourInfo.getTravel_days() + "天行程");
            titles.add("费用");
            titles.add("须知");
        } else {
            titles.add("特色");
            titles.add("推荐行程");
            titles.add("费用");
            titles.add("须知");
        }



        if (!tabsAdded) {
            for (String t : titles) {
                // Labels are added in the same order to both bars, so index i selects the same
                // section whichever bar is tapped.
                viewpagertab_float.addTable(t);
                viewPagerTab.addTable(t);
            }
        }
    }

    /**
     * Fills the upper page and the first-page sections from one reply. It is called on every load,
     * including reloads from onNewIntent.
     */
    private void initData(FreeTourData freeTourData) {
        List<String> banner = freeTourData.getBanner();
        // A missing banner list is replaced by an empty one that is stored back on the data. An
        // empty list then gets one "" entry, so the banner has at least one page to show.
        if(banner == null) {
            banner = new ArrayList<>();
            freeTourData.setBanner(banner);
        }
        if(banner.size() <=0 ) {
            banner.add("");
        }
        initTitle();
        // Loaded even when the description is blank; in that case the tip block and its divider
        // are hidden just below.
        tv_week.loadData(UIHelper.getFullHtml(freeTourData.getRecommend_desc()), "text/html; charset=UTF-8", null);//加载网页
        if (StringUtil.isblank(freeTourData.getRecommend_desc())) {
            week_tip.setVisibility(View.GONE);
            rec_splic.setVisibility(View.GONE);
        }
        tv_msg.setText(tourInfo.getQuestion_num());
        // The badge is only made visible here, and only for flag "1".
        if ("1".equals(tourInfo.getIs_fclub())) {
            image_fclub.setVisibility(View.VISIBLE);
        }
        // Each page gets a new NetworkImageHolderView that loads one banner URL. Auto-turning
        // every 5000 ms starts here and is paused and resumed with the activity.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, banner)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        convenientBanner.startTurning(5000);


        title.setText(freeTourData.getTitle());
        subTitle.setText(freeTourData.getSub_title());
        salesInfo.setText(freeTourData.getSell_num());
        textViewHeadbartitle.setText("详情");
        // Uses aid from the launching intent, not a field of the reply.
        tvProductNumber.setText("产品编号: " + aid);
        tvProductNumber.setTextColor(getResources().getColor(R.color.c_990066));

        // Spannable built by the parser for this same reply.
        price_info.setText(priceSpannable);
        // Builds the date strip after layout; see initDateRange.
        initDateRange(freeTourData.getDate_price_stock());

        tv_date_tip.setText(" (" + freeTourData.getDate_tip() + ")");
        tvTrafficTip.setText(freeTourData.getTraffic_info_tip());
        // The flag is reset before building, so the lower page is rebuilt from this reply when it
        // is next shown. run() fills the traffic and hotel sections immediately.
        page2IsLoad = false;
        myTask = new MyUITask(ll_traffics, llHotelInfo, llActivityDetail, llNote, ll_eight_travels);
        myTask.run();
        // The more link appears only with two or more traffic groups, because run() already draws
        // the first group in full.
        if(freeTourData.getTraffic_info() != null && freeTourData.getTraffic_info().size() > 1) {
            tv_traffic_more.setVisibility(View.VISIBLE);
        } else{
            tv_traffic_more.setVisibility(View.GONE);
        }
        hideRecommend();
        // For an unsellable product, the button shows the reason, loses its listener so taps do
        // nothing, and turns grey. The date selector row and its divider are hidden.
        if (freeTourData.canNotSell()) {
            btn_submit.setText(freeTourData.queryNotSellInfo());
            btn_submit.setOnClickListener(null);
            btn_submit.setBackgroundColor(getResources().getColor(R.color.c_999999));
            ll_date_select.setVisibility(View.GONE);
            findViewById(R.id.ll_split_upon_datesel).setVisibility(View.GONE);
        }
        // like must be set before initLike, which reads the field.
        like = freeTourData.getIs_like();
        initLike();


        // Installed last, after myTask exists, because the page-select handler posts
        // myTask.Page2UILoad.
        initScrollListener();

    }

    /**
     * Wires the two-page ScrollViewBox: page switches, drag offsets, section tracking in the lower
     * scroll view and floating-tab jumps.
     */
    private void initScrollListener() {

        scroll_box.setScrollSelectListener(new ScrollViewBox.ScrollSelectListener() {
            @Override public void onSelected(int position) {
                // Position 1 is the lower page. The floating tabs and top button appear, the
                // header turns solid white, and the lower page is built.
                if (position == 1) {
                    fl_float.setVisibility(View.VISIBLE);
                    top.setVisibility(View.VISIBLE);
                    headBar.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_pull_hint.setText(getResources().getString(R.string.pulldown_hint));
                    if (myTask != null) {
                        // The loading view is shown only while a build is still pending;
                        // Page2UILoad hides it either way.
                        if (!page2IsLoad)
                            getLoadingView().setVisibility(View.VISIBLE);
                        // Posted 100 ms later on the main thread, so the loading view and the page
                        // switch can draw before the heavy build runs.
                        mainHandler.postDelayed(new Runnable() {
                            @Override public void run() {
                                myTask.Page2UILoad();
                            }
                        }, 100);
                    }
                } else {
                    // Back on the upper page, the floating bar and top button go away. Replaying
                    // the last scroll values restores the faded header colour.
                    fl_float.setVisibility(View.GONE);
                    top.setVisibility(View.GONE);
                    onScrollChanged(lastScrollY, firstScroll, dragging);
                    tv_pull_hint.setText(getResources().getString(R.string.pullup_hint));
                }
            }
        });
        /**
         * 控制货取消tabLayout的显示
         */
        scroll_box.setMoveListener(new ScrollViewBox.MoveListener() {
            @Override public void onMove(float moveLen, float bottomViewTopLen) {
                // Once the lower view's top is more than 48 dp down, the in-page tabs show; closer
                // than that, the floating bar takes over. With 3 px per dp the switch is at 144
                // px. INVISIBLE keeps fl_tab's space in the layout.
                if (bottomViewTopLen > DensityUtils.dip2px(FreeTourActivity.this, 48)) {
                    fl_float.setVisibility(View.GONE);
                    fl_tab.setVisibility(View.VISIBLE);
                } else {
                    fl_float.setVisibility(View.VISIBLE);
                    fl_tab.setVisibility(View.INVISIBLE);
                }
            }
        });

        bottomScroll_view.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override public void onScroll(int scrollY) {
                // Adds the same 48 dp that tab clicks subtract, then checks the first section
                // whose tip bottom is still at or below that line. For example, scrollY 1000 with
                // 48 dp = 144 px gives 1144; with the detail tip bottom at 900 and the itinerary
                // tip bottom at 1500, tab 1 is checked. Anything past the cost tip checks 3.
                int i = scrollY + DensityUtils.dip2px(getThisActivity(), 48);
                if (i <= llDetailTip.getBottom()) {
                    viewpagertab_float.check(0);
                } else if (i <= llItineraryTip.getBottom()) {
                    viewpagertab_float.check(1);
                } else if (i <= llCostTip.getBottom()) {
                    viewpagertab_float.check(2);
                } else if (i <= llNoteTip.getBottom()) {
                    viewpagertab_float.check(3);
                } else if (i > llNoteTip.getBottom()) {
                    viewpagertab_float.check(3);
                }
            }
        });
        top.setOnClickListener(this);
        // A cell that starts a new row hides its split view, so no separator leads a line.
        tags.setNewLineListener(new FlowLayout.NewLineListener() {
            @Override public void onNewLine(View view, int position) {
                view.findViewById(R.id.split).setVisibility(View.GONE);
            }
        });
        viewpagertab_float.setTableClickListener(new TabLayout.TableClickListener() {
            @Override
            public void onTabClick(final int position) {
                // Scrolls so the section tip sits 48 dp below the top. For example, a cost tip top
                // of 2000 with 48 dp = 144 px scrolls to 1856. Positions outside 0–3 scroll to
                // −144.
                int scrollY = 0;
                if (position == 0) {
                    scrollY = llDetailTip.getTop();
                } else if (position == 1) {
                    scrollY = llItineraryTip.getTop();
                } else if (position == 2) {
                    scrollY = llCostTip.getTop();
                } else if (position == 3) {
                    scrollY = llNoteTip.getTop();
                }
                scroll_box.bottomScroll(scrollY - DensityUtils.dip2px(FreeTourActivity.this, 48));
            }
        });

    }

    /**
     * Counts two analytics events, then opens the tapped product. The local aid is the recommended
     * product, while this.aid, the current product, becomes the CPS source.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        UmengAnalyticsUtils.umCountEventNoPar("v2_hotelDetail_recommended", getThisActivity());
        UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_recommend", getThisActivity());
        String aid = recommendGVAdapter.data.get(position).getAid();
        UIHelper.goToActivityDetail(aid, recommendGVAdapter.data.get(position).getTicket_type() + "", getThisActivity(),CPSUtils.getCPSTypeActAid(this.aid));

    }

    /**
     * The work is posted to the date view so it runs after layout, when the template date cell has
     * a measured width that sizes every added cell.
     */
    private void initDateRange(final List<FreeTourData.DatePriceStockEntity> date_price_stock) {

        date.post(new Runnable() {
            @Override
            public void run() {

                // The date lists and the added date views are cleared first. dates holds MMDD
                // labels for display, and dateChoose holds the raw dates in the same order.
                dates.clear();
                dateChoose.clear();
                // Walks backward so removing a child does not shift the indices still to visit.
                // The template cells date and date1 stay, because they are used for measuring.
                for (int c = dateRange.getChildCount() - 1; c >= 0; c--) {
                    View child = dateRange.getChildAt(c);
                    if (child != date && child != date1) {
                        dateRange.removeViewAt(c);
                    }
                }
                for(FreeTourData.DatePriceStockEntity datePriceStockEntity : date_price_stock) {
                    dates.add(StringUtil.formatDateMMDD(datePriceStockEntity.getDate()));
                    dateChoose.add(datePriceStockEntity.getDate());
                }
                // This is the template cell; its measured width and height become every added
                // cell's size.
                TextView dateView1 = (TextView) findViewById(R.id.date);
                int txtW = dateView1.getMeasuredWidth();
                int dateCount = dates.size();
                int paddingPixels = DensityUtils.dip2px(FreeTourActivity.this, 10);
                // The available width is the screen minus 10 dp on each side. With 3 px per dp on
                // a 1080 px screen, that is 1020 px.
                int width = getResources().getDisplayMetrics().widthPixels - paddingPixels * 2;
                int paddingSize = paddingPixels * (dateCount - 1);
                int w = dateCount * txtW + paddingSize;
                // All dates fit here. For example, five 150 px cells with four 30 px gaps need 870
                // ≤ 1020, so each cell gets a 30 px right margin and the last one none.
                if (w <= width) {
                    for (int i = 0; i < dateCount; i++) {
                        TextView dateView = (TextView) View.inflate(FreeTourActivity.this,
                                R.layout.date, null);
                        dateView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(txtW, dateView1.getHeight());
                        lp.setMargins(0, 0, paddingPixels, 0);
                        if(i == dateCount -1) {
                            lp.setMargins(0, 0, 0, 0);
                        }
                        dateView.setLayoutParams(lp);
                        dateView.setText(dates.get(i));
                        dateRange.addView(dateView);
                    }
                } else {
                    // Too many dates: show the first count − 1, a "..." cell, then the last date.
                    // For example, with 10 dates, splitW 60 and txtW 150: count = (1020 − 60) /
                    // 150 = 6, sum = 900, mar = (1020 − 900 − 60) / 4 = 15. Cells 0–4 show dates
                    // 0–4, and cell 5 shows the last date after the "..." cell.
                    int splitW = findViewById(R.id.date1).getMeasuredWidth();
                    int count = (width - splitW) / txtW;
                    int sum = count * txtW;
                    int mar = (width - sum - splitW) / (count - 2);
                    int splitPadding = DensityUtils.dip2px(getThisActivity(), 6);
                    for (int i = 0; i < count; i++) {
                        TextView dateView = (TextView) View.inflate(FreeTourActivity.this,
                                R.layout.date, null);
                        dateView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(txtW, dateView1.getHeight());
                        lp.setMargins(0, 0, mar, 0);
                        dateView.setText(dates.get(i));
                        // For the last slot the "..." cell is added first, so it sits between the
                        // previous cell and this one. This cell is then relabelled with the final
                        // date.
                        if (i == count - 1) {
                            TextView splitView = (TextView) View.inflate(FreeTourActivity.this,
                                    R.layout.date, null);
                            splitView.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dateView1.getHeight());
                            lp1.setMargins(splitPadding, 0, splitPadding, 0);
                            splitView.setPadding(0, 0, 0, 0);
                            splitView.setLayoutParams(lp1);
                            splitView.setText("...");
                            splitView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            dateRange.addView(splitView);
                            dateView.setText(dates.get(dates.size() - 1));
                        }

                        // The cell before the "..." gets no right margin, because the "..." cell
                        // carries its own 6 dp margins on both sides.
                        if(i == count -2) {
                            lp.setMargins(0, 0, 0, 0);
                        }
                        dateRange.addView(dateView, lp);
                    }
                }
            }
        });
    }

    /**
     * Reapplies the header alpha and banner offset for the restored scroll position.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }


    @Override public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Change alpha of overlay
        int baseColor = getResources().getColor(R.color.white);
        // Alpha grows linearly and caps at 1. With a 773 px banner, scrollY 386 gives about 0.5,
        // and anything from 773 up gives full white.
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        headBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer halving moves the banner at half the scroll speed, e.g. 386 → 193.
        ViewHelper.setTranslationY(convenientBanner, scrollY / 2);
        // Saved so the page-select listener can replay them when returning to the upper page.
        lastScrollY = scrollY;
        this.firstScroll = firstScroll;
        this.dragging = dragging;
    }

    /**
     * Required by ObservableScrollViewCallbacks; nothing is done on touch down or release.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Builds the content sections from tourInfo. run() fills traffic and hotels at once, and
     * Page2UILoad fills the lower page on first display. Each section clears its container before
     * adding views, so repeat builds do not duplicate them.
     */
    public class MyUITask {
        private LinearLayout ll_traffics;
        private LinearLayout ll_hotel_info;
        private LinearLayout ll_activity_detail;
        private LinearLayout ll_eight_travels;
        public MyUITask(LinearLayout ll_traffics, LinearLayout ll_hotel_info, LinearLayout ll_activity_detail, LinearLayout ll_note, LinearLayout ll_eight_travels) {
            this.ll_traffics = ll_traffics;
            this.ll_hotel_info = ll_hotel_info;
            this.ll_activity_detail = ll_activity_detail;
            this.ll_eight_travels = ll_eight_travels;
        }

        public void run() {
            // Reads the field at call time, so it builds from the latest parsed reply.
            FreeTourData freeTourData = tourInfo;

            List<List<FreeTourData.TrafficInfoEntity>> traffic_info = freeTourData.getTraffic_info();
            // Only the first traffic group is drawn: its entry 0 fills the outbound half and entry
            // 1 the return half. A null or empty list hides the section and its divider.
            if(traffic_info != null) {
                ll_traffics.removeAllViews();
                if(traffic_info.size() >= 1) {
                    List<FreeTourData.TrafficInfoEntity> trafficInfo = traffic_info.get(0);
                    FreeTourData.TrafficInfoEntity headTrafficInfo = null;
                    FreeTourData.TrafficInfoEntity bottomTrafficInfo = null;
                    if(trafficInfo.size() > 0) {
                        headTrafficInfo = trafficInfo.get(0);
                    }
                    if(trafficInfo.size() > 1) {
                        bottomTrafficInfo = trafficInfo.get(1);
                    }
                    RelativeLayout rootView = (RelativeLayout) View.inflate(FreeTourActivity.this, R.layout.item_traffic, null);
                    TextView start_name = (TextView) rootView.findViewById(R.id.start_name);
                    TextView start_ticket_type = (TextView) rootView.findViewById(R.id.start_ticket_type);
                    TextView start_airport = (TextView) rootView.findViewById(R.id.start_airport);
                    TextView start_time = (TextView) rootView.findViewById(R.id.start_time);
                    TextView start_flight_abbreviation = (TextView) rootView.findViewById(R.id.start_flight_abbreviation);
                    TextView start_flight_number = (TextView) rootView.findViewById(R.id.start_flight_number);
                    TextView start_end_airport = (TextView) rootView.findViewById(R.id.start_end_airport);
                    TextView start_end_time = (TextView) rootView.findViewById(R.id.start_end_time);
                    TextView start_qucheng = (TextView) rootView.findViewById(R.id.qucheng);

                    TextView return_name = (TextView) rootView.findViewById(R.id.return_name);
                    TextView return_ticket_type = (TextView) rootView.findViewById(R.id.return_ticket_type);
                    TextView return_start_airport = (TextView) rootView.findViewById(R.id.return_start_airport);
                    TextView return_start_time = (TextView) rootView.findViewById(R.id.return_start_time);
                    TextView return_flight_abbreviation = (TextView) rootView.findViewById(R.id.return_flight_abbreviation);
                    TextView return_flight_number = (TextView) rootView.findViewById(R.id.return_flight_number);
                    TextView return_end_airport = (TextView) rootView.findViewById(R.id.return_end_airport);
                    TextView return_end_time = (TextView) rootView.findViewById(R.id.return_end_time);
                    TextView return_fancheng = (TextView) rootView.findViewById(R.id.fancheng);
                    if(headTrafficInfo != null ) {
                        start_name.setText(headTrafficInfo.getStart_city_name() + "-" + headTrafficInfo.getEnd_city_name());
                        start_qucheng.setText(headTrafficInfo.getRound_trip_status_name());

                        start_airport.setText(headTrafficInfo.getStart_airport());
                        start_time.setText(headTrafficInfo.getStart_time());
                        start_flight_abbreviation.setText(headTrafficInfo.getCompany_short_name() + " " + headTrafficInfo.getPlane_no());
                        // Minutes are appended only when present and not "0". Hours "2" with
                        // minutes "30" give "2小时30分", and minutes "0" give "2小时".
                        String mPart = "";
                        if(StringUtil.isnotblank(headTrafficInfo.getDuration_minute()) && !"0".equals(headTrafficInfo.getDuration_minute()) ) {
                            mPart = headTrafficInfo.getDuration_minute() + "分";
                        }
                        start_flight_number.setText(headTrafficInfo.getDuration_hours() + "小时" + mPart);
                        start_end_airport.setText(headTrafficInfo.getEnd_airport());
                        start_ticket_type.setText(headTrafficInfo.getClasses_name());
                        // Arrival on a later day is prefixed and highlighted. end_day "1" with
                        // end_time "08:00" gives "+1天 08:00", and its first three characters are
                        // styled at 12 dp in the accent colour.
                        if(StringUtil.isnotblank(headTrafficInfo.getEnd_day()) && !headTrafficInfo.getEnd_day().equals("0")) {
                            String timeTxt = "+" + headTrafficInfo.getEnd_day() + "天 " + headTrafficInfo.getEnd_time();
                            SpannableStringBuilder spannableStringBuilder = StringUtil.setStringColor(timeTxt, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, ("+" + headTrafficInfo.getEnd_day() + "天").length());
                            start_end_time.setText(spannableStringBuilder);
                        } else {
                            start_end_time.setText(headTrafficInfo.getEnd_time());
                        }

                    }
                    // Applies the same rules as the outbound entry to the return fields.
                    if(bottomTrafficInfo != null ) {
                        return_fancheng.setText(bottomTrafficInfo.getRound_trip_status_name());
                        return_name.setText(bottomTrafficInfo.getStart_city_name() + "-" + bottomTrafficInfo.getEnd_city_name());
                        return_start_airport.setText(bottomTrafficInfo.getStart_airport());
                        return_start_time.setText(bottomTrafficInfo.getStart_time());
                        return_flight_abbreviation.setText(bottomTrafficInfo.getCompany_short_name() + "  " + bottomTrafficInfo.getPlane_no());
                        String mPart = "";
                        if(StringUtil.isnotblank(bottomTrafficInfo.getDuration_minute()) && !"0".equals(bottomTrafficInfo.getDuration_minute()) ) {
                            mPart = bottomTrafficInfo.getDuration_minute() + "分";
                        }
                        return_flight_number.setText(bottomTrafficInfo.getDuration_hours() + "小时" + mPart);
                        return_end_airport.setText(bottomTrafficInfo.getEnd_airport());
                        if(StringUtil.isnotblank(bottomTrafficInfo.getEnd_day()) && !bottomTrafficInfo.getEnd_day().equals("0")) {
                            String timeTxt = "+" + bottomTrafficInfo.getEnd_day() + "天 " + bottomTrafficInfo.getEnd_time();
                            SpannableStringBuilder spannableStringBuilder = StringUtil.setStringColor(timeTxt, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, ("+" + bottomTrafficInfo.getEnd_day() + "天").length());
                            return_end_time.setText(spannableStringBuilder);
                        } else {
                            return_end_time.setText(bottomTrafficInfo.getEnd_time());
                        }

                        return_ticket_type.setText(bottomTrafficInfo.getClasses_name());
                    }
                    ll_traffics.addView(rootView);
                } else {
                    llTrafficInformation.setVisibility(View.GONE);
                    traffic_split.setVisibility(View.GONE);
                }
            } else {
                llTrafficInformation.setVisibility(View.GONE);
                traffic_split.setVisibility(View.GONE);
            }


            List<FreeTourData.HotelInfoEntity> hotel_info = freeTourData.getHotel_info();
            // An empty or null hotel list hides the whole hotel block, not just the inner list.
            if(hotel_info != null && hotel_info.size() > 0) {
                ll_hotel_info.removeAllViews();
                int i = 0;
               for(final FreeTourData.HotelInfoEntity hotelInfoEntity : hotel_info) {

                   RelativeLayout rootView = (RelativeLayout) View.inflate(FreeTourActivity.this, R.layout.item_long_tour_hote_info, null);
                   TextView hotel_name = (TextView) rootView.findViewById(R.id.hotel_name);
                   TextView nights = (TextView) rootView.findViewById(R.id.nights);
                   TextView hotel_address = (TextView) rootView.findViewById(R.id.hotel_address);
                   ImageView hotel_img = (ImageView) rootView.findViewById(R.id.hotel_img);
                   ImageView arrow = (ImageView) rootView.findViewById(R.id.arrow);
                   // Each listener captures its own loop entry, so every row opens its own hotel
                   // page.
                   View.OnClickListener onClickListener = new View.OnClickListener() {
                       @Override public void onClick(View v) {
                           UIHelper.goToBrowse(getThisActivity(), "酒店详情", hotelInfoEntity.getSchedule_h5_url(), true, false, false, null, null);
                       }
                   };
                   // Rows without a detail URL get no click handler and lose their arrow.
                   if (StringUtil.isnotblank(hotelInfoEntity.getSchedule_h5_url())) {
                       rootView.setOnClickListener(onClickListener);
                   } else {
                       arrow.setVisibility(View.GONE);
                   }
                   nights.setText("入住" + hotelInfoEntity.getDays_of_trip() + "晚");
                   hotel_address.setText(hotelInfoEntity.getProvince_name() + hotelInfoEntity.getCity_name() + hotelInfoEntity.getAddress());
                   hotel_name.setText(hotelInfoEntity.getHotel_name());
                   ViewGroup v = rootView;
                   loadImage((String) hotelInfoEntity.getHotel_banner(), hotel_img, options);
                   // All rows but the last get a 15 dp bottom margin. With three hotels, rows 0
                   // and 1 are spaced and row 2 is not.
                   if (i != hotel_info.size() - 1) {
                       LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                       lp.bottomMargin = DensityUtils.dip2px(getThisActivity(), 15);
                       ll_hotel_info.addView(v, lp);
                   } else {
                       ll_hotel_info.addView(v);
                   }
                    i++;
               }

            } else {
                ll_hotel.setVisibility(View.GONE);
            }

        }

        /**
         * Runs once per load: after one full build, later calls only hide the loading view. Type
         * "51" draws a day timeline and other types a list of trip events. Then come features,
         * purchase notes, cost notes and, for type "50", the group trip picture.
         */
        public void Page2UILoad() {
            if (page2IsLoad) {
                getLoadingView().setVisibility(View.GONE);
                return;
            }
            getLoadingView().setVisibility(View.VISIBLE);
            FreeTourData freeTourData = tourInfo;

            if("51".equals(freeTourData.getTravel_type())) {
                // Each day becomes one timeline node labelled "D" plus its day, e.g. "D2". The
                // first node drops its upper line and the last its lower line, so a one-day trip
                // has neither.
                List<FreeTourData.JourneyEntity.TripScheduleListEntity> journey = freeTourData.getJourney().getTrip_schedule_list();
                if (journey != null) {
                    ll_itinerary_detail.removeAllViews();
                    for (int i = 0; i < journey.size(); i++) {
                        FreeTourData.JourneyEntity.TripScheduleListEntity journeyEntity = journey.get(i);
                        View nodeView = View.inflate(getThisActivity(), R.layout.item_timeline,null);
                        TimelineView time_marker = (TimelineView) nodeView.findViewById(R.id.time_marker);
                        TextView leftTx = (TextView) nodeView.findViewById(R.id.tx_day);
                        TextView rightTx = (TextView) nodeView.findViewById(R.id.tx_name);
                        rightTx.setText(journeyEntity.getTitle());
                        leftTx.setText(("D" + journeyEntity.getDay_of_trip()));
                        if(i == 0) {
                            time_marker.setStartLine(null);
                        }
                        if(i == journey.size() - 1) {
                            time_marker.setEndLine(null);
                        }
                        ll_itinerary_detail.addView(nodeView);
                    }
                }
            } else {
                ArrayList<FreeTourData.TripDescEntity> trip_descs = freeTourData.getTrip_desc();
                if(trip_descs != null) {
                    ll_eight_travels.removeAllViews();
                    for(int i = 0; i < trip_descs.size(); i++ ) {
                        FreeTourData.TripDescEntity tripEntity = trip_descs.get(i);
                        View rootView = View.inflate(getThisActivity(), R.layout.eight_travel, null);
                        TextView tag = (TextView) rootView.findViewById(R.id.tag);
                        tag.setText(tripEntity.getEvent_type_name());
                        TextView title = (TextView) rootView.findViewById(R.id.title);
                        title.setText(tripEntity.getTitle());
                        TextView desc = (TextView) rootView.findViewById(R.id.desc);
                        desc.setText(tripEntity.getDesc());
                       ll_eight_travels.addView(rootView);
                    }
                }
            }

            List<List<FreeTourData.SpecialEntity>> special = freeTourData.getSpecial();
            if((special != null && special.size() > 0 )) {
                ll_activity_detail.removeAllViews();
                // Nested lists are flattened in order. Each entry becomes a title, an image or an
                // HTML block according to its type; other types add nothing.
                for(List<FreeTourData.SpecialEntity> specialEntityList : special) {
                    for(FreeTourData.SpecialEntity specialEntity : specialEntityList) {
                        if(specialEntity.getType().equals("title")) {
                            TextView tv = (TextView) View.inflate(getThisActivity(), R.layout.longtour_title, null);
                            tv.setText(specialEntity.getValue());
                            tv.setTag("title");
                            LinearLayout.LayoutParams p=new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            p.bottomMargin = DensityUtils.dip2px(getThisActivity(), 10);
                            ll_activity_detail.addView(tv, p);
                        } else if(specialEntity.getType().equals("imgs")) {
                            // The image view is added before loading, which fixes its place in the
                            // order; its tag holds the URL.
                            ImageView iv = new ImageView(getThisActivity());
                            iv.setTag(specialEntity.getValue());
                            iv.setAdjustViewBounds(true);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            ll_activity_detail.addView(iv);
                            ImageLoader.getInstance().displayImage(specialEntity.getValue(), iv, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    return;
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    return;
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The height keeps the bitmap's aspect ratio at full screen
                                    // width. An 800×600 bitmap on a 1080 px screen gets 1080 × 600
                                    // / 800 = 810 px.
                                    int width = getResources().getDisplayMetrics().widthPixels;
                                    int bwidth = loadedImage.getWidth();
                                    int bHeight = loadedImage.getHeight();
                                    int height = width * bHeight / bwidth;
                                    ImageView img = (ImageView) view;
                                    LinearLayout.LayoutParams para;
                                    para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    para.bottomMargin = DensityUtils.dip2px(getThisActivity(), 10);
                                    para.height = height;
                                    img.setLayoutParams(para);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    return;
                                }
                            });
                        } else if(specialEntity.getType().equals("desc")) {
                            WebView textView = (WebView) View.inflate(getThisActivity(), R.layout.comment_text_title, null);
                            textView.loadData(UIHelper.getFullHtml(specialEntity.getValue()), "text/html; charset=UTF-8", null);//加载网页
                            textView.setTag("desc");
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            p.bottomMargin = DensityUtils.dip2px(getThisActivity(), 10);
                            ll_activity_detail.addView(textView, p);
                        }
                    }
                }
            }

            // Each purchase note becomes a title with 10 dp above and below, followed by its HTML
            // body.
            if (freeTourData.getBuy_add_notes() != null) {
                llNote.removeAllViews();
                List<FreeTourData.BuyAddNotesEntity> buy_add_notes = freeTourData.getBuy_add_notes();
                for(FreeTourData.BuyAddNotesEntity buyAddNotesEntity : buy_add_notes) {
                    TextView tv = (TextView) View.inflate(getThisActivity(), R.layout.longtour_title, null);
                    tv.setText(buyAddNotesEntity.getTitle());
                    tv.setTag("title");
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.topMargin = DensityUtils.dip2px(getThisActivity(), 10);
                    p.bottomMargin = DensityUtils.dip2px(getThisActivity(), 10);
                    llNote.addView(tv, p);
                    WebView textView = (WebView) View.inflate(getThisActivity(), R.layout.comment_text_title, null);
                    textView.loadData(UIHelper.getFullHtml(buyAddNotesEntity.getDesc()), "text/html; charset=UTF-8", null);//加载网页
                    llNote.addView(textView);
                }
            }

            // Cost notes follow the same pattern, but the same params object is reused for the
            // body, so each WebView also gets 10 dp margins.
            if (freeTourData.getMoney_add_notes() != null) {
                llCost.removeAllViews();
                for(FreeTourData.MoneyAddNotesEntity moneyAddNotesEntity : freeTourData.getMoney_add_notes()) {
                    TextView tv = (TextView) View.inflate(getThisActivity(), R.layout.longtour_title, null);
                    tv.setText(moneyAddNotesEntity.getTitle());
                    tv.setTag("title");
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.topMargin = DensityUtils.dip2px(getThisActivity(), 10);
                    p.bottomMargin = DensityUtils.dip2px(getThisActivity(), 10);
                    llCost.addView(tv, p);
                    WebView textView = (WebView) View.inflate(getThisActivity(), R.layout.comment_text_title, null);
                    textView.loadData(UIHelper.getFullHtml(moneyAddNotesEntity.getDesc()), "text/html; charset=UTF-8", null);//加载网页
                    llCost.addView(textView, p);
                }
            }

            // Type "50" shows the group trip picture. The bitmap is scaled to the screen width
            // minus 20 dp, and if it is taller than wide, a square top crop is shown first.
            if("50".equals(freeTourData.getTravel_type())) {
                ll_group_detail.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().loadImage(freeTourData.getTrip_img(), new ImageLoadingListener() {
                    @Override public void onLoadingStarted(String imageUri, View view) {
                        tv_more_img.setVisibility(View.GONE);
                    }

                    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            return;
                        }
                        // For example, on a 1080 px screen where 20 dp = 60 px, the target width
                        // is 1020 px. A 600×1800 picture scales by 1.7 to about 1020×3060. Since
                        // 1020 < 3060, the preview is the top 1020×1020 and fff keeps the full
                        // image.
                        int screenWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getThisActivity(), 20);

                        int picWidth = loadedImage.getWidth();
                        int picHeight = loadedImage.getHeight();

                        float scaleWidth = (float) screenWidth / picWidth;
                        int needHeight = (int) (picHeight * scaleWidth);
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleWidth);
                        final Bitmap picNewRes = Bitmap.createBitmap(loadedImage, 0, 0, picWidth, picHeight, matrix, true);
                        int height = screenWidth;
                        // When the scaled picture is shorter than it is wide, the preview uses its
                        // full height instead of a square.
                        if (height > needHeight) {
                            height = picNewRes.getHeight();
                        }
                        Bitmap result = Bitmap.createBitmap(picNewRes, 0, 0, screenWidth, height);

                        trip_img.setImageBitmap(result);
                        // Kept for the more-image link, which becomes visible after every
                        // successful load.
                        fff = picNewRes;
                        tv_more_img.setVisibility(View.VISIBLE);
                    }

                    @Override public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Group trips relabel the itinerary header with the day count and hide the
                // free-tour trip block.
                tvItinerary.setText(tourInfo.getTravel_days() + "天行程");
                tvItineraryMore.setText("查看详细行程");
                ll_free_tour_trip.setVisibility(View.GONE);

                // Swaps in the full scaled bitmap and hides the link.
                tv_more_img.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        trip_img.setImageBitmap(fff);
                        v.setVisibility(View.GONE);
                    }
                });

            }


            // The page is revealed and the flag set only after every section above is built.
            page2.setVisibility(View.VISIBLE);
            page2IsLoad = true;
            getLoadingView().setVisibility(View.GONE);
        }
    }

    /**
     * Single dispatcher for every view that registered this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Scrolls to the upper page and replaces the floating bar with a fresh one. The new
            // bar holds the same titles and the same jump logic as in initScrollListener.
            // Reassigning the field keeps the section tracker pointing at the new bar.
            case R.id.top : {
                scroll_box.moveToTop();
                fl_float.removeAllViews();
                viewpagertab_float = (TabLayout) View.inflate(getThisActivity(), R.layout.float_tab, null);
                fl_float.addView(viewpagertab_float);
                for (String t : titles) {
                    viewpagertab_float.addTable(t);
                }
                viewpagertab_float.setTableClickListener(new TabLayout.TableClickListener() {
                    @Override
                    public void onTabClick(final int position) {
                        int scrollY = 0;
                        if (position == 0) {
                            scrollY = llDetailTip.getTop();
                        } else if (position == 1) {
                            scrollY = llItineraryTip.getTop();
                        } else if (position == 2) {
                            scrollY = llCostTip.getTop();
                        } else if (position == 3) {
                            scrollY = llNoteTip.getTop();
                        }
                        scroll_box.bottomScroll(scrollY - DensityUtils.dip2px(FreeTourActivity.this, 48));
                    }
                });
                break;
            }
            // Request code 89: onActivityResult reads the returned "count" into the question
            // counter.
            case R.id.rl_buy_ask:
                Intent intent = new Intent(getThisActivity(), ActivityAsklistActivity.class);
                intent.putExtra("aid", aid);
                startActivityForResult(intent, 89);
                break;
            case R.id.rl_live_show:
                // mTitle and bannerURL are stored by afterLoadLongTourData; before the first load
                // they are null.
                Intent liveShowIntent = new Intent(getThisActivity(), LiveShowActivity.class);
                liveShowIntent.putExtra("aid", aid);
                liveShowIntent.putExtra("bannerUrl", bannerURL);
                liveShowIntent.putExtra("title", mTitle);
                startActivity(liveShowIntent);
                break;
            case R.id.rl_team_custom_made:
                Intent i = new Intent(getThisActivity(), TeamCustomMadeActivity.class);
                i.putExtra("aid", aid);
                startActivity(i);
                break;
            case R.id.tv_call:
                // Opens the contact flow; the built text is passed as popChangeHeadImage's second
                // argument.
                msg = title + XpdyConstant.H5_ACTIVITY_DETAIL_URL+ aid + ".html";
                popChangeHeadImage(isUserLogin(), msg);

                break;
            case R.id.tv_fav:
                //如果没有登陆，则提示去登陆
                if (!isUserLogin()) {
                    toast("您还没有登录");
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                            intent.putExtra("needContinue", true);
                            startActivityForResult(intent, 103);
                        }
                    }, 500);
                } else {
                    HashMap<String, String> par = new HashMap<>();
                    par.put("uid", getCurrentUID());
                    par.put("aid", aid);
                    // Type "0" removes a favourite when like is "1", and type "1" adds one
                    // otherwise. The reply comes back as what 101 to after_favActivity.
                    if ("1".equals(like)) {
                        par.put("type", "0");
                    } else {
                        par.put("type", "1");
                    }
                    disableLoadingBar();
                    apiPost(XpdyConstant.API_ACTIVITY_LIKE, par, mainHandler, 101);
                }
                break;
            // The booking button and the date row both go through chooseDate, which handles login
            // first.
            case R.id.btn_submit:
                chooseDate();
                break;
            case R.id.ll_date_select:
                chooseDate();
                break;
            case R.id.tv_traffic_more:
                if (tourInfo != null) {
                    // The traffic groups go through TrafficListActivity's shared holder instead of
                    // the intent. A weak reference does not keep the list alive by itself.
                    WeakReference<List<List<FreeTourData.TrafficInfoEntity>>> data = new WeakReference<List<List<FreeTourData.TrafficInfoEntity>>>(tourInfo.getTraffic_info());
                    TrafficListActivity.DataHolder.getDataHolder().setData(data);
                    Intent trafficListIntent = new Intent(getThisActivity(), TrafficListActivity.class);
                    startActivity(trafficListIntent);
                }
                break;
            case R.id.tv_itinerary_more:
                if (tourInfo != null) {
                    Intent timeLineIntent = new Intent(this, TimeLineActivity.class);
                    // Sends the first banner image, or "" when there is none; isGroupTrip is true
                    // only for type "50".
                    String bannelUrl = "";
                    if(tourInfo.getBanner() != null && tourInfo.getBanner().size() > 0) {
                        bannelUrl = tourInfo.getBanner().get(0);
                    }
                    timeLineIntent.putExtra("pid", tourInfo.getPackage_id());
                    timeLineIntent.putExtra("title", tourInfo.getTitle());
                    timeLineIntent.putExtra("banner", bannelUrl);
                    timeLineIntent.putExtra("sharedUrl", tourInfo.getShare_trip_url());
                    boolean isGroupTrip = false;
                    if("50".equals(tourInfo.getTravel_type())) {
                        isGroupTrip = true;
                    }
                    timeLineIntent.putExtra("isGroupTrip", isGroupTrip);
                    startActivity(timeLineIntent);
                }
                break;
            case R.id.imageView_headback:
                FreeTourActivity.this.onBackPressed();
                break;
            case R.id.button_headbar_right:
                if (tourInfo != null) {
                    UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_share", getThisActivity());
                    String titleshare = tourInfo.getTitle();
                    String subtitle = tourInfo.getSub_title();
                    // A blank subtitle falls back to the title, so the share card always has a
                    // description line.
                    if(StringUtil.isblank(subtitle)) {
                        subtitle = titleshare;
                    }
                    String bannelUrls = "";
                    if(tourInfo.getBanner() != null && tourInfo.getBanner().size() > 0) {
                        bannelUrls = tourInfo.getBanner().get(0);
                    }
                    UIHelper.share(getThisActivity(),titleshare, subtitle, tourInfo.getShare_url(), bannelUrls, null);
                }
                break;
        }
    }

    /**
     * Does nothing until data has loaded. Guests are sent to login with TOLOGIN, and
     * onActivityResult calls back here on result 101. Logged-in users go to
     * ChooseStartTimeActivity with the product's title, date stock, passenger rules and age
     * limits, plus copied CPS extras.
     */
    private void chooseDate() {
        if (tourInfo != null) {
            if (!isUserLogin()) {
                toast("您还没有登录");
                Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                intent.putExtra("needContinue", true);
                startActivityForResult(intent, TOLOGIN);
            } else {
                Intent in = new Intent(this, ChooseStartTimeActivity.class);
                in.putExtra("pid", aid);
                in.putExtra("title", tourInfo.getTitle());
                in.putExtra("subTitle", tourInfo.getSub_title());
                // The date stock list is cast to Serializable, so the cast fails unless the list
                // object is serializable at run time.
                in.putExtra("dateStock", (Serializable) tourInfo.getDate_price_stock());
                in.putExtra("support_passport_info", tourInfo.getSupport_passport_info());
                in.putExtra("travel_type", tourInfo.getTravel_type());
                in.putExtra("line_ticket", tourInfo.getLine_ticket());
                in.putExtra("child_age_tips_info", tourInfo.getChild_age_tips_info());
                in.putExtra("child_age_tips", tourInfo.getChild_age_tips());
                in.putExtra("age_min", tourInfo.getAge_min());
                in.putExtra("age_max", tourInfo.getAge_max());
                CPSUtils.copyIntentCps(getIntent(), in);
                startActivity(in);
            }
        }
    }

    /**
     * Shows a confirm dialog with the support number and dials it on confirm.
     */
    private void showCallDialog() {
        // Takes the text after the first full-width colon in the resource. The resource must
        // contain that colon, or index 1 is out of bounds.
        final String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
        final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
        // The dialog is shown before its window content is replaced, so the custom layout set
        // afterwards takes the place of the default alert content.
        dialog.show();
        Window window = dialog.getWindow();
        View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
        ((TextView) rootView.findViewById(R.id.tv_msg)).setGravity(Gravity.CENTER);
        ((TextView) rootView.findViewById(R.id.tv_msg)).setText(phone);
        ((Button) rootView.findViewById(R.id.btn_confirm)).setText("拨打");
        rootView.findViewById(R.id.textView_title).setVisibility(View.GONE);
        window.setContentView(rootView);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                UIHelper.call(getThisActivity(), phone);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * With the app switch off, only the phone dialog appears. Otherwise a two-item chooser offers
     * online service and a phone call.
     */
    public void popChangeHeadImage(final boolean isUserLogin, final String aid) {
        if(!getApp().isCsSwitchActDetail()){
            showCallDialog();
        } else {
            View dialogView = View.inflate(getThisActivity(),
                    R.layout.dialog_list_choose, null);
            TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
            ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
            Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
            android.view.View.OnClickListener dismissListener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            button_cancel.setOnClickListener(dismissListener);

            textview_title.setText("联系我们");
            String[] sourece = {"在线客服", "客服电话"};
            ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);
            list_choose.setAdapter(adapter);
            list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Online service needs login: guests get the login screen with request code
                    // 116, and logged-in users only close the dialog.
                    if (position == 0) {
                        if(!isUserLogin) {
                            getThisActivity().toast("您还没有登录");
                            Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                            intent.putExtra("needContinue", true);
                            getThisActivity().startActivityForResult(intent, 116);
                            dialog.dismiss();
                            return;
                        }
                    dialog.dismiss();
                    } else {
                        // The phone choice counts an event and dials the number parsed the same
                        // way as in showCallDialog.
                        UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                        String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
                        UIHelper.call(getThisActivity(), phone);
                    }
                    dialog.dismiss();
                }
            });

            // Stored in the field before any list tap can happen, so the listeners above can
            // dismiss it.
            dialog = new Dialog(getThisActivity());

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Window size, background and content are set after show, filling the width with a
            // transparent backdrop.
            dialog.show();
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    R.color.transparent);
            dialog.getWindow().setContentView(dialogView);
        }
    }

    /**
     * Adapter for the recommendation grid; data must be set before the grid asks for a count.
     * onItemClick reads data directly instead of using getItem or getItemId.
     */
    class RecommendGVAdapter extends BaseAdapter {
        public List<LongTourInfo.HotTuanEntity> data;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses recycled cells through the ViewHolder1 stored as the view tag, so child
            // lookups happen once per cell.
            ViewHolder1 viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_activity_detail_recommend, null);
                viewHolder = new ViewHolder1();
                viewHolder.iv_activity_pic = (ImageView) convertView
                        .findViewById(R.id.iv_activity_pic);
                viewHolder.tv_h1 = (TextView) convertView
                        .findViewById(R.id.tv_h1);
                viewHolder.tv_price = (TextView) convertView
                        .findViewById(R.id.tv_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder1) convertView.getTag();
            }
            viewHolder.tv_h1.setText(data.get(position).getAid_name());
            // The price is cleaned by StringUtil.cleanMoney and prefixed with a currency sign.
            viewHolder.tv_price.setText("￥" + StringUtil.cleanMoney(data.get(position).getMin_goods_price()));
            FreeTourActivity.this.loadImage(data.get(position).getAid_banner(), viewHolder.iv_activity_pic, options);
            return convertView;
        }
    }

    /**
     * Cached child views for one recommendation cell.
     */
    static class ViewHolder1 {
        public ImageView iv_activity_pic;
        public TextView tv_h1;
        public TextView tv_price;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The question count comes back as int extra "count", defaulting to 0, and is shown as
        // text.
        if (requestCode == 89) {
            String result = data.getIntExtra("count", 0) + "";
            if (StringUtil.isblank(result)) {
                result = "0";
            }
            tv_msg.setText(result);
        } else if (requestCode == TOLOGIN && resultCode == 101) {
            chooseDate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so auto-paging runs only while the activity is in the foreground.
        if (convenientBanner != null) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * initData calls this on every load, hiding the recommendation title, divider and strip.
     */
    private void hideRecommend() {
        tv_recommend.setVisibility(View.GONE);
        splitRecommendView.setVisibility(View.GONE);
        hScrollView.setVisibility(View.GONE);
    }
    /**
     * Only a reply with status "1" flips like, shows a toast, re-enables the loading bar and
     * redraws the favourite button. Any other reply leaves them as they are.
     */
    private void after_favActivity(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (json.containsKey("status")
                        && "1".equals(json.getString("status"))) {
                    if ("1".equals(like)) {
                        like = "0";
                        toast("取消收藏成功");
                    } else {
                        toast("收藏成功");
                        like = "1";
                    }
                    loadingBarEnable();

                    initLike();
                }
            }
        }.dojob(msg, getThisActivity());

    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
     * minimum size first; otherwise the icon would have empty bounds.
     */
    private void initLike() {

        if ("1".equals(like)) {
            Drawable drawableTop = getResources().getDrawable(R.drawable.icon_fav2_checked);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            tv_fav.setCompoundDrawables(null, drawableTop, null, null);
            tv_fav.setText("已收藏");

        } else {
            Drawable drawableTop = getResources().getDrawable(R.drawable.icon_fav2);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            tv_fav.setCompoundDrawables(null, drawableTop, null, null);
            tv_fav.setText("收藏");
        }
    }

    /**
     * Static, with a weak reference, so queued replies do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped.
     */
    public static class MainHandler extends Handler {
        WeakReference<FreeTourActivity> mActivity;

        public MainHandler(FreeTourActivity acivity) {
            mActivity = new WeakReference<>(acivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case 100:
                        mActivity.get().afterLoadLongTourData(msg);
                        break;
                    case 101:
                        mActivity.get().after_favActivity(msg);
                        break;
                }
            }
        }
    }

    /**
     * Banner page holder. createView makes one FIT_XY image view, and UpdateUI loads the page URL
     * into it and wires a full-screen viewer that starts at that page.
     */
    public class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, final int position, String data) {
            getThisActivity().loadImage(data, imageView, options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The tap is gated by isCanClick on the banner's id. The viewer receives the
                    // whole banner list twice, plus the tapped position.
                    if(tourInfo != null && tourInfo.getBanner().size() > 0 && isCanClick(convenientBanner.getId())) {
                        UIHelper.viewImageFullScreen(getThisActivity(), tourInfo.getBanner(),
                                tourInfo.getBanner(), position);
                    }
                }
            });
        }
    }
}
