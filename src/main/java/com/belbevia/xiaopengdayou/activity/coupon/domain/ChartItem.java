/*
 * Serializable order-summary model used both for checkout items and for existing orders built from
 * a UserOrderDetail. Amounts are kept as strings and parsed with StringUtil only when a total is
 * needed. getAllPayMoney derives the payable amount from goods money, shipping, coupon deduction
 * and an optional app discount. The shipping part depends on shape_type, the shop's shipping
 * settings and currentSelectedShippingType, and calShipping and getCurrentShippingTypeFlag read
 * that same index. Ticket lines live in the tickets list, which is filled by the order constructor
 * or by the addTicket methods.
 */
package com.belbevia.xiaopengdayou.activity.coupon.domain;

import com.belbevia.xiaopengdayou.activity.cart.domain.CarOrderExtendField;
import com.belbevia.xiaopengdayou.activity.cart.domain.ShopUser;
import com.belbevia.xiaopengdayou.domain.Address;
import com.belbevia.xiaopengdayou.domain.Goods;
import com.belbevia.xiaopengdayou.domain.ShippingFee;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;
import com.belbevia.xiaopengdayou.domain.UserOrderTicket;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartItem implements Serializable {

    String title;
    String banner;
    String coupon;
    String shape_type;//订单类型

    public ChartItem() {
    }

    public ShopUser getShopUser() {
        return shopUser;
    }

    public void setShopUser(ShopUser shopUser) {
        this.shopUser = shopUser;
    }

    /**
     * May be null for getAllPayMoney, which then keeps the item's own shipping_fee. calShipping
     * and getCurrentShippingTypeFlag dereference it without a check.
     */
    ShopUser shopUser;//店铺用户数据

    public boolean isCombineOrder() {
        return combineOrder;
    }

    public void setCombineOrder(boolean combineOrder) {
        this.combineOrder = combineOrder;
    }

    boolean combineOrder;


    public String getGiveCouPon() {
        return giveCouPon;
    }

    public void setGiveCouPon(String giveCouPon) {
        this.giveCouPon = giveCouPon;
    }

    String giveCouPon;// 赠送的红包

    public boolean isShowTip() {
        return showTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    boolean showTip;



    public List<CarOrderExtendField> getExt_info() {
        return ext_info;
    }

    public void setExt_info(List<CarOrderExtendField> ext_info) {
        this.ext_info = ext_info;
    }

    private List<CarOrderExtendField> ext_info;//扩展字段

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    String aid;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    String money;//总的

    /**
     * Set by the order constructor when any activity of the order has app_activity "2".
     */
    boolean is_app_vip_activity;
    String allmoney;//门票

    public boolean isIs_app_vip_activity() {
        return is_app_vip_activity;
    }

    public void setIs_app_vip_activity(boolean is_app_vip_activity) {
        this.is_app_vip_activity = is_app_vip_activity;
    }

    /**
     * Total = money + shipping - coupon_money - app_sub_money, where the app discount counts only
     * if is_app_sub_money is set. For example, money "100", shipping 10, coupon "20" and app
     * discount "5" with the flag on give 100 + 10 - 20 - 5 = 85, which is then formatted by
     * StringUtil.formatMoney.
     */
    public String getAllPayMoney() {
        float fmoney = StringUtil.safeParseMoneyFloat(money);
        // Starting value. It is kept when shape_type is not "1" and shopUser is null.
        float fshipping_fee = StringUtil.safeParseMoneyFloat(shipping_fee);
        if ("1".equals(getShape_type())) {//海购
            fshipping_fee = StringUtil.safeParseMoneyFloat(shipping_fee);
        } else {
            if (shopUser != null) {
                // The price is taken from the shipping-method template entry at
                // currentSelectedShippingType, so that index must be in range for the template
                // list. Otherwise the shop-level fee is used.
                if (shopUser.getShipping_types() != null && 1 == shopUser.getShipping_types().getShipping_type()) {//从模板开始
                    fshipping_fee = StringUtil.safeParseMoneyFloat(shopUser.getShipping_types().getShipping_method_template().get(
                        currentSelectedShippingType).getPrice());
                } else {
                    fshipping_fee = StringUtil.safeParseMoneyFloat(shopUser.getShipping_fee());
                }
            }

        }
        float fcoupon_money = StringUtil.safeParseMoneyFloat(coupon_money);//抵价券
        // Stays 0 unless the flag is set, whatever text app_sub_money holds.
        float fapp_sub_money = 0;
        if (is_app_sub_money) {
            fapp_sub_money = StringUtil.safeParseMoneyFloat(app_sub_money);
        }
        float allPayFmoney = fmoney + fshipping_fee - fcoupon_money - fapp_sub_money;
        return StringUtil.formatMoney(allPayFmoney);
    }

    public boolean isIs_app_vip_price() {
        return is_app_vip_price;
    }

    public void setIs_app_vip_price(boolean is_app_vip_price) {
        this.is_app_vip_price = is_app_vip_price;
    }

    /**
     * Set by the order constructor when any goods item has a parsed app_price above 0.
     */
    boolean is_app_vip_price;

    String phone;
    String username;

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public boolean isIs_app_sub_money() {
        return is_app_sub_money;
    }

    public void setIs_app_sub_money(boolean is_app_sub_money) {
        this.is_app_sub_money = is_app_sub_money;
    }

    /**
     * Gates the use of app_sub_money in getAllPayMoney. The order constructor sets both together
     * when the order's app discount is above 0.
     */
    boolean is_app_sub_money;

    public String getApp_sub_money() {
        return app_sub_money;
    }

    public void setApp_sub_money(String app_sub_money) {
        this.app_sub_money = app_sub_money;
    }

    String app_sub_money;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    String shipping_fee; //运费


    public String getApp_activity() {
        return app_activity;
    }

    public void setApp_activity(String app_activity) {
        this.app_activity = app_activity;
    }

    String app_activity;

    boolean head;

    Address address;
    boolean expand;


    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    /**
     * The order constructor stores this with a leading ￥ sign: ￥ followed by the order's coupon
     * amount, or "￥0.00" when no coupon applies.
     */
    String coupon_money;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    String order_sn;

    public boolean isItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    boolean item;

    public String getPhone() {
        return phone;
    }

    public List<TicketInfo> getTickets() {
        return tickets;
    }

    public void setTickets(List<TicketInfo> tickets) {
        this.tickets = tickets;
    }

    /**
     * Starts as an empty list, so the addTicket methods and the order constructor can append
     * without a null check. setTickets replaces the whole list.
     */
    List<TicketInfo> tickets = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getShape_type() {
        return shape_type;
    }

    public void setShape_type(String shape_type) {
        this.shape_type = shape_type;
    }

    /**
     * Defaults to empty, but the order constructor overwrites it with the postscript, which may be
     * null.
     */
    String note = "";


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds a TicketInfo with cart id and ticket id left at 0 and appends it. The time passes
     * through setCurrentChooseTime, which drops a trailing 00:00:00.
     */
    public void addTicket(String tname, Integer integer, String time, String price, String tickets_type) {
        TicketInfo t = new TicketInfo();

        t.setCount(integer);
        t.setTicketname(tname);
        t.setCurrentChooseTime(time);
        t.setTickets_type(tickets_type);
        t.setGoods_price(price);
        tickets.add(t);
    }

    /**
     * Same as the shorter overload, but it also records the cart and ticket ids and returns the
     * new entry so the caller can change it further.
     */
    public TicketInfo addTicket(String tname, Integer integer, String time, String price, long cartid, long tid,String tickets_type) {
        TicketInfo t = new TicketInfo();
        t.setCount(integer);
        t.setTicketname(tname);
        t.setCurrentChooseTime(time);
        t.setGoods_price(price);
        t.setCartid(cartid);
        t.setTickets_type(tickets_type);
        t.setTid(tid);
        tickets.add(t);
        return t;
    }

    public boolean isHead() {
        return head;
    }

    /**
     * Builds the item from an existing order. It copies names and amounts, adds one TicketInfo per
     * goods item of the first activity unless the order is combined, then scans every activity to
     * set the VIP flags.
     */
    public ChartItem(UserOrderDetail orderdetail) {
        title = orderdetail.getOrder_name();
        allmoney = StringUtil.cleanMoney(orderdetail.getSum_money());//门票
        money = StringUtil.cleanMoney(orderdetail.getMoney());
        order_sn = orderdetail.getOrder_sn();
        note = orderdetail.getPostscript();
        banner = orderdetail.getBanner();
        shipping_fee = orderdetail.getShipping_fee();
        // Only a use_coupon of "1" brings in the order's coupon amount. Any other value, null
        // included, gives ￥0.00.
        if ("1".equals(orderdetail.getUse_coupon())) {
            coupon_money = "￥" + orderdetail.getCoupon_money();
        } else {
            coupon_money = "￥0.00";
        }

        if(!orderdetail.isCombineOrder()) {//合并订单 不走这个啊
            // Only the first activity is read, so a non-combined order must carry at least one
            // activity.
            for (Goods goods : orderdetail.getActivity().get(0).getGoods()) {
                tickets.add(new TicketInfo(goods));
            }
        }
        //循环判断
        for (UserOrderTicket uot:orderdetail.getActivity()) {
            // The flag only ever turns on here. A later activity with another value does not clear
            // it.
            if("2".equals(uot.getApp_activity())){
                is_app_vip_activity = true;
            }
            for (Goods g:uot.getGoods()){
                if (StringUtil.safeParseMoneyFloat(g.getApp_price())>0){
                    is_app_vip_price = true;
                    // This break ends only the goods loop of the current activity. The outer loop
                    // goes on, but it cannot clear the flag.
                    break;
                }
            }
        }

        // A positive app discount turns on is_app_sub_money and stores the amount's string form
        // for getAllPayMoney.
        if (orderdetail.getApp_sub_money()>0){
            is_app_sub_money = true;
            app_sub_money = orderdetail.getApp_sub_money()+"";
        }

        //扩展字段
        if (orderdetail.getExt_info() != null){
            // ext_info stays null when the order carries no extension fields.
            ext_info = orderdetail.getExt_info();
        }

    }

    /**
     * Index into the shop's shipping template lists. getAllPayMoney, calShipping and
     * getCurrentShippingTypeFlag all use it, and it must stay within those lists whenever the
     * shipping type is 1.
     */
    private int currentSelectedShippingType;//默认0

    public int getCurrentSelectedShippingType() {
        return currentSelectedShippingType;
    }

    public void setCurrentSelectedShippingType(int currentSelectedShippingType) {
        this.currentSelectedShippingType = currentSelectedShippingType;
    }

    /**
     * Copies the current shipping choice into shipping_fee. For type 1 it takes the entry of
     * getShippingTypeList at the selected index, and for any other type it takes the shop fee.
     * Requires shopUser and its shipping types to be non-null.
     */
    public void calShipping() {
        if (1 == shopUser.getShipping_types().getShipping_type()) {//从模板开始计算
            setShipping_fee(shopUser.getShipping_types().getShippingTypeList().get(getCurrentSelectedShippingType()));
        } else {
            setShipping_fee(shopUser.getShipping_fee());
        }
    }

    /**
     * Returns the flag of the selected template entry for shipping type 1, and "0" for any other
     * type. It has the same non-null requirement as calShipping.
     */
    public String getCurrentShippingTypeFlag() {
        if (1 == shopUser.getShipping_types().getShipping_type()) {
            return shopUser.getShipping_types().getShipping_method_template().get(
                currentSelectedShippingType).getFlag();
        } else {
            return "0";
        }
    }

    public void setHead(boolean head) {

        this.head = head;
    }

}
