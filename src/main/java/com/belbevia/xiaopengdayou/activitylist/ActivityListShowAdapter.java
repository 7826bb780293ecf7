/*
 * Binds each activity entry in the public data list to a recycled row using the shared
 * ShowAdapter.NormalItemViewHolder. The holder is created once per inflated view and kept in its
 * tag. Each getView call fills title, category, sell count, time range, venue, price and banner
 * image from the entry at that position.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.show.ShowAdapter;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityListShowAdapter extends BaseAdapter {
    BaseActivity baseActivity;
    public List<ActivityListInfo.TuanListEntity> data = new ArrayList<>();
    public DisplayImageOptions itemOption;

    public ActivityListShowAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        itemOption = baseActivity.createImageLoadOption(R.drawable.union_pre_load);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShowAdapter.NormalItemViewHolder holder;
        if (view == null) {
            view = View.inflate(baseActivity, R.layout.item_activity_list_show, null);
            holder = new ShowAdapter.NormalItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ShowAdapter.NormalItemViewHolder) view.getTag();
        }
        ActivityListInfo.TuanListEntity result = data.get(i);
        holder.title.setText(result.getAid_name());
        holder.category_name.setText(result.getCate_name());
        holder.sell_num.setText(result.getAid_sell_num());
        // The time line is the prefix plus whatever StringUtil.setData builds from the start and
        // end times.
        holder.time.setText("时间:" + StringUtil.setData(result.getAid_start_time(),result.getAid_end_time()));
        // The venue text is always set first and is then hidden when the shop name is blank.
        holder.venues.setText("场馆:" + result.getShop_user_name());
        if(StringUtil.isblank(result.getShop_user_name())){
            holder.venues.setVisibility(View.GONE);
        }else {
            holder.venues.setVisibility(View.VISIBLE);
        }
        // Price is shown as received here, unlike ActivityListAdapter, which passes it through
        // StringUtil.cleanMoney.
        holder.price.setText(result.getMin_goods_price());
        baseActivity.loadImage(result.getHbanner(), holder.img, itemOption);
        // Only the exact string "0" hides the count and its label; INVISIBLE keeps their space so
        // the layout does not shift.
        if("0".equals(result.getAid_sell_num())){
            holder.sell_tip.setVisibility(View.INVISIBLE);
            holder.sell_num.setVisibility(View.INVISIBLE);
        }else {
            holder.sell_tip.setVisibility(View.VISIBLE);
            holder.sell_num.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
