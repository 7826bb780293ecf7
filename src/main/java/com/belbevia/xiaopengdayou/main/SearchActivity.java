/*
 * Serves only as the holder of a nested RecyclerView decoration that draws grid lines.
 * getItemOffsets reserves the space for the lines around each cell, and onDraw paints into that
 * space. Both methods share isLastColumn, so the gap and the painted line always agree on which
 * cells skip the right edge.
 */
package com.belbevia.xiaopengdayou.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the grid divider that activity.SearchActivity puts between the tags of its grids.
 */
public class SearchActivity {

    /**
     * Lines of setSize pixels in setColor between the cells of a GridLayoutManager list: one on
     * the right of every cell but the last column, and one below every cell.
     */
    public static class DividerLine extends RecyclerView.ItemDecoration {
        /**
         * Line thickness in pixels, 1 unless setSize changes it. It sets both the reserved gap and
         * the painted width.
         */
        private int size = 1;
        private Paint paint = new Paint();

        public DividerLine() {
            paint.setStyle(Paint.Style.FILL);
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A right gap for every cell except the last column, and a bottom gap for every cell.
            // With spanCount 3 and size 2, position 1 gets (0, 0, 2, 2) and position 2 gets (0, 0,
            // 0, 2).
            outRect.set(0, 0, isLastColumn(view, parent) ? 0 : size, size);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int left = child.getLeft();
                int top = child.getTop();
                int right = child.getRight();
                int bottom = child.getBottom();
                if (!isLastColumn(child, parent)) {
                    // Runs down to bottom + size so the vertical line also fills the corner square
                    // where it meets the bottom line.
                    c.drawRect(right, top, right + size, bottom + size, paint);
                }
                c.drawRect(left, bottom, right, bottom + size, paint);
            }
        }

        private boolean isLastColumn(View view, RecyclerView parent) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (!(manager instanceof GridLayoutManager)) {
                // Outside a grid, every child counts as last column, so no right line or gap is
                // added.
                return true;
            }
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            // With spanCount 3, positions 2, 5 and 8 end a row, since (2+1)%3 is 0. A child with
            // no adapter position also counts as last. Positions are counted, so this matches
            // columns only when each item fills one span.
            return position == RecyclerView.NO_POSITION || (position + 1) % spanCount == 0;
        }
    }
}
