package com.belbevia.xiaopengdayou.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's own package information.
 */
public class PackageInfoUtil {

    /**
     * The versionName of the manifest; "" when it can't be read, so callers can use the result
     * as a string.
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks for no extra fields; versionName is filled anyway.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName falls through to "", the same as a failed lookup.
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logi("PackageInfoUtil", "getVersion() NameNotFoundException");
        }
        return "";
    }
}
