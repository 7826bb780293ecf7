// Plain stand-in for Tencent QQ connect (not rebuilt): there is never a valid QQ session.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return token;
    }
}
