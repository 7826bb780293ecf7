/*
 * Adapter for a filter list whose rows are FilterInfo items in the public adapterlist, which
 * callers fill directly. getView recycles rows through a ListView_filter2level_0ViewHolder stored
 * as the row's tag and styles each row by its FilterInfo type. Every row gets the same click
 * listener, and the holder's data field tells it which item was clicked; oneItemClicked keeps one
 * item selected and querySelIndex maps an id back to a row.
 */
package com.belbevia.xiaopengdayou.activity.activitylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListView_filter2level_0Adapter extends BaseAdapter {
	/**
	 * Callers add to and replace this list directly, and getCount and getView read it live.
	 */
	public List<FilterInfo> adapterlist = new ArrayList<FilterInfo>();
	View.OnClickListener clicklistener;
	LayoutInflater inflater;
	Context context;

	public ListView_filter2level_0Adapter(LayoutInflater inflater, View.OnClickListener clicklistener, Context context) {
		this.inflater = inflater;
		this.clicklistener = clicklistener;
		this.context = context;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ListView_filter2level_0ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_filter2in1_0, null);
			holder = new ListView_filter2level_0ViewHolder();
			holder.textView_filter_2_1 = (TextView) convertView.findViewById(R.id.textView_filter_2_1);
			holder.img_filter_reddot = (ImageView) convertView.findViewById(R.id.img_filter_reddot);
			convertView.setTag(holder);
		} else {
			holder = (ListView_filter2level_0ViewHolder) convertView.getTag();
		}
		FilterInfo filterInfo = adapterlist.get(position);
		// Rebound on every call so a recycled row's tag always points at the item it now shows.
		holder.data = filterInfo;
		// Type 3 shows the red dot when checked and a white background when selected; type 1 hides
		// the dot with white or transparent; types 2 and 4 swap to orange with white text when
		// selected, and other types keep the recycled row's styling.
		if (holder.data.type == 3) {
			if (filterInfo.isChecked()) {
				holder.img_filter_reddot.setVisibility(View.VISIBLE);
			} else {
				holder.img_filter_reddot.setVisibility(View.GONE);
			}
			if (filterInfo.isSelected()) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
		if (holder.data.type == 1) {
			holder.img_filter_reddot.setVisibility(View.GONE);
			if (filterInfo.isSelected()) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
		if (holder.data.type == 2) {
			holder.img_filter_reddot.setVisibility(View.GONE);
			if (filterInfo.isSelected()) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.text_orange));
				holder.textView_filter_2_1.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.textView_filter_2_1.setTextColor(context.getResources().getColor(R.color.text_gray2));
			}
		}
		if (holder.data.type == 4) {
			holder.img_filter_reddot.setVisibility(View.GONE);
			if (filterInfo.isSelected()) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.text_orange));
				holder.textView_filter_2_1.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.textView_filter_2_1.setTextColor(context.getResources().getColor(R.color.text_gray2));
			}
		}
		holder.textView_filter_2_1.setText(filterInfo.getName());
		if (clicklistener != null) {
			convertView.setOnClickListener(clicklistener);
		}
		return convertView;
	}

	/**
	 * Single selection: every item is cleared first, then only the given one is set, even if it is
	 * not in the list.
	 */
	public void oneItemClicked(FilterInfo filterInfo_iteminfo) {
		for (FilterInfo fi : adapterlist) {
			fi.setSelected(false);
		}
		filterInfo_iteminfo.setSelected(true);
	}

	/**
	 * Returns the first index whose id equals travel_pro_id, or 0 when the id is blank or absent;
	 * for ids [a, b, c], "b" gives 1 and "z" gives 0, the same as a match on the first row.
	 */
	public int querySelIndex(String travel_pro_id) {
		int result = 0;
		for (int i = 0; i < adapterlist.size(); i++) {
			if (StringUtil.isnotblank(travel_pro_id)) {
				if (travel_pro_id.equals(adapterlist.get(i).getId())) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
}
