package com.belbevia.xiaopengdayou.show;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activitylist.FilterViewHolder;
import com.belbevia.xiaopengdayou.main.domain.SearchHotKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Show-time rows of the show screen's filter. Each row is the activity list's filter row, given
 * the id date_filter_name so the listener can tell it from an age row; its tag is its
 * ShowTimeListEntity.
 */
public class DatesAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private View.OnClickListener listener;
    /**
     * Callers fill this list and notify the adapter themselves.
     */
    public List<SearchHotKey.ShowTimeListEntity> data = new ArrayList<>();

    public DatesAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_filter, parent,
                false);
        // The row layout is the same as AgesAdapter's, so this id on the row root is the only
        // thing that tells a shared listener a date row from an age row.
        v.setId(R.id.date_filter_name);
        v.setOnClickListener(listener);
        return new FilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // The tag is the entity itself, which the listener reads back.
        holder.name.setTag(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
