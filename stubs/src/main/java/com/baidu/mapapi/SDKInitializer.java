// Plain stand-in for the Baidu map SDK (not rebuilt): there is nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
