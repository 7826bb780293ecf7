/*
 * Tests the hotel order detail screen opened by order number. openOrder builds
 * MyHotelOrderdetailActivity with an "ordersn" extra and waits until the order number field shows
 * it, which marks the load as done. One test opens a paid order and follows its refund link into
 * MyOrderReturnActivity and then the refund request screen. The other books a new order, cancels
 * it through CancelOrderActivity, and reopens the detail to check the cancelled state. Robolectric
 * records started activities without launching them, so each next screen is built by hand from the
 * intent the previous one started.
 */
package com.belbevia.xiaopengdayou.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivityReqReturnMoneyActivity;
import com.belbevia.xiaopengdayou.activity.CancelOrderActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyHotelOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyOrderReturnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyHotelOrderdetailTest extends AppTestBase {

    /** The hotel order's detail as the order list opens it. */
    static MyHotelOrderdetailActivity openOrder(String orderSn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHotelOrderdetailActivity.class);
        intent.putExtra("ordersn", orderSn);
        MyHotelOrderdetailActivity detail = Robolectric.buildActivity(MyHotelOrderdetailActivity.class, intent)
                .setup().get();
        TextView sn = (TextView) detail.findViewById(R.id.textView_ordersn);
        // The field is filled only after the server answers, so equality with the requested number
        // is the sign that the detail has loaded.
        waitUntil("the hotel order", () -> orderSn.equals(sn.getText().toString()));
        return detail;
    }

    @Test
    public void paidOrderShowsItsCodesAndRefundProgress() throws Exception {
        login();
        // Opens an order that already exists by number instead of booking one, so it starts out
        // paid.
        MyHotelOrderdetailActivity detail = openOrder("9000003");
        assertEquals("HT300301", ((TextView) detail.findViewById(R.id.tv_ecode)).getText().toString());
        assertTrue(visibleText(detail.findViewById(R.id.ll_package_infos)).contains("亲子一晚套餐 亲子大床房"));
        detail.findViewById(R.id.btn_send_ecode).performClick();
        // The resend answers after a server round trip, so the toast is waited for rather than
        // read at once.
        waitForToast("重新下发成功");

        // The refund link is looked up inside the package info block, not the whole activity.
        detail.findViewById(R.id.ll_package_infos).findViewById(R.id.tv_check_return).performClick();
        Intent progress = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyOrderReturnActivity.class.getName(), progress.getComponent().getClassName());
        MyOrderReturnActivity returns = Robolectric.buildActivity(MyOrderReturnActivity.class, progress).setup().get();
        waitUntil("the refund", () -> visibleText(returns.findViewById(R.id.ll_return_info)).contains("7000001"));
        returns.findViewById(R.id.btn_next).performClick();
        Intent ask = shadowOf(returns).getNextStartedActivity();
        assertEquals(ActivityReqReturnMoneyActivity.class.getName(), ask.getComponent().getClassName());
        // The refund request is keyed by the line id "9000003-1", which is the order number
        // followed by "-1".
        assertEquals("9000003-1", ask.getStringExtra("rec_id"));
    }

    @Test
    public void bookedOrderIsCancelledWithAReason() throws Exception {
        login();
        String orderSn = HotelDetailTest.bookRoom().getStringExtra("order_sn");
        MyHotelOrderdetailActivity detail = openOrder(orderSn);
        assertEquals("立即支付", ((Button) detail.findViewById(R.id.button_go)).getText().toString());
        detail.findViewById(R.id.button_cancel).performClick();
        Intent cancel = shadowOf(detail).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());

        CancelOrderActivity form = Robolectric.buildActivity(CancelOrderActivity.class, cancel).setup().get();
        GridView reasons = (GridView) form.findViewById(R.id.gv_cancel_reason);
        // The reasons arrive asynchronously. The wait needs both an adapter and exactly four
        // entries before the form is used.
        waitUntil("the reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4);
        form.findViewById(R.id.button_sumit).performClick();
        // Submitting with no reason chosen is refused before any request, so the toast is there at
        // once.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        // Builds the view for position 2 (the third reason) from the adapter and clicks it. The
        // selection relies on that view's own click handler, not on the grid's item click.
        reasons.getAdapter().getView(2, null, reasons).performClick();
        form.findViewById(R.id.button_sumit).performClick();
        waitForToast("订单成功取消");

        // A fresh detail screen is opened so that the state comes from a new load after the
        // cancellation, not from the screen already shown.
        MyHotelOrderdetailActivity again = openOrder(orderSn);
        assertEquals("已取消", ((TextView) again.findViewById(R.id.textView_order_status)).getText().toString());
        assertEquals("重新购买", ((Button) again.findViewById(R.id.button_go)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.button_cancel).getVisibility());
    }
}
