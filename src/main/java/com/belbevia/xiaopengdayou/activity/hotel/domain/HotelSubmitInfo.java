/*
 * Holds the buyer's choices for one hotel package order and derives totals, labels and button
 * states from the package data held in a HotelTicketInfo. init must run first: it stores the
 * package, preselects the bed when there is only one, and resets room count and nights to the
 * package minimums; the methods that read the package assume it is set. A stay is split into
 * segments of the package's night count starting at date, and updateSumMoney, getDates,
 * getShowDetails, checkBedInfo and isCanAddRoomCount all step through those segments with
 * StringUtil.addDate. setDate, setPackageNightNum and setRoomcount recompute endDate and the
 * totals. The isCan... checks return false and leave the reason in a msg field for the caller to
 * show.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店的提交订单信息
 */
public class HotelSubmitInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getTicket_time() {
        return ticket_time;
    }

    public void setTicket_time(String ticket_time) {
        this.ticket_time = ticket_time;
    }

    private String ticket_time;//出行日期

    public float getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(float min_amount) {
        this.min_amount = min_amount;
    }

    /**
     * Coupon threshold: updateSumMoney subtracts couponMoney only when min_amount is above 0 and
     * the total after the app discount reaches it; otherwise it resets this to 0.
     */
    private float min_amount;

    /**
     * 初始化，只有一种床型时默认选中该床型
     *
     * @param hotelTicketInfo
     */
    public void init(HotelTicketInfo hotelTicketInfo) {
        // With exactly one bed type its bed_require is preselected; with none or several,
        // bedreqinfo keeps its prior value (initially empty), so isCanAdd refuses until
        // setBedreqinfo is called.
        if (hotelTicketInfo.getBed_type_list().size() == 1) {
            bedreqinfo = hotelTicketInfo.getBed_type_list().get(0).getBed_require();
        }
        hotelTicktInfo = hotelTicketInfo;
        // Must follow the assignment above, because reset reads the limits from the stored
        // package.
        reset();
    }

    /**
     * 重置为未选日期，份数和晚数恢复为套餐的最小值
     */
    public void reset() {
        isSelectBeginDate = false;
        // Assigned directly rather than through setRoomcount, so usernames is not resized and the
        // totals are not recomputed here.
        roomcount = hotelTicktInfo.getLimit_min();
        packageNightNum = hotelTicktInfo.getPackage_night_num();
    }


    /**
     * 刷新床型日期价格
     *
     * @param bedTypeDates
     */
    public void updateBedTypeListDates(ArrayList<BedTypeDates> bedTypeDates) {
        // Replaces only the per-date bed lists searched by chooseDateIsHaveBedType and
        // checkBedInfo; prices and stock in getDatePriceStocks are untouched.
        hotelTicktInfo.setBed_date_list(bedTypeDates);
    }

    /**
     * Package the order is built on; set only by init, and dereferenced without a null check by
     * the pricing, stock and bed checks.
     */
    private HotelTicketInfo hotelTicktInfo;
    /**
     * setRoomcount keeps one entry per room, padding with empty strings; isFillUserNamesOK
     * validates the entries and getJsonUserInfo sends them.
     */
    ArrayList<String> usernames = new ArrayList<String>();//用户姓名，跟随房间数量变化
    String date = "";// yyyy-MM-dd
    private String endDate = "";// yyyy-MM-dd
    /**
     * Not changed inside this class; isCanAdd refuses once it reaches 6.
     */
    public int addCount = 1;// 续住次数
    int roomcount;// 购买房间数量，
    String cellnumber = "";//入住人手机号
    String bedreqinfo = "";//床型
    boolean no_cigarette = false;// 无烟房（true|false）
    String note = "";// 备注留言,
    String coupon = "";//有使用代金券，这里显示优惠券的名字，没有使用，则什么都不显示
    /**
     * Becomes true only through setDate with a non-blank date or the setter, and is cleared by
     * reset; updateSumMoney does nothing while it is false.
     */
    private boolean isSelectBeginDate = false;

    /**
     * 是否可以点击+号，
     *
     * @return
     */
    public boolean isCanAdd() {
        // A blank endDate means no start date has been chosen yet, so + is allowed and no other
        // check runs.
        if (StringUtil.isblank(endDate)) {
            return true;
        }
        if (StringUtil.isblank(bedreqinfo)) {
            msgAdd = "请先选择床型";
            return false;
        }

        if (addCount >= 6) {
            msgAdd = "最多能续住5次";
            return false;
        }
        // endDate is the first night after the current stay, so an extension is checked against
        // that night's entry.
        DatePriceStock datePriceStock_end_date = hotelTicktInfo.getDatePriceStocks().get(endDate);
        if (datePriceStock_end_date == null) {
            msgAdd = endDate + "没有房间";
            return false;
        }
        // Integer.valueOf throws NumberFormatException if the stock text is not an integer.
        int cangouStock = Integer.valueOf(hotelTicktInfo.getDatePriceStocks().get(endDate).getStock());
        // Bookable count is the smaller of limit_max and that night's stock; for example limit_max
        // 5 and stock 3 give 3, so a roomcount of 4 is refused.
        int cangouCount = (hotelTicktInfo.getLimit_max() > cangouStock) ? cangouStock : hotelTicktInfo.getLimit_max();


        if (roomcount > cangouCount) {
            msgAdd = endDate + "剩余房间不足";
            return false;
        }
        if (!chooseDateIsHaveBedType(endDate)) {
            msgAdd = endDate + "没有" + bedreqinfo;
            return false;
        }
        return true;
    }


    /**
     * 判断某个日期,设置的床型是否有房
     *
     * @param date 日期，格式yyyy-MM-dd
     */
    private boolean chooseDateIsHaveBedType(String date) {
        // Matches date and bed_require by exact string equality; several entries for the same date
        // are each searched until one holds the bed, and a date with no entry yields false.
        boolean checkRet = false;
        for (BedTypeDates bedTypeDates : hotelTicktInfo.getBed_date_list()) {
            if (date.equals(bedTypeDates.getDate())) {
                for (BedType bedType : bedTypeDates.getBed_list()) {
                    if (bedType.getBed_require().equals(bedreqinfo)) {
                        checkRet = true;
                        break;
                    }
                }
                if (checkRet) {
                    break;
                }
            }
        }
        return checkRet;
    }

    /**
     * 检查时间提示信息语
     */
    private String msgAdd;
    private String msgSub;

    /**
     * 是否可以点击-号
     *
     * @return
     */
    public boolean isCanSub() {
        // Nights can only drop while above the package's base count; for example base 2 and
        // packageNightNum 4 allow -, and packageNightNum 2 refuses it.
        if (packageNightNum == hotelTicktInfo.getPackage_night_num()) {
            msgSub = "最小入住晚数" + hotelTicktInfo.getPackage_night_num() + "晚";
            return false;
        }
        return true;
    }

    /**
     * 计算出离开日期
     */
    private void calEndDate() {
        // With no start date, endDate and the totals stay as they are, so setPackageNightNum
        // before setDate only stores the count.
        if (!StringUtil.isblank(date)) {
            endDate = StringUtil.addDate(date, packageNightNum);
            updateSumMoney();
        }
    }


    private String msgRoomCountAdd;
    private String msgRoomCountSub;

    /**
     * 是否可以增加份数
     */
    public boolean isCanAddRoomCount() {
        // The limit_max cap is tested first; only below it is stock checked for every segment of
        // the stay.
        if (roomcount < hotelTicktInfo.getLimit_max()) {
            String beginDay = date;
            // The first segment's stock seeds the fallback used for later segments that have no
            // stock entry.
            int start_day_stock = Integer.valueOf(hotelTicktInfo.getDatePriceStocks().get(beginDay).getStock());
            // Walks segment starts date, date plus n, and so on, where n is the package night
            // count; it stops only when a step lands exactly on endDate.
            while (!beginDay.equals(endDate)) {
                DatePriceStock datePriceStock = hotelTicktInfo.getDatePriceStocks().get(beginDay);
                int countRoom = 0;
                if (datePriceStock == null) {
                    countRoom = start_day_stock;
                } else {
                    countRoom = Integer.valueOf(hotelTicktInfo.getDatePriceStocks().get(beginDay).getStock());
                }
                // A count equal to the stock already uses every room, so adding one more is
                // refused; for example stock 3 and roomcount 3 give the "only 3" message for that
                // day.
                if (roomcount >= countRoom) {
                    msgRoomCountAdd = beginDay + "只有" + countRoom + "份可订";
                    return false;
                }
                beginDay = StringUtil.addDate(beginDay, hotelTicktInfo.getPackage_night_num());
                // 缺少库存数据的日期沿用上一段的库存
                start_day_stock = countRoom;
            }
            return true;
        } else {
            msgRoomCountAdd = "最多订" + hotelTicktInfo.getLimit_max() + "份";
            return false;
        }
    }

    /**
     * 是否可以减少份数
     */
    public boolean isCanSubRoomCount() {
        // The minimum is the package's limit_min, which is also where reset puts roomcount.
        if (roomcount == hotelTicktInfo.getLimit_min()) {
            msgRoomCountSub = "最少订" + hotelTicktInfo.getLimit_min() + "份";
            return false;
        } else {
            return true;
        }
    }


    /**
     * Final amount after the app discount and coupon; canSubmitOrder tests it against 0.
     */
    float summoney = 0.0F;
    float one_roomprice = 0.0F;//一个房间的金额

    /**
     * 更新总价信息
     */
    public void updateSumMoney() {
        if (!isSelectBeginDate) {
            return;
        }
        summoney = 0;
        String begin_day = date;
        // The segment count uses integer division: packageNightNum 4 with a 2-night package gives
        // 2 segments, and each adds its start date's price times roomcount, so the price is
        // charged per segment, not per night.
        for (int i = 0; i < packageNightNum / hotelTicktInfo.getPackage_night_num(); i++) {
            DatePriceStock datePriceStock = hotelTicktInfo.getDatePriceStocks().get(begin_day);
            // A segment with no price entry ends the update here, leaving summoney at the partial
            // sum and the discount fields from the previous run.
            if (datePriceStock == null) {
                return;
            }
            float one = StringUtil.safeParseMoneyFloat(datePriceStock.getPrice());
            summoney += one * roomcount;
            begin_day = StringUtil.addDate(begin_day, hotelTicktInfo.getPackage_night_num());
        }


        rawSummoney = summoney;
        // app优惠金额处理
        if (summoney > fapp_sub_money && fapp_sub_money > 0) {
            // The app discount applies only when the total exceeds it; for example raw 300 and
            // discount 20 give 280, while raw 20 and discount 20 stay at 20.
            summoney -= fapp_sub_money;
        }
        summoney_not_sub_coupon = summoney;
        // 处理优惠券
        if (summoney >= min_amount && min_amount > 0) {
            // With 280 left, min_amount 200 and couponMoney 30, the total becomes 250.
            summoney -= couponMoney;
        } else {
            // When the threshold is not met or is 0, the coupon is dropped entirely, so it has to
            // be set again through setCouponMoney, setMin_amount and setCoupon.
            couponMoney = 0;
            min_amount = 0;
            coupon = "";
        }
    }

    /**
     * 获得前台显示的时间字符串
     *
     * @return
     */
    public ArrayList<String> getDates() {
        String begin_day = date;
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < packageNightNum / hotelTicktInfo.getPackage_night_num(); i++) {
            // substring(5) drops the leading "yyyy-" and leaves "MM-dd"; each label runs from a
            // segment's start to the next segment's start.
            String eachDay = begin_day.substring(5, begin_day.length()) + "至";
            begin_day = StringUtil.addDate(begin_day, hotelTicktInfo.getPackage_night_num());
            eachDay += begin_day.substring(5, begin_day.length());
            result.add(eachDay);
        }
        return result;
    }

    /**
     * 检查套餐的房型，从开始时间到结束时间，是否有这个房型
     *
     * @return
     */
    public boolean checkBedInfo() {
        String begin_day = date;
        int begin_count = packageNightNum / hotelTicktInfo.getPackage_night_num();
        // A single segment is already covered by the bed type chosen for the start date, so there
        // is nothing to check.
        if (begin_count <= 1) {//只有一段的不检查
            return true;
        }
        begin_count--;
        // The first segment is skipped; for example 6 nights of a 2-night package give 3 segments,
        // and only date plus 2 and date plus 4 are checked.
        begin_day = StringUtil.addDate(begin_day, hotelTicktInfo.getPackage_night_num());
        for (int i = 0; i < begin_count; i++) {
            Log.d("abc", "日期" + begin_day + "i=" + i);
            if (!chooseDateIsHaveBedType(begin_day)) {
                Log.d("abc", begin_day + "没有这个房型");
                return false;
            }
            begin_day = StringUtil.addDate(begin_day, hotelTicktInfo.getPackage_night_num());
        }
        return true;
    }

    /**
     * 每段日期的价格与份数明细，用于列表显示
     */
    public List<DateCountPrice> getShowDetails() {
        List<DateCountPrice> result = new ArrayList<DateCountPrice>();
        // Without a start date there are no segments, so an empty list is returned.
        if (StringUtil.isblank(date)) {
            return result;
        }
        String begin_day = date;
        for (int i = 0; i < packageNightNum / hotelTicktInfo.getPackage_night_num(); i++) {
            DateCountPrice dateCountUser = new DateCountPrice();
            DatePriceStock datePriceStock = hotelTicktInfo.getDatePriceStocks().get(begin_day);
            // Each row shows the segment start's price, the same value updateSumMoney multiplies
            // by roomcount.
            float one = StringUtil.safeParseMoneyFloat(datePriceStock.getPrice());
            dateCountUser.setPrice("￥" + StringUtil.formatMoney(one));
            dateCountUser.setDate(begin_day);
            dateCountUser.setCount("×" + roomcount);
            result.add(dateCountUser);
            begin_day = StringUtil.addDate(begin_day, hotelTicktInfo.getPackage_night_num());
        }
        return result;
    }

    public String getMsgRoomCountAdd() {
        return msgRoomCountAdd;
    }

    public void setMsgRoomCountAdd(String msgRoomCountAdd) {
        this.msgRoomCountAdd = msgRoomCountAdd;
    }

    public String getMsgRoomCountSub() {
        return msgRoomCountSub;
    }

    public void setMsgRoomCountSub(String msgRoomCountSub) {
        this.msgRoomCountSub = msgRoomCountSub;
    }

    public String getMsgSub() {
        return msgSub;
    }

    public void setMsgSub(String msgSub) {
        this.msgSub = msgSub;
    }

    public String getMsgAdd() {
        return msgAdd;
    }

    public void setMsgAdd(String msgAdd) {
        this.msgAdd = msgAdd;
    }

    public boolean isSelectBeginDate() {
        return isSelectBeginDate;
    }

    public void setSelectBeginDate(boolean isSelectBeginDate) {
        this.isSelectBeginDate = isSelectBeginDate;
    }

    public int getPackageNightNum() {
        return packageNightNum;
    }

    public void setPackageNightNum(int packageNightNum) {
        this.packageNightNum = packageNightNum;
        // Recomputes endDate and the totals, but only once a start date has been set.
        calEndDate();
    }

    private int packageNightNum;//入住晚数

    public float getFapp_sub_money() {
        return fapp_sub_money;
    }

    public void setFapp_sub_money(float fapp_sub_money) {
        this.fapp_sub_money = fapp_sub_money;
    }

    float fapp_sub_money;// App下单直减

    /**
     * 可以提交订单,金额大于0，才可以提交订单
     *
     * @return
     */
    public boolean canSubmitOrder() {
        // A total of 0 also results when no date is selected or the first segment has no price
        // entry.
        return summoney > 0;
    }

    public ArrayList<String> getUsernames() {
        return usernames;
    }

    public void setUsernames(ArrayList<String> usernames) {
        this.usernames = usernames;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // A blank argument is ignored, keeping the previous date and selection flag.
        if (!StringUtil.isblank(date)) {
            this.date = date;
            isSelectBeginDate = true;
            calEndDate();
        }

    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Stored as given without recomputing totals; the next calEndDate overwrites it.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
        /***
         * 通过购买份数增加名字，不是通过入住人名增加份数
         */
        if (usernames.size() > roomcount) {
            int delcount = usernames.size() - roomcount;
            for (int i = 0; i < (delcount); i++) {
                usernames.remove(usernames.size() - 1);
            }
        }
        // New rooms get empty names, which isFillUserNamesOK reports as unfilled.
        if (usernames.size() < roomcount) {
            int sub = roomcount - usernames.size();
            for (int i = 0; i < sub; i++) {
                usernames.add("");
            }
        }
        if (usernames.isEmpty()) {
            for (int i = 0; i < roomcount; i++) {
                usernames.add("");
            }
        }
        // The total scales with roomcount, so it is recomputed after every count change.
        updateSumMoney();
    }

    public float getCouponMoney() {
        return couponMoney;
    }

    public float getOne_roomprice() {
        return one_roomprice;
    }

    public void setOne_roomprice(float one_roomprice) {
        this.one_roomprice = one_roomprice;
    }

    public String getCellnumber() {
        return cellnumber;
    }

    public void setCellnumber(String cellnumber) {
        this.cellnumber = cellnumber;
    }

    public String getBedreqinfo() {
        return bedreqinfo;
    }

    public void setBedreqinfo(String bedreqinfo) {
        this.bedreqinfo = bedreqinfo;
    }

    public boolean isNo_cigarette() {
        return no_cigarette;
    }

    public void setNo_cigarette(boolean no_cigarette) {
        this.no_cigarette = no_cigarette;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public float getSummoney() {
        return summoney;
    }

    public void setSummoney(float summoney) {
        this.summoney = summoney;
    }

    /**
     * Only stores the amount; it takes effect on the next updateSumMoney, and only if min_amount
     * has been set above 0.
     */
    public void setCouponMoney(float float_coupon_money) {
        this.couponMoney = float_coupon_money;
    }

    private float couponMoney;

    /**
     * 检查用户信息，是否正确填写
     */
    public boolean isFillUserNamesOK() {
        // Checks run in order: blank, non-Chinese, shorter than 2, longer than 6; the first
        // failure sets msgNameCheck with a 1-based guest number.
        for (int i = 0; i < usernames.size(); i++) {
            if (StringUtil.isblank(usernames.get(i))) {
                msgNameCheck = "请填写入住人" + (i + 1);
                return false;
            }
            if (!StringUtil.isChinese(usernames.get(i))) {
                msgNameCheck = "入住人" + (i + 1) + "只能输入(2-6)个汉字";
                return false;
            }
            if (usernames.get(i).length() < 2) {
                msgNameCheck = "入住人" + (i + 1) + "只能输入（2-6）个汉字";
                return false;
            }
            if (usernames.get(i).length() > 6) {
                msgNameCheck = "入住人" + (i + 1) + "最多可输入6个汉字";
                return false;
            }

        }
        return true;
    }

    /**
     * 是否能够显示，app 优惠
     */
    public boolean canShowAppSubMoney() {
        return fapp_sub_money > 0;
    }

    public boolean showAppSubMoney_orange() {
        // Uses the same test as updateSumMoney, so orange means the app discount was subtracted
        // and gray means it exists but was not applied.
        return fapp_sub_money > 0 && rawSummoney > fapp_sub_money;
    }

    public boolean showAppSubMoney_gray() {
        return fapp_sub_money > 0 && rawSummoney <= fapp_sub_money;
    }


    /**
     * 显示不可使用，还是可以使用
     *
     * @return
     */
    public boolean canChooseCoupon() {
        // Tests the total after the app discount but before any coupon.
        return summoney_not_sub_coupon > 0;
    }

    public String getJsonUserInfo() {
        // fastjson writes the names as a JSON array of strings, one per room.
        return JSON.toJSONString(usernames);
    }

    public float getRawSummoney() {
        return rawSummoney;
    }

    public void setRawSummoney(float rawSummoney) {
        this.rawSummoney = rawSummoney;
    }

    /**
     * Segment prices times roomcount from the last complete updateSumMoney.
     */
    float rawSummoney = 0;//原始价格，未减去任何优惠


    public float getSummoney_not_sub_coupon() {
        return summoney_not_sub_coupon;
    }

    public void setSummoney_not_sub_coupon(float summoney_not_sub_coupon) {
        this.summoney_not_sub_coupon = summoney_not_sub_coupon;
    }

    /**
     * Total after the app discount and before the coupon; the coupon threshold is compared against
     * this value.
     */
    private float summoney_not_sub_coupon = 0;//没有减去coupon的订单金额
    private String msgNameCheck;

    public String getMsgNameCheck() {
        return msgNameCheck;
    }

    public void setMsgNameCheck(String msgNameCheck) {
        this.msgNameCheck = msgNameCheck;
    }

    public float getPackagePrice() {
        // Price of the segment starting on the chosen date only, without multiplying by rooms or
        // segments.
        DatePriceStock datePriceStock = hotelTicktInfo.getDatePriceStocks().get(date);
        float package_price = StringUtil.safeParseMoneyFloat(datePriceStock.getPrice());
        return package_price;
    }
}
