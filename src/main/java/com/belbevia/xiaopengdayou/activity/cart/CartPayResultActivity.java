/*
 * Shows the payment result for a set of orders. The intent supplies payresult and order_content
 * JSON, and each order becomes a row. When payresult is "1", a job polls the pay-info API through
 * mainHandler with growing delays. after_refreshOrderStatus reads each reply, then marks the
 * payment cancelled or successful, attaching coupons to rows on success, or schedules the next
 * poll. Button labels double as state, since doSomeThing dispatches on their current text.
 * buildItem renders rows from payresult, the two flags and the server message.
 */
package com.belbevia.xiaopengdayou.activity.cart;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.domain.ChartItem;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付结果显示界面
 */
public class CartPayResultActivity extends XListviewBaseActivity implements
		View.OnClickListener {

	LayoutInflater inflater;
	View headbar;
	ImageView imageView_headback;
	TextView textView_headbartitle;

	XListView listview_product;
	Listview_productAdapter listview_productadapter = new Listview_productAdapter();
	String payresult;
	String resultMsg;
	boolean isPaySucess = false;
	boolean isPayCancel = false;
	TextView tv_result;
	LinearLayout ll_tell;
	Button view_order, shopping;
	LinearLayout ll_tip;
	private String ordersn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_pay_result);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();

		// This expects extras with order_content carrying pay_sn and an orders array; missing ones
		// end in a NullPointerException.
		payresult = getIntent().getExtras().getString("payresult");
		String order_content = getIntent().getExtras().getString(
				"order_content");
		JSONObject cartorder = JSON.parseObject(order_content);
		ordersn = cartorder.getString("pay_sn");
		List<UserOrderDetail> listdata = JSONObject.parseObject(
				cartorder.getJSONArray("orders").toJSONString(),
				new TypeReference<List<UserOrderDetail>>() {
				});
		for (final UserOrderDetail userOrderDetail : listdata) {
			ChartItem item = new ChartItem(userOrderDetail);
			getListViewData().add(item);
		}
		listview_productadapter.notifyDataSetChanged();
		// Only "1" starts polling. With "0" the rows read as failed and the flags are never set.
		if ("1".equals(payresult)) {
			refreshOrderStatus();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending poll jobs are dropped when the screen stops; polling starts again only through
		// the refresh button.
		mainHandler.removeCallbacks(refreshjob);
	}

	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 100 is the code passed to apiPost in refreshjob, so each poll reply arrives here.
			case 100:
				after_refreshOrderStatus(msg);
				break;
			}
		}
	};
	/**
	 * These are delays in milliseconds, indexed by refreshIndex. With no result every time, 11
	 * polls run over about 100100 ms (100 + 5×2000 + 2×5000 + 2×10000 + 60000) before the toast.
	 */
	int[] refreshInterval = { 100, 2000, 2000, 2000, 2000, 2000, 5000, 5000,
			10000, 10000, 60000 };
	int refreshIndex = 0;

	private void refreshOrderStatus() {
		mainHandler.postDelayed(refreshjob, refreshInterval[refreshIndex]);
	}

	Runnable refreshjob = new Runnable() {
		@Override
		public void run() {
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("order_sn", ordersn);
			apiPost(XpdyConstant.API_ORDER_PAY_INFO_MORE, par, mainHandler,
					100);
		}
	};

	private void after_refreshOrderStatus(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// A missing key leaves -1, which is never 1, so a reply without flags lands in the
				// not-yet-received branch.
				int is_success = -1;
				int is_cancel = -1;
				if (json.containsKey("is_success")) {
					is_success = json.getIntValue("is_success");
				}
				if (json.containsKey("is_cancel")) {
					is_cancel = json.getIntValue("is_cancel");
				}
				// This is stored for buildItem, where it overrides every row's result label.
				resultMsg = json.getString("pay_info");
				// 更新UI
				view_order.setText("查看订单");
				shopping.setText("继续购物");
				ll_tip.setVisibility(View.GONE);
				// A cancel flag of 1 sets isPayCancel and shows the cancel text; a success flag of 1
				// sets isPaySucess and shows the success text.
				if (is_cancel == 1 && is_success != 1) {
					isPayCancel = true;
					tv_result.setText("支付取消");
					listview_productadapter.notifyDataSetChanged();
				} else if (is_success == 1) {
					isPaySucess = true;
					Drawable d = getResources().getDrawable(
							R.drawable.icon_pay_ok);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tv_result.setCompoundDrawables(d, null, null, null);
					tv_result.setText("支付成功");
					// Each coupon entry goes to the first row whose order number matches. Entries
					// with a blank or unmatched order_sn are ignored.
					if (json.containsKey("give_coupon_list")) {
						JSONArray give_coupon_list = json
								.getJSONArray("give_coupon_list");
						for (int i = 0; i < give_coupon_list.size(); i++) {
							JSONObject jsono = give_coupon_list
									.getJSONObject(i);
							String order_sn = jsono.getString("order_sn");
							String coupon_money = jsono
									.getString("coupon_money");
							for (ChartItem chartitem : listview_productadapter.adapterlist) {
								if (StringUtil.isnotblank(order_sn)
										&& order_sn.equals(chartitem
												.getOrder_sn())) {
									chartitem.setGiveCouPon(coupon_money);
									break;
								}
							}
						}
					}
					listview_productadapter.notifyDataSetChanged();
				} else {
					view_order.setText("刷新支付结果");
					shopping.setText("先去再逛逛");
					Drawable d = getResources().getDrawable(
							R.drawable.icon_notify);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tv_result.setCompoundDrawables(d, null, null, null);
					tv_result.setText("暂未收到支付结果");
					ll_tip.setVisibility(View.VISIBLE);
					// 每隔...秒重新刷新支付结果
					if (refreshIndex < refreshInterval.length - 1) {
						refreshIndex++;
						refreshOrderStatus();
					} else {
						toast("支付进行中，亲可以先浏览其他内容哦:)");
					}
				}
			}
		}.dojob(msg, getThisActivity());
	}

	void initView() {
		headbar = findViewById(R.id.headbar);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		imageView_headback.setVisibility(View.GONE);
		headbar = findViewById(R.id.headbar);

		listview_product = (XListView) findViewById(R.id.listview_product);
		listview_product.setPullLoadEnable(false);
		listview_product.setPullRefreshEnable(false);

		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		textView_headbartitle.setText("支付结果");
		tv_result = (TextView) findViewById(R.id.tv_result);
		ll_tell = (LinearLayout) findViewById(R.id.ll_tell);
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		view_order = (Button) findViewById(R.id.view_order);
		shopping = (Button) findViewById(R.id.shopping);
	}

	/**
	 * getXListView returns listview_product, so this must run after initView has set it.
	 */
	void initListener() {
		getXListView().setPullLoadEnable(false);
		getXListView().setPullRefreshEnable(false);

		listview_product.setAdapter(listview_productadapter);
		imageView_headback.setOnClickListener(this);
		view_order.setOnClickListener(this);
		shopping.setOnClickListener(this);
		// 拨打电话和客服交互界面
		ll_tell.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// view_order and shopping share doSomeThing, which acts on the label each button currently
		// shows.
		switch (v.getId()) {
		case R.id.imageView_headback:
			back();
			break;
		case R.id.view_order:// 查看订单
			TextView view = (TextView) v;
			doSomeThing((((TextView) v).getText().toString()));
			break;
		case R.id.shopping:// 继续购物
			doSomeThing((((TextView) v).getText().toString()));
			break;
		// 拨打电话和客服交互界面
		case R.id.ll_tell:
			showCallDialog();
			break;
		default:
			break;
		}
	}

	private void doSomeThing(String t) {
		// The refresh label restarts polling from the first delay.
		if (t.equals("刷新支付结果")) {
			// The pending job is removed first so two poll chains never run at once, and the
			// restart waits only 100 ms.
			mainHandler.removeCallbacks(refreshjob);
			refreshIndex = 0;
			refreshOrderStatus();
		}else if (t.equals("先去再逛逛")||t.equals("继续购物")) {
			Intent intent = new Intent(this, IndexActivity.class);
			// These flags bring an existing IndexActivity to the front and clear the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 跳转到主页
			intent.putExtra("to_index", true);
			startActivity(intent);
			finish();
		} else if (t.equals("查看订单")) {// 跳转到订单列表
			Intent intent = new Intent(getThisActivity(),
					MyOrderlistActivity.class);
			// Type 2 is the same order-list tab back() picks after a successful payment.
			intent.putExtra("type", 2);
			intent.putExtra("from", "buyCart");
			startActivity(intent);
			finish();
		}

	}

	/**
	 * 拨打电话和客服交互界面
	 */
	private void showCallDialog() {
		// The phone number is the text after the first full-width colon. Without one, split[1]
		// throws ArrayIndexOutOfBoundsException.
		String[] split = getThisActivity().getString(R.string.customerphone)
				.split("：", 2);
		final String phone = split[1];
		final AlertDialog dialog;
		dialog = new AlertDialog.Builder(getThisActivity()).create();
		dialog.show();
		Window win = dialog.getWindow();
		View dialogView = View
				.inflate(getThisActivity(), R.layout.dialog_confirm, null);
		TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setText(phone);
		Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_confirm);
		btnConfirm.setText("拨打");
		dialogView.findViewById(R.id.textView_title).setVisibility(View.GONE);
		win.setContentView(dialogView);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 确认按钮
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UmengAnalyticsUtils.umCountEventNoPar(
						"v2_product_detail_tel_connect", getThisActivity());
				UIHelper.call(getThisActivity(), phone);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * The order list opens on tab 2 after success and tab 1 otherwise. This screen is not finished
	 * here.
	 */
	private void back() {
		Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
		if (isPaySucess) {
			intent.putExtra("type", 2);
		} else {
			intent.putExtra("type", 1);
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back action from closing the screen. Other keys return
		// false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;

		}
		return false;
	}

	class Listview_productViewHolder {
		public View item;
		public ChartItem data;
	}

	class Listview_productAdapter extends BaseAdapter {
		public List<ChartItem> adapterlist = new ArrayList<ChartItem>();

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
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Recycled row views keep their holder in the tag, and holder.data is reset on every call
		 * before buildItem reads it.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {

			Listview_productViewHolder holder;
			if (v == null) {
				holder = new Listview_productViewHolder();
				v = inflater.inflate(R.layout.item_pay_result, null);
				holder.item = v;
				v.setTag(holder);
			} else {
				holder = (Listview_productViewHolder) v.getTag();
			}
			holder.data = adapterlist.get(position);
			buildItem(holder, position);

			return v;
		}
	}

	@Override
	protected List getListViewData() {
		return listview_productadapter.adapterlist;
	}

	/**
	 * These guards make each analytics event fire once per screen, though buildItem runs for every
	 * row and every redraw.
	 */
	private boolean umengSucessIsRun = false, umengFailIsRun = false;

	private void buildItem(Listview_productViewHolder holder, int position) {
		ChartItem iteminfo = holder.data;
		View v1 = holder.item;
		TextView textview_ordersn = (TextView) v1
				.findViewById(R.id.textview_ordersn);
		TextView textview_ordermoney = (TextView) v1
				.findViewById(R.id.textview_ordermoney);
		TextView textview_result = (TextView) v1
				.findViewById(R.id.textview_result);
		// 支付成功赠送优惠券
		LinearLayout ll_givecoupon = (LinearLayout) v1
				.findViewById(R.id.ll_givecoupon);
		TextView textview_givecoupon = (TextView) v1
				.findViewById(R.id.textview_givecoupon);
		if (StringUtil.isblank(iteminfo.getGiveCouPon())) {
			ll_givecoupon.setVisibility(View.GONE);
		} else {
			ll_givecoupon.setVisibility(View.VISIBLE);
			textview_givecoupon.setText(iteminfo.getGiveCouPon());
		}

		textview_ordermoney.setText("￥" + iteminfo.getAllmoney());
		textview_ordersn.setText(iteminfo.getOrder_sn());

		// Label priority runs from failure for "0", to cancel, to success, and a non-blank server
		// message then replaces any of them.
		if ("0".equals(payresult)) {
			if (!umengFailIsRun) {
				UmengAnalyticsUtils.umCountEventOrderPayLocalFail(getThisActivity());
				umengFailIsRun = true;
			}
			textview_result.setText("支付失败");
		} else {
			if (isPayCancel) {
				textview_result.setText("支付取消");
			} else {
				if (isPaySucess) {
					textview_result.setText("支付成功");
					if (!umengSucessIsRun) {
						UmengAnalyticsUtils.umCountEventOrderPayRsyOk(getThisActivity());
						umengSucessIsRun = true;
					}
				}
			}
		}
		// Once a poll response has brought a server message, it replaces any result label set
		// above.
		if (StringUtil.isnotblank(resultMsg)) {
			textview_result.setText(resultMsg);
		}
	}

	/**
	 * Paging is unused here: both pull actions are off, and rows come only from the intent.
	 */
	@Override
	protected void loaddata() {
	}

	@Override
	protected void showNoDataInfo() {

	}

	@Override
	protected void hideNoDataInfo() {
	}

	@Override
	protected XListView getXListView() {
		return listview_product;
	}
}
