// Plain stand-in for the WeChat SDK (not rebuilt): a request handed to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
