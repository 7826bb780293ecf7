/*
 * Loads one hotel order by its order number and lets the user pay for it through whichever pay
 * channel they choose in the list. The list's first row shows the order, and one row follows for
 * each pay channel from PayInfoUtil. Each server call goes through apiPost with a message code,
 * and MyHandler routes the reply to the matching after_ method: 301 for order data, 302 for the
 * Alipay signature, 303 for the UnionPay serial and 304 for WeChat parameters. Payment results
 * come back in three ways: a handler message from the Alipay thread, onActivityResult for
 * UnionPay, or a broadcast for WeChat; a success opens the result page. order_sn, allmoney,
 * ordertitle, loadover and current_pay_check are shared across these steps, and signinfo must be
 * stored before the signature reply arrives.
 */
package com.belbevia.xiaopengdayou.activity.hotel;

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
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.PayChannel;
import com.belbevia.xiaopengdayou.activity.coupon.PayInfoUtil;
import com.belbevia.xiaopengdayou.activity.hotel.domain.HotelOrderInfo;
import com.belbevia.xiaopengdayou.activity.hotel.domain.PackgeInfo;
import com.belbevia.xiaopengdayou.domain.HotelTicketActivity;
import com.belbevia.xiaopengdayou.domain.ViewAndTime;
import com.belbevia.xiaopengdayou.util.AlipayGenOrderInfo;
import com.belbevia.xiaopengdayou.util.CountDown;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;
import com.belbevia.xiaopengdayou.util.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店支付订单
 */
public class HotelPaymentOrder extends XListviewBaseActivity implements View.OnClickListener {

    // UI declare
    View headbar, vline;
    TextView textView_headbartitle, textview_sum;
    ImageView imageView_headback;
    Button button_headbar_right, button_submit;
    XListView listview_product;
    LayoutInflater inflater;
    LinearLayout ll_bottom_confirm;

    private TextView tv_tip_left, tv_tip_right;
    private LinearLayout ll_paytime;
    /**
     * Type of the selected pay channel, compared with PayChannel.getType() when rows are drawn;
     * invokeAliPay treats 1 as Alipay, 2 as UnionPay and 3 as WeChat, and any other value starts
     * no payment.
     */
    public int current_pay_check = 0;
    /**
     * 支付渠道信息
     */
    List<PayChannel> listPayChannel = new ArrayList<PayChannel>();
    /**
     * 微信支付结果广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getInt returns 0 when the key is absent, and weipayResult treats 0 as
            // success.
            int resp_errorcode = intent.getExtras().getInt("resp_errorcode");
            weipayResult(resp_errorcode);

        }
    };

    // object
    Listview_productAdapter listview_productadapter = new Listview_productAdapter();

    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);

    /**
     * 倒计时工具
     */
    CountDown timerTask;

    /**
     * Every apiPost reply, the Alipay thread's result (what 1) and countdown updates (what 188)
     * arrive on this handler, which holds the activity only weakly.
     */
    Handler mainHandler = new MyHandler(this);
    /**
     * Order number taken from the launching intent; it is sent with every payment request and
     * passed on to the result and detail pages.
     */
    private String order_sn;
    /**
     * Formatted total from the order data; invokeAliPay runs it through cleanMoney again before it
     * goes into a payment request.
     */
    protected String allmoney;
    /**
     * Order name from the loaded data, used as the Alipay subject and at the start of its
     * description.
     */
    private String ordertitle;
    /**
     * 已经加载过数据
     */
    protected boolean loadover;
    /**
     * 待签名的支付宝订单信息
     */
    private String signinfo;

    /**
     * One expand flag per list position, created only after the order data is added; buildItem and
     * the header click both index it by row position.
     */
    boolean[] itemExpandState;

    /**
     * Set by a header click so that the next bind of that row plays the arrow animation once;
     * buildItem clears it afterwards so rebinding the row does not replay it.
     */
    private boolean isAnimatin;

    //////////////////////////////////////////////////////////////override method

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_payment_order);
        // 初始化进行的操作
        // 初始化布局性质的操作
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views must be looked up before initListener attaches listeners and the adapter to them.
        initView();
        initListener();
        //初始化支付方式信息
        PayInfoUtil.initPayChannelInfo(listPayChannel, this);
        current_pay_check = PayInfoUtil.PAYTYPE_DEFAULT;

        // 初始化非布局性质的操作
        regWXBroadCastReciver();
        // 加载数据
        Bundle b = this.getIntent().getExtras();
        // Without an order_sn extra no request is sent, loadover stays false, and the submit
        // button only shows the not-loaded toast.
        if (b != null && b.containsKey("order_sn")) {
            this.order_sn = b.getString("order_sn");
            loadData();
        }
    }

    /////////////////////////////////////////////////////////////declare method

    private void loadData() {
        HashMap<String, String> par = new HashMap<String, String>();
        String uid = this.getUserInfo().getUid();
        par.put("uid", uid);
        par.put("order_id", order_sn);
        // The reply is posted to mainHandler with what 301, which calls afterLoadData.
        apiPost(XpdyConstant.API_ORDER_GET_ORDER_HOTEL_INFO, par, mainHandler, 301);
    }

    private void afterLoadData(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // The response content string is parsed into the order object that fills the list.
                buildListViewData(content);

            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * @param result 支付结果
     */
    public void toResultPage(boolean result) {
        //转入结果页面
        Intent intent = new Intent(this.getThisActivity(), HotelPaymentResultActivity.class);
        intent.putExtra("ordersn", this.order_sn);
        intent.putExtra("allmoney", this.allmoney);
        // Only a success leaves the page; on failure nothing happens, so the user stays here to
        // retry or pick another channel.
        if (result) {
            intent.putExtra("payresult", "1");
            startActivity(intent);
            finish();
        }
    }

    //初始化界面布局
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

        // pay_time is declared near the end of the class and is shared by the countdown and by the
        // handler's timeout case.
        pay_time = (TextView) findViewById(R.id.pay_time);
        tv_tip_left = (TextView) findViewById(R.id.tv_tip_left);
        tv_tip_right = (TextView) findViewById(R.id.tv_tip_right);
        ll_paytime = (LinearLayout) findViewById(R.id.ll_paytime);
    }

    /**
     * @param order_content2 构建listview的数据
     */
    private void buildListViewData(String order_content2) {
        HotelOrderInfo orderInfo;
        try {
            // A body that cannot be parsed into HotelOrderInfo shows a toast and closes the page,
            // so no later step sees a null order.
            orderInfo = JSONObject.parseObject(order_content2, HotelOrderInfo.class);
            ordertitle = orderInfo.getOrder_name();
        } catch (Exception e) {
            toast("接口返回数据异常！");
            finish();
            return;
        }
        // The order is always added first, so it sits at position 0, the only row that
        // getItemViewType reports as type 0.
        listview_productadapter.adapterlist.add(orderInfo);
        String order_status = orderInfo.getOrder_status();
        // Only status "0" gets the payment countdown; any other status hides the whole countdown
        // bar.
        if ("0".equals(order_status)) {
            // Once isEnd is set by a timeout, no new countdown is started.
            if (StringUtil.isnotblank(orderInfo.getPay_time_remain()) && !isEnd) {
                long endTime;
                try {
                    endTime = Long.parseLong(orderInfo.getPay_time_remain());
                } catch (Exception e) {
                    return;
                }
                // The remaining time arrives in seconds and CountDown takes milliseconds; for
                // example "900" becomes 900000 ms, which is 15 minutes.
                long remainTime = endTime * 1000;
                // The handler's 188 case expects ViewAndTime messages carrying either a display
                // time for the TextView or "end".
                timerTask = new CountDown(remainTime, pay_time, mainHandler);
                timerTask.start();
            }
        }else {
            ll_paytime.setVisibility(View.GONE);
        }

        // One empty HotelOrderInfo is added per pay channel so that getCount covers those rows;
        // with 3 channels the list holds 4 items, and positions 1 to 3 become pay rows.
        for (int i = 0; i < this.listPayChannel.size(); i++) {
            listview_productadapter.adapterlist.add(new HotelOrderInfo());
        }
        listview_productadapter.notifyDataSetChanged();

        // The sum is parsed and then formatted for the bottom bar, and the same formatted string
        // is kept as allmoney for payment.
        Float fsum_money = StringUtil.safeParseMoneyFloat(orderInfo.getSum_money());
        allmoney = StringUtil.formatMoney(fsum_money);
        textview_sum.setText(allmoney);
        // From here on invokeAliPay will start a payment instead of showing the not-loaded toast.
        loadover = true;
        // The array is sized at list size plus 2; for example, 4 rows give 6 slots, which covers
        // every position the adapter can bind.
        itemExpandState = new boolean[listview_productadapter.adapterlist.size() + 2];
    }

    //为界面添加事件
    void initListener() {
        button_submit.setOnClickListener(this);
        button_headbar_right.setOnClickListener(this);
        // The base class sets up the XListView returned by getXListView; pull-to-load and
        // pull-to-refresh are then turned off because the page holds one fixed order.
        initXlist();
        getXListView().setPullLoadEnable(false);
        getXListView().setPullRefreshEnable(false);
        listview_product.setAdapter(listview_productadapter);
        imageView_headback.setOnClickListener(this);
    }


    /**
     * Lets the base list activity reach this page's list view.
     */
    @Override
    protected XListView getXListView() {
        return listview_product;
    }

    @Override
    protected List getListViewData() {
        return listview_productadapter.adapterlist;
    }

    //用于处理点击事件的分发
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // After a timeout the button reads "查看订单" and opens the order list with type 1
                // instead of paying.
                if (this.isEnd) {
                    Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    // Starts payment through whichever channel is currently selected, not only
                    // Alipay.
                    this.invokeAliPay();
                }
                break;
            case R.id.imageView_headback:
                back();
                break;
            case R.id.rl_head:
                UmengAnalyticsUtils.umCountEventNoPar("v2_hotelDetail_detailSpread", this.getThisActivity());
                // The tag is the row position set in buildItem, and the same index is used into
                // itemExpandState.
                int po = (Integer) v.getTag();
                currentClick = po;
                // Toggles the row, then redraws the list so buildItem can show or hide the body
                // and rotate the arrow.
                itemExpandState[po] = !itemExpandState[po];
                isAnimatin = true;
                listview_productadapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Position of the last clicked header; buildItem animates only that row.
     */
    private int currentClick = 0;

    /**
     * Left empty because onCreate already requests the order data.
     */
    @Override
    protected void loaddata() {
        //因为开头执行了
    }

    class Listview_productAdapter extends BaseAdapter {

        /**
         * Index 0 holds the real order and the remaining entries are empty placeholders, one per
         * pay channel.
         */
        public List<HotelOrderInfo> adapterlist = new ArrayList<HotelOrderInfo>();

        @Override
        public int getCount() {
            return adapterlist.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * @return 这里的type数量 ，以下三个方法必须同时修改
         */
        @Override
        public int getViewTypeCount() {
            // Only 0 and 1 are returned; the count must stay above every value getItemViewType can
            // return, or recycling breaks.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The last listPayChannel.size() positions are pay rows (type 1) and every earlier
            // position is an order row (type 0).
            int payChannelCouont = listPayChannel.size();
            if (position < this.getCount() - payChannelCouont) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            int type = this.getItemViewType(position);
            Listview_productViewHolder holder;
            // 共用一个holder
            if (v == null) {
                holder = new Listview_productViewHolder();
                if (type == 1) {
                    v = inflater.inflate(R.layout.item_orderstep3_pay_check_yinlian, null);
                    holder.bottom = v;
                    holder.image_pay_channel = (ImageView) v.findViewById(R.id.image_pay_channel);
                    holder.imageview_yinlian_checked = (ImageView) v.findViewById(R.id.imageview_yinlian_checked);
                    holder.imageview_yinlian_no_checked = (ImageView) v.findViewById(R.id.imageview_yinlian_no_checked);
                    holder.tv_pay_channel_name = (TextView) v.findViewById(R.id.tv_pay_channel_name);
                    holder.tv_pay_intro = (TextView) v.findViewById(R.id.tv_pay_intro);

                } else {
                    v = inflater.inflate(R.layout.item_orderstep3_item_1, null);
                    holder.item = v;
                }
                v.setTag(holder);
            } else {
                holder = (Listview_productViewHolder) v.getTag();
            }
            // 共用一个holder，设置不同数据
            holder.data = adapterlist.get(position);

            if (type == 1) {
                // Maps a list position to a channel index; with 4 rows and 3 channels, position 2
                // gives 2 - (4 - 3) = 1.
                int payindex = position - (adapterlist.size() - listPayChannel.size());
                final PayChannel channel = listPayChannel.get(payindex);
                // Exactly one of the two check images is shown, depending on whether this channel
                // is the selected one.
                if (current_pay_check == channel.getType()) {
                    holder.imageview_yinlian_checked.setVisibility(View.VISIBLE);
                    holder.imageview_yinlian_no_checked.setVisibility(View.GONE);
                } else {
                    holder.imageview_yinlian_checked.setVisibility(View.GONE);
                    holder.imageview_yinlian_no_checked.setVisibility(View.VISIBLE);
                }
                holder.tv_pay_channel_name.setText(channel.getChannelName());
                holder.image_pay_channel.setImageResource(channel.getMageResourceID());
                // Only channel type 2 shows the extra intro text.
                if (channel.getType() == 2) {
                    holder.tv_pay_intro.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_pay_intro.setVisibility(View.GONE);
                }
                // A new listener is set on every bind so it captures the channel for this
                // position; selecting the channel that is already checked does nothing.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (channel.getType() != current_pay_check) {
                            current_pay_check = channel.getType();
                            // A full redraw is needed so the previously checked row also updates
                            // its images.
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
     * item 1
     */
    class Listview_productViewHolder {
        /**
         * item is filled for order rows and bottom for pay rows; data is reset on every bind.
         */
        public View item;
        public HotelOrderInfo data;
        public ImageView image_pay_channel;
        public ImageView imageview_yinlian_checked, imageview_yinlian_no_checked;
        public TextView tv_pay_channel_name, tv_pay_intro;
        public View bottom;
    }

    private void buildItem(Listview_productViewHolder holder, final int position) {
        // Child views are looked up from holder.item on every bind instead of being cached in the
        // holder.
        HotelOrderInfo iteminfo = holder.data;
        View v1 = holder.item;
        TextView tv_order_number = (TextView) v1.findViewById(R.id.tv_order_number);
        TextView tv_order_money = (TextView) v1.findViewById(R.id.tv_order_money);
        tv_order_number.setText(iteminfo.getOrder_sn());
        String sum_money = "￥" + StringUtil.cleanMoney(iteminfo.getSum_money());
        // The first character, the currency sign, is set at 12dp, and the next call sets the rest
        // of the string at 15dp in the same color; for a 7-character string the spans are 0–1 and
        // 1–7.
        SpannableStringBuilder spannableStringBuilder = StringUtil.setStringColor(sum_money, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getApplicationContext(), 12), 0, 1);
        StringUtil.setStringColor(spannableStringBuilder, getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getApplicationContext(), 15), 1, sum_money.length());
        tv_order_money.setText(spannableStringBuilder);

        //套票列表
        LinearLayout ll_activity_list = (LinearLayout) v1.findViewById(R.id.ll_activity_list);
        // A recycled row still holds the children added by its last bind, so they are cleared
        // before new ones are added.
        ll_activity_list.removeAllViews();

        // A fresh container is inflated on every bind, and one info view is added to it for each
        // package.
        View activityView = inflater.inflate(R.layout.item_orderstep3_item_activity, null);
        LinearLayout ll_activity_tickets = (LinearLayout) activityView.findViewById(R.id.ll_activity_tickets);
        ll_activity_tickets.removeAllViews();

        //枚举酒店信息packages
        for (PackgeInfo packgeInfo : iteminfo.getPackages()) {
            View infoView = inflater.inflate(R.layout.hotel_item_info_new, null);
            TextView tv_title = (TextView) infoView.findViewById(R.id.text_title);
            TextView tv_package_type = (TextView) infoView.findViewById(R.id.tv_package_type);
            TextView tv_package_count = (TextView) infoView.findViewById(R.id.tv_package_count);
            TextView tv_checkin_time = (TextView) infoView.findViewById(R.id.tv_checkin_time);
            TextView tv_tell = (TextView) infoView.findViewById(R.id.tv_tell);
            tv_title.setText(iteminfo.getActivity_title());
            tv_package_type.setText(packgeInfo.getHouses_type());
            tv_package_count.setText(packgeInfo.getGoods_number() + "份");
            // The night count comes from StringUtil.daysBetween on the check-in and leave dates
            // and is shown after the date range.
            String nightNumber = "  (" + StringUtil.daysBetween(packgeInfo.getOccupancy_date(),packgeInfo.getLeave_date()) + "晚)";
            tv_checkin_time.setText(packgeInfo.getOccupancy_date() + "至" + packgeInfo.getLeave_date() + nightNumber);
            tv_tell.setText(iteminfo.getMobile());

            //入住人
            String receiver = iteminfo.getReceiver();
            // Guest names arrive comma-separated and are shown separated by two spaces; "A,B"
            // becomes "A  B  ".
            String[] receivers=receiver.split(",");
            LinearLayout ll_hotel_userinfo = (LinearLayout) infoView.findViewById(R.id.ll_peoples);
            ll_hotel_userinfo.setVisibility(View.VISIBLE);
            TextView tv_users = (TextView)ll_hotel_userinfo.findViewById(R.id.tv_users);

            String  result = "";
            for(int i=0;i< receivers.length;i++){
                result+=receivers[i]+"  ";
            }
            tv_users.setText(result);

            ll_activity_tickets.addView(infoView);
            // Ticket type "15" also shows the ticket and play-time rows, filled from the order's
            // activity list.
            if (iteminfo.getTicket_type().equals("15")) {
                infoView.findViewById(R.id.ll_ticket).setVisibility(View.VISIBLE);
                infoView.findViewById(R.id.ll_play_time).setVisibility(View.VISIBLE);
                TextView tv_play_time = (TextView) infoView.findViewById(R.id.tv_play_time);
                TextView tv_ticket = (TextView) infoView.findViewById(R.id.tv_ticket);
                String ticketInfo = "";
                String palyTime = "";
                for (int i = 0; i < iteminfo.getActivity().size(); i++) {
                    HotelTicketActivity hotelTicketActivity = iteminfo.getActivity().get(i);
                    // Builds a comma-separated list of name(count张) entries, putting a comma after
                    // every entry except the last.
                    ticketInfo += hotelTicketActivity.getTname() +"("+hotelTicketActivity.getGoods_number()+"张)";
                    if (i < iteminfo.getActivity().size() - 1) {
                        ticketInfo += ",";
                    }

                }
                // When at least one activity exists, the first one's title and play time replace
                // the joined text.
                if (iteminfo.getActivity().size()>0){
                    ticketInfo=iteminfo.getActivity().get(0).getTitle();
                    palyTime=iteminfo.getActivity().get(0).getPlay_time();
                }
                tv_play_time.setText(palyTime);
                tv_ticket.setText(ticketInfo);
            }
            RelativeLayout rl_receiver_email =(RelativeLayout)infoView.findViewById(R.id.rl_receiver_email);
            if(StringUtil.isnotblank(iteminfo.getReceiver_email())){
                rl_receiver_email.setVisibility(View.VISIBLE);
                TextView tv_receiver_email = (TextView)infoView.findViewById(R.id.tv_receiver_email);
                tv_receiver_email.setText(iteminfo.getReceiver_email());
                //有邮箱时 设置下方边距为10
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoView.findViewById(R.id.ll_contract).getLayoutParams();
                int marg = DensityUtils.dip2px(getThisActivity(), 10);
                layoutParams.setMargins(marg,marg,marg,marg);
            } else {
                rl_receiver_email.setVisibility(View.GONE);
                //没有邮箱 设置下方边距为20
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoView.findViewById(R.id.ll_contract).getLayoutParams();
                int marg = DensityUtils.dip2px(getThisActivity(), 10);
                // Without an email the bottom margin doubles to 20dp while the other sides stay at
                // 10dp.
                layoutParams.setMargins(marg,marg,marg,marg*2);
            }
        }


        ll_activity_list.addView(activityView);

        //绑定头部点击事件
        RelativeLayout rl_head = (RelativeLayout) v1.findViewById(R.id.rl_head);
        rl_head.setOnClickListener(this);
        rl_head.setTag(position);

        //body
        View ll_body = v1.findViewById(R.id.ll_body);
        // The body is hidden first so that a recycled row that was expanded for another position
        // does not stay open.
        ll_body.setVisibility(View.GONE);
        if (itemExpandState[position]) {
            ll_body.setVisibility(View.VISIBLE);
        }


        // Only the clicked row animates, and only once; arrow_rotate1 plays on expand and
        // arrow_rotate2 on collapse.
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


    /**
     * Left empty because an order page always has rows, so the base class's empty-state hooks do
     * nothing here.
     */
    @Override
    protected void showNoDataInfo() {

    }

    @Override
    protected void hideNoDataInfo() {

    }

    /**
     * 请求服务器获取银联支付串号
     *
     * @param allmoney 支付金额
     * @param order_sn 订单ID
     */
    private void api_yinlian(String allmoney, String order_sn) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("order_sn", order_sn);
        // Only the order number is sent; the reply comes back as what 303 and goes to
        // after_api_yinlian.
        apiPost(XpdyConstant.API_ORDER_YINLIAN_PAY, par, mainHandler, 303);
    }

    /**
     * @param msg 请求银联串号返回调用
     */
    public void after_api_yinlian(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // The server's tn value is handed straight to the UnionPay plugin.
                String tn = json.getString("tn");
                yinlian_pay(tn);
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * 唤起银联支付插件
     *
     * @param tn 订单号
     */
    private void yinlian_pay(String tn) {
        // The plugin's outcome returns through onActivityResult in a pay_result extra; the mode
        // comes from XpdyConstant.
        UPPayAssistEx.startPayByJAR(getThisActivity(), PayActivity.class, null, null, tn, XpdyConstant.getYinLianPayMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("pay result", "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Any result carrying a pay_result extra is handled; only "success", in any case, counts
        // as paid, and any other value counts as a failure and keeps the page open.
        if (data != null && data.getExtras().containsKey("pay_result")) {
            String str = data.getExtras().getString("pay_result");
            boolean payresult = false;
            if ("success".equalsIgnoreCase(str)) {
                payresult = true;
            }
            toResultPage(payresult);
        }
    }


    public void invokeAliPay() {
        // Payment is refused until buildListViewData has finished, because allmoney, ordertitle
        // and the channel rows come from it.
        if (loadover) {
            allmoney = cleanMoney(allmoney);
            if (current_pay_check == 1) {
                try {
                    String desc = ordertitle + "总价:￥" + allmoney;
                    // Builds the unsigned Alipay order string from title, description, amount,
                    // order number and notify URL; the server signs it in the next step.
                    String info = AlipayGenOrderInfo.getNewOrderInfo(ordertitle, desc, allmoney, order_sn, XpdyConstant.ALIPAY_RSYNCURL);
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
     * Stores the unsigned string in signinfo, because after_api_rsa appends the server's signature
     * to it; the reply arrives as what 302.
     */
    public void api_rsa(String in) {
        HashMap<String, String> par = new HashMap<String, String>();
        log("API_UTIL_GET_RSA_SIGN", in);
        par.put("data", in);
        signinfo = in;
        apiPost(XpdyConstant.API_UTIL_GET_RSA_SIGN, par, mainHandler, 302);
    }


    public void after_api_rsa(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                String sign = json.getString("sign");
                BaseActivity.log("after_api_rsa", "[" + sign + "]");
                try {
                    // UTF-8 is always available in Java, so the catch is not expected to run; if
                    // it did, the sign would be used unencoded.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                // The final string reads unsigned info, then &sign="<encoded sign>"&, then
                // sign_type="RSA".
                final String orderInfo = signinfo + "&" + "sign=\"" + sign + "\"&" + getSignType();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getThisActivity());
                        // PayTask.pay blocks until the Alipay flow ends; its result string is
                        // posted as what 1 and parsed by Result in the handler.
                        String result = alipay.pay(orderInfo);
                        UmengAnalyticsUtils.umCountEventOrderPayInvoke(getThisActivity());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mainHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The loading view stays up until onPause hides it, which happens when the payment
                // screen covers this page.
                getLoadingView().setVisibility(View.VISIBLE);

            }
        }.dojob(msg, getThisActivity());


    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Hardware back goes through the same routing as the header back button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            b = true;
        }
        return b;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading view shown while the Alipay thread runs, so it is not still visible
        // when the user returns.
        getLoadingView().setVisibility(View.GONE);
    }

    //聚合支付结果处理START

    private void regWXBroadCastReciver() {
        IntentFilter filter = new IntentFilter();
        // This action must match the one the WeChat result broadcast is sent with, or weipayResult
        // is never called.
        filter.addAction("com.belbevia.xiaopengdayou.wx_payinfo");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the countdown is stopped too, so it stops
        // sending updates once the page is destroyed.
        unregisterReceiver(receiver);
        timerStop();
    }

    private void timerStop() {
        if (timerTask != null) {
            timerTask.stop();
        }
    }

    private void weipayResult(int resp_errorcode) {
        // WeChat error code 0 is success; any other code stays on this page.
        toResultPage(resp_errorcode == 0 ? true : false);
    }

    private void api_weixin(String allmoney, String order_sn) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("order_sn", order_sn);
        // Unlike the UnionPay request, this one also sends the user id; the reply arrives as what
        // 304.
        par.put("uid", getCurrentUID());
        apiPost(XpdyConstant.API_ORDER_WEIXIN_PAY, par, mainHandler, 304);
    }

    public void after_api_weixin(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                invokeWeiXinPay(json);
            }
        }.dojob(msg, getThisActivity());
    }

    private void invokeWeiXinPay(JSONObject json) {
        PayReq req = new PayReq();
        // Copies the server's prepay fields into the request one by one; the server's app_sign key
        // becomes req.sign.
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("app_sign");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        // The WeChat result comes back through the broadcast receiver registered in onCreate, not
        // through this call.
        msgApi.sendReq(req);
    }

    //聚合支付结果处理END

    private void back() {
        Bundle extras = this.getIntent().getExtras();
        // Pages opened without isFromConfirm leave directly; pages opened from order confirmation
        // first ask whether to leave an unpaid order.
        if (extras == null || !extras.containsKey("isFromConfirm")) {
            Bundle b = this.getIntent().getExtras();
            // Coming from the order list or order detail returns to that page; any other caller
            // gets the hotel order detail page opened for this order.
            if (b != null && b.containsKey("isFromOrderList") && b.getBoolean("isFromOrderList")) {
                this.onBackPressed();
            } else if (b != null && b.containsKey("isFromOrderDetail") && b.getBoolean("isFromOrderDetail")) {
                this.onBackPressed();
            } else {
                Intent intent = new Intent(getThisActivity(), MyHotelOrderdetailActivity.class);
                intent.putExtra("ordersn", this.order_sn);
                intent.putExtra("isNeedToADetail", true);
                startActivity(intent);
            }
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
            // The dialog is shown first so that its window exists before its content is replaced
            // with the dialog_confirm layout.
            dialog.show();
            Window window = dialog.getWindow();
            View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
            window.setContentView(rootView);

            TextView tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
            tv_msg.setText("您的订单已提交还未支付，确定要离开？");

            Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
            Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The confirm button repeats the same three-way routing as the direct path
                    // above.
                    Bundle b = HotelPaymentOrder.this.getIntent().getExtras();
                    if (b != null && b.containsKey("isFromOrderList") && b.getBoolean("isFromOrderList")) {
                        HotelPaymentOrder.this.onBackPressed();
                    } else if (b != null && b.containsKey("isFromOrderDetail") && b.getBoolean("isFromOrderDetail")) {
                        HotelPaymentOrder.this.onBackPressed();
                    } else {
                        Intent intent = new Intent(getThisActivity(), MyHotelOrderdetailActivity.class);
                        intent.putExtra("ordersn", HotelPaymentOrder.this.order_sn);
                        intent.putExtra("isNeedToADetail", true);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Set by the handler when the countdown reaches "end"; it changes what the submit button does
     * and stops a new countdown from starting.
     */
    public boolean isEnd = false;
    public TextView pay_time;

    /**
     * Update handler
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference so that queued messages do not keep a closed activity alive; messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<HotelPaymentOrder> holder;

        public MyHandler(HotelPaymentOrder in) {
            this.holder = new WeakReference<HotelPaymentOrder>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            HotelPaymentOrder hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case 301:
                        hold.afterLoadData(msg);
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
                    case 1:
                        // Parses the Alipay result string; isok decides whether the result page
                        // opens.
                        Result result = new Result((String) msg.obj);
                        hold.toResultPage(result.isok());
                        break;
                    case 188:
                        ViewAndTime viewAndTime = (ViewAndTime) msg.obj;
                        // On "end" the countdown stops, the tip becomes a timeout notice centered
                        // in its bar, and the button switches to opening the order list.
                        if (viewAndTime.time.equals("end")) {
                            hold.timerStop();
                            hold.tv_tip_right.setVisibility(View.GONE);
                            hold.pay_time.setVisibility(View.GONE);
                            hold.tv_tip_left.setText("支付超时，订单已关闭!");
                            hold.ll_paytime.setGravity(Gravity.CENTER);
                            hold.isEnd=true;
                            hold.button_submit.setText("查看订单");
                        } else {
                            // Otherwise the time text is written into the TextView carried in the
                            // message.
                            viewAndTime.tv.setText(viewAndTime.time);
                        }
                        break;
                }
            }
        }
    }
}
