/*
 * Loads one hotel order from the server and renders it as a detail screen: amounts, guests,
 * contact email, room packages, exchange codes, ID documents, a step progress bar and action
 * buttons chosen by order status. Every onResume posts a detail request whose reply reaches
 * mainHandler under code 101, is parsed into hotelorderinfo and then drawn by
 * initHotelviewWithdata followed by initStatus. User actions (resend exchange code, confirm
 * receipt) post further requests whose replies come back under codes 102 and 103. While those two
 * requests run, the showLoadingBar flag is false, and each reply's finaldo sets it back to true.
 * The main button's action is chosen from its current label text, and the back behaviour depends
 * on extras in the launching intent.
 */
package com.belbevia.xiaopengdayou.activity.hotel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.CancelOrderActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.activity.hotel.domain.ExtendFieldConfirmOrder;
import com.belbevia.xiaopengdayou.activity.hotel.domain.HotelOrderInfo;
import com.belbevia.xiaopengdayou.activity.hotel.domain.PackgeInfo;
import com.belbevia.xiaopengdayou.domain.CertInfo;
import com.belbevia.xiaopengdayou.domain.HotelTicketActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单状态详情
 */
public class MyHotelOrderdetailActivity extends ButtonTimerActivity implements
        View.OnClickListener {
    private LinearLayout ll_address;
    private TextView tv_contract_email;
    TextView textview_ecode;
    Button button_go;
    Button button_cancel;
    ScrollView sc_myorderdetail;
    TextView textView_order_status;
    TextView textView_order_note;
    TextView textView_order_money;
    TextView textView_order_coupon;
    TextView textView_goods_coupon;
    TextView textView_ordermoneytext;
    TextView textView_sum_money;
    TextView textView_couponsn;
    TextView textView_shippingfee;
    TextView textView_ordersn;
    TextView textView_order_username;
    TextView textView_order_phone;
    private LinearLayout ll_combine_order_sum_info;
    private TextView textView_combine_order_sum_info;
    private Button btn_customer_service;
    private Dialog dialog;
    LinearLayout ll_loading;
    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;
    TextView tv_should_pay__money;
    TextView tv_yifu_money;
    LinearLayout ll_id;
    LinearLayout ll_ids;
    private LinearLayout ll_package_infos;
    Button button_refund;
    RelativeLayout rl_ecode;
    TextView tv_ecode;
    Button btn_send_ecode;
    LinearLayout ll_yi_fu;
    LinearLayout ll_paytime;
    LinearLayout ll_pay_type;
    TextView tv_pay_type;
    TextView tv_pay_time;
    LinearLayout ll_coupon;
    LinearLayout ll_app_sub_money;
    TextView tv_should_pay__money_tip;
    RelativeLayout rl_title;
    LinearLayout ll_order_step;
    TextView pay_time;
    TextView tv_order_status;
    /**
     * Image options built from the base class helper with a small preload drawable as the
     * placeholder.
     */
    DisplayImageOptions options = this.createImageLoadOption(R.drawable.union_pre_load_small);
    LayoutInflater inflater;
    /**
     * Routes API replies by the request code passed to apiPost: 101 is the order detail, 102 the
     * exchange-code resend and 103 the receipt confirmation. Any other code is ignored.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 101:
                    after_reqDetail(msg);
                    break;
                case 102:
                    after_reSend_exchange_code(msg);
                    break;
                case 103:
                    after_confimOrder(msg);
                    break;
                default:
                    break;
            }
        }
    };
    private String aid;
    /**
     * Holds the last customer-service text built in onClick, in the form "用户咨询订单号：" followed by
     * the order serial number.
     */
    private String msg;
    /**
     * Ticket type taken from the last loaded order; doNextJob may rewrite "15" to "4" before
     * opening the product page, and the next detail load replaces it again.
     */
    private String ticket_type;
    /**
     * Starts as the "ordersn" extra, is sent as order_id in the detail request, and is then
     * replaced by the order_sn from the server reply; later requests and screens use that value.
     */
    private String ordersn;
    /**
     * Last parsed detail reply, or null until the first one arrives; initStatus, initTimeCut, the
     * cert section and the hotel-detail click all read this field.
     */
    private HotelOrderInfo hotelorderinfo;
    /**
     * Returned by the showLoadingBar() override; set to false just before the resend and confirm
     * requests, and back to true in their finaldo callbacks.
     */
    private boolean showLoadingBar = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before initview, because every findViewById there depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail);
        // The inflater is kept in a field because initStatus, hotelInfoset and buildExtendField
        // inflate rows with it on every refresh.
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The launching intent must carry extras with an "ordersn" entry; it is the only key the
        // first detail request is built from.
        ordersn = (String) this.getIntent().getExtras().get("ordersn");
        // Views are bound first so that initListener has non-null buttons to attach to.
        initview();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, means the screen shows the new status
        // after returning from payment, cancel or return screens.
        reqDetail();
    }

    private void reqDetail() {
        // Sends the current user id and the order serial number as order_id; the reply arrives on
        // mainHandler as what 101.
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", this.getCurrentUID());
        par.put("order_id", ordersn);
        this.apiPost(XpdyConstant.API_ORDER_GET_ORDER_HOTEL_INFO, par, mainHandler, 101);
    }

    public void after_reqDetail(final Message msg) {
        // DoBusinessjob decides from the message whether doBusinessjob runs with the reply body
        // and its JSON form.
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // The field is assigned before rendering because initStatus, initTimeCut and the
                // cert section of initHotelviewWithdata read the field, not the parameter.
                hotelorderinfo = JSON.parseObject(content, HotelOrderInfo.class);
                initHotelviewWithdata(hotelorderinfo);
                // Runs after initHotelviewWithdata, so the status hint written by initTimeCut
                // replaces the status name that method put into tv_order_status.
                initStatus();
            }
        }.dojob(msg, getThisActivity());
    }

    private void initStatus() {
        if (hotelorderinfo != null) {
            initTimeCut();

            // Only 2 to 4 steps have a matching layout; any other count, or a null list, leaves
            // ll_order_step as it was.
            if (hotelorderinfo.getOrder_change_status() != null &&
                    hotelorderinfo.getOrder_change_status().size() >= 2 && hotelorderinfo.getOrder_change_status().size() <= 4) {
                ArrayList<HotelOrderInfo.OrderChangeStatu> order_change_status = hotelorderinfo.getOrder_change_status();
                int n = order_change_status.size();
                LinearLayout orderStep = null;
                // For example, 3 entries inflate order_step_3, which must contain views with ids
                // step1..step3 and tv_step1..tv_step3.
                switch (n) {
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
                }

                if (orderStep != null) {
                    // Cleared only once a layout is ready, so a refresh replaces the old progress
                    // bar instead of stacking a second one.
                    ll_order_step.removeAllViews();
                    for (int i = 0; i < order_change_status.size(); i++) {
                        HotelOrderInfo.OrderChangeStatu o = order_change_status.get(i);
                        // View ids are built by name at run time: entry index 0 looks up "step1"
                        // and "tv_step1" through getIdentifier in this app's package.
                        String imageButtonID = "step" + (i + 1);
                        String tvID = "tv_step" + (i + 1);
                        int imageID = getResources().getIdentifier(imageButtonID, "id", MyHotelOrderdetailActivity.this.getPackageName());
                        int tvIDR = getResources().getIdentifier(tvID, "id", MyHotelOrderdetailActivity.this.getPackageName());
                        TextView tv = (TextView) orderStep.findViewById(tvIDR);
                        ImageButton ib = (ImageButton) orderStep.findViewById(imageID);
                        tv.setText(o.getWords());
                        // Only the exact status "on" marks a step as reached, drawn with step_ok
                        // and the c_990066 text colour; every other value, including null, gets
                        // step_no and grey.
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
        }
    }

    private void initTimeCut() {
        if (hotelorderinfo != null) {
            // Shows the server's status hint text; when it is blank, the whole ll_order_status row
            // is hidden.
            tv_order_status.setText(hotelorderinfo.getOrder_status_tishi());
            if (StringUtil.isblank(hotelorderinfo.getOrder_status_tishi())) {
                findViewById(R.id.ll_order_status).setVisibility(View.GONE);
            }
        }
    }

    void initview() {
        headbar = this.findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar
                .findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar
                .findViewById(R.id.imageView_headback);

        // The header title is fixed text, not taken from the order.
        textView_headbartitle.setText("订单详情");
        ll_address = (LinearLayout) this.findViewById(R.id.ll_address);
        tv_contract_email = (TextView) this.findViewById(R.id.tv_contract_email);
        textview_ecode = (TextView) this.findViewById(R.id.textview_ecode);
        button_go = (Button) this.findViewById(R.id.button_go);
        button_cancel = (Button) this.findViewById(R.id.button_cancel);
        sc_myorderdetail = (ScrollView) this
                .findViewById(R.id.sc_myorderdetail);
        textView_order_status = (TextView) this
                .findViewById(R.id.textView_order_status);
        textView_order_note = (TextView) this
                .findViewById(R.id.textView_order_note);
        textView_order_money = (TextView) this
                .findViewById(R.id.textView_order_money);
        textView_order_coupon = (TextView) this
                .findViewById(R.id.textView_order_coupon);
        textView_goods_coupon = (TextView) this
                .findViewById(R.id.textView_goods_coupon);
        textView_ordermoneytext = (TextView) this
                .findViewById(R.id.textView_ordermoneytext);
        textView_sum_money = (TextView) this
                .findViewById(R.id.textView_sum_money);
        textView_couponsn = (TextView) this
                .findViewById(R.id.textView_couponsn);
        textView_shippingfee = (TextView) this
                .findViewById(R.id.textView_shippingfee);
        textView_ordersn = (TextView) this.findViewById(R.id.textView_ordersn);
        textView_order_username = (TextView) this
                .findViewById(R.id.textView_order_username);
        textView_order_phone = (TextView) this
                .findViewById(R.id.textView_order_phone);
        ll_combine_order_sum_info = (LinearLayout) this
                .findViewById(R.id.ll_combine_order_sum_info);
        textView_combine_order_sum_info = (TextView) this
                .findViewById(R.id.textView_combine_order_sum_info);
        btn_customer_service = (Button) this.findViewById(R.id.btn_customer_service);
        ll_loading = (LinearLayout) this.findViewById(R.id.ll_loading);
        tv_should_pay__money = (TextView) this.findViewById(R.id.tv_should_pay__money);
        tv_yifu_money = (TextView) this.findViewById(R.id.tv_yifu_money);
        ll_id = (LinearLayout) this.findViewById(R.id.ll_id);
        ll_ids = (LinearLayout) this.findViewById(R.id.ll_ids);
        ll_package_infos = (LinearLayout) this.findViewById(R.id.ll_package_infos);
        button_refund = (Button) this.findViewById(R.id.button_refund);
        rl_ecode = (RelativeLayout) this.findViewById(R.id.rl_ecode);
        tv_ecode = (TextView) this.findViewById(R.id.tv_ecode);
        btn_send_ecode = (Button) this.findViewById(R.id.btn_send_ecode);
        ll_yi_fu = (LinearLayout) this.findViewById(R.id.ll_yi_fu);
        ll_paytime = (LinearLayout) this.findViewById(R.id.ll_paytime);
        ll_pay_type = (LinearLayout) this.findViewById(R.id.ll_pay_type);
        tv_pay_type = (TextView) this.findViewById(R.id.tv_pay_type);
        tv_pay_time = (TextView) this.findViewById(R.id.tv_pay_time);
        ll_coupon = (LinearLayout) this.findViewById(R.id.ll_coupon);
        ll_app_sub_money = (LinearLayout) this.findViewById(R.id.ll_app_sub_money);
        tv_should_pay__money_tip = (TextView) this.findViewById(R.id.tv_should_pay__money_tip);
        rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
        ll_order_step = (LinearLayout) this.findViewById(R.id.ll_order_step);
        pay_time = (TextView) this.findViewById(R.id.pay_time);
        tv_order_status = (TextView) this.findViewById(R.id.tv_order_status);
    }

    protected void initHotelviewWithdata(HotelOrderInfo hotelOrderInfo) {
        // Every visibility and text below is set on each call, because onResume reloads this
        // screen and redraws it over the previous data.
        ll_combine_order_sum_info.setVisibility(View.GONE);
        aid = hotelOrderInfo.getAid();
        ticket_type = hotelOrderInfo.getTicket_type();

        tv_order_status.setText(hotelOrderInfo.getOrder_status_name());

        // Replaces the serial number from the intent with the one from the server, so later
        // requests use the server's form.
        ordersn = hotelOrderInfo.getOrder_sn();

        // 交易状态
        textView_order_status.setText(hotelOrderInfo.getOrder_status_name());

        // 订单总额
        textView_order_money.setText(StringUtil.setStringColor(
                "￥" + StringUtil.cleanMoney(hotelOrderInfo.getMoney()),
                getResources().getColor(R.color.c_333333),
                DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
        // 订单备注
        if (StringUtil.isblank(hotelOrderInfo.getPostscript())) {
            textView_order_note.setText("无");
        } else {
            textView_order_note.setText(hotelOrderInfo.getPostscript());
        }
        // 优惠券抵扣
        if ("0".equals(hotelOrderInfo.getUse_coupon())) {
            ll_coupon.setVisibility(View.GONE);
            textView_order_coupon.setText(StringUtil.setStringColor(
                    "-￥0",
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 1, 2));
            textView_goods_coupon.setText("-￥0");
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
            textView_order_coupon.setText(StringUtil.setStringColor(
                    "-￥" + StringUtil.cleanMoney(hotelOrderInfo.getCoupon_money()),
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 1, 2));
            textView_goods_coupon.setText("-￥"
                    + StringUtil.cleanMoney(hotelOrderInfo.getCoupon_money()));
        }
        // 订单总额
        textView_sum_money.setText(StringUtil.setStringColor(
                "￥" + StringUtil.cleanMoney(hotelOrderInfo.getSum_money()),
                getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
        // The paid line starts hidden, and the payable total starts as the sum; status "7" below
        // overrides both.
        ll_yi_fu.setVisibility(View.GONE);
        tv_should_pay__money.setText(StringUtil.setStringColor(
                "￥" + StringUtil.cleanMoney(hotelOrderInfo.getSum_money()),
                getResources().getColor(R.color.c_333333),
                DensityUtils.dip2px(getThisActivity(), 12), 0, 1));

        textView_ordersn.setText(hotelOrderInfo.getOrder_sn());
        textView_order_phone.setText(hotelOrderInfo.getMobile());
        // Guest names arrive as one comma-separated string: "A,B" yields two rows labelled 入住人1 A
        // and 入住人2 B.
        String[] receivers = hotelOrderInfo.getReceiver().split(",");
        LinearLayout ll_hotel_userinfo = (LinearLayout) findViewById(R.id.ll_hotel_userinfo);
        ll_hotel_userinfo.setVisibility(View.VISIBLE);
        // Clearing first stops a refresh from appending a second copy of the guest rows.
        ll_hotel_userinfo.removeAllViews();

        for (int i = 0; i < receivers.length; i++) {
            View vname = inflater.inflate(R.layout.my_orderdetail_hoteluserinfo, null);
            ((TextView) vname.findViewById(R.id.textview_name_series)).setText("入住人" + (i + 1));
            ((TextView) vname.findViewById(R.id.textView_order_username)).setText(receivers[i]);
            ll_hotel_userinfo.addView(vname);
        }

        // The email row is only made visible here, when the order carries a non-blank email.
        if (StringUtil.isnotblank(hotelOrderInfo.getReceiver_email())) {
            tv_contract_email.setText(hotelOrderInfo.getReceiver_email());
            ll_address.setVisibility(View.VISIBLE);
        }

        // Fills title, dates, packages and extra rules before the status-dependent buttons are
        // set.
        hotelInfoset(hotelOrderInfo);

        aid = hotelOrderInfo.getAid();
        // Both buttons are hidden first, and each status branch below shows only the ones it
        // needs.
        button_go.setVisibility(View.GONE);
        button_cancel.setVisibility(View.GONE);

        // 设置实付总额
        if (!"0".equals(hotelOrderInfo.getOrder_status()) && !"6".equals(hotelOrderInfo.getOrder_status())) {
            textView_ordermoneytext.setText("实付总额");
            tv_should_pay__money_tip.setText("实付总额");
        }

        // Status "7" shows a pay button, the payable amount from realpay_money and a paid line
        // from relpad_total_money subtracted as "-￥…".
        if ("7".equals(hotelOrderInfo.getOrder_status())) {
            textView_ordermoneytext.setText("应付总额");
            tv_should_pay__money_tip.setText("应付总额");
            button_go.setVisibility(View.VISIBLE);
            button_go.setText("立即支付");

            tv_should_pay__money.setText(StringUtil.setStringColor(
                    "￥" + StringUtil.cleanMoney(hotelOrderInfo.getRealpay_money()),
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 0, 1));

            ll_yi_fu.setVisibility(View.VISIBLE);
            // 已付
            tv_yifu_money.setText(StringUtil.setStringColor(
                    "-￥" + StringUtil.cleanMoney(hotelOrderInfo.getRelpad_total_money()),
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 1, 2));

        } else if ("0".equals(hotelOrderInfo.getOrder_status())) {
            textView_ordermoneytext.setText("应付总额");
            button_go.setVisibility(View.VISIBLE);
            button_cancel.setVisibility(View.VISIBLE);
            button_go.setText("立即支付");
        } else if ("6".equals(hotelOrderInfo.getOrder_status())) {
            button_go.setVisibility(View.VISIBLE);
            button_go.setText("重新购买");
            textView_ordermoneytext.setText("应付总额");
            tv_should_pay__money_tip.setText("应付总额");
        } else if ("2".equals(hotelOrderInfo.getOrder_status()) && "2".equals(hotelOrderInfo.getShape_type())) {
            button_go.setVisibility(View.VISIBLE);
            button_go.setText("确认收货");
        }

        // Several codes arrive comma-separated and are shown one per line: "A1,B2" becomes
        // "A1\nB2"; a blank value becomes "".
        String exchangeCode = hotelOrderInfo.getExchange_code();
        if (StringUtil.isnotblank(exchangeCode)) {
            exchangeCode = exchangeCode.replaceAll(",", "\n");
        } else {
            exchangeCode = "";
        }

        // The resend button is hidden on each refresh and shown only for shape_type "1" with codes
        // present and a status field (separate from order_status) of "0".
        btn_send_ecode.setVisibility(View.GONE);
        if ("1".equals(hotelOrderInfo.getShape_type()) && StringUtil.isnotblank(exchangeCode)) {
            rl_ecode.setVisibility(View.VISIBLE);
            tv_ecode.setText(exchangeCode);
            if (hotelOrderInfo.getStatus().equals("0")) {
                btn_send_ecode.setVisibility(View.VISIBLE);
            }
        } else {
            rl_ecode.setVisibility(View.GONE);
        }

        // App立减金额
        float fapp_sub_money = StringUtil.safeParseMoneyFloat(hotelOrderInfo.getApp_sub_money());
        TextView textView_app_sub_money = (TextView) findViewById(R.id.textView_app_sub_money);
        if (fapp_sub_money > 0) {
            ll_app_sub_money.setVisibility(View.VISIBLE);
            textView_app_sub_money.setText(StringUtil.setStringColor(
                    "-￥" + StringUtil.formatMoney(fapp_sub_money),
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 1, 2));
        } else {
            textView_app_sub_money.setText(StringUtil.setStringColor(
                    "-￥0",
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 1, 2));
            ll_app_sub_money.setVisibility(View.GONE);
        }
        // Reads the field rather than the parameter; after_reqDetail assigns the field before
        // calling, so both are the same object there.
        if (hotelorderinfo.getCert_info() == null || hotelorderinfo.getCert_info().size() == 0) {
            ll_id.setVisibility(View.GONE);
        } else {
            // Rebuilt from empty so repeated loads do not stack duplicate ID rows.
            ll_ids.removeAllViews();
            for (CertInfo certInfo : hotelorderinfo.getCert_info()) {
                View view = View.inflate(getThisActivity(), R.layout.cert_info, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                tv_name.setText(certInfo.getName());
                tv_number.setText(certInfo.getCert_no());
                ll_ids.addView(view);
            }
        }

        // Orders in status "0" or "6" hide the payment time and method rows; all others show
        // pay_time and pay_source.
        if ("0".equals(hotelOrderInfo.getOrder_status()) || "6".equals(hotelOrderInfo.getOrder_status())) {
            ll_paytime.setVisibility(View.GONE);
            ll_pay_type.setVisibility(View.GONE);
        } else {
            ll_paytime.setVisibility(View.VISIBLE);
            ll_pay_type.setVisibility(View.VISIBLE);
            tv_pay_time.setText(hotelOrderInfo.getPay_time());
            tv_pay_type.setText(hotelOrderInfo.getPay_source());
        }
    }

    private void hotelInfoset(HotelOrderInfo hotelOrderInfo) {
        LinearLayout ll_to_hotel_detail = (LinearLayout) findViewById(R.id.ll_to_hotel_detail);
        // The hotel-detail row click is handled in onClick, which passes the order's own ticket
        // type.
        ll_to_hotel_detail.setOnClickListener(this);
        TextView textView_ordertitle = (TextView) findViewById(R.id.textView_ordertitle);
        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date);

        textView_ordertitle.setText(hotelOrderInfo.getOrder_name());

        // The title row click always opens the product page with type "4", whatever the order's
        // ticket type.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.goToActivityDetail(hotelOrderInfo.getAid(),"4", getThisActivity(), "app.order");
            }
        });
        tv_order_date.setText(hotelOrderInfo.getCreate_time());

        // Counts inflated package rows so that only the second and later rows get a 20dp top
        // margin.
        int i = 0;
        ll_package_infos.removeAllViews();
        // One hotel_package_info row is added per package; the list is cleared first so a refresh
        // replaces the rows.
        for (PackgeInfo packgeInfo : hotelOrderInfo.getPackages()) {
            View infoView = inflater.inflate(R.layout.hotel_package_info, null);
            if (i > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, DensityUtils.dip2px(getThisActivity(), 20), 0, 0);
                infoView.setLayoutParams(lp);
            }
            TextView tv_package_type = (TextView) infoView.findViewById(R.id.tv_package_type);
            TextView tv_room_count = (TextView) infoView.findViewById(R.id.tv_package_count);
            TextView tv_bed_type = (TextView) infoView.findViewById(R.id.tv_bed_type);
            TextView tv_check_return = (TextView) infoView.findViewById(R.id.tv_check_return);
            TextView tv_package_price = (TextView) infoView.findViewById(R.id.tv_package_price);
            tv_package_price.setText(StringUtil.setStringColor(
                    "￥" +  StringUtil.cleanMoney(packgeInfo.getGoods_price()),
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
            TextView tv_live_in_time = (TextView) infoView.findViewById(R.id.tv_live_in_time);
            // Shows the stay as "check-in至check-out  (N晚)", where N is the day count
            // StringUtil.daysBetween returns for the two dates.
            tv_live_in_time.setText(packgeInfo.getOccupancy_date() + "至" + packgeInfo.getLeave_date() + "  ("
                    + StringUtil.daysBetween(packgeInfo.getOccupancy_date(), packgeInfo.getLeave_date()) + "晚)");

            tv_package_type.setText(packgeInfo.getHouses_type());
            tv_room_count.setText("×" + packgeInfo.getGoods_number()+"份");
            tv_bed_type.setText(packgeInfo.getBed_require());
            LinearLayout ll_scenery_port = (LinearLayout) infoView.findViewById(R.id.ll_scenery_port);
            // Ticket type "15" adds a scenic-spot block to each package row, built from the
            // order-level activity list, so every package row shows the same tickets.
            if (hotelOrderInfo.getTicket_type().equals("15")){
                ll_scenery_port.setVisibility(View.VISIBLE);
                TextView tv_play_time = (TextView) infoView.findViewById(R.id.tv_play_time);
                TextView tv_ticket = (TextView) infoView.findViewById(R.id.tv_tickets);
                TextView tv_scenery_port = (TextView) infoView.findViewById(R.id.tv_scenery_port);
                String payTime="";
                // Title and play time come only from the first activity; with an empty list the
                // play time stays "" and the title text is left as is.
                if (hotelOrderInfo.getActivity().size()>0) {
                    tv_scenery_port.setText(hotelOrderInfo.getActivity().get(0).getTitle());
                    payTime=hotelOrderInfo.getActivity().get(0).getPlay_time();
                }
                tv_play_time.setText(payTime);
                //拼接门票数量
                String ticketInfo="";
                // Joins every activity as name(count张), comma-separated with no trailing comma:
                // two entries give "X(2张),Y(1张)".
                for (int j = 0; j < hotelOrderInfo.getActivity().size(); j++) {
                    HotelTicketActivity hotelTicketActivity=hotelOrderInfo.getActivity().get(j);
                    ticketInfo+=hotelTicketActivity.getTname()+"("+hotelTicketActivity.getGoods_number()+"张)";
                    if (j<hotelOrderInfo.getActivity().size()-1){
                        ticketInfo+=",";
                    }
                }
                tv_ticket.setText(ticketInfo);
            }else{
                ll_scenery_port.setVisibility(View.GONE);
            }
            // The return link appears only when display_return is non-blank; the package is stored
            // as the view tag so onClick can read its row_index and goods_id.
            if (StringUtil.isnotblank(packgeInfo.getDisplay_return())) {
                tv_check_return.setTag(packgeInfo);
                tv_check_return.setOnClickListener(this);
                tv_check_return.setVisibility(View.VISIBLE);
            } else {
                tv_check_return.setVisibility(View.GONE);
            }
            ll_package_infos.addView(infoView);
            i++;
        }
        // The rule area is hidden first and shown again by buildExtendField only when the first
        // package carries extra fields; the other packages' ext_info is not read.
        if (hotelOrderInfo.getPackages()!= null && hotelOrderInfo.getPackages().size() > 0){
            LinearLayout ll_ticket_rule = (LinearLayout) findViewById(R.id.ll_ticket_rule);
            ll_ticket_rule.setVisibility(View.GONE);
            buildExtendField(ll_ticket_rule, hotelOrderInfo.getPackages().get(0).getExt_info());
        }
    }

    /**
     * Fills ll_ticket_rule with one name/value row per extra field, and does nothing for a null or
     * empty list.
     */
    private void buildExtendField(LinearLayout ll_ticket_rule, List<ExtendFieldConfirmOrder> extendFieldConfirmOrders) {
        if (extendFieldConfirmOrders != null && extendFieldConfirmOrders.size() > 0) {
            ll_ticket_rule.setVisibility(View.VISIBLE);
            ll_ticket_rule.removeAllViews();
            int i = 0;
            for (ExtendFieldConfirmOrder extendFieldConfirmOrder : extendFieldConfirmOrders) {
                View ruleView = inflater.inflate(R.layout.item_ticket_rule_hotel, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every row but the last gets a 16dp bottom margin: three fields give 16dp, 16dp
                // and 0.
                if (i == extendFieldConfirmOrders.size() - 1) {
                    lp.setMargins(0, 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, DensityUtils.dip2px(getThisActivity(), 16));
                }
                ruleView.setLayoutParams(lp);
                TextView tv_name = (TextView) ruleView.findViewById(R.id.tv_name);
                TextView tv_value = (TextView) ruleView.findViewById(R.id.tv_value);

                tv_name.setText(extendFieldConfirmOrder.getName());
                String value = extendFieldConfirmOrder.getValue();
                // A blank value is shown as "无", the same fallback the order note uses.
                if (StringUtil.isblank(value)) {
                    value = "无";
                }
                tv_value.setText(value);

                ll_ticket_rule.addView(ruleView);
                i++;
            }
        }
    }

    /**
     * The hotel-detail row and return links get their listeners in hotelInfoset, because those
     * views are only filled once data arrives.
     */
    void initListener() {
        button_go.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);
        btn_customer_service.setOnClickListener(this);
        ll_loading.setOnClickListener(this);
        btn_send_ecode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_loading:
                // Tapping the loading overlay just hides it; nothing else reacts to the tap.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                }
                break;
            case R.id.imageView_headback:
                back();
                break;
            case R.id.button_cancel:
                intent = new Intent(getThisActivity(), CancelOrderActivity.class);
                intent.putExtra("order_sn", ordersn);
                startActivity(intent);
                break;
            case R.id.button_go:
                // The action is chosen from the button's current label, which
                // initHotelviewWithdata set from the order status.
                Button button = (Button) v;
                String buttontext = button.getText().toString();
                doNextJob(buttontext, button);
                break;
            case R.id.btn_customer_service:
                // The consult text includes the current serial number and is passed as the second
                // argument of popChangeHeadImage.
                msg = "用户咨询订单号：" + ordersn;
                popChangeHeadImage(this.isUserLogin(), msg);
                break;
            case R.id.btn_send_ecode:
                reSend_exchange_code();
                break;
            case R.id.ll_to_hotel_detail:
                if (hotelorderinfo != null) {
                    UIHelper.goToActivityDetail(hotelorderinfo.getAid(), hotelorderinfo.getTicket_type(),
                            getThisActivity(), "app.order");
                }
                break;
            case R.id.tv_check_return:
                // The tag was set to this row's PackgeInfo in hotelInfoset; its row_index and
                // goods_id, along with the order serial, go to the return screen.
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

    public void reSend_exchange_code() {
        // The base class timerButton is applied to the resend button before the request is posted.
        this.timerButton(btn_send_ecode);
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", this.getCurrentUID());
        par.put("order_sn", ordersn);
        // Turns off the loading bar for this request; after_reSend_exchange_code restores it in
        // finaldo.
        showLoadingBar = false;
        this.apiPost(XpdyConstant.API_ORDER_SEND_EXCHANGE_CODE, par, mainHandler, 102);
    }

    private void showCallDialog() {
        // The phone number is whatever follows the first full-width colon in the customerphone
        // string: "label：digits" gives "digits". A string with no such colon would throw
        // ArrayIndexOutOfBoundsException here.
        String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];

        final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
        // show() runs before setContentView so that the custom view replaces the content the
        // AlertDialog puts into its window when shown.
        dialog.show();
        Window window = dialog.getWindow();

        View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);

        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(phone);
        Button btn = (Button) rootView.findViewById(R.id.btn_confirm);
        btn.setText("拨打");
        rootView.findViewById(R.id.textView_title).setVisibility(View.GONE);
        window.setContentView(rootView);

        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final String finalPhone = phone;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                UIHelper.call(getThisActivity(), finalPhone);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void popChangeHeadImage(final boolean isUserLogin, String aid) {
        // 客服开关
        if (!getApp().isCsSwitchOrderDeatil()) {
            showCallDialog();
            return;
        }
        View dialogView = View.inflate(getThisActivity(), R.layout.dialog_list_choose, null);
        // 标题
        TextView textview_title = (TextView) dialogView
                .findViewById(R.id.textview_title);
        ListView list_choose = (ListView) dialogView
                .findViewById(R.id.list_choose);
        Button button_cancel = (Button) dialogView
                .findViewById(R.id.button_cancel);

        // The listener reads the dialog field when clicked, not when created, so it dismisses the
        // Dialog assigned further down in this method.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        button_cancel.setOnClickListener(dismissListener);

        textview_title.setText("联系我们");

        String[] sourece = {"在线客服", "客服电话"};

        ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(),
                R.layout.item_dialog_choose, sourece);
        list_choose.setAdapter(adapter);

        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Choice 0 is online service: a user who is not logged in gets a toast and
                // LoginActivity with needContinue, request code 116; a logged-in user only sees
                // the list close.
                if (position == 0) {
                    // 如果没有登录
                    if (!isUserLogin) {
                        getThisActivity().toast("您还没有登录");
                        Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                        intent.putExtra("needContinue", true);
                        getThisActivity().startActivityForResult(intent, 116);
                        dialog.dismiss();
                        return;
                    }
                    dialog.dismiss();

                } else {
                    // Choice 1 logs the analytics event and calls the number parsed from the
                    // customerphone string in the same way as showCallDialog.
                    UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                    String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
                    UIHelper.call(getThisActivity(), phone);
                }
                dialog.dismiss();
            }
        });
        // Each call builds a new Dialog and stores it in the field that the dismiss listener and
        // item handler read.
        dialog = new Dialog(getThisActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Layout and background are set after show(); the transparent background leaves only the
        // inflated view visible, at full width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        dialog.getWindow().setContentView(dialogView);
    }

    public void after_reSend_exchange_code(final Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // A toast appears only when the reply JSON has status "success"; other replies
                // show nothing from this method.
                if (json.containsKey("status")
                        && "success".equals(json.getString("status"))) {
                    toast("重新下发成功");
                }

            }

            @Override
            public void finaldo() {
                // finaldo restores the loading bar whatever the outcome of the resend request.
                showLoadingBar = true;
            }

        }.dojob(msg, getThisActivity());
    }

    private void doNextJob(String buttontext, Button v) {

        // The labels compared here must match the texts set in initHotelviewWithdata exactly; any
        // other label does nothing.
        if ("确认收货".equals(buttontext)) {
            confimOrder(ordersn);
        } else if ("重新购买".equals(buttontext)) {
            // A ticket-type "15" order opens its product page as type "4", and the field keeps "4"
            // until the next detail load.
            if ("15".equals(ticket_type)) {
                ticket_type = "4";
                UIHelper.goToActivityDetail(aid, ticket_type, getThisActivity(),
                        "app.order");
            } else {
                UIHelper.goToActivityDetail(aid, ticket_type, getThisActivity(),
                        "app.order");
            }

        } else if ("立即支付".equals(buttontext)) {
            Intent intent = new Intent(getThisActivity(), HotelPaymentOrder.class);
            intent.putExtra("order_sn", ordersn);
            intent.putExtra("isFromOrderDetail", true);

            // The isNeedToADetail flag is forwarded as true when the key is merely present in the
            // launching intent's extras.
            Bundle b = this.getIntent().getExtras();
            if (b != null && b.containsKey("isNeedToADetail")) {
                intent.putExtra("isNeedToADetail", true);
            }
            startActivity(intent);
        }
    }

    private void confimOrder(String sn) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", this.getCurrentUID());
        par.put("order_sn", sn);
        showLoadingBar = false;
        // The reply comes back as what 103 and is handled by after_confimOrder.
        this.apiPost(XpdyConstant.API_ORDER_CONFIRM, par, mainHandler, 103);

        // Blocks repeated taps while the request runs; after_confimOrder turns clicking back on in
        // finaldo.
        button_go.setClickable(false);
    }

    private void after_confimOrder(final Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // On a "success" status the detail is requested again, so the new status and
                // buttons replace the confirm button.
                if (json.containsKey("status")
                        && "success".equals(json.getString("status"))) {
                    toast("操作成功");
                    reqDetail();
                }

            }

            @Override
            public void finaldo() {
                // Runs after every confirm reply, so the button becomes clickable again even if
                // the request failed.
                button_go.setClickable(true);
                showLoadingBar = true;
            }

        }.dojob(msg, getThisActivity());
    }

    private void back() {
        Bundle b = this.getIntent().getExtras();
        // Coming from a payment result opens the order list with type 2 and from "buyCart" instead
        // of the previous screen.
        if (b.containsKey("from") && "payResult".equals(b.getString("from"))) {
            Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("from", "buyCart");
            startActivity(intent);
        } else if (b != null && b.containsKey("isNeedToADetail") && b.getBoolean("isNeedToADetail")) {
            Intent i = new Intent(MyHotelOrderdetailActivity.this, HotelDetailActivity.class);
            i.putExtra("aid", aid);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same branching as the header back arrow and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean showLoadingBar() {
        return showLoadingBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
