/*
 * Holds one optional add-on line of a trip plan and computes its cost. A caller sets otherType and
 * fills the object through one of three setters, each taking a different plan entity. Each setter
 * copies the name, price and unit and, where the entity has them, the bookable dates. The UI then
 * drives count, checked state and the chosen date, and getTotalPrice and isUse read them back.
 * Type 1 reprices when a date is chosen, and type 3 switches its rules on the entity's buy_limit.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourPlanData;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherBusinessLogic {
  boolean isChecked;
  private int otherType;
  private FreeTourPlanData.PackTaxiEntity packTaxiEntity;
  private FreeTourPlanData.PackScenicEntity packScenicEntity;
  private FreeTourPlanData.PackOtherArrEntity packOtherArrEntity;

  private String name;
  /**
   * Default unit suffix, kept when setPackScenicEntity fills the object; the taxi and other
   * setters replace it with "/" plus the entity's own unit text.
   */
  private String unit = "/人";
  //  价格
  float price;
  //    购买数量
  int count;
  boolean needDate;
  //    选中的日期
  String chooseDate;
  //    选择位置
  int position;
  // 显示日期错误
  boolean showError;
// 选择日期
  boolean selectDate;
  //   所有的时间
  private ArrayList<String> dates = new ArrayList<>();

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getOtherType() {
        return otherType;
    }

    public void setOtherType(int otherType) {
        this.otherType = otherType;
    }

    public FreeTourPlanData.PackTaxiEntity getPackTaxiEntity() {
        return packTaxiEntity;
    }

    /**
     * Taxi lines always need a date, and their selectable dates come from the caller's list rather
     * than from the entity.
     */
    public void setPackTaxiEntity(FreeTourPlanData.PackTaxiEntity packTaxiEntity, List<String> dates) {
        this.packTaxiEntity = packTaxiEntity;
        this.name = packTaxiEntity.getProduct_name();
        this.price = StringUtil.safeParseFloat(packTaxiEntity.getGoods_price());
        this.needDate = true;
        this.unit = "/" + packTaxiEntity.getPrice_units();
        this.dates.addAll(dates);
    }

    public String getUnit() {
        return unit;
    }

    public FreeTourPlanData.PackScenicEntity getPackScenicEntity() {
      return packScenicEntity;
    }

    public void setPackScenicEntity(FreeTourPlanData.PackScenicEntity packScenicEntity) {
      this.packScenicEntity = packScenicEntity;
      this.name = packScenicEntity.getData().getProduct_name();
      // The first price entry sets the starting price. If the list is empty, price keeps its
      // previous value and needDate is left unchanged.
      if (packScenicEntity.getPrice_data().size() > 0) {
        this.price = StringUtil.safeParseFloat(packScenicEntity.getPrice_data().get(0).getGoods_price());
      }
      if (packScenicEntity.getPrice_data().size() > 0) {
        this.needDate = true;
      }
      for (FreeTourPlanData.PackScenicEntity.PriceDataEntity priceDataEntity : packScenicEntity.getPrice_data()) {
        dates.add(priceDataEntity.getDate());
      }
  }

    public FreeTourPlanData.PackOtherArrEntity getPackOtherArrEntity() {
        return packOtherArrEntity;
    }

    /**
     * needDate and dates are left untouched here, so this type only asks for a date if an earlier
     * call set one.
     */
    public void setPackOtherArrEntity(FreeTourPlanData.PackOtherArrEntity packOtherArrEntity) {
        this.packOtherArrEntity = packOtherArrEntity;
        this.name = packOtherArrEntity.getProduct_name();
        this.price = StringUtil.safeParseFloat(packOtherArrEntity.getGoods_price());
        this.unit = "/" + packOtherArrEntity.getPrice_rules();
    }

    public ArrayList<String> getDates() {
      return dates;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
      return name;
    }

    public boolean isNeedDate() {
      return needDate;
    }

    public float getPrice() {
      return price;
    }

    public boolean isShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectDate(boolean selectDate) {
        this.selectDate = selectDate;
    }

    public String getChooseDate() {
        return chooseDate;
    }

    /**
     * For type 1 the price becomes the goods price of the first price entry whose date equals
     * chooseDate. For example, with entries dated A at "100" and B at "120", choosing B with count
     * 2 makes getTotalPrice return 240. With no matching date the previous price is kept, and
     * other types only store the date.
     */
    public void setChooseDate(String chooseDate) {
        this.chooseDate = chooseDate;
        if (otherType == 1) {
          for (FreeTourPlanData.PackScenicEntity.PriceDataEntity priceDataEntity : packScenicEntity.getPrice_data()) {
            if (chooseDate.equals(priceDataEntity.getDate())) {
              price = StringUtil.safeParseFloat(priceDataEntity.getGoods_price());
              return;
            }
          }
        }
    }

   /**
    * For type 3 with buy_limit "1", an unchecked line costs 0 whatever its count. Otherwise the
    * total is unit price times count, so a count of 0 gives 0.
    */
   public float getTotalPrice() {
      // buy_limit 为 "1" 时，未勾选则不计价
        if (otherType == 3 && "1".equals(getPackOtherArrEntity().getBuy_limit()) && !isChecked) {
          return 0;
        }
        return price * count ;
    }

    /**
     * Same type 3 rule as getTotalPrice: such lines count as used only when checked, and all other
     * lines when count is above 0.
     */
    public boolean isUse() {
        // buy_limit 为 "1" 时按勾选状态判断
        if (otherType == 3 && "1".equals(getPackOtherArrEntity().getBuy_limit())) {
            return isChecked;
        }
        else {
            return count > 0;
        }
    }
}
