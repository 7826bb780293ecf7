/*
 * Shows a paged list of live-show posts under a banner that shifts and fades as the list scrolls.
 * It has two modes, chosen by whether the "aid" extra is blank. A blank aid gives the feed mode
 * (isShowTitle), with recommendation rows and a feedback link. Otherwise the screen shows a single
 * activity's page. Each request goes out through apiPost with a message id, and MainHandler routes
 * the reply by that id to a process method. That method changes the list held by DataAdapter and
 * calls notifyDataSetChanged. Like and comment clicks find their row through view tags that
 * getView sets.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.alibaba.fastjson.JSONObject;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.markmao.pulltorefresh.widget.MyXListView;
import com.markmao.pulltorefresh.widget.XListView;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.AddCommentResult;
import com.belbevia.xiaopengdayou.domain.LiveShowListData;
import com.belbevia.xiaopengdayou.domain.LiveShowListData.LiveReCommandEntity;
import com.belbevia.xiaopengdayou.domain.LiveShowListData.LiveShowsEntity;
import com.belbevia.xiaopengdayou.domain.LiveShowListData.LiveShowsEntity.LiveShowCommentEntity;
import com.belbevia.xiaopengdayou.domain.LiveShowListData.LiveShowsEntity.LiveShowImgEntity;
import com.belbevia.xiaopengdayou.domain.RequestResult;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.selfview.ExpandableHeightGridView;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for every row control, grid cell and header button. onClick tells them
 * apart by view id and reads the row data from each view's tag.
 */
public class LiveShowActivity extends XListviewBaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {
    @Bind(R.id.list)
    MyXListView list;
    @Bind(R.id.list_background)
    View listBackground;
    RelativeLayout headbar;
    EditText edit_comment;
    Button send;
    private TextView textView_headbartitle;
    private ImageView imageView_headback;
    @Bind(R.id.imageView_image)
    ImageView imageViewImage;
    private RelativeLayout rl_top;
    private View split;
    private ImageButton button_headbar_right;
    /**
     * Holds the activity weakly, so a reply that arrives after the activity is collected is
     * dropped without touching any view.
     */
    private MainHandler mainHandler = new MainHandler(this);
    /**
     * The list inside this adapter is the only copy of the rows. Paged loads append to it,
     * refreshLiveShows replaces it, and like and comment replies edit rows in it by index.
     */
    private DataAdapter live_shows = new DataAdapter();
    DisplayImageOptions options = createCircularImageLoadOption(R.drawable.headicon_circle, 80);
    DisplayImageOptions optionHead = createImageLoadOption(R.drawable.liveshow_head_zhanwei);
    private String bannerUrl;
    /**
     * Stays true until the first list reply is handled. Recommendation rows are prepended only
     * while it is true, so later pages do not repeat them.
     */
    private boolean isFirstLoad = true;
    DisplayImageOptions option_index_item = createImageLoadOption(R.drawable.union_pre_load);
    /**
     * Set and cleared by onLayoutChange. The scroll listener reads it to decide whether to close
     * the keyboard.
     */
    boolean keIsVisiable = false;
    private int screenHeight = 0;//屏幕高度
    /**
     * A bottom edge that moves by more than this counts as the keyboard opening or closing. For
     * example, a 1920 px screen gives 640.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private View activityRootView;
    private String sharedURL;
    private String sharedTitle;
    private String activity_banner;
    TextView tv_feedback;
    /**
     * True only when aid is blank, that is, in feed mode. It enables the feedback link, the post
     * rows' activity links, the recommendation rows and the use of live_head_img as the banner.
     */
    private boolean isShowTitle;
    private String aid;
    private TextView tv_no_data;
    int keyBoardHeight;
    /**
     * The row of the last comment tap. The send click reads its live id, and addComment passes it
     * as the request flag so processAddComment can find the row.
     */
    private PositionAndTop currentPAndTop;
    private DisplayMetrics dm;
    /**
     * Banner height in pixels. The padding header, banner, vb view and rl_top all use it, and
     * onScrollChanged measures the fade against it.
     */
    private int mParallaxImageHeight;
    private String type;
    private TextView tv_live_show_title;
    private LinearLayout ll_comment_box;
    private LinearLayout ll_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_show);
        ButterKnife.bind(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        list.setAdapter(live_shows);
        aid = getIntent().getStringExtra("aid");
        // Feed mode uses a shorter banner. At 1080 px wide, 0.5653333f gives 610 px, while an
        // activity page with 0.6875f gives 742 px.
        if (StringUtil.isblank(aid)) {
            mParallaxImageHeight = (int) (dm.widthPixels * 0.5653333f);
        } else {
            mParallaxImageHeight = (int) (dm.widthPixels * 0.6875f);
        }

        list.setScrollViewCallbacks(this);

        // An empty header row as tall as the banner, so the first post starts below the banner
        // area. Because it is a header, adapter rows sit after it in the list's positions.
        View paddingView = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                mParallaxImageHeight);
        paddingView.setLayoutParams(lp);
        paddingView.setClickable(true);
        list.addHeaderView(paddingView);

        // initView must run first, because initListener and the code below use the views it looks
        // up.
        initView();
        initListener();
        aid = getIntent().getStringExtra("aid");
        // A blank aid means feed mode, so the activity header block, share button and vb view are
        // hidden.
        if (StringUtil.isblank(aid)) {
            isShowTitle = true;
            rl_top.setVisibility(View.GONE);
            button_headbar_right.setVisibility(View.INVISIBLE);
            findViewById(R.id.vb).setVisibility(View.GONE);
        }
        // Only feed mode shows the feedback link. onScrollChanged fades tv_feedback only in this
        // mode, since only here is it looked up.
        if (isShowTitle) {
            tv_feedback = (TextView) findViewById(R.id.tv_feedback);
            tv_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getThisActivity(),
                            FeedBackActivity.class);
                    startActivity(intent);
                }
            });
        }

        // An activity page starts with an empty banner. The bannerUrl extra, if present, fills it
        // below, and processLiveShowListData later loads the activity banner from the reply.
        if (!isShowTitle) {
            imageViewImage.setImageDrawable(null);
        }
        bannerUrl = getIntent().getStringExtra("bannerUrl");
        textView_headbartitle.setText("现场秀");
        if (StringUtil.isnotblank(aid)) {
            tv_live_show_title.setText(getIntent().getStringExtra("title"));
        }
        // The banner, vb and rl_top (below) get the same height as the padding header, so the
        // header area and the list offset line up.
        imageViewImage.getLayoutParams().height = mParallaxImageHeight;
        View vb = findViewById(R.id.vb);
        vb.getLayoutParams().height = mParallaxImageHeight;
        if (StringUtil.isnotblank(bannerUrl)) {
            loadImage(bannerUrl, imageViewImage, option_index_item);
        }

        rl_top.getLayoutParams().height = mParallaxImageHeight;
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Requests the first page. The reply comes back with message id 10.
        loadLiveShowList();
    }


    private void initView() {
        headbar = (RelativeLayout) findViewById(R.id.headbar);
        // The head bar starts fully transparent, and onScrollChanged raises its alpha as the list
        // scrolls.
        headbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        split = headbar.findViewById(R.id.split);
        split.setVisibility(View.GONE);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_headbar_right = (ImageButton) headbar.findViewById(R.id.button_headbar_right);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        send = (Button) findViewById(R.id.send);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_comment_box = (LinearLayout) findViewById(R.id.ll_comment_box);
        ll_comment_box.setVisibility(View.GONE);
        activityRootView = findViewById(R.id.root_layout);
        screenHeight = this.getWindowManager().getDefaultDisplay()
                .getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        tv_live_show_title = (TextView) findViewById(R.id.tv_live_show_title);
        // Measures the keyboard height as the root height minus the visible frame height minus the
        // status bar. It keeps the first value over 100 and returns early after that. Example:
        // root 1920, visible frame 1000, status bar 60 gives 860.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (keyBoardHeight > 100) {
                    return;
                }
                Rect r = new Rect();
                //获取当前界面可视部分
                activityRootView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = activityRootView.getRootView()
                        .getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int statusBarHeight = 0;
                // This first pass counts no status bar. It is recomputed below when the platform's
                // status_bar_height dimension exists.
                int heightDifference = screenHeight
                        - (r.bottom - r.top) - statusBarHeight;
                int resourceId = getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {

                    statusBarHeight = getResources()
                            .getDimensionPixelSize(resourceId);
                    heightDifference = screenHeight
                            - (r.bottom - r.top) - statusBarHeight;

                }
                if (heightDifference > 100) {
                    keyBoardHeight = heightDifference;
                }
            }
        });
        tv_no_data = (TextView) findViewById(R.id.textview_nodata);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
    }

    private void initListener() {
        imageView_headback.setOnClickListener(this);
        button_headbar_right.setOnClickListener(this);
        imageViewImage.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        initXlist();
        // Pull-to-refresh is off, so the list only grows through load-more, which calls loaddata.
        list.setPullRefreshEnable(false);
        send.setOnClickListener(this);
        list.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            // Any change in scroll state closes the keyboard if onLayoutChange saw it open, and
            // hides the comment box so it does not stay over rows that have moved.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (keIsVisiable) {
                    closeInputMethod();
                }
                if (ll_comment_box.getVisibility() == View.VISIBLE) {
                    ll_comment_box.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });

        edit_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            // Shows the send button as inactive while the trimmed text is blank and active
            // otherwise. The send click checks for blank text again on its own.
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isblank(editable.toString().trim())) {

                    send.setBackgroundResource(R.drawable.button_cancel_radio);
                    send.setTextColor(getResources().getColor(R.color.c_999999));
                } else {
                    send.setBackgroundResource(R.drawable.button_radius);
                    send.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });
    }

    @Override
    protected XListView getXListView() {
        return list;
    }

    @Override
    protected void showNoDataInfo() {
        tv_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideNoDataInfo() {
        tv_no_data.setVisibility(View.GONE);
    }

    /**
     * Returns the adapter's own list, so the emptiness check in finaldo covers every row appended
     * so far.
     */
    @Override
    protected List<?> getListViewData() {
        return live_shows.live_shows;
    }

    /**
     * The base class calls this for load-more. It requests page pageno with the same parameters as
     * the first load.
     */
    @Override
    protected void loaddata() {
        loadLiveShowList();
    }

    /**
     * The loading bar is turned off for pages after the first and turned back on in finaldo. The
     * aid and uid parameters are added only when present.
     */
    private void loadLiveShowList() {
        if (pageno != 1)
            disableLoadingBar();
        HashMap<String, String> par = new HashMap<>();
        par.put("city_id", RootApp.currentCity + "");
        if (StringUtil.isnotblank(aid)) {
            par.put("aid", aid);
        }
        par.put("page", pageno + "");
        par.put("pagesize", pagesize + "");
        if (isUserLogin()) {
            par.put("uid", getCurrentUID());
        }
        // The parser turns the reply body into a LiveShowListData. processLiveShowListData reads
        // it back through getBusinessDomain.
        apiPost(XpdyConstant.API_LIVE_SHOW_GET_LIVE_SHOW_LIST, par, mainHandler, 10, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                LiveShowListData liveShowListData = JSONObject.parseObject(content, LiveShowListData.class);
                return liveShowListData;
            }
        });
    }

    /**
     * Handles a paged reply. It stores the activity info, sets the banner and share button,
     * prepends recommendations on the first feed load, updates paging from the total and appends
     * the rows.
     */
    private void processLiveShowListData(Message msg) {
        new DoBusinessjob() {
            public void doBusinessjob(final String content, JSONObject json) {
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                final LiveShowListData liveShowListData = (LiveShowListData) res.getBusinessDomain();
                // These fields feed the share button (URL, title, banner) and the rl_top click,
                // which passes type on to the activity detail screen.
                sharedURL = liveShowListData.getActivity_info().getShare_url();
                type = liveShowListData.getActivity_info().getTicket_type();
                sharedTitle = liveShowListData.getActivity_info().getActivity_title();
                activity_banner = liveShowListData.getActivity_info().getActivity_banner();
                tv_live_show_title.setText(liveShowListData.getActivity_info().getActivity_title());
                if (!isShowTitle) {
                    loadImage(liveShowListData.getActivity_info().getActivity_banner(), imageViewImage, option_index_item);
                }
                // With no share URL the share button is hidden. onClick checks for the URL again.
                if (StringUtil.isblank(sharedURL)) {
                    button_headbar_right.setVisibility(View.INVISIBLE);
                }
                // In feed mode the banner comes from live_head_img, using RGB_565 at 2 bytes per
                // pixel, exact scaling and memory and disk caching.
                if (isShowTitle) {
                    DisplayImageOptions o = new DisplayImageOptions.Builder()
                            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                            .bitmapConfig(Bitmap.Config.RGB_565)//使用RGB-565声明每个像素使用2个字节 以减少内存消耗
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                            .considerExifParams(true)
                            .build();
                    loadImage(liveShowListData.getLive_head_img(), imageViewImage, o);
                }

                // Walks the recommendations from last to first and inserts each at index 0, so
                // they keep their order ahead of the posts. For [A,B,C] it inserts C, then B, then
                // A, giving A,B,C,posts. Index 0 is flagged first and the last index is flagged
                // last, so a single recommendation is both.
                if (isShowTitle && isFirstLoad && liveShowListData.getLive_recommand() != null && liveShowListData.getLive_recommand().size() > 0) {
                    List<LiveShowsEntity> datas = liveShowListData.getLive_shows();
                    ArrayList<LiveReCommandEntity> live_recommand = liveShowListData.getLive_recommand();
                    for (int i = live_recommand.size() - 1; i >= 0; i--) {
                        LiveReCommandEntity liveReCommandEntity = live_recommand.get(i);
                        LiveShowsEntity liveShowsEntity = new LiveShowsEntity();
                        liveShowsEntity.setType(1);
                        if (0 == i) {
                            liveReCommandEntity.setFirst(true);
                        }
                        if (i == live_recommand.size() - 1) {
                            liveReCommandEntity.setLast(true);
                        }
                        liveShowsEntity.setLiveReCommandEntity(liveReCommandEntity);
                        datas.add(0, liveShowsEntity);
                    }
                    liveShowListData.setLive_shows(datas);
                }

                // The total arrives as a string. A non-numeric value makes Integer.parseInt throw
                // NumberFormatException before any rows are appended.
                pagemath(Integer.parseInt(liveShowListData.getTotal()));
                live_shows.live_shows.addAll(liveShowListData.getLive_shows());
                live_shows.notifyDataSetChanged();
                isFirstLoad = false;
            }

            // Runs after any outcome. If the list is still empty, load-more is turned off and the
            // no-data text is shown, then the loading bar is turned back on.
            @Override
            public void finaldo() {
                onFinishLoadList(getXListView());
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
                loadingBarEnable();
            }

            @Override
            public void handle_error(JSONObject json) {
                toast("获取数据失败!");
            }

        }.dojob(msg, this);
    }

    /**
     * Reloads everything shown so far in one request, page 1 with page_size = pageno * pagesize.
     * For example, page 3 with 10 per page asks for 30 rows. The key is "pagesize", as in the
     * paged load.
     */
    private void refreshLiveShows() {
        int dataCount = pageno * pagesize;
        HashMap<String, String> par = new HashMap<>();
        par.put("city_id", RootApp.currentCity + "");
        if (StringUtil.isnotblank(aid)) {
            par.put("aid", aid);
        }
        par.put("page", 1 + "");
        par.put("pagesize", dataCount + "");
        if (isUserLogin()) {
            par.put("uid", getCurrentUID());
        }
        // Uses message id 18, so the reply goes to processRefreshLiveShowListData and not to the
        // paged handler.
        apiPost(XpdyConstant.API_LIVE_SHOW_GET_LIVE_SHOW_LIST, par, mainHandler, 18, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                LiveShowListData liveShowListData = JSONObject.parseObject(content, LiveShowListData.class);
                return liveShowListData;
            }
        });
    }

    private void processRefreshLiveShowListData(Message msg) {
        new DoBusinessjob() {
            public void doBusinessjob(final String content, JSONObject json) {
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                final LiveShowListData liveShowListData = (LiveShowListData) res.getBusinessDomain();
                // Replaces the whole list instead of appending. Recommendations are re-added in
                // feed mode.
                live_shows.live_shows.clear();
                // Because the list was just cleared, recommendations are added here whatever the
                // value of isFirstLoad.
                if (isShowTitle && liveShowListData.getLive_recommand() != null && liveShowListData.getLive_recommand().size() > 0) {
                    List<LiveShowsEntity> datas = liveShowListData.getLive_shows();
                    ArrayList<LiveReCommandEntity> live_recommand = liveShowListData.getLive_recommand();
                    for (int i = live_recommand.size() - 1; i >= 0; i--) {
                        LiveReCommandEntity liveReCommandEntity = live_recommand.get(i);
                        LiveShowsEntity liveShowsEntity = new LiveShowsEntity();
                        liveShowsEntity.setType(1);
                        if (0 == i) {
                            liveReCommandEntity.setFirst(true);
                        }
                        if (i == live_recommand.size() - 1) {
                            liveReCommandEntity.setLast(true);
                        }
                        liveShowsEntity.setLiveReCommandEntity(liveReCommandEntity);
                        datas.add(0, liveShowsEntity);
                    }
                    liveShowListData.setLive_shows(datas);
                }
                // Cleared so that a later load-more does not prepend recommendations again.
                // pagemath is not called here, so the paging counters keep their values.
                isFirstLoad = false;
                live_shows.live_shows.addAll(liveShowListData.getLive_shows());
                live_shows.notifyDataSetChanged();
            }

            @Override
            public void handle_error(JSONObject json) {
                toast("获取数据失败!");
            }

            @Override
            public void finaldo() {

            }
        }.dojob(msg, this);
    }

    // 点赞
    private void liveShowFavour(String type, String liveID, int postion) {
        if (!isUserLogin()) {
            toast("您还没有登录");
            Intent intent = new Intent(getThisActivity(), LoginActivity.class);
            intent.putExtra("needContinue", true);
            startActivityForResult(intent, 111);
        } else {
            // The position was stored on the entity during getView. It is bounds-checked because
            // the list may have been replaced since then.
            if (postion < live_shows.live_shows.size()) {
                live_shows.live_shows.get(postion).setUser_is_favour(true);
                live_shows.live_shows.get(postion).setFavour_total(live_shows.live_shows.get(postion).getFavour_total() + 1);
                live_shows.notifyDataSetChanged();
            }
            disableLoadingBar();
            HashMap<String, String> par = new HashMap<>();
            par.put("uid", getCurrentUID());
            par.put("live_id", liveID);
            par.put("type", type);
            apiPost(XpdyConstant.API_LIVE_SHOW_FAVOUR, par, mainHandler, 11, postion);
        }

    }

    /**
     * The reply arrives as a RequestResult. Its flag (the row position) is kept in rr, and msg.obj
     * is swapped for the payload before dojob reads it.
     */
    private void processLiveShowFavour(Message msg) {
        final RequestResult rr = (RequestResult) msg.obj;
        msg.obj = rr.getObj();
        new DoBusinessjob() {
            public void doBusinessjob(final String content, JSONObject json) {
                // A non-success status undoes the optimistic like: the row is unmarked and the
                // count lowered, but not below zero. For example, 5 becomes 4 and 0 stays 0.
                if (!json.getString("status").equals("success")) {
                    int flag = (int) rr.getFlag();
                    if (flag < live_shows.live_shows.size()) {
                        live_shows.live_shows.get(flag).setUser_is_favour(false);
                        int c = live_shows.live_shows.get(flag).getFavour_total() == 0 ? 0 : live_shows.live_shows.get(flag).getFavour_total() - 1;
                        live_shows.live_shows.get(flag).setFavour_total(c);
                        live_shows.notifyDataSetChanged();
                    }
                    toast("操作失败");
                }

            }

            // Applies the same rollback as a non-success status, after showing the failure toast.
            @Override
            public void handle_error(JSONObject json) {
                toast("操作失败");
                int flag = (int) rr.getFlag();
                if (flag < live_shows.live_shows.size()) {
                    live_shows.live_shows.get(flag).setUser_is_favour(false);
                    int c = live_shows.live_shows.get(flag).getFavour_total() == 0 ? 0 : live_shows.live_shows.get(flag).getFavour_total() - 1;
                    live_shows.live_shows.get(flag).setFavour_total(c);
                    live_shows.notifyDataSetChanged();
                }
            }

            @Override
            public boolean useDefaultErrorHanlder() {
                return false;
            }

            // Turns the loading bar back on after liveShowFavour turned it off.
            @Override
            public void finaldo() {
                loadingBarEnable();
            }
        }.dojob(msg, this);
    }


    // 添加评论
    private void addComment(String content, String liveID, String toUID) {
        disableLoadingBar();
        int MAX_COMMENT_LIMIT = 1500;
        if (content.length() > MAX_COMMENT_LIMIT) {
            toast("超过输入限制");
        } else {
            HashMap<String, String> par = new HashMap<>();
            par.put("uid", getCurrentUID());
            par.put("live_id", liveID);
            // to_uid is sent only when non-blank. The send click passes "", so it is left out in
            // that case.
            if (StringUtil.isnotblank(toUID)) {
                par.put("to_uid", toUID);
            }
            par.put("pagesize", "4");
            par.put("content", content.trim());
            apiPost(XpdyConstant.API_LIVE_SHOW_ADD_LIVE_SHOW_COMMENT, par, mainHandler, 12, currentPAndTop);
        }
    }

    /**
     * On success this shows any show_message and replaces the row's comment list with the reply's
     * live_show_comments. The row comes from the PositionAndTop flag and is bounds-checked against
     * the current list.
     */
    private void processAddComment(Message msg) {
        loadingBarEnable();
        final RequestResult rr = (RequestResult) msg.obj;
        msg.obj = rr.getObj();
        new DoBusinessjob() {
            public void doBusinessjob(final String content, final JSONObject json) {
                PositionAndTop p = (PositionAndTop) rr.getFlag();
                if (p.position < live_shows.live_shows.size()) {
                    LiveShowListData.LiveShowsEntity liveShowsEntity = live_shows.live_shows.get(p.position);
                    if ("success".equals(json.getString("status"))) {
                        String show_message = json.getString("show_message");
                        if (StringUtil.isnotblank(show_message)) {
                            toast(show_message);
                        }
                        AddCommentResult r = JSONObject.parseObject(content, AddCommentResult.class);
                        liveShowsEntity.setLive_show_comment(r.getLive_show_comments());
                        live_shows.notifyDataSetChanged();
                    }
                }

            }
        }.dojob(msg, getThisActivity());
    }


    /**
     * Rows of type 0 are posts, and any other type is a recommendation banner. Only feed mode
     * reads the type from the data; an activity page treats every row as a post. getViewTypeCount
     * must stay above every type value used.
     */
    class DataAdapter extends BaseAdapter {
        List<LiveShowsEntity> live_shows = new ArrayList<>();

        @Override
        public int getCount() {
            return live_shows.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowTitle)
                return live_shows.get(position).getType();
            else
                return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * A recycled view is reused with its tagged holder, because the list hands back a view of
         * the same type. New views inflate the post layout for type 0 and the banner layout
         * otherwise.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int type = getItemViewType(i);
            ViewHolder holder;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                if (type == 0) {
                    view = View.inflate(LiveShowActivity.this.getThisActivity(), R.layout.item_live_show, null);
                    holder = new ViewHolder();
                    holder.avatar = (ImageView) view.findViewById(R.id.avatar);
                    holder.date = (TextView) view.findViewById(R.id.date);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.user_name = (TextView) view.findViewById(R.id.user_name);
                    holder.photo = (ExpandableHeightGridView) view.findViewById(R.id.photo);
                    holder.ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);
                    holder.posts_more = (TextView) view.findViewById(R.id.posts_more);
                    holder.comment = (TextView) view.findViewById(R.id.comment);
                    holder.praise = (TextView) view.findViewById(R.id.praise);
                    holder.tv_activity_title = (TextView) view.findViewById(R.id.tv_activity_title);
                    holder.ll_go = (LinearLayout) view.findViewById(R.id.ll_go);
                    holder.ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
                    holder.ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
                    holder.photo.setExpanded(true);
                } else {
                    holder = new ViewHolder();
                    view = View.inflate(getThisActivity(), R.layout.item_live_show_top_activity, null);
                    holder.iv_top = (ImageView) view.findViewById(R.id.iv);
                }
                view.setTag(holder);
            }

            final LiveShowsEntity data = live_shows.get(i);
            if (type == 0) {
                loadImage(data.getFace_image_small(), holder.avatar, options);
                holder.user_name.setText(data.getUsername());
                holder.date.setText(data.getCtime());
                if (StringUtil.isnotblank(data.getInfo())) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(data.getInfo());
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                holder.tv_activity_title.setText(data.getActivity_title());
                // Feed mode shows the post's activity title and a go link. Both carry the entity
                // as their tag for onClick, and both are hidden when the title is blank.
                if (isShowTitle) {
                    holder.tv_activity_title.setVisibility(View.VISIBLE);
                    holder.ll_go.setVisibility(View.VISIBLE);
                    holder.tv_activity_title.setOnClickListener(LiveShowActivity.this);
                    holder.tv_activity_title.setTag(data);
                    holder.ll_go.setOnClickListener(LiveShowActivity.this);
                    holder.ll_go.setTag(data);
                    if (StringUtil.isblank(data.getActivity_title())) {
                        holder.tv_activity_title.setVisibility(View.GONE);
                        holder.ll_go.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_activity_title.setVisibility(View.GONE);
                    holder.ll_go.setVisibility(View.GONE);
                }
                // Uses min(image count, 3) columns, each cell square with side (width minus the
                // gaps) divided by the columns. With a width of 1080 and RootApp.PX_DP1 of 3,
                // three columns give (1080 - 120) / 3 = 320. With zero images hei stays 0.
                int hei = 0;
                int c = data.getLive_show_img().size();
                int clumn = 0;
                if (c <= 3) {
                    holder.photo.setNumColumns(c);
                    clumn = c;
                } else {
                    holder.photo.setNumColumns(3);
                    clumn = 3;
                }
                if (clumn == 3) {
                    hei = (dm.widthPixels - RootApp.PX_DP1 * 10 * 4) / 3;
                } else if (clumn == 2) {
                    hei = (dm.widthPixels - RootApp.PX_DP1 * 10 * 3) / 2;
                } else if (clumn == 1) {
                    hei = (dm.widthPixels - RootApp.PX_DP1 * 10 * 2);
                }

                // A new grid adapter is made for each bind, so a recycled row shows only this
                // post's images.
                MyGridAdapter adapter = new MyGridAdapter();
                adapter.live_show_img = data.getLive_show_img();
                adapter.height = hei;
                holder.photo.setAdapter(adapter);
                holder.photo.setOnItemClickListener(LiveShowActivity.this);
                // Clears the container first, because a recycled row may still hold another post's
                // comment views. It shows at most the first three comments.
                List<LiveShowCommentEntity> live_show_comment = data.getLive_show_comment();
                if (live_show_comment != null && live_show_comment.size() > 0) {
                    holder.ll_comments.setVisibility(View.VISIBLE);
                    holder.ll_comments.removeAllViews();
                    for (int k = 0; k < live_show_comment.size() && k < 3; k++) {
                        LiveShowCommentEntity liveShowCommentEntity = live_show_comment.get(k);
                        LinearLayout postsView = (LinearLayout) View.inflate(getThisActivity(), R.layout.posts, null);
                        TextView posts_content = (TextView) postsView.findViewById(R.id.posts_content);
                        // Two colour spans split at lenght. For "Tom: hi", the prefix "Tom: " (5
                        // chars) gets c_333333 over 0..5 and the rest gets c_666666, both at 12dp.
                        String result = liveShowCommentEntity.getUsername() + ": ";
                        int lenght = result.length();
                        result += liveShowCommentEntity.getContent();
                        SpannableStringBuilder spannableStringBuilder = StringUtil.setStringColor(result, getResources().getColor(R.color.c_333333), DensityUtils.dip2px(LiveShowActivity.this.getThisActivity(), 12), 0, lenght);
                        SpannableStringBuilder re = StringUtil.setStringColor(spannableStringBuilder, getResources().getColor(R.color.c_666666), DensityUtils.dip2px(LiveShowActivity.this.getThisActivity(), 12), lenght, spannableStringBuilder.length());
                        posts_content.setText(re);
                        holder.ll_comments.addView(postsView);
                    }
                } else {
                    holder.ll_comments.setVisibility(View.GONE);
                }

                // The more link appears when the total is over 3 or more than three comments are
                // held. Its tag is the live id that onClick sends on to LiveShowComments.
                if (data.getComment_total() > 3 || (live_show_comment != null && live_show_comment.size() > 3)) {
                    holder.posts_more.setVisibility(View.VISIBLE);
                    holder.posts_more.setTag(data.getLive_id());
                    holder.posts_more.setOnClickListener(LiveShowActivity.this);
                } else {
                    holder.posts_more.setVisibility(View.GONE);
                }

                // Carries the row index, holder, root view and entity for the comment click and
                // for send. top comes from current layout values, so for a freshly inflated view
                // that is not yet laid out it is 0.
                final PositionAndTop positionAndTop = new PositionAndTop();
                positionAndTop.position = i;
                positionAndTop.holder = holder;
                positionAndTop.holder.rootView = view;
                int h = 0;
                if (holder.ll_comments != null) {
                    h = holder.ll_comments.getTop() - holder.ll_comments.getHeight();
                } else if (holder.comment != null) {
                    h = holder.comment.getTop() - holder.comment.getHeight();
                }

                positionAndTop.top = h;
                positionAndTop.data = data;
                holder.comment.setTag(positionAndTop);
                holder.ll_comment.setTag(positionAndTop);
                holder.comment.setOnClickListener(LiveShowActivity.this);
                holder.ll_comment.setOnClickListener(LiveShowActivity.this);


                holder.ll_praise.setOnClickListener(LiveShowActivity.this);
                holder.praise.setOnClickListener(LiveShowActivity.this);
                // The label is the base text plus the count in parentheses, capped at 999, so 1500
                // shows (999). A zero count shows no number, but a liked row with a count of 0 or
                // less shows (1).
                String text = "赞";
                int count = data.getFavour_total();
                if (data.getFavour_total() > 0) {
                    String pText = data.getFavour_total() + "";
                    if (data.getFavour_total() > 999) {
                        pText = "999";
                    }
                    text += "(" + pText + ")";
                }
                holder.praise.setText(text);
                // Stores the adapter index on the entity so the praise click can pass it to
                // liveShowFavour.
                data.setPosition(i);
                if (data.isUser_is_favour()) {

                    UIHelper.setLeftDrawable(LiveShowActivity.this.getThisActivity(), R.drawable.icon_praise_avaible, holder.praise);
                    if (count <= 0) {
                        holder.praise.setText("赞(1)");
                    }
                } else {
                    UIHelper.setLeftDrawable(LiveShowActivity.this.getThisActivity(), R.drawable.icon_praise_not_avaible, holder.praise);
                }
                holder.praise.setTag(data);
                holder.ll_praise.setTag(data);
            } else {
                // A recommendation banner is the screen width minus 20 × PX_DP1 wide, with height
                // width × 0.29577464. With 1080 and PX_DP1 of 3, that gives 1020 × 301. The first
                // row gets a 10dp top margin, the last a 10dp bottom margin, and middle and
                // non-first last rows a 5dp top margin.
                loadImage(data.getLiveReCommandEntity().getActivityimg(), holder.iv_top, optionHead);
                int width = dm.widthPixels - RootApp.PX_DP1 * 20;
                int height = (int) (width * 0.29577464f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                if (data.getLiveReCommandEntity().isFirst()) {
                    params.topMargin = DensityUtils.dip2px(LiveShowActivity.this.getThisActivity(), 10);
                }
                if (data.getLiveReCommandEntity().isLast()) {
                    params.bottomMargin = DensityUtils.dip2px(LiveShowActivity.this.getThisActivity(), 10);
                }
                if (!data.getLiveReCommandEntity().isFirst() && !data.getLiveReCommandEntity().isLast()) {
                    params.topMargin = DensityUtils.dip2px(LiveShowActivity.this.getThisActivity(), 5);
                }
                if (data.getLiveReCommandEntity().isLast() && !data.getLiveReCommandEntity().isFirst()) {
                    params.topMargin = DensityUtils.dip2px(LiveShowActivity.this.getThisActivity(), 5);
                }
                holder.iv_top.setLayoutParams(params);
                holder.iv_top.setOnClickListener(LiveShowActivity.this);
                holder.iv_top.setTag(data.getLiveReCommandEntity());
            }

            return view;
        }

    }

    /**
     * Shared by both row layouts. Only the fields of the row's own type are set, so post rows
     * leave iv_top null and banner rows leave the rest null.
     */
    public static class ViewHolder {
        ImageView avatar, iv_top;
        TextView user_name;
        TextView date;
        TextView title;
        ExpandableHeightGridView photo;
        LinearLayout ll_comments;
        TextView posts_more;
        TextView comment;
        TextView praise;
        View rootView;

        TextView tv_activity_title;
        LinearLayout ll_go, ll_comment, ll_praise;

    }

    /**
     * Row controls carry their data in the tag set by getView: an entity, a PositionAndTop, a live
     * id string or a recommendation entity, depending on the id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top:
                if (!StringUtil.isblank(aid)) {
                    UIHelper.goToActivityDetail(aid, type, getThisActivity(), "");
                }
                break;
            // Opens another instance of this screen for the post's activity, passing its banner,
            // aid and title.
            case R.id.tv_activity_title:
            case R.id.ll_go:
                LiveShowsEntity d = (LiveShowsEntity) view.getTag();
                Intent i = new Intent(getThisActivity(), LiveShowActivity.class);
                i.putExtra("bannerUrl", d.getActivity_banner());
                i.putExtra("aid", d.getAid());
                i.putExtra("title", d.getActivity_title());
                this.startActivity(i);
                break;
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            // Needs login, with the same request 111 as liking. It shows and focuses the comment
            // box and the keyboard. After 300 ms it scrolls so the row's bottom sits just above
            // the edit box: an edit at y 1200, a head bar at 60 and a 500 px row give y 640.
            case R.id.ll_comment:
            case R.id.comment:
                if (!isUserLogin()) {
                    toast("您还没有登录");
                    Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                    intent.putExtra("needContinue", true);
                    startActivityForResult(intent, 111);
                    return;
                }
                ll_comment_box.setVisibility(View.VISIBLE);
                edit_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(edit_comment, 1);
                final PositionAndTop positionAndTop = (PositionAndTop) view.getTag();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] locEdit = new int[2];
                        edit_comment.getLocationOnScreen(locEdit);
                        int[] locHead = new int[2];
                        headbar.getLocationOnScreen(locHead);
                        int itemHeight = positionAndTop.holder.rootView.getMeasuredHeight();
                        int y = locEdit[1] - locHead[1] - itemHeight;
                        // The +2 moves the adapter index past the rows the list holds before
                        // adapter data, one of which is the padding header added in onCreate.
                        list.setSelectionFromTop(positionAndTop.position + 2, y);
                    }
                }, 300);

                currentPAndTop = positionAndTop;
                break;
            // A row already liked only shows a toast. Otherwise the like is sent with type "1" and
            // the index stored by getView.
            case R.id.ll_praise:
            case R.id.praise:
                LiveShowListData.LiveShowsEntity data = (LiveShowListData.LiveShowsEntity) view.getTag();
                if (data.isUser_is_favour()) {
                    toast("您已赞过");
                } else {
                    liveShowFavour("1", data.getLive_id(), data.getPosition());
                }
                break;
            // Opens the comment list with request 131. Its result 132 makes onActivityResult
            // reload everything shown.
            case R.id.posts_more:
                String liveID = (String) view.getTag();
                Intent liveShowCommentsIntent = new Intent(getThisActivity(), LiveShowComments.class);
                liveShowCommentsIntent.putExtra("live_show_id", liveID);
                startActivityForResult(liveShowCommentsIntent, 131);
                break;
            // Relies on currentPAndTop from an earlier comment tap. The keyboard, text and box are
            // cleared right after the request goes out, without waiting for the reply.
            case R.id.send:
                String result = edit_comment.getText().toString();
                if (StringUtil.isblank(result.trim())) {
                    toast("请输入评论内容!");
                    return;
                }
                addComment(result, currentPAndTop.data.getLive_id(), "");
                closeInputMethod();
                edit_comment.setText("");
                ll_comment_box.setVisibility(View.GONE);

                break;
            // Opens this screen for the recommended activity with only aid, so its title and
            // banner come from the list reply.
            case R.id.iv:
                LiveReCommandEntity liveReCommandEntity = (LiveReCommandEntity) view.getTag();

                Intent i1 = new Intent(getThisActivity(), LiveShowActivity.class);
                i1.putExtra("aid", liveReCommandEntity.getAid());
                startActivity(i1);
                break;
            // The share dialog is passed QQ and QZone in its hide list, along with the saved
            // title, banner and URL.
            case R.id.button_headbar_right:
                if (!StringUtil.isblank(sharedURL)) {
                    ArrayList<String> hideList = new ArrayList<String>();
                    hideList.add(QQ.NAME);
                    hideList.add(QZone.NAME);
                    UIHelper.share(getThisActivity(), "现场秀:" + sharedTitle, "参加这个活动了吗？热乎乎的活动现场照片出炉了，快去围观吧。", sharedURL, activity_banner, hideList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each grid cell's tag is its post's full image list. Thumbnail and source URL lists are built
     * in the same order, and the viewer opens at the clicked position, which is the third
     * argument.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
        List<LiveShowImgEntity> holder = (List<LiveShowImgEntity>) view.getTag();
        if (holder != null) {
            final ArrayList<String> shortUrls = new ArrayList<String>();
            for (int j = 0; j < holder.size(); j++) {
                shortUrls.add(holder.get(j).getImg_url());
            }
            ArrayList<String> urls = new ArrayList<String>();
            for (int k = 0; k < holder.size(); k++) {
                LiveShowImgEntity entity = holder.get(k);
                urls.add(entity.getImg_source_url());
            }
            UIHelper.viewImageFullScreen(getThisActivity(), urls, shortUrls, id);
        }
    }

    /**
     * Replays the current scroll so the head bar alpha and the header shifts match the restored
     * list position.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Positioning HeaderView
        onScrollChanged(list.getCurrentScrollY(), false, false);
    }

    /**
     * Adds the listener that lets onLayoutChange see the keyboard open or close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityRootView.addOnLayoutChangeListener(this);
    }

    /**
     * A negative scroll resets the list and clamps to 0. alpha is min(1, scrollY / banner height):
     * with height 742 and scrollY 371, alpha is 0.5, header views shift by -185 and listBackground
     * by 742 - 371 = 371.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (scrollY < 0) {
            list.init();
            list.reset();
            scrollY = 0;
        }
        int baseColor = getResources().getColor(R.color.white);
        int titleBaseColor = getResources().getColor(R.color.c_990066);
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        headbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        textView_headbartitle.setTextColor(ScrollUtils.getColorWithAlpha(alpha, titleBaseColor));
        if (isShowTitle) {
            tv_feedback.setTextColor(ScrollUtils.getColorWithAlpha(alpha, titleBaseColor));
        }
        ViewHelper.setTranslationY(imageViewImage, -scrollY / 2);
        ViewHelper.setTranslationY(rl_top, -scrollY / 2);
        ViewHelper.setTranslationY(ll_more, -scrollY / 2);
        ViewHelper.setTranslationY(tv_live_show_title, -scrollY / 2);
        // Shown at full alpha and hidden below 0.9. Between those values it keeps its state, so it
        // does not flicker near the threshold.
        if (alpha >= 1 && split.getVisibility() != View.VISIBLE) {
            split.setVisibility(View.VISIBLE);
        } else if (alpha < 0.9 && split.getVisibility() != View.GONE) {
            split.setVisibility(View.GONE);
        }
        ViewHelper.setTranslationY(listBackground, Math.max(0, -scrollY + mParallaxImageHeight));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Nothing to do
    }

    /**
     * Routes API replies by message id: 10 to page load, 11 to like, 12 to comment and 18 to
     * refresh.
     */
    static class MainHandler extends Handler {
        WeakReference<LiveShowActivity> instance;

        public MainHandler(LiveShowActivity liveShowActivity) {
            instance = new WeakReference<>(liveShowActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveShowActivity liveShowActivity = instance.get();
            if (liveShowActivity != null) {
                // For 9999 the real id is read from the RequestResult in msg.obj, and msg.obj is
                // left as that wrapper for the handler to unwrap.
                if (msg.what == 9999) {
                    final RequestResult rr = (RequestResult) msg.obj;
                    msg.what = rr.getMessageID();
                }
                switch (msg.what) {
                    case 10:
                        liveShowActivity.processLiveShowListData(msg);
                        break;
                    case 11:
                        liveShowActivity.processLiveShowFavour(msg);
                        break;
                    case 12:
                        liveShowActivity.processAddComment(msg);
                        break;
                    case 18:
                        liveShowActivity.processRefreshLiveShowListData(msg);
                        break;
                    default:
                        break;
                }
            }


        }
    }

    /**
     * Hides the keyboard through the edit box's window token, only when the input method manager
     * reports itself active.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(edit_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A plain holder with no behaviour. It is an inner class and does not copy anything.
     */
    public class PositionAndTop {
        public int position, top;
        public ViewHolder holder;
        public LiveShowsEntity data;

    }

    /**
     * Bottoms of zero (before the first layout) are ignored. With keyHeight 640, a bottom moving
     * from 1920 to 1100 (820) counts as the keyboard opening and shows the comment box. A matching
     * rise clears the flag.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            ll_comment_box.setVisibility(View.VISIBLE);
            keIsVisiable = true;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            keIsVisiable = false;
        }
    }

    /**
     * Login return (111/101) and comment-list return (131/132) both reload every row shown so far
     * in one request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == 101) {
            refreshLiveShows();
        } else if (requestCode == 131 && resultCode == 132) {
            refreshLiveShows();
        }
    }

    /**
     * Fills a post's image grid with square cells of side height. Each cell's tag is the whole
     * image list for onItemClick, and the inflated layout root is cast directly to ImageView.
     */
    public class MyGridAdapter extends BaseAdapter {
        public int height;
        private List<LiveShowListData.LiveShowsEntity.LiveShowImgEntity> live_show_img = new ArrayList<LiveShowListData.LiveShowsEntity.LiveShowImgEntity>();

        @Override
        public int getCount() {
            return live_show_img.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = View.inflate(LiveShowActivity.this.getThisActivity(), R.layout.item_grid_live_show, null);
            ImageView iv = (ImageView) view;
            iv.setTag(live_show_img);
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(height, height);
            iv.setLayoutParams(p);
            String URL_MERCHANT_IMG = live_show_img.get(i).getImg_url();
            loadImage(URL_MERCHANT_IMG, iv, option_index_item);
            return view;
        }
    }
}
