/*
 * Books long tours end to end, building each screen from the intent the previous one started.
 * chooseDate goes from FreeTourActivity to ChooseStartTimeActivity, picks tomorrow's cell and sets
 * the adult and child counts. nextOf waits for the next started activity and checks its class.
 * bookForOneTraveller adds a traveller through ContactOperateActivity, hands its result back with
 * receiveResult, fills the contact fields and submits the order. One test books the group tour 301
 * and leaves it unpaid. The other adds a room and insurance to the plan of free tour 302, checking
 * totals at each step and the final order detail.
 */
package com.belbevia.xiaopengdayou.longtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.longtour.ChooseStartTimeActivity;
import com.belbevia.xiaopengdayou.activity.longtour.ChooseTripPlanActivity;
import com.belbevia.xiaopengdayou.activity.longtour.ContactOperateActivity;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourActivity;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourOrderDetailActivity;
import com.belbevia.xiaopengdayou.activity.longtour.LongtourFillUserInfoActivity;
import com.belbevia.xiaopengdayou.activity.longtour.LongtourPayActivity;
import com.belbevia.xiaopengdayou.selfview.AddAndSubView;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public class BookingTest extends AppTestBase {

    /** From the tour's detail to its date screen, with the first sale date (tomorrow) chosen. */
    static ChooseStartTimeActivity chooseDate(String aid, int adults, int children) throws Exception {
        FreeTourActivity tour = FreeTourTest.open(aid);
        tour.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(tour).getNextStartedActivity();
        assertEquals(ChooseStartTimeActivity.class.getName(), next.getComponent().getClassName());
        ChooseStartTimeActivity dates = Robolectric.buildActivity(ChooseStartTimeActivity.class, next).setup().get();
        // Calendar.add rolls over month and year ends, so tomorrow is right on a month's last day.
        // The yyyy-MM-dd pattern must match the one dayCell uses for the tags.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        // dayCell returns null when no cell carries tomorrow's date, and performClick then throws
        // a NullPointerException.
        View cell = dayCell(dates.findViewById(R.id.date_picker), tomorrow);
        cell.performClick();
        ((AddAndSubView) dates.findViewById(R.id.addAndSubView_adult_count)).setValue(adults);
        ((AddAndSubView) dates.findViewById(R.id.addAndSubView_children_count)).setValue(children);
        return dates;
    }

    /**
     * Depth-first search in child order. A view matches when its tag is a Date that formats to the
     * given yyyy-MM-dd string, so the tag's time of day is ignored. The first match is returned,
     * or null when none is found.
     */
    static View dayCell(View v, String date) {
        if (v.getTag() instanceof Date
                && new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((Date) v.getTag()).equals(date)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) v).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent nextOf(final Activity activity, final Class<?> screen) throws Exception {
        // A one-element array carries the intent out of the anonymous Callable, which can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric's getNextStartedActivity returns and removes the next queued intent,
                // so the intent that ends the wait is the one kept and checked.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // Compares full class names, so a screen with the same simple name in another package
        // would fail.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * The view with this id must be a MyClearableEditText, or the cast throws. The text goes into
     * its inner EditText.
     */
    static void type(Activity a, int id, String text) {
        ((MyClearableEditText) a.findViewById(id)).getEdittext_input().setText(text);
    }

    /** The view with this id in the nearest row (a parent) of the TextView under v showing text. */
    static View inRowOf(View v, String text, int id) {
        // On a TextView whose text equals text exactly, this walks up through ancestors and
        // returns the id's view from the nearest one that contains it. This picks the matching
        // row's own control, not another row's. When no ancestor has the id, the search goes on
        // through the remaining views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                if (row.findViewById(id) != null) {
                    return row.findViewById(id);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = inRowOf(((ViewGroup) v).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the booking form for one new traveller, 王丽, submits it and returns the pay screen's intent. */
    static Intent bookForOneTraveller(final LongtourFillUserInfoActivity fill) throws Exception {
        // ll_add_new_contact starts ContactOperateActivity; its intent is replayed here, and the
        // same intent is passed back with the result.
        fill.findViewById(R.id.ll_add_new_contact).performClick();
        Intent add = shadowOf(fill).getNextStartedActivity();
        final ContactOperateActivity contact = Robolectric.buildActivity(ContactOperateActivity.class, add).setup().get();
        type(contact, R.id.myClearableEditText_name, "王丽");
        // Certificate row 0 exists once the form is set up, and it takes the ID number.
        ListView certs = (ListView) contact.findViewById(R.id.listView_new_contact);
        ((MyClearableEditText) certs.getChildAt(0).findViewById(R.id.myClearableEditText_certno))
                .getEdittext_input().setText("11010519491231002X");
        contact.findViewById(R.id.button_headbar_right).performClick();
        waitUntil("the saved traveller", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contact.isFinishing();
            }
        });
        // Delivers the contact form's result code and intent to fill against the original request
        // intent, as the platform would on return.
        shadowOf(fill).receiveResult(add, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());

        fill.findViewById(R.id.ll_to_user_opearte).performClick();
        ListView travellers = (ListView) fill.findViewById(R.id.listView_contact);
        // populateItems makes the ListView build its rows, so getChildAt(0) is not null when the
        // first traveller is clicked.
        shadowOf(travellers).populateItems();
        travellers.getChildAt(0).performClick();
        fill.findViewById(R.id.tv_contact_confirm).performClick();
        // The contact person's name and phone are separate from the traveller and are typed after
        // the traveller is confirmed.
        type(fill, R.id.myClearableEditText_user_realname, "王丽");
        type(fill, R.id.myClearableEditText_user_cell_phone, "13800000000");
        ((CheckBox) fill.findViewById(R.id.checkBox_contract)).setChecked(true);
        fill.findViewById(R.id.button_submit).performClick();
        // Returns the pay screen intent after checking that it targets LongtourPayActivity.
        return nextOf(fill, LongtourPayActivity.class);
    }

    @Test
    public void groupTourIsBookedForATravellerAndStaysUnpaid() throws Exception {
        login();
        // Tour 301 with one adult and no children; the fill screen's total for that is 1980.
        ChooseStartTimeActivity dates = chooseDate("301", 1, 0);
        dates.findViewById(R.id.btn_go).performClick();
        final LongtourFillUserInfoActivity fill = Robolectric.buildActivity(LongtourFillUserInfoActivity.class,
                nextOf(dates, LongtourFillUserInfoActivity.class)).setup().get();
        assertEquals("1980", ((TextView) fill.findViewById(R.id.tv_allmoney)).getText().toString());
        // An empty name must be refused with the toast 姓名只能包含2-6个汉字 before any booking is made.
        type(fill, R.id.myClearableEditText_user_realname, "");
        fill.findViewById(R.id.button_submit).performClick();
        assertEquals("姓名只能包含2-6个汉字", ShadowToast.getTextOfLatestToast());
        Intent pay = bookForOneTraveller(fill);

        LongtourPayActivity payScreen = Robolectric.buildActivity(LongtourPayActivity.class, pay).setup().get();
        final String orderSn = ((TextView) payScreen.findViewById(R.id.tv_order_number)).getText().toString();
        assertEquals("1980", ((TextView) payScreen.findViewById(R.id.textview_sum)).getText().toString());
        // After the pay click, the pause and idle let posted work run. The null next activity
        // shows that no pay screen opened, so the order stays unpaid.
        payScreen.findViewById(R.id.button_submit).performClick();
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(payScreen).getNextStartedActivity());

        // The order detail is opened straight from the order number read off the pay screen. The
        // wait ends when it shows that number, 待付款 and the traveller.
        final FreeTourOrderDetailActivity detail = Robolectric.buildActivity(FreeTourOrderDetailActivity.class,
                new Intent().putExtra("ordersn", orderSn)).setup().get();
        waitUntil("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = visibleText(detail.getWindow().getDecorView());
                return text.contains(orderSn) && text.contains("待付款") && text.contains("王丽");
            }
        });
    }

    @Test
    public void freeTourPlanAddsRoomsFlightAndInsurance() throws Exception {
        login();
        ChooseStartTimeActivity dates = chooseDate("302", 1, 0);
        dates.findViewById(R.id.btn_go).performClick();
        final ChooseTripPlanActivity plan = Robolectric.buildActivity(ChooseTripPlanActivity.class,
                nextOf(dates, ChooseTripPlanActivity.class)).setup().get();
        // The plan total is filled only after the plan loads, so the test waits for it before
        // asserting ¥4400.
        waitUntil("the total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) plan.findViewById(R.id.textview_summoney)).getText().length() > 0;
            }
        });
        assertEquals("¥4400", ((TextView) plan.findViewById(R.id.textview_summoney)).getText().toString());
        View root = plan.getWindow().getDecorView();
        assertTrue(visibleText(root), visibleText(root).contains("65m²/可住4人"));
        // Selecting 海景套房 and the insurance together raise the total from ¥4400 to ¥4930, an extra
        // 530.
        inRowOf(root, "海景套房", R.id.room_check).performClick();
        RecyclerView rows = (RecyclerView) plan.findViewById(R.id.recycler_view);
        // Scrolling to the last item and idling lays out the insurance row, so inRowOf can find it
        // among the views.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        inRowOf(root, "旅游意外险", R.id.iv_check).performClick();
        assertEquals("¥4930", ((TextView) plan.findViewById(R.id.textview_summoney)).getText().toString());
        plan.findViewById(R.id.button_submit).performClick();
        LongtourFillUserInfoActivity fill = Robolectric.buildActivity(LongtourFillUserInfoActivity.class,
                nextOf(plan, LongtourFillUserInfoActivity.class)).setup().get();
        // The fill screen shows the same total as the plan screen, 4930, without the ¥ sign.
        assertEquals("4930", ((TextView) fill.findViewById(R.id.tv_allmoney)).getText().toString());

        LongtourPayActivity payScreen = Robolectric.buildActivity(LongtourPayActivity.class,
                bookForOneTraveller(fill)).setup().get();
        String orderSn = ((TextView) payScreen.findViewById(R.id.tv_order_number)).getText().toString();
        final FreeTourOrderDetailActivity detail = Robolectric.buildActivity(FreeTourOrderDetailActivity.class,
                new Intent().putExtra("ordersn", orderSn)).setup().get();
        waitUntil("the order's room, flights and insurance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = visibleText(detail.getWindow().getDecorView());
                // The two flight labels are matched with the exact spacing each one renders with
                // in the detail.
                return text.contains("海景套房") && text.contains("海航HU7181") && text.contains("海航  HU7182")
                        && text.contains("旅游意外险");
            }
        });
    }
}
