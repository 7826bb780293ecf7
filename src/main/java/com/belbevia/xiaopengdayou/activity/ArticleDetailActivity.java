/*
 * Shows one article as a ListView: row 0 is a header with the title, a WebView of the article
 * page, and like and share buttons, and the other rows are related activities from the reply's
 * "recommend" array. onCreate reads news_id, and loaddata posts a request whose reply reaches
 * mainHandler as what 101; initWithApiString then fills the adapter list. Liking posts a request
 * answered as what 102, and after_favArticle flips is_collect and updates the count. The fields
 * bottom_like, webView and pb_html_load are assigned only when the adapter binds row 0. isLoad
 * stops each rebind of that row from reloading the page.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.Article;
import com.belbevia.xiaopengdayou.domain.Article_relative_activity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.BitmapResizer;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.MD5Util;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll_back;
    private TextView textView_headbartitle;
    private ListView mListView;
    /**
     * Holds every row as an Article. The first is the parsed article itself; each later one wraps
     * a single Article_relative_activity and has nothing else set.
     */
    Listview_articleAdapter listview_articleadapter = new Listview_articleAdapter();
    LayoutInflater inflater;
    private String news_id;
    /**
     * Routes API replies by the what code passed to apiPost: 101 comes from loaddata and 102 from
     * favArticle. Any other code is ignored.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    after_loaddata(msg);
                    break;
                case 102:
                    after_favArticle(msg);
                    break;
                default:
                    break;
            }
        }

    };
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load);
    private boolean hasRecommend = false;
    /**
     * False until builderHeader has pointed the WebView at the article URL. loaddata and
     * onActivityResult (request 588) reset it, so the next bind of row 0 loads the page again.
     */
    private boolean isLoad = false;
    private TextView bottom_shared;
    private TextView bottom_like;
    TextView shared;
    /**
     * The URL the WebView was first given, with user info attached. shouldOverrideUrlLoading
     * compares against it to tell the article page from links inside it.
     */
    String urlAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail);
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // getExtras() is null if the intent carries no extras; start() always adds news_id.
        news_id = getIntent().getExtras().getString("news_id");
        // Stores the CPS parameter on this activity's own intent. It is read back through
        // CPSUtils.getCPSPar(getIntent()) whenever a related activity is opened, from the list or
        // from page JavaScript.
        CPSUtils.putCPSParToIntent(getIntent(),CPSUtils.getCPSTypeArtNews(news_id));
        initview();
        initListener();
        // The views must be found before initListener attaches listeners to them, so the request
        // is sent last.
        loaddata();
    }

    public static void start(Context c, String id) {
        Intent i = new Intent(c, ArticleDetailActivity.class);
        i.putExtra("news_id", id);
        c.startActivity(i);
    }

    void initview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        textView_headbartitle = (TextView) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.list);
        textView_headbartitle.setText("文章详情");
        shared = (TextView) findViewById(R.id.shared);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalyticsUtils.umCountEventRecommendDetail(news_id, queryCityID(), getThisActivity());
    }

    void initListener() {
        mListView.setAdapter(listview_articleadapter);
        AdapterView.OnItemClickListener mainlistItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the header row's holder has headerview set, so this test lets clicks on
                // related-activity rows through. Row 0's clicks go to onClick instead, through the
                // listener builderHeader sets on it.
                Listview_articleViewHolder holder = (Listview_articleViewHolder) view.getTag();
                if (holder != null) {
                    if (holder.headerview == null) {
                        Article data = (Article) holder.data;
                        UmengAnalyticsUtils.umCountEventNoPar("v2_recommend_relevant_product", getThisActivity());
                        UIHelper.goToActivityDetail(data.getActivity().getAid(), data.getActivity().getTicket_type(), getThisActivity(), CPSUtils.getCPSPar(getIntent()));
                    }
                }
            }
        };
        mListView.setOnItemClickListener(mainlistItemClickListener);
        ll_back.setOnClickListener(this);
        shared.setOnClickListener(this);
    }

    /**
     * Appends uid and a sign only when the URL has no uid parameter yet and a user is logged in.
     * The sign is the MD5 of the uid followed by a fixed suffix; for uid "42" that is
     * md5("42xpdyUserInfoSync"). The appended text starts with "&", so it assumes the URL already
     * has a query string, which builderHeader supplies.
     */
    public  String attachUserInfo(String url){
        String newurl = url;
        if (!StringUtil.isnotblank(StringUtil.getUrlParValue(newurl, "uid"))) {
            if (isUserLogin()) {
                String par = MD5Util.md5(getCurrentUID() + "xpdyUserInfoSync");
                newurl = url + "&uid=" + getCurrentUID() + "&sign=" + par;
            }
        }
        return newurl;
    }

    private void configWebviewClient(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Lets page JavaScript call the JsInteration methods as appjs.jump and appjs.userLogin.
        webView.addJavascriptInterface(new JsInteration(), "appjs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hides the loading overlay when any page finishes, the local error page included.
                if(null!=pb_html_load){
                    pb_html_load.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to any URL other than the article page or the error page open through
                // UIHelper.webSite, and the rest load in place. When urlAddress is null, every URL
                // loads in place. Returning true keeps the WebView from also handling the URL
                // itself.
                if (null != urlAddress && !urlAddress.equals(url) && !"file:///android_asset/no_html.html".equals(url)) {
                    UIHelper.webSite(getThisActivity(), url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with the bundled error page.
                view.loadUrl("file:///android_asset/no_html.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private WebView webView;

    @Override
    protected void onStop() {
        super.onStop();
        if (null != webView) {
            webView.stopLoading();
        }
    }

    private JSONObject json;

    /**
     * Called on each successful news-info reply. It clears the rows, parses "info" into an Article
     * and keeps the raw JSON in this.json, which favArticle and sharetoApp use to know loading is
     * done.
     */
    private void initWithApiString(JSONObject json, String content) {
        this.json = json;
        listview_articleadapter.adapterlist.clear();
        listview_articleadapter.notifyDataSetChanged();
        JSONObject info_jsonObject = (JSONObject) json.getJSONObject("info");
        Article aritcle = JSONObject.parseObject(info_jsonObject.toJSONString(), new TypeReference<Article>() {
		});
        this.article = aritcle;
        // Marks the article as liked without a toast. changeButtonView skips the button changes
        // while bottom_like has not been bound yet.
        if (this.article.getIs_like() == 1) {
            is_collect = true;
            changeButtonView(is_collect, false);
        }
        // A blank or "0" count leaves likeCount as it is. Any other value must parse as an int.
        if (StringUtil.isnotblank(article.getLike_count())&&!"0".equals(article.getLike_count())) {
            likeCount = Integer.parseInt(article.getLike_count());
        }
        listview_articleadapter.adapterlist.add(aritcle);
        // Each recommend entry becomes its own type_item row. Setting hasRecommend shows the
        // recommendation heading in the header.
        if (info_jsonObject.containsKey("recommend")) {
            String s = info_jsonObject.getJSONArray("recommend").toJSONString();
            List<Article_relative_activity> listdata = JSONObject.parseObject(s, new TypeReference<List<Article_relative_activity>>() {
            });
            for (Article_relative_activity article_relative_activity : listdata) {
                Article t = new Article();
                t.setActivity(article_relative_activity);
                hasRecommend = true;
                listview_articleadapter.adapterlist.add(t);
            }
        }
        listview_articleadapter.notifyDataSetChanged();
    }

    void after_loaddata(Message msg) {
        // DoBusinessjob receives the handler message; doBusinessjob gets the parsed reply, and
        // finaldo has nothing to do here.
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                initWithApiString(json, content);
            }

            @Override
            public void finaldo() {
            }

        }.dojob(msg, getThisActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Header-bar, in-page and bottom-bar share buttons all share one path, as do the two
            // like buttons.
            case R.id.button_headbar_right:
            case R.id.shared:
            case R.id.bottom_shared:
                sharetoApp();
                break;
            case R.id.button_fav:
            case R.id.bottom_like:
                favArticle();
                break;
            case R.id.ll_back:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    private boolean is_collect;
    private void favArticle() {
        // json stays null until a news-info reply has been parsed, so neither a like nor a share
        // can start before then.
        if(json==null){
            toast("页面还没有加载完成");
            return;
        }
        if (isUserLogin()) {
            // Both buttons stay disabled until after_favArticle's finaldo re-enables them, so only
            // one like request is in flight at a time.
            shared.setEnabled(false);
            bottom_like.setEnabled(false);
            HashMap<String, String> par = new HashMap<String, String>();
            par.put("uid", this.getCurrentUID());
            par.put("news_id", news_id);
            // The current state picks the direction: a liked article sends "unlike", an unliked
            // one sends "like".
            if (is_collect) {
                par.put("type", "unlike");
            } else {
                par.put("type", "like");
            }
            apiPost(XpdyConstant.API_CHILD_LIKE, par, mainHandler, 102);
        } else {
            getThisActivity().toast("您还没有登录");
            Intent intent = new Intent(getThisActivity(), LoginActivity.class);
            intent.putExtra("needContinue", true);
            // onActivityResult acts only on request 588, so returning from this login does not
            // reload the page.
            startActivityForResult(intent, 129);
        }
    }
    private void after_favArticle(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // The state flips only on status "1". On any other reply nothing changes, but
                // finaldo still re-enables the buttons.
                if (json.containsKey("status") && "1".equals(json.getString("status"))) {
                    is_collect = !is_collect;
                    changeButtonView(is_collect);
                }
            }

            @Override
            public void finaldo() {
                shared.setEnabled(true);
                bottom_like.setEnabled(true);
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Moves likeCount by one in the given direction and swaps the bottom_like icon. The label
     * reads "喜欢" when the count is 0 or less, otherwise "N人喜欢"; for example, 4 becomes 5 on a
     * like, giving "5人喜欢".
     */
    protected void changeButtonView(boolean isCollect, boolean showToast) {
        if (isCollect) {
            if (showToast) {
                toast("已喜欢");
            }
            likeCount++;
            BitmapResizer.decodeImage(getResources(), R.drawable.bnm_article_fav_yes, 44);
            if (null != bottom_like) {
                Drawable drawableTop = getResources().getDrawable(R.drawable.bnm_article_bottom_fav_yes);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                bottom_like.setCompoundDrawables(null, drawableTop, null, null);
                if (likeCount <= 0) {
                    bottom_like.setText("喜欢");
                } else {
                    bottom_like.setText(likeCount + "人喜欢");
                }
                // Writes the count back to row 0's Article, because builderHeader rebuilds the
                // label from data.getLike_count() whenever the row is bound again.
                articleData.setLike_count(likeCount+"");

            }
        } else {
            if (showToast) {
                toast("已取消");
            }
            likeCount--;
            BitmapResizer.decodeImage(getResources(), R.drawable.bnm_article_fav_not, 44);
            if (null != bottom_like) {
                Drawable drawableTop = getResources().getDrawable(R.drawable.bnm_article_bottomfav_no);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                bottom_like.setCompoundDrawables(null, drawableTop, null, null);
                if (likeCount <= 0) {
                    bottom_like.setText("喜欢");
                } else {
                    bottom_like.setText(likeCount+"人喜欢");
                }
                articleData.setLike_count(likeCount+"");

            }
        }
    }

    /**
     * Same as the two-argument form, with a toast shown.
     */
    protected void changeButtonView(boolean isCollect) {
        changeButtonView(isCollect, true);
    }

    private void sharetoApp() {
        if (json == null) {
            toast("页面还没有加载完成");
            return;
        }
        UmengAnalyticsUtils.umCountEventNoPar("v2_recommend_detail_share",getThisActivity());
        mobshare();
    }

    Article article;
    Article articleData;

    /**
     * A network status of 3 only adds a warning; the share still goes ahead.
     */
    private void mobshare() {
        getApp();
        int netStatus = RootApp.getNetStatus();
        if (netStatus == 3) {
            toast("网络不给力,分享可能失败");
        }
        JSONObject jinfo = json.getJSONObject("info");
        String title = jinfo.getString("title");
        String url = jinfo.getString("news_url");
        String bannerurl = jinfo.getString("banner");
        // Fetches an http banner synchronously and saves it through
        // GroupbuyDetailActivity.saveBitmapToFile. If the fetch returns null, a bundled default
        // image is saved instead. A blank or non-http banner writes nothing before sharing.
        if (StringUtil.isnotblank(bannerurl) && bannerurl.startsWith("http")) {
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(bannerurl);
            if (bmp != null) {
                GroupbuyDetailActivity.saveBitmapToFile(bmp);
            } else {
                Bitmap bmp1 = BitmapResizer.readBitMap(getThisActivity(), R.drawable.image_default3);
                GroupbuyDetailActivity.saveBitmapToFile(bmp1);
            }
        }
        // ShareSDK is initialised before the OnekeyShare panel is built. The title, URL and site
        // URL all come from the article's info JSON.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(title);
        oks.setImagePath(XpdyConstant.LOCALFILEPAHT + "/share_img.png");
        oks.setUrl(url);
        oks.setComment("来看看吧 :) ");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the WebView and hides it, then drops the reference, so the null checks in onStop
        // and later calls skip it.
        if (null != webView) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Sends uid only for a logged-in user. The reply arrives at mainHandler as what 101.
     */
    protected void loaddata() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("news_id", news_id);
        if (isUserLogin()) {
            par.put("uid", getCurrentUID());
        }
        // Cleared so the rebuilt header loads the article page again.
        isLoad = false;
        getThisActivity().apiPost(XpdyConstant.API_CHILD_NEWS_INFO, par, mainHandler, 101);
        // Cleared after the first apiPost call, so from then on showLoadingBar returns false.
        isShowLoadingBar = false;
    }

    @Override
    protected boolean showLoadingBar() {
        return isShowLoadingBar;
    }

    private boolean isShowLoadingBar = true;

    /**
     * In each holder, exactly one of headerview or itemview is set, matching the row type. data is
     * refreshed on every bind.
     */
    class Listview_articleViewHolder {

        public ImageView imageView_image;
        public View itemview;
        public View headerview;
        public Article data;
    }

    class Listview_articleAdapter extends BaseAdapter {
        public List<Article> adapterlist;
        Drawable drawableTop;
        /**
         * Both codes must stay below getViewTypeCount(), because ListView requires view types in
         * the range 0 to count minus 1.
         */
        final int type_content = 1;
        final int type_item = 2;

        Listview_articleAdapter() {
            adapterlist = new ArrayList<Article>();
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is always the article, because initWithApiString adds it before any related
            // activity.
            if (position == 0) {
                return type_content;
            }
            return type_item;
        }

        public int getCount() {
            return adapterlist.size();
        }

        public Object getItem(int position) {
            return adapterlist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View v, ViewGroup parent) {
            final int type = getItemViewType(position);
            Listview_articleViewHolder holder;

            // ListView passes back only views of the same type, so a recycled view's holder
            // matches this position's type.
            if (v == null) {
                holder = new Listview_articleViewHolder();
                switch (type) {
                    case type_content://头部
                        v = inflater.inflate(R.layout.article_detail_content, null);
                        holder.headerview = v;
                        holder.imageView_image = (ImageView) v.findViewById(R.id.imageView_image);
                        // Gives the banner a 16:9 shape from the screen width; a width of 1080
                        // gives 1080*9/16 = 607 by integer division.
                        holder.imageView_image.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels*9/16;
                        break;
                    case type_item:
                        v = inflater.inflate(R.layout.article_detail_itemlist, null);
                        holder.itemview = v;
                        break;
                }
                v.setTag(holder);
            } else {
                holder = (Listview_articleViewHolder) v.getTag();
            }
            Article data = adapterlist.get(position);
            holder.data = data;
            View vi;
            if (type == type_content) {
                vi = holder.headerview;
                vi.setOnClickListener(ArticleDetailActivity.this);
                builderHeader(data, vi);
                // article is the same object as row 0's data, set in initWithApiString.
                loadImage(article.getBanner(), holder.imageView_image, options);
            } else {
                vi = holder.itemview;
                buildItem(holder, data, vi);
            }
            return vi;
        }

        /**
         * aid_type 2 shows the price block and aid_type 1 the apply count, and any other type
         * shows neither. Both blocks are hidden first because the row view may be recycled.
         */
        private void buildItem(Listview_articleViewHolder holder, Article data_article, View vi) {
            ImageView imageView_groupbuypic = (ImageView) vi.findViewById(R.id.imageView_groupbuypic);
            TextView textView_app_activity = (TextView) vi.findViewById(R.id.textView_app_activity);
            TextView textView_proname = (TextView) vi.findViewById(R.id.textView_proname);
            TextView textView_subname = (TextView) vi.findViewById(R.id.textView_subname);
            TextView textView_price = (TextView) vi.findViewById(R.id.textView_price);
            TextView textView_old_price = (TextView) vi.findViewById(R.id.textView_oldprice);
            TextView textView_sellcount = (TextView) vi.findViewById(R.id.textView_sellcount);
            LinearLayout ll_issell1 = (LinearLayout) vi.findViewById(R.id.ll_issell1);
            LinearLayout ll_issell0 = (LinearLayout) vi.findViewById(R.id.ll_issell0);
            TextView textView_apply_num = (TextView) vi.findViewById(R.id.textView_apply_num);
            Article_relative_activity data = data_article.getActivity();
            getThisActivity().loadImage(data.getBanner(), imageView_groupbuypic, options);
            ll_issell0.setVisibility(View.GONE);
            ll_issell1.setVisibility(View.GONE);
            if (2 == data.getAid_type()) {
                ll_issell1.setVisibility(View.VISIBLE);
                textView_price.setText("￥" + StringUtil.cleanMoney(data.getMin_goods_price()));
                double goodsprice = 0;
                double marketprice = 0;
                // If either price fails to parse, both stay 0, so the comparison below is false
                // and no old price is shown.
                try {
                    goodsprice = Double.valueOf(data.getMin_goods_price());
                    marketprice = Double.valueOf(data.getMin_market_price());
                } catch (Exception e) {

                }
                // Shows the struck-through old price only when it is higher; for example, goods
                // "59" and market "99" gives "￥99" struck through.
                if (null != data.getMin_market_price() && goodsprice < marketprice) {
                    textView_old_price.setText("￥" + StringUtil.cleanMoney(data.getMin_market_price()));
                    textView_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    textView_old_price.setText("");
                }
                textView_sellcount.setText("已售" + data.getSell_num());
            } else if (1 == data.getAid_type()) {
                ll_issell0.setVisibility(View.VISIBLE);
                textView_apply_num.setText(""+data.getApply_num());
            }
            textView_proname.setText(data.getTitle());
            textView_subname.setText(data.getSub_title());
            UIHelper.appTagSet(data.getApp_activity(), textView_app_activity);
            // An official activity overrides whatever appTagSet did, showing the tag as "官方活动".
            if("1".equals(data.getIs_official())){
                textView_app_activity.setVisibility(View.VISIBLE);
                textView_app_activity.setText("官方活动");
            }
            // is_sell_apply_show "2" hides the price, apply and tag blocks, overriding everything
            // set above.
            if(data.getIs_sell_apply_show()!=null&&"2".equals(data.getIs_sell_apply_show())){
                ll_issell0.setVisibility(View.GONE);
                ll_issell1.setVisibility(View.GONE);
                textView_app_activity.setVisibility(View.GONE);
            }
        }

        /**
         * Runs on every bind of row 0. It points bottom_shared, bottom_like and articleData at the
         * current header, which favArticle and changeButtonView then use. The like button is
         * hidden when like_count is blank.
         */
        private void builderHeader(Article data, View headerview) {
            articleData = data;
            View ll_hasrecommend = headerview.findViewById(R.id.ll_hasrecommend);
            if (hasRecommend) {
                ll_hasrecommend.setVisibility(View.VISIBLE);
            } else {
                ll_hasrecommend.setVisibility(View.GONE);
            }
            bottom_shared = (TextView) headerview.findViewById(R.id.bottom_shared);
            bottom_like = (TextView) headerview.findViewById(R.id.bottom_like);
            if (StringUtil.isnotblank(data.getLike_count())) {
                bottom_like.setVisibility(View.VISIBLE);
                if ("0".equals(data.getLike_count())) {
                    bottom_like.setText("喜欢");
                } else {
                    bottom_like.setText(data.getLike_count() + "人喜欢");
                }
                if (1 == data.getIs_like()) {
                    drawableTop = getResources().getDrawable(R.drawable.bnm_article_bottom_fav_yes);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    bottom_like.setCompoundDrawables(null, drawableTop, null, null);
                } else {
                    drawableTop = getResources().getDrawable(R.drawable.bnm_article_bottomfav_no);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());

                    bottom_like.setCompoundDrawables(null, drawableTop, null, null);

                }
                bottom_like.setOnClickListener(ArticleDetailActivity.this);
            } else {
                bottom_like.setVisibility(View.GONE);
            }
            bottom_shared.setOnClickListener(ArticleDetailActivity.this);
            TextView article_title = (TextView) headerview.findViewById(R.id.article_title);
            article_title.setText(data.getTitle());
            // Sets up and loads the WebView only once per isLoad reset, so scrolling the header
            // back into view does not reload the page.
            if (!isLoad) {
                webView = (WebView) headerview.findViewById(R.id.webview_detail);
                webView.setScrollbarFadingEnabled(false);
                webView.setVerticalScrollBarEnabled(true);
                configWebviewClient(webView);
               // For example, a news_url of X becomes "X?is_app=1&from=android", followed by
               // "&uid=…&sign=…" for a logged-in user.
               urlAddress = data.getNews_url() + "?is_app=1&from=android" ;
                urlAddress = attachUserInfo(urlAddress);
                webView.loadUrl(urlAddress);
                // The overlay stays visible until onPageFinished hides it.
                pb_html_load = (RelativeLayout) headerview.findViewById(R.id.pb_html_load);
                pb_html_load.setVisibility(View.VISIBLE);
                isLoad = true;
            }
        }
    }
    RelativeLayout pb_html_load;
    int likeCount= 0;

    public class JsInteration {
        @JavascriptInterface
        public void jump(final String aid, final String atype) {
            // Opens the chosen activity with this screen's CPS parameter.
            UIHelper.goToActivityDetail(aid, atype, getThisActivity(), CPSUtils.getCPSPar(getIntent()));
        }

        /**
         * Does nothing when a user is already logged in.
         */
        @JavascriptInterface
        public void userLogin() {
            if (!isUserLogin()) {
                toast("请登录!");
                Intent intent = new Intent(ArticleDetailActivity.this, LoginActivity.class);
                intent.putExtra("needContinue", true);
                // Request 588 is the only code onActivityResult acts on.
                startActivityForResult(intent, 588);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 for request 588 is handled. It clears isLoad and rebinds the list,
        // so builderHeader reloads the article URL, now carrying uid and sign when a user is
        // logged in.
        if (resultCode == 101) {
            if (requestCode == 588) {
                isLoad = false;
                listview_articleadapter.notifyDataSetChanged();
            }
        }
    }
}
