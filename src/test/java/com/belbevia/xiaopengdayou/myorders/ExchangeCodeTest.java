/*
 * Opens the exchange-code list after login and waits until the codes have loaded. It checks that
 * the no-data view is hidden and that row text keeps its line breaks with no raw <br markup. It
 * then taps two codes and checks where each one leads: XP100102 opens MyOrderdetailActivity and
 * HT300301 opens MyHotelOrderdetailActivity, each with its own ordersn extra.
 */
package com.belbevia.xiaopengdayou.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.MyEcodelistActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.hotel.MyHotelOrderdetailActivity;
import com.belbevia.xiaopengdayou.domain.Ecode;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExchangeCodeTest extends AppTestBase {

    /** Taps the row of the code, as the list hands it to onItemClick. */
    static void tap(ListView list, String code) {
        // Walks the adapter rather than the visible children, so rows that are not laid out can
        // still be tapped. The matching row is bound fresh with getView, then passed with its
        // position and id to performItemClick, which reaches the list's item-click listener. Items
        // that are not Ecode instances are skipped. An AssertionError is thrown when no code
        // matches.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Ecode && code.equals(((Ecode) item).getExchange_code())) {
                View row = adapter.getView(i, null, list);
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row for " + code);
    }

    @Test
    public void codesListedOpenTheirOrderByKind() throws Exception {
        login();
        MyEcodelistActivity codes = Robolectric.buildActivity(MyEcodelistActivity.class).setup().get();
        ListView list = (ListView) codes.findViewById(R.id.listView_ecodelist);
        waitUntil("the codes", () -> visibleText(list).contains("HT300301"));
        assertEquals(View.GONE, codes.findViewById(R.id.textview_nodata).getVisibility());
        String shown = visibleText(list);
        assertTrue(shown, shown.contains("一大一小\n2025-06-01") && !shown.contains("<br"));

        tap(list, "XP100102");
        // getNextStartedActivity removes the intent it returns, so the hotel tap below reads only
        // the intent that tap started.
        Intent order = shadowOf(codes).getNextStartedActivity();
        assertEquals(MyOrderdetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9000001", order.getStringExtra("ordersn"));

        tap(list, "HT300301");
        Intent hotel = shadowOf(codes).getNextStartedActivity();
        assertEquals(MyHotelOrderdetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("9000003", hotel.getStringExtra("ordersn"));
    }
}
