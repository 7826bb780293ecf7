/*
 * Shows an order that has already been created so the user can pay for it. It loads the order's
 * detail from the server and lists it as one expandable row, followed by one selectable row per
 * pay channel. It also counts down the remaining pay time and hands the order to the chosen
 * payment SDK. Server calls are posted to mainHandler with distinct codes (301 detail, 302 Alipay
 * sign, 303 UnionPay trade number, 304 WeChat prepay data), and each reply is routed to a matching
 * after_ method on the main thread. Payment outcomes arrive three ways (Alipay's result as message
 * 1, UnionPay through onActivityResult, WeChat through a broadcast), and all of them end in
 * toResultPage.
 */
package com.belbevia.xiaopengdayou.activity.coupon;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.PayResultActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.Goods;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;
import com.belbevia.xiaopengdayou.domain.UserOrderTicket;
import com.belbevia.xiaopengdayou.domain.ViewAndTime;
import com.belbevia.xiaopengdayou.util.AlipayGenOrderInfo;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.CountDown;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;
import com.belbevia.xiaopengdayou.util.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付订单页面
 */

public class CreateOrderStep3Activity extends XListviewBaseActivity implements View.OnClickListener {

    LayoutInflater inflater;
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);
    TextView textview_sum;
    View vline;
    XListView listview_product;
    Button button_submit;
    ImageView imageView_headback;
    LinearLayout ll_bottom_confirm;
    Button button_headbar_right;
    TextView textView_headbartitle;
    View headbar;
    private TextView pay_time;
    private TextView tv_tip_left;
    private TextView tv_tip_right;
    private LinearLayout ll_paytime;

    /**
     * signinfo holds the unsigned Alipay order string between api_rsa and after_api_rsa, which
     * appends the returned signature to it. order_sn comes from the launching intent and is reused
     * in every pay request and result intent.
     */
    private String signinfo, ordertitle, order_sn;
    /**
     * allmoney is the cleaned total shown at the bottom and sent as the pay amount; it, aid and
     * ticketname are filled from the loaded order detail.
     */
    protected String allmoney, aid, ticketname;
    /**
     * Set only once the order detail has been parsed; invokeAliPay refuses to start any payment
     * before that.
     */
    protected boolean loadover;
    /**
     * Type of the selected pay channel, compared against PayChannel.getType(); invokeAliPay maps 1
     * to Alipay, 2 to UnionPay and 3 to WeChat.
     */
    public int current_pay_check = 0;
    /**
     * One flag per adapter row, indexed by list position; only order rows read it.
     */
    boolean[] itemExpandState;
    /**
     * Set by a header click so that the next rebind of the clicked row plays the arrow animation
     * once; buildItem clears it again.
     */
    private boolean isAnimatin;

    /**
     * Order matters here: views must be found before listeners are set on them. The pay channels
     * must be in listPayChannel before loaddata, so that after_reqDetail adds one placeholder row
     * per channel. The receiver registered here is released in onDestroy.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createorderstep3_1016);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        initView();
        initListener();
        PayInfoUtil.initPayChannelInfo(listPayChannel, this);
        current_pay_check = PayInfoUtil.PAYTYPE_DEFAULT;
        regWXBroadCastReciver();
        manual_setLoadingStatus();
        loaddata();
    }

    /**
     * Builds the result intent from the order number, aid, amount and title, plus the CPS extras
     * copied from this screen's intent. Only a successful payment opens PayResultActivity and
     * closes this screen; on failure the intent is discarded and this screen stays open.
     */
    public void toResultPage(boolean result) {
        Intent intent = new Intent(getThisActivity(), PayResultActivity.class);
        intent.putExtra("ordersn", order_sn);
        intent.putExtra("aid", aid);
        intent.putExtra("allmoney", allmoney);
        intent.putExtra("ordertitle", ordertitle);
        CPSUtils.copyIntentCps(getIntent(), intent);
        if (result) {
            intent.putExtra("payresult", "1");
            startActivity(intent);
            finish();
        }
    }

    void initView() {
        textview_sum = (TextView) findViewById(R.id.textview_sum);
        vline = findViewById(R.id.vline);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
        ll_bottom_confirm = (LinearLayout) findViewById(R.id.ll_bottom_confirm);
        listview_product = (XListView) findViewById(R.id.listview_product);
        button_submit = (Button) findViewById(R.id.button_submit);

        button_submit.setText("去支付");
        textView_headbartitle.setText("支付订单");
        pay_time = (TextView) findViewById(R.id.pay_time);
        tv_tip_left = (TextView) findViewById(R.id.tv_tip_left);
        tv_tip_right = (TextView) findViewById(R.id.tv_tip_right);
        ll_paytime = (LinearLayout) findViewById(R.id.ll_paytime);
    }

    CountDown timerTask;

    /**
     * The order number comes either from a JSON "content" extra or from a plain "ordersn" extra,
     * and the JSON form wins when both exist. The detail request is answered on mainHandler with
     * code 301.
     */
    private void reqDetail() {
        Bundle b = getIntent().getExtras();
        if (b.containsKey("content")) {
            String content = b.getString("content");
            JSONObject json = JSON.parseObject(content);
            order_sn = json.getString("order_sn");
        } else if (b.containsKey("ordersn")) {
            order_sn = b.getString("ordersn");
        }
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("order_id", order_sn);
        apiPost(XpdyConstant.API_ORDER_GET_SINGLE_INFO, par, mainHandler, 301);
    }

    /**
     * Puts the order detail first and then appends one empty UserOrderDetail per pay channel. The
     * list is therefore always the detail row followed by the channel rows, a layout that
     * getItemViewType and getView rely on.
     */
    public void after_reqDetail(Message msg) {
        new DoBusinessjob() {
            @Override public void doBusinessjob(String content, JSONObject json) {
                UserOrderDetail orderdetail = JSON.parseObject(content, UserOrderDetail.class);
                orderdetail.buidAppInfo();
                listview_productadapter.adapterlist.add(orderdetail);

                // Only an order whose status is "0" gets the pay countdown; any other status hides
                // the countdown bar entirely.
                if ("0".equals(orderdetail.getOrder_status())) {
                    if (StringUtil.isnotblank(orderdetail.getPay_time_remain())) {
                        long endTime;
                        try {
                            // The remaining time arrives in seconds and is turned into
                            // milliseconds for CountDown, e.g. "900" becomes 900000. A value that
                            // fails to parse ends the job here, before the rows and totals below
                            // are set.
                            endTime = Long.parseLong(orderdetail.getPay_time_remain()) * 1000;
                        } catch (Exception e) {
                            return;
                        }
                        // CountDown reports its ticks to mainHandler as message 188, where the
                        // text is updated, or the order is closed once the time is "end".
                        timerTask = new CountDown(endTime, pay_time, mainHandler);
                        timerTask.start();
                    }
                } else {
                    ll_paytime.setVisibility(View.GONE);
                }
                for (int i = 0; i < listPayChannel.size(); i++) {
                    // one placeholder row per pay channel
                    listview_productadapter.adapterlist.add(new UserOrderDetail());
                }
                aid = orderdetail.getAid();
                ordertitle = orderdetail.getOrder_name();
                ticketname = ordertitle;
                getXListView().setPullRefreshEnable(false);
                allmoney = StringUtil.cleanMoney(orderdetail.getSum_money());
                textview_sum.setText(allmoney);

                loadover = true;
                // Sized only after the placeholder rows are added, so every adapter position has a
                // flag, e.g. positions 0 to 3 for one order and three channels.
                itemExpandState = new boolean[listview_productadapter.adapterlist.size()];
            }

            @Override public void finaldo() {
                onFinishLoadList(getXListView());
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * The list holds only one order plus the fixed channel rows, so both pull-to-refresh and
     * load-more are switched off.
     */
    void initListener() {
        button_submit.setOnClickListener(this);
        button_headbar_right.setOnClickListener(this);
        initXlist();
        getXListView().setPullLoadEnable(false);
        getXListView().setPullRefreshEnable(false);
        listview_product.setAdapter(listview_productadapter);
        imageView_headback.setOnClickListener(this);
    }

    /**
     * Set when the countdown reaches its end; from then on the submit button opens the order list
     * instead of starting a payment.
     */
    private boolean isEnd = false;

    @Override public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_submit:
                if (isEnd) {
                    Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    invokeAliPay();
                }
                break;
            case R.id.imageView_headback:
                back();
                break;

            // Each order row's header carries its adapter position as its tag, set in buildItem.
            // The click toggles that row's expand flag and marks the row for a one-time arrow
            // animation before the list is redrawn.
            case R.id.rl_head:
                UmengAnalyticsUtils.umCountEventNoPar("v2_productDetail_payOrder_spread",
                        getThisActivity());
                int po = (int) v.getTag();
                currentClick = po;
                itemExpandState[po] = !itemExpandState[po];
                isAnimatin = true;
                listview_productadapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so queued messages such as countdown ticks or a late server
     * reply do not keep a finished activity alive. Messages that arrive after the activity is
     * collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CreateOrderStep3Activity> holder;

        public MyHandler(CreateOrderStep3Activity in) {
            holder = new WeakReference<CreateOrderStep3Activity>(in);
        }

        @Override public void handleMessage(Message msg) {
            CreateOrderStep3Activity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case 188:
                        ViewAndTime viewAndTime = (ViewAndTime) msg.obj;
                        // The tick whose time is "end" stops the timer, replaces the countdown
                        // with the centred timeout notice, sets isEnd and relabels the submit
                        // button.
                        if (viewAndTime.time.equals("end")) {
                            hold.timerStop();
                            hold.tv_tip_right.setVisibility(View.GONE);
                            hold.pay_time.setVisibility(View.GONE);
                            hold.tv_tip_left.setText("支付超时，订单已关闭!");
                            hold.ll_paytime.setGravity(Gravity.CENTER);
                            hold.isEnd = true;
                            hold.button_submit.setText("查看订单");
                        } else {
                            viewAndTime.tv.setText(viewAndTime.time);
                        }
                        break;
                    // Message 1 carries the raw Alipay result string from the pay thread; Result
                    // decides whether it counts as success.
                    case 1: {
                        Result result = new Result((String) msg.obj);
                        hold.toResultPage(result.isok());
                        break;
                    }
                    case 301:
                        hold.after_reqDetail(msg);
                        break;
                    case 302:
                        hold.after_api_rsa(msg);
                        break;

                    case 303:
                        hold.after_api_yinlian(msg);
                        break;
                    case 304:
                        hold.after_api_weixin(msg);
                        break;
                    default: {
                    }
                }
            }
        }
    }

    /**
     * Filled by PayInfoUtil in onCreate; its size fixes how many trailing rows of the adapter are
     * channel rows.
     */
    List<PayChannel> listPayChannel = new ArrayList<PayChannel>();
    Listview_productAdapter listview_productadapter = new Listview_productAdapter();
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main thread, including those posted from the Alipay worker thread.
     */
    Handler mainHandler = new MyHandler(this);

    class Listview_productAdapter extends BaseAdapter {
        /**
         * Order detail rows come first, then one placeholder per pay channel; the placeholders
         * carry no data and only fix the row count.
         */
        public List<UserOrderDetail> adapterlist = new ArrayList<UserOrderDetail>();

        @Override public int getCount() {
            return adapterlist.size();
        }

        @Override public Object getItem(int position) {
            return adapterlist.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public int getViewTypeCount() {
            return 4;
        }

        /**
         * The last listPayChannel.size() positions are channel rows (type 1) and every earlier
         * position is an order row (type 0). With one order and three channels the count is 4, so
         * position 0 is type 0 and positions 1 to 3 are type 1.
         */
        @Override public int getItemViewType(int position) {
            int payChannelCouont = listPayChannel.size();
            return position < getCount() - payChannelCouont ? 0 : 1;
        }

        @Override public View getView(int position, View v, ViewGroup parent) {
            int type = getItemViewType(position);
            Listview_productViewHolder holder;
            // A recycled view is handed back only for its own type, which keeps the holder's
            // fields matching the layout that was inflated for it.
            if (v == null) {
                holder = new Listview_productViewHolder();
                if (type == 1) {
                    v = inflater.inflate(R.layout.item_orderstep3_pay_check_yinlian, null);
                    holder.bottom = v;
                    holder.image_pay_channel = (ImageView) v.findViewById(R.id.image_pay_channel);
                    holder.imageview_yinlian_checked =
                            (ImageView) v.findViewById(R.id.imageview_yinlian_checked);
                    holder.imageview_yinlian_no_checked =
                            (ImageView) v.findViewById(R.id.imageview_yinlian_no_checked);
                    holder.tv_pay_channel_name =
                            (TextView) v.findViewById(R.id.tv_pay_channel_name);
                    holder.tv_pay_intro = (TextView) v.findViewById(R.id.tv_pay_intro);
                } else {
                    v = inflater.inflate(R.layout.item_create_orderstep3_item, null);
                    holder.item = v;
                }
                v.setTag(holder);
            } else {
                holder = (Listview_productViewHolder) v.getTag();
            }
            holder.data = adapterlist.get(position);
            if (type == 1) {
                // Maps a list position to a channel index by subtracting the number of order rows,
                // e.g. position 2 with 4 rows and 3 channels gives 2 - (4 - 3) = 1.
                final int payindex = position - (adapterlist.size() - listPayChannel.size());
                final PayChannel channel = listPayChannel.get(payindex);
                // The checked mark shows for the channel whose type equals current_pay_check, and
                // the unchecked one for every other channel.
                if (current_pay_check == channel.getType()) {
                    holder.imageview_yinlian_checked.setVisibility(View.VISIBLE);
                    holder.imageview_yinlian_no_checked.setVisibility(View.GONE);
                } else {
                    holder.imageview_yinlian_checked.setVisibility(View.GONE);
                    holder.imageview_yinlian_no_checked.setVisibility(View.VISIBLE);
                }
                holder.tv_pay_channel_name.setText(channel.getChannelName());
                holder.image_pay_channel.setImageResource(channel.getMageResourceID());
                // Only the channel of type 2 shows its extra intro line.
                if (channel.getType() == 2) {
                    holder.tv_pay_intro.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_pay_intro.setVisibility(View.GONE);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Choosing a different channel stores its type and redraws the list so the
                        // check mark moves; tapping the already selected channel changes nothing.
                        if (channel.getType() != current_pay_check) {
                            current_pay_check = channel.getType();
                            listview_productadapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (type == 0) {
                buildItem(holder, position);
            }
            return v;
        }
    }

    /**
     * Position of the last header tapped; together with isAnimatin it limits the arrow animation
     * to that one row.
     */
    private int currentClick = 0;

    /**
     * Fills an order row from holder.data each time the row is bound, looking up child views on
     * every call rather than caching them in the holder.
     */
    private void buildItem(Listview_productViewHolder holder, int position) {
        UserOrderDetail iteminfo = holder.data;
        View v1 = holder.item;
        TextView tv_order_number = (TextView) v1.findViewById(R.id.tv_order_number);
        TextView tv_order_money = (TextView) v1.findViewById(R.id.tv_order_money);
        TextView tv_coupon_money = (TextView) v1.findViewById(R.id.tv_coupon_money);
        TextView tv_shipping_fee = (TextView) v1.findViewById(R.id.tv_shipping_fee);
        RelativeLayout rv_coupon_info = (RelativeLayout) v1.findViewById(R.id.rv_coupon_info);
        tv_order_number.setText(iteminfo.getOrder_sn());
        String money = "￥" + StringUtil.cleanMoney(iteminfo.getSum_money());
        // The total is styled in two spans: the currency sign (index 0 to 1) at 12dp and the
        // digits (1 to the end) at 15dp. For example, "￥88.00" gets 12dp for the sign and 15dp for
        // "88.00".
        SpannableStringBuilder spannableStringBuilder =
                StringUtil.setStringColor(money, getResources().getColor(R.color.c_990066),
                        DensityUtils.dip2px(getApplicationContext(), 12), 0, 1);
        StringUtil.setStringColor(spannableStringBuilder, getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getApplicationContext(), 15), 1, money.length());
        tv_order_money.setText(spannableStringBuilder);
        // A coupon amount that parses to zero or less hides the coupon line.
        if (StringUtil.safeParseFloat(iteminfo.getCoupon_money()) <= 0) {
            rv_coupon_info.setVisibility(View.GONE);
        }
        // In a text such as "-￥5", the span 1 to 2 covers only the currency sign, sizing it at
        // 12dp.
        tv_coupon_money.setText(StringUtil.setStringColor("-" + "￥" + iteminfo.getCoupon_money(),
                getResources().getColor(R.color.c_333333),
                DensityUtils.dip2px(getThisActivity(), 12), 1, 2));
        tv_shipping_fee.setText(StringUtil.setStringColor(
                "￥" + StringUtil.cleanMoney(iteminfo.getShipping_fee()),
                getResources().getColor(R.color.c_333333),
                DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
        // Shape type "1" hides the shipping fee line.
        if ("1".equals(iteminfo.getShape_type())){
            RelativeLayout ll_shipping_fee =(RelativeLayout) v1.findViewById(R.id.ll_shipping_fee);
            ll_shipping_fee.setVisibility(View.GONE);
        }

        LinearLayout ll_activity_list = (LinearLayout) v1.findViewById(R.id.ll_activity_list);
        // Cleared first because a recycled row still holds the activity views from its previous
        // binding.
        ll_activity_list.removeAllViews();
        List<UserOrderTicket> activitys = iteminfo.getActivity();
        for (UserOrderTicket uot : activitys) {
            View activityView =
                    inflater.inflate(R.layout.item_create_order_sep3_goods_info, null);
            TextView text_title = (TextView) activityView.findViewById(R.id.text_title);
            TextView text_money = (TextView) activityView.findViewById(R.id.text_money);
            // Each activity's amount is the sum of price times quantity over its goods, e.g. two
            // items at 12.5 and one at 3 give 28.0.
            float allMoney = 0;
            List<Goods> goods = uot.getGoods();
            for (Goods g : goods) {
                allMoney += StringUtil.safeParseMoneyFloat(g.getGoods_price())
                        * StringUtil.safeParseInt(g.getTotal_num());
            }
            text_title.setText(uot.getActivity_title());
            text_money.setText(StringUtil.setStringColor("￥" + StringUtil.formatMoney(allMoney),
                    getResources().getColor(R.color.c_333333),
                    DensityUtils.dip2px(getThisActivity(), 12), 0, 1));

            ll_activity_list.addView(activityView);
        }
        RelativeLayout rl_head = (RelativeLayout) v1.findViewById(R.id.rl_head);
        rl_head.setOnClickListener(this);
        // The position tag tells onClick which expand flag to toggle.
        rl_head.setTag(position);
        View ll_body = v1.findViewById(R.id.ll_body);
        // The body is hidden first and shown only when this position's flag is set, so a recycled
        // row never keeps the expanded state of another position.
        ll_body.setVisibility(View.GONE);
        if (itemExpandState[position]) {
            ll_body.setVisibility(View.VISIBLE);
            RelativeLayout rl_sub_money = (RelativeLayout) v1.findViewById(R.id.rl_sub_money);
            rl_sub_money.setVisibility(View.GONE);
            // Inside the expanded body, the app discount line appears only when the detail's flag
            // asks for it.
            if (iteminfo.isApp_sub_money_flag()) {
                TextView tv_sub_money = (TextView) v1.findViewById(R.id.tv_submoney);
                tv_sub_money.setText(StringUtil.setStringColor(
                        "-" + "￥" + iteminfo.getApp_sub_money(),
                        getResources().getColor(R.color.c_333333),
                        DensityUtils.dip2px(getThisActivity(), 12), 1, 2));
                rl_sub_money.setVisibility(View.VISIBLE);
            }
        }
        RelativeLayout rl_address = (RelativeLayout) v1.findViewById(R.id.rl_address);
        UIHelper.payOrderAddressUISet(rl_address, iteminfo);
        // Status "7" shows the line with the amount already paid.
        if ("7".equals(iteminfo.getOrder_status())) {
            RelativeLayout rl_alreadypay = (RelativeLayout) v1.findViewById(R.id.rl_alreadypay);
            TextView tv_alreadypay = (TextView) v1.findViewById(R.id.tv_alreadypay);
            rl_alreadypay.setVisibility(View.VISIBLE);
            tv_alreadypay.setText("￥" + StringUtil.cleanMoney(iteminfo.getRelpad_total_money()));
        }
        // The arrow animation runs once, only for the tapped row, and picks its rotation from the
        // new expand state. The flag is then cleared so later redraws do not replay it.
        if (currentClick == position && isAnimatin) {
            if (itemExpandState[position]) {
                ImageView iv_arrow = (ImageView) v1.findViewById(R.id.iv_arrow);
                iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate1));
            } else {
                ImageView iv_arrow = (ImageView) v1.findViewById(R.id.iv_arrow);
                iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate2));
            }
            isAnimatin = false;
        }
    }

    @Override protected XListView getXListView() {
        return listview_product;
    }

    /**
     * Exposes the adapter's list to the base class.
     */
    @Override protected List getListViewData() {
        return listview_productadapter.adapterlist;
    }

    /**
     * The base class's load hook simply requests the order detail.
     */
    @Override protected void loaddata() {
        reqDetail();
    }

    /**
     * This screen has no empty-state view, so both hooks do nothing.
     */
    @Override protected void showNoDataInfo() {

    }

    @Override protected void hideNoDataInfo() {

    }

    class Listview_productViewHolder {
        public UserOrderDetail data;
        public View item;
        public ImageView imageview_yinlian_checked, imageview_yinlian_no_checked, image_pay_channel;
        public TextView tv_pay_channel_name, tv_pay_intro;
        public View bottom;
    }

    /**
     * Starts whichever payment matches current_pay_check, but only after the detail has loaded.
     * Type 1 builds an Alipay order string and asks the server to sign it, 2 asks for a UnionPay
     * trade number and 3 asks for WeChat prepay data. Each answer continues in the matching after_
     * method.
     */
    public void invokeAliPay() {
        if (loadover) {
            allmoney = CreateOrderStep3Activity.this.cleanMoney(allmoney);
            if (current_pay_check == 1) {
                try {
                    // The description combines the title and the total, and goes into the order
                    // string along with the order number and the notify URL.
                    String desc = ordertitle + ",总价:￥" + allmoney;

                    String info = AlipayGenOrderInfo.getNewOrderInfo(ordertitle, desc, allmoney,
                            order_sn, XpdyConstant.ALIPAY_RSYNCURL);
                    api_rsa(info);
                } catch (Exception e) {
                    log("alipayerror", e.getMessage());
                    toast("支付失败");
                }
            }
            if (current_pay_check == 2) {
                api_yinlian(allmoney, order_sn);
            }
            if (current_pay_check == 3) {
                api_weixin(allmoney, order_sn);
            }
        } else {
            toast("数据还没有加载完成");
        }
    }

    /**
     * Requests WeChat prepay data for this order and user; the reply comes back as message 304.
     */
    private void api_weixin(String allmoney, String order_sn) {
        HashMap<String, String> par = new HashMap<>();
        par.put("order_sn", order_sn);
        par.put("uid", getCurrentUID());
        apiPost(XpdyConstant.API_ORDER_WEIXIN_PAY, par, mainHandler, 304);
    }

    public void after_api_weixin(Message msg) {
        new DoBusinessjob() {
            @Override public void doBusinessjob(String content, JSONObject json) {
                invokeWeiXinPay(json);
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Copies the server's prepay fields into a PayReq and sends it through the WeChat API. The
     * outcome returns later as a broadcast handled by receiver.
     */
    private void invokeWeiXinPay(JSONObject json) {
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("app_sign");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * WeChat reports 0 for success; any other error code is treated as a failed payment.
     */
    private void weipayResult(int resp_errorcode) {
        toResultPage(resp_errorcode == 0);
    }

    /**
     * Requests a UnionPay trade number for the order, answered as message 303.
     */
    private void api_yinlian(String allmoney, String order_sn) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("order_sn", order_sn);
        apiPost(XpdyConstant.API_ORDER_YINLIAN_PAY, par, mainHandler, 303);
    }

    public void after_api_yinlian(Message msg) {
        new DoBusinessjob() {
            @Override public void doBusinessjob(String content, JSONObject json) {
                String tn = json.getString("tn");
                yinlian_pay(tn);
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Opens the UnionPay pay screen with the trade number, in the mode XpdyConstant selects; its
     * outcome comes back through onActivityResult.
     */
    private void yinlian_pay(String tn) {
        UPPayAssistEx.startPayByJAR(getThisActivity(), PayActivity.class, null, null, tn,
                XpdyConstant.getYinLianPayMode());
    }

    /**
     * The UnionPay outcome arrives as the "pay_result" extra. Only "success", in any letter case,
     * counts as paid, and any other value counts as a failure. A result without data is ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("pay result", "requestCode=" + requestCode + "resultCode=" + resultCode);
        if (data != null && data.getExtras().containsKey("pay_result")) {
            String str = data.getExtras().getString("pay_result");
            boolean payresult = false;
            if ("success".equalsIgnoreCase(str)) {
                payresult = true;
            }
            toResultPage(payresult);
        }
    }

    /**
     * Saves the unsigned order string in signinfo and sends it to the server for an RSA signature,
     * answered as message 302.
     */
    public void api_rsa(String in) {
        HashMap<String, String> par = new HashMap<String, String>();
        log("API_UTIL_GET_RSA_SIGN", in);
        par.put("data", in);
        signinfo = in;
        apiPost(XpdyConstant.API_UTIL_GET_RSA_SIGN, par, mainHandler, 302);
    }

    /**
     * Appends the URL-encoded signature and the sign type to the saved order string, giving
     * signinfo&sign="…"&sign_type="RSA". It then runs PayTask on a new thread, because pay blocks
     * until Alipay returns, and posts the result back as message 1.
     */
    public void after_api_rsa(Message msg) {
        new DoBusinessjob() {
            @Override public void doBusinessjob(String content, JSONObject json) {
                String sign = json.getString("sign");
                BaseActivity.log("after_api_rsa", "[" + sign + "]");
                try {
                    // Encoding lets reserved characters in the signature survive inside the quoted
                    // order string; UTF-8 is always supported, so the catch never runs.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                final String orderInfo = signinfo + "&sign=\"" + sign + "\"&" + getSignType();
                Runnable payRunnable = new Runnable() {

                    @Override public void run() {
                        PayTask alipay = new PayTask(getThisActivity());
                        String result = alipay.pay(orderInfo);
                        UmengAnalyticsUtils.umCountEventOrderPayInvoke(getThisActivity());

                        // The result travels back through mainHandler because toResultPage starts
                        // an activity and must run on the main thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mainHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }.dojob(msg, getThisActivity());
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Receives the WeChat pay outcome broadcast under the action registered in
     * regWXBroadCastReciver and passes on its error code.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            int resp_errorcode = intent.getExtras().getInt("resp_errorcode");
            weipayResult(resp_errorcode);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private void regWXBroadCastReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belbevia.xiaopengdayou.wx_payinfo");
        registerReceiver(receiver, filter);
    }

    /**
     * The hardware back key takes the same path as the header back arrow.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the screen was not opened right after confirming an order, it returns to the order list
     * or order detail that opened it, or else opens this order's detail screen. If it was opened
     * after confirming, a dialog asks first, and its confirm button follows the same routes.
     */
    private void back() {
        if (!getIntent().getExtras().containsKey("isFromConfirm")) {
            Bundle b = getIntent().getExtras();
            if (b != null && b.containsKey("isFromOrderList") && b.getBoolean("isFromOrderList")) {
                onBackPressed();
                return;
            } else if (b != null
                    && b.containsKey("isFromOrderDetail")
                    && b.getBoolean("isFromOrderDetail")) {
                onBackPressed();
                return;
            }
            Intent intent = new Intent(getThisActivity(), MyOrderdetailActivity.class);
            intent.putExtra("ordersn", order_sn);
            intent.putExtra("isNeedToADetail", true);
            startActivity(intent);
        } else {
            // The dialog is shown first, and then its window content is replaced by the custom
            // confirm layout.
            final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
            dialog.show();
            Window window = dialog.getWindow();

            View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
            window.setContentView(rootView);
            TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
            tvMsg.setText("您的订单已提交还未支付，确定要离开？");
            Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Bundle b = getIntent().getExtras();
                    if (b != null
                            && b.containsKey("isFromOrderList")
                            && b.getBoolean("isFromOrderList")) {
                        onBackPressed();
                        return;
                    } else if (b != null
                            && b.containsKey("isFromOrderDetail")
                            && b.getBoolean("isFromOrderDetail")) {
                        onBackPressed();
                        return;
                    }
                    Intent intent = new Intent(getThisActivity(), MyOrderdetailActivity.class);
                    intent.putExtra("ordersn", order_sn);
                    intent.putExtra("isNeedToADetail", true);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Stops the countdown so no more ticks are posted, and releases the WeChat receiver.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        timerStop();
        unregisterReceiver(receiver);
    }

    /**
     * Does nothing when no countdown was started, e.g. when the order status is not "0".
     */
    public void timerStop() {
        if (timerTask != null) {
            timerTask.stop();
        }
    }
}
