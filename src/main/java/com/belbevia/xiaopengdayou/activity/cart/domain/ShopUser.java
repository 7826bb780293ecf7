/*
 * Models one merchant's group in the cart: its activities, a shipping fee string, a shipping
 * option, a cap on real-name people and a combine-order flag. It also keeps two parallel lists,
 * ticket infos and totals per activity, which callers append to and later read by position. From
 * the activities it decides whether real-name content shows and which description to use. It also
 * builds the JSON info string for the coupon choice request using fastjson.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.activity.coupon.domain.TicketInfo;
import com.belbevia.xiaopengdayou.domain.ShippingFee;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart携带的class结构
 */
public class ShopUser implements Serializable {

    /**
     * 商品列表
     */
    List<LTActivity> activity = new ArrayList<>();
    String shop_user_id;
    /**
     * 快递费
     */
    String shipping_fee;
    /**
     * 配送方式
     */
    private ShippingFee.DataEntity.ShippingTypesEntity shipping_types;
    /**
     * 实名认证人数上限
     */
    int total_cert_num;
    /**
     * 是否合并订单
     */
    boolean combineOrder;

    /**
     * 该字段只是用来保存各活动的门票信息
     */
    List<List<TicketInfo>> activitysTickets = new ArrayList<>();
    /**
     * 该字段只是用来保存各活动的统计总金额
     */
    List<Float> activitysMoney = new ArrayList<>();

    public ShippingFee.DataEntity.ShippingTypesEntity getShipping_types() {
        return shipping_types;
    }

    public void setShipping_types(ShippingFee.DataEntity.ShippingTypesEntity shipping_types) {
        this.shipping_types = shipping_types;
    }

    /**
     * 获取快递费
     */
    public String getShipping_fee() {
        return shipping_fee;
    }

    /**
     * 设置快递费
     */
    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public int getTotal_cert_num() {
        return total_cert_num;
    }

    public void setTotal_cert_num(int total_cert_num) {
        this.total_cert_num = total_cert_num;
    }

    public boolean isCombineOrder() {
        return combineOrder;
    }

    public void setCombineOrder(boolean combineOrder) {
        this.combineOrder = combineOrder;
    }

    public String getShop_user_id() {
        return shop_user_id;
    }

    public void setShop_user_id(String shop_user_id) {
        this.shop_user_id = shop_user_id;
    }

    public List<LTActivity> getActivity() {
        return activity;
    }

    public void setActivity(List<LTActivity> activity) {
        this.activity = activity;
    }

    /**
     * Always returns false, whatever the merchant data holds.
     */
    public boolean isShowTip(){
        return false;
    }

    public void addActivityTickets(List<TicketInfo> tickets) {
        // Appends to the end of the list, so positions follow the order of calls. Callers must add
        // tickets and money in the same activity order for the same position to match.
        activitysTickets.add(tickets);
    }

    public void addActivityMoney(float activitysMoney) {
        this.activitysMoney.add(activitysMoney);
    }

    /**
     * 根据position获取指定活动的统计总金额
     */
    public float getActivityMoney(int position) {
        // An out-of-range position throws IndexOutOfBoundsException. A null element would also
        // throw when the stored Float is unboxed to float.
        return activitysMoney.get(position);
    }

    /**
     * 根据position获取指定活动的门票信息
     */
    public List<TicketInfo> getActivityTicketInfo(int position) {
        return activitysTickets.get(position);
    }

    /**
     * 判断是否显示实名认证内容
     *
     * @return true:显示实名认证内容
     */
    public boolean isShowCert() {
        // Shows real-name content when any activity's is_cert is not "0" and getCertNumSum is
        // above 0. A null is_cert counts as not "0". If total_cert_num is 0, the sum is 0 and
        // nothing shows.
        boolean is_show = false;
        for (LTActivity activity : this.activity) {
            if (!"0".equals(activity.getIs_cert()) && this.getCertNumSum() > 0) {
                is_show = true;
                break;
            }
        }
        return is_show;
    }

    public String getCert_desc() {
        // Returns the first non-blank description in activity order, or "" when none has one.
        String cert_desc = "";
        for (LTActivity a : activity) {
            if (StringUtil.isnotblank(a.getCert_desc())) {
                cert_desc = a.getCert_desc();
                break;
            }
        }
        return cert_desc;
    }

    public int getCertNumSum() {
        // Adds people_num over every ticket of every activity, whether checked or valid, and then
        // caps the sum at total_cert_num. Example: tickets with 3 and 2 people and a cap of 4 give
        // 4.
        int num = 0;
        for (int i = 0; i < activity.size(); i++) {
            List<Ticket> listTicketes = activity.get(i).getListTicketes();
            for (int j = 0; j < listTicketes.size(); j++) {
                num += listTicketes.get(j).getPeople_num();
            }
        }
        return Math.min(total_cert_num, num);
    }

    /**
     * 构建选择优惠券所需的info字段值
     *
     * @param app_submoney 优惠券可以使用的金额
     */
    public String buildChooseCouponAPIInfo(String app_submoney) {

        // Builds the shape {app_sub_money, activity:[{aid, money}]}, with one entry per activity
        // even when its total is 0. Money is the checked-ticket total formatted by
        // StringUtil.formatMoney. The map is a HashMap, so JSON key order is not fixed.
        Map<String, Object> data = new HashMap<>();
        data.put("app_sub_money", app_submoney);
        ArrayList<ChooseCouponInfo> listInfo = new ArrayList<>();
        for (LTActivity a : activity) {
            ChooseCouponInfo info = new ChooseCouponInfo();
            info.setAid(a.getAid());
            info.setMoney(StringUtil.formatMoney(a.getActivity_moneyByChecked()));
            listInfo.add(info);
        }
        data.put("activity", listInfo);
        return JSON.toJSONString(data);
    }

    /**
     * 构建选择优惠券所需的info字段值
     *
     * @param app_submoney 优惠券可以使用的金额
     * @param aid          商品编号
     * @param money        此商品目前的消费金额
     */
    public static String buildChooseCouponAPIInfo(String app_submoney, String aid, String money) {
        // Produces the same JSON shape as the instance method, but with a single activity entry
        // built from the given id and money string.
        Map<String, Object> data = new HashMap<>();
        data.put("app_sub_money", app_submoney);
        ArrayList<ChooseCouponInfo> listInfo = new ArrayList<>();
        ChooseCouponInfo info = new ChooseCouponInfo();
        info.setAid(aid);
        info.setMoney(money);
        listInfo.add(info);
        data.put("activity", listInfo);
        return JSON.toJSONString(data);
    }
}
