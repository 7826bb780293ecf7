package com.belbevia.xiaopengdayou.activity.longtour;

import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourPlanData;
import com.belbevia.xiaopengdayou.util.StringUtil;

/**
 *  保险的选择 对象: one insurance policy of the plan, whether it is ticked and for how many people.
 */
public class InSureBusinessLogic {
  private boolean isChecked;
  // 所在列表项的位置
  private int position;
  // 份数
  private int count;
  // 单价
  private float price;
  /**
   * The entity and price are set together only through setPackInsurArrEntity; there is no separate
   * price setter.
   */
  private FreeTourPlanData.PackInsurArrEntity packInsurArrEntity;

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public float getPrice() {
    return price;
  }

  public FreeTourPlanData.PackInsurArrEntity getPackInsurArrEntity() {
    return packInsurArrEntity;
  }

  /**
   * The unit price is parsed from the entity's goods_price.
   */
  public void setPackInsurArrEntity(FreeTourPlanData.PackInsurArrEntity packInsurArrEntity) {
    // The entity must not be null, because its goods_price is read at once.
    this.packInsurArrEntity = packInsurArrEntity;
    // The price is taken once, here, so a later change to the entity's goods_price does not reach
    // it.
    this.price = StringUtil.safeParseFloat(packInsurArrEntity.getGoods_price());
  }

  /**
   * Count times unit price, for example 3 people at 20.0 give 60.0.
   */
  public float getTotalPrice() {
    // isChecked is not consulted, so callers must leave unticked policies out of any sum
    // themselves.
    return count * price;
  }
}
