/*
 * Tracks form state for filling in traveller info: a contract-checked flag, coupon amounts and a
 * single-room count whose steps depend on whether the adult number is odd or even.
 * buildSingleRootCount seeds the count, singleRoomAdd and singleRoomSub step it, and
 * queryNowImageState reports two flags by comparing the current count with the adult number.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

public class FillUserInfoBusiness {
	boolean checkContract=false;
	int singleRoomCount=0;
	float float_coupon_money=0;
	public float getFloat_coupon_money() {
		return float_coupon_money;
	}

	public void setFloat_coupon_money(float float_coupon_money) {
		this.float_coupon_money = float_coupon_money;
	}

	public boolean isCheckContract() {
		return checkContract;
	}

	public void setCheckContract(boolean checkContract) {
		this.checkContract = checkContract;
	}

	public int getSingleRoomCount() {
		return singleRoomCount;
	}

	public void setSingleRoomCount(int singleRoomCount) {
		this.singleRoomCount = singleRoomCount;
	}

	/**
	 * An odd adult number starts at one single room and an even one at zero; a negative odd number
	 * gives a remainder of -1, so it also yields zero.
	 */
	public void buildSingleRootCount(int adult_num) {
		if(adult_num%2==1) {
			singleRoomCount=1;
		}else {
			singleRoomCount=0;
		}
	}

	/**
	 * For counts from 0 to adult_num, index 0 is true once the count is above zero and index 1 is
	 * true while it is below adult_num. With 3 adults, count 0 gives {false,true}, 1 gives
	 * {true,true} and 3 gives {true,false}.
	 */
	public boolean[] queryNowImageState(int adult_num) {
		boolean[] re = { false, false };
		if (adult_num % 2 == 1) {
			// 奇数成人数
			if (singleRoomCount == 0) {
				re[1] = true;
			} else if (singleRoomCount == 1) {
				re[0] = true;
				if (singleRoomCount < adult_num) {
					re[1] = true;
				}
			} else if (singleRoomCount > 1 && singleRoomCount < adult_num) {
				re[0] = true;
				re[1] = true;
			} else {
				re[0] = true;
			}
		} else {
			if (singleRoomCount == 0) {
				re[1] = true;
			} else if (singleRoomCount < adult_num) {
				re[0] = true;
				re[1] = true;
			} else
				re[0] = true;

		}
		return re;
	}

	/**
	 * With an odd adult number the count drops from 1 to 0 by one and otherwise by two, so with 3
	 * adults it goes 3, 1, 0. No lower limit is applied here.
	 */
	public void singleRoomSub(int adult_num) {

		if (adult_num % 2 == 1) {
			if (singleRoomCount == 1)
				singleRoomCount = 0;
			else
				singleRoomCount -= 2;
		} else {
			singleRoomCount -= 2;
		}
	}

	/**
	 * This mirrors singleRoomSub: with 3 adults the count goes 0, 1, 3, so it stays odd once it is
	 * above zero. No upper limit is applied here.
	 */
	public void singleRoomAdd(int adult_num) {

		if (adult_num % 2 == 1) {
			if (singleRoomCount == 0)
				singleRoomCount = 1;
			else
				singleRoomCount += 2;
		} else {
			singleRoomCount += 2;
		}
	}
	private String couponSn;

	public void setCouponSn(String couponSn) {
		this.couponSn = couponSn;
	}

	public String getCouponSn() {
		return couponSn;
	}
	private float float_coupon_money_needmin;

	public void setFloat_coupon_money_needmin(float float_coupon_money_needmin) {
		this.float_coupon_money_needmin = float_coupon_money_needmin;
	}

	public float getFloat_coupon_money_needmin() {
		return float_coupon_money_needmin;
	}

	public void setAllMoneyWithoutCoupon(float allMoneyWithoutCoupon) {
		this.allMoneyWithoutCoupon = allMoneyWithoutCoupon;
	}

	public float getAllMoneyWithoutCoupon() {
		return allMoneyWithoutCoupon;
	}

	private float allMoneyWithoutCoupon;

}
