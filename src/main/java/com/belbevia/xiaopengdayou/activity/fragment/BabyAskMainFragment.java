/*
 * Shows a city's parenting article feed as a paged list. load() posts the page number and city to
 * the news-group API, and its parser flattens the reply into the shared templist, a category-row
 * Article (headTopArticle) and liveShowInfo. The result comes back through mainHandler as message
 * 102. after_loaddata then clears the adapter on page 1, puts the category row first and appends
 * templist. Xlist_askmainAdapter picks one of five row layouts from each Article's flags, and taps
 * open an article, a category list or the live show. Views and the first load are set up once per
 * fragment instance.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XFooterView;
import com.markmao.pulltorefresh.widget.XHeaderView;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.ArticleDetailActivity;
import com.belbevia.xiaopengdayou.activity.BNMArticleListActivity;
import com.belbevia.xiaopengdayou.activity.LiveShowActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.domain.Article;
import com.belbevia.xiaopengdayou.domain.ArticleCate;
import com.belbevia.xiaopengdayou.domain.ArticleCates;
import com.belbevia.xiaopengdayou.domain.LiveShowInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宝宝问列表主页面
 */
public class BabyAskMainFragment extends XListviewFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onAttach. Every activity call here goes through it, so the host must be a
	 * BaseActivity or the cast fails.
	 */
	BaseActivity baseFragmentActivity;
	/**
	 * 下拉刷新List
	 */
	XListView xlist_askmain;
	/**
	 * 下拉刷新适配
	 */
	Xlist_askmainAdapter xlist_askmainadapter = new Xlist_askmainAdapter();
	/**
	 * Receives the API result. The what code 102 is the one handed to apiPost in load; any other
	 * code is ignored.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 102:
					after_loaddata(msg);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Small-placeholder options, used for single-article and body rows. options3 uses the large
	 * placeholder and is used for block-head rows.
	 */
	private DisplayImageOptions options1;
	/**
	 * headbar
	 */
	RelativeLayout headbar;
	LayoutInflater inflater;
	/**
	 * Category part of the last parsed reply. onClick reads its list by index 0 and 1, matching
	 * the left and center slots filled from it in the parser.
	 */
	private ArticleCates articleCates;
	/**
	 * 列表条目类型
	 */
	private int type_header = 0, type_body = 1, type_time = 2, typeOneHeader = 3,
			typeTop = 4;
	/**
	 * 根视图
	 */
	private View rootview;
	/**
	 * Makes sure views, listeners and the first load run once, even when onCreateView returns the
	 * cached rootview again.
	 */
	private boolean loaddataflag = false;
	/**
	 * 头部类目
	 */
	Article headTopArticle;
	/**
	 * XHeaderView 样式
	 */
	XHeaderView mHeaderView;
	/**
	 * XFooterView 样式
	 */
	XFooterView mFooterView;
	/**
	 * 转圈加载中
	 */
	View loadView;
	private ImageView iv_hand;
	/**
	 * Replaced on each parse by the reply's live_show_info. The right category slot shows its
	 * title and icon only when it is not null.
	 */
	LiveShowInfo liveShowInfo = new LiveShowInfo();
	/**
	 * 临时数据
	 */
	List<Article> templist = new ArrayList<Article>();
	/**
	 * Cleared after the first successful reply. Item and click listeners are therefore attached
	 * once, and only after data has arrived.
	 */
	private boolean isNotInitListener = true;
	TextView footer_hint_text;
	private View rl_askmain_fragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseFragmentActivity = (BaseActivity) activity;
		// Each image slot kind gets its own placeholder. These options are built here because they
		// need the attached activity.
		options3 = getThisActivity().createImageLoadOption(
				R.drawable.union_pre_load);
		options1 = getThisActivity().createImageLoadOption(
				R.drawable.union_pre_load_small);

		cateOptionLeft = getThisActivity().createImageLoadOption(
				R.drawable.bnm_category_left);
		cateOptionCenter = getThisActivity().createImageLoadOption(
				R.drawable.bnm_category_center);

		cateOptionRight = getThisActivity().createImageLoadOption(
				R.drawable.bnm_category_right);

	}
	private DisplayImageOptions options3;
	private DisplayImageOptions cateOptionCenter;
	private DisplayImageOptions cateOptionLeft;
	private DisplayImageOptions cateOptionRight;

	protected BaseActivity getThisActivity() {
		return baseFragmentActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout is kept and reused when the view is recreated. pagesize is set only
		// on this first inflate.
		if (rootview == null) {
			this.inflater = inflater;
			rootview = inflater.inflate(R.layout.index_fragment_askmain, null);
			pagesize = 3;
		}
		if (!loaddataflag) {
			loaddataflag = true;
			initView(rootview);
			initListener();
			// 加载网络数据
			loadApiData();
		}
		// A view can have only one parent, so the cached rootview is detached from its previous
		// container before it is returned.
		ViewGroup parent = (ViewGroup) rootview.getParent();
		if (parent != null) {
			parent.removeView(rootview);
		}
		return rootview;
	}

	/**
	 * 刷新调用网络数据
	 */
	private void loadApiData() {
		loaddata();

	}

	/**
	 * 初始化组件
	 *
	 * @param rootview
	 */
	void initView(View rootview) {
		xlist_askmain = (XListView) rootview.findViewById(R.id.xlist_askmain);
		mHeaderView = xlist_askmain.getmHeaderView();
		mFooterView = xlist_askmain.getmFooterView();
		footer_hint_text = (TextView) mFooterView
				.findViewById(R.id.footer_hint_text);
		footer_hint_text.setText("上拉加载更多");
		headbar = (RelativeLayout) rootview.findViewById(R.id.headbar);
		rl_askmain_fragment = rootview.findViewById(R.id.rl_askmain_fragment);
		iv_hand = (ImageView) rootview.findViewById(R.id.iv_hand);

	}

	/**
	 * 初始化监听
	 */
	void initListener() {
		initXlist();
		// Pull refresh and pull load both start disabled. finaldo turns pull-load on when the list
		// stays empty after a load.
		xlist_askmain.setPullRefreshEnable(false);
		xlist_askmain.setPullLoadEnable(false);
		xlist_askmain.setAdapter(xlist_askmainadapter);
		// 加载中进度条
		getThisActivity().loadingBarEnable();
		if (rootview != null) {
			// The ll_mainmask overlay covers the list until finaldo hides it.
			loadView = (View) rootview.findViewById(R.id.ll_mainmask);
			if (loadView != null) {
				loadView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 设置监听事件
	 */
	void viewListener() {
		xlist_askmain.setOnItemClickListener(this);
		rl_askmain_fragment.setOnClickListener(this);
		if (headTopArticle != null) {
			headTopArticle.setIsCategory(true);
		}
	}

	@Override
	protected XListView getXListView() {
		return xlist_askmain;
	}

	@Override
	protected List getListViewData() {
		return xlist_askmainadapter.adapterlist;
	}

	@Override
	protected void loaddata() {
		// Called by the base class with the current pageno.
		load(pageno);
	}

	/**
	 * 网络加载数据方法,传递接口参数(分页)发送ApiPost请求服务端返回分析业务返回对象
	 */
	public void load(int page) {
		// Only the first page shows the loading bar; later pages switch it off.
		if (page == 1) {
			getThisActivity().loadingBarEnable();
		} else {
			getThisActivity().disableLoadingBar();
		}
		// pageno is stored before the request is sent. after_loaddata later reads it to decide
		// whether to clear the list and stamp refresh times.
		this.pageno = page;
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("page", pageno + "");
		par.put("city_id", getThisActivity().queryCityID() + "");
		// The page size sent to the server is fixed at 4 here.
		par.put("page_size", "4");
		getThisActivity().apiPost(XpdyConstant.API_CHILD_CHILD_NEWS_GROUP, par,
				mainHandler, 102, new ApiResParser() {
					@Override
					public Object toBusinessDomain(String content) {
						JSONObject json = JSON.parseObject(content);
						liveShowInfo = json.getObject("live_show_info", LiveShowInfo.class);
						articleCates = JSON.parseObject(content,
								ArticleCates.class);
						// Category slots follow list order: index 0 fills left, 1 fills center and
						// 2 fills right. Further categories are ignored. A missing or empty list
						// leaves headTopArticle null, so no category row is shown.
						if (articleCates != null
								&& articleCates.getArticle_cate() != null) {
							if (articleCates.getArticle_cate().size() == 0) {
								headTopArticle = null;
							} else {
								headTopArticle = new Article();
							}
							for (int k = 0; k < articleCates.getArticle_cate()
									.size(); k++) {
								ArticleCate articleCate = articleCates
										.getArticle_cate().get(k);
								switch (k) {
									case 0:
										headTopArticle.setLeftArticleCate(articleCate);
										break;
									case 1:
										headTopArticle.setCenterArticleCate(articleCate);
										break;
									case 2:
										headTopArticle.setRightArticleCate(articleCate);
										break;
								}

							}
						} else {
							headTopArticle = null;
						}
						// 临时数据清空
						templist.clear();
						JSONArray list = json.getJSONArray("list");
						for (int i = 0; i < list.size(); i++) {
							JSONObject dayblock = list.getJSONObject(i);
							// block 列表中的article
							JSONArray new_list = dayblock
									.getJSONArray("new_list");
							// A day block with no articles adds no rows at all, not even its time
							// row.
							if (new_list == null || new_list.size() == 0) {
								continue;
							}
							// Each day block becomes a time row followed by its articles. For
							// example, three articles give: time row, head (j=0), plain body
							// (j=1), end (j=2).
							Article temp = new Article();
							String ptime = dayblock.getString("publish_time");
							temp.setTime(ptime);
							temp.setBlocktime(true);
							templist.add(temp);

							for (int j = 0; j < new_list.size(); j++) {

								JSONObject json_article = new_list
										.getJSONObject(j);
								Article article = new Article();
								article.setTitle(json_article
										.getString("title"));
								article.setBanner(json_article
										.getString("banner"));
								article.setNews_id(json_article
										.getString("news_id"));
								article.setCate_name(json_article
										.getString("cate_name"));
								if (j == 0) {
									article.setBlockhead(true);
									// A one-article block is flagged both head and one.
									// getItemViewType checks isOne first, so that row gets the
									// single-article layout.
									if (new_list.size() == 1) {
										article.setIsOne(true);
									}

								} else if (j == new_list.size() - 1) {
									article.setBlockend(true);
								}
								templist.add(article);
							}
							// 保存文章刷新时间
							if (pageno == 1 && i == 0) {
								String key = "articlegrouplastrefreshtime"
										+ getThisActivity().queryCityID();
								saveArticleGroupLastRefreshTime(ptime, key);
							}
						}

						return new Object();
					}
				});
	}

	/**
	 * 处理业务返回doBusinessjobUseDomain
	 *
	 * @param msg
	 */
	protected void after_loaddata(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {

			}

			@Override
			public void doBusinessjobUseDomain(ApiRes res) {
				if (isNotInitListener) {
					viewListener();
					isNotInitListener = false;
				}
				// Paging fields come from the page object of the same reply content, passed to
				// pagemath with the num and page_size keys.
				JSONObject pagejson = JSON.parseObject(res.getContent())
						.getJSONObject("page");
				pagemath(pagejson, "num", "page_size");
				// A first-page load counts as a full refresh. The tab red dot is cleared and
				// main_last_refresh_time is stamped.
				if (pageno == 1) {
					hideMainTabRedDot();
					BabyAskMainFragment.saveLastRefreshTime(getThisActivity());
				}

				// 第一页时清空旧数据
				if (pageno == 1 && getListViewData().size() > 0) {
					getListViewData().clear();

					if (templist != null && templist.size() > 0
							&& !templist.get(0).isCategory()) {
					}

				}
				// The category row heads the first page.
				if (pageno == 1 && headTopArticle != null) {
					headTopArticle.setIsCategory(true);
					xlist_askmainadapter.adapterlist.add(headTopArticle);
				}
				xlist_askmainadapter.adapterlist.addAll(templist);
				xlist_askmainadapter.notifyDataSetChanged();
				// An empty adapter hides the list view entirely.
				if (xlist_askmainadapter.adapterlist.size() < 1) {
					xlist_askmain.setVisibility(View.GONE);
				} else {
					xlist_askmain.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void finaldo() {
				// Ends the list's loading state, then hides the mask overlay.
				onFinishLoadList(getXListView());
				// With nothing to show, pull-load is switched on, so pulling up can start another
				// load.
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(true);
					showNoDataInfo();
				}

				// 头部遮罩了转圈
				if (loadView != null) {
					loadView.setVisibility(View.GONE);
				}
			}
		}.dojob(msg, getThisActivity());
	}

	protected void saveArticleGroupLastRefreshTime(String time, String key) {

		// Overwrites any earlier value stored under the same city key.
		PreferenceUtils.setPrefString(getThisActivity(), key, time);

	}

	protected void hideMainTabRedDot() {
		// Sends the umeng_have_new_push_message action with show=false to whatever receivers are
		// registered for it.
		Intent intent = new Intent();
		intent.setAction("umeng_have_new_push_message");
		intent.putExtra("show", false);
		getThisActivity().sendBroadcast(intent);
	}

	/**
	 * Static, needing only a Context. Stores System.currentTimeMillis under
	 * main_last_refresh_time.
	 */
	public static void saveLastRefreshTime(Context context) {
		PreferenceUtils.setPrefLong(context,
				"main_last_refresh_time",
				System.currentTimeMillis());
	}

	@Override
	protected void showNoDataInfo() {

	}

	@Override
	protected void hideNoDataInfo() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The tapped row's holder carries its Article, so news_id comes from the row's own data
		// rather than from mapping pos to an adapter index.
		Xlist_askmainViewHolder holder = (Xlist_askmainViewHolder) view
				.getTag();
		// 跳转文章详情
		if (holder != null) {
			Intent intent = new Intent(getThisActivity(),
					ArticleDetailActivity.class);
			intent.putExtra("news_id", holder.data.getNews_id());
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		// The left and center slots open BNMArticleListActivity with the category at the same
		// index used to build headTopArticle. The right slot opens the live show instead, whatever
		// the third category is.
		Intent bnmArticleListActivityIntent = new Intent(getThisActivity(),
				BNMArticleListActivity.class);
		switch (v.getId()) {

			case R.id.ll_left:
				bnmArticleListActivityIntent.putExtra("cate_id", articleCates
						.getArticle_cate().get(0).getCate_id());
				bnmArticleListActivityIntent.putExtra("cate_name", articleCates
						.getArticle_cate().get(0).getCate_name());
				startActivity(bnmArticleListActivityIntent);
				break;
			case R.id.ll_center:
				// With a single category the center slot has none to open.
				if (articleCates.getArticle_cate().size() < 2) {
					break;
				}
				bnmArticleListActivityIntent.putExtra("cate_id", articleCates
						.getArticle_cate().get(1).getCate_id());
				bnmArticleListActivityIntent.putExtra("cate_name", articleCates
						.getArticle_cate().get(1).getCate_name());
				startActivity(bnmArticleListActivityIntent);
				break;
			case R.id.ll_right:
				Intent liveShowIntent = new Intent(getThisActivity(),LiveShowActivity.class);
				startActivity(liveShowIntent);
				break;

			default:
				break;
		}
	}

	/**
	 * ListView数据存储Holder
	 *
	 */
	class Xlist_askmainViewHolder {
		/**
		 * One holder class serves every row type. Only the fields of the layout actually inflated
		 * are set; the rest stay null.
		 */
		public TextView text_headertext;
		public ImageView imageview_header;
		public TextView one_category_tag;
		public ImageView one_imageview_header;
		public TextView tvTime;
		public Article data;
		public TextView category_tag;
		/**
		 * 头部类目
		 */
		public TextView tv_category_center;
		public ImageView iv_category_cente;
		public ImageView iv_category_right;
		public TextView tv_category_right;
		public ImageView iv_category_left;
		public TextView tv_category_lef;
		/**
		 * The tappable category slots; their ids are the cases onClick switches on.
		 */
		private LinearLayout ll_left;
		private LinearLayout ll_center;
		private LinearLayout ll_right;
		/**
		 * 文章类目
		 */
		public ImageView body_imageview_article;
		public TextView body_textview_title;
		public TextView body_category_tag;
		public TextView article_title;
	}

	/**
	 * ListView适配 显示title和图片
	 */
	class Xlist_askmainAdapter extends BaseAdapter {

		/**
		 * Rows of all loaded pages in display order. getListViewData hands this same list to the
		 * base class, which can clear it.
		 */
		public List<Article> adapterlist = new ArrayList<Article>();

		@Override
		public int getCount() {
			return adapterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterlist.get(position);
		}

		@Override
		public int getViewTypeCount() {
			// Android requires every getItemViewType result to be below this count. The five type
			// constants, 0 to 4, all fit.
			return 6;

		}

		@Override
		public int getItemViewType(int position) {
			// Flags are checked in priority order. For example, a row with both isOne and
			// blockhead maps to typeOneHeader, and a blockend row falls through to type_body.
			Article data = adapterlist.get(position);
			// 头部栏目 / 时间块 / 单篇 / 块头 / 正文
			return data.isCategory() ? typeTop : data.isBlocktime() ? type_time : data.isOne() ? typeOneHeader : data.isBlockhead() ? type_header : type_body;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			int type = getItemViewType(position);
			Xlist_askmainViewHolder holder;
			// A recycled view only ever comes from a row of the same view type. A reused view's
			// holder therefore already has the fields this type fills.
			if (v == null) {
				holder = new Xlist_askmainViewHolder();
				// 时间块
				if (type == type_time) {
					v = inflater.inflate(R.layout.item_index_babyask_time, null);
					holder.tvTime = (TextView) v.findViewById(R.id.textview_time);
					// Time rows and the category row get their own click listener, so taps on them
					// are routed to onClick.
					v.setOnClickListener(BabyAskMainFragment.this);
				}
				// Header
				else if (type == type_header) {
					v = inflater.inflate(R.layout.item_index_babyask_head, null);
					holder.imageview_header = (ImageView) v
							.findViewById(R.id.imageview_header);
					holder.text_headertext = (TextView) v
							.findViewById(R.id.text_headertext);
					holder.category_tag = (TextView) v
							.findViewById(R.id.category_tag);
					getThisActivity().resizeImageSize(holder.imageview_header,
							52, 536, 300);
				}
				// ONE Header
				else if (type == typeOneHeader) {
					v = inflater.inflate(
							R.layout.item_index_babyask_one_article, null);
					holder.article_title = (TextView) v
							.findViewById(R.id.article_title);
					holder.one_imageview_header = (ImageView) v
							.findViewById(R.id.imageview_header);
					getThisActivity().resizeImageSize(
							holder.one_imageview_header, 52, 536, 300);
					holder.one_category_tag = (TextView) v
							.findViewById(R.id.category_tag);

				} // 头部栏目
				else if (type == typeTop) {
					v = inflater.inflate(R.layout.item_baby_ask_head_top, null);
					v.setOnClickListener(BabyAskMainFragment.this);
					holder.iv_category_cente = (ImageView) v
							.findViewById(R.id.iv_category_center);
					holder.tv_category_center = (TextView) v
							.findViewById(R.id.tv_category_center);
					holder.iv_category_left = (ImageView) v
							.findViewById(R.id.iv_category_left);
					holder.tv_category_lef = (TextView) v
							.findViewById(R.id.tv_category_left);
					holder.iv_category_right = (ImageView) v
							.findViewById(R.id.iv_category_right);
					holder.tv_category_right = (TextView) v
							.findViewById(R.id.tv_category_right);
					holder.ll_left = (LinearLayout) v.findViewById(R.id.ll_left);
					holder.ll_center = (LinearLayout) v.findViewById(R.id.ll_center);
					holder.ll_right = (LinearLayout) v.findViewById(R.id.ll_right);
					holder.ll_left.setOnClickListener(BabyAskMainFragment.this);
					holder.ll_center.setOnClickListener(BabyAskMainFragment.this);
					holder.ll_right.setOnClickListener(BabyAskMainFragment.this);
				}
				// 正文内容栏目
				else {
					v = inflater.inflate(R.layout.item_index_babyask_body, null);
					holder.body_imageview_article = (ImageView) v
							.findViewById(R.id.imageview_article);
					holder.body_textview_title = (TextView) v
							.findViewById(R.id.textview_title);
					holder.body_category_tag = (TextView) v
							.findViewById(R.id.category_tag);
				}
				v.setTag(holder);
			} else {
				holder = (Xlist_askmainViewHolder) v.getTag();
			}

			// 刷新数据
			Article data = adapterlist.get(position);
			// Stored so that onItemClick can read the tapped Article from the view tag.
			holder.data = data;
			// 1时间块
			if (type == type_time) {
				holder.tvTime.setText(data.getTime());
			}
			// 2 头部
			else if (type == type_header) {
				// Header
				holder.text_headertext.setText(data.getTitle());
				// 类目
				if (StringUtil.isblank(data.getCate_name())) {
					holder.category_tag.setVisibility(View.GONE);
				} else {
					holder.category_tag.setVisibility(View.VISIBLE);
					holder.category_tag.setText(data.getCate_name());
				}
				// 图片
				getThisActivity().loadImage(data.getBanner(),
						holder.imageview_header, options3);
			}
			// 单篇文章
			else if (type == typeOneHeader) {
				holder.article_title.setText(data.getTitle());
				// 类目
				if (StringUtil.isblank(data.getCate_name())) {
					holder.one_category_tag.setVisibility(View.GONE);
				} else {
					holder.one_category_tag.setVisibility(View.VISIBLE);
					holder.one_category_tag.setText(data.getCate_name());
				}
				getThisActivity().loadImage(data.getBanner(),
						holder.one_imageview_header, options1);
			}
			// 头部栏目
			else if (type == typeTop) {
				// The left category always exists here, because a category row is only added when
				// the category list is non-empty. The center category is null when only one
				// category came back.
				holder.tv_category_lef.setText(data.getLeftArticleCate().getCate_name());
				if (data.getCenterArticleCate() != null) {
					holder.tv_category_center.setText(data.getCenterArticleCate().getCate_name());
				}
				if (liveShowInfo != null) {//有直播
					holder.tv_category_right.setText(liveShowInfo.getTitle());
					getThisActivity().loadImage(liveShowInfo.getIcon(), holder.iv_category_right, cateOptionRight);
				}
				//头部图片
				getThisActivity().loadImage(data.getLeftArticleCate().getBanner(), holder.iv_category_left, cateOptionLeft);
				if (data.getCenterArticleCate() != null) {
					getThisActivity().loadImage(data.getCenterArticleCate().getBanner(), holder.iv_category_cente, cateOptionCenter);
				}
			}
			// 正文内容
			else {
				// title
				holder.body_textview_title.setText(data.getTitle());
				// 类目
				if (StringUtil.isblank(data.getCate_name())) {
					holder.body_category_tag.setVisibility(View.GONE);
				} else {
					holder.body_category_tag.setVisibility(View.VISIBLE);
					holder.body_category_tag.setText(data.getCate_name());
				}
				// image
				getThisActivity().loadImage(data.getBanner(),
						holder.body_imageview_article, options1);
			}

			return v;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts a recommend-list event for the current city on each resume. onHiddenChanged does
		// the same when the fragment is shown again, since showing a hidden fragment does not call
		// onResume.
		UmengAnalyticsUtils.umCountEventRecommendList(getThisActivity().queryCityID(), getThisActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			UmengAnalyticsUtils.umCountEventRecommendList(getThisActivity().queryCityID(), getThisActivity());
		}
	}


}
