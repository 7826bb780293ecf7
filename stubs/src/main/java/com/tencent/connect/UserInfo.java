// Plain stand-in for Tencent QQ connect (not rebuilt): no QQ user data is fetched; getUserInfo
// reports onCancel to its listener.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        // onCancel is called inside getUserInfo, before it returns. The real SDK answers later,
        // after a network request.
        listener.onCancel();
    }
}
