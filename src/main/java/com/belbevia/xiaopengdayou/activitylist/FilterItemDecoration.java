package com.belbevia.xiaopengdayou.activitylist;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given colour and height over the bottom edge of every row but the last.
 * Rows get no extra offset, so a list sized as rows × row height shows every row.
 */
public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int height;

    public FilterItemDecoration(int color, int height) {
        this.height = height;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The last row is found by adapter position, not by child index, so only the true last
        // item goes without a line, even when it is scrolled out of view.
        int last = state.getItemCount() - 1;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            // Adding the translation keeps the line on its row while the row is moving in an
            // animation.
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            // The line covers the bottom `height` pixels of the row itself, because no item offset
            // makes room for it.
            c.drawRect(left, bottom - height, right, bottom, paint);
        }
    }
}
