/*
 * Shows a paged list of the current user's activity sign-ups. onCreate builds the views, sets page
 * 1 and calls loaddata. loaddata posts uid, page, type and page size to the activity-list API
 * together with mainHandler and code 101. mainHandler routes code 101 to after_loaddata, which
 * parses the list, updates paging, then replaces or appends the adapter's rows and shows an empty
 * notice when the list ends up empty. Tapping a row opens GroupbuyDetailActivity for that row's
 * aid.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我参加的活动列表界面
 * */
public class MyActivitylistActivity extends XListviewBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	View headbar;
	XListView listView_myactiviy;
	/**
	 * Created at field initialisation, so adapterlist already exists when initListener attaches
	 * the adapter and when getListViewData hands that same list to the base class.
	 */
	ListView_myactiviyAdapter listView_myactiviyAdapter = new ListView_myactiviyAdapter();
	LayoutInflater inflater;
	ImageView imageView_headback;
	TextView textView_headbartitle;
	private TextView textview_nodata;
	
	DisplayImageOptions options =createImageLoadOption(R.drawable.union_pre_load_small);
	/**
	 * Anonymous Handler made during field setup, so it is tied to the thread that creates the
	 * activity. Only code 101 is acted on; any other code is dropped.
	 */
	Handler mainHandler  = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				after_loaddata(msg);
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activitylist);
		inflater = (LayoutInflater) getSystemService    
				  (Context.LAYOUT_INFLATER_SERVICE);  
		initView();
		initListener();
		// Page 1 must be set before the first loaddata, because after_loaddata clears the list
		// only when pageno is 1.
		pageno=1;
		manual_setLoadingStatus();
		loaddata();
	}
	void initView(){
		listView_myactiviy = (XListView) findViewById(R.id.listView_myactiviy);
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("活动报名");
		
		textview_nodata= (TextView) findViewById(R.id.textview_nodata);

	}
	void initListener(){
		imageView_headback.setOnClickListener(this);
		initXlist();
		listView_myactiviy.setAdapter(listView_myactiviyAdapter);
		listView_myactiviy.setOnItemClickListener(this);


	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;

		default:
			break;
		}
	}

	
	@Override
	protected XListView getXListView() {
		return listView_myactiviy;
	}
	
	@Override
	protected List getListViewData() {
		return listView_myactiviyAdapter.adapterlist;
	}
	@Override
	protected void loaddata() {
		HashMap<String,String> par = new HashMap<String,String>();
		par.put("uid", getCurrentUID());
		par.put("page", ""+pageno);
		par.put("type", ""+1);
		par.put("pagesize", ""+pagesize);
		apiPost(XpdyConstant.API_USER_MY_ACTIVITY_LIST,par , mainHandler, 101);	
		
		// The notice is hidden as soon as a request starts; finaldo shows it again if the list is
		// still empty after the response.
		hideNoDataInfo();
	}
	protected void after_loaddata(Message msg) {
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json) {

				// Maps the "list" array onto MyActivity objects by round-tripping it through a
				// JSON string with a generic TypeReference.
				List<MyActivity> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(),
						new TypeReference<List<MyActivity>>() {
				});

				JSONObject pagejson = json.getJSONObject("page");
				pagemath(pagejson,"count","pagesize");
				// On page 1 (first load or refresh) old rows are dropped so the new page replaces
				// them; later pages are appended to what is already shown.
				if(pageno==1){
					getListViewData().clear();
				}
				getListViewData().addAll(listdata);
				listView_myactiviyAdapter.notifyDataSetChanged();

			}

			// Stops the list's loading state, then checks the combined list rather than this page,
			// so an empty later page does not trigger the notice while earlier rows remain.
			public void finaldo(){
				onFinishLoadList(getXListView());

				if(getListViewData().isEmpty()){
					// With no rows at all, pull-to-load-more is switched off so no further pages
					// are requested.
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			};
		}.dojob(msg, getThisActivity());
	}
	
	/**
	 * Cached per row view so getView skips repeated findViewById calls; data holds the item
	 * currently bound, which onItemClick reads.
	 */
	class ListView_myactiviyViewHolder{
		public ImageView imageView_pic;
		public TextView textView_activityname;
		public TextView textView_address;
		public TextView textView_time;
		public TextView textView_status;
		public  Button button_go;
		public MyActivity data;	
	}
	
	/***
	 * 列表 适配器
	 * */
	class ListView_myactiviyAdapter extends BaseAdapter{
		public List<MyActivity> adapterlist = new ArrayList<MyActivity>();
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

			ListView_myactiviyViewHolder holder;
			// A null v means no recycled view is available: inflate a new row and store its holder
			// as the tag. Otherwise the recycled row's tag is reused.
			if(v==null){

				v = inflater.inflate(R.layout.item_my_activitylist,null);
				holder = new ListView_myactiviyViewHolder(); 
				holder.imageView_pic = (ImageView) v.findViewById(R.id.imageView_pic);
				holder.textView_activityname = (TextView) v.findViewById(R.id.textView_activityname);
				holder.textView_address = (TextView) v.findViewById(R.id.textView_address);
				holder.textView_time= (TextView) v.findViewById(R.id.textView_time);
				holder.textView_status= (TextView) v.findViewById(R.id.textView_status);
				holder.button_go = (Button) v.findViewById(R.id.button_go);
				
				v.setTag(holder);
			}else{ 
				holder = (ListView_myactiviyViewHolder) v.getTag();
			}  

			MyActivity data = adapterlist.get(position);
			// Must be reassigned on every bind, because a recycled row would otherwise still point
			// at the item it showed before.
			holder.data=data;
			
			 loadImage(data.getBanner(), holder.imageView_pic, options );
			holder.textView_activityname.setText(data.getTitle());
			holder.textView_address.setText(data.getArea());
			String timestart = timeSub(data.getStart_time());
			String timeend = timeSub(data.getEnd_time());
			
			// Both times are cut to their first ten characters and joined with "至".
			holder.textView_time.setText(timestart+"至"+timeend);
			holder.textView_status.setText(data.getStatus_name());
			// The button text is cleared on every bind, so no label is carried over from a
			// previous item.
			holder.button_go.setText("");

			return v;
		}
		/**
		 * Returns at most the first ten characters: a 19-character value keeps characters 0 to 9,
		 * and an 8-character value is returned unchanged. Expects a non-null string, since
		 * length() is called on it.
		 */
		private String timeSub(String timestart) {
			return timestart.length()>10?timestart.substring(0,10):timestart;
		}

	}

	@Override
	protected void showNoDataInfo(){
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("您还没有活动报名数据");
	}
	@Override
	protected void hideNoDataInfo(){
		textview_nodata.setVisibility(View.GONE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row is found through its holder tag, not through position, and any view
		// without a holder tag is ignored.
		ListView_myactiviyViewHolder holder = (ListView_myactiviyViewHolder) view.getTag();
		if(holder!=null){
			Intent intent = new Intent(getThisActivity(),GroupbuyDetailActivity.class);
			intent.putExtra("aid", holder.data.getAid());
			startActivity(intent);
		}
	}
}
