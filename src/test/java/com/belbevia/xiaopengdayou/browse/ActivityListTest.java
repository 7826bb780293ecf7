/*
 * Tests for the activity list screen, reached from an age tag on the search screen or from the age
 * panel of the show screen. Every test launches ActivityListActivity with the intent the earlier
 * screen started, then opens a filter, clicks a row with clickRow, checks the filter's label and
 * waits for the reloaded list. waitForList both waits for a known name and returns every entry
 * name in adapter order, so the tests can check what the list holds and in what order.
 */
package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.SearchActivity;
import com.belbevia.xiaopengdayou.activitylist.ActivityListActivity;
import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;
import com.belbevia.xiaopengdayou.show.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ActivityListTest extends BrowseTestBase {

    /** Waits until the list shows the text in its first rows, and returns the names it holds. */
    static String waitForList(final ActivityListActivity list, final String shown) throws Exception {
        // The wait looks at the visible text, while the names returned come from the whole
        // adapter, including rows not on screen.
        final ListView view = (ListView) list.findViewById(R.id.list);
        waitUntil(shown + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(view).contains(shown);
            }
        });
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            // Items of other types are skipped, so only activity entries go into the result, one
            // name per line.
            if (item instanceof ActivityListInfo.TuanListEntity) {
                names.append(((ActivityListInfo.TuanListEntity) item).getAid_name()).append('\n');
            }
        }
        return names.toString();
    }

    static String label(ActivityListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void weekendListFromAnAgeTagReloadsWithEachFilter() throws Exception {
        final SearchActivity search = openSearchFromHome();
        // The age tags come with the same answer as the hot keywords, so waiting for those is what
        // makes the "0-3岁" row present.
        SearchTest.waitForHotKeys(search);
        clickRow((RecyclerView) search.findViewById(R.id.ages), "0-3岁");
        // next asserts that the started intent targets ActivityListActivity before it is used to
        // build that screen.
        Intent intent = next(search, ActivityListActivity.class);
        ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class, intent).setup().get();
        // The screen's title is the age tag that opened it.
        assertEquals("0-3岁", label(list, R.id.title));
        String shown = waitForList(list, "奥森公园亲子自然寻宝");
        assertTrue(shown.contains("三亚五日自由行"));
        assertFalse(shown.contains("陶艺小课堂"));

        list.findViewById(R.id.filter2).performClick();
        // Picking a district relabels filter2 and reloads the list; the Sanya trip must then be
        // gone.
        clickRow((RecyclerView) list.findViewById(R.id.city_recycler_view), "朝阳区");
        assertEquals("朝阳区", label(list, R.id.filter2));
        shown = waitForList(list, "小熊的森林音乐会");
        assertFalse(shown.contains("三亚五日自由行"));

        list.findViewById(R.id.filter4).performClick();
        clickRow((RecyclerView) list.findViewById(R.id.filter_recycler_view), "价格最低");
        assertEquals("价格最低", label(list, R.id.filter4));
        shown = waitForList(list, "奥森公园亲子自然寻宝");
        // Sorting by lowest price must put these three entries in this order in the adapter.
        assertTrue(shown.indexOf("奥森公园") < shown.indexOf("小熊的森林音乐会"));
        assertTrue(shown.indexOf("小熊的森林音乐会") < shown.indexOf("儿童剧《月亮船》"));

        list.findViewById(R.id.filter1).performClick();
        clickRow((RecyclerView) list.findViewById(R.id.filter_recycler_view), "自然探索");
        // Choosing a category makes the third filter row visible, and the list narrows to that
        // category.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_filter3).getVisibility());
        shown = waitForList(list, "奥森公园亲子自然寻宝");
        assertFalse(shown.contains("小熊的森林音乐会"));
    }

    @Test
    public void showListFromTheShowScreensAgePanelReloadsWithItsDate() throws Exception {
        // KEY_CAT_ID "87" selects the category whose name "文化演出" later becomes the list's title.
        final ShowActivity show = Robolectric.buildActivity(ShowActivity.class,
                new Intent().putExtra(ShowActivity.KEY_CAT_ID, "87")).setup().get();
        waitUntil("the shows and the age panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView ages = (RecyclerView) show.findViewById(R.id.ages_recycler_view);
                return visibleText(show.findViewById(R.id.list)).contains("小熊的森林音乐会")
                        && ages.getAdapter().getItemCount() > 0;
            }
        });
        clickRow((RecyclerView) show.findViewById(R.id.ages_recycler_view), "0-3岁");
        ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class,
                next(show, ActivityListActivity.class)).setup().get();
        assertEquals("文化演出", label(list, R.id.title));
        // The age chosen on the show screen is carried over as the label of filter3.
        assertEquals("0-3岁", label(list, R.id.filter3));
        String shown = waitForList(list, "儿童剧《月亮船》");
        assertTrue(shown.contains("小熊的森林音乐会"));
        assertFalse(shown.contains("魔术师的奇妙课堂"));
        assertFalse(shown.contains("奥森公园"));

        list.findViewById(R.id.filter2).performClick();
        clickRow((RecyclerView) list.findViewById(R.id.filter_recycler_view), "今天");
        assertEquals("今天", label(list, R.id.filter2));
        // After the date filter "今天" the test only checks that this show is still listed.
        waitForList(list, "儿童剧《月亮船》");
    }
}
