/*
 * Shows the launch screen with the app version, turns push on or off from a stored flag, and asks
 * the server for a launch ad on every launch after the first. Two one-shot flags decide how it
 * leaves. showAd is claimed either by a two-second fallback that opens IndexActivity or by the ad
 * image finishing loading, which then shows the ad. adJumpFlag is claimed by an ad tap, the skip
 * button or a three-second timer, so only one of them navigates. The ad response returns through
 * mainHandler as message 100.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.domain.XpdyAdInfo;
import com.belbevia.xiaopengdayou.util.BitmapResizer;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	TextView textView_appversion;
	FrameLayout mainframe;
	private Button button_skip_ad;
	private ImageView image_ad;
	/**
	 * Claimed once, by whichever comes first: the two-second fallback or the ad image finishing
	 * loading. For example, an image ready at 1.5 s wins and the ad is shown, while one ready at
	 * 2.5 s finds the fallback has already opened IndexActivity.
	 */
	AtomicBoolean showAd = new AtomicBoolean(false);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		getApp().mkdir();
		initview();
		umengPushinit();
		MobclickAgent.updateOnlineConfig(this.getThisActivity());
		// Fallback: if no ad image has claimed showAd within two seconds, go straight to
		// IndexActivity.
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (showAd.compareAndSet(false, true)) {
					toDefaultPage();
				}
			}
		}, 2 * 1000);

		/** 城市id */
		RootApp.currentCity = queryCityID();
		loadADInfo();

	}

	private void umengPushinit() {
		// Push defaults to on; writing the flag when the key is missing stores that default
		// explicitly.
		boolean push = PreferenceUtils.getPrefBoolean(this, "PUSHFLAG", true);
		if (!PreferenceUtils.hasKey(this.getThisActivity(), "PUSHFLAG")) {
			PreferenceUtils.setPrefBoolean(this.getThisActivity(), "PUSHFLAG", true);
		}
		if (push) {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			// 仅使用友盟推送服务
			mPushAgent.enable();
			if (!XpdyConstant.PRODUCT_MODE) {
				String device_token = UmengRegistrar.getRegistrationId(this);
				if (StringUtil.isnotblank(device_token)) {
					Log.i("umeng device_token=", device_token);
				}
			}
		}

		else {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			// 仅使用友盟推送服务执行以下代码关闭推送。
			mPushAgent.disable();
		}
	}

	private String getVersion() {
		// Returned if the package lookup fails; versionName may also be null, which initview
		// checks before showing it.
		String version = "0.1 ";
		PackageManager pm = getPackageManager();
		PackageInfo packinfo;
		try {
			packinfo = pm.getPackageInfo(getPackageName(), 0);
			version = packinfo.versionName;
		}

		catch (PackageManager.NameNotFoundException e) {

			log("SplashActivity", "getVersion() NameNotFoundException");
		}
		return version;
	}

	void initview() {
		textView_appversion = (TextView) findViewById(R.id.textView_appversion);
		button_skip_ad = (Button) findViewById(R.id.button_skip_ad);
		mainframe = (FrameLayout) findViewById(R.id.mainframe);
		image_ad = (ImageView) findViewById(R.id.image_ad);
		BitmapResizer.setBackGround(mainframe, getThisActivity(), R.drawable.splash);
		String version = getVersion();
		if (StringUtil.isnotblank(version)) {
			textView_appversion.setText(version);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_ad:
			// A tap on an ad of notification type "15" does nothing and leaves adJumpFlag
			// unclaimed, so the skip button or the timer still navigates.
			if (xpdyAdinfo != null && "15".equals(xpdyAdinfo.getNotification_type())) {
				return;
			}
			// adJumpFlag is shared with the skip button and the three-second timer in adUISet, so
			// only the first of the three opens a page.
			if (adJumpFlag.compareAndSet(false, true)) {
				toIndexPageAD();
			}
			return;

		case R.id.button_skip_ad:

			if (adJumpFlag.compareAndSet(false, true)) {
				toDefaultPage();
			}
			return;
		default:
		}

	}

	private XpdyAdInfo xpdyAdinfo;
	AtomicBoolean adJumpFlag = new AtomicBoolean(false);

	/**
	 * Chooses extras by notification type: "1" passes a subject link and name, "2" an activity id,
	 * ticket type and the ad marker, and "3" a news id. Each of these also asks for the main page
	 * to load. Any other type opens IndexActivity without extras. The splash is finished so that
	 * back does not return to it.
	 */
	private void toIndexPageAD() {
		UmengAnalyticsUtils.umCountEventADClicked(getThisActivity());
		if (xpdyAdinfo != null) {
			Intent i = new Intent(getThisActivity(), IndexActivity.class);
			if ("1".equals(xpdyAdinfo.getNotification_type())) {
				i.putExtra("to_activity_subject", xpdyAdinfo.getLinkurl());
				i.putExtra("to_activity_subject_name", xpdyAdinfo.getZhuanti_name());
				i.putExtra("needLoadMainPage", "needLoadMainPage");
			}
			if ("2".equals(xpdyAdinfo.getNotification_type())) {
				i.putExtra("to_activity", xpdyAdinfo.getActivity_id());
				i.putExtra("tickets_type", xpdyAdinfo.getTicket_type());
				// 如果是广告 1
				i.putExtra("is_ad", true);
				i.putExtra("needLoadMainPage", "needLoadMainPage");
			}
			if ("3".equals(xpdyAdinfo.getNotification_type())) {
				i.putExtra("to_article_detail", xpdyAdinfo.getNews_id());
				i.putExtra("needLoadMainPage", "needLoadMainPage");
			}
			startActivity(i);
			finish();
		}
	}

	private void toDefaultPage() {
		Intent i = new Intent(getThisActivity(), IndexActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}

	@Override
	protected void onDestroy() {
		// Consumes both one-shot flags, so a late ad answer or image load cannot schedule a jump.
		showAd.set(true);
		adJumpFlag.set(true);
		// Drops the pending fallback and ad timers and any queued ad response, so none of them
		// runs after destruction.
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Holds the activity weakly so that queued messages and timers do not keep it alive; messages
	 * that arrive after it is collected are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<SplashActivity> holder;

		public MyHandler(SplashActivity in) {
			super();
			holder = new WeakReference<SplashActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashActivity hold = holder.get();

			if (hold != null) {
				// A negative what carries an AppException in obj, which is shown as a toast; the
				// switch below still runs.
				if (msg.what < 0) {
					((AppException) msg.obj).makeToast(hold);
				}
				switch (msg.what) {
				case 100:
					hold.after_loadADInfo(msg);
				default:

				}
			}
		}
	}

	Handler mainHandler = new MyHandler(this);

	/**
	 * Requests an ad only when app_firstshow is stored as false. On a first launch, or when the
	 * key is absent, the default of true skips the request and the two-second fallback leads to
	 * IndexActivity.
	 */
	public void loadADInfo() {
		boolean firstflag = PreferenceUtils.getPrefBoolean(getThisActivity(), "app_firstshow", true);

		if (!firstflag) {
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("city_id", "" + this.getThisActivity().queryCityID());
			XpdyClient.getIns().apiPost(XpdyConstant.API_OTHER_AD_INDEX_GET, par, mainHandler, 100,
					null, 2000);
		}

	}

	/**
	 * Shows an ad only when is_exist is "1". In that case ad_info is parsed into xpdyAdinfo, which
	 * the tap handler later reads. Any other response leaves the splash to its fallback.
	 */
	protected void after_loadADInfo(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {

				if (json.containsKey("is_exist")) {
					// has_data
					if (null != json.getString("is_exist")) {
						if ("1".equals(json.getString("is_exist"))) {
							xpdyAdinfo = JSONObject.parseObject(json.getJSONObject("ad_info").toJSONString(),
									new TypeReference<XpdyAdInfo>() {
									});
							adUISet(xpdyAdinfo);

						}

					}
				}

			}

			@Override
			public void finaldo() {

			}

			@Override
			public boolean useDefaultErrorHanlder() {
				return false;
			}

		}.dojob(msg, this.getThisActivity());
	}

	private void adUISet(XpdyAdInfo xpdyAdinfo) {
		log("adUISet", "begin---");

		// Nothing is shown until the banner has loaded; failure or cancellation only logs, so the
		// fallback timer decides.
		ImageLoader.getInstance().displayImage(xpdyAdinfo.getAd_banner(), image_ad, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				log("adUISet", "onLoadingStarted");

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				log("adUISet", "onLoadingFailed");

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				log("adUISet", "onLoadingComplete");
				if (showAd.compareAndSet(false, true)) {
					UmengAnalyticsUtils.umCountEventNoPar("v25_show_advert", getThisActivity());
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
					alphaAnimation.setDuration(1000);
					image_ad.setVisibility(View.VISIBLE);
					image_ad.startAnimation(alphaAnimation);
					if ("1".equals(xpdyAdinfo.getIs_skip())) {
						button_skip_ad.setVisibility(View.VISIBLE);
						button_skip_ad.setOnClickListener(SplashActivity.this);

					} else {
						button_skip_ad.setVisibility(View.GONE);
					}

					// The ad becomes tappable only once it is visible.
					image_ad.setOnClickListener(SplashActivity.this);

					// Keeps the ad on screen for three seconds from load completion before going
					// to IndexActivity, unless a tap or the skip button claims adJumpFlag first.
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (adJumpFlag.compareAndSet(false, true)) {
								toDefaultPage();
							}
						}
					}, 3 * 1000);

				}
				try {

					// The bitmap is written to the disk cache whether or not the ad was shown; a
					// failed write is ignored.
					ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage);

				} catch (IOException e) {

				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				log("adUISet", "onLoadingCancelled");

			}
		});

	}
}
