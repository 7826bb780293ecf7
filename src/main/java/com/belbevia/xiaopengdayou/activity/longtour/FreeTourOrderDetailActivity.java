/*
 * Displays one long-tour order. onCreate takes the order number from the intent extras and wires
 * the views, and every onResume posts an order-info request whose reply comes back through
 * mainHandler as message 101. after_reqDetail parses the reply into the freeTourOrderInfoData
 * field and renders it in a fixed order: amounts, status buttons and pay rows, then progress
 * steps, then contact and traveller rows, and finally either group-tour prices or hotel, flight
 * and extra items, depending on goods_type. The button_go label chosen during rendering decides
 * what a tap does. Confirming receipt posts message 103 and reloads on success.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.CancelOrderActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyOrderReturnActivity;
import com.belbevia.xiaopengdayou.activity.hotel.domain.PackgeInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourOrderInfoData;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.HashMap;
import java.util.List;

public class FreeTourOrderDetailActivity extends ButtonTimerActivity implements View.OnClickListener {
    /**
     * Holds the choice dialog built in popChangeHeadImage so its list and cancel listeners can
     * dismiss it. Each call to popChangeHeadImage replaces it with a new Dialog.
     */
    private Dialog dialog;
    private TextView contact_name;
    private TextView phone;
    private TextView note;
    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;
    private TextView textView_ordertitle;
    TextView textview_ecode;
    Button button_go, button_cancel;
    ScrollView sc_myorderdetail;
    TextView textView_order_status;
    TextView textView_order_money;
    TextView textView_order_coupon;
    TextView textView_ordermoneytext;
    TextView textView_couponsn;
    TextView textView_sum_money;
    TextView textView_shippingfee;
    TextView textView_ordersn;
    TextView textView_order_username;
    private Button btn_customer_service;
    LinearLayout ll_loading;
    TextView tv_should_pay__money;
    TextView tv_yifu_money;
    LinearLayout ll_id;
    LinearLayout ll_ids;
    Button button_refund;
    LinearLayout ll_yi_fu;
    LinearLayout ll_paytime;
    LinearLayout ll_pay_type;
    TextView tv_pay_type;
    TextView tv_pay_time;
    LinearLayout ll_coupon;
    TextView tv_should_pay__money_tip;
    RelativeLayout rl_title;
    LinearLayout ll_order_step;
    TextView pay_time;
    TextView tv_order_status;
    @Bind(R.id.weixin)
    TextView weixin;
    @Bind(R.id.mail)
    TextView mail;
    @Bind(R.id.ll_weixins)
    LinearLayout ll_weixins;
    @Bind(R.id.ll_mail)
    LinearLayout ll_mail;
    /**
     * Obtained in onCreate and used only by initStatus to inflate the step layouts.
     */
    LayoutInflater inflater;
    @Bind(R.id.free_tour_count)
    TextView free_tour_count;
    @Bind(R.id.free_tour_info)
    LinearLayout free_tour_info;
    @Bind(R.id.free_tour_start_time)
    TextView free_tour_start_time;

    /**
     * Holds the latest parsed order-info reply and stays null until the first 101 message is
     * handled. That is why initStatus checks it, and why the refund click depends on a reply
     * having arrived.
     */
    FreeTourOrderInfoData freeTourOrderInfoData;
    /**
     * Starts as the intent's "ordersn" extra and is overwritten with the reply's order_sn in
     * initWithdata. reqDetail, the cancel screen, receipt confirmation and the customer-service
     * text all read the current value.
     */
    private String ordersn;
    /**
     * aid and ticket_type are copied from the reply in initWithdata and used to open the product
     * detail. Both stay null until a reply has been rendered.
     */
    private String aid;
    private String ticket_type;
    /**
     * Text for customer-service contact, built from the order number in onClick.
     */
    private String msg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_tour_order_detail);
        // Must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Assumes the extras bundle is present and that "ordersn" holds a String, since the value
        // is cast directly.
        ordersn = (String) getIntent().getExtras().get("ordersn");
        // initview must run before initListener, which registers this activity on the views that
        // initview looks up. No request is made here because onResume issues it.
        initview();
        initListener();
    }

    /**
     * Fills the free-tour sections from the reply: one inflated row per hotel, the start date and
     * traveller counts, a single flight card built from the first two planes entries, and rows for
     * extra items. Containers are cleared first because this runs again on every reload.
     */
    private void initFreeTourOrderDetail(FreeTourOrderInfoData freeTourOrderInfoData) {
        findViewById(R.id.ll_traffic).setVisibility(View.VISIBLE);
        free_tour_info.setVisibility(View.VISIBLE);
        LinearLayout hotels = (LinearLayout) findViewById(R.id.hotels);
        hotels.removeAllViews();
        findViewById(R.id.ll_hotel_info).setVisibility(View.VISIBLE);
        List<FreeTourOrderInfoData.OrderEntity.HotelsEntity> hotelsEntities = freeTourOrderInfoData.getOrder().getHotels();

        // Each hotel row ends with nights and rooms after the date range joined by "至". For
        // example, nights_num "2" and goods_number "1" give " (2晚1间)". The hotels list must be
        // non-null for this loop.
        for (int i = 0; i < hotelsEntities.size(); i++) {
            FreeTourOrderInfoData.OrderEntity.HotelsEntity hotelsEntity = hotelsEntities.get(i);
            View rootView = View.inflate(this, R.layout.hotel_info, null);
            TextView hotel_name = (TextView) rootView.findViewById(R.id.hotel_name);
            TextView hotel_bed_type = (TextView) rootView.findViewById(R.id.hotel_bed_type);
            TextView tv_checkin_time = (TextView) rootView.findViewById(R.id.tv_checkin_time);
            hotel_name.setText(hotelsEntity.getHotel_name());
            hotel_bed_type.setText(hotelsEntity.getRoom_name());
            tv_checkin_time.setText(hotelsEntity.getStart_date() + "至" + hotelsEntity.getEnd_date() + " (" + hotelsEntity.getNights_num() + "晚" + hotelsEntity.getGoods_number() + "间)");
            hotels.addView(rootView);
        }
        this.free_tour_start_time.setText(freeTourOrderInfoData.getOrder().getPlay_time());
        String result = "";
        // Counts that are blank or equal to "0" are omitted. Adult "2" with child "1" gives
        // "成人×2,儿童×1", adult "0" with child "1" gives ",儿童×1", and when both are missing the text
        // is empty.
        if (StringUtil.isnotblank(freeTourOrderInfoData.getOrder().getAdult_num()) && !"0".equals(freeTourOrderInfoData.getOrder().getAdult_num())) {
            result = "成人×" + freeTourOrderInfoData.getOrder().getAdult_num();
        }
        if (StringUtil.isnotblank(freeTourOrderInfoData.getOrder().getChild_num()) && !"0".equals(freeTourOrderInfoData.getOrder().getChild_num())) {
            result += ",儿童×" + freeTourOrderInfoData.getOrder().getChild_num();
        }
        this.free_tour_count.setText(result);


        LinearLayout ll_traffics = (LinearLayout) findViewById(R.id.ll_traffics);
        ll_traffics.removeAllViews();

        TextView traffic_tip = (TextView) findViewById(R.id.traffic_tip);
        traffic_tip.setText(freeTourOrderInfoData.getOrder().getTraffic_tips());
        List<FreeTourOrderInfoData.OrderEntity.PlanesEntity> planes = freeTourOrderInfoData.getOrder().getPlanes();
        // Only the first two planes entries are used. With a null or empty list no card is added,
        // and any third entry is ignored.
        if (planes != null && planes.size() > 0) {
            FreeTourOrderInfoData.OrderEntity.PlanesEntity planesEntity = planes.get(0);
            FreeTourOrderInfoData.OrderEntity.PlanesEntity planesEntityBottom = null;
            if (planes.size() > 1) {
                planesEntityBottom = planes.get(1);
            }
            FreeTourOrderInfoData.OrderEntity.PlanesEntity.DataEntity dataEntity = planesEntity.getData();
            // dataEntityBottom is non-null only when a second plane exists, which the return block
            // below relies on.
            FreeTourOrderInfoData.OrderEntity.PlanesEntity.DataEntity dataEntityBottom = planesEntityBottom != null ? planesEntityBottom.getData() : null;

            // A single item_traffic1 card holds the outbound flight in its top half and the return
            // flight in its bottom half.
            RelativeLayout rootView = (RelativeLayout) View.inflate(this, R.layout.item_traffic1, null);
            TextView start_name = (TextView) rootView.findViewById(R.id.start_name);
            TextView start_ticket_type = (TextView) rootView.findViewById(R.id.start_ticket_type);
            TextView start_airport = (TextView) rootView.findViewById(R.id.start_airport);
            TextView start_time = (TextView) rootView.findViewById(R.id.start_time);
            TextView start_flight_abbreviation = (TextView) rootView.findViewById(R.id.start_flight_abbreviation);
            TextView start_flight_number = (TextView) rootView.findViewById(R.id.start_flight_number);
            TextView start_end_airport = (TextView) rootView.findViewById(R.id.start_end_airport);
            TextView start_end_time = (TextView) rootView.findViewById(R.id.start_end_time);
            TextView start_qucheng = (TextView) rootView.findViewById(R.id.qucheng);
            TextView return_name = (TextView) rootView.findViewById(R.id.return_name);
            TextView return_ticket_type = (TextView) rootView.findViewById(R.id.return_ticket_type);
            TextView return_start_airport = (TextView) rootView.findViewById(R.id.return_start_airport);
            TextView return_start_time = (TextView) rootView.findViewById(R.id.return_start_time);
            TextView return_flight_abbreviation = (TextView) rootView.findViewById(R.id.return_flight_abbreviation);
            TextView return_flight_number = (TextView) rootView.findViewById(R.id.return_flight_number);
            TextView return_end_airport = (TextView) rootView.findViewById(R.id.return_end_airport);
            TextView return_end_time = (TextView) rootView.findViewById(R.id.return_end_time);
            TextView return_fancheng = (TextView) rootView.findViewById(R.id.fancheng);
            TextView qucheng_date = (TextView) rootView.findViewById(R.id.qucheng_date);
            TextView fancheng_date = (TextView) rootView.findViewById(R.id.fancheng_date);
            // The top half is filled only when the first entry's type is "go". In that case the
            // bottom half is hidden until a second entry shows it again.
            if ("go".equals(planesEntity.getType())) {
                qucheng_date.setText(StringUtil.formatDateYYMMDD(dataEntity.getPlay_time_date()));
                rootView.findViewById(R.id.bottom).setVisibility(View.GONE);
                start_name.setText(dataEntity.getStart_city_name() + "-" + dataEntity.getEnd_city_name());
                start_qucheng.setText("去程");
                start_airport.setText(dataEntity.getStart_airport());
                start_time.setText(dataEntity.getStart_time());
                start_flight_abbreviation.setText(dataEntity.getCompany_short_name() + dataEntity.getPlane_no());
                String mPart = "";
                // Minutes are appended only when present and non-zero. Hours "2" with minutes "30"
                // give "2小时30分", while minutes "0" give "2小时".
                if (StringUtil.isnotblank(dataEntity.getDuration_minute()) && !"0".equals(dataEntity.getDuration_minute())) {
                    mPart = dataEntity.getDuration_minute() + "分";
                }
                start_flight_number.setText(dataEntity.getDuration_hours() + "小时" + mPart);
                start_end_airport.setText(dataEntity.getEnd_airport());
                start_ticket_type.setText(dataEntity.getClasses_name());
                // A non-zero end_day puts a day offset before the arrival time. For example,
                // end_day "1" and end_time "08:30" give "+1天 08:30". setStringColor receives color
                // c_990066, a 12dp value and the range 0 to 3, which is the length of "+1天", so
                // only the offset is styled.
                if (StringUtil.isnotblank(dataEntity.getEnd_day()) && !dataEntity.getEnd_day().equals("0")) {
                    String timeTxt = "+" + dataEntity.getEnd_day() + "天 " + dataEntity.getEnd_time();
                    SpannableStringBuilder spannableStringBuilder = StringUtil.setStringColor(timeTxt, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(this.getThisActivity(), 12), 0, ("+" + dataEntity.getEnd_day() + "天").length());
                    start_end_time.setText(spannableStringBuilder);
                } else {
                    start_end_time.setText(dataEntity.getEnd_time());
                }
            }
            // The second entry fills the return half whatever its type, and makes the bottom half
            // visible.
            if (planesEntityBottom != null) {
                rootView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                return_fancheng.setText("返程");
                fancheng_date.setText(StringUtil.formatDateYYMMDD(dataEntityBottom.getPlay_time_date()));
                return_name.setText(dataEntityBottom.getStart_city_name() + "-" + dataEntityBottom.getEnd_city_name());
                return_start_airport.setText(dataEntityBottom.getStart_airport());
                return_start_time.setText(dataEntityBottom.getStart_time());
                return_flight_abbreviation.setText(dataEntityBottom.getCompany_short_name() + "  " + dataEntityBottom.getPlane_no());
                String mPart = "";
                if (StringUtil.isnotblank(dataEntityBottom.getDuration_minute()) && !"0".equals(dataEntityBottom.getDuration_minute())) {
                    mPart = dataEntityBottom.getDuration_minute() + "分";
                }
                return_flight_number.setText(dataEntityBottom.getDuration_hours() + "小时" + mPart);
                return_end_airport.setText(dataEntityBottom.getEnd_airport());
                if (StringUtil.isnotblank(dataEntityBottom.getEnd_day()) && !dataEntityBottom.getEnd_day().equals("0")) {
                    String timeTxt = "+" + dataEntityBottom.getEnd_day() + "天 " + dataEntityBottom.getEnd_time();
                    SpannableStringBuilder spannableStringBuilder = StringUtil.setStringColor(timeTxt, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(this.getThisActivity(), 12), 0, ("+" + dataEntityBottom.getEnd_day() + "天").length());
                    return_end_time.setText(spannableStringBuilder);
                } else {
                    return_end_time.setText(dataEntityBottom.getEnd_time());
                }
                return_ticket_type.setText(dataEntityBottom.getClasses_name());
            }
            // The card spans the container width, with 10dp above and 3dp below converted to
            // pixels by DensityUtils.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtils.dip2px(this.getThisActivity(), 10);
            lp.bottomMargin = DensityUtils.dip2px(this.getThisActivity(), 3);
            ll_traffics.addView(rootView, lp);
        }


        // The extras section is made visible only when there is at least one item. Otherwise it
        // keeps the visibility the layout gives it.
        if (freeTourOrderInfoData.getOrder().getAddtions() != null && freeTourOrderInfoData.getOrder().getAddtions().size() > 0) {
            LinearLayout ll_others = (LinearLayout) findViewById(R.id.ll_others);
            findViewById(R.id.others).setVisibility(View.VISIBLE);
            ll_others.removeAllViews();
            for (int i = 0; i < freeTourOrderInfoData.getOrder().getAddtions().size(); i++) {
                FreeTourOrderInfoData.OrderEntity.AddtionsEntriy addtions = freeTourOrderInfoData.getOrder().getAddtions().get(i);
                View rootView = View.inflate(this, R.layout.free_tour_other, null);
                TextView item_name = (TextView) rootView.findViewById(R.id.item_name);
                item_name.setText(addtions.getProduct_name());
                TextView count = (TextView) rootView.findViewById(R.id.count);
                // Quantity is shown as "×" followed by goods_number, for example "×2".
                count.setText("×" + addtions.getGoods_number());
                TextView use_time = (TextView) rootView.findViewById(R.id.use_time);
                use_time.setText(addtions.getPlay_time());
                // A blank play_time, or one starting with "0", is treated as having no usage date.
                // The date and its label are hidden, and the date row's margins are tightened to 0
                // at the top and 5dp at the bottom.
                if (StringUtil.isblank(addtions.getPlay_time()) || addtions.getPlay_time().startsWith("0")) {
                    use_time.setVisibility(View.GONE);
                    rootView.findViewById(R.id.title_flag).setVisibility(View.GONE);
                    // The row is not yet attached, so the margins edited in place on its existing
                    // params apply when it is added below.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((LinearLayout) rootView.findViewById(R.id.ll_use_date)).getLayoutParams();
                    lp.topMargin = 0;
                    lp.bottomMargin = DensityUtils.dip2px(this.getThisActivity(), 5);
                }
                ll_others.addView(rootView);
            }

        }
    }

    /**
     * Fills the contact block and shows "无" for a blank postscript. It then renders the traveller
     * list, and shows the weixin and email rows only when those values are non-blank.
     */
    private void initComment(FreeTourOrderInfoData freeTourOrderInfoData) {
        this.contact_name.setText(freeTourOrderInfoData.getOrder().getReceiver());
        this.phone.setText(freeTourOrderInfoData.getOrder().getMobile());
        if (StringUtil.isblank(freeTourOrderInfoData.getOrder().getPostscript())) {
            this.note.setText("无");
        } else {
            this.note.setText(freeTourOrderInfoData.getOrder().getPostscript());
        }
        initPersonInfo(freeTourOrderInfoData);
        if (StringUtil.isnotblank(freeTourOrderInfoData.getOrder().getWeixin())) {
            ll_weixins.setVisibility(View.VISIBLE);
            this.weixin.setText(freeTourOrderInfoData.getOrder().getWeixin());
        } else {
            ll_weixins.setVisibility(View.GONE);
        }
        if (StringUtil.isnotblank(freeTourOrderInfoData.getOrder().getEmail())) {
            ll_mail.setVisibility(View.VISIBLE);
            this.mail.setText(freeTourOrderInfoData.getOrder().getEmail());
        } else {
            ll_mail.setVisibility(View.GONE);
        }
    }

    /**
     * Used when goods_type is "50". Shows the group block and writes each price line as "¥", the
     * cleaned price, "×" and the quantity; a cleaned price of 1999 with number 2 gives "¥1999×2".
     * A missing adult, child or differ entry hides its tag, and if tour is null the texts keep
     * their layout values.
     */
    private void initGroupTourInfo(FreeTourOrderInfoData freeTourOrderInfoData) {
        ((LinearLayout) findViewById(R.id.group_info)).setVisibility(View.VISIBLE);
        TextView start_time = (TextView) findViewById(R.id.start_time);
        TextView adult_count = (TextView) findViewById(R.id.adult_count);
        TextView child_count = (TextView) findViewById(R.id.child_count);
        TextView price_dif = (TextView) findViewById(R.id.price_dif);

        start_time.setText(freeTourOrderInfoData.getOrder().getPlay_time());
        if (freeTourOrderInfoData.getOrder().getTour() != null) {
            if (freeTourOrderInfoData.getOrder().getTour().getAdult() != null) {
                adult_count.setText("¥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getTour().getAdult().getGoods_price()) + "×" + freeTourOrderInfoData.getOrder().getTour().getAdult().getGoods_number());
            } else {
                findViewById(R.id.adult_tag).setVisibility(View.GONE);
            }
            if (freeTourOrderInfoData.getOrder().getTour().getChild() != null) {
                child_count.setText("¥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getTour().getChild().getGoods_price()) + "×" + freeTourOrderInfoData.getOrder().getTour().getChild().getGoods_number());
            } else {
                findViewById(R.id.child_tag).setVisibility(View.GONE);
            }
            if (freeTourOrderInfoData.getOrder().getTour().getDiffer() != null) {
                price_dif.setText("¥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getTour().getDiffer().getGoods_price()) + "×" + freeTourOrderInfoData.getOrder().getTour().getDiffer().getGoods_number());
            } else {
                findViewById(R.id.dif_tag).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the traveller rows from indentys, numbered from 1 ("旅客 1 姓名", "旅客 2 姓名", and so
     * on). The list must be non-null.
     */
    private void initPersonInfo(FreeTourOrderInfoData freeTourOrderInfoData) {
        List<FreeTourOrderInfoData.OrderEntity.IndentysEntity> indentys = freeTourOrderInfoData.getOrder().getIndentys();
        LinearLayout ll_person_info = (LinearLayout) findViewById(R.id.ll_person_info);
        ll_person_info.removeAllViews();
        for (int i = 0; i < indentys.size(); i++) {
            FreeTourOrderInfoData.OrderEntity.IndentysEntity indentysEntity = indentys.get(i);
            View rootView = View.inflate(this, R.layout.person_infos, null);
            TextView count = (TextView) rootView.findViewById(R.id.count);
            TextView type = (TextView) rootView.findViewById(R.id.type);
            TextView no = (TextView) rootView.findViewById(R.id.no);
            TextView name = (TextView) rootView.findViewById(R.id.name);
            count.setText("旅客 " + (i + 1) + " 姓名");
            name.setText(indentysEntity.getName());
            type.setText(indentysEntity.getIdenty_name());
            no.setText(indentysEntity.getIdenty_no());
            // Without an identity number, the number view is hidden and the type view's width is
            // set to -1. That value is LayoutParams.MATCH_PARENT, so the type view takes the freed
            // space.
            if (StringUtil.isblank(indentysEntity.getIdenty_no())) {
                no.setVisibility(View.GONE);
                type.getLayoutParams().width = -1;
            }
            ll_person_info.addView(rootView);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from any screen started by this activity, such as
        // payment or cancellation, shows fresh order data.
        reqDetail();
    }

    /**
     * Posts uid and the current ordersn as order_id. The reply is delivered to mainHandler with
     * what = 101 and handled by after_reqDetail.
     */
    private void reqDetail() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("order_id", ordersn);
        apiPost(XpdyConstant.API_LONG_TOUR_GET_ORDER_INFO, par, mainHandler, 101);

    }

    @SuppressWarnings("unchecked")
    public void after_reqDetail(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(final String content, JSONObject json) {
                // The field must be set before initStatus, which reads it instead of taking a
                // parameter. initWithdata runs first, so initTimeCut inside initStatus then
                // replaces the status name that initWithdata wrote into tv_order_status with
                // order_status_tishi.
                freeTourOrderInfoData = JSON.parseObject(content, FreeTourOrderInfoData.class);
                initWithdata(freeTourOrderInfoData);
                initStatus();
                initComment(freeTourOrderInfoData);
                // The refund button's visibility follows the reply's return_status flag on every
                // reload.
                if (freeTourOrderInfoData.getOrder().getReturn_status()) {
                    button_refund.setVisibility(View.VISIBLE);
                } else {
                    button_refund.setVisibility(View.GONE);
                }
                // goods_type "50" selects the group-tour price block. Every other value, including
                // null, renders hotels, flights and extras.
                if ("50".equals(freeTourOrderInfoData.getOrder().getGoods_type())) {
                    initGroupTourInfo(freeTourOrderInfoData);
                }else{
                    initFreeTourOrderDetail(freeTourOrderInfoData);
                }
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Draws the progress bar. 2, 3 or 4 status entries select order_step_2, order_step_3 or
     * order_step_4. A null list or any other count returns before ll_order_step is touched, so
     * previously drawn steps stay shown.
     */
    private void initStatus() {
        if (freeTourOrderInfoData == null) {
            return;
        }
        // The status hint is updated even when there are no steps to draw.
        initTimeCut();
        List<FreeTourOrderInfoData.OrderEntity.OrderChangeStatusEntity> order_change_status = freeTourOrderInfoData.getOrder().getOrder_change_status();
        if (order_change_status == null || order_change_status.size() < 2 || order_change_status.size() > 4) {
            return;
        }
        LinearLayout orderStep = null;
        switch (order_change_status.size()) {
            case 2:
                orderStep = (LinearLayout) inflater.inflate(R.layout.order_step_2, null);
                break;
            case 3:
                orderStep = (LinearLayout) inflater.inflate(R.layout.order_step_3, null);
                break;
            case 4:
                orderStep = (LinearLayout) inflater.inflate(R.layout.order_step_4, null);
                break;
            default:
                break;
        }
        if (orderStep != null) {
            // The bar is cleared only after a layout has been chosen, so reloads replace it rather
            // than stacking a second one.
            ll_order_step.removeAllViews();
            for (int i = 0; i < order_change_status.size(); i++) {
                FreeTourOrderInfoData.OrderEntity.OrderChangeStatusEntity o = order_change_status.get(i);
                // Views are found by name: entry i uses the ids "step{i+1}" and "tv_step{i+1}", so
                // the third entry uses step3 and tv_step3. Each step layout must define ids up to
                // its count, because getIdentifier returns 0 for a missing name.
                String imageButtonID = "step" + (i + 1);
                String tvID = "tv_step" + (i + 1);
                int imageID = getResources().getIdentifier(imageButtonID, "id", getPackageName());
                int tvIDR = getResources().getIdentifier(tvID, "id", getPackageName());

                TextView tv = (TextView) orderStep.findViewById(tvIDR);
                ImageButton ib = (ImageButton) orderStep.findViewById(imageID);
                tv.setText(o.getWords());
                // Status "on" marks a reached step with step_ok and color c_990066. Any other
                // value uses step_no and c_999999.
                if ("on".equals(o.getStatus())) {
                    ib.setBackgroundResource(R.drawable.step_ok);
                    tv.setTextColor(getResources().getColor(R.color.c_990066));
                } else {
                    ib.setBackgroundResource(R.drawable.step_no);
                    tv.setTextColor(getResources().getColor(R.color.c_999999));
                }
            }
            ll_order_step.addView(orderStep);
        }

    }

    /**
     * Overwrites tv_order_status with order_status_tishi, and hides the whole ll_order_status row
     * when that text is blank.
     */
    private void initTimeCut() {
        tv_order_status.setText(freeTourOrderInfoData.getOrder().getOrder_status_tishi());
        if (StringUtil.isblank(freeTourOrderInfoData.getOrder().getOrder_status_tishi())){
            findViewById(R.id.ll_order_status).setVisibility(View.GONE);
        }
    }

    void initview() {
        contact_name = (TextView) findViewById(R.id.contact_name);
        phone = (TextView) findViewById(R.id.phone);
        note = (TextView) findViewById(R.id.note);
        headbar = findViewById(R.id.headbar);
        textView_ordertitle = (TextView) findViewById(R.id.textView_ordertitle);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText("订单详情");
        textview_ecode = (TextView) findViewById(R.id.textview_ecode);
        button_go = (Button) findViewById(R.id.button_go);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        sc_myorderdetail = (ScrollView) findViewById(R.id.sc_myorderdetail);
        textView_order_status = (TextView) findViewById(R.id.textView_order_status);
        textView_order_money = (TextView) findViewById(R.id.textView_order_money);
        textView_order_coupon = (TextView) findViewById(R.id.textView_order_coupon);
        textView_ordermoneytext = (TextView) findViewById(R.id.textView_ordermoneytext);
        textView_sum_money = (TextView) findViewById(R.id.textView_sum_money);
        textView_couponsn = (TextView) findViewById(R.id.textView_couponsn);
        textView_shippingfee = (TextView) findViewById(R.id.textView_shippingfee);

        textView_ordersn = (TextView) findViewById(R.id.textView_ordersn);
        textView_order_username = (TextView) findViewById(R.id.textView_order_username);
        btn_customer_service = (Button) findViewById(R.id.btn_customer_service);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tv_should_pay__money = (TextView) findViewById(R.id.tv_should_pay__money);
        tv_yifu_money = (TextView) findViewById(R.id.tv_yifu_money);
        ll_id = (LinearLayout) findViewById(R.id.ll_id);
        ll_ids = (LinearLayout) findViewById(R.id.ll_ids);
        button_refund = (Button) findViewById(R.id.button_refund);
        ll_yi_fu = (LinearLayout) findViewById(R.id.ll_yi_fu);
        ll_paytime = (LinearLayout) findViewById(R.id.ll_paytime);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        tv_should_pay__money_tip = (TextView) findViewById(R.id.tv_should_pay__money_tip);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_order_step = (LinearLayout) findViewById(R.id.ll_order_step);
        pay_time = (TextView) findViewById(R.id.pay_time);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);


    }

    /**
     * Renders amounts, status-dependent labels and buttons, pay rows and the coupon line, and
     * records aid and ticket_type for the click handlers. Amounts go through setStringColor with
     * the range 0 to 1, so only the leading "￥" is styled.
     */
    protected void initWithdata(FreeTourOrderInfoData freeTourOrderInfoData) {
        aid = freeTourOrderInfoData.getOrder().getAid();
        ticket_type = freeTourOrderInfoData.getOrder().getGoods_type();

        tv_order_status.setText(freeTourOrderInfoData.getOrder().getOrder_status_name());
        // Replaces the order number taken from the intent, so later requests and actions use the
        // reply's order_sn.
        ordersn = freeTourOrderInfoData.getOrder().getOrder_sn();
        textView_ordertitle.setText(freeTourOrderInfoData.getOrder().getActivity_title());
        textView_order_status.setText(freeTourOrderInfoData.getOrder().getOrder_status_name());
        textView_order_money.setText(StringUtil.setStringColor("￥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getMoney()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(this.getThisActivity(), 12), 0, 1));
        textView_sum_money.setText(StringUtil.setStringColor("￥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getSum_money()), getResources().getColor(R.color.c_990066), DensityUtils.dip2px(this.getThisActivity(), 12), 0, 1));
        // Defaults are reset on every call by hiding the paid-amount row and both action buttons.
        // A reload after a status change therefore never keeps buttons from the previous state.
        ll_yi_fu.setVisibility(View.GONE);
        tv_should_pay__money.setText(StringUtil.setStringColor("￥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getSum_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(this.getThisActivity(), 12), 0, 1));
        textView_ordersn.setText(freeTourOrderInfoData.getOrder().getOrder_sn());
        button_go.setVisibility(View.GONE);
        button_cancel.setVisibility(View.GONE);
        // For any status other than "0" and "6", both labels start as "实付总额". Status "7" overrides
        // them just below.
        if (!"0".equals(freeTourOrderInfoData.getOrder().getOrder_status()) && !"6".equals(freeTourOrderInfoData.getOrder().getOrder_status())) {
            textView_ordermoneytext.setText("实付总额");
            tv_should_pay__money_tip.setText("实付总额");
        }
        // Status "7" shows realpay_money as the amount due, and relpad_total_money in the paid row
        // with a minus sign. Here the range 1 to 2 styles the "￥" that follows the "-".
        if ("7".equals(freeTourOrderInfoData.getOrder().getOrder_status())) {

            textView_ordermoneytext.setText("应付总额");
            tv_should_pay__money_tip.setText("应付总额");
            button_go.setVisibility(View.VISIBLE);
            button_go.setText("立即支付");
            tv_should_pay__money.setText(StringUtil.setStringColor("￥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getRealpay_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(this.getThisActivity(), 12), 0, 1));
            ll_yi_fu.setVisibility(View.VISIBLE);
            tv_yifu_money.setText(StringUtil.setStringColor("-￥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getRelpad_total_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(this.getThisActivity(), 12), 1, 2));
        } else if ("0".equals(freeTourOrderInfoData.getOrder().getOrder_status())) {
            textView_ordermoneytext.setText("应付总额");
            button_go.setVisibility(View.VISIBLE);
            button_cancel.setVisibility(View.VISIBLE);
            button_go.setText("立即支付");
        } else if ("6".equals(freeTourOrderInfoData.getOrder().getOrder_status())) {
            button_go.setVisibility(View.VISIBLE);
            button_go.setText("重新购买");
            textView_ordermoneytext.setText("应付总额");
            tv_should_pay__money_tip.setText("应付总额");
        } else if ("2".equals(freeTourOrderInfoData.getOrder().getOrder_status()) && "2".equals(freeTourOrderInfoData.getOrder().getShape_type())) {
            button_go.setVisibility(View.VISIBLE);
            button_go.setText("确认收货");
        }
        // The pay time and source rows are shown for every status except "0" and "6", the same
        // split used for the labels above.
        if (!"0".equals(freeTourOrderInfoData.getOrder().getOrder_status()) && !"6".equals(freeTourOrderInfoData.getOrder().getOrder_status())) {
            ll_paytime.setVisibility(View.VISIBLE);
            ll_pay_type.setVisibility(View.VISIBLE);
            tv_pay_time.setText(freeTourOrderInfoData.getOrder().getPay_time());
            tv_pay_type.setText(freeTourOrderInfoData.getOrder().getPay_source());
        } else {
            ll_paytime.setVisibility(View.GONE);
            ll_pay_type.setVisibility(View.GONE);
        }
        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_date.setText(freeTourOrderInfoData.getOrder().getCreate_time());
        // use_coupon "0" hides the coupon row and writes "-￥0". Any other value, including null,
        // shows the row with coupon_money.
        if ("0".equals(freeTourOrderInfoData.getOrder().getUse_coupon())) {
            ll_coupon.setVisibility(View.GONE);
            textView_order_coupon.setText(StringUtil.setStringColor("-￥0", getResources().getColor(R.color.c_333333), DensityUtils.dip2px(this.getThisActivity(), 12), 1, 2));
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
            textView_order_coupon.setText(StringUtil.setStringColor("-￥" + StringUtil.cleanMoney(freeTourOrderInfoData.getOrder().getCoupon_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(this.getThisActivity(), 12), 1, 2));
        }
    }

    /**
     * Registers this activity as the click listener for seven views, and onClick dispatches on the
     * view id.
     */
    void initListener() {
        button_go.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);
        btn_customer_service.setOnClickListener(this);
        ll_loading.setOnClickListener(this);
        textView_ordertitle.setOnClickListener(this);
        button_refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_loading:
                // Tapping the loading overlay hides it.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                }
                break;
            case R.id.imageView_headback:
                back();
                break;

            case R.id.button_cancel:
                // Cancellation is handled by CancelOrderActivity using the current order number.
                // When the user comes back, onResume reloads the order.
                Intent intent = new Intent(getThisActivity(), CancelOrderActivity.class);
                intent.putExtra("order_sn", ordersn);
                startActivity(intent);
                break;
            case R.id.button_go:
                // The action is chosen from the button's current label, which initWithdata set.
                String buttontext = ((Button) v).getText().toString();
                doNextJob(buttontext, (Button) v);
                break;
            case R.id.button_refund:
                // Passes the order's return_h5_url and a title to UIHelper.goToBrowse. It reads
                // freeTourOrderInfoData, so it relies on a reply having been handled.
                UIHelper.goToBrowse(getThisActivity(), "退款详情", freeTourOrderInfoData.getOrder().getReturn_h5_url(),
                        true, true, false, null, null);
                break;
            case R.id.textView_ordertitle:
                // Opens the product detail with the aid and ticket_type taken from the last reply.
                UIHelper.goToActivityDetail(aid, ticket_type, getThisActivity(), null);
                break;

            case R.id.btn_customer_service:

                // Builds the consultation text with the order number, and passes the login state
                // to popChangeHeadImage.
                msg = "用户咨询订单号：" + ordersn;
                popChangeHeadImage(isUserLogin(), msg);
                break;
            case R.id.tv_check_return:
                // Expects the tapped view to carry a PackgeInfo tag. Its row index and goods id
                // are forwarded along with the order number.
                PackgeInfo packgeInfo = (PackgeInfo) v.getTag();
                intent = new Intent(getThisActivity(), MyOrderReturnActivity.class);
                intent.putExtra("order_sn", ordersn);
                intent.putExtra("row_index", packgeInfo.getRow_index());
                intent.putExtra("goods_id", packgeInfo.getGoods_id());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a confirm dialog with the customer-service number, dials that number on confirm, and
     * closes the dialog on cancel.
     */
    private void showCallDialog() {
        String phone = getThisActivity().getString(R.string.customerphone);
        // Keeps the text after the first full-width colon of R.string.customerphone. The string
        // must contain that colon, or index 1 does not exist.
        phone = phone.split("：", 2)[1];
        final AlertDialog dialog = new AlertDialog.Builder(this
                .getThisActivity()).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown, which would otherwise cover the custom view.
        dialog.show();

        Window window = dialog.getWindow();

        View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(phone);
        ((Button) rootView.findViewById(R.id.btn_confirm)).setText("拨打");
        ((View) rootView.findViewById(R.id.textView_title)).setVisibility(View.GONE);
        window.setContentView(rootView);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        final AlertDialog mDialog = dialog;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        final String finalPhone = phone;
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            		/* 应用内拨打电话 */
                UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect",
                        getThisActivity());
                UIHelper.call(getThisActivity(), finalPhone);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * When the app's customer-service switch for order detail is off, goes straight to the call
     * dialog. Otherwise it shows a two-item list, and x tells whether the user is logged in.
     */
    public void popChangeHeadImage(boolean x, String aid) {
        if (!getApp().isCsSwitchOrderDeatil()) {
            showCallDialog();
        } else {
            View dialogView = View.inflate(getThisActivity(),
                    R.layout.dialog_list_choose, null);
            TextView textview_title = (TextView) dialogView
                    .findViewById(R.id.textview_title);
            ListView list_choose = (ListView) dialogView
                    .findViewById(R.id.list_choose);
            Button button_cancel = (Button) dialogView
                    .findViewById(R.id.button_cancel);
            final boolean success = x;

            View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the dialog field at click time, after it has been assigned further
                    // down.
                    if (dialog != null)
                        dialog.dismiss();
                }
            };
            button_cancel.setOnClickListener(dismissListener);
            textview_title.setText("联系我们");
            String[] sourece = new String[]{"在线客服", "客服电话"};
            android.widget.ListAdapter adapter = new ArrayAdapter<String>(
                    getThisActivity(), R.layout.item_dialog_choose, sourece);
            list_choose.setAdapter(adapter);

            list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    // Item 0 requires login. Without it, the user is sent to LoginActivity with
                    // needContinue and request code 116; when logged in, the dialog is just
                    // closed.
                    if (position == 0) {
                        if (!success) {
                            getThisActivity().toast("您还没有登录");

                            Intent intent = new Intent(getThisActivity(),
                                    LoginActivity.class);
                            intent.putExtra("needContinue", true);
                            getThisActivity().startActivityForResult(intent,
                                    116);
                            dialog.dismiss();
                            return;
                        }

                        dialog.dismiss();

                    } else {
            		/* 应用内拨打电话 */
                        UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                        // Item 1 records the analytics event and dials the text after the
                        // full-width colon, the same way showCallDialog does.
                        String phone = getThisActivity().getString(R.string.customerphone);
                        phone = phone.split("：", 2)[1];
                        UIHelper.call(getThisActivity(), phone);

                        dialog.dismiss();
                    }

                }
            });

            // Each call creates a new Dialog and stores it in the field that the listeners above
            // use.
            dialog = new Dialog(getThisActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            // Sizing, background and content are applied after show, so they act on the window of
            // the dialog being displayed.
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.getWindow().setContentView(dialogView);
        }

    }

    /**
     * Acts on the button label: "确认收货" confirms receipt, "重新购买" reopens the product, and "立即支付"
     * opens LongtourPayActivity. Any other label does nothing.
     */
    private void doNextJob(String buttontext, Button v) {
        if ("确认收货".equals(buttontext)) {
            confimOrder(ordersn);
        } else if ("重新购买".equals(buttontext)) {
            // ticket_type "15" is rewritten to "4" before opening the product. The field keeps the
            // new value until the next reply resets it in initWithdata.
            if ("15".equals(ticket_type)) {
                ticket_type = "4";
            }
            UIHelper.goToActivityDetail(aid, ticket_type, getThisActivity(), "app.order");
        } else if ("立即支付".equals(buttontext)) {
            Intent intent = new Intent(getThisActivity(),
                    LongtourPayActivity.class);
            // The pay screen receives the order number and isFromOrderDetail set to true.
            intent.putExtra("ordersn", ordersn);
            intent.putExtra("isFromOrderDetail", true);
            Bundle b = getIntent().getExtras();
            // Forwards isNeedToADetail as true whenever the key is present in this screen's
            // extras, whatever its stored value.
            if (b != null && b.containsKey("isNeedToADetail")) {
                intent.putExtra("isNeedToADetail", true);
            }
            startActivity(intent);
        }

    }


    /**
     * Posts uid and order_sn with what = 103. The loading bar is switched off for this request and
     * button_go is made unclickable, which stops repeated taps until after_confimOrder's finaldo
     * restores both.
     */
    private void confimOrder(final String sn) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("order_sn", sn);
        showLoadingBar = false;
        apiPost(XpdyConstant.API_ORDER_CONFIRM, par, mainHandler, 103);
        button_go.setClickable(false);

    }

    private void after_confimOrder(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Only a "success" status shows the toast and reloads through reqDetail. Other
                // replies leave the screen unchanged.
                if (json.containsKey("status")) {
                    if ("success".equals(json.getString("status"))) {
                        toast("操作成功");
                        reqDetail();
                    }
                }

            }

            @Override
            public void finaldo() {
                button_go.setClickable(true);
                showLoadingBar = true;
            }
        }.dojob(msg, getThisActivity());
    }

    // ==========================================handles
    Handler mainHandler = new Handler() {
        // Routes API replies by the what code given to apiPost: 101 for the detail request and 103
        // for receipt confirmation. The no-argument Handler binds to the looper of the thread
        // creating the activity, so the renderers run on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    after_reqDetail(msg);
                    break;


                case 103:
                    after_confimOrder(msg);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Decides where back leads. From "payResult" it opens MyOrderlistActivity with type 2 and from
     * "buyCart"; with isNeedToADetail true it opens FreeTourActivity for the order's aid;
     * otherwise it uses the normal back behavior.
     */
    private void back() {
        Bundle b = getIntent().getExtras();
        if (b.containsKey("from") && "payResult".equals(b.getString("from"))) {
            Intent intent = new Intent(getThisActivity(),
                    MyOrderlistActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("from", "buyCart");
            startActivity(intent);

        } else if (b != null && b.containsKey("isNeedToADetail") && b.getBoolean("isNeedToADetail")) {
            Intent i = new Intent(this, FreeTourActivity.class);
            i.putExtra("aid", aid);
            // CLEAR_TOP together with SINGLE_TOP brings an existing FreeTourActivity to the front
            // and removes the activities above it, instead of starting a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), while every other key gets the
        // default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;

            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Reported through showLoadingBar(). confimOrder sets it to false for its request, and
     * after_confimOrder's finaldo sets it back to true.
     */
    private boolean showLoadingBar = true;

    @Override
    protected boolean showLoadingBar() {
        return showLoadingBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
