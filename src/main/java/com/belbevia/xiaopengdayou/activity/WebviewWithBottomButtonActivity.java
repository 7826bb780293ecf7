/*
 * Shows a web page for one activity, with a bottom bar whose buttons are set from the JSON passed
 * in the "json" extra. onCreate reads the extras, and initviewUseData fills toOrderMap and sets
 * the button labels. onClick later reads the buy button's label to choose between the order page
 * and the signup page, so that label also acts as state. The page loads in onResume and stops in
 * onStop, and a delayed task hides the progress bar after 20 seconds. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, greys out the buy button once a signup
 * succeeds.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.ActivityDetail;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

/**
 * 网页底部带购买按钮的界面
 */
public class WebviewWithBottomButtonActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;
	View headbar;
	TextView textView_headbartitle;
	private String url;
	ImageView imageView_headback;
	private ProgressBar processbar_webprogess;

	private View ll_buy;

	Button button_buy;
	Button button_ask;

	String aid;
	/**
	 * initviewUseData fills this with aid, title, intro and banner, and toOrderPage adds the
	 * ticket fields before passing it as the "toOrderMap" extra to CreateOrderStep1Activity.
	 */
	HashMap toOrderMap = new HashMap();
	/**
	 * Full payload from the "json" extra; it stays null when the intent has no "url" extra, which
	 * onClick checks before leaving the page.
	 */
	JSONObject json;
	/**
	 * "1" and "2" choose the ask button's label and the buy button's mode, and "3" hides the whole
	 * bottom bar in showBuyLinearLayout.
	 */
	private String aid_type;
	private BroadcastReceiver applyok;
	// 超时
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Posted 20000 ms after onCreate so the progress bar is hidden even if onPageFinished never
	 * arrives; onStop removes it.
	 */
	private Runnable closeTask = new Runnable() {
		public void run() {
			processbar_webprogess.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_with_bottombutton);
		initView();
		initListener();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Title and json are read only under the "url" check, so without a url the bottom bar
			// stays INVISIBLE from initView and json stays null.
			if (extras.containsKey("url")) {
				url = extras.getString("url");
				String title = extras.getString("title");
				textView_headbartitle.setText(title);
				String sjson = extras.getString("json");
				json = JSONObject.parseObject(sjson);
				initviewUseData(json);
			}
		}
		// The client is set up here, before the first load, which happens in onResume after
		// onCreate.
		configWebviewClient();
		mainHandler.postDelayed(closeTask, 20000);

		// 报名成功后把按钮置为已报名
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belbevia.xiaopengdayou.ActivitySignupOK");
		applyok = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				button_buy.setText("您已报名");
				unableBuyButton(button_buy);
			}
		};
		registerReceiver(applyok, filter);

	}

	protected void onDestroy() {
		super.onDestroy();
		if (applyok != null) {
			unregisterReceiver(applyok);
		}
	}

	protected void onStop() {
		super.onStop();
		mainHandler.removeCallbacks(closeTask);
		if (webView != null) {
			webView.stopLoading();
		}
	}

	/**
	 * Loading here reloads the page each time the activity comes back to the foreground.
	 */
	protected void onResume() {
		super.onResume();
		if (StringUtil.isnotblank(url)) {
			webView.loadUrl(url);
		}
	};

	/**
	 * Branch order matters: aid_type "2" without is_finish gives an active "立即购买"; otherwise any
	 * is_finish value becomes the greyed label and hides the ask button; otherwise aid_type "1"
	 * gives "您已报名" greyed when is_entered is "1", else an active "立即报名".
	 */
	private void initviewUseData(JSONObject json) {
		aid_type = json.getString("aid_type");
		JSONObject info = json.getJSONObject("info");
		aid = info.getString("aid");
		toOrderMap.put("aid", aid);
		JSONObject jsoncontent = info.getJSONObject("content");
		info.getString("banner");
		// The title is taken from info mapped to ActivityDetail rather than read directly.
		ActivityDetail detail = JSONObject.parseObject(info.toJSONString(), ActivityDetail.class);
		String title = detail.getTitle();
		toOrderMap.put("title", title.toString());
		String s_content = jsoncontent.getString("content");
		// The map gets an empty intro instead of a blank or missing one.
		if (StringUtil.isnotblank(s_content)) {
			toOrderMap.put("intro", s_content);
		} else {
			toOrderMap.put("intro", "");
		}

		toOrderMap.put("banner", info.getString("banner"));
		if ("2".equals(aid_type)) {// 实物订购
			button_ask.setText("电话订购");
		} else if ("1".equals(aid_type)) {// 通用电话预约
			button_ask.setText("电话咨询");
		}
		String is_entered = null;
		if (info.containsKey("is_entered")) {
			is_entered = info.getString("is_entered");
		}
		if ("2".equals(aid_type) && !info.containsKey("is_finish")) {
			button_buy.setText("立即购买");
			resetButtonToNormal(button_buy);
		} else if (info.containsKey("is_finish")) {
			String buttontext = info.getString("is_finish");
			button_buy.setText(buttontext);
			button_ask.setVisibility(View.GONE);
			unableBuyButton(button_buy);
		} else if ("1".equals(aid_type)) {
			if (info.containsKey("is_entered") && "1".equals(is_entered)) {
				button_buy.setText("您已报名");
				unableBuyButton(button_buy);
			} else {
				button_buy.setText("立即报名");
				resetButtonToNormal(button_buy);
			}
		}
		showBuyLinearLayout();
	}

	/**
	 * Greys the text and clears the background; clicks still arrive, but onClick ignores any label
	 * other than the two action labels.
	 */
	void unableBuyButton(Button button_buy) {
		button_buy.setTextColor(getResources().getColor(R.color.text_gray2));
		button_buy.setBackgroundResource(R.color.transparent);
	}

	private void resetButtonToNormal(Button button) {
		button_buy.setBackgroundResource(R.drawable.order_byapp_back);
		button_buy.setTextColor(getResources().getColor(R.color.white));
	}

	void initView() {
		webView = (WebView) findViewById(R.id.webView);
		headbar = findViewById(R.id.headbar);
		ll_buy = findViewById(R.id.ll_buy);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		processbar_webprogess = (ProgressBar) findViewById(R.id.processbar_webprogess);
		// 底部按钮
		button_buy = (Button) findViewById(R.id.button_buy);
		button_ask = (Button) findViewById(R.id.button_ask);
		// The bar stays hidden until initviewUseData has set the labels and showBuyLinearLayout
		// reveals it.
		ll_buy.setVisibility(View.INVISIBLE);
	}

	void initListener() {
		imageView_headback.setOnClickListener(this);
		button_buy.setOnClickListener(this);
		button_ask.setOnClickListener(this);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_ask:
			String customerphone = getString(R.string.customerphone);
			// Split with limit 2 on the full-width colon, so index 1 holds everything after the
			// first colon and becomes the number; ACTION_DIAL only opens the dialer with it.
			String[] phonenumberarray = customerphone.split("：", 2);
			Uri uri = Uri.parse("tel:" + phonenumberarray[1]);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivityForResult(intent, 10);
			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.button_buy:
			Button button = (Button) view;
			// Only "立即购买" and "立即报名" trigger navigation, so greyed labels such as "您已报名" or an
			// is_finish text do nothing.
			String buttontext = button.getText().toString();
			if ("立即购买".equals(buttontext) || "立即报名".equals(buttontext)) {
				if (isUserLogin()) {
					if (json == null) {
						toast("页面还没有加载完成");
						return;
					}
					if ("立即购买".equals(buttontext)) {
						toOrderPage();
					} else if ("立即报名".equals(buttontext)) {
						toSignupPage();
					}
				} else {
					notLoginToLoginActivity(mainHandler);
				}
			}
			break;
		default:
			break;
		}

	}

	/** 根据活动类型动态显示是否有底部的购买布局 */
	private void showBuyLinearLayout() {
		if ("3".equals(aid_type)) {
			ll_buy.setVisibility(View.GONE);
		} else {
			ll_buy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies child_age, city_area, ruleInfo, title, aid and, when present, shop_info into the
	 * "signupinfo" extra, serialising JSON arrays and objects as strings.
	 */
	private void toSignupPage() {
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
		startActivity(intent);

	}

	private void toOrderPage() {
		if (isUserLogin()) {
			// tickets_type "1" means tickets is a JSON object, "2" and "3" mean an array; another
			// type is shown as a toast, and missing ticket keys give "票务信息异常".
			if (json != null && json.containsKey("tickets") && json.containsKey("tickets_type")) {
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
					Intent intent = new Intent(getThisActivity(), CreateOrderStep1Activity.class);
					intent.putExtra("toOrderMap", toOrderMap);
					startActivity(intent);
				} else {
					toast(tickettype);
				}
			} else {
				toast("票务信息异常");
			}
		} else {
			notLoginToLoginActivity(mainHandler);
		}
	}

	/** 布局webview */
	private void configWebviewClient() {
		WebSettings webSettings = webView.getSettings();
		// 默认缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		String dir = getApplicationContext().getCacheDir().getAbsolutePath();
		// 开启 Application Caches功能
		webSettings.setAppCacheEnabled(true);
		// 10 * 1024 * 1024 = 10485760 bytes, cast to long as the setter requires.
		webSettings.setAppCacheMaxSize((long) 10 * 1024 * 1024);
		// 设置Application Caches缓存目录
		webSettings.setAppCachePath(dir);
		// javascript交互
		webSettings.setJavaScriptEnabled(false);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 开始加载网页
				processbar_webprogess.setVisibility(View.VISIBLE);
			};

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 结束加载网页
				processbar_webprogess.setVisibility(View.GONE);
			}

			// Returning true in every case means the WebView never follows a link itself; allowed
			// URLs are loaded explicitly and all others are dropped.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (inWhiteUrls(url)) {
					log("loadUrl", url);
					view.loadUrl(url);
				}
				return true;
			}

		});

	}

	/**
	 * 截取webview的url防止非法url请求
	 * 
	 * @param url
	 * @return url是否在白名单内
	 */
	private boolean inWhiteUrls(String url) {
		// A plain substring test anywhere in the URL, so a query containing from=app or any URL
		// mentioning privacypolicy passes.
		if (StringUtil.isnotblank(url) && (url.contains("from=app") || url.contains("privacypolicy"))) {
			return true;
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first and only leaves the activity when there is none;
		// false is returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
		return false;
	};
}
