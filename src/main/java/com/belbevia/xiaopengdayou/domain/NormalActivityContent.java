/*
 * Serializable holder of four package-private fields, with no accessors or constructor.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class NormalActivityContent implements Serializable{
	String banner;
	String content;
	String aid;
	boolean apply_config;
}
