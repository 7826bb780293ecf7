/*
 * Describes a package with text fields and a list of Hotel entries. The setters for brief and
 * description pass their input through StringUtil.replaceBR before storing it, and getFloorPrice
 * scans the hotels' goods prices for the lowest one to return as a prefixed string.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**酒店套餐
 *
 */
public class Ticket implements Serializable{
	private String package_id;
	private String package_name;
	private String package_brief;
	private String package_have ;
	private String package_desc; //Html text
	
	private List<Hotel> hotel;

	/**
	 * 获取底价
	 */
	public String getFloorPrice() {
		// Stays 0 when the hotel list is empty, so the result is the prefix followed by
		// formatMoney(0).
		float result = 0.0f;
		// Seeding with the first entry's price stops the starting 0 from winning when every price
		// is positive. With prices 300, 250 and 280 the seed is 300 and the loop lowers it to 250.
		if (hotel.size() >=1) {
			result = StringUtil.safeParseMoneyFloat(hotel.get(0).getGoods_price());
		}
		// The loop revisits the first entry, which does no harm because its price equals the seed.
		for (Hotel h : hotel) {
			float price = StringUtil.safeParseMoneyFloat(h.getGoods_price());
			if (price < result) {
				result = price;
			}
		}
		return "￥" + StringUtil.formatMoney(result);
	}

	public String getPackage_have() {
		return package_have;
	}

	public void setPackage_have(String package_have) {
		this.package_have = package_have;
	}

	public String getPackage_brief() {
		return package_brief;
	}

	public void setPackage_brief(String package_brief) {
		// The transformed text is what gets stored, so getPackage_brief returns it as it is after
		// replaceBR.
		this.package_brief = StringUtil.replaceBR(package_brief);
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public List<Hotel> getHotel() {
		return hotel;
	}

	public void setHotel(List<Hotel> hotel) {
		this.hotel = hotel;
	}

	public String getPackage_desc() {
		return package_desc;
	}

	public void setPackage_desc(String package_desc) {
		this.package_desc = StringUtil.replaceBR(package_desc);
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

}
