/*
 * Shows the current user's exchange codes as a paged pull-to-refresh list, and opens the order
 * behind a tapped code. loaddata posts uid, page and pagesize with reply tag 100 to mainHandler,
 * which hands the reply to afterLoaddata. afterLoaddata parses the rows into the adapter's list,
 * and getListViewData returns that same list to the base class. Each row view carries a holder
 * with its Ecode, and onItemClick reads the order number from it.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyHotelOrderdetailActivity;
import com.belbevia.xiaopengdayou.domain.Ecode;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyEcodelistActivity extends XListviewBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	XListView listView_ecodelist;
	LayoutInflater inflater ;
	private TextView textview_nodata;

	/**
	 * Its adapterlist is the one store of rows, used by afterLoaddata, getListViewData and the row
	 * holders.
	 */
	ListView_ecodelistAdapter  listview_ecodelistadapter = new ListView_ecodelistAdapter();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ecodelist);
		inflater = LayoutInflater.from(getApplicationContext());
		// initview must run before initListener, which sets listeners on the views initview finds.
		// initListener must run before loaddata, because loaddata calls hideNoDataInfo and
		// textview_nodata is only looked up in initListener.
		initview();	
		initListener();
		manual_setLoadingStatus();
		loaddata();
	}
	
	@Override
	protected void loaddata() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid",getCurrentUID());
		par.put("page", pageno+"");
		par.put("pagesize", pagesize+"");
		// The tag 100 is the case mainHandler matches to reach afterLoaddata, so the two values
		// must change together.
		this.apiPost(XpdyConstant.API_USER_MY_EXCHANGE_CODE,par,mainHandler,100);
		// Hides the empty message as the request goes out; finaldo shows it again only if the list
		// is still empty.
		hideNoDataInfo();
	}
	
	Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				afterLoaddata(msg);
				break;

			default:
				break;
			}
		}
	};
	protected void afterLoaddata(Message msg) {
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content,JSONObject json) {
				// The reply must hold a "list" array and a "page" object; the TypeReference binds
				// each array entry to an Ecode.
				List<Ecode> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(),new TypeReference<List<Ecode>>(){});		
				JSONObject pagejson = json.getJSONObject("page");
				pagemath(pagejson);
				// On page 1 the old rows are cleared first, so a refresh replaces the list and
				// later pages append. getListViewData and adapterlist are the same list.
				if(pageno == 1){
					getListViewData().clear();
				}
				listview_ecodelistadapter.adapterlist.addAll(listdata);
				listview_ecodelistadapter.notifyDataSetChanged();	
			}
			@Override
			public void finaldo() {
				onFinishLoadList(listView_ecodelist);
				// With no rows after the load, pull-to-load-more is switched off and the empty
				// message is shown.
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}.dojob(msg, getThisActivity());
	}
	
	void initview(){
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView)headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView)headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText(R.string.my_userhome_mysntitle);
		
		listView_ecodelist = (XListView)findViewById(R.id.listView_ecodelist);
	}
	
	void initListener(){
		imageView_headback.setOnClickListener(this);
		initXlist();
		listView_ecodelist.setAdapter(listview_ecodelistadapter);
		listView_ecodelist.setOnItemClickListener(this);
		textview_nodata = (TextView)findViewById(R.id.textview_nodata);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imageView_headback:
				super.onBackPressed();
				break;
		}
	}
	
	class ListView_ecodelistViewHolder{
		public TextView textView_ecode,textView_ecode_status,textView_ecode_name, textView_product_detail;
				
		/**
		 * The row's item, so onItemClick can take it from the tapped view's tag instead of mapping
		 * the position back to the list.
		 */
		public Ecode data;
	}
	
	class ListView_ecodelistAdapter extends BaseAdapter{

		public List<Ecode> adapterlist = new ArrayList<Ecode>();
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
			ListView_ecodelistViewHolder holder;
			// A new row is inflated and its child views are looked up only once; a recycled row
			// reuses the holder from its tag.
			if(null == v){
				v = inflater.inflate(R.layout.item_my_ecodelist, null);
				holder = new ListView_ecodelistViewHolder();
				
				holder.textView_ecode = (TextView)v.findViewById(R.id.textView_ecode);
				holder.textView_ecode_status = (TextView)v.findViewById(R.id.textView_ecode_status);
				holder.textView_ecode_name = (TextView)v.findViewById(R.id.textView_ecode_name);
				holder.textView_product_detail = (TextView)v.findViewById(R.id.textView_product_detail);
				v.setTag(holder);
			}else{
				holder = (ListView_ecodelistViewHolder)v.getTag();
			}
			Ecode code = adapterlist.get(position);
			// Reassigned on every call, because a recycled row's holder still points at its
			// earlier item.
			holder.data = code;
			holder.textView_ecode.setText(code.getExchange_code());
			holder.textView_ecode_status.setText(code.getStatus_name());
			holder.textView_ecode_name.setText(code.getActivity_title());
			holder.textView_product_detail.setText(StringUtil.replaceBR(code.getProduct_detail()));
			
			return v;
		}
		
	}

	@Override
	protected XListView getXListView() {
		return listView_ecodelist;
	}

	@Override
	protected List getListViewData() {
		return listview_ecodelistadapter.adapterlist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView_ecodelistViewHolder holder = (ListView_ecodelistViewHolder)view.getTag();
		// Taps on views without a holder tag are ignored.
		if(holder != null){
			Ecode data = holder.data;
			// goods type 15 opens the hotel order detail
			if (15 == data.getOrder_goods_type()) {
				Intent intent = new Intent(getThisActivity(), MyHotelOrderdetailActivity.class);
				// Both detail screens get the order number under the same "ordersn" key; only the
				// target screen differs.
				intent.putExtra("ordersn", data.getOrder_sn());
				startActivity(intent);
			} else {
				Intent intent = new Intent(getThisActivity(), MyOrderdetailActivity.class);
				intent.putExtra("ordersn",data.getOrder_sn());
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("您还没有电子码");
	}

	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

}
