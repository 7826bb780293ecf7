/*
 * Implements the home screen as a pull-to-refresh list whose first row holds an auto-turning
 * banner carousel and whose other rows show recommended activities. loadata posts the city and
 * user id to the index API. The reply is parsed into IndexData and comes back through MyHandler
 * with code 101. after_loaddata reshapes the recommendations into pairs of image and detail rows,
 * puts a header row first and hands the list to the adapter. The adapter chooses a layout per row,
 * and builds the carousel from the header row once after each load. The fields indexData,
 * headViewIsNeedFresh, isLoading and reFreshDate carry state between the request, the handler, the
 * adapter and the lifecycle callbacks.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.CityChooseActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.SearchActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.activitylist.ActivityListActivity;
import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;
import com.belbevia.xiaopengdayou.domain.GroupBuyList;
import com.belbevia.xiaopengdayou.domain.Index8Type;
import com.belbevia.xiaopengdayou.domain.IndexBanner;
import com.belbevia.xiaopengdayou.domain.IndexData;
import com.belbevia.xiaopengdayou.domain.IndexHeaderDomain;
import com.belbevia.xiaopengdayou.domain.UpdateVersionInfo;
import com.belbevia.xiaopengdayou.show.ShowActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The host activity must be a BaseActivity, since onAttach casts to it. The first reply also casts
 * it to IndexActivity.
 */
public class MainFragment extends XListviewFragment implements View.OnClickListener {

	XListView sv_main;
	BaseActivity baseFragmentActivity;
	public RelativeLayout toolbar;// 标题栏容器
	public TextView location;// 位置信息
	public TextView tv_week;
	public TextView tv_show;
	private View rootView;

	/**
	 * Upper limit on how many banner images initViewPager passes to the carousel.
	 */
	private static int HEADPICNUM = 10;

	private List<IndexBanner> banners;

	int bannerHeight;
	private ConvenientBanner banner;

	DisplayImageOptions options;
	DisplayImageOptions optionstypes;
	DisplayImageOptions categoryOption;

	DisplayImageOptions option_banner;
	DisplayImageOptions option_index_item;
	DisplayImageOptions option_index_left;
	DisplayImageOptions option_index_right;

	/**
	 * Set true by each successful load and cleared by builderHeader, so the carousel is rebuilt
	 * once per load rather than on every header redraw.
	 */
	private boolean headViewIsNeedFresh = true;
	Listview_mainAdapter listview_mainadapter = new Listview_mainAdapter();
	Handler mainHandler = new MyHandler(this);
	/**
	 * Guards onCreateView so views, listeners and the first request are set up once per fragment
	 * instance, even when the view is recreated.
	 */
	private boolean loadDataFlag = false;
	IndexData indexData;
	/**
	 * Filled by configHeadView when the header row is inflated; the image rows read widthPixels
	 * from it to size their pictures.
	 */
	DisplayMetrics metric = new DisplayMetrics();
	private boolean isFirstCheckUpdate = true;
	/**
	 * True while a request started through loaddata is in flight; finaldo clears it.
	 */
	private boolean isLoading;
	/**
	 * 刷新时间
	 */
	private Date reFreshDate;
	/**
	 * Kept so the adapter can inflate row layouts outside onCreateView.
	 */
	LayoutInflater inflater;

	@Nullable
	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public void onAttach(Activity activity) {
		// Every image option is built here from the host activity, so onAttach must run before any
		// row or banner loads an image.
		super.onAttach(activity);
		baseFragmentActivity = (BaseActivity) activity;
		options = baseFragmentActivity
				.createImageLoadOption(R.drawable.union_pre_load_small);
		optionstypes = baseFragmentActivity
				.createImageLoadOption(R.drawable.icon_default);
		categoryOption = baseFragmentActivity.createImageLoadOption();
		option_banner = baseFragmentActivity
				.createImageLoadOption(R.drawable.union_pre_load);
		option_index_item = baseFragmentActivity
				.createImageLoadOption(R.drawable.union_pre_load);
		option_index_left = baseFragmentActivity
				.createImageLoadOption(R.drawable.union_pre_load);
		option_index_right = baseFragmentActivity
				.createImageLoadOption(R.drawable.union_pre_load_small);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and reused when the fragment's view is created
		// again, which keeps the list and its data.
		if (rootView == null) {
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.index_fragment_main, null);

		}
		if (!loadDataFlag) {
			loadDataFlag = true;
			initview(rootView);
			initListener();
			loadata(RootApp.currentCity);
			manual_setLoadingStatus();
		}

		// A view can have only one parent, so the reused root is detached from its old container
		// before it is returned; otherwise adding it again would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	void initview(View view) {

		sv_main = (XListView) view.findViewById(R.id.sv_main);
		toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
		location = (TextView) view.findViewById(R.id.location);

		// Only pull-to-refresh is used; paging is off, and onLoadMore matches that by doing
		// nothing.
		sv_main.setPullRefreshEnable(true);// 设置XListView下拉刷新是否可用
		sv_main.setPullLoadEnable(false);
		sv_main.setXListViewListener(this);// 设置接口
		sv_main.setRefreshTime(XListviewBaseActivity.getTime());// 获取时间
		tv_week = (TextView) view.findViewById(R.id.tv_week);
		tv_show = (TextView) view.findViewById(R.id.tv_show);

	}

	void initListener() {

		tv_week.setOnClickListener(this);
		tv_show.setOnClickListener(this);
		location.setOnClickListener(this);

		// The adapter starts empty; rows appear only after the first reply reaches
		// handleIndexData.
		sv_main.setAdapter(listview_mainadapter);// 设置Adapter
		AdapterView.OnItemClickListener mainlistItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Listview_mainViewHolder holder = (Listview_mainViewHolder) view
						.getTag();
				// The header row and views without a holder tag do nothing when tapped.
				if (holder != null && holder.data.getHeaderdomain() == null) {
					GroupBuyList data = holder.data;
					int cityId = PreferenceUtils.getPrefInt(getThisActivity(),
							"cityid", 1);
					UmengAnalyticsUtils.umCountEventHomeRecommend(
							data.getAid(), cityId, getThisActivity());
					int type;
					// Rows typed "50" or "51" pass that type on to the detail screen; any other
					// row passes its ticket type, e.g. aid_type "2" with ticket_type 3 opens the
					// detail with "3".
					if (data.getAid_type().equals("50")) {
						type = 50;
					} else if (data.getAid_type().equals("51")) {
						type = 51;
					} else {
						type = data.getTicket_type();
					}
					UIHelper.goToActivityDetail(data.getAid(), "" + type,
							getActivity(), "app.rec_list");
				}
			}
		};
		sv_main.setOnItemClickListener(mainlistItemClickListener);// listview的点击事件
	}

	/**
	 * Appends the prepared rows, header first, to the adapter list that after_loaddata has just
	 * cleared, then redraws. It also starts payment setup when the reply names a pay channel.
	 */
	public void handleIndexData(IndexData indexData) {
		listview_mainadapter.adapterlist.addAll(indexData.getActivity_recommend());
		listview_mainadapter.notifyDataSetChanged();

		if (indexData.getPay_channel() != null) {
			indexData.getPay_channel().initPayInfo(getThisActivity());
		}
	}


	/**
	 * Decides whether the running version must be force-updated. The server sends versions
	 * separated by "#", and a trailing f or F marks a forced update. With NOWAPIVERSION "3.2" and
	 * "3.1#3.2f", the entry "3.2F" matches and isForceUpdate becomes true. With "3.2#3.3f", the
	 * entry "3.2" matches and it becomes false. If no entry matches, the flag keeps its old value.
	 */
	private void parseUpdate(UpdateVersionInfo upInfo) {

		if (upInfo != null && upInfo.getUpdate_version() != null) {
			String result = null;
			String[] versions = upInfo.getUpdate_version().split("#");
			for (String s : versions) {
				String version = s.replace("f", "F");
				if (version.contains("F")) {
					if ((RootApp.NOWAPIVERSION + "F").equals(version)) {
						result = version;
						break;
					}
				} else if (RootApp.NOWAPIVERSION.equals(version)) {
					result = version;
					break;
				}
			}
			if (null != result) {
				if (result.contains("F")) {
					RootApp.isForceUpdate = true;
				} else {
					RootApp.isForceUpdate = false;
				}
			}
		}
	}

	protected BaseActivity getThisActivity() {
		return baseFragmentActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			//跳转到选择城市
			Intent intent = new Intent(getThisActivity(),
					CityChooseActivity.class);
			// Launched from the host activity, so the result for request code 300 is delivered to
			// the activity, not to this fragment.
			getThisActivity().startActivityForResult(intent, 300);
			break;
		case R.id.tv_week:
			if (indexData != null) {
				// The tag on the view is used only when the reply has at most one parent type.
				// With two or more, the first one is used instead, and the list screen opens only
				// when its link_page is "1".
				IndexData.ParentActivityTypeEntity t = (IndexData.ParentActivityTypeEntity) v.getTag();
				if (indexData.getParent_activity_type() != null
						&& indexData.getParent_activity_type().size() > 1) {
					t = (IndexData.ParentActivityTypeEntity) indexData.getParent_activity_type().get(0);
				}
				if (null != t && "1".equals(t.getLink_page())) {
					ActivityListActivity.startActivity(getThisActivity(), 1, -1, "",
							"", "", "", "", "", "", t.getParent_name(),
							t.getParent_id());
				}
			}
			break;
		case R.id.ll_search:
			SearchActivity.startActivity(getThisActivity(), 1, "0");
			break;
		case R.id.tv_show:
			if (indexData != null) {
				IndexData.ParentActivityTypeEntity parentActivityTypeEntity = null;
				// The show screen uses the second parent type and opens only when its link_page is
				// "2", passing its parent id as cat_id.
				if (indexData.getParent_activity_type() != null
						&& indexData.getParent_activity_type().size() > 1) {
					parentActivityTypeEntity = (IndexData.ParentActivityTypeEntity) indexData.getParent_activity_type()
							.get(1);
				}
				if (null != parentActivityTypeEntity
						&& "2".equals(parentActivityTypeEntity.getLink_page())) {
					Intent showIntent = new Intent(getThisActivity(),
							ShowActivity.class);
					showIntent.putExtra("cat_id",
							parentActivityTypeEntity.getParent_id());
					startActivity(showIntent);
				}
			}
			break;
		case R.id.rl_pager:
			// The tapped view must carry its IndexBanner as a tag.
			IndexBanner banner = (IndexBanner) v.getTag();
			UIHelper.goToActivityDetail(banner.getBanner_id(),
					banner.getTicket_type(), getThisActivity(),
					"app.homebanner");
			break;
		}
	}

	/** 获取main页面的信息 */
	public void loadata(int city) {
		// The time is stamped when the request starts, not when it ends, so the 30-minute check in
		// isNeedRefresh counts from the start.
		setRefreshTime();
		HashMap<String, String> par = new HashMap<String, String>();
		// The city id sent comes from preferences and defaults to 1; a guest sends an empty uid.
		int cityid = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);
		par.put("city_id", "" + cityid);
		if (getThisActivity().isUserLogin()) {
			par.put("uid", getThisActivity().getCurrentUID());
		} else {
			par.put("uid", "");
		}
		// The parser runs on the raw response and stores the result in indexData. The parsed reply
		// then reaches mainHandler with what 101, which routes it to after_loaddata.
		getThisActivity().apiPost(
				XpdyConstant.API_OTHER_INDEX_SPECIAL_RECOMMEND, par,
				mainHandler, 101, new ApiResParser() {

					@Override
					public Object toBusinessDomain(String content) {
						indexData = JSON.parseObject(content, IndexData.class);
						return indexData;
					}
				});
	}

	private void setRefreshTime() {
		reFreshDate = getCurrentTime();
	}

	private Date getCurrentTime() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Whole minutes since the last request started, using integer division. For example, 29
	 * minutes 59 seconds gives 29 and no refresh, while 30 minutes gives true. With no stamp yet,
	 * the stamp is set to now and the answer is false.
	 */
	private boolean isNeedRefresh() {
		Date now = getCurrentTime();
		if (reFreshDate == null) {
			reFreshDate = getCurrentTime();
		}
		if ((now.getTime() - reFreshDate.getTime()) / 1000 / 60 >= 30) {
			return true;
		}
		return false;
	}

	/**
	 * Used on resume and when the fragment is shown again, so the list reloads only when it is at
	 * least 30 minutes old.
	 */
	private void refresh() {
		if (isNeedRefresh()) {
			loaddata();
		}
	}

	void after_loaddata(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {

			}

			@Override
			public void doBusinessjobUseDomain(ApiRes res) {
				indexData = (IndexData) res.getBusinessDomain();
				if (indexData != null) {
					// Only "off" changes the QQ switch; any other value leaves RootApp.isShowQQ as
					// it was.
					if ("off".equals(indexData.getShow_qq())) {
						RootApp.isShowQQ = false;
					}
					// Each recommendation with a non-blank aid_type becomes two rows: a copy
					// marked head-info for the picture, followed by the original marked
					// bottom-info for the text. Recommendations with a blank aid_type are dropped.
					// For example, three items with one blank type give four rows.
					List<GroupBuyList> temp = new ArrayList<GroupBuyList>();
					for (GroupBuyList data : indexData.getActivity_recommend()) {
						if (!StringUtil.isblank(data.getAid_type())) {
							GroupBuyList groupBuyList = new GroupBuyList();
							groupBuyList.setAid_name(data.getAid_name());
							groupBuyList.setAid_type(data.getAid_type());
							groupBuyList.setIs_official(data.getIs_official());
							groupBuyList.setAid(data.getAid());
							groupBuyList.setIsHeadInfo(true);
							groupBuyList.setTicket_type(data.getTicket_type());
							groupBuyList.setApp_activity(data.getApp_activity());
							groupBuyList.setAid_banner(data.getAid_banner());
							groupBuyList.setAcitivity_tag_list(data
									.getAcitivity_tag_list());
							temp.add(groupBuyList);
							if (data.getIs_sell_apply_show() != null
									&& data.getIs_sell_apply_show().equals("2")) {
								data.setIsNotShow(true);
							}
							data.setIsBottomInfo(true);
							temp.add(data);
							// If either price fails to parse, both stay 0 and the struck-through
							// market price is not shown. For example, goods "80" against market
							// "100" shows it, because 80 < 100.
							double goodsprice = 0;
							double marketprice = 0;
							try {
								goodsprice = Double.valueOf(data
										.getMin_goods_price());
								marketprice = Double.valueOf(data
										.getMin_market_price());
							} catch (Exception e) {

							}
							if (data.getMin_market_price() != null
									&& goodsprice < marketprice) {
								data.setIsShowMarketPrice(true);
							}
							data.setMin_goods_price(StringUtil
									.cleanMoney(data.getMin_goods_price()));
							// The market price is prefixed with the yuan sign after cleaning,
							// while the goods price is only cleaned, because the row layout shows
							// its own currency label.
							data.setMin_market_price("￥"
									+ StringUtil
											.cleanMoney(data
													.getMin_market_price()));
						}
					}
					indexData.setActivity_recommend(temp);

					boolean kefu_activityDetail = false;
					boolean kefu_myConfig = false;
					boolean kefu_orderDetail = false;
					// Each customer-service switch is true only for the text "true", case ignored;
					// any other text, or a blank value, leaves it false.
					if (StringUtil.isnotblank(indexData
							.getKefu_activityDetail())) {
						kefu_activityDetail = Boolean.valueOf(indexData
								.getKefu_activityDetail());
					}
					if (StringUtil.isnotblank(indexData.getKefu_myConfig())) {
						kefu_myConfig = Boolean.valueOf(indexData
								.getKefu_myConfig());
					}
					if (StringUtil.isnotblank(indexData.getKefu_orderDetail())) {
						kefu_orderDetail = Boolean.valueOf(indexData
								.getKefu_orderDetail());
					}
					getThisActivity().getApp().initCustomerServiceSwitch(
							kefu_activityDetail, kefu_myConfig,
							kefu_orderDetail);

					parseUpdate(indexData.getUpdate_version_info());

					List<Index8Type> types = indexData.getActivity_type();

					// The header row carries the category types and banner data. Its non-null
					// header domain is what the item click listener uses to ignore it.
					GroupBuyList head = new GroupBuyList();
					head.setIndex_recommand(indexData.getIndex_recommand());
					head.setHeader(true);
					head.setHeaderdomain(new IndexHeaderDomain());
					head.getHeaderdomain().types = types;
					List<IndexBanner> bannerData = indexData.getBanner();
					head.getHeaderdomain().bannerdata = bannerData;

					listview_mainadapter.adapterlist.clear();

					List<GroupBuyList> listData = indexData
							.getActivity_recommend();
					// Rows whose aid_name is blank are removed from both halves of each pair, so
					// the header is inserted only after this filtering.
					Iterator<GroupBuyList> inter = listData.iterator();
					while (inter.hasNext()) {
						GroupBuyList groupBuyList = inter.next();
						if (StringUtil.isblank(groupBuyList.getAid_name())) {
							inter.remove();
						}
					}

					// The adapter treats position 0 as the header whatever the row holds, so the
					// header must sit at index 0.
					listData.add(0, head);
					indexData.setActivity_recommend(listData);

					headViewIsNeedFresh = true;
					// res.getBusinessDomain() is the same object as indexData here, so the list
					// passed on is the filtered list with the header first.
					handleIndexData((IndexData) res.getBusinessDomain());
				}
			}

			@Override
			public void finaldo() {
				// Runs after success or failure: it stops the refresh animation and clears
				// isLoading so the next loaddata may start.
				onRefreshStop();
				/** 首次请求Home界面初始设置 */
				if (isFirstCheckUpdate) {
					((IndexActivity) baseFragmentActivity).umengUpdateInit();
					isFirstCheckUpdate = false;
				}
				isLoading = false;

			}

		}.dojob(msg, getThisActivity());
	}

	/**
	 * The field banners keeps the full list while the local list holds only image paths. At most
	 * HEADPICNUM pages are shown; with 12 banners, pages 0 to 9 are built, and a tap on page i
	 * opens banners.get(i).
	 */
	protected void initViewPager(List<IndexBanner> bannerdata) {
		// 标题图片
		banners = bannerdata;
		List<String> banners = new ArrayList<String>();
		for (IndexBanner b : bannerdata) {
			banners.add(b.getImage_path());
		}
		int size;
		if (banners.size() < HEADPICNUM) {
			size = banners.size();
		} else {
			size = HEADPICNUM;
		}
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			String url = banners.get(i);
			urls.add(url);
		}

		banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, urls)
				// 设置底部指示器
				.setPageIndicator(
						new int[] { R.drawable.ic_page_indicator,
								R.drawable.ic_page_indicator_focused })
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
		// Pages advance every 5000 ms; the lifecycle methods below stop and restart this timer.
		banner.startTurning(5000);

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh calls loadata directly, so it does not check or set isLoading.
		loadata(RootApp.currentCity);

	}

	@Override
	public void onLoadMore() {

	}

	public void onRefreshStop() {
		sv_main.stopRefresh();
		sv_main.stopLoadMore();
		sv_main.setRefreshTime(XListviewBaseActivity.getTime());
	}

	/**
	 * One holder per inflated row. Only the fields for that row's layout are filled; the header
	 * holder carries just data.
	 */
	static class Listview_mainViewHolder {
		public TextView textView_price;
		public TextView textView_sellcount;
		public ImageView imageView_groupbuypic;

		public TextView tv_tip_apply_total;
		public TextView tv_apply_tip;// 不限名额
		public TextView tv_rmb;
		public TextView tv_h2;
		public TextView tv_app_activity;
		public TextView tv_tip;
		public TextView tv_tip_sales_volume;// 销量
		public TextView sell_tip;// 卖出
		public TextView title;// 标题
		public TextView tag;
		public TextView category;

		public TextView sign_tv_h2;
		public TextView tv_apply_total;// 报名总数
		public TextView sign_title;// 标题

		public TextView no_info_tv_h2;
		public TextView no_info_title;

		public GroupBuyList data;
	}

	/**
	 * Row layouts come from getItemViewType, and views are reused by type, so a recycled view
	 * already has the right holder fields.
	 */
	class Listview_mainAdapter extends BaseAdapter {
		final int type_header = 0x01;
		final int type_no_info = 0x02;
		final int type_footer = 0x03;
		final int type_buy = 0x04;
		final int type_sign = 0x05;
		final int type_header_info = 0x06;
		public List<GroupBuyList> adapterlist; // 定义一个集合来设置显示的内容
		public Listview_mainAdapter() {
			adapterlist = new ArrayList<GroupBuyList>();
		}

		@Override
		public int getViewTypeCount() {

			// The value must be larger than every type id returned below; the highest is 6
			// (type_header_info). Unknown rows fall back to type_no_info.
			return 8;
		}

		/**
		 * Position 0 is the header. Bottom-info rows map by aid_type: "3", or an
		 * is_sell_apply_show of "2", gives the no-info row; "1" gives the sign-up row; "2", "50"
		 * or "51" gives the buy row. Head-info rows that match none of these get the picture row,
		 * and everything else gets the no-info row.
		 */
		@Override
		public int getItemViewType(int position) {
			int i;
			if (position == 0) {
				i = type_header;
			} else {
				GroupBuyList groupBuyList = adapterlist.get(position);
				if (("3".equals(groupBuyList.getAid_type()) || "2"
						.equals(groupBuyList.getIs_sell_apply_show()))
						&& groupBuyList.isBottomInfo()) {
					i = type_no_info;
				} else if ("1".equals(groupBuyList.getAid_type())
						&& groupBuyList.isBottomInfo()) {
					i = type_sign;
				} else if ("2".equals(adapterlist.get(position).getAid_type())
						&& groupBuyList.isBottomInfo()) {
					i = type_buy;
				} else if ("50".equals(adapterlist.get(position).getAid_type())
						&& groupBuyList.isBottomInfo()) {
					i = type_buy;
				} else if ("51".equals(adapterlist.get(position).getAid_type())
						&& groupBuyList.isBottomInfo()) {
					i = type_buy;
				} else if (groupBuyList.isHeadInfo()) {
					i = type_header_info;
				} else if (groupBuyList.isNotShow()) {
					i = type_no_info;
				}
				else {
					i = type_no_info;
				}
			}

			return i;
		}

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
			Listview_mainViewHolder holder = null;
			int type = getItemViewType(position);
			if (v == null) {
				holder = new Listview_mainViewHolder();
				switch (type) {
				case type_header:
					v = inflater.inflate(R.layout.main_include_head, null);
					// The header view is inflated once and then reused, so the fragment's banner
					// field points at the carousel inside it.
					banner = (ConvenientBanner) v
							.findViewById(R.id.convenientBanner);
					configHeadView();
					int cityID = baseFragmentActivity.queryCityID();
					if (2 == cityID) {
						location.setText(R.string.city_sh);
					}
					location.setText(UIHelper.getCurrentCityName());
					location.setOnClickListener(MainFragment.this);
					break;
				case type_no_info:
					v = inflater.inflate(R.layout.itme_index_no_info, null);
					holder.no_info_tv_h2 = (TextView) v.findViewById(R.id.tv_h2);
					holder.no_info_title = (TextView) v.findViewById(R.id.title);
					break;
				case type_buy:
					v = inflater.inflate(R.layout.item_index_activity_buy,
							null);
					holder.textView_price = (TextView) v
							.findViewById(R.id.tv_price);
					holder.textView_sellcount = (TextView) v
							.findViewById(R.id.tv_sales_volume);
					holder.title = (TextView) v.findViewById(R.id.title);
					holder.tv_h2 = (TextView) v.findViewById(R.id.tv_h2);
					holder.tv_rmb = (TextView) v.findViewById(R.id.tv_rmb);
					holder.tv_tip = (TextView) v.findViewById(R.id.tv_tip);
					holder.tv_tip_sales_volume = (TextView) v
							.findViewById(R.id.tv_tip_sales_volume);
					holder.tag = (TextView) v.findViewById(R.id.tag);
					holder.category = (TextView) v.findViewById(R.id.category);
					holder.sell_tip = (TextView) v.findViewById(R.id.sell_tip);
					break;
				case type_sign:
					v = inflater.inflate(R.layout.item_index_subview_signup,
							null);
					holder.sign_title = (TextView) v.findViewById(R.id.title);
					holder.sign_tv_h2 = (TextView) v.findViewById(R.id.tv_h2);
					holder.tv_apply_total = (TextView) v
							.findViewById(R.id.tv_apply_total);
					holder.tv_tip_apply_total = (TextView) v
							.findViewById(R.id.tv_tip_apply_total);
					holder.tv_apply_tip = (TextView) v
							.findViewById(R.id.tv_apply_tip);
					// The layout's default hint is stored in the tag so it can be restored after a
					// row has shown "不限名额".
					holder.tv_apply_tip.setTag(holder.tv_apply_tip.getText());
					holder.tag = (TextView) v.findViewById(R.id.tag);
					break;
				case type_header_info:
					v = inflater.inflate(R.layout.item_index_activity_list,
							null);
					holder.imageView_groupbuypic = (ImageView) v
							.findViewById(R.id.iv_groupbuy_pic);
					// Picture rows are sized 16:9 from the screen width; at 1080 px wide the image
					// is 1080*9/16 = 607 px tall.
					holder.imageView_groupbuypic.getLayoutParams().height = metric.widthPixels*9/16;
					holder.tv_app_activity = (TextView) v
							.findViewById(R.id.tv_vip);
					break;
				}

				v.setTag(holder);
			} else {
				holder = (Listview_mainViewHolder) v.getTag();
			}
			GroupBuyList data = adapterlist.get(position);
			holder.data = data;
			// The header is rebuilt only once after each load; later redraws leave the running
			// carousel as it is.
			if (type == type_header && headViewIsNeedFresh) {
				builderHeader(data, holder);
			} else if (type == type_sign) {
				holder.sign_title.setText(data.getAid_name());
				holder.sign_tv_h2.setText(data.getSub_title());
				holder.tv_apply_total.setText(data.getApply_total());
				holder.tv_tip_apply_total.setText(data.getAid_people_num());
				UIHelper.showOrHideByTxt(holder.tag, data.getCate_name());

				// A blank or "0" people limit means no cap, so the total is hidden and the
				// unlimited text is shown.
				if (StringUtil.isblank(data.getAid_people_num())
						|| "0".equals(data.getAid_people_num())) {
					holder.tv_tip_apply_total.setVisibility(View.INVISIBLE);
					holder.tv_apply_tip.setText("不限名额");
				} else {
					holder.tv_tip_apply_total.setVisibility(View.VISIBLE);
					holder.tv_apply_tip.setText((CharSequence) holder.tv_apply_tip.getTag());
				}
			} else if (type == type_buy) {
				holder.textView_price.setText(data.getMin_goods_price());
				holder.textView_sellcount.setText(data.getAid_sell_num());
				// A sell count of exactly "0" hides both the count and its label; any other text
				// shows them.
				if ("0".equals(data.getAid_sell_num())) {
					holder.sell_tip.setVisibility(View.INVISIBLE);
					holder.textView_sellcount.setVisibility(View.INVISIBLE);
				}else{
					holder.sell_tip.setVisibility(View.VISIBLE);
					holder.textView_sellcount.setVisibility(View.VISIBLE);
				}
				holder.tv_h2.setText(data.getSub_title());
				UIHelper.showOrHideByTxt(holder.tv_h2, data.getSub_title());
				holder.title.setText(data.getAid_name());
				UIHelper.showOrHideByTxt(holder.category, data.getCate_name());

				// Buy rows show the second entry of the tag list, so a list with fewer than two
				// tags leaves the tag hidden.
				holder.tag.setVisibility(View.GONE);
				if (holder.data.getAcitivity_tag_list() != null
						&& holder.data.getAcitivity_tag_list().size() > 1) {
					UIHelper.showOrHideByTxt(
							holder.tag,
							((ActivityListInfo.TuanListEntity.TagListEnitry) holder.data.getAcitivity_tag_list().get(1))
									.getTag_name());
				}
			} else if (type == type_header_info) {
				getThisActivity().loadImage(data.getAid_banner(),
						holder.imageView_groupbuypic, option_index_item);
				holder.tv_app_activity.setVisibility(View.GONE);
				// Picture rows show the first tag over the image when any tag exists.
				if (holder.data.getAcitivity_tag_list() != null
						&& holder.data.getAcitivity_tag_list().size() > 0) {

					UIHelper.showOrHideByTxt(
							holder.tv_app_activity,
							((ActivityListInfo.TuanListEntity.TagListEnitry) holder.data.getAcitivity_tag_list().get(0))
									.getTag_name());
				}
			} else if (type == type_no_info){
				holder.no_info_tv_h2.setText(data.getSub_title());
				holder.no_info_title.setText(data.getAid_name());
			}
			return v;
		}

		private void builderHeader(final GroupBuyList data,
								   Listview_mainViewHolder holder) {
			headViewIsNeedFresh = false;
			initViewPager(data.getHeaderdomain().bannerdata);
		}

	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		// When the menu is hidden, for example when this page is not the current page of a pager,
		// the whole view is set to GONE.
		super.setMenuVisibility(visible);
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public class NetworkImageHolderView implements
			CBPageAdapter.Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		/**
		 * The position is captured for the click, so a tapped page opens the IndexBanner at that
		 * index of the full banner list and logs the tap.
		 */
		@Override
		public void UpdateUI(Context context, final int position, String data) {
			getThisActivity().loadImage(data, imageView, option_banner);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IndexBanner bannner = banners.get(position);
					UIHelper.bannerJump(getThisActivity(),
							bannner.getType(), bannner.getActivity_id(),
							bannner.getTicket_type(), bannner.getPage_url(),
							bannner.getTitle(), bannner.getArticle_id());
					UmengAnalyticsUtils.umCountEventHomeBannerClicked(
							getThisActivity().queryCityID(),
							bannner.getBanner_id(), getThisActivity());

				}
			});
		}
	}

	private void configHeadView() {
		//映射像素和分辨率
		getThisActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// The carousel height is three quarters of the screen width; a width of 1080 gives 810.
		bannerHeight = (int) (metric.widthPixels * 0.75f);
		//动态设置高度取整数
		banner.getLayoutParams().height = bannerHeight;
	}

	private static class MyHandler extends Handler {

		/**
		 * A weak reference, so a pending reply does not keep a destroyed fragment in memory;
		 * replies that arrive after it has been collected are dropped.
		 */
		private final WeakReference<MainFragment> holder;

		public MyHandler(MainFragment activity) {
			holder = new WeakReference<MainFragment>(activity);
		}

		public void handleMessage(Message msg) {
			MainFragment hold = holder.get();
			if (hold != null) {
				// A positive what of 101 is a parsed index reply; -1 carries an AppException in
				// obj, which is shown as a toast. Every message, handled or not, stops the refresh
				// animation.
				if (msg.what > 0) {
					switch (msg.what) {
					case 101:
						hold.after_loaddata(msg);
						break;
					}
				} else if (msg.what == -1) {
					((AppException) msg.obj).makeToast(hold.getThisActivity());
				}
				hold.onRefreshStop();
			}
		}
	}



	@Override
	protected XListView getXListView() {
		return sv_main;
	}

	@Override
	protected List getListViewData() {
		return listview_mainadapter.adapterlist;
	}

	@Override
	protected void loaddata() {
		// Skips the call while a request is in flight; finaldo clears the flag.
		if (!isLoading) {
			isLoading = true;
			loadata(RootApp.currentCity);
		}
	}

	@Override
	protected void showNoDataInfo() {

	}

	@Override
	protected void hideNoDataInfo() {

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// The carousel exists only after the header row has been inflated, so each lifecycle
		// method checks it for null.
		if(banner !=null ){
			banner.stopTurning();
		}
	}
	@Override
	public void onPause(){
		super.onPause();
		if(banner !=null ){
			banner.stopTurning();
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		if(banner !=null ){
			banner.startTurning(5000);
		}
		// Reloads only if the data is at least 30 minutes old, then records a home-screen view for
		// the current city.
		refresh();
		UmengAnalyticsUtils.umCountEventHomeAppear(getThisActivity().queryCityID(), getThisActivity());
	}
	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		// Hiding pauses the carousel. Showing the fragment again checks whether the data is stale,
		// restarts the carousel and records a home-screen view.
		if (hidden) {
			if(banner !=null ){
				banner.stopTurning();
			}
		}
		else
		{
			refresh();
			if(banner !=null ){
				banner.startTurning(5000);
			}
			UmengAnalyticsUtils.umCountEventHomeAppear(getThisActivity().queryCityID(), getThisActivity());
		}
	}
}
