/*
 * Feeds a RecyclerView with hot search keywords. Each row inflates the tag layout, shows one
 * entry's keyword and stores that entry object as the row view's tag. Clicks on every row go to
 * the SearchActivity passed to the constructor, which can read the clicked entry back from the
 * view's tag. The public list is read on every count and bind, so callers that change it have to
 * notify the adapter.
 */
package com.belbevia.xiaopengdayou.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.SearchActivity;
import com.belbevia.xiaopengdayou.main.domain.SearchHotKey;

import java.util.ArrayList;
import java.util.List;

public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.LocationViewHolder> {

    public List<SearchHotKey.HotKeyListEntity> dates = new ArrayList<>();
    public SearchActivity searchActivity;

    public LocationsAdapter(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public LocationsAdapter.LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seach_tag, parent, false);
        // One listener instance serves all rows, and the tag set in onBindViewHolder is what tells
        // the rows apart.
        view.setOnClickListener(searchActivity);
        LocationViewHolder holder = new LocationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocationsAdapter.LocationViewHolder holder, int position) {
        holder.key.setText(dates.get(position).getKeyword());
        // The tag is set again on every bind because holders are recycled, so a reused row must
        // not keep an older entry.
        holder.itemView.setTag(dates.get(position));
    }


    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder{
        TextView key;

        public LocationViewHolder(View itemView) {
            super(itemView);
            key = (TextView)itemView.findViewById(R.id.key);
        }
    }
}
