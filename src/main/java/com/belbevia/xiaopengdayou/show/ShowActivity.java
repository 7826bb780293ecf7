/*
 * Shows a paged list of performance recommendations in an XListView, plus two drop-down filter
 * panels for age range and show time. onCreate binds views, builds the image options and adapter,
 * then fires two posts: the paged recommendation query and the hot-keyword query. Both replies
 * come back through MainHandler, keyed by msg.what. afterLoadData turns a page into ShowItem rows:
 * a single type-1 header row on page 1, then one type-2 row per entry.
 * after_requestHotSearchKeyApi fills the two filter lists, and a tap on a filter row opens
 * ActivityListActivity with that age or time.
 */
package com.belbevia.xiaopengdayou.show;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.belbevia.xiaopengdayou.activitylist.ActivityListActivity;
import com.belbevia.xiaopengdayou.activitylist.FilterItemDecoration;
import com.belbevia.xiaopengdayou.main.domain.SearchHotKey;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowActivity extends XListviewBaseActivity implements View.OnClickListener {
    public String catID;
    public static final String KEY_CAT_ID="cat_id";
    ShowAdapter showAdapter;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @Bind(R.id.list)
    XListView list;
    @Bind(R.id.ages_recycler_view)
    RecyclerView agesRecyclerView;
    @Bind(R.id.ll_ages)
    LinearLayout llAges;
    @Bind(R.id.dates_recycler_view)
    RecyclerView datesRecyclerView;
    @Bind(R.id.ll_dates)
    LinearLayout llDates;
    AgesAdapter agesAdapter = new AgesAdapter(this);
    DatesAdapter datesAdapter = new DatesAdapter(this);
    Handler mainHandler = new MainHandler(this);
    public int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        ButterKnife.bind(this);

        // The image options must exist before ShowAdapter is built below, because its constructor
        // takes them.
        initView();

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // Without extras catID stays null, and with extras but no key it becomes "". Either
            // value is passed on to the adapter and to ActivityListActivity.
            catID  = bundle.getString(KEY_CAT_ID, "");
        }
        showAdapter = new ShowAdapter(this,itemOption,bannerOption,topOption);
        // The adapter height is three quarters of the screen width, e.g. 1080 px wide gives 810.
        showAdapter.height = (int) (0.75F* getResources().getDisplayMetrics().widthPixels);
        showAdapter.catID = catID;
        list.setAdapter(showAdapter);

        initListener();
        // Paging restarts at 1, which makes afterLoadData clear the list and add the header row.
        pageno =1;
        manual_setLoadingStatus();
        //加载数据
        loaddata();
        requestHotSearchKeyApi();
    }

    private DisplayImageOptions bannerOption,itemOption,topOption;

    private void initView() {
        // 图像加载选项
        bannerOption = createImageLoadOption(R.drawable.union_pre_load);
        itemOption = createImageLoadOption(R.drawable.union_pre_load);
        topOption = createImageLoadOption(R.drawable.union_pre_load);
    }




    private void requestHotSearchKeyApi() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("city_id", queryCityID() + "");
        par.put("type", "2");

        // The reply is delivered to mainHandler with what = 20, which routes it to
        // after_requestHotSearchKeyApi.
        apiPost(XpdyConstant.API_OTHER_INDEX_HOT_KEYWROD, par, mainHandler, API_OTHER_INDEX_HOT_KEYWROD);
    }

    //热门搜索关键字请求完毕后的操作
    private void after_requestHotSearchKeyApi(Message msg) {

        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                SearchHotKey searchHotKey = JSON.parseObject(content, SearchHotKey.class);

                agesAdapter.data = searchHotKey.getAge_list();
                agesAdapter.notifyDataSetChanged();
                // Each list is sized to show every row with no scrolling: 48 dp per item. For
                // example, 4 ages at density 2 give 4 × 96 = 384 px.
                agesRecyclerView.getLayoutParams().height = agesAdapter.data.size()*DensityUtils.dip2px(ShowActivity.this,48);

                datesAdapter.data = searchHotKey.getShow_time_list();
                datesAdapter.notifyDataSetChanged();
                datesRecyclerView.getLayoutParams().height =datesAdapter.data.size()*DensityUtils.dip2px(ShowActivity.this,48);
            }
        }.dojob(msg, getThisActivity());
    }

    private void initListener() {
        initXlist();
        llBack.setOnClickListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of datas, so position 3 reads datas[2] and position
                // 0 is ignored.
                if(position!=0 && showAdapter.datas.size()!=0){
                    ShowItem item = showAdapter.datas.get(position-1);
                    // Items of type 1 carry no yanchuListEntities, so they are skipped here.
                    ShowIndexData.YanchuRecommandEntity.YanchuListEntity entity = item.yanchuListEntities;

                    if (entity != null) {
                        UIHelper.goToActivityDetail(entity.getAid(),entity.getActivity_type(),getThisActivity(),"");
                    }
                }

            }
        });

        //年龄段列表
        agesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        agesRecyclerView.setAdapter(agesAdapter);
        agesRecyclerView.addItemDecoration(new FilterItemDecoration(getResources().getColor(R.color.line), DensityUtils.dip2px(this,1)));
        llAges.setOnClickListener(this);

        datesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        datesRecyclerView.addItemDecoration(new FilterItemDecoration(getResources().getColor(R.color.line), DensityUtils.dip2px(this,1)));

        datesRecyclerView.setAdapter(datesAdapter);
        llDates.setOnClickListener(this);
    }







    private static final int API_OTHER_INDEX_HOT_KEYWROD = 20;




    public final int API_MORE_RECOMMAND = 2;

    public static final int API_LOAD_INDEX_DATA = 1;
    /**
     * Dispatches API replies by msg.what. A message is dropped if the weakly held activity has
     * already been cleared.
     */
    public class MainHandler extends Handler {
        WeakReference<ShowActivity> weakReference;

        public MainHandler(ShowActivity showActivity) {
            this.weakReference = new WeakReference<>(showActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShowActivity ac = weakReference.get();
            if (ac != null) {
                switch (msg.what) {

                    case API_LOAD_INDEX_DATA:
                        ac.afterLoadData(msg);
                        break;


                    case API_OTHER_INDEX_HOT_KEYWROD:
                        ac.after_requestHotSearchKeyApi(msg);
                        break;

                }
            }
        }
    }


    //加载首页数据完毕后的操作
    public void afterLoadData(Message msg) {

        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {

            }

            @Override
            public void doBusinessjobUseDomain(ApiRes apiRes) {

                //解析分页信息
                JSONObject json = JSONObject.parseObject(apiRes.getContent());
                // The pager object under yanchu_recommand carries the total count and page size.
                // The base class uses these to work out paging.
                JSONObject jsonpager = json.getJSONObject("yanchu_recommand").getJSONObject("pager");
                pagemath(jsonpager, "count", "page_size");
                // Only the first page replaces the list; later pages are appended after the rows
                // already shown.
                if (pageno == 1) {
                    getListViewData().clear();
                }

                ArrayList<ShowItem> listdata = new ArrayList<>();

                //业务数据映射类
                ShowIndexData showIndexData = (ShowIndexData) apiRes.getBusinessDomain();
                if (pageno == 1) {
                    //加入头部广告栏数据（类型 1 为头部）
                    ShowItem showItem = new ShowItem();
                    showItem.itemType = 1;

                    showItem.showIndexData = showIndexData;
                    listdata.add(showItem);
                }

                //item数据（类型 2 为列表项）
                List<ShowIndexData.YanchuRecommandEntity.YanchuListEntity> infoBeanList = showIndexData.getYanchu_recommand().getYanchu_list(); //原始展示数据
                for (ShowIndexData.YanchuRecommandEntity.YanchuListEntity info: infoBeanList) {
                    ShowItem showItem = new ShowItem();
                    showItem.itemType = 2;
                    showItem.yanchuListEntities = info;
                    listdata.add(showItem);
                }


                // The rows are appended to the adapter's list, which is also the list
                // getListViewData hands to the base class.
                showAdapter.datas.addAll(listdata);
                showAdapter.notifyDataSetChanged();



            }

            @Override
            public void finaldo() {
                onFinishLoadList(getXListView());

                // Runs after onFinishLoadList. When no rows are held at all, loading more by
                // pulling is switched off.
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);

                }

            }
        }.dojob(msg, getThisActivity());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Uses the superclass's back handling directly.
                super.onBackPressed();
                break;
            case R.id.filter_name:
                //搜索演出年龄关键字
                SearchHotKey.AgeListEntity ageListEntity = (SearchHotKey.AgeListEntity) v.getTag();
                // The clicked age row carries its AgeListEntity as its tag. Its min and max ages
                // become the search filter for the performance category catID.
                ActivityListActivity.startActivity(this, 2,-1, "" ,ageListEntity.getAge_min(),ageListEntity.getAge_max(),
                        "" ,"" ,"","","文化演出",catID);
                // The panel is hidden after a search is opened, so it is closed when the user
                // comes back.
                llAges.setVisibility(View.GONE);
                break;
            case R.id.date_filter_name:
                //搜索演出时间
                SearchHotKey.ShowTimeListEntity showTimeListEntity = (SearchHotKey.ShowTimeListEntity) v.getTag();
                // The show-time row passes both its show_time value and its display name into the
                // age-free search.
                ActivityListActivity.startActivity(this, 2,-1, "" ,"" ,"",
                        showTimeListEntity.getShow_time() ,showTimeListEntity.getName(),"","","文化演出",catID);
                llDates.setVisibility(View.GONE);
                break;
            // A tap on the panel itself, outside its rows, closes it.
            case R.id.ll_ages:
                llAges.setVisibility(View.GONE);
                break;
            case R.id.ll_dates:
                llDates.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected XListView getXListView() {
        return list;
    }

    @Override
    protected List<?> getListViewData() {

        // Returning the adapter's own list lets the base class clear it and check whether it is
        // empty.
        return showAdapter.datas;
    }

    @Override
    protected void loaddata() {
        HashMap<String, String> par = new HashMap<String, String>();
        // The city comes from the "cityid" preference, defaulting to 1, while the hot-keyword
        // request uses queryCityID().
        int cityid = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);
        par.put("city_id", cityid + "");
        boolean islogin = getThisActivity().isUserLogin();
        if (islogin) {
            par.put("uid", getThisActivity().getCurrentUID());
        } else {
            // Logged-out users send an empty uid rather than leaving the parameter out.
            par.put("uid", "");
        }


        par.put("page", pageno + "");

        // This parser turns the reply into the ShowIndexData that afterLoadData reads back through
        // getBusinessDomain.
        apiPost(XpdyConstant.API_OTHER_YANCHU_INDEX_RECOMMEND, par, mainHandler, API_LOAD_INDEX_DATA, new ApiResParser() {

            @Override
            public Object toBusinessDomain(String responseString) {
                return JSON.parseObject(responseString, ShowIndexData.class);
            }
        });
    }

    @Override
    protected void showNoDataInfo() {

    }

    @Override
    protected void hideNoDataInfo() {

    }


}
