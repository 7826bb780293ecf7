/*
 * Lists group tickets for the tag passed in as "tag", one page at a time, with a sort panel and a
 * row of category chips. onCreate reads the tag and title, sets pageno to 1 and calls loaddata.
 * loaddata posts the city, optional uid, tag, page, page size, sort order and optional category.
 * The reply reaches after_loaddata through mainHandler with code 100; it is parsed into
 * LongtourTagList, paging is updated, and on page 1 the chips and sort list are rebuilt before
 * items are appended. Choosing a sort or a category resets to page 1 and loads again, and the
 * loading and reloadPending flags coordinate this with any request still in flight.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourTagList;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourTagList.ResultEntity.CateListEntity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourTagList.ResultEntity.OrderListEntity;
import com.belbevia.xiaopengdayou.domain.FilterDoamin;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LongtourTypeListActivity extends XListviewBaseActivity implements
		View.OnClickListener {
	LinearLayout ll_type_contain;
	/**
	 * Built once from the small preload drawable and passed to loadImage for every banner.
	 */
	DisplayImageOptions options=createImageLoadOption(R.drawable.union_pre_load_small);
	
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	private ImageButton button_fav;
	ImageButton button_headbar_right;
	
	
	LinearLayout ll_filter;
	ListView listView_filter1;
	XListView listView_pro;
	TextView textview_nodata;
	
	LayoutInflater inflater;
	ListView_filter1Adapter listview_filter1adapter = new ListView_filter1Adapter();
	ListView_proAdapter listview_proadapter = new ListView_proAdapter();
	private View hr;
	
	/**
	 * Sent as tag_name on every request.
	 */
	private String tag;
	private String tag_list_title;
	/**
	 * True from the moment a request is posted until finaldo runs, so loaddata never sends two
	 * requests at once.
	 */
	private boolean loading;
	/**
	 * Set when a sort or category is picked while a request is in flight; that reply is then
	 * dropped and finaldo loads the new selection.
	 */
	private boolean reloadPending;
	/**
	 * The chip currently drawn orange; the next chip tap turns it gray again.
	 */
	private TextView currentTextView;
	/**
	 * Sent as orderby on every request; a tap on a sort row sets it from that row's id.
	 */
	private int sortid = 0;
	/**
	 * Zero stands for every category: it matches the "全部" chip that addHotType inserts, and
	 * loaddata sends no cate_id while it is zero.
	 */
	private int cate_id = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longtour_type_list);
		tag = getIntent().getStringExtra("tag");
		tag_list_title = getIntent().getStringExtra("tag_list_title");
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		// Starting on page 1 makes after_loaddata clear the list and build the chips and the sort
		// panel from the first reply.
		pageno = 1;
		manual_setLoadingStatus();
		loaddata();
	}

	void initView() {
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		hr = (View) findViewById(R.id.hr);
		listView_filter1 = (ListView) findViewById(R.id.listView_filter1);
		listView_pro = (XListView) findViewById(R.id.listView_pro);
		textview_nodata = (TextView) findViewById(R.id.textview_nodata);
		ll_type_contain = (LinearLayout) findViewById(R.id.ll_type_contain);
		
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = ((TextView) headbar.findViewById(R.id.textView_headbartitle));
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		button_fav = (ImageButton) headbar.findViewById(R.id.button_fav);
		button_headbar_right = (ImageButton) headbar.findViewById(R.id.button_headbar_right);
		// The right button is hidden, and button_fav is reused as the filter toggle with the
		// filter icon.
		button_headbar_right.setVisibility(View.GONE);
		textView_headbartitle.setText(tag_list_title);
		button_fav.setImageResource(R.drawable.icon_hottype_filter);
	}
	
	void initListener(){
		button_fav.setOnClickListener(this);
		ll_filter.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		initXlist();
		listView_filter1.setAdapter(listview_filter1adapter);
		listView_pro.setAdapter(listview_proadapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_filter:
			// A tap on the filter panel itself, outside the rows (which have their own listener),
			// closes it.
			ll_filter.setVisibility(View.GONE);
			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.button_fav:
			if(ll_filter.getVisibility()==View.VISIBLE){
				ll_filter.setVisibility(View.GONE);
			}else{
				ll_filter.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_filter_single:
			ll_filter.setVisibility(View.GONE);
			
			ListView_filterViewHolder vh = (ListView_filterViewHolder) v.getTag();
			// Sort rows are recognised by the id ll_filter_single; their tag is the holder set in
			// ListView_filter1Adapter.getView.
			sortid = vh.data.getId();
			pageno = 1;
			// The list is cleared at once so results in the old order are not shown while the new
			// page loads.
			listview_proadapter.adapterlist.clear();
			listview_proadapter.notifyDataSetChanged();
			manual_setLoadingStatus();
			// If a request is in flight, loaddata below does nothing. For example, while page 3 is
			// loading, picking sort 2 sets reloadPending; when page 3's reply arrives it is
			// dropped, and finaldo loads page 1 sorted by 2.
			reloadPending = loading;
			loaddata();
			break;
		case R.id.tv_hotType:
			// currentTextView is not changed here; the page-1 reply rebuilds the chip row in
			// addHotType, which points it at the chip matching cate_id.
			if (currentTextView != null) {
				currentTextView.setTextColor(getResources().getColor(R.color.text_gray2));
			}
			((TextView)v).setTextColor(getResources().getColor(R.color.text_orange));
			LongtourTagList.ResultEntity.CateListEntity tag = (CateListEntity) v.getTag();
			cate_id = tag.getCate_id();
			pageno = 1;
			listview_proadapter.adapterlist.clear();
			listview_proadapter.notifyDataSetChanged();
			manual_setLoadingStatus();
			reloadPending = loading;
			loaddata();
			break;
		default:
			break;
		}

	}
	
	/**
	 * The last parsed reply; addHotType and addFilterInfo read its category and sort lists.
	 */
	private LongtourTagList tagList;
	@Override
	protected XListView getXListView() {
		return listView_pro;
	}
	
	@Override
	protected List getListViewData() {
		return listview_proadapter.adapterlist;
	}

	protected void loaddata() {
		// A call while a request is pending is ignored; a sort or category picked meanwhile is
		// loaded from finaldo once the pending request ends.
		if (!loading) {
			loading = true;
			HashMap<String, String> par = new HashMap<String, String>();
			// The uid is added only for a logged-in user.
			par.put("city_id", "" + queryCityID());
			if (isUserLogin()) {
				par.put("uid", getCurrentUID());
			}
			par.put("tag_name", tag);
			par.put("page", "" + pageno);
			par.put("pagesize", "" + pagesize);
			par.put("orderby", "" + sortid);
			if (cate_id != 0) {
				par.put("cate_id", "" + cate_id);
			}
			// Reply code 100 must match the case in MyHandler.
			apiPost(XpdyConstant.API_GROUP_TICKETS_GET_LIST_BYTAG, par, mainHandler, 100);
			// The no-data text is hidden while a request runs; finaldo shows it again if the list
			// is still empty.
			hideNoDataInfo();
		}
	}

	protected void after_loaddata(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// A reply that arrives after a newer sort or category was picked is discarded, so
				// it never reaches the cleared list.
				if (reloadPending) {
					return;
				}
				// The whole body is parsed into LongtourTagList, while the page block is read from
				// the already parsed json.
				tagList = JSONObject.parseObject(content, new TypeReference<LongtourTagList>() {});
		        
				JSONObject pagejson = json.getJSONObject("result").getJSONObject("page");
		        pagemath(pagejson,"num","pagesize");
		        // Only page 1 rebuilds the chips and sort panel and starts from an empty list;
		        // later pages only append.
		        if (pageno == 1) {
		        	getListViewData().clear();
		        	addHotType();
		        	addFilterInfo();
				}
		        
		        getListViewData().addAll(tagList.getResult().getList());
				listview_proadapter.notifyDataSetChanged();
			}

			@Override
			public void finaldo() {
				// The flags are cleared before calling loaddata because loaddata ignores calls
				// while loading is true.
				if (reloadPending) {
					reloadPending = false;
					loading = false;
					loaddata();
					return;
				}
				onFinishLoadList(getXListView());
				// An empty list after a finished load turns off pull-to-load-more and shows the
				// no-data text.
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
				// Cleared last, so no new request can start while this reply is still being
				// applied.
				loading = false;
			}
		}.dojob(msg, getThisActivity());
	}
	
	private void addFilterInfo() {
		// 添加排序初始化
		listview_filter1adapter.adapterlist.clear();
		for (OrderListEntity order : tagList.getResult().getOrder_list()) {
			addASort(order);
		}
		// More than five sort entries fix the list's height at 5.5 × 40 × RootApp.PX_DP1 pixels;
		// five or fewer let it wrap its content.
		if (listview_filter1adapter.adapterlist.size() > 5) {
			listView_filter1.getLayoutParams().height = (int) (5.5f * RootApp.PX_DP1 * 40);
		} else {
			listView_filter1.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
		}
	}
	
	/**
	 * Copies an order entry's name and orderby into a FilterDoamin, so the id that onClick stores
	 * in sortid is the orderby value.
	 */
	private void addASort(OrderListEntity x) {
		FilterDoamin f1 = new FilterDoamin();
		f1.setName(x.getName());
		f1.setId(x.getOrderby());
		listview_filter1adapter.adapterlist.add(f1);
		listview_filter1adapter.notifyDataSetChanged();
	}
	
	private void addHotType() {
		// With fewer than two categories the divider is hidden and the chip row is left as it was.
		if (tagList.getResult().getCate_list().size() < 2) {
			hr.setVisibility(View.GONE);
			return;
		} else {
			ll_type_contain.removeAllViews();
			CateListEntity all_tag = new CateListEntity();
			all_tag.setCate_id(0);
			all_tag.setName("全部");
			// Puts "全部" with id 0 first in the parsed list. For example, categories [A(5), B(7)]
			// with cate_id 0 give the chips 全部 (orange), A, B.
			tagList.getResult().getCate_list().add(0, all_tag);
			for (CateListEntity tag : tagList.getResult().getCate_list()) {
				TextView hotType = (TextView) inflater.inflate(R.layout.item_hottype, null);
				if (cate_id == tag.getCate_id()) {
					hotType.setTextColor(getResources().getColor(R.color.text_orange));
					currentTextView = hotType;
				}
				hotType.setText(tag.getName());
				hotType.setOnClickListener(this);
				// The chip's tag holds its category entity, which onClick reads to set cate_id.
				hotType.setTag(tag);
				ll_type_contain.addView(hotType);
			}
		}

	}

	
	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("没有搜索到任何活动 :( "); 
	}
	
	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}
	
	class ListView_filterViewHolder{
		public FilterDoamin data;
		TextView textView_name;
		TextView textView_count;
	}

	class ListView_filter1Adapter extends BaseAdapter {
		
		public List<FilterDoamin> adapterlist = new ArrayList<FilterDoamin>();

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
		public View getView(final int index, View v, ViewGroup parent) {
			ListView_filterViewHolder holder = null;
			if (v == null) {
				v = inflater.inflate(R.layout.item_filter_taglist, null);
				holder = new ListView_filterViewHolder();
				holder.textView_name = (TextView) v
						.findViewById(R.id.textView_name);
				holder.textView_count = (TextView) v
						.findViewById(R.id.textView_count);
				v.setTag(holder);
			} else {
				holder = (ListView_filterViewHolder) v.getTag();
			}
			// Refreshed on every bind because onClick reads the new sortid from the holder's data.
			holder.data = adapterlist.get(index);

			holder.textView_name.setText(holder.data.getName());
			holder.textView_count.setText(holder.data.getCount());

			// 根据判断来设置文本颜色
			if (sortid == holder.data.getId()) {
				holder.textView_name.setTextColor(getResources().getColor(
						R.color.text_orange));
				holder.textView_name.getPaint().setFakeBoldText(true);
			} else {
				holder.textView_name.setTextColor(getResources().getColor(
						R.color.text_gray2));
				holder.textView_name.getPaint().setFakeBoldText(false);
			}

			// The listener is on the whole row, which onClick matches by the id ll_filter_single.
			v.setOnClickListener(LongtourTypeListActivity.this);

			return v;
		}

	}
	
	class ListView_proViewHolder{
		LongtourTagList.ResultEntity.ListEntity data;
		
		public ImageView imageView_groupbuypic;
		public TextView textView_app_activity;
		public TextView textView_proname;
		public TextView textView_subname;
		
		public TextView textView_min_goods_price;
		public TextView textView_min_market_price;
		
		public TextView textView_apply_total;
		public TextView textView_sellnum;
		public LinearLayout ll_price;
		public LinearLayout ll_apply_total;
		
		public ImageView image_status;
	}
	
	class ListView_proAdapter extends BaseAdapter{
		
		public List<LongtourTagList.ResultEntity.ListEntity> adapterlist = new ArrayList<LongtourTagList.ResultEntity.ListEntity>();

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
		public View getView(int index, View v, ViewGroup parent) {
			ListView_proViewHolder holder=null;
			if(v==null){
				v=inflater.inflate(R.layout.item_search_result, null);
				holder=new ListView_proViewHolder();
				holder.imageView_groupbuypic=(ImageView) v.findViewById(R.id.imageView_groupbuypic);
				holder.textView_app_activity=(TextView) v.findViewById(R.id.textView_app_activity);
				holder.textView_proname=(TextView) v.findViewById(R.id.textView_proname);
				holder.textView_subname=(TextView) v.findViewById(R.id.textView_subname);
				
				holder.textView_min_goods_price=(TextView) v.findViewById(R.id.textView_min_goods_price);
				holder.textView_min_market_price=(TextView) v.findViewById(R.id.textView_min_market_price);
				
				holder.textView_apply_total=(TextView) v.findViewById(R.id.textView_apply_total);
				holder.textView_sellnum=(TextView) v.findViewById(R.id.textView_sellnum);
				holder.image_status=(ImageView) v.findViewById(R.id.image_status);
				
				holder.ll_price=(LinearLayout) v.findViewById(R.id.ll_price);
				holder.ll_apply_total=(LinearLayout) v.findViewById(R.id.ll_apply_total);
				v.setTag(holder);
			}else{
				holder=(ListView_proViewHolder) v.getTag();
			}
			final LongtourTagList.ResultEntity.ListEntity data=adapterlist.get(index);
			holder.data=data;
			
			holder.ll_price.setVisibility(View.GONE);
			holder.ll_apply_total.setVisibility(View.GONE);
			holder.ll_apply_total.setVisibility(View.GONE);
			// For every row the apply-total section ends up hidden and the price section shown.
			holder.ll_price.setVisibility(View.VISIBLE);
			// A blank price leaves the text empty instead of showing a bare "￥".
			if(StringUtil.isnotblank(data.getMin_goods_price())){
				holder.textView_min_goods_price.setText(StringUtil.setStringColor("￥"+StringUtil.cleanMoney(data.getMin_goods_price()), getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
			}else{
				holder.textView_min_goods_price.setText("");
			}
			double goodsprice = 0;
			double marketprice = 0;
			// If the goods price fails to parse, the market price is never parsed and both stay 0;
			// if only the market price fails, it stays 0. Either way 0 is not greater than the
			// goods price, so no struck-out price is shown.
			try {
				goodsprice = Double.valueOf(data.getMin_goods_price());
				marketprice = Double.valueOf(data.getMin_market_price());
			} catch (Exception e) {
			}
			// The market price is shown struck through only when it exceeds the goods price; for
			// example, goods "88" and market "120" show "￥120" crossed out.
			if(data.getMin_market_price()!=null&&goodsprice < marketprice){
				holder.textView_min_market_price.setText("￥"+StringUtil.cleanMoney(data.getMin_market_price()));
				holder.textView_min_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);;
			}else{
				holder.textView_min_market_price.setText("");
			}
			holder.textView_sellnum.setText(data.getSell_num());
			loadImage(data.getBanner(), holder.imageView_groupbuypic, options);
			if (StringUtil.isnotblank(data.getApp_tag_text())) {
				holder.textView_app_activity.setText(data.getApp_tag_text());
				holder.textView_app_activity.setVisibility(View.VISIBLE);
			} else {
				holder.textView_app_activity.setVisibility(View.GONE);
			}
			holder.textView_proname.setText(data.getTitle());
			holder.textView_subname.setText(data.getSub_title());
			
			// A new listener on each bind captures this row's data and opens its detail page with
			// the source "app.taglist".
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.goToActivityDetail(data.getAid(),data.getTicket_type(), getThisActivity(),"app.taglist");
				}
			});
			
			return v;
		}
		
	}
	
	/**
	 * Holds the activity only weakly so a pending reply does not keep it alive; only code 100 is
	 * handled.
	 */
	private static class MyHandler extends Handler{
		private final WeakReference<LongtourTypeListActivity> holder;
		public MyHandler(LongtourTypeListActivity in){
			holder = new WeakReference<LongtourTypeListActivity>(in);
		}
		@Override
		public void handleMessage(Message msg) {
			LongtourTypeListActivity hold = holder.get();
			if(hold != null){
				switch (msg.what) {
				case 100:
					hold.after_loaddata(msg);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Although declared last, it is created while the activity is constructed, before onCreate
	 * runs, so loaddata can already post to it.
	 */
	Handler mainHandler = new MyHandler(this);
	
}
