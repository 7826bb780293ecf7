/*
 * Search screen that fetches hot keywords, age ranges and show-time options from the server, shows
 * each set in a four-column grid, and keeps a local search history. onCreate reads the launch
 * extras, finds the views, wires the adapters and then posts the hot-key request, whose reply
 * comes back through mainHandler as message 20. History is a JSON array of at most 10 strings,
 * newest first, stored under the preference key "searchhistory"; it is reloaded on every onResume.
 * Typed searches, history taps and some hot keys open SearchResultActivity with a type code, age
 * and date taps open ActivityListActivity, and grid item clicks reach onClick with their data
 * object in the view tag.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activitylist.ActivityListActivity;
import com.belbevia.xiaopengdayou.main.LocationsAdapter;
import com.belbevia.xiaopengdayou.main.domain.SearchHotKey;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * 启动搜索页面
	 */
	public static void startActivity(Context context,int searchType,String catID){
		// Only "search_type" and "cat_id" are set here, so the "type" extra that onCreate also
		// checks stays absent and type keeps its default unless searchType is 2.
		Intent i=new Intent(context,SearchActivity.class);
		i.putExtra("search_type",searchType);
		i.putExtra("cat_id",catID);
		context.startActivity(i);
	}	
	LayoutInflater inflater;
	EditText edittext_searchkey;
	ImageView imageView_headback;
	ExpandableListView listview_searchhistory;
	TextView textview_clearhis,button_search,tv_age,tv_hot,tv_dates;
	LinearLayout ll_search;
	LinearLayout ll_search_his,ll_age_search;
	private View last_split;
	RelativeLayout headbar;

	private RecyclerView locations;
	/**
	 * Its dates list receives the hot keyword entries parsed in after_requestHotSearchKeyApi.
	 */
	LocationsAdapter locationsAdapter = new LocationsAdapter(this);
	private RecyclerView ages;
	AgesAdapter agesAdapter = new AgesAdapter();
	private RecyclerView dates;
	DatesAdapter datesAdapter = new DatesAdapter();

	private DisplayMetrics metric;
	Listview_searchhistoryAdapter listview_searchhistoryadapter=new Listview_searchhistoryAdapter();
	/**
	 * 1 by default; 2 turns the header colour to #a4005b, changes parentName and forces type to 2.
	 */
	public int searchType = 1;
	/**
	 * The handler handles only what 20, the code requestHotSearchKeyApi passes to apiPost;
	 * onResume also uses it for delayed keyboard and focus tasks.
	 */
	Handler mainHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 20:
					after_requestHotSearchKeyApi(msg);
					break;
			}
		}
	};


	private int dp1;
	private LinearLayout ll_his;
	/**
	 * Sent as the "type" parameter of the hot keyword request; unrelated to the type argument of
	 * toSearchResultActivity, which shadows it.
	 */
	int type=1;
	private String catID;
	/**
	 * Passed to ActivityListActivity as the parent label for age and date searches.
	 */
	private String parentName = "精彩周末";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		metric = new DisplayMetrics();
		this.getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

		dp1 = MetricsUtil.dip2px(this.getThisActivity(),1);

		Bundle extras =getIntent().getExtras();
		if(extras != null){
			if(extras!=null && extras.containsKey("type")){
				// Read before search_type so that searchType 2 can still override it below.
				type = extras.getInt("type");
			}
			searchType = extras.getInt("search_type",1);
			// Falls back to an empty string when absent; it is forwarded to every result and list
			// screen.
			catID = extras.getString("cat_id","");
			if (searchType == 2){
				parentName = "文化演出";
				type = 2;
			}
		}
		
		// Order matters: initListener and initSearchType use the view fields set by initView, and
		// the request goes last because its reply writes into those views and adapters.
		initView();
		initListener();
		initSearchType();

		requestHotSearchKeyApi();
	}

	private void initSearchType() {
		if (searchType == 2) {
			headbar.setBackgroundColor(Color.parseColor("#a4005b"));
		}
	}

	void initView(){
		imageView_headback=(ImageView) findViewById(R.id.imageView_headback);
		ll_search=(LinearLayout) findViewById(R.id.ll_search);
		edittext_searchkey=(EditText) findViewById(R.id.edittext_searchkey);
		button_search=(TextView) findViewById(R.id.button_search);
		ll_search_his=(LinearLayout) findViewById(R.id.ll_search_his);
		listview_searchhistory=(ExpandableListView) findViewById(R.id.listview_searchhistory);
		textview_clearhis=(TextView) findViewById(R.id.textview_clearhis);
		locations = (RecyclerView) findViewById(R.id.locations);
		ages = (RecyclerView) findViewById(R.id.ages);
		dates = (RecyclerView) findViewById(R.id.dates);
		headbar = (RelativeLayout) findViewById(R.id.headbar);
		ll_age_search = (LinearLayout) findViewById(R.id.ll_age_search);

		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_dates = (TextView) findViewById(R.id.tv_dates);
		tv_hot = (TextView) findViewById(R.id.tv_hot);
		last_split = findViewById(R.id.last_split);
		ll_his = (LinearLayout) findViewById(R.id.ll_his);
	}

	/**
	 * 请求热搜api
	 */
	private void requestHotSearchKeyApi() {
		HashMap<String,String> par=new HashMap<String, String>();
		// Both values go as strings; the city id comes from the base class.
		par.put("city_id",""+queryCityID());
		par.put("type",""+ type);
		apiPost(XpdyConstant.API_OTHER_INDEX_HOT_KEYWROD,par,mainHandler,20);
	}

	private void after_requestHotSearchKeyApi(Message msg){
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The whole response content is parsed as one SearchHotKey holding the three lists
				// used below.
				SearchHotKey searchHotKey = JSON.parseObject(content, SearchHotKey.class);
				int dp3 = com.belbevia.xiaopengdayou.util.DensityUtils.dip2px(getThisActivity(),3);
				//填充热门
				locationsAdapter.dates.addAll(searchHotKey.getHot_key_list());
				// Rows are the item count divided by the 4 grid columns, rounded up; e.g. 9
				// keywords give ceil(2.25) = 3 rows, so the height is 3 × (30dp + 3dp). With no
				// items ceil gives 0, clamped to 1, and the grid is hidden just below.
				int len = (int)Math.ceil(locationsAdapter.dates.size()/4f);
				if (len <= 0) {
					len = 1;
				}
				locations.getLayoutParams().height = com.belbevia.xiaopengdayou.util.DensityUtils.dip2px(getThisActivity(),30) * len + com.belbevia.xiaopengdayou.util.DensityUtils.dip2px(getThisActivity(),3) * len;
				locationsAdapter.notifyDataSetChanged();
				if (locationsAdapter.dates.size() == 0) {
					tv_hot.setVisibility(View.GONE);
					locations.setVisibility(View.GONE);
				}
				//填充年龄
				agesAdapter.age_list.addAll(searchHotKey.getAge_list());

				len = (int)Math.ceil(agesAdapter.age_list.size()/4f);
				if (len <= 0) {
					len = 1;
				}
				if (agesAdapter.age_list.size() == 0) {
					tv_age.setVisibility(View.GONE);
					ages.setVisibility(View.GONE);
					ll_age_search.setVisibility(View.GONE);
				}
				// Unlike the hot grid, only one 3dp is added in total, not per row; e.g. 5 ages
				// give 2 rows and 60dp + 3dp.
				ages.getLayoutParams().height = com.belbevia.xiaopengdayou.util.DensityUtils.dip2px(getThisActivity(),30) * len + dp3;
				agesAdapter.notifyDataSetChanged();
				//填充日期
				datesAdapter.show_time_list.addAll(searchHotKey.getShow_time_list());
				len = (int)Math.ceil(datesAdapter.show_time_list.size()/4f);
				if (len <= 0) {
					len = 1;
				}
				dates.getLayoutParams().height = com.belbevia.xiaopengdayou.util.DensityUtils.dip2px(getThisActivity(),30) * len + dp3;
				datesAdapter.notifyDataSetChanged();
				if (datesAdapter.show_time_list.size() == 0) {
					dates.setVisibility(View.GONE);
					tv_dates.setVisibility(View.GONE);
				}
				// The split line is hidden only when both the age and the date grids are empty.
				if (agesAdapter.age_list .size() == 0 && datesAdapter.show_time_list.size() == 0) {
					last_split.setVisibility(View.GONE);
				}
			}
		}.dojob(msg,getThisActivity());
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalyticsUtils.umCountEventSearchAppear(getThisActivity());
		
		// History is reloaded on every resume so a key saved before leaving for the result screen
		// shows on return; the field is then emptied.
		loadHisSearch();
		edittext_searchkey.setText("");
		edittext_searchkey.setHint(R.string.searchhint);
		edittext_searchkey.setSingleLine();
		edittext_searchkey.requestFocus();
		// The keyboard is requested 200 ms after requestFocus rather than in the same pass.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        keyboard.showSoftInput(edittext_searchkey, 0);
			}
		}, 200);
		
		edittext_searchkey.setSingleLine();
		edittext_searchkey.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// A new listener replaces the previous one on each resume; returning false lets the
		// default Done handling continue, and focus is cleared 100 ms after the search starts.
		TextView.OnEditorActionListener onEditorActionListener=new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					v.getText().toString();
					doSearch();
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							v.clearFocus();
						}
					}, 100);

				}
				return false;
			}
		};
		edittext_searchkey.setOnEditorActionListener(onEditorActionListener);
		
	}

	void initListener(){
		textview_clearhis.setOnClickListener(this);
		button_search.setOnClickListener(this);
		
		listview_searchhistory.setExpanded(true);
		listview_searchhistory.setAdapter(listview_searchhistoryadapter);
		listview_searchhistory.setOnItemClickListener(this);

		// One divider instance, 1dp in the divider colour, is shared by all three grids; their 4
		// columns match the /4f row math above.
		com.belbevia.xiaopengdayou.main.SearchActivity.DividerLine dividerLine = new com.belbevia.xiaopengdayou.main.SearchActivity.DividerLine();
		dividerLine.setSize(com.belbevia.xiaopengdayou.util.DensityUtils.dip2px(this,1));
		dividerLine.setColor(getResources().getColor(R.color.divider));
		locations.setLayoutManager(new GridLayoutManager(this, 4));
		locations.addItemDecoration(dividerLine);
		locations.setAdapter(locationsAdapter);

		ages.setAdapter(agesAdapter);
		ages.setLayoutManager(new GridLayoutManager(this, 4));
		ages.addItemDecoration(dividerLine);

		dates.setLayoutManager(new GridLayoutManager(this, 4));
		dates.addItemDecoration(dividerLine);
		dates.setAdapter(datesAdapter);
	}

	/**
	 * 加载搜索历史
	 */
	private void loadHisSearch() {
		// A blank preference means no history and leaves the list empty.
		String his=PreferenceUtils.getPrefString(getThisActivity(), "searchhistory", "");
		ArrayList<String> listhist=new ArrayList<String>();
		if(!StringUtil.isblank(his)){
			listhist = JSON.parseObject(his, new TypeReference<ArrayList<String>>() {});
		}
		if(listhist.isEmpty()){
			ll_search_his.setVisibility(View.INVISIBLE);
		}else{
			ll_search_his.setVisibility(View.VISIBLE);
			listview_searchhistoryadapter.adapterlist.clear();
			listview_searchhistoryadapter.adapterlist.addAll(listhist);
			listview_searchhistoryadapter.notifyDataSetChanged();
		}
		// This second check decides the final visibility from the adapter's contents and overrides
		// the first block's INVISIBLE with GONE for both containers.
		if(listview_searchhistoryadapter.adapterlist == null || listview_searchhistoryadapter.adapterlist.size() == 0){
			ll_search_his.setVisibility(View.GONE);
			ll_his.setVisibility(View.GONE);
		}else{
			ll_search_his.setVisibility(View.VISIBLE);
			ll_his.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view id; grid items carry their entity in the tag set in
		// onBindViewHolder.
		switch(v.getId()){
			case R.id.flow_button2:
				// The tag is a plain string here, searched with type 2.
				doSearchHotKey((String)v.getTag());
				break;
			case R.id.imageView_headback:
				Intent intent = new Intent(getThisActivity(),IndexActivity.class);
				startActivity(intent);
				break;
			case R.id.button_search:
				doSearch();
				break;
			case R.id.textview_clearhis:
				clearhis();
				break;
			case R.id.ll_age_key:
				SearchHotKey.AgeListEntity ageListEntity = (SearchHotKey.AgeListEntity) v.getTag();
				// Ages pass the entry's name plus its min and max; the date branch instead fills
				// the show_time slot and leaves the age slots empty.
				ActivityListActivity.startActivity(this,searchType,10,ageListEntity.getName(), ageListEntity.getAge_min(), ageListEntity.getAge_max(), "","", "", "",parentName,catID);
				break;
			case R.id.ll_date_key:
				SearchHotKey.ShowTimeListEntity showTimeListEntity = (SearchHotKey.ShowTimeListEntity) v.getTag();
				ActivityListActivity.startActivity(this,searchType,11,showTimeListEntity.getName(), "", "", showTimeListEntity.getShow_time(),showTimeListEntity.getName(),"", "",parentName,catID);
				break;
			case R.id.ll_key:

				SearchHotKey.HotKeyListEntity hotKey = (SearchHotKey.HotKeyListEntity)v.getTag();
				// Types "0", "1" and "3" open the result screen with that numeric type and the
				// keyword id; "2" opens an activity detail by id; any other value does nothing.
				// The parse cannot fail for these three strings, so t always ends up as the parsed
				// value.
				if("0".equals(hotKey.getKeyword_type())||"1".equals(hotKey.getKeyword_type())||"3".equals(hotKey.getKeyword_type())){
					int t = 0;
					try {
						t = Integer.parseInt(hotKey.getKeyword_type());
					} catch (Exception e) {
					}
					toSearchResultActivity(hotKey.getKeyword(),t,hotKey.getKeyword_id());
				}else if("2".equals(hotKey.getKeyword_type())){
					UIHelper.goToActivityDetail(hotKey.getKeyword_id(),hotKey.getTicket_type(),getThisActivity(),"");
				}
				break;
		}
	}

	private void doSearchHotKey(String searchkey) {
		toSearchResultActivity(searchkey,2);
	}

	private void clearhis() {
		// With no history nothing happens and no toast is shown.
		if(listview_searchhistoryadapter.adapterlist.isEmpty()){
			
		}else{
			PreferenceUtils.removeKey(getThisActivity(), "searchhistory");
			listview_searchhistoryadapter.adapterlist.clear();
			listview_searchhistoryadapter.notifyDataSetChanged();
			ll_search_his.setVisibility(View.GONE);
			ll_his.setVisibility(View.GONE);
			toast("清除完成");
		}
	}
	private void doSearch() {
		// The key is trimmed first; a blank key is neither saved nor searched.
		String searchkey=edittext_searchkey.getText().toString().trim();
		if(StringUtil.isnotblank(searchkey)){
			saveSearchKey(searchkey);
			toSearchResultActivity(searchkey,0);
		}else{
			toast("搜索内容不能为空");
		}
	}

	/**
	 * Used with type 0 for typed and history searches and type 2 for flow_button2; sends no
	 * keyword_id.
	 */
	private void toSearchResultActivity(String searchkey,int type){
		Intent intent=new Intent(getThisActivity(),SearchResultActivity.class);
		intent.putExtra("searchkey",searchkey);
		intent.putExtra("type", type);
		intent.putExtra("cat_id", catID);
		startActivity(intent);
	}

	private void toSearchResultActivity(String searchkey,int type,String keyWordID){
		Intent intent=new Intent(getThisActivity(),SearchResultActivity.class);
		intent.putExtra("searchkey",searchkey);
		intent.putExtra("type", type);
		intent.putExtra("cat_id", catID);
		intent.putExtra("keyword_id", keyWordID);
		startActivity(intent);
	}
	/**
	 * The history is re-read from preferences rather than taken from the adapter. remove(Object)
	 * drops the first equal entry so a repeated key moves to the front, then the list is cut to
	 * 10. E.g. 10 stored keys plus a new one give 11, delcount 1, and remove(10) drops the oldest;
	 * index 10 is removed each time because later items shift down.
	 */
	private void saveSearchKey(String searchkey){
		String his=PreferenceUtils.getPrefString(getThisActivity(), "searchhistory", "");
		ArrayList<String> listhist=new ArrayList<String>();
		if(!StringUtil.isblank(his)){
			listhist = JSON.parseObject(his, new TypeReference<ArrayList<String>>() {});
			listhist.remove(searchkey);
		}
		listhist.add(0, searchkey);
		if(listhist.size()>10){
			int delcount=listhist.size()-10;
			for(int i=0;i<delcount;i++){
				listhist.remove(10);
			}
		}
		String fjson=JSON.toJSONString(listhist);
		PreferenceUtils.setPrefString(getThisActivity(), "searchhistory", fjson);
	}

	class Listview_searchhistoryAdapter extends BaseAdapter {
		/**
		 * Filled only by loadHisSearch and emptied by clearhis.
		 */
		public List<String> adapterlist = new ArrayList<String>();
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
			Listview_searchhistoryViewHolder holder = null;
			if(v==null){
				// Rows are inflated with no parent and reused through the holder kept in the view
				// tag.
				v=inflater.inflate(R.layout.item_search150525, null);
				holder=new Listview_searchhistoryViewHolder();
				holder.textView_searchkey=(TextView) v.findViewById(R.id.textView_searchkey);
				holder.line=v.findViewById(R.id.line);
				v.setTag(holder);
			}else{
				holder = (Listview_searchhistoryViewHolder) v.getTag();
			}
			String key=(String) adapterlist.get(position);
			// The key is kept on the holder so onItemClick can read it back from the clicked row's
			// tag.
			holder.key=key;
			holder.textView_searchkey.setText(key);
			return v;
		}
	}
	class Listview_searchhistoryViewHolder{
		public TextView textView_searchkey;
		public View line;
		String key;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A history tap saves the key again, moving it to the front, then searches with type 0; a
		// row with no holder tag is ignored.
		Listview_searchhistoryViewHolder holder=(Listview_searchhistoryViewHolder) view.getTag();
		if(holder!=null){
			String key = holder.key;
			saveSearchKey(key);
			toSearchResultActivity(key,0);
		}
	}

	public class DatesAdapter extends RecyclerView.Adapter<DatesAdapter.DatesViewHolder> {
		/**
		 * Public so after_requestHotSearchKeyApi can fill it before notifyDataSetChanged.
		 */
		public List<SearchHotKey.ShowTimeListEntity> show_time_list = new ArrayList<>();
		@Override
		public DatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_seach_date_tag, parent, false);
			// Clicks on each item reach SearchActivity.onClick, whose ll_date_key branch casts the
			// tag to ShowTimeListEntity.
			view.setOnClickListener(SearchActivity.this);
			return new DatesViewHolder(view);
		}

		@Override
		public void onBindViewHolder(DatesViewHolder holder, int position) {
			holder.key.setText(show_time_list.get(position).getName());
			// The tag is reset on every bind, so a recycled view always carries the entity of its
			// current position.
			holder.itemView.setTag(show_time_list.get(position));
		}

		@Override
		public int getItemCount() {
			return show_time_list.size();
		}
		public class DatesViewHolder extends RecyclerView.ViewHolder {
			TextView key;
			public DatesViewHolder(View itemView) {
				super(itemView);
				key = (TextView) itemView.findViewById(R.id.key);
			}
		}
	}

	public class AgesAdapter extends RecyclerView.Adapter<AgesAdapter.AgesViewHolder> {
		/**
		 * Private, yet the outer activity writes to it directly, which Java permits inside one
		 * top-level class.
		 */
		private List<SearchHotKey.AgeListEntity> age_list = new ArrayList<>();


		@Override
		public AgesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_seach_age_tag, parent, false);
			// Clicks go to SearchActivity.onClick, whose ll_age_key branch casts the tag to
			// AgeListEntity.
			view.setOnClickListener(SearchActivity.this);
			return new AgesViewHolder(view);
		}

		@Override
		public void onBindViewHolder(AgesViewHolder holder, int position) {
			holder.key.setText(age_list.get(position).getName());
			holder.itemView.setTag(age_list.get(position));
		}

		@Override
		public int getItemCount() {
			return age_list.size();
		}
		public class AgesViewHolder extends RecyclerView.ViewHolder {
			TextView key;
			public AgesViewHolder(View itemView) {
				super(itemView);
				key = (TextView) itemView.findViewById(R.id.key);
			}
		}
	}


}
