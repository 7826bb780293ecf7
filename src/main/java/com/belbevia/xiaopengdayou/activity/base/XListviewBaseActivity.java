/*
 * Base for list screens built on the pull-to-refresh XListView, handling paging state, page-count
 * math and the list's header and footer. Subclasses supply the list view and loaddata; onRefresh
 * resets to page 1 and onLoadMore advances pageno before loading. After each response a subclass
 * calls pagemath to compute totalpage and turn load-more off on the last page, and
 * onFinishLoadList to end the refresh animation.
 */
package com.belbevia.xiaopengdayou.activity.base;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.util.MetricsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 集成xlistview的base实现
 *
 */
public abstract class XListviewBaseActivity extends
        BaseActivity implements XListView.IXListViewListener {

    protected int pageno = 1;
    protected int pagesize = 10;

    protected int totalpage = 0;
    protected int allcount = 0;

    /**
     * 返回系统当前时间
     *
     * @return
     */
    public static String getTime() {
        // Formats the current time as month-day hour:minute for the list's "last refreshed" label.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    /**
     * 列表数据分页
     *
     * @param pagejson
     */
    protected void pagemath(JSONObject pagejson) {
        pagemath(pagejson, "count", "pagesize");
    }

    public void pagemath(JSONObject pagejson, String countKey, String pageSizeKey) {
        // The count is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException; the page size comes from the JSON and does not update the
        // pagesize field.
        int allcount = Integer.parseInt(pagejson
                .getString(countKey));
        this.allcount = allcount;
        int pagesize = pagejson
                .getIntValue(pageSizeKey);
        // Ceiling division: 25 items with page size 10 give 2 full pages plus 1, so totalpage is
        // 3; a page size of 0 throws ArithmeticException.
        if (allcount % pagesize == 0) {
            totalpage = allcount / pagesize;
        } else {
            totalpage = allcount / pagesize + 1;
        }
        // Load-more is disabled only when the current page equals the last page.
        if (pageno == totalpage) {
            getXListView().setPullLoadEnable(false);
        } else {
            getXListView().setPullLoadEnable(true);
        }
    }

    public void pagemath(int allcount) {
        this.allcount = allcount;
        // Same math as above, but using the pagesize field instead of a value from the JSON.
        if (allcount % pagesize == 0) {
            totalpage = allcount / pagesize;
        } else {
            totalpage = allcount / pagesize + 1;
        }
        if (pageno == totalpage) {
            getXListView().setPullLoadEnable(false);
        } else {
            getXListView().setPullLoadEnable(true);
        }
    }

    protected void onFinishLoadList(final XListView mListView) {
        // Shows the footer, which initXlist hid, once the first load has finished.
        getXListView().getmFooterView().setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    @Override
    public void onRefresh() {
        pageno = 1;
        pagesize = 10;
        loaddata();
    }

    @Override
    public void onLoadMore() {
        // pageno is advanced before the check and stays advanced if it passes totalpage; onRefresh
        // later resets it to 1.
        pageno = pageno + 1;
        if (pageno <= totalpage) {
            loaddata();
        } else {
            // Past the last page no request is made; the list is simply stopped and load-more
            // turned off.
            onFinishLoadList(getXListView());
            getXListView().setPullLoadEnable(false);

        }
    }

    protected void initXlist() {
        getXListView().setPullRefreshEnable(true);
        getXListView().setXListViewListener(this);
        getXListView().setRefreshTime(getTime());
        getXListView().getmFooterView().setVisibility(View.INVISIBLE);
    }

    protected void manual_setLoadingStatus() {
        getXListView().setmPullRefreshing(true);
        getXListView().getmHeaderView().setImageToLoadingState();
        // 2: refreshing state of the header
        getXListView().getmHeaderView()
                .setState(2);
        // set headview visiable height
        getXListView().getmHeaderView()
                .setVisiableHeight((int) MetricsUtil.dip2px(this.getThisActivity(), 56));
    }

    protected abstract void hideNoDataInfo();

    protected abstract void showNoDataInfo();

    protected abstract List<?> getListViewData();

    protected abstract XListView getXListView();

    protected abstract void loaddata();

}
