/*
 * Drives a new order from the index screen to step 3, pays it through a chosen channel, checks
 * what the app handed to the payment SDK, then backs out to the order's detail page. step3()
 * relies on the index having stored the server's pay channels in preferences. pay() returns the
 * order number that every later check matches against. staysUnpaid() needs the same step-3
 * activity after submission. WXAPIFactory's test switch decides whether WeChat looks installed,
 * and the @After hook turns it off.
 */
package com.belbevia.xiaopengdayou.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep2Activity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep3Activity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying one activity's order (CreateOrderStep3Activity) through WeChat and UnionPay: the app asks
 * the server for the payment, hands it to the stand-in, which answers nothing, and the order stays
 * unpaid. The cart, hotel and long-tour pay screens take the same path.
 */
public class PayChannelsTest extends AppTestBase {

    /**
     * Runs after each test, a failing one included, so a WeChat switch set inside a test never
     * carries into the next one.
     */
    @After
    public void noWeChat() {
        WXAPIFactory.setTestWXApp(false, 0);
    }

    @Test
    public void weChatGetsTheServersPayRequestAndTheOrderStaysUnpaid() throws Exception {
        // WeChat must look installed before step 3 is built, because its channel list is read
        // then; the second argument is passed to the switch as given.
        WXAPIFactory.setTestWXApp(true, 570425345);
        CreateOrderStep3Activity step3 = step3();
        final String sn = pay(step3, "微信支付");
        // The prepay id is the order number with wx in front, which ties the request to this order
        // and not to one sent earlier.
        waitUntil("the request handed to WeChat", () -> WXAPIFactory.lastSentReq() instanceof PayReq
                && ("wx" + sn).equals(((PayReq) WXAPIFactory.lastSentReq()).prepayId));
        PayReq req = (PayReq) WXAPIFactory.lastSentReq();
        // Only the package value and the sign's length, 32 characters, are compared; the sign's
        // content is not.
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());
        MyOrderdetailActivity detail = staysUnpaid(step3, sn);

        // Turning WeChat off before paying again shows that step 3 rebuilds its channel list for
        // the current device instead of reusing the first visit's list.
        WXAPIFactory.setTestWXApp(false, 0);
        detail.findViewById(R.id.button_go).performClick();
        // Robolectric records a started intent but does not launch it, so the intent fired by the
        // detail page's pay button is built into a fresh step 3 here.
        final CreateOrderStep3Activity again = Robolectric.buildActivity(CreateOrderStep3Activity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil("the order", () -> visibleText(again.getWindow().getDecorView()).contains("支付宝"));
        assertFalse(visibleText(again.getWindow().getDecorView()).contains("微信支付"));
        // With WeChat gone, the check mark sits on the Alipay row.
        assertEquals("without WeChat, Alipay is the default", View.VISIBLE,
                rowOf((ListView) again.findViewById(R.id.listview_product), "支付宝")
                        .findViewById(R.id.imageview_yinlian_checked).getVisibility());
    }

    @Test
    public void unionPayGetsTheServersTradeNumberAndTheOrderStaysUnpaid() throws Exception {
        CreateOrderStep3Activity step3 = step3();
        final String sn = pay(step3, "银联支付");
        // The trade number UnionPay receives is the order number behind a fixed prefix, so it
        // comes from the server's answer for this order.
        waitUntil("the trade number handed to UnionPay", () -> ("standin" + sn).equals(UPPayAssistEx.lastOrderInfo()));
        staysUnpaid(step3, sn);
    }

    /** From the start (the index loads the pay channels the server offers) to step 3 of a new order. */
    private static CreateOrderStep3Activity step3() throws Exception {
        // Building the index sends the pay-channel request; PAY_UNIONPAY turning true in
        // preferences marks that the answer has been stored.
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitUntil("the pay channels", () -> PreferenceUtils.getPrefBoolean(RuntimeEnvironment.getApplication(),
                "PAY_UNIONPAY", false));
        login();
        // Order 202 is brought to step 2 by OrderStepsTest's helper, and submitting step 2 starts
        // step 3.
        CreateOrderStep2Activity step2 = OrderStepsTest.step2Of("202");
        step2.findViewById(R.id.button_submit).performClick();
        final CreateOrderStep3Activity step3 = Robolectric.buildActivity(CreateOrderStep3Activity.class,
                OrderStepsTest.waitForStart(step2)).setup().get();
        waitUntil("the order", () -> visibleText(step3.getWindow().getDecorView()).contains("支付宝"));
        return step3;
    }

    /** Chooses the channel's row and pays; the order's number. */
    private static String pay(CreateOrderStep3Activity step3, final String channel) throws Exception {
        final ListView list = (ListView) step3.findViewById(R.id.listview_product);
        rowOf(list, channel).performClick();
        // Waiting for the row's check image to show means submit runs only after the list has
        // taken the new choice.
        waitUntil("the chosen channel", () -> rowOf(list, channel).findViewById(R.id.imageview_yinlian_checked)
                .getVisibility() == View.VISIBLE);
        step3.findViewById(R.id.button_submit).performClick();
        // Read right after submit from the step-3 screen; staysUnpaid and the SDK checks compare
        // against this text.
        return ((TextView) step3.findViewById(R.id.tv_order_number)).getText().toString();
    }

    /**
     * Searches only the rows the ListView has laid out as children, so a row scrolled out of view
     * counts as absent and fails with an AssertionError naming the channel.
     */
    private static View rowOf(ListView list, String channel) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(channel)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + channel);
    }

    /** No result page; leaving, the order's detail reads it unpaid (and offers to pay). */
    private static MyOrderdetailActivity staysUnpaid(CreateOrderStep3Activity step3, String sn) throws Exception {
        // Pending work is let finish first, so the null below means no result page was started,
        // not just none yet.
        OrderStepsTest.settle();
        assertNull(shadowOf(step3).getNextStartedActivity());
        // Back on step 3 opens a leave dialog; confirming it starts the order detail with the
        // order number as the ordersn extra.
        step3.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.btn_confirm).performClick();
        Intent di = shadowOf(step3).getNextStartedActivity();
        assertEquals(sn, di.getStringExtra("ordersn"));
        final MyOrderdetailActivity detail = Robolectric.buildActivity(MyOrderdetailActivity.class, di).setup().get();
        // 待付款 is the unpaid status the detail page must show.
        waitUntil("the order's detail", () -> visibleText(detail.getWindow().getDecorView()).contains("待付款"));
        return detail;
    }
}
