/*
 * Draws one horizontal grey dashed line at the top padding, starting at the left padding. The
 * paint settings are applied again on every draw, so one shared Paint serves all frames.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belbevia.xiaopengdayou.R;

public class HDashedView extends View {

    Paint paint = new Paint();

    public HDashedView(Context context) {
        super(context);
    }

    public HDashedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDashedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画虚线
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        int pTop = getPaddingTop();
        Path p = new Path();
        p.moveTo(pLeft, pTop);
        // The end x is computed as a width, not a position. With a width of 200 and 10 px of
        // padding on each side, the line runs from x=10 to x=180.
        p.lineTo(getWidth() - pLeft - pRight, pTop);

        //设置paint属性
        paint.setColor(getResources().getColor(R.color.c_cccccc));
        // The 4 px stroke is centred on y=pTop, so with zero top padding only the lower 2 px fall
        // inside the view.
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        // The pattern is 5 px of dash then 5 px of gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        //画线
        canvas.drawPath(p, paint);
    }
}
