/*
 * Hands out a single shared Logger, a LoggerDefault created when the class loads.
 */
package com.belbevia.xiaopengdayou.MyPhotoView.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static Logger getLogger() {
        return logger;
    }


}
