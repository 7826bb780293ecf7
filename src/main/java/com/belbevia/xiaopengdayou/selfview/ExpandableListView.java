package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once setExpanded(true), is as tall as all its rows, so it can sit inside a
 * ScrollView and show every row without scrolling of its own.
 */
public class ExpandableListView extends ListView {
    private boolean expanded = false;

    /**
     * This is the only constructor, so the list can be built from a layout but not in code with a
     * Context alone.
     */
    public ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A re-layout makes the new flag take effect, because onMeasure reads it.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a MeasureSpec holds, with AT_MOST, makes the list measure all rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // Every row view is then created at once, so the cost grows with the adapter's size.
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
