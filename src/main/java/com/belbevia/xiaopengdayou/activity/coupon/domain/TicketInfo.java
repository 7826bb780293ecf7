/*
 * Serializable ticket or goods line of an order or cart, holding name, chosen time, type, price,
 * count and ids. It is built either from a Goods item of an existing order, copying product
 * detail, count and price, or empty and then filled through setters by ChartItem.addTicket.
 * setCurrentChooseTime strips a midnight time part so that a date-only choice is stored as a plain
 * date.
 */
package com.belbevia.xiaopengdayou.activity.coupon.domain;

import com.belbevia.xiaopengdayou.domain.Goods;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;

public class TicketInfo implements Serializable {
	String ticketname;
	String currentChooseTime;

	String tickets_type;

	public String getSinglePlaytime() {
		return singlePlaytime;
	}

	public void setSinglePlaytime(String singlePlaytime) {
		this.singlePlaytime = singlePlaytime;
	}

	String singlePlaytime;

	public String getApp_price() {
		return app_price;
	}

	public void setApp_price(String app_price) {
		this.app_price = app_price;
	}

	String app_price;

	public String getTickets_type() {
		return tickets_type;
	}

	public void setTickets_type(String tickets_type) {
		this.tickets_type = tickets_type;
	}

	public long getCartid() {
		return cartid;
	}

	public void setCartid(long cartid) {
		this.cartid = cartid;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	long cartid;//0 直接下单 >0 购物车结算
	long tid;
	/**
	 * Leaves ticketname, time, type and the ids unset, so cartid and tid stay 0.
	 */
	public TicketInfo(Goods goods){
		product_detail = goods.getProduct_detail();
		// The goods total is held as text and is turned into the count by safeParseInt.
		count = StringUtil.safeParseInt(goods.getTotal_num());
		goods_price = goods.getGoods_price();
	}

	public TicketInfo() {
	}

	public String getProduct_detail() {
		return product_detail;
	}

	public void setProduct_detail(String product_detail) {
		this.product_detail = product_detail;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	String product_detail;
	String goods_price;
	int count;
	public String getTicketname() {
		return ticketname;
	}
	public void setTicketname(String ticketname) {
		this.ticketname = ticketname;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCurrentChooseTime() {
		return currentChooseTime;
	}
	public void setCurrentChooseTime(String currentChooseTime) {
		// Only a value that ends in 00:00:00 after trimming is shortened: "X 00:00:00" becomes
		// "X", while "X 10:30:00" is kept whole. Blank or null values are stored unchanged.
		if (StringUtil.isnotblank(currentChooseTime) && currentChooseTime.trim().endsWith("00:00:00")) {
			this.currentChooseTime = currentChooseTime.replace("00:00:00", "").trim();
		}else{
			this.currentChooseTime = currentChooseTime;
		}
	}
}
