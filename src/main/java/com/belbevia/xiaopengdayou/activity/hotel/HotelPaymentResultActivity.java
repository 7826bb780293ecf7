/*
 * Shows the outcome of a hotel payment and, when the intent reports a local success, polls the
 * server until it confirms payment or cancellation. refreshjob posts the order number with
 * mainHandler and message code 100. MyHandler hands the reply to after_refreshOrderStatus, which
 * either ends polling or schedules the next try with the next delay in refreshInterval. The two
 * buttons' labels carry the page state, and doSomeThing picks its action by the current text.
 * onStop cancels a queued poll, and onRestart reposts it when pollPending shows it never ran.
 */
package com.belbevia.xiaopengdayou.activity.hotel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 支付状态页面
 * <p/>
 * Handler按照一定频率轮询，查询订单状态。如下表
 * <html>
 * <table border="1">
 * <tr> <th>次序</th> <th>轮询间隔</th> <th>累计时长</th> </tr>
 * <tr> <td>1</td> <td>0.1s</td> <td>0.1s</td> </tr>
 * <tr> <td>2</td> <td>2s</td> <td>2.1s</td> </tr>
 * <tr> <td>3</td> <td>2s</td> <td>4.1s</td> </tr>
 * <tr> <td>4</td> <td>2s</td> <td>6.1s</td> </tr>
 * <tr> <td>5</td> <td>2s</td> <td>8.1s</td> </tr>
 * <tr> <td>6</td> <td>2s</td> <td>10.1s</td> </tr>
 * <tr> <td>7</td> <td>5s</td> <td>15.1s</td> </tr>
 * <tr> <td>8</td> <td>5s</td> <td>20.1s</td> </tr>
 * <tr> <td>9</td> <td>10s</td> <td>30.1s</td> </tr>
 * <tr> <td>10</td> <td>10s</td> <td>40.1s</td> </tr>
 * <tr> <td>11</td> <td>60s</td> <td>100.1s</td> </tr>
 * </table>
 * </html>
 */
public class HotelPaymentResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; a
     * message that arrives after it is collected is dropped, and only code 100 is acted on.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HotelPaymentResultActivity> holder;
        public MyHandler(HotelPaymentResultActivity activity) {
            holder = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            HotelPaymentResultActivity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case 100:
                        hold.after_refreshOrderStatus(msg);
                        break;
                }
            }
        }
    }

    View headbar;
    ImageView imageView_headback;
    TextView textView_headbartitle;
    TextView textview_result;
    TextView textview_ordersn;
    TextView textview_ordermoney;
    TextView textview_givecoupon;
    LinearLayout ll_givecoupon;
    Button view_order;
    Button shopping;//先去再逛逛
    /**
     * Set only by paySuccess; back reads it to choose the type extra.
     */
    boolean isPaySucess = false;
    private String ordersn;
    private String resultMsg;
    String aid;
    TextView tv_result;
    LayoutInflater inflater;
    LinearLayout ll_tell;
    LinearLayout ll_tip;
    Handler mainHandler = new MyHandler(this);
    //时间间隔
    int[] refreshInterval = new int[]{100, 2000, 2000, 2000, 2000, 2000, 5000,
            5000, 10000, 10000, 60000};
    int refreshIndex = 0;
    /**
     * True from the moment a poll is scheduled until the runnable runs, so it marks a poll that
     * onStop removed before it could fire.
     */
    boolean pollPending = false;
    Runnable refreshjob = new Runnable() {

        @Override
        public void run() {
            // Cleared as soon as the request is built and sent, so a stop and restart after this
            // point does not repost; the reply decides the next step instead.
            pollPending = false;
            HashMap<String, String> par = new HashMap<String, String>();
            par.put("order_sn", ordersn);
            // The what value 100 is the code MyHandler routes to after_refreshOrderStatus.
            apiPost(XpdyConstant.API_PAYMENT_PAY_INFO, par, mainHandler, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
        initListener();
        Bundle extra = getIntent().getExtras();
        // getExtras is used without a null check, so the screen must be started with these extras.
        // A payresult of "1" starts polling after 100 ms, "0" shows the failure and logs it
        // without polling, and any other value leaves the layout's defaults.
        ordersn = extra.getString("ordersn");
        String allmoney = extra.getString("allmoney");
        String payresult = extra.getString("payresult");
        this.aid = extra.getString("aid");
        textview_ordermoney.setText("\uFFE5" + allmoney);
        textview_ordersn.setText(ordersn);
        if ("1".equals(payresult)) {
            refreshOrderStatus();
        }
        if ("0".equals(payresult)) {
            textview_result.setText("支付失败");
            textview_result.setTextColor(getResources().getColor(
                    R.color.text_red_payfail));
            UmengAnalyticsUtils.umCountEventOrderPayLocalFail(getThisActivity());
        }
    }

    private void paySuccess() {
        Drawable d = getResources().getDrawable(R.drawable.icon_pay_ok);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; the pending branch does the same for the notify icon.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_result.setCompoundDrawables(d, null, null, null);
        isPaySucess = true;
        tv_result.setText("支付成功");
        textview_result.setText(resultMsg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes only the queued poll; pollPending keeps its value, and onRestart checks that
        // value.
        mainHandler.removeCallbacks(refreshjob);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pollPending) {
            // Removing first keeps at most one refreshjob queued. The delay comes from the current
            // refreshIndex, so a poll stopped while it waited 5000 ms at index 6 resumes with 5000
            // ms.
            mainHandler.removeCallbacks(refreshjob);
            refreshOrderStatus();
        }
    }

    /**
     * 刷新支付状态
     */
    private void refreshOrderStatus() {
        // Posts with the delay for the current refreshIndex; callers advance or reset the index
        // before they call.
        pollPending = true;
        mainHandler.postDelayed(refreshjob, refreshInterval[refreshIndex]);
    }

    private void after_refreshOrderStatus(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // A missing key leaves its value at -1, which counts as neither success nor
                // cancel, so the reply is treated as still pending.
                int is_success = -1;
                int is_cancel = -1;
                if (json.containsKey("is_success")) {
                    is_success = json.getIntValue("is_success");
                }
                if (json.containsKey("is_cancel")) {
                    is_cancel = json.getIntValue("is_cancel");
                }
                String pay_info = "";
                if (json.containsKey("pay_info")) {
                    pay_info = json.getString("pay_info");
                }
                resultMsg = pay_info;
                // The labels are first set for the finished state and then overwritten in the
                // pending branch, so doSomeThing sees the refresh label only while the payment is
                // still unconfirmed.
                view_order.setText("查看订单");
                shopping.setText("继续购物");
                ll_tip.setVisibility(View.GONE);
                // A cancel stops polling but is not shown as a paid order.
                if (is_success == 1 || is_cancel == 1) {// 成功或取消时停止轮询
                    if (is_success == 1) {
                        UmengAnalyticsUtils
                                .umCountEventOrderPayRsyOk(getThisActivity());
                        paySuccess();
                    } else {
                        tv_result.setText("订单已取消");
                        textview_result.setText(resultMsg);
                    }
                    // The coupon row appears after a success or a cancel whenever the coupon text
                    // is not blank.
                    if (StringUtil
                            .isnotblank(json.getString("give_coupon_info"))) {
                        ll_givecoupon.setVisibility(View.VISIBLE);
                        textview_givecoupon.setText(json
                                .getString("give_coupon_info"));
                    }
                } else {
                    view_order.setText("刷新支付结果");
                    shopping.setText("先去再逛逛");
                    Drawable d = getResources().getDrawable(R.drawable.icon_notify);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    tv_result.setCompoundDrawables(d, null, null, null);
                    tv_result.setText("暂未收到支付结果");
                    ll_tip.setVisibility(View.VISIBLE);
                    // Example: a pending reply at index 0 moves the index to 1, and the next poll
                    // goes out in 2000 ms. At index 10 no further poll is queued and only the
                    // toast appears; the refresh button restarts the schedule from index 0.
                    if (refreshIndex < refreshInterval.length - 1) {
                        refreshIndex++;
                        refreshOrderStatus();
                    } else {
                        toast("支付进行中，亲可以先浏览其他内容哦:)");
                    }
                }
            }
        }.dojob(msg, getThisActivity());
    }

    void initView() {
        headbar = findViewById(R.id.headbar);
        imageView_headback = (ImageView) headbar
                .findViewById(R.id.imageView_headback);
        imageView_headback.setVisibility(View.GONE);
        textview_ordersn = (TextView) findViewById(R.id.textview_ordersn);
        textview_ordermoney = (TextView) findViewById(R.id.textview_ordermoney);
        textview_result = (TextView) findViewById(R.id.textview_result);
        ll_givecoupon = (LinearLayout) findViewById(R.id.ll_givecoupon);
        textview_givecoupon = (TextView) findViewById(R.id.textview_givecoupon);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar
                .findViewById(R.id.textView_headbartitle);
        textView_headbartitle.setText("支付结果");
        tv_result = (TextView) findViewById(R.id.tv_result);

        ll_tell = (LinearLayout) findViewById(R.id.ll_tell);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);

        view_order = (Button) findViewById(R.id.view_order);
        shopping = (Button) findViewById(R.id.shopping);
    }

    void initListener() {
        imageView_headback.setOnClickListener(this);
        view_order.setOnClickListener(this);
        shopping.setOnClickListener(this);
        ll_tell.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_order:
                // Both buttons act on their current label, set by after_refreshOrderStatus, rather
                // than on their id.
                doSomeThing(((TextView) v).getText().toString());
                break;
            case R.id.shopping:
                doSomeThing(((TextView) v).getText().toString());
                break;
            case R.id.ll_tell:
                showCallDialog();
                break;
        }
    }

    private void showCallDialog() {
        // The customerphone string must contain a fullwidth colon; the text after the first one
        // becomes the number. A string without that colon makes the index 1 lookup throw.
        String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
        final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
        // The dialog is shown first, and its window content is then replaced with the custom
        // layout, which hides the title and relabels the confirm button.
        dialog.show();
        Window window = dialog.getWindow();
        View rootView = (View) View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(phone);
        Button btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btn_confirm.setText("拨打");
        View textView_title = rootView.findViewById(R.id.textView_title);
        textView_title.setVisibility(View.GONE);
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
                // Dialling logs an analytics event, calls the number through UIHelper and closes
                // the dialog.
                UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                UIHelper.call(getThisActivity(), finalPhone);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void doSomeThing(String txt) {
        if (txt.equals("刷新支付结果")) {
            // Refresh removes any queued poll and restarts the schedule at its first 100 ms delay,
            // even after the last interval has stopped polling.
            mainHandler.removeCallbacks(refreshjob);
            refreshIndex = 0;
            refreshOrderStatus();
        } else if (txt.equals("先去再逛逛") || txt.equals("继续购物")) {
            Intent intent = new Intent(this, IndexActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing IndexActivity forward and
            // removes the activities above it instead of stacking a new copy; to_index is passed
            // for it to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("to_index", true);
            startActivity(intent);
            finish();
        } else if (txt.equals("查看订单")) {
            // The order detail screen gets the order number and from=payResult, and this screen
            // finishes.
            Intent intent = new Intent(getThisActivity(), MyHotelOrderdetailActivity.class);
            intent.putExtra("ordersn", ordersn);
            intent.putExtra("from", "payResult");
            startActivity(intent);
            finish();
        }
    }

    private void back() {
        Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
        // type 2 is sent after a confirmed success, and 1 otherwise.
        if (isPaySucess) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }
        // This activity is not finished here, and onKeyDown consumes the back key without calling
        // super, so it stays beneath the order list.
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed, and it leads to the order list through back(); other keys
        // return false without calling super.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                flag = true;
                break;
        }
        return flag;
    }

}
