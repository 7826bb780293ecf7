package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once setExpanded(true), is as tall as all its rows, so it can sit inside a
 * scrolling page or list row and show every cell without scrolling of its own.
 */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded = false;

    /**
     * This is the only constructor, so the view can be built from a layout but not from a Context
     * alone.
     */
    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A re-layout is needed because onMeasure reads the flag only when it next runs.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a MeasureSpec can hold, with AT_MOST, lets the grid measure every
            // row.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
