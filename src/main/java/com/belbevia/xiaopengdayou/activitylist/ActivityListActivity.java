/*
 * Shows a paged list of activities as either a WEEK list (type 1) or a SHOW list (type 2), with
 * four filter tabs whose choices live in one shared Filter. onCreate copies the launch extras into
 * that Filter, wires the list and tabs, sets labels and the title, then requests page 1. loaddata
 * posts the Filter's parameters plus city, page and page size, and the reply returns through
 * MyHandler to after_loaddata. after_loaddata keeps the parsed ActivityListInfo and fills or
 * extends the current adapter's data. That stored info supplies the option lists for every filter
 * panel, so clicks other than back do nothing until it exists. Picking an option updates the
 * Filter and a tab label, then refresh empties the list and calls the base class's onRefresh.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.MyXListView;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the click listener for the tabs, the backdrop, the location panel, and the back
 * and clear buttons. Option rows whose clicks reach onClick with the ids filter_name,
 * ll_location_item or name are handled here as well.
 */
public class ActivityListActivity extends XListviewBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by startActivity and read back in onCreate. The type, cid, search
     * type and search key are applied only when present. The date and age keys fall back to an
     * empty string.
     */
    public static final String KEY_ACTIVITY_LIST_TYPE = "activity_list_type";
    public static final String KEY_CID = "cid";
    public static final String KEY_SEARCH_TYPE = "search_type";
    public static final String KEY_SEARCH_KEY = "search_key";
    public static final String KEY_FILTER_AGE_MAX = "max_age";
    public static final String KEY_FILTER_MIN_AGE = "min_age";
    public static final String KEY_FILTER_DATE = "date";
    public static final String KEY_FILTER_DATE_NAME = "date_name";
    public static final String KEY_CAT_NAME = "cat_name";
    public static final String KEY_PARENT_CAT_NAME = "parent_name";
    public static final String KEY_PARENT_ID = "parent_id";

    /**
     * List types stored in the Filter. 1 selects activityListAdapter with the category, location,
     * date and sort tabs. 2 selects activityListShowAdapter with the category, date, age and sort
     * tabs.
     */
    public static final int ACTIVITY_LIST_TYPE_SHOW = 2;
    public static final int ACTIVITY_LIST_TYPE_WEEK = 1;

    /**
     * Search types. For either value, initActivityListType sets the title to the search key. With
     * 11 on a WEEK list, the third tab builds no date panel.
     */
    public static final int SEARCH_TYPE_AGE = 10;
    public static final int SEARCH_TYPE_DATE = 11;

    @Bind(R.id.btn_clear)
    Button btnClear;
    @Bind(R.id.ll_filter1)
    LinearLayout llFilter1;
    @Bind(R.id.ll_filter2)
    LinearLayout llFilter2;
    @Bind(R.id.ll_filter3)
    LinearLayout llFilter3;
    @Bind(R.id.ll_filter4)
    LinearLayout llFilter4;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.list)
    MyXListView list;
    @Bind(R.id.textview_nodata)
    TextView textviewNodata;
    @Bind(R.id.filter1)
    TextView filter1;
    @Bind(R.id.filter2)
    TextView filter2;
    @Bind(R.id.filter3)
    TextView filter3;
    @Bind(R.id.filter4)
    TextView filter4;
    @Bind(R.id.ll_filter)
    LinearLayout llFilter;
    @Bind(R.id.filter_recycler_view)
    RecyclerView filterRecyclerView;
    @Bind(R.id.province_recycler_view)
    RecyclerView provinceRecyclerView;
    @Bind(R.id.city_recycler_view)
    RecyclerView cityRecyclerView;
    @Bind(R.id.ll_location)
    LinearLayout llLocation;
    @Bind(R.id.filter_bac)
    LinearLayout filterBac;
    // 活动条件
    Filter filter = new Filter();

    /**
     * Holds the activity only weakly. API replies posted to it with what equal to 100 are routed
     * to after_loaddata.
     */
    Handler mainHandler = new MyHandler(this);

    /**
     * The last parsed reply, which stays null until the first response arrives. Each later page
     * replaces it, so the filter panels always show the option lists from the newest reply.
     */
    ActivityListInfo activityListInfo;
    // 请求分类列表
    private static final int API_GROUP_TICKETS_GET_LIST_INFO = 100;

    /**
     * Both adapters exist from the start, but initListener attaches only the one that matches the
     * type. getListViewData returns that adapter's data list, so clearing or appending there
     * changes the screen once notifyDataSetChanged is called.
     */
    ActivityListAdapter activityListAdapter = new ActivityListAdapter(this);
    ActivityListShowAdapter activityListShowAdapter = new ActivityListShowAdapter(this);
    /**
     * 显示当前显示的filter(1 - 分类 ,2 - 地点 , 3 -时间 , 4 - 排序)
     */
    private int currentShowFilter;
    /**
     * 大分类ID
     */
    private String initParentID;
    /**
     * 分类名称
     */
    private String childCatName;
    /** 省适配器 */
    ProvinceAdapter provinceAdapter = new ProvinceAdapter(this);
    /** 市适配器 */
    CityAdapter cityAdapter = new CityAdapter(this, filter);
    /**
     * 默认分隔字符串
     */
    private String split = "";

    /**
     * Every argument is stored as an extra, even when null. For the date and age strings,
     * onCreate's getString with a default turns a null or missing value into an empty string. cid
     * and the search key are passed through as given.
     */
    public static void startActivity(Context context, int ACTIVITY_LIST_TYPE, int SEARCH_TYPE, String SEARCH_KEY,
                                     String MIN_AGE, String MAX_AGE, String DATE, String DATE_NAME, String cid, String cName,
                                     String parentName, String parentID) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(KEY_ACTIVITY_LIST_TYPE, ACTIVITY_LIST_TYPE);
        intent.putExtra(KEY_SEARCH_TYPE, SEARCH_TYPE);
        intent.putExtra(KEY_SEARCH_KEY, SEARCH_KEY);
        intent.putExtra(KEY_FILTER_DATE, DATE);
        intent.putExtra(KEY_FILTER_DATE_NAME, DATE_NAME);
        intent.putExtra(KEY_FILTER_MIN_AGE, MIN_AGE);
        intent.putExtra(KEY_FILTER_AGE_MAX, MAX_AGE);
        intent.putExtra(KEY_CID, cid);
        intent.putExtra(KEY_CAT_NAME, cName);
        intent.putExtra(KEY_PARENT_CAT_NAME, parentName);
        intent.putExtra(KEY_PARENT_ID, parentID);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list_old);
        // Binding must happen before the extras are read, because the parent category name is
        // written straight into title.
        ButterKnife.bind(this);
        Bundle extra = getIntent().getExtras();
        // Without extras nothing is copied, and the Filter is used as constructed.
        if (extra != null) {

            if (extra.containsKey(KEY_ACTIVITY_LIST_TYPE))
                filter.setCurActivityListType(extra.getInt(KEY_ACTIVITY_LIST_TYPE));
            if (extra.containsKey(KEY_CID))
                filter.setCid(extra.getString(KEY_CID));
            if (extra.containsKey(KEY_SEARCH_TYPE))
                filter.setSearchType(extra.getInt(KEY_SEARCH_TYPE));
            if (extra.containsKey(KEY_SEARCH_KEY))
                filter.setSearchKey(extra.getString(KEY_SEARCH_KEY));
            filter.setShowTimeName(extra.getString(KEY_FILTER_DATE_NAME, ""));
            filter.setShowTime(extra.getString(KEY_FILTER_DATE, ""));
            filter.setMinAge(extra.getString(KEY_FILTER_MIN_AGE, ""));
            filter.setMaxAge(extra.getString(KEY_FILTER_AGE_MAX, ""));

            if (StringUtil.isnotblank(extra.getString(KEY_CAT_NAME)))
                childCatName = extra.getString(KEY_CAT_NAME);
            if (StringUtil.isnotblank(extra.getString(KEY_PARENT_CAT_NAME)))
                title.setText(extra.getString(KEY_PARENT_CAT_NAME));
            // The parent id is kept in two places: in the Filter for requests, and in initParentID
            // so that choosing the category '不限' can restore it later.
            if (StringUtil.isnotblank(extra.getString(KEY_PARENT_ID))) {
                filter.setParent_id(extra.getString(KEY_PARENT_ID));
                initParentID = extra.getString(KEY_PARENT_ID);
            }

        }
        // The order matters. initListener picks the adapter from the list type read above,
        // initFilter sets the tab labels, and initActivityListType runs later so its title
        // replaces the parent category name.
        initView();
        initListener();
        initFilter();
        initActivityListType();
        // Page 1 makes after_loaddata clear any old data before adding the first page.
        pageno = 1;
        manual_setLoadingStatus();
        loaddata();
    }

    /**
     * Title precedence works as follows. An age or date search shows the search key. Any type
     * other than WEEK is then overwritten with the fixed show title, so a SHOW list keeps neither
     * the parent name nor the search key.
     */
    private void initActivityListType() {
        if (filter.getSearchType() == SEARCH_TYPE_AGE || filter.getSearchType() == SEARCH_TYPE_DATE)
            title.setText(filter.getSearchKey());

        if (filter.getCurActivityListType() != ACTIVITY_LIST_TYPE_WEEK)
            title.setText("文化演出");
    }

    @Override
    protected void loaddata() {
        // Starts from the Filter's parameters, then adds city_id from preferences (1 when never
        // saved), page and pagesize. These later puts replace any same-named keys the Filter
        // supplied. For example, on page 3 with a pagesize of 10 the request carries page=3 and
        // pagesize=10 alongside the filter keys.
        HashMap<String, String> par = new HashMap<String, String>();
        int cityID = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);
        par.putAll(filter.getPar());
        par.put("city_id", cityID + "");
        par.put("page", "" + pageno);
        par.put("pagesize", "" + pagesize);
        getThisActivity()
                .apiPost(XpdyConstant.API_GROUP_TICKETS_GET_LIST_INFO, par, mainHandler, API_GROUP_TICKETS_GET_LIST_INFO);
        // The empty hint is hidden on every request. finaldo shows it again only if the list is
        // still empty afterwards.
        hideNoDataInfo();
    }

    /**
     * Parses the reply body into ActivityListInfo and passes the page object's num and pagesize
     * fields to pagemath. It then replaces the data on page 1 and appends to it on later pages.
     * The adapter for the current type is notified to redraw.
     */
    public void after_loaddata(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject jsonin) {
                ActivityListInfo info = JSONObject.parseObject(content, ActivityListInfo.class);
                activityListInfo = info;
                JSONObject pagejson = jsonin.getJSONObject("page");
                pagemath(pagejson, "num", "pagesize");
                // Clearing only on page 1 keeps earlier pages in place when more pages are loaded.
                if (pageno == 1) {
                    getListViewData().clear();
                }
                getListViewData().addAll(info.getTuan_list());
                // The adapter that backs getListViewData is notified here.
                if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_WEEK)
                    activityListAdapter.notifyDataSetChanged();
                else
                    activityListShowAdapter.notifyDataSetChanged();
            }

            @Override
            public void finaldo() {
                onFinishLoadList(getXListView());
                // When the list holds nothing, pull-to-load-more is switched off and the empty
                // hint appears. A non-empty list leaves both as they were.
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
            }
        }.dojob(msg, getThisActivity());
    }

    private void initView() {

    }

    /**
     * Sets up the list through initXlist, then the click handling and the recycler views. The list
     * adapter and row-click handling depend on the type already in the Filter, so this must run
     * after the extras are read.
     */
    private void initListener() {
        initXlist();
        filter1.setOnClickListener(this);
        filter2.setOnClickListener(this);
        filter3.setOnClickListener(this);
        filter4.setOnClickListener(this);
        llFilter1.setOnClickListener(this);
        llFilter2.setOnClickListener(this);
        llFilter3.setOnClickListener(this);
        llFilter4.setOnClickListener(this);
        // Filter options use a vertical list with 1dp divider lines in the line color.
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        filterRecyclerView.addItemDecoration(new FilterItemDecoration(getResources().getColor(R.color.line),
                                                                      DensityUtils.dip2px(this, 1)));

        if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_WEEK) {
            list.setAdapter(activityListAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows are identified by the holder stored in the view's tag. A row without a
                    // holder tag is ignored.
                    ActivityListAdapter.ItemViewHolder holder = (ActivityListAdapter.ItemViewHolder) view.getTag();
                    if (holder != null) {
                        String aid = holder.data.getAid();
                        toActivityPage(aid, holder.data.getTicket_type());
                    }
                }
            });
        } else if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_SHOW) {
            list.setAdapter(activityListShowAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Positions count the list header, so position 1 maps to data index 0. Unlike the
                // WEEK branch, this reads the adapter's data directly rather than a view tag.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //注意header
                    ActivityListInfo.TuanListEntity tuanListEntity = activityListShowAdapter.data.get(position - 1);
                    toActivityPage(tuanListEntity.getAid(), tuanListEntity.getTicket_type());
                }
            });
            // Only the SHOW list gets the extra side padding and divider height.
            addSplit();
        }
        // Province rows get no divider decoration; only the city rows do.
        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.addItemDecoration(new FilterItemDecoration(getResources().getColor(R.color.line),
                                                                    DensityUtils.dip2px(this, 1)));
        // The location panel, backdrop, back button and clear button all share onClick with the
        // tabs.
        llLocation.setOnClickListener(this);
        filterBac.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);

    }

    /**
     * 演出列表的边距与分隔线
     */
    private void addSplit() {
        // Converts 5dp to pixels for the left and right padding and 2dp for the divider height, so
        // the spacing scales with screen density.
        int padding = DensityUtils.dip2px(getThisActivity(), 5);
        list.setPadding(padding, 0, padding, 0);
        list.setDividerHeight(DensityUtils.dip2px(getThisActivity(), 2));
    }

    /**
     * Opens the detail screen for an activity id and ticket type. It passes along parameters that
     * CPSUtils takes from this screen's launch intent.
     */
    protected void toActivityPage(String aid, String i) {
        UIHelper.goToActivityDetail(aid, "" + i, getThisActivity(), CPSUtils.getCPSPar(getIntent()));
    }

    /**
     * Sets the four tab labels for the list type, then swaps in any values passed at launch. A
     * WEEK list hides the date tab unless a category name was given. On a SHOW list, the age tab
     * shows a range only when both ages are non-blank: min 0 and max 0 gives '不限', min 3 and max 0
     * gives '3岁及以上', and min 3 and max 6 gives '3-6岁'. For either type, a category name replaces
     * the first tab label.
     */
    private void initFilter() {
        switch (filter.getCurActivityListType()) {
            case ACTIVITY_LIST_TYPE_WEEK:
                filter1.setText("分类");
                filter2.setText("地点");
                filter3.setText("日期");
                filter4.setText("排序");
                if (StringUtil.isnotblank(filter.getShowTimeName()))
                    filter3.setText(filter.getShowTimeName() + split);
                //暂无分类时将时间筛选隐藏
                if (StringUtil.isnotblank(childCatName)) {
                    filter3.setVisibility(View.VISIBLE);
                    llFilter3.setVisibility(View.VISIBLE);
                } else {
                    filter3.setVisibility(View.GONE);
                    llFilter3.setVisibility(View.GONE);
                }
                break;
            case ACTIVITY_LIST_TYPE_SHOW:
                filter1.setText("分类");
                filter2.setText("日期");
                filter3.setText("年龄");
                filter4.setText("排序");
                if (StringUtil.isnotblank(filter.getMaxAge()) && StringUtil.isnotblank(filter.getMinAge())) {
                    if ("0".equals(filter.getMaxAge()) && "0".equals(filter.getMinAge())) {
                        filter3.setText("不限" + split);
                    } else if ("0".equals(filter.getMaxAge()) && !"0".equals(filter.getMinAge())) {
                        filter3.setText(filter.getMinAge() + "岁及以上" + split);
                    } else {
                        filter3.setText(filter.getMinAge() + "-" + filter.getMaxAge() + "岁" + split);
                    }
                }

                if (StringUtil.isnotblank(filter.getShowTimeName()))
                    filter2.setText(filter.getShowTimeName() + split);
                break;

            default:
                break;
        }
        if (StringUtil.isnotblank(childCatName))
            filter1.setText(childCatName + split);
    }

    @Override
    public void onClick(View v) {
        // There are no option lists before the first reply is parsed, and the panel builders read
        // activityListInfo directly. Until then, every click except back is dropped.
        if (activityListInfo == null && v.getId() != R.id.ll_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_filter1:
            case R.id.filter1:
                buildFilter1();
                break;
            case R.id.ll_filter2:
            case R.id.filter2:
                buildFilter2();
                break;
            case R.id.ll_filter3:
            case R.id.filter3:
                buildFilter3();
                break;
            case R.id.ll_filter4:
            case R.id.filter4:
                buildFilter4();
                break;
            // Tapping the backdrop closes the open panel and sets currentShowFilter to -1. The
            // next tap on any tab then opens a panel instead of toggling one closed.
            case R.id.filter_bac:
                filterBac.setVisibility(View.GONE);
                currentShowFilter = -1;
                break;
            case R.id.ll_location:
                llLocation.setVisibility(View.GONE);
                break;
            // Clearing the location empties both the province and city ids, resets the tab label
            // and reloads the list.
            case R.id.btn_clear:
                filter.setDestination_p("");
                filter.setDestination_c("");
                filter2.setText("地点" + split);
                refresh();
                break;
            case R.id.ll_back:
                super.onBackPressed();
                break;
            // Option rows carry their entry in the view tag, and the entry's class decides which
            // filter field and tab label change. An entry named '不限' returns its tab to the
            // default label.
            case R.id.filter_name:
                Object tag = v.getTag();
                if (tag instanceof ActivityListInfo.AgeListEntity) {
                    ActivityListInfo.AgeListEntity ageListEntity = (ActivityListInfo.AgeListEntity) tag;
                    filter.setMinAge(ageListEntity.getAge_min());
                    filter.setMaxAge(ageListEntity.getAge_max());
                    if ("不限".equals(ageListEntity.getName()))
                        filter3.setText("年龄" + split);
                    else
                        filter3.setText(ageListEntity.getName() + split);

                } else if (tag instanceof ActivityListInfo.CateListEntity) {
                    ActivityListInfo.CateListEntity cateListEntity = (ActivityListInfo.CateListEntity) tag;
                    filter.setCid(cateListEntity.getCate_id());
                    // The '不限' category row is the one buildFilter1 inserts with initParentID.
                    // Picking it puts that parent id back into the Filter.
                    if ("不限".equals(cateListEntity.getCate_name())) {
                        filter.setParent_id(initParentID);
                        filter1.setText("分类" + split);
                        //周末列表隐藏日期筛选
                        if (ACTIVITY_LIST_TYPE_WEEK == filter.getCurActivityListType()) {
                            filter3.setVisibility(View.GONE);
                            llFilter3.setVisibility(View.GONE);

                        }
                    } else {
                        // With no launch parent id, a concrete category also sets the parent id
                        // from its own entry. Otherwise the launch parent id is kept.
                        if (StringUtil.isblank(initParentID))
                            filter.setParent_id(cateListEntity.getParentid());
                        filter1.setText(cateListEntity.getCate_name() + split);
                        //显示时间
                        filter3.setVisibility(View.VISIBLE);
                        llFilter3.setVisibility(View.VISIBLE);

                    }

                } else if (tag instanceof ActivityListInfo.ShowTimeListEntity) {
                    ActivityListInfo.ShowTimeListEntity timeListEntity = (ActivityListInfo.ShowTimeListEntity) tag;
                    filter.setShowTime(timeListEntity.getShow_time());
                    filter.setShowTimeName(timeListEntity.getName());
                    String timeTxt;
                    if ("不限".equals(timeListEntity.getName()))
                        timeTxt = "日期" + split;
                    else
                        timeTxt = timeListEntity.getName() + split;
                    // The date tab is the second tab on SHOW lists and the third otherwise,
                    // matching the labels set in initFilter.
                    if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_SHOW)
                        filter2.setText(timeTxt);
                    else
                        filter3.setText(timeTxt);
                } else if (tag instanceof ActivityListInfo.OrderListEntity) {
                    ActivityListInfo.OrderListEntity orderListEntity = (ActivityListInfo.OrderListEntity) tag;
                    filter.setOrderBy("" + orderListEntity.getOrderby());
                    if ("不限".equals(orderListEntity.getName()))
                        filter4.setText("排序" + split);
                    else
                        filter4.setText(orderListEntity.getName() + split);
                }
                // Every filter_name click ends in a refresh, whichever entry type the tag held.
                refresh();
                break;
            // A province row's tag is its index. Choosing it records that province in the Filter
            // and swaps the city list to its cities, without reloading the activity list. A stored
            // index of -1 means no choice and is read as the first province.
            case R.id.ll_location_item:
                int position = (Integer) v.getTag();
                provinceAdapter.currentChoosePosition = position;
                filter.setCurrentChooseP(provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0
                                                                          : provinceAdapter.currentChoosePosition));
                cityAdapter.data = provinceAdapter.data
                        .get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition)
                        .getSub();
                cityAdapter.notifyDataSetChanged();
                provinceAdapter.notifyDataSetChanged();
                break;
            // Handles a city row. If no province was chosen yet, the first province is taken. The
            // city id and that province's id go into the Filter. For the city named '全部', the tab
            // shows the province name instead. Then the list reloads.
            case R.id.name:
                ActivityListInfo.DestinationListEntity.SubEntity subEntity = (ActivityListInfo.DestinationListEntity.SubEntity) v.getTag();
                cityAdapter.currentID = subEntity.getId();
                if (provinceAdapter.currentChoosePosition == -1) {
                    provinceAdapter.currentChoosePosition = 0;
                    filter.setCurrentChooseP(provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0
                                                                              : provinceAdapter.currentChoosePosition));
                }
                filter.setDestination_c(subEntity.getId());
                filter.setDestination_p(provinceAdapter.data
                                                .get(provinceAdapter.currentChoosePosition == -1 ? 0
                                                             : provinceAdapter.currentChoosePosition).getId());
                if ("全部".equals(subEntity.getName()))
                    filter2.setText(provinceAdapter.data
                                            .get(provinceAdapter.currentChoosePosition == -1 ? 0
                                                         : provinceAdapter.currentChoosePosition).getName() + split);
                else
                    filter2.setText(subEntity.getName() + split);
                refresh();
                break;

            default:
                break;
        }
        // Label text may have changed width, so the tab row is asked to lay out again.
        llFilter.requestLayout();

    }

    /**
     * Closes the option panel only when its backdrop is visible, and reports whether it did. Its
     * callers ignore the result.
     */
    private boolean isClose() {
        boolean isClose = false;
        if (filterBac.getVisibility() == View.VISIBLE) {
            filterBac.setVisibility(View.GONE);
            currentShowFilter = -1;
            isClose = true;
        }
        return isClose;
    }

    /**
     * Closes both panels, forgets the open tab, shows the loading state, empties and redraws the
     * list, and hides the footer. It then calls the base class's onRefresh. It runs after every
     * option choice and after clearing the location.
     */
    private void refresh() {
        hideLocationLayout();
        hideFilterLayout();
        currentShowFilter = -1;
        manual_setLoadingStatus();
        getListViewData().clear();
        if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_WEEK)
            activityListAdapter.notifyDataSetChanged();
        else
            activityListShowAdapter.notifyDataSetChanged();
        getXListView().getmFooterView().setVisibility(View.GONE);
        onRefresh();
    }

    private void hideLocationLayout() {
        if (llLocation.getVisibility() == View.VISIBLE) {
            llLocation.setVisibility(View.GONE);
        }
    }

    private void hideFilterLayout() {
        filterBac.setVisibility(View.GONE);
    }

    /**
     * Toggles the category panel, so a second tap on the same tab closes it. Opening builds a new
     * adapter from the reply's category list with a '不限' row at index 0. With 6 categories, the
     * panel is sized for 7 rows.
     */
    private void buildFilter1() {
        if (currentShowFilter == 1) {
            isClose();
        } else {
            hideLocationLayout();
            filterBac.setVisibility(View.VISIBLE);
            CateListAdapter cateListAdapter = new CateListAdapter(this, filter);
            cateListAdapter.data.clear();
            cateListAdapter.data.addAll(activityListInfo.getCate_list());
            ActivityListInfo.CateListEntity cateListEntity = new ActivityListInfo.CateListEntity();
            cateListEntity.setCate_name("不限");
            cateListEntity.setParentid(initParentID);
            cateListAdapter.data.add(0, cateListEntity);
            changeFilterRecyclerViewAdapter(cateListAdapter, cateListAdapter.data.size());
            currentShowFilter = 1;
        }
    }

    /**
     * 构建地点/日期的列表
     */
    private void buildFilter2() {
        // On SHOW lists this toggles the date panel like the other tabs. On WEEK lists the check
        // above never closes anything, so the location panel opens or closes based on its own
        // visibility.
        if (currentShowFilter == 2 && filter.getCurActivityListType() != ACTIVITY_LIST_TYPE_WEEK) {
            isClose();
        } else {
            //演出列表
            if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_SHOW) {
                buildDatesFilter();
            } else {
                if (llLocation.getVisibility() == View.VISIBLE) {
                    llLocation.setVisibility(View.GONE);
                } else {
                    int locationHeigh = 0;
                    int subLocationHeigh = 0;
                    // Both location lists are capped at half the screen height. On a 1920px screen
                    // the cap is 960. With 10 provinces and 12 cities at a 44px row, the heights
                    // are 440 and 528, both under the cap, so both lists get 528. If either list
                    // reaches 960, both get 960.
                    int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
                    if (activityListInfo != null && activityListInfo.getDestination_list() != null && activityListInfo.getDestination_list().size() > 0) {
                        provinceAdapter.data = activityListInfo.getDestination_list();
                        // A saved province index past the end of the new list, say index 5 when
                        // only 3 provinces remain, is reset to -1, and the destination filter is
                        // cleared.
                        if (provinceAdapter.data.size() <= provinceAdapter.currentChoosePosition) {
                            //如果数据不存在则重置为默认
                            provinceAdapter.currentChoosePosition = -1;
                            filter.setDestination_p("");
                            filter.setDestination_c("");

                        }
                        provinceRecyclerView.setAdapter(provinceAdapter);
                        locationHeigh = (int) (getResources().getDimension(R.dimen.filter_item) *
                                                       provinceAdapter.data.size());
                        List<ActivityListInfo.DestinationListEntity.SubEntity> sub = provinceAdapter.data.get(
                                provinceAdapter.currentChoosePosition == -1 ? 0
                                        : provinceAdapter.currentChoosePosition).getSub();
                        // When the chosen province has no city list, cityAdapter keeps its
                        // previous data, and the city height counts as 0 in the size calculation.
                        if (sub != null) {
                            cityAdapter.data = sub;
                            subLocationHeigh = (int) (getResources().getDimension(R.dimen.filter_item) *
                                                              cityAdapter.data.size());
                            cityRecyclerView.setAdapter(cityAdapter);
                        }

                        int height;
                        if (locationHeigh < maxHeight && subLocationHeigh < maxHeight) {
                            //取两者中较大的高度
                            height = locationHeigh > subLocationHeigh ? locationHeigh : subLocationHeigh;
                        } else {
                            height = maxHeight;
                        }
                        provinceRecyclerView.getLayoutParams().height = height;
                        cityRecyclerView.getLayoutParams().height = height;

                    } else {
                        // With a 1920px screen, both empty lists get 480px.
                        provinceAdapter.data.clear();
                        cityAdapter.data.clear();
                        //无数据高度置为默认为最大高度的一半
                        provinceRecyclerView.getLayoutParams().height = maxHeight / 2;
                        cityRecyclerView.getLayoutParams().height = maxHeight / 2;
                        provinceAdapter.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();
                    }
                    llLocation.setVisibility(View.VISIBLE);
                }
            }
            // Recorded after either branch. For WEEK lists, the location panel's visibility, not
            // this value, decides whether the tab opens or closes it.
            currentShowFilter = 2;
        }
    }

    /**
     * 构建日期/年龄的列表
     */
    private void buildFilter3() {
        // Toggles the third tab's panel. WEEK lists show dates unless the screen came from a date
        // search, and SHOW lists show the reply's age options.
        if (currentShowFilter == 3) {
            isClose();
        } else {
            hideLocationLayout();
            filterBac.setVisibility(View.VISIBLE);
            if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_WEEK && filter.getSearchType() != SEARCH_TYPE_DATE) {
                buildDatesFilter();
            } else if (filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_SHOW) {
                AgeListAdapter ageListAdapter = new AgeListAdapter(this, filter);
                ageListAdapter.data.clear();
                ageListAdapter.data.addAll(activityListInfo.getAge_list());
                changeFilterRecyclerViewAdapter(ageListAdapter, ageListAdapter.data.size());
            }
            currentShowFilter = 3;
        }
    }

    /**
     * Toggles the sort panel, built only from the reply's order list.
     */
    private void buildFilter4() {
        if (currentShowFilter == 4) {
            isClose();
        } else {
            hideLocationLayout();
            filterBac.setVisibility(View.VISIBLE);
            //无不限
            SortListAdapter sortListAdapter = new SortListAdapter(this, filter);
            sortListAdapter.data.clear();
            sortListAdapter.data.addAll(activityListInfo.getOrder_list());
            changeFilterRecyclerViewAdapter(sortListAdapter, sortListAdapter.data.size());
            currentShowFilter = 4;
        }
    }

    /**
     * 创建月份/日期筛选的列表
     */
    private void buildDatesFilter() {
        // Shared by the SHOW date tab and the WEEK date tab. It shows the backdrop itself because
        // the SHOW path through buildFilter2 does not.
        DatesListAdapter datesListAdapter = new DatesListAdapter(this, filter);
        datesListAdapter.data.clear();
        datesListAdapter.data.addAll(activityListInfo.getShow_time_list());
        changeFilterRecyclerViewAdapter(datesListAdapter, datesListAdapter.data.size());
        filterBac.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the panel's adapter and sizes it for the row count given. Callers pass the adapter's
     * data size.
     */
    public void changeFilterRecyclerViewAdapter(RecyclerView.Adapter adapter, int dataSize) {
        filterRecyclerView.setAdapter(adapter);
        setFilterRecyclerViewHeight(dataSize);
    }

    private void setFilterRecyclerViewHeight(int dataSize) {
        // The panel height is one filter_item dimension per row, truncated to an int. For example,
        // 3 options at 44.5px give 133px.
        int filterRecycleViewHeight = (int) (getResources().getDimension(R.dimen.filter_item) * dataSize);
        filterRecyclerView.getLayoutParams().height = filterRecycleViewHeight;
    }

    // 提示没有更多信息
    @Override
    protected void showNoDataInfo() {
        textviewNodata.setVisibility(View.VISIBLE);
        textviewNodata.setText(getString(R.string.list_empty_hint));
    }

    // 隐藏没有更多信息的提示
    @Override
    protected void hideNoDataInfo() {
        textviewNodata.setVisibility(View.GONE);
    }

    @Override
    protected XListView getXListView() {
        return list;
    }

    @Override
    protected List getListViewData() {
        // Any type other than WEEK uses the show adapter's list, matching the notify calls in
        // after_loaddata and refresh.
        return filter.getCurActivityListType() == ACTIVITY_LIST_TYPE_WEEK ? activityListAdapter.data
                : activityListShowAdapter.data;
    }

    /**
     * Static and holding only a weak reference, so a reply that arrives after the activity has
     * been collected is dropped. Only what equal to 100 is handled.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ActivityListActivity> holder;

        public MyHandler(ActivityListActivity in) {
            holder = new WeakReference<ActivityListActivity>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityListActivity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case API_GROUP_TICKETS_GET_LIST_INFO:
                        hold.after_loaddata(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
