/*
 * Holds a filter row's views and its bound FilterInfo, stored as the row's tag so recycled rows
 * skip findViewById.
 */
package com.belbevia.xiaopengdayou.activity.activitylist;

import android.widget.ImageView;
import android.widget.TextView;

public class ListView_filter2level_0ViewHolder {
	public  ImageView img_filter_reddot;

	public  TextView textView_filter_2_1;

	public  FilterInfo data;
}
