/*
 * Plain replacement of the outside pull-to-refresh list's MyXListView (com.markmao.pulltorefresh)
 * for this project, written from the app's calls: an XListView that also reports its vertical
 * scroll position to ObservableScrollViewCallbacks, as the parallax screens need. The position
 * is the sum of the heights of the rows above the first visible one, less that row's top.
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class MyXListView extends XListView {
    private ObservableScrollViewCallbacks mCallbacks;
    private final SparseIntArray mChildHeights = new SparseIntArray();
    private int mScrollY;
    private int mDownScrollY;
    private boolean mFirstScroll;
    private boolean mDragging;

    public MyXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return mScrollY;
    }

    /** Forgets the row heights seen so far and starts counting the scroll from 0 again. */
    public void init() {
        mChildHeights.clear();
        mScrollY = 0;
        mFirstScroll = true;
        mDragging = false;
    }

    /** Puts the header and footer back to their closed state. */
    public void reset() {
        getmHeaderView().setVisiableHeight(0);
        getmHeaderView().setState(XHeaderView.STATE_NORMAL);
        getmFooterView().setBottomMargin(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            mChildHeights.put(firstVisibleItem + i, child.getHeight());
        }
        int above = 0;
        for (int p = 0; p < firstVisibleItem; p++) {
            above += mChildHeights.get(p, 0);
        }
        int scrollY = above - getChildAt(0).getTop();
        if (scrollY != mScrollY || mFirstScroll) {
            mScrollY = scrollY;
            mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
            mFirstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mDownScrollY = mScrollY;
                mCallbacks.onDownMotionEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                ScrollState state = ScrollState.STOP;
                if (mScrollY > mDownScrollY) {
                    state = ScrollState.UP;
                } else if (mScrollY < mDownScrollY) {
                    state = ScrollState.DOWN;
                }
                mCallbacks.onUpOrCancelMotionEvent(state);
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
