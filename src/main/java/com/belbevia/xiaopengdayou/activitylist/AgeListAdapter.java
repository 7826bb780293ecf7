/*
 * Lists age ranges as filter choices. The one matching the current Filter's min and max ages gets
 * the primary color and all others get dark grey.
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

public class AgeListAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private View.OnClickListener listener;
    public List<ActivityListInfo.AgeListEntity> data = new ArrayList<>();
    private Filter filter;

    public AgeListAdapter(View.OnClickListener listener, Filter filter) {
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_filter, parent,
                false);
        // One listener serves every row. It is attached to the whole row view when the holder is
        // created, not on each bind.
        v.setOnClickListener(listener);
        FilterViewHolder vh = new FilterViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // The entity is stored as the name view's tag, so it travels with the view as rows are
        // recycled.
        holder.name.setTag(data.get(position));
        // With neither bound set in the filter, the row whose own bounds are both "0" is
        // highlighted. If only one filter bound is blank, the else branch runs and compares both
        // bounds.
        if (StringUtil.isblank(filter.getMaxAge()) && StringUtil.isblank(filter.getMinAge())) {
            if ("0".equals(data.get(position).getAge_min()) && "0".equals(data.get(position).getAge_max())) {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
            }
        } else {
            // A row matches only when both of its bounds equal the filter's exactly as strings.
            // The row's bounds must be non-null, since equals is called on them.
            if (data.get(position).getAge_max().equals(filter.getMaxAge()) && data.get(position).getAge_min().equals(filter.getMinAge())) {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
