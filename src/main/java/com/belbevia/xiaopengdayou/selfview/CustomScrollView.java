/*
 * Forwards each scroll change of a ScrollView to one listener, passing only the new vertical
 * offset. It fires for user drags as well as for programmatic scrolls, because onScrollChanged
 * runs for both.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its vertical scroll position to an OnScrollListener.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * A single listener; setting a new one replaces the old one, and null turns reporting off.
     */
    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first, then the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new vertical offset t is passed on; the horizontal and old offsets are
            // dropped.
            onScrollListener.onScroll(t);
        }
    }
}
