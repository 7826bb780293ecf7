/*
 * Tests for two group-buy lists, GroupBuyIndexActivity and FreeActivityListActivity, each of which
 * reloads its list after a filter is picked. A test opens a filter tab, calls idle(), picks an
 * entry with clickText or pickRow, checks the tab's label and then waits with waitForList. The
 * reload check waits both for a name that must appear and for one that must have gone, so rows
 * left from the previous load cannot make it pass early.
 */
package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.FreeActivityListActivity;
import com.belbevia.xiaopengdayou.activity.GroupBuyIndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class GroupBuyListsTest extends BrowseTestBase {

    /** Waits until the list shows the one name and not the other (null: any). */
    static void waitForList(final Activity a, final String shown, final String gone) throws Exception {
        final View list = a.findViewById(R.id.listView_groupbuy);
        waitUntil(shown + " in the list" + (gone == null ? "" : " without " + gone), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = visibleText(list);
                // When gone is given, the list must also no longer show it, which tells a finished
                // reload apart from the old rows.
                return text.contains(shown) && (gone == null || !text.contains(gone));
            }
        });
    }

    static void idle() throws Exception {
        waitUntil("idle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is true from the start, so any effect comes from waitUntil itself;
                // it is called after opening a filter tab and before clicking inside it.
                return true;
            }
        });
    }

    @Test
    public void theActivityIndexReloadsWithItsCategoryAndAreaFilters() throws Exception {
        // "filter_type" 1 is the extra this screen is opened with here; the initial list must show
        // the nature hunt.
        GroupBuyIndexActivity index = Robolectric.buildActivity(GroupBuyIndexActivity.class,
                new Intent().putExtra("filter_type", 1)).setup().get();
        waitForList(index, "奥森公园亲子自然寻宝", null);

        index.findViewById(R.id.ll_tab_type2).performClick();
        idle();
        clickText(index.findViewById(R.id.rl_filter), "海淀区");
        assertEquals("海淀区", ((TextView) index.findViewById(R.id.textview_tab2)).getText().toString());
        // The area filter must drop the nature hunt and show the pottery class.
        waitForList(index, "陶艺小课堂：捏一只小碗", "奥森公园");

        index.findViewById(R.id.ll_tab_type1).performClick();
        idle();
        clickText(index.findViewById(R.id.rl_filter), "亲子游乐");
        // The category filter replaces the pottery class with the hike.
        waitForList(index, "周末亲子徒步：香山红叶", "陶艺小课堂");
    }

    @Test
    public void theFreeListReloadsWithItsCategory() throws Exception {
        FreeActivityListActivity free = Robolectric.buildActivity(FreeActivityListActivity.class).setup().get();
        waitForList(free, "周末亲子徒步：香山红叶", null);

        free.findViewById(R.id.ll_tab_type).performClick();
        idle();
        // pickRow goes through the ListView's item click, so the row is picked as a tap would pick
        // it.
        pickRow((ListView) free.findViewById(R.id.listView_filter1), "手工课堂");
        assertEquals("手工课堂", ((TextView) free.findViewById(R.id.textview_tab_type)).getText().toString());
        waitForList(free, "陶艺小课堂：捏一只小碗", "香山红叶");
    }
}
