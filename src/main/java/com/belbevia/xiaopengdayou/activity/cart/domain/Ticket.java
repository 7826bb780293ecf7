/*
 * Models one ticket type inside a cart activity: price strings, purchase limits, stock, chosen
 * count and selection, plus a back reference to its LTActivity. A ticket is valid only when
 * is_valid is exactly "1", and invalid tickets always report unchecked. setChecked keeps the
 * owning activity's checked flag in step, so ltActivity must be set before it is called. The count
 * keeps a baseline: setNumber sets both number and old_number, changeNumber moves only number, and
 * isNumberChanged compares the two. updateStockInfo clamps the count to stock and limit, and it
 * can mark the ticket invalid.
 */
package com.belbevia.xiaopengdayou.activity.cart.domain;

import com.belbevia.xiaopengdayou.util.LogUtil;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Ticket类机能一览
 */
public class Ticket implements Serializable {

    String cart_id; // 购物车列表的ID

    String ticket_id;// 门票的ID

    /**
     * 表示票子是否可用
     */
    String is_valid;

    String property1 = "";

    String property2 = "";

    /**
     * 是门票价格
     */
    String goods_price;

    /**
     * 是门票会员价格
     */
    String app_price;

    int limit_min; // 每次最少购买的数量

    int limit_max; // 每次只能购买的最大值

    /**
     * 购买的数目
     */
    int number;

    /***
     * 编辑number之前的数量
     */
    int old_number;

    int t_number;// 门票还有多少库存

    /**
     * 现在的价格
     */
    float current_price;

    /**
     * 是否用到可售库存
     */
    boolean useStockNumber;
    /**
     * 票的样式类型
     */
    String shape_type;
    /**
     * 展示在界面的多门票信息
     */
    String ticketinfo;
    /**
     * 预约时间
     */
    String play_time;
    /**
     * The owning activity. setChecked dereferences it on both branches, so a null here throws
     * NullPointerException.
     */
    LTActivity ltActivity;

    /**
     * 是否勾选
     */
    boolean checked = false;
    /**
     * 实名认证类型
     */
    String ticket_type;
    /**
     * 此门票对应的实名认证人数
     */
    int people_num;


    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public boolean isUseStockNumber() {
        return useStockNumber;
    }

    public void setUseStockNumber(boolean useStockNumber) {
        this.useStockNumber = useStockNumber;
    }

    public int getT_number() {
        return t_number;
    }

    public void setT_number(int t_number) {
        this.t_number = t_number;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getTicketinfo() {
        return ticketinfo;
    }


    public void setTicketinfo(String ticketinfo) {
        this.ticketinfo = ticketinfo;
        if (StringUtil.isnotblank(ticketinfo)) {
            // Splits at the first "|" only, so later bars stay in the second part. Example:
            // "Adult|Morning 00:00" gives property1 "Adult" and property2 "Morning". Without a
            // bar, both properties keep their earlier values.
            String[] temp = ticketinfo.split("\\|", 2);
            if (temp.length >= 2) {
                //split pattern
                property1 = temp[0];
                // The suffix check gates the replace, but replace removes every occurrence of "
                // 00:00", not just the last one.
                if(temp[1].endsWith(" 00:00")){
                    property2 = temp[1].replace(" 00:00","");
                }else {
                    property2 = temp[1];
                }
            }
        }
    }

    public boolean isValid() {
        // A null or any value other than "1" means the ticket is invalid.
        return "1".equals(this.getIs_valid());
    }

    public boolean isNotValid() {
        return !isValid();
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public Ticket() {

    }

    @Override
    public String toString() {
        return "Ticket [ticket_id=" + ticket_id + ", app_price=" + app_price
                + ", count=" + number + ", checked=" + checked + "]";
    }

    public LTActivity getLtActivity() {
        return ltActivity;
    }

    public void setLtActivity(LTActivity ltActivity) {
        this.ltActivity = ltActivity;
    }

    public boolean isChecked() {
        // An invalid ticket reports false regardless of the stored flag.
        return this.isNotValid() ? false : checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        if (this.checked) {
            // This ticket's flag is already stored, so it counts in the scan. The activity becomes
            // checked only when every valid ticket is now checked; otherwise its flag is left as
            // it was. Unchecking any ticket always unchecks the activity.
            List<Ticket> ts = this.getLtActivity().getListTicketes();
            boolean all_is_checked = true;
            for (Ticket ticket : ts) {
                if (!ticket.isChecked() && ticket.isValid()) {
                    all_is_checked = false;
                    break;
                }
            }

            if (all_is_checked) {
                this.getLtActivity().setChecked(true);
            }
        } else {
            this.getLtActivity().setChecked(false);
        }
    }

    public String getShape_type() {
        return shape_type;
    }

    public void setShape_type(String shape_type) {
        this.shape_type = shape_type;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getProperty1() {
        return property1;
    }

    public void setProperty1(String property1) {
        this.property1 = property1;
    }

    public String getProperty2() {
        return property2;
    }

    public void setProperty2(String property2) {
        this.property2 = property2;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public int getLimit_min() {
        return limit_min;
    }

    public void setLimit_min(int limit_min) {
        this.limit_min = limit_min;
    }

    public int getLimit_max() {
        return limit_max;
    }

    public void setLimit_max(int limit_max) {
        this.limit_max = limit_max;
    }

    public int getNumber() {
        return number;
    }

    /***
     * initialize 初始化设置ticket数量
     */
    public void setNumber(int count) {
        this.number = count;
        // Records the baseline that isNumberChanged compares against.
        this.old_number = count;
        LogUtil.logi("setNumber", "ticket old_number=" + this.old_number + " | number=" + this.number);
    }

    /***
     * change 用于改变ticket的数量, 然后判断是否进行update cart
     */
    public void changeNumber(int count) {
        // Leaves old_number alone so an edit can be detected. Example: after setNumber(2),
        // changeNumber(3) makes isNumberChanged true, and changeNumber(2) makes it false again.
        this.number = count;

        LogUtil.logi("changeNumber", "ticket old_number=" + this.old_number + " | number=" + this.number);
    }

    public boolean isNumberChanged() {
        return this.old_number == this.number ? false : true;
    }

    /**
     * 得到当前价格，价格大小选择app_price和good_price中较小的值
     */
    public float getCurrent_price() {
        // The member price is used only when it is positive and strictly below the regular price.
        // Examples: member 80 with regular 100 gives 80; member 0 or member 120 gives 100.
        float fapp_price = StringUtil.safeParseMoneyFloat(this.app_price);
        float fgoods_price = StringUtil.safeParseMoneyFloat(this.goods_price);
        float price;
        if (fapp_price > 0 && fapp_price < fgoods_price) {
            price = fapp_price;
        } else {
            price = fgoods_price;
        }

        return price;
    }

    public void setCurrent_price(float current_price) {
        this.current_price = current_price;
    }

    /**
     * @Description 根据可售库存更新门票数目
     */
    public void updateStockInfo() {
        int max_buy;
        // The effective maximum is stock when stock is strictly below limit_max, and
        // useStockNumber records that case. Otherwise limit_max applies.
        if(t_number < limit_max){
            max_buy = t_number;
            useStockNumber = true;
        }else{
            useStockNumber = false;
            max_buy = limit_max;
        }

        // With no purchasable amount, the ticket is marked invalid and the checked field is
        // cleared directly, bypassing setChecked, so the activity flag is untouched. Otherwise the
        // count and limit_max are clamped while old_number is kept, which makes isNumberChanged
        // true. Example: stock 3, limit 10 and number 5 become number 3 and limit 3.
        if (max_buy <= 0) {
            this.is_valid = "0";
            this.checked = false;
        } else if (max_buy < this.number) {
            this.number = max_buy;
            this.limit_max = max_buy;
        }
    }

}
