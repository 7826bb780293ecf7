/*
 * Tests for the two image pagers: ActivityImageView, launched with lists of image URLs and titles,
 * and ActivityImageViewFullScreen, reached through UIHelper.viewImageFullScreen. The first test
 * moves the pager and checks the "n/total" counter and the title shown; the second checks the
 * start page and which indicator dot uses the focused drawable. URLS holds three addresses and is
 * shared by both tests.
 */
package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivityImageView;
import com.belbevia.xiaopengdayou.activity.ActivityImageViewFullScreen;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.util.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class ImagesTest extends BrowseTestBase {

    /**
     * Three URLs, so each pager has three pages and the counter's total is 3.
     */
    static final ArrayList<String> URLS = new ArrayList<String>(Arrays.asList(
            "http://img3.kidtrip.example/activity/101.png", "http://img3.kidtrip.example/activity/102.png",
            "http://img3.kidtrip.example/activity/103.png"));

    static String text(ActivityImageView a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void thePagerCountsItsImagesAndKeepsTheLastTitleWhereTitlesRunOut() {
        // as CreateOrderStep1Activity.viewImage builds it
        Intent intent = new Intent().putStringArrayListExtra("imgUrls", URLS)
                .putStringArrayListExtra("imgTitle", new ArrayList<String>(Arrays.asList("寻宝", "陶艺")));
        ActivityImageView a = Robolectric.buildActivity(ActivityImageView.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_images);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is 1-based: page 0 shows "1/3".
        assertEquals("1/3", text(a, R.id.tv_count));
        assertEquals("寻宝", text(a, R.id.tv_img_title));
        pager.setCurrentItem(1);
        assertEquals("2/3", text(a, R.id.tv_count));
        assertEquals("陶艺", text(a, R.id.tv_img_title));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.tv_count));
        // On the third page no title is left, and the last one, "陶艺", stays shown.
        assertEquals("陶艺", text(a, R.id.tv_img_title));
    }

    /**
     * Returns the index of the dot whose background was created from the focused indicator
     * drawable, or -1 if none is.
     */
    static int focusedDot(ActivityImageViewFullScreen a) {
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_dots);
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ic_page_indicator_focused) {
                // Fails if a second focused dot is found, so at most one dot may be focused.
                assertEquals(-1, focused);
                focused = i;
            }
        }
        return focused;
    }

    @Test
    public void theFullScreenPagerOpensOnTheImageGivenAndItsDotFollowsThePage() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The last argument, 1, is the page the pager opens on; the third argument holds two
        // strings.
        UIHelper.viewImageFullScreen(index, URLS, new ArrayList<String>(URLS.subList(0, 2)), 1);
        ActivityImageViewFullScreen a = Robolectric.buildActivity(ActivityImageViewFullScreen.class,
                next(index, ActivityImageViewFullScreen.class)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_images);
        // There is one dot for each of the three URLs.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.ll_dots)).getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, focusedDot(a));
        pager.setCurrentItem(2);
        // After moving to page 2 only dot 2 is focused, which focusedDot also checks.
        assertEquals(2, focusedDot(a));
    }
}
