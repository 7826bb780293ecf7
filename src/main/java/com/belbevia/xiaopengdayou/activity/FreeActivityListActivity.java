/*
 * Shows a paged, pull-to-refresh list of free activities for the city saved in preferences, with
 * two drop-down filters for category and sort order above it. Each load posts the current filter
 * map plus city and page parameters to the free-activity API. The reply comes back through
 * mainHandler, fills the activity list and rebuilds both filter lists from the same response.
 * Picking a filter entry writes it into filtermap and remembers it as the current selection, so
 * the rebuilt list checks it again; the filter mask then closes and the list refreshes. Tapping an
 * activity opens GroupbuyDetailActivity with its aid and the incoming CPS extras.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.FilterDoamin;
import com.belbevia.xiaopengdayou.domain.FreeActivity;
import com.belbevia.xiaopengdayou.util.BitmapResizer;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeActivityListActivity extends XListviewBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    LinearLayout ll_tab_order, ll_tab_type;
    TextView textview_tab_type, textview_tab_order;
    ListView listView_filter1, listView_filter3;
    View view_div1;
    XListView listView_groupbuy;
    RelativeLayout rl_filter;
    /**
     * Index 0 holds the category list and index 1 the sort list; showFilter and
     * reset_all_filter_arrow rely on both arrays keeping this order.
     */
    ListView[] filterLists = new ListView[2];
    ImageView[] image_arrow_filter = new ImageView[2];
    ImageView image_arrow_filter1, image_arrow_filter3;
    ListView_filterAdapter listview_filter1adapter = new ListView_filterAdapter();
    ListView_filterAdapter listview_filter3adapter = new ListView_filterAdapter();
    ListView_groupbuyAdapter listview_groupbuyadapter = new ListView_groupbuyAdapter();
    LayoutInflater inflater;
    /**
     * Query parameters chosen through the filters, c_id and orderby, merged into every list
     * request by loaddata.
     */
    HashMap<String, String> filtermap = new HashMap<String, String>();
    String cname;
    /**
     * Count of the checked category entry, copied in checkSelectFilter; it becomes the default
     * entry's count only for type 2 lists.
     */
    String areaTotalNumber = "";
    /**
     * Receives API replies on the main thread: what 100 is the list response requested by
     * loaddata, and what 101 is a detail reply handled by after_reqTicketidDetailinfo.
     */
    Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    after_loaddata(msg);
                    break;
                case 101:
                    after_reqTicketidDetailinfo(msg);
                    break;
            }
        }
    };
    ImageView imageview_choosei;
    DisplayImageOptions options;
    /**
     * Top-level count from the latest list response, shown as the count of the category list's
     * default entry.
     */
    private int all_pro_count;
    /**
     * City used for the last request, reported to analytics on each resume.
     */
    private int current_cityid;
    View headbar;
    ImageView imageView_headback;
    TextView textView_headbartitle;
    LinearLayout ll_headtab;
    /**
     * True while a filter list is open over the content; together with currentshowfilter it
     * decides whether a tab tap closes the mask or switches lists.
     */
    private boolean maskshow = false;
    /**
     * Index into filterLists of the open list, or -1 once the mask is hidden.
     */
    private int currentshowfilter;
    private boolean loaddataflag = false;
    /**
     * Number of filter tabs; setImageChooseMarginLeft only computes a tab offset when this is 2.
     */
    int filtercount = 2;
    private int filter_type = 1;
    /**
     * Last picked category and sort entries, kept across reloads so checkSelectFilter can mark
     * them again in freshly parsed lists.
     */
    private FilterDoamin currentFilter_cate;
    private FilterDoamin currentFilter_order;
    private TextView textview_nodata;
    LinearLayout ll_type_clickguide;
    ImageView image_type_clickguide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_activity_list);
        options = createImageLoadOption(R.drawable.union_pre_load_small);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are looked up before listeners and adapters are attached, and both happen before
        // initWithData, because initParam writes the preselected category into textview_tab_type.
        initview();
        initListener();
        initWithData();
        CPSUtils.setCPSPar(getIntent(), "app.cat_list");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalyticsUtils.umCountEventFreeActAivity(current_cityid, getThisActivity());
        // Any filter left open when another screen was started is closed when the user comes back.
        hideFilterRelativeLayout();
    }

    /**
     * Each call starts again at page one and shows the loading state before the first request.
     */
    void initWithData() {
        initParam();
        pageno = 1;
        manual_setLoadingStatus();
        loaddata();
    }

    private void initParam() {
        Bundle extra = getIntent().getExtras();
        // Extras are optional and each key is read only when present, so a launch without extras
        // lists every category.
        if (extra != null && extra.containsKey("filter_type")) {
            filter_type = extra.getInt("filter_type");

        }
        if (extra != null && extra.containsKey("c_id")) {
            filtermap.put("c_id", extra.getString("c_id"));

        }
        if (extra != null && extra.containsKey("cname")) {
            cname = extra.getString("cname");
        }
        // A category name from the caller preselects that category: the tab shows the name and
        // currentFilter_cate is built so the parsed category list checks it. In this case c_id
        // must also be present as a numeric string, since it goes through Integer.parseInt.
        if (StringUtil.isnotblank(cname)) {

            textview_tab_type.setText(cname);
            currentFilter_cate = new FilterDoamin();
            currentFilter_cate.setType(1);
            currentFilter_cate.setId(Integer.parseInt(extra.getString("c_id")));
            currentFilter_cate.setName(cname);
        }

    }

    void initview() {
        ll_tab_order = (LinearLayout) findViewById(R.id.ll_tab_order);
        ll_tab_type = (LinearLayout) findViewById(R.id.ll_tab_type);
        textview_tab_type = (TextView) findViewById(R.id.textview_tab_type);
        textview_tab_order = (TextView) findViewById(R.id.textview_tab_order);
        rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText("福利");
        ll_headtab = (LinearLayout) findViewById(R.id.ll_headtab);
        listView_filter1 = (ListView) findViewById(R.id.listView_filter1);
        listView_filter3 = (ListView) findViewById(R.id.listView_filter3);
        view_div1 = findViewById(R.id.view_div1);
        imageview_choosei = (ImageView) findViewById(R.id.imageview_choosei);
        image_arrow_filter1 = (ImageView) findViewById(R.id.image_arrow_filter1);
        image_arrow_filter3 = (ImageView) findViewById(R.id.image_arrow_filter3);
        image_arrow_filter[0] = image_arrow_filter1;
        image_arrow_filter[1] = image_arrow_filter3;
        filterLists[0] = listView_filter1;
        filterLists[1] = listView_filter3;
        listView_groupbuy = (XListView) findViewById(R.id.listView_groupbuy);
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
        ll_type_clickguide = (LinearLayout) findViewById(R.id.ll_type_clickguide);
        image_type_clickguide = (ImageView) findViewById(R.id.image_type_clickguide);
    }

    void initListener() {
        imageView_headback.setOnClickListener(this);
        listView_filter1.setAdapter(listview_filter1adapter);
        listView_filter3.setAdapter(listview_filter3adapter);
        listView_filter1.setOnItemClickListener(this);
        listView_filter3.setOnItemClickListener(this);
        initXlist();
        listView_groupbuy.setAdapter(listview_groupbuyadapter);
        AdapterView.OnItemClickListener xlistviewItemclickedListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that carry no ListView_groupbuyViewHolder tag are ignored; otherwise the
                // bound activity's aid opens the detail screen.
                ListView_groupbuyViewHolder h = (ListView_groupbuyViewHolder) view.getTag();
                if (h != null) {
                    String aid = h.data.getAid();
                    reqTicketidDetailinfo(aid);
                }
            }
        };
        listView_groupbuy.setOnItemClickListener(xlistviewItemclickedListener);
        ll_tab_type.setOnClickListener(this);
        ll_tab_order.setOnClickListener(this);
        rl_filter.setOnClickListener(this);
    }

    /**
     * Opens the detail screen directly with only the aid, without fetching details here, and
     * copies the CPS extras this screen was started with onto the new intent.
     */
    protected void reqTicketidDetailinfo(String aid) {

        Intent intent = new Intent(getThisActivity(), GroupbuyDetailActivity.class);
        intent.putExtra("aid", aid);
        CPSUtils.copyIntentCps(getIntent(), intent);
        startActivity(intent);
    }

    /**
     * Handles a detail reply delivered as what 101: DoBusinessjob hands the raw response content
     * to GroupbuyDetailActivity as detailinfo.
     */
    public void after_reqTicketidDetailinfo(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                Intent intent = new Intent(getThisActivity(), GroupbuyDetailActivity.class);
                intent.putExtra("detailinfo", content);
                CPSUtils.copyIntentCps(getIntent(), intent);
                startActivity(intent);

            }

        }.dojob(msg, getThisActivity());
    }

    @Override
    public void onClick(View v) {

        // Tab taps do nothing until the category list has entries. For the category tab, if the
        // category list is open (currentshowfilter 0) the tap closes the mask. If the sort list is
        // open (1), or nothing is open, the tap shows the mask and switches to list 0. The sort
        // tab mirrors this with the indices swapped.
        switch (v.getId()) {
            case R.id.ll_tab_type:
                if (hasFilterCondition(listview_filter1adapter.adapterlist)) {
                    if (maskshow && currentshowfilter != 1) {
                        hideFilterRelativeLayout();
                    } else {
                        showFilterRelativeLayout();
                        showFilter(0);
                    }
                }
                break;
            case R.id.ll_tab_order:
                if (hasFilterCondition(listview_filter1adapter.adapterlist)) {
                    if (maskshow && currentshowfilter != 0) {
                        hideFilterRelativeLayout();
                    } else {
                        showFilterRelativeLayout();
                        showFilter(1);
                    }
                }
                break;
            // Tapping the dimmed area around the lists closes the mask.
            case R.id.rl_filter:
                hideFilterRelativeLayout();
                break;
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            // Dismisses the guide overlay and records false under groupbuy_list_type_guide in
            // preferences.
            case R.id.ll_type_clickguide:
            case R.id.image_type_clickguide:
                ll_type_clickguide.setVisibility(View.GONE);
                PreferenceUtils.setPrefBoolean(getThisActivity(), "groupbuy_list_type_guide", false);
            default:
                break;
        }

    }

    private boolean hasFilterCondition(List<FilterDoamin> adapterlist) {
        return !adapterlist.isEmpty();
    }

    /**
     * Hides with INVISIBLE, the state showFilterRelativeLayout checks for. Resetting
     * currentshowfilter to -1 makes the next tab tap open a list instead of closing one.
     */
    private void hideFilterRelativeLayout() {
        if (rl_filter.getVisibility() == View.VISIBLE) {
            rl_filter.setVisibility(View.INVISIBLE);
        }
        maskshow = false;
        currentshowfilter = -1;
        reset_all_filter_arrow();
    }

    /**
     * Hides every filter list first so only one shows, turns all arrows down and then the chosen
     * one up, and finally reveals the chosen list. That list must be INVISIBLE, not GONE, for the
     * last check to show it.
     */
    private void showFilter(int i) {
        currentshowfilter = i;
        setImageChooseMarginLeft(i);
        for (ListView listview : filterLists) {
            if (listview.getVisibility() == View.VISIBLE) {
                listview.setVisibility(View.INVISIBLE);
            }
        }
        reset_all_filter_arrow();
        image_arrow_filter[i].setImageResource(R.drawable.icon_arrowup);
        if (filterLists[i].getVisibility() == View.INVISIBLE) {
            filterLists[i].setVisibility(View.VISIBLE);
        }
        maskshow = true;
    }

    /**
     * Places the pointer under the centre of tab i, treating the screen width less 20 pixels as
     * two equal tabs, then shifts it by 10 - 12. On a 1080-pixel screen the width is 1060: tab 0
     * gives 1060 / 4 = 265 and then 263, and tab 1 gives 3180 / 4 = 795 and then 793. With any
     * other filtercount the margin stays 0 before the shift, so it ends at -2.
     */
    private void setImageChooseMarginLeft(int i) {
        DisplayMetrics metric = new DisplayMetrics();
        getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels - 20;
        int margin = 0;
        if (filtercount == 2) {
            if (i == 0) {
                margin = width / (filtercount * 2);
            } else if (i == 1) {
                margin = (width * 3) / (filtercount * 2);
            }
        }
        margin = margin + 10 - 12;
        ((RelativeLayout.LayoutParams) imageview_choosei.getLayoutParams()).setMargins(margin, 5, 0, 0);
    }

    private void reset_all_filter_arrow() {
        for (ImageView image : image_arrow_filter) {
            image.setImageResource(R.drawable.icon_arrow_down);
        }
    }

    /**
     * Only acts on INVISIBLE, the state hideFilterRelativeLayout leaves the mask in.
     */
    private void showFilterRelativeLayout() {
        if (rl_filter.getVisibility() == View.INVISIBLE) {
            rl_filter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These two hooks give the base class the list view and the adapter's backing list, so its
     * paging and the empty checks in after_loaddata use the same data the adapter shows.
     */
    @Override
    protected XListView getXListView() {
        return listView_groupbuy;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List getListViewData() {
        return listview_groupbuyadapter.adapterlist;
    }

    @Override
    protected void loaddata() {
        // Filter keys go in first; city, page and page size are put afterwards and overwrite any
        // same-named keys. The city falls back to 1 when none is stored.
        HashMap<String, String> par = new HashMap<String, String>();
        int cityid = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);
        current_cityid = cityid;
        par.putAll(filtermap);
        par.put("city_id", cityid + "");
        par.put("page", pageno + "");
        par.put("page_size", pagesize + "");
        // The reply arrives on mainHandler as what 100 and is handled by after_loaddata.
        getThisActivity().apiPost(XpdyConstant.API_ACTIVITY_FREE_ACTIVITY_LIST, par, mainHandler, 100);
        // Clears any earlier empty-state text while the request is pending.
        this.hideNoDataInfo();
    }

    protected void after_loaddata(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Parses the list array into FreeActivity objects, using fastjson's TypeReference
                // so the generic element type is kept.
                List<FreeActivity> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(), new TypeReference<List<FreeActivity>>() {
                });
                JSONObject pagejson = json.getJSONObject("page");
                pagemath(pagejson, "count", "page_size");
                // Set before buildFilterInfo so the category default entry shows this response's
                // count.
                all_pro_count = json.getIntValue("count");
                // Filter lists are rebuilt from every response, later pages included, so they are
                // cleared and re-checked each time.
                buildFilterInfo(json);
                if (pageno == 1) {//如果是第一页要清空已经加载的数据
                    // Page 1 also covers a refresh after a filter change, so results from the old
                    // filter are dropped.
                    getListViewData().clear();
                }
                // Later pages append to what is already shown; for example, page 2 with 10 items
                // grows a 10-item list to 20.
                getListViewData().addAll(listdata);
                listview_groupbuyadapter.notifyDataSetChanged();
            }

            @Override
            public void finaldo() {
                // Ends the refresh or load-more state. When nothing is listed it also turns off
                // pull-to-load and shows the empty message.
                onFinishLoadList(getXListView());
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
            }

        }.dojob(msg, getThisActivity());
    }

    /**
     * Category entries come from category_id and category_name as type 1, and sort entries from
     * orderby and name as type 3; both read each element's total.
     */
    protected void buildFilterInfo(JSONObject json) {

        JSONArray cate_list = json.getJSONArray("cate_list");
        parseAndSetFilterAdapter(cate_list, listview_filter1adapter.adapterlist, listview_filter1adapter, 1, "category_id", "category_name", listView_filter1);

        JSONArray order_list = json.getJSONArray("orderby");
        parseAndSetFilterAdapter(order_list, listview_filter3adapter.adapterlist, listview_filter3adapter, 3, "orderby", "name", listView_filter3);

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void parseAndSetFilterAdapter(JSONArray cate_list, List list, BaseAdapter adapter, int type, String name1, String name2, ListView listView_filter) {

        list.clear();
        FilterDoamin defaultfilter = new FilterDoamin();
        defaultfilter.setId(-1);
        defaultfilter.setType(type);
        defaultfilter.setName("\u5168\u90e8");
        if (type == 1) {
            defaultfilter.setCount(all_pro_count + "");
            list.add(defaultfilter);
        } else if (type == 2) {
            defaultfilter.setCount(areaTotalNumber);
            list.add(defaultfilter);
        }
        for (int i = 0; i < cate_list.size(); i++) {

            // Each element must carry name1 as a number, because the Integer is unboxed into an
            // int here.
            int id = cate_list.getJSONObject(i).getInteger(name1);
            String name = cate_list.getJSONObject(i).getString(name2);
            String count = cate_list.getJSONObject(i).getString("total");
            FilterDoamin filter = new FilterDoamin();
            filter.setId(id);
            filter.setName(name);
            filter.setCount(count);
            // Sort entries get an empty count so their rows show no number.
            if (type != 3) {
                filter.setCount(count);
            } else {
                filter.setCount("");
            }
            filter.setType(type);
            list.add(filter);
        }
        checkSelectFilter(type, list);
        // More than five entries caps the list at six 40dp rows plus 5 pixels and its vertical
        // padding. For example, eight categories show six rows at a time, while four categories
        // wrap their content.
        if (list.size() > 5) {
            int padingadd = listView_filter.getPaddingTop() + listView_filter.getPaddingBottom();
            listView_filter.getLayoutParams().height = MetricsUtil.dip2px(getThisActivity(), 40) * 6 + 5 + padingadd;
        } else {
            listView_filter.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the remembered selection for this type, matched with FilterDoamin.equals, or
     * otherwise the first entry. For categories it also copies that entry's count into
     * areaTotalNumber. If a remembered entry is no longer in the list, no entry is checked.
     */
    @SuppressWarnings({"rawtypes"})
    private void checkSelectFilter(int type, List list) {
        FilterDoamin f = null;
        switch (type) {
            case 1:
                if (currentFilter_cate != null)
                    f = currentFilter_cate;
                break;
            case 3:
                if (currentFilter_order != null)
                    f = currentFilter_order;
                break;
        }
        if (f != null) {
            for (Object o : list) {
                FilterDoamin filter = (FilterDoamin) o;
                if (filter.equals(f)) {
                    filter.setChecked(true);
                    if (1 == type) {
                        areaTotalNumber = filter.getCount();
                    }
                    break;
                }
            }
        } else if (!list.isEmpty()) {
            FilterDoamin filter1 = (FilterDoamin) list.get(0);
            if (1 == type) {
                areaTotalNumber = filter1.getCount();
            }
            filter1.setChecked(true);
            log("first=", filter1.toString() + "#type=" + type);
        }
    }

    /**
     * Handles taps in both filter lists. An entry with id -1 removes c_id for categories and only
     * resets the label for sort. Any other id is written into filtermap as c_id or orderby. The
     * tapped entry becomes the current selection, the mask closes and onRefresh reloads with the
     * new parameters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView_filterViewHolder h = (ListView_filterViewHolder) view.getTag();
        if (h != null) {
            FilterDoamin filter = h.data;
            if (filter.getId() == -1) {//全部情况
                if (filter.getType() == 1) {
                    filtermap.remove("c_id");
                    textview_tab_type.setText(getString(R.string.filter_1));
                    currentFilter_cate = filter;
                }
                if (filter.getType() == 3) {
                    textview_tab_order.setText(getString(R.string.filter_3));
                    currentFilter_order = filter;
                }
            } else {//非全部
                if (filter.getType() == 1) {
                    filtermap.put("c_id", filter.getId() + "");
                    textview_tab_type.setText(filter.getName());
                    currentFilter_cate = filter;
                }
                if (filter.getType() == 3) {
                    filtermap.put("orderby", filter.getId() + "");
                    textview_tab_order.setText(filter.getName());
                    currentFilter_order = filter;
                }
            }
            hideFilterRelativeLayout();
            onRefresh();
        }
    }

    @Override
    protected void showNoDataInfo() {
        textview_nodata.setVisibility(View.VISIBLE);
        textview_nodata.setText("目前没有该类别的活动");
    }

    @Override
    protected void hideNoDataInfo() {
        textview_nodata.setVisibility(View.GONE);

    }

    class ListView_filterViewHolder {
        public FilterDoamin data;
        TextView textView_name;
        TextView textView_count;
    }

    /**
     * Serves both the category and the sort list; the activity refills adapterlist and calls
     * notifyDataSetChanged.
     */
    class ListView_filterAdapter extends BaseAdapter {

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
        public View getView(int position, View v, ViewGroup parent) {

            ListView_filterViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.item_filter, null);
                holder = new ListView_filterViewHolder();
                holder.textView_name = (TextView) v.findViewById(R.id.textView_name);
                holder.textView_count = (TextView) v.findViewById(R.id.textView_count);
                v.setTag(holder);
            } else {
                holder = (ListView_filterViewHolder) v.getTag();
            }
            holder.data = (FilterDoamin) getItem(position);
            holder.textView_name.setText(holder.data.getName());
            holder.textView_count.setText(holder.data.getCount());
            if (holder.data.isChecked()) {
                holder.textView_name.setTextColor(getResources().getColor(R.color.text_orange));
                holder.textView_name.getPaint().setFakeBoldText(true);
            } else {
                holder.textView_name.setTextColor(getResources().getColor(R.color.text_gray2));
                holder.textView_name.getPaint().setFakeBoldText(false);
            }
            return v;
        }

    }

    /**
     * Backs the activity list; its adapterlist is the same list the base class receives from
     * getListViewData.
     */
    class ListView_groupbuyAdapter extends BaseAdapter {

        public List<FreeActivity> adapterlist = new ArrayList<FreeActivity>();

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

            ListView_groupbuyViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.item_free_favactivitylist, null);
                holder = new ListView_groupbuyViewHolder();
                holder.imageView_pic = (ImageView) v.findViewById(R.id.imageView_pic);
                holder.image_status = (ImageView) v.findViewById(R.id.image_status);
                holder.textView_activityname = (TextView) v.findViewById(R.id.textView_activityname);
                holder.textView_subname = (TextView) v.findViewById(R.id.textView_subname);
                holder.textView_price = (TextView) v.findViewById(R.id.textView_price);
                holder.textView_old_price = (TextView) v.findViewById(R.id.textView_oldprice);
                holder.textView_ordercount = (TextView) v.findViewById(R.id.textView_ordercount);
                holder.ll_groupbuy = (LinearLayout) v.findViewById(R.id.ll_groupbuy);
                holder.ll_signup = (LinearLayout) v.findViewById(R.id.ll_signup);
                holder.textView_signup = (TextView) v.findViewById(R.id.textView_signup);
                holder.textView_app_activity = (TextView) v.findViewById(R.id.textView_app_activity);
                v.setTag(holder);
            } else {
                holder = (ListView_groupbuyViewHolder) v.getTag();
            }
            FreeActivity data = adapterlist.get(position);
            holder.data = data;
            loadImage(data.getBanner(), holder.imageView_pic, options);
            holder.textView_activityname.setText(data.getTitle());
            holder.textView_subname.setText(data.getSub_title());
            // Optional sections are hidden on every bind because recycled rows keep the previous
            // item's state; each branch below shows only what applies to this item.
            holder.ll_groupbuy.setVisibility(View.GONE);
            holder.ll_signup.setVisibility(View.GONE);
            holder.textView_app_activity.setVisibility(View.GONE);
            // Finished activities show the finished badge and skip both the app tag and the
            // official label.
            if (data.getIs_finish() == 1) {
                holder.image_status.setImageBitmap(BitmapResizer.readBitMap(getThisActivity(), R.drawable.icon_activity_finished));
                holder.image_status.setVisibility(View.VISIBLE);
            } else {
                holder.image_status.setImageBitmap(null);
                holder.image_status.setVisibility(View.GONE);
                // UIHelper sets the tag from the parsed app_activity value; when is_official is
                // "1", the official label then replaces that text and is made visible.
                UIHelper.appTagSet(StringUtil.safeParseInt(data.getApp_activity()),holder.textView_app_activity);
                if ("1".equals(holder.data.getIs_official())) {
                    holder.textView_app_activity.setVisibility(View.VISIBLE);
                    holder.textView_app_activity.setText("官方活动");
                }
            }
            // 团购 活动
            if (2 == data.getAid_type()) {
                holder.ll_groupbuy.setVisibility(View.VISIBLE);
                holder.textView_price.setText("￥" + StringUtil.cleanMoney(data.getMin_goods_price()));
                // Both prices stay 0 when either string fails to parse, so the comparison below is
                // false and no old price is shown. For example, goods 49 and market 99 show a
                // struck-through ¥99, while goods 99 and market 99 show none.
                double goodsprice = 0,marketprice=0;
                try {
                    goodsprice = Double.valueOf(data.getMin_goods_price());
                    marketprice = Double.valueOf(data.getMin_market_price());
                } catch (Exception e) {

                }
                if (data.getMin_market_price() != null && goodsprice < marketprice) {
                    holder.textView_old_price.setText("￥" + StringUtil.cleanMoney(data.getMin_market_price()));
                    holder.textView_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.textView_old_price.setText("");
                }
                holder.textView_ordercount.setText(data.getSell_num());

            } else if (1 == data.getAid_type()) {// 普通活动
                holder.ll_signup.setVisibility(View.VISIBLE);
                holder.textView_signup.setText(data.getApply_total());
            }
            return v;
        }
    }

    /**
     * Tag of each activity row; the list's item click reads data from it to get the aid.
     */
    class ListView_groupbuyViewHolder {
        public FreeActivity data;
        ImageView imageView_pic, image_status;
        TextView textView_price, textView_old_price, textView_activityname,
                textView_subname, textView_ordercount, textView_signup;
        LinearLayout ll_groupbuy, ll_signup;
        TextView textView_app_activity;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter mask, and only leaves the screen when no mask is shown.
        if (rl_filter.getVisibility() == View.VISIBLE) {
            hideFilterRelativeLayout();
        } else {
            super.onBackPressed();
        }
    }


}
