/*
 * Fills one list row for each activity entry in the public data list, recycling row views through
 * an ItemViewHolder stored as the view's tag. getView inflates the layout once per new row, looks
 * up its child views and fixes the picture height. On every call it then rebinds title, price,
 * sell count, category, banner image and up to two tag labels from the entry at that position.
 * Because rows are reused, each view that a branch may hide is reset first, so state left by an
 * earlier entry does not show through.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    BaseActivity baseActivity;
    /**
     * The adapter reads this list directly on each call and keeps no copy. After changing it, the
     * owner must call notifyDataSetChanged, as BaseAdapter requires, or the list shows stale rows.
     */
    public List<ActivityListInfo.TuanListEntity> data = new ArrayList<>();
    DisplayImageOptions option_index_item;

    public ActivityListAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        // Built once and shared by every row, so each image load uses the same placeholder
        // drawable.
        option_index_item = baseActivity.createImageLoadOption(R.drawable.union_pre_load);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(baseActivity, R.layout.item_index_activity_new, null);
            holder = new ItemViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.category = (TextView) convertView.findViewById(R.id.category);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.sell_num = (TextView) convertView.findViewById(R.id.sell_num);
            holder.subtitle = (TextView) convertView.findViewById(R.id.sub_title);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tip = (TextView) convertView.findViewById(R.id.tip);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.rl_buy = (RelativeLayout) convertView.findViewById(R.id.rl_buy);
            holder.rl_sign = (RelativeLayout) convertView.findViewById(R.id.rl_sign);
            holder.apply_num = (TextView) convertView.findViewById(R.id.apply_num);
            holder.quota = (TextView) convertView.findViewById(R.id.quota);
            holder.sell_tip = (TextView) convertView.findViewById(R.id.sell_tip);
            holder.sign_category = (TextView) convertView.findViewById(R.id.sign_category);
            holder.top_split = convertView.findViewById(R.id.top_split);
            // Sets the picture to a 16:9 box across the screen width, and integer math truncates:
            // a width of 1080 gives 1080*9/16 = 607. Only new views get this, which is enough
            // because recycled ones keep the height.
            holder.pic.getLayoutParams().height = baseActivity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        ActivityListInfo.TuanListEntity data = this.data.get(position);
        holder.data = data;
        // This adapter always shows the buy section and hides the sign section. Both are set on
        // every bind because the view may be recycled.
        holder.rl_sign.setVisibility(View.GONE);
        holder.rl_buy.setVisibility(View.VISIBLE);
        holder.price.setText(StringUtil.cleanMoney(data.getMin_goods_price()));
        holder.sell_num.setText(data.getAid_sell_num());
        // The count is compared as the exact string "0". INVISIBLE keeps the space reserved so the
        // row layout does not shift, and any other value, null included, shows the count.
        if("0".equals(data.getAid_sell_num())){
            holder.sell_tip.setVisibility(View.INVISIBLE);
            holder.sell_num.setVisibility(View.INVISIBLE);
        }else {
            holder.sell_tip.setVisibility(View.VISIBLE);
            holder.sell_num.setVisibility(View.VISIBLE);
        }
        UIHelper.showOrHideByTxt(holder.category, data.getCate_name());
        baseActivity.loadImage(data.getAid_banner(), holder.pic, option_index_item);
        // Both tag labels are hidden first. The first list item then fills tip and the second
        // fills tag, so with one tag only tip may appear and with none both stay hidden.
        holder.tip.setVisibility(View.GONE);
        if (holder.data.getAcitivity_tag_list() != null && holder.data.getAcitivity_tag_list().size() > 0) {
            UIHelper.showOrHideByTxt(holder.tip,
                    ((ActivityListInfo.TuanListEntity.TagListEnitry) holder.data.getAcitivity_tag_list().get(0)).getTag_name());
        }
        holder.tag.setVisibility(View.GONE);
        if (holder.data.getAcitivity_tag_list() != null && holder.data.getAcitivity_tag_list().size() > 1) {
            UIHelper.showOrHideByTxt(holder.tag,
                    ((ActivityListInfo.TuanListEntity.TagListEnitry) holder.data.getAcitivity_tag_list().get(1)).getTag_name());
        }
        holder.title.setText(data.getAid_name());
        UIHelper.showOrHideByTxt(holder.subtitle, data.getSub_title());
        return convertView;
    }

    public class ItemViewHolder {
        public ActivityListInfo.TuanListEntity data;
        public ImageView pic;
        public TextView category;
        public TextView price;
        public TextView sell_num;
        public TextView title;
        public TextView subtitle;
        public TextView quota;
        public TextView apply_num;

        public TextView sign_category;
        public RelativeLayout rl_buy;
        public RelativeLayout rl_sign;
        public TextView tip;
        public TextView tag;
        public View top_split;
        public TextView sell_tip;
    }
}
