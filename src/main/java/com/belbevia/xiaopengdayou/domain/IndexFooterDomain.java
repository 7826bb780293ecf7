/*
 * Holds one public int, more_activity, which starts at 1 rather than 0; the class does not
 * implement Serializable.
 */
package com.belbevia.xiaopengdayou.domain;

public class IndexFooterDomain {
	public int more_activity= 1;
}
