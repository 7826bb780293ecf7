/*
 * Serializable age-range filter option with a display name and minimum and maximum ages kept as
 * strings.
 */
package com.belbevia.xiaopengdayou.activity.activitylist;

import java.io.Serializable;

/**
 * 选择年龄段
 */
public class ShowAageFilerInfo implements Serializable {
	private String name;
	private String age_min;
	private String age_max;

	public void setName(String name) {
		this.name = name;
	}

	public void setAge_min(String age_min) {
		this.age_min = age_min;
	}

	public void setAge_max(String age_max) {
		this.age_max = age_max;
	}

	public String getName() {
		return name;
	}

	public String getAge_min() {
		return age_min;
	}

	public String getAge_max() {
		return age_max;
	}

	/**
	 * Equality compares only age_min and age_max, so two options with the same bounds but
	 * different names count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof ShowAageFilerInfo)) {
			return false;
		}
		if (this.getAge_max().equals(((ShowAageFilerInfo) o).getAge_max())
				&& this.getAge_min().equals(((ShowAageFilerInfo) o).getAge_min())) {
			return true;
		} 
		return false;
	}
}
