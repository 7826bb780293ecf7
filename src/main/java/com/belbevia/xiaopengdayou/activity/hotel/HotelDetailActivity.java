/*
 * Shows one hotel's details and lets the user book a room type of it on the same screen. loadHotel
 * posts the "aid", the city and the uid if logged in; the answer (what 100) is parsed into
 * hotelInfo and drawn as packages, each with room rows whose reserve button carries its package
 * and room. A logged-in tap on reserve loads that room's dates (what 200), and startBooking makes
 * a new submitInfo and swaps the detail view for the booking view. Each later edit changes
 * submitInfo and then calls refreshBooking, which redraws the view from it. The booking handlers
 * read hotelTicketInfo and submitInfo, which are set only once a room's dates have loaded;
 * submitOrder posts the order (what 300) and opens HotelPaymentOrder with the returned order
 * number.
 */
package com.belbevia.xiaopengdayou.activity.hotel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.DatepickActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.hotel.domain.DatePriceStock;
import com.belbevia.xiaopengdayou.activity.hotel.domain.Hotel;
import com.belbevia.xiaopengdayou.activity.hotel.domain.HotelInfo;
import com.belbevia.xiaopengdayou.activity.hotel.domain.HotelSubmitInfo;
import com.belbevia.xiaopengdayou.activity.hotel.domain.HotelTicketInfo;
import com.belbevia.xiaopengdayou.activity.hotel.domain.Info;
import com.belbevia.xiaopengdayou.activity.hotel.domain.Ticket;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendar;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店详情：酒店信息、套餐及其房型（API_HOTEL_GET_LIST_INFO，extra "aid"）。
 * 点房型的"预订"取该房型的日期价格库存（API_GET_HOTEL_PACKAGE_BYDATE），在同一页填写入住日期、
 * 晚数、间数、床型、入住人和手机号，提交（API_ORDER_HOTEL_CONFIRM）后进入 HotelPaymentOrder 支付。
 */
public class HotelDetailActivity extends BaseActivity implements View.OnClickListener,
        EggCalendar.DateChecker, EggCalendar.DateSelecter {

    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;

    // 详情
    View sv_hotel_detail;
    /**
     * Detail view widgets, filled by showHotel; the image shows only the first banner picture.
     */
    ImageView hotel_img;
    TextView hotel_title;
    TextView tv_sub_title;
    TextView hotel_address;
    LinearLayout ll_package_infos;
    TextView tv_text_details;

    // 预订
    View ll_booking;
    TextView tv_hotel_ticket_name;
    /**
     * The calendar of the booking view. This activity is both its date checker and its selecter,
     * so it answers isValidDate and queryDayPrice for each day and gets the user's picks through
     * dateSelect or unavailable.
     */
    EggCalendar ec;
    TextView tv_live_in_time;
    TextView nights;
    TextView room_count;
    TextView tv_bed_type;
    CheckBox cb_no_smoke;
    /**
     * Holds one name box per entry of submitInfo's usernames, in order, and is rebuilt on every
     * refresh; collectUserNames reads the boxes back by position.
     */
    LinearLayout ll_users;
    EditText et_phone;
    EditText et_note;
    TextView tv_sum_price;
    Button btn_submit;

    /**
     * Comes from the intent extra "aid" and is sent with every request of this screen: hotel, room
     * dates and order.
     */
    private String aid;
    /**
     * Set by after_loadHotel; each new booking also takes its app_sub_money from it.
     */
    private HotelInfo hotelInfo;
    /**
     * The room that was loaded last. Its date map bounds the calendar, and it gives the bed types
     * and the night step.
     */
    private HotelTicketInfo hotelTicketInfo;
    /**
     * Replaced by startBooking for every room. Widgets are redrawn from it, so typed names must be
     * copied in by collectUserNames before any redraw, or they are lost.
     */
    private HotelSubmitInfo submitInfo;
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load);

    /**
     * Sends each answer on by the what code its request was posted with: 100 for hotel details,
     * 200 for room dates, 300 for the order.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    after_loadHotel(msg);
                    break;
                case 200:
                    after_loadRoom(msg);
                    break;
                case 300:
                    after_submitOrder(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        initView();
        initListener();
        aid = getIntent().getStringExtra("aid");
        // The answer comes back on mainHandler as what 100.
        loadHotel();
    }

    void initView() {
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText("酒店详情");

        sv_hotel_detail = findViewById(R.id.sv_hotel_detail);
        hotel_img = (ImageView) findViewById(R.id.hotel_img);
        hotel_title = (TextView) findViewById(R.id.hotel_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        hotel_address = (TextView) findViewById(R.id.hotel_address);
        ll_package_infos = (LinearLayout) findViewById(R.id.ll_package_infos);
        tv_text_details = (TextView) findViewById(R.id.tv_text_details);

        ll_booking = findViewById(R.id.ll_booking);
        tv_hotel_ticket_name = (TextView) findViewById(R.id.tv_hotel_ticket_name);
        ec = (EggCalendar) findViewById(R.id.ec);
        tv_live_in_time = (TextView) findViewById(R.id.tv_live_in_time);
        nights = (TextView) findViewById(R.id.nights);
        room_count = (TextView) findViewById(R.id.room_count);
        tv_bed_type = (TextView) findViewById(R.id.tv_bed_type);
        cb_no_smoke = (CheckBox) findViewById(R.id.cb_no_smoke);
        ll_users = (LinearLayout) findViewById(R.id.ll_users);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_note = (EditText) findViewById(R.id.et_note);
        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * The reserve buttons are not wired here; showHotel wires each one as it builds the room rows.
     */
    void initListener() {
        imageView_headback.setOnClickListener(this);
        findViewById(R.id.btn_nights_sub).setOnClickListener(this);
        findViewById(R.id.btn_nights_add).setOnClickListener(this);
        findViewById(R.id.btn_rooms_sub).setOnClickListener(this);
        findViewById(R.id.btn_rooms_add).setOnClickListener(this);
        tv_bed_type.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_headback:
                onBackPressed();
                break;
            case R.id.btn_reserve:
                // The tag was set in showHotel as {package, room}, read back in that order.
                Object[] tag = (Object[]) v.getTag();
                if (isUserLogin()) {
                    loadRoom((Ticket) tag[0], (Hotel) tag[1]);
                } else {
                    notLoginToLoginActivity(mainHandler);
                }
                break;
            case R.id.btn_nights_add:
                // Nights change by whole package steps. For example, with a package_night_num of 2
                // and 4 nights chosen, a tap gives 6 and raises addCount by one. Typed names are
                // saved first because refreshBooking rebuilds the name boxes.
                if (submitInfo.isCanAdd()) {
                    collectUserNames();
                    submitInfo.addCount++;
                    submitInfo.setPackageNightNum(submitInfo.getPackageNightNum() + hotelTicketInfo.getPackage_night_num());
                    refreshBooking();
                } else {
                    toast(submitInfo.getMsgAdd());
                }
                break;
            case R.id.btn_nights_sub:
                if (submitInfo.isCanSub()) {
                    collectUserNames();
                    submitInfo.addCount--;
                    submitInfo.setPackageNightNum(submitInfo.getPackageNightNum() - hotelTicketInfo.getPackage_night_num());
                    refreshBooking();
                } else {
                    toast(submitInfo.getMsgSub());
                }
                break;
            case R.id.btn_rooms_add:
                // Adding a room needs a chosen check-in date first; removing a room has no such
                // check.
                if (!submitInfo.isSelectBeginDate()) {
                    toast("请先选择入住日期");
                } else if (submitInfo.isCanAddRoomCount()) {
                    collectUserNames();
                    submitInfo.setRoomcount(submitInfo.getRoomcount() + 1);
                    refreshBooking();
                } else {
                    toast(submitInfo.getMsgRoomCountAdd());
                }
                break;
            case R.id.btn_rooms_sub:
                if (submitInfo.isCanSubRoomCount()) {
                    collectUserNames();
                    submitInfo.setRoomcount(submitInfo.getRoomcount() - 1);
                    refreshBooking();
                } else {
                    toast(submitInfo.getMsgRoomCountSub());
                }
                break;
            case R.id.tv_bed_type:
                // A tap does nothing when the room offers no choice of bed.
                if (hotelTicketInfo.canChooseBedType()) {
                    chooseBedType();
                }
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 预订中返回到详情，否则关闭
     */
    @Override
    public void onBackPressed() {
        if (ll_booking.getVisibility() == View.VISIBLE) {
            // The booking state is kept here, but the next reserve tap replaces it.
            showDetail();
        } else {
            super.onBackPressed();
        }
    }

    private void showDetail() {
        ll_booking.setVisibility(View.GONE);
        sv_hotel_detail.setVisibility(View.VISIBLE);
        textView_headbartitle.setText("酒店详情");
    }

    // ====================================================== 详情 ======================================================

    private void loadHotel() {
        HashMap<String, String> par = new HashMap<String, String>();
        // The uid is added only for a logged-in user; city_id is sent as text.
        if (isUserLogin()) {
            par.put("uid", getCurrentUID());
        }
        par.put("aid", aid);
        par.put("city_id", "" + queryCityID());
        apiPost(XpdyConstant.API_HOTEL_GET_LIST_INFO, par, mainHandler, 100);
    }

    private void after_loadHotel(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                hotelInfo = JSON.parseObject(content, HotelInfo.class);
                // The whole detail section is drawn again from the newly parsed info.
                showHotel();
            }
        }.dojob(msg, getThisActivity());
    }

    private void showHotel() {
        Info info = hotelInfo.getInfo();
        hotel_title.setText(info.getTitle());
        tv_sub_title.setText(info.getSub_title());
        hotel_address.setText(info.getAddress());
        // A missing or empty banner list leaves the image view as it was.
        if (info.getBanner() != null && !info.getBanner().isEmpty()) {
            loadImage(info.getBanner().get(0), hotel_img, options);
        }
        // The description is HTML and is shown as styled text; a blank one leaves the earlier text
        // in place.
        if (info.getContent() != null && StringUtil.isnotblank(info.getContent().getContent())) {
            tv_text_details.setText(Html.fromHtml(info.getContent().getContent()));
        }
        // The section is cleared first so a redraw does not add the packages twice. With no ticket
        // list it stays empty.
        ll_package_infos.removeAllViews();
        if (hotelInfo.getTickets() == null) {
            return;
        }
        // Each ticket gets one inflated package view, with its room rows nested inside it.
        for (Ticket pkg : hotelInfo.getTickets()) {
            View packageView = View.inflate(this, R.layout.item_hotel_detail_package, null);
            ((TextView) packageView.findViewById(R.id.tv_package_type)).setText(pkg.getPackage_name());
            ((TextView) packageView.findViewById(R.id.tv_package_price)).setText(pkg.getFloorPrice() + "起");
            ((TextView) packageView.findViewById(R.id.tv_info)).setText(pkg.getPackage_brief());
            LinearLayout rooms = (LinearLayout) packageView.findViewById(R.id.rooms);
            if (pkg.getHotel() != null) {
                for (Hotel room : pkg.getHotel()) {
                    View roomView = View.inflate(this, R.layout.item_hotel_detail_room, null);
                    ((TextView) roomView.findViewById(R.id.room_name)).setText(room.getHotel_type_name());
                    ((TextView) roomView.findViewById(R.id.bed_info)).setText(room.getBed_info());
                    ((TextView) roomView.findViewById(R.id.hotel_price)).setText("￥" + StringUtil.cleanMoney(room.getGoods_price()));
                    View reserve = roomView.findViewById(R.id.btn_reserve);
                    // The package and the room ride on the button as a two-element array, which
                    // onClick reads as tag[0] and tag[1].
                    reserve.setTag(new Object[]{pkg, room});
                    reserve.setOnClickListener(this);
                    rooms.addView(roomView);
                }
            }
            ll_package_infos.addView(packageView);
        }
    }

    // ====================================================== 预订 ======================================================

    /**
     * 取房型的日期价格库存、床型和间数限制
     */
    private void loadRoom(Ticket pkg, Hotel room) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("aid", aid);
        // package_id comes from the package and ticket_id from the room row; the answer comes back
        // as what 200.
        par.put("package_id", pkg.getPackage_id());
        par.put("ticket_id", room.getTicket_id());
        apiPost(XpdyConstant.API_GET_HOTEL_PACKAGE_BYDATE, par, mainHandler, 200);
    }

    private void after_loadRoom(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                hotelTicketInfo = JSON.parseObject(content, HotelTicketInfo.class);
                startBooking();
            }
        }.dojob(msg, getThisActivity());
    }

    private void startBooking() {
        // The dates are the keys of the date price map, sorted as strings; after sorting, the
        // first and last keys bound the calendar.
        List<String> dates = new ArrayList<String>(hotelTicketInfo.getDatePriceMap().keySet());
        // With no dates, the booking view stays hidden and submitInfo keeps its earlier value.
        if (dates.isEmpty()) {
            toast("该房型暂无可订日期");
            return;
        }
        Collections.sort(dates);
        // A new object each time, so nothing carries over from a room booked before.
        submitInfo = new HotelSubmitInfo();
        submitInfo.init(hotelTicketInfo);
        // The discount comes from the hotel answer and is parsed with safeParseMoneyFloat.
        submitInfo.setFapp_sub_money(StringUtil.safeParseMoneyFloat(hotelInfo.getApp_sub_money()));
        // 入住人随间数增减
        submitInfo.setRoomcount(submitInfo.getRoomcount());

        String first = dates.get(0);
        String last = dates.get(dates.size() - 1);
        ec.setSelecter(this);
        // The earliest key, with the time 00:00:00, goes to the calendar along with this activity
        // as checker.
        ec.setDateChecker(this, first + " 00:00:00");
        ec.setMaxMonthadd(DatepickActivity.calMaxMonth(StringUtil.parseDateyyyyMMdd(last), StringUtil.parseDateyyyyMMdd(first)));
        ec.setRowCurrentDate(null);
        // The no-smoking box and the note are reset for each booking; the phone box is left as it
        // was.
        cb_no_smoke.setChecked(false);
        et_note.setText("");

        // The detail view and the booking view swap, and the title changes to match.
        sv_hotel_detail.setVisibility(View.GONE);
        ll_booking.setVisibility(View.VISIBLE);
        textView_headbartitle.setText("填写订单");
        refreshBooking();
    }

    /**
     * Redraws the whole booking view from hotelTicketInfo and submitInfo. Every change handler
     * updates submitInfo and then calls this.
     */
    private void refreshBooking() {
        tv_hotel_ticket_name.setText(hotelTicketInfo.getPackage_name() + " " + hotelTicketInfo.getHotel_type_name());
        if (submitInfo.isSelectBeginDate()) {
            tv_live_in_time.setText("入住 " + submitInfo.getDate() + "    离店 " + submitInfo.getEndDate());
        } else {
            tv_live_in_time.setText("请选择入住日期");
        }
        nights.setText(submitInfo.getPackageNightNum() + "晚");
        room_count.setText(submitInfo.getRoomcount() + "间");
        if (StringUtil.isnotblank(submitInfo.getBedreqinfo())) {
            tv_bed_type.setText(submitInfo.getBedreqinfo());
        } else {
            tv_bed_type.setText("请选择床型");
        }
        // Rebuilding drops any text in the name boxes, which is why callers run collectUserNames
        // before this.
        buildUserFields();
        tv_sum_price.setText("￥" + StringUtil.formatMoney(submitInfo.getSummoney()));
    }

    /**
     * 每间房一个入住人输入框
     */
    private void buildUserFields() {
        // Old boxes are removed first, so box i always matches usernames entry i.
        ll_users.removeAllViews();
        ArrayList<String> usernames = submitInfo.getUsernames();
        for (int i = 0; i < usernames.size(); i++) {
            EditText editText = (EditText) View.inflate(this, R.layout.item_hotel_detail_user, null);
            editText.setHint("入住人" + (i + 1) + "姓名");
            editText.setText(usernames.get(i));
            ll_users.addView(editText);
        }
    }

    private void collectUserNames() {
        ArrayList<String> usernames = submitInfo.getUsernames();
        // Copies by position with the text trimmed, and stops at the shorter of the boxes and the
        // list. Entries added to the list since the last draw keep their values, and extra boxes
        // are ignored.
        for (int i = 0; i < ll_users.getChildCount() && i < usernames.size(); i++) {
            usernames.set(i, ((EditText) ll_users.getChildAt(i)).getText().toString().trim());
        }
    }

    private void chooseBedType() {
        // The same list fills the dialog and is looked up again by the index that was tapped.
        final ArrayList<String> bedTypes = hotelTicketInfo.createBedType();
        new AlertDialog.Builder(this)
                .setTitle("选择床型")
                .setItems(bedTypes.toArray(new String[bedTypes.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped row in bedTypes.
                        submitInfo.setBedreqinfo(bedTypes.get(which));
                        collectUserNames();
                        refreshBooking();
                    }
                })
                .show();
    }

    @Override
    public boolean isValidDate(int index, Date showFirstDate) {
        // The indexed check ignores the index and uses only the date.
        return isValidDate(showFirstDate);
    }

    /**
     * 有价格且有库存的日子可选
     */
    @Override
    public boolean isValidDate(Date date) {
        // A day can be picked only if the map has an entry for the formatted date with stock above
        // zero. For example, stock "3" allows the day, while "0" or no entry blocks it.
        DatePriceStock stock = hotelTicketInfo.getDatePriceStocks().get(StringUtil.formateDate(date));
        return stock != null && StringUtil.safeParseInt(stock.getStock()) > 0;
    }

    @Override
    public String queryDayPrice(String date) {
        DatePriceStock stock = hotelTicketInfo.getDatePriceStocks().get(date);
        // A day with no data shows no price; otherwise the price goes through cleanMoney.
        return stock == null ? "" : StringUtil.cleanMoney(stock.getPrice());
    }

    @Override
    public void dateSelect(Date in) {
        // Names are saved before the date changes, because the redraw rebuilds the name boxes.
        collectUserNames();
        submitInfo.setDate(StringUtil.formateDate(in));
        refreshBooking();
    }

    @Override
    public void unavailable() {
        toast("该日期无房");
    }

    /**
     * The checks run in this order and stop at the first failure with a toast: date chosen, bed
     * chosen, that bed offered on the date, names, phone, then amount.
     */
    private void submitOrder() {
        collectUserNames();
        String phone = et_phone.getText().toString().trim();
        if (!submitInfo.isSelectBeginDate()) {
            toast("请选择入住日期");
            return;
        }
        if (StringUtil.isblank(submitInfo.getBedreqinfo())) {
            toast("请选择床型");
            return;
        }
        if (!submitInfo.checkBedInfo()) {
            toast("所选日期没有" + submitInfo.getBedreqinfo());
            return;
        }
        if (!submitInfo.isFillUserNamesOK()) {
            toast(submitInfo.getMsgNameCheck());
            return;
        }
        if (!StringUtil.iscellphone(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        if (!submitInfo.canSubmitOrder()) {
            toast("订单金额有误");
            return;
        }
        // These are written into submitInfo only after every check has passed.
        submitInfo.setCellnumber(phone);
        submitInfo.setNo_cigarette(cb_no_smoke.isChecked());
        submitInfo.setNote(et_note.getText().toString().trim());

        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("aid", aid);
        par.put("package_id", hotelTicketInfo.getPackage_id());
        par.put("ticket_id", hotelTicketInfo.getTicket_id());
        par.put("occupancy_date", submitInfo.getDate());
        par.put("leave_date", submitInfo.getEndDate());
        par.put("night_num", "" + submitInfo.getPackageNightNum());
        par.put("goods_number", "" + submitInfo.getRoomcount());
        par.put("bed_require", submitInfo.getBedreqinfo());
        // "1" when the no-smoking box was ticked, otherwise "0".
        par.put("smoke_require", submitInfo.isNo_cigarette() ? "1" : "0");
        par.put("mobile", submitInfo.getCellnumber());
        par.put("user_info", submitInfo.getJsonUserInfo());
        par.put("note", submitInfo.getNote());
        // The total worked out on the client, formatted with formatMoney.
        par.put("order_amount", StringUtil.formatMoney(submitInfo.getSummoney()));
        // 等服务器回复期间禁用，防止重复下单
        btn_submit.setEnabled(false);
        // The answer comes back as what 300; the button stays disabled until finaldo.
        apiPost(XpdyConstant.API_ORDER_HOTEL_CONFIRM, par, mainHandler, 300);
    }

    private void after_submitOrder(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // With no order number, nothing happens here; only finaldo runs.
                String order_sn = json.getString("order_sn");
                if (StringUtil.isnotblank(order_sn)) {
                    // The booking view is closed first, so coming back from payment shows the
                    // details.
                    showDetail();
                    Intent intent = new Intent(getThisActivity(), HotelPaymentOrder.class);
                    intent.putExtra("order_sn", order_sn);
                    intent.putExtra("isFromConfirm", true);
                    startActivity(intent);
                }
            }

            @Override
            public void finaldo() {
                // Turns the submit button back on, which submitOrder turned off.
                btn_submit.setEnabled(true);
            }
        }.dojob(msg, getThisActivity());
    }
}
