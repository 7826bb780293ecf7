/*
 * Describes one change to a cart line: the cart id, a count and an operation string. The operation
 * is OP_DEL "del" or OP_UPDATE "update", which is also the default.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import java.io.Serializable;

/**
 * cart的修改属性
 */
public class CartUpdate implements Serializable {

	/***
	 * 购物车的ID
	 */
	long cart_id;

	/***
	 * 数量
	 */
	int count;

	/***
	 * 删除操作类型
	 */
	public static String OP_DEL = "del";
	/***
	 * update操作类型
	 */
	public static String OP_UPDATE = "update";
	/***
	 * 操作类型
	 */
	String optype = "update";

	/**
	 * Long.parseLong throws NumberFormatException if the ticket's cart_id is null or not numeric.
	 * The count is the ticket's current, possibly edited, number.
	 */
	public CartUpdate(Ticket tic,String op){
		this.cart_id = Long.parseLong(tic.getCart_id());
		this.count = tic.getNumber();
		this.optype = op;
	}

	public long getCart_id() {
		return cart_id;
	}

	public void setCart_id(long cart_id) {
		this.cart_id = cart_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOptype() {
		return optype;
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}
}
