/*
 * Shows a pending long-tour order and lets the user pay it through Alipay, UnionPay or WeChat,
 * then forwards a successful outcome to PayResultActivity. The order comes either from an intent
 * extra or from a server request by order number, and the submit button starts a payment once
 * isLoadOver has been set after orderinfo is filled. Server replies, the Alipay result and
 * countdown ticks all arrive on mainHandler as messages whose what code picks the follow-up
 * method, so each request method has a matching after_ method. The chosen channel lives in
 * current_pay_check, which the list adapter sets and invokeAliPay reads. When the payment
 * countdown ends, isEnd turns the submit button into a link to the order detail page.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.PayResultActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.PayChannel;
import com.belbevia.xiaopengdayou.activity.coupon.PayInfoUtil;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourOrderInfoData;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourFreeOrderGen;
import com.belbevia.xiaopengdayou.domain.ViewAndTime;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.util.AlipayGenOrderInfo;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.CountDown;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;
import com.belbevia.xiaopengdayou.util.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LongtourPayActivity extends BaseActivity implements OnClickListener {
	LayoutInflater inflater;
	private LongTourFreeOrderGen orderinfo;
	TextView pay_time;
	TextView tv_tip_left;
	TextView tv_tip_right;

	View vline;
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_cancel;
	Button button_headbar_right;
	ExpandableListView lv_pay;
	Lv_payAdapter lv_payadapter = new Lv_payAdapter();
	private Button button_submit;
	RelativeLayout rl_head;
	TextView tv_hint_order_number;
	TextView tv_order_number, tv_order_money;
	TextView tv_hint_order_money;
	ImageView iv_arrow;
	LinearLayout ll_order_detail;
	TextView tv_order_title;

	LinearLayout ll_chuxingriqi;
	TextView tv_chuxingriqi;
	LinearLayout ll_chuxingrenshu;
	TextView tv_chuxingrenshu;
	LinearLayout ll_lianxiren;
	TextView tv_lianxiren;
	TextView tv_phone;

	LinearLayout ll_email;
	TextView tv_email;
	LinearLayout ll_weixn;
	TextView tv_weixin;

	LinearLayout ll_paytime;
	private TextView textview_sum;

	private String allmoney;
	/**
	 * MyHandler holds the activity only through a weak reference, so pending network replies or
	 * countdown ticks do not keep a closed activity alive; the what codes 1, 188, 302, 303, 304
	 * and 1000 each map to one case in handleMessage.
	 */
	Handler mainHandler = new MyHandler(this);
	List<PayChannel> listPayChannel = new ArrayList<PayChannel>();
	/**
	 * Matches PayChannel.getType of the chosen row; invokeAliPay treats 1 as Alipay, 2 as UnionPay
	 * and 3 as WeChat, and the adapter marks the row whose type equals it.
	 */
	public int current_pay_check = 0;// 当前的付款类型
	CountDown timerTask;
	/**
	 * Set once the countdown reports "end"; from then on the submit button opens the order detail
	 * instead of paying.
	 */
	private boolean isEnd = false;

	FreeTourOrderInfoData freeTourOrderInfoData;

	/**
	 * If the activity has already been collected, handleMessage drops the message without doing
	 * anything.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<LongtourPayActivity> holder;

		public MyHandler(LongtourPayActivity in) {
			holder = new WeakReference<LongtourPayActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {
			LongtourPayActivity hold = holder.get();
			if (hold != null) {
				switch (msg.what) {
				case 1: {
					// Code 1 is posted by the Alipay thread in after_api_rsa with the raw result
					// string; Result decides success and toResultPage acts only on success.
					Result result = new Result((String) msg.obj);
					hold.toResultPage(result.isok());
					break;
				}
				case 302:
					hold.after_api_rsa(msg);
					break;
				case 303:
					hold.after_api_yinlian(msg);
					break;
				case 304:
					hold.after_api_weixin(msg);
					break;
				case 1000:
					hold.after_reqDetail(msg);
					break;
				// Code 188 comes from the CountDown started in countDownJobInit, which was given
				// mainHandler; the time "end" closes the payment window, and any other value is
				// text for the tick's TextView.
				case 188:
					ViewAndTime viewAndTime = (ViewAndTime) msg.obj;
					if (viewAndTime.time.equals("end")) {
						hold.timerStop();
						hold.tv_tip_right.setVisibility(View.GONE);
						hold.pay_time.setVisibility(View.GONE);
						hold.tv_tip_left.setText("支付超时，订单已关闭!");
						hold.ll_paytime.setGravity(Gravity.CENTER);
						hold.isEnd = true;
						hold.button_submit.setText("查看订单");
					} else {
						viewAndTime.tv.setText(viewAndTime.time);
					}

				}
			}
		}
	}

	// 微信
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// WeChat reports its outcome through this broadcast rather than onActivityResult;
			// resp_errorcode 0 is treated as paid, any other value leaves the user on this page.
			int resp_errorcode = intent.getExtras().getInt("resp_errorcode");
			weipayResult(resp_errorcode);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longtour_pay);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			if (extra.containsKey("orderinfo")) {
				orderinfo = (LongTourFreeOrderGen) extra.get("orderinfo");
			}
		}
		// The channel list must be filled before initListener copies it into the adapter, and the
		// default type is set so the matching row starts checked.
		PayInfoUtil.initPayChannelInfo(listPayChannel, this);
		current_pay_check = PayInfoUtil.PAYTYPE_DEFAULT;
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregisterReceiver throws for a receiver that is not registered.
		regWXBroadCastReciver();

		initView();
		initListener();

		// An order handed over in the intent is shown at once; otherwise it is fetched by order
		// number and isLoadOver stays false until after_reqDetail runs, so a submit tap meanwhile
		// only shows a toast. With neither extra, nothing loads.
		if (orderinfo != null) {
			updateOrderUI();
			isLoadOver = true;
		} else {
			// 单次请求远程数据
			if (extra != null && extra.containsKey("ordersn")) {
				String ordersn = extra.getString("ordersn");
				reqDetail(ordersn);
			}

		}

	}

	/**
	 * Guards invokeAliPay: becomes true only after orderinfo has been filled, in onCreate or in
	 * after_reqDetail.
	 */
	private boolean isLoadOver = false;

	private void countDownJobInit() {
		// Only an order with status "0" gets a countdown; any other status hides the whole timer
		// row.
		if ("0".equals(orderinfo.getOrder_status())) {
			if (StringUtil.isnotblank(orderinfo.getPay_time_remain())) {
				long time = 0;
				long endtime = 0;
				try {
					// pay_time_remain holds seconds while CountDown takes milliseconds, so "900"
					// becomes 900000. A value that does not parse returns without a timer and
					// leaves the row visible.
					time = Long.parseLong(orderinfo.getPay_time_remain());
					endtime = time * 1000l;
				} catch (Exception e) {
					return;
				}
				timerTask = new CountDown(endtime, pay_time, mainHandler);
				timerTask.start();
			}
		} else {
			ll_paytime.setVisibility(View.GONE);
		}
	}

	// 微信支付的广播接收
	private void regWXBroadCastReciver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belbevia.xiaopengdayou.wx_payinfo");
		registerReceiver(receiver, filter);
	}

	void initView() {
		pay_time = (TextView) findViewById(R.id.pay_time);
		tv_tip_right = (TextView) findViewById(R.id.tv_tip_right);
		tv_tip_left = (TextView) findViewById(R.id.tv_tip_left);
		vline = (View) findViewById(R.id.vline);
		headbar = (View) findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		button_cancel = (Button) headbar.findViewById(R.id.button_cancel);
		button_headbar_right = (Button) headbar
				.findViewById(R.id.button_headbar_right);
		textView_headbartitle.setText("支付订单");
		lv_pay = (ExpandableListView) findViewById(R.id.lv_pay);
		lv_pay.setExpanded(true);
		ll_paytime = (LinearLayout) findViewById(R.id.ll_paytime);
		textview_sum = (TextView) findViewById(R.id.textview_sum);
		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setText("去支付");
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		tv_hint_order_number = (TextView) findViewById(R.id.tv_hint_order_number);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);

		tv_hint_order_money = (TextView) findViewById(R.id.tv_hint_order_money);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);

		ll_chuxingriqi = (LinearLayout) findViewById(R.id.ll_chuxingriqi);
		tv_chuxingriqi = (TextView) findViewById(R.id.tv_chuxingriqi);
		ll_chuxingrenshu = (LinearLayout) findViewById(R.id.ll_chuxingrenshu);
		tv_chuxingrenshu = (TextView) findViewById(R.id.tv_chuxingrenshu);
		ll_lianxiren = (LinearLayout) findViewById(R.id.ll_lianxiren);
		tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		tv_email = (TextView) findViewById(R.id.tv_email);
		ll_weixn = (LinearLayout) findViewById(R.id.ll_weixn);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);

	}

	/**
	 * Fills the header and the expandable detail panel from orderinfo and starts the countdown
	 * last, so it must run after initView and after orderinfo is set.
	 */
	private void updateOrderUI() {
		tv_order_number.setText(orderinfo.getOrder_sn());
		tv_order_money.setText("￥" + StringUtil.cleanMoney(orderinfo.getSum_money()));
		textview_sum.setText(StringUtil.cleanMoney(orderinfo.getSum_money()));
		tv_order_title.setText(orderinfo.getOrder_name());
		String play_time = orderinfo.getPlay_time();
		if (StringUtil.isnotblank(play_time)) {
			// A value shaped like four digits, dash, two digits, dash, two digits gets its weekday
			// appended in parentheses; any other text is shown unchanged.
			if (play_time.matches("\\d\\d\\d\\d-\\d\\d-\\d\\d")) {
				String week = StringUtil.getWeek(play_time);
				play_time = play_time + "(" + week + ")";
			}
		}
		tv_chuxingriqi.setText(play_time);
		// With adult_num "2" and child_num "1" this reads 成人×2,儿童×1; a child count of 0 drops the
		// second part.
		String textRenshu = "成人×" + orderinfo.getAdult_num();
		int childNum = StringUtil.safeParseInt(orderinfo.getChild_num());
		if (childNum > 0) {
			textRenshu += ",儿童×" + childNum;
		}
		tv_chuxingrenshu.setText(textRenshu);
		tv_lianxiren.setText(orderinfo.getReceiver());
		// A missing phone hides only its TextView, while a missing email or WeChat ID hides the
		// whole row.
		if (StringUtil.isnotblank(orderinfo.getMobile())) {
			tv_phone.setText(orderinfo.getMobile());
		} else {
			tv_phone.setVisibility(View.GONE);
		}

		if (StringUtil.isnotblank(orderinfo.getEmail())) {
			tv_email.setText(orderinfo.getEmail());
		} else {
			ll_email.setVisibility(View.GONE);
		}
		if (StringUtil.isnotblank(orderinfo.getWeixin())) {
			tv_weixin.setText(orderinfo.getWeixin());
		} else {
			ll_weixn.setVisibility(View.GONE);
		}

		countDownJobInit();
	}

	void initListener() {
		button_cancel.setOnClickListener(this);
		button_submit.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		button_headbar_right.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		// The adapter receives a copy of listPayChannel's entries at this point; later changes to
		// listPayChannel do not reach it.
		lv_payadapter.adapterlist.addAll(listPayChannel);
		lv_pay.setAdapter(lv_payadapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			// After the timeout the same button reads 查看订单 and opens the order detail with the
			// order number instead of paying.
			if (isEnd) {
				Intent intent = new Intent(getThisActivity(),
						FreeTourOrderDetailActivity.class);
				intent.putExtra("ordersn", orderinfo.getOrder_sn());
				intent.putExtra("isNeedToADetail", true);
				startActivity(intent);
				break;
			}
			//去支付
			invokeAliPay();
			break;

		case R.id.imageView_headback:
			back();
			break;
		case R.id.rl_head:
			// Toggles the order detail panel and rotates the arrow to match; the analytics event
			// counts only expansions.
			if (View.GONE == ll_order_detail.getVisibility()) {
				UmengAnalyticsUtils.umCountEventNoPar(
						"v2_productDetail_payOrder_spread", getThisActivity());
				ll_order_detail.setVisibility(View.VISIBLE);
				iv_arrow.startAnimation(AnimationUtils.loadAnimation(
						getThisActivity(), R.anim.arrow_rotate1));
			} else {
				ll_order_detail.setVisibility(View.GONE);
				iv_arrow.startAnimation(AnimationUtils.loadAnimation(
						getThisActivity(), R.anim.arrow_rotate2));
			}
			break;

		}
	}

	/**
	 * 遍历付款渠道，执行相关操作
	 */
	public void invokeAliPay() {
		if (isLoadOver) {
			// cleanMoney comes from the base class; its result is kept in allmoney so toResultPage
			// passes the same amount on.
			allmoney = cleanMoney(orderinfo.getSum_money());
			// 支付宝支付
			if (current_pay_check == 1) {
				// Alipay needs a server-side signature: the unsigned order string goes to api_rsa,
				// and the payment itself starts in after_api_rsa. Any exception while building the
				// string ends in a toast.
				try {
					String desc = orderinfo.getOrder_name() + ",总价:￥"
							+ allmoney;
					String info = AlipayGenOrderInfo
							.getNewOrderInfo(orderinfo.getOrder_name(), desc,
									allmoney, orderinfo.getOrder_sn(),
									XpdyConstant.ALIPAY_RSYNCURL);
					api_rsa(info);
				} catch (Exception e) {
					log("alipayerror", e.getMessage());
					toast("支付失败");
				}
			}

			// 银联支付
			if (current_pay_check == 2) {
				api_yinlian(allmoney, orderinfo.getOrder_sn());
			}

			// 微信支付
			if (current_pay_check == 3) {
				api_weixin(allmoney, orderinfo.getOrder_sn());
			}
		} else {
			toast("数据还没有加载完成");
		}
	}

	/**
	 * 请求微信服务器支付接口
	 */
	private void api_weixin(String allmoney, String order_sn) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("order_sn", order_sn);
		par.put("uid", getCurrentUID());
		// The reply returns as message 304 and is handled by after_api_weixin.
		apiPost(XpdyConstant.API_ORDER_WEIXIN_PAY, par, mainHandler, 304);
	}

	/**
	 * 请求银联服务器的接口
	 */
	private void api_yinlian(String allmoney, String order_sn) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("order_sn", order_sn);
		// The reply returns as message 303 and is handled by after_api_yinlian, which reads its tn
		// field.
		apiPost(XpdyConstant.API_ORDER_YINLIAN_PAY, par, mainHandler, 303);
	}

	/** 银联远程调用结果后续任务 */
	public void after_api_yinlian(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The tn value from the reply is passed unchanged to the UnionPay SDK.
				String tn = json.getString("tn");
				yinlian_pay(tn);
			}

		}.dojob(msg, getThisActivity());
	}

	/** 银联支付 */
	private void yinlian_pay(String tn) {
		// The UnionPay screen reports back through onActivityResult with a pay_result extra; the
		// mode comes from XpdyConstant.
		UPPayAssistEx.startPayByJAR(getThisActivity(), PayActivity.class, null,
				null, tn, XpdyConstant.getYinLianPayMode());
	}

	/** 微信远程调用结果后续任务 */
	public void after_api_weixin(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				invokeWeiXinPay(json);
			}
		}.dojob(msg, getThisActivity());
	}

	/** 微信支付 */
	private void invokeWeiXinPay(JSONObject json) {
		// Each PayReq field is copied from the server reply under its own key, with the signature
		// read from app_sign. The outcome arrives later through the wx_payinfo broadcast handled
		// by receiver.
		PayReq req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("app_sign");
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps CountDown from posting ticks to a destroyed activity, and the
		// receiver registered in onCreate is released here.
		timerStop();
		unregisterReceiver(receiver);
	}

	/**
	 * 倒计时任务停止
	 */
	public void timerStop() {
		// timerTask is null whenever no countdown was started, such as for an order status other
		// than "0" or a missing remaining time.
		if (timerTask != null) {
			timerTask.stop();
		}
	}

	private void weipayResult(int resp_errorcode) {
		toResultPage(resp_errorcode == 0);
	}

	/**
	 * 跳转到支付结果页面
	 * 
	 * @param result
	 */
	public void toResultPage(boolean result) {
		// 转到支付完成页面
		Intent intent = new Intent(getThisActivity(), PayResultActivity.class);
		// The intent is built in every case but started only when the payment succeeded; a failed
		// or cancelled payment leaves this page open with no navigation.
		intent.putExtra("ordersn", orderinfo.getOrder_sn());
		intent.putExtra("aid", "");
		intent.putExtra("longtour_productid", orderinfo.getProduct_id());
		intent.putExtra("allmoney", allmoney);
		intent.putExtra("ordertitle", orderinfo.getOrder_name());
		// Copies the CPS extras of the incoming intent onto the result intent as well.
		CPSUtils.copyIntentCps(getIntent(), intent);
		if (result) {
			intent.putExtra("payresult", "1");
			startActivity(intent);
			finish();// 关闭此订单页面
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("pay result", "requestCode=" + requestCode + "resultCode="
				+ resultCode);
		// Only results carrying a pay_result extra are handled; "success" in any letter case
		// counts as paid, and anything else goes to toResultPage as a failure.
		if (data != null) {
			if (data.getExtras().containsKey("pay_result")) {
				String str = data.getExtras().getString("pay_result");
				boolean payresult = false;// 付款结果
				// 付款成功
				if ("success".equalsIgnoreCase(str)) {
					payresult = true;
				}
				toResultPage(payresult);
			}

		}

	}

	private String signinfo;

	/**
	 * 请求远程服务器的签名接口
	 */
	public void api_rsa(String in) {
		HashMap<String, String> par = new HashMap<String, String>();
		log("API_UTIL_GET_RSA_SIGN", in);
		par.put("data", in);
		// signinfo keeps the unsigned string so after_api_rsa can append the signature to exactly
		// what was sent for signing; this relies on api_rsa running before message 302 is handled.
		signinfo = in;
		apiPost(XpdyConstant.API_UTIL_GET_RSA_SIGN, par, mainHandler, 302);
	}

	/***
	 * 后续任务
	 */
	public void after_api_rsa(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				String sign = json.getString("sign");
				log("after_api_rsa", "[" + sign + "]");
				try {
					// The signature is URL-encoded before it is quoted into the order string; if
					// UTF-8 were unsupported, the raw signature would be used.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				// The final string has the form unsigned order, then &sign="encoded sign", then
				// &sign_type="RSA", and this is what PayTask.pay receives.
				final String orderInfo = signinfo + "&sign=\"" + sign + "\"&"
						+ getSignType();
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(getThisActivity());
						// 调用支付接口
						String result = alipay.pay(orderInfo);
						UmengAnalyticsUtils
								.umCountEventOrderPayInvoke(getThisActivity());
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mainHandler.sendMessage(msg);

					}
				};
				// PayTask.pay blocks until the user finishes in Alipay, so it runs on its own
				// thread and hands the result back to the main thread as message 1.
				Thread payThread = new Thread(payRunnable);
				payThread.start();

			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 网络请求订单详细信息
	 * 
	 * @param ordersn
	 */
	private void reqDetail(String ordersn) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("order_id", ordersn);
		apiPost(XpdyConstant.API_LONG_TOUR_GET_ORDER_INFO, par, mainHandler,
				1000);
	}

	public void after_reqDetail(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// Replies without status "success" are ignored, leaving isLoadOver false and the
				// order fields empty.
				if (!json.containsKey("status")) {
					return;
				}
				if (!"success".equals(json.getString("status"))) {
					return;
				}
				// The whole reply body is parsed into FreeTourOrderInfoData, and its order part is
				// converted to the same LongTourFreeOrderGen type the intent path supplies, so
				// updateOrderUI serves both paths.
				freeTourOrderInfoData = JSON.parseObject(content,
						FreeTourOrderInfoData.class);
				orderinfo = new LongTourFreeOrderGen();
				orderinfo.configWithOrderInfoData(freeTourOrderInfoData
						.getOrder());
				isLoadOver = true;
				updateOrderUI();
			}
		}.dojob(msg, getThisActivity());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through back(), so the same leave rule applies as for the
		// header back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		Bundle b = this.getIntent().getExtras();
		// When the page was opened from the order list or the order detail, back behaves normally;
		// otherwise a confirmation dialog warns that the order is unpaid.
		if (b != null && b.containsKey("isFromOrderList")
				&& b.getBoolean("isFromOrderList")) {
			super.onBackPressed();
			return;
		}
		if (b != null && b.containsKey("isFromOrderDetail")
				&& b.getBoolean("isFromOrderDetail")) {
			super.onBackPressed();
			return;
		}
		// dialog
		final AlertDialog dialog1 = new AlertDialog.Builder(getThisActivity())
				.create();
		// The dialog is shown before its window content is replaced with the custom confirm
		// layout.
		dialog1.show();
		Window window = dialog1.getWindow();
		View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm,
				null);
		window.setContentView(rootView);
		TextView tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
		tv_msg.setText("您的订单已提交还未支付，确定要离开？");
		Button btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
		Button btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog1 != null) {
					dialog1.dismiss();
				}
				// Confirming opens the order detail without finishing this activity.
				Intent intent = new Intent(getThisActivity(),
						FreeTourOrderDetailActivity.class);
				intent.putExtra("ordersn", orderinfo.getOrder_sn());
				intent.putExtra("isNeedToADetail", true);
				startActivity(intent);
			}
		});
	}

	/***
	 * 内部类区
	 */
	class Lv_payAdapter extends BaseAdapter {
		/**
		 * Filled in initListener; row positions double as item IDs.
		 */
		public List<PayChannel> adapterlist = new ArrayList<PayChannel>();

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
			PayChannel data = (PayChannel) adapterlist.get(position);
			getItemViewType(position);
			Lv_payViewHolder holder;
			if (v == null) {
				holder = new Lv_payViewHolder();
				v = LongtourPayActivity.this.inflater.inflate(
						R.layout.item_orderstep3_pay_check_yinlian, null);

				holder.image_pay_channel = (ImageView) v
						.findViewById(R.id.image_pay_channel);
				holder.imageview_yinlian_checked = (ImageView) v
						.findViewById(R.id.imageview_yinlian_checked);
				holder.imageview_yinlian_no_checked = (ImageView) v
						.findViewById(R.id.imageview_yinlian_no_checked);
				holder.tv_pay_channel_name = (TextView) v
						.findViewById(R.id.tv_pay_channel_name);
				holder.tv_pay_intro = (TextView) v
						.findViewById(R.id.tv_pay_intro);
				v.setTag(holder);
			} else {
				holder = (Lv_payViewHolder) v.getTag();
			}
			holder.data = data;

			// A row shows the checked icon when its type equals current_pay_check and the
			// unchecked icon otherwise; type 2 also shows the intro text.
			if (current_pay_check == data.getType()) {
				holder.imageview_yinlian_checked.setVisibility(View.VISIBLE);
				holder.imageview_yinlian_no_checked.setVisibility(View.GONE);
			} else {
				holder.imageview_yinlian_checked.setVisibility(View.GONE);
				holder.imageview_yinlian_no_checked.setVisibility(View.VISIBLE);
			}

			holder.tv_pay_channel_name.setText(data.getChannelName());
			holder.image_pay_channel.setImageResource(data.getMageResourceID());
			if (data.getType() == 2) {
				holder.tv_pay_intro.setVisibility(View.VISIBLE);
			} else {
				holder.tv_pay_intro.setVisibility(View.GONE);
			}

			// A tap stores this row's channel type and redraws every row so the check mark moves;
			// the holder read from the tag carries the right channel because holder.data is
			// reassigned on every bind.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Lv_payViewHolder h = (Lv_payViewHolder) v.getTag();
					current_pay_check = h.data.getType();
					lv_payadapter.notifyDataSetChanged();
				}
			});

			return v;
		}
	}

	/**
	 * Caches one row's views and the channel bound to it, which the row click listener reads back.
	 */
	class Lv_payViewHolder {
		public ImageView image_pay_channel;
		public ImageView imageview_yinlian_checked;
		public ImageView imageview_yinlian_no_checked;
		public TextView tv_pay_channel_name;
		public TextView tv_pay_intro;
		public PayChannel data;
	}
}
