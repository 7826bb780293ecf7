/*
 * Drives ordering one activity through Robolectric screens: step 1 (date and cart), step 2
 * (traveller, coupon, ticket-rule fields), step 3 (payment) and the pay result page. Each screen
 * is built by hand from the intent the previous screen started. Results are passed back with
 * receiveResult, because no activity stack runs. The static helpers (pickDate, step2Of,
 * chooseNewTraveller, clickRow, waitForStart, settle) are shared with other tests in the package.
 * PayTask's test result is cleared after each test, so a payment outcome set in one test does not
 * carry into the next.
 */
package com.belbevia.xiaopengdayou.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivityImageView;
import com.belbevia.xiaopengdayou.activity.CreateOrderStep1Activity;
import com.belbevia.xiaopengdayou.activity.DatepickActivity;
import com.belbevia.xiaopengdayou.activity.PayResultActivity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep2Activity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep3Activity;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.activity.identity.IdentityAddActivity;
import com.belbevia.xiaopengdayou.activity.identity.IdentityCardActivity;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

/** Ordering one activity: step 1 (tickets, date, cart), step 2 (travellers, coupon, fields), step 3 and the pay result. */
public class OrderStepsTest extends AppTestBase {

    /**
     * JUnit runs this after every test, even one that failed.
     */
    @After
    public void resetPayment() {
        PayTask.setTestResult(null);
    }

    @Test
    public void step1NeedsADateThenAddsToTheCartAndGoesOnWithIt() throws Exception {
        login();
        CreateOrderStep1Activity step1 = Robolectric.buildActivity(CreateOrderStep1Activity.class,
                OrderFlow.step1Intent("201")).setup().get();
        assertTrue(visibleText(step1.getWindow().getDecorView()).contains("180元票"));
        assertEquals(View.VISIBLE, step1.findViewById(R.id.open_img).getVisibility());
        step1.findViewById(R.id.open_img).performClick();
        Intent seats = shadowOf(step1).getNextStartedActivity();
        assertEquals(ActivityImageView.class.getName(), seats.getComponent().getClassName());
        assertEquals("http://img3.kidtrip.example/show/201-seat.png", seats.getStringArrayListExtra("imgUrls").get(0));
        step1.findViewById(R.id.button_submit).performClick();
        assertEquals("请选择购票日期", ShadowToast.getTextOfLatestToast());
        // A refused submit must start nothing, so the next started intent stays null.
        assertNull(shadowOf(step1).getNextStartedActivity());

        // pickDate feeds the chosen day back into step 1; the date text must then equal the
        // returned pickdate string.
        String date = pickDate(step1);
        assertEquals(date, ((TextView) step1.findViewById(R.id.textview_choosedate)).getText().toString());
        step1.findViewById(R.id.button_addcart).performClick();
        waitForToast("成功加入购物车√");

        step1.findViewById(R.id.button_submit).performClick();
        Intent step2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(CreateOrderStep2Activity.class.getName(), step2.getComponent().getClassName());
        // Step 1 forwards the chosen date and the total, as strings, inside the toOrderMap it
        // hands to step 2.
        HashMap<?, ?> map = (HashMap<?, ?>) step2.getSerializableExtra("toOrderMap");
        assertEquals(date, map.get("currentChooseTime"));
        assertEquals("80", map.get("allmoney"));
    }

    @Test
    public void step2NeedsATravellerAndTheFieldsThenSubmitsWithTheCoupon() throws Exception {
        login();
        CreateOrderStep2Activity step2 = step2Of("201");
        step2.findViewById(R.id.button_submit).performClick();
        // The refusal states how many travellers the ticket needs; here it is one.
        assertEquals("您需要选择1位出行人的身份证", ShadowToast.getTextOfLatestToast());

        chooseNewTraveller(step2, "李小鹏", "11010519491231002X");
        String shown = visibleText(step2.getWindow().getDecorView());
        assertTrue(shown, shown.contains("请选择身份证(1/1)\n›\n李小鹏"));

        step2.findViewById(R.id.ll_coupon_sel).performClick();
        Intent ci = shadowOf(step2).getNextStartedActivity();
        final MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, ci).setup().get();
        waitUntil("the coupons", () -> visibleText(coupons.getWindow().getDecorView()).contains("XP10001B"));
        clickRow((ListView) coupons.findViewById(R.id.listView_my_coupon), "XP10001B");
        // The coupon choice is passed back by hand and the looper is idled so step 2 redraws. The
        // 10 discount takes the sum from 80 to 70.
        shadowOf(step2).receiveResult(ci, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        shown = visibleText(step2.getWindow().getDecorView());
        assertTrue(shown, shown.contains("-￥10"));
        assertEquals("70", ((TextView) step2.findViewById(R.id.textview_sum)).getText().toString());

        step2.findViewById(R.id.button_submit).performClick();
        // The child-age rule field is checked in three steps: empty is refused, a non-numeric
        // value is refused, and 6 is accepted.
        assertEquals("请输入孩子年龄", ShadowToast.getTextOfLatestToast());
        ruleInput(step2).setText("六岁");
        step2.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入正确的孩子年龄", ShadowToast.getTextOfLatestToast());
        ruleInput(step2).setText("6");
        step2.findViewById(R.id.button_submit).performClick();
        // The order is created with the server, so the step 3 intent is polled for.
        Intent s3 = waitForStart(step2);
        assertEquals(CreateOrderStep3Activity.class.getName(), s3.getComponent().getClassName());

        final Activity step3 = Robolectric.buildActivity(CreateOrderStep3Activity.class, s3).setup().get();
        waitUntil("the order", () -> visibleText(step3.getWindow().getDecorView()).contains("支付宝"));
        shown = visibleText(step3.getWindow().getDecorView());
        assertTrue(shown, shown.contains("￥70"));
        assertEquals("70", ((TextView) step3.findViewById(R.id.textview_sum)).getText().toString());
    }

    @Test
    public void step3PaysThroughTheStandInAndTheResultPollsUnpaid() throws Exception {
        login();
        final CreateOrderStep2Activity step2 = step2Of("202");
        step2.findViewById(R.id.button_submit).performClick();
        final Activity step3 = Robolectric.buildActivity(CreateOrderStep3Activity.class, waitForStart(step2)).setup().get();
        waitUntil("the order", () -> visibleText(step3.getWindow().getDecorView()).contains("支付宝"));

        step3.findViewById(R.id.button_submit).performClick();
        settle();
        // With no test result set, payment is answered as unpaid and no result screen starts.
        assertNull("the stand-in answers unpaid: no result page", shadowOf(step3).getNextStartedActivity());

        // A resultStatus of 9000 makes step 3 start the pay result screen with payresult "1".
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        step3.findViewById(R.id.button_submit).performClick();
        Intent pr = waitForStart(step3);
        assertEquals("1", pr.getStringExtra("payresult"));
        final Activity result = Robolectric.buildActivity(PayResultActivity.class, pr).setup().get();
        // Advancing the looper clock by 100 ms runs the result page's first delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil("the pay result", () -> visibleText(result.getWindow().getDecorView()).contains("暂未收到支付结果"));
        assertEquals("刷新支付结果", ((TextView) result.findViewById(R.id.view_order)).getText().toString());

        String stillPaying = "支付进行中，亲可以先浏览其他内容哦:)";
        // Each check moves the clock on by a minute until the polling ends with the still-paying
        // toast.
        waitUntil("the polls to run out", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            return stillPaying.equals(ShadowToast.getTextOfLatestToast());
        });
        // Clearing the toast makes the next wait see only toasts from the polls started by the
        // refresh.
        ShadowToast.reset();
        result.findViewById(R.id.view_order).performClick();
        waitUntil("the polls after the refresh", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            return stillPaying.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    // ---- the way through the steps

    public static String pickDate(Activity step1) {
        // Opens the date picker and clicks its first priced day. It hands the picker's result back
        // to step 1 and returns the date it carried under pickdate.
        step1.findViewById(R.id.textview_choosedate).performClick();
        Intent dp = shadowOf(step1).getNextStartedActivity();
        DatepickActivity pick = Robolectric.buildActivity(DatepickActivity.class, dp).setup().get();
        View day = priced(pick.getWindow().getDecorView());
        day.performClick();
        shadowOf(step1).receiveResult(dp, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        return shadowOf(pick).getResultIntent().getStringExtra("pickdate");
    }

    /** The first day the date picker offers (a day cell showing its price). */
    private static View priced(View v) {
        // A day cell is recognised by a Date tag together with a yen sign in its text; days
        // without a price do not match.
        if (v.getTag() instanceof Date && ((TextView) v).getText().toString().contains("¥")) {
            return v;
        }
        // Depth-first in child order, so the first cell in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = priced(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        // Null means no priced cell was found in this subtree.
        return null;
    }

    /** Step 2 of the activity's first ticket, on the first day offered. */
    static CreateOrderStep2Activity step2Of(String aid) throws Exception {
        // Only the date is chosen; step 1 is submitted with whatever ticket selection it starts
        // with.
        CreateOrderStep1Activity step1 = Robolectric.buildActivity(CreateOrderStep1Activity.class,
                OrderFlow.step1Intent(aid)).setup().get();
        pickDate(step1);
        step1.findViewById(R.id.button_submit).performClick();
        CreateOrderStep2Activity step2 = Robolectric.buildActivity(CreateOrderStep2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        // settle lets step 2 finish its loads before the caller clicks anything.
        settle();
        return step2;
    }

    /** Adds a traveller through IdentityCardActivity / IdentityAddActivity and hands the choice back. */
    static void chooseNewTraveller(Activity step2, String name, String certNo) throws Exception {
        // Goes from step 2 to the card list and then to the add screen. The new card is returned
        // to the list, and the list's choice is returned to step 2.
        step2.findViewById(R.id.ll_cert).performClick();
        Intent ci = shadowOf(step2).getNextStartedActivity();
        final IdentityCardActivity cards = Robolectric.buildActivity(IdentityCardActivity.class, ci).setup().get();
        cards.findViewById(R.id.button_headbar_right).performClick();
        Intent ai = shadowOf(cards).getNextStartedActivity();
        final IdentityAddActivity add = Robolectric.buildActivity(IdentityAddActivity.class, ai).setup().get();
        ((MyClearableEditText) add.findViewById(R.id.edittext_name)).getEdittext_input().setText(name);
        ((MyClearableEditText) add.findViewById(R.id.edittext_identity_no)).getEdittext_input().setText(certNo);
        add.findViewById(R.id.button_submit).performClick();
        // The add screen finishes only after the server accepts the card, so its result exists
        // only then.
        waitUntil("the added card", add::isFinishing);
        shadowOf(cards).receiveResult(ai, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The list's submit button is waited for before it is clicked.
        waitUntil("the cards", () -> cards.findViewById(R.id.button_submit_identy) != null);
        cards.findViewById(R.id.button_submit_identy).performClick();
        shadowOf(step2).receiveResult(ci, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.EditText ruleInput(Activity step2) {
        // Takes the first rule block, and the third child of its content, as the input. This
        // depends on the child order step 2 uses when it builds the rule views.
        LinearLayout rules = (LinearLayout) step2.findViewById(R.id.ll_ticket_rule);
        LinearLayout content = (LinearLayout) rules.getChildAt(0).findViewById(R.id.ll_content);
        return ((MyClearableEditText) content.getChildAt(2)).getEdittext_input();
    }

    /** Clicks the list row whose text holds the words. */
    static void clickRow(ListView list, String words) {
        // Searches only rows currently laid out, through getChildAt, so the row must be on screen.
        // It fires the item click and, when the row has ll_my_coupon_item, clicks that view too,
        // which covers lists that listen either way.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleText(row).contains(words)) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                View item = row.findViewById(R.id.ll_my_coupon_item);
                if (item != null) {
                    item.performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row with " + words);
    }

    public static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the one found.
        waitUntil("a started screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static void settle() throws Exception {
        // Twenty rounds of a 50 ms sleep followed by idling the main looper give about one second
        // for answers to land. It waits for no particular condition.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
