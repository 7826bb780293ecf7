/*
 * Drives the hotel payment flow under Robolectric. A logged-in user books a room through
 * HotelDetailTest.bookRoom, openPayment builds HotelPaymentOrder from that intent, and a preset
 * PayTask result makes the submit button start HotelPaymentResultActivity. The result screen is
 * then built by hand from the started intent, and the main looper's clock is advanced in steps
 * until the server's answer shows. The PayTask result is static state shared by all tests, so the
 * @After method clears it.
 */
package com.belbevia.xiaopengdayou.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.hotel.HotelPaymentOrder;
import com.belbevia.xiaopengdayou.activity.hotel.HotelPaymentResultActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HotelPaymentTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        // PayTask.setTestResult holds static state; setting it back to null keeps a later test
        // from paying with this test's preset result.
        PayTask.setTestResult(null);
    }

    static HotelPaymentOrder openPayment(Intent pay) throws Exception {
        HotelPaymentOrder payment = Robolectric.buildActivity(HotelPaymentOrder.class, pay).setup().get();
        TextView sum = (TextView) payment.findViewById(R.id.textview_sum);
        // The sum is filled in after the order loads, so the sum field reading "880" marks the
        // load as done. A booking with another price would leave this wait unmet.
        waitUntil("the hotel order", () -> "880".equals(sum.getText().toString()));
        return payment;
    }

    @Test
    public void reportedPaymentIsCheckedWithTheServerWhichAnswersUnpaid() throws Exception {
        login();
        Intent pay = HotelDetailTest.bookRoom();
        HotelPaymentOrder payment = openPayment(pay);
        // The preset result must be in place before the click, since submitting is what hands it
        // to the payment flow.
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        payment.findViewById(R.id.button_submit).performClick();
        waitUntil("the result screen", () -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent result = shadowOf(payment).getNextStartedActivity();
        assertEquals(HotelPaymentResultActivity.class.getName(), result.getComponent().getClassName());
        // The order number travels under "order_sn" into the payment screen and under "ordersn"
        // into the result screen.
        assertEquals(pay.getStringExtra("order_sn"), result.getStringExtra("ordersn"));

        HotelPaymentResultActivity page = Robolectric.buildActivity(HotelPaymentResultActivity.class, result)
                .setup().get();
        TextView state = (TextView) page.findViewById(R.id.tv_result);
        waitUntil("the server's answer", () -> {
            // Each check moves the main looper's clock on 100 ms, so the result screen's delayed
            // work runs while the wait polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂未收到支付结果".equals(state.getText().toString());
        });
        assertEquals("刷新支付结果", ((TextView) page.findViewById(R.id.view_order)).getText().toString());
    }

    @Test
    public void pollingGoesOnWhenTheUserComesBackAndOnRefresh() throws Exception {
        login();
        HotelPaymentOrder payment = openPayment(HotelDetailTest.bookRoom());
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        payment.findViewById(R.id.button_submit).performClick();
        waitUntil("the result screen", () -> shadowOf(payment).peekNextStartedActivity() != null);
        ActivityController<HotelPaymentResultActivity> controller = Robolectric.buildActivity(
                HotelPaymentResultActivity.class, shadowOf(payment).getNextStartedActivity()).setup();
        // Taking the screen to the background and back checks that polling still reaches the
        // server's answer after the user returns.
        controller.pause().stop();
        controller.restart().start().resume();
        TextView state = (TextView) controller.get().findViewById(R.id.tv_result);
        waitUntil("the server's answer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂未收到支付结果".equals(state.getText().toString());
        });

        String stillPaying = "支付进行中，亲可以先浏览其他内容哦:)";
        waitUntil("the polls to run out", () -> {
            // Each check jumps the clock 60 s, so all remaining delayed polls run within a few
            // checks. The toast appears once they have run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            return stillPaying.equals(ShadowToast.getTextOfLatestToast());
        });
        // Resetting the toasts makes the next wait see only a toast raised after the refresh
        // click, not the one just matched.
        ShadowToast.reset();
        controller.get().findViewById(R.id.view_order).performClick();
        waitUntil("the polls after the refresh", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            return stillPaying.equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
