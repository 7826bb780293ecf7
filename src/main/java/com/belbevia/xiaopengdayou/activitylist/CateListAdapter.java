/*
 * Lists categories as filter choices. It highlights the one whose cate_id equals the Filter's cid,
 * or the one with a blank cate_id when no cid is set.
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

public class CateListAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private View.OnClickListener listener;
    public List<ActivityListInfo.CateListEntity> data = new ArrayList<>();
    private Filter filter;

    public CateListAdapter(View.OnClickListener listener, Filter filter) {
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_filter, parent,
                false);
        // The shared listener goes on the whole row, while the category entity rides along as the
        // name view's tag.
        v.setOnClickListener(listener);
        FilterViewHolder vh = new FilterViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.name.setText(data.get(position).getCate_name());
        holder.name.setTag(data.get(position));
        // With no category chosen, the row whose cate_id is blank is highlighted and all others
        // are grey.
        if (StringUtil.isblank(filter.getCid())) {
            if (StringUtil.isblank(data.get(position).getCate_id())) {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
            }
        } else {
            // equals is called on the filter's cid, so a row with a null cate_id just fails to
            // match instead of throwing.
            if (filter.getCid().equals(data.get(position).getCate_id())) {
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
