/*
 * Checks the tour lists. LongTourListActivity shows free tours first, then the group tours on
 * textview_tab2, and a click there opens FreeTourActivity with aid 301. LongtourTypeListActivity,
 * started for the tag 亲子游, lists both tours and narrows them with the category chips in
 * ll_type_contain. One test clicks two chips in quick succession and expects the list of the later
 * chip. visibleList finds the list to click without knowing which tab's ListView is showing.
 */
package com.belbevia.xiaopengdayou.longtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.longtour.FreeTourActivity;
import com.belbevia.xiaopengdayou.activity.longtour.LongTourListActivity;
import com.belbevia.xiaopengdayou.activity.longtour.LongtourTypeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class LongTourListTest extends AppTestBase {

    @Test
    public void eachTabListsToursOfItsTypeAndOpensOne() throws Exception {
        final LongTourListActivity activity = Robolectric.buildActivity(LongTourListActivity.class).setup().get();
        waitUntil("the free tours", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(activity.getWindow().getDecorView()).contains("三亚五日自由行");
            }
        });
        // The first tab must not already contain the group tour, or the later wait would pass
        // without the tab switch.
        assertFalse(visibleText(activity.getWindow().getDecorView()).contains("承德避暑山庄三日跟团游"));
        activity.findViewById(R.id.textview_tab2).performClick();
        waitUntil("the group tours", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(activity.getWindow().getDecorView()).contains("承德避暑山庄三日跟团游");
            }
        });
        ListView list = visibleList(activity.getWindow().getDecorView());
        // Skipping the header count makes the click land on the first data row. With one header,
        // child 1 is clicked at position 1.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeTourActivity.class.getName(), next.getComponent().getClassName());
        // The group tour's aid travels as a string extra.
        assertEquals("301", next.getStringExtra("aid"));
    }

    @Test
    public void tagListShowsItsToursAndFiltersByCategory() throws Exception {
        Intent intent = new Intent().putExtra("tag", "亲子游").putExtra("tag_list_title", "亲子游");
        final LongtourTypeListActivity activity = Robolectric.buildActivity(LongtourTypeListActivity.class,
                intent.setClassName("com.belbevia.xiaopengdayou", LongtourTypeListActivity.class.getName())).setup().get();
        waitUntil("the tag's tours", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = visibleText(activity.getWindow().getDecorView());
                return text.contains("三亚五日自由行") && text.contains("承德避暑山庄三日跟团游");
            }
        });
        android.view.ViewGroup chips = (android.view.ViewGroup) activity.findViewById(R.id.ll_type_contain);
        // Child 1 of ll_type_contain is the 跟团游 chip, so only the group tour may stay listed.
        chips.getChildAt(1).performClick();
        waitUntil("the group tours only", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = visibleText(activity.findViewById(R.id.listView_pro));
                return text.contains("承德避暑山庄三日跟团游") && !text.contains("三亚五日自由行");
            }
        });
    }

    @Test
    public void aCategoryPickedWhileLoadingIsTheOneListed() throws Exception {
        Intent intent = new Intent().putExtra("tag", "亲子游").putExtra("tag_list_title", "亲子游");
        final LongtourTypeListActivity activity = Robolectric.buildActivity(LongtourTypeListActivity.class,
                intent.setClassName("com.belbevia.xiaopengdayou", LongtourTypeListActivity.class.getName())).setup().get();
        waitUntil("the tag's tours", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(activity.findViewById(R.id.listView_pro)).contains("三亚五日自由行");
            }
        });
        android.view.ViewGroup chips = (android.view.ViewGroup) activity.findViewById(R.id.ll_type_contain);
        chips.getChildAt(1).performClick(); // 跟团游, still loading when
        chips.getChildAt(2).performClick(); // 自由行 is picked
        // The wait accepts either tour so it ends at the first list shown. The assertion then
        // requires that list to be the later chip's, not a late reply for the earlier one.
        waitUntil("a list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = visibleText(activity.findViewById(R.id.listView_pro));
                return text.contains("三亚五日自由行") || text.contains("承德避暑山庄三日跟团游");
            }
        });
        String text = visibleText(activity.findViewById(R.id.listView_pro));
        assertTrue(text, text.contains("三亚五日自由行") && !text.contains("承德避暑山庄三日跟团游"));
    }

    /**
     * Depth-first search that skips any view not VISIBLE together with all its children. A
     * ListView counts only when it has an adapter with at least one item. The first match in child
     * order is returned, or null.
     */
    static ListView visibleList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = visibleList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
