/*
 * Lists the cities of one province for a location filter. The owner sets currentID, and a row is
 * highlighted only when its id equals currentID and the province recorded as chosen in the Filter
 * has the same id as its destination_p. So a city id that matches under a different province stays
 * grey.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ProvinceViewHolder> {
    private View.OnClickListener onClickListener;
    public List<ActivityListInfo.DestinationListEntity.SubEntity> data = new ArrayList<>();
    /**
     * Public and set by the owner; while it is blank, no row is highlighted.
     */
    public String currentID;
    private Filter filter;

    public CityAdapter(View.OnClickListener onClickListener, Filter filter) {
        this.onClickListener = onClickListener;
        this.filter = filter;
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_location, parent, false);
        ProvinceViewHolder vh = new ProvinceViewHolder(mView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        final ActivityListInfo.DestinationListEntity.SubEntity subEntity = data.get(position);
        holder.name.setText(subEntity.getName());
        holder.name.setTag(subEntity);
        boolean isCurrent = false;
        // Recomputed on every bind but depends only on the filter, so it is the same for every
        // row. A null chosen province means no row is highlighted.
        if (filter.getCurrentChooseP() != null && filter.getCurrentChooseP().getId().equals(filter.getDestination_p())){
            isCurrent = true;
        }
        if (StringUtil.isnotblank(currentID) && StringUtil.isnotblank(subEntity.getId()) && subEntity.getId().equals(currentID) && isCurrent) {
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner, non-static class, so it can reach the adapter's onClickListener.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            // Unlike the filter adapters, the listener goes on the name text view, the same view
            // that holds the entity tag, and is set only once per holder.
            name.setOnClickListener(onClickListener);
        }
    }
}
