/*
 * Shows one tab of the long-tour product list: pages of products are loaded for the tab type,
 * current city, page number and filter, and rendered in a pull-to-refresh list. loaddata posts
 * through the host activity with mainHandler and message code 1; the parser stores its result in
 * longTourListEntity, and MyHandler later hands the message to afterLoadDate, which reads that
 * field, so parsing must come before the handler runs. The first successful response also passes
 * the filter to the activity's initFilter. Refresh swaps in a filter and restarts from page 1, and
 * the activity is reached through a weak reference each time.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourListEntity;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LongTourListFragment extends XListviewFragment {
    private OnFragmentInteractionListener mListener;
    private String mTabID;
    private String name;
    private DisplayImageOptions options;
    /**
     * Created with the fragment rather than with its view, so loaded rows survive the view being
     * destroyed and rebuilt.
     */
    private ListView_groupbuyAdapter adapter = new ListView_groupbuyAdapter();
    @Bind(R.id.list) XListView list;
    @Bind(R.id.textview_nodata) TextView textview_nodata;

    /**
     * Weak, so the fragment does not keep the activity alive; get() returns null once it is gone,
     * which MyHandler checks before dispatching a message.
     */
    private WeakReference<LongTourListActivity> longTourListActivity;
    LongTourListEntity longTourListEntity;
    /**
     * Starts as an empty filter until Refresh replaces it; its option lists are filled in from the
     * first successful response.
     */
    private LongTourListFilter longTourListFilter = new LongTourListFilter();
    /**
     * Cleared after the first successful load, so a rebuilt view shows the rows already in the
     * adapter instead of loading again.
     */
    private boolean isFirstLoad = true;

    public void setBaseActivity(LongTourListActivity longTourListActivity) {
        this.longTourListActivity = new WeakReference<>(longTourListActivity);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tabID tab ID.
     * @return A new instance of LongTourListFragment.
     */
    public static LongTourListFragment newInstance(String tabID,
                                                   LongTourListActivity longTourListActivity) {
        // The tab ID goes into the arguments under table_name, which onCreate reads back; the
        // activity is set directly and is not part of the arguments.
        LongTourListFragment fragment = new LongTourListFragment();
        Bundle args = new Bundle();
        args.putString("table_name", tabID);
        fragment.setArguments(args);
        fragment.setBaseActivity(longTourListActivity);
        return fragment;
    }

    public LongTourListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabID = getArguments().getString("table_name");
            // Maps the tab ID to the product-type name used in the no-data message; any other ID
            // leaves name null.
            if ("1".equals(mTabID)) {
                name = "自由行";
            }
            else if ("2".equals(mTabID)) {
                name = "跟团游";
            }
            else if ("3".equals(mTabID)) {
                name = "酒店";
            }
            else if ("4".equals(mTabID)) {
                name = "周边游";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_long_tour_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Builds the image options here because they come from the activity, which must still be
        // reachable at this point.
        options=longTourListActivity.get().createImageLoadOption(R.drawable.union_pre_load_small);
        list.setAdapter(adapter);
        initXlist();
        if(isFirstLoad)
        {
            manual_setLoadingStatus();
            loaddata();
        }
        AdapterView.OnItemClickListener xlistviewItemclickedListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tag is the holder stored in getView, and its data is the item last bound to
                // that row view; a view with no tag is skipped.
                ListView_groupbuyViewHolder holder = (ListView_groupbuyViewHolder) view.getTag();
                if (holder != null) {
                    String aid = holder.data.getAid();
                    toActivityPage(aid,""+holder.data.getTicket_type());
                }
            }
        };
        list.setHeaderDividersEnabled(false);
        list.setOnItemClickListener(xlistviewItemclickedListener);
    }

    protected void toActivityPage(String aid,String i) {
        UIHelper.goToActivityDetail(aid,i, longTourListActivity.get(),"app.longtourlist");
    }

    public boolean isNeedRefresh;
    ///////////////远程数据处理//////////////////////////
    MyHandler mainHandler = new MyHandler(this);



    /**
     * Called from MyHandler for a successful list response; once onDestroyView has unbound the
     * views, list is null and the response is dropped.
     */
    private void afterLoadDate(Message message) {
        if (list!=null) {
            new DoBusinessjob() {
                @Override
                public void doBusinessjob(String content, JSONObject json) {

                }

                @Override
                public void doBusinessjobUseDomain(ApiRes res) {
                    isNeedRefresh = false;
                    isFirstLoad = false;
                    // Nothing is added to the list when the parsed response carries no data part.
                    if (longTourListEntity.getData() != null) {
                        // The raw content is parsed again to read data.page, whose num and
                        // pagesize keys feed the paging state.
                        JSONObject json = JSON.parseObject(res.getContent());
                        JSONObject jsonobj = json.getJSONObject("data")
                                                 .getJSONObject("page");
                        if (jsonobj != null) {
                            /////分页信息/////
                            pagemath(jsonobj, "num", "pagesize");
                        }
                        ///////////////////////
                        if (pageno == 1) {
                            // Only page 1 clears the old rows; later pages are appended, so
                            // pulling to load more grows the list.
                            adapter.adapterlist.clear();
                        }

                        // Runs once per filter: the destination and order options are copied into
                        // it, the activity builds its filter against this fragment, then the flag
                        // is cleared so later pages skip this.
                        if (longTourListFilter.isNeedRefresh()) {
                            longTourListFilter.setDestination_list(longTourListEntity.getData()
                                                                                     .getDestination_list());
                            longTourListFilter.setOrder_list(longTourListEntity.getData()
                                                                               .getOrder_list());
                            longTourListActivity.get()
                                                .initFilter(longTourListFilter,LongTourListFragment.this);
                            longTourListFilter.setNeedRefresh(false);
                        }
                        adapter.adapterlist.addAll(longTourListEntity.getData()
                                                                     .getList());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void finaldo() {
                    onFinishLoadList(getXListView());
                    // When the adapter holds no rows at all, pull-to-load is turned off and the
                    // no-data text is shown.
                    if (getListViewData().isEmpty()) {
                        getXListView().setPullLoadEnable(false);
                        showNoDataInfo();
                    }
                }
            }.dojob(message, longTourListActivity.get());
        }
    }

    public interface OnFragmentInteractionListener {
    }



    @Override
    protected void initXlist() {
        // Pull-to-refresh is enabled with this fragment as listener, and the footer starts hidden.
        getXListView().setPullRefreshEnable(true);
        getXListView().setXListViewListener(this);
        getXListView().setRefreshTime(getTime());
        getXListView().getmFooterView()
                      .setVisibility(View.INVISIBLE);
    }
    private  ListView_groupbuyViewHolder buildListViewGroupbuyViewHolder(View convertView) {
        ListView_groupbuyViewHolder holder= new ListView_groupbuyViewHolder();

        holder.imageView_groupbuypic = (ImageView) convertView.findViewById(R.id.imageView_groupbuypic);
        holder.tv_activity_flag = (TextView) convertView.findViewById(R.id.tv_activity_flag);
        holder.textView_proname = (TextView) convertView.findViewById(R.id.textView_proname);
        holder.textView_subname = (TextView) convertView.findViewById(R.id.textView_subname);
        holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
        holder.textView_old_price = (TextView) convertView.findViewById(R.id.textView_oldprice);
        holder.textView_ordercount = (TextView) convertView.findViewById(R.id.textView_ordercount);
        // These two item views are hidden once, when the holder is built; recycled row views keep
        // that state.
        convertView.findViewById(R.id.tv_willnum)
                   .setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_sign_up_tip)
                   .setVisibility(View.GONE);
        return holder;
    }

    private void buildViewData(ListView_groupbuyViewHolder holder) {

        longTourListActivity.get().loadImage(holder.data.getBanner(), holder.imageView_groupbuypic,options);
        holder.textView_proname.setText(holder.data.getTitle());
        holder.textView_subname.setText(holder.data.getSub_title());
        holder.textView_price.setText(StringUtil.cleanMoney(holder.data.getMin_goods_price()));
        // Both prices default to 0; if the goods price fails to parse, the market price is not
        // read and both stay 0. The old price is shown struck through only when the goods price is
        // lower, e.g. 99 against 129 shows a struck ￥129, while a missing market price stays 0 and
        // leaves the text empty.
        double goodsprice = 0; double marketprice = 0;
        try {
            goodsprice = Double.valueOf(holder.data.getMin_goods_price());
            marketprice = Double.valueOf(holder.data.getMin_market_price());
        }catch (Exception ex){

        }
        if (holder.data.getMin_market_price() != null && goodsprice < marketprice) {

            holder.textView_old_price.setText("￥" + StringUtil.cleanMoney(holder.data.getMin_market_price()));
            holder.textView_old_price.getPaint()
                                     .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.textView_old_price.setText("");
        }
        holder.textView_ordercount.setText(holder.data.getSell_num());

        int type = 0;
        try {
            type = Integer.parseInt(holder.data.getActivity_type());
        }catch (Exception ex){

        }
        // The flag label shows only when the item carries tag text; otherwise it is hidden, so a
        // recycled row never keeps the previous item's tag.
        if(StringUtil.isnotblank(holder.data.getApp_tag_text())){//活动接口中有标签文字
                holder.tv_activity_flag.setText(holder.data.getApp_tag_text());
                holder.tv_activity_flag.setVisibility(View.VISIBLE);
        }else{
            holder.tv_activity_flag.setVisibility(View.GONE);
        }
    }
    /**
     * Static and holding the fragment weakly, so queued messages do not keep it alive; a message
     * is ignored once the fragment or its activity is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LongTourListFragment> holder;
        public MyHandler(LongTourListFragment activity) {
            holder = new WeakReference<LongTourListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LongTourListFragment hold = holder.get();
            if (hold != null&&hold.longTourListActivity.get()!=null) {
                // Code 1 is the list request posted by loaddata; code -1 carries an AppException
                // in obj, shown as a toast on the activity.
                if (msg.what > 0) {//请求成功-
                    switch (msg.what) {
                        case 1:
                            hold.afterLoadDate(msg);
                            break;

                        default:
                            break;
                    }
                } else if (msg.what == -1) {//请求失败
                    ((AppException) msg.obj).makeToast(hold.longTourListActivity.get());
                }

            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    //~~~~~~~~~~~~~~~~~~~~~~~list adapter~~~~~~~~~~~~~~

    @Override
    protected XListView getXListView() {
        // Returns null after onDestroyView has unbound the views.
        return list;
    }

    @Override
    protected List getListViewData() {
        return adapter.adapterlist;
    }

    private  static class  ListView_groupbuyViewHolder{
        LongTourListEntity.DataEntity.ListEntity data;
        ImageView imageView_groupbuypic;
        TextView tv_activity_flag;
        TextView textView_proname;
        TextView textView_subname;
        TextView textView_price;
        TextView textView_old_price;
        TextView textView_ordercount;
    }
    class ListView_groupbuyAdapter extends BaseAdapter{
        ////////list的适配器////////////
        public List<LongTourListEntity.DataEntity.ListEntity> adapterlist = new ArrayList<LongTourListEntity.DataEntity.ListEntity>();

        @Override
        public int getCount() {
            return adapterlist.size();
        }

        @Override
        public Object getItem(int i) {
            return adapterlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ListView_groupbuyViewHolder holder;
            if(v==null) {
                // Inflated with the activity as context and no parent; the holder is kept in the
                // tag and reused whenever the view is recycled.
                v = View.inflate(longTourListActivity.get(), R.layout.item_activity_list, null);
                holder = buildListViewGroupbuyViewHolder(v);
                v.setTag(holder);
            }else{
                holder = (ListView_groupbuyViewHolder) v.getTag();
            }
            LongTourListEntity.DataEntity.ListEntity data = adapterlist.get(position);
            // The holder's data is replaced on every bind, so a click reads the item the row
            // currently shows.
            holder.data=data;
            buildViewData(holder);

            return v;
        }
    }


    @Override
    protected void loaddata() {

        // Parameters are the current city, the tab type and the page number, then the filter's
        // will_date, destination_ids and orderby, which would overwrite any same-named key set
        // earlier.
        HashMap<String, String> par = new HashMap<String, String>();

        longTourListActivity.get().getApp();
        par.put("city_id", ""+RootApp.currentCity);


        par.put("type",mTabID);

        ////////////筛选//////////
        par.put("page",""+pageno);
        par.putAll(longTourListFilter.getFilterPar());
        ////////////////////////
        longTourListActivity.get()
                            .apiPost(XpdyConstant.API_GET_PRODUCT_LIST_LONG
                                    , par, mainHandler, 1, new ApiResParser() {
                                @Override
                                public Object toBusinessDomain(String content) {
                                    // Stores the parsed entity in the field that afterLoadDate
                                    // reads and also returns it as the response's domain object.
                                    longTourListEntity = JSONObject.parseObject(content, LongTourListEntity.class);
                                    return longTourListEntity;
                                }
                            });

        // Hidden as soon as the request is sent; it comes back only if the load ends with an empty
        // list.
        hideNoDataInfo();
    }

    /**
     * Keeps the given filter, resets to page 1, empties the list and disables pull-to-load until
     * the new first page arrives, then loads again.
     */
    public void Refresh(LongTourListFilter filter) {
        this.longTourListFilter = filter;

        this.manual_setLoadingStatus();
        pageno=1;
        this.adapter.adapterlist.clear();
        adapter.notifyDataSetChanged();
        this.getXListView().setPullLoadEnable(false);
        loaddata();
    }

    @Override
    protected void showNoDataInfo() {
        textview_nodata.setVisibility(View.VISIBLE);
        // Tab 1 has its own fixed message; the other tabs insert name, which is null for IDs
        // outside 1 to 4.
        if (mTabID.equals("1")) {
            textview_nodata.setText("没有找到相关的周边游产品\n修改下筛选条件试试吧");
        }
        else {
            textview_nodata.setText("没有找到相关的" + name + "产品\n修改下筛选条件试试吧");
        }
        textview_nodata.setGravity(Gravity.CENTER);
    }

    @Override
    protected void hideNoDataInfo() {
        textview_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets list and textview_nodata to null, which is why afterLoadDate checks list
        // before using a response.
        ButterKnife.unbind(this);
    }
}
