package com.belbevia.xiaopengdayou.activitylist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Province column of the place filter. The row at currentChoosePosition (-1 means none chosen,
 * and row 0 stands in for it, as its cities are the ones shown) is drawn white with the name in
 * colorPrimary. A click reaches the listener with the row view (ll_location_item) whose tag is the
 * row's position.
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {
    private View.OnClickListener onClickListener;
    /**
     * After data or currentChoosePosition changes, the adapter must be notified before the rows
     * redraw.
     */
    public List<ActivityListInfo.DestinationListEntity> data = new ArrayList<>();
    public int currentChoosePosition = -1;

    public ProvinceAdapter(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent so its layout params apply, but not attached, because
        // RecyclerView adds it itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_location, parent, false);
        return new ProvinceViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // The click listener is shared by all rows, and it reads this tag to tell which row was
        // tapped.
        holder.itemView.setTag(position);
        int chosen = currentChoosePosition == -1 ? 0 : currentChoosePosition;
        if (position == chosen) {
            // Both branches set both colours, because recycled views keep the previous row's look
            // unless it is overwritten here.
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
            holder.name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_333333));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * This is an inner class, not a static one, so its constructor can use the adapter's
     * onClickListener.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            // The whole row (ll_location_item) takes the click; its tag holds the position.
            itemView.setOnClickListener(onClickListener);
        }
    }
}
