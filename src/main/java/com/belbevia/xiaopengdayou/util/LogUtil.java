/*
 * Writes info logs under the fixed tag "xpdy", prefixed by the caller's tag, only when
 * PRODUCT_MODE is false.
 */
package com.belbevia.xiaopengdayou.util;

import android.util.Log;

import com.belbevia.xiaopengdayou.XpdyConstant;

public class LogUtil {
	public static void logi(String tag, String mmessage) {
		if (!XpdyConstant.PRODUCT_MODE) {
			Log.i("xpdy", tag + "\t" + mmessage);
		}
	}
}
