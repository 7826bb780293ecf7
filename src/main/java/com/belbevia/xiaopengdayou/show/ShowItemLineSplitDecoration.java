/*
 * Separates RecyclerView rows with a 2-pixel grey line. getItemOffsets reserves dividerHeight
 * pixels below each child. onDraw strokes a line across the top edge of each visible child, inset
 * by padding, except the second child while adapter position 0 is on screen.
 */
package com.belbevia.xiaopengdayou.show;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ShowItemLineSplitDecoration extends RecyclerView.ItemDecoration {


    int dividerHeight = 2;
    Paint p;

    public ShowItemLineSplitDecoration() {
        super();
        p = new Paint();
        p.setColor(Color.parseColor("#d5cdce"));
        p.setStrokeWidth(dividerHeight);
        p.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of it.
        LinearLayoutManager l = (LinearLayoutManager) parent.getLayoutManager();
        int child = parent.getChildCount();

        for (int i = 0; i < child; i++) {
            // While the first adapter item is visible, child 1 is the row right after it, so no
            // line is drawn between those two rows. Once the list scrolls past the first item,
            // every child gets a line.
            if (i == 1 && l.findFirstVisibleItemPosition() == 0) {
                //不处理
            } else {
                View ch = parent.getChildAt(i);
                c.drawLine(parent.getPaddingLeft() + ch.getPaddingLeft(),
                        parent.getPaddingTop() + ch.getTop(),
                        parent.getWidth() - parent.getPaddingRight() - ch.getPaddingRight(),
                        parent.getPaddingTop() + ch.getTop(), p);
            }
        }

    }
}
