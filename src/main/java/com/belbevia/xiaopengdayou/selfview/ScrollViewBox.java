package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Two pages, one above the other, each as tall as the box: its first child (the upper page) and
 * its second child (the lower page), normally both scrolling views. Dragging up at the end of
 * the upper page pulls the lower page in; dragging down at the start of the lower page brings
 * the upper page back. A drag past a fifth of the height changes page, a shorter one springs
 * back.
 */
public class ScrollViewBox extends ViewGroup {

    /** Told the page shown after a drag or moveToTop: 0 upper, 1 lower. */
    public interface ScrollSelectListener {
        void onSelected(int position);
    }

    /**
     * Told while the pages move: moveLen is how far the box has scrolled from the upper page, and
     * bottomViewTopLen is the distance from the box's top to the lower page's top edge.
     */
    public interface MoveListener {
        void onMove(float moveLen, float bottomViewTopLen);
    }

    /**
     * The length of the snap animation, in milliseconds.
     */
    private static final int SNAP_DURATION = 300;

    private Scroller scroller;
    private int touchSlop;
    /**
     * This is always 0 or 1, and only snapToPage and moveToTop change it.
     */
    private int currentPage = 0;
    private float downY;
    private float lastY;
    private boolean moving;
    private ScrollSelectListener scrollSelectListener;
    private MoveListener moveListener;

    public ScrollViewBox(Context context) {
        this(context, null);
    }

    public ScrollViewBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollSelectListener(ScrollSelectListener scrollSelectListener) {
        this.scrollSelectListener = scrollSelectListener;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    private View topView() {
        return getChildAt(0);
    }

    private View bottomView() {
        return getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Each child gets exactly the box's size, so the lower page begins one full height down.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i occupies height * i to height * (i + 1). For example, with a height of 800,
            // the lower page spans 800 to 1600. A third child would lie beyond the scroll range.
            getChildAt(i).layout(0, height * i, width, height * (i + 1));
        }
        // Keeps the shown page in place when the height changes.
        if (scroller.isFinished()) {
            scrollTo(0, currentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages the box never intercepts, so moving never becomes true.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, so the touch slop counts against the whole
                // gesture so far.
                float dy = ev.getY() - downY;
                // canScrollVertically(1) being false means the upper page is at its end. Only then
                // does dragging up pull in the lower page.
                if (currentPage == 0 && dy < -touchSlop && !topView().canScrollVertically(1)) {
                    moving = true;
                } else if (currentPage == 1 && dy > touchSlop && !bottomView().canScrollVertically(-1)) {
                    moving = true;
                }
                if (moving) {
                    // Starting from here keeps the page from jumping by the slop distance on the
                    // first move.
                    lastY = ev.getY();
                    // Stopping any running snap lets the finger take over from where the pages are
                    // now.
                    scroller.abortAnimation();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    // d is positive when the finger moves up, which scrolls towards the lower
                    // page.
                    float d = lastY - ev.getY();
                    lastY = ev.getY();
                    int target = (int) (getScrollY() + d);
                    // The scroll is kept between 0 (upper page) and one height (lower page).
                    target = Math.max(0, Math.min(getHeight(), target));
                    scrollTo(0, target);
                    notifyMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    // For example, with a height of 1000 the threshold is 200. From page 0, a
                    // scroll past 200 goes to the lower page. From page 1, a scroll below 800 goes
                    // back to the upper page.
                    int threshold = getHeight() / 5;
                    int page;
                    if (currentPage == 0) {
                        page = getScrollY() > threshold ? 1 : 0;
                    } else {
                        page = getScrollY() < getHeight() - threshold ? 0 : 1;
                    }
                    snapToPage(page);
                }
                break;
            default:
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the gesture in the box when
        // no child takes it.
        return true;
    }

    private void snapToPage(int page) {
        int target = page * getHeight();
        // startScroll takes a distance, not a target position. The invalidate call makes
        // computeScroll run on the next frames.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), SNAP_DURATION);
        invalidate();
        // The listener is told only of a page change. A spring back to the same page is not
        // reported.
        if (page != currentPage) {
            currentPage = page;
            if (scrollSelectListener != null) {
                scrollSelectListener.onSelected(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            notifyMove();
            // Each step asks for another frame until the scroller finishes.
            postInvalidate();
        }
    }

    private void notifyMove() {
        if (moveListener != null) {
            // For example, with a height of 1000 and scrollY 300, this calls onMove(300, 700).
            moveListener.onMove(getScrollY(), getHeight() - getScrollY());
        }
    }

    /**
     * Shows the upper page from its start, with the lower page also back at its start.
     */
    public void moveToTop() {
        scroller.abortAnimation();
        // The children are reset only when both exist, but the box's own scroll is always reset.
        if (getChildCount() >= 2) {
            topView().scrollTo(0, 0);
            bottomView().scrollTo(0, 0);
        }
        scrollTo(0, 0);
        // The listener is notified even when the box was already at the top.
        notifyMove();
        if (currentPage != 0) {
            currentPage = 0;
            if (scrollSelectListener != null) {
                scrollSelectListener.onSelected(0);
            }
        }
    }

    /**
     * Scrolls the lower page's content to y (smoothly when it is a ScrollView).
     */
    public void bottomScroll(int y) {
        if (getChildCount() < 2) {
            return;
        }
        View bottom = bottomView();
        if (bottom instanceof ScrollView) {
            ((ScrollView) bottom).smoothScrollTo(0, y);
        } else {
            // Views other than ScrollView jump to the position instead of moving smoothly, and a
            // negative y is held at 0.
            bottom.scrollTo(0, Math.max(0, y));
        }
    }
}
