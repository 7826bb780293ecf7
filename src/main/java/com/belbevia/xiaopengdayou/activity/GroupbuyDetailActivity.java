/*
 * Shows the detail page for one item identified by the "aid" intent extra. onCreate binds the
 * views and posts a detail request. The reply comes back through MyHandler as message 100 to
 * after_reqTicketidDetailinfo, which builds the page with initviewUseData and only then attaches
 * the click listeners. The reply is kept in json and info, and every later click handler reads
 * those fields. aid_type picks the purchase layout ("2"), the sign-up layout ("1") or neither
 * ("3"). Optional blocks are ViewStubs inflated once and then reused, and toOrderMap collects the
 * values handed to the order screen. A ViewSwitcher flips between the page (child 0) and an in-app
 * WebView (child 1).
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.activity.coupon.domain.LineTicket;
import com.belbevia.xiaopengdayou.activity.fragment.BrowseFragment;
import com.belbevia.xiaopengdayou.activity.hotel.HotelMapActivity;
import com.belbevia.xiaopengdayou.domain.ActivityDetail;
import com.belbevia.xiaopengdayou.domain.ApplyUser;
import com.belbevia.xiaopengdayou.domain.GroupBuyList;
import com.belbevia.xiaopengdayou.domain.ShopInfo;
import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.util.AniUtils;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.MD5Util;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;
import com.belbevia.xiaopengdayou.widget.WebViewController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click and item listener, so every button, the shop rows built by
 * LvShopListAdapter and the map icons all go through one onClick switch on view id. The
 * recommendation grid goes through onItemClick.
 */
public class GroupbuyDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	// ----------
	private ViewStub vs_activity_sales_info;
	/**
	 * Root of the price block, inflated from vs_activity_sales_info only by buildBuyActivity. It
	 * stays null for other aid_type values, which is why the finished-item code checks it before
	 * hiding it.
	 */
	private RelativeLayout rl_sales_info;
	/**
	 * Found directly in initView rather than inside a stub. It is shown only when app_activity is
	 * 3, with the server's maximum saving.
	 */
	TextView tv_saved_money;
	private TextView tv_price;
	private TextView tv_old_price;
	private TextView tv_sales_volume;
	private TextView tv_rmb_tip;
	private View tv_tip;
	private View split;
	// -----------------
	private ViewStub vs_activity_sign_up_info;
	/**
	 * Sign-up summary block, inflated only when aid_type is "1"; tv_quota and
	 * tv_registered_participant are looked up inside it.
	 */
	private LinearLayout rl_activity_sign_up_info;
	private TextView tv_quota;
	private TextView tv_registered_participant;
	private ViewStub vs_activity_activity;
	/**
	 * Inflated by initAppActivity on the first data load and reused on refreshes. Its three labels
	 * are toggled by build_app_vip_activity.
	 */
	private LinearLayout ll_app_activity;
	private TextView textview_app_vip_activity;
	private TextView textview_app_vip_price_lable;
	private TextView textview_app_sub_money_lable;
	// ----------
	private ViewStub vs_activity_last_sign_up_info;
	/**
	 * Recent-applicants block for sign-up items; ll_sign_up_users is cleared and refilled with
	 * avatars on every load.
	 */
	private RelativeLayout rl_activity_last_sign_up_info;
	private LinearLayout ll_sign_up_users;
	private Button btn_buy;
	private RelativeLayout rl_buy;
	/**
	 * Banner image; its height is forced to 9/16 of the screen width before the image loads.
	 */
	private ImageView iv_activity_pic;
	private TextView tv_title;
	private TextView tv_sub_title;
	private View split_purchase;
	private View split_faq;
	private View split_shop;
	/**
	 * Recommendation grid laid out as a single row, with one fixed-width column per item (see
	 * initRecommendGridView).
	 */
	private GridView gv;

	private RelativeLayout rl_purchases;
	private TextView tv_purchase;
	private RelativeLayout rl_faq;
	private TextView tv_faq;
	private RelativeLayout rl_shop;
	/**
	 * Shop list, inflated only on the first tap of rl_shop and filled from the shops field.
	 */
	private ExpandableListView shopELV;
	private RelativeLayout rl_buy_ask;
	private TextView tv_msg;
	private RelativeLayout rl_team_custom_made;
	private Button btn_submit;
	private TextView tv_fav;
	// ---------------------
	/** 头部返回键 */
	private ImageView imageView_headback;
	/** 头部标题 */
	private TextView textView_headbartitle;
	private ImageView iv_faq_arrow;
	private ImageView iv_purchases_arrow;
	private ImageView iv_shop_arrow;
	/**
	 * Item title taken from the parsed detail. It is reused for the order map, the live-show
	 * screen and the contact message.
	 */
	String title;
	private String msg;
	/**
	 * Banner URL, kept so the live-show screen can show the same image.
	 */
	String bannerURL;
	//
	private ScrollView scv_main;
	//
	ViewStub vs_activity_detatil_text;
	ViewStub vs_activity_detail_html;
	RelativeLayout rl_activity_details;
	TextView tv_activity_detail;
	TextView tv_text_details_more;
	LinearLayout ll_text_details;
	private TextView tv_activity_more;
	/**
	 * Container for BrowseFragment when the item has an image-text detail URL. loadError collapses
	 * its height to 0.
	 */
	FrameLayout fl_webview;
	//
	private ImageButton ib_shared;
	private ImageButton ib_cart;
	private View split_last_sign_up;
	private View split_activity_detail;
	private RelativeLayout rl_buy_info;
	private HorizontalScrollView hScrollView;
	private TextView consult;

	/**
	 * Child 0 is the normal detail page and child 1 is the WebView opened by the "more" links;
	 * back() returns to child 0.
	 */
	ViewSwitcher vw_detailpage;
	WebView webView;
	private ProgressBar processbar_webprogess;

	LinearLayout ll_loading;
	TextView tv_product_number;
	private View v_div_checkmore;
	private TextView tv_recommend;
	/**
	 * Set only when the recommendation list is non-empty. onItemClick reads its data list
	 * directly.
	 */
	RecommendGVAdapter recommendGVAdapter;
	private View splitRecommendView;
	RelativeLayout pb_html_load;
	/**
	 * The two variants of the image-text URL that the fragment may load itself; any other URL is
	 * sent out through UIHelper.webSite.
	 */
	private String full_detail_url;
	private String sub_detail_url;

	// 直播
	private RelativeLayout rl_live_show;

	private TextView rl_shop_tip;

	/**
	 * Item id from the intent. It keys every request, the order map and the extras passed to child
	 * screens.
	 */
	private String aid;
	private TextView loadTxt;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_details);

		// Fills metric, which buildSignUpActivity later uses to work out how many avatars fit
		// across the screen, so it must run before any reply arrives.
		getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		String cpstype = "";
		Bundle extras = getIntent().getExtras();
		// A "cpssrc" extra marks an entry from outside the app. Its value is applied only after
		// loadData succeeds.
		if (extras != null && extras.containsKey("cpssrc")) {
			cpstype = extras.getString("cpssrc");
		}

		initView();
		// loadData returns false when aid is empty. In that case no request is sent, no CPS values
		// are written and the back arrow gets no listener.
		if (loadData()) {// 是否加载成功
			// Stores CPS values derived from this aid in the intent, so toOrderPage can copy them
			// onto the order intent with copyIntentCps.
			CPSUtils.putCPSParToIntent(getIntent(), CPSUtils.getCPSTypeActAid(aid));
			if (StringUtil.isnotblank(cpstype)) {// 外站跳入app
				isNeedToBuy = false;
				// isFromOther makes back() go to IndexActivity instead of plainly finishing, since
				// an external entry may have nothing beneath it in the task.
				isFromOther = true;
				CPSUtils.setCPSPar(getIntent(), cpstype);
			}

			// Only the back arrow is wired this early, so it works while the request is still in
			// flight; the other listeners wait for data in initListener.
			initBackListener();// 返回监听
		}
	}

	/**
	 * CLEAR_TOP plus SINGLE_TOP brings an existing IndexActivity to the front and removes
	 * activities above it instead of creating a second one. This activity then finishes itself.
	 */
	private void toIndexPage() {
		Intent intent = new Intent(this, IndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 该属性用于堆栈中已有该Activity的实例时将该实例提到栈顶
		intent.putExtra("to_index", true);
		startActivity(intent);
		finish();// 直接finish
	}

	/**
	 * 返回键监听
	 */
	private void initBackListener() {
		imageView_headback.setOnClickListener(this);
	}

	/**
	 * Only looks views up; it sets no data and no listeners. It must run before loadData, which
	 * writes tv_product_number.
	 */
	private void initView() {
		vs_activity_sales_info = (ViewStub) findViewById(R.id.vs_activity_sales_info);
		vs_activity_sign_up_info = (ViewStub) findViewById(R.id.vs_activity_sign_up_info);
		vs_activity_activity = (ViewStub) findViewById(R.id.vs_activity_activity);
		vs_purchase = (ViewStub) findViewById(R.id.vs_purchase);
		vs_faq = (ViewStub) findViewById(R.id.vs_faq);
		vs_activity_last_sign_up_info = (ViewStub) findViewById(R.id.vs_activity_last_sign_up_info);
		vs_shop = (ViewStub) findViewById(R.id.vs_shop);
		iv_activity_pic = (ImageView) findViewById(R.id.iv_activity_pic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
		gv = (GridView) findViewById(R.id.gv);
		rl_purchases = (RelativeLayout) findViewById(R.id.rl_purchases);
		rl_faq = (RelativeLayout) findViewById(R.id.rl_faq);
		rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);

		iv_shop_arrow = (ImageView) findViewById(R.id.iv_shop_arrow);
		iv_faq_arrow = (ImageView) findViewById(R.id.iv_faq_arrow);
		iv_purchases_arrow = (ImageView) findViewById(R.id.iv_purchases_arrow);

		ib_shared = (ImageButton) findViewById(R.id.button_headbar_right);
		ib_cart = (ImageButton) findViewById(R.id.button_cart);
		rl_buy_ask = (RelativeLayout) findViewById(R.id.rl_buy_ask);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		rl_team_custom_made = (RelativeLayout) findViewById(R.id.rl_team_custom_made);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_fav = (TextView) findViewById(R.id.tv_fav);
		tv_call = (TextView) findViewById(R.id.tv_call);

		imageView_headback = (ImageView) findViewById(R.id.imageView_headback);
		textView_headbartitle = (TextView) findViewById(R.id.textView_headbartitle);
		// Default header text; back() restores it after the WebView was shown.
		textView_headbartitle.setText("详情");

		scv_main = (ScrollView) findViewById(R.id.scv_main);
		vs_activity_detatil_text = (ViewStub) findViewById(R.id.vs_activity_detatil_text);
		vs_activity_detail_html = (ViewStub) findViewById(R.id.vs_activity_detail_html);
		rl_activity_details = (RelativeLayout) findViewById(R.id.rl_activity_details);

		tv_activity_more = (TextView) findViewById(R.id.tv_activity_more);

		pb_html_load = (RelativeLayout) findViewById(R.id.pb_html_load);
		split_purchase = findViewById(R.id.split_purchase);
		split_faq = findViewById(R.id.split_faq);
		split_shop = findViewById(R.id.split_shop);
		split_activity_detail = findViewById(R.id.split_activity_detail);
		split_last_sign_up = findViewById(R.id.split_last_sign_up);

		rl_buy_info = (RelativeLayout) findViewById(R.id.rl_buy_info);
		hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
		consult = (TextView) findViewById(R.id.tv_consult);
		vw_detailpage = (ViewSwitcher) findViewById(R.id.vw_detailpage);
		webView = (WebView) findViewById(R.id.webView);
		processbar_webprogess = (ProgressBar) findViewById(R.id.processbar_webprogess);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tv_product_number = (TextView) findViewById(R.id.tv_product_number);
		tv_saved_money = (TextView) findViewById(R.id.tv_saved_money);
		v_div_checkmore = findViewById(R.id.v_div_checkmore);

		tv_recommend = (TextView) findViewById(R.id.tv_recommend);

		splitRecommendView = findViewById(R.id.split_recommend);
		rl_live_show = (RelativeLayout) findViewById(R.id.rl_live_show);
		rl_shop_tip = (TextView) findViewById(R.id.rl_shop_tip);
		loadTxt = (TextView) findViewById(R.id.loadTxt);
	}

	/**
	 * Runs after every successful detail reply, including refreshes, because the handlers read
	 * info and json. Setting the same listener again simply replaces it.
	 */
	private void initListener() {
		rl_purchases.setOnClickListener(this);
		rl_faq.setOnClickListener(this);
		rl_shop.setOnClickListener(this);

		ib_shared.setOnClickListener(this);
		ib_cart.setOnClickListener(this);
		rl_buy_ask.setOnClickListener(this);

		gv.setOnItemClickListener(this);
		rl_team_custom_made.setOnClickListener(this);
		tv_fav.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_activity_more.setOnClickListener(this);
		ll_loading.setOnClickListener(this);

		rl_live_show.setOnClickListener(this);

	}

	private boolean loadData() {

		// aid is read and shown before the blank check, so the product-number label is filled even
		// when loading stops here.
		aid = getIntent().getExtras().getString("aid");
		tv_product_number.setText("产品编号：" + aid);

		if (TextUtils.isEmpty(aid)) {
			return false;
		}

		// First entry of toOrderMap; the rest are added while the reply is parsed.
		toOrderMap.put("aid", aid);
		reqTicketidDetailinfo(aid);
		return true;
	}

	/** 商品详情 */
	protected void reqTicketidDetailinfo(String aid) {

		HashMap<String, String> par = new HashMap<String, String>();
		if (isUserLogin()) {
			par.put("uid", getCurrentUID());
		}

		par.put("aid", aid);
		par.put("city_id", "" + queryCityID());

		apiPost(XpdyConstant.API_ACTIVITY_GET_SINGLE_INFO, par, mainHandler, 100);
	}

	public void after_reqTicketidDetailinfo(Message msg2) {
		// DoBusinessjob calls doBusinessjob with the parsed reply on success.
		// useDefaultErrorHanlder returns false so that handle_error's toast is used instead of the
		// default handling.
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {

				// The order matters: the page and the fields it sets (json, info, aid_type) must
				// exist before listeners are attached or an automatic jump reads them.
				initviewUseData(json);
				initListener();

				// When isNeedToBuy is set, the page skips straight to ordering or sign-up
				// according to the aid_type just parsed.
				if (isNeedToBuy) {
					if ("2".equals(aid_type)) {
						toOrderPage();
					} else if ("1".equals(aid_type)) {
						toSignupPage();
					}
				}
			}

			@Override
			public boolean useDefaultErrorHanlder() {
				return false;
			}

			@Override
			public void handle_error(JSONObject json) {
				UIHelper.toast(getApplicationContext(), "获取数据失败");
			}
		}.dojob(msg2, getThisActivity());
	}

	private void initviewUseData(JSONObject json) {

		// Kept in a field because toOrderPage and toSignupPage read tickets, shape_type, ruleInfo
		// and similar keys from it later.
		this.json = json;
		// 16:9 banner; for example, a screen 1080 px wide gives 1080*9/16 = 607 px of height
		// (integer division).
		iv_activity_pic.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;

		info = json.getJSONObject("info");
		// The typed ActivityDetail gives getters for the common fields, while the raw info object
		// is kept for the keys the model does not cover.
		ActivityDetail detail = JSONObject.parseObject(info.toJSONString(), ActivityDetail.class);

		bannerURL = info.getString("banner");
		loadImage(bannerURL, iv_activity_pic, options);

		title = detail.getTitle();

		String cate_type = info.getString("category_type");

		// For the cultural-performance category, both the section label and shopTitle switch to
		// the venue wording. shopTitle is later passed to goToShopDetail.
		if (StringUtil.isnotblank(cate_type)) {
			if ("文化演出".equals(cate_type)) {
				rl_shop_tip.setText("场馆信息");
				shopTitle = "场馆信息";
			}
		}

		// The optional line_ticket object is parsed into LineTicket and travels to the order
		// screen through toOrderMap.
		if (info.containsKey("line_ticket")) {
			String lineTicket = info.getJSONObject("line_ticket").toString();
			LineTicket lineTicket1 = JSON.parseObject(lineTicket, new TypeReference<LineTicket>() {
			});

			toOrderMap.put("line_ticket", lineTicket1);
		}

		toOrderMap.put("title", title.toString());
		tv_title.setText(title);
		tv_sub_title.setText(detail.getSub_title());

		// 检测商品是否已经下架
		isFinish = false;
		if (info.containsKey("is_finish")) {
			isFinish = true;
		}

		aid_type = json.getString("aid_type");
		if ("2".equals(aid_type)) {
			// Runs after isFinish is set, because buildBuyActivity hides the tip and the old price
			// for finished items.
			buildBuyActivity(detail);
		} else if ("1".equals(aid_type)) {
			buildSignUpActivity(detail);
		} else if ("3".equals(aid_type)) {
			// Type "3" has neither a buy nor a sign-up block, so the bottom buy bar and the cart
			// button are hidden.
			rl_buy_info.setVisibility(View.GONE);
			ib_cart.setVisibility(View.GONE);
		}

		// With no shop_info the section and its divider are hidden. Otherwise the list is parsed
		// now but only shown when rl_shop is first tapped.
		if (!json.containsKey("shop_info")) {
			rl_shop.setVisibility(View.GONE);
			split_shop.setVisibility(View.GONE);
		} else {

			JSONArray shop_info = json.getJSONArray("shop_info");
			shops = JSON.parseObject(shop_info.toJSONString(), new TypeReference<List<ShopInfo>>() {
			});
			// isHide turns false as soon as any of the shop, FAQ or purchase-notes sections has
			// content; it decides whether split_last is hidden.
			isHide = false;
		}

		// The hot_tuan array feeds the recommendation row; an empty list hides the row and its
		// divider.
		List<GroupBuyList> listdata = JSONObject.parseObject(json.getJSONArray("hot_tuan").toJSONString(),
				new TypeReference<List<GroupBuyList>>() {
				});
		initRecommendGridView(listdata);

		tv_msg.setText(detail.getQuestion_num());

		if (isUserLogin() && "2".equals(aid_type)) {
			UIHelper.showOrHide(ib_cart, null);
		}

		// like
		if (info.containsKey("is_like")) {
			// "1" means the current user has favourited this item; initLike draws the matching
			// icon and text.
			like = info.getString("is_like");
			initLike();
		}

		String app_sub_money = json.getString("app_sub_money");

		// -1 is kept when the minimum price is missing or not a number, because Double.valueOf
		// throws and the exception is swallowed.
		double price_app = -1;

		try {
			price_app = Double.valueOf(detail.getMin_goods_price());
		} catch (Exception e) {
		}

		build_app_vip_activity(info, app_sub_money, aid_type, price_app);

		toOrderMap.put("shipping_fee", json.getString("shipping_fee"));

		// The optional extend_field array becomes TicketRule objects for the order screen.
		if (json.containsKey("extend_field")) {
			List<TicketRule> ticketRules = JSONObject.parseObject(json.getJSONArray("extend_field").toJSONString(),
					new TypeReference<List<TicketRule>>() {
					});
			toOrderMap.put("ticketRules", ticketRules);

		}

		toOrderMap.put("title", title.toString());

		// The content object carries the plain-text body, faq, summary and img_text_url. intro
		// falls back to "" when the body is blank.
		JSONObject jsoncontent = info.getJSONObject("content");
		String s_content = jsoncontent.getString("content");

		if (StringUtil.isnotblank(s_content)) {
			toOrderMap.put("intro", s_content);
		} else {
			toOrderMap.put("intro", "");
		}

		toOrderMap.put("banner", info.getString("banner"));

		String faq = null;
		if (jsoncontent.containsKey("faq")) {
			faq = jsoncontent.getString("faq");
		}

		// The FAQ stub is inflated at most once, so a refresh reuses tv_faq instead of inflating
		// the stub again, which would fail.
		if (StringUtil.isnotblank(faq)) {
			rl_faq.setVisibility(View.VISIBLE);
			if (tv_faq == null) {
				tv_faq = (TextView) vs_faq.inflate();
			}
			UIHelper.showOrHide(tv_faq, null);
			tv_faq.setText(faq);
			isHide = false;
		} else {
			rl_faq.setVisibility(View.GONE);
			split_faq.setVisibility(View.GONE);
		}

		String img_text_url = jsoncontent.getString("img_text_url");
		// A non-blank img_text_url shows the rich detail in BrowseFragment; otherwise the
		// plain-text body is shown, or the whole detail section is hidden.
		if (StringUtil.isnotblank(img_text_url)) {

			// 图文详情
			tv_activity_more.setVisibility(View.VISIBLE);

			if (fl_webview == null) {
				fl_webview = (FrameLayout) vs_activity_detail_html.inflate();
			}

			// The suffix begins with "&", so img_text_url is expected to already have a query
			// string. For example, "…?id=7" becomes "…?id=7&show_all=0" and "…?id=7&show_all=1".
			sub_detail_url = img_text_url + "&show_all=0";
			full_detail_url = img_text_url + "&show_all=1";

			browseFragment = new BrowseFragment();
			Bundle bundle = new Bundle();
			bundle.putString("extra_url", img_text_url);
			bundle.putBoolean("extra_is_show_bar", false);
			bundle.putBoolean("extra_is_warp_content", true);
			browseFragment.setArguments(bundle);

			browseFragment.setLoadFinshListener(new WebViewController.LoadListener() {
				@Override
				public void loadFinsh() {
					// A finish that follows an error does not flip the load flags, because
					// isLoadErrorRun is still true; the flag is cleared once the finish has been
					// handled.
					if (!isLoadErrorRun) {
						isLoadActivityMore = !isLoadActivityMore;
						isLoadHtmlError = false;
					}

					pb_html_load.setVisibility(View.GONE);
					tv_activity_more.setVisibility(View.VISIBLE);
					v_div_checkmore.setVisibility(View.VISIBLE);
					isLoadErrorRun = false;
				}

				@Override
				public void loadError() {
					// On error the label becomes a tap-to-reload prompt, its icon is removed and
					// the web area collapses to zero height.
					tv_activity_more.setText("加载失败，点击重新加载");
					tv_activity_more.setCompoundDrawables(null, null, null, null);
					isLoadHtmlError = true;
					isLoadErrorRun = true;
					fl_webview.getLayoutParams().height = 0;
				}
			});

			browseFragment.setnewShouldOverrideUrlLoadingListener(new WebViewController.ShouldOverrideUrlLoadingListener() {

				@Override
				public boolean loading(String url) {
					// Returning true keeps the fragment from loading the URL. Only the two detail
					// URLs stay inside; for example, a product link inside the page opens through
					// UIHelper.webSite instead.
					boolean flag = false;

					if (!sub_detail_url.equals(url) && !full_detail_url.equals(url)) {
						UIHelper.webSite(getThisActivity(), url);
						flag = true;
					}

					return flag;
				}

			});

			// The reply can arrive after the user has left, so the fragment is not committed into
			// a finishing activity. commitAllowingStateLoss avoids an exception if state was
			// already saved.
			if (getThisActivity() == null || getThisActivity().isFinishing() || browseFragment.isDetached()) {
				return;
			}
			getFragmentManager().beginTransaction().replace(R.id.fl_webview, browseFragment)
					.commitAllowingStateLoss();
			// The spinner stays until the fragment reports loadFinsh or loadError.
			pb_html_load.setVisibility(View.VISIBLE);
			tv_activity_more.setVisibility(View.GONE);
		} else {

			// Trimming guards against bodies that contain only whitespace; a null body stays null
			// and hides the section.
			String detailStr = s_content == null ? null : s_content.trim();
			if (StringUtil.isnotblank(detailStr)) {
				if (ll_text_details == null) {
					ll_text_details = (LinearLayout) vs_activity_detatil_text.inflate();
				}
				// Looked up on each load because the stub is inflated only once; the "more" link
				// opens activity_url in the WebView.
				tv_activity_detail = (TextView) ll_text_details.findViewById(R.id.tv_text_details);
				tv_text_details_more = (TextView) ll_text_details.findViewById(R.id.tv_text_details_more);
				tv_text_details_more.setOnClickListener(this);
				tv_activity_detail.setText(detailStr);
			} else {
				rl_activity_details.setVisibility(View.GONE);
				split_activity_detail.setVisibility(View.GONE);
			}
		}

		if (isFinish) {
			// The server text becomes the button label on a grey, disabled button. For the
			// off-shelf text the price and app-offer blocks are hidden. For the sold-out text, if
			// the price block exists, the price reads sold out in grey 14dp over characters 0–4,
			// which are the four characters of that label.
			String buttontext = info.getString("is_finish");
			btn_submit.setText(buttontext);
			btn_submit.setBackgroundColor(getResources().getColor(R.color.c_999999));
			btn_submit.setEnabled(false);

			if (buttontext.equals("商品已下架")) {
				if (rl_sales_info != null) {
					rl_sales_info.setVisibility(View.GONE);
				}

				if (ll_app_activity != null) {
					ll_app_activity.setVisibility(View.GONE);
				}

			} else if (buttontext.equals("商品售罄") && tv_price != null) {
				tv_rmb_tip.setVisibility(View.GONE);
				tv_price.setText(StringUtil.setStringColor("商品售罄", getResources().getColor(R.color.c_999999),
						MetricsUtil.dip2px(getApplicationContext(), 14), 0, 4));
			}

		}

		consult.setText("用户咨询");

		// Hidden only when none of the shop, FAQ or purchase-notes sections has content.
		if (isHide) {
			findViewById(R.id.split_last).setVisibility(View.GONE);
		}

		// 直播
		String liveShow = json.getString("live_show_total");
		// A positive live_show_total shows the live-show entry and zero or less hides it. A
		// non-numeric value is ignored and the view keeps its current visibility.
		if (StringUtil.isnotblank(liveShow)) {

			try {
				int count = Integer.parseInt(liveShow);
				if (count > 0) {
					rl_live_show.setVisibility(View.VISIBLE);
				} else {
					rl_live_show.setVisibility(View.GONE);
				}

			} catch (Exception e) {
			}

		}

		String liveShowImg = json.getString("live_show_img");
		ImageView iv_live_show_img = (ImageView) findViewById(R.id.iv_live_show_img);
		if (StringUtil.isnotblank(liveShowImg)) {
			iv_live_show_img.setVisibility(View.VISIBLE);
			loadImage(liveShowImg, iv_live_show_img, options);
		} else {
			iv_live_show_img.setVisibility(View.GONE);
		}

	}

	private void initLike() {
		// setBounds is needed because setCompoundDrawables uses the drawable's own bounds, unlike
		// the WithIntrinsicBounds variant.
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
	 * app_activity defaults to 1. A value of 2 marks an app-member activity and 3 marks an app
	 * price with a maximum saving. A positive app_sub_money turns on the instant-discount label;
	 * for example "5" shows the label with StringUtil.formatMoney's form of 5.
	 */
	private void build_app_vip_activity(JSONObject info, String app_sub_money, String aid_type, double price_app) {

		int app_activity = 1;
		if (info.containsKey("app_activity")) {
			app_activity = info.getInteger("app_activity");
		}
		if (app_activity == 2) {
			is_app_vip_activity = true;
			toOrderMap.put("is_app_vip_activity", is_app_vip_activity);
		} else if (app_activity == 3) {
			is_app_vip_price = true;
			app_vip_price_max_save_money = StringUtil.cleanMoney(info.getString("app_max_sub_money"));
		}

		// 立减金额
		float fapp_sub_money = StringUtil.safeParseFloat(app_sub_money);
		if (fapp_sub_money > 0) {
			is_app_sub_money = true;
		}

		// app会员专享 app价格
		initAppActivity();

		if (!is_app_vip_activity) {
			textview_app_vip_activity.setVisibility(View.GONE);
		} else {
			textview_app_vip_activity.setVisibility(View.VISIBLE);
			toOrderMap.put("is_app_vip_activity", is_app_vip_activity);
		}

		// The member-price label is always hidden; the member-price saving appears on
		// tv_saved_money instead.
		textview_app_vip_price_lable.setVisibility(View.GONE);

		if (!is_app_vip_price) {
			tv_saved_money.setVisibility(View.GONE);
		} else {
			tv_saved_money.setVisibility(View.VISIBLE);
			tv_saved_money.setText("比微信买最高省" + app_vip_price_max_save_money + "元");
		}

		if (!is_app_sub_money) {
			textview_app_sub_money_lable.setVisibility(View.GONE);
		} else {
			textview_app_sub_money_lable.setVisibility(View.VISIBLE);
			String formatMoney = StringUtil.formatMoney(fapp_sub_money);
			textview_app_sub_money_lable.setText("下单立减" + formatMoney + "元");

			toOrderMap.put("is_app_sub_money", is_app_sub_money);
			toOrderMap.put("app_sub_money", formatMoney);
		}

		// The discount label shows only for buy items, although the discount values were already
		// put into toOrderMap above.
		if (!"2".equals(aid_type)) {
			textview_app_sub_money_lable.setVisibility(View.GONE);
		}

		// The official badge is changed only when the key is present.
		if (info.containsKey("is_official")) {
			boolean is_official = info.getBoolean("is_official");
			if (is_official) {
				findViewById(R.id.tv_is_official_lable).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.tv_is_official_lable).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates the app-offer stub once and caches its three labels for later loads.
	 */
	private void initAppActivity() {
		if (ll_app_activity == null) {
			ll_app_activity = (LinearLayout) vs_activity_activity.inflate();
			textview_app_vip_activity = (TextView) ll_app_activity.findViewById(R.id.textview_app_vip_activity);
			textview_app_vip_price_lable = (TextView) ll_app_activity.findViewById(R.id.textview_app_vip_price_lable);
			textview_app_sub_money_lable = (TextView) ll_app_activity.findViewById(R.id.textview_app_sub_money_lable);
		}
	}

	/**
	 * Lays the recommendations out as one row: one column per item, each 165dp, with NO_STRETCH so
	 * columns keep that width. For example, 4 items at density 3.0 give a grid 4*165*3 = 1980 px
	 * wide and columns 495 px wide.
	 */
	private void initRecommendGridView(List<GroupBuyList> listdata) {
		if (listdata == null || listdata.size() == 0) {
			splitRecommendView.setVisibility(View.GONE);
			tv_recommend.setVisibility(View.GONE);
		} else {
			int size = listdata.size();
			int column = size; // 每个推荐项占一列

			int imageWidth = 165; // 每列宽度，单位dip
			int itemWidth = imageWidth;
			// 计算控件占用的屏幕的密度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			int gridviewWidth = (int) (column * (itemWidth) * density);
			itemWidth = (int) (itemWidth * density); // 换算为像素宽度
			LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);
			gv.setLayoutParams(params); // 设置GirdView组件大小
			gv.setColumnWidth(itemWidth); // 列表按钮的宽度
			gv.setStretchMode(GridView.NO_STRETCH);
			gv.setNumColumns(column); // 列表按钮的列数
			// The adapter's list is replaced with the parsed data before it is attached;
			// onItemClick indexes the same list.
			recommendGVAdapter = new RecommendGVAdapter();
			recommendGVAdapter.data = listdata;
			gv.setFocusable(false);
			gv.setAdapter(recommendGVAdapter);
		}
	}

	private void buildBuyActivity(ActivityDetail detail) {
		// Label passed to the Q&A screen for purchase items.
		aidTitle = "购买咨询";
		if (rl_sales_info == null) {
			rl_sales_info = (RelativeLayout) vs_activity_sales_info.inflate();

			tv_price = (TextView) rl_sales_info.findViewById(R.id.tv_price);
			tv_old_price = (TextView) rl_sales_info.findViewById(R.id.tv_old_price);
			tv_sales_volume = (TextView) rl_sales_info.findViewById(R.id.tv_sales_volume);
			tv_tip = rl_sales_info.findViewById(R.id.tv_tip);
			split = rl_sales_info.findViewById(R.id.split);
			tv_rmb_tip = (TextView) rl_sales_info.findViewById(R.id.tv_rmb_tip);
		}

		// Equal current and market prices hide the struck-through old price and its divider, for
		// example when both parse to 88.0.
		try {
			float minPrice = StringUtil.safeParseFloat(detail.getMin_goods_price());
			float market_price = StringUtil.safeParseFloat(detail.getMin_market_price());

			if (minPrice == market_price) {
				tv_old_price.setVisibility(View.GONE);
				split.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}

		tv_price.setText(StringUtil.cleanMoney(detail.getMin_goods_price()));
		tv_old_price.setText("￥" + StringUtil.cleanMoney(detail.getMin_market_price()));
		tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_sales_volume.setText(detail.getSell_num());

		if (tv_purchase == null) {
			tv_purchase = (TextView) vs_purchase.inflate();
			UIHelper.showOrHide(tv_purchase, null);
		}

		rl_purchases.setVisibility(View.VISIBLE);

		// A blank summary hides the purchase-notes section. Otherwise it is shown, and isHide is
		// cleared so split_last stays visible.
		String purchase_desc = info.getJSONObject("content").getString("summary");
		if (StringUtil.isblank(purchase_desc)) {
			tv_purchase.setText("暂无说明");
			rl_purchases.setVisibility(View.GONE);
		} else {
			tv_purchase.setText(purchase_desc);
			isHide = false;
			showBuyInfo();
		}

		// Finished items show no tip, divider or old price; isFinish was set before this method
		// runs.
		if (isFinish) {
			tv_tip.setVisibility(View.GONE);
			split.setVisibility(View.GONE);
			tv_old_price.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets up the sign-up layout: no cart, a sign-up button, the quota and applicant counts, and a
	 * row of applicant avatars.
	 */
	private void buildSignUpActivity(ActivityDetail detail) {
		consult.setText("用户咨询");
		split_last_sign_up.setVisibility(View.VISIBLE);
		ib_cart.setVisibility(View.GONE);
		btn_submit.setText("立即报名");

		if (rl_activity_sign_up_info == null) {
			rl_activity_sign_up_info = (LinearLayout) vs_activity_sign_up_info.inflate();
			tv_quota = (TextView) rl_activity_sign_up_info.findViewById(R.id.tv_quota);
			tv_registered_participant = (TextView) rl_activity_sign_up_info
					.findViewById(R.id.tv_registered_participant);
		}

		String peopleNum = "" + detail.getPeople_num();
		// A people_num of 0 means unlimited places; otherwise the count is shown followed by the
		// places suffix.
		if (Integer.valueOf(peopleNum) == 0) {
			peopleNum = "不限名额";
		} else {
			peopleNum = peopleNum + "个名额";
		}

		tv_quota.setText(peopleNum);
		tv_registered_participant.setText(detail.getApply_num() + "人已报名");

		if (rl_activity_last_sign_up_info == null) {
			rl_activity_last_sign_up_info = (RelativeLayout) vs_activity_last_sign_up_info.inflate();

			ll_sign_up_users = (LinearLayout) rl_activity_last_sign_up_info.findViewById(R.id.ll_sign_up_users);
			// The row is emptied on first inflation and on every refresh, so avatars are never
			// added twice.
			ll_sign_up_users.removeAllViews();
			rl_buy = (RelativeLayout) rl_activity_last_sign_up_info.findViewById(R.id.rl_buy);
			btn_buy = (Button) rl_activity_last_sign_up_info.findViewById(R.id.btn_buy);
		} else {
			ll_sign_up_users.removeAllViews();
		}

		int height = MetricsUtil.dip2px(getApplicationContext(), 30);
		int width = MetricsUtil.dip2px(getApplicationContext(), 30);

		// Avatars are 30dp with a 10dp gap and 10dp padding on each side. For example, widthPixels
		// 1080 and PX_DP1 3 give totalPading 60 and room for (1080-60)/120 = 8 avatars.
		int totalPading = RootApp.PX_DP1 * 10 * 2;

		// 一行能放下的头像个数
		int contain = (metric.widthPixels - totalPading) / (RootApp.PX_DP1 * (30 + 10));
		int maxcontain = contain;
		// 间距
		int mar = RootApp.PX_DP1 * 10;
		// If fewer users than slots, all are shown with the 10dp gap. Otherwise one slot is kept
		// for the count bubble and the gap is spread out: with 8 slots and a 90 px avatar, 7
		// avatars get (1080-60-90)/7-90 = 42 px margins.
		if (contain > detail.getApply_user().size()) {
			contain = detail.getApply_user().size();
		} else {
			contain = contain - 1;// 留出一个位置显示报名人数
			mar = (metric.widthPixels - totalPading - width) / contain - width;
		}

		for (int i = 0; i < contain; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, width);
			params.rightMargin = mar;
			ImageView circularImageView = new ImageView(getThisActivity());
			circularImageView.setLayoutParams(params);
			// 列表显示的是圆形头像或者TextView
			ll_sign_up_users.addView(circularImageView);
			ApplyUser applyUser = (ApplyUser) detail.getApply_user().get(i);
			loadImage(applyUser.getHeader_img(), circularImageView, circularOptions);
		}

		// 报名人数不少于可显示个数时，末尾显示报名人数
		if (detail.getApply_num() >= maxcontain) {
			TextView tv = new TextView(getThisActivity());
			if (detail.getApply_num() > 99) {
				tv.setText("99+");
			} else {
				tv.setText("" + detail.getApply_num());
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.bac_circular);
			ll_sign_up_users.addView(tv);
		}

		// Tapping the avatar row opens the full applicant list; it is switched off below when
		// nobody has signed up.
		ll_sign_up_users.setOnClickListener(this);
		// 一个都没有
		if (detail.getApply_user() == null || detail.getApply_user().size() <= 0) {
			TextView tv = new TextView(getThisActivity());
			tv.setText("还没有人报名哦,快抢先报名");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, width);
			params.rightMargin = MetricsUtil.dip2px(getApplicationContext(), 10);
			params.rightMargin = 0;
			params.width = LayoutParams.MATCH_PARENT;
			tv.setLayoutParams(params);
			tv.setTextColor(getResources().getColor(R.color.c_666666));
			tv.setGravity(Gravity.CENTER);
			ll_sign_up_users.setOnClickListener(null);
			ll_sign_up_users.addView(tv);
		}

		final String buyID = info.getString("buy_aid");
		final String buyType = info.getString("buy_activity_type");
		// A buy_aid that is non-blank and not "0" links to a related purchase item, opened with
		// this page's CPS values.
		if (StringUtil.isnotblank(buyID) && !buyID.equals("0")) {
			rl_buy.setVisibility(View.VISIBLE);
			btn_buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.goToActivityDetail(buyID, buyType, getThisActivity(),
							CPSUtils.getCPSPar(getIntent()));
				}
			});
		} else {
			rl_buy.setVisibility(View.GONE);
		}

		String is_entered = null;
		if (info.containsKey("is_entered")) {
			is_entered = info.getString("is_entered");
		}
		// is_entered "1" means the user already signed up, so the submit button is disabled and
		// greyed out.
		if (StringUtil.isnotblank(is_entered)) {
			if ("1".equals(is_entered)) {
				btn_submit.setText("您已报名");
				btn_submit.setBackgroundColor(getResources().getColor(R.color.c_999999));
				btn_submit.setEnabled(false);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 图文*/
		case R.id.tv_activity_more:
			// Always requests the full variant (show_all=1). For a logged-in user it adds version,
			// the URL-encoded uid and sign, which is the MD5 of the uid followed by a fixed
			// suffix.
			String img_text_url = info.getJSONObject("content").getString("img_text_url") + "&show_all=1";
			if (isUserLogin()) {
				String MD5Util_par = MD5Util.md5(getCurrentUID() + "SIGN_SALT_PLACEHOLDER");
				try {
					img_text_url = img_text_url + "&version=" + RootApp.NOWVERSION + "&uid="
							+ URLEncoder.encode(getCurrentUID(), "utf-8") + "&sign=" + MD5Util_par;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Trace: on the first tap both flags are false, so the client is configured, the URL
			// loads and clientvisited becomes true. back() then clears webloaded, so a second tap
			// skips the load and only shows the page already in the WebView.
			if (webloaded) {
				clientvisited = false;
			}
			if (!clientvisited) {
				configWebviewClient();
				webView.loadUrl(img_text_url);
				clientvisited = true;
			}
			webloaded = true;
			textView_headbartitle.setText("图文详情");
			// Switching to child 1 and renaming the header; back() reverses both.
			vw_detailpage.setDisplayedChild(1);

			break;

		case R.id.rl_purchases:
			showBuyInfo();
			break;
		// The first tap inflates the FAQ and rotates the arrow; later taps toggle it through
		// UIHelper.showOrHide together with the arrow.
		case R.id.rl_faq:

			if (tv_faq == null) {
				tv_faq = (TextView) vs_faq.inflate();
				AniUtils.arrowRotate(iv_faq_arrow);
			} else {
				UIHelper.showOrHide(tv_faq, iv_faq_arrow);
			}

			break;
		case R.id.rl_shop:
			// The shop list is built on the first tap from the shops parsed in initviewUseData;
			// later taps only toggle it.
			if (shopELV == null) {
				shopELV = (ExpandableListView) vs_shop.inflate();
				shopELV.setExpanded(true);
				LvShopListAdapter adapter = new LvShopListAdapter();
				adapter.adapterlist = shops;
				shopELV.setAdapter(adapter);
				AniUtils.arrowRotate(iv_shop_arrow);
			} else {
				UIHelper.showOrHide(shopELV, iv_shop_arrow);
			}

			break;
		case R.id.rl_buy_ask:
			Intent intent = new Intent(getThisActivity(), ActivityAsklistActivity.class);

			intent.putExtra("aid", aid);
			intent.putExtra("aidTitle", aidTitle);
			// Request 89 comes back to onActivityResult with a "count" extra that updates the
			// question counter.
			startActivityForResult(intent, 89);
			break;

		case R.id.rl_live_show:
			Intent liveShowIntent = new Intent(getThisActivity(), LiveShowActivity.class);
			liveShowIntent.putExtra("aid", aid);
			liveShowIntent.putExtra("bannerUrl", bannerURL);
			liveShowIntent.putExtra("title", title);
			startActivity(liveShowIntent);
			break;
		case R.id.rl_team_custom_made:
			Intent i = new Intent(getThisActivity(), TeamCustomMadeActivity.class);
			i.putExtra("aid", aid);
			startActivity(i);
			break;

		case R.id.ll_loading:
			if (ll_loading != null) {
				ll_loading.setVisibility(View.GONE);
			}

			break;

		case R.id.tv_call:
			UmengAnalyticsUtils.umCountEventNoPar("v2_productDetail_Connect", getThisActivity());
			// The contact text is the title followed by the item's H5 page URL, for example title
			// + base + aid + ".html".
			msg = title + XpdyConstant.H5_ACTIVITY_DETAIL_URL + aid + ".html";

			popChangeHeadImage(isUserLogin(),msg);
			break;
		case R.id.tv_fav:
			// apiActivityLike
			if (isUserLogin()) {
				HashMap<String, String> par1 = new HashMap<String, String>();
				par1.put("uid", getCurrentUID());
				par1.put("aid", aid);
				// type "0" removes the favourite when it is currently set and "1" adds it. The
				// reply comes back as message 101 to after_favActivity, which turns the loading
				// bar back on.
				if ("1".equals(like)) {
					par1.put("type", "0");
				} else {
					par1.put("type", "1");
				}
				disableLoadingBar();
				apiPost(XpdyConstant.API_ACTIVITY_LIKE, par1, mainHandler, 101);

			} else {
				toast("您还没有登录");
				// The 500 ms delay lets the toast appear before the login screen. Request 103 with
				// result 101 reloads the detail so is_like is refreshed.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent1 = new Intent(getThisActivity(), LoginActivity.class);
						intent1.putExtra("needContinue", true);
						startActivityForResult(intent1, 103);
					}
				}, 500);
			}
			break;
		case R.id.btn_submit:
			if ("2".equals(aid_type)) {
				toOrderPage();
			} else if ("1".equals(aid_type)) {
				toSignupPage();
			}

			break;
		case R.id.imageView_headback:
			back();
			break;
		case R.id.button_headbar_right:// 活动分享
			UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_share", getThisActivity());
			// An empty subtitle falls back to the title, so the share text is never blank when a
			// title exists.
			String titleshare = info.getString("title");
			String subtitle = info.getString("sub_title");

			if (StringUtil.isblank(subtitle)) {
				subtitle = titleshare;
			}

			UIHelper.share(getThisActivity(), titleshare, subtitle, info.getString("share_url"),
					info.getString("banner"), null);
			break;
		case R.id.button_cart:
			UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_cart", getThisActivity());
			Intent buyCartIntent = new Intent(getThisActivity(), BuyCartActivity.class);
			startActivity(buyCartIntent);
			break;
		case R.id.rl_shop_detail:
			// Shop rows carry their LvShopListViewHolder as tag, and its sid identifies the shop
			// to open.
			UIHelper.goToShopDetail(getThisActivity(), ((LvShopListViewHolder) v.getTag()).sid, shopTitle);
			break;
		case R.id.iv_map_mark:
			ShopInfo shopInfo = (ShopInfo) v.getTag();
			if (StringUtil.isnotblank(shopInfo.getShop_coordinate())) {
				// The coordinate is "lat,lng"; for example "39.9,116.4" opens the map at
				// 39.9/116.4. Fewer than two parts or an unparsable number does nothing.
				String[] result = shopInfo.getShop_coordinate().split(",");
				if (result.length >= 2) {
					try {
						Double lat = Double.parseDouble(result[0]);
						Double lng = Double.parseDouble(result[1]);
						HotelMapActivity.start(getThisActivity(), lat, lng, shopInfo.getShop_address(),
								shopInfo.getShop_name());
					} catch (Exception e) {
					}
				}
			}

			break;
		case R.id.ll_sign_up_users:
			Intent signUpUsersIntent = new Intent(getThisActivity(), ActivitySignUpUsersActivity.class);
			signUpUsersIntent.putExtra("aid", aid);
			startActivity(signUpUsersIntent);
			break;
		case R.id.tv_text_details_more:
			// Uses the same webloaded/clientvisited flags as the image-text link, so the WebView
			// loads a URL only while clientvisited is false.
			String url = info.getString("activity_url");
			if (webloaded) {
				clientvisited = false;
			}
			if (!clientvisited) {
				configWebviewClient();
				webView.loadUrl(url);
				clientvisited = true;
			}
			webloaded = true;
			textView_headbartitle.setText("活动详情介绍");
			vw_detailpage.setDisplayedChild(1);
			break;
		default:
			break;
		}

	}

	/**
	 * The first call inflates the notes and rotates the arrow; later calls toggle visibility
	 * together with the arrow.
	 */
	private void showBuyInfo() {
		if (tv_purchase == null) {
			tv_purchase = (TextView) vs_purchase.inflate();
			AniUtils.arrowRotate(iv_purchases_arrow);
		} else {
			UIHelper.showOrHide(tv_purchase, iv_purchases_arrow);
		}
	}

	/**
	 * 购买
	 */
	private void toOrderPage() {
		if (isUserLogin()) {
			if (json == null || !json.containsKey("tickets") || !json.containsKey("tickets_type")) {
				toast("票务信息异常");
			} else {

				String tickettype = json.getString("tickets_type");
				if ("1".equals(tickettype) || "3".equals(tickettype) || "2".equals(tickettype)) {
					
					if ("1".equals(tickettype)) {
						JSONObject ticketsjson = json.getJSONObject("tickets");
						toOrderMap.put("ticketsjson", ticketsjson.toJSONString());
					}
					if ("3".equals(tickettype) || "2".equals(tickettype)) {
						JSONArray ticketsjson = json.getJSONArray("tickets");
						toOrderMap.put("ticketsjson", ticketsjson.toJSONString());
					}

					toOrderMap.put("tickets_type", tickettype);
					toOrderMap.put("shape_type", json.getString("shape_type"));
					toOrderMap.put("is_cert", json.getString("is_cert"));
					toOrderMap.put("cert_desc", json.getString("cert_desc"));
					// Tells the order screen whether the app member price applies, as set by
					// build_app_vip_activity.
					toOrderMap.put("isAppVipPrice", is_app_vip_price);
					
					Intent intent = new Intent(getThisActivity(), CreateOrderStep1Activity.class);
					intent.putExtra("toOrderMap", toOrderMap);
					intent.putExtra("seat_img", info.getString("seat_img"));
					// Carries the CPS values written in onCreate on to the order flow.
					CPSUtils.copyIntentCps(getIntent(), intent);
					startActivity(intent);
				} else {
					toast(tickettype);
				}
			}

		} else {
			toast("您还没有登录");
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent1 = new Intent(getThisActivity(), LoginActivity.class);
					intent1.putExtra("needContinue", true);
					startActivityForResult(intent1, 100);
				}
			}, 500);
		}
	}

	/** 报名 */
	private void toSignupPage() {
		if (isUserLogin()) {
			Intent intent = new Intent(getThisActivity(), ActivitySignupActivity.class);
			HashMap signupinfo = new HashMap();
			signupinfo.put("ageinfo", json.getJSONObject("info").getJSONArray("child_age").toJSONString());
			signupinfo.put("city_area", json.getJSONObject("info").getJSONArray("city_area").toJSONString());
			if (json.containsKey("shop_info")) {
				signupinfo.put("shop_info", json.getJSONArray("shop_info").toJSONString());
			}
			signupinfo.put("ruleInfo", json.getJSONObject("ruleInfo").toJSONString());
			signupinfo.put("title", json.getJSONObject("info").getString("title"));
			signupinfo.put("aid", aid);
			intent.putExtra("signupinfo", signupinfo);

			UmengAnalyticsUtils.umCountEventActivitySignup(aid, getThisActivity());
			startActivity(intent);
			isNext = true;
		} else {
			toast("您还没有登录");
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent1 = new Intent(getThisActivity(), LoginActivity.class);
					intent1.putExtra("needContinue", true);
					startActivityForResult(intent1, 102);
				}
			}, 500);
		}
	}

	/** 将分享图片保存到本地目录 */
	public static void saveBitmapToFile(Bitmap bmp) {
		try {
			File dir = new File(XpdyConstant.LOCALFILEPAHT);
			File file = new File(dir, "share_img.png");
			FileOutputStream fOut = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holder for recommendation grid cells, stored as the convertView tag.
	 */
	static class ViewHolder {
		public TextView tv_h1;
		public TextView tv_price;
		public ImageView iv_activity_pic;
	}

	/**
	 * 收藏、取消收藏活动的返回处理
	 */
	private void after_favActivity(Message msg) {

		class Testjob extends DoBusinessjob {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status") && "1".equals(json.getString("status"))) {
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
		}
		new Testjob().dojob(msg, getThisActivity());

	}

	// =====onActivity result======
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 101 is what the login screen returns here. 100 retries the order, while 102
		// and 103 reload the detail for the now logged-in user.
		if (requestCode == 100 && resultCode == 101) {
			toOrderPage();
		}
		if (requestCode == 102 && resultCode == 101) {
			reqTicketidDetailinfo(aid);
		}
		if (requestCode == 103 && resultCode == 101) {
			reqTicketidDetailinfo(aid);
		}

		if (requestCode == 89) {
			// The count defaults to 0 when the Q&A screen sets no extra.
			String result = "" + data.getIntExtra("count", 0);
			if (StringUtil.isblank(result)) {
				result = "0";
			}
			tv_msg.setText(result);
		}

	}

	// =====inner class===

	private static class MyHandler extends Handler {
		private final WeakReference<GroupbuyDetailActivity> holder;

		public MyHandler(GroupbuyDetailActivity in) {
			holder = new WeakReference<GroupbuyDetailActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {
			GroupbuyDetailActivity hold = holder.get();

			if (hold == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				hold.after_reqTicketidDetailinfo(msg);
				break;
			case 101:
				hold.after_favActivity(msg);
				break;
			}

		}
	};

	/**
	 * Created when the activity is constructed, so it exists before onCreate posts the first
	 * request.
	 */
	Handler mainHandler = new MyHandler(this);
	/**
	 * Raw map filled during parsing and by the app-offer code, then sent whole as the "toOrderMap"
	 * extra, so every value placed in it must be serialisable.
	 */
	HashMap toOrderMap = new HashMap();
	DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load);
	DisplayImageOptions circularOptions = createCircularImageLoadOption(R.drawable.headicon_circle, 60);
	/**
	 * Filled in onCreate and read in buildSignUpActivity for the screen width.
	 */
	DisplayMetrics metric = new DisplayMetrics();
	/**
	 * Default title for the shop detail screen; it becomes the venue wording for
	 * cultural-performance items.
	 */
	String shopTitle = "商户详情";

	boolean isHide = true;
	private boolean isFistLoad = true;

	int webViewHeight = -1;
	private JSONObject json;

	private TextView tv_call;
	private Dialog dialog;
	private String like;
	private boolean isNext;
	private String aid_type;
	private ViewStub vs_purchase;
	private ViewStub vs_faq;
	private ViewStub vs_shop;
	String aidTitle;
	private boolean isLoadActivityMore;
	private boolean isLoadHtmlError;
	private boolean isLoadErrorRun;

	JSONObject info;

	List<ShopInfo> shops;

	boolean isFinish;

	String app_vip_price_max_save_money;

	boolean is_app_vip_activity;

	boolean is_app_vip_price;

	boolean is_app_sub_money;

	/**
	 * webloaded is true while the WebView child is shown. clientvisited records that the WebView
	 * has already been given a URL.
	 */
	private boolean webloaded = false;

	private boolean clientvisited = false;

	BrowseFragment browseFragment;

	boolean isFromOther;// 外站跳转

	boolean isNeedToBuy;// 立即购买

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			result = true;
		}

		return result;
	}

	/**
	 * The first press leaves the WebView. Later presses go to IndexActivity for external entries
	 * or fall back to the normal back behaviour.
	 */
	private void back() {
		if (webloaded) {
			webloaded = !webloaded;
			vw_detailpage.setDisplayedChild(0);
			textView_headbartitle.setText("详情");
		} else {
			if (isFromOther) {
				toIndexPage();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Only non-blank URLs containing "from=app" or "privacypolicy" count as allowed.
	 */
	private boolean inWhiteUrls(String url) {
		return StringUtil.isnotblank(url) && (url.contains("from=app") || url.contains("privacypolicy"));
	}

	/**
	 * Runs before each load in the WebView, turning on JavaScript and DOM storage and replacing
	 * the client each time.
	 */
	private void configWebviewClient() {
		WebSettings websettings = webView.getSettings();
		getApplicationContext().getCacheDir().getAbsolutePath();
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				processbar_webprogess.setVisibility(View.VISIBLE);
				loadTxt.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				processbar_webprogess.setVisibility(View.GONE);
				loadTxt.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with a page bundled in the app's assets and hides the
				// progress indicators.
				view.loadUrl("file:///android_asset/no_html.html");
				processbar_webprogess.setVisibility(View.GONE);
				loadTxt.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so only allowed URLs are loaded, into this same WebView.
				// For example, a link with "from=app" loads, while any other link leaves the
				// current page in place.
				boolean result = true;

				// 只在页面内打开白名单中的链接
				if (inWhiteUrls(url)) {
					log("loadUrl", url);
					view.loadUrl(url);
					result = true;
				}

				return result;
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 从报名页返回后刷新
		if (isNext) {
			reqTicketidDetailinfo(aid);
			isNext = false;
		}
	}

	private void showCallDialog() {
		// 调起系统的电话
		String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
		// The dialog is shown before its window content is replaced with the confirm layout and
		// its title is hidden.
		AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();

		View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);

		TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setText(phone);

		Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btnConfirm.setText("拨打");
		rootView.findViewById(R.id.textView_title).setVisibility(View.GONE);
		window.setContentView(rootView);

		Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		 btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

		 btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		 final String finalPhone = phone;
         
		 btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				 UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
				 UIHelper.call(getThisActivity(), finalPhone);
					if (dialog != null) {
						
						dialog.dismiss();
					
						}
				}
			
			});
	     }		
	 
	/**
	 * When the switch from getApp() is off, only the phone dialog appears. Otherwise a two-item
	 * list offers online service or phone. Online service asks a logged-out user to log in
	 * (request 116) and otherwise just closes; phone records an event and dials.
	 */
	public void popChangeHeadImage(boolean isUserLogin,String msg) {
		if (!getApp().isCsSwitchActDetail()) {
			showCallDialog();
			return;
	}
		
		View dialogView = View.inflate(getThisActivity(), R.layout.dialog_list_choose, null);

		TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
		ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
		Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
		OnClickListener dismissListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		button_cancel.setOnClickListener(dismissListener);

		textview_title.setText("联系我们");
		String[] sourece = new String[] { "在线客服", "客服电话" };
		ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);

		list_choose.setAdapter(adapter);
		OnItemClickListener onItemClickListener = new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == 0) {

				if (!isUserLogin) {
					getThisActivity().toast("您还没有登录");
					Intent intent = new Intent(getThisActivity(), LoginActivity.class);
					intent.putExtra("needContinue", true);
					getThisActivity().startActivityForResult(intent, 116);
					dialog.dismiss();
					return;
				} else {
					dialog.dismiss();
				}
				} else {
					UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
					String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
					
					UIHelper.call(getThisActivity(), phone);

				}
				
				dialog.dismiss();
			}

		};
		list_choose.setOnItemClickListener(onItemClickListener);
		// Assigned after the listeners are built; they read the field only when clicked, by which
		// time it holds this dialog.
		dialog = new Dialog(getThisActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.getWindow().setContentView(dialogView);
	}

	class LvShopListAdapter extends BaseAdapter {

		public List<ShopInfo> adapterlist = new ArrayList<ShopInfo>();

		@Override
		public int getCount() {
			return adapterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			LvShopListViewHolder holder = null;

			// Rows are recycled, and the holder kept in the tag avoids repeated findViewById
			// calls.
			if (v == null) {
				v = View.inflate(GroupbuyDetailActivity.this.getThisActivity(), R.layout.item_activity_detail_shoplist, null);
				holder = new LvShopListViewHolder();
				holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
				holder.tv_shop_name = (TextView) v.findViewById(R.id.tv_shop_name);
				holder.iv_map_mark = (ImageView) v.findViewById(R.id.iv_map_mark);
				holder.splitView = v.findViewById(R.id.split);
				v.setTag(holder);
			} else {
				holder = (LvShopListViewHolder) v.getTag();
			}
			ShopInfo shop_info = adapterlist.get(position);

			// The sid goes on the holder because onClick reads it from the row's tag for
			// rl_shop_detail.
			holder.sid = shop_info.getShop_id();
			v.setOnClickListener(GroupbuyDetailActivity.this);

			String address;
			if (StringUtil.isblank(shop_info.getShop_address())) {
				address = "无";
			} else {
				address = shop_info.getShop_address();
			}

			holder.tv_address.setText(address);
			holder.tv_shop_name.setText(shop_info.getShop_name());

			// The map icon carries the whole ShopInfo, so the iv_map_mark click can read the
			// coordinate, address and name.
			holder.iv_map_mark.setTag(shop_info);
			holder.iv_map_mark.setOnClickListener(GroupbuyDetailActivity.this);

			if (StringUtil.isblank(shop_info.getShop_coordinate())) {
				// INVISIBLE rather than GONE keeps the row layout aligned when a shop has no
				// coordinate.
				holder.iv_map_mark.setVisibility(View.INVISIBLE);
				holder.splitView.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_map_mark.setVisibility(View.VISIBLE);
				holder.splitView.setVisibility(View.VISIBLE);
			}
			return v;
		}

	}

	class LvShopListViewHolder {
		public ImageView iv_map_mark;
		public String sid;
		public View splitView;
		public TextView tv_address;
		public TextView tv_shop_name;
	}

	/**
	 * getItem returns null and getItemId returns 0, so item clicks use the data list by position
	 * instead.
	 */
	class RecommendGVAdapter extends BaseAdapter {

		public List<GroupBuyList> data = new ArrayList<GroupBuyList>();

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

			ViewHolder viewHolder = null;
			if (convertView == null) {
				// Cells are inflated with the application context and reuse the banner image
				// options.
				convertView = View.inflate(getApplicationContext(), R.layout.item_activity_detail_recommend, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_activity_pic = (ImageView) convertView.findViewById(R.id.iv_activity_pic);
				viewHolder.tv_h1 = (TextView) convertView.findViewById(R.id.tv_h1);
				viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_h1.setText(data.get(position).getAid_name());
			viewHolder.tv_price.setText("￥" + StringUtil.cleanMoney(data.get(position).getMin_goods_price()));
			loadImage(data.get(position).getAid_banner(), viewHolder.iv_activity_pic, options);

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the chosen recommendation as a new detail, passing its ticket type and CPS values
		// derived from this page's aid rather than the clicked one.
		UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_recommend", getThisActivity());
		String aid = recommendGVAdapter.data.get(position).getAid();
		UIHelper.goToActivityDetail(aid, "" + recommendGVAdapter.data.get(position).getTicket_type(),
				getThisActivity(), CPSUtils.getCPSTypeActAid(this.aid));
	}

}
