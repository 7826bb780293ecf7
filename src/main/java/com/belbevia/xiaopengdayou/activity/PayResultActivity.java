/*
 * Shows the outcome of a payment and, when the caller reports success, confirms it with the server
 * by polling. onCreate fills the order number and amount from intent extras. A payresult of "1"
 * schedules refreshjob on mainHandler, which posts the pay-info query; the reply comes back as
 * message 100 to after_refreshOrderStatus. That reply either settles the screen as paid or
 * cancelled, or shows a pending state and schedules the next query with a longer delay. Each
 * button's caption is set per state and onClick dispatches on that caption text, so the captions
 * and doSomeThing must stay in step.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourOrderDetailActivity;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.HashMap;

public class PayResultActivity extends BaseActivity implements OnClickListener {
	private String resultMsg;

	TextView textView_headbartitle , tv_result;
	ImageView imageView_headback;
	View headbar;
	Button view_order, shopping;
	TextView textview_ordersn,textview_ordermoney,textview_result;
	LinearLayout ll_givecoupon;
	TextView textview_givecoupon;
	LinearLayout ll_tell;
	LinearLayout ll_tip;

	String aid;
	private String ordersn;
	private String longtour_productid;		//长线伴游产品id

	private String cpsType;
	LayoutInflater inflater;

	/**
	 * Set only by paySuccess; back() uses it to pick which order list tab to open.
	 */
	boolean isPaySucess = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		
		Bundle bundle = getIntent().getExtras();
		ordersn = bundle.getString("ordersn");
		String allmoney = bundle.getString("allmoney");
		String ordertitle = bundle.getString("ordertitle");
		String payresult = bundle.getString("payresult");		//1 success  0 fail； 可能需要去服务端确认是否成功
		aid  = bundle.getString("aid");
		if(bundle.containsKey("longtour_productid")){
			longtour_productid = bundle.getString("longtour_productid");
		}

		textview_ordermoney.setText("￥" + allmoney);
		textview_ordersn.setText(ordersn);
		// Only "1" starts polling and only "0" shows failure; any other value starts no query and
		// leaves the layout's default result texts.
		if ("1".equals(payresult)) {
			refreshOrderStatus();
		}
		if ("0".equals(payresult)) {
			textview_result.setText("支付失败");
			textview_result.setTextColor(getResources().getColor(R.color.text_red_payfail));
			tv_result.setText("支付失败");

			UmengAnalyticsUtils.umCountEventOrderPayLocalFail(getThisActivity());   //友盟统计
		}
		cpsType = CPSUtils.getCPSPar(getIntent());
	}
	/**
	 * Called once the server reports is_success 1; it shows the OK icon and the server's pay_info
	 * text held in resultMsg.
	 */
	private void paySuccess(){
		Drawable d = getResources().getDrawable(R.drawable.icon_pay_ok);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv_result.setCompoundDrawables(d, null, null, null);
		isPaySucess = true;
		tv_result.setText("支付成功");
		textview_result.setText(resultMsg);
	}



	@Override
	protected void onStop() {
		super.onStop();
		mainHandler.removeCallbacks(refreshjob);
	}


	/**
	 * The delay comes from the current refreshIndex, so the first call after a reset waits 100 ms.
	 */
	private void refreshOrderStatus(){
		mainHandler.postDelayed(refreshjob, refreshInterval[refreshIndex]);
	}

	/**
	 * A missing is_success or is_cancel counts as -1, meaning not settled. Both captions are first
	 * reset to the settled pair and are replaced below only on the pending branch.
	 */
	private void after_refreshOrderStatus(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				int is_success = -1;
				int is_cancel = -1;
				if(json.containsKey("is_success")){
					is_success = (json.getIntValue("is_success"));
				}
				if(json.containsKey("is_cancel")){
					is_cancel = (json.getIntValue("is_cancel"));
				}
				String pay_info = "";
				if(json.containsKey("pay_info")){
					pay_info = json.getString("pay_info");
				}
				resultMsg = pay_info;
				view_order.setText("查看订单");
				shopping.setText("继续购物");
				ll_tip.setVisibility(View.GONE);
				// A cancel stops polling but is not shown as a paid order.
				if((is_success == 1 || is_cancel == 1)){
					if (is_success == 1) {
						UmengAnalyticsUtils.umCountEventOrderPayRsyOk(getThisActivity());   //友盟统计
						paySuccess();
					} else {
						tv_result.setText("订单已取消");
						textview_result.setText(resultMsg);
					}
					if(StringUtil.isnotblank(json.getString("give_coupon_info"))){
						ll_givecoupon.setVisibility(View.VISIBLE);
						textview_givecoupon.setText(json.getString("give_coupon_info"));
					}
				}else{
					view_order.setText("刷新支付结果");
					shopping.setText("先去再逛逛");
					Drawable d = getResources().getDrawable(R.drawable.icon_notify);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tv_result.setCompoundDrawables(d, null, null, null);
					tv_result.setText("暂未收到支付结果");
					ll_tip.setVisibility(View.VISIBLE);
					// Each pending reply moves one step along refreshInterval. After the eleventh
					// query, which followed a 60000 ms wait, no more are scheduled and a toast is
					// shown instead. The total wait from start to the last query is 100 + 5×2000 +
					// 2×5000 + 2×10000 + 60000 = 100100 ms.
					if(refreshIndex < refreshInterval.length - 1){
						refreshIndex ++ ;
						refreshOrderStatus();
					}else{
						toast("支付进行中，亲可以先浏览其他内容哦:)");
					}
				}
			}
		}.dojob(msg, getThisActivity());
	}
	/**
	 * Delays in milliseconds between successive pay-info queries, indexed by refreshIndex; a
	 * longer array adds more polling rounds.
	 */
	int[] refreshInterval = {100, 2000, 2000, 2000, 2000, 2000, 5000,5000,10000,10000,60000};
	int refreshIndex = 0;
	/**
	 * Posts the order number to the pay-info API; the reply is delivered to mainHandler with what
	 * 100.
	 */
	Runnable refreshjob = new Runnable() {
		public void run() {
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("order_sn", ordersn);
			apiPost(XpdyConstant.API_PAYMENT_PAY_INFO, par,mainHandler, 100);
		}
	};


	/**
	 * Created with the activity on the main thread, so reply handling here can update views
	 * directly.
	 */
	Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					after_refreshOrderStatus(msg);
					break;

				default:
					break;
			}

		}
	};

	void initView() {
		headbar = findViewById(R.id.headbar);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textview_ordersn = (TextView) findViewById(R.id.textview_ordersn);
		textview_ordermoney = (TextView) findViewById(R.id.textview_ordermoney);
		textview_result = (TextView) findViewById(R.id.textview_result);
		ll_givecoupon = (LinearLayout) findViewById(R.id.ll_givecoupon);
		textview_givecoupon = (TextView) findViewById(R.id.textview_givecoupon);

		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);

		textView_headbartitle.setText("支付结果");
		tv_result = (TextView)findViewById(R.id.tv_result);

		ll_tell  = (LinearLayout)findViewById(R.id.ll_tell);
		ll_tip  = (LinearLayout)findViewById(R.id.ll_tip);


		view_order = (Button) findViewById(R.id.view_order);
		shopping = (Button) findViewById(R.id.shopping);
	}

	void initListener() {
		imageView_headback.setOnClickListener(this);
		view_order.setOnClickListener(this);
		shopping.setOnClickListener(this);
		ll_tell.setOnClickListener(this);
		// The header back icon is hidden, so leaving goes through the hardware back key handled in
		// onKeyDown.
		imageView_headback.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_order:
			// The caption decides the action, since each button is relabelled as the payment state
			// changes.
			doSomeThing(((TextView) v).getText().toString());
			break;
		case R.id.shopping:
			doSomeThing(((TextView) v).getText().toString());
			break;
			case R.id.ll_tell:
				showCallDialog();
				break;
		default:
			break;
		}
	}

	/**
	 * Matches the exact captions set in after_refreshOrderStatus; any other caption does nothing.
	 * Refresh clears any pending query and resets refreshIndex before rescheduling, so only one
	 * polling chain runs.
	 */
	private void doSomeThing(String t) {
		if (t.equals("刷新支付结果")) {
			mainHandler.removeCallbacks(refreshjob);
			refreshIndex = 0;
			refreshOrderStatus();
		}
		if (t.equals("先去再逛逛") || t.equals("继续购物")) {			
			Intent intent = new Intent(this, IndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("to_index", true);
			startActivity(intent);
			finish();
		}
		if (t.equals("查看订单")) {			
			// Both detail screens get the order number and from=payResult, and this screen
			// finishes afterwards so back does not return to it.
			if(StringUtil.isnotblank(longtour_productid)){	//长线伴游-特殊订单展示
				Intent ia = new Intent(getThisActivity(), FreeTourOrderDetailActivity.class);
				ia.putExtra("ordersn", ordersn);
				ia.putExtra("from", "payResult");
				startActivity(ia);
			}else { 	//普通产品-订单展示
				Intent ia = new Intent(getThisActivity(), MyOrderdetailActivity.class);
				ia.putExtra("ordersn", ordersn);
				ia.putExtra("from", "payResult");
				startActivity(ia);
			}
			finish();
		}
		
	}
	private void showCallDialog() {
		// The customerphone string must contain a full-width colon; the number is everything after
		// the first one, and a string without it throws on index 1.
		String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];

		final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
		// The dialog is shown before its window content is replaced with the custom layout, since
		// the AlertDialog builds its own content when shown.
		dialog.show();
		Window window = dialog.getWindow();
		final View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
		TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setText(phone);

		Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btnConfirm.setText("拨打");
		rootView.findViewById(R.id.textView_title).setVisibility(View.GONE);
		window.setContentView(rootView);
		Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final String finalPhone = phone;
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//友盟统计事件
				UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
				UIHelper.call(getThisActivity(), finalPhone);
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Opens the order list with type 2 after a confirmed payment and type 1 otherwise; this
	 * activity is not finished here.
	 */
	private void back() {

		Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
		if(isPaySucess){
			intent.putExtra("type", 2);	
		}else{
			intent.putExtra("type", 1);
		}
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Only the back key is consumed; every other key returns false without reaching the
		// superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			ret = true;
		}

		return ret;
	}
}
