/*
 * Plain replacement of the outside wheel widget's WheelView (kankan.wheel.widget) for this
 * project, written from the app's calls: a column showing a few items of its adapter around the
 * current one (marked by a light band). Dragging it up or down turns it by one item per row
 * height; it can wrap round (cyclic) and tells its listeners of changes and of turning.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private static final int CURRENT_BAND_COLOR = 0xFFEEEEEE;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private final List<OnWheelChangedListener> mChangingListeners =
            new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners =
            new ArrayList<OnWheelScrollListener>();
    private final List<View> mRowViews = new ArrayList<View>();
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private float mDragged;
    private boolean mScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mRowViews.clear();
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** The wheel moves at once; animated is accepted as callers pass it. */
    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(
                mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        rebuild();
    }

    /** Shows the rows from current - visible/2 to current + visible/2. */
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        int half = mVisibleItems / 2;
        for (int row = 0; row <= 2 * half; row++) {
            View cached = row < mRowViews.size() ? mRowViews.get(row) : null;
            int index = mCurrentItem + row - half;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            }
            View view;
            if (index >= 0 && index < count) {
                view = mAdapter.getItem(index, cached, this);
                view.setVisibility(VISIBLE);
            } else {
                // Past either end of a wheel that does not wrap: an empty row of the same size.
                view = mAdapter.getItem(0, cached, this);
                view.setVisibility(INVISIBLE);
            }
            view.setBackgroundColor(row == half ? CURRENT_BAND_COLOR : 0);
            if (row < mRowViews.size()) {
                mRowViews.set(row, view);
            } else {
                mRowViews.add(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = event.getY();
            mLastY = mDownY;
            mDragged = 0;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mScrolling && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                mScrolling = true;
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(
                        mScrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
            }
            if (mScrolling) {
                mDragged += event.getY() - mLastY;
                int itemHeight = getHeight() / (2 * (mVisibleItems / 2) + 1);
                if (itemHeight > 0) {
                    // Dragging down brings the earlier items into the middle.
                    while (mDragged >= itemHeight) {
                        mDragged -= itemHeight;
                        turnBy(-1);
                    }
                    while (mDragged <= -itemHeight) {
                        mDragged += itemHeight;
                        turnBy(1);
                    }
                }
            }
            mLastY = event.getY();
            return true;
        // Lifting the finger stops the wheel at once and reports the end of turning right here.
        // The kankan wheel instead keeps flinging with the speed of the lift, then settles on the
        // nearest item before it reports that scrolling finished.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mScrolling) {
                mScrolling = false;
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(
                        mScrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
            }
            return true;
        default:
            return true;
        }
    }

    private void turnBy(int delta) {
        int target = mCurrentItem + delta;
        if (!mCyclic) {
            target = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, target));
        }
        setCurrentItem(target);
    }
}
