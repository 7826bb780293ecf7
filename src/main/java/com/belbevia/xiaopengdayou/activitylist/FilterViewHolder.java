/*
 * Row holder for filter list items; the inflated item view is itself the TextView used as the row
 * label.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    public TextView name;

    public FilterViewHolder(View itemView) {
        super(itemView);
        // The item layout's root must be a TextView, or this cast throws ClassCastException.
        name = (TextView) itemView;
    }
}
