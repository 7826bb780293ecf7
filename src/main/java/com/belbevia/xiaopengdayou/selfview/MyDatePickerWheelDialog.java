/*
 * A dialog that picks a date with three scrolling wheels for year, month and day, and reports the
 * choice through OnDateSetListener when the confirm button is pressed. The year wheel's index is
 * the offset from minYear, the month index is 0-based like Calendar.MONTH, and the day index is
 * the day minus one. Each change of year or month rebuilds the day wheel to fit the month's length
 * and then pulls the date back inside minDay..maxDay. The end of any wheel's scroll also re-checks
 * those bounds. Call myShow rather than show so that the inflated layout becomes the dialog's
 * content.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MyDatePickerWheelDialog extends AlertDialog{
	private final OnDateSetListener mCallBack;
	private WheelView year,month,day;
	private int minYear;
	private View view;
	private int dayOfMonth;
	private Date minDay,maxDay;
	/**
	 * Used only to format dates for the log lines in isvalidDays.
	 */
	SimpleDateFormat sp=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Passes theme 0 to the full constructor. monthOfYear is 0-based here, but the listener later
	 * receives a 1-based month.
	 */
	public MyDatePickerWheelDialog( Context context, OnDateSetListener callBack, int yearOf,
			int monthOfYear, int dayOfMonth,int minYear,int maxYear,Date minDay,Date maxDay) {
		this( context, 0, callBack, yearOf, monthOfYear, dayOfMonth,minYear,maxYear,minDay,maxDay);
	}

	public MyDatePickerWheelDialog( Context context, int theme,
			OnDateSetListener callBack, int yearOf, int monthOfYear, int dayOfMonth,int minYear,int maxYear,Date minDay,Date maxDay) {
		super( context, theme);
		this.minYear=minYear;
		this.dayOfMonth=dayOfMonth;
		this.minDay=minDay;
		this.maxDay=maxDay;
		mCallBack = callBack;
		Context mContext = getContext();
		// The wheels, the title and the buttons all live in this inflated view, which myShow
		// installs as the content after show().
		view =((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_date_wheel_choose, null);
		view.setBackgroundResource(R.color.transparent);
		month=(WheelView) view.findViewById(R.id.month);
		year=(WheelView) view.findViewById(R.id.year);
		day=(WheelView) view.findViewById(R.id.day);
		 //年、月变化时刷新天数并校验日期
	        OnWheelChangedListener listener = new OnWheelChangedListener() {
	            // Rebuilds the day count first, so that the bounds check sees a day that exists in
	            // the new month.
	            public void onChanged(WheelView wheel, int oldValue, int newValue) {
	                updateDays(year, month, day);
	                isvalidDays(year, month, day);
	            }
	        };
	        
	        OnWheelScrollListener srollistener=new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
				// Runs for all three wheels. Scrolling the day wheel is caught only here, because
				// the day wheel has no changing listener.
				@Override
				public void onScrollingFinished(WheelView wheel) {
					 isvalidDays(year, month, day);
				}
			};
			
	        //月
	        month.setViewAdapter(new DateNumericAdapter(mContext, 1, 12, monthOfYear));
	        month.setCurrentItem(monthOfYear);
	        month.addChangingListener(listener);
	        month.addScrollingListener(srollistener);
	        month.setVisibleItems(5);//5行
	        month.setCyclic(true);//是否循环滚动
	      //年
	        year.setViewAdapter(new DateNumericAdapter(mContext, minYear, maxYear, yearOf-minYear));
	        // The year index is the offset from minYear: yearOf 2020 with minYear 2000 selects
	        // item 20.
	        year.setCurrentItem(yearOf-minYear);
	        year.addChangingListener(listener);
	        year.addScrollingListener(srollistener);
	        year.setVisibleItems(5);//5行
	        year.setCyclic(true);
	      //日
	        // day
	        updateDays(year, month, day);
	        day.setCurrentItem(dayOfMonth - 1);
	        day.addScrollingListener(srollistener);
	        day.setCyclic(true);
	        day.setVisibleItems(5);//5行
	        setTitle("设置日期");
	        setButton();
	}
	/**
	 * Turns off cyclic scrolling so the year wheel stops at minYear and maxYear instead of
	 * wrapping around.
	 */
	public void configYearWheelSize(int s){
		 year.setVisibleItems(s);//可见行数
		 year.setCyclic(false);//不循环滚动
	}
	/**
	 * setContentView comes after show(), so the dialog displays the inflated view.
	 */
	public void myShow(){
		show();
		setContentView(view);
	}
	public void setTitle(String title) {
		TextView titleTxtView=(TextView) view.findViewById(R.id.textView_title);
		titleTxtView.setText(title);
	}
	public interface OnDateSetListener {
		/**
		 * 回调选择的年、月(从1开始)、日
		 */
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}

	private void setButton() {
		view.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mCallBack!=null){
					// Converts the wheel indices back to values: year index 20 with minYear 2000
					// gives 2020, month index 0 gives 1, and day index 4 gives 5.
					mCallBack.onDateSet(year.getCurrentItem()+minYear,month.getCurrentItem()+1,day.getCurrentItem()+1);
				}
				dismiss();
			}
		});
		view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Draws the item whose index equals the value given at construction in black. For the day
	 * wheel that value is always the initial day, so the highlight does not follow later
	 * scrolling.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
        int currentValue;
        
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(20);
        }
        
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(0xFF000000);
            }
           view.setTypeface(Typeface.SANS_SERIF);
        }
        
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index before super builds the item, which calls configureTextView, so
            // the colour check compares this item's index.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
	
	/**
     * 根据年月日刷新每月天的数量(天的标识从0开始，有需要可以调到1开始)
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 first keeps the calendar from rolling over. If today is the 31st
        // and the month is set to February, the date would normalise into March and report 31
        // days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter replaces the old one each time, because the day range changes with the
        // month.
        day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDays, dayOfMonth - 1));
        // Clamps the current day to the new length. Day 31 becomes 30 when the month changes to
        // April.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }
    /**
     * 检测日期合法性
     */
    void isvalidDays(WheelView year, WheelView month, WheelView day){
    	 // Builds the selected date with its hour, minute, second and millisecond fields set to 0,
    	 // then compares it with the bounds that are not null.
    	 Calendar calendar = Calendar.getInstance();
         calendar.set(Calendar.YEAR, minYear + year.getCurrentItem());
         calendar.set(Calendar.MONTH, month.getCurrentItem());
         calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
         calendar.set(Calendar.HOUR, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         
         LogUtil.logi("isvalidDays ", "====="+"ok"+"===="+sp.format(calendar.getTime()));
         if(minDay!=null){
        	 LogUtil.logi("minDay ", sp.format(minDay));
        	 if(calendar.getTime().before(minDay)){
        		 Calendar mincalendar=Calendar.getInstance();
        		 mincalendar.setTime(minDay);
        		 // Snaps all three wheels to minDay. The year index is again counted from minYear.
        		 year.setCurrentItem(mincalendar.get(Calendar.YEAR)-minYear);
        		 month.setCurrentItem(mincalendar.get(Calendar.MONTH));
        		 day.setCurrentItem(mincalendar.get(Calendar.DAY_OF_MONTH)-1);
        	 }
         }
         if(maxDay!=null){
        	 LogUtil.logi("maxDay ", sp.format(maxDay));
        	 if(calendar.getTime().after(maxDay)){
        		 Calendar maxcalendar=Calendar.getInstance();
        		 maxcalendar.setTime(maxDay);
        		 // Snaps all three wheels to maxDay when the selection is later than it.
        		 year.setCurrentItem(maxcalendar.get(Calendar.YEAR)-minYear);
        		 month.setCurrentItem(maxcalendar.get(Calendar.MONTH));
        		 day.setCurrentItem(maxcalendar.get(Calendar.DAY_OF_MONTH)-1);
        	 }
         }
         
         
    }
	
	
}
