/*
 * Test screen for DayPickerView. onCreate gives the picker three dates a month apart starting
 * today and logs the formatted date when a day is picked. It also supplies a checker that accepts
 * every date and returns "8" as every month's price. The menu only inflates menu_my_test, and the
 * settings item is consumed without any action.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.selfview.datepicker.DayPickerView;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendar;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class MyTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);

        DayPickerView dayPickerView = (DayPickerView) findViewById(R.id.dv);
        Date[] dates = new Date[3];
//        当前时间和随后的前两个月
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // Each pass stores the current time and then moves one month on. Calendar.add clamps the
        // day to the new month's length, so starting on 31 January the next dates fall on the last
        // day of February and then on the same day number in March.
        for (int i = 0 ; i < 3 ;i++){
            dates[i] = calendar.getTime();
            calendar.add(Calendar.MONTH,1);
        }
        dayPickerView.setDates(dates);
        dayPickerView.setDateSelecter(new EggCalendar.DateSelecter() {
            @Override
            public void dateSelect(Date in) {
                Log.d("rile" , "选中的日期+" + StringUtil.formateDate(in));

            }

            @Override
            public void unavailable() {

            }
        });

        dayPickerView.setDateChecker(new EggCalendar.DateChecker() {
            @Override
            public String queryDayPrice(String ym) {
                // The argument is ignored, so every month gets the same price string.
                return "8";
            }

            @Override
            public boolean isValidDate(int month, Date in) {
                // Both isValidDate overloads accept every date, so this checker disables no day.
                return true;
            }

            @Override
            public boolean isValidDate(Date date) {
                return true;
            }

        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks action_settings as handled with no further action; other items
            // go to the superclass.
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
}
