/*
 * Lists the articles of one category, chosen by the cate_id and cate_name extras, in a paged
 * pull-to-refresh list. loaddata posts page, pagesize, the stored city and the category, and
 * passes a parser that turns the reply into a CateArticleList. mainHandler sends reply 100 to
 * after_loaddata, whose domain callback hands the parsed list and the raw text to buildViewData.
 * LvArticlesAdapter binds the rows, and a tap opens ArticleDetailActivity with the row's news_id.
 * The list loads once in onCreate and is not reloaded in onResume.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.CateArticle;
import com.belbevia.xiaopengdayou.domain.CateArticleList;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BNMArticleListActivity extends XListviewBaseActivity
		implements View.OnClickListener {

	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;

	LayoutInflater inflater;
	XListView listView_groupbuy;
	LvArticlesAdapter articlesAdapter = new LvArticlesAdapter();

	DisplayImageOptions options;

	private String cate_name;
	private String cate_id;
	private TextView tv_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setContentView(R.layout.bnm_article_list);

		options = createImageLoadOption(R.drawable.union_pre_load_small);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Extras are read before initView because the header title is set from cate_name there. A
		// missing extra leaves its field null.
		Bundle extras = this.getIntent().getExtras();
		if (null != extras) {
			if (extras.containsKey("cate_id")) {
				this.cate_id = extras.getString("cate_id");
			}
			if (extras.containsKey("cate_name")) {
				this.cate_name = extras.getString("cate_name");
			}
		}

		initView();
		initListener();
		initWithData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	void initWithData() {
		initByPar();
	}

	/**
	 * Resetting to page 1 makes buildViewData replace rows rather than append them; the loading
	 * state is shown before the request goes out.
	 */
	private void initByPar() {
		this.pageno = 1;
		manual_setLoadingStatus();
		loaddata();
	}

	void initView() {
		headbar = findViewById(R.id.head_bar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText(this.cate_name);

		listView_groupbuy = (XListView) this.findViewById(R.id.listView_groupbuy);

		tv_no_data = (TextView) this.findViewById(R.id.textview_nodata);

	}

	void initListener() {
		imageView_headback.setOnClickListener(this);

		initXlist();
		listView_groupbuy.setAdapter(articlesAdapter);

		// Opens the tapped article using the ViewHolder that getView stored as the row's tag;
		// views with no tag are skipped.
		AdapterView.OnItemClickListener itemClickedListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewHolder holder = (ViewHolder) view.getTag();
				if (holder != null) {
					Intent intent = new Intent(getThisActivity(),
							ArticleDetailActivity.class);
					intent.putExtra("news_id", holder.data.getNews_id());
					startActivity(intent);
				}

			}
		};
		listView_groupbuy.setHeaderDividersEnabled(false);
		listView_groupbuy.setOnItemClickListener(itemClickedListener);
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

	/**
	 * Reads the paging block again from the raw reply text, because the parsed CateArticleList is
	 * used only for its rows. This endpoint names its paging fields num and pagesize, unlike the
	 * liked list. Page 1 clears the rows before the new ones are appended.
	 */
	private void buildViewData(CateArticleList cateArticleList,
			String josnStr) {
		JSONObject pagejson = com.alibaba.fastjson.JSON.parseObject(josnStr)
				.getJSONObject("page");
		pagemath(pagejson, "num", "pagesize");

		if (pageno == 1) {
			getListViewData().clear();
		}

		getListViewData().addAll(cateArticleList.getList());
		articlesAdapter.notifyDataSetChanged();
	}

	@Override
	protected XListView getXListView() {
		return this.listView_groupbuy;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List getListViewData() {
		return this.articlesAdapter.adapterlist;
	}

	@Override
	protected void loaddata() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("page", "" + this.pageno);
		par.put("pagesize", "" + this.pagesize);
		// The city comes from saved preferences under cityid and falls back to 1 when none is
		// stored.
		int cityID = PreferenceUtils.getPrefInt(this.getThisActivity(),
				"cityid", 1);

		par.put("city_id", "" + cityID);
		par.put("cate_id", this.cate_id);
		// The parser's CateArticleList comes back to after_loaddata as the ApiRes business domain,
		// alongside the raw content.
		this.getThisActivity().apiPost(XpdyConstant.API_CHID_SEARCH_ALL, par,
				mainHandler, 100, new ApiResParser() {
					@Override
					public Object toBusinessDomain(String content) {
						return com.alibaba.fastjson.JSON.parseObject(content,
								CateArticleList.class);
					}
				});
		hideNoDataInfo();
	}

	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				after_loaddata(msg);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The raw JSON callback does nothing; rows arrive through doBusinessjobUseDomain. finaldo then
	 * ends the pull state, and on an empty list it turns off loading more and shows the empty
	 * message.
	 */
	protected void after_loaddata(Message msg) {
		(new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {

			}

			@Override
			public void doBusinessjobUseDomain(ApiRes res) {
				buildViewData((CateArticleList) res.getBusinessDomain(),
						res.getContent());
			}

			@Override
			public void finaldo() {
				onFinishLoadList(getXListView());
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}).dojob(msg, this.getThisActivity());
	}

	@Override
	protected void showNoDataInfo() {
		tv_no_data.setVisibility(View.VISIBLE);
		tv_no_data.setText("没有文章哦");
	}

	@Override
	protected void hideNoDataInfo() {
		tv_no_data.setVisibility(View.GONE);
	}

	public class ViewHolder {
		public TextView article_title;// 标题
		public TextView like_count;// 点赞

		public ImageView article_pic;
		public CateArticle data;
	}

	/**
	 * Plain adapter over adapterlist, which getListViewData exposes so the paging code can clear
	 * and extend it. Recycled rows reuse the ViewHolder stored in their tag.
	 */
	class LvArticlesAdapter extends BaseAdapter {
		public java.util.List<CateArticle> adapterlist = new ArrayList<CateArticle>();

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
			ViewHolder viewHolder;
			// Only a new row inflates the layout and looks up its views; a recycled row reads them
			// back from its tag.
			if (v == null) {
				v = inflater.inflate(R.layout.item_bnm_article_list, null);
				viewHolder = new ViewHolder();
				viewHolder.article_pic = (ImageView) v
						.findViewById(R.id.article_pic);
				viewHolder.article_title = (TextView) v
						.findViewById(R.id.article_title);
				viewHolder.like_count = (TextView) v.findViewById(R.id.like_count);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			CateArticle cateArticle = (CateArticle) this.adapterlist.get(position);
			viewHolder.data = cateArticle;
			viewHolder.article_title.setText(cateArticle.getTitle());
			// A blank or 0 count hides the label; any other value, such as 5, reads 5人喜欢. The
			// hidden label keeps its old text.
			if (StringUtil.isblank(cateArticle.getLike_count())
					|| "0".equals(cateArticle.getLike_count())) {
				viewHolder.like_count.setVisibility(View.GONE);
			} else {
				viewHolder.like_count.setVisibility(View.VISIBLE);
				viewHolder.like_count.setText(cateArticle.getLike_count() + "人喜欢");
			}
			// The banner loads into the row's image view using the options built in onCreate with
			// the small preload drawable.
			getThisActivity().loadImage(cateArticle.getBanner(),
					viewHolder.article_pic, options);

			return v;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
