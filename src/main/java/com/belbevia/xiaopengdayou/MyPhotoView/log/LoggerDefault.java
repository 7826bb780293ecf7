package com.belbevia.xiaopengdayou.MyPhotoView.log;

import android.util.Log;

/**
 * The Logger that LogManager hands out: writes to android.util.Log with the class name as tag.
 */
public class LoggerDefault implements Logger {

    @Override
    public int d(String className, String content) {
        // Returns what android.util.Log returns, the number of bytes written, so callers can pass
        // it on.
        return Log.d(className, content);
    }

    @Override
    public int i(String className, String content) {
        return Log.i(className, content);
    }
}
