/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by the type extra, and
 * lets a row's button pay, cancel, rebuy or confirm receipt of an order. loaddata posts the uid,
 * type, page and pagesize to the order-list API with message 100, and mainHandler hands the reply
 * to afterLoaddata, which fills the adapter's list and refreshes it. Confirming receipt posts with
 * message 101, and a success reply reloads the list the same way onResume does. The adapter draws
 * plain orders and combined orders with separate layouts and tags each button with its order, so
 * onClick can route the tap through doNextJob.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep3Activity;
import com.belbevia.xiaopengdayou.activity.hotel.HotelPaymentOrder;
import com.belbevia.xiaopengdayou.activity.hotel.MyHotelOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourOrderDetailActivity;
import com.belbevia.xiaopengdayou.activity.longtour.LongtourPayActivity;
import com.belbevia.xiaopengdayou.domain.UserOrder;
import com.belbevia.xiaopengdayou.domain.UserOrderTicket;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单列表
 * 
 *
 */

public class MyOrderlistActivity extends XListviewBaseActivity implements View.OnClickListener{

	ImageView imageView_headback;
	View headbar;
	LayoutInflater inflater;
	XListView listView_myorderlist;
	TextView textView_headbartitle;

	/**
	 * 订单类型：
	 * 
	 * 0：全部订单
	 * 
	 * 1：未支付订单
	 * 
	 * 2：已支付订单
	 */
	int type = 0;
	private TextView textview_nodata;
	
	/**
	 * Created with the activity so that getView, afterLoaddata and the base class (through
	 * getListViewData) all work on the one adapterlist.
	 */
	ListView_myorderlistAdapter listview_myorderlistadapter = new ListView_myorderlistAdapter();


	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orderlist);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The filter chosen by the caller; a missing extra falls back to 0, the all-orders list.
		// It must be read before initview, which picks the title from it.
		type = getIntent().getIntExtra("type", 0);
		initview();
		initListener();
		// Set before any request, since loaddata sends pagesize with each call.
		this.pagesize = 10;
		manual_setLoadingStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		log("onResume", "myorderlist onResume-----------");
		
		// Reloads every row shown so far in one request instead of only page one: with pageno 3
		// and pagesize 10, the request asks for page 1 with 30 rows, so returning from a detail or
		// payment screen refreshes statuses without shrinking the list. pagesize has to be scaled
		// before pageno is reset, or the product would use 1.
		this.pagesize = this.pageno * this.pagesize;
		this.pageno = 1;
		loaddata();
	}

	void initview() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		// A type other than 0, 1 or 2 leaves the title as the layout sets it.
		if(type == 0){
			textView_headbartitle.setText(R.string.my_userhome_myordertitle);
		}else if(type == 1){
			textView_headbartitle.setText(R.string.myorder_unpay_title);
		}else if(type == 2){
			textView_headbartitle.setText(R.string.myorder_paid_title);
		}

		listView_myorderlist = (XListView) findViewById(R.id.listView_myorderlist);
		textview_nodata = (TextView) findViewById(R.id.textview_nodata);
	}

	void initListener() {
		imageView_headback.setOnClickListener(this);
		initXlist();
		// The adapter starts empty; rows appear only after afterLoaddata adds them.
		listView_myorderlist.setAdapter(listview_myorderlistadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			back();
			break;
		// Both buttons carry their order in the tag set while the row was built, and doNextJob
		// routes them by caption rather than id, so the caption decides the action.
		case R.id.button_go:
			UserOrder userorder = (UserOrder) v.getTag();
			String buttontext = ((Button)v).getText().toString();
			doNextJob(userorder, buttontext,(Button)v);
			break;
		case R.id.button_procancel:
			userorder = (UserOrder) v.getTag();
		    buttontext = ((Button)v).getText().toString();
			doNextJob(userorder, buttontext,(Button)v);
			break;
		case R.id.ll_orderlist:
			// A row click expects the clicked view's tag to be the row holder, whose data getView
			// replaces on every bind. The order kind then picks the detail screen, and each screen
			// gets the order number under the ordersn key.
			ListView_myorderlistViewHolder odholder =  (ListView_myorderlistViewHolder) v.getTag();
			UserOrder orderdetail = odholder.data;
//            判断酒店订单
			if(orderdetail.isHotelOrder()){
				Intent intent = new Intent(getThisActivity(),MyHotelOrderdetailActivity.class);
				intent.putExtra("ordersn", orderdetail.getOrder_sn());
				startActivity(intent);
			}else if(orderdetail.isGroupTourOrder()||orderdetail.isFreeTourOrder()){
				Intent intent = new Intent(getThisActivity(),FreeTourOrderDetailActivity.class);
				intent.putExtra("ordersn", orderdetail.getOrder_sn());
				startActivity(intent);
			}else{
				Intent intent = new Intent(getThisActivity(),MyOrderdetailActivity.class);
				intent.putExtra("ordersn", orderdetail.getOrder_sn());
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Dispatches on the button's visible caption, so these strings must match the ones written by
	 * buildCombineview and buildCommonOrderView exactly; a caption with no branch does nothing.
	 */
	private void doNextJob(UserOrder userorder,String buttontext,Button v){
		if("确认收货".equals(buttontext)){
			confimOrder(userorder.getOrder_sn());
			// Disabling the button for 2000 ms keeps repeated taps from posting the confirm again;
			// the runnable runs on mainHandler, which was created on the UI thread.
			v.setClickable(false);
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					v.setClickable(true);
				}
			}, 2000);
		}else if("重新购买".equals(buttontext)){
			//1. 跳转到活动页面
			UIHelper.goToActivityDetail(userorder.getFirstAid(), ((UserOrderTicket)userorder.getActivity().get(0)).getTicket_type(), getThisActivity(), "app.ord-list");
		}else if("取消".equals(buttontext)){
			// Cancel passes the order number under the order_sn key.
			Intent intent = new Intent(getThisActivity(),CancelOrderActivity.class);
			intent.putExtra("order_sn", userorder.getOrder_sn());
			startActivity(intent);
		}else if("立即支付".equals(buttontext)){
			String ordersn = userorder.getOrder_sn();
			// The payment screen is chosen by order kind with the same tests as the detail routing
			// in onClick. The hotel screen takes the number under order_sn and the others under
			// ordersn; all of them get isFromOrderList set to true.
			if(userorder.isHotelOrder()){
//				跳转到酒店支付页面
				Intent intent = new Intent(getThisActivity(),HotelPaymentOrder.class);
				intent.putExtra("order_sn", ordersn);
				intent.putExtra("isFromOrderList", true);
				startActivity(intent);
			}else if(userorder.isGroupTourOrder()||userorder.isFreeTourOrder()){
				Intent intent = new Intent(getThisActivity(),LongtourPayActivity.class);
				intent.putExtra("ordersn", ordersn);
				intent.putExtra("isFromOrderList", true);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getThisActivity(),CreateOrderStep3Activity.class);
				intent.putExtra("ordersn", ordersn);
				intent.putExtra("isFromOrderList", true);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * The reply returns to mainHandler as message 101 and is handled by after_confimOrder.
	 */
	private void confimOrder(String sn){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("order_sn", sn);
		apiPost(XpdyConstant.API_ORDER_CONFIRM, par, mainHandler, 101);
	}
	
	private void after_confimOrder(Message msg){
		new DoBusinessjob(){

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// Only an explicit success status reloads; any other reply leaves the list as it
				// is. The reload scales pagesize by pageno and resets pageno to 1, as onResume
				// does, so the confirmed row's new status shows without losing the pages already
				// loaded.
				if(json.containsKey("status") && "success".equals(json.getString("status"))){
					toast("操作成功");
					MyOrderlistActivity.this.pagesize = MyOrderlistActivity.this.pageno * MyOrderlistActivity.this.pagesize;
					MyOrderlistActivity.this.pageno = 1;
					loaddata();
				}
			}
			
		}.dojob(msg,getThisActivity());
	}

	@Override
	protected void loaddata() {
		// The page and pagesize sent here are the base class's paging fields, which onResume and
		// the confirm handler may have scaled; message 100 routes the reply to afterLoaddata.
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("type", type + "");
		par.put("page", pageno + "");
		par.put("pagesize", pagesize + "");
		apiPost(XpdyConstant.API_USER_MY_ORDER_LIST, par, mainHandler, 100);
		// The no-data text is hidden when a request starts, and finaldo shows it again only if the
		// list is still empty.
		hideNoDataInfo();
	}

	protected void afterLoaddata(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The reply must hold a list array, which is parsed into UserOrder objects, and a
				// page object, which goes to pagemath.
				List<UserOrder> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(),
						new TypeReference<List<UserOrder>>() {
						});

				JSONObject pagejson = json.getJSONObject("page");
				pagemath(pagejson);

				// A first-page reply replaces the rows, so a reload does not duplicate them; later
				// pages are appended.
				if (pageno == 1) {
					getListViewData().clear();
				}
				getListViewData().addAll(listdata);
				listview_myorderlistadapter.notifyDataSetChanged();

			}

			@Override
			public void finaldo() {
				// Ends the list's refresh or load state. If the list is still empty, pull-to-load
				// is also turned off, so the no-data text shows instead of a loading footer.
				onFinishLoadList(listView_myorderlist);
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}.dojob(msg, this.getThisActivity());
	}

	@Override
	protected XListView getXListView() {
		return listView_myorderlist;
	}

	@Override
	protected List getListViewData() {
		// Copies the activity's order filter into the adapter each time the base class fetches the
		// list.
		listview_myorderlistadapter.setType(type);
		return listview_myorderlistadapter.adapterlist;
	}
	
	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("您还没有任何订单");
	}

	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

	class ListView_myorderlistAdapter extends BaseAdapter{
		private int type = 0;

		public void setType(int type) {
			this.type = type;
		}

		public List<UserOrder> adapterlist = new ArrayList<UserOrder>();

		@Override
		public int getCount() {
			return adapterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterlist.get(position);
		}
		
		@Override
		public int getItemViewType(int position) {
			// Combined orders use view type 2 and every other order uses type 1; both stay below
			// getViewTypeCount's 4. ListView recycles a row only into a position of the same type,
			// so a recycled holder has the view field for that type set.
			UserOrder order = adapterlist.get(position);
			return order.isCombineOrder() ? 2 : 1;
		}
		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			
			// This local is the row's view type and hides the adapter's order-filter field of the
			// same name.
			int type = getItemViewType(position);
			ListView_myorderlistViewHolder holder = null;
			if (v == null) {
				holder = new ListView_myorderlistViewHolder();
				// A new row stores its inflated view in the holder field for its type and puts the
				// holder in the row's tag, so later binds of a recycled row reach the same view
				// through the tag.
				if(type == 1){
					v = inflater.inflate(R.layout.item_my_orderlist, null);
					holder.commonview = v;
				}else{
					v = inflater.inflate(R.layout.item_my_orderlist_combine, null);
					holder.combineview = v;
				}
				v.setTag(holder);
			} else {
				holder = (ListView_myorderlistViewHolder) v.getTag();
			}

			UserOrder userorder = adapterlist.get(position);
			// The holder's data is replaced on every bind, and it is this data that a row click
			// reads in onClick.
			holder.data = userorder;
			
			if(type == 1){
				buildCommonOrderView(holder);
				v = holder.commonview;
			}else{
				buildCombineview(holder);
				v=holder.combineview;
			}
			return v;
		}

		private void buildCombineview(ListView_myorderlistViewHolder holder) {
			View v1 = holder.combineview;
			UserOrder userorder = holder.data;

			LinearLayout  ll_orderlist = (LinearLayout) v1.findViewById(R.id.ll_orderlist);
			TextView textView_sum_money = (TextView) v1.findViewById(R.id.textView_sum_money);
			LinearLayout ll_combine_order_list = (LinearLayout) v1.findViewById(R.id.ll_combine_order_list);
			TextView textView_status = (TextView)v1.findViewById(R.id.textView_status);
			TextView textView_ordermoneytext = (TextView)v1.findViewById(R.id.textView_ordermoneytext);
			Button button_go = (Button) v1.findViewById(R.id.button_go);
			
			// Status 0 or 6 labels the sum as payable (应付); any other status labels it as paid
			// (实付).
			if("0".equals(holder.data.getOrder_status()) || "6".equals(holder.data.getOrder_status())){
				textView_ordermoneytext.setText("应付：");
			}else{
				textView_ordermoneytext.setText("实付：");
			}
				

			textView_sum_money.setText(userorder.getSum_money());
			textView_status.setText(userorder.getOrder_status_name());
			// The colour and button visibility are reset first because the row may be recycled
			// from an order with another status; the branches below only override them.
			textView_status.setTextColor(getResources().getColor(R.color.text_gray2));
			button_go.setVisibility(View.GONE);
			// Status 7 or 0 offers payment with orange status text, 6 offers rebuy, and 2 with
			// shape type 2 offers receipt confirmation; any other status keeps the button hidden.
			if("7".equals(userorder.getOrder_status())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("立即支付");
				button_go.setTag(userorder);
				textView_status.setTextColor(getResources().getColor(R.color.text_orange));
			}else if("0".equals(userorder.getOrder_status())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("立即支付");
				button_go.setTag(userorder);
				textView_status.setTextColor(getResources().getColor(R.color.text_orange));
			}else if("6".equals(userorder.getOrder_status())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("重新购买");
			}else if("2".equals(userorder.getOrder_status()) && "2".equals(userorder.getShape_type())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("确认收货");
			}
			
			// The tag is set again for every status, so doNextJob gets this row's order.
			button_go.setTag(userorder);
			
			
			button_go.setOnClickListener(MyOrderlistActivity.this);
			
			ll_orderlist.setOnClickListener(MyOrderlistActivity.this);
			
			// Cleared before adding, otherwise a recycled row would keep the previous order's
			// ticket rows; each ticket inflates a fresh child view on every bind.
			ll_combine_order_list.removeAllViews();
			
			for (UserOrderTicket ticket : userorder.getActivity()) {
				
				View v2 = inflater.inflate(R.layout.item_my_orderlist_combine_activity, null);
				ImageView imageView_pic = (ImageView) v2.findViewById(R.id.imageView_pic);
				TextView textView_ordertitle = (TextView) v2.findViewById(R.id.textView_ordertitle);
				TextView textView_subtitle = (TextView) v2.findViewById(R.id.textView_subtitle);
			
				textView_ordertitle.setText(ticket.getTitle());
				textView_subtitle.setText(ticket.getSub_title());
				
				loadImage(ticket.getBanner(), imageView_pic, options);
				
				ll_combine_order_list.addView(v2);
			}
		}

		private void buildCommonOrderView(ListView_myorderlistViewHolder holder) {
			View v = holder.commonview;
			UserOrder userorder = holder.data;
			// An order with no activity gets its title, subtitle and picture cleared, so a recycled
			// row does not keep the previous order's contents.
			boolean noActivity = userorder.getActivity()==null||userorder.getActivity().size()<=0;
			ImageView imageView_pic = (ImageView) v.findViewById(R.id.imageView_pic);
			LinearLayout  ll_orderlist = (LinearLayout) v.findViewById(R.id.ll_orderlist);
			TextView textView_ordertitle = (TextView) v.findViewById(R.id.textView_ordertitle);
			TextView textView_ordermoneytext = (TextView)v.findViewById(R.id.textView_ordermoneytext);
			TextView textView_ordersummoney = (TextView) v.findViewById(R.id.textView_ordersummoney);
			TextView textView_subtitle = (TextView) v.findViewById(R.id.textView_subtitle);
			TextView textView_status = (TextView)v.findViewById(R.id.textView_status);
			Button button_go = (Button) v.findViewById(R.id.button_go);
			
			textView_ordertitle.setText(noActivity ? "" : userorder.getActivity().get(0).getTitle());
			
			// Same label rule as the combined row: status 0 or 6 shows payable, any other status
			// shows paid.
			if("0".equals(holder.data.getOrder_status()) || "6".equals(holder.data.getOrder_status())){
				textView_ordermoneytext.setText("应付：");
			}else{
				textView_ordermoneytext.setText("实付：");
			}		
			
			textView_ordersummoney.setText(userorder.getSum_money());
			textView_subtitle.setText(noActivity ? "" : userorder.getActivity().get(0).getSub_title());
			textView_status.setText(userorder.getOrder_status_name());
			textView_status.setTextColor(getResources().getColor(R.color.text_gray2));
			// The status colour and button visibility are reset for recycled rows before the
			// status branches apply.
			button_go.setVisibility(View.GONE);
			if("7".equals(userorder.getOrder_status())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("立即支付");
				button_go.setTag(userorder);
				textView_status.setTextColor(getResources().getColor(R.color.text_orange));
			}else if("0".equals(userorder.getOrder_status())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("立即支付");
				button_go.setTag(userorder);
				textView_status.setTextColor(getResources().getColor(R.color.text_orange));
			}else if("6".equals(userorder.getOrder_status()) && !noActivity){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("重新购买");
			}else if("2".equals(userorder.getOrder_status()) && "2".equals(userorder.getShape_type())){
				button_go.setVisibility(View.VISIBLE);
				button_go.setText("确认收货");
			}
			
			// An empty uri also cancels the recycled row's pending picture and shows the placeholder.
			loadImage(noActivity ? "" : userorder.getActivity().get(0).getBanner(),
					imageView_pic, options);
			
			button_go.setTag(userorder);
			
			button_go.setOnClickListener(MyOrderlistActivity.this);
			
			ll_orderlist.setOnClickListener(MyOrderlistActivity.this);
		}
	}
	
	/**
	 * One holder type serves both layouts; only the view field that matches the row's type is
	 * filled.
	 */
	class ListView_myorderlistViewHolder{
		public View commonview;
		public View combineview;
		public UserOrder data;
	}
	
	/**
	 * Starts IndexActivity with FLAG_ACTIVITY_CLEAR_TOP, so if IndexActivity is already in the
	 * task, this screen and any above it are closed instead of a new copy being stacked.
	 */
	public void back() {
		Intent intent = new Intent();
		intent.setClass(getThisActivity(), IndexActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent to back(); other keys return false without reaching
		// the superclass.
		boolean state = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			state = true;
		}
		return state;
	}

	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 100 carries the order-list reply and 101 the confirm reply; other codes are
			// ignored.
			switch (msg.what) {
			case 100:
				afterLoaddata(msg);
				break;
			case 101:
				after_confimOrder(msg);
			default:
				break;
			}
		}
	};
	
	/**
	 * Image options built from the union_pre_load_small drawable and shared by both row builders'
	 * loadImage calls.
	 */
	DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);

}
