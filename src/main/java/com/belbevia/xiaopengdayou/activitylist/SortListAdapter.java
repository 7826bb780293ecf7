/*
 * Shows the sort choices as text rows and marks the one matching the Filter's orderBy in the
 * primary colour. Callers fill the public data list directly. Every row shares one click listener,
 * which can find the bound entry through the row's tag.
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

public class SortListAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    public List<ActivityListInfo.OrderListEntity> data = new ArrayList<>();
    private View.OnClickListener listener;
    private  Filter filter;

    public SortListAdapter(View.OnClickListener listener, Filter filter) {
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_filter, parent, false);
        // The listener is set once per created view, so a row recycled for another position keeps
        // it and relies on the tag set in onBindViewHolder.
        view.setOnClickListener(listener);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        ActivityListInfo.OrderListEntity d = data.get(position);
        holder.name.setText(d.getName());
        holder.name.setTag(d);

        // When no sort is chosen, the entry whose orderby is 0 is highlighted. Otherwise an entry
        // is highlighted when orderBy equals its number as text, so "2" matches 2. A null or
        // non-matching value falls through to c_333333.
        if(StringUtil.isblank(filter.getOrderBy())&&d.getOrderby() == 0){
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
        }else {
            if(filter.getOrderBy()!=null&&filter.getOrderBy().equals("" + d.getOrderby())){
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            }else {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
