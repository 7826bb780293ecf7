/*
 * Holds one order record as a tree of plain mutable objects. The top-level holder keeps a status
 * string and one OrderEntity. That OrderEntity keeps dozens of String fields, one boolean, a
 * TourEntriy of price and number pairs, lists of CertInfoEntity, IndentysEntity, HotelsEntity,
 * PlanesEntity and OrderChangeStatusEntity, and an ArrayList of AddtionsEntriy. Every nested class
 * is static, declares no constructor, and is filled only through setters. No class here validates,
 * copies, parses or defaults anything beyond Java's own null and false, so any reader must expect
 * any field, list or child object to be null until something has set it.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.util.ArrayList;
import java.util.List;

/**自由行数据实体类*/
//订单详情
public class FreeTourOrderInfoData {

    /**
     * Stays null until setStatus runs. The text is kept exactly as given, so a reader that calls a
     * method such as equals on it directly throws a NullPointerException in the unset case.
     * Writing the constant first, as in "x".equals(getStatus()), returns false instead.
     */
    private String status;
    /**
     * The holder keeps the very OrderEntity reference it was given, not a copy. Changes made later
     * through that object are therefore seen through getOrder, and two holders given the same
     * object share one order.
     */
    private OrderEntity order;

    /**
     * Replaces any earlier value with no check, null included. A blank or unexpected string is
     * stored just as readily as a meaningful one.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Replacing the order swaps the whole subtree at once. Lists or children that were read from
     * the previous OrderEntity stay attached to that old object, not to the new one.
     */
    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    /**
     * Returns the stored text unchanged. Any trimming, case folding or comparison is left to the
     * caller.
     */
    public String getStatus() {
        return status;
    }

    /**
     * May return null when no order was ever set. Chained calls such as getOrder().getOrder_id()
     * then throw before reaching the inner getter.
     */
    public OrderEntity getOrder() {
        return order;
    }

    //订单基本信息
    public static class OrderEntity {
        /**
         * OrderEntity keeps every order value as a String with no conversion, so an id arrives and
         * leaves exactly as stored: "007" stays "007", whereas parsing it to an int would give 7.
         * Two ids must be compared with equals, not ==, because equal strings may be separate
         * objects.
         */
        private String order_id;
        /**
         * order_sn is also declared in IndentysEntity, in both DataEntity classes, in
         * ChildDataEntity and in AddtionsEntriy. Those are independent fields, and nothing here
         * keeps them equal to this one, so they can disagree if filled from different sources.
         */
        private String order_sn;
        /**
         * Kept as plain text like the id above it. No lookup or link to another OrderEntity is
         * made from it here.
         */
        private String change_to_order;
        private String order_name;
        /**
         * pay_sn, my_pay_sn and third_sn are three separate strings. Setting one never touches the
         * others, and none is derived from the rest.
         */
        private String pay_sn;
        private String my_pay_sn;
        private String third_sn;
        /**
         * The email-named fields are stored as given and never checked for format. buyer_email,
         * receiver_email and email at 67 are unrelated fields that may each hold a different value
         * or be null.
         */
        private String buyer_email;
        private String receiver_email;
        /**
         * uid also appears in IndentysEntity, both DataEntity classes, ChildDataEntity and
         * AddtionsEntriy. Each copy is its own field with no link back to this one.
         */
        private String uid;
        /**
         * Each status-named field from here to pay_clear is a String, not an enum, so any text,
         * including one no caller expects, is kept without complaint. A switch on such a value
         * needs a default branch to cover unknown or null text.
         */
        private String order_status;
        private String shipping_status;
        private String trace_status;
        private String pay_status;
        private String confirm_status;
        /**
         * Independent of confirm_status above; changing one does not change the other.
         */
        private String confirm_recheck_status;
        private String pay_clear;
        /**
         * The id and type fields from here through shape_type are opaque strings. Comparing them
         * numerically needs parsing first, because as strings "10" sorts before "9".
         */
        private String aid;
        private String order_city_id;
        private String shop_user_id;
        private String shop_warehouse_id;
        private String goods_group_id;
        private String goods_type;
        private String activity_type;
        private String shape_type;
        /**
         * The address parts from receiver to zipcode are stored separately, and nothing here
         * assembles a full address. Joining them with + turns any null part into the text "null",
         * for example "a" + null gives "anull", so each part needs a null check before
         * concatenation.
         */
        private String receiver;
        private String country;
        private String province;
        private String city;
        private String area;
        private String street;
        private String address;
        private String zipcode;
        /**
         * tel and mobile are distinct fields; neither falls back to the other when empty.
         */
        private String tel;
        private String mobile;
        private String email;
        private String weixin;
        private String postscript;
        /**
         * inv_type, inv_payee and inv_content are not derived from is_invoice at 101 or
         * inv_type_name at 102. Each is set on its own, so a type code and its display name can
         * disagree.
         */
        private String inv_type;
        private String inv_payee;
        private String inv_content;
        /**
         * adult_num and child_num are Strings. Adding them needs parsing: Integer.parseInt("2") +
         * Integer.parseInt("1") gives 3, while "2" + "1" gives "21". Integer.parseInt also throws
         * NumberFormatException on null, on "" and on text with spaces such as " 2".
         */
        private String adult_num;
        private String child_num;
        /**
         * money and shipping_fee are decimal text. new BigDecimal("12.50") keeps the exact value
         * and its two-place scale, whereas Double.parseDouble can only approximate many decimal
         * fractions such as 0.1.
         */
        private String money;
        private String shipping_fee;
        private String shipping_method;
        private String pay_source;
        /**
         * The note fields are free text with no length limit or escaping applied here; anything
         * set is returned verbatim.
         */
        private String pay_note;
        private String editor_note;
        private String referer;
        private String order_referer;
        private String appname;
        /**
         * The time fields from here through play_time are raw strings in whatever format was set.
         * Nothing parses them, so sorting them as strings matches time order only when every value
         * uses the same fixed-width layout.
         */
        private String create_time;
        private String confirm_time;
        private String pay_time;
        private String confirm_update_time;
        private String shipping_time;
        private String play_time;
        /**
         * use_coupon, coupon_money and app_sub_money are stored independently. Nothing here
         * subtracts them from money or checks them against sum_money.
         */
        private String use_coupon;
        private String coupon_money;
        private String app_sub_money;
        private String cps_name;
        private String cps_cookie;
        /**
         * order_status_name is kept apart from order_status at 42, so the code and its display
         * text can disagree if set from different sources.
         */
        private String order_status_name;
        /**
         * pay_time_limit and pay_time_remain are stored once and never recomputed. The remaining
         * value read later is whatever was last set, not a live countdown.
         */
        private String pay_time_limit;
        private String pay_time_remain;
        private String order_status_tishi;
        /**
         * relpad_total_money and sum_money are plain stored text. No arithmetic here links them to
         * money, shipping_fee, coupon_money or realpay_money.
         */
        private String relpad_total_money;
        private String sum_money;
        /**
         * is_invoice and is_return are Strings, unlike return_status at 115. Reading them as flags
         * depends on the stored text: Boolean.parseBoolean("1") gives false and only "true", in
         * any case, gives true.
         */
        private String is_invoice;
        private String inv_type_name;
        private String is_return;
        private String activity_title;
        private String sub_title;
        private String order_ctime;
        /**
         * Each list field stays null until its setter runs; an empty list and an unset list are
         * different states. A loop over getCert_info() without a null check throws a
         * NullPointerException in the unset case.
         */
        private List<CertInfoEntity> cert_info;
        private List<IndentysEntity> indentys;
        private List<HotelsEntity> hotels;
        private List<PlanesEntity> planes;
        /**
         * The list order is the only ordering of these entries. Nothing here sorts them or keys
         * them by status.
         */
        private List<OrderChangeStatusEntity> order_change_status;
        /**
         * Separate from money and sum_money. The object keeps all three as given with no rule
         * between them.
         */
        private String realpay_money;
        /**
         * Declared as ArrayList rather than List, so setAddtions accepts only an ArrayList or a
         * subclass. A list made by Arrays.asList or List.of must be copied into new
         * ArrayList<>(...) before it can be passed in.
         */
        private ArrayList<AddtionsEntriy> addtions;
        /**
         * A single TourEntriy, not a list. It is null until setTour runs.
         */
        private TourEntriy tour;
        /**
         * A primitive boolean, so it starts as false and can never be null. An order whose value
         * was never set therefore looks the same as one set to false.
         */
        private boolean return_status;//退款的状态
        /**
         * Stored as plain text; nothing checks that it is a well-formed address before it is
         * returned.
         */
        private String return_h5_url;//退款的网址
        /**
         * Free text like the note fields, returned exactly as set.
         */
        private String traffic_tips;

        /**
         * These first accessor pairs sit above the rest, but member order in a Java class body has
         * no effect on behaviour.
         */
        public String getTraffic_tips() {
            return traffic_tips;
        }

        public void setTraffic_tips(String traffic_tips) {
            this.traffic_tips = traffic_tips;
        }

        public String getReturn_h5_url() {
            return return_h5_url;
        }

        public void setReturn_h5_url(String return_h5_url) {
            this.return_h5_url = return_h5_url;
        }

        /**
         * Returns the primitive directly, so callers never need a null check here; the result is
         * false when setReturn_status was never called.
         */
        public boolean getReturn_status() {
            return return_status;
        }

        public void setReturn_status(boolean return_status) {
            this.return_status = return_status;
        }

        /**
         * Returns the stored ArrayList itself. Adding or removing through the returned list
         * changes this order's contents, and the result is null when nothing was set.
         */
        public ArrayList<AddtionsEntriy> getAddtions() {
            return addtions;
        }

        /**
         * Keeps the caller's list reference. Later changes the caller makes to that list also show
         * up here.
         */
        public void setAddtions(ArrayList<AddtionsEntriy> addtions) {
            this.addtions = addtions;
        }

        /**
         * Returns null when no tour was set. Callers reading getTour().getAdult() must check each
         * level.
         */
        public TourEntriy getTour() {
            return tour;
        }

        public void setTour(TourEntriy tour) {
            this.tour = tour;
        }

        /**
         * Returns the stored text unchanged; no formatting or rounding is applied.
         */
        public String getRealpay_money() {
            return realpay_money;
        }

        public void setRealpay_money(String realpay_money) {
            this.realpay_money = realpay_money;
        }

        /**
         * Each setter from here on overwrites exactly one field with the argument as given, null
         * included. None touches any other field, so the order in which they are called never
         * changes the end state.
         */
        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setChange_to_order(String change_to_order) {
            this.change_to_order = change_to_order;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public void setMy_pay_sn(String my_pay_sn) {
            this.my_pay_sn = my_pay_sn;
        }

        public void setThird_sn(String third_sn) {
            this.third_sn = third_sn;
        }

        public void setBuyer_email(String buyer_email) {
            this.buyer_email = buyer_email;
        }

        public void setReceiver_email(String receiver_email) {
            this.receiver_email = receiver_email;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Accepts any text; no transition rule between old and new status is checked.
         */
        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setShipping_status(String shipping_status) {
            this.shipping_status = shipping_status;
        }

        public void setTrace_status(String trace_status) {
            this.trace_status = trace_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setConfirm_status(String confirm_status) {
            this.confirm_status = confirm_status;
        }

        public void setConfirm_recheck_status(String confirm_recheck_status) {
            this.confirm_recheck_status = confirm_recheck_status;
        }

        public void setPay_clear(String pay_clear) {
            this.pay_clear = pay_clear;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setOrder_city_id(String order_city_id) {
            this.order_city_id = order_city_id;
        }

        public void setShop_user_id(String shop_user_id) {
            this.shop_user_id = shop_user_id;
        }

        public void setShop_warehouse_id(String shop_warehouse_id) {
            this.shop_warehouse_id = shop_warehouse_id;
        }

        public void setGoods_group_id(String goods_group_id) {
            this.goods_group_id = goods_group_id;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setActivity_type(String activity_type) {
            this.activity_type = activity_type;
        }

        public void setShape_type(String shape_type) {
            this.shape_type = shape_type;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public void setPostscript(String postscript) {
            this.postscript = postscript;
        }

        public void setInv_type(String inv_type) {
            this.inv_type = inv_type;
        }

        public void setInv_payee(String inv_payee) {
            this.inv_payee = inv_payee;
        }

        public void setInv_content(String inv_content) {
            this.inv_content = inv_content;
        }

        /**
         * Stores the count as text, so a value like "two" is accepted here and fails only when a
         * reader parses it.
         */
        public void setAdult_num(String adult_num) {
            this.adult_num = adult_num;
        }

        public void setChild_num(String child_num) {
            this.child_num = child_num;
        }

        /**
         * No rounding or scale is forced on the stored amount.
         */
        public void setMoney(String money) {
            this.money = money;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public void setShipping_method(String shipping_method) {
            this.shipping_method = shipping_method;
        }

        public void setPay_source(String pay_source) {
            this.pay_source = pay_source;
        }

        public void setPay_note(String pay_note) {
            this.pay_note = pay_note;
        }

        public void setEditor_note(String editor_note) {
            this.editor_note = editor_note;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public void setOrder_referer(String order_referer) {
            this.order_referer = order_referer;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public void setConfirm_update_time(String confirm_update_time) {
            this.confirm_update_time = confirm_update_time;
        }

        public void setShipping_time(String shipping_time) {
            this.shipping_time = shipping_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public void setUse_coupon(String use_coupon) {
            this.use_coupon = use_coupon;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public void setApp_sub_money(String app_sub_money) {
            this.app_sub_money = app_sub_money;
        }

        public void setCps_name(String cps_name) {
            this.cps_name = cps_name;
        }

        public void setCps_cookie(String cps_cookie) {
            this.cps_cookie = cps_cookie;
        }

        public void setOrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

        public void setPay_time_limit(String pay_time_limit) {
            this.pay_time_limit = pay_time_limit;
        }

        public void setPay_time_remain(String pay_time_remain) {
            this.pay_time_remain = pay_time_remain;
        }

        public void setOrder_status_tishi(String order_status_tishi) {
            this.order_status_tishi = order_status_tishi;
        }

        public void setRelpad_total_money(String relpad_total_money) {
            this.relpad_total_money = relpad_total_money;
        }

        public void setSum_money(String sum_money) {
            this.sum_money = sum_money;
        }

        public void setIs_invoice(String is_invoice) {
            this.is_invoice = is_invoice;
        }

        public void setInv_type_name(String inv_type_name) {
            this.inv_type_name = inv_type_name;
        }

        public void setIs_return(String is_return) {
            this.is_return = is_return;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setOrder_ctime(String order_ctime) {
            this.order_ctime = order_ctime;
        }

        /**
         * Stores the list reference without copying, so the caller and this object share one list
         * from then on.
         */
        public void setCert_info(List<CertInfoEntity> cert_info) {
            this.cert_info = cert_info;
        }

        /**
         * Shares the list with the caller, exactly like setCert_info above.
         */
        public void setIndentys(List<IndentysEntity> indentys) {
            this.indentys = indentys;
        }

        /**
         * The hotel list is shared with the caller; replacing it drops the previous list from this
         * object without clearing it.
         */
        public void setHotels(List<HotelsEntity> hotels) {
            this.hotels = hotels;
        }

        /**
         * Shares the list with the caller; passing null returns the field to its unset state.
         */
        public void setPlanes(List<PlanesEntity> planes) {
            this.planes = planes;
        }

        /**
         * Shares the list with the caller in the same way as the other list setters.
         */
        public void setOrder_change_status(List<OrderChangeStatusEntity> order_change_status) {
            this.order_change_status = order_change_status;
        }

        /**
         * Each getter from here on returns its field unchanged, giving null for any String never
         * set. None copies, trims or formats the value.
         */
        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getChange_to_order() {
            return change_to_order;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public String getMy_pay_sn() {
            return my_pay_sn;
        }

        public String getThird_sn() {
            return third_sn;
        }

        public String getBuyer_email() {
            return buyer_email;
        }

        public String getReceiver_email() {
            return receiver_email;
        }

        public String getUid() {
            return uid;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public String getTrace_status() {
            return trace_status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getConfirm_status() {
            return confirm_status;
        }

        public String getConfirm_recheck_status() {
            return confirm_recheck_status;
        }

        public String getPay_clear() {
            return pay_clear;
        }

        public String getAid() {
            return aid;
        }

        public String getOrder_city_id() {
            return order_city_id;
        }

        public String getShop_user_id() {
            return shop_user_id;
        }

        public String getShop_warehouse_id() {
            return shop_warehouse_id;
        }

        public String getGoods_group_id() {
            return goods_group_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getActivity_type() {
            return activity_type;
        }

        public String getShape_type() {
            return shape_type;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getStreet() {
            return street;
        }

        public String getAddress() {
            return address;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getTel() {
            return tel;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getPostscript() {
            return postscript;
        }

        public String getInv_type() {
            return inv_type;
        }

        public String getInv_payee() {
            return inv_payee;
        }

        public String getInv_content() {
            return inv_content;
        }

        /**
         * Returns the raw count text, so a caller that needs a number must parse it and handle a
         * null or non-numeric value itself.
         */
        public String getAdult_num() {
            return adult_num;
        }

        public String getChild_num() {
            return child_num;
        }

        /**
         * Returns the amount text exactly as stored; BigDecimal keeps it exact if arithmetic is
         * needed.
         */
        public String getMoney() {
            return money;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getShipping_method() {
            return shipping_method;
        }

        public String getPay_source() {
            return pay_source;
        }

        public String getPay_note() {
            return pay_note;
        }

        public String getEditor_note() {
            return editor_note;
        }

        public String getReferer() {
            return referer;
        }

        public String getOrder_referer() {
            return order_referer;
        }

        public String getAppname() {
            return appname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getConfirm_update_time() {
            return confirm_update_time;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getPlay_time() {
            return play_time;
        }

        public String getUse_coupon() {
            return use_coupon;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public String getApp_sub_money() {
            return app_sub_money;
        }

        public String getCps_name() {
            return cps_name;
        }

        public String getCps_cookie() {
            return cps_cookie;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public String getPay_time_limit() {
            return pay_time_limit;
        }

        public String getPay_time_remain() {
            return pay_time_remain;
        }

        public String getOrder_status_tishi() {
            return order_status_tishi;
        }

        public String getRelpad_total_money() {
            return relpad_total_money;
        }

        public String getSum_money() {
            return sum_money;
        }

        public String getIs_invoice() {
            return is_invoice;
        }

        public String getInv_type_name() {
            return inv_type_name;
        }

        /**
         * Returns a String, not a boolean, so the caller decides which texts count as set.
         */
        public String getIs_return() {
            return is_return;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getOrder_ctime() {
            return order_ctime;
        }

        /**
         * Returns the live list or null; modifying the result changes this OrderEntity.
         */
        public List<CertInfoEntity> getCert_info() {
            return cert_info;
        }

        /**
         * Returns the live list or null, with the same sharing as getCert_info.
         */
        public List<IndentysEntity> getIndentys() {
            return indentys;
        }

        /**
         * Returns the live list or null; each element holds its own nested DataEntity.
         */
        public List<HotelsEntity> getHotels() {
            return hotels;
        }

        /**
         * Returns the live list or null; each element pairs a type string with a
         * PlanesEntity.DataEntity.
         */
        public List<PlanesEntity> getPlanes() {
            return planes;
        }

        /**
         * Returns the live list or null, in the order it was set.
         */
        public List<OrderChangeStatusEntity> getOrder_change_status() {
            return order_change_status;
        }

        /**
         * One element of cert_info, made of three Strings. It holds no reference back to its
         * OrderEntity, so the order it belongs to is known only from the list that contains it.
         */
        public static class CertInfoEntity {

            private String type;
            private String name;
            /**
             * Kept as given, with no format check or masking, and returned verbatim by getCert_no.
             */
            private String cert_no;

            public void setType(String type) {
                this.type = type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCert_no(String cert_no) {
                this.cert_no = cert_no;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getCert_no() {
                return cert_no;
            }
        }

        /**
         * One element of indentys, holding fifteen String fields. name, first_name and last_name
         * are separate, and nothing here builds one from the others, so they may disagree or be
         * partly null.
         */
        public static class IndentysEntity {

            /**
             * cid, order_sn and uid are plain text copies that are not linked to the fields of the
             * same name in OrderEntity.
             */
            private String cid;
            private String order_sn;
            private String uid;
            private String name;
            /**
             * identy_no, identy_type, identity and identy_name at 853 and 854 are four independent
             * strings. None is derived from another, and setting one leaves the rest unchanged.
             */
            private String identy_no;
            private String identy_type;
            /**
             * Stored as whatever text was set; no fixed set of values is enforced.
             */
            private String sex;
            private String phone_num;
            private String first_name;
            private String last_name;
            /**
             * Kept as raw text with no date parsing. Any age derived from it has to be computed by
             * the reader after parsing.
             */
            private String birthday;
            private String nationality;
            /**
             * Separate from the time fields of OrderEntity and of the DataEntity classes.
             */
            private String ctime;
            private String identity;
            private String identy_name;

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIdenty_no(String identy_no) {
                this.identy_no = identy_no;
            }

            public void setIdenty_type(String identy_type) {
                this.identy_type = identy_type;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setPhone_num(String phone_num) {
                this.phone_num = phone_num;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public void setIdenty_name(String identy_name) {
                this.identy_name = identy_name;
            }

            public String getCid() {
                return cid;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getIdenty_no() {
                return identy_no;
            }

            public String getIdenty_type() {
                return identy_type;
            }

            public String getSex() {
                return sex;
            }

            public String getPhone_num() {
                return phone_num;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getNationality() {
                return nationality;
            }

            public String getCtime() {
                return ctime;
            }

            public String getIdentity() {
                return identity;
            }

            public String getIdenty_name() {
                return identy_name;
            }
        }

        /**
         * One element of hotels. nights_num, start_date and end_date are stored independently, so
         * nothing checks that the dates agree with the night count: a stay from day 1 to day 4
         * spans 3 nights, yet "2" would be kept just as readily.
         */
        public static class HotelsEntity {

            private String nights_num;
            private String start_date;
            private String end_date;
            /**
             * hotel_name and room_name here are separate from the fields of the same names inside
             * data at 1104 and 1115, and may differ.
             */
            private String hotel_name;
            private String room_name;
            /**
             * Independent of data.goods_number at 1061; setting one does not update the other.
             */
            private String goods_number;
            /**
             * Null until setData runs, so getData().getHotel_name() throws a NullPointerException
             * for an entry without data.
             */
            private DataEntity data;

            public void setNights_num(String nights_num) {
                this.nights_num = nights_num;
            }

            /**
             * Keeps the given DataEntity reference, so later changes to it are seen through
             * getData.
             */
            public void setData(DataEntity data) {
                this.data = data;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setHotel_name(String hotel_name) {
                this.hotel_name = hotel_name;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getNights_num() {
                return nights_num;
            }

            /**
             * Returns the HotelsEntity.DataEntity, a class distinct from PlanesEntity.DataEntity
             * despite the shared simple name, so code outside needs the qualified name to tell
             * them apart.
             */
            public DataEntity getData() {
                return data;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getHotel_name() {
                return hotel_name;
            }

            public String getRoom_name() {
                return room_name;
            }

            public String getGoods_number() {
                return goods_number;
            }

            /**
             * A flat record whose first fifty-nine fields, rec_id through is_delete, carry the
             * same names as the fifty-nine fields of AddtionsEntriy; its first twenty-eight also
             * match PlanesEntity.DataEntity and ChildDataEntity. The classes share no supertype,
             * so one cannot be passed where another is expected, and copying between them has to
             * go field by field.
             */
            public static class DataEntity {

                /**
                 * The shared block of twenty-eight fields starts here and runs to
                 * settle_tax_money, all kept as raw text.
                 */
                private String rec_id;
                private String order_sn;
                private String third_sn;
                private String uid;
                private String pack_product_id;
                private String product_id;
                private String supplier_id;
                private String sell_id;
                private String type_name;
                private String plane_trip_status;
                private String aid;
                private String shop_user_id;
                private String shop_warehouse_id;
                private String goods_group_id;
                private String goods_type;
                private String goods_id;
                private String goods_number;
                /**
                 * market_price, goods_price and settle_price are separate amounts with no
                 * arithmetic between them here; each needs parsing, ideally with BigDecimal,
                 * before it can be compared.
                 */
                private String market_price;
                private String goods_price;
                private String settle_price;
                private String play_time;
                private String ctime;
                private String activity_type;
                /**
                 * A single String, independent of the bed_types list at 1130; neither is filled
                 * from the other.
                 */
                private String bed_require;
                private String ext_info;
                private String row_index;
                /**
                 * tax_money and settle_tax_money are not added to any price field by this class.
                 */
                private String tax_money;
                private String settle_tax_money;
                /**
                 * The block shared only with AddtionsEntriy begins here and runs through
                 * is_delete.
                 */
                private String product_name;
                private String cat_id;
                private String title;
                private String sub_title;
                private String banner;
                private String is_fclub;
                private String pub_city_id;
                private String sell_city_id;
                /**
                 * age_min and age_max are Strings. Compared as text they misorder:
                 * "9".compareTo("10") is positive, so both must be parsed before any range check.
                 */
                private String age_min;
                private String age_max;
                /**
                 * Each plural-named ids field is one String, not a list, so any splitting into
                 * separate ids is left to the reader.
                 */
                private String start_city_ids;
                private String destination_country_ids;
                private String destination_provinces_ids;
                private String destination_city_ids;
                private String require_data;
                private String sell_state;
                /**
                 * Stored independently of goods_price and market_price above; no minimum is
                 * computed here.
                 */
                private String sell_min_price;
                private String market_min_price;
                /**
                 * click_num and sell_num are counts held as text, and nothing here increments
                 * them.
                 */
                private String click_num;
                private String sell_num;
                /**
                 * The selling window and the online window are four separate strings with no check
                 * that a start precedes its end.
                 */
                private String start_sell_time;
                private String end_sell_time;
                private String online_time;
                private String offline_time;
                /**
                 * Separate from pay_time_limit in OrderEntity, and nothing keeps the two equal.
                 */
                private String pay_time_limits;
                private String sort_rank;
                private String create_uid;
                private String admin_uid;
                private String uptime;
                /**
                 * status and is_delete here are unrelated to the fields of the same names in the
                 * other classes.
                 */
                private String status;
                private String is_delete;
                /**
                 * The block specific to this class begins here; hotel_name is independent of
                 * HotelsEntity.hotel_name.
                 */
                private String hotel_name;
                private String star_level;
                private String nature;
                private String province_id;
                private String city_id;
                private String address;
                private String contact;
                /**
                 * upload_img, upload_attachment, url, head_pic and images are each a single
                 * String, so several images would have to be packed into one value by whatever
                 * sets it.
                 */
                private String upload_img;
                private String upload_attachment;
                private String url;
                /**
                 * room_id and room_name are set separately, with no lookup from one to the other.
                 */
                private String room_id;
                private String room_name;
                private String head_pic;
                private String images;
                /**
                 * The resize_ fields travel together but are set one by one; nothing requires
                 * width, length and price to be present as a group.
                 */
                private String resize_bed;
                private String resize_bed_width;
                private String resize_bed_length;
                private String resize_price;
                private String resize_desc;
                /**
                 * Held as text, so comparing it with a guest count needs parsing on both sides.
                 */
                private String max_persons;
                private String building_area;
                private String floor;
                /**
                 * window_state, smoke_state and wifi_state accept any text; no fixed set of values
                 * is enforced.
                 */
                private String window_state;
                private String smoke_state;
                private String wifi_state;
                private String note;
                /**
                 * Null until setBed_types runs; an empty list means "set, with no entries".
                 */
                private List<BedTypesEntity> bed_types;

                /**
                 * As in OrderEntity, each setter here writes one field and nothing else, so
                 * setters may be called in any order.
                 */
                public void setRec_id(String rec_id) {
                    this.rec_id = rec_id;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public void setThird_sn(String third_sn) {
                    this.third_sn = third_sn;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setPack_product_id(String pack_product_id) {
                    this.pack_product_id = pack_product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setSupplier_id(String supplier_id) {
                    this.supplier_id = supplier_id;
                }

                public void setSell_id(String sell_id) {
                    this.sell_id = sell_id;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }

                public void setPlane_trip_status(String plane_trip_status) {
                    this.plane_trip_status = plane_trip_status;
                }

                public void setAid(String aid) {
                    this.aid = aid;
                }

                public void setShop_user_id(String shop_user_id) {
                    this.shop_user_id = shop_user_id;
                }

                public void setShop_warehouse_id(String shop_warehouse_id) {
                    this.shop_warehouse_id = shop_warehouse_id;
                }

                public void setGoods_group_id(String goods_group_id) {
                    this.goods_group_id = goods_group_id;
                }

                public void setGoods_type(String goods_type) {
                    this.goods_type = goods_type;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public void setSettle_price(String settle_price) {
                    this.settle_price = settle_price;
                }

                public void setPlay_time(String play_time) {
                    this.play_time = play_time;
                }

                public void setCtime(String ctime) {
                    this.ctime = ctime;
                }

                public void setActivity_type(String activity_type) {
                    this.activity_type = activity_type;
                }

                public void setBed_require(String bed_require) {
                    this.bed_require = bed_require;
                }

                public void setExt_info(String ext_info) {
                    this.ext_info = ext_info;
                }

                public void setRow_index(String row_index) {
                    this.row_index = row_index;
                }

                public void setTax_money(String tax_money) {
                    this.tax_money = tax_money;
                }

                public void setSettle_tax_money(String settle_tax_money) {
                    this.settle_tax_money = settle_tax_money;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public void setCat_id(String cat_id) {
                    this.cat_id = cat_id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public void setBanner(String banner) {
                    this.banner = banner;
                }

                public void setIs_fclub(String is_fclub) {
                    this.is_fclub = is_fclub;
                }

                public void setPub_city_id(String pub_city_id) {
                    this.pub_city_id = pub_city_id;
                }

                public void setSell_city_id(String sell_city_id) {
                    this.sell_city_id = sell_city_id;
                }

                public void setAge_min(String age_min) {
                    this.age_min = age_min;
                }

                public void setAge_max(String age_max) {
                    this.age_max = age_max;
                }

                public void setStart_city_ids(String start_city_ids) {
                    this.start_city_ids = start_city_ids;
                }

                public void setDestination_country_ids(String destination_country_ids) {
                    this.destination_country_ids = destination_country_ids;
                }

                public void setDestination_provinces_ids(String destination_provinces_ids) {
                    this.destination_provinces_ids = destination_provinces_ids;
                }

                public void setDestination_city_ids(String destination_city_ids) {
                    this.destination_city_ids = destination_city_ids;
                }

                public void setRequire_data(String require_data) {
                    this.require_data = require_data;
                }

                public void setSell_state(String sell_state) {
                    this.sell_state = sell_state;
                }

                public void setSell_min_price(String sell_min_price) {
                    this.sell_min_price = sell_min_price;
                }

                public void setMarket_min_price(String market_min_price) {
                    this.market_min_price = market_min_price;
                }

                public void setClick_num(String click_num) {
                    this.click_num = click_num;
                }

                public void setSell_num(String sell_num) {
                    this.sell_num = sell_num;
                }

                public void setStart_sell_time(String start_sell_time) {
                    this.start_sell_time = start_sell_time;
                }

                public void setEnd_sell_time(String end_sell_time) {
                    this.end_sell_time = end_sell_time;
                }

                public void setOnline_time(String online_time) {
                    this.online_time = online_time;
                }

                public void setOffline_time(String offline_time) {
                    this.offline_time = offline_time;
                }

                public void setPay_time_limits(String pay_time_limits) {
                    this.pay_time_limits = pay_time_limits;
                }

                public void setSort_rank(String sort_rank) {
                    this.sort_rank = sort_rank;
                }

                public void setCreate_uid(String create_uid) {
                    this.create_uid = create_uid;
                }

                public void setAdmin_uid(String admin_uid) {
                    this.admin_uid = admin_uid;
                }

                public void setUptime(String uptime) {
                    this.uptime = uptime;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setIs_delete(String is_delete) {
                    this.is_delete = is_delete;
                }

                public void setHotel_name(String hotel_name) {
                    this.hotel_name = hotel_name;
                }

                public void setStar_level(String star_level) {
                    this.star_level = star_level;
                }

                public void setNature(String nature) {
                    this.nature = nature;
                }

                public void setProvince_id(String province_id) {
                    this.province_id = province_id;
                }

                public void setCity_id(String city_id) {
                    this.city_id = city_id;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setContact(String contact) {
                    this.contact = contact;
                }

                public void setUpload_img(String upload_img) {
                    this.upload_img = upload_img;
                }

                public void setUpload_attachment(String upload_attachment) {
                    this.upload_attachment = upload_attachment;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setRoom_id(String room_id) {
                    this.room_id = room_id;
                }

                public void setRoom_name(String room_name) {
                    this.room_name = room_name;
                }

                public void setHead_pic(String head_pic) {
                    this.head_pic = head_pic;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public void setResize_bed(String resize_bed) {
                    this.resize_bed = resize_bed;
                }

                public void setResize_bed_width(String resize_bed_width) {
                    this.resize_bed_width = resize_bed_width;
                }

                public void setResize_bed_length(String resize_bed_length) {
                    this.resize_bed_length = resize_bed_length;
                }

                public void setResize_price(String resize_price) {
                    this.resize_price = resize_price;
                }

                public void setResize_desc(String resize_desc) {
                    this.resize_desc = resize_desc;
                }

                public void setMax_persons(String max_persons) {
                    this.max_persons = max_persons;
                }

                public void setBuilding_area(String building_area) {
                    this.building_area = building_area;
                }

                public void setFloor(String floor) {
                    this.floor = floor;
                }

                public void setWindow_state(String window_state) {
                    this.window_state = window_state;
                }

                public void setSmoke_state(String smoke_state) {
                    this.smoke_state = smoke_state;
                }

                public void setWifi_state(String wifi_state) {
                    this.wifi_state = wifi_state;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                /**
                 * Keeps the caller's list reference rather than a copy.
                 */
                public void setBed_types(List<BedTypesEntity> bed_types) {
                    this.bed_types = bed_types;
                }

                /**
                 * Each getter returns its field unchanged, or null for a field never set.
                 */
                public String getRec_id() {
                    return rec_id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public String getThird_sn() {
                    return third_sn;
                }

                public String getUid() {
                    return uid;
                }

                public String getPack_product_id() {
                    return pack_product_id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getSupplier_id() {
                    return supplier_id;
                }

                public String getSell_id() {
                    return sell_id;
                }

                public String getType_name() {
                    return type_name;
                }

                public String getPlane_trip_status() {
                    return plane_trip_status;
                }

                public String getAid() {
                    return aid;
                }

                public String getShop_user_id() {
                    return shop_user_id;
                }

                public String getShop_warehouse_id() {
                    return shop_warehouse_id;
                }

                public String getGoods_group_id() {
                    return goods_group_id;
                }

                public String getGoods_type() {
                    return goods_type;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getSettle_price() {
                    return settle_price;
                }

                public String getPlay_time() {
                    return play_time;
                }

                public String getCtime() {
                    return ctime;
                }

                public String getActivity_type() {
                    return activity_type;
                }

                public String getBed_require() {
                    return bed_require;
                }

                public String getExt_info() {
                    return ext_info;
                }

                public String getRow_index() {
                    return row_index;
                }

                public String getTax_money() {
                    return tax_money;
                }

                public String getSettle_tax_money() {
                    return settle_tax_money;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public String getCat_id() {
                    return cat_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public String getBanner() {
                    return banner;
                }

                public String getIs_fclub() {
                    return is_fclub;
                }

                public String getPub_city_id() {
                    return pub_city_id;
                }

                public String getSell_city_id() {
                    return sell_city_id;
                }

                public String getAge_min() {
                    return age_min;
                }

                public String getAge_max() {
                    return age_max;
                }

                public String getStart_city_ids() {
                    return start_city_ids;
                }

                public String getDestination_country_ids() {
                    return destination_country_ids;
                }

                public String getDestination_provinces_ids() {
                    return destination_provinces_ids;
                }

                public String getDestination_city_ids() {
                    return destination_city_ids;
                }

                public String getRequire_data() {
                    return require_data;
                }

                public String getSell_state() {
                    return sell_state;
                }

                public String getSell_min_price() {
                    return sell_min_price;
                }

                public String getMarket_min_price() {
                    return market_min_price;
                }

                public String getClick_num() {
                    return click_num;
                }

                public String getSell_num() {
                    return sell_num;
                }

                public String getStart_sell_time() {
                    return start_sell_time;
                }

                public String getEnd_sell_time() {
                    return end_sell_time;
                }

                public String getOnline_time() {
                    return online_time;
                }

                public String getOffline_time() {
                    return offline_time;
                }

                public String getPay_time_limits() {
                    return pay_time_limits;
                }

                public String getSort_rank() {
                    return sort_rank;
                }

                public String getCreate_uid() {
                    return create_uid;
                }

                public String getAdmin_uid() {
                    return admin_uid;
                }

                public String getUptime() {
                    return uptime;
                }

                public String getStatus() {
                    return status;
                }

                public String getIs_delete() {
                    return is_delete;
                }

                public String getHotel_name() {
                    return hotel_name;
                }

                public String getStar_level() {
                    return star_level;
                }

                public String getNature() {
                    return nature;
                }

                public String getProvince_id() {
                    return province_id;
                }

                public String getCity_id() {
                    return city_id;
                }

                public String getAddress() {
                    return address;
                }

                public String getContact() {
                    return contact;
                }

                public String getUpload_img() {
                    return upload_img;
                }

                public String getUpload_attachment() {
                    return upload_attachment;
                }

                public String getUrl() {
                    return url;
                }

                public String getRoom_id() {
                    return room_id;
                }

                public String getRoom_name() {
                    return room_name;
                }

                public String getHead_pic() {
                    return head_pic;
                }

                public String getImages() {
                    return images;
                }

                public String getResize_bed() {
                    return resize_bed;
                }

                public String getResize_bed_width() {
                    return resize_bed_width;
                }

                public String getResize_bed_length() {
                    return resize_bed_length;
                }

                public String getResize_price() {
                    return resize_price;
                }

                public String getResize_desc() {
                    return resize_desc;
                }

                public String getMax_persons() {
                    return max_persons;
                }

                public String getBuilding_area() {
                    return building_area;
                }

                public String getFloor() {
                    return floor;
                }

                public String getWindow_state() {
                    return window_state;
                }

                public String getSmoke_state() {
                    return smoke_state;
                }

                public String getWifi_state() {
                    return wifi_state;
                }

                public String getNote() {
                    return note;
                }

                /**
                 * Returns the live list or null; changes through it alter this DataEntity.
                 */
                public List<BedTypesEntity> getBed_types() {
                    return bed_types;
                }

                /**
                 * One element of bed_types with four Strings. width and length are text without
                 * any unit stored alongside, so they must be parsed before arithmetic.
                 */
                public static class BedTypesEntity {

                    private String type;
                    /**
                     * Kept beside type with no rule saying when one or the other is filled.
                     */
                    private String other_type;
                    private String width;
                    private String length;

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setOther_type(String other_type) {
                        this.other_type = other_type;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public void setLength(String length) {
                        this.length = length;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getOther_type() {
                        return other_type;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public String getLength() {
                        return length;
                    }
                }
            }
        }

        /**
         * One element of planes. type is not checked against the contents of data, so the two can
         * disagree.
         */
        public static class PlanesEntity {

            private String type;
            /**
             * Null until setData runs; readers must check it before reaching into flight fields.
             */
            private DataEntity data;

            public void setType(String type) {
                this.type = type;
            }

            public void setData(DataEntity data) {
                this.data = data;
            }

            public String getType() {
                return type;
            }

            public DataEntity getData() {
                return data;
            }

            /**
             * A second class named DataEntity, nested under PlanesEntity. It opens with the same
             * twenty-eight shared fields as the hotel record and then adds its own flight fields,
             * all Strings.
             */
            public static class DataEntity {

                private String rec_id;
                private String order_sn;
                private String third_sn;
                private String uid;
                private String pack_product_id;
                private String product_id;
                private String supplier_id;
                private String sell_id;
                private String type_name;
                private String plane_trip_status;
                private String aid;
                private String shop_user_id;
                private String shop_warehouse_id;
                private String goods_group_id;
                private String goods_type;
                private String goods_id;
                private String goods_number;
                private String market_price;
                private String goods_price;
                private String settle_price;
                private String play_time;
                private String ctime;
                private String activity_type;
                private String bed_require;
                private String ext_info;
                private String row_index;
                private String tax_money;
                private String settle_tax_money;
                /**
                 * plane_id, round_trip and round_trip_status are three separate strings, and
                 * round_trip_status_p at 1950 is a fourth that nothing here ties to them.
                 */
                private String plane_id;
                private String round_trip;
                private String round_trip_status;
                private String is_delete;
                private String status;
                private String create_uid;
                private String admin_uid;
                private String uptime;
                /**
                 * plane_no and company_no are stored as given; company_short_name at 1960 is set
                 * separately.
                 */
                private String plane_no;
                private String company_no;
                /**
                 * The start_ ids are not resolved to the start_ names at 1954 and 1955; both sets
                 * are filled independently.
                 */
                private String start_country_id;
                private String start_province_id;
                private String start_city_id;
                private String start_airport;
                /**
                 * start_time and end_time are raw text, and end_day is kept on its own, so no
                 * duration is computed from them here.
                 */
                private String start_time;
                /**
                 * The end_ ids mirror the start_ ids and are likewise independent of
                 * end_province_name and end_city_name.
                 */
                private String end_country_id;
                private String end_province_id;
                private String end_city_id;
                private String end_airport;
                private String end_time;
                private String end_day;
                /**
                 * duration_hours and duration_minute are two separate texts that nothing here
                 * combines; a total would need both parsed first.
                 */
                private String duration_hours;
                private String duration_minute;
                /**
                 * classes, types and classes_name are set independently, so the name is not looked
                 * up from the code.
                 */
                private String classes;
                private String types;
                private String info_id;
                private String package_id;
                private String affiliation;
                /**
                 * day_of_trip and days_of_trip have a second pair with a trailing 2; all four are
                 * separate fields.
                 */
                private String day_of_trip;
                private String days_of_trip;
                private String day_of_trip2;
                private String days_of_trip2;
                private String extra_name;
                /**
                 * Flags such as plane_need_transfer and is_used are Strings, so their meaning as
                 * on or off depends on the stored text.
                 */
                private String plane_need_transfer;
                private String taxi_set_date;
                private String insurance_unit;
                private String is_used;
                private String round_trip_status_p;
                private String classes_name;
                private String plane_trip_name;
                /**
                 * Separate from play_time at 1905, with no conversion between them.
                 */
                private String play_time_date;
                private String start_province_name;
                private String start_city_name;
                private String end_province_name;
                private String end_city_name;
                /**
                 * go_name and end_name are display text set apart from the id and name fields
                 * above.
                 */
                private String go_name;
                private String end_name;
                private String company_short_name;

                /**
                 * This getter and setter pair sits first although the field is declared last;
                 * member order does not matter in Java.
                 */
                public String getCompany_short_name() {
                    return company_short_name;
                }

                public void setCompany_short_name(String company_short_name) {
                    this.company_short_name = company_short_name;
                }

                /**
                 * Each setter writes one field only, in any order.
                 */
                public void setRec_id(String rec_id) {
                    this.rec_id = rec_id;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public void setThird_sn(String third_sn) {
                    this.third_sn = third_sn;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setPack_product_id(String pack_product_id) {
                    this.pack_product_id = pack_product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setSupplier_id(String supplier_id) {
                    this.supplier_id = supplier_id;
                }

                public void setSell_id(String sell_id) {
                    this.sell_id = sell_id;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }

                public void setPlane_trip_status(String plane_trip_status) {
                    this.plane_trip_status = plane_trip_status;
                }

                public void setAid(String aid) {
                    this.aid = aid;
                }

                public void setShop_user_id(String shop_user_id) {
                    this.shop_user_id = shop_user_id;
                }

                public void setShop_warehouse_id(String shop_warehouse_id) {
                    this.shop_warehouse_id = shop_warehouse_id;
                }

                public void setGoods_group_id(String goods_group_id) {
                    this.goods_group_id = goods_group_id;
                }

                public void setGoods_type(String goods_type) {
                    this.goods_type = goods_type;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public void setSettle_price(String settle_price) {
                    this.settle_price = settle_price;
                }

                public void setPlay_time(String play_time) {
                    this.play_time = play_time;
                }

                public void setCtime(String ctime) {
                    this.ctime = ctime;
                }

                public void setActivity_type(String activity_type) {
                    this.activity_type = activity_type;
                }

                public void setBed_require(String bed_require) {
                    this.bed_require = bed_require;
                }

                public void setExt_info(String ext_info) {
                    this.ext_info = ext_info;
                }

                public void setRow_index(String row_index) {
                    this.row_index = row_index;
                }

                public void setTax_money(String tax_money) {
                    this.tax_money = tax_money;
                }

                public void setSettle_tax_money(String settle_tax_money) {
                    this.settle_tax_money = settle_tax_money;
                }

                public void setPlane_id(String plane_id) {
                    this.plane_id = plane_id;
                }

                public void setRound_trip(String round_trip) {
                    this.round_trip = round_trip;
                }

                public void setRound_trip_status(String round_trip_status) {
                    this.round_trip_status = round_trip_status;
                }

                public void setIs_delete(String is_delete) {
                    this.is_delete = is_delete;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setCreate_uid(String create_uid) {
                    this.create_uid = create_uid;
                }

                public void setAdmin_uid(String admin_uid) {
                    this.admin_uid = admin_uid;
                }

                public void setUptime(String uptime) {
                    this.uptime = uptime;
                }

                public void setPlane_no(String plane_no) {
                    this.plane_no = plane_no;
                }

                public void setCompany_no(String company_no) {
                    this.company_no = company_no;
                }

                public void setStart_country_id(String start_country_id) {
                    this.start_country_id = start_country_id;
                }

                public void setStart_province_id(String start_province_id) {
                    this.start_province_id = start_province_id;
                }

                public void setStart_city_id(String start_city_id) {
                    this.start_city_id = start_city_id;
                }

                public void setStart_airport(String start_airport) {
                    this.start_airport = start_airport;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public void setEnd_country_id(String end_country_id) {
                    this.end_country_id = end_country_id;
                }

                public void setEnd_province_id(String end_province_id) {
                    this.end_province_id = end_province_id;
                }

                public void setEnd_city_id(String end_city_id) {
                    this.end_city_id = end_city_id;
                }

                public void setEnd_airport(String end_airport) {
                    this.end_airport = end_airport;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                public void setEnd_day(String end_day) {
                    this.end_day = end_day;
                }

                public void setDuration_hours(String duration_hours) {
                    this.duration_hours = duration_hours;
                }

                public void setDuration_minute(String duration_minute) {
                    this.duration_minute = duration_minute;
                }

                public void setClasses(String classes) {
                    this.classes = classes;
                }

                public void setTypes(String types) {
                    this.types = types;
                }

                public void setInfo_id(String info_id) {
                    this.info_id = info_id;
                }

                public void setPackage_id(String package_id) {
                    this.package_id = package_id;
                }

                public void setAffiliation(String affiliation) {
                    this.affiliation = affiliation;
                }

                public void setDay_of_trip(String day_of_trip) {
                    this.day_of_trip = day_of_trip;
                }

                public void setDays_of_trip(String days_of_trip) {
                    this.days_of_trip = days_of_trip;
                }

                public void setDay_of_trip2(String day_of_trip2) {
                    this.day_of_trip2 = day_of_trip2;
                }

                public void setDays_of_trip2(String days_of_trip2) {
                    this.days_of_trip2 = days_of_trip2;
                }

                public void setExtra_name(String extra_name) {
                    this.extra_name = extra_name;
                }

                public void setPlane_need_transfer(String plane_need_transfer) {
                    this.plane_need_transfer = plane_need_transfer;
                }

                public void setTaxi_set_date(String taxi_set_date) {
                    this.taxi_set_date = taxi_set_date;
                }

                public void setInsurance_unit(String insurance_unit) {
                    this.insurance_unit = insurance_unit;
                }

                public void setIs_used(String is_used) {
                    this.is_used = is_used;
                }

                public void setRound_trip_status_p(String round_trip_status_p) {
                    this.round_trip_status_p = round_trip_status_p;
                }

                public void setClasses_name(String classes_name) {
                    this.classes_name = classes_name;
                }

                public void setPlane_trip_name(String plane_trip_name) {
                    this.plane_trip_name = plane_trip_name;
                }

                public void setPlay_time_date(String play_time_date) {
                    this.play_time_date = play_time_date;
                }

                public void setStart_province_name(String start_province_name) {
                    this.start_province_name = start_province_name;
                }

                public void setStart_city_name(String start_city_name) {
                    this.start_city_name = start_city_name;
                }

                public void setEnd_province_name(String end_province_name) {
                    this.end_province_name = end_province_name;
                }

                public void setEnd_city_name(String end_city_name) {
                    this.end_city_name = end_city_name;
                }

                public void setGo_name(String go_name) {
                    this.go_name = go_name;
                }

                public void setEnd_name(String end_name) {
                    this.end_name = end_name;
                }

                /**
                 * Each getter returns its field unchanged, or null when unset.
                 */
                public String getRec_id() {
                    return rec_id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public String getThird_sn() {
                    return third_sn;
                }

                public String getUid() {
                    return uid;
                }

                public String getPack_product_id() {
                    return pack_product_id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getSupplier_id() {
                    return supplier_id;
                }

                public String getSell_id() {
                    return sell_id;
                }

                public String getType_name() {
                    return type_name;
                }

                public String getPlane_trip_status() {
                    return plane_trip_status;
                }

                public String getAid() {
                    return aid;
                }

                public String getShop_user_id() {
                    return shop_user_id;
                }

                public String getShop_warehouse_id() {
                    return shop_warehouse_id;
                }

                public String getGoods_group_id() {
                    return goods_group_id;
                }

                public String getGoods_type() {
                    return goods_type;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getSettle_price() {
                    return settle_price;
                }

                public String getPlay_time() {
                    return play_time;
                }

                public String getCtime() {
                    return ctime;
                }

                public String getActivity_type() {
                    return activity_type;
                }

                public String getBed_require() {
                    return bed_require;
                }

                public String getExt_info() {
                    return ext_info;
                }

                public String getRow_index() {
                    return row_index;
                }

                public String getTax_money() {
                    return tax_money;
                }

                public String getSettle_tax_money() {
                    return settle_tax_money;
                }

                public String getPlane_id() {
                    return plane_id;
                }

                public String getRound_trip() {
                    return round_trip;
                }

                public String getRound_trip_status() {
                    return round_trip_status;
                }

                public String getIs_delete() {
                    return is_delete;
                }

                public String getStatus() {
                    return status;
                }

                public String getCreate_uid() {
                    return create_uid;
                }

                public String getAdmin_uid() {
                    return admin_uid;
                }

                public String getUptime() {
                    return uptime;
                }

                public String getPlane_no() {
                    return plane_no;
                }

                public String getCompany_no() {
                    return company_no;
                }

                public String getStart_country_id() {
                    return start_country_id;
                }

                public String getStart_province_id() {
                    return start_province_id;
                }

                public String getStart_city_id() {
                    return start_city_id;
                }

                public String getStart_airport() {
                    return start_airport;
                }

                public String getStart_time() {
                    return start_time;
                }

                public String getEnd_country_id() {
                    return end_country_id;
                }

                public String getEnd_province_id() {
                    return end_province_id;
                }

                public String getEnd_city_id() {
                    return end_city_id;
                }

                public String getEnd_airport() {
                    return end_airport;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getEnd_day() {
                    return end_day;
                }

                public String getDuration_hours() {
                    return duration_hours;
                }

                public String getDuration_minute() {
                    return duration_minute;
                }

                public String getClasses() {
                    return classes;
                }

                public String getTypes() {
                    return types;
                }

                public String getInfo_id() {
                    return info_id;
                }

                public String getPackage_id() {
                    return package_id;
                }

                public String getAffiliation() {
                    return affiliation;
                }

                public String getDay_of_trip() {
                    return day_of_trip;
                }

                public String getDays_of_trip() {
                    return days_of_trip;
                }

                public String getDay_of_trip2() {
                    return day_of_trip2;
                }

                public String getDays_of_trip2() {
                    return days_of_trip2;
                }

                public String getExtra_name() {
                    return extra_name;
                }

                public String getPlane_need_transfer() {
                    return plane_need_transfer;
                }

                public String getTaxi_set_date() {
                    return taxi_set_date;
                }

                public String getInsurance_unit() {
                    return insurance_unit;
                }

                public String getIs_used() {
                    return is_used;
                }

                public String getRound_trip_status_p() {
                    return round_trip_status_p;
                }

                public String getClasses_name() {
                    return classes_name;
                }

                public String getPlane_trip_name() {
                    return plane_trip_name;
                }

                public String getPlay_time_date() {
                    return play_time_date;
                }

                public String getStart_province_name() {
                    return start_province_name;
                }

                public String getStart_city_name() {
                    return start_city_name;
                }

                public String getEnd_province_name() {
                    return end_province_name;
                }

                public String getEnd_city_name() {
                    return end_city_name;
                }

                public String getGo_name() {
                    return go_name;
                }

                public String getEnd_name() {
                    return end_name;
                }

                /**
                 * A static nested class, so it is created as new
                 * FreeTourOrderInfoData.OrderEntity.PlanesEntity.DataEntity.ChildDataEntity() with
                 * no outer instance. It holds the shared twenty-eight fields plus seven more,
                 * thirty-five Strings in all.
                 */
                public static class ChildDataEntity {

                    private String rec_id;
                    private String order_sn;
                    private String third_sn;
                    private String uid;
                    private String pack_product_id;
                    private String product_id;
                    private String supplier_id;
                    private String sell_id;
                    private String type_name;
                    private String plane_trip_status;
                    private String aid;
                    private String shop_user_id;
                    private String shop_warehouse_id;
                    private String goods_group_id;
                    private String goods_type;
                    private String goods_id;
                    private String goods_number;
                    private String market_price;
                    private String goods_price;
                    private String settle_price;
                    private String play_time;
                    private String ctime;
                    private String activity_type;
                    private String bed_require;
                    private String ext_info;
                    private String row_index;
                    private String tax_money;
                    private String settle_tax_money;
                    /**
                     * classes, types, status, is_delete, create_uid, admin_uid and uptime follow
                     * the shared block, and none is linked to the fields of the same names in the
                     * enclosing DataEntity.
                     */
                    private String classes;
                    private String types;
                    private String status;
                    private String is_delete;
                    private String create_uid;
                    private String admin_uid;
                    private String uptime;

                    /**
                     * Setters here write single fields with no side effects.
                     */
                    public void setRec_id(String rec_id) {
                        this.rec_id = rec_id;
                    }

                    public void setOrder_sn(String order_sn) {
                        this.order_sn = order_sn;
                    }

                    public void setThird_sn(String third_sn) {
                        this.third_sn = third_sn;
                    }

                    public void setUid(String uid) {
                        this.uid = uid;
                    }

                    public void setPack_product_id(String pack_product_id) {
                        this.pack_product_id = pack_product_id;
                    }

                    public void setProduct_id(String product_id) {
                        this.product_id = product_id;
                    }

                    public void setSupplier_id(String supplier_id) {
                        this.supplier_id = supplier_id;
                    }

                    public void setSell_id(String sell_id) {
                        this.sell_id = sell_id;
                    }

                    public void setType_name(String type_name) {
                        this.type_name = type_name;
                    }

                    public void setPlane_trip_status(String plane_trip_status) {
                        this.plane_trip_status = plane_trip_status;
                    }

                    public void setAid(String aid) {
                        this.aid = aid;
                    }

                    public void setShop_user_id(String shop_user_id) {
                        this.shop_user_id = shop_user_id;
                    }

                    public void setShop_warehouse_id(String shop_warehouse_id) {
                        this.shop_warehouse_id = shop_warehouse_id;
                    }

                    public void setGoods_group_id(String goods_group_id) {
                        this.goods_group_id = goods_group_id;
                    }

                    public void setGoods_type(String goods_type) {
                        this.goods_type = goods_type;
                    }

                    public void setGoods_id(String goods_id) {
                        this.goods_id = goods_id;
                    }

                    public void setGoods_number(String goods_number) {
                        this.goods_number = goods_number;
                    }

                    public void setMarket_price(String market_price) {
                        this.market_price = market_price;
                    }

                    public void setGoods_price(String goods_price) {
                        this.goods_price = goods_price;
                    }

                    public void setSettle_price(String settle_price) {
                        this.settle_price = settle_price;
                    }

                    public void setPlay_time(String play_time) {
                        this.play_time = play_time;
                    }

                    public void setCtime(String ctime) {
                        this.ctime = ctime;
                    }

                    public void setActivity_type(String activity_type) {
                        this.activity_type = activity_type;
                    }

                    public void setBed_require(String bed_require) {
                        this.bed_require = bed_require;
                    }

                    public void setExt_info(String ext_info) {
                        this.ext_info = ext_info;
                    }

                    public void setRow_index(String row_index) {
                        this.row_index = row_index;
                    }

                    public void setTax_money(String tax_money) {
                        this.tax_money = tax_money;
                    }

                    public void setSettle_tax_money(String settle_tax_money) {
                        this.settle_tax_money = settle_tax_money;
                    }

                    public void setClasses(String classes) {
                        this.classes = classes;
                    }

                    public void setTypes(String types) {
                        this.types = types;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }

                    public void setIs_delete(String is_delete) {
                        this.is_delete = is_delete;
                    }

                    public void setCreate_uid(String create_uid) {
                        this.create_uid = create_uid;
                    }

                    public void setAdmin_uid(String admin_uid) {
                        this.admin_uid = admin_uid;
                    }

                    public void setUptime(String uptime) {
                        this.uptime = uptime;
                    }

                    /**
                     * Getters return stored values unchanged, or null when unset.
                     */
                    public String getRec_id() {
                        return rec_id;
                    }

                    public String getOrder_sn() {
                        return order_sn;
                    }

                    public String getThird_sn() {
                        return third_sn;
                    }

                    public String getUid() {
                        return uid;
                    }

                    public String getPack_product_id() {
                        return pack_product_id;
                    }

                    public String getProduct_id() {
                        return product_id;
                    }

                    public String getSupplier_id() {
                        return supplier_id;
                    }

                    public String getSell_id() {
                        return sell_id;
                    }

                    public String getType_name() {
                        return type_name;
                    }

                    public String getPlane_trip_status() {
                        return plane_trip_status;
                    }

                    public String getAid() {
                        return aid;
                    }

                    public String getShop_user_id() {
                        return shop_user_id;
                    }

                    public String getShop_warehouse_id() {
                        return shop_warehouse_id;
                    }

                    public String getGoods_group_id() {
                        return goods_group_id;
                    }

                    public String getGoods_type() {
                        return goods_type;
                    }

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public String getGoods_number() {
                        return goods_number;
                    }

                    public String getMarket_price() {
                        return market_price;
                    }

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getSettle_price() {
                        return settle_price;
                    }

                    public String getPlay_time() {
                        return play_time;
                    }

                    public String getCtime() {
                        return ctime;
                    }

                    public String getActivity_type() {
                        return activity_type;
                    }

                    public String getBed_require() {
                        return bed_require;
                    }

                    public String getExt_info() {
                        return ext_info;
                    }

                    public String getRow_index() {
                        return row_index;
                    }

                    public String getTax_money() {
                        return tax_money;
                    }

                    public String getSettle_tax_money() {
                        return settle_tax_money;
                    }

                    public String getClasses() {
                        return classes;
                    }

                    public String getTypes() {
                        return types;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public String getIs_delete() {
                        return is_delete;
                    }

                    public String getCreate_uid() {
                        return create_uid;
                    }

                    public String getAdmin_uid() {
                        return admin_uid;
                    }

                    public String getUptime() {
                        return uptime;
                    }
                }
            }
        }

        /**
         * One element of order_change_status. status and words are set separately, and the list
         * position is the only order among entries.
         */
        public static class OrderChangeStatusEntity {
            private String status;
            private String words;

            public void setStatus(String status) {
                this.status = status;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public String getStatus() {
                return status;
            }

            public String getWords() {
                return words;
            }
        }

        /**
         * AdultEntity and ChildEntity hold the same two Strings but are distinct types, so a value
         * of one cannot be assigned to a field of the other.
         */
        public static class AdultEntity {
            /**
             * Nothing here multiplies price by number. A reader wanting that product must parse
             * both, for example "100.00" and "2" give 200.00 through BigDecimal.
             */
            private String goods_price;
            private String goods_number;

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }
        }

        /**
         * Same shape as AdultEntity. TourEntriy uses this type for both child and differ.
         */
        public static class ChildEntity {
            private String goods_price;
            private String goods_number;

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }
        }

        /**
         * Groups three independent references, and any of them may be null. No total is derived
         * from them here.
         */
        public static class TourEntriy {
            private AdultEntity adult;
            private ChildEntity child;
            /**
             * Declared with the same type as child, so the two accept the same values but stay
             * separate fields.
             */
            private ChildEntity differ;

            public ChildEntity getDiffer() {
                return differ;
            }

            public void setDiffer(ChildEntity differ) {
                this.differ = differ;
            }

            public ChildEntity getChild() {
                return child;
            }

            public void setChild(ChildEntity child) {
                this.child = child;
            }

            public AdultEntity getAdult() {
                return adult;
            }

            public void setAdult(AdultEntity adult) {
                this.adult = adult;
            }
        }

        /**
         * One element of addtions. Its fifty-nine fields carry the same names as the first
         * fifty-nine of HotelsEntity.DataEntity; forty-one are declared here and the last eighteen
         * after the getters.
         */
        public static class AddtionsEntriy {

            /**
             * The shared twenty-eight fields begin here, all held as raw text with null as the
             * unset value.
             */
            private String rec_id;
            private String order_sn;
            private String third_sn;
            private String uid;
            private String pack_product_id;
            private String product_id;
            private String supplier_id;
            private String sell_id;
            private String type_name;
            private String plane_trip_status;
            private String aid;
            private String shop_user_id;
            private String shop_warehouse_id;
            private String goods_group_id;
            private String goods_type;
            private String goods_id;
            private String goods_number;
            private String market_price;
            private String goods_price;
            private String settle_price;
            private String play_time;
            private String ctime;
            private String activity_type;
            private String bed_require;
            private String ext_info;
            private String row_index;
            private String tax_money;
            private String settle_tax_money;
            /**
             * The block shared with HotelsEntity.DataEntity continues from here to
             * destination_provinces_ids, then resumes at 3496.
             */
            private String product_name;
            private String cat_id;
            private String title;
            private String sub_title;
            private String banner;
            private String is_fclub;
            private String pub_city_id;
            private String sell_city_id;
            private String age_min;
            private String age_max;
            private String start_city_ids;
            private String destination_country_ids;
            private String destination_provinces_ids;

            /**
             * Each setter writes one field and nothing else.
             */
            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setThird_sn(String third_sn) {
                this.third_sn = third_sn;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setPack_product_id(String pack_product_id) {
                this.pack_product_id = pack_product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSell_id(String sell_id) {
                this.sell_id = sell_id;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setPlane_trip_status(String plane_trip_status) {
                this.plane_trip_status = plane_trip_status;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setShop_user_id(String shop_user_id) {
                this.shop_user_id = shop_user_id;
            }

            public void setShop_warehouse_id(String shop_warehouse_id) {
                this.shop_warehouse_id = shop_warehouse_id;
            }

            public void setGoods_group_id(String goods_group_id) {
                this.goods_group_id = goods_group_id;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setSettle_price(String settle_price) {
                this.settle_price = settle_price;
            }

            public void setPlay_time(String play_time) {
                this.play_time = play_time;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
            }

            public void setBed_require(String bed_require) {
                this.bed_require = bed_require;
            }

            public void setExt_info(String ext_info) {
                this.ext_info = ext_info;
            }

            public void setRow_index(String row_index) {
                this.row_index = row_index;
            }

            public void setTax_money(String tax_money) {
                this.tax_money = tax_money;
            }

            public void setSettle_tax_money(String settle_tax_money) {
                this.settle_tax_money = settle_tax_money;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setIs_fclub(String is_fclub) {
                this.is_fclub = is_fclub;
            }

            public void setPub_city_id(String pub_city_id) {
                this.pub_city_id = pub_city_id;
            }

            public void setSell_city_id(String sell_city_id) {
                this.sell_city_id = sell_city_id;
            }

            public void setAge_min(String age_min) {
                this.age_min = age_min;
            }

            public void setAge_max(String age_max) {
                this.age_max = age_max;
            }

            public void setStart_city_ids(String start_city_ids) {
                this.start_city_ids = start_city_ids;
            }

            public void setDestination_country_ids(String destination_country_ids) {
                this.destination_country_ids = destination_country_ids;
            }

            public void setDestination_provinces_ids(String destination_provinces_ids) {
                this.destination_provinces_ids = destination_provinces_ids;
            }

            /**
             * Assigns a field declared further down the class body. Java resolves field names
             * across the whole body, so this compiles and behaves the same as if the field sat
             * above.
             */
            public void setRequire_data(String require_data) {
                this.require_data = require_data;
            }

            public void setSell_state(String sell_state) {
                this.sell_state = sell_state;
            }

            public void setSell_min_price(String sell_min_price) {
                this.sell_min_price = sell_min_price;
            }

            public void setMarket_min_price(String market_min_price) {
                this.market_min_price = market_min_price;
            }

            public void setClick_num(String click_num) {
                this.click_num = click_num;
            }

            public void setSell_num(String sell_num) {
                this.sell_num = sell_num;
            }

            public void setStart_sell_time(String start_sell_time) {
                this.start_sell_time = start_sell_time;
            }

            public void setEnd_sell_time(String end_sell_time) {
                this.end_sell_time = end_sell_time;
            }

            public void setOnline_time(String online_time) {
                this.online_time = online_time;
            }

            public void setOffline_time(String offline_time) {
                this.offline_time = offline_time;
            }

            public void setPay_time_limits(String pay_time_limits) {
                this.pay_time_limits = pay_time_limits;
            }

            public void setSort_rank(String sort_rank) {
                this.sort_rank = sort_rank;
            }

            public void setCreate_uid(String create_uid) {
                this.create_uid = create_uid;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIs_delete(String is_delete) {
                this.is_delete = is_delete;
            }

            /**
             * Each getter returns its field unchanged, or null when unset.
             */
            public String getRec_id() {
                return rec_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getThird_sn() {
                return third_sn;
            }

            public String getUid() {
                return uid;
            }

            public String getPack_product_id() {
                return pack_product_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSell_id() {
                return sell_id;
            }

            public String getType_name() {
                return type_name;
            }

            public String getPlane_trip_status() {
                return plane_trip_status;
            }

            public String getAid() {
                return aid;
            }

            public String getShop_user_id() {
                return shop_user_id;
            }

            public String getShop_warehouse_id() {
                return shop_warehouse_id;
            }

            public String getGoods_group_id() {
                return goods_group_id;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getSettle_price() {
                return settle_price;
            }

            public String getPlay_time() {
                return play_time;
            }

            public String getCtime() {
                return ctime;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public String getBed_require() {
                return bed_require;
            }

            public String getExt_info() {
                return ext_info;
            }

            public String getRow_index() {
                return row_index;
            }

            public String getTax_money() {
                return tax_money;
            }

            public String getSettle_tax_money() {
                return settle_tax_money;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getCat_id() {
                return cat_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getBanner() {
                return banner;
            }

            public String getIs_fclub() {
                return is_fclub;
            }

            public String getPub_city_id() {
                return pub_city_id;
            }

            public String getSell_city_id() {
                return sell_city_id;
            }

            public String getAge_min() {
                return age_min;
            }

            public String getAge_max() {
                return age_max;
            }

            public String getStart_city_ids() {
                return start_city_ids;
            }

            public String getDestination_country_ids() {
                return destination_country_ids;
            }

            public String getDestination_provinces_ids() {
                return destination_provinces_ids;
            }

            /**
             * Reads a field declared later in the body, which is legal and changes nothing at run
             * time.
             */
            public String getDestination_city_ids() {
                return destination_city_ids;
            }

            public String getRequire_data() {
                return require_data;
            }

            public String getSell_state() {
                return sell_state;
            }

            public String getSell_min_price() {
                return sell_min_price;
            }

            public String getMarket_min_price() {
                return market_min_price;
            }

            public String getClick_num() {
                return click_num;
            }

            public String getSell_num() {
                return sell_num;
            }

            public String getStart_sell_time() {
                return start_sell_time;
            }

            public String getEnd_sell_time() {
                return end_sell_time;
            }

            public String getOnline_time() {
                return online_time;
            }

            public String getOffline_time() {
                return offline_time;
            }

            public String getPay_time_limits() {
                return pay_time_limits;
            }

            public String getSort_rank() {
                return sort_rank;
            }

            public String getCreate_uid() {
                return create_uid;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getStatus() {
                return status;
            }

            public String getIs_delete() {
                return is_delete;
            }

            /**
             * These eighteen fields complete the set. Like every instance field they start as
             * null, whatever their position in the class.
             */
            private String destination_city_ids;
            private String require_data;
            private String sell_state;
            private String sell_min_price;
            private String market_min_price;
            private String click_num;
            private String sell_num;
            private String start_sell_time;
            private String end_sell_time;
            private String online_time;
            private String offline_time;
            private String pay_time_limits;
            private String sort_rank;
            private String create_uid;
            private String admin_uid;
            private String uptime;
            private String status;
            private String is_delete;
        }
    }
}
