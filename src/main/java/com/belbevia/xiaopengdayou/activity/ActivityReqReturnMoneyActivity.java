/*
 * Shows a refund request form for one order record, the rec_id passed in the starting intent. On
 * create it posts that id to the apply-return API and fills two lists from the reply: refund
 * reasons and the order's electronic codes. Tapping a code row toggles it in a shared set, and
 * each change looks up the refund and coupon-share amounts for that many codes on the first goods
 * item. Tapping a reason row picks one reason index. Submit requires at least one code and a
 * reason, posts them with the looked-up amount, and on success opens the order-return screen and
 * closes this one; both API replies come back through a handler as message codes 100 and 101.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyOrderReturnActivity;
import com.belbevia.xiaopengdayou.domain.ReturnMoneyMapInfo;
import com.belbevia.xiaopengdayou.domain.ReturnMoneyMapInfo.GoodsItemEntity;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ActivityReqReturnMoneyActivity extends BaseActivity implements OnClickListener {
	LayoutInflater inflater;
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	ExpandableListView lv_return_money_reason;
	ExpandableListView lv_return_ecode;
	EditText editText_return_money_reason;
	Button button_sumit;
	ImageView img_coupon_tip;
	/**
	 * Both adapters are built with the activity, but their getView uses inflater, which is only
	 * set in onCreate, so rows can be drawn only after that.
	 */
	Lv_return_money_reasonAdapter lv_return_money_reasonadapter = new Lv_return_money_reasonAdapter();
	Lv_return_ecodeAdapter lv_return_ecodeadapter = new Lv_return_ecodeAdapter();

	TextView tv_returnmoney;
	TextView tv_return_counpon_money;
    private View ll_coupon_show;

	/**
	 * Holds the activity weakly and routes message 100 to after_loaddata and 101 to
	 * after_submit_return.
	 */
	Handler mainHandler = new MyHandler(this);
	/**
	 * -1 means no reason is chosen, and submit refuses while it stays -1; any other value indexes
	 * the reason adapter's list.
	 */
	private int currentCheckedReasonIndex = -1;
	private String rec_id;
	private ReturnMoneyMapInfo returnMoneyMapInfo;
	/**
	 * Holds the raw code values, element 0 of each code pair, that the user has selected; its size
	 * drives the amount lookup and the goods_num parameter.
	 */
	private HashSet<String> codesChecked = new HashSet<String>(10);
	/**
	 * Only checkCodeChange sets this, and only when at least one code is selected; submit sends it
	 * as money.
	 */
	private String return_money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_req_return_money);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The starting intent must carry extras with rec_id, which both the load request and the
		// submit request use.
		rec_id = getIntent().getExtras().getString("rec_id");

		// initListener binds adapters to views that initView has just found, and loaddata runs
		// last so its reply can fill lists that are already bound.
		initView();
		initListener();

		loaddata();
	}

	void initView() {
		tv_returnmoney = (TextView) findViewById(R.id.tv_returnmoney);
        tv_return_counpon_money = (TextView) findViewById(R.id.tv_return_counpon_money);

		headbar = findViewById(R.id.headbar);

		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		textView_headbartitle.setText("申请退款");

		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        ll_coupon_show = findViewById(R.id.ll_coupon_show);

		lv_return_money_reason = (ExpandableListView) findViewById(R.id.lv_return_money_reason);
		lv_return_money_reason.setExpanded(true);
		lv_return_ecode = (ExpandableListView) findViewById(R.id.lv_return_ecode);
		lv_return_ecode.setExpanded(true);

		editText_return_money_reason = (EditText) findViewById(R.id.editText_return_money_reason);

		button_sumit = (Button) findViewById(R.id.button_sumit);
		img_coupon_tip = (ImageView) findViewById(R.id.img_coupon_tip);

	}

	void initListener() {
		button_sumit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		img_coupon_tip.setOnClickListener(this);

		lv_return_money_reason.setAdapter(lv_return_money_reasonadapter);
		lv_return_ecode.setAdapter(lv_return_ecodeadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_coupon_tip:
			showTipDialog();
			break;
		case R.id.button_sumit:

			if (codesChecked.size() == 0) {
				toast("请选择电子码");
				return;
			}

			if (currentCheckedReasonIndex == -1) {
				toast("请选择退款原因");
				return;
			}

			String reason_txt = editText_return_money_reason.getText().toString();

			// A blank free-text reason is replaced by a fixed placeholder, so reason_txt is never
			// sent empty.
			if (StringUtil.isblank(reason_txt)) {
				reason_txt = "无";
			}

			String reason = lv_return_money_reasonadapter.adapterlist.get(currentCheckedReasonIndex);

			submit_return(reason, reason_txt);

			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		// Code rows share this click target; the tag is the holder bound in getView, so code[0] is
		// that row's raw code, which is toggled in or out of the set before the amounts and check
		// icons are redrawn.
		case R.id.ll_returnmoney_container:
			Lv_return_ecodeViewHolder holdercode = (Lv_return_ecodeViewHolder) v.getTag();

			if (codesChecked.contains(holdercode.code[0])) {
				codesChecked.remove(holdercode.code[0]);
			} else {
				codesChecked.add(holdercode.code[0]);
			}

			checkCodeChange();
			lv_return_ecodeadapter.notifyDataSetChanged();
			break;

		// Only one reason can be chosen, so a tap replaces the stored index and a redraw moves the
		// check icon.
		case R.id.ll_returnmoney_reason_container:
			Lv_return_money_reasonViewHolder holerreason = (Lv_return_money_reasonViewHolder) v.getTag();
			currentCheckedReasonIndex = holerreason.index;
			lv_return_money_reasonadapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * With no codes selected, both amounts show ￥0 and return_money keeps its last value;
	 * otherwise the count picks the entry, so two selected codes call queryReturnMoneyEntity(2) on
	 * the first goods item.
	 */
	private void checkCodeChange() {
		if (codesChecked.size() == 0) {
			tv_returnmoney.setText("￥0");
			tv_return_counpon_money.setText("￥0");
		} else {
			// Needs returnMoneyMapInfo, which after_loaddata sets before it first calls this
			// method.
			ReturnMoneyMapInfo.GoodsItemEntity.ReturnMoneyEntity returnMoneyEntity = returnMoneyMapInfo.getGoods_item().get(0).queryReturnMoneyEntity(codesChecked.size());
			return_money = returnMoneyEntity.getReturn_money();
			tv_returnmoney.setText("￥" + StringUtil.cleanMoney(return_money));
			tv_return_counpon_money.setText("￥" + StringUtil.cleanMoney(returnMoneyEntity.getCoupon_fentan()));
		}
	}

	/**
	 * Builds the submit parameters from the first goods item and the selected codes; with two
	 * codes chosen, goods_num is "2" and return_codes is a two-element JSON array in the set's
	 * iteration order.
	 */
	private void submit_return(String reason, String reason_txt) {
		HashMap<String, String> par = new HashMap<String, String>();

		par.put("uid", getCurrentUID());
		par.put("rec_id", rec_id);
		par.put("username", getUserInfo().getUsername());

		GoodsItemEntity goodsItemEntity = returnMoneyMapInfo.getGoods_item().get(0);

		par.put("order_sn", goodsItemEntity.getOrder_sn());

		par.put("reason", reason);
		par.put("reason_txt", reason_txt);
		par.put("is_return", goodsItemEntity.getIs_return() + "");
		par.put("goods_num", codesChecked.size() + "");
		String[] codesArray = codesChecked.toArray(new String[] {});
		String codesjson = JSON.toJSONString(codesArray);

		par.put("return_codes", codesjson);

		par.put("money", return_money);

		apiPost(XpdyConstant.API_USER_SUBMIT_RETURN, par, mainHandler, 101);
		// The button stays unclickable until finaldo in after_submit_return turns it back on,
		// which blocks repeat taps while the request is pending.
		button_sumit.setClickable(false);
	}

	/**
	 * Only a status of "success" shows the server's msg, opens the order-return screen with
	 * order_sn, goods_id and order_type "normal", and finishes this screen; any other reply just
	 * gets the button back through finaldo.
	 */
	protected void after_submit_return(Message msg) {
		new DoBusinessjob() {

			@Override
			public void finaldo() {
				button_sumit.setClickable(true);
			}

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status") && "success".equals(json.getString("status"))) {
					toast(json.getString("msg"));
					Intent intent = new Intent(getThisActivity(), MyOrderReturnActivity.class);
					GoodsItemEntity goodsItemEntity = returnMoneyMapInfo.getGoods_item().get(0);
					intent.putExtra("order_sn", goodsItemEntity.getOrder_sn());
					intent.putExtra("goods_id", goodsItemEntity.getGoods_id());
					intent.putExtra("order_type", "normal");
					startActivity(intent);
					finish();
				}
			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * Sends uid and rec_id, and the reply comes back as message 100.
	 */
	protected void loaddata() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("rec_id", rec_id);

		apiPost(XpdyConstant.API_USER_APPLY_RETURN, par, mainHandler, 100);
	}

	protected void after_loaddata(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {

				// The whole response body is parsed into the refund map; the reasons, coupon
				// money, goods items and codes below all come from it.
				returnMoneyMapInfo = JSONObject.parseObject(content, new TypeReference<ReturnMoneyMapInfo>() {
				});

				// Reasons are appended, not replaced, so a second load would add them twice.
				lv_return_money_reasonadapter.adapterlist.addAll(returnMoneyMapInfo.getReason_list());
				lv_return_money_reasonadapter.notifyDataSetChanged();

                // The coupon row is hidden only for the exact string "0"; a value such as "0.00"
                // leaves it visible.
                if("0".equals(returnMoneyMapInfo.getCoupon_money())){
                    ll_coupon_show.setVisibility(View.GONE);
                }

				GoodsItemEntity goodsItemEntity = returnMoneyMapInfo.getGoods_item().get(0);

				// Each pair holds the raw code at index 0, used for selection and submit, and its
				// display text at index 1; codes and codes_show are matched by index, so
				// codes_show needs at least as many entries as codes.
				ArrayList<String[]> codes = new ArrayList<String[]>();
				for (int i = 0; i < goodsItemEntity.getCodes().size(); i++) {
					codes.add(new String[] { goodsItemEntity.getCodes().get(i), goodsItemEntity.getCodes_show().get(i) });
				}

				// The first code is preselected so an amount shows at once; this needs the goods
				// item to have at least one code.
				codesChecked.add(goodsItemEntity.getCodes().get(0));
				checkCodeChange();

				// The code list is filled after the preselection, so its first draw already shows
				// that code checked.
				lv_return_ecodeadapter.adapterlist.addAll(codes);
				lv_return_ecodeadapter.notifyDataSetChanged();

			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * index is the row position, stored at bind time and read by onClick to choose the reason.
	 */
	class Lv_return_money_reasonViewHolder {
		public ImageView img_status;
		public TextView tv_textview;
		int index;
	}

	class Lv_return_ecodeViewHolder {
		public ImageView img_status;
		public TextView tv_textview;
		public String[] code;
	}

	class Lv_return_ecodeAdapter extends BaseAdapter {

		public List<String[]> adapterlist = new ArrayList<String[]>();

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
			getItemViewType(position);
			Lv_return_ecodeViewHolder holder;
			if (v == null) {
				holder = new Lv_return_ecodeViewHolder();
				v = inflater.inflate(R.layout.item_return_money, null);
				holder.tv_textview = (TextView) v.findViewById(R.id.tv_textview);
				holder.img_status = (ImageView) v.findViewById(R.id.img_status);
				v.setTag(holder);
			} else {
				holder = (Lv_return_ecodeViewHolder) v.getTag();
			}

			String[] code = adapterlist.get(position);
			// The pair is rebound on every call because recycled views move between rows, and
			// onClick reads the code from this holder.
			holder.code = code;
			if (codesChecked.contains(code[0])) {
				holder.img_status.setImageResource(R.drawable.returnmoney_checked);
			} else {
				holder.img_status.setImageResource(R.drawable.returnmoney_unchecked);
			}

			holder.tv_textview.setText(code[1]);
			// onClick routes taps by view id, so the root of item_return_money must carry the id
			// ll_returnmoney_container.
			v.setOnClickListener(ActivityReqReturnMoneyActivity.this);
			return v;
		}
	}

	class Lv_return_money_reasonAdapter extends BaseAdapter {

		public ArrayList<String> adapterlist = new ArrayList<String>();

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
			getItemViewType(position);
			Lv_return_money_reasonViewHolder holder;
			if (v == null) {
				holder = new Lv_return_money_reasonViewHolder();
				v = inflater.inflate(R.layout.item_return_money_reason, null);
				holder.tv_textview = (TextView) v.findViewById(R.id.tv_textview);
				holder.img_status = (ImageView) v.findViewById(R.id.img_status);

				v.setTag(holder);
			} else {
				holder = (Lv_return_money_reasonViewHolder) v.getTag();
			}

			holder.tv_textview.setText(adapterlist.get(position));

			if (currentCheckedReasonIndex == position) {
				holder.img_status.setImageResource(R.drawable.cancel_checked);
			} else {
				holder.img_status.setImageResource(R.drawable.cancel_unchecked);
			}

			// As with codes, the root of item_return_money_reason must carry the id
			// ll_returnmoney_reason_container for onClick to handle the tap.
			holder.index = position;
			v.setOnClickListener(ActivityReqReturnMoneyActivity.this);
			return v;
		}
	}

	private static class MyHandler extends Handler {

		private final WeakReference<ActivityReqReturnMoneyActivity> holder;

		public MyHandler(ActivityReqReturnMoneyActivity in) {
			holder = new WeakReference<ActivityReqReturnMoneyActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the reply is dropped.
			ActivityReqReturnMoneyActivity hold = holder.get();

			if (hold != null) {
				switch (msg.what) {
				case 100:
					hold.after_loaddata(msg);
					break;
				case 101:
					hold.after_submit_return(msg);
					break;
				}
			}
		}
	}

    /**
     * Shows a one-button dialog with the coupon tip text from resources; the dialog is shown
     * first, then its window content is replaced by the custom layout, and the confirm button only
     * dismisses it.
     */
    private void showTipDialog() {

        String tip =  getThisActivity().getString(R.string.return_coupon_tip);

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getThisActivity()).create();// 创建对话框
        dialog.show();// 显示对话框
        Window window = dialog.getWindow();
        View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm_nocancel, null);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(tip);
        Button confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setText("确定");
        window.setContentView(   rootView);

        // This finds the same confirm button found above, now inside the window's content.
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
