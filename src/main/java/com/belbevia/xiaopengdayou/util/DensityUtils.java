package com.belbevia.xiaopengdayou.util;

import android.content.Context;

/**
 * Converts dp values to pixels for the screen's density.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dp at density
        // 1.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
