/*
 * Robolectric tests of the live-show feed and of one activity's shows: their rows, favours with
 * and without a user, comments inline and on the comments screen, and the recommendation banners
 * heading the feed. rows and row read the list through its adapter and build each row afresh with
 * getView(i, null, list), so they see what the adapter would draw now, including rows off screen.
 * openFromDetail reaches the shows from a detail screen and returns once the rows contain the
 * given words.
 */
package com.belbevia.xiaopengdayou.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.LiveShowActivity;
import com.belbevia.xiaopengdayou.activity.LiveShowComments;
import com.belbevia.xiaopengdayou.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LiveShowTest extends AppTestBase {

    /** The text of the list's rows, as its adapter draws them now. */
    private static String rows(ListView list) {
        // A null convertView makes each getView call build a new row. The rows' texts are joined
        // with no separator between rows.
        ListAdapter adapter = list.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(visibleText(adapter.getView(i, null, list)));
        }
        return text.toString();
    }

    /** A freshly drawn row of the list whose text holds the words. */
    private static View row(ListView list, String words) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (visibleText(row).contains(words)) {
                // The returned view is a new row, not one attached to the list. Clicking it runs
                // the row's listeners, but later checks must read the list again through rows or
                // row.
                return row;
            }
        }
        // When no row matches, the message carries every row's text so the failure shows what was
        // there instead.
        throw new AssertionError("no row with " + words + " in\n" + rows(list));
    }

    /** One activity's live shows, opened from its detail. */
    private static LiveShowActivity openFromDetail(String aid, final String words) throws Exception {
        GroupbuyDetailActivity detail = GroupbuyDetailTest.openDetail(aid);
        // The click records an intent for the shows screen, which is then built from that intent
        // by hand.
        detail.findViewById(R.id.rl_live_show).performClick();
        LiveShowActivity shows = Robolectric.buildActivity(LiveShowActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) shows.findViewById(R.id.list);
        waitUntil("the live shows", () -> rows(list).contains(words));
        return shows;
    }

    @Test
    public void feedListsEveryShowAndAFavourWithoutAUserGoesToLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShowActivity.class);
        // The intent carries no extras, and the rows checked next come from two different
        // activities, so this screen lists the shows of every activity.
        LiveShowActivity feed = Robolectric.buildActivity(LiveShowActivity.class, intent).setup().get();
        final ListView list = (ListView) feed.findViewById(R.id.list);
        waitUntil("the feed", () -> rows(list).contains("音乐会开场，小熊出场了\n小熊的森林音乐会"));
        assertTrue(rows(list).contains("孩子们在找松果，收获满满\n奥森公园亲子自然寻宝"));

        // Without a user, praise shows the login toast and starts LoginActivity with no looper
        // idling needed.
        row(list, "自然笔记完成啦").findViewById(R.id.praise).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneActivitysShowsTakeAFavourAndAComment() throws Exception {
        login();
        LiveShowActivity shows = openFromDetail("101", "自然笔记完成啦");
        final ListView list = (ListView) shows.findViewById(R.id.list);
        // Opened from activity 101's detail, the list leaves out another activity's 音乐会开场 row.
        assertFalse(rows(list).contains("音乐会开场"));

        row(list, "自然笔记完成啦").findViewById(R.id.praise).performClick();
        // The looper must also be idle, so the count is read only after the favour's posted work
        // has run. 赞(1) is the count after this one favour.
        waitUntil("the favour", () -> shadowOf(Looper.getMainLooper()).isIdle() && rows(list).contains("自然笔记完成啦\n赞(1)"));
        // A second screen for the same activity loads 赞(1) with its data, and praising again there
        // gives 您已赞过, so a repeat favour is refused.
        final ListView again = (ListView) openFromDetail("101", "自然笔记完成啦\n赞(1)").findViewById(R.id.list);
        row(again, "自然笔记完成啦").findViewById(R.id.praise).performClick();
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());

        // The looper is idled 500 ms after the comment click before the comment box is checked as
        // visible. Sending with the box empty then gives the 请输入评论内容! toast.
        row(list, "自然笔记完成啦").findViewById(R.id.comment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, shows.findViewById(R.id.ll_comment_box).getVisibility());
        shows.findViewById(R.id.send).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) shows.findViewById(R.id.edit_comment)).setText("好认真的笔记");
        shows.findViewById(R.id.send).performClick();
        // In the row, the new comment shows as the user's name, a colon and the text.
        waitUntil("the comment", () -> rows(list).contains("小鹏妈妈: 好认真的笔记"));
    }

    @Test
    public void commentsScreenListsTheCommentsWithTheNewOne() throws Exception {
        login();
        LiveShowActivity shows = openFromDetail("101", "查看更多评论");
        final ListView list = (ListView) shows.findViewById(R.id.list);
        row(list, "查看更多评论").findViewById(R.id.posts_more).performClick();
        Intent toComments = shadowOf(shows).getNextStartedActivity();
        final LiveShowComments comments = Robolectric.buildActivity(LiveShowComments.class, toComments).setup().get();
        final View screen = comments.getWindow().getDecorView();
        waitUntil("the comments", () -> visibleText(screen).contains("看着就好玩"));

        ((EditText) comments.findViewById(R.id.edit_comment)).setText("我们也想去");
        comments.findViewById(R.id.send).performClick();
        // The comments screen shows the author, then one line that is not checked, then the text.
        // (?s) lets .* cross line breaks.
        waitUntil("the new comment", () -> visibleText(screen).matches("(?s).*小鹏妈妈\n[^\n]*\n我们也想去.*"));

        comments.findViewById(R.id.imageView_headback).performClick();
        // Going back from the comments screen sets result code 132. Feeding that code to the shows
        // screen as the answer to toComments makes it refresh its rows with the new comment.
        assertEquals(132, shadowOf(comments).getResultCode());
        shadowOf(shows).receiveResult(toComments, 132, null);
        waitUntil("the refreshed shows", () -> rows(list).contains("小鹏妈妈: 我们也想去"));
    }

    @Test
    public void feedKeepsItsRecommendationsAfterTheCommentsPage() throws Exception {
        login();
        LiveShowActivity feed = Robolectric.buildActivity(LiveShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveShowActivity.class)).setup().get();
        final ListView list = (ListView) feed.findViewById(R.id.list);
        waitUntil("the feed", () -> rows(list).contains("查看更多评论"));
        row(list, "查看更多评论").findViewById(R.id.posts_more).performClick();
        Intent toComments = shadowOf(feed).getNextStartedActivity();
        final LiveShowComments comments = Robolectric.buildActivity(LiveShowComments.class, toComments).setup().get();
        final View screen = comments.getWindow().getDecorView();
        waitUntil("the comments", () -> visibleText(screen).contains("看着就好玩"));
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("推荐的也想去");
        comments.findViewById(R.id.send).performClick();
        waitUntil("the new comment", () -> visibleText(screen).contains("推荐的也想去"));
        comments.findViewById(R.id.imageView_headback).performClick();
        shadowOf(feed).receiveResult(toComments, 132, null);
        waitUntil("the refreshed feed", () -> rows(list).contains("小鹏妈妈: 推荐的也想去"));

        // the two recommendation banners still head the shows, each opening its activity's shows
        int first = list.getHeaderViewsCount();
        String[] aids = {"101", "201"};
        for (int i = 0; i < aids.length; i++) {
            // findViewById gives null for a row with no iv view, and assertNotNull then reports it
            // together with the row texts.
            View banner = list.getAdapter().getView(first + i, null, list).findViewById(R.id.iv);
            assertNotNull("no recommendation in row " + i + " of\n" + rows(list), banner);
            banner.performClick();
            assertEquals(aids[i], shadowOf(feed).getNextStartedActivity().getStringExtra("aid"));
        }
    }
}
