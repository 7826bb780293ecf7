// Plain stand-in for Umeng update (not rebuilt): a version check tells its listener, on the main
// thread, "no new version" unless a test has set another answer with setTestResponse; nothing
// is downloaded or installed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;

    private static int answerStatus = UpdateStatus.No;
    private static UpdateResponse answerResponse;

    /** For tests: the answer the following version checks give. */
    public static void setTestResponse(int updateStatus, UpdateResponse response) {
        answerStatus = updateStatus;
        answerResponse = response;
    }

    public static void setDefault() {
        updateListener = null;
    }

    /**
     * Ignored here: no update dialog ever opens, whatever is set.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void silentUpdate(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    /** Nothing is ever downloaded here. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }

    private static void check() {
        final UmengUpdateListener listener = updateListener;
        final int status = answerStatus;
        final UpdateResponse response = answerResponse;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(status, response);
            }
        });
    }
}
