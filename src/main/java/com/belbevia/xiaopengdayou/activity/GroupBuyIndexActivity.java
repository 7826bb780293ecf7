/*
 * Shows a paged list of group-buy items for one top-level category and lets the user narrow it
 * with filter tabs whose set depends on that category. loaddata merges filtermap with the date,
 * age, show-time and destination fields into request parameters and posts them. MyHandler passes
 * the reply (what 100) to after_loaddata, which fills the list adapter and keeps the raw JSON that
 * every filter panel later reads. Tapping a tab inflates one of three ViewStub panels on first
 * use: a single list (category, area, sort), a calendar, or a two-level list for show age/time or
 * travel province/city. Choices update the shared state fields, and most of them then reload the
 * list through manual_setLoadingStatus and onRefresh.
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
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.ui.FlowLayout;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.activitylist.FilterAreaInfo;
import com.belbevia.xiaopengdayou.activity.activitylist.FilterAreaInfoChildrenEntity;
import com.belbevia.xiaopengdayou.activity.activitylist.FilterInfo;
import com.belbevia.xiaopengdayou.activity.activitylist.ListView_filter2level_0Adapter;
import com.belbevia.xiaopengdayou.activity.activitylist.ListView_filter2level_0ViewHolder;
import com.belbevia.xiaopengdayou.activity.activitylist.ShowAageFilerInfo;
import com.belbevia.xiaopengdayou.activity.activitylist.Show_time_listInfo;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.FilterDoamin;
import com.belbevia.xiaopengdayou.domain.FilterInfoTab;
import com.belbevia.xiaopengdayou.domain.GroupBuyFilterInfo;
import com.belbevia.xiaopengdayou.domain.GroupBuyList;
import com.belbevia.xiaopengdayou.domain.TypeClass1;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendar;
import com.belbevia.xiaopengdayou.selfview.MyDatePickerWheelDialog;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Implements EggCalendar.DateChecker and DateSelecter so the travel calendar asks isValidDate
 * which days are selectable and reports a picked day through dateSelect(Date).
 */
public class GroupBuyIndexActivity extends XListviewBaseActivity implements View.OnClickListener, EggCalendar.DateChecker, EggCalendar.DateSelecter {

    LayoutInflater inflater;

    TextView textview_nodata;
    ImageView imageview_arrow;
    ImageView imageView_headback;
    View headbar;
    TextView textView_headbartitle;
    RelativeLayout rl_filter;    ///整个筛选组件
    LinearLayout ll_titletypeclass1; ///一级大类


    LinearLayout ll_headtab;
    LinearLayout ll_tab_type1;

    View view_div1;

    LinearLayout ll_tab_type2;

    View view_div2;

    LinearLayout ll_tab_type3;

    View view_div3;

    LinearLayout ll_tab_type4;
    TextView textview_tab1;
    TextView textview_tab2;
    TextView textview_tab3;
    ImageView image_arrow_filter1;
    TextView textview_tab4;
    ImageView image_arrow_filter2;
    ImageView image_arrow_filter3;
    ImageView image_arrow_filter4;
    ImageView img_sort_dot;
    LinearLayout ll_filter_simple_list;
    LinearLayout ll_filter_date_choose;
    TextView tv_clear_filter;
    TextView tv_confirm_choose;
    ViewStub vstub_filter_date_choose;
    ViewStub vstub_filter_simple_list;
    ViewStub vstub_filter2level;
    ListView listView_filter2level_left;
    ListView listView_filter2level_right;
    LinearLayout ll_filter2level;

    View ll_headtab_mask;

    /**
     * Last successful list response; the filter panels read cate_list, area_list, order_list,
     * age_list and show_time_list from it, and filterTabClicked does nothing while it is still
     * null.
     */
    private JSONObject json;

    /**
     * Tabs and dividers alternate here: even indexes are clickable tab layouts and odd indexes are
     * dividers, so the four tabs occupy indexes 0, 2, 4 and 6.
     */
    private View[] filterTabViews;
    private ImageView[] filterTabArrow;
    private TextView[] filterTabtext;

    private GroupBuyFilterInfo groupBuyFilterInfo;

    ListView_groupbuyAdapter listview_groupbuyadapter = new ListView_groupbuyAdapter();
    ListView_filter2level_0Adapter listview_filter2level_0adapter;///左侧：年龄、时间

    XListView listView_groupbuy;

    ListView_filter2level_0Adapter listview_filter2level_1adapter;//右侧年龄列表
    /**
     * loaddata posts with this handler and what code 100, which MyHandler routes to
     * after_loaddata.
     */
    Handler mainHandler = new MyHandler(this);

    /**
     * Holds the keys type, cid, area_id and orderby; its entries are copied into every request,
     * and it is cleared when the top-level category changes.
     */
    HashMap<String, String> filtermap = new HashMap<String, String>();
    ListView_filterAdapter listview_filterTypeAdapter = new ListView_filterAdapter();  //该分类下的二级分类
    ListView_filterAdapter listview_filterAreaAdapter = new ListView_filterAdapter();  //地区
    ListView_filterAdapter listview_filterSortAdapter = new ListView_filterAdapter();  //排序
    ListView listView_singleItemfilter;

    private DisplayImageOptions options;
    /**
     * The value -1 means the "全部" row of that filter is current, and it matches the default row
     * that parseAndSetFilterAdapter adds with id -1.
     */
    int current_filter_type_id = -1;  // 一级tab下的分类id
    int current_filter_area_id = -1;
    int current_filter_sort_id = -1;
    /**
     * Parses current_choose_date when the wheel date dialog opens.
     */
    SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Date picked in the wheel dialog of the show panel; sent as a one-element show_time array
     * only when no time tag has been confirmed. It is separate from currentChooseDate, which
     * belongs to the travel calendar.
     */
    String current_choose_date = "";
    /**
     * Top-level category number: resetDefuaultTtile maps 1, 2, 3 and 4 to the activity, show,
     * treasure and travel titles; it also selects which tab set GroupBuyFilterInfo returns.
     */
    private int current_filter_type = 1;
    /**
     * Pairs each tab label with its category number so that queryTypeClass1 can look up an entry
     * by number.
     */
    ArrayList<TypeClass1> typeclass1s = new ArrayList<TypeClass1>();

    /**
     * These two ids tag the two fixed rows of the left list in the show panel and decide which
     * child of vswitch_filter_timechoose is displayed.
     */
    public static String FILTER_SHOW_TYPEID_1 = "100";
    public static String FILTER_SHOW_TYPEID_2 = "101";
    public String current_filter_show_typeid = FILTER_SHOW_TYPEID_1; //当前是演出的哪个筛选

    /**
     * show_times changes as the user toggles tags; it is copied into show_times_api, which
     * loaddata sends, only when tv_confirm_choose is pressed.
     */
    HashSet<String> show_times = new HashSet<String>();//已选中的演出时间标签
    HashSet<String> show_times_api = new HashSet<String>();//发送到api的时间集合参数

    private FlowLayout fl_time_tag;
    private EggCalendar dateselecter;
    private Button button_reset_date;
    private ViewSwitcher vswitch_filter_timechoose;
    private TextView tv_time_choose;//右边的时间
    private ShowAageFilerInfo age;//演出筛选的年龄参数
    ListView_filter2level_0Adapter listview_travelAimAreaLevel1Adapter;
    ListView_filter2level_0Adapter listview_travelAimAreaLevel2Adapter;
    private TextView tv_travel_clear_filter;
    private LinearLayout ll_listshow_bar;
    private LinearLayout ll_listtravel_bar;
    /**
     * Bounds for isValidDate: the start of today and six months plus one day later, both
     * exclusive.
     */
    private Date nowdate;
    private Date nowdate_add3Month;
    private int dp1;
    /**
     * Destination ids are sent only when both are non-blank; tv_travel_clear_filter and
     * resetType2Value set them to empty strings.
     */
    private String travel_pro_id;
    private String travel_city_id;
    /**
     * Maps a province id to its city list; initAreaAdapter rebuilds it from destination_list on
     * each travel reply.
     */
    HashMap<String, List<FilterAreaInfoChildrenEntity>> areaMap = new HashMap<>();
    /**
     * Total item count from the last reply; the "全部" rows show it.
     */
    private int all_pro_count;
    /**
     * Travel calendar date, sent as will_date; an empty string means no date filter.
     */
    private String currentChooseDate = "";
    /**
     * resetDateChoose clears the calendar only while this is true, then sets it false.
     */
    private boolean resetDate = true; //当前是否重置了日期选择
    DisplayMetrics metric = new DisplayMetrics();
    /**
     * Filter panels inflated so far; filterTabClicked hides all of them before it shows the one
     * the tapped tab needs.
     */
    private ArrayList<LinearLayout> filterLinearLayouts = new ArrayList<LinearLayout>();
    /// area json缓存文件
    private String areaCacheFile = "";
    /**
     * Cleared on every list reply and set by initAreaAdapter once the destination adapters are
     * rebuilt; the travel two-level panel is shown only while it is true.
     */
    private boolean travel_two_levelinit = false;
    /**
     * Province under which the "全部" city row was last picked; changeAreaLeaver2Data keeps that row
     * selected only for this province.
     */
    private String travel_pro_idFor2LevelDispaly;
    private String travel_pro_name = "";
    /**
     * Item count of the chosen category, shown on the "全部" area row; empty means use all_pro_count
     * instead.
     */
    private String current_filter_type_count = "";


    /**
     * Builds the adapters and category table, applies filter_type, cid and cname from the
     * launching intent, then loads page 1. initView must run before the cname step because that
     * step writes into filterTabtext, which initView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_fragment_groupbuy_index151118);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        areaCacheFile = getThisActivity().getCacheDir().getAbsolutePath() + "/areainfo.json";
        getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        dp1 = MetricsUtil.dip2px(getThisActivity(), 1);
        listview_filter2level_0adapter = new ListView_filter2level_0Adapter(inflater, this, this);
        listview_filter2level_1adapter = new ListView_filter2level_0Adapter(inflater, this, this);
        listview_travelAimAreaLevel1Adapter = new ListView_filter2level_0Adapter(inflater, this, this);
        listview_travelAimAreaLevel2Adapter = new ListView_filter2level_0Adapter(inflater, this, this);
        options = createImageLoadOption(R.drawable.union_pre_load_small);
        // Order here is only display order; lookups go by the number, so travel is number 4
        // although it is listed first.
        typeclass1s.add(new TypeClass1(getString(R.string.tab_travel), 4));
        typeclass1s.add(new TypeClass1(getString(R.string.tab_activity), 1));
        typeclass1s.add(new TypeClass1(getString(R.string.tab_show), 2));
        typeclass1s.add(new TypeClass1(getString(R.string.tab_treasure), 3));

        groupBuyFilterInfo = new GroupBuyFilterInfo();

        Bundle extra = getIntent().getExtras();
        //更新当前的filter 频道
        if (extra != null && extra.containsKey("filter_type")) {
            current_filter_type = extra.getInt("filter_type");
            filtermap.put("type", current_filter_type + "");
        }
        //更新当前的filter 类型
        if (extra != null && extra.containsKey("cid")) {
            current_filter_type_id = Integer.parseInt(extra.getString("cid"));
            filtermap.put("cid", extra.getString("cid"));

        }
        //设置日期可选范围,以今天开始至6个月后
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        nowdate = calendar.getTime();
        System.out.println(nowdate);
        calendar.add(Calendar.MONTH,6);
        calendar.add(Calendar.DAY_OF_YEAR,1);
        nowdate_add3Month = calendar.getTime();

        // Index 0 (age) and index 1 (time) of this list are the positions that
        // show_filter_level1_show_reddot marks with a red dot.
        listview_filter2level_0adapter.adapterlist.add(new FilterInfo(false, FILTER_SHOW_TYPEID_1, "适合年龄", true));
        listview_filter2level_0adapter.adapterlist.add(new FilterInfo(false, FILTER_SHOW_TYPEID_2, "演出时间", false));
        initView();

        //用传入的分类名作为标签文字
        if (extra != null && extra.containsKey("cname")) {
            String typeLevel2Name = extra.getString("cname");
            // The tab that receives the category name is the one groupBuyFilterInfo.queryTypeIndex
            // returns for the current category.
            filterTabtext[groupBuyFilterInfo.queryTypeIndex(current_filter_type)].setText(typeLevel2Name);
        }
        initListener();
        // Starting at page 1 lets after_loaddata clear the list before it adds the first results.
        pageno = 1;
        manual_setLoadingStatus();
        loaddata();

    }

    /**
     * Configures the travel calendar once, when its panel is first inflated: restores any earlier
     * pick, passes the current time together with this page as the date checker, and limits paging
     * to zero months back and six months ahead, which matches the isValidDate range.
     */
    private void travel_dateSelectorInit(LinearLayout ll_filter_date_choose) {
        dateselecter = (EggCalendar) ll_filter_date_choose.findViewById(R.id.dateselecter);
        if (StringUtil.isnotblank(currentChooseDate)) {
            dateselecter.setRowCurrentDate(StringUtil.parseDateyyyyMMdd(currentChooseDate));
        }
        String now = StringUtil.formateDateFull(Calendar.getInstance(Locale.CHINA).getTime());
        //由本页校验日期是否可选
        dateselecter.setDateChecker(this, now);
        dateselecter.invalidate();
        dateselecter.setMaxMonthsub(0);   //至多可以前翻多少
        dateselecter.setMaxMonthadd(6);	 //最多可以翻的未来月数
        dateselecter.setSelecter(this);  //选中日期的回调，在dateSelect(Date)实现
    }

    /**
     * Looks up the header, tab and stub views, then groups them into the three arrays that the tab
     * code indexes, and finally applies the current category's title and tabs.
     */
    void initView() {
        textview_tab1 = (TextView) findViewById(R.id.textview_tab1);
        textview_tab2 = (TextView) findViewById(R.id.textview_tab2);
        textview_tab3 = (TextView) findViewById(R.id.textview_tab3);
        textview_tab4 = (TextView) findViewById(R.id.textview_tab4);
        ll_headtab_mask = findViewById(R.id.ll_headtab_mask);
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
        rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);

        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageview_arrow = (ImageView) headbar.findViewById(R.id.imageview_arrow);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        ll_titletypeclass1 = (LinearLayout) headbar.findViewById(R.id.ll_titletypeclass1);
        view_div1 = findViewById(R.id.view_div1);
        view_div2 = findViewById(R.id.view_div2);
        view_div3 = findViewById(R.id.view_div3);
        image_arrow_filter1 = (ImageView) findViewById(R.id.image_arrow_filter1);
        image_arrow_filter2 = (ImageView) findViewById(R.id.image_arrow_filter2);
        image_arrow_filter3 = (ImageView) findViewById(R.id.image_arrow_filter3);
        image_arrow_filter4 = (ImageView) findViewById(R.id.image_arrow_filter4);
        img_sort_dot = (ImageView) findViewById(R.id.img_sort_dot);

        ll_headtab = (LinearLayout) findViewById(R.id.ll_headtab);
        ll_tab_type1 = (LinearLayout) findViewById(R.id.ll_tab_type1);
        ll_tab_type2 = (LinearLayout) findViewById(R.id.ll_tab_type2);
        ll_tab_type3 = (LinearLayout) findViewById(R.id.ll_tab_type3);
        ll_tab_type4 = (LinearLayout) findViewById(R.id.ll_tab_type4);
        vstub_filter_date_choose = (ViewStub) findViewById(R.id.vstub_filter_date_choose);
        vstub_filter_simple_list = (ViewStub) findViewById(R.id.vstub_filter_simple_list);
        vstub_filter2level = (ViewStub) findViewById(R.id.vstub_filter2level);

        listView_groupbuy = (XListView) findViewById(R.id.listView_groupbuy);

        // Seven views for four tabs: each tab at index i*2, with a divider between each pair.
        filterTabViews = new View[]{
                ll_tab_type1, view_div1, ll_tab_type2, view_div2, ll_tab_type3, view_div3, ll_tab_type4};

        filterTabtext = new TextView[]{textview_tab1, textview_tab2, textview_tab3, textview_tab4};

        filterTabArrow = new ImageView[]{image_arrow_filter1,
                image_arrow_filter2, image_arrow_filter3, image_arrow_filter4};

        initFirstLevelType();
    }

    /**
     * 切换一级类型时重置标题、筛选标签和日期选择
     */
    private void initFirstLevelType() {
        // Order matters: the title and tabs depend on current_filter_type, and
        // buildChooseDateInfo("") clears the show-date state that belonged to the previous
        // category.
        resetDefuaultTtile();
        initFilterTab();
        buildChooseDateInfo("");
    }

    //根据当前类型初始化筛选标签
    public void initFilterTab() {
        // With n tabs, 2n-1 views stay visible; for example, 3 tabs give 5 views (tab, divider,
        // tab, divider, tab), and indexes 5 and 6 are hidden.
        ArrayList<FilterInfoTab> filterinfo = groupBuyFilterInfo.getFilterInfo().get(current_filter_type);
        int size = filterinfo.size();
        //标签与分隔线交替排列
        int totalVisableViews = size * 2 - 1;
        //隐藏多余的filter，方便适配不同的 filter 类型
        int i = 0;
        for (; i < filterTabViews.length; i++) {
            if (i >= totalVisableViews) {
                filterTabViews[i].setVisibility(View.GONE);
            } else {
                filterTabViews[i].setVisibility(View.VISIBLE);
            }
        }
        for (i = 0; i < filterinfo.size(); i++) {
            FilterInfoTab f = filterinfo.get(i);
            // Text goes to the tab at the index that FilterInfoTab stores, while the tag and arrow
            // go by loop position i, so the two agree only when each tab's stored index equals its
            // position in the list.
            TextView t = filterTabtext[f.getIndex()];
            t.setText(f.getText());
            filterTabViews[i * 2].setTag(f); //把tabinfo当tag放在筛选项所处的LinearLayout上
            filterTabArrow[i].setImageResource(R.drawable.icon_arrowdown);   //一级标签小箭头，用向下的图片
        }

    }

    /**
     * Binds the list adapter and row clicks, then attaches this activity as click handler for the
     * header, the filter backdrop, the loading mask and the tab layouts.
     */
    void initListener() {
        initXlist();
        listView_groupbuy.setAdapter(listview_groupbuyadapter);
        AdapterView.OnItemClickListener xlistviewItemclickedListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows added by XListView carry no holder, so the null check skips them.
                ListView_groupbuyViewHolder holder = (ListView_groupbuyViewHolder) view.getTag();
                if (holder != null) {
                    String aid = holder.data.getAid();
                    toActivityPage(aid, holder.data.getTicket_type());
                }
            }
        };
        listView_groupbuy.setHeaderDividersEnabled(false);
        listView_groupbuy.setOnItemClickListener(xlistviewItemclickedListener);

        ll_titletypeclass1.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);
        rl_filter.setOnClickListener(this);
        // onClick has no case for the mask, so taps on it are consumed and do nothing while a
        // request is running.
        ll_headtab_mask.setOnClickListener(this);  //加载中的遮罩
        {
            for (int i = 0; i < filterTabViews.length; i++) {
                // Only even indexes are tabs; the dividers at odd indexes stay unclickable.
                if (i % 2 == 0) {
                    filterTabViews[i].setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Opens the detail page, passes the ticket type as text, and forwards the channel parameters
     * found in this page's intent.
     */
    protected void toActivityPage(String aid, int i) {
        UIHelper.goToActivityDetail(aid, i + "", getThisActivity(), CPSUtils.getCPSPar(getIntent()));
    }

    /**
     * Runs once per inflated row; it hides tv_willnum and tv_sign_up_tip, which the shared row
     * layout contains but this list does not use.
     */
    private ListView_groupbuyViewHolder buildListViewGroupbuyViewHolder(View convertView) {
        ListView_groupbuyViewHolder holder = new ListView_groupbuyViewHolder();
        holder.imageView_groupbuypic = (ImageView) convertView.findViewById(R.id.imageView_groupbuypic);
        holder.tv_activity_flag = (TextView) convertView
                .findViewById(R.id.tv_activity_flag);
        holder.textView_proname = (TextView) convertView.findViewById(R.id.textView_proname);
        holder.textView_subname = (TextView) convertView.findViewById(R.id.textView_subname);
        holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
        holder.textView_old_price = (TextView) convertView.findViewById(R.id.textView_oldprice);
        holder.textView_ordercount = (TextView) convertView.findViewById(R.id.textView_ordercount);

        convertView.findViewById(R.id.tv_willnum).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_sign_up_tip).setVisibility(View.GONE);
        return holder;
    }

    /**
     * Fills a recycled row from holder.data. The old price is shown struck through only when both
     * prices parse and the goods price is lower; for example, 88 against 120 shows "￥120". If
     * either value fails to parse (Double.valueOf throws on null or bad text), the exception is
     * swallowed, marketprice stays 0 and the old price is blanked.
     */
    private void buildViewData(ListView_groupbuyViewHolder holder) {
        getThisActivity().loadImage(holder.data.getAid_banner(), holder.imageView_groupbuypic, options);
        holder.textView_proname.setText(holder.data.getAid_name());
        holder.textView_subname.setText(holder.data.getSub_title());
        holder.textView_price.setText(StringUtil.cleanMoney(holder.data.getMin_goods_price()));

        double goodsprice = 0;
        double marketprice = 0;

        try {
            goodsprice = Double.valueOf(holder.data.getMin_goods_price());
            marketprice = Double.valueOf(holder.data.getMin_market_price());
        } catch (Exception e) {
        }

        if (holder.data.getMin_market_price() != null && goodsprice < marketprice) {
            holder.textView_old_price.setText("￥" + StringUtil.cleanMoney(holder.data.getMin_market_price()));
            holder.textView_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.textView_old_price.setText("");
        }

        holder.textView_ordercount.setText(holder.data.getAid_sell_num());
        // appTagSet styles the flag from app_activity first, and an official item then overrides
        // it with the "官方活动" text.
        UIHelper.appTagSet(holder.data.getApp_activity(), holder.tv_activity_flag);
        if ("1".equals(holder.data.getIs_official())) {
            holder.tv_activity_flag.setVisibility(View.VISIBLE);
            holder.tv_activity_flag.setText("官方活动");
        }
    }

    /**
     * Hands the list view to the base class, which drives pull-to-refresh and load-more through
     * it.
     */
    @Override
    protected XListView getXListView() {
        return listView_groupbuy;
    }

    /**
     * The base class clears and fills this list through after_loaddata, so it must be the same
     * list instance the adapter renders.
     */
    @Override
    protected List getListViewData() {
        return listview_groupbuyadapter.adapterlist;
    }

    /**
     * Builds the request from filtermap and every filter field, shows the tab mask and posts to
     * the list API with what code 100, so MyHandler routes the reply to after_loaddata.
     */
    @Override
    protected void loaddata() {
        HashMap<String, String> par = new HashMap<String, String>();

        int cityid = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);

        // filtermap goes in first so that the explicit entries below overwrite any of its keys;
        // type is written again from current_filter_type because onActivityResult clears
        // filtermap.
        par.putAll(filtermap); //保存了filter的cid和type
        par.put("city_id", cityid + "");   //取缓存中的cityid
        par.put("page", pageno + "");
        par.put("pagesize", pagesize + "");
        par.put("type", current_filter_type + "");
        if (StringUtil.isnotblank(currentChooseDate)) {
            par.put("will_date", currentChooseDate);   //筛选条件中的日期
        }
        if (age != null) {
            par.put("age_min", age.getAge_min());    //演出筛选的年龄参数
            par.put("age_max", age.getAge_max());
        }
        // Confirmed time tags win over the wheel date; the wheel date alone is wrapped by hand
        // into a one-element JSON array string.
        if (!show_times_api.isEmpty()) {
            par.put("show_time", JSON.toJSONString(show_times_api));   //选中的演出时间标签
        } else if (StringUtil.isnotblank(current_choose_date)) {
            par.put("show_time", "[\"" + current_choose_date + "\"]");   //只有底部选择的日期
        }
        // Province and city are sent only as a pair; with just one of them set, no destination
        // parameter is sent.
        if (StringUtil.isnotblank(travel_city_id)
                && StringUtil.isnotblank(travel_pro_id)) {
            par.put("destination_province_id", travel_pro_id);     //目的地的省、市
            par.put("destination_city_id", travel_city_id);
        }
        // The mask covers the tabs until finaldo hides it, which blocks filter use while the
        // request is pending.
        ll_headtab_mask.setVisibility(View.VISIBLE);
        getThisActivity().apiPost(
                XpdyConstant.API_GROUP_TICKETS_GET_LIST_INFO, par,
                mainHandler, 100);
        hideNoDataInfo();
    }

    /**
     * Parses tuan_list into the list, stores the whole reply in json for the filter panels and
     * updates paging from the page object; page 1 replaces the list and later pages append to it.
     * For travel it also rebuilds the destination lists. finaldo hides the mask, ends the refresh
     * state and shows the no-data text when the list is empty.
     */
    public void after_loaddata(Message msg) {

        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject jsonin) {
                json = jsonin;
                List<GroupBuyList> listdata = JSONObject.parseObject(
                        json.getJSONArray("tuan_list").toJSONString(),
                        new TypeReference<List<GroupBuyList>>() {
                        });

                JSONObject pagejson = json.getJSONObject("page");
                all_pro_count = json.getIntValue("count");//这是所有的
//				检查page是否还能加载下一页

                pagemath(pagejson, "num", "pagesize");

                if (pageno == 1) {
                    getListViewData().clear();
                }
                getListViewData().addAll(listdata);
                listview_groupbuyadapter.notifyDataSetChanged();
                // Cleared before initAreaAdapter so that the travel panel stays closed if the
                // reply has no destination_list.
                travel_two_levelinit = false; //需要重新初始化
                if (current_filter_type == 4) {
                    initAreaAdapter(jsonin);//初始化左右两端目的地
                }
            }

            @Override
            public void finaldo() {
                ll_headtab_mask.setVisibility(View.GONE);
                onFinishLoadList(getXListView());
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
            }
        }.dojob(msg, getThisActivity());

    }


    /**
     * Rebuilds the right-hand age list from age_list in the last reply. A saved age is reselected
     * by equals; with no saved age the first row is selected. If a saved age matches no row, no
     * row is selected.
     */
    private void initShowTime_ageFiler() {
        List<ShowAageFilerInfo> listdata = JSONObject.parseObject(json.getJSONArray("age_list").toJSONString(),
                new TypeReference<List<ShowAageFilerInfo>>() {
                });

        listview_filter2level_1adapter.adapterlist.clear();
        for (int i = 0; i < listdata.size(); i++) {
            FilterInfo e = new FilterInfo(listdata.get(i));
            if (age != null) {
                if (e.getShowAageFilerInfo().equals(age)) {
                    e.setSelected(true);
                }
            } else if (i == 0) {

                e.setSelected(true);
            }
            listview_filter2level_1adapter.adapterlist.add(e);
        }
        listview_filter2level_1adapter.notifyDataSetChanged();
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

    /**
     * Values other than 1 to 4 leave the title unchanged.
     */
    private void resetDefuaultTtile() {
        if (current_filter_type == 1) {
            textView_headbartitle.setText(getString(R.string.tab_activity));
        } else if (current_filter_type == 2) {
            textView_headbartitle.setText(getString(R.string.tab_show));
        } else if (current_filter_type == 3) {
            textView_headbartitle.setText(getString(R.string.tab_treasure));
        } else if (current_filter_type == 4) {
            textView_headbartitle.setText(getString(R.string.tab_travel));
        }
    }

    /**
     * Opens the category chooser with request code 120, which onActivityResult checks. The current
     * number must be one of the four in typeclass1s, since queryTypeClass1 returns null otherwise.
     */
    private void showTypeClass1Filter() {
        UmengAnalyticsUtils.umCountEventNoPar(
                "v2_categoryList_bigCategory", getThisActivity());
        Intent intent = new Intent(getThisActivity(),
                ActivityTypeChooseActivity.class);
        intent.putExtra("current_type",
                queryTypeClass1(current_filter_type).getType());
        startActivityForResult(intent, 120);
    }

    /**
     * Linear search by category number; returns null when no entry has that number.
     */
    public TypeClass1 queryTypeClass1(int i) {
        for (int j = 0; j < typeclass1s.size(); j++) {
            TypeClass1 tc = typeclass1s.get(j);
            if (tc.getNtype() == i) {
                return tc;
            }
        }
        return null;
    }

    /**
     * On a new category: resets the tab data, rebuilds the title and tabs, hides any open panel,
     * clears filtermap and every filter field, hides the sort dot, returns the two-level lists to
     * wrap-content height, then reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK) {
            current_filter_type = data.getExtras().getInt("ac_type");
            groupBuyFilterInfo.initFilterData();
            initFirstLevelType();
            hideFilter();

            manual_setLoadingStatus();

            filtermap.clear();
            resetType2Value();
            showTab4reddot(false);
            if (listView_filter2level_right != null) {
                ViewGroup.LayoutParams layoutParams = listView_filter2level_right.getLayoutParams();
                layoutParams = listView_filter2level_right.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (listView_filter2level_left != null) {
                ViewGroup.LayoutParams layoutParams = listView_filter2level_left.getLayoutParams();
                layoutParams = listView_filter2level_left.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            current_filter_type_count = "";
            onRefresh();
        }

    }

    /**
     * Returns every per-category filter to its "none chosen" value; current_choose_date is cleared
     * separately, by buildChooseDateInfo("") inside initFirstLevelType.
     */
    private void resetType2Value() {
        current_filter_type_id = -1;
        current_filter_area_id = -1;
        current_filter_sort_id = -1;
        currentChooseDate = "";
        show_times.clear();
        show_times_api.clear();
        age = null;
        travel_city_id = "";
        travel_pro_id = "";

    }

    /**
     * Fills one single-list filter. Category (type 1) and area (type 2) get a leading "全部" row
     * with id -1; category shows all_pro_count on it, while area shows the chosen category's count
     * when one is known. Sort rows (type 3) get no default row and no counts. Then the first row
     * whose id equals the current id for that tab is checked. Example: current_filter_type_id -1
     * and cate_list [{cate_id 5}] gives "全部"(-1, checked) followed by row 5.
     */
    private void parseAndSetFilterAdapter(JSONArray cate_list, List list, BaseAdapter adapter, int type, String name1, String name2, ListView listView_filter, FilterInfoTab tabinfo) {
        list.clear();
        FilterDoamin defaultfilter = new FilterDoamin();
        defaultfilter.setId(-1);
        defaultfilter.setType(type);//type 为筛选数据类型：分类、地区、排序
        defaultfilter.setTabinfo(tabinfo);
        defaultfilter.setName("全部");
//		父分类是全部的时候, 每个分类没有统计数字, 所以取一个总数给它
        if (type == 1) {
            defaultfilter.setCount("" + all_pro_count);
            list.add(defaultfilter);
        } else if (type == 2) {
            if (StringUtil.isblank(current_filter_type_count)) {
                defaultfilter.setCount("" + all_pro_count);
            } else {
                defaultfilter.setCount("" + current_filter_type_count);
            }
            list.add(defaultfilter);
        }

        for (int i = 0; i < cate_list.size(); i++) {
            // getInteger returns null for a missing key, and unboxing that into int throws, so
            // every entry needs the id field.
            int id = cate_list.getJSONObject(i).getInteger(name1);
            String name = cate_list.getJSONObject(i).getString(name2);
            String count = cate_list.getJSONObject(i).getString("count");
            FilterDoamin filter = new FilterDoamin();
            filter.setTabinfo(tabinfo);
            filter.setId(id);
            filter.setName(name);
            filter.setCount(count);

            /// 排序项不显示数量
            if (type != 3) {
                filter.setCount(count);
            } else {
                filter.setCount("");
            }
            filter.setType(type);
            list.add(filter);

        }

        mathListViewHeight(list.size(), listView_filter);
        for (int i = 0; i < list.size(); i++) {
            FilterDoamin d = (FilterDoamin) list.get(i);
            if (tabinfo.getFilterDataType() == 1 && d.getId() == current_filter_type_id) {// 分类
                d.setChecked(true);
                break;
            }
            if (tabinfo.getFilterDataType() == 2 && d.getId() == current_filter_area_id) {// 地区
                d.setChecked(true);
                break;
            }
            if (tabinfo.getFilterDataType() == 3 && d.getId() == current_filter_sort_id) {// 排序
                d.setChecked(true);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * @param num 根据项数（最多显示6项），调整filterlistview的高度
     */
    private void mathListViewHeight(int num, ListView listView_filter) {

        // Caps the list at six visible rows plus half a row. Example: with 40dp equal to 80px and
        // 8 items, height = 6*80 + 5 + 40 + padding = 525px + padding; 6 items or fewer use
        // wrap-content.
        int maxrow = 6;
        if (num > maxrow) {   //最大6个
            int padingadd = listView_filter.getPaddingTop() + listView_filter.getPaddingBottom();
            int dip40 = MetricsUtil.dip2px(getThisActivity(), 40);
            listView_filter.getLayoutParams().height =
                    maxrow * dip40 + 5 + dip40 / 2 + padingadd;
            //加dp40/2 ，当有6个filter 的时候，露出一点点，引导用户滑动
        } else {
            ViewGroup.LayoutParams layoutParams = listView_filter.getLayoutParams();
            layoutParams = listView_filter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Chooses the JSON array, key names and adapter by the tab's data type and swaps that adapter
     * into the single shared ListView; it does nothing until that list has been inflated.
     */
    protected void buildFilterInfo(JSONObject json, FilterInfoTab tabinfo) {
        if (listView_singleItemfilter != null) {
            if (tabinfo.getFilterDataType() == 1) {
                JSONArray cate_list = json.getJSONArray("cate_list");

                listView_singleItemfilter.setAdapter(listview_filterTypeAdapter);
                //指该分类下的二级分类
                parseAndSetFilterAdapter(cate_list,
                        listview_filterTypeAdapter.adapterlist,
                        listview_filterTypeAdapter,
                        tabinfo.getFilterDataType(),
                        "cate_id",
                        "cate_name",
                        listView_singleItemfilter, tabinfo);

            }
            if (tabinfo.getFilterDataType() == 2) {
                JSONArray area_list = json.getJSONArray("area_list");
                listView_singleItemfilter.setAdapter(listview_filterAreaAdapter);
                //指该分类下的地区
                parseAndSetFilterAdapter(area_list,
                        listview_filterAreaAdapter.adapterlist,
                        listview_filterAreaAdapter,
                        tabinfo.getFilterDataType(),
                        "area_id",
                        "area_name",
                        listView_singleItemfilter, tabinfo);
            }
            if (tabinfo.getFilterDataType() == 3) {
                JSONArray order_list = json.getJSONArray("order_list");
                listView_singleItemfilter.setAdapter(listview_filterSortAdapter);
                //排序
                parseAndSetFilterAdapter(order_list,
                        listview_filterSortAdapter.adapterlist,
                        listview_filterSortAdapter,
                        tabinfo.getFilterDataType(),
                        "orderby",
                        "name",
                        listView_singleItemfilter, tabinfo);
            }
        }
    }


    /**
     * Central click handler for the header, the tabs, the rows of every filter list, the show-time
     * tags and the panel buttons; the view id selects the action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_filter:
                hideFilter();
                break;
            case R.id.imageView_headback:
                super.onBackPressed();
                break;

            case R.id.ll_titletypeclass1:    //更换一级大分类（活动、演出、扫一扫、旅游）
                showTypeClass1Filter();
                break;
            case R.id.button_reset_date: {   //日期选择的重置按钮
                // Only a date that was actually set triggers a reload; setting resetDate first
                // makes resetDateChoose clear the calendar.
                String temp = currentChooseDate;
                resetDate = true;
                resetDateChoose();
                hideFilter();
                if (StringUtil.isnotblank(temp)) {
                    onRefresh();
                }
                break;
            }

            case R.id.ll_tab_type1:
            case R.id.ll_tab_type2:
            case R.id.ll_tab_type3:
            case R.id.ll_tab_type4:
                // The tag was set by initFilterTab and describes which panel and data this tab
                // opens.
                FilterInfoTab tabinfo = (FilterInfoTab) view.getTag();//点了的对象
                filterTabClicked(view, tabinfo);
                break;
            case R.id.ll_filter_single:// 选择分类
                // Row views carry a ListView_filterViewHolder tag, set in
                // ListView_filterAdapter.getView, whose data is the clicked filter row.
                ListView_filterViewHolder holder = (ListView_filterViewHolder) view.getTag();
                FilterDoamin data = holder.data;
                typeOrAreaOrSortTypeClicked(data);   //选中，并判断是否重新加载数据
                break;
            // Rows of both two-level panels share this id; current_filter_type and the row type
            // decide the action. Show rows of type 3 switch the right side between ages and times,
            // type 4 rows pick an age, and travel rows of type 1 or 2 pick a province or city.
            case R.id.ll_filter_2_1:        //演出或旅游二级列表的一项被点击
                ListView_filter2level_0ViewHolder holder2 = (ListView_filter2level_0ViewHolder) view.getTag();
                FilterInfo data2 = holder2.data;
                if (current_filter_type == 2) {
                    if (data2.getType() == 3) {
                        listview_filter2level_0adapter.oneItemClicked(data2);
                        current_filter_show_typeid = data2.getId();
                        if (FILTER_SHOW_TYPEID_1.equals(current_filter_show_typeid)) {
                            vswitch_filter_timechoose.setDisplayedChild(0);
                            chage2ListViewHeight(listView_filter2level_left, listView_filter2level_right);
                        }

                        if (FILTER_SHOW_TYPEID_2.equals(current_filter_show_typeid)) {
                            vswitch_filter_timechoose.setDisplayedChild(1);
                            listView_filter2level_right.getLayoutParams().height = 50;
                        }
                        listview_filter2level_0adapter.notifyDataSetChanged();
                    }
                    // Age choices only update state and the red dot on left row 0; nothing reloads
                    // until the confirm button.
                    if (data2.getType() == 4) {
                        listview_filter2level_1adapter.oneItemClicked(data2);  //点击右侧列表，选中项目
                        // The "不限" row clears the age filter, so loaddata then sends no age_min or
                        // age_max.
                        if ("不限".equals(data2.getName())) {
                            this.show_filter_level1_show_reddot(0, false);
                            this.age = null;
                        } else {
                            this.age = data2.getShowAageFilerInfo();
                            this.show_filter_level1_show_reddot(0);
                        }
                        listview_filter2level_1adapter.notifyDataSetChanged();
                    }
                }
                // Choosing a different province only swaps the city list; no request is made until
                // a city is picked.
                if (current_filter_type == 4 &&
                        data2.getType() == 1 &&
                        !data2.getId().equals(travel_pro_id)) {
                    listview_travelAimAreaLevel1Adapter.oneItemClicked(data2);
                    List<FilterAreaInfoChildrenEntity> newArea = areaMap.get(data2.getId());
                    travel_pro_id = data2.getId();
                    travel_pro_name = data2.getName();
                    if (listView_filter2level_left != null) {//列表视图可能尚未创建
                        listview_travelAimAreaLevel1Adapter.notifyDataSetChanged();
                    }


                    changeAreaLeaver2Data(newArea);
                } else if (current_filter_type == 4 &&
                        data2.getType() == 2) {

                    // Picking a city sets the destination and reloads. The "全部" row records its
                    // province in travel_pro_idFor2LevelDispaly and puts the province name on the
                    // tab, while any other row puts its own name there.
                    listview_travelAimAreaLevel2Adapter.oneItemClicked(data2);
                    if (listView_filter2level_right != null) {//列表视图可能尚未创建
                        listview_travelAimAreaLevel2Adapter.notifyDataSetChanged();
                    }

                    travel_city_id = data2.getId();
                    if ("全部".equals(data2.getName())) {
                        this.travel_pro_idFor2LevelDispaly = this.travel_pro_id;
                        filterTabtext[GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_AIM].setText(travel_pro_name);
                    } else {
                        filterTabtext[GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_AIM].setText(data2.getName());
                    }


                    hideFilter();
                    manual_setLoadingStatus();
                    onRefresh();
                }
                break;

            case R.id.checktv_filtertag:
                TextView tv = (TextView) view;
                // Each tag's Show_time_listInfo was attached by createFlowView; a show_time of "0"
                // is the default tag that clears all the others.
                Show_time_listInfo timeInfo = (Show_time_listInfo) tv.getTag();   //演出时间标签可多选，"0" 表示不限
                // Highlights only the default tag and empties show_times; the break leaves the
                // wheel date below untouched.
                if ("0".equals(timeInfo.getShow_time())) {
                    int childcount = fl_time_tag.getChildCount();
                    for (int i = 0; i < childcount; i++) {
                        TextView temp = (TextView) fl_time_tag.getChildAt(i).findViewById(R.id.checktv_filtertag);
                        temp.setTextColor(getResources().getColor(R.color.text_gray2));    //所有标签设置未选定
                        temp.setBackgroundResource(R.drawable.back_filter_rect_nochecked);
                    }
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.back_filter_rect_checked);
                    show_filter_level1_show_reddot(1, false);
                    show_times.clear();                //清空所有标记选中的 （底部的日期 不会清空）
                    break;
                } else {
                    // Other tags toggle. Deselecting the last one restores the default tag's
                    // highlight and clears the red dot on left row 1, while selecting one
                    // unhighlights the default tag.
                    if (show_times.contains(timeInfo.getShow_time())) {
                        show_times.remove(timeInfo.getShow_time());
                        tv.setTextColor(getResources().getColor(R.color.text_gray2));
                        tv.setBackgroundResource(R.drawable.back_filter_rect_nochecked);
                        if (show_times.size() == 0) {
                            resetShowDateTagInfoToDefault();
                            show_filter_level1_show_reddot(1, false);
                        }
                    } else {
                        TextView temp = (TextView) fl_time_tag.getChildAt(0).findViewById(R.id.checktv_filtertag);
                        temp.setTextColor(getResources().getColor(R.color.text_gray2));//单独点了一个演出时间，默认的时间取消勾选
                        temp.setBackgroundResource(R.drawable.back_filter_rect_nochecked);
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.back_filter_rect_checked);
                        show_times.add(timeInfo.getShow_time());
                        show_filter_level1_show_reddot(1);
                    }
                }
                // Any tag toggle clears the wheel date, so tags and the date are never combined in
                // one request.
                tv_time_choose.setText(""); //底部的日期选择清空
                current_choose_date = "";

                break;
            case R.id.tv_time_choose:
                dateSelect();
                break;
            // Clears every show filter (wheel date, time tags, age back to the first row), hides
            // the dot and reloads; the age list must hold at least one row for get(0).
            case R.id.tv_clear_filter:			//清空
                buildChooseDateInfo("");
                for (FilterInfo info : listview_filter2level_1adapter.adapterlist) {
                    info.setSelected(false);
                }
                this.listview_filter2level_1adapter.adapterlist.get(0).setSelected(true);
                listview_filter2level_1adapter.notifyDataSetChanged();  //年龄列表重置为 “不限”
                show_times.clear();
                show_times_api.clear();
                current_choose_date = "";
                this.age = null;
                hideFilter();
                showTab4reddot(false);
                manual_setLoadingStatus();
                onRefresh();
                break;

            case R.id.tv_confirm_choose:  	  //确定
                // Only now do the edited tags become request parameters; the sort dot is shown
                // when any show filter (tags, wheel date or age) is active.
                show_times_api.clear();
                show_times_api.addAll(show_times);
                if (show_times_api.isEmpty() && StringUtil.isblank(current_choose_date) && age == null) {
                    showTab4reddot(false);
                } else {
                    showTab4reddot(true);
                }
                manual_setLoadingStatus();
                onRefresh();
                hideFilter();
                break;
            // Clears the destination, restores the tab's default text from the travel tab data and
            // reloads.
            case R.id.tv_travel_clear_filter:
                travel_pro_id = "";
                travel_city_id = "";
                hideFilter();
                filterTabtext[GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_AIM].
                        setText(((FilterInfoTab) groupBuyFilterInfo.getFilterInfo().get(4)
                                .get(GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_AIM)).getText());
                manual_setLoadingStatus();
                onRefresh();
                break;
            default:
                break;

        }

    }


    /**
     * img_sort_dot marks the show panel's tab when any show filter is confirmed.
     */
    private void showTab4reddot(boolean b) {
        if (b) {
            img_sort_dot.setVisibility(View.VISIBLE);
        } else {
            img_sort_dot.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the first tag, the "0" default; before the two-level panel exists fl_time_tag is
     * null and nothing happens.
     */
    private void resetShowDateTagInfoToDefault() {
        if (fl_time_tag != null) {
            TextView temp = (TextView) fl_time_tag.getChildAt(0).findViewById(R.id.checktv_filtertag);
            temp.setTextColor(getResources().getColor(R.color.white));
            temp.setBackgroundResource(R.drawable.back_filter_rect_checked);
        }
    }

    /**
     * 显示左侧第 i 项的红点
     *
     * @param i
     */
    private void show_filter_level1_show_reddot(int i) {
        // Shorthand that turns the red dot on; index 0 is the age row and 1 the time row of the
        // left show list.
        show_filter_level1_show_reddot(i, true);
    }

    /**
     * Sets the checked flag on a fixed left row and redraws; i must be 0 or 1 because the list
     * holds exactly these two rows.
     */
    private void show_filter_level1_show_reddot(int i, boolean f) {
        listview_filter2level_0adapter.adapterlist.get(i).setChecked(f);
        this.listview_filter2level_0adapter.notifyDataSetChanged();
    }

    /**
     * Restores the date tab's default text, forgets the chosen date and redraws the calendar with
     * no selection; the method only runs when resetDate is true, and clears that flag afterwards.
     */
    private void resetDateChoose() {
        if (this.resetDate) {
            filterTabtext[GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_DATE_CHOOSE].
                    setText(((FilterInfoTab) groupBuyFilterInfo.getFilterInfo().get(4)
                            .get(GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_DATE_CHOOSE)).getText());
            currentChooseDate = "";
            this.dateselecter.setRowCurrentDate(null);
            dateselecter.reInitDate();
            dateselecter.invalidate();
            resetDate = false;
        }
    }

    /**
     * Applies a tapped row from a single-list filter. A row whose id already matches the current
     * id changes nothing, and only changes update filtermap, the tab text and reload the list. The
     * "全部" row (id -1) removes cid or area_id; choosing a category also records its count for the
     * area "全部" row. The panel is hidden in every case.
     */
    private void typeOrAreaOrSortTypeClicked(FilterDoamin data) {

        int type = data.getType();
        boolean needLoadData = false;
        String newtabname = data.getName();
        if (data.getId() == -1) { //如果是 全部的点击，有个-1
            if (current_filter_type_id != data.getId() && type == 1) {
                filtermap.remove("cid");
                needLoadData = true;
                newtabname = GroupBuyFilterInfo.DEFAULT_TYPENAME;
                current_filter_type_id = data.getId();
                // Stores the total as the area default count, so after returning to "全部" the area
                // "全部" row shows the overall total.
                current_filter_type_count = all_pro_count + "";
            }
            if (current_filter_area_id != data.getId() && type == 2) {
                filtermap.remove("area_id");
                newtabname = GroupBuyFilterInfo.DEFAULT_TYPENAME_AREA;
                needLoadData = true;
                current_filter_area_id = data.getId();
            }
        } else {

            if (type == 1 && current_filter_type_id != data.getId()) {
                filtermap.put("cid", "" + data.getId());  //选中了某个分类
                current_filter_type_id = data.getId();
                current_filter_type_count = data.getCount();
                needLoadData = true;
            }
            if (type == 2 && current_filter_area_id != data.getId()) {
                filtermap.put("area_id", "" + data.getId());
                current_filter_area_id = data.getId();
                needLoadData = true;
            }
            if (type == 3 && current_filter_sort_id != data.getId()) {
                filtermap.put("orderby", "" + data.getId());
                current_filter_sort_id = data.getId();
                needLoadData = true;
            }
        }

        if (needLoadData) {
            if (type == 3) {
                // The two long price-sort labels are shortened for the narrow tab; other sort
                // names are shown unchanged.
                if ("价格最高↓".equals(newtabname)) {
                    newtabname = "价格↓";
                } else if ("价格最低↑".equals(newtabname)) {
                    newtabname = "价格↑";
                }

            }
            filterTabtext[data.getTabinfo().getIndex()].setText(newtabname);   //一级filter下的标题
            manual_setLoadingStatus();
            onRefresh();
        }
        hideFilter();

    }


    /**
     * Hides the backdrop, points every arrow down and clears each tab's show flag, so the next tap
     * on any tab opens its panel instead of closing it.
     */
    private void hideFilter() {
        if (rl_filter.getVisibility() == View.VISIBLE) {
            rl_filter.setVisibility(View.INVISIBLE);
        }

        resetArrowState();

        ArrayList<FilterInfoTab> tasinfos = groupBuyFilterInfo.getFilterInfo().get(current_filter_type);
        for (FilterInfoTab tab : tasinfos) {
            tab.setShow(false);
        }
    }

    /**
     * Toggles the tapped tab's panel: all other tabs are marked closed, and tapping an open tab
     * closes it. Each panel is inflated from its ViewStub once and reused after that. The single
     * list is refilled from json on every open, while the two-level panel is configured for shows
     * or for travel. Nothing happens before the first reply arrives.
     */
    private void filterTabClicked(View view, FilterInfoTab tabinfo) {
        if (json != null) {
            resetArrowState();

            ArrayList<FilterInfoTab> tasinfos = groupBuyFilterInfo.getFilterInfo().get(current_filter_type);
            for (FilterInfoTab test : tasinfos) {    //将其他tab关闭，只显示当前的
                if (test.getIndex() != tabinfo.getIndex()) {
                    test.setShow(false);
                }
            }

            tabinfo.setShow(!tabinfo.isShow());  //切换tab的展开状态
            if (tabinfo.isShow()) {
                filterTabArrow[tabinfo.getIndex()].setImageResource(R.drawable.icon_arrowup); //打开后替换为向上的
            }

            if (tabinfo.isShow()) {
                rl_filter.setVisibility(View.VISIBLE);
                for (int i = 0; i < this.filterLinearLayouts.size(); i++) {
                    filterLinearLayouts.get(i).setVisibility(View.INVISIBLE);
                }
                // Panel type 1 is the single list, type 2 the travel calendar and type 3 the
                // two-level list.
                if (tabinfo.getFilterViewType() == 1) {
                    if (ll_filter_simple_list == null) {
                        ll_filter_simple_list = (LinearLayout) vstub_filter_simple_list.inflate();
                        filterLinearLayouts.add(ll_filter_simple_list);
                        listView_singleItemfilter = (ListView) ll_filter_simple_list.findViewById(R.id.listView_filter1);
                    }
                    ll_filter_simple_list.setVisibility(View.VISIBLE);
                    buildFilterInfo(json, tabinfo);
                } else if (tabinfo.getFilterViewType() == 2) {
                    if (ll_filter_date_choose == null) {
                        ll_filter_date_choose = (LinearLayout) vstub_filter_date_choose.inflate();
                        filterLinearLayouts.add(ll_filter_date_choose);
                        ll_filter_date_choose.setVisibility(View.VISIBLE);
                        travel_dateSelectorInit(ll_filter_date_choose);
                        button_reset_date = (Button) ll_filter_date_choose.findViewById(R.id.button_reset_date);
                        button_reset_date.setOnClickListener(this);
                    }
                    ll_filter_date_choose.setVisibility(View.VISIBLE);
                } else if (tabinfo.getFilterViewType() == 3) {
                    if (ll_filter2level == null) {
                        ll_filter2level = (LinearLayout) vstub_filter2level.inflate();
                        filterLinearLayouts.add(ll_filter2level);
                        ll_filter2level.setOnClickListener(this);

                        // The two-level views, button listeners and time tags are built only here,
                        // from the json and tab present at that first open.
                        initTwoFilterListView(ll_filter2level, tabinfo);
                    }

                    if (current_filter_type == 2) {
                        if (fl_time_tag != null) {
                            fl_time_tag.setVisibility(View.VISIBLE);
                        }

                        ll_listshow_bar.setVisibility(View.VISIBLE);  //演出的显示，旅游的不显示
                        this.ll_listtravel_bar.setVisibility(View.GONE);

                        // The show panel's adapters are reassigned on every open because the same
                        // two ListViews also serve the travel destination lists.
                        listView_filter2level_left.setAdapter(listview_filter2level_0adapter);
                        listView_filter2level_right.setAdapter(listview_filter2level_1adapter);

                        if (FILTER_SHOW_TYPEID_1.equals(current_filter_show_typeid)) {

                            vswitch_filter_timechoose.setDisplayedChild(0);
                            initShowTime_ageFiler();
                            chage2ListViewHeight(listView_filter2level_left, listView_filter2level_right);
                        } else if (FILTER_SHOW_TYPEID_2.equals(current_filter_show_typeid)) {
                            vswitch_filter_timechoose.setDisplayedChild(1);
                            listView_filter2level_right.getLayoutParams().height = 100;

                        }
                        ll_filter2level.setVisibility(View.VISIBLE);
                    }

                    if (current_filter_type == 4) {
                        // The travel panel is shown only after initAreaAdapter has rebuilt the
                        // destination lists from the latest reply.
                        if (travel_two_levelinit) {
                            if (tabinfo.getIndex() == GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_AIM) {
                                listView_filter2level_left.setAdapter(listview_travelAimAreaLevel1Adapter);
                                listView_filter2level_right.setAdapter(listview_travelAimAreaLevel2Adapter);
                                chage2ListViewHeight(listView_filter2level_left, listView_filter2level_right);

                                int selindex = listview_travelAimAreaLevel1Adapter.querySelIndex(travel_pro_id);
                                // Index 0 is already at the top, so setSelection is used only to
                                // scroll to later rows.
                                if (selindex > 0) {
                                    listView_filter2level_left.setSelection(selindex);
                                    listview_travelAimAreaLevel1Adapter.notifyDataSetChanged();
                                }

                                int selindex2 = listview_travelAimAreaLevel2Adapter.querySelIndex(travel_city_id);
                                if (selindex2 > 0) {
                                    listView_filter2level_right.setSelection(selindex2);
                                    listview_travelAimAreaLevel2Adapter.notifyDataSetChanged();
                                }
                            }

                            this.vswitch_filter_timechoose.setDisplayedChild(0);
                            this.ll_listshow_bar.setVisibility(View.GONE);
                            this.ll_listtravel_bar.setVisibility(View.VISIBLE);
                            ll_filter2level.setVisibility(View.VISIBLE);

                        }

                    }
                }
            } else {
                rl_filter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the two-level panel's views, wires its buttons to onClick and builds the time tags;
     * it runs once, when the panel is first inflated.
     */
    private void initTwoFilterListView(LinearLayout v1, FilterInfoTab tabinfo) {

        listView_filter2level_left = (ListView) v1.findViewById(R.id.listView_filter2level_0);

        vswitch_filter_timechoose = (ViewSwitcher) v1.findViewById(R.id.vswitch_filter_timechoose);
        fl_time_tag = (FlowLayout) v1.findViewById(R.id.fl_time_tag);
        tv_time_choose = (TextView) v1.findViewById(R.id.tv_time_choose);
        listView_filter2level_right = (ListView) v1.findViewById(R.id.listView_filter2level_1);
        tv_clear_filter = (TextView) v1.findViewById(R.id.tv_clear_filter);
        tv_confirm_choose = (TextView) v1.findViewById(R.id.tv_confirm_choose);
        tv_travel_clear_filter = (TextView) v1.findViewById(R.id.tv_travel_clear_filter);
        tv_travel_clear_filter.setOnClickListener(this);
        ll_listshow_bar = (LinearLayout) v1.findViewById(R.id.ll_listshow_bar);
        ll_listtravel_bar = (LinearLayout) v1.findViewById(R.id.ll_listtravel_bar);

        tv_time_choose.setOnClickListener(this);
        tv_clear_filter.setOnClickListener(this);
        tv_confirm_choose.setOnClickListener(this);

        createFlowView(fl_time_tag);
    }


    /**
     * Adds one tag view per show_time_list entry, with the first one highlighted as the default;
     * nothing is added when the key is absent. Width example: a 1080px screen with dp1 = 3 gives
     * (756 - 120) / 3 = 212px per tag, so three fit on a row.
     */
    private void createFlowView(FlowLayout fl_time_tag) {
        if (json.containsKey("show_time_list")) {
            List<Show_time_listInfo> tags = JSONObject.parseObject(json.getJSONArray("show_time_list").toJSONString(),
                    new TypeReference<List<Show_time_listInfo>>() {
                    });

            for (int i = 0; i < tags.size(); i++) {
                Show_time_listInfo show_time_listInfo = tags.get(i);
                String tag = show_time_listInfo.getName();
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_filter_hotkey, null);
                TextView text = (TextView) view.findViewById(R.id.checktv_filtertag);
                text.setTag(show_time_listInfo);    //保存其包含在数据中的show_time
                if (i == 0) {    //默认选中第一个标签
                    text.setTextColor(getResources().getColor(R.color.white));
                    text.setBackgroundResource(R.drawable.back_filter_rect_checked);
                }

                text.setOnClickListener(this);
                text.setText(tag);

                ViewGroup.LayoutParams par = text.getLayoutParams();
                int width = (int) ((metric.widthPixels * 0.7 - dp1 * 40) / 3);
                par.width = width;


                fl_time_tag.addView(view);
            }
        }
    }

    /**
     * Sizes the lists by the longer of the two adapters. For shows only the right list is limited;
     * otherwise the time tags are hidden and both lists get the same height. Both ListViews must
     * already have adapters.
     */
    private void chage2ListViewHeight(ListView listView_filter2level_0,
                                      ListView listView_filter2level_1) {
        int size = Math.max(listView_filter2level_0.getAdapter().getCount(),
                listView_filter2level_1.getAdapter().getCount());
        if (current_filter_type == 2) {
            mathListViewHeight(size, listView_filter2level_1);
        } else {
            if (fl_time_tag != null) {
                fl_time_tag.setVisibility(View.GONE);
            }
            mathListViewHeight(size, listView_filter2level_0);
            mathListViewHeight(size, listView_filter2level_1);
        }

    }

    private void resetArrowState() {
        for (ImageView view : filterTabArrow) {
            view.setImageResource(R.drawable.icon_arrowdown);
        }
    }

    /**
     * Static holder, so it holds no reference to the activity; data is reassigned on every getView
     * call and read by the row click listener.
     */
    private static class ListView_groupbuyViewHolder {
        ImageView imageView_groupbuypic;
        TextView textView_proname;
        TextView textView_subname;
        TextView textView_price;
        TextView textView_old_price;
        TextView textView_ordercount;
        TextView tv_activity_flag;
        GroupBuyList data;
    }

    /**
     * Backs the category, area and sort lists, one instance for each. Each row is clicked through
     * onClick, which reads the holder from the view tag; the checked row is drawn orange and fake
     * bold.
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

            FilterDoamin data = adapterlist.get(position);
            holder.data = data;
            holder.textView_name.setText(holder.data.getName());
            holder.textView_count.setText(holder.data.getCount());
            if (holder.data.isChecked()) {
                holder.textView_name.setTextColor(getResources().getColor(R.color.text_orange));
                holder.textView_name.getPaint().setFakeBoldText(true);
            } else {
                holder.textView_name.setTextColor(getResources().getColor(R.color.text_gray2));
                holder.textView_name.getPaint().setFakeBoldText(false);
            }
            v.setOnClickListener(GroupBuyIndexActivity.this);
            return v;
        }
    }

    class ListView_filterViewHolder {
        TextView textView_name;
        TextView textView_count;
        public FilterDoamin data;
    }

    /**
     * Renders the result list; the row tag holds the holder that the item click listener reads the
     * item id from.
     */
    class ListView_groupbuyAdapter extends BaseAdapter {

        public List<GroupBuyList> adapterlist = new ArrayList<GroupBuyList>();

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
                v = inflater.inflate(R.layout.item_activity_list, null);
                holder = buildListViewGroupbuyViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ListView_groupbuyViewHolder) v.getTag();
            }
            GroupBuyList data = adapterlist.get(position);
            holder.data = data;
            buildViewData(holder);
            return v;
        }
    }

    /**
     * Keeps the activity only through a weak reference, so a pending reply does not keep a
     * finished page alive; replies that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GroupBuyIndexActivity> holder;

        public MyHandler(GroupBuyIndexActivity in) {
            holder = new WeakReference<GroupBuyIndexActivity>(in);
        }


        @Override
        public void handleMessage(Message msg) {
            GroupBuyIndexActivity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case 100:
                        hold.after_loaddata(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Converts a day offset from the calendar's first shown date into a Date; for example, i = 3
     * checks the date three days after showFirstDate.
     */
    @Override
    public boolean isValidDate(int i, Date showFirstDate) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(showFirstDate);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return isValidDate(cal.getTime());
    }

    /**
     * Both bounds are exclusive, so a time equal to nowdate or to the upper bound is rejected.
     */
    @Override
    public boolean isValidDate(Date time) {
        return time.after(nowdate) && time.before(nowdate_add3Month);
    }

    /**
     * An empty string is returned for every date, so the calendar has no price to show for any
     * day.
     */
    @Override
    public String queryDayPrice(String date) {
        return "";
    }

    @Override
    public void unavailable() {

    }


    /**
     * Called when a calendar day is picked: a new date is stored, shown on the tab and the list
     * reloaded, while picking the same date again only closes the panel. For a 10-character value
     * such as yyyy-MM-dd, substring(5) keeps the MM-dd part.
     */
    @Override
    public void dateSelect(Date in) {
        String temp = StringUtil.formateDate(in);
        if (!temp.equals(currentChooseDate)) {
            currentChooseDate = StringUtil.formateDate(in); //控件返回的数据
            if (currentChooseDate != null && currentChooseDate.length() == 10) {
                filterTabtext[GroupBuyFilterInfo.FILTER_INDEX_TRAVLE_DATE_CHOOSE].setText(currentChooseDate.substring(5));
            }
            this.dateselecter.setRowCurrentDate(in);
            this.onRefresh();
        }
        hideFilter();
    }


    /**
     * Opens the wheel date picker for the show panel, allowing dates from now to one year ahead,
     * and starting from the earlier wheel date when there is one. The picked values are
     * zero-padded into year-MM-dd, for example (year, 3, 7) gives year-03-07, and applied through
     * buildChooseDateInfo.
     */
    public void dateSelect() {

        MyDatePickerWheelDialog.OnDateSetListener dateListener = new MyDatePickerWheelDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int dayOfMonth) {
                String result = year + "-";
                if (month < 10) {
                    result += ("0" + month + "-");
                } else {
                    result += (month + "-");
                }

                if (dayOfMonth < 10) {
                    result += ("0" + dayOfMonth);
                } else {
                    result += (dayOfMonth);
                }
                buildChooseDateInfo(result);
            }

        };

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int curYear = calendar.get(Calendar.YEAR);
        Date minDate = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        Date maxDate = calendar.getTime();

        Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
        if (StringUtil.isnotblank(current_choose_date)) {//如果事先有选定日期，用这个日期初始化选择器
            Date datetemp = StringUtil.parseDateyyyyMMdd(current_choose_date);
            calendar1.setTime(datetemp);
        }

        try {
            if (StringUtil.isnotblank(current_choose_date)) {
                calendar.setTime(sp.parse(current_choose_date));
            }
        } catch (Exception e) {
        }


        MyDatePickerWheelDialog dpd = new MyDatePickerWheelDialog(this, dateListener,
                calendar1.get(Calendar.YEAR),
                calendar1.get(Calendar.MONTH),
                calendar1.get(Calendar.DAY_OF_MONTH),
                curYear, curYear + 1, minDate, maxDate);
        dpd.setTitle("演出时间");
        dpd.configYearWheelSize(2);
        dpd.myShow();
    }

    /**
     * 设置底部选择的日期，并更新演出时间标签的选中状态
     *
     * @param result 时间
     */
    private void buildChooseDateInfo(String result) {
        // A non-blank date is only ever supplied by the picker dialog, which exists only inside
        // the inflated panel, so fl_time_tag is set there.
        if (tv_time_choose != null) {
            tv_time_choose.setText(result);
        }
        current_choose_date = result;   //底部选择的日期或空字符串
        // With a date: unhighlight all tags, empty show_times, highlight the default tag and set
        // the red dot on the time row. Without one: clear both red dots and all tag state.
        if (StringUtil.isnotblank(result)) {
            int childcount = fl_time_tag.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TextView temp = (TextView) fl_time_tag.getChildAt(i).findViewById(R.id.checktv_filtertag);
                temp.setTextColor(getResources().getColor(R.color.text_gray2));
                temp.setBackgroundResource(R.drawable.back_filter_rect_nochecked);
            }
            show_times.clear();
            resetShowDateTagInfoToDefault(); //选用底部日期后，标签恢复默认
            show_filter_level1_show_reddot(1);
        } else {
            for (FilterInfo info : listview_filter2level_0adapter.adapterlist) {
                info.setChecked(false);
            }
            if (fl_time_tag != null) {
                int childcount = fl_time_tag.getChildCount();
                for (int i = 0; i < childcount; i++) {
                    TextView temp = (TextView) fl_time_tag.getChildAt(i).findViewById(R.id.checktv_filtertag);
                    temp.setTextColor(getResources().getColor(R.color.text_gray2));   //取消所有标签的选中
                    temp.setBackgroundResource(R.drawable.back_filter_rect_nochecked);
                }
                this.show_times.clear();  //清空本地保存的选中时间
            }
            this.resetShowDateTagInfoToDefault();
            listview_filter2level_0adapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds both destination lists from destination_list. The province matching travel_pro_id
     * is selected; with no saved province the first one is picked and stored as the destination.
     * If the saved id matches nothing, the first row is only highlighted. The city list follows
     * the selected province, or is emptied when there are no provinces. Nothing happens if the key
     * is absent.
     */
    private void initAreaAdapter(JSONObject json) {
        if (json != null && json.containsKey("destination_list")) {
            List<FilterAreaInfo> listdata = JSONObject.parseObject(json.getJSONArray("destination_list").toJSONString(),
                    new TypeReference<List<FilterAreaInfo>>() {
                    });
            areaMap = new HashMap<String, List<FilterAreaInfoChildrenEntity>>();
            ArrayList<FilterInfo> filter1 = new ArrayList<FilterInfo>();
            FilterAreaInfo nowFilterInfo = null;
            for (FilterAreaInfo f : listdata) {
                areaMap.put(f.getId(), f.getSub());
                FilterInfo filterInfo = new FilterInfo(f);
                filter1.add(filterInfo);
                if (StringUtil.isnotblank(travel_pro_id) && this.travel_pro_id.equals(filterInfo.getId())) {
                    filterInfo.setSelected(true);
                    nowFilterInfo = f;
                }
            }

            if (StringUtil.isblank(travel_pro_id) && !filter1.isEmpty()) {
                filter1.get(0).setSelected(true);
                travel_pro_id = filter1.get(0).getId();
                travel_pro_name = filter1.get(0).getName();

            }

            if (nowFilterInfo == null && !filter1.isEmpty()) {
                filter1.get(0).setSelected(true);
            }

            this.listview_travelAimAreaLevel1Adapter.adapterlist.clear();
            this.listview_travelAimAreaLevel1Adapter.adapterlist.addAll(filter1);
            this.listview_travelAimAreaLevel1Adapter.notifyDataSetChanged();

            if (listdata.isEmpty()) {//都没数据
                this.listview_travelAimAreaLevel2Adapter.adapterlist.clear();
                // filter1 is empty here, so this empties the city list.
                this.listview_travelAimAreaLevel2Adapter.adapterlist.addAll(filter1);
                this.listview_travelAimAreaLevel2Adapter.notifyDataSetChanged();
            } else if (nowFilterInfo == null) {
                nowFilterInfo = listdata.get(0);
                List<FilterAreaInfoChildrenEntity> firstLev2 = areaMap.get(nowFilterInfo.getId());
                changeAreaLeaver2Data(firstLev2);
            } else if (nowFilterInfo != null) {
                List<FilterAreaInfoChildrenEntity> firstLev2 = areaMap.get(nowFilterInfo.getId());
                changeAreaLeaver2Data(firstLev2);
            }

            travel_two_levelinit = true;

        }
    }

    /**
     * Replaces the city list with a province's children and selects the row whose id equals
     * travel_city_id. A "全部" row is left unselected unless the current province is the one
     * recorded in travel_pro_idFor2LevelDispaly. The list must be non-null, since the for loop
     * reads it directly.
     */
    private void changeAreaLeaver2Data(List<FilterAreaInfoChildrenEntity> firstLev2) {
        ArrayList<FilterInfo> filter2 = new ArrayList<FilterInfo>();
        for (FilterAreaInfoChildrenEntity f : firstLev2) {
            FilterInfo filterInfo = new FilterInfo(f);
            filter2.add(filterInfo);
            if (StringUtil.isnotblank(travel_city_id) && this.travel_city_id.equals(filterInfo.getId())) {
                filterInfo.setSelected(true);
                if ("全部".equals(filterInfo.getName()) && !this.travel_pro_id.equals(this.travel_pro_idFor2LevelDispaly)) {
                    filterInfo.setSelected(false);
                }
            }
        }

        this.listview_travelAimAreaLevel2Adapter.adapterlist.clear();
        this.listview_travelAimAreaLevel2Adapter.adapterlist.addAll(filter2);
        if (listView_filter2level_right != null) {//列表视图可能尚未创建
            listview_travelAimAreaLevel2Adapter.notifyDataSetChanged();
        }
    }

}
