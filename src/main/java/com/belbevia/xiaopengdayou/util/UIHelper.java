/*
 * Static helpers that build Intents to open detail, browser, coupon, full-screen image and dialer
 * screens, show update and tip dialogs from confirm layouts, and fill or toggle views from data.
 * Sharing runs share, then an optional async banner load whose callback crops and compresses the
 * image into the static bmp, then shareds, which saves bmp (or a default drawable) and opens the
 * one-key share panel on share_img.png under XpdyConstant.LOCALFILEPAHT. Because shareds reads
 * bmp, the callback must set it before shareds runs. The update dialog limits automatic prompts to
 * once per calendar day through a stored date preference, unless a forced update is pending.
 */
package com.belbevia.xiaopengdayou.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.ActivityImageViewFullScreen;
import com.belbevia.xiaopengdayou.activity.ArticleDetailActivity;
import com.belbevia.xiaopengdayou.activity.BrowseActivity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.MerchantsDetailActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.cart.domain.CarOrderExtendField;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.LoginGiftPackage;
import com.belbevia.xiaopengdayou.activity.hotel.HotelDetailActivity;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourActivity;
import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Has only static members; bmp and THUMB_SIZE are the only mutable state, and every share call
 * uses them.
 */
public class UIHelper {

	/**
	 * Null tells shareds to fall back to the default drawable; share resets it before each
	 * attempt.
	 */
	static Bitmap bmp = null ;	
	
	/**
	 * 去详情判断
	 * @param aid
	 * @param ticketsType
	 */
	public static void goToActivityDetail(String aid,String ticketsType,Context context,String cpsType){
		
		// The analytics event is counted on every call, whichever screen is opened below.
		UmengAnalyticsUtils.umCountEventNoPar("normalActivity_hotelActivity_summary",context);
		
		// "4" opens hotel detail, "50" or "51" free tour, and anything else, null included, the
		// group-buy detail; calling equals on the literal keeps a null ticketsType from throwing.
		// Each branch adds CPS parameters only when cpsType is non-blank.
		if ("4".equals(ticketsType)) {
			Intent hotelIntent =new Intent(context, HotelDetailActivity.class);
			hotelIntent.putExtra("aid", aid);
			if (StringUtil.isnotblank(cpsType)) {
				CPSUtils.setCPSPar(hotelIntent, cpsType);
			}
			context.startActivity(hotelIntent);
		}else if ("51".equals(ticketsType)||"50".equals(ticketsType)) {
			Intent ticketIntent = new Intent(context,
					FreeTourActivity.class);
			ticketIntent.putExtra("aid", aid);
			if (StringUtil.isnotblank(cpsType)) {
				CPSUtils.setCPSPar(ticketIntent, cpsType);
			}
			context.startActivity(ticketIntent);
			
		}else {
			Intent ticketIntent = new Intent(context, GroupbuyDetailActivity.class);
			ticketIntent.putExtra("aid", aid); 
			if (StringUtil.isnotblank(cpsType)) {
				CPSUtils.setCPSPar(ticketIntent, cpsType);
			}
			context.startActivity(ticketIntent);//去商详
		}
		
	}
	/**
	 * 显示有效优惠券
	 * @param money 所结算的商品总额
	 * @param activityIdList 所结算活动的id
	 */
	public static void showCouponSelect(BaseActivity base, float money,ArrayList<String> activityIdList,HashMap<String, String> chooseCouponMap,String jsoninfo, String currentSN) {
		// The total travels as a float extra under f_allmoney, with the JSON info and the ids of
		// the activities being settled.
		Intent i = new Intent(base,MyCouponActivity.class);
		i.putExtra("choose_coupon", true);
		i.putExtra("jsoninfo", jsoninfo);
		i.putExtra("f_allmoney", money);
		i.putStringArrayListExtra("activity_id_list", activityIdList);
		// A null map is left out, so the coupon screen sees the extra as absent.
		if (chooseCouponMap!=null) {
			i.putExtra("chooseCouponMap", chooseCouponMap);
		}
		//传入当前选中的优惠券
		if (StringUtil.isnotblank(currentSN)) {
			i.putExtra("extr_current_choose_sn", currentSN);
		}
		// The selection returns through base's onActivityResult with request code 200.
		base.startActivityForResult(i,200);
	}
	
	
	
	/**
	 * 由于banner的宽高比都是特定的，所以将banner根据宽高的比例进行适配，确保banner在等比例拉伸的时候上下不出现空隙
	 * @param ac
	 * @param view
	 * @param imgLoadHeight 图片预加载时的高度
	 */
	@SuppressWarnings("deprecation")
	public static void configPicHeight(Activity ac,View view,int imgLoadHeight){
		DisplayMetrics metric = new DisplayMetrics();  
		ac.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The given height is half the height on a 640-wide design, so doubling it and dividing by
		// 640 gives the height-to-width ratio: 150 gives 300/640 = 0.46875, and on a 1080 px wide
		// screen the view becomes (int)506.25 = 506 px tall.
		float height = imgLoadHeight*2f/640; //标注高度按640宽的设计图的一半给出
		// Writes into the view's existing layout params, so the view must already have them.
		view.getLayoutParams().height=(int)(height * metric.widthPixels);	
	}
	
	/**
	 * Returns the first city name only when RootApp.currentCity is 1, and the second for any other
	 * value.
	 */
	public static String getCurrentCityName(){
		if (RootApp.currentCity == 1) {
			return "北京";
		}
		return "上海";
	}
	
	/**
	 * Shares the title as the body text as well.
	 */
	public static void share(Context context , String title,String url,String bannerUrl,ArrayList<String> hideList){
		share(context, title, title, url, bannerUrl, hideList);
	}
	
	/**如果不存在这个bannerUrl，则分享默认图片**/
	private static int THUMB_SIZE = 75;
	public static void share(final Context context , final String title,final String content
			,final String url,String bannerUrl,final ArrayList<String> hideList){
		THUMB_SIZE = DensityUtils.dip2px(context, 300);
		bmp = null;
		// Only URLs starting with http are loaded; anything else shares at once with the default
		// image. Every listener outcome except onLoadingStarted ends in shareds, so one load opens
		// the panel once.
		if (StringUtil.isnotblank(bannerUrl) && bannerUrl.startsWith("http")) {
			ImageLoader.getInstance().loadImage(bannerUrl,  new ImageLoadingListener() {
			  
			    @Override
			    public void onLoadingStarted(String imageUri, View view) {
			        
			    }
			    
				@Override
			    public void onLoadingFailed(String imageUri, View view,
			            FailReason failReason) {
					shareds(context, title,content, url, hideList);
			    }
			 
			    @Override
			    public void onLoadingComplete(String imageUri, View view,
			            Bitmap loadedImage) {
			    	// extractThumbnail center-crops the loaded image to a THUMB_SIZE by THUMB_SIZE
			    	// square.
			    	Bitmap bit = ThumbnailUtils.extractThumbnail(loadedImage, THUMB_SIZE, THUMB_SIZE);
					// The result is kept in the static bmp, which shareds reads. Each share clears
					// it first, so shares with no banner or a failed load use the default image.
					bmp = ImageCompressL(bit);
			    	// The cropped square is freed once its compressed copy is in bmp.
			    	recycleBitmap(bit);
			    	shareds(context, title,content, url, hideList);
			    }
			  
			    @Override
			    public void onLoadingCancelled(String imageUri, View view) {
			    	shareds(context, title,content, url, hideList);
			    }
			});
		}else{
			shareds(context, title,content, url, hideList);
		}
	}
	
	/**
	 * 压缩Bitmap，直到JPEG大小不超过32KB
	 */
	
	public static Bitmap ImageCompressL(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		image.compress(Bitmap.CompressFormat.JPEG, 85, baos);// 质量压缩

		// JPEG size grows roughly with pixel area, so each side is scaled by the square root of
		// target over actual: a 128 KB first pass gives sqrt(32/128) = 0.5, a quarter of the
		// pixels. A first pass under 32 KB gives a zoom above 1, so an 8 KB image is enlarged by
		// 2.
		float zoom = (float) Math.sqrt((float) 32 * 1024 / baos.toByteArray().length);
		Matrix matrix = new Matrix();
		matrix.setScale(zoom, zoom);
		Bitmap result = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

		baos.reset();
		result.compress(Bitmap.CompressFormat.JPEG, 85, baos);// 质量压缩
		// The first scaling can still miss the target, so this loop keeps shrinking until the
		// quality-85 JPEG is at most 32 KB.
		while (baos.toByteArray().length > 32 * 1024)
		{
			System.out.println(baos.toByteArray().length);
			// Each pass scales both sides by 0.9, about 81% of the previous pixel count.
			matrix.setScale(0.9f, 0.9f);
			result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
			baos.reset();
			result.compress(Bitmap.CompressFormat.JPEG, 85, baos);// 质量压缩

		}
		return result;
	}
	
	public static void recycleBitmap(Bitmap bitmap) {

		// Null and already-recycled bitmaps are skipped; gc only asks the runtime to collect.
		if (bitmap != null && !bitmap.isRecycled()) {

			bitmap.recycle();

			System.gc();

		}

	}
	
	private static void shareds(Context context , String title,String content 
			,String url,ArrayList<String> hideList){

		// Either branch hands a bitmap to saveBitmapToFile before the share points at the fixed
		// share_img.png path below.
		if (bmp != null) {
			//保存成本地
			GroupbuyDetailActivity.saveBitmapToFile(bmp);
		} else {
			// 保存默认图片到本地
			Bitmap bitmap = BitmapResizer.readBitMap(context,
					R.drawable.image_default3);
			GroupbuyDetailActivity.saveBitmapToFile(bitmap);
		}

		// The SDK is initialised on each share, before the OnekeyShare panel is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 设置标题
		oks.setTitle(title);
		// 设置标题链接
		oks.setTitleUrl(url);
		// 内容分享分享显示
		oks.setText(content);
		// 设置图片
		oks.setImagePath(XpdyConstant.LOCALFILEPAHT + "/share_img.png");
		 
		oks.setUrl(url);
		oks.setComment("来看看吧 :) ");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// Null shows every platform; each string in the list names one platform to hide.
		if (hideList!=null) {
			for (String string : hideList) {
				oks.addHiddenPlatform(string);
			}
		}
		oks.show(context);
	}
	
	public static String getFullHtml(String html){
		// Blank input gives an empty string, not an empty page; "<p>a</p>" becomes the same markup
		// inside bare html, head and body tags.
		return StringUtil.isblank(html)?"":("<html><head></head><body>" + html +"</body></html>");
		
	}
	
	/**
	 * 如果该组合控件的VISIBILITY为VISIBLE，则设置成GONE，否则设置成VISIBLE
	 * @param view
	 * @param aniView 需要旋转的箭头，可以为空
	 */
	public static void showOrHide(View view,View aniView){
		
		// The arrow is optional; with none, only the visibility flips.
		boolean isAni = false;
		if (aniView!=null) {
			isAni=true;
		}
		
		// Only VISIBLE counts as shown, so an INVISIBLE view becomes VISIBLE. Each direction uses
		// its own arrow rotation.
		if (view.getVisibility()==View.VISIBLE) {
			view.setVisibility(View.GONE);
			
			if (isAni) {
				AniUtils.arrowRotate2(aniView);
			}
		}else{
			view.setVisibility(View.VISIBLE);
			if (isAni) {
				AniUtils.arrowRotate(aniView);
			}
		}
	}
	
	/**
	 * Opens the merchant screen with the shop id and title as extras.
	 */
	public static void goToShopDetail(Context context,String sid,String title){
		Intent shopIntent = new Intent(context, MerchantsDetailActivity.class);
		shopIntent.putExtra("sid", sid);
		shopIntent.putExtra("title", title);
		context.startActivity(shopIntent);
	}
	
	public static void goToBrowse(Context context, String title,String url,boolean isShowBar,boolean isShowRefresh,boolean isShowSharedBar,String shredUrl,String cpsType){
		Intent browseIntent = new Intent(context, BrowseActivity.class);
		browseIntent.putExtra("extra_url", url);
		browseIntent.putExtra("extra_is_show_bar", isShowBar);
		browseIntent.putExtra("extra_title", title);
		browseIntent.putExtra("extra_is_show_refresh", isShowRefresh);
		browseIntent.putExtra("extra_is_show_shared", isShowSharedBar);
		// Unlike goToActivityDetail, CPS parameters are set even when cpsType is blank, and the
		// share URL extra is added only when non-blank.
		CPSUtils.setCPSPar(browseIntent, cpsType);
		if (StringUtil.isnotblank(shredUrl)) {
			browseIntent.putExtra("extra_is_show_shared_url", shredUrl);
		}
		
		context.startActivity(browseIntent);
	}
	
	public static void call(Context context,String number){
		Uri uri = Uri.parse("tel:" + number); 
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri); 
		  
		context.startActivity(intent);
	}
	
	/**
	 * 吐丝
	 * @param context
	 * @param message
	 */
	public static void toast(Context context,String message){
		// Shown with the long duration.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	//设置app专享，app特惠的标签
	public static void appTagSet(int app_activity, TextView textView_app_activity) {
		// Hidden first, so any value other than 2 or 3 leaves the label hidden even if it was
		// shown before.
		textView_app_activity.setVisibility(View.GONE);
		if (app_activity == 2) {
			// App专享
			textView_app_activity.setText("App专享");
			textView_app_activity.setVisibility(View.VISIBLE);
		} else if (app_activity == 3) {
			// App特惠
			textView_app_activity.setText("App特惠");
			textView_app_activity.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Despite the name, this watches text changes: after every edit the trimmed text is stored on
	 * the rule, so the rule always holds the latest input.
	 */
	public static void setRuleFocusChangeListener(final TicketRule rule,EditText userinput){
		userinput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString().trim();
				rule.setUserinput_extend_value(input);
			}
		});
	}
	
	/**
	 * 添加订单附加信息的控件
	 * @param ll_ticket_rule
	 * @param extendFields
	 * @param inflater
	 */
	public static void addAppendForm(LinearLayout ll_ticket_rule,List<CarOrderExtendField> extendFields,LayoutInflater inflater){
		// A null or empty list leaves the container's visibility unchanged; rows are appended
		// without clearing, so a second call adds them again.
		if (extendFields!=null&&extendFields.size()>0) {
			ll_ticket_rule.setVisibility(View.VISIBLE);
			for (CarOrderExtendField field : extendFields) {
				// One row per extension field, labelled with its name and a colon, and a
				// placeholder when the value is blank.
				View ruleView = inflater.inflate(R.layout.item_normal_activity_ticket_rule, null);
				//控件渲染
				TextView tv_name = (TextView) ruleView.findViewById(R.id.tv_name);
				TextView tv_value = (TextView) ruleView.findViewById(R.id.tv_value);
				tv_name.setText(field.getName()+":");
				String value = field.getValue();
				if (StringUtil.isblank(value)) {
					value="无";
				}
				tv_value.setText(value);
				ll_ticket_rule.addView(ruleView);
			}
		}
	}
	
	/**
	 * 显示版本更新Dialog
	 **/
	public static void showUpdateDialog(final UpdateResponse upInfo, final BaseActivity baseActivity,boolean isAutoPopup) {
		// The daily limit applies only to automatic prompts without a forced update; manual checks
		// neither consult nor update the stored date.
		if (!RootApp.isForceUpdate&&isAutoPopup) {//如果当前是强制更新的时候则无需判断每天提示一次
			/**
			 * 最后一次提示的时间
			 * 小于一天限制一天
			 * 1.取当前日期和最后一次提示的日期
			 * 2.如果没有最后提示日期，则弹出
			 * 3.如果有最后提示日期，当前日期是否大于提示日期，如果是则弹出，否则则不弹出
			 **/
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
			  "yyyy-MM-dd");
			// Both dates pass through the same yyyy-MM-dd format, so they compare as midnights: a
			// stored day equal to today returns without showing anything.
			String date = sDateFormat.format(new Date());
			if (PreferenceUtils.getPrefString(baseActivity,"extra_last_tip_time", null)!=null) {
				try {
					Date date1 = sDateFormat.parse(PreferenceUtils.getPrefString(baseActivity, "extra_last_tip_time", null));
					Date date2 = sDateFormat.parse(date);
					if (date2.getTime()<=date1.getTime()) {
						return;
					}
					
				} catch (ParseException e) {
					// An unparseable stored date falls through, so the dialog shows and today's
					// date replaces it.
					e.printStackTrace();
				}
				
			} 
			//设置最后提示时间
			PreferenceUtils.setPrefString(baseActivity, "extra_last_tip_time", date);
		}
		
		final AlertDialog dialog = new AlertDialog.Builder(baseActivity).create();
		// Content is replaced after show(), since AlertDialog installs its own layout when first
		// shown and would overwrite an earlier setContentView.
		dialog.show();
		
		Window window = dialog.getWindow();
		
		View rootView = View.inflate(baseActivity, R.layout.dialog_confirm, null);
		
		final TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
		tvMsg.setGravity(Gravity.LEFT);
		tvMsg.setText(upInfo.updateLog);
		
		Button mConfirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		mConfirmButton.setText("更新");
		final TextView title =(TextView) rootView.findViewById(R.id.textView_title);
		title.setText("发现新版本");
		window.setContentView(rootView);
		Button btnCancel = (Button)rootView. findViewById(R.id.btn_cancel);
		// Looks up the same btn_confirm view as mConfirmButton.
		final Button btnConfirm =(Button) rootView. findViewById(R.id.btn_confirm);
		//强制更新时不可取消，并替换提示文字
		if (RootApp.isForceUpdate) {
			dialog.setCancelable(false);
			btnCancel.setText("关闭");
			tvMsg.setGravity(Gravity.CENTER);
			title.setText("更新提示");
			tvMsg.setText("您的应用版本过低！\n为了更好体验，请立即更新！");
		}
		
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Under a forced update, cancelling also exits the app; otherwise it only
				// dismisses.
				if (RootApp.isForceUpdate) {
					dialog.dismiss();
					baseActivity.exitapp();
				}else{
					dialog.dismiss();
				}
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no downloaded package, the download starts and the dialog stays up showing
				// download progress text; with one, it installs. A forced update then exits the
				// app only on the install path. The dialog is never dismissed here.
				File apk = UmengUpdateAgent.downloadedFile(baseActivity,upInfo);
				boolean isClose = true;
				if (apk==null) {
					UmengUpdateAgent.startDownload(baseActivity, upInfo);
					isClose=false;
					tvMsg.setText("正在下载安装包.....");
				}else{
					UmengUpdateAgent.startInstall(baseActivity, UmengUpdateAgent.downloadedFile(baseActivity,upInfo));
				}
				if (RootApp.isForceUpdate&&isClose) {
					baseActivity.exitapp();
				}
			}
		});
	}
	
	public static void loginPackageInforead(UserInfo userinfo,Context context){
		// Only users with a login gift pack change anything: the flag, image URL and record id are
		// saved to preferences, then an ACT_SHOW event carrying the image URL is posted on the
		// default EventBus.
		if (userinfo.haveLoginPackageGift()) {
			PreferenceUtils.setPrefBoolean(context, "HAVE_PACKAGEGIFT", true);
			 PreferenceUtils.setPrefString(context,XpdyConstant.PREFERENCE_KEY_HAVE_PACKAGEGIFT_IMAGE, userinfo.getPackage_sign_img());
			 PreferenceUtils.setPrefString(context, "PACKAGEGIFT_RECODDID", userinfo.getPackage_record_id());
			
			    LoginGiftPackage  packa = new LoginGiftPackage();
			    packa.setImageurl(userinfo.getPackage_sign_img());
			    packa.setAct(LoginGiftPackage.ACT_SHOW);
			    EventBus.getDefault().post(packa);
		}
	}

	/**
	 * 支付订单页面收货地址的UI设置
	 * **/
	public static void payOrderAddressUISet(RelativeLayout rl_address,UserOrderDetail iteminfo){
		// Name and phone are always filled. The address line shows the address only when it is
		// non-blank and shape type is "2", otherwise the email when non-blank, and stays hidden
		// when neither applies.
		TextView   tv_name=(TextView)rl_address.findViewById(R.id.tv_name);
		tv_name.setText(iteminfo.getReceiver());
		TextView tv_phone=(TextView)rl_address.findViewById(R.id.tv_phone);
		tv_phone.setText(iteminfo.getMobile());
		TextView tv_addr =(TextView)rl_address.findViewById(R.id.tv_addr);
		tv_addr.setVisibility(View.GONE);
		if(StringUtil.isnotblank(iteminfo.getAddress())&&"2".equals(iteminfo.getShape_type())){
			tv_addr.setText(iteminfo.getAddress());
			tv_addr.setVisibility(View.VISIBLE);
		}else if(StringUtil.isnotblank(iteminfo.getReceiver_email())){
			tv_addr.setText(iteminfo.getReceiver_email());
			tv_addr.setVisibility(View.VISIBLE);
		}
	}
	
	public static void webSite(BaseActivity ac, String url) {
		// Blank URLs are ignored; otherwise ACTION_VIEW lets the system pick a handler for the
		// URI.
		if (!StringUtil.isblank(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			ac.startActivity(intent);   // 启动浏览器 
		}
	}

	/**
	 * 图片全屏
	 * @param context
	 * @param urls 需要全屏打开的图片的url list
	 * @param shortUrls 需要全屏打开的小图片的url list，配合urls使用，可以为空
	 * @param currentPosition 要打开的图片在这个list的位置，取shortUrl显示，url则用作后续展开
	 */
	public static void viewImageFullScreen(Context context,List<String> urls,List<String> shortUrls,int currentPosition){
		Intent intent = new Intent(context, ActivityImageViewFullScreen.class);
		// The casts require callers to pass ArrayList instances; any other List type throws
		// ClassCastException. shortUrls may be null.
		intent.putStringArrayListExtra("imgUrls", (ArrayList<String>)urls);
		intent.putExtra("position", currentPosition);
		intent.putStringArrayListExtra("shortUrls", (ArrayList<String>)shortUrls);
		context.startActivity(intent);

	}

	public static void setLeftDrawable(Context context,int resID,TextView view){
		//设置左侧图标
		Drawable drawable = context.getResources().getDrawable(
				resID);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 显示提示框
	 * @param thisActivity Activity实例
	 * @param tip 显示文本内容
	 */
	public static void showTipWindow(Context thisActivity,String tip) {
		 

		// Same show-then-replace-content sequence as the update dialog, with one button that only
		// dismisses.
		final AlertDialog dialog = new AlertDialog.Builder(thisActivity).create();
		dialog.show();
		
		Window window = dialog.getWindow();
		View rootView = View.inflate(thisActivity, R.layout.dialog_confirm_nocancel, null);
		
		final TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setText(tip);
		
		Button mConfirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		mConfirmButton.setText("确定");
		window.setContentView(rootView);
		
		final Button btnConfirm =(Button) rootView. findViewById(R.id.btn_confirm);
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	public static void showOrHideByTxt(TextView tv,String content){
		// Blank content hides the view but leaves its old text in place.
		if (StringUtil.isnotblank(content)) {
			tv.setText(content);
			tv.setVisibility(View.VISIBLE);
		}else{
			tv.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 广告条跳转
	 * @param baseActivity
	 * @param type  2文章 1 网站 其余活动
	 * @param activityID 活动id
	 * @param ticketType 活动类型
	 * @param pageUrl网站url
	 * @param pageTitle 网站titel
	 * @param articleID
	 */
	@SuppressWarnings("unused")
	public static void bannerJump(BaseActivity baseActivity,String type,String activityID,String ticketType,String pageUrl,String pageTitle,String articleID) {
		// Stays empty unless the web URL matches one of the patterns below, and is still passed to
		// goToBrowse.
		String cpsType = "";
		if (StringUtil.isnotblank(type) && type.equals("1")) {
			// A blank pageUrl still yields "&from=android". Otherwise the suffix is appended with
			// & when the URL already has a query, and with ? when it does not.
			String url = (StringUtil.isblank(pageUrl)?"":pageUrl)+((StringUtil.isblank(pageUrl)||pageUrl.contains("?"))?"&":"?")+"from=android";
			// Matches paths like /child_news/index/<digits>/; the article id taken from the URL
			// selects the CPS type.
			Pattern pattern = Pattern.compile("/child_news/index/\\d+/");  //判断是否是子频道文会会频道
			Matcher matcher = pattern.matcher(url);
			// Matches a /subject/ path up to any query string, and the name taken from the URL
			// selects the CPS type.
			Pattern pattern2 = Pattern.compile("/subject/[^\\?]+");  //判断是否是专题页
			Matcher matcher2 = pattern2.matcher(url);
			if (matcher.find()) {  //如果是子频道文会会频道
				cpsType = CPSUtils.getCPSTypeSubNews(StringUtil.getArtIDFormUrl(url));
			}else if(matcher2.find()) {
				cpsType = CPSUtils.getCPSTypeSubTitle(StringUtil.getRecName(url));
			}
			// Opens the browser with bar, refresh and share enabled, on the suffixed URL, while
			// sharing the original pageUrl.
			UIHelper.goToBrowse(baseActivity, pageTitle,url,true,true,true,pageUrl,cpsType);
		} else if("2".equals(type)){
			ArticleDetailActivity.start(baseActivity, articleID);
		} else {
			// Types other than "1" and "2", null included, open activity detail with the
			// home-banner CPS type.
			UIHelper.goToActivityDetail(activityID, ticketType,baseActivity,"app.homebanner");
		}
	}
}
