/*
 * Reserves a gap after each item and paints a line in it. getItemOffsets adds size pixels after
 * each item along the list's axis, and onDraw paints a rectangle of that size in the same gap
 * behind each visible child. Both ask isVertical on every call, so a layout manager set later is
 * followed.
 */
package com.belbevia.xiaopengdayou.selfview.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.belbevia.xiaopengdayou.R;

/**
 * A 1dp line in the divider colour after every item of a LinearLayoutManager list: below each
 * item when the list is vertical, on the right of each item when it is horizontal.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int size;

    public DividerDecoration(Context context) {
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        // The 1px floor keeps the divider visible below density 1, where 1dp would truncate to 0.
        if (size < 1) {
            size = 1;
        }
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.divider));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any manager that is not a LinearLayoutManager, including none, counts as vertical.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isVertical(parent)) {
            // Every item gets the gap, the last one included, so a line also follows the final
            // row.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The bottom margin puts the line below the child's margin box, and the rounded
                // translation keeps it with an item while it animates: bottom 100, margin 4 and
                // translationY 2.6 give a line from 107 to 107 + size.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the list's padded width, not the child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + size, paint);
            } else {
                // Mirrors the vertical case on the right edge, spanning the list's padded height.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
