/*
 * A base fragment for a paged pull-to-refresh list; subclasses supply the XListView, the row data
 * and loaddata(), which fetches the page in pageno. initXlist registers this fragment as the
 * list's listener. onRefresh resets to page 1 and onLoadMore moves to the next page, and both call
 * loaddata. After each server reply, pagemath derives totalpage and turns pull-load on or off.
 * onFinishLoadList then ends both animations.
 */
package com.belbevia.xiaopengdayou.activity.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class XListviewFragment extends Fragment implements
		XListView.IXListViewListener {
	protected int pageno = 1; // 当前页码
	protected int pagesize = 10; // 每次刷新记录条数
	protected int totalpage = 0; // 总页数

	public static String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	// 返回tab中所有数据 以做设置临时数据
	protected abstract List getListViewData();

	protected abstract XListView getXListView();

	protected abstract void showNoDataInfo();

	protected abstract void hideNoDataInfo();

	/**
	 * 页码处理和数据显示与否处理
	 * 
	 * @param pagejson
	 */
	public void pagemath(JSONObject pagejson, String total_count,
			String page_size) {
		// Page count is a ceiling division: 23 records at 10 per page gives 23 % 10 = 3, so 2 + 1
		// = 3 pages. A page size of 0 throws ArithmeticException, and a missing total field makes
		// parseInt fail.
		int allcount = Integer.parseInt(pagejson.getString(total_count));
		// This local pagesize shadows the field, so the server's page size is used only for this
		// count.
		int pagesize = pagejson.getIntValue(page_size);
		if (allcount % pagesize == 0) {
			totalpage = allcount / pagesize;
		} else {
			totalpage = allcount / pagesize + 1;
		}
		// The check is for exact equality. With 0 records totalpage is 0, so page 1 leaves
		// pull-load on until onLoadMore sees 2 > 0.
		if (pageno == totalpage) {
			getXListView().setPullLoadEnable(false);
		} else {
			getXListView().setPullLoadEnable(true);
		}
	}

	// 结束下拉刷新和上拉加载
	protected void onFinishLoadList(XListView mListView) {
		// The footer stays hidden from initXlist until the first load finishes.
		getXListView().getmFooterView().setVisibility(View.VISIBLE);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * 下拉刷新 初始化参数 重新请求数据
	 */
	@Override
	public void onRefresh() {
		pageno = 1;
		pagesize = 10;
		loaddata();
	}

	/*
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// The page is advanced before the check: at pageno 3 of 3 it becomes 4, no load runs, and
		// pull-load is switched off.
		pageno++;
		if (pageno <= totalpage) {
			loaddata();
		} else {
			onFinishLoadList(getXListView());
			getXListView().setPullLoadEnable(false);
		}
	}

	/**
	 * 加载数据
	 */
	protected abstract void loaddata();

	protected void initXlist() {
		getXListView().setPullRefreshEnable(true);
		getXListView().setXListViewListener(this);
		getXListView().setRefreshTime(getTime());
		getXListView().getmFooterView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 手动触发刷新数据
	 */
	public void manual_setLoadingStatus() {
		// This shows the header's loading look at 56dp height without calling onRefresh, so the
		// caller must start the load itself.
		getXListView().setmPullRefreshing(true);
		getXListView().getmHeaderView().setImageToLoadingState();
		getXListView().getmHeaderView()
				.setVisiableHeight(DensityUtils.dip2px(getActivity(), 56.0F));
		// 2 = 正在刷新状态
		getXListView().getmHeaderView().setState(2);
	}
}
