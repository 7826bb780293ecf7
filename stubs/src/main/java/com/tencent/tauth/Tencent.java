// Plain stand-in for Tencent QQ connect (not rebuilt): no QQ sign-in happens; login reports
// onCancel to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        // onCancel is called inside login, before it returns. The real SDK answers later, after
        // its sign-in screen.
        listener.onCancel();
    }
}
