/*
 * Robolectric tests of booking a hotel room. They cover the detail screen opened the way a list
 * opens it, the booking form's checks on date, guest and phone, keeping typed guest names when
 * nights change, and the hand-off to the payment screen. The package-visible helpers build on one
 * another, openHotel, then startBooking, then bookRoom, each adding one stage of the flow.
 */
package com.belbevia.xiaopengdayou.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.hotel.HotelDetailActivity;
import com.belbevia.xiaopengdayou.activity.hotel.HotelPaymentOrder;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

public class HotelDetailTest extends AppTestBase {

    /** The hotel's detail screen as a list opens it (UIHelper, ticket type 4). */
    static HotelDetailActivity openHotel() throws Exception {
        // A plain Activity serves as the caller. goToActivityDetail with ticket type 4 has to
        // start HotelDetailActivity, which is asserted before the screen is built.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.goToActivityDetail("401", "4", from, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), intent.getComponent().getClassName());
        HotelDetailActivity hotel = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        waitUntil("the hotel", () -> visibleText(hotel.findViewById(R.id.ll_package_infos)).contains("亲子大床房"));
        return hotel;
    }

    /** The calendar cell of the day (its tag is the day). */
    static View dayCell(View view, String day) {
        // Depth-first search of the view tree for a view whose Date tag formats to the given day
        // string with StringUtil.formateDate. It returns the first match in child order, or null
        // when there is none.
        if (view.getTag() instanceof Date && day.equals(StringUtil.formateDate((Date) view.getTag()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** Opens the booking form of the first room (亲子大床房, one bed type) and picks today. */
    static HotelDetailActivity startBooking() throws Exception {
        HotelDetailActivity hotel = openHotel();
        // btn_reserve is looked up inside ll_package_infos, so the first reserve button there,
        // that of the first room, is used.
        hotel.findViewById(R.id.ll_package_infos).findViewById(R.id.btn_reserve).performClick();
        waitUntil("the booking form", () -> hotel.findViewById(R.id.ll_booking).getVisibility() == View.VISIBLE);
        return hotel;
    }

    /** Books the first room for today for one guest; the payment screen's intent. */
    static Intent bookRoom() throws Exception {
        HotelDetailActivity hotel = startBooking();
        // Today is formatted the same way as the cells' tags. If today's cell is not in the
        // calendar, dayCell returns null and the click throws NullPointerException.
        dayCell(hotel.findViewById(R.id.ec), StringUtil.formateDate(new Date())).performClick();
        ((EditText) ((ViewGroup) hotel.findViewById(R.id.ll_users)).getChildAt(0)).setText("王丽");
        ((EditText) hotel.findViewById(R.id.et_phone)).setText(PHONE);
        // Day, first guest (the first child of ll_users) and PHONE are filled before submit, the
        // three things the form checks before going on.
        hotel.findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity waits without taking the intent, which getNextStartedActivity
        // then takes and returns.
        waitUntil("the payment screen", () -> shadowOf(hotel).peekNextStartedActivity() != null);
        return shadowOf(hotel).getNextStartedActivity();
    }

    @Test
    public void roomIsBookedIntoAnUnpaidOrderToPay() throws Exception {
        login();
        Intent pay = bookRoom();
        assertEquals(HotelPaymentOrder.class.getName(), pay.getComponent().getClassName());

        HotelPaymentOrder payment = Robolectric.buildActivity(HotelPaymentOrder.class, pay).setup().get();
        TextView sum = (TextView) payment.findViewById(R.id.textview_sum);
        // 880 is the one-night total, the same ￥880 that the form shows once today is picked.
        waitUntil("the hotel order", () -> "880".equals(sum.getText().toString()));
        // The order_sn extra from the booking has to appear in the payment screen's product list.
        assertTrue(visibleText(payment.findViewById(R.id.listview_product)).contains(pay.getStringExtra("order_sn")));
    }

    @Test
    public void bookingFormRefusesMissingDateGuestAndPhone() throws Exception {
        login();
        HotelDetailActivity hotel = startBooking();
        // The first room has one bed type, 大床, which is already shown when the form opens.
        assertEquals("大床", ((TextView) hotel.findViewById(R.id.tv_bed_type)).getText().toString());
        hotel.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择入住日期", ShadowToast.getTextOfLatestToast());

        dayCell(hotel.findViewById(R.id.ec), StringUtil.formateDate(new Date())).performClick();
        // Picking today fills in the total, ￥880, before any guest is entered.
        assertEquals("￥880", ((TextView) hotel.findViewById(R.id.tv_sum_price)).getText().toString());
        hotel.findViewById(R.id.btn_submit).performClick();
        // Guests are numbered in the prompt, so a missing first guest gives 请填写入住人1.
        assertEquals("请填写入住人1", ShadowToast.getTextOfLatestToast());

        ((EditText) ((ViewGroup) hotel.findViewById(R.id.ll_users)).getChildAt(0)).setText("王丽");
        ((EditText) hotel.findViewById(R.id.et_phone)).setText("1380000");
        // 1380000 has only seven digits, so the phone check fails.
        hotel.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedGuestNameStaysWhenNightsAreAdded() throws Exception {
        login();
        HotelDetailActivity hotel = startBooking();
        ((EditText) ((ViewGroup) hotel.findViewById(R.id.ll_users)).getChildAt(0)).setText("王丽");
        // The nights text is read before the click so the test can check that btn_nights_add
        // changed it.
        String nights = ((TextView) hotel.findViewById(R.id.nights)).getText().toString();
        hotel.findViewById(R.id.btn_nights_add).performClick();
        assertNotEquals(nights, ((TextView) hotel.findViewById(R.id.nights)).getText().toString());
        // The guest field is looked up again after the change, so the check sees the current first
        // child of ll_users even if the rows were rebuilt.
        EditText guest = (EditText) ((ViewGroup) hotel.findViewById(R.id.ll_users)).getChildAt(0);
        assertEquals("王丽", guest.getText().toString());
    }

    @Test
    public void reservingWithoutLoginGoesToLogin() throws Exception {
        HotelDetailActivity hotel = openHotel();
        hotel.findViewById(R.id.ll_package_infos).findViewById(R.id.btn_reserve).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // Idling 600 ms lets the delayed start of LoginActivity run after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent login = shadowOf(hotel).getNextStartedActivity();
        assertEquals("com.belbevia.xiaopengdayou.login.LoginActivity", login.getComponent().getClassName());
    }
}
