/*
 * Feeds a vertical list of EggCalendar month views, one per entry in dates, with a sticky
 * year-and-month header above each. Every bound calendar gets the shared selection wrapper
 * mSelect, the caller's DateChecker with that row's date, and the last picked day from
 * currentTime. A pick in any row passes through mSelect, which stores the picked day in
 * currentTime and can refresh all rows so the highlight moves. setDates must be called before the
 * list is shown, and the selecter, checker and flag setters before rows are bound.
 */
package com.belbevia.xiaopengdayou.selfview.datepicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SimpleDateAdapter extends RecyclerView.Adapter<SimpleDateAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public EggCalendar eggCalendar;
        public MyViewHolder(View itemView) {
            super(itemView);
            eggCalendar = (EggCalendar) itemView.findViewById(R.id.ec);
        }
    }

    /**
     * One month row per element; getItemCount reads its length, so it must be set before the
     * adapter is attached.
     */
    private Date[] dates;//日期列表

    public void setDates(Date[] dates) {
        this.dates = dates;
    }


    @Override
    public SimpleDateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.egg_calendar_view, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Calendar cal = Calendar.getInstance(); //使用日历类
        cal.setTime(dates[position]);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Rows get the internal wrapper, not the caller's selecter, so that every pick updates
        // currentTime before it is passed on.
        holder.eggCalendar.setSelecter(mSelect);
        //注意显示截止时间是 00:00
        holder.eggCalendar.setDateChecker(dateChecker, StringUtil.formateDate(dates[position ])+" 00:00:00");
        // When no day has been picked yet, the row keeps whatever current date EggCalendar holds
        // by default. Otherwise the stored string, written by StringUtil.formateDate in mSelect,
        // is parsed back into a date.
        if (StringUtil.isnotblank(currentTime)) {
            holder.eggCalendar.setRowCurrentDate(StringUtil.parseDateyyyyMMdd(currentTime));
        }
        //前后翻日历按钮的显示
        holder.eggCalendar.setMaxMonthsub(0);
        holder.eggCalendar.setMaxMonthadd(0);
    }

    @Override
    public long getHeaderId(int position) {
        // Both branches yield the position itself, so each row has its own header id and therefore
        // its own header.
        if (position == 0) {
            return 0;
        } else {
            return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.egg_calendar_head, viewGroup, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Calendar cal = Calendar.getInstance(); //使用日历类
        cal.setTime(dates[i]);
        TextView textView = (TextView) viewHolder.itemView;
        // Calendar.MONTH counts from 0, hence the +1: a date in January gives MONTH 0 and the
        // header ends in "1月".
        textView.setText(cal.get(Calendar.YEAR)+"年"+(cal.get(Calendar.MONTH)+1)+"月");
    }

    @Override
    public int getItemCount() {
        return dates.length;
    }

    private EggCalendar.DateSelecter dateSelecter;
    //重写select日历，是为了获取选中的时间
    private EggCalendar.DateSelecter mSelect = new EggCalendar.DateSelecter() {
        // The pick is recorded and forwarded only when a caller selecter is set; without one,
        // currentTime is left unchanged.
        public void dateSelect(Date in) {
            if (dateSelecter != null) {
                if (isDrawDownBac) {
                    // notifyDataSetChanged only schedules a rebind. By the time rows bind again,
                    // currentTime already holds the new pick, so every row redraws with it.
                    notifyDataSetChanged();
                }
                currentTime = StringUtil.formateDate(in);
                dateSelecter.dateSelect(in);
            }
        }
        public void unavailable() {
            if (dateSelecter != null) {
                dateSelecter.unavailable();
            }
        }
    };

    private boolean isDrawDownBac = false;//下面选中的背景是否需要重绘
    public void setIsDrawDownBac(boolean isDrawDownBac){
        this.isDrawDownBac = isDrawDownBac;
    }

    /**
     * The last picked day as a string. It can also be preset through setCurrentTime, and it is
     * reapplied to each row on bind.
     */
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDateSelecter(EggCalendar.DateSelecter dateSelecter) {
        this.dateSelecter = dateSelecter;
    }

    private EggCalendar.DateChecker dateChecker;

    public void setDateChecker(EggCalendar.DateChecker dateChecker) {
        this.dateChecker = dateChecker;
    }
}
