/*
 * Robolectric tests that drive the article screens: the category list reached from the index tab,
 * keyword search with its saved history, an article's detail page with its related activities, web
 * content and like button, and the liked-articles list with swipe-to-delete. Each test builds an
 * activity, waits for loaded content through waitUntil and visibleText from AppTestBase, then
 * follows navigation by taking the intent the activity started and building the next screen from
 * it. The like tests call login first and depend on likes outliving the activity: a like made on
 * the detail page shows in a newly built liked list, and deleting it there brings the count back
 * down.
 */
package com.belbevia.xiaopengdayou.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.ArticleDetailActivity;
import com.belbevia.xiaopengdayou.activity.BNMArticleFavListActivity;
import com.belbevia.xiaopengdayou.activity.BNMArticleListActivity;
import com.belbevia.xiaopengdayou.activity.BNMSearchActivity;
import com.belbevia.xiaopengdayou.activity.BNMSearchResultActivity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.markmao.pulltorefresh.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

public class ArticlesTest extends AppTestBase {

    /**
     * Polls through waitUntil until the view's visible text contains the text; the quoted text is
     * only the description handed to waitUntil.
     */
    static void waitForText(final View view, final String text) throws Exception {
        waitUntil("\"" + text + "\" on the screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(view).contains(text);
            }
        });
    }

    /**
     * Returns the first child row whose visible text has the text followed by a line break, so the
     * text must end a line; a title that only starts a longer title does not match.
     */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // For example, text "带娃" does not match a row reading "带娃看剧的五个小提醒\n", because "带娃\n"
            // is not in it.
            if (visibleText(list.getChildAt(i)).contains(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        // Only rows currently laid out as children are searched, so a row scrolled out of view
        // fails here too.
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row that shows the text and returns the screen it starts. */
    static Intent tapRow(Activity activity, ListView list, String text) {
        View row = row(list, text);
        // The position comes from the list itself, so it counts any header rows; item ids and
        // clicks use that same position.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // getNextStartedActivity takes the intent off Robolectric's queue and gives null when
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Works only for explicit intents; an intent without a component, such as the ACTION_VIEW link
     * below, has no class name to give.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Waits for the title of article 701, so this helper fits only intents whose news_id is 701.
     */
    static ArticleDetailActivity openArticle(Intent intent) throws Exception {
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent)
                .setup().get();
        waitForText(detail.findViewById(R.id.list), "带娃看剧的五个小提醒");
        return detail;
    }

    @Test
    public void categoryListFromTheArticleTabPagesAndOpensTheArticle() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.radiobutton_recommend).performClick();
        // The category row exists only after the recommend tab has loaded its content, so it is
        // polled for before the click.
        waitUntil("the category row", () -> index.findViewById(R.id.ll_center) != null);
        index.findViewById(R.id.ll_center).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(BNMArticleListActivity.class.getName(), screen(intent));

        BNMArticleListActivity cate = Robolectric.buildActivity(BNMArticleListActivity.class, intent)
                .setup().get();
        final XListView list = (XListView) cate.findViewById(R.id.listView_groupbuy);
        waitForText(list, "带娃看剧的五个小提醒\n12人喜欢");
        assertEquals("出游攻略", ((TextView) cate.findViewById(R.id.textView_headbartitle)).getText().toString());
        // The adapter count holds two rows besides the articles, so a count of 12 means 10
        // articles on the first page.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Clicking the footer asks for the next page, which adds one article: 10 + 1 gives the 11
        // waited for.
        list.getmFooterView().performClick();
        waitUntil("the second page", () -> list.getAdapter().getCount() - 2 == 11);

        Intent article = tapRow(cate, list, "带娃看剧的五个小提醒");
        assertEquals(ArticleDetailActivity.class.getName(), screen(article));
        assertEquals("701", article.getStringExtra("news_id"));
    }

    @Test
    public void searchKeyOpensTheResultsWithTheMatches() throws Exception {
        BNMSearchActivity search = Robolectric.buildActivity(BNMSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edittext_searchkey)).setText(" 带娃 ");
        search.findViewById(R.id.button_search).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BNMSearchResultActivity.class.getName(), screen(intent));
        assertEquals("带娃", intent.getStringExtra("searchkey"));

        BNMSearchResultActivity result = Robolectric.buildActivity(BNMSearchResultActivity.class, intent)
                .setup().get();
        ListView list = (ListView) result.findViewById(R.id.listview_searchresult);
        // Each result row shows title, category and like count on separate lines.
        waitForText(list, "带娃看剧的五个小提醒\n出游攻略\n12人喜欢");
        // The second article does not contain the key, so it must be absent from the matches.
        assertFalse(visibleText(list).contains("三岁孩子的情绪怎么接住"));
        assertEquals("701", tapRow(result, list, "带娃看剧的五个小提醒").getStringExtra("news_id"));
    }

    @Test
    public void searchHistoryKeepsTheNewestFiveAndRefusesABlankKey() {
        BNMSearchActivity search = Robolectric.buildActivity(BNMSearchActivity.class).setup().get();
        EditText key = (EditText) search.findViewById(R.id.edittext_searchkey);
        // A key of spaces alone counts as blank: a toast is shown and no screen is started.
        key.setText("   ");
        search.findViewById(R.id.button_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Seven searches with "二" twice: after the first six the history reads 六五四三二, one over
        // five having dropped "一"; searching "二" again moves it to the top instead of adding a
        // copy, giving 二六五四三.
        for (String word : new String[] {"一", "二", "三", "四", "五", "六", "二"}) {
            key.setText(word);
            search.findViewById(R.id.button_search).performClick();
        }
        // A new activity is built so the list is read from the saved history, not from the screen
        // that made it.
        search = Robolectric.buildActivity(BNMSearchActivity.class).setup().get();
        ListView history = (ListView) search.findViewById(R.id.listview_searchhistory);
        assertEquals("二\n六\n五\n四\n三\n", visibleText(history));

        search.findViewById(R.id.textview_clearhis).performClick();
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        // Clearing hides the history block with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.ll_search_his).getVisibility());
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        // The result screen is built straight from an intent carrying a key that matches no
        // article.
        Intent intent = new Intent().putExtra("searchkey", "恐龙");
        BNMSearchResultActivity result = Robolectric.buildActivity(BNMSearchResultActivity.class, intent)
                .setup().get();
        waitForText(result.findViewById(R.id.textview_nodata), "没有搜索到相关的推荐");
    }

    @Test
    public void articleShowsItsActivitiesAndWithoutLoginLikeAsksToLogIn() throws Exception {
        Intent intent = new Intent().putExtra("news_id", "701");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent)
                .setup().get();
        // Sharing is refused until the page has loaded, so this click must come before any
        // waiting.
        detail.findViewById(R.id.shared).performClick();
        assertEquals("页面还没有加载完成", ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) detail.findViewById(R.id.list);
        waitForText(list, "带娃看剧的五个小提醒");
        assertEquals("12人喜欢", ((TextView) detail.findViewById(R.id.bottom_like)).getText().toString());
        waitForText(list, "奥森公园亲子自然寻宝");
        Intent activity = tapRow(detail, list, "奥森公园亲子自然寻宝");
        assertEquals(GroupbuyDetailActivity.class.getName(), screen(activity));
        assertEquals("101", activity.getStringExtra("aid"));

        // No login has been made in this test, so the like is refused and the login screen is
        // started instead.
        detail.findViewById(R.id.bottom_like).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), screen(login));
        // needContinue is true, which the login screen is handed so the user can carry on after
        // logging in.
        assertTrue(login.getBooleanExtra("needContinue", false));

        // The article page: loading ends the spinner, a link opens the browser, a failure the fallback.
        WebView web = (WebView) detail.findViewById(R.id.webview_detail);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.pb_html_load).getVisibility());
        client.shouldOverrideUrlLoading(web, "http://m.kidtrip.example/mobile/subject/1");
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://m.kidtrip.example/mobile/subject/1", link.getDataString());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; on this error the page loads the bundled asset
        // page instead.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", link.getDataString());
        assertEquals("file:///android_asset/no_html.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Drags the row open from right to left, as a finger would. */
    private static void swipeOpen(View swipe) {
        // All events share one down time; moves are stamped 10 ms later and the up 20 ms later.
        long t = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f;
        // The view must be laid out: with width 0 right is -5, no move is sent and the swipe does
        // nothing.
        float right = swipe.getWidth() - 5;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        // Steps left 20 px at a time; with a width of 300, right is 295 and moves go to 275, 255
        // and so on down to 15, then the up lands at 5.
        for (float x = right - 20; x > 5; x -= 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void likeShowsInTheLikedListAndSwipeDeleteUnlikesIt() throws Exception {
        login();
        ArticleDetailActivity detail = openArticle(new Intent().putExtra("news_id", "701"));
        final TextView like = (TextView) detail.findViewById(R.id.bottom_like);
        like.performClick();
        // The like is sent and answered before the count changes, so 12 becoming 13 is polled for.
        waitUntil("the like", () -> "13人喜欢".equals(like.getText().toString()));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());
        // Sharing saves the banner as the share picture (the app's folder is made at start; its
        // path is fixed by the first test of this JVM, so it is made here again).
        File picture = new File(XpdyConstant.LOCALFILEPAHT, "share_img.png");
        picture.getParentFile().mkdirs();
        // The old picture is deleted first, so a length above 0 proves this share wrote it;
        // File.length gives 0 for a missing file.
        picture.delete();
        detail.findViewById(R.id.shared).performClick();
        assertTrue(picture.length() > 0);

        BNMArticleFavListActivity liked = Robolectric.buildActivity(BNMArticleFavListActivity.class)
                .setup().get();
        final ListView list = (ListView) liked.findViewById(R.id.listView_myactiviy);
        // The liked row shows the raised count of 13.
        waitForText(list, "带娃看剧的五个小提醒\n出游攻略\n13人喜欢");
        // The tap's intent is taken here so the swipe below starts from an empty queue.
        assertEquals("701", tapRow(liked, list, "带娃看剧的五个小提醒").getStringExtra("news_id"));

        View row = row(list, "带娃看剧的五个小提醒");
        swipeOpen(row.findViewById(R.id.swipe));
        View delete = row.findViewById(R.id.delete);
        // The delete button is only visible once the swipe has opened the row.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // A count of 2 leaves only the two extra rows, that is, no liked article.
        waitUntil("the row gone", () -> list.getAdapter().getCount() == 2);

        liked = Robolectric.buildActivity(BNMArticleFavListActivity.class).setup().get();
        waitForText(liked.findViewById(R.id.textview_nodata), "您还没有喜欢的文章");
        detail = openArticle(new Intent().putExtra("news_id", "701"));
        // After the unlike, the article's count is back at 12.
        assertEquals("12人喜欢", ((TextView) detail.findViewById(R.id.bottom_like)).getText().toString());
    }

    @Test
    public void deletingBothLikedArticlesQuicklyRemovesBothRows() throws Exception {
        login();
        // Each entry holds news_id, title and the count shown after the like.
        String[][] articles = {{"701", "带娃看剧的五个小提醒", "13人喜欢"}, {"702", "三岁孩子的情绪怎么接住", "31人喜欢"}};
        for (String[] a : articles) {
            ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                    new Intent().putExtra("news_id", a[0])).setup().get();
            waitForText(detail.findViewById(R.id.list), a[1]);
            final TextView like = (TextView) detail.findViewById(R.id.bottom_like);
            like.performClick();
            // The lambda reads a[2] from the loop's own variable, which is effectively final per
            // pass.
            waitUntil("the like", () -> a[2].equals(like.getText().toString()));
        }

        BNMArticleFavListActivity liked = Robolectric.buildActivity(BNMArticleFavListActivity.class)
                .setup().get();
        final ListView list = (ListView) liked.findViewById(R.id.listView_myactiviy);
        // Both rows must be shown before any swipe, since row() only finds laid-out rows.
        waitForText(list, "三岁孩子的情绪怎么接住\n育儿经验\n31人喜欢");
        waitForText(list, "带娃看剧的五个小提醒\n出游攻略\n13人喜欢");
        // the top row, then the next one, both before the first answer comes
        for (String title : new String[] {"三岁孩子的情绪怎么接住", "带娃看剧的五个小提醒"}) {
            View row = row(list, title);
            swipeOpen(row.findViewById(R.id.swipe));
            row.findViewById(R.id.delete).performClick();
        }
        waitUntil("both rows gone", () -> list.getAdapter().getCount() == 2);
        // No like count is left anywhere in the list, so neither row came back.
        assertFalse(visibleText(list).contains("人喜欢"));

        liked = Robolectric.buildActivity(BNMArticleFavListActivity.class).setup().get();
        waitForText(liked.findViewById(R.id.textview_nodata), "您还没有喜欢的文章");
    }
}
