/*
 * Tests what taps on the index tabs do, using IndexTabsTest's helpers. It covers the activity
 * tab's filter panel and paging, and the user tab's entries, which send a logged-out user to
 * LoginActivity and open the chosen screen after login. It also covers the city choice, which
 * saves a city id and reloads the tabs. RootApp.currentCity is static and the city test changes
 * it, so the @After method sets it back to 1 before the next test.
 */
package com.belbevia.xiaopengdayou.index;

import static com.belbevia.xiaopengdayou.index.IndexTabsTest.listHolds;
import static com.belbevia.xiaopengdayou.index.IndexTabsTest.startIndex;
import static com.belbevia.xiaopengdayou.index.IndexTabsTest.tapRow;
import static com.belbevia.xiaopengdayou.index.IndexTabsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.activity.CityChooseActivity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyConfigActivity;
import com.belbevia.xiaopengdayou.activity.MyEcodelistActivity;
import com.belbevia.xiaopengdayou.activity.MyFavactivitylistActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewFragment;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

public class TabActionsTest extends AppTestBase {

    @After
    public void backToCity1() {
        // The tests expect city 1, whose name shows as "北京" at start.
        RootApp.currentCity = 1;
    }

    /** The view of the shown tab. */
    private static View tabView(IndexActivity index, int id) {
        // Looks the id up in the shown tab's view only. It fails if no tab is shown.
        return IndexTabsTest.shownTab(index).getView().findViewById(id);
    }

    private static String started(Activity from) {
        // Takes the started intent off Robolectric's queue, so successive calls check successive
        // starts in order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the shown choice of the filter panel. */
    private static void choose(IndexActivity index, String choice) {
        // The panel's rows appear after posted work runs, so the looper is idled first. Only rows
        // already laid out are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView panel = (RecyclerView) index.findViewById(R.id.filter_recycler_view);
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Each child of the panel is cast to TextView; a child of another type would fail the
            // cast.
            if (choice.equals(((TextView) panel.getChildAt(i)).getText().toString())) {
                panel.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    @Test
    public void activityTabFiltersPagesAndOpensTheActivity() throws Exception {
        final IndexActivity index = startIndex();
        index.findViewById(R.id.radiobutton_order).performClick();
        waitForText(index, "奥森公园亲子自然寻宝");
        final ListView list = (ListView) tabView(index, R.id.list);

        index.findViewById(R.id.filter1).performClick();
        choose(index, "手工课堂");
        // The count together with an article from that category shows that the filtered list
        // replaced the full one.
        waitUntil("the craft class alone", () -> list.getAdapter().getCount() == 3
                && visibleText(list).contains("陶艺小课堂：捏一只小碗"));
        assertFalse(visibleText(list).contains("奥森公园亲子自然寻宝"));
        assertEquals("手工课堂", ((TextView) index.findViewById(R.id.filter1)).getText().toString());

        // Two a page (the stand-in has three such activities): the footer loads the third.
        Field pagesize = XListviewFragment.class.getDeclaredField("pagesize");
        pagesize.setAccessible(true);
        pagesize.setInt(IndexTabsTest.shownTab(index), 2);
        index.findViewById(R.id.filter1).performClick();
        choose(index, "不限");
        // With a page size of 2, resetting the filter gives 4 adapter items. Clicking the footer
        // must add exactly one more, reaching 5.
        waitUntil("page 1", () -> list.getAdapter().getCount() == 4);
        ((com.markmao.pulltorefresh.widget.XListView) list).getmFooterView().performClick();
        waitUntil("page 2", () -> list.getAdapter().getCount() == 5);

        tapRow(list, "奥森公园亲子自然寻宝");
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(GroupbuyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The activity detail receives the activity's id under "aid".
        assertEquals("101", detail.getStringExtra("aid"));
    }

    @Test
    public void userTabEntriesGoToLoginAndTheChosenOneOpensAfterIt() throws Exception {
        IndexActivity index = startIndex();
        index.findViewById(R.id.radiobutton_my).performClick();
        waitForText(index, "点击登录");
        tabView(index, R.id.ll_my_order).performClick();
        Intent toLogin = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login intent carries 3 under "myhomeNoLinFragmentAction" for the orders entry, so
        // the chosen screen can be opened once login is done.
        assertEquals(3, toLogin.getIntExtra("myhomeNoLinFragmentAction", 0));

        // Logs in through the intent the user tab started. The index screen, not LoginActivity,
        // then starts the order list, which is read from shadowOf(index).
        login(toLogin);
        waitForText(index, "小鹏妈妈");
        Intent orders = shadowOf(index).getNextStartedActivity();
        assertEquals(MyOrderlistActivity.class.getName(), orders.getComponent().getClassName());
        // The order list is opened with type 2.
        assertEquals(2, orders.getIntExtra("type", 0));

        // Once logged in, each entry opens its own screen directly with no login step.
        tabView(index, R.id.rl_coupon).performClick();
        assertEquals(MyCouponActivity.class.getName(), started(index));
        tabView(index, R.id.ll_my_fav).performClick();
        assertEquals(MyFavactivitylistActivity.class.getName(), started(index));
        tabView(index, R.id.ll_e_code).performClick();
        assertEquals(MyEcodelistActivity.class.getName(), started(index));
        tabView(index, R.id.imageView_config).performClick();
        assertEquals(MyConfigActivity.class.getName(), started(index));
    }

    @Test
    public void choosingCity2SavesItAndTheTabsReloadForIt() throws Exception {
        final IndexActivity index = startIndex();
        // the home tab's city button reads the current city from its first show
        assertEquals("北京", ((TextView) tabView(index, R.id.location)).getText().toString());
        index.findViewById(R.id.radiobutton_recommend).performClick();
        waitForText(index, "带娃看剧的五个小提醒");
        final ListView articles = (ListView) index.findViewById(R.id.xlist_askmain);
        assertTrue(listHolds(articles, "北京周边五个亲子露营地"));
        index.findViewById(R.id.radiobutton_order).performClick();
        waitForText(index, "奥森公园亲子自然寻宝");
        final TextView city = (TextView) tabView(index, R.id.location);
        assertEquals("北京", city.getText().toString());

        city.performClick();
        // The city screen is started for a result, so its intent is read from the for-result
        // queue.
        ShadowActivity.IntentForResult choose = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(CityChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, choose.intent)
                .setup().get();
        chooser.findViewById(R.id.tv_sh).performClick();
        // Tapping the Shanghai entry finishes the chooser with result code 400 and saves cityid 2
        // to preferences before the index screen sees any result.
        assertTrue(chooser.isFinishing());
        assertEquals(400, shadowOf(chooser).getResultCode());
        // The default of 1 is what getPrefInt returns if "cityid" was never saved.
        assertEquals(2, PreferenceUtils.getPrefInt(RuntimeEnvironment.getApplication(), "cityid", 1));

        // Robolectric does not deliver results on its own, so the result is handed back by hand,
        // with null data, so no extras come with it.
        shadowOf(index).receiveResult(choose.intent, 400, null);
        // The city label changes as soon as the result is received, before any reload finishes.
        assertEquals("上海", city.getText().toString());
        waitForText(index, "奥森公园亲子自然寻宝");
        index.findViewById(R.id.radiobutton_recommend).performClick();
        // Both conditions must hold, so a list that kept the Beijing article next to the Shanghai
        // one would still fail.
        waitUntil("the Shanghai articles", () -> listHolds(articles, "上海亲子周末：迪士尼之外的好去处")
                && !listHolds(articles, "北京周边五个亲子露营地"));
    }

    @Test
    public void closingTheCityChoiceKeepsTheCity() {
        // Built with no intent, the chooser shows the current city from RootApp, which the @After
        // method keeps at 1.
        CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        assertEquals("当前城市：北京", ((TextView) chooser.findViewById(R.id.tv_current_city)).getText().toString());
        chooser.findViewById(R.id.ib_close).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        // Closing leaves the saved cityid either unset or 1, and getPrefInt returns 1 in both
        // cases.
        assertEquals(1, PreferenceUtils.getPrefInt(RuntimeEnvironment.getApplication(), "cityid", 1));
    }
}
