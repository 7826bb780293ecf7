/*
 * Shows the detail page of one merchant, picked by the "sid" intent extra. onCreate binds the
 * views, attaches the listeners, then posts a request whose reply comes back to mainHandler as
 * message 101. afterLoadData turns that reply into a MerchantInfo and fills the labels, the
 * recommended-activity list and the banner pager from it. The "more" button loads a page into an
 * embedded WebView on the second child of a ViewSwitcher. webLoadFlag records that the WebView is
 * showing, so back() and the back key return to the details first and only leave the screen on a
 * second press.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.hotel.HotelMapActivity;
import com.belbevia.xiaopengdayou.domain.MerchantActivity;
import com.belbevia.xiaopengdayou.domain.MerchantBanner;
import com.belbevia.xiaopengdayou.domain.MerchantInfo;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.selfview.RollViewPager;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fields are filled in three stages: view references in initView, listeners in initListener,
 * and merchantInfo when the load reply arrives, so merchantInfo is null until then.
 */
public class MerchantsDetailActivity extends BaseActivity
{

	private TextView tv_merchant_name;
	private View split_last;
	private TextView tv_business_hours;
	private TextView tv_rec_rea;
	private TextView tv_address;
	private TextView tv_traffic;
	private ExpandableListView elv_merchant_activitys;
	private TextView tv_merchant_activitys;

	private TextView tv_tellphones;

	private RollViewPager rvp;

	private LinearLayout ll_contact;
	private LinearLayout ll_address;

	private Button btn_merchant_more;
	private ViewSwitcher vs_merchant_more_ormerchant_detail;

	private LayoutInflater inflater;

	private WebView webView;
	/**
	 * True while the ViewSwitcher shows the WebView (child 1); back() reads it to decide between
	 * closing the page and leaving the activity.
	 */
	private boolean webLoadFlag = false;
	/**
	 * Set inside configWebviewClient so the WebView settings and client are applied once, on the
	 * first showURL call.
	 */
	private boolean isInitWebViewConfig = false;

	private View headbar;
	private TextView textView_headbartitle;
	private ImageView imageView_headback;

	private LinearLayout ll_dots;

	private MerchantInfo merchantInfo;

	public TextView loadTxt;

	private ProgressBar processbar_webprogess;

	String shopID;
	private String title = "商户详情";
	private String mapTitle = "商户地图";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shopID = this.getIntent().getStringExtra("sid");
		this.setContentView(R.layout.merchants_detail);
		this.inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This replaces the default title with the caller's extra; the venue-info title also
		// switches the map title to the shorter form.
		title = getIntent().getStringExtra("title");
		if ("场馆信息".equals(title)) {
			mapTitle = "地图";
		}

		// The order matters: the listeners use the views found in initView, and initData sets the
		// header title and posts the request that later fills the views.
		initView();
		initListener();
		initData();
	}

	private void initView() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);

		tv_merchant_name = (TextView) this.findViewById(R.id.tv_merchant_name);
		tv_business_hours = (TextView) this
				.findViewById(R.id.tv_business_hours);
		tv_rec_rea = (TextView) this.findViewById(R.id.tv_rec_rea);

		tv_tellphones = (TextView) this.findViewById(R.id.tv_tellphones);
		tv_address = (TextView) this.findViewById(R.id.tv_address);
		tv_traffic = (TextView) this.findViewById(R.id.tv_traffic);

		elv_merchant_activitys = (ExpandableListView) this
				.findViewById(R.id.elv_merchant_activitys);
		// Expanded mode is set before an adapter is attached.
		elv_merchant_activitys.setExpanded(true);
		rvp = (RollViewPager) this.findViewById(R.id.rvp);

		ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);

		btn_merchant_more = (Button) findViewById(R.id.btn_merchant_more);
		vs_merchant_more_ormerchant_detail = (ViewSwitcher) this
				.findViewById(R.id.vs_merchant_more_ormerchant_detail);

		webView = (WebView) this.findViewById(R.id.webView);
		processbar_webprogess = (ProgressBar) this.findViewById(R.id.processbar_webprogess);

		ll_dots = (LinearLayout) this.findViewById(R.id.ll_dots);

		// Gives the banner pager a fixed picture height of 180 through the shared UI helper.
		UIHelper.configPicHeight(getThisActivity(),rvp,180);
		tv_merchant_activitys = (TextView) this
				.findViewById(R.id.tv_merchant_activitys);

		loadTxt = (TextView) this.findViewById(R.id.loadTxt);

		split_last = this.findViewById(R.id.split_last);
	}

	private void initListener() {
		imageView_headback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});

		elv_merchant_activitys
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {
						// The position indexes the adapter's own list, which afterLoadData fills
						// from the merchant's recommended activities.
						MerchantActivity merchantActivity = adapter.merchantActivitys
								.get(position);
						UIHelper.goToActivityDetail(merchantActivity.getAid(),
								merchantActivity.getTicket_type(),
								getThisActivity(), "");
					}
				});

		ll_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Coordinates come as "lng,lat" and are passed on in that order; HotelMapActivity swaps
				// them back. Blank, short or unparsable values are ignored, so the tap does nothing.
				if (merchantInfo != null && StringUtil.isnotblank(merchantInfo.getShop_coordinate())) {
					// For example "a,b" splits into two parts, and the first is passed as lat and
					// the second as lng; any extra parts after the second are ignored.
					String[] result = merchantInfo.getShop_coordinate().split(",");
					if (result.length >= 2) {
						try {
							Double lat = Double.parseDouble(result[0]);
							Double lng = Double.parseDouble(result[1]);
							HotelMapActivity.start(getThisActivity(), lat, lng, merchantInfo.getShop_address(),
									merchantInfo.getShop_name());
						} catch (Exception e){

						}
					}
				}
			}
		});

		btn_merchant_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				webLoadFlag = true;
				// The page address is the shop id appended to the merchant-more base address.
				showURL(XpdyConstant.URL_MERCHANT_MORE + shopID);
			}
		});
	}

	private void showURL(String url) {
		// 商户描述
		if (!isInitWebViewConfig) {
			configWebviewClient();
		}
		webView.loadUrl(url);
		// Child 1 of the switcher holds the WebView and child 0 holds the merchant details.
		vs_merchant_more_ormerchant_detail.setDisplayedChild(1);
		webLoadFlag = true;
	}

	private void back() {

		// While the WebView is showing, back returns to the details and restores the header title
		// instead of closing the activity.
		if (webLoadFlag) {
			vs_merchant_more_ormerchant_detail.setDisplayedChild(0);
			webLoadFlag = false;
			textView_headbartitle.setText(title);
		} else {
			this.onBackPressed();
		}
	}

	/**
	 * Reply messages are sent here; what 101 matches the tag passed with the request in initData.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				afterLoadData(msg);
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		textView_headbartitle.setText(title);

		HashMap<String, String> par = new HashMap<String, String>();
		par.put("sid", shopID);

		// The request carries a single parameter, the shop id under the key "sid", and its reply
		// is delivered to mainHandler as message 101.
		apiPost(XpdyConstant.API_MERCHANT_GET_SINGLE_INFO, par, mainHandler,
				101);
	}

	private void afterLoadData(Message msg) {
	    // The reply message and this activity go to DoBusinessjob.dojob; the overridden
	    // doBusinessjob then receives the reply content, parses it into a MerchantInfo and fills
	    // the screen.
	    new DoBusinessjob(){
            @Override
            public void doBusinessjob(String content,JSONObject json) {
                // The parsed object is kept in the field so that the address click listener can
                // read the coordinate, name and address later.
                merchantInfo = JSON.parseObject(content, MerchantInfo.class);
                initViewWithData(merchantInfo);
            }

            private void initViewWithData(MerchantInfo merchantInfo) {
                tv_merchant_name.setText(merchantInfo.getShop_name());
                // A blank business-hours value is shown as "无" rather than left empty.
                tv_business_hours.setText(StringUtil.isblank(merchantInfo.getShop_hours()) ? "无" : merchantInfo.getShop_hours());
                tv_rec_rea.setText(merchantInfo.getShop_content());
                tv_address.setText(merchantInfo.getShop_address());
                tv_traffic.setText(merchantInfo.getShop_traffic());
                tv_tellphones.setText(merchantInfo.getShop_contact());

                // An empty contact hides the third child of the contact row and shows "无"; only
                // the exact empty string takes this branch.
                if ("".equals(merchantInfo.getShop_contact())) {
                    ll_contact.getChildAt(2).setVisibility(View.GONE);
                    tv_tellphones.setText("无");
                }
                // With no address, the third child of the address row is hidden and the row's
                // click listener is removed, so tapping it does nothing.
                if ("".equals(merchantInfo.getShop_address())) {
                    ll_address.getChildAt(2).setVisibility(View.GONE);
                    tv_address.setText("无");
                    ll_address.setOnClickListener(null);
                }
                if ("".equals(merchantInfo.getShop_traffic())) {
                    tv_traffic.setText("无");
                }
                // With a blank coordinate, the map icon is hidden and the row is no longer
                // clickable; both steps happen only when the icon is found in the layout.
                if (StringUtil.isblank(merchantInfo.getShop_coordinate())) {
                    ImageView ivc = (ImageView) findViewById(R.id.iv_convert);
                    if (ivc != null) {
                        ivc.setVisibility(View.GONE);
                        ll_address.setOnClickListener(null);
                    }
                }

                if (merchantInfo.getActivity_recommend() != null) {
                    // Activities are added to the adapter's list before it is attached, so the
                    // list's first layout already shows them.
                    adapter.merchantActivitys.addAll(merchantInfo.getActivity_recommend());
                }
                elv_merchant_activitys.setAdapter(adapter);
                // 无推荐活动时隐藏活动相关内容
                if (merchantInfo.getActivity_recommend() == null
                        || merchantInfo.getActivity_recommend().size() == 0) {
                    tv_merchant_activitys.setVisibility(View.GONE);
                    split_last.setVisibility(View.GONE);
                }

                List<MerchantBanner> banners = merchantInfo.getBanner();
                // An empty banner list gets one blank MerchantBanner so the pager always has a
                // page; its image address is the base address plus whatever photo path the blank
                // banner returns.
                if (banners.size() == 0) {
                    banners.add(new MerchantBanner());
                }
                List<View> dots = new ArrayList<View>();
                List<String> urls = new ArrayList<String>();
                // Each banner gets one 16x16 dot with a right margin of 5, and only the first dot
                // starts in the focused style. For example, 3 banners give 3 dots with dot 0
                // focused, and 3 image addresses in the same order.
                for (int i = 0; i < banners.size(); i++) {
                    MerchantBanner banner = banners.get(i);
                    ImageView iv = new ImageView(getThisActivity());
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(16, 16);
                    p.rightMargin = 5;
                    iv.setLayoutParams(p);
                    if (i == 0) {
                        iv.setBackgroundResource(R.drawable.dot_focused);
                    } else {
                        iv.setBackgroundResource(R.drawable.dot_normal);
                    }
                    dots.add(iv);
                    urls.add(XpdyConstant.URL_MERCHANT_IMG + banner.getPhoto_path());
                    ll_dots.addView(iv);
                }

                // A single dot is hidden, which also covers the placeholder case: no banners lead
                // to 1 dot, so the dots row is hidden.
                if (dots.size() <= 1) {
                    ll_dots.setVisibility(View.GONE);
                }

                // The pager gets the dot views before the image addresses, and it is started only
                // after both are set.
                rvp.init(getThisActivity(), dots, null);
                rvp.setImageUrlLists(urls);
                rvp.start();
                // Focus is requested on the pager after it starts.
                rvp.setFocusable(true);
                rvp.setFocusableInTouchMode(true);
                rvp.requestFocus();
            }
        }.dojob(msg,getThisActivity());
	}

	/**
	 * Created with the activity, so the item-click listener and afterLoadData share this one
	 * instance and its list.
	 */
	private MerchantActivityAdapter adapter = new MerchantActivityAdapter();

	private class MerchantActivityAdapter extends BaseAdapter {

		public List<MerchantActivity> merchantActivitys = new ArrayList<MerchantActivity>();

		@Override
		public int getCount() {
			return merchantActivitys.size();
		}

		@Override
		public Object getItem(int position) {
			return merchantActivitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are reused: a new row is inflated only when there is none to recycle, and
			// its holder is stored as the view's tag so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_merchant_activity,
						null);
				holder = new ViewHolder();
				holder.tv_activity_title = (TextView) convertView
						.findViewById(R.id.tv_activity_title);
				holder.tv_activity_title_expire = (TextView) convertView
						.findViewById(R.id.tv_activity_title_expire);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MerchantActivity merchantActivity = merchantActivitys
					.get(position);
			String title = merchantActivity.getTitle();
			// A non-blank pre_name is appended directly to the title, so a title "A" with pre_name
			// "B" is shown as "AB".
			if (StringUtil.isnotblank(merchantActivity.getPre_name())) {
				title = title + merchantActivity.getPre_name();
			}
			holder.tv_activity_title.setVisibility(View.VISIBLE);
			// The expiry label is always hidden and the plain title always shown, which resets
			// whatever a recycled row last showed.
			holder.tv_activity_title_expire.setVisibility(View.GONE);
			holder.tv_activity_title.setText(title);
			return convertView;
		}
	}

	// 键盘监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key goes through back() and is always reported as handled, so the system never
		// closes the activity directly; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void configWebviewClient() {
		isInitWebViewConfig = true;
		WebSettings webSettings = webView.getSettings();

		// The default cache mode is used, with the app cache stored under the application's cache
		// directory.
		int webCacheMode = WebSettings.LOAD_DEFAULT;

		webSettings.setCacheMode(webCacheMode);
		String cachePath = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(cachePath);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress bar and loading text are shown when a page starts, and hidden when
				// it finishes or fails.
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error, the WebView shows a bundled asset page in place of the failed
				// one.
				view.loadUrl("file:///android_asset/no_html.html");// 自定义的网络错误提示
				processbar_webprogess.setVisibility(View.GONE);
				loadTxt.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				BaseActivity.log("loadUrl", url);
				// Every link the user follows is loaded in this same WebView, and returning true
				// tells the WebView the app has handled the navigation itself.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any page load still running is stopped once the screen is no longer visible.
		if (webView != null) {
			webView.stopLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner pager's rolling is stopped when the activity is destroyed.
		if (rvp != null) {
			rvp.stop();
		}
	}

	/**
	 * Holds the two text views of an activity row so recycled rows can be refilled without looking
	 * them up again.
	 */
	class ViewHolder {
		public TextView tv_activity_title;
		public TextView tv_activity_title_expire;
	}
}
