/*
 * Plain replacement of the outside pull-to-refresh list (com.markmao.pulltorefresh XListView)
 * for this project, written from the app's calls. A ListView with a header that asks its
 * listener to refresh when pulled down far enough, and a footer that asks it to load more when
 * pulled up far enough (or tapped). The header and footer snap back without animation.
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Pulled distance is the finger's distance divided by this, so the pull feels heavy. */
    private static final float OFFSET_RADIO = 1.8f;

    private final XHeaderView mHeaderView;
    private final XFooterView mFooterView;
    private final int mPullLoadDelta;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    private int mTotalItemCount;
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        mPullLoadDelta = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = new XHeaderView(context);
        addHeaderView(mHeaderView);
        mFooterView = new XFooterView(context);
        mFooterView.setContentVisible(false);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.setClickable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderView.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterView.setContentVisible(true);
            mFooterView.setState(XFooterView.STATE_NORMAL);
        } else {
            mFooterView.setBottomMargin(0);
            mFooterView.setContentVisible(false);
        }
        mFooterView.setClickable(enable);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    public XHeaderView getmHeaderView() {
        return mHeaderView;
    }

    public XFooterView getmFooterView() {
        return mFooterView;
    }

    /** Marks a refresh as running (one started from code), so stopRefresh closes the header. */
    public void setmPullRefreshing(boolean refreshing) {
        mPullRefreshing = refreshing;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XHeaderView.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XFooterView.STATE_NORMAL);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            } else if (mEnablePullLoad && !mPullLoading
                    && getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        default:
            // Released: refresh or load more if pulled far enough, then snap back.
            mLastY = -1;
            if (getFirstVisiblePosition() == 0 && mHeaderView.getVisiableHeight() > 0) {
                if (mEnablePullRefresh && !mPullRefreshing
                        && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                    mPullRefreshing = true;
                    mHeaderView.setState(XHeaderView.STATE_REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            }
            if (mFooterView.getBottomMargin() > 0) {
                if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadDelta) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (!mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                mHeaderView.setState(XHeaderView.STATE_READY);
            } else {
                mHeaderView.setState(XHeaderView.STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        mFooterView.setState(height > mPullLoadDelta ? XFooterView.STATE_READY
                : XFooterView.STATE_NORMAL);
        mFooterView.setBottomMargin(height);
    }

    /** Header goes back to its content height while refreshing, else closes. */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        int finalHeight = mPullRefreshing && height > 0 ? mHeaderView.getContentHeight() : 0;
        if (height != finalHeight) {
            // The header jumps straight to its final height and onXScrolling is called once,
            // unlike the library's XListView, which scrolls the header back with a Scroller and
            // calls onXScrolling on each step of that scroll.
            mHeaderView.setVisiableHeight(finalHeight);
            notifyXScrolling();
        }
    }

    private void resetFooterHeight() {
        if (mFooterView.getBottomMargin() > 0) {
            // The footer margin drops to 0 at once with a single onXScrolling call, where the
            // library scrolls the footer back with a Scroller.
            mFooterView.setBottomMargin(0);
            notifyXScrolling();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XFooterView.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void notifyXScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Told when the header or footer changes its pulled size on its own. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** Asked to refresh when the header is pulled, and to load more at the footer. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
