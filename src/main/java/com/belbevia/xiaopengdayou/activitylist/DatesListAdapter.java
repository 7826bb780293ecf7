/*
 * Lists show-time choices for the filter and highlights the one matching both the Filter's chosen
 * name and its show time.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DatesListAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private View.OnClickListener listener;
    Filter filter;
    public List<ActivityListInfo.ShowTimeListEntity> data = new ArrayList<>();

    public DatesListAdapter(View.OnClickListener listener, Filter filter) {
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_filter, parent,
                false);
        // Uses the same shared row-level listener and name-view tag as the other filter adapters.
        v.setOnClickListener(listener);
        FilterViewHolder vh = new FilterViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        ActivityListInfo.ShowTimeListEntity d = data.get(position);
        holder.name.setText(d.getName());
        holder.name.setTag(d);
        // When no show time name is chosen, a row with show_time "0" is highlighted and the return
        // skips the comparison below. Other rows fall through to it.
        if (StringUtil.isblank(filter.getShowTimeName()) && "0".equals(d.getShow_time())){
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            return;
        }
        // A row matches only if both its name and its show_time equal the filter's. Both must be
        // non-null on the row, since equals is called on them.
        if (d.getName().equals(filter.getShowTimeName()) && d.getShow_time().equals(filter.getShowTime())) {
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
