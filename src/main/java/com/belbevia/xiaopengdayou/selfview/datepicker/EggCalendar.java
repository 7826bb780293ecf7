package com.belbevia.xiaopengdayou.selfview.datepicker;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One month as a grid of days, Sunday first. A DateChecker says which days can be chosen and
 * gives the price shown under each such day; the others are greyed. Tapping a day that can be
 * chosen marks it and tells the DateSelecter; tapping another tells it the day is unavailable.
 * The month shown is the one of the time given to setDateChecker. When setMaxMonthsub or
 * setMaxMonthadd allow paging, a title row with previous/next buttons and the weekday row are
 * shown above the grid; without paging (as in DayPickerView's list, which has its own headers)
 * only the grid is shown.
 */
public class EggCalendar extends LinearLayout implements View.OnClickListener {

    /**
     * Says which days can be chosen and what they cost.
     */
    public interface DateChecker {
        /**
         * Whether the day index days after showFirstDate can be chosen. The screens answer it;
         * the grid itself asks isValidDate(Date) for each day.
         */
        boolean isValidDate(int index, Date showFirstDate);

        /**
         * The grid uses this one both to colour each day and to check a tapped day again.
         */
        boolean isValidDate(Date date);

        /**
         * The price to show under the day date (yyyy-MM-dd); blank for none.
         */
        String queryDayPrice(String date);
    }

    /**
     * Told of the day the user taps.
     */
    public interface DateSelecter {
        void dateSelect(Date in);

        void unavailable();
    }

    /**
     * Six rows hold the longest month: 31 days starting on a Saturday fill cells 6 to 36, which
     * reaches the sixth row.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private DateChecker dateChecker;
    private DateSelecter selecter;
    /** The first day of the month set by setDateChecker; paging counts from it. */
    private Calendar baseMonth;
    /** The first day of the month shown. */
    private Calendar showMonth;
    private Date rowCurrentDate;
    private int maxMonthsub = 0;
    private int maxMonthadd = 0;

    private LinearLayout titleRow;
    private TextView textView_prev;
    private TextView textView_title;
    private TextView textView_next;
    private EggCalendarWeekHeadView weekHead;
    private LinearLayout[] rows = new LinearLayout[ROWS];
    private TextView[] cells = new TextView[ROWS * COLUMNS];

    public EggCalendar(Context context) {
        this(context, null);
    }

    public EggCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Until setDateChecker is called, the current month is shown with every day valid.
        baseMonth = firstDayOfMonth(new Date());
        showMonth = (Calendar) baseMonth.clone();
        // The views must exist before refresh fills them.
        initview(context);
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initview(Context context) {
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        textView_prev = newTitleText(context, "<");
        textView_title = newTitleText(context, "");
        textView_next = newTitleText(context, ">");
        textView_prev.setOnClickListener(this);
        textView_next.setOnClickListener(this);
        titleRow.addView(textView_prev, new LayoutParams(dp(48), dp(44)));
        titleRow.addView(textView_title, new LayoutParams(0, dp(44), 1));
        titleRow.addView(textView_next, new LayoutParams(dp(48), dp(44)));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekHead = new EggCalendarWeekHeadView(context);
        addView(weekHead, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                cell.setOnClickListener(this);
                // A cell's index is r * 7 + c; refresh turns index i into day i - firstColumn + 1.
                cells[r * COLUMNS + c] = cell;
                row.addView(cell, new LayoutParams(0, dp(48), 1));
            }
            rows[r] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView newTitleText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.c_333333));
        return tv;
    }

    private static Calendar firstDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Time of day is cleared, so every date built from this is at midnight, and that is what
        // the checker and selecter receive.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"; its month is the one shown, and paging counts from it
     */
    public void setDateChecker(DateChecker dateChecker, String time) {
        this.dateChecker = dateChecker;
        Date date = StringUtil.parseDateyyyyMMddHHMMSS(time);
        // A time that parses to null falls back to today.
        baseMonth = firstDayOfMonth(date == null ? new Date() : date);
        showMonth = (Calendar) baseMonth.clone();
        refresh();
    }

    public void setSelecter(DateSelecter selecter) {
        this.selecter = selecter;
    }

    /**
     * Marks date as the chosen day (in whichever month shows it).
     */
    public void setRowCurrentDate(Date date) {
        this.rowCurrentDate = date;
        refresh();
    }

    /** Shows the first month again. */
    public void reInitDate() {
        showMonth = (Calendar) baseMonth.clone();
        refresh();
    }

    /** How many months before the first month may be paged to. */
    public void setMaxMonthsub(int maxMonthsub) {
        this.maxMonthsub = maxMonthsub;
        refresh();
    }

    /** How many months after the first month may be paged to. */
    public void setMaxMonthadd(int maxMonthadd) {
        this.maxMonthadd = maxMonthadd;
        refresh();
    }

    private int monthsFromBase() {
        // Months between the two, across years: a first month of November (MONTH 10) and a shown
        // February of the next year (MONTH 1) give 12 + 1 - 10 = 3.
        return (showMonth.get(Calendar.YEAR) - baseMonth.get(Calendar.YEAR)) * 12
                + showMonth.get(Calendar.MONTH) - baseMonth.get(Calendar.MONTH);
    }

    private static boolean sameDay(Calendar a, Date b) {
        if (b == null) {
            return false;
        }
        Calendar cb = Calendar.getInstance(Locale.CHINA);
        cb.setTime(b);
        // Same year and day of year; time of day is ignored, and null never matches.
        return a.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private void refresh() {
        boolean canPage = maxMonthsub > 0 || maxMonthadd > 0;
        titleRow.setVisibility(canPage ? VISIBLE : GONE);
        weekHead.setVisibility(canPage ? VISIBLE : GONE);
        int offset = monthsFromBase();
        // INVISIBLE keeps each arrow's 48dp slot, so the title stays centred. With maxMonthsub 2,
        // prev shows down to offset -1 and hides at -2.
        textView_prev.setVisibility(offset > -maxMonthsub ? VISIBLE : INVISIBLE);
        textView_next.setVisibility(offset < maxMonthadd ? VISIBLE : INVISIBLE);
        // MONTH counts from 0, hence the + 1.
        textView_title.setText(showMonth.get(Calendar.YEAR) + "年" + (showMonth.get(Calendar.MONTH) + 1) + "月");

        // Column of the 1st runs from Sunday 0 up to Saturday 6, matching the week head's order.
        int firstColumn = showMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = showMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rows needed, rounded up: a 31-day month whose 1st is a Friday (5) gives (5 + 31 + 6) / 7
        // = 6; a 28-day month starting on Sunday gives 4.
        int usedRows = (firstColumn + days + COLUMNS - 1) / COLUMNS;
        for (int r = 0; r < ROWS; r++) {
            rows[r].setVisibility(r < usedRows ? VISIBLE : GONE);
        }

        int normalColor = getResources().getColor(R.color.c_333333);
        int disabledColor = getResources().getColor(R.color.c_cccccc);
        int priceColor = getResources().getColor(R.color.c_990066);
        int selectedColor = getResources().getColor(R.color.c_990066);
        int selectedTextColor = getResources().getColor(R.color.white);

        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - firstColumn + 1;
            // Cells outside the month lose their tag, and that is what makes onClick ignore them.
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundColor(getResources().getColor(R.color.transparent));
                continue;
            }
            // A clone, so showMonth stays on the 1st.
            Calendar cal = (Calendar) showMonth.clone();
            cal.set(Calendar.DAY_OF_MONTH, day);
            Date date = cal.getTime();
            boolean valid = dateChecker == null || dateChecker.isValidDate(date);
            boolean selected = sameDay(cal, rowCurrentDate);

            String price = "";
            // Days that cannot be chosen get no price, only their number.
            if (valid && dateChecker != null) {
                price = dateChecker.queryDayPrice(StringUtil.formateDate(date));
            }
            String dayText = String.valueOf(day);
            SpannableString text;
            if (StringUtil.isnotblank(price)) {
                text = new SpannableString(dayText + "\n¥" + price);
                text.setSpan(new RelativeSizeSpan(0.75f), dayText.length(), text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // On a selected day the price keeps the white text colour set below.
                if (!selected) {
                    text.setSpan(new ForegroundColorSpan(priceColor), dayText.length(), text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                text = new SpannableString(dayText);
            }
            cell.setText(text);
            cell.setTag(date);
            // Days that cannot be chosen stay clickable so a tap can report unavailable().
            cell.setClickable(true);
            if (selected) {
                cell.setBackgroundColor(selectedColor);
                cell.setTextColor(selectedTextColor);
            } else {
                cell.setBackgroundColor(getResources().getColor(R.color.transparent));
                cell.setTextColor(valid ? normalColor : disabledColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == textView_prev) {
            // There is no bound check here. The limit holds only because refresh hides the arrow
            // at it, and an invisible view gets no taps.
            showMonth.add(Calendar.MONTH, -1);
            refresh();
            return;
        }
        if (v == textView_next) {
            showMonth.add(Calendar.MONTH, 1);
            refresh();
            return;
        }
        Date date = (Date) v.getTag();
        if (date == null) {
            return;
        }
        // The checker is asked again at tap time rather than trusting the colour from the last
        // refresh.
        if (dateChecker == null || dateChecker.isValidDate(date)) {
            // The grid shows the new choice before the selecter hears of it.
            setRowCurrentDate(date);
            if (selecter != null) {
                selecter.dateSelect(date);
            }
        } else if (selecter != null) {
            selecter.unavailable();
        }
    }
}
