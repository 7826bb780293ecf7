package com.belbevia.xiaopengdayou.selfview.datepicker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Date;

/**
 * A vertical list of month calendars (SimpleDateAdapter), one per date given to setDates, each
 * under a sticky year-and-month header. Selections of every month go to one DateSelecter, and the
 * selected day is kept as the current time (yyyy-MM-dd).
 */
public class DayPickerView extends RecyclerView {
    private SimpleDateAdapter adapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayoutManager defaults to vertical, so months stack top to bottom.
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new SimpleDateAdapter();
        // Starts with no months, so the adapter never holds a null array.
        adapter.setDates(new Date[0]);
        setAdapter(adapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        addItemDecoration(headersDecor);
        // The decoration caches header views, so they are dropped whenever the months change.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a full change, such as the one cc() sends, clears the cache. Range
                // notifications leave cached headers as they are.
                headersDecor.invalidateHeaders();
            }
        });
    }

    /**
     * One calendar per date, showing that date's month. null shows no months.
     */
    public void setDates(Date[] dates) {
        adapter.setDates(dates == null ? new Date[0] : dates);
    }

    public void setIsDrawDownBac(boolean isDrawDownBac) {
        adapter.setIsDrawDownBac(isDrawDownBac);
    }

    public void setDateSelecter(EggCalendar.DateSelecter dateSelecter) {
        adapter.setDateSelecter(dateSelecter);
    }

    public void setDateChecker(EggCalendar.DateChecker dateChecker) {
        adapter.setDateChecker(dateChecker);
    }

    public String getCurrentTime() {
        return adapter.getCurrentTime();
    }

    /**
     * Expects yyyy-MM-dd, the same form getCurrentTime gives.
     */
    public void setCurrentTime(String currentTime) {
        adapter.setCurrentTime(currentTime);
    }

    /**
     * Redraws every month with the current dates, checker and selection.
     */
    public void cc() {
        adapter.notifyDataSetChanged();
    }
}
