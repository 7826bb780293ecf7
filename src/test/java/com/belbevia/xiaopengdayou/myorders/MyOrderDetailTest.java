/*
 * Checks the activity order detail and the refund path for its codes. openDetail starts the detail
 * for an order number and returns once that number is shown. goodsLine binds the first goods row
 * so its refund link can be used. The refund test goes from the detail to the refund form, then to
 * the refund progress screen. It then reopens the detail and expects the code text and the refund
 * link text to have changed.
 */
package com.belbevia.xiaopengdayou.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivityReqReturnMoneyActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyOrderReturnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyOrderDetailTest extends AppTestBase {

    public static MyOrderdetailActivity openDetail(String orderSn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderdetailActivity.class);
        intent.putExtra("ordersn", orderSn);
        MyOrderdetailActivity detail = Robolectric.buildActivity(MyOrderdetailActivity.class, intent).setup().get();
        TextView sn = (TextView) detail.findViewById(R.id.textView_ordersn);
        // The detail fills its views only after the server answer arrives. Waiting until the order
        // number is shown is what makes every later read in the callers see loaded data.
        waitUntil("the order", () -> orderSn.equals(sn.getText().toString()));
        return detail;
    }

    /** The first goods line of the detail's goods list, bound. */
    public static View goodsLine(MyOrderdetailActivity detail) {
        ListView goods = (ListView) detail.findViewById(R.id.list_order_goods);
        // Binds position 0 with a null convertView, so each call returns a new row view. Clicks on
        // it reach only the listeners the adapter sets while binding.
        return goods.getAdapter().getView(0, null, goods);
    }

    @Test
    public void detailShowsTheCodesAndResendsThem() throws Exception {
        login();
        MyOrderdetailActivity detail = openDetail("9000001");
        String shown = visibleText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单状态：\n已付款"));
        // Only the end of the code text is checked here. After the refund below, the same view
        // must hold exactly XP100102.
        assertTrue(((TextView) detail.findViewById(R.id.tv_ecode)).getText().toString().endsWith("XP100102"));
        assertTrue(visibleText(goodsLine(detail)).contains("一大一小"));

        View resend = detail.findViewById(R.id.btn_send_ecode);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The resend button must be visible before it is clicked. The success toast arrives
        // asynchronously, so it is awaited.
        resend.performClick();
        waitForToast("重新下发成功");
    }

    @Test
    public void refundOfCodesIsAskedAndItsProgressShown() throws Exception {
        login();
        MyOrderdetailActivity detail = openDetail("9000001");
        TextView refund = (TextView) goodsLine(detail).findViewById(R.id.tv_refund);
        assertEquals("申请退款", refund.getText().toString());
        refund.performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityReqReturnMoneyActivity.class.getName(), ask.getComponent().getClassName());

        ActivityReqReturnMoneyActivity form = Robolectric.buildActivity(ActivityReqReturnMoneyActivity.class, ask)
                .setup().get();
        ListView codes = (ListView) form.findViewById(R.id.lv_return_ecode);
        // The refund form loads its codes from the server. The refund amount is read only after
        // both rows have arrived.
        waitUntil("the codes", () -> codes.getAdapter().getCount() == 2);
        assertEquals("￥68", ((TextView) form.findViewById(R.id.tv_returnmoney)).getText().toString());
        form.findViewById(R.id.button_sumit).performClick();
        // Submitting with no reason picked is refused locally, so the toast can be read at once.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = (ListView) form.findViewById(R.id.lv_return_money_reason);
        // Binds the second reason (position 1) and clicks the bound row view itself, where the
        // reason's click handling sits.
        reasons.getAdapter().getView(1, null, reasons).performClick();
        form.findViewById(R.id.button_sumit).performClick();
        // The form finishes only after the refund request succeeds. The toast and the intent it
        // started are read after that.
        waitUntil("the refund progress screen", () -> form.isFinishing());
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        Intent progress = shadowOf(form).getNextStartedActivity();
        assertEquals(MyOrderReturnActivity.class.getName(), progress.getComponent().getClassName());

        MyOrderReturnActivity returns = Robolectric.buildActivity(MyOrderReturnActivity.class, progress).setup().get();
        View info = returns.findViewById(R.id.ll_return_info);
        // The progress screen loads its data; XP100101 showing marks that the refund's details
        // have arrived.
        waitUntil("the refund", () -> visibleText(info).contains("XP100101"));
        assertTrue(visibleText(info).contains("提交退款申请"));
        assertEquals(View.VISIBLE, returns.findViewById(R.id.btn_next).getVisibility());

        // A fresh detail must now show only the remaining code, and the link text must change from
        // asking for a refund to viewing it.
        MyOrderdetailActivity again = openDetail("9000001");
        assertEquals("XP100102", ((TextView) again.findViewById(R.id.tv_ecode)).getText().toString());
        assertEquals("查看退款", ((TextView) goodsLine(again).findViewById(R.id.tv_refund)).getText().toString());
    }
}
