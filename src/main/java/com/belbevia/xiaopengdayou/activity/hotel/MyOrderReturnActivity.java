/*
 * Shows the refund details for one order item. initData posts order_sn, row_index, goods_id and
 * the current uid from the launching Intent to the return-info API with request code 201.
 * MyHandler routes the reply to after_initData, which parses the order_returns array and shows or
 * hides btn_next from display_return. It then passes the list to buildReturnInfo, which inflates
 * one card per return, each with a progress timeline built by addProgress, addNote and
 * addInfoNote. recID comes from the first return and is forwarded when btn_next opens the refund
 * request screen, after which this screen closes.
 */
package com.belbevia.xiaopengdayou.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.ActivityReqReturnMoneyActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.hotel.domain.OrderReturn;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单-退款详情
 */
public class MyOrderReturnActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built during field initialisation with this activity; it keeps only a weak reference, so
	 * replies that arrive after the activity is collected are dropped.
	 */
	Handler mainHandler = new MyHandler(this);
	LayoutInflater inflater;

	View headbar;
	Button button_headbar_right;
	ImageView imageView_headback;
	TextView textView_headbartitle;
	LinearLayout ll_return_info;
	Button btn_next;

	/**
	 * rec_id of the first return in the latest non-empty reply; it stays null until such a reply
	 * arrives, and btn_next forwards it as the rec_id extra.
	 */
	String recID;
	/**
	 * Set only when the launching Intent carries an order_type extra; it switches each card to the
	 * goods-return form, hiding the package and start-date rows and showing the e-code row.
	 */
	private boolean isNormalOrder = false;
	String returnInfo; // 完成退货说明
	/**
	 * Raw display_return flag from the reply; only "1" makes btn_next visible.
	 */
	String isDisplayReturn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_return);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView must run before initListener and initData, because both use the views it looks
		// up, and the later reply writes into btn_next and ll_return_info.
		initView();
		initListener();
		initData();
	}

	private void initData() {
		Bundle extra = getIntent().getExtras();
		// Only the key's presence matters, not its value.
		if (extra.containsKey("order_type")) {
			isNormalOrder = true;
		}
		String order_sn = extra.getString("order_sn");
		String row_index = extra.getString("row_index");
		String goods_id = extra.getString("goods_id");
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("order_sn", order_sn);
		par.put("row_index", row_index);
		par.put("goods_id",
				goods_id);
		// The reply comes back as a Message with what 201, which MyHandler dispatches to
		// after_initData.
		apiPost(XpdyConstant.API_USER_MY_RETURNINFO, par, mainHandler, 201);
	}

	/**
	 * Called on the handler's thread with the API reply; the parsing runs inside a DoBusinessjob
	 * callback, and dojob is given the message and this activity.
	 */
	public void after_initData(Message msg) {

		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The array is re-serialised and parsed with a TypeReference so that fastjson
				// builds a typed List<OrderReturn> rather than raw JSON objects.
				List<OrderReturn> listdata = JSONObject.parseObject(json.getJSONArray("order_returns").toJSONString(), new TypeReference<List<OrderReturn>>() {
				});
				// Stored before buildReturnInfo runs, because the cards read it to fill the tip on
				// completed returns.
				returnInfo = json.getString("order_returns_intro");
				isDisplayReturn = json.getString("display_return"); //0 不允许去申请退款  1允许申请退款
				if ("1".equals(isDisplayReturn)) {
					btn_next.setVisibility(View.VISIBLE);
				} else {
					btn_next.setVisibility(View.GONE);
				}

				buildReturnInfo(listdata);
			}

		}.dojob(msg, getThisActivity());
	}

	//构建退款信息
	private void buildReturnInfo(List<OrderReturn> listdata) {
		// A null or empty list returns early and leaves the previous cards, recID and layout
		// untouched.
		if (listdata == null || listdata.size() <= 0)
			return;
		recID = listdata.get(0).getRec_id();
		// Clearing first keeps a repeated reply from stacking duplicate cards.
		ll_return_info.removeAllViews(); // 先清空

		View v1;
		int i = 0;
		for (OrderReturn re : listdata) {
			v1 = inflater.inflate(R.layout.my_order_return_item, null);

			TextView tv_tip = (TextView) v1.findViewById(R.id.tv_tip);
			LinearLayout ll_progress = (LinearLayout) v1.findViewById(R.id.ll_progress);
			TextView tv_return_id = (TextView) v1.findViewById(R.id.tv_return_id);
			TextView tv_hotel_ticket_name = (TextView) v1.findViewById(R.id.tv_hotel_ticket_name);
			TextView tv_return_house_time = (TextView) v1.findViewById(R.id.tv_return_house_time);
			TextView tv_goods_num = (TextView) v1.findViewById(R.id.tv_goods_num);
			TextView tv_money = (TextView) v1.findViewById(R.id.tv_money);
			View v_hdivide = v1.findViewById(R.id.v_hdivide);

			// 界面刷新

			tv_return_id.setText(re.getReturn_id());
			tv_hotel_ticket_name.setText(re.getHotel_ticket_name());
			// Appends the night count in brackets after the return time; for example, a
			// package_night_num of "2" ends the text with "(2晚)".
			tv_return_house_time.setText(re.getReturn_house_time() + "(" + re.getPackage_night_num() + "晚)");
			tv_goods_num.setText(re.getGoods_num());
			// The amount goes through StringUtil.cleanMoney and gets the yuan sign in front.
			tv_money.setText("￥" + StringUtil.cleanMoney(re.getMoney()));

			// i counts the cards built so far, so only the last one hides its divider; with 3
			// returns, the third card (i == 3) loses it.
			i++;
			if (i == listdata.size())
				v_hdivide.setVisibility(View.GONE);

			if (isNormalOrder) {
				v1.findViewById(R.id.ll_package_type).setVisibility(View.GONE);
				v1.findViewById(R.id.ll_start_date).setVisibility(View.GONE);
				((TextView) v1.findViewById(R.id.tv_tip_count)).setText("退货数量");
				// Return codes arrive comma-separated and are shown one per line; when they are
				// blank, the e-code row keeps its layout default.
				if (StringUtil.isnotblank(re.getReturn_codes())) {
					v1.findViewById(R.id.ll_ecode).setVisibility(View.VISIBLE);
					((TextView) v1.findViewById(R.id.tv_ecode)).setText(re.getReturn_codes().replace(",", "\n"));
				}
			}

			ll_progress.removeAllViews();
			addProgress(ll_progress, re);

			// The tip appears only on cards whose status is 完成退货, and only when the reply carried
			// a non-blank order_returns_intro.
			if ("完成退货".equals(re.getStatus_name()) && StringUtil.isnotblank(returnInfo)) {
				tv_tip.setVisibility(View.VISIBLE);
				tv_tip.setText(returnInfo);
			}

			ll_return_info.addView(v1);
		}
	}

	// 准备信息
	private void addProgress(LinearLayout rootView, OrderReturn orderReturn) {
		// Builds a timeline by pairing each addNote step with an addInfoNote detail line; the
		// status name decides which steps count as reached (true) and which are pending (false).
		// The last info line of each branch passes false for isHaveLine, so no connector trails
		// below it. A status matching none of the four names adds nothing.
		String appname = getString(R.string.app_name);

		if ("待审核".equals(orderReturn.getStatus_name())) {
			addNote(rootView, "提交退款申请", true);
			addInfoNote(rootView, orderReturn.getApply_time() + " 提交成功", true, true);

			addNote(rootView, "审核通过", false);
			addInfoNote(rootView, "提交后预计 1-2工作日 处理完成", false, true);

			addNote(rootView, appname + "退款完成", false);
			addInfoNote(rootView, "审核通过后预计 1-2个工作日 处理完成", false, false);
		} else if ("审核通过".equals(orderReturn.getStatus_name())) {
			addNote(rootView, "提交退款申请", true);
			addInfoNote(rootView, orderReturn.getApply_time() + " 提交成功", true, true);

			addNote(rootView, "审核通过", true);
			addInfoNote(rootView, orderReturn.getReturn_pass_time() + " 处理完成", true, true);

			addNote(rootView, appname + "退款完成", false);
			addInfoNote(rootView, "审核通过后预计 1-2个工作日 处理完成", false, false);
		} else if ("完成退货".equals(orderReturn.getStatus_name())) {
			addNote(rootView, "提交退款申请", true);
			addInfoNote(rootView, orderReturn.getApply_time() + " 提交成功", true, true);

			addNote(rootView, "审核通过", true);
			addInfoNote(rootView, orderReturn.getReturn_pass_time() + " 处理完成", true, true);

			addNote(rootView, appname + "退款完成", true);
			addInfoNote(rootView, orderReturn.getReturn_time() + " 处理完成", true, false);
		} else if ("拒绝退货".equals(orderReturn.getStatus_name())) {
			// A refused return has only two steps, and the second carries the refusal reason from
			// admin_desc.
			addNote(rootView, "提交退款申请", true);
			addInfoNote(rootView, orderReturn.getApply_time() + " 提交成功", true, true);

			addNote(rootView, "拒绝退货", true);
			addInfoNote(rootView, orderReturn.getReturn_pass_time() + " 处理完成\n拒绝原因: " + orderReturn.getAdmin_desc(), true, false);
		}
	}

	private void addNote(LinearLayout rootView, String text, boolean status) {
		// Reached steps keep the layout's default icon and colour; pending steps (status false)
		// get the step_no drawable and grey text.
		TextView node = (TextView) inflater.inflate(R.layout.progress_node, null);
		node.setText(text);
		if (!status) {
			Drawable drawableTop = getResources().getDrawable(R.drawable.step_no);// 必须设置图片大小，否则不显示
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			node.setCompoundDrawables(drawableTop, null, null, null);
			node.setTextColor(getResources().getColor(R.color.c_999999));
		}

		rootView.addView(node);
	}

	// 准备信息
	private void addInfoNote(LinearLayout rootView, String text, boolean status, boolean isHaveLine) {

		// Pending lines are greyed like pending notes; isHaveLine false hides the split connector
		// with INVISIBLE, so the row keeps its space.
		LinearLayout progressInfoNode = (LinearLayout) inflater.inflate(R.layout.progress_info_node, null);

		TextView info = (TextView) progressInfoNode.findViewById(R.id.tv_info);
		info.setText(text);
		if (!status) {
			info.setTextColor(getResources().getColor(R.color.c_999999));
		}
		if (!isHaveLine)// 默认显时，隐藏虚化
			progressInfoNode.findViewById(R.id.split).setVisibility(View.INVISIBLE);

		rootView.addView(progressInfoNode);
	}

	void initView() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
		textView_headbartitle.setText("退款详情");
		ll_return_info = (LinearLayout) findViewById(R.id.ll_return_info);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	void initListener() {
		imageView_headback.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_headback:
				MyOrderReturnActivity.super.onBackPressed();
				break;
			case R.id.btn_next:
				// Hands the stored recID to the refund request screen and finishes this one, so
				// leaving that screen does not come back here.
				Intent i = new Intent(this, ActivityReqReturnMoneyActivity.class);
				i.putExtra("rec_id", recID);
				startActivity(i);
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Handler 是非静态内部类，会引用当前类。因Handler 是由其所在线程的Loop 维护，只要线程在进行就会保持对Handler 的引用。 使用WeakReference
	 * 引用Activity 对象，从而在GC 回收Activity 对象时避免因Handler 造成的内存泄漏。
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<MyOrderReturnActivity> holder;

		public MyHandler(MyOrderReturnActivity in) {
			holder = new WeakReference<MyOrderReturnActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {

			MyOrderReturnActivity hold = holder.get();
			// A cleared reference means the activity is gone, so the message is ignored.
			if (null != hold) {
				switch (msg.what) {
					// 201 matches the request code passed to apiPost in initData; any other what
					// value is ignored.
					case 201:
						hold.after_initData(msg);
						break;
					default:
						break;
				}
			}
		}
	}
}
