/*
 * Shows a paged list of group-ticket activities fetched from the API, under a strip of four filter
 * tabs. The tab menus (category, location, date or age, sort) are built from the option lists in
 * the last parsed response. A tap on a menu row reaches onClick, which writes the choice into the
 * shared Filter, relabels the tab and calls refresh; refresh reloads page 1 through loaddata.
 * loaddata posts Filter's parameters plus city and paging, and the reply comes back through
 * MyHandler to after_loaddata, which fills the list. List type 1 uses ActivityListAdapter and type
 * 2 ActivityListShowAdapter, and getListViewData and refresh both pick the adapter by that type.
 * currentShowFilter tracks which menu is open, so a second tap on the same tab closes it.
 */
package com.belbevia.xiaopengdayou.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.MyXListView;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.CityChooseActivity;
import com.belbevia.xiaopengdayou.activity.SearchActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.activitylist.ActivityListAdapter;
import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;
import com.belbevia.xiaopengdayou.activitylist.ActivityListShowAdapter;
import com.belbevia.xiaopengdayou.activitylist.AgeListAdapter;
import com.belbevia.xiaopengdayou.activitylist.CateListAdapter;
import com.belbevia.xiaopengdayou.activitylist.CityAdapter;
import com.belbevia.xiaopengdayou.activitylist.DatesListAdapter;
import com.belbevia.xiaopengdayou.activitylist.Filter;
import com.belbevia.xiaopengdayou.activitylist.FilterItemDecoration;
import com.belbevia.xiaopengdayou.activitylist.ProvinceAdapter;
import com.belbevia.xiaopengdayou.activitylist.SortListAdapter;
import com.belbevia.xiaopengdayou.domain.IndexBanner;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ActivityListFragment extends XListviewFragment implements View.OnClickListener{

    @Bind(R.id.btn_clear)
    Button btnClear;
    /**
     * Receives the list reply as message 100. It holds the fragment only weakly.
     */
    Handler mainHandler = new MyHandler(this);
    /**
     * Latest parsed response, or null until the first reply arrives. The filter menus read their
     * option lists from it, which is why onClick ignores taps while it is null.
     */
    ActivityListInfo activityListInfo;
    @Bind(R.id.list)
    MyXListView list;
    @Bind(R.id.textview_nodata)
    TextView textviewNodata;
    private BaseActivity baseFragmentActivity;
    ActivityListAdapter activityListAdapter;
    ActivityListShowAdapter activityListShowAdapter;
    @Bind(R.id.filter1)
    TextView filter1;
    @Bind(R.id.filter2)
    TextView filter2;
    @Bind(R.id.filter3)
    TextView filter3;
    @Bind(R.id.filter4)
    TextView filter4;
    /**
     * Parent id that restores the category filter when the unrestricted category row is picked.
     * initPar sets it.
     */
    private String initParentID;
    /**
     * When non-blank, replaces the category tab label and keeps the third tab visible in list type
     * 1.
     */
    private String childCatName;
    /**
     * Holds every query parameter. The same instance is handed to cityAdapter and to each menu
     * adapter, so they all read and change one shared state.
     */
    Filter filter = new Filter();
    /**
     * Number (1 to 4) of the tab whose menu is open, or -1 when none is open. The build methods
     * compare against it to toggle their menu closed.
     */
    private int currentShowFilter;
    @Bind(R.id.ll_filter1)
    LinearLayout llFilter1;
    @Bind(R.id.ll_filter2)
    LinearLayout llFilter2;
    @Bind(R.id.ll_filter3)
    LinearLayout llFilter3;
    @Bind(R.id.ll_filter4)
    LinearLayout llFilter4;
    @Bind(R.id.ll_filter)
    LinearLayout llFilter;
    @Bind(R.id.filter_recycler_view)
    RecyclerView filterRecyclerView;
    @Bind(R.id.province_recycler_view)
    RecyclerView provinceRecyclerView;
    @Bind(R.id.city_recycler_view)
    RecyclerView cityRecyclerView;
    /**
     * Both location adapters live as long as the fragment, so the chosen province position and
     * city id survive closing and reopening the location panel.
     */
    ProvinceAdapter provinceAdapter = new ProvinceAdapter(this);
    CityAdapter cityAdapter = new CityAdapter(this, filter);
    @Bind(R.id.ll_location)
    LinearLayout llLocation;
    @Bind(R.id.filter_bac)
    LinearLayout filterBac;
    public TextView location;
    public RelativeLayout toolbar;
    /**
     * Suffix appended to every tab label that is set from a selection.
     */
    private String split = "";
    // 是否第一次加载
    boolean isFirstLoad = true;

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseFragmentActivity = (BaseActivity)activity;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cached so the layout is inflated and bound only once. Later onCreateView calls hand back the
     * same tree.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_activity_list,null);
            ButterKnife.bind(this, rootView);
        }
        // Setup and the first request run once per fragment instance, even when onCreateView runs
        // again after the view was detached.
        if (!loadDataFlag) {
            loadDataFlag = true;
            Bundle extra = null;

            if (extra != null) {
                if (extra.containsKey("activity_list_type")){
                    filter.setCurActivityListType(extra.getInt("activity_list_type"));
                    filter.setCurActivityListType(1);
                }

                if (extra.containsKey("cid")) {
                    filter.setCid(extra.getString("cid"));
                }
                if (extra.containsKey("search_type")){
                    filter.setSearchType(extra.getInt("search_type"));
                }
                if (extra.containsKey("search_key")){
                    filter.setSearchKey(extra.getString("search_key"));
                }

                filter.setShowTimeName(extra.getString("date_name", ""));
                filter.setShowTime(extra.getString("date", ""));

                filter.setMinAge(extra.getString("min_age", ""));
                filter.setMaxAge(extra.getString("max_age", ""));

                if (StringUtil.isnotblank(extra.getString("cat_name"))) {
                    childCatName = extra.getString("cat_name");
                }
                if (StringUtil.isnotblank(extra.getString("parent_name"))) {
                }
                if (StringUtil.isnotblank(extra.getString("parent_id"))) {
                    filter.setParent_id(extra.getString("parent_id"));
                    initParentID = extra.getString("parent_id");
                    filter.setParent_id("86");
                    initParentID = "86";
                }
            }
            // initPar runs after the bundle handling and sets list type 1 and the parent id
            // whatever came before.
            initPar();
            // initview must come before initListener, which sets a click listener on location.
            // initFilter and initListener read the list type that initPar sets.
            initview(rootView);
            initListener();
            initFilter();
            initActivityListType();

            // Starts from page 1 and shows the loading state before the first request.
            pageno = 1;
            manual_setLoadingStatus();
            loaddata();
        }
        // A cached rootView can still be attached to its previous container. Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Refreshes the city label each time the view is handed out.
        updateCityName();
        return rootView;
    }

    /**
     * Resets the list type to 1 and the parent id to its initial value. Both first creation and
     * clearFilter use it.
     */
    void initPar(){
        filter.setCurActivityListType(1);
        filter.setParent_id("86");
        initParentID = "86";
    }

    /**
     * toolbar and location are looked up by hand rather than bound, so they exist only after this
     * call.
     */
    void initview(View view) {
        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        location = (TextView) view.findViewById(R.id.location);
    }

    /**
     * Closes both panels, empties Filter and restores default labels, then reapplies initPar and
     * initFilter. That makes the labels and third-tab visibility match the list type again. It
     * does not reload; changeCity calls loaddata afterwards.
     */
    void clearFilter() {
        hideLocationLayout();
        filterBac.setVisibility(View.GONE);
        filter.clearFilter();

        initPar();
        filter1.setText("分类");
        filter2.setText("地点");
        filter3.setText("日期");
        filter4.setText("排序");
        initFilter();
    }

    /**
     * Each tab's text view and its enclosing layout share one case in onClick, so a tap on either
     * opens the same menu.
     */
    void initListener() {
        activityListAdapter = new ActivityListAdapter(baseFragmentActivity);
        activityListShowAdapter = new ActivityListShowAdapter(baseFragmentActivity);

        location.setOnClickListener(this);
        initXlist();

        filter1.setOnClickListener(this);
        filter2.setOnClickListener(this);
        filter3.setOnClickListener(this);
        filter4.setOnClickListener(this);
        llFilter1.setOnClickListener(this);
        llFilter2.setOnClickListener(this);
        llFilter3.setOnClickListener(this);
        llFilter4.setOnClickListener(this);

        filterRecyclerView.setLayoutManager(new LinearLayoutManager(baseFragmentActivity));
        // Draws a 1dp divider between menu rows, converted to pixels for the device density.
        filterRecyclerView.addItemDecoration(new FilterItemDecoration(getResources().getColor(R.color.line), DensityUtils.dip2px(baseFragmentActivity, 1)));


        if (filter.getCurActivityListType() == 1) {
            list.setAdapter(activityListAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the clicked row's ItemViewHolder from its tag. A row whose tag is null
                    // is ignored.
                    ActivityListAdapter.ItemViewHolder holder = (ActivityListAdapter.ItemViewHolder)view.getTag();
                    if (holder != null) {
                        String aid = holder.data.getAid();
                        toActivityPage(aid, holder.data.getTicket_type());
                    }
                }
            });
        } else if (filter.getCurActivityListType() == 2) {
            list.setAdapter(activityListShowAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shifts the position down by one before indexing the data, so list position 1
                    // maps to the first entry.
                    ActivityListInfo.TuanListEntity tuanListEntity = activityListShowAdapter.data.get(position - 1);
                    toActivityPage(tuanListEntity.getAid(), tuanListEntity.getTicket_type());
                }
            });
            addSplit();
        }

        provinceRecyclerView.setLayoutManager(new LinearLayoutManager(baseFragmentActivity));
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(baseFragmentActivity));
        cityRecyclerView.addItemDecoration(new FilterItemDecoration(getResources().getColor(R.color.line), DensityUtils.dip2px(baseFragmentActivity, 1)));

        llLocation.setOnClickListener(this);
        filterBac.setOnClickListener(this);
        btnClear.setOnClickListener(this);
    }

    protected BaseActivity getThisActivity() {
        return baseFragmentActivity;
    }

    /**
     * Also handles clicks on rows of the adapters built with this fragment. Those cases read the
     * chosen entry or index from the clicked view's tag.
     */
    @Override
    public void onClick(View v) {
        // Until the first reply sets activityListInfo, every tap except ll_back is ignored,
        // because the menus would have no option lists to show.
        if (activityListInfo == null && v.getId() != R.id.ll_back) return;

        switch (v.getId()) {

            case R.id.location:

                // Starts the city chooser from the host activity with request code 300, so the
                // result is delivered to the activity, not to this fragment.
                Intent intent = new Intent(getThisActivity(), CityChooseActivity.class);
                getThisActivity().startActivityForResult(intent, 300);

                break;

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

            // A tap on the dimmed background closes the open menu and marks no menu as open.
            case R.id.filter_bac:
                filterBac.setVisibility(View.GONE);
                currentShowFilter = -1;
                break;

            case R.id.ll_location:
                llLocation.setVisibility(View.GONE);
                break;
            // Clears only the destination province and city, resets the location tab label and
            // reloads.
            case R.id.btn_clear:
                filter.setDestination_p("");
                filter.setDestination_c("");
                filter2.setText("地点" + split);
                refresh();
                break;
            case R.id.ll_search:
                SearchActivity.startActivity(getThisActivity(), 1, "0");
                break;
            // 这个case记录修改list选项之后刷新的操作
            case R.id.filter_name:
                // The row's tag type tells which filter the row belongs to; a row with any other
                // tag still leads to the reload below.
                Object tag = v.getTag();
                // 年龄head
                if (tag instanceof ActivityListInfo.AgeListEntity) {
                    ActivityListInfo.AgeListEntity ageList = (ActivityListInfo.AgeListEntity) tag;
                    filter.setMinAge(ageList.getAge_min());
                    filter.setMaxAge(ageList.getAge_max());
                    // For the unrestricted age row, the tab shows its default label, but the row's
                    // min and max ages are still written into Filter.
                    if ("不限".equals(ageList.getName())) {
                        filter3.setText("年龄" + split);
                    } else {
                        filter3.setText(ageList.getName() + split);
                    }
                }
                // 分类head
                else if (tag instanceof ActivityListInfo.CateListEntity) {
                    ActivityListInfo.CateListEntity cateList = (ActivityListInfo.CateListEntity) tag;
                    filter.setCid(cateList.getCate_id());

                    // The unrestricted category restores initParentID as the parent id. In list
                    // type 1 it also hides the third tab, while choosing a real category shows it.
                    if ("不限".equals(cateList.getCate_name())) {
                        filter.setParent_id(initParentID);
                        filter1.setText("分类" + split);
                        if (1 == filter.getCurActivityListType()) {
                            filter3.setVisibility(View.GONE);
                            llFilter3.setVisibility(View.GONE);
                        }

                    } else {
                        // The category's own parent id is used only when initParentID is blank;
                        // after initPar it is not blank, so the parent id stays.
                        if (StringUtil.isblank(initParentID)) {
                            filter.setParent_id(cateList.getParentid());
                        }
                        filter1.setText(cateList.getCate_name() + split);
                        filter3.setVisibility(View.VISIBLE);
                        llFilter3.setVisibility(View.VISIBLE);

                    }
                }
                //日期head
                else if (tag instanceof ActivityListInfo.ShowTimeListEntity) {
                    ActivityListInfo.ShowTimeListEntity showTimeList = (ActivityListInfo.ShowTimeListEntity) tag;
                    filter.setShowTime(showTimeList.getShow_time());
                    filter.setShowTimeName(showTimeList.getName());


                    String timeTxt;

                    if ("不限".equals(showTimeList.getName())) {
                        timeTxt = "日期" + split;
                    } else {
                        timeTxt = showTimeList.getName() + split;
                    }
                    // Dates sit on the second tab in list type 2 and on the third tab in type 1,
                    // matching the layout initFilter sets up.
                    if (filter.getCurActivityListType() == 2) {
                        filter2.setText(timeTxt);
                    } else {
                        filter3.setText(timeTxt);
                    }
                }
                //排序head
                else if (tag instanceof ActivityListInfo.OrderListEntity) {
                    ActivityListInfo.OrderListEntity orderList = (ActivityListInfo.OrderListEntity) tag;
                    // The order value is turned into a string by concatenation before it is
                    // stored.
                    filter.setOrderBy(orderList.getOrderby() + "");
                    if ("不限".equals(orderList.getName())) {
                        filter4.setText("排序" + split);
                    } else {
                        filter4.setText(orderList.getName() + split);
                    }
                }
                // Every row handled in this case reloads the list from page 1.
                refresh();
                break;
            // The tag is the province's position. Tapping a province only switches the city list
            // to that province's entries; nothing reloads until a city is picked. A position of -1
            // is read as 0.
            case R.id.ll_location_item:
                int position = (int)v.getTag();
                provinceAdapter.currentChoosePosition = position;
                filter.setCurrentChooseP(provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition));
                cityAdapter.data = provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition).getSub();
                cityAdapter.notifyDataSetChanged();
                provinceAdapter.notifyDataSetChanged();
                break;
            case R.id.name:
                ActivityListInfo.DestinationListEntity.SubEntity sub = (ActivityListInfo.DestinationListEntity.SubEntity) v.getTag();
                cityAdapter.currentID = sub.getId();
                // If a city is tapped before any province, the first province counts as chosen.
                // For example, with position -1 the position becomes 0 and destination_p takes the
                // first province's id.
                if (provinceAdapter.currentChoosePosition == -1) {
                    provinceAdapter.currentChoosePosition = 0;
                    filter.setCurrentChooseP(provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition));
                }
                filter.setDestination_c(sub.getId());
                filter.setDestination_p(provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition).getId());
                // The "全部" row labels the tab with the province name; any other row labels it with
                // the city name.
                if ("全部".equals(sub.getName())) {

                    filter2.setText(provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition).getName() + split);

                } else {
                    filter2.setText(sub.getName() + split);
                }
                refresh();
                break;

            // Banner taps carry an IndexBanner tag and open its detail page with the home-banner
            // source tag.
            case R.id.rl_pager:
                IndexBanner banner = (IndexBanner) v.getTag();
                UIHelper.goToActivityDetail(banner.getBanner_id(), banner.getTicket_type(), getThisActivity(), "app.homebanner");
                break;
        }
    }

    private void initActivityListType() {

        if (filter.getSearchType() != 10) {
            if (filter.getSearchType() == 11) {
            }
        }
        if (filter.getCurActivityListType() == 1) {

        }

    }

    //页面加载数据
    @Override
    protected void loaddata() {

        // The request map is filter parameters, then city_id, then page and pagesize, all as
        // strings. For example, page 3 becomes "3". The reply is posted to mainHandler as message
        // 100.
        HashMap<String, String> par = new HashMap<String, String>();
        int cityID = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);
        //setup filter
        par.putAll(filter.getPar());
        // city_id comes from preferences (default 1) and is put after putAll, so it replaces any
        // city_id that Filter supplied.
        par.put("city_id", cityID + "");

        par.put("page", pageno + "");
        par.put("pagesize", pagesize + "");

        getThisActivity().apiPost(XpdyConstant.API_GROUP_TICKETS_GET_LIST_INFO, par, mainHandler, 100);
        // Hides the empty-list hint while a request is in flight. finaldo shows it again if the
        // result is empty.
        hideNoDataInfo();
    }

    //判断是否有筛选
    boolean isHaveFilter() {
        // A filter counts as set when the category or second tab differs from its default text.
        // The third tab counts only while it is visible. The sort tab is not checked.
        return !"分类".equals(filter1.getText())
                || !"地点".equals(filter2.getText())
                || (llFilter3.getVisibility() == View.VISIBLE && !"日期".equals(filter3.getText()));
    }

    /**
     * The parsed reply replaces activityListInfo, so the next menu opened uses the newest option
     * lists.
     */
    public void after_loaddata(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject jsonin) {

                ActivityListInfo info = JSONObject.parseObject(content, ActivityListInfo.class);
                activityListInfo = info;

                JSONObject pagejson = jsonin.getJSONObject("page");
                pagemath(pagejson, "num", "pagesize");

                // Page 1 replaces the list contents; later pages append to them.
                if (pageno == 1) {
                    getListViewData().clear();
                }
                // 将结果加入list
                getListViewData().addAll(info.getTuan_list());


                // With no filter set, the filter strip collapses to zero height when the total
                // "num" is 20 or less and reappears otherwise. For example, "15" hides it and "35"
                // shows it. A null num shows it. A non-numeric value makes parseInt throw
                // NumberFormatException.
                if (!isHaveFilter()) {
                    if (info.getPage().getNum() != null && Integer.parseInt(info.getPage().getNum()) <= 20) {

                        llFilter.setVisibility(View.INVISIBLE);
                        llFilter.getLayoutParams().height = 0;
                    } else {
                        llFilter.setVisibility(View.VISIBLE);
                        llFilter.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }

                activityListAdapter.notifyDataSetChanged();
            }

            @Override
            public void finaldo() {

                // An empty list after loading turns off pull-up loading and shows the empty hint.
                onFinishLoadList(getXListView());
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * The weak reference keeps queued replies from holding the fragment in memory. A reply that
     * arrives after the fragment was collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ActivityListFragment> holder;

        public MyHandler(ActivityListFragment in) {
            this.holder = new WeakReference<ActivityListFragment>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityListFragment hold = holder.get();
            if (null != hold) {
                switch (msg.what) {
                    case 100:
                        hold.after_loaddata(msg);
                        break;
                }

            }
        }
    }

    /**
     * 改变城市后进行操作
     */
    public void changeCity() {

        // Does nothing when the label already shows the current city name. Otherwise it resets
        // paging, data and filters, then reloads.
        if (!UIHelper.getCurrentCityName().equals(location.getText())) {

            if (location != null){
                updateCityName();
            }

            // Scrolling to the top is posted 100 ms later on the handler, so it runs after the
            // cleared list has been handled in the message queue.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.setSelection(0);
                }
            }, 100);
            pageno = 1;
            getListViewData().clear();
            activityListAdapter.notifyDataSetChanged();
            manual_setLoadingStatus();

            // Hides the load-more footer while the list is empty.
            getXListView().getmFooterView().setVisibility(View.GONE);

            isFirstLoad = true;
            clearFilter();
            loaddata();
        }
    }

    private boolean loadDataFlag;
    private void addSplit() {
    }

    /**
     * Opens the detail page for the activity id, passing the ticket type as a string.
     */
    protected void toActivityPage(String aid, String i) {
        UIHelper.goToActivityDetail(aid, i + "", getThisActivity(), "");
    }

    /**
     * Sets default tab labels by list type, then overlays saved values. Type 1 uses category,
     * location, date and sort; type 2 uses category, date, age and sort. Age examples: min "3" and
     * max "0" gives "3岁及以上"; min "3" and max "6" gives "3-6岁"; both "0" gives "不限".
     */
    private void initFilter() {

        switch (filter.getCurActivityListType()) {
            case 1:
                filter1.setText("分类");
                filter2.setText("地点");
                filter3.setText("日期");
                filter4.setText("排序");
                if (StringUtil.isnotblank(filter.getShowTimeName())) {
                    filter3.setText(filter.getShowTimeName() + split);
                }

                if (StringUtil.isnotblank(childCatName)) {
                    filter3.setVisibility(View.VISIBLE);
                    llFilter3.setVisibility(View.VISIBLE);
                } else {
                    filter3.setVisibility(View.GONE);
                    llFilter3.setVisibility(View.GONE);
                }

                break;
            case 2:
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
                if (StringUtil.isnotblank(filter.getShowTimeName())) {
                    filter2.setText(filter.getShowTimeName() + split);
                }
                break;
        }

        // A saved child category name replaces the category label for either list type.
        if (StringUtil.isnotblank(childCatName)) {
            filter1.setText(childCatName + split);
        }
    }

    public void updateCityName() {
        location.setText(UIHelper.getCurrentCityName());
    }

    /**
     * Returns true only when a menu was open and has just been closed, and resets
     * currentShowFilter in that case.
     */
    private boolean isClose() {
        if (filterBac.getVisibility() == View.VISIBLE) {
            filterBac.setVisibility(View.GONE);
            currentShowFilter = -1;
            return true;
        }
        return false;
    }

    /**
     * Closes both panels and empties the data list that belongs to the current type. It hides the
     * footer, then onRefresh reloads page 1.
     */
    private void refresh() {
        hideLocationLayout();
        hideFilterLayout();
        currentShowFilter = -1;
        manual_setLoadingStatus();
        getListViewData().clear();
        if (filter.getCurActivityListType() == 1) {
            activityListAdapter.notifyDataSetChanged();
        } else {
            activityListShowAdapter.notifyDataSetChanged();
        }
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
     * A second tap while this menu is open closes it. Otherwise a fresh CateListAdapter is built
     * on each open from the latest category list.
     */
    private void buildFilter1() {
        //为1时点击filter1执行关闭事件 并初始化currentShowFilter
        if (currentShowFilter == 1) {
            isClose();
            return;
        }
        hideLocationLayout();
        filterBac.setVisibility(View.VISIBLE);


        /**********添加分类**********/
        CateListAdapter cateListAdapter = new CateListAdapter(this, filter);
        cateListAdapter.data.clear();
        cateListAdapter.data.addAll(activityListInfo.getCate_list());

        // 添加"不限"
        ActivityListInfo.CateListEntity cateListEntity = new ActivityListInfo.CateListEntity();
        // The leading unrestricted row carries initParentID, so choosing it restores that parent
        // id. The menu height therefore fits the categories plus one row.
        cateListEntity.setCate_name("不限");
        cateListEntity.setParentid(initParentID);
        cateListAdapter.data.add(0, cateListEntity);

        changeFilterRecyclerViewAdapter(cateListAdapter, cateListAdapter.data.size());

        currentShowFilter = 1;
    }

    /**********添加地点**********/
    private void buildFilter2() {

        // In list type 1, this tab shows and hides llLocation by its own visibility instead of
        // going through isClose.
        if (currentShowFilter == 2 && filter.getCurActivityListType() != 1) {
            isClose();
            return;
        }

        if (filter.getCurActivityListType() == 2) {
            buildDatesFilter();
        } else {


            if (llLocation.getVisibility() == View.VISIBLE) {
                llLocation.setVisibility(View.GONE);
            } else {
                // Both location lists are capped at half the screen height.
                int MaxHeight = getResources().getDisplayMetrics().heightPixels / 2;
                if (activityListInfo != null && activityListInfo.getDestination_list() != null && activityListInfo.getDestination_list().size() > 0) {
                    provinceAdapter.data = activityListInfo.getDestination_list();
                    // A saved province position outside the new list clears both the selection and
                    // the destination. For example, a size of 3 with position 3 resets to -1.
                    if (provinceAdapter.data.size() <= provinceAdapter.currentChoosePosition) {
                        provinceAdapter.currentChoosePosition = -1;
                        filter.setDestination_p("");
                        filter.setDestination_c("");
                    }
                    provinceRecyclerView.setAdapter(provinceAdapter);
                    int provinceHeight = (int) (getResources().getDimension(R.dimen.filter_item) * provinceAdapter.data.size());
                    int height;
                    int cityHeight = 0;
                    List<ActivityListInfo.DestinationListEntity.SubEntity> cityData = provinceAdapter.data.get(provinceAdapter.currentChoosePosition == -1 ? 0 : provinceAdapter.currentChoosePosition).getSub();
                    if (cityData != null) {
                        cityAdapter.data = cityData;
                        cityHeight = (int) (getResources().getDimension(R.dimen.filter_item) * cityAdapter.data.size());
                        cityRecyclerView.setAdapter(cityAdapter);
                    }
                    // Both lists take the taller of the two natural heights while both are under
                    // the cap, and the cap otherwise. For example, with 48px rows, 5 provinces
                    // (240) and 8 cities (384) under a 960 cap, both become 384.
                    if (provinceHeight < MaxHeight && cityHeight < MaxHeight) {
                        height = provinceHeight > cityHeight ? provinceHeight : cityHeight;
                    } else {
                        height = MaxHeight;
                    }
                    provinceRecyclerView.getLayoutParams().height = height;
                    cityRecyclerView.getLayoutParams().height = height;
                } else {
                    // With no destinations, both lists are emptied and shown at a quarter of the
                    // screen height.
                    provinceAdapter.data.clear();
                    cityAdapter.data.clear();
                    provinceRecyclerView.getLayoutParams().height = MaxHeight / 2;
                    cityRecyclerView.getLayoutParams().height = MaxHeight / 2;
                    provinceAdapter.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();
                }
                llLocation.setVisibility(View.VISIBLE);
            }
        }

        // Set in every branch, even when the location panel was just hidden.
        currentShowFilter = 2;
    }

    /**
     * A second tap while this menu is open closes it. Otherwise the third tab shows dates in list
     * type 1 or ages in type 2.
     */
    private void buildFilter3() {
        if (currentShowFilter == 3) {
            isClose();
            return;
        }

        hideLocationLayout();
        filterBac.setVisibility(View.VISIBLE);

        /**********添加日期**********/
        if (filter.getCurActivityListType() == 1
                && filter.getSearchType() != 11) {
            // Dates are offered here only when the search type is not 11.
            buildDatesFilter();

        }
        /**********添加年龄**********/
        else if (filter.getCurActivityListType() == 2) {
            // A new adapter is built on each open, so the age rows always come from the latest
            // response.
            AgeListAdapter ageListAdapter = new AgeListAdapter(this, filter);
            ageListAdapter.data.clear();
            ageListAdapter.data.addAll(activityListInfo.getAge_list());

            changeFilterRecyclerViewAdapter(ageListAdapter, ageListAdapter.data.size());
        }
        currentShowFilter = 3;
    }
    /**********添加排序**********/
    private void buildFilter4() {
        // A second tap while this menu is open closes it. Otherwise the sort options from the
        // latest response are shown.
        if (currentShowFilter == 4) {
            isClose();
            return;
        }

        hideLocationLayout();
        filterBac.setVisibility(View.VISIBLE);

        SortListAdapter sortListAdapter = new SortListAdapter(this, filter);
        sortListAdapter.data.clear();
        sortListAdapter.data.addAll(activityListInfo.getOrder_list());

        changeFilterRecyclerViewAdapter(sortListAdapter, sortListAdapter.data.size());

        currentShowFilter = 4;
    }


    /**
     * Used by both the second tab (list type 2) and the third tab (list type 1).
     */
    private void buildDatesFilter() {

        DatesListAdapter datesListAdapter = new DatesListAdapter(this, filter);
        datesListAdapter.data.clear();
        datesListAdapter.data.addAll(activityListInfo.getShow_time_list());

        changeFilterRecyclerViewAdapter(datesListAdapter, datesListAdapter.data.size());

        filterBac.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the menu's adapter and sizes the list to fit exactly size rows, with no cap.
     */
    public void changeFilterRecyclerViewAdapter(RecyclerView.Adapter adapter, int size) {
        filterRecyclerView.setAdapter(adapter);
        setFilterRecyclerViewHeight(size);
    }

    /**
     * Height is the item dimension times the row count. For example, 6 rows of 48px give 288px.
     */
    private void setFilterRecyclerViewHeight(int size) {
        int height = (int) (getResources().getDimension(R.dimen.filter_item) * size);
        filterRecyclerView.getLayoutParams().height = height;
    }


    @Override
    protected void showNoDataInfo() {
        textviewNodata.setVisibility(View.VISIBLE);
        textviewNodata.setText(getString(R.string.list_empty_hint));
    }

    @Override
    protected void hideNoDataInfo() {
        textviewNodata.setVisibility(View.GONE);
    }

    @Override
    protected XListView getXListView() {
        return list;
    }


    /**
     * Must return the data list of the adapter that initListener set on the list for the same
     * type.
     */
    @Override
    protected List getListViewData() {
        return filter.getCurActivityListType() == 1 ? activityListAdapter.data : activityListShowAdapter.data;
    }


    /**
     * Used by pull-to-refresh and by refresh(): restarts at page 1 and requests again.
     */
    @Override
    public void onRefresh() {
        pageno = 1;
        loaddata();
    }

    /**
     * Shows or hides the whole root view to follow the menu-visibility flag. It does nothing
     * before the view exists.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each time the fragment is shown again, changeCity reloads only if the city has changed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 重新显示时检查城市是否变化
            changeCity();
        }
    }
}
