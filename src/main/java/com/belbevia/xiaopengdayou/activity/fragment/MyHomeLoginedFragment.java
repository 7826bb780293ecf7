/*
 * Shows the logged-in user's home page: the name, the avatar, a gift-package badge and entries
 * that open the order, coupon, code, favorite, cart, address and settings screens. The root view
 * is inflated once and reused each time the view is recreated. On resume, the name is filled from
 * the locally held UserInfo and a basic-info request is posted. Its reply comes back through
 * mainHandler with code 100, refreshes the name and avatar, and is stored as JSON in preferences.
 * A pending action code from setAction is replayed as a click, and EventBus events show or hide
 * the gift badge.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.MyConfigActivity;
import com.belbevia.xiaopengdayou.activity.MyEcodelistActivity;
import com.belbevia.xiaopengdayou.activity.MyFavactivitylistActivity;
import com.belbevia.xiaopengdayou.activity.MyHomeUserdetailActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.LoginGiftPackage;
import com.belbevia.xiaopengdayou.activity.longtour.MyUserinfoConfigActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyHomeLoginedFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Set once the views have been found and their listeners attached, so later onCreateView calls
	 * on the kept root view skip that work.
	 */
	private boolean loaddataflag;
	LayoutInflater inflater;
	private View rootview;
	TextView textView_username;
	ImageView imageView_config,imageView_userheadicon, tv_login_gift_package;
	/**
	 * Pending shortcut code consumed by runAction; 0 means there is nothing to do.
	 */
	private int action=0;
	LinearLayout ll_my_order;
	RelativeLayout rl_coupon;
	LinearLayout ll_my_address;
	LinearLayout ll_e_code,ll_my_fav;
	LinearLayout  ll_my_cart;
	TextView tv_phone;

	private BaseActivity baseFragmentActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseFragmentActivity = (BaseActivity) activity;
	}
	DisplayImageOptions options;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent so the same view can be returned each time; it is detached
		// from any previous parent further down.
		if (rootview == null) {
			this.inflater = inflater;
			rootview = inflater.inflate(R.layout.my_home_logined, null);
		}
		if(!loaddataflag) {
			loaddataflag = true;
			options = getThisActivity().createImageLoadOption(R.drawable.not_login_photo,false);
			initview(rootview);
			initListener();
		}
		// The badge is only made visible here and in onResume; it is hidden only through the
		// LoginGiftPackage event.
		if(PreferenceUtils.getPrefBoolean(getThisActivity(), "HAVE_PACKAGEGIFT", false)){
			tv_login_gift_package.setVisibility(View.VISIBLE);
		}
		// The kept root view may still belong to an earlier container. Returning it without
		// removing it first would make the framework throw IllegalStateException when it adds the
		// view again.
		ViewGroup parent = (ViewGroup) rootview.getParent();
		if (parent != null) {
			parent.removeView(rootview);
		}
		return rootview;
	}
	@Override
	public void onResume() {
		super.onResume();
		refresh_newmessagecount();
		initViewFromBundle();
		// Runs after the views exist, because runAction clicks on them; runAction then resets
		// action to 0, so the shortcut fires once.
		if(0!=action){
			runAction();
		}
		if(PreferenceUtils.getPrefBoolean(getThisActivity(), "HAVE_PACKAGEGIFT", false)){
			getThisActivity().loadImage(PreferenceUtils.getPrefString(getThisActivity(), XpdyConstant.PREFERENCE_KEY_HAVE_PACKAGEGIFT_IMAGE, ""),tv_login_gift_package,options);
			tv_login_gift_package.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			refresh_newmessagecount();
		}
	}
	/**
	 * Receives the apiPost reply; what value 100 matches the code passed in
	 * refresh_newmessagecount.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				after_refresh_newmessagecount(msg);
				break;
			}
		};
	};

	/**
	 * Does nothing when no user is logged in; otherwise it posts the uid to the basic-info API,
	 * and the reply arrives on mainHandler.
	 */
	public void refresh_newmessagecount() {
		if(getThisActivity().isUserLogin()){
			HashMap<String, String> par= new HashMap<String, String>();
			par.put("uid", getThisActivity().getCurrentUID());
			getThisActivity().apiPost(XpdyConstant.API_USER_MY_BASIC_INFO,par, mainHandler, 100);

		}
	}
	public void after_refresh_newmessagecount(Message msg) {
		new DoBusinessjob() {
			@Override
		    public void  doBusinessjob(String content,JSONObject json) {
				// Only a reply whose status is "success" changes anything; any other reply is
				// ignored.
				if(json.containsKey("status")&&"success".equals(json.getString("status"))){
					UserInfo userinfo=new UserInfo(json.getJSONObject("user_info"));
					String userinfojsonstring=JSONObject.toJSONString(userinfo);
					PreferenceUtils.setPrefString(getThisActivity(), "USERINFOJSONSTRING", userinfojsonstring);
					updateMessageUI(userinfo.getPms_num());
					textView_username.setText(userinfo.getUsername());
					UIHelper.loginPackageInforead(userinfo,getThisActivity());
					// Adds a random integer as parameter a so that each refresh requests a
					// different avatar URL. It is appended with '&', so the head icon URL is
					// expected to contain a query already.
					getThisActivity().loadImage(userinfo.getHeadiconurl()+"&a="+new Random().nextInt(), imageView_userheadicon, null,true);
				}
			}
			@Override
			public boolean showNetErrorOrContentError() {
				return false;
			};
		}.dojob(msg, getThisActivity());
	}
	/**
	 * Fills the name from the locally held UserInfo, so the screen is populated before the
	 * asynchronous basic-info reply is handled.
	 */
	private void initViewFromBundle() {
		if(getThisActivity().isUserLogin()){
			 UserInfo userinfo=getThisActivity().getUserInfo();
			 textView_username.setText(userinfo.getUsername());
			 String pms_num = userinfo.getPms_num();
			updateMessageUI(pms_num);
		}
	}
	
	private void updateMessageUI(String pms_num) {
		
		if(!"0".equals(pms_num)){
		}
	}
	/**
	 * Must run before initListener, which registers rl_coupon and ll_my_cart found here;
	 * initListener looks up the remaining entry views itself.
	 */
	void initview(View rootview) {
		imageView_userheadicon =  (ImageView)rootview.findViewById(R.id.imageView_userheadicon);
		tv_login_gift_package =  (ImageView)rootview.findViewById(R.id.tv_login_gift_package);
		imageView_config = (ImageView)rootview.findViewById(R.id.imageView_config);
		textView_username=(TextView) rootview.findViewById(R.id.textView_username);
		rl_coupon = (RelativeLayout) rootview.findViewById(R.id.rl_coupon);
		ll_my_cart = (LinearLayout) rootview.findViewById(R.id.ll_my_cart);
	}
	void initListener() {
		imageView_config.setOnClickListener(this);
		imageView_userheadicon.setOnClickListener(this);
		rl_coupon.setOnClickListener(this);
		ll_my_order=(LinearLayout) rootview.findViewById(R.id.ll_my_order);
		ll_e_code=(LinearLayout) rootview.findViewById(R.id.ll_e_code);
		ll_my_fav=(LinearLayout) rootview.findViewById(R.id.ll_my_fav);
		tv_phone=(TextView) rootview.findViewById(R.id.tv_phone);
		ll_my_address = (LinearLayout) rootview.findViewById(R.id.ll_my_address);
		ll_my_order.setOnClickListener(this);
		ll_e_code.setOnClickListener(this);
		ll_my_fav.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		ll_my_address.setOnClickListener(this);
		ll_my_cart.setOnClickListener(this);
	}

	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_userheadicon:
			UmengAnalyticsUtils.umCountEventMineUserInfoClicked(getThisActivity());
			startActivity(new Intent(getThisActivity(), MyHomeUserdetailActivity.class));
			break;
		case R.id.imageView_config:
			startActivity(new Intent(getThisActivity(), MyConfigActivity.class));
			break;
		case R.id.tv_phone:
			// Takes the text after the first full-width colon in the customerphone string, so
			// "label：number" gives "number". Without that colon, the index 1 lookup throws
			// ArrayIndexOutOfBoundsException.
			String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
			UIHelper.call(getThisActivity(), phone);
			break;
		case R.id.rl_coupon:
			UmengAnalyticsUtils.umCountEventMineCouponClicked(getThisActivity());
			Intent intent = new Intent(getThisActivity(), MyCouponActivity.class);
			if(PreferenceUtils.getPrefBoolean(getThisActivity(), "HAVE_PACKAGEGIFT", false)){
				intent.putExtra("clickGiftPackage", "clickGiftPackage");
			}
			startActivity(intent);
			break;
		case R.id.ll_my_order:
			UmengAnalyticsUtils.umCountEventMineNonpaymentOrder(getThisActivity());
			intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.ll_e_code:
			UmengAnalyticsUtils.umCountEventMineExchangeCodeClicked(getThisActivity());
			startActivity(new Intent(getThisActivity(), MyEcodelistActivity.class));
			break;
		case R.id.ll_my_fav:
			UmengAnalyticsUtils.umCountEventMineCollectionClicked(getThisActivity());
			startActivity(new Intent(getThisActivity(), MyFavactivitylistActivity.class));
			break;
		case R.id.ll_my_cart:
			Intent cartIntent = new Intent(getThisActivity(), BuyCartActivity.class);
			startActivity(cartIntent);
			break;
		case R.id.ll_my_address:
			intent = new Intent(getThisActivity(), MyUserinfoConfigActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_my_con:
			UmengAnalyticsUtils.umCountEventMineCouponClicked(getThisActivity());
			intent = new Intent(getThisActivity(), MyCouponActivity.class);
			if(PreferenceUtils.getPrefBoolean(getThisActivity(), "HAVE_PACKAGEGIFT", false)){
				intent.putExtra("clickGiftPackage", "clickGiftPackage");
			}
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (null == getView())
			return;
		getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override    
      public void setUserVisibleHint(boolean isVisibleToUser) {
           super.setUserVisibleHint(isVisibleToUser);
           if (!isVisibleToUser) {    
               runAction();              
           }   
	}
	
	protected BaseActivity getThisActivity () {
		return baseFragmentActivity;
	}
	
	/**
	 * Maps action codes to entry clicks: 1 codes, 2 favorites, 3 and 4 orders, 6 coupons, 8
	 * address, 9 cart; any other code does nothing. action is reset to 0 in every case, so each
	 * code fires at most once.
	 */
	private void runAction(){
		switch (action) {
		case 1:
			onClick(ll_e_code);
			break;
		case 2:
			onClick(ll_my_fav);
			break;
		case 3:
			onClick(ll_my_order);
			break;
		case 4:
			onClick(ll_my_order);
			break;
		case 6:
			onClick(rl_coupon);
			break;
		case 8:
			onClick(ll_my_address);
			break;
		case 9:
			onClick(ll_my_cart);
			break;
		default:
			break;
		}
		action=0;
	}
	/**
	 * Stores a code for runAction, which runs on the next onResume or when setUserVisibleHint
	 * reports the fragment hidden.
	 */
	public void setAction(int action){
		this.action = action;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated can run more than once for the same instance; the check avoids a
		// second registration, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(LoginGiftPackage event) {
		if(event.getAct()==LoginGiftPackage.ACT_SHOW){
			if(tv_login_gift_package!=null){
				getThisActivity().loadImage(event.getImageurl(),tv_login_gift_package,options);
				tv_login_gift_package.setVisibility(View.VISIBLE);
			}
		}
		if(event.getAct()==LoginGiftPackage.ACT_UNSHOW){
			if(tv_login_gift_package!=null){
				tv_login_gift_package.setVisibility(View.GONE);
			}
		}
	}
}
