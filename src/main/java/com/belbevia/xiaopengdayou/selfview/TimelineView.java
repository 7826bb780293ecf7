/*
 * Draws a vertical marker column: onMeasure asks only for the marker plus padding, and onDraw
 * centres the marker in the padded area and runs the start and end lines from the view's top and
 * bottom edges to it. The constructor fills all three drawables with colours from resources.
 * setStartLine and setEndLine swap a line and call invalidate so the next onDraw uses it, while
 * the marker has no setter and keeps its constructor value.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belbevia.xiaopengdayou.R;

/**
 * The marker column of a day in a trip timeline: a round marker in the middle, a line from the
 * top down to it (the start line) and a line from it to the bottom (the end line). Setting a line
 * to null leaves it out, as the first and last days do.
 */
public class TimelineView extends View {
    private Drawable marker;
    private Drawable startLine;
    private Drawable endLine;
    private int markerSize;
    private int lineWidth;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerSize = dp(10);
        lineWidth = dp(1);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(getResources().getColor(R.color.c_990066));
        marker = dot;
        startLine = new ColorDrawable(getResources().getColor(R.color.line));
        endLine = new ColorDrawable(getResources().getColor(R.color.line));
    }

    /**
     * The cast truncates the scaled value: 10dp at density 1.5 gives 15, and 1dp at density 0.75
     * gives 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the parent's size under EXACTLY, the smaller of wanted and offered
        // under AT_MOST, and the wanted size under UNSPECIFIED, so a match_parent height stretches
        // the column and the lines grow with it.
        int w = resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int centerX = getPaddingLeft() + width / 2;
        int centerY = getPaddingTop() + height / 2;
        // The marker shrinks to fit a small padded area: a 20px marker in an area 12px wide is
        // drawn 12px across.
        int size = Math.min(markerSize, Math.min(width, height));
        // The marker is split around centerY; with height 100, no padding and a 20px marker it
        // spans 40 to 60.
        int markerTop = centerY - size / 2;
        int markerBottom = markerTop + size;
        // For an odd width the extra pixel goes right: width 3 at centerX 50 gives 49 to 52.
        int lineLeft = centerX - lineWidth / 2;
        int lineRight = lineLeft + lineWidth;

        if (startLine != null) {
            // The lines ignore top and bottom padding and reach the view's own edges, so the
            // column stays unbroken even when padding is set.
            startLine.setBounds(lineLeft, 0, lineRight, markerTop);
            startLine.draw(canvas);
        }
        if (endLine != null) {
            endLine.setBounds(lineLeft, markerBottom, lineRight, getHeight());
            endLine.draw(canvas);
        }
        marker.setBounds(centerX - size / 2, markerTop, centerX - size / 2 + size, markerBottom);
        marker.draw(canvas);
    }
}
