package com.belbevia.xiaopengdayou.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes drawable resources into smaller bitmaps than BitmapFactory's default, to save memory.
 */
public class BitmapResizer {

    /**
     * Decodes resId sampled down by powers of two while its longer side stays at least
     * requiredSize pixels.
     */
    public static Bitmap decodeImage(Resources res, int resId, int requiredSize) {
        // First pass reads only the size. With inJustDecodeBounds no pixels are allocated and the
        // returned bitmap is null, but outWidth and outHeight are filled.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, bounds);

        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Keeps doubling while the halved longer side still reaches requiredSize. For example,
        // 1000 px with requiredSize 300 stops at 2 (500 px), because 4 would give 250. A zero or
        // negative requiredSize keeps 1.
        while (requiredSize > 0 && longer / (sample * 2) >= requiredSize) {
            sample *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decodes resId at its own size in RGB_565 (two bytes a pixel), reading the raw resource.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha, so transparent parts of the image are not kept.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.logi("BitmapResizer", "close " + e.getMessage());
            }
        }
    }

    /**
     * Sets the view's background to resId decoded by readBitMap.
     */
    public static void setBackGround(View view, Context context, int resId) {
        Bitmap bitmap = readBitMap(context, resId);
        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
}
