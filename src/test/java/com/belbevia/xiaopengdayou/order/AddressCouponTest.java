/*
 * Covers goods that ship, and the coupon page. The first test takes activity 102 to step 2 and is
 * refused without an address. It then adds an address through the list and add screens and picks
 * it. It checks that the shipping fee joins the sum and can be switched in the shipping dialog,
 * and that the total reaches step 3. The second test activates codes from the coupon page's
 * dialog: a wrong code, a lower-case code, and the same code again, each answered by a server
 * toast. Step 2, row clicks and waits come from OrderStepsTest.
 */
package com.belbevia.xiaopengdayou.order;

import static com.belbevia.xiaopengdayou.order.OrderStepsTest.settle;
import static com.belbevia.xiaopengdayou.order.OrderStepsTest.step2Of;
import static com.belbevia.xiaopengdayou.order.OrderStepsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.AddressAddActivity;
import com.belbevia.xiaopengdayou.activity.AddressListActivity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep2Activity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep3Activity;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses and shipping for goods that ship; the user's coupons. */
public class AddressCouponTest extends AppTestBase {

    /**
     * MyClearableEditText wraps an inner EditText, and the text must go to that inner input to be
     * read on save.
     */
    private static void type(Activity a, int id, String text) {
        ((MyClearableEditText) a.findViewById(id)).getEdittext_input().setText(text);
    }

    @Test
    public void anAddressAddedFromStep2IsChosenAndPricesTheShipping() throws Exception {
        login();
        final CreateOrderStep2Activity step2 = step2Of("102");
        step2.findViewById(R.id.button_submit).performClick();
        assertEquals("没有地址信息,请选取地址信息", ShadowToast.getTextOfLatestToast());

        step2.findViewById(R.id.ll_useraddress2).performClick();
        Intent li = shadowOf(step2).getNextStartedActivity();
        ActivityController<AddressListActivity> listc = Robolectric.buildActivity(AddressListActivity.class, li).setup();
        final AddressListActivity list = listc.get();
        list.findViewById(R.id.button_headbar_right).performClick();
        final AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitUntil("the provinces", () -> visibleText(add.findViewById(R.id.spinner_province)).contains("北京"));
        // Lets pending main-looper work and answers from the province spinner settle before save
        // is pressed. Without this, the region fields may not be set yet.
        settle();
        add.findViewById(R.id.button_saveaddress).performClick();
        // The receiver and phone checks run locally and in that order, so each toast can be read
        // right after its click.
        assertEquals("接收人不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_receiver, "王丽");
        add.findViewById(R.id.button_saveaddress).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_phonenumber, "13800000000");
        type(add, R.id.editText_detailaddress, "望京街1号");
        type(add, R.id.editText_postcode, "100102");
        add.findViewById(R.id.button_saveaddress).performClick();
        waitForToast("添加地址成功");

        // Pausing and resuming the list is relied on to make it reload, which brings in the
        // address just saved.
        listc.pause().resume();
        waitUntil("the address", () -> visibleText(list.getWindow().getDecorView()).contains("望京街1号"));
        String shown = visibleText(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("北京东城区"));
        OrderStepsTest.clickRow((ListView) list.findViewById(R.id.listview_address), "望京街1号");
        // Picking a row sets result code 101. That code and the result intent are passed to step 2
        // by hand, because no activity stack returns them.
        assertEquals(101, shadowOf(list).getResultCode());
        shadowOf(step2).receiveResult(li, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // 88 for the ticket and 10 for the first shipping method the address allows, 快递
        waitUntil("the shipping", () -> "98".equals(((TextView) step2.findViewById(R.id.textview_sum)).getText().toString()));
        settle();
        shown = visibleText(step2.getWindow().getDecorView());
        assertTrue(shown, shown.contains("王丽\n13800000000\n北京东城区望京街1号"));
        assertTrue(shown, shown.contains("快递    ¥10"));

        // the other shipping method, 顺丰 at 22
        step2.findViewById(R.id.ll_shippingfee).performClick();
        // The shipping choices are shown in a dialog, and its list is taken from the latest dialog
        // shown.
        ListView methods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_choose);
        // Position 1 is the second method. A null view still reaches the list's item listener, and
        // the sum updates without a wait: 88 plus 22 gives 110.
        methods.performItemClick(null, 1, 1);
        assertEquals("110", ((TextView) step2.findViewById(R.id.textview_sum)).getText().toString());
        assertTrue(visibleText(step2.getWindow().getDecorView()).contains("顺丰    ¥22"));

        step2.findViewById(R.id.button_submit).performClick();
        // Submitting step 2 creates the order with the server, so the step 3 intent is awaited
        // before step 3 is built.
        final Activity step3 = Robolectric.buildActivity(CreateOrderStep3Activity.class, waitForStart(step2)).setup().get();
        waitUntil("the order", () -> visibleText(step3.getWindow().getDecorView()).contains("支付宝"));
        assertEquals("110", ((TextView) step3.findViewById(R.id.textview_sum)).getText().toString());
    }

    @Test
    public void aCouponCodeActivatesOnceAndAWrongOneShowsTheServersError() throws Exception {
        login();
        final MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)).setup().get();
        waitUntil("the coupons", () -> visibleText(coupons.getWindow().getDecorView()).contains("XP10001B"));
        // The code to activate must not be listed before activation, so that its later appearance
        // proves the activation.
        assertTrue(!visibleText(coupons.getWindow().getDecorView()).contains("KIDTRIP50"));

        activate(coupons, "WRONG1");
        waitForToast("优惠码无效");
        // The code typed in lower case is accepted, and the page then lists it in upper case;
        // reusing it in upper case is refused.
        activate(coupons, "kidtrip50");
        waitForToast("激活成功");
        waitUntil("the activated coupon", () -> visibleText(coupons.getWindow().getDecorView()).contains("KIDTRIP50"));
        activate(coupons, "KIDTRIP50");
        waitForToast("优惠码已被使用");
    }

    private static void activate(Activity coupons, String code) {
        // Opens the activation dialog from the header button and submits the code in the latest
        // dialog. The caller waits for the toast that answers.
        coupons.findViewById(R.id.button_headbar_right).performClick();
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((MyClearableEditText) pop.findViewById(R.id.editText_coupon_code)).getEdittext_input().setText(code);
        ((Button) pop.findViewById(R.id.button_confirm)).performClick();
    }
}
