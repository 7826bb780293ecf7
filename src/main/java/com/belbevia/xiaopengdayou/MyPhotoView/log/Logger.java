/*
 * Two methods, d and i, each take a class name and a text and return an int.
 */
package com.belbevia.xiaopengdayou.MyPhotoView.log;

public interface Logger {

    int d(String className, String content);

    int i(String className, String content);


}
