/*
 * Tests the index screen's bottom tabs and holds helpers that TabActionsTest imports. startIndex
 * builds IndexActivity and waits for a show title from the home tab, and waitForText polls the
 * whole window's visible text. shownTab finds the one fragment not hidden, while row, tapRow and
 * listHolds find list entries by visible text or by Article title. The tests check that switching
 * tabs hides and reuses fragments, that logging in rebuilds the user tab, and how the login gift
 * is offered once. GiftEvents is registered on the default EventBus only inside a try whose
 * finally unregisters it, so it cannot count events from other tests.
 */
package com.belbevia.xiaopengdayou.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ArticleDetailActivity;
import com.belbevia.xiaopengdayou.activity.BNMArticleListActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.LiveShowActivity;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.LoginGiftPackage;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.activity.fragment.BabyAskMainFragment;
import com.belbevia.xiaopengdayou.activity.fragment.MyHomeLoginedFragment;
import com.belbevia.xiaopengdayou.activity.fragment.MyHomeNotloginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class IndexTabsTest extends AppTestBase {

    /** The index screen, waiting until its home tab shows the stand-in's shows. */
    static IndexActivity startIndex() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Waiting for a title from the home tab's loaded data hands callers the screen only after
        // its first fetch has shown.
        waitForText(index, "小熊的森林音乐会");
        return index;
    }

    static void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil("\"" + text + "\" on the screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads from the window's decor view, so the text may come from any fragment or
                // bar on the screen.
                return visibleText(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** The shown fragment of the index screen. */
    static Fragment shownTab(IndexActivity index) {
        // Stays null, and so is returned as null, when every fragment is hidden or the list is
        // empty.
        Fragment shown = null;
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped. A second shown fragment fails the
            // assertion, so callers can rely on a single answer.
            if (f != null && !f.isHidden()) {
                assertTrue("one tab shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    /** The list row that shows the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Appending "\n" ties the match to the end of a line. Searching for "A" will not match
            // a row showing "AB", but will match one ending a line with "XA".
            if (visibleText(list.getChildAt(i)).contains(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void tapRow(ListView list, String text) {
        View row = row(list, text);
        // The adapter position is looked up from the view, since a child's index and its adapter
        // position differ once the list has headers or is scrolled.
        int position = list.getPositionForView(row);
        // Goes through the list's item click listener with the row's position and id, as a user
        // tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Whether one of the list's articles has this title. */
    static boolean listHolds(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        // Walks the whole adapter rather than the laid-out rows, so articles off the screen count
        // too. Items that are not Article, such as category or date entries, are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof com.belbevia.xiaopengdayou.domain.Article
                    && title.equals(((com.belbevia.xiaopengdayou.domain.Article) item).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchAndKeepTheirScreensAndTheLoginBroadcastRebuildsTheUserTab() throws Exception {
        IndexActivity index = startIndex();
        Fragment home = shownTab(index);
        index.findViewById(R.id.radiobutton_recommend).performClick();
        waitForText(index, "带娃看剧的五个小提醒");
        Fragment articles = shownTab(index);
        assertTrue(articles instanceof BabyAskMainFragment);
        index.findViewById(R.id.radiobutton_order).performClick();
        waitForText(index, "奥森公园亲子自然寻宝");
        assertTrue(shownTab(index) instanceof ActivityListFragment);
        index.findViewById(R.id.radiobutton_my).performClick();
        waitForText(index, "点击登录");
        assertTrue(shownTab(index) instanceof MyHomeNotloginFragment);

        index.findViewById(R.id.radiobutton_index).performClick();
        // Runs the posted fragment transaction before the shown tab is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The same fragment object comes back, so switching tabs hid the home tab instead of
        // rebuilding it.
        assertSame(home, shownTab(index));
        index.findViewById(R.id.radiobutton_recommend).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(articles, shownTab(index));

        // Logging in while the user tab shows: LoginActivity's broadcast rebuilds that tab.
        index.findViewById(R.id.radiobutton_my).performClick();
        login();
        waitForText(index, "小鹏妈妈");
        assertTrue(shownTab(index) instanceof MyHomeLoginedFragment);
    }

    /** Counts the events that show and hide the login gift. */
    public static class GiftEvents {
        /**
         * Counts only; events with any other act value leave both fields unchanged.
         */
        int shown;
        int hidden;

        @Subscribe
        public void onEvent(LoginGiftPackage event) {
            if (event.getAct() == LoginGiftPackage.ACT_SHOW) {
                shown++;
            } else if (event.getAct() == LoginGiftPackage.ACT_UNSHOW) {
                hidden++;
            }
        }
    }

    @Test
    public void loginGiftShowsAfterTheLoginAndOnceTakenIsNotOfferedAgain() throws Exception {
        IndexActivity index = startIndex();
        View dot = index.findViewById(R.id.ll_reddot_index3);
        // Before any login the gift dot on the index screen is hidden.
        assertEquals(View.GONE, dot.getVisibility());
        GiftEvents events = new GiftEvents();
        // Registered before login, so the show events raised by the login are counted too.
        EventBus.getDefault().register(events);
        try {
            login();
            // the stand-in's user has a gift package not yet taken
            assertEquals(View.VISIBLE, dot.getVisibility());

            dot.performClick();
            // the user tab reads the user when it shows, and offers the gift again
            waitUntil("the user tab's reload", () -> events.shown == 2);
            // After the dot is tapped, the shown tab must be the logged-in user tab, and its gift
            // view is kept to check later changes.
            Fragment tab = shownTab(index);
            assertTrue(tab instanceof MyHomeLoginedFragment);
            View gift = tab.getView().findViewById(R.id.tv_login_gift_package);
            assertEquals(View.VISIBLE, gift.getVisibility());

            // The coupon entry takes it: MyCouponActivity hides it and reports it taken.
            tab.getView().findViewById(R.id.rl_coupon).performClick();
            // Only setting up the coupon screen is needed. The dot and gift are checked at once
            // afterwards, while the server's answer is waited for separately.
            Robolectric.buildActivity(MyCouponActivity.class, shadowOf(index).getNextStartedActivity()).setup();
            assertEquals(View.GONE, dot.getVisibility());
            assertEquals(View.GONE, gift.getVisibility());
            waitUntil("the answer to the taken gift", () -> events.hidden == 2);

            // Shown again, the user tab reads the user anew: the gift is not offered again.
            index.findViewById(R.id.radiobutton_index).performClick();
            index.findViewById(R.id.radiobutton_my).performClick();
            // Waits until the saved user's package record reads "1". The checks after it confirm
            // that neither gift view reappeared and that no third show event arrived.
            waitUntil("the user read again", () -> "1".equals(savedUser().getPackage_record()));
            assertEquals(View.GONE, dot.getVisibility());
            assertEquals(View.GONE, gift.getVisibility());
            assertEquals(2, events.shown);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void articleTabShowsCategoriesLiveShowAndDaysPagesAndOpensThem() throws Exception {
        IndexActivity index = startIndex();
        index.findViewById(R.id.radiobutton_recommend).performClick();
        waitForText(index, "带娃看剧的五个小提醒");
        ListView list = (ListView) index.findViewById(R.id.xlist_askmain);
        String text = visibleText(list);
        // The text is also the assertion message, so a failure prints what the list really showed.
        // The list opens with category entries, the live show entry and a date header.
        assertTrue(text, text.startsWith("育儿经验\n出游攻略\n小鹏直播\n2024-06-20\n"));

        index.findViewById(R.id.ll_center).performClick();
        Intent cate = shadowOf(index).getNextStartedActivity();
        assertEquals(BNMArticleListActivity.class.getName(), cate.getComponent().getClassName());
        // The centre category entry passes its id "62" and name "出游攻略" to the article list screen.
        assertEquals("62", cate.getStringExtra("cate_id"));
        assertEquals("出游攻略", cate.getStringExtra("cate_name"));
        index.findViewById(R.id.ll_right).performClick();
        assertEquals(LiveShowActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        tapRow(list, "三岁孩子的情绪怎么接住");
        Intent article = shadowOf(index).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // Tapping an article row opens its detail with the article id under "news_id".
        assertEquals("702", article.getStringExtra("news_id"));

        // Four days a page: the footer loads the next days; showing the tab again reloads page 1.
        assertTrue(!listHolds(list, "亲子游住酒店怎么选"));
        ((com.markmao.pulltorefresh.widget.XListView) list).getmFooterView().performClick();
        waitUntil("the second page", () -> listHolds(list, "亲子游住酒店怎么选"));
        index.findViewById(R.id.radiobutton_my).performClick();
        index.findViewById(R.id.radiobutton_recommend).performClick();
        // Switching away and back reloads from page 1, so the second page's article drops out
        // while the first page's stays.
        waitUntil("page 1 again", () -> !listHolds(list, "亲子游住酒店怎么选"));
        assertTrue(listHolds(list, "带娃看剧的五个小提醒"));
    }
}
