/*
 * Each test logs in or not, seeds the server with POST calls for sign-ups or likes, then opens a
 * user-centre list and waits for its rows before acting on them. row() finds the first row holding
 * a given view, which skips the list's header, and swipeLeft() feeds a finger drag that opens a
 * swipe row's delete button. A newly opened screen is checked through the intent the shadow
 * recorded. Both favourite tests end by fetching a fresh list, so removals are checked against the
 * server and not only the adapter.
 */
package com.belbevia.xiaopengdayou.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyActivitylistActivity;
import com.belbevia.xiaopengdayou.activity.MyFavactivitylistActivity;
import com.belbevia.xiaopengdayou.activity.MyMessageslistActivity;
import com.belbevia.xiaopengdayou.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The user's messages, the activities signed up for and the favourites. */
public class MyListsTest extends UserCentreTestBase {

    /** The first list row (after XListView's header) that holds a view with this id. */
    private static View row(ListView list, int id) {
        // Only rows currently attached as children are searched, so a row below the visible area
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            if (found != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with a view " + id);
    }

    @Test
    public void messagesShowAndALinkOpensInTheAppsWebview() throws Exception {
        login();
        MyMessageslistActivity messages = Robolectric.buildActivity(MyMessageslistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessageslistActivity.class)).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listView_mymessage);
        waitForText(list, "欢迎加入小朋大游");
        // The message body is the TextView whose text carries the link as a ClickableSpan.
        TextView content = (TextView) row(list, R.id.textView_msg_content).findViewById(R.id.textView_msg_content);
        assertTrue(visibleText(list).contains("2024-05-10 09:30"));
        // Exactly one span is expected; calling its onClick directly replaces a tap on the link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.kidtrip.example/activity/detail/201/?is_app=1", web.getStringExtra("url"));
    }

    @Test
    public void withoutAUserTheMessagesSayPleaseLogInAndShowNone() throws Exception {
        MyMessageslistActivity messages = Robolectric.buildActivity(MyMessageslistActivity.class).setup().get();
        final TextView none = (TextView) messages.findViewById(R.id.textview_nodata);
        // With no user logged in, the list shows its no-data notice; the wait ends once that view
        // is visible.
        waitUntil("the empty notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("没有消息数据", none.getText().toString());
    }

    @Test
    public void theActivitiesSignedUpForShowAndOpenTheirDetail() throws Exception {
        login();
        // Signing up for activity 103 on the server first gives the list a row whose status
        // contains 等待.
        post(XpdyConstant.API_ACTIVITY_APPLY, "uid", "10001", "aid", "103", "name", "王丽", "phone", PHONE);
        MyActivitylistActivity mine = Robolectric.buildActivity(MyActivitylistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivitylistActivity.class)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listView_myactiviy);
        waitForText(list, "等待");
        View first = row(list, R.id.textView_activityname);
        int position = list.indexOfChild(first);
        // The child index is used as both position and id; it matches the adapter position only
        // while the list sits at its top.
        list.performItemClick(first, position, position);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(GroupbuyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("aid"));
    }

    @Test
    public void aFavouriteSwipedOpenAndRemovedIsUnliked() throws Exception {
        login();
        // Liking activity 201 on the server puts it in the favourites list.
        post(XpdyConstant.API_ACTIVITY_LIKE, "uid", "10001", "aid", "201", "type", "1");
        IndexActivity index = openMyTab();
        // The list is reached through the My tab's button, so that navigation is covered as well.
        final MyFavactivitylistActivity favs = clickToOpen(index, index.findViewById(R.id.ll_my_fav),
                MyFavactivitylistActivity.class);
        final ListView list = (ListView) favs.findViewById(R.id.listView_myactiviy);
        waitForText(list, "小熊的森林音乐会");

        View swipe = row(list, R.id.swipe).findViewById(R.id.swipe);
        swipeLeft(swipe);
        View delete = swipe.findViewById(R.id.delete);
        // The delete button's parent must be visible once the swipe has opened the row.
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        delete.performClick();
        waitUntil("the row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !visibleText(list).contains("小熊的森林音乐会");
            }
        });

        // A freshly built list loads from the server and shows the empty notice, so the removal
        // reached the server.
        MyFavactivitylistActivity again = Robolectric.buildActivity(MyFavactivitylistActivity.class).setup().get();
        waitForText(again.findViewById(android.R.id.content), "你还没有收藏任何活动");
    }

    @Test
    public void twoFavouritesRemovedOneAfterTheOtherLeaveTheListEmpty() throws Exception {
        login();
        post(XpdyConstant.API_ACTIVITY_LIKE, "uid", "10001", "aid", "201", "type", "1");
        post(XpdyConstant.API_ACTIVITY_LIKE, "uid", "10001", "aid", "202", "type", "1");
        final MyFavactivitylistActivity favs = Robolectric.buildActivity(MyFavactivitylistActivity.class).setup().get();
        final ListView list = (ListView) favs.findViewById(R.id.listView_myactiviy);
        waitForText(list, "儿童剧《月亮船》");
        waitForText(list, "小熊的森林音乐会");

        // the top row, then the one below, both before the first answer comes
        for (int i = 0; i < list.getChildCount(); i++) {
            View swipe = list.getChildAt(i).findViewById(R.id.swipe);
            if (swipe != null) {
                swipeLeft(swipe);
                swipe.findViewById(R.id.delete).performClick();
            }
        }
        waitUntil("both rows removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes the views XListView adds around the data, so 2 is
                // reached once both data rows are gone; the asserts below confirm both titles.
                return list.getAdapter().getCount() == 2;
            }
        });
        assertFalse(visibleText(list).contains("儿童剧《月亮船》"));
        assertFalse(visibleText(list).contains("小熊的森林音乐会"));

        MyFavactivitylistActivity again = Robolectric.buildActivity(MyFavactivitylistActivity.class).setup().get();
        waitForText(again.findViewById(android.R.id.content), "你还没有收藏任何活动");
    }

    /**
     * Sends a down near the right edge, ten moves 10 ms apart each stepping a tenth of that x
     * leftwards, then an up at x = 10. For width 720, right is 710 and the moves go 639, 568 … 0.
     * Every event shares down time t, which marks them as one gesture.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float right = v.getWidth() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * right / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
