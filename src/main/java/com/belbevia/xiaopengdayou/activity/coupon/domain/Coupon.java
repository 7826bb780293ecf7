/*
 * Serializable coupon record whose fields are strings, each with a getter and setter.
 * buildCouponDesc joins the non-blank restriction texts into one line separated by ';'.
 * getClearMinMoney turns the minimum-spend text into a number that always lies above the coupon's
 * face value. isDelete is a plain local mark with no link to the other fields.
 */
package com.belbevia.xiaopengdayou.activity.coupon.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;

public class Coupon implements Serializable {

    String coupon_tag; //红包标签
    String coupon_name;//红包名称
    String plat;//平台
    String cate_name;//分类名称
    private String activity_title;//场次名称
    String min_amount;//满多少
    String start_time;//使用开始时间
    String end_time;//使用结束时间
    String use_status;//状态
    String coupon_money;//面值
    String coupon_start_time;//有效时间开始
    String coupon_end_time;//有效时间结束
    String coupon_status_cn;//不可用原因
    String coupon_sn;//优惠券编号
    private String activity_id;//活动id

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getCoupon_status_cn() {
        return coupon_status_cn;
    }

    public void setCoupon_status_cn(String coupon_status_cn) {
        this.coupon_status_cn = coupon_status_cn;
    }

    public String getCoupon_tag() {
        return coupon_tag;
    }

    public void setCoupon_tag(String coupon_tag) {
        this.coupon_tag = coupon_tag;
    }

    /**
     * 组装券限制说明
     */
    public String buildCouponDesc() {
        // Parts are appended in a fixed order: minimum spend, platform, category, activity title.
        // Blank parts are skipped, so min_amount "A", a blank plat, cate_name "B" and no title
        // give "A;B".
        StringBuffer bu = new StringBuffer();

        if (StringUtil.isnotblank(min_amount)) {
            bu.append(min_amount);
            bu.append(";");
        }
        if (StringUtil.isnotblank(plat)) {
            bu.append(plat);
            bu.append(";");
        }
        if (StringUtil.isnotblank(cate_name)) {
            bu.append(cate_name);
            bu.append(";");
        }
        if (StringUtil.isnotblank(activity_title)) {
            bu.append(activity_title);
            bu.append(";");
        }
        String sr = bu.toString();
        // Only the final separator is dropped. A coupon whose four texts are all blank yields an
        // empty string.
        if (sr.endsWith(";")) {
            sr = sr.substring(0, sr.length() - 1);
        }
        return sr;
    }

    /**
     * 解析满多少元可用 金额
     */
    public float getClearMinMoney() {
        // min_amount must not be null here. Removing 满 and 可用 turns "满100可用" into "100" before
        // parsing.
        String tmin = min_amount.replace("满", "");
        tmin = tmin.replace("可用", "");
        float tfmin = StringUtil.safeParseFloat(tmin);
        // If the parsed minimum does not exceed the face value, the face value plus 0.01 is
        // returned. For example, a minimum of 0 with coupon_money "10" gives 10.01, while "满100可用"
        // with "10" gives 100.
        if (tfmin > StringUtil.safeParseFloat(coupon_money)) {
            return tfmin;
        } else {
            return StringUtil.safeParseFloat(coupon_money) + 0.01f;//必须大于券面值
        }
    }

    String is_kdq;//转让券
    String is_use_status;//可用状态

    public String getIs_kdq() {
        return is_kdq;
    }

    public void setIs_kdq(String is_kdq) {
        this.is_kdq = is_kdq;
    }

    public String getIs_use_status() {
        return is_use_status;
    }

    public void setIs_use_status(String is_use_status) {
        this.is_use_status = is_use_status;
    }
    private boolean isDelete;//是否被删除

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

}
