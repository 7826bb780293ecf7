/*
 * Groups the UserOrderTicket entries of one order under an order number and derives order-wide
 * facts from them. getFirstAid reads the first entry, isCombineOrder tests for more than one
 * entry, and three type checks scan the entries for a given ticket_type. The order total is passed
 * through StringUtil.cleanMoney when read, and the stored string stays as set.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOrder implements Serializable {
	String order_sn;
	/**
	 * The list starts empty, so the type scans return false and isCombineOrder returns false until
	 * activity is set.
	 */
	List<UserOrderTicket> activity = new ArrayList<UserOrderTicket>();
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public List<UserOrderTicket> getActivity() {
		return activity;
	}
	public void setActivity(List<UserOrderTicket> activity) {
		this.activity = activity;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getSum_money() {
		return StringUtil.cleanMoney(sum_money);
	}
	public void setSum_money(String sum_money) {
		this.sum_money = sum_money;
	}
	String order_status;
	String sum_money;

	public String getShape_type() {
		return shape_type;
	}

	public void setShape_type(String shape_type) {
		this.shape_type = shape_type;
	}

	String shape_type;

	public String getOrder_status_name() {
		return order_status_name;
	}

	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	String order_status_name;

	public String getOrder_ctime() {
		return order_ctime;
	}

	public void setOrder_ctime(String order_ctime) {
		this.order_ctime = order_ctime;
	}

	String order_ctime;

	/**
	 * Reads index 0, so it requires at least one entry in activity.
	 */
	public String getFirstAid() {
		return getActivity().get(0).getAid();
	}
	public boolean isCombineOrder() {
		if (getActivity().size() > 1) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Each of the three scans returns true as soon as any entry has its type string ("4", "50" or
	 * "51"), so an order with mixed entries can pass more than one of them.
	 */
	public boolean isHotelOrder() {
		boolean result = false;
		for (UserOrderTicket i : activity) {
			if ("4".equals(i.getTicket_type())) {
				result = true;
				break;
			}
		}
		return result;
	}
	public boolean isGroupTourOrder() {
		boolean result = false;
		for (UserOrderTicket i : activity) {
			if ("50".equals(i.getTicket_type())) {
				result = true;
				break;
			}
		}
		return result;
	}
	public boolean isFreeTourOrder() {
		boolean result = false;
		for (UserOrderTicket i : activity) {
			if ("51".equals(i.getTicket_type())) {
				result = true;
				break;
			}
		}
		return result;
	}
}
