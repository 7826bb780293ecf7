/*
 * Serializable bean for one extra form field, holding its name, its value, a validation setting
 * and a require flag, all kept as Strings and read or set through plain accessors with no checks
 * of their own.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

public class ExtendField implements Serializable {

	private String extend_name;
	private String extend_value;
	private String extend_validate;
	private String require;

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getExtend_validate() {
		return extend_validate;
	}

	public void setExtend_validate(String extend_validate) {
		this.extend_validate = extend_validate;
	}

	public String getExtend_name() {
		return extend_name;
	}

	public void setExtend_name(String extend_name) {
		this.extend_name = extend_name;
	}

	public String getExtend_value() {
		return extend_value;
	}

	public void setExtend_value(String extend_value) {
		this.extend_value = extend_value;
	}

}
