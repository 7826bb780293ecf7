// Plain stand-in for Umeng push (not rebuilt): the device is never registered, so its
// registration id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
