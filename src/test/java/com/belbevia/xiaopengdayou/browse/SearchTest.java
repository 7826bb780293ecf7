/*
 * Tests for the search screen: a typed key, an empty key and the three kinds of hot keyword. Every
 * test opens search through openSearchFromHome, waits for the hot keywords where it needs them,
 * and follows the intent the screen starts into SearchResultActivity or GroupbuyDetailActivity.
 * waitForHotKeys is also used by ActivityListTest, which needs the same screen loaded.
 */
package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.SearchActivity;
import com.belbevia.xiaopengdayou.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SearchTest extends BrowseTestBase {

    static void waitForHotKeys(final SearchActivity search) throws Exception {
        waitUntil("the hot keywords", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "手工课堂" is one of the hot keywords, so its presence shows the keyword list has
                // been answered and built.
                return visibleText(search.findViewById(R.id.locations)).contains("手工课堂");
            }
        });
    }

    static String waitForResults(final SearchResultActivity result, final String shown) throws Exception {
        final View list = result.findViewById(R.id.listview_searchresult);
        waitUntil(shown + " among the results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(list).contains(shown);
            }
        });
        // Returns the whole visible text of the results, so callers can check what is absent as
        // well.
        return visibleText(list);
    }

    @Test
    public void aKeyFromTheHomeTabListsItsMatchesAndStaysInTheHistory() throws Exception {
        SearchActivity search = openSearchFromHome();
        waitForHotKeys(search);

        ((EditText) search.findViewById(R.id.edittext_searchkey)).setText("音乐会");
        search.findViewById(R.id.button_search).performClick();
        Intent intent = next(search, SearchResultActivity.class);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        String shown = waitForResults(result, "小熊的森林音乐会");
        // The key must match only its own show, not the pottery class.
        assertFalse(shown.contains("陶艺小课堂"));

        // A new SearchActivity is built here; the expected text is the one key followed by a
        // single line break, so the history must hold exactly one entry, the key just searched.
        ActivityController<SearchActivity> again = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        assertEquals("音乐会\n", visibleText(again.get().findViewById(R.id.listview_searchhistory)));
    }

    @Test
    public void anEmptyKeyIsRefused() throws Exception {
        SearchActivity search = openSearchFromHome();
        ((EditText) search.findViewById(R.id.edittext_searchkey)).setText("   ");
        search.findViewById(R.id.button_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // No activity may have been started, so the refusal happens before any search.
        assertNull(org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void hotKeysSearchACategoryOrAMerchantOrOpenTheActivity() throws Exception {
        SearchActivity search = openSearchFromHome();
        waitForHotKeys(search);

        // Each next call below takes the intent the latest click started, so the three clicks are
        // checked one after another on the same screen.
        clickRow((RecyclerView) search.findViewById(R.id.locations), "手工课堂");
        SearchResultActivity byCategory = Robolectric.buildActivity(SearchResultActivity.class,
                next(search, SearchResultActivity.class)).setup().get();
        // A category keyword lists that category only, so the nature hunt must be absent.
        assertFalse(waitForResults(byCategory, "陶艺小课堂").contains("奥森公园"));

        clickRow((RecyclerView) search.findViewById(R.id.locations), "小鹏自然学堂");
        SearchResultActivity byMerchant = Robolectric.buildActivity(SearchResultActivity.class,
                next(search, SearchResultActivity.class)).setup().get();
        String shown = waitForResults(byMerchant, "奥森公园亲子自然寻宝");
        // A merchant keyword lists that merchant's activities only.
        assertFalse(shown.contains("陶艺小课堂"));

        clickRow((RecyclerView) search.findViewById(R.id.locations), "香山红叶");
        // An activity keyword opens its detail screen directly, with the activity's id "103" as
        // the "aid" extra.
        assertEquals("103", next(search, GroupbuyDetailActivity.class).getStringExtra("aid"));
    }
}
