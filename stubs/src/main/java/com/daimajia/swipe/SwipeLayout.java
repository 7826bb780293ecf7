/*
 * Plain replacement of the outside swipe row (com.daimajia.swipe SwipeLayout) for this project,
 * written from the app's calls. Its first child is the bottom view (the buttons behind the row),
 * its last child the surface. Dragging the surface to the left opens the row and shows the bottom
 * view at the right edge; letting go past half of it opens fully, else closes. Listeners are told
 * when the row opens and closes. A tap on a closed row clicks the list item it sits in, a tap on
 * an open row closes it; two quick taps are a double click.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /** LayDown: the bottom view stays in place under the sliding surface. PullOut: it slides in
     * with the surface. */
    public enum ShowMode {
        LayDown, PullOut
    }

    private ShowMode mShowMode = ShowMode.PullOut;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private DoubleClickListener mDoubleClickListener;
    private final int mTouchSlop;
    /** How far the surface is moved left, 0 (closed) to the bottom view's width (open). */
    private int mOffset;
    private boolean mOpen;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private long mLastTapTime;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    /**
     * Here open() and close() move the surface at once; the library's SwipeLayout slides it over
     * smoothly by default.
     */
    private void open() {
        setOffset(getDragRange());
        if (!mOpen) {
            mOpen = true;
            for (SwipeListener listener : new ArrayList<SwipeListener>(mSwipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    public void close() {
        setOffset(0);
        if (mOpen) {
            mOpen = false;
            for (SwipeListener listener : new ArrayList<SwipeListener>(mSwipeListeners)) {
                listener.onClose(this);
            }
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragRange() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(getDragRange(), offset));
        layoutChildren();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        surface.layout(-mOffset, 0, width - mOffset, height);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int bottomWidth = bottomView.getMeasuredWidth();
            int bottomLeft = mShowMode == ShowMode.LayDown ? width - bottomWidth
                    : width - mOffset;
            bottomView.layout(bottomLeft, 0, bottomLeft + bottomWidth, height);
            // Hidden while closed, so taps on a closed row never reach its buttons.
            bottomView.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastX = mDownX;
            mDragging = false;
            return false;
        case MotionEvent.ACTION_MOVE:
            return startDragIfHorizontal(ev);
        default:
            return false;
        }
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && getDragRange() > 0) {
            mDragging = true;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastX = mDownX;
            mDragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mDragging || startDragIfHorizontal(ev)) {
                setOffset(mOffset - (int) (ev.getX() - mLastX));
                mLastX = ev.getX();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                mDragging = false;
                // Only the drag distance decides here; the library also opens or closes on a quick
                // fling, whatever the distance.
                if (mOffset > getDragRange() / 2) {
                    open();
                } else {
                    close();
                }
            } else {
                onTap(ev);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                if (mOpen) {
                    open();
                } else {
                    close();
                }
            }
            return true;
        default:
            return true;
        }
    }

    private void onTap(MotionEvent ev) {
        long now = SystemClock.uptimeMillis();
        if (mDoubleClickListener != null
                && now - mLastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
            mLastTapTime = 0;
            View surface = getSurfaceView();
            boolean onSurface = surface != null && ev.getX() >= surface.getLeft()
                    && ev.getX() < surface.getRight();
            mDoubleClickListener.onDoubleClick(this, onSurface);
            return;
        }
        mLastTapTime = now;
        if (mOpen) {
            close();
        } else {
            clickListItem();
        }
    }

    /** Clicks the row of the list (if any) that holds this layout. */
    private void clickListItem() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }

    /** Told when the row becomes fully open or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        /** surface: whether the second tap was on the surface view. */
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }
}
