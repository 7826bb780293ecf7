/*
 * Lets the user cancel an order by picking a server-supplied reason and adding an optional note.
 * onCreate reads the order number from the intent extras, builds the views and requests the reason
 * list, which fills a grid whose rows act as single-choice items. Tapping a row stores its
 * position in currentCheckedIndex and redraws the grid; submitting posts the chosen reason's id
 * with the note. Server replies arrive through MyHandler, which sends code 101 to the reason
 * loader and 100 to the cancel result. The submit button is disabled while a cancel request is in
 * flight and re-enabled by the finaldo callback.
 */
package com.belbevia.xiaopengdayou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.CancelReasons;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {

	Button button_sumit;
	ImageView imageView_headback;
	EditText editText_cancelreason;
	TextView textView_headbartitle;
	View headbar;
	LayoutInflater inflater;
	LinearLayout linearLayout1;
	ArrayList<String> cancel_reason = new ArrayList<String>();
	
	
	private GridView gv_cancel_reason;
	private Gv_cancel_reasonAdapter gv_cancel_reasonAdapter;
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_order);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String[] sports = getResources().getStringArray(R.array.cancel_reason);
		for (String t : sports) {
			cancel_reason.add(t);
		}
		
		initView();
		initListener();
		// order_sn stays null when the extras or the "order_sn" key are absent; it is still sent
		// as-is by cancelOrder.
		Bundle extra = getIntent().getExtras();
		if (extra != null && extra.containsKey("order_sn")) {
			order_sn = extra.getString("order_sn");
		}
		// Runs after initView, so gv_cancel_reason is already bound when reply 101 is handled.
		loadCancelReasonData();
	
	}
	private void loadCancelReasonData(){
		HashMap<String, String> par = new HashMap<String, String> ();
		// The only parameter is the current time in milliseconds as a string; the reply comes back
		// on mainHandler with what = 101.
		par.put("timenow", System.currentTimeMillis() + "");
		apiPost(XpdyConstant.API_ORDER_CANCEL_REASONS, par, mainHandler, 101); 
	}
	protected void after_loadCancelReasonData(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// Re-serialises the "cancel_reasons" array and parses it into typed CancelReasons
				// objects in one step.
				List<CancelReasons> listdata = JSONObject.parseObject(json.getJSONArray("cancel_reasons").toJSONString(), new TypeReference<List<CancelReasons>>() {});
				
				// A fresh adapter is built on each reply, so a repeated load replaces the grid's
				// list rather than appending to it.
				gv_cancel_reasonAdapter = new Gv_cancel_reasonAdapter();
				gv_cancel_reasonAdapter.cancel_reason.addAll(listdata);
				gv_cancel_reason.setAdapter(gv_cancel_reasonAdapter);
				gv_cancel_reasonAdapter.notifyDataSetChanged();
			}
		}.dojob(msg, getThisActivity());
	}

	void initView() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("取消订单");
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		editText_cancelreason = (EditText) findViewById(R.id.editText_cancelreason);

		button_sumit = (Button) findViewById(R.id.button_sumit);

		gv_cancel_reason = (GridView) findViewById(R.id.gv_cancel_reason);  
	}

	void initListener() {
		button_sumit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.button_sumit:
			cancelOrder();
			break;
		// Grid rows use this activity as their click listener (set in getView), and their tag is
		// the ViewHolder. Example: tapping the third row sets currentCheckedIndex to 2, and the
		// redraw shows the checked image on that row only.
		case R.id.ll_cancel_container:
			ViewHolder holer = (ViewHolder)v.getTag();
			currentCheckedIndex = holer.index;
			gv_cancel_reasonAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void cancelOrder() {
		// -1 means no row has been tapped yet, so nothing is sent.
		if(currentCheckedIndex == -1){
			toast("请选择取消原因");
			return;
		}
		String textinput_reason = editText_cancelreason.getText().toString().trim();
		// A blank note is sent as "无" rather than as an empty string.
		if (StringUtil.isblank(textinput_reason)) {
			textinput_reason = "无";
		}
		// The stored position indexes the same adapter list the rows were drawn from, and this
		// maps it to the server's reason id.
		int cancel_id = gv_cancel_reasonAdapter.cancel_reason.get(currentCheckedIndex).getId();
		HashMap<String, String> par = new HashMap<String, String> ();
		
		par.put("uid", getCurrentUID());
		par.put("order_sn", order_sn);
		par.put("mess", textinput_reason);
		par.put("cancel_id", cancel_id + "");
		apiPost(XpdyConstant.API_ORDER_CANCLE, par, mainHandler, 100); 
		// Blocks repeat submits until finaldo in after_cancelOrder makes the button clickable
		// again.
		button_sumit.setClickable(false);
	}

	private void after_cancelOrder(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// Only a "success" status clears the note, shows the toast and closes the screen;
				// finish is posted 300 ms later on the same handler.
				if(json.containsKey("status") && 	"success".equals(json.getString("status"))){
					editText_cancelreason.setText("");
					toast("订单成功取消");
					mainHandler.postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 300);
				}
			}

			@Override
			public void finaldo() {
				button_sumit.setClickable(true);
			}
		}.dojob(msg, getThisActivity());
	}

	Handler mainHandler = new MyHandler(this);
	private String order_sn;

	/**
	 * Being static and holding the activity through a WeakReference, the handler does not keep a
	 * closed activity alive, and replies that arrive after it has been collected are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CancelOrderActivity> holder;

		public MyHandler(CancelOrderActivity in) {
			holder = new WeakReference<CancelOrderActivity>(in);
		}

		@Override
		public void handleMessage(Message msg) {
			CancelOrderActivity hold = holder.get();
			if (hold != null) {
				switch (msg.what) {
				case 100:
					hold.after_cancelOrder(msg);
					break;
				case 101:
					hold.after_loadCancelReasonData(msg);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Caches a row's views. index is rewritten on every getView call, so a recycled row always
	 * reports the position it currently shows.
	 */
	static class ViewHolder {
		public CancelReasons data;
		public ImageView radio_reason_check;
		public TextView tv_reason_cancel;
		
		int index = -1;
	}
	
	/**
	 * Position in the adapter's list of the chosen reason, or -1 for none. It is shared by
	 * getView, onClick and cancelOrder.
	 */
	private int currentCheckedIndex = -1;
	class Gv_cancel_reasonAdapter extends BaseAdapter{
		public ArrayList<CancelReasons> cancel_reason = new ArrayList<CancelReasons>();
		public int getCount() {
			return cancel_reason.size();
		}

		@Override
		public Object getItem(int i) {
			return cancel_reason.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Inflates a row and attaches a new holder only when there is no recycled view to
			// reuse.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_cancel_reason, null);
				viewHolder = new ViewHolder();
				viewHolder.radio_reason_check = (ImageView) convertView.findViewById(R.id.img_reason_check);
				viewHolder.tv_reason_cancel = (TextView) convertView.findViewById(R.id.tv_reason_cancel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.data = cancel_reason.get(i);
			viewHolder.index = i;
			// Each row is explicitly set to checked or unchecked, because a recycled view may
			// still carry the image from another position.
			if(currentCheckedIndex == i){
				viewHolder.radio_reason_check.setImageResource(R.drawable.cancel_checked);
			}else{
				viewHolder.radio_reason_check.setImageResource(R.drawable.cancel_unchecked);
			}
			
			viewHolder.tv_reason_cancel.setText(viewHolder.data.getName());
			// onClick reacts to a row only when the row's root view has the id
			// ll_cancel_container.
			convertView.setOnClickListener(CancelOrderActivity.this);
			
			return convertView;
		}
		
	}
}
