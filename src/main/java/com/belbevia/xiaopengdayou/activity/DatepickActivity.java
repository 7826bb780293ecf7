/*
 * Lets the user pick a use date for a ticket on a month calendar. onCreate reads the Ticket1 from
 * the "current_ticket" extra, builds the month list with buildMonths, and registers itself as the
 * picker's date checker and selecter. The picker then asks isValidDate, which goes through
 * testValid, whether a day is usable, asks queryDayPrice for its label, and calls dateSelect or
 * unavailable on a tap. Every date comparison goes through dayOf, so the time of day never changes
 * a result.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.Ticket1;
import com.belbevia.xiaopengdayou.selfview.datepicker.DayPickerView;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendar;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 固定票选择使用日期：按月列出票的有效期（今天起），可选的日子标出票价。
 * 选中后以结果码 100 返回，extra "pickdate" 为 yyyy-MM-dd。
 */
public class DatepickActivity extends BaseActivity implements View.OnClickListener,
        EggCalendar.DateChecker, EggCalendar.DateSelecter {

    /** 选中日期的结果码，CreateOrderStep1Activity 按它读取 */
    private static final int RESULT_PICKDATE = 100;

    private Ticket1 ticket;
    private DayPickerView dayPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datepick);
        View headbar = findViewById(R.id.headbar);
        TextView textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        ImageView imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText(getString(R.string.choosedate));
        imageView_headback.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        ticket = (Ticket1) extras.getSerializable("current_ticket");
        dayPickerView = (DayPickerView) findViewById(R.id.dv);
        dayPickerView.setDates(buildMonths(ticket));
        dayPickerView.setIsDrawDownBac(true);
        dayPickerView.setDateChecker(this);
        dayPickerView.setDateSelecter(this);
        if (extras.containsKey("ext_current_choose_date")) {
            dayPickerView.setCurrentTime(extras.getString("ext_current_choose_date"));
        }
        dayPickerView.cc();
    }

    /**
     * 从今天（或更晚的有效期开始日）所在月到有效期结束日所在月，每月一个日期
     */
    private static Date[] buildMonths(Ticket1 ticket) {
        // Months begin at today's month, or at the valid start's month when that is later. Without
        // an end time, count stays 2, which gives three months. Otherwise count is the month gap:
        // a start in November and an end in March of the next year give 12 + 2 - 10 = 4, so five
        // months. An end before the start clamps to 0, which leaves one month.
        Date start = today();
        Date validStart = parseTime(ticket.getValid_start_time());
        if (validStart != null && validStart.after(start)) {
            start = validStart;
        }
        Date end = parseTime(ticket.getValid_end_time());
        int count = 2;
        if (end != null) {
            count = Math.max(calMaxMonth(end, start), 0);
        }
        Date[] months = new Date[count + 1];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // Setting day 1 makes each add(MONTH, 1) land on the first of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i <= count; i++) {
            months[i] = calendar.getTime();
            calendar.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /**
     * end 与 start 相差的月数，例如 2016-03-xx 与 2016-01-xx 相差 2
     */
    public static int calMaxMonth(Date end, Date start) {
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        // Calendar's month numbers start at zero, but only their difference is used, so the base
        // cancels out. The result is negative when end's month comes before start's.
        return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12
                + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
    }

    /**
     * 这一天能否用这张票：不早于今天，且在票的有效期（valid_start_time 至 valid_end_time）之内
     */
    public static boolean testValid(Date date, Ticket1 ticket) {
        if (date == null) {
            return false;
        }
        // A null date is never valid. Both sides are cut to midnight, so a ticket valid until
        // 18:00 on its last day still accepts that whole day, and any time in the valid start is
        // ignored.
        Date day = dayOf(date);
        if (day.before(today())) {
            return false;
        }
        // A blank or unparsable valid time leaves that end of the range open, though today still
        // bounds it from below.
        Date validStart = parseTime(ticket.getValid_start_time());
        if (validStart != null && day.before(dayOf(validStart))) {
            return false;
        }
        Date validEnd = parseTime(ticket.getValid_end_time());
        if (validEnd != null && day.after(dayOf(validEnd))) {
            return false;
        }
        return true;
    }

    /**
     * 有效期时间为 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
     */
    private static Date parseTime(String time) {
        if (StringUtil.isblank(time)) {
            return null;
        }
        // Tries StringUtil.parseDate first and falls back to parseDateyyyyMMdd only when that
        // returns null. When both fail the result is null, which callers treat as no limit.
        Date date = StringUtil.parseDate(time);
        if (date == null) {
            date = StringUtil.parseDateyyyyMMdd(time);
        }
        return date;
    }

    private static Date today() {
        return dayOf(new Date());
    }

    private static Date dayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Override
    public boolean isValidDate(int index, Date showFirstDate) {
        return isValidDate(showFirstDate);
    }

    @Override
    public boolean isValidDate(Date date) {
        return testValid(date, ticket);
    }

    @Override
    public String queryDayPrice(String date) {
        return StringUtil.cleanMoney(ticket.getApp_now_price());
    }

    @Override
    public void dateSelect(Date in) {
        Intent data = new Intent();
        data.putExtra("pickdate", StringUtil.formateDate(in));
        // The page closes right after the result is set, so one tap both picks the day and returns
        // it.
        setResult(RESULT_PICKDATE, data);
        finish();
    }

    @Override
    public void unavailable() {
        toast("该日期不可用");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
}
