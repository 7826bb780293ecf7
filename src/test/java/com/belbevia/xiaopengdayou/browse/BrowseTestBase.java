package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.SearchActivity;

import org.robolectric.Robolectric;

/** What the browse tests share: the way in to the search screen, and clicking shown rows. */
public abstract class BrowseTestBase extends AppTestBase {

    /**
     * Opens the search screen as the home tab's handler of its search bar opens it (no layout of
     * the tabs holds that bar, so its call is made here).
     */
    static SearchActivity openSearchFromHome() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        SearchActivity.startActivity(index, 1, "0");
        return Robolectric.buildActivity(SearchActivity.class, next(index, SearchActivity.class)).setup().get();
    }

    /** The next activity the screen started, which must be of the class given. */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the shown view under root whose text is exactly text (or its nearest clickable parent). */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in:\n" + visibleText(root));
        }
        // The climb stops at root. If no view up to root has a listener, root itself is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Picks the row of a ListView that shows the text, as a tap on it does. */
    static void pickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // Children cover only the shown rows, so the child index plus the first visible
                // position gives the adapter position.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in:\n" + visibleText(list));
    }

    /** Clicks the row of a RecyclerView, built by its adapter, that shows the text (or its text). */
    @SuppressWarnings("unchecked")
    static void clickRow(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each item instead of using laid-out
            // children. This reaches rows that are off screen, but only listeners set while
            // binding are on the clicked view.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View shown = find(holder.itemView, text);
            if (shown != null) {
                (shown.hasOnClickListeners() ? shown : holder.itemView).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static View find(View view, String text) {
        // A hidden view, INVISIBLE or GONE, hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, styled text included, and
        // takes only an exact match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth-first, and the first match in child order wins.
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
