/*
 * Robolectric tests of the shopping cart from adding to paying: cartWith adds an activity's first
 * ticket on the order's step 1 and opens the cart from there, and the tests then change counts,
 * delete items, combine two activities into one order, and submit a cart order through steps 2 and
 * 3 to the pay result. Each test logs in first and ends with an empty cart, either by deleting
 * everything or by ordering it, so the next test starts from nothing. A canned Alipay result is
 * set for payment and cleared after every test.
 */
package com.belbevia.xiaopengdayou.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.CreateOrderStep1Activity;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.activity.cart.CartCreateOrderStep2Activity;
import com.belbevia.xiaopengdayou.activity.cart.CartCreateOrderStep3Activity;
import com.belbevia.xiaopengdayou.activity.cart.CartPayResultActivity;
import com.belbevia.xiaopengdayou.myorders.MyOrderDetailTest;
import com.belbevia.xiaopengdayou.myorders.MyOrderListTest;
import com.belbevia.xiaopengdayou.order.OrderFlow;
import com.belbevia.xiaopengdayou.order.OrderStepsTest;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cart: what step 1 added, counts and deleting; its order, payment and result. */
public class CartTest extends AppTestBase {

    @After
    public void resetPayment() {
        // Clears the canned pay result after each test so one test's payment outcome does not leak
        // into another.
        PayTask.setTestResult(null);
    }

    /** The day cartWith chose. */
    private String day;

    /**
     * Adds the activity's first ticket through step 1 (on a day picked where its tickets have none)
     * and opens the cart from step 1's cart icon.
     */
    private BuyCartActivity cartWith(String aid) throws Exception {
        CreateOrderStep1Activity step1 = Robolectric.buildActivity(CreateOrderStep1Activity.class,
                OrderFlow.step1Intent(aid)).setup().get();
        // Only activities whose tickets_type is "2" need a day picked before a ticket can be
        // added.
        if ("2".equals(OrderFlow.detail(aid).getString("tickets_type"))) {
            day = OrderStepsTest.pickDate(step1);
        }
        step1.findViewById(R.id.button_addcart).performClick();
        waitForToast("成功加入购物车√");
        step1.findViewById(R.id.imageView_cart).performClick();
        final BuyCartActivity cart = Robolectric.buildActivity(BuyCartActivity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        final String name = OrderFlow.detail(aid).getJSONObject("info").getString("title");
        // The cart is ready once the activity's title from its detail appears anywhere on the
        // screen.
        waitUntil("the cart", () -> visibleText(cart.getWindow().getDecorView()).contains(name));
        return cart;
    }

    /**
     * Reads the total as shown, without any currency sign.
     */
    private static String sum(Activity a) {
        return ((TextView) a.findViewById(R.id.textview_sum)).getText().toString();
    }

    @Test
    public void theCartCountsChangeAndItemsDelete() throws Exception {
        login();
        final BuyCartActivity cart = cartWith("202");
        String shown = visibleText(cart.getWindow().getDecorView());
        // The line shows the ticket name followed by the day cartWith picked.
        assertTrue(shown, shown.contains("100元票\n" + day + "\n"));
        assertEquals("100", sum(cart));

        // The right head button turns on edit mode; idling lets the list redraw with its count
        // buttons before the add is clicked.
        cart.findViewById(R.id.button_headbar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById gives the first add button in the list, that of its only item.
        cart.findViewById(R.id.listview_cart).findViewById(R.id.imageView_add).performClick();
        // Leaving edit mode sends the new count; 100 doubled gives the sum of 200 and "x2" on the
        // line.
        cart.findViewById(R.id.button_headbar_right).performClick();
        waitUntil("the new count", () -> "200".equals(sum(cart))
                && visibleText(cart.getWindow().getDecorView()).contains("x2"));
        OrderStepsTest.settle();

        deleteAll(cart, "儿童剧《月亮船》");
    }

    @Test
    public void aDatedTicketKeepsItsOwnDayInTheCartAndItsOrder() throws Exception {
        login();
        BuyCartActivity cart = cartWith("101");
        String shown = visibleText(cart.getWindow().getDecorView());
        // the first ticket of the day step 1 offers first
        Matcher line = Pattern.compile("一大一小\n(2030-06-0[12])\n").matcher(shown);
        assertTrue(shown, line.find());
        cart.findViewById(R.id.button_submit).performClick();
        CartCreateOrderStep2Activity step2 = Robolectric.buildActivity(CartCreateOrderStep2Activity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        waitUntil("the cart order", () -> visibleText(step2.getWindow().getDecorView()).contains("一大一小"));
        ((MyClearableEditText) step2.findViewById(R.id.myClearableEditText_username)).getEdittext_input().setText("王丽");
        // a note typed and then deleted is not sent
        EditText note = ((MyClearableEditText) step2.findViewById(R.id.myClearableEditText_note)).getEdittext_input();
        note.setText("请靠窗");
        note.setText("");
        step2.findViewById(R.id.button_submit).performClick();
        // The order number is read from the first order in the order_content JSON step 2 passed
        // on.
        String sn = JSON.parseObject(OrderStepsTest.waitForStart(step2).getStringExtra("order_content"))
                .getJSONArray("orders").getJSONObject(0).getString("order_sn");

        // the unpaid orders, where the pay result leads
        MyOrderlistActivity list = Robolectric.buildActivity(MyOrderlistActivity.class,
                new Intent(step2, MyOrderlistActivity.class).putExtra("type", 1)).setup().get();
        ListView orders = (ListView) list.findViewById(R.id.listView_myorderlist);
        // row gives null until the new order shows, so it is polled for.
        waitUntil("the new order", () -> MyOrderListTest.row(orders, sn) != null);
        MyOrderListTest.row(orders, sn).findViewById(R.id.ll_orderlist).performClick();
        MyOrderdetailActivity detail = MyOrderDetailTest.openDetail(
                shadowOf(list).getNextStartedActivity().getStringExtra("ordersn"));
        String goods = visibleText(MyOrderDetailTest.goodsLine(detail));
        // The order detail shows the same day the cart line showed.
        assertTrue(goods, goods.contains("日期\n：\n" + line.group(1)));
        // The note left empty reaches the order as "无".
        assertEquals("无", ((TextView) detail.findViewById(R.id.textView_order_note)).getText().toString());
    }

    /** Deletes everything in the cart, as the edit mode's check-all and delete do. */
    private static void deleteAll(final BuyCartActivity cart, String title) throws Exception {
        cart.findViewById(R.id.button_headbar_right).performClick();
        // Idling lets edit mode redraw before check-all is set, so the submit button now deletes.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.CheckBox) cart.findViewById(R.id.checkBox_checkall)).setChecked(true);
        cart.findViewById(R.id.button_submit).performClick();
        // Waits only until the given title is gone from the screen.
        waitUntil("the empty cart", () -> !visibleText(cart.getWindow().getDecorView()).contains(title));
    }

    @Test
    public void twoActivitiesOfOneShopMakeOneCombinedOrder() throws Exception {
        login();
        // The first cart is not used; its item stays in the cart the second call opens.
        cartWith("202");
        BuyCartActivity cart = cartWith("203");
        cart.findViewById(R.id.button_submit).performClick();
        final CartCreateOrderStep2Activity step2 = Robolectric.buildActivity(CartCreateOrderStep2Activity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        // Both items go into one order: 100 for the first plus 120 for the second gives 220.
        waitUntil("the combined order", () -> "220".equals(sum(step2)));
        String shown = visibleText(step2.getWindow().getDecorView());
        assertTrue(shown, shown.contains("儿童剧《月亮船》") && shown.contains("魔术师的奇妙课堂"));
        // The order was not submitted, so the cart still holds both items and is emptied here.
        deleteAll(cart, "儿童剧《月亮船》");
    }

    @Test
    public void theCartOrderIsSubmittedPaysUnpaidAndLeadsToTheOrderList() throws Exception {
        login();
        BuyCartActivity cart = cartWith("203");
        cart.findViewById(R.id.button_submit).performClick();
        final CartCreateOrderStep2Activity step2 = Robolectric.buildActivity(CartCreateOrderStep2Activity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        waitUntil("the cart order", () -> visibleText(step2.getWindow().getDecorView()).contains("魔术师的奇妙课堂"));
        String shown = visibleText(step2.getWindow().getDecorView());
        assertTrue(shown, shown.contains("120元票"));
        step2.findViewById(R.id.button_submit).performClick();
        // Submitting without a name is refused with a toast and nothing is started.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((MyClearableEditText) step2.findViewById(R.id.myClearableEditText_username)).getEdittext_input().setText("王丽");
        step2.findViewById(R.id.button_submit).performClick();
        Intent s3 = OrderStepsTest.waitForStart(step2);

        final CartCreateOrderStep3Activity step3 = Robolectric.buildActivity(CartCreateOrderStep3Activity.class, s3).setup().get();
        // The price is read before paying so the result screen's amount can be checked against it.
        String price = sum(step3);
        assertTrue(visibleText(step3.getWindow().getDecorView()).contains("支付宝"));
        // The canned string is what PayTask gives back in this test when the pay button is
        // clicked.
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        step3.findViewById(R.id.button_submit).performClick();
        Intent pr = OrderStepsTest.waitForStart(step3);

        final CartPayResultActivity result = Robolectric.buildActivity(CartPayResultActivity.class, pr).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Idling 100 ms lets the result screen's posted work run; the screen then shows the order
        // as unpaid.
        waitUntil("the pay result", () -> visibleText(result.getWindow().getDecorView()).contains("订单未支付"));
        assertTrue(visibleText(result.getWindow().getDecorView()).contains("￥" + price));
        // Back on the result screen starts the order list at type 1 instead of going back through
        // the order steps.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent list = shadowOf(result).getNextStartedActivity();
        assertEquals(MyOrderlistActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));

        final BuyCartActivity after = Robolectric.buildActivity(BuyCartActivity.class).setup().get();
        OrderStepsTest.settle();
        // A new cart no longer holds the ordered activity, so ordering from the cart removed it.
        assertTrue(!visibleText(after.getWindow().getDecorView()).contains("魔术师的奇妙课堂"));
    }
}
