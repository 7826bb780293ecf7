package com.belbevia.xiaopengdayou.activity.base;

import android.view.View;

/**
 * interface for base activity toast and error info
 * 
 */
public interface BusinessJob {
	/**
	 * Shows a short message to the user.
	 */
	public void toast(String str);

	public void showerrorinfo(String msg);
	
	/**
	 * Mask view shown while a request runs; may be null.
	 */
	public View getLoadingView();
}
