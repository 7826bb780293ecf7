package com.belbevia.xiaopengdayou.activity.base;

/**
 * api result parser if need, just create this interface
 * 
 */
public interface ApiResParser {
	/**
	 * @param jsonString
	 * @return api response to data
	 */
	public Object toBusinessDomain(String jsonString);
}
