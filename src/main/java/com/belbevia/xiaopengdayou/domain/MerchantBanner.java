/*
 * One photo record of a shop: three String fields with a no-argument constructor and accessors,
 * Serializable under a fixed serialVersionUID of 1.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class MerchantBanner implements Serializable {
	private static final long serialVersionUID = 1L;
	private String photo_id;
	private String shop_id;
	private String photo_path;
public MerchantBanner() {
}
public String getPhoto_id() {
	return photo_id;
}
public void setPhoto_id(String photo_id) {
	this.photo_id = photo_id;
}
public String getShop_id() {
	return shop_id;
}
public void setShop_id(String shop_id) {
	this.shop_id = shop_id;
}
public String getPhoto_path() {
	return photo_path;
}
public void setPhoto_path(String photo_path) {
	this.photo_path = photo_path;
}
	
}
