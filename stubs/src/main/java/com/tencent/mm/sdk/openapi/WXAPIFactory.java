// Plain stand-in for the WeChat SDK (not rebuilt): no WeChat client is installed unless a test
// says so with setTestWXApp; a request sent to it is accepted only then and never answered, so
// no sign-in or payment ever completes. A test can read the last request it accepted (lastSentReq).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static boolean installed;
    private static int supportApi;
    private static BaseReq sent;

    /** For tests: whether a WeChat client is installed, and the API level it supports. */
    public static void setTestWXApp(boolean wxAppInstalled, int wxAppSupportApi) {
        installed = wxAppInstalled;
        supportApi = wxAppSupportApi;
    }

    /** For tests: the last request a client accepted, or null. */
    public static BaseReq lastSentReq() {
        return sent;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored, and every handle shares the same static test settings.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? supportApi : 0;
            }

            @Override
            public boolean registerApp(String appId) {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (installed) {
                    sent = req;
                }
                return installed;
            }
        };
    }
}
