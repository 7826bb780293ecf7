/*
 * Covers the traveller list of MyUserinfoConfigActivity. A traveller is added through
 * ContactOperateActivity with a country picked in LongtourCountrySelectActivity and an ID
 * certificate, then deleted by swiping its row. openTravellers builds the activity and waits until
 * the list has items and does or does not show 李明, as asked, so it checks the state both before
 * and after. swipeLeft sends a synthetic touch gesture and is shared with AddressTabTest for its
 * address rows.
 */
package com.belbevia.xiaopengdayou.longtour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.longtour.ContactOperateActivity;
import com.belbevia.xiaopengdayou.activity.longtour.LongtourCountrySelectActivity;
import com.belbevia.xiaopengdayou.activity.longtour.MyUserinfoConfigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class TravellersTest extends AppTestBase {

    static MyUserinfoConfigActivity openTravellers(final boolean withName) throws Exception {
        final MyUserinfoConfigActivity activity = Robolectric.buildActivity(MyUserinfoConfigActivity.class).setup().get();
        waitUntil("the travellers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.listview_contact);
                // The count is above zero even with no travellers, because of the add row, so
                // withName decides whether the wait means no traveller yet or a saved one.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && visibleText(list).contains("李明") == withName;
            }
        });
        return activity;
    }

    /** A finger drawn from the right edge of the view to its left edge. */
    static void swipeLeft(View v) {
        // Needs a measured view: with width 0 the down point lands at x = -5. For a 400 px view
        // the finger goes 395, 200, 5 at 50 ms steps, at mid height, with one shared down time.
        float y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void travellerIsAddedWithItsCountryAndDeletedBySwiping() throws Exception {
        login();
        MyUserinfoConfigActivity travellers = openTravellers(false);
        ListView list = (ListView) travellers.findViewById(R.id.listview_contact);
        list.getChildAt(0).findViewById(R.id.btn_add_contact).performClick();
        Intent add = shadowOf(travellers).getNextStartedActivity();
        final ContactOperateActivity contact = Robolectric.buildActivity(ContactOperateActivity.class, add).setup().get();
        BookingTest.type(contact, R.id.myClearableEditText_name, "李明");
        contact.findViewById(R.id.button_headbar_right).performClick();
        // Saving with only a name is refused with the toast 请选择出生日期.
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        contact.findViewById(R.id.ll_country_choose).performClick();
        Intent pick = shadowOf(contact).getNextStartedActivity();
        final LongtourCountrySelectActivity countries = Robolectric.buildActivity(LongtourCountrySelectActivity.class, pick).setup().get();
        waitUntil("the countries", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(countries.getWindow().getDecorView()).contains("中国香港");
            }
        });
        ListView countryList = (ListView) countries.findViewById(R.id.listView_country);
        // Clicking the name in row 1 picks 中国香港. The picker's result is then delivered to the form
        // by hand, and the form shows it in tv_country.
        countryList.getChildAt(1).findViewById(R.id.tv_cname).performClick();
        shadowOf(contact).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("中国香港", ((TextView) contact.findViewById(R.id.tv_country)).getText().toString());

        contact.findViewById(R.id.ll_add_cert).performClick();
        ListView certs = (ListView) contact.findViewById(R.id.listView_new_contact);
        // ll_add_cert adds a certificate row; populateItems builds it so getChildAt(0) exists.
        shadowOf(certs).populateItems();
        ((com.belbevia.xiaopengdayou.selfview.MyClearableEditText) certs.getChildAt(0)
                .findViewById(R.id.myClearableEditText_certno)).getEdittext_input().setText("110105194912310021");
        contact.findViewById(R.id.button_headbar_right).performClick();
        // The two ID numbers differ only in the final check character: the first is refused with
        // 身份证不合法 and the second is accepted.
        assertEquals("身份证不合法", ShadowToast.getTextOfLatestToast());
        ((com.belbevia.xiaopengdayou.selfview.MyClearableEditText) certs.getChildAt(0)
                .findViewById(R.id.myClearableEditText_certno)).getEdittext_input().setText("11010519491231002X");
        contact.findViewById(R.id.button_headbar_right).performClick();
        // The form finishing is the sign that the traveller was saved.
        waitUntil("the saved traveller", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contact.isFinishing();
            }
        });

        final MyUserinfoConfigActivity again = openTravellers(true);
        ListView rows = (ListView) again.findViewById(R.id.listview_contact);
        // Row 0 is the add row, so row 1 is the traveller just saved.
        View row = rows.getChildAt(1);
        swipeLeft(row.findViewById(R.id.swipe));
        row.findViewById(R.id.btn_delete).performClick();
        waitUntil("the deleted traveller", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !visibleText(again.findViewById(R.id.listview_contact)).contains("李明");
            }
        });
        // A fresh list without 李明 shows the delete reached the server.
        openTravellers(false);
    }
}
