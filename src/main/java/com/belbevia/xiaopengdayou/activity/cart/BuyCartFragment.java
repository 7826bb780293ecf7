/*
 * Shows the shopping cart as a pull-to-refresh list of activities, each with its tickets, and lets
 * the user pick tickets for checkout or switch to an edit mode to change quantities and delete
 * tickets. Cart data comes from an API post whose reply reaches MyHandler; after_loaddata parses
 * it into a CartShop, flattens its activities into the adapter list and sets each ticket's checked
 * flag. The checked flags on the shared Ticket and LTActivity objects are the state that
 * checkboxes, counters, totals and the submit button all read, and normal_status chooses which
 * mode every render path uses. Each delete or quantity change is posted to the cart update API and
 * followed by a full reload, and an "UPDATE_CART" broadcast also triggers a full refresh.
 */
package com.belbevia.xiaopengdayou.activity.cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.activity.cart.domain.Cart;
import com.belbevia.xiaopengdayou.activity.cart.domain.CartShop;
import com.belbevia.xiaopengdayou.activity.cart.domain.CartUpdate;
import com.belbevia.xiaopengdayou.activity.cart.domain.LTActivity;
import com.belbevia.xiaopengdayou.activity.cart.domain.ShopUser;
import com.belbevia.xiaopengdayou.activity.cart.domain.Ticket;
import com.belbevia.xiaopengdayou.selfview.NumberChangerView;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click, item-click, checkbox and number-changer listener, so each callback
 * dispatches on the view id and reads the model object stored in that view's tag.
 */
public class BuyCartFragment extends XListviewFragment   implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener,NumberChangerView.NumberChanger{

	/**
	 * Set in onAttach by casting the host activity, so attaching to an activity that is not a
	 * BaseActivity throws ClassCastException.
	 */
	BaseActivity baseFragmentActivity;
	/**
	 * Registered on the host activity in onAttach and unregistered in onDestroy.
	 */
	BroadcastReceiver rec;
	
	View headbar, vline;
	Button button_headbar_right ,button_submit;
	ImageView imageView_headback;
	CheckBox checkBox_checkall;
	TextView textView_headbartitle,textview_sum,textview_nodata;
	XListView listview_cart;
	LinearLayout ll_bottom_confirm;
	private View rootview,rl_fragment_cart;
	/**
	 * Last parsed cart reply; toEditStatus rebuilds the list from it and checkout passes it whole
	 * to the next screen.
	 */
	protected CartShop nowcart;
	/**
	 * Copied into BaseActivity.maskFlag for the next loaddata only, then reset to false.
	 */
	boolean isShowLoadding = false;
	Listview_cartAdapter listview_cartadapter = new Listview_cartAdapter();
	LayoutInflater inflater;
	/**
	 * True for normal checkout mode, false for edit mode; the header right button toggles it and
	 * refreshdata forces it back to true.
	 */
	boolean normal_status = true;
	Handler mainHandler = new MyHandler(this) ;
	/**
	 * Holds the fragment weakly so a pending API reply does not keep it alive; if the fragment is
	 * gone, the message is dropped.
	 */
	private static class MyHandler extends Handler {
        private final WeakReference<BuyCartFragment> holder;
        public MyHandler(BuyCartFragment in) {
            holder = new WeakReference<BuyCartFragment>(in) ;
        }
        @Override
        public void handleMessage(Message msg) {
            BuyCartFragment hold = holder.get() ;
            if(hold != null) {
                switch (msg.what) {
                    // Code that loaddata passes to apiPost for the cart list reply.
                    case  100:
                        hold.after_loaddata(msg);
                        break;
                    // Code that invoke_update_api passes to apiPost for the update reply.
                    case  101:
                        hold.after_invoke_update_api(msg);
                        break;
                }
            }
        }
    }
	private DisplayImageOptions options1;
	/**
	 * Read by initView for the back arrow and by after_invoke_update_api for the broadcast, so it
	 * must be set before the view is created.
	 */
	boolean cartActivity = false; //是否以独立页面打开

    @Override
	public void onDestroy() {
		
		// The receiver was registered on the host activity in onAttach, so the same activity
		// unregisters it.
		if (this.rec != null && getActivity() != null) {
			getActivity().unregisterReceiver(rec);
		}
		super.onDestroy();
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseFragmentActivity = (BaseActivity) activity;
		options1 = getThisActivity().createImageLoadOption(R.drawable.union_pre_load_small) ;
		// Any "UPDATE_CART" broadcast calls refreshdata, which resets the fragment to normal mode
		// and reloads the whole cart.
		this.rec = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshdata();
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_CART");
		activity.registerReceiver(rec, filter);
		// Pixel size of one dip on this device, cached once per attach.
		dp_1 = MetricsUtil.dip2px(activity, 1.0F);
	}
	
	protected BaseActivity getThisActivity() {
		return this.baseFragmentActivity;
	}

	private boolean loaddataflag = false;

	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    		// The root view is inflated once and reused across view recreations; loaddataflag
    		// makes initView, initListener and loaddata run only on the first call.
    		if(rootview==null){
			this.inflater = inflater;
			rootview = inflater.inflate(R.layout.buy_cart, null);
		}
		if (!loaddataflag) {
			loaddataflag = true;
			initView(rootview);
			initListener();
			loaddata();
		}
		// A reused root view may still be attached to an earlier container, and returning it
		// without detaching would throw IllegalStateException when it is added again.
		ViewGroup parent = (ViewGroup) rootview.getParent();
		if (parent != null) {
			parent.removeView(rootview);
		}
		return rootview;
    }
    
    void initView(View rootview) {
    		headbar = rootview.findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		// The back arrow is shown only when the cart is opened as its own page.
		if(!cartActivity){  //tabbar
			imageView_headback.setVisibility(View.GONE);
		}else{   //activity
			imageView_headback.setVisibility(View.VISIBLE);
		}
		button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
		button_headbar_right.setVisibility(View.VISIBLE);
		button_headbar_right.setText("编辑");
		
		textView_headbartitle.setText("购物车");
		ll_bottom_confirm = (LinearLayout) rootview.findViewById(R.id.ll_bottom_confirm);
		checkBox_checkall = (CheckBox) rootview.findViewById(R.id.checkBox_checkall);
		button_submit = (Button) rootview.findViewById(R.id.button_submit);
		listview_cart = (XListView) rootview.findViewById(R.id.listview_cart);
		textview_sum = (TextView) rootview.findViewById(R.id.textview_sum);
		textview_nodata = (TextView) rootview.findViewById(R.id.textview_nodata);
		rl_fragment_cart = rootview.findViewById(R.id.rl_fragment_cart);
		vline = rootview.findViewById(R.id.vline);
		
		DisplayMetrics metric = new DisplayMetrics();
		getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		
	}

	
	
	
	/**
	 * Pull-to-refresh is enabled and load-more is disabled, because one reply carries the whole
	 * cart.
	 */
	void initListener(){
		button_submit.setOnClickListener(this);
		rl_fragment_cart.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		button_headbar_right.setOnClickListener(this);
		initXlist();
		listview_cart.setAdapter(listview_cartadapter);
		listview_cart.setOnItemClickListener(this);
		listview_cart.setPullLoadEnable(false);
		listview_cart.setPullRefreshEnable(true);
		// This listener is detached around programmatic setChecked calls elsewhere, so those calls
		// do not re-run the bulk check logic.
		checkBox_checkall.setOnCheckedChangeListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:{
			// In normal mode submit opens checkout; in edit mode it deletes the checked tickets.
			if(normal_status){
				if(this.hasChooseOrder()){
					Intent intent = new Intent(getThisActivity(), CartCreateOrderStep2Activity.class);
					// The whole cart is passed, and the selection travels as the tickets' checked
					// flags inside nowcart.
					HashMap toOrderMap = new HashMap<String,Cart>();
					toOrderMap.put("nowcart", nowcart);
					intent.putExtra("toOrderMap", toOrderMap);
					startActivity(intent);
				}else
				  getThisActivity().toast("请选择要结算的票种");
				
			}else{
				delTickets();
			}
			break;
		}
		case R.id.imageView_headback:{
			getThisActivity().onBackPressed();
			break;
		}
		case R.id.button_headbar_right:{
			// The mode is flipped first, so toEditStatus and the render code that follows already
			// see the new mode.
			normal_status = !normal_status;
			if(!normal_status){  
				toEditStatus();
			}else{
				//1.	提交购物车更新
			    invokeUpdateChartApi();
			    toNormalView();
			}
			break;
		}
		// Tapping the mask over an invalid ticket deletes just that ticket.
		case R.id.ll_ticket_mask:  {
			Ticket  ticket = (Ticket) v.getTag();
			List<CartUpdate> delinfo = new ArrayList<CartUpdate>();
			delinfo.add(new CartUpdate(ticket, CartUpdate.OP_DEL));
			invoke_update_api(delinfo);
			break;
		}
		// The activity header carries its aid in the tag and opens the activity detail screen.
		case R.id.rl_activity_info:{
			String aid = (String) v.getTag();
			Intent intent = new Intent(getThisActivity(),GroupbuyDetailActivity.class);
			intent.putExtra("aid", aid);
			intent.putExtra("cps_par", "app.cart");
			startActivity(intent);
		}
		
		break;
		// Tapping the mask over a finished activity deletes all of its tickets in one request.
		case R.id.ll_activity_mask:{
			 LTActivity data = (LTActivity) v.getTag();
			 List<CartUpdate> delinfo = new ArrayList<CartUpdate>();
			 for(Ticket tic : data.getListTicketes()){
				 delinfo.add(new CartUpdate(tic, CartUpdate.OP_DEL));
			 }
			invoke_update_api(delinfo);
			break;
		}
		}
	}
	
	/**
	 * Sends uid plus cartinfo, a fastjson string of the form {"listTicketes":[...]} holding one
	 * CartUpdate per ticket; for example, two deletions become an array of two OP_DEL entries.
	 * delTickets may pass an empty list, and it is posted anyway.
	 */
	private void invoke_update_api(List<CartUpdate> delinfo) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getThisActivity().getCurrentUID());
		HashMap<String,List<CartUpdate>> m = new HashMap<String,List<CartUpdate>>();
		m.put("listTicketes", delinfo);
		String jsonstring = JSONObject.toJSONString(m);
		BaseActivity.log("jsonstring=", jsonstring);
		par.put("cartinfo", jsonstring);
		getThisActivity().apiPost(XpdyConstant.API_CART_UPDATE, par, mainHandler, 101);
	}
	
	/**
	 * On success the adapter list is cleared so stale rows vanish before the reload, and in edit
	 * mode the delete button goes back to its plain grey, unclickable state.
	 */
	public void after_invoke_update_api(Message msg){
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if(json.containsKey("status")&&"success".equals(json.getString("status"))){
					listview_cartadapter.adapterlist.clear();
					listview_cartadapter.notifyDataSetChanged();
					if(!normal_status){
						button_submit.setText("删除");
						button_submit.setClickable(false);
						updateButtonUI(false);
					}
				}
			}
			@Override
			public void finaldo() {
				// The broadcast also reaches this instance's own receiver, whose refreshdata
				// forces normal mode and loads the cart again.
				if(isCartActivity())
					getThisActivity().sendBroadcast(new Intent("UPDATE_CART"));
				loaddata();
			}
		}.dojob(msg, getThisActivity());
	}
	
	/**
	 * Only valid, checked tickets in unfinished activities are sent. For example, with activity A
	 * holding t1 (valid, checked) and t2 (invalid, checked), and activity B finished, only t1 is
	 * deleted.
	 */
	private void delTickets() {
		List<CartUpdate>  up = new ArrayList<CartUpdate>();
		for(LTActivity a : listview_cartadapter.adapterlist){
			if(!a.isNotFinish())
				continue;
			for(Ticket  t  : a.getListTicketes() ){
				if(t.isValid()&&t.isChecked()){   //只提 有效且被选中的
					   up.add(new CartUpdate(t,CartUpdate.OP_DEL));
				}
			}
		}
		invoke_update_api(up);
	}
	
	/**
	 * Collects only tickets whose quantity changed as OP_UPDATE entries; with none, no request is
	 * made and the list is only redrawn in normal mode.
	 */
	private void invokeUpdateChartApi() {
		List<CartUpdate>  up = new ArrayList<CartUpdate>();
		for(LTActivity a : listview_cartadapter.adapterlist){
			for(Ticket  t  : a.getListTicketes() ){
				if(t.isNumberChanged()){
					   up.add(new CartUpdate(t,CartUpdate.OP_UPDATE));
				}
			}
		}
		if(!up.isEmpty()){
			invoke_update_api(up);
		}else{
			   BaseActivity.log("--cart not needupate", "");
			   toNormalView();
			   listview_cartadapter.notifyDataSetChanged();
		}
	}
	

	private void toNormalView() {
		button_headbar_right.setText("编辑");
		button_submit.setText("结算");
		// When this changes the check-all state, its listener fires and marks every valid ticket
		// in unfinished activities checked before the total is computed.
		checkBox_checkall.setChecked(true);
		updateTotalInfo();
	}
	
	private void toEditStatus() {   //切换到编辑
		button_headbar_right.setText("完成");
		// Rebuilding with normal_status already false leaves every ticket in an unfinished
		// activity unchecked, so edit mode starts with nothing selected.
		initListViewWithCartDomain(nowcart);
		checkBox_checkall.setChecked(false);
		updateDelButton();
	}
	

	

	/**
	 * Normal mode sums price times quantity for checked valid tickets in unfinished activities;
	 * edit mode sums every valid ticket there whether checked or not. For example, ticket A at
	 * 12.5 x2 checked and ticket B at 30 x1 unchecked give 25 in normal mode and 55 in edit mode.
	 */
	private void updateTotalInfo() {
		float total = 0;
		for(LTActivity a : listview_cartadapter.adapterlist){
			for(Ticket  t  : a.getListTicketes() ){
				if(t.isChecked()&&t.isValid()&&normal_status&&a.isNotFinish()){ //没结束活动 且  票有效且被选中 且为非编辑状态 需要计算总价格
					total += t.getCurrent_price()*t.getNumber();
				}
				if(t.isValid()&&!normal_status&&a.isNotFinish()){ //编辑状态  计算总价格
					total += t.getCurrent_price()*t.getNumber();
				}
			}
		}
		textview_sum.setText(StringUtil.formatMoney(total));
		updateNormalButtonStatus(total);
		
	}

	
	/**
	 * In normal mode the label shows the checked count, for example "结算(3)", while clickability
	 * changes only when the total crosses zero. So checked tickets with a zero price show a count
	 * but leave the button unclickable.
	 */
	private void updateNormalButtonStatus(float total) {   //更新 在普通模式下  消费按钮的 状态   //编辑模式   编辑按钮状态
		if(normal_status){
			{
				//concern  按钮 value
				int c=countCheckedTicked();
				if(c>0){
					button_submit.setText("结算("+c+")");
					updateButtonUI(true);
				}else{
					button_submit.setText("结算");
					updateButtonUI(false);
				}
				  if(total>0){    //结算 按钮状态   普通模式下  购物车刚进来  就算点击也没有关系 提示 没有选中
					  if(!button_submit.isClickable()){  //原来不可用 现在要可以用 设置可用
						  button_submit.setClickable(true);    
						  updateButtonUI(true);
					  }
				  }else{
					  if(button_submit.isClickable()){
						   updateButtonUI(false);
						 button_submit.setClickable(false);
					  }
				  }
			}
		}else{
			// In edit mode the button is clickable only while at least one valid ticket is
			// checked.
			if(Cart.isNowAllValidTicketIsUnChecked(listview_cartadapter.adapterlist)){
				if(button_submit.isClickable()){ //原来是可以用的  设置不可用
					button_submit.setClickable(false);
					updateButtonUI(false);
				}
			}else{
				if(!button_submit.isClickable()){   //原来不可以用 设置可用
					button_submit.setClickable(true);
					updateButtonUI(true);
				}
			}
		}
		//全选
		int canchecked=countCanCheckedTicked();
		if(canchecked>0){    //可选
			checkBox_checkall.setOnCheckedChangeListener(this);
			checkBox_checkall.setClickable(true);  
		}else{    //不可选
			checkBox_checkall.setOnCheckedChangeListener(null);
			checkBox_checkall.setChecked(false);   //不可选  全部清空 即 不选择
			checkBox_checkall.setClickable(false);  
			
		}
	}
	
	/**
	 * Toggles clickability only when the state changes, so repeated calls do not redraw the
	 * background.
	 */
	private void updateEditButtonStatus() {  // 编辑 按钮状态 模式下始终是
		if(!normal_status){
			if(Cart.isNowAllValidTicketIsUnChecked(listview_cartadapter.adapterlist)){
				if(button_submit.isClickable()){ //原来是可以用的  设置不可用
					button_submit.setClickable(false);
					updateButtonUI(false);
				}
			}else{
				if(!button_submit.isClickable()){   //原来不可以用 设置可用
					button_submit.setClickable(true);
					updateButtonUI(true);
				}
			}
		}
	}
	
	/**
	 * Changes only the background, orange when true and grey when false; callers set clickability
	 * separately.
	 */
	private void updateButtonUI(boolean b) {
		if(b){
			if(normal_status){
				button_submit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back_orange_rectangle));
			}else{
				button_submit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back_orange_rectangle));
			}
		}else{
			button_submit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back_cccccc_rectangle));
		}
	}

	@Override
	protected XListView getXListView() {
		return listview_cart; 
	}
	

	@Override
	protected List getListViewData() {
        return listview_cartadapter.adapterlist;
	}

	/**
	 * Full reset: back to normal mode and page 1 with an emptied list, then a fresh load.
	 */
	public void refreshdata() {
		normal_status = true;
		pageno = 1;
		listview_cartadapter.adapterlist.clear();
		listview_cartadapter.notifyDataSetChanged();
		toNormalView();
		loaddata();
	}

	@Override
	protected void loaddata() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getThisActivity().getCurrentUID());
		// maskFlag is a static flag on BaseActivity; it is set only around this apiPost call and
		// restored to true afterwards, so other requests keep the default.
		BaseActivity.maskFlag = isShowLoadding;
		getThisActivity().apiPost(XpdyConstant.API_BUY_CART, par, mainHandler,
				100);
		BaseActivity.maskFlag = true;
		isShowLoadding = false;
		hideNoDataInfo();
	}

	/**
	 * The reply JSON is re-serialized and parsed with a TypeReference into a CartShop. finaldo
	 * then ends the pull-to-refresh and, for an empty cart, hides the bottom bar, the divider line
	 * and the edit button.
	 */
	protected void after_loaddata(Message msg) {
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content,JSONObject json) {
				BuyCartFragment.this.nowcart = JSONObject.parseObject(json.toJSONString(), new TypeReference<CartShop>() {});
				initListViewWithCartDomain(nowcart);
			}
			@Override
			public void finaldo() {
				onFinishLoadList(getXListView());
				if(getListViewData().isEmpty()){
					getXListView().setPullLoadEnable(false);
					getXListView().setPullRefreshEnable(true);
					showNoDataInfo();
					ll_bottom_confirm.setVisibility(View.GONE);
					vline.setVisibility(View.INVISIBLE);
					button_headbar_right.setVisibility(View.GONE);
				}
				else {
					ll_bottom_confirm.setVisibility(View.VISIBLE);
					vline.setVisibility(View.VISIBLE);
					button_headbar_right.setVisibility(View.VISIBLE);
				}
			}
		}.dojob(msg, getThisActivity());
	}
	

	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("购物车里还没有商品哦:(");
	}
	
	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Listview_cartViewHolder holder = (Listview_cartViewHolder) view.getTag();
	}
	
	private int dp_1 ;
	
	/**
	 * One row per LTActivity; the ticket sub-rows inside each row are inflated again on every
	 * getView.
	 */
	class Listview_cartAdapter extends BaseAdapter{
        public List<LTActivity>  adapterlist = new ArrayList<LTActivity>();
        int type_normal = 1 ;
        int type_edit = 2 ;
		@Override
		public int getCount() {
			return adapterlist.size();
		}
		@Override
		public LTActivity getItem(int position) {
			return adapterlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getItemViewType(int position) {
			return position ;
		}
		
		@Override
		public View getView(final int position,  View v, ViewGroup parent) {
			 Listview_cartViewHolder holder;
			// A recycled row carries its holder in the tag; one row layout serves both modes, and
			// only the ticket sub-rows differ.
			if (v == null) {
				holder = new Listview_cartViewHolder();
					holder.cart_normal = inflater.inflate(R.layout.item_cart_normal, null);
					holder.cart_normal.setTag(holder);
			} else {
				holder = (Listview_cartViewHolder) v.getTag();
			}
			final LTActivity data = adapterlist.get(position);
			holder.data = data;
			buildItem(holder,holder.cart_normal,position);
			return holder.cart_normal;
		}

		


		/**
		 * The activity checkbox is clickable unless the activity is finished or isClicked reports
		 * no usable tickets.
		 */
		private void buildItem(final Listview_cartViewHolder holder, View v1 , int position) {
			LTActivity data = holder.data;
			CheckBox checkBox_check_activity = (CheckBox) v1.findViewById(R.id.checkBox_check_activity); 
				checkBox_check_activity.setClickable(true);
				if(data.isFinish()){    // 1.	活动已经结束
					checkBox_check_activity.setClickable(false);
				}else {
					if(!data.isClicked()){  // 2.	无可用票种
						checkBox_check_activity.setClickable(false);
					}
				}
			ImageView imageView_pic = (ImageView) v1.findViewById(R.id.imageView_pic);
			TextView textView_app_activity = (TextView) v1.findViewById(R.id.textView_app_activity);
			LinearLayout ll_activity_mask = (LinearLayout) v1.findViewById(R.id.ll_activity_mask);
			TextView text_title = (TextView) v1.findViewById(R.id.text_title);
			TextView text_subtitle  = (TextView) v1.findViewById(R.id.text_subtitle);
			LinearLayout ll_items = (LinearLayout) v1.findViewById(R.id.ll_items);
			RelativeLayout  rl_activity_info = (RelativeLayout) v1.findViewById(R.id.rl_activity_info);
			TextView text_count =(TextView) v1.findViewById(R.id.text_count);
			TextView  text_activity_money =(TextView) v1.findViewById(R.id.text_activity_money);

			getThisActivity().loadImage(data.getBanner(), imageView_pic , options1);
			rl_activity_info.setOnClickListener(BuyCartFragment.this);
			rl_activity_info.setTag(data.getAid());

			textView_app_activity.setVisibility(View.GONE);
            //多个票种
			ll_items.removeAllViews();
			if(normal_status){
				addTicketview(ll_items, data.getListTicketes(),data);
			}else{
				addTicketviewEdit(ll_items, data.getListTicketes(),data);
			}
			text_title.setText(data.getTitle());
			text_subtitle.setText(data.getSub_title());
			// Normal mode shows the count and amount based on checked tickets; edit mode uses the
			// edit count and the amount over valid tickets.
			if(normal_status){
				text_count.setText(data.getTicket_count()+"");
			}else{
				text_count.setText(data.getEditTicket_count()+"");
			}
			if(normal_status){
				text_activity_money .setText(StringUtil.formatMoney(data.getActivity_moneyByChecked()));
			}else{
				text_activity_money .setText(StringUtil.formatMoney(data.getActivity_moneyByValid()));
			}
			UIHelper.appTagSet(StringUtil.safeParseInt(data.getApp_activity()), textView_app_activity);

			// When is_official is "1", the official label replaces whatever tag appTagSet wrote.
			if("1".equals(data.getIs_official())){
				textView_app_activity.setVisibility(View.VISIBLE);
				textView_app_activity.setText("官方活动");
			}

			// A finished activity gets a visible mask whose tap deletes the whole activity through
			// onClick.
			if(data.isNotFinish()){    // 1.   活动未结束 且 有可用票种  显示
				ll_activity_mask.setVisibility(View.GONE);
			}else{   //活动结束   最近结束的活动为 分界线下 隐藏 listview
				ll_activity_mask.setVisibility(View.VISIBLE);
				ll_activity_mask.setOnClickListener(BuyCartFragment.this);
				ll_activity_mask.setTag(data);
			}
			
			checkBox_check_activity.setTag(data);
			// The listener is detached while the checkbox is synced to the model, so binding does
			// not fire onCheckedChanged and rewrite ticket states.
			checkBox_check_activity.setOnCheckedChangeListener(null);
			checkBox_check_activity.setChecked(data.isChecked());
			if(!data.isClicked()){  // 2.	无可用票种  且 无勾选票种
				checkBox_check_activity.setChecked(false);
			}
			checkBox_check_activity.setOnCheckedChangeListener(BuyCartFragment.this);
			// The divider is hidden on the last row only.
			if(position==getListViewData().size()-1){ //最后一条 不显示分割线
				v1.findViewById(R.id.ll_devide).setVisibility(View.GONE);
			}else{
				v1.findViewById(R.id.ll_devide).setVisibility(View.VISIBLE);
			}
		}


		
		/**
		 * Each ticket's counter is bounded by limit_min and the smaller of limit_max and stock;
		 * for example, limit_max 10 with t_number 4 caps the counter at 4.
		 */
		private void addTicketviewEdit(LinearLayout ll_items,  List<Ticket> listTicketes ,final LTActivity data) {
			Ticket ticket;
			Iterator<Ticket> ito = listTicketes.iterator();
			View v1;
			while (ito.hasNext()) {
				ticket = (Ticket) ito.next();
				v1 = inflater.inflate(R.layout.item_cart_edit_ticket, null);
				CheckBox  checkBox_check_ticket = (CheckBox) v1.findViewById(R.id.checkBox_check_ticket);
				TextView text_pro1 =(TextView) v1.findViewById(R.id.text_pro1);
				TextView text_pro2 = (TextView) v1.findViewById(R.id.text_pro2);
				final NumberChangerView numberchangerview = (NumberChangerView) v1.findViewById(R.id.numberchangerview);
				LinearLayout ll_ticket_mask = (LinearLayout) v1.findViewById(R.id.ll_ticket_mask);

				// The changer listener is removed before initWithPar, so setting the initial value
				// does not call changeto.
				numberchangerview.setNumberchanger(null);
				int min = ticket.getLimit_min();
				int max = ticket.getLimit_max();
				int number = ticket.getT_number();
				//max  最小(max,number)
				max = Math.min(max, number) ;
				numberchangerview.initWithPar(min, max, ticket.getNumber());
				numberchangerview.setNumberchanger(BuyCartFragment.this);
				numberchangerview.setTag(ticket);
				numberchangerview.getEdittext_count().setSingleLine();
				numberchangerview.getEdittext_count().setImeOptions(EditorInfo.IME_ACTION_DONE);
				// On the Done key, non-blank text is parsed and passed to numset; blank text
				// returns true, which consumes the action.
				TextView.OnEditorActionListener onEditorActionListener= new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean down = false;
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String t = v.getText().toString();
							if(StringUtil.isnotblank(t)){
								numberchangerview.numset(Integer.parseInt(t));
							}else{
								down = true;
							}
						}
						return down;
					}
				};
				numberchangerview.getEdittext_count().setOnEditorActionListener(onEditorActionListener);
				text_pro1.setText(ticket.getProperty1());
				text_pro2.setText(ticket.getProperty2());
				// The mask appears only on invalid tickets of unfinished activities; its tag lets
				// onClick delete that single ticket.
				if(ticket.isValid()||ticket.getLtActivity().isFinish()){ //有效票  或者 活动结束 显示
					ll_ticket_mask.setVisibility(View.GONE);
				}else{ //供用于 删除无效票  蒙版不更新
					ll_ticket_mask.setVisibility(View.VISIBLE);
					ll_ticket_mask.setOnClickListener(BuyCartFragment.this);
					ll_ticket_mask.setTag(ticket);
				}
				ll_items.addView(v1);
				checkBox_check_ticket.setTag(ticket);
				checkBox_check_ticket.setOnCheckedChangeListener(null);
				checkBox_check_ticket.setChecked(ticket.isChecked());
				checkBox_check_ticket.setOnCheckedChangeListener(BuyCartFragment.this);
				// Invalid tickets cannot be toggled in edit mode.
				if(ticket.isValid())
					checkBox_check_ticket.setClickable(true);
				else
					checkBox_check_ticket.setClickable(false);
			}
		}



		private void addTicketview(LinearLayout ll_items,  List<Ticket> listTicketes,LTActivity data) {
			   Ticket ticket;
			   Iterator<Ticket> ito = listTicketes.iterator();
			   while (ito.hasNext()) {
				   ticket = (Ticket) ito.next();
				   View v1 = inflater.inflate(R.layout.item_cart_normal_ticket,null);
				    CheckBox  checkBox_check_ticket = (CheckBox) v1.findViewById(R.id.checkBox_check_ticket);   
				    //有效票才能被选中
				    checkBox_check_ticket.setClickable(true);
					if(ticket.isNotValid()){
						checkBox_check_ticket.setClickable(false);
					}
				   TextView text_pro1 = (TextView) v1.findViewById(R.id.text_pro1);
				   TextView  text_pro2 = (TextView) v1.findViewById(R.id.text_pro2);
				   TextView text_ticketcount = (TextView) v1.findViewById(R.id.text_ticketcount);
				   TextView  text_ticket_money =(TextView) v1.findViewById(R.id.text_ticket_money);
				   LinearLayout ll_ticket_mask = (LinearLayout) v1.findViewById(R.id.ll_ticket_mask);
				   String  property1Result = "";
				   String  property2Result = "";
				   // Splits on the full-width colon and joins the pieces after the first, so
				   // "Kind：Adult" shows "Adult" and "A：B：C" shows "BC". Text with no colon, or
				   // only a trailing one such as "Kind：", yields a single piece and shows
				   // unchanged apart from losing that trailing colon.
				   String property1 = ticket.getProperty1();   //去掉前面的 门票：之类 前缀
				   String [] result1 = property1.split("：");
				   if(result1.length == 1)   //自定义活动后台不传前面的 门票：之类
					   property1Result = result1[0];
				   else{
					   for(int i=1;i<result1.length;i++)
					   property1Result = property1Result + result1[i];
				   }
				   String property2 = ticket.getProperty2();   //去掉前面的 门票：之类 前缀
				   String [] result2 = property2.split("：");
				   if(result2.length == 1)     //自定义活动后台不传前面的 门票：之类
					   property2Result = result2[0];
				   else{
					   for(int i=1;i<result2.length;i++)
					   property2Result = property2Result + result2[i];
				   }
				   text_pro1.setText(property1Result);
				   text_pro2.setText(property2Result);

				   // Quantity shows as "x2", and the price gets a full-width yen sign prefix.
				   text_ticketcount.setText("x"+ticket.getNumber());
				   text_ticket_money.setText("\uffe5"+StringUtil.formatMoney(ticket.getCurrent_price()));

				   // Same mask rule as in edit mode: only an invalid ticket of an unfinished
				   // activity is masked and deletable.
				   if(ticket.isValid()||ticket.getLtActivity().isFinish()){  //有效票（包含 下架 售完调整）  或者 活动结束都显示
					   ll_ticket_mask.setVisibility(View.GONE);
				   }else{    //无效票
					   ll_ticket_mask.setVisibility(View.VISIBLE);
					   ll_ticket_mask.setOnClickListener(BuyCartFragment.this);
					   ll_ticket_mask.setTag(ticket);
				   }
				   ll_items.addView(v1);
				   checkBox_check_ticket.setTag(ticket);
				   checkBox_check_ticket.setOnCheckedChangeListener(null);
				   checkBox_check_ticket.setChecked(ticket.isChecked());
					checkBox_check_ticket.setOnCheckedChangeListener(BuyCartFragment.this);
			   }
		}
		
		
	}
	
	/**
	 * Kept in the row view's tag so a recycled row finds its activity and root view again.
	 */
	class Listview_cartViewHolder {
		 public LTActivity  data;
		public View cart_normal;//普通模式视图
	}
	
	/**
	 * Check-all sets every valid ticket and the activity flag in unfinished activities. A ticket
	 * box sets only that ticket, and an activity box sets all of its tickets, invalid ones
	 * included. The list, total or delete button are then redrawn.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_checkall:{
			for(LTActivity a : listview_cartadapter.adapterlist){
				if(!a.isNotFinish())
					continue;
				for(Ticket  t  : a.getListTicketes() ){
					if(t.isValid()) //只有可以被选
					   t.setChecked(isChecked);
				}
				a.setChecked(isChecked);    //3.	全选
			}
			break;
		}
		case R.id.checkBox_check_ticket:{
			Ticket ticket = (Ticket) buttonView.getTag();
			ticket.setChecked(isChecked);
			updateAllActivityCheckBoxState(isChecked);
			break;
		}
		case R.id.checkBox_check_activity:{
			LTActivity a = (LTActivity) buttonView.getTag();
			for(Ticket  t  : a.getListTicketes() ){
				// Invalid tickets may end up checked here, but every counter and total filters by
				// isValid, so they are not counted.
				t.setChecked(isChecked);
			}
			a.setChecked(isChecked);
			updateAllActivityCheckBoxState(isChecked);
			break;
		}
		default:
			break;
		}
		listview_cartadapter.notifyDataSetChanged();
		if(normal_status){
			updateTotalInfo();
		}else{
			updateDelButton();
		}
	}
	
	/**
	 * Returns true at the first valid, checked ticket in an unfinished activity.
	 */
	private boolean hasChooseOrder() {  //没有选中  显示提示
		  for(LTActivity a : listview_cartadapter.adapterlist){
				if(!a.isNotFinish())
					continue;
				for(Ticket  t  : a.getListTicketes() ){
					if(t.isValid()&&t.isChecked())  //2.	有票可可用 且已勾选
						return true;
				}
		  }
		return false;
	}
	
	/**
	 * The label becomes "删除(n)" for n checked valid tickets, or plain "删除" when none are checked.
	 */
	private void updateDelButton() {
		int counter = countCheckedTicked();
		if(counter!=0)
		  button_submit.setText("删除("+counter+")");
		else
		  button_submit.setText("删除");	
		// 2.	针对不可用 票种
		updateEditButtonStatus();
	}

	/**
	 * Counts valid, checked tickets in unfinished activities only.
	 */
	private int countCheckedTicked() {
		int counter = 0;
		for(LTActivity a : listview_cartadapter.adapterlist){
			if(!a.isNotFinish())
				continue;
			for(Ticket  t  : a.getListTicketes() ){
				if(t.isValid()&&t.isChecked())  //可用且已选中
					counter++;
			}
		}
		return counter;
	}
	
	/**
	 * Counts valid tickets in unfinished activities, which are the ones check-all can affect.
	 */
	private int countCanCheckedTicked() {
		int counter = 0;
		for(LTActivity a : listview_cartadapter.adapterlist){
			if(!a.isNotFinish())
				continue;
			for(Ticket  t  : a.getListTicketes() ){
				if(t.isValid())  //可用票
					counter++;
			}
		}
		return counter;
	}
	
	/**
	 * Keeps check-all in step without firing its handler: checking turns it on only when Cart
	 * reports every unfinished activity checked, and unchecking any box turns it off.
	 */
	private void updateAllActivityCheckBoxState(boolean isChecked) {
		  checkBox_checkall.setOnCheckedChangeListener(null);
		  if(isChecked&&!checkBox_checkall.isChecked()){ //选中 当前状态未被选中
			 if(Cart.isNowAllNotFinshIsChecked(listview_cartadapter.adapterlist)){
				 checkBox_checkall.setChecked(true);
			 }
		  }
		  if(!isChecked&&checkBox_checkall.isChecked()){ //不选中  当前状态为选中
			  checkBox_checkall.setChecked(false);
		  }
		  
		  checkBox_checkall.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Activities from every ShopUser are flattened in order. Each ticket gets a back-link used by
	 * the mask logic; tickets of finished activities are forced unchecked and set to is_valid "0",
	 * and the others take normal_status as their checked state. A null cart changes nothing.
	 */
	private void initListViewWithCartDomain(CartShop cart) {
		if(cart!=null){
			//拼接数据
			getListViewData().clear();
			List<LTActivity>  ltactivityes = new ArrayList<LTActivity>();
			for(ShopUser shopuser : cart.getCart()){
				ltactivityes.addAll(shopuser.getActivity());  //汇总各shopuser的活动
			}
			
			for(LTActivity ltActivity : ltactivityes){
				List<Ticket> ts = ltActivity.getListTicketes();
				for(Ticket ticket : ts){    // 初始化  ticket   一些参数  
					ticket.setLtActivity(ltActivity);   //维持相关性
					if(ltActivity.isFinish()){ //活动结束  转为无效票  并且状态为未选中
						ticket.setChecked(false);
						ticket.setIs_valid("0");
					}else{
						ticket.setChecked(normal_status);
					}
					// Called after the ticket's checked flag and activity link are set.
					ticket.updateStockInfo();
				}
				ltActivity.setChecked(normal_status);
				// Called after all tickets of this activity have been initialised.
				ltActivity.checkStats();
			}
			listview_cartadapter.adapterlist.addAll(ltactivityes);
			listview_cartadapter.notifyDataSetChanged();
			//同步全选按钮
			checkBox_checkall.setOnCheckedChangeListener(null);
			checkBox_checkall.setChecked(normal_status);   //设置  全选
			checkBox_checkall.setOnCheckedChangeListener(this);
			updateTotalInfo();
		}
	}

	/**
	 * Changes only the local ticket; the server sees the new quantity when edit mode ends and
	 * invokeUpdateChartApi finds isNumberChanged.
	 */
	@Override
	public void changeto(int counter, Object tag) {
		if(tag!=null&&tag instanceof Ticket){
			Ticket t = (Ticket) tag;
			BaseActivity.log("changeto", t.toString());
			t.changeNumber(counter);
			listview_cartadapter.notifyDataSetChanged();
			updateTotalInfo();
		}
	}

	/**
	 * Reports whichever bound capped the counter: with limit_max below stock it shows the purchase
	 * limit, otherwise the stock; for example, limit 5 with stock 3 shows "库存3".
	 */
	@Override
	public void reachMax(int max, Object tag) {
		if(tag!=null&&tag instanceof Ticket){
			Ticket t = (Ticket) tag;
			int max1 = t.getLimit_max();
			int number = t.getT_number();
			if(max1<number){
				getThisActivity().toast("最多可订购"+max1);
			}else{
				getThisActivity().toast("库存"+number);
			}
		}
	}

	@Override
	public void invalid(String s) {
		getThisActivity().toast(s);
	}


	public boolean isCartActivity() {
		return cartActivity;
	}


	/**
	 * Must be called before the view is created for the back arrow to follow it.
	 */
	public void setCartActivity(boolean cartActivity) {
		this.cartActivity = cartActivity;
	}

}
