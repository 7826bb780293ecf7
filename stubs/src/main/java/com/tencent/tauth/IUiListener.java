// Plain stand-in for Tencent QQ connect (not rebuilt): receives how a QQ request ended.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
