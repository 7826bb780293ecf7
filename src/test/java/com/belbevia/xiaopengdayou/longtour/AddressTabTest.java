/*
 * Drives the address tab of MyUserinfoConfigActivity under Robolectric. It opens the tab the way
 * the my tab's address entry does, adds an address through AddressAddActivity, and deletes rows
 * with the left swipe from TravellersTest. Row 0 of listview_address holds the add button, so the
 * first address is row 1. The second test opens two activities on the same list. One deletes the
 * address, and the other then tries the same delete, expecting the server's message and the row
 * kept.
 */
package com.belbevia.xiaopengdayou.longtour;

import static com.belbevia.xiaopengdayou.longtour.TravellersTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.AddressAddActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.longtour.MyUserinfoConfigActivity;
import com.belbevia.xiaopengdayou.order.OrderStepsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The address tab of MyUserinfoConfigActivity (FragmentMyAddress). */
public class AddressTabTest extends AppTestBase {

    /** MyUserinfoConfigActivity as the my tab's address entry starts it, on its address tab. */
    static ActivityController<MyUserinfoConfigActivity> openAddressTab() throws Exception {
        // Clicking radiobutton_my and idling the main looper lets work posted by the tab switch
        // run before ll_my_address is looked up on that tab.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.radiobutton_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.ll_my_address).performClick();
        // Replays the intent IndexActivity recorded as started, so the new activity gets exactly
        // the extras the real entry sends.
        ActivityController<MyUserinfoConfigActivity> c = Robolectric.buildActivity(MyUserinfoConfigActivity.class,
                shadowOf(index).getNextStartedActivity()).setup();
        // ll_address switches to the address tab; a null text makes waitForList check only that
        // loading finished.
        c.get().findViewById(R.id.ll_address).performClick();
        waitForList(c.get(), null);
        return c;
    }

    /** Waits until the address list shows its add row and the spinner is gone, with the text if given. */
    static void waitForList(final MyUserinfoConfigActivity a, final String text) throws Exception {
        waitUntil("the addresses", () -> {
            ListView list = (ListView) a.findViewById(R.id.listview_address);
            // A child count above zero holds even with no addresses, because the add row is always
            // there. The loading view being GONE is what tells a finished load from the first
            // layout.
            return list != null && list.getChildCount() > 0 && a.findViewById(R.id.loading).getVisibility() == View.GONE
                    && (text == null || visibleText(list).contains(text));
        });
    }

    static String shown(MyUserinfoConfigActivity a) {
        return visibleText(a.findViewById(R.id.listview_address));
    }

    /**
     * The add row's button starts AddressAddActivity, and its intent is replayed here. Typing
     * waits until the province spinner lists 北京, so the spinner data is in before the fields are
     * filled and saved.
     */
    static void addAddress(MyUserinfoConfigActivity tab) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.listview_address);
        list.getChildAt(0).findViewById(R.id.btn_add_contact).performClick();
        Intent add = shadowOf(tab).getNextStartedActivity();
        final AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class, add).setup().get();
        waitUntil("the provinces", () -> visibleText(form.findViewById(R.id.spinner_province)).contains("北京"));
        OrderStepsTest.settle();
        BookingTest.type(form, R.id.editText_receiver, "王丽");
        BookingTest.type(form, R.id.editText_phonenumber, "13800000000");
        BookingTest.type(form, R.id.editText_detailaddress, "望京街1号");
        BookingTest.type(form, R.id.editText_postcode, "100102");
        form.findViewById(R.id.button_saveaddress).performClick();
        // The form finishing is the sign that the save was accepted; a rejected form stays open
        // and the wait fails.
        waitUntil("the saved address", form::isFinishing);
    }

    /**
     * The row index counts the add row as 0. The swipe on the row's swipe view is sent before the
     * click on btn_delete.
     */
    static void swipeDelete(MyUserinfoConfigActivity tab, int row) {
        View v = ((ListView) tab.findViewById(R.id.listview_address)).getChildAt(row);
        swipeLeft(v.findViewById(R.id.swipe));
        v.findViewById(R.id.btn_delete).performClick();
    }

    @Test
    public void addressIsAddedFromTheTabAndDeletedBySwiping() throws Exception {
        login();
        ActivityController<MyUserinfoConfigActivity> c = openAddressTab();
        final MyUserinfoConfigActivity tab = c.get();
        // A fresh account shows only the add row's label.
        assertEquals("新增收货地址", shown(tab).trim());
        addAddress(tab);

        // Cycling the controller through stop and restart makes the tab show the list again after
        // the form closed, which the wait for the detail address below relies on.
        c.pause().stop().restart().start().resume();
        waitForList(tab, "望京街1号");
        String shown = shown(tab);
        // The province and district are checked as one string, 北京东城区, exactly as the row renders
        // it.
        assertTrue(shown, shown.contains("王丽") && shown.contains("北京东城区") && shown.contains("默认"));

        swipeDelete(tab, 1);
        waitUntil("the deleted address", () -> !shown(tab).contains("望京街1号"));
        // A newly opened tab showing only the add row proves the delete reached the server, not
        // just this list.
        final MyUserinfoConfigActivity again = openAddressTab().get();
        assertEquals("新增收货地址", shown(again).trim());
    }

    @Test
    public void anAddressGoneFromTheServerStaysListedWithTheServersMessage() throws Exception {
        login();
        MyUserinfoConfigActivity first = openAddressTab().get();
        addAddress(first);
        // Two separate activity instances both list the new address; deleting it in other first
        // leaves tab holding a row the server no longer has.
        final MyUserinfoConfigActivity tab = openAddressTab().get();
        waitForList(tab, "望京街1号");
        final MyUserinfoConfigActivity other = openAddressTab().get();
        waitForList(other, "望京街1号");

        swipeDelete(other, 1);
        waitUntil("the deleted address", () -> !shown(other).contains("望京街1号"));
        // The second delete of the same address must bring the toast 地址不存在 and leave the stale row
        // listed.
        swipeDelete(tab, 1);
        waitForToast("地址不存在");
        assertTrue(shown(tab).contains("望京街1号"));
    }
}
