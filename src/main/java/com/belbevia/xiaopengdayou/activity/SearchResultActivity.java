/*
 * Shows search results for a keyword and page through them in one of two list layouts: an ordinary
 * result list, or a "show" layout chosen by the search_type extra or by a non-zero cat_id.
 * onCreate reads the intent extras first, because searchType decides which adapter initListener
 * attaches and which list getListViewData returns. loaddata posts the search request with message
 * code 100. mainHandler routes that reply to after_dosearch, which parses the list and page data,
 * replaces or appends rows, and refreshes whichever adapter is active. A row tap opens the
 * activity detail page for that result.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.SearchResult;
import com.belbevia.xiaopengdayou.show.ShowActivity;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends XListviewBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	EditText edittext_searchkey;
	TextView textView_cancel;
	XListView listview_searchresult;
	LayoutInflater inflater;
	LinearLayout headbar;
	RelativeLayout toolbar;
	/**
	 * Both adapters are always created, but only the one matching searchType is attached to the
	 * list and filled with data.
	 */
	Listview_searchresultAdapter listview_searchresultadapter = new Listview_searchresultAdapter();
	ShowAdapter showAdapter = new ShowAdapter();
	private TextView textview_nodata;
	String keywordID;
	// 图片默认设置
	DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);
	/**
	 * Code 100 is the code loaddata passes to apiPost, so each search reply arrives here and goes
	 * to after_dosearch.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				after_dosearch(msg);
				break;

			}
		};
	};
	String searchkey = null;
	int type = 0;
	/**
	 * 1 selects the show layout, with ShowAdapter, padded rows and a tinted toolbar; any other
	 * value uses the ordinary result list.
	 */
	int searchType = 0;
	public String showCateID;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			if (data.containsKey("searchkey")) {
				searchkey = data.getString("searchkey");
			}
			if (data.containsKey("type")) {
				type = data.getInt("type");
			}
			if (data.containsKey("search_type")) {
				searchType = data.getInt("search_type");
			}
			if (data.containsKey("cat_id")) {
				showCateID = data.getString("cat_id");
			}
			// A real category forces show mode even when search_type was not passed. For example,
			// cat_id "12" sets searchType to 1, while "0" or a blank value leaves it as passed.
			if (StringUtil.isnotblank(showCateID) && !"0".equals(showCateID)) {
				searchType = 1;
			}
			keywordID = data.getString("keyword_id","");
		}
		initView();
		initListener();
		// This runs after initView because toolbar is only looked up there.
		if (searchType == 1) {
			toolbar.setBackgroundColor(Color.parseColor("#e5a4005b"));
		}
		// Every fresh load starts at page 1, so after_dosearch clears the list instead of
		// appending to it.
		pageno = 1;
		manual_setLoadingStatus();
		loaddata();
	}

	/**
	 * DoBusinessjob calls doBusinessjob with the parsed reply and then calls finaldo, which stops
	 * the list's loading state and shows the empty message when nothing is held.
	 */
	public void after_dosearch(final Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String jsonstr, JSONObject jsondata) {

				// The list array is converted back to a JSON string so fastjson can bind it to
				// typed SearchResult objects through the TypeReference.
				List<SearchResult> listdata=JSONObject.parseObject(jsondata.getJSONArray("list").toJSONString(), new TypeReference<List<SearchResult>>(){});
				JSONObject page=jsondata.getJSONObject("page");
				pagemath(page, "num", "pagesize");
				// Page 1 replaces the rows, for example after a refresh. Later pages are appended
				// below the rows already loaded.
				if(pageno==1){
					getListViewData().clear();
				}
				getListViewData().addAll(listdata);
				// Only the adapter that owns the list returned by getListViewData is notified.
				if (searchType == 1) {
					showAdapter.notifyDataSetChanged();
				} else {
					listview_searchresultadapter.notifyDataSetChanged();
				}

			}

			public void finaldo() {
				onFinishLoadList(getXListView());
				// An empty result also turns off pull-to-load-more, so the user cannot page past
				// nothing.
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}

			};

		}.dojob(msg, getThisActivity());
	}

	// 初始化控件
	void initView() {
		headbar = (LinearLayout) findViewById(R.id.headbar);
		listview_searchresult = (XListView) findViewById(R.id.listview_searchresult);
		edittext_searchkey = (EditText) findViewById(R.id.edittext_searchkey);
		textView_cancel = (TextView) findViewById(R.id.textView_cancel);
		textview_nodata = (TextView) findViewById(R.id.textview_nodata);
		edittext_searchkey.setText(searchkey);
		// This puts the cursor after the prefilled keyword.
		Editable etext = edittext_searchkey.getText();
		Selection.setSelection(etext, etext.length());
		toolbar = (RelativeLayout) findViewById(R.id.toolbar);

	}

	// 初始化监听
	void initListener() {
		initXlist();
		// The show layout gets narrow side padding and a small divider. The sizes are given in dp
		// and converted to pixels for this screen.
		if (searchType == 1) {
			listview_searchresult.setAdapter(showAdapter);
			int padding = DensityUtils.dip2px(getThisActivity(), 5);
			listview_searchresult.setPadding(padding, 0, padding, 0);
			listview_searchresult.setDividerHeight(DensityUtils.dip2px(getThisActivity(), 2));
		} else {
			listview_searchresult.setAdapter(listview_searchresultadapter);
		}
		textView_cancel.setOnClickListener(this);
		edittext_searchkey.setOnClickListener(this);
		listview_searchresult.setOnItemClickListener(this);

	}

	@Override
	protected XListView getXListView() {
		return listview_searchresult;
	}

	@SuppressWarnings("unchecked")
	protected List<SearchResult> getListViewData() {
		// This returns the adapter's own backing list, not a copy, so callers that clear it or add
		// to it change what the adapter displays.
		return searchType == 1 ? showAdapter.data
				: listview_searchresultadapter.adapterlist;
	}

	/**
	 * Builds the request from the extras read in onCreate and the current page. cat_id is sent
	 * only in show mode, and keyword_id only when it is not blank.
	 */
	protected void loaddata() {

		HashMap<String, String> par = new HashMap<String, String>();
		par.put("city_id", queryCityID() + "");
		par.put("keyword", searchkey);
		par.put("page", pageno + "");
		par.put("keyword_type",type + "");
		par.put("page_size", pagesize + "");
		if (searchType == 1 && StringUtil.isnotblank(showCateID)) {
			par.put("cat_id", showCateID);
		}
		if(StringUtil.isnotblank(keywordID)){
			par.put("keyword_id", keywordID);
		}
		apiPost(XpdyConstant.API_SEARCH_SEARCH_ALL, par, mainHandler, 100);
		// The empty message is hidden before each request. finaldo shows it again only if the list
		// is still empty.
		hideNoDataInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the search box behaves like the back key, returning to the previous screen.
			case R.id.edittext_searchkey: // 同点击返回按键
				super.onBackPressed();
				break;
			case R.id.textView_cancel:
				Intent intent;
				if(searchType==1){
					// CLEAR_TOP with SINGLE_TOP brings an existing ShowActivity to the front and
					// closes the screens above it, instead of stacking a new copy.
					intent = new Intent(getThisActivity(),ShowActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}else
					intent = new Intent(getThisActivity(), IndexActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (searchType == 1) {
			com.belbevia.xiaopengdayou.show.ShowAdapter.NormalItemViewHolder holder = (com.belbevia.xiaopengdayou.show.ShowAdapter.NormalItemViewHolder) view.getTag();
			if (holder != null) {
				// The tapped position is reduced by one before it indexes showAdapter.data. The
				// other branch needs no index because it reads the result from the row's holder.
				SearchResult s=showAdapter.data.get(position-1);
				UIHelper.goToActivityDetail(s.getAid(), s.getTicket_type(), getThisActivity(), "");
			}
		} else {
			ItemViewHolder holder = (ItemViewHolder) view.getTag();
			if (holder != null) {
				SearchResult s=holder.data;
				UIHelper.goToActivityDetail(s.getAid(), s.getTicket_type(), getThisActivity(),"app.sea_res");
			}
		}
		
	}

	// 设置没有搜索结果信息
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("没有搜索到任何活动 :( ");
	}

	// 隐藏没有搜索结果信息
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

	/**
	 * Builds the ordinary result rows from adapterlist. Because rows are recycled, getView resets
	 * each optional part before showing the parts that apply to the current item.
	 */
	class Listview_searchresultAdapter extends BaseAdapter {
		public List<SearchResult> adapterlist = new ArrayList<SearchResult>();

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
			ItemViewHolder holder = null;
			if (v == null) {
				v = inflater.inflate(R.layout.item_index_activity_new, null);
				holder = new ItemViewHolder();
				holder.pic = (ImageView) v.findViewById(R.id.pic);
				holder.category = (TextView) v.findViewById(R.id.category);
				holder.price = (TextView) v.findViewById(R.id.price);
				holder.sell_num = (TextView) v.findViewById(R.id.sell_num);
				holder.subtitle = (TextView) v.findViewById(R.id.sub_title);
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.tip = (TextView) v.findViewById(R.id.tip);
				holder.tag = (TextView) v.findViewById(R.id.tag);
				holder.subtitle = (TextView) v.findViewById(R.id.subtitle);
				holder.rl_buy = (RelativeLayout) v.findViewById(R.id.rl_buy);
				holder.rl_sign = (RelativeLayout) v.findViewById(R.id.rl_sign);
				holder.apply_num = (TextView) v.findViewById(R.id.apply_num);
				holder.quota = (TextView) v.findViewById(R.id.quota);
				holder.tv_tip_apply_total = (TextView) v
						.findViewById(R.id.tv_tip_apply_total);
				// The layout's original caption is kept in the view's tag. A recycled row that
				// showed "不限名额" can then get its caption back.
				holder.tv_tip_apply_total.setTag(holder.tv_tip_apply_total.getText());
				holder.sign_category = (TextView) v
						.findViewById(R.id.sign_category);
				ViewGroup.LayoutParams params = holder.pic.getLayoutParams();
				// The cover height follows the screen width. For example, a width of 1080 px gives
				// (int)(0.54933333 × 1080) = 593 px.
				params.height = (int) (0.54933333f * getResources().getDisplayMetrics().widthPixels);
				holder.sell_tip = (TextView) v.findViewById(R.id.sell_tip);
				v.setTag(holder);
			} else {
				holder = (ItemViewHolder) v.getTag();
			}
			SearchResult item = adapterlist.get(position);
			holder.data = item;
			// The buy and sign blocks, and the tip and tag labels, are hidden first so that
			// nothing from the recycled row's previous item stays visible.
			holder.rl_sign.setVisibility(View.GONE);
			holder.rl_buy.setVisibility(View.GONE);
			holder.tip.setVisibility(View.GONE);
			// The first tag fills the tip label and the second tag fills the tag label. A list
			// with one entry shows only the tip.
			if (holder.data.getAcitivity_tag_list() != null 
					&& holder.data.getAcitivity_tag_list().size() > 0) {
				holder.tip.setVisibility(View.VISIBLE);
				holder.tip.setText(((SearchResult.TagListEnitry) holder.data.getAcitivity_tag_list().get(0))
						.getTag_name());
			}
			holder.tag.setVisibility(View.GONE);
			if (holder.data.getAcitivity_tag_list() != null && holder.data.getAcitivity_tag_list().size() > 1) {
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText(((SearchResult.TagListEnitry) holder.data.getAcitivity_tag_list().get(1))
						.getTag_name());
			}
			// aid_type "2" shows the buy block with price and sales, and "1" shows the sign-up
			// block. "3" and other values show neither, only the cover, title and subtitle.
			if ("2".equals(item.getAid_type())) {
				holder.rl_buy.setVisibility(View.VISIBLE);
				holder.category.setText(item.getCate_name());
				holder.price
						.setText(StringUtil.cleanMoney(item.getMin_goods_price()));
				holder.sell_num.setText(item.getSell_num());
				// A sales count of exactly "0" hides both the number and its label but keeps their
				// space in the layout.
				if("0".equals(item.getSell_num())){
					holder.sell_tip.setVisibility(View.INVISIBLE);
					holder.sell_num.setVisibility(View.INVISIBLE);
				}else{
					holder.sell_tip.setVisibility(View.VISIBLE);
					holder.sell_num.setVisibility(View.VISIBLE);
				}
			} else if ("1".equals(item.getAid_type())) {
				holder.rl_sign.setVisibility(View.VISIBLE);
				holder.apply_num.setText(item.getApply_total());
				holder.sign_category.setText(item.getCate_name());
				holder.quota.setText(item.getPeople_num());
				// A blank or "0" quota hides the quota number and replaces the caption with
				// "不限名额". Any other value restores the saved caption.
				if(StringUtil.isblank(item.getPeople_num()) || "0".equals(item.getPeople_num())){
					holder.quota.setVisibility(View.INVISIBLE);
					holder.tv_tip_apply_total.setText("不限名额");
				}else{
					holder.quota.setVisibility(View.VISIBLE);
					holder.tv_tip_apply_total.setText((CharSequence) holder.tv_tip_apply_total.getTag());
				}
			}else if("3".equals(item.getAid_type())){
				//活动展示
			}
			// 活动封面信息读取
			loadImage(item.getBanner(), holder.pic, options);
			holder.title.setText(item.getTitle());
			UIHelper.showOrHideByTxt(holder.subtitle, item.getSub_title());
			return v;
		}
	}

	class ItemViewHolder {
		public TextView tv_tip_apply_total;
		public ImageView pic;
		public TextView category;
		public TextView price;
		public TextView sell_num;
		public TextView sell_tip;
		public TextView subtitle;
		public TextView title;
		public TextView tip;
		public TextView tag;
		public TextView apply_num;
		public TextView sign_category;
		public TextView quota;
		public RelativeLayout rl_buy;
		public RelativeLayout rl_sign;
		public SearchResult data;

	}

	/**
	 * Builds the show-mode rows, reusing the holder type from the show package. Because views are
	 * recycled, each field is set on every call.
	 */
	public class ShowAdapter extends BaseAdapter {

		public List<SearchResult> data;

		public ShowAdapter() {
			data = new ArrayList<SearchResult>();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			com.belbevia.xiaopengdayou.show.ShowAdapter.NormalItemViewHolder viewHolder = null;
			if (view == null) {
				view = View.inflate(getThisActivity(),
						R.layout.item_activity_list_show, null);
				int padding = DensityUtils.dip2px(getThisActivity(), 10);
				// This extra vertical padding is added only when the row is first inflated.
				// Recycled views keep it.
				view.setPadding(0, padding, 0, padding);

				viewHolder = new com.belbevia.xiaopengdayou.show.ShowAdapter.NormalItemViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (com.belbevia.xiaopengdayou.show.ShowAdapter.NormalItemViewHolder) view.getTag();
			}

			SearchResult item = data.get(i);

			viewHolder.title.setText(item.getTitle());

			viewHolder.category_name.setText(item.getCate_name());
			viewHolder.sell_num.setText(item.getSell_num());

			viewHolder.time.setText("时间:"
					+ StringUtil.setData(item.getStart_time(), item.getEnd_time()));
			viewHolder.venues.setText("场馆:" + item.getShop_user_name());
			// The venue line is built even when the venue name is blank, and is then hidden in
			// that case.
			if (StringUtil.isblank(item.getShop_user_name())) {
				viewHolder.venues.setVisibility(View.GONE);
			} else {
				viewHolder.venues.setVisibility(View.VISIBLE);
			}

			viewHolder.price.setText(item.getMin_goods_price());

			loadImage(item.getBanner(), viewHolder.img, options);
			// This mirrors the ordinary adapter: a sales count of "0" hides the count and its
			// label while keeping their space.
			if ("0".equals(item.getSell_num())) {
				viewHolder.sell_tip.setVisibility(View.INVISIBLE);
				viewHolder.sell_num.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.sell_tip.setVisibility(View.VISIBLE);
				viewHolder.sell_num.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
}
