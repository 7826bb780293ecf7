/*
 * Lists a tour's traffic options, one row per group of two legs. FreeTourActivity hands the list
 * over through the DataHolder singleton. onCreate copies whatever the holder still has into
 * TrafficAdapter's own list, and getView fills each row's outbound and return views through
 * fillLeg. When nothing is held, or the held list is empty, the no-data text is shown instead.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourData;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 线路的全部交通方案（航班/车次）。每组一行：第一段为去程，第二段为返程。
 * 数据由 FreeTourActivity 放进 DataHolder 后启动本页。
 */
public class TrafficListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 在两个页面之间传交通列表，持弱引用，列表本身仍由 FreeTourActivity 持有
     */
    public static class DataHolder {
        /**
         * One shared instance for the whole process; the list it points at lives only as long as
         * something else keeps a strong reference to it.
         */
        private static DataHolder dataHolder = new DataHolder();
        private WeakReference<List<List<FreeTourData.TrafficInfoEntity>>> data;

        public static DataHolder getDataHolder() {
            return dataHolder;
        }

        public void setData(WeakReference<List<List<FreeTourData.TrafficInfoEntity>>> data) {
            this.data = data;
        }

        public List<List<FreeTourData.TrafficInfoEntity>> getData() {
            // Null both when setData was never called and when the list has already been
            // collected.
            return data == null ? null : data.get();
        }
    }

    private TrafficAdapter adapter = new TrafficAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_list);
        View headbar = findViewById(R.id.headbar);
        TextView textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        ImageView imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText("交通信息");
        imageView_headback.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        List<List<FreeTourData.TrafficInfoEntity>> data = DataHolder.getDataHolder().getData();
        if (data != null) {
            // Only the outer list is copied, so the rows stay even if the held list is collected
            // later; the inner group lists are still shared.
            adapter.adapterlist.addAll(data);
        }
        // Needed because adapterlist was filled after setAdapter.
        adapter.notifyDataSetChanged();
        // This is checked after the copy, so a null holder list and an empty one both show
        // textview_nodata.
        if (adapter.adapterlist.isEmpty()) {
            findViewById(R.id.textview_nodata).setVisibility(View.VISIBLE);
        }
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

    /**
     * 一段行程的视图，item_traffic 里去程与返程各一组
     */
    private static class LegViews {
        TextView name;
        TextView roundTrip;
        TextView ticketType;
        TextView startAirport;
        TextView startTime;
        TextView flight;
        TextView duration;
        TextView endAirport;
        TextView endTime;
    }

    /**
     * Stored as the row view's tag, so a recycled row skips the eighteen findViewById lookups.
     */
    private static class ViewHolder {
        LegViews go = new LegViews();
        LegViews back = new LegViews();
    }

    /**
     * Each item is a whole group of legs, the inner list, not a single leg; getItem returns that
     * group.
     */
    class TrafficAdapter extends BaseAdapter {
        List<List<FreeTourData.TrafficInfoEntity>> adapterlist = new ArrayList<List<FreeTourData.TrafficInfoEntity>>();

        @Override
        public int getCount() {
            return adapterlist.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = View.inflate(getThisActivity(), R.layout.item_traffic, null);
                holder = new ViewHolder();
                holder.go.name = (TextView) v.findViewById(R.id.start_name);
                holder.go.roundTrip = (TextView) v.findViewById(R.id.qucheng);
                holder.go.ticketType = (TextView) v.findViewById(R.id.start_ticket_type);
                holder.go.startAirport = (TextView) v.findViewById(R.id.start_airport);
                holder.go.startTime = (TextView) v.findViewById(R.id.start_time);
                holder.go.flight = (TextView) v.findViewById(R.id.start_flight_abbreviation);
                holder.go.duration = (TextView) v.findViewById(R.id.start_flight_number);
                holder.go.endAirport = (TextView) v.findViewById(R.id.start_end_airport);
                holder.go.endTime = (TextView) v.findViewById(R.id.start_end_time);
                holder.back.name = (TextView) v.findViewById(R.id.return_name);
                holder.back.roundTrip = (TextView) v.findViewById(R.id.fancheng);
                holder.back.ticketType = (TextView) v.findViewById(R.id.return_ticket_type);
                holder.back.startAirport = (TextView) v.findViewById(R.id.return_start_airport);
                holder.back.startTime = (TextView) v.findViewById(R.id.return_start_time);
                holder.back.flight = (TextView) v.findViewById(R.id.return_flight_abbreviation);
                holder.back.duration = (TextView) v.findViewById(R.id.return_flight_number);
                holder.back.endAirport = (TextView) v.findViewById(R.id.return_end_airport);
                holder.back.endTime = (TextView) v.findViewById(R.id.return_end_time);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Index 0 is the outbound leg and index 1 the return leg. A group with fewer than two
            // legs clears the missing side, and any legs past the second are not shown.
            List<FreeTourData.TrafficInfoEntity> group = adapterlist.get(position);
            fillLeg(holder.go, group.size() > 0 ? group.get(0) : null);
            fillLeg(holder.back, group.size() > 1 ? group.get(1) : null);
            return v;
        }
    }

    /**
     * 与 FreeTourActivity 的交通块同样的写法；没有这一段时清空
     */
    private void fillLeg(LegViews leg, FreeTourData.TrafficInfoEntity info) {
        // A recycled row still holds the previous row's text, so every field is blanked instead of
        // left as it was.
        if (info == null) {
            leg.name.setText("");
            leg.roundTrip.setText("");
            leg.ticketType.setText("");
            leg.startAirport.setText("");
            leg.startTime.setText("");
            leg.flight.setText("");
            leg.duration.setText("");
            leg.endAirport.setText("");
            leg.endTime.setText("");
            return;
        }
        leg.name.setText(info.getStart_city_name() + "-" + info.getEnd_city_name());
        leg.roundTrip.setText(info.getRound_trip_status_name());
        leg.ticketType.setText(info.getClasses_name());
        leg.startAirport.setText(info.getStart_airport());
        leg.startTime.setText(info.getStart_time());
        leg.flight.setText(info.getCompany_short_name() + " " + info.getPlane_no());
        String mPart = "";
        // 分钟为空或 0 时只显示小时
        if (StringUtil.isnotblank(info.getDuration_minute()) && !"0".equals(info.getDuration_minute())) {
            mPart = info.getDuration_minute() + "分";
        }
        leg.duration.setText(info.getDuration_hours() + "小时" + mPart);
        leg.endAirport.setText(info.getEnd_airport());
        // 跨天到达时在到达时间前标出 "+N天"
        if (StringUtil.isnotblank(info.getEnd_day()) && !"0".equals(info.getEnd_day())) {
            String dayPart = "+" + info.getEnd_day() + "天";
            SpannableStringBuilder text = StringUtil.setStringColor(dayPart + " " + info.getEnd_time(),
                    getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12),
                    0, dayPart.length());
            leg.endTime.setText(text);
        } else {
            // A blank or "0" end_day shows the plain end time with no day mark.
            leg.endTime.setText(info.getEnd_time());
        }
    }
}
