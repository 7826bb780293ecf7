/*
 * Room choice inside a hotel option. setRoomData parses the room's price and takes the count from
 * its preselected stock, and getTotalPrice multiplies the two. The object also carries a back link
 * to its HotelsBusinessLogic, a selected flag, its list position and a cleaned price-difference
 * string.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourPlanData;
import com.belbevia.xiaopengdayou.util.StringUtil;

/**
 *  房间的选择 对象
 */
public class RoomBusinessLogic {
  private boolean isCheck;
  // 房间的位置
  int position;
  private float roomPrice;
  private String priceDifference;
  private int roomCount;
  private HotelsBusinessLogic hotels;
  private FreeTourPlanData.PackHotelArrEntity.RoomsEntity roomData;

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public float getRoomPrice() {
    return roomPrice;
  }


  public int getRoomCount() {
    return roomCount;
  }

  public void setRoomCount(int roomCount) {
    this.roomCount = roomCount;
  }

  public FreeTourPlanData.PackHotelArrEntity.RoomsEntity getRoomData() {
    return roomData;
  }

  /**
   * Overwrites any count set earlier with the entity's stock_select_good, so setRoomCount calls
   * must come after this one to take effect.
   */
  public void setRoomData(FreeTourPlanData.PackHotelArrEntity.RoomsEntity roomData) {
    this.roomPrice = StringUtil.safeParseFloat(roomData.getRoom_price());
    this.roomData = roomData;
    roomCount = roomData.getStock_select_good();
  }

  public HotelsBusinessLogic getHotels() {
    return hotels;
  }

  public void setHotels(HotelsBusinessLogic hotels) {
    this.hotels = hotels;
  }

  public boolean isCheck() {
    return isCheck;
  }

  public void setCheck(boolean check) {
    isCheck = check;
  }

  public String getPriceDifference() {
    return priceDifference;
  }

  public void setPriceDifference(String priceDifference) {
    this.priceDifference = StringUtil.cleanMoney(priceDifference);
  }

  /**
   * Count times price: for example, 2 rooms at "350.5" give 701.0, and 0 rooms give 0.
   */
  public float getTotalPrice(){
    return roomCount * roomPrice;
  }
}
