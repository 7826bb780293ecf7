/*
 * Shows a paged list of recommended entries fetched from the recommend API, with a header row
 * built from the first page's data. onCreateView inflates and initialises only once. loaddata
 * guards with isLoading and calls loadata, which posts the request with message code 1. MyHandler
 * routes the reply to afterLoadData and then onRefreshStop. afterLoadData rebuilds the list on
 * page 1 and appends on later pages, and its finaldo clears isLoading so the next page can load.
 * Showing the fragment again calls changeCity, which reloads from page 1 when the stored city name
 * differs from the label.
 */
package com.belbevia.xiaopengdayou.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.CityChooseActivity;
import com.belbevia.xiaopengdayou.activity.SearchActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.domain.IndexBanner;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.show.ShowAdapter;
import com.belbevia.xiaopengdayou.show.ShowIndexData;
import com.belbevia.xiaopengdayou.show.ShowItem;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShowFragment extends XListviewFragment implements View.OnClickListener {
    XListView list;
    private View rootView;
    /**
     * Set on the first onCreateView so view setup, listeners and the first load run once, even
     * when the view is requested again.
     */
    private boolean loadDataFlag;
    /**
     * Set in onAttach by casting the host, so the host must be a BaseActivity or attaching throws
     * ClassCastException; API calls, image options and login checks all go through it.
     */
    private BaseActivity baseFragmentActivity;
    public RelativeLayout toolbar;
    public TextView location;
    ShowAdapter showAdapter;
    private DisplayImageOptions itemOption;
    private DisplayImageOptions topOption;
    /**
     * Handler receiving API replies; it holds the fragment only weakly (see MyHandler).
     */
    private MyHandler mainHandler = new MyHandler(this);
    /**
     * True from loaddata until the reply's finaldo runs, so loaddata skips new requests while one
     * is pending.
     */
    private boolean isLoading;
    private Date reFreshDate;
    private ImageView iv_cart;
    private DisplayImageOptions bannerOption;

    @Override
    @Nullable
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseFragmentActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, which keeps list state when the fragment's
        // view is rebuilt.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.activity_show, null);
        }
        if (!loadDataFlag) {
            loadDataFlag = true;
            initview(rootView);
            initListener();
            updateCityName();
            loaddata();
            manual_setLoadingStatus();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before being returned; otherwise adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    void initview(View view) {
        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        location = (TextView) view.findViewById(R.id.location);
        list = (XListView) view.findViewById(R.id.list);
        iv_cart = (ImageView) view.findViewById(R.id.iv_cart);
        bannerOption = baseFragmentActivity.createImageLoadOption(R.drawable.union_pre_load);
        itemOption = baseFragmentActivity.createImageLoadOption(R.drawable.union_pre_load);
        topOption = baseFragmentActivity.createImageLoadOption(R.drawable.union_pre_load);
    }

    void initListener() {
        location.setOnClickListener(this);
        initXlist();
        showAdapter = new ShowAdapter(baseFragmentActivity, itemOption, bannerOption, topOption);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Row height for the adapter is three quarters of the screen width, e.g. 1080 px wide
        // gives (int)(0.75 * 1080) = 810.
        showAdapter.height = (int) (0.75f * width);
        list.setAdapter(showAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and other positions are shifted down by one, so list
                // position 3 maps to datas index 2.
                if (position == 0 || showAdapter.datas.size() == 0) {
                    return;
                }
                final ShowItem showItem = showAdapter.datas.get(position - 1);
                ShowIndexData.YanchuRecommandEntity.YanchuListEntity yanchuListEntities = showItem.yanchuListEntities;
                // Entries with no entity, such as the page-one header built in afterLoadData with
                // only showIndexData, open nothing.
                if (yanchuListEntities == null) {
                    return;
                }
                UIHelper.goToActivityDetail(yanchuListEntities.getAid(), yanchuListEntities.getActivity_type(), getThisActivity(), "");
            }
        });
        iv_cart.setOnClickListener(this);
    }

    protected BaseActivity getThisActivity() {
        return baseFragmentActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.location:
                final Intent intent = new Intent(getThisActivity(), CityChooseActivity.class);
                // Started through the host activity with request code 300, so the result goes to
                // the activity's onActivityResult, not to this fragment.
                getThisActivity().startActivityForResult(intent, 300);
                break;
            case R.id.iv_cart:
                // Logged-in users get an analytics event and the cart; others go to login with
                // start_cart_activity set true.
                if (baseFragmentActivity.isUserLogin()) {
                    UmengAnalyticsUtils.umCountEventNoPar("v2_choose_product_click_cart", baseFragmentActivity);
                    Intent buyCartIntent = new Intent(getThisActivity(), BuyCartActivity.class);
                    startActivity(buyCartIntent);
                }else{
                    Intent login = new Intent(baseFragmentActivity, LoginActivity.class);
                    login.putExtra("start_cart_activity",true);
                    startActivity(login);
                }
                break;
            case R.id.ll_search:
                SearchActivity.startActivity(getThisActivity(), 1, "0");
                break;
            case R.id.rl_pager:
                // The view's tag must hold an IndexBanner; a missing or different tag fails here.
                IndexBanner banner = (IndexBanner) v.getTag();
                UIHelper.goToActivityDetail(banner.getBanner_id(), banner.getTicket_type(), getThisActivity(), "app.homebanner");
                break;
        }
    }

    /**
     * Builds the request from the cityid preference (default 1), the uid or an empty string when
     * logged out, and the current pageno. The reply is parsed into ShowIndexData and delivered to
     * mainHandler with what 1.
     */
    public void loadata(int city) {
        setRefreshTime();
        HashMap<String, String> par = new HashMap<>();
        int cityid = PreferenceUtils.getPrefInt(getThisActivity(), "cityid", 1);
        par.put("city_id", cityid + "");
        if (getThisActivity().isUserLogin()) {
            par.put("uid", getThisActivity().getCurrentUID());
        } else {
            par.put("uid", "");
        }
        par.put("page", pageno + "");
        baseFragmentActivity.apiPost(XpdyConstant.API_OTHER_YANCHU_INDEX_RECOMMEND, par, mainHandler, 1, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                return JSON.parseObject(content, ShowIndexData.class);
            }
        });
    }

    public void afterLoadData(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {

            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                // Paging counts come from yanchu_recommand.pager in the raw response, read
                // separately from the parsed domain object.
                JSONObject pagejson = JSONObject.parseObject(res.getContent())
                        .getJSONObject("yanchu_recommand")
                        .getJSONObject("pager");
                pagemath(pagejson, "count", "page_size");
                // Page 1 clears the old rows so a refresh or city change replaces the list instead
                // of appending to it.
                if (pageno == 1) {
                    getListViewData().clear();
                }
                ArrayList<ShowItem> items = new ArrayList<>();
                ShowIndexData showIndexData = (ShowIndexData) res.getBusinessDomain();
                // Only page 1 gets the type 1 header row holding the whole ShowIndexData; every
                // listed entry becomes a type 2 row after it.
                if (pageno == 1) {
                    ShowItem headItem = new ShowItem();
                    headItem.itemType = 1;
                    headItem.showIndexData = showIndexData;
                    items.add(headItem);
                }
                for (ShowIndexData.YanchuRecommandEntity.YanchuListEntity recommandEntity :
                        showIndexData.getYanchu_recommand().getYanchu_list()) {
                    ShowItem showItem = new ShowItem();
                    showItem.itemType = 2;
                    showItem.yanchuListEntities = recommandEntity;
                    items.add(showItem);
                }
                // Later pages are appended, so rows accumulate, e.g. pages 1 and 2 with 10 entries
                // each give 1 header + 20 rows.
                showAdapter.datas.addAll(items);
                showAdapter.notifyDataSetChanged();
            }

            @Override
            public void finaldo() {
                // Clearing isLoading here lets the next loaddata request go through; pull-to-load
                // is turned off when the list ended up empty.
                isLoading = false;
                onFinishLoadList(getXListView());
                if (getListViewData().isEmpty()) {
                    getXListView().setPullLoadEnable(false);
                }
            }
        }.dojob(msg, getThisActivity());
    }

    private void setRefreshTime() {
        reFreshDate = getCurrentTime();
    }

    private Date getCurrentTime() {
        return new Date(System.currentTimeMillis());
    }

    public void changeCity() {
        // Reloads only when the current city name differs from the label's text, so showing the
        // fragment again without a city change does nothing.
        if (!UIHelper.getCurrentCityName().equals(this.location.getText())) {
            if (this.location != null) {
                updateCityName();
            }
            // Scrolling to the top is posted 100 ms later on mainHandler instead of run at once.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.setSelection(0);
                }
            }, 100);
            // The list is emptied, the page is reset to 1 and the footer hidden before reloading;
            // loaddata still skips the request if one is pending.
            getListViewData().clear();
            showAdapter.notifyDataSetChanged();
            manual_setLoadingStatus();
            pageno = 1;
            getXListView().getmFooterView().setVisibility(View.GONE);
            ShowFragment.this.loaddata();
        }
    }

    public void updateCityName() {
        this.location.setText(UIHelper.getCurrentCityName());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh calls loadata directly, so it neither checks nor sets isLoading.
        pageno = 1;
        loadata(RootApp.currentCity);
    }

    /**
     * Runs after every handler message, whatever the result, to end the refresh and load-more
     * indicators and stamp the refresh time.
     */
    public void onRefreshStop() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(XListviewBaseActivity.getTime());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before the view is created, so visibility is only toggled once a view
        // exists.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void showNoDataInfo() {

    }

    @Override
    protected void hideNoDataInfo() {

    }

    @Override
    protected XListView getXListView() {
        return list;
    }

    @Override
    protected List getListViewData() {
        return showAdapter.datas;
    }

    @Override
    protected void loaddata() {
        if (!isLoading) {
            isLoading = true;
            loadata(RootApp.currentCity);
        }
    }

    /**
     * Always returns false, leaving back presses to the caller.
     */
    public boolean consumerBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the city is checked and the list reloaded if it
        // changed.
        if (!hidden) {
            changeCity();
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it from being
     * collected; messages after collection are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ShowFragment> holder;

        public MyHandler(ShowFragment activity) {
            holder = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ShowFragment hold = holder.get();
            if (hold != null) {
                switch (msg.what){
                    case 1:
                        hold.afterLoadData(msg);
                        break;
                    default:
                        break;
                }
                // onRefreshStop runs for every message while the fragment is alive, including
                // unknown what codes.
                hold.onRefreshStop();
            }
        }
    }
}
