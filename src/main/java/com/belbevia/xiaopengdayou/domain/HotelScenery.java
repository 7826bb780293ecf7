/*
 * Carries five string fields with plain accessors and no validation; every field is null until
 * set.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class HotelScenery implements Serializable  {
	private String activity_name;
	private String package_id;
	private String ticket_id;
	/**
	 * num is kept as text, so a caller needing a count must parse it, and non-numeric text is not
	 * rejected here.
	 */
	private String num;
	private String tname;
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public String getTicket_id() {
		return ticket_id;
	}
	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	
	

}
