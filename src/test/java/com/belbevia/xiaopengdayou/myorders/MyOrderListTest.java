/*
 * Covers the order list opened with type 2. openList returns once order 9000001 can be found in
 * the adapter, and row finds an order's item and binds a new view for it. One test checks that an
 * activity order opens MyOrderdetailActivity and a hotel order opens MyHotelOrderdetailActivity,
 * both with the ordersn extra. The other test confirms receipt of order 9000002 and expects its
 * row to show it done, with the action button hidden.
 */
package com.belbevia.xiaopengdayou.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyHotelOrderdetailActivity;
import com.belbevia.xiaopengdayou.domain.UserOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyOrderListTest extends AppTestBase {

    /** The list as MyHomeLoginedFragment opens it (ll_my_order). */
    static MyOrderlistActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderlistActivity.class);
        intent.putExtra("type", 2);
        MyOrderlistActivity list = Robolectric.buildActivity(MyOrderlistActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listView_myorderlist);
        // The condition calls row on each poll, so it sees the adapter's data once the orders
        // answer has been bound.
        waitUntil("the user's orders", () -> row(listView, "9000001") != null);
        return list;
    }

    /** The row of the order, bound by the list's adapter, or null. */
    public static View row(ListView listView, String orderSn) {
        // Returns null rather than failing, so openList can use it as a polling condition. Each
        // call binds a new view with a null convertView, so a view from an earlier call does not
        // reflect later changes and callers must call row again.
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof UserOrder && orderSn.equals(((UserOrder) item).getOrder_sn())) {
                return adapter.getView(i, null, listView);
            }
        }
        return null;
    }

    @Test
    public void eachOrderOpensTheDetailOfItsKind() throws Exception {
        login();
        MyOrderlistActivity list = openList();
        ListView listView = (ListView) list.findViewById(R.id.listView_myorderlist);
        View activityRow = row(listView, "9000001");
        assertTrue(visibleText(activityRow).contains("奥森公园亲子自然寻宝"));
        assertTrue(visibleText(activityRow).contains("已付款"));

        // The click goes to the inner ll_orderlist view of the bound row, not through
        // performItemClick.
        activityRow.findViewById(R.id.ll_orderlist).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MyOrderdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9000001", detail.getStringExtra("ordersn"));

        row(listView, "9000003").findViewById(R.id.ll_orderlist).performClick();
        Intent hotel = shadowOf(list).getNextStartedActivity();
        assertEquals(MyHotelOrderdetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("9000003", hotel.getStringExtra("ordersn"));
    }

    @Test
    public void confirmingReceiptShowsTheOrderDone() throws Exception {
        login();
        MyOrderlistActivity list = openList();
        ListView listView = (ListView) list.findViewById(R.id.listView_myorderlist);
        Button go = (Button) row(listView, "9000002").findViewById(R.id.button_go);
        assertEquals("确认收货", go.getText().toString());

        go.performClick();
        // Each poll binds the row again, because the view fetched before the click keeps the old
        // state.
        waitUntil("the confirmed order", () -> visibleText(row(listView, "9000002")).contains("已完成"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Bound once more to read the button's visibility after the order was updated.
        assertEquals(View.GONE, row(listView, "9000002").findViewById(R.id.button_go).getVisibility());
    }
}
