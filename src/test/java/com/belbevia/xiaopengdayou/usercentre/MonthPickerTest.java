/*
 * Opens MyTestActivity and walks its DayPickerView, a list whose rows each hold one EggCalendar
 * month. Rows exist only after layout, so calendar() scrolls to a position and forces a measure
 * and layout at a fixed 720×1280 before fetching that row. cell() then searches the calendar's
 * view tree for the day TextView tagged with a Date. The test checks that the three months follow
 * on from the current one, that each first day shows its price, and that a tap sets the picker's
 * current time.
 */
package com.belbevia.xiaopengdayou.usercentre;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.MyTestActivity;
import com.belbevia.xiaopengdayou.selfview.datepicker.DayPickerView;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** MyTestActivity: a DayPickerView of this month and the next two, every day at ¥8. */
public class MonthPickerTest extends UserCentreTestBase {

    /** The day cell of the calendar whose date is this day of its month. */
    private static TextView cell(View view, int day) {
        // Only day cells carry a Date tag; a cell for another day returns null, so the calling
        // loop goes on to its siblings.
        if (view instanceof TextView && view.getTag() instanceof Date) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) view.getTag());
            return c.get(Calendar.DAY_OF_MONTH) == day ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        // Also null when no tagged cell has that day, for instance day 31 in a 30-day month.
        return null;
    }

    /** The calendar of list position i, scrolled into view. */
    private static EggCalendar calendar(DayPickerView picker, int i) {
        // Without the measure and layout pass that follows, no view is bound at the new position
        // and findViewByPosition returns null.
        picker.scrollToPosition(i);
        picker.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 720, 1280);
        return (EggCalendar) picker.getLayoutManager().findViewByPosition(i).findViewById(R.id.ec);
    }

    @Test
    public void threeMonthsFromNowWithTheirPriceAndATapSelectsTheDay() {
        MyTestActivity test = Robolectric.buildActivity(MyTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTestActivity.class)).setup().get();
        DayPickerView picker = (DayPickerView) test.findViewById(R.id.dv);
        assertEquals(3, picker.getAdapter().getItemCount());

        // Starts at the current month and adds one per calendar, so Calendar handles a
        // December-to-January step.
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            TextView first = cell(calendar(picker, i), 1);
            Calendar c = Calendar.getInstance();
            c.setTime((Date) first.getTag());
            assertEquals(month.get(Calendar.MONTH), c.get(Calendar.MONTH));
            // The cell text is the day number, a line break, then the price.
            assertEquals("1\n¥8", first.getText().toString());
            month.add(Calendar.MONTH, 1);
        }

        // Day 15 exists in every month, so this lookup cannot come back null.
        TextView fifteenth = cell(calendar(picker, 0), 15);
        fifteenth.performClick();
        // The expected string is formatted from the cell's own tag, so month and day are
        // two-digit, for instance 03 and 15.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((Date) fifteenth.getTag()),
                picker.getCurrentTime());
    }
}
