/*
 * Builds seven TextViews once, in the constructor, one per name; each has width 0 and weight 1 so
 * the row's width is split evenly, the same way EggCalendar weights its day cells.
 */
package com.belbevia.xiaopengdayou.selfview.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

/**
 * The row of weekday names, Sunday first, in seven equal columns that line up with the day
 * columns of EggCalendar.
 */
public class EggCalendarWeekHeadView extends LinearLayout {
    /**
     * Index 0 must stay Sunday, since the day grid puts Sunday in its first column.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public EggCalendarWeekHeadView(Context context) {
        this(context, null);
    }

    public EggCalendarWeekHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(getResources().getColor(R.color.c_666666));
            // The 8dp padding above and below sets the row's height around the text.
            tv.setPadding(0, padding, 0, padding);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
