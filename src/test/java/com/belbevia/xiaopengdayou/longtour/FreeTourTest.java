/*
 * Checks FreeTourActivity for a tour given by its aid extra: its detail text, the like toggle, the
 * traffic and itinerary links, and a reload. open builds the activity and waits for a non-empty
 * title as the sign the tour loaded; BookingTest.chooseDate starts from it too. The last test
 * sends a reload intent to the same instance and checks that the tab strip and date range are not
 * duplicated.
 */
package com.belbevia.xiaopengdayou.longtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.TrafficListActivity;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourActivity;
import com.belbevia.xiaopengdayou.activity.longtour.TimeLineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class FreeTourTest extends AppTestBase {

    static FreeTourActivity open(String aid) throws Exception {
        final FreeTourActivity activity = Robolectric.buildActivity(FreeTourActivity.class,
                new Intent().putExtra("aid", aid)).setup().get();
        waitUntil("the tour", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title stays empty until the tour data arrives, so its length is the load
                // signal.
                return ((TextView) activity.findViewById(R.id.title)).getText().length() > 0;
            }
        });
        return activity;
    }

    @Test
    public void showsTheTourAndItsLike() throws Exception {
        login();
        final FreeTourActivity activity = open("302");
        assertEquals("三亚五日自由行", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        String text = visibleText(activity.getWindow().getDecorView());
        assertTrue(text, text.contains("海南三亚三亚湾路 88 号"));
        // Clicking tv_fav changes its text to 已收藏 once the like is stored. A second, freshly
        // opened activity for 302 showing the same text proves the like outlived this instance.
        activity.findViewById(R.id.tv_fav).performClick();
        waitUntil("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已收藏".equals(((TextView) activity.findViewById(R.id.tv_fav)).getText().toString());
            }
        });
        assertEquals("已收藏", ((TextView) open("302").findViewById(R.id.tv_fav)).getText().toString());
    }

    @Test
    public void moreTrafficListsEveryFlightPair() throws Exception {
        // Runs without login(), so the traffic and itinerary links are checked as a logged-out
        // user.
        FreeTourActivity activity = open("302");
        activity.findViewById(R.id.tv_traffic_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrafficListActivity.class.getName(), next.getComponent().getClassName());
        TrafficListActivity traffic = Robolectric.buildActivity(TrafficListActivity.class, next).setup().get();
        String text = visibleText(traffic.getWindow().getDecorView());
        // The expected text covers flights from two airlines and one arrival time marked +1天.
        assertTrue(text, text.contains("海航 HU7181") && text.contains("南航 CZ6739") && text.contains("+1天 02:30"));
    }

    @Test
    public void itineraryOpensTheTimeline() throws Exception {
        FreeTourActivity activity = open("301");
        activity.findViewById(R.id.tv_itinerary_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeLineActivity.class.getName(), next.getComponent().getClassName());
        final TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, next).setup().get();
        waitUntil("the days", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(timeline.getWindow().getDecorView()).contains("普宁寺与磬锤峰");
            }
        });
    }

    @Test
    public void reloadAfterAPriceChangeShowsEachTabAndDateOnce() throws Exception {
        // The controller is kept so newIntent can reach this same instance, as the CLEAR_TOP and
        // SINGLE_TOP flags on the sent intent would deliver it.
        ActivityController<FreeTourActivity> controller = Robolectric.buildActivity(FreeTourActivity.class,
                new Intent().putExtra("aid", "302")).setup();
        final FreeTourActivity activity = controller.get();
        waitUntil("the tour", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.title)).getText().length() > 0;
            }
        });
        // The date range text is captured before the reload and compared after it; a second copy
        // of the dates would make the strings differ.
        String dates = visibleText(activity.findViewById(R.id.date_range));
        // what ChooseTripPlanActivity sends on error 300050
        controller.newIntent(new Intent(activity, FreeTourActivity.class).putExtra("aid", "302")
                .putExtra("reload", "reload").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        waitUntil("the reloaded tour", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loading view going GONE marks the end of the reload, since the title is
                // already filled from the first load.
                return activity.getLoadingView().getVisibility() == View.GONE;
            }
        });
        // The expected string lists each of the four tab titles exactly once, in order.
        assertEquals("特色\n推荐行程\n费用\n须知\n", visibleText(activity.findViewById(R.id.viewpagertab)));
        assertEquals(dates, visibleText(activity.findViewById(R.id.date_range)));
    }
}
