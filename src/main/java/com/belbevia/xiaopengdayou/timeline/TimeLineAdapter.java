/*
 * Shows a trip itinerary in a RecyclerView, one row per day in trip_schedule_list, with a sticky
 * "D<n>" header per day supplied through the StickyRecyclerHeadersAdapter methods.
 * onBindViewHolder clears each day's LinearLayout and refills it with one inflated entry view per
 * schedule entry. Each entry is placed on the left or right, shown as text or as an image with a
 * title, given an optional detail link, and given a type icon from setEventType. The inflater
 * saved in onCreateViewHolder is reused during binding. The holder's view fields are reassigned
 * for each entry, so after binding they point at the last entry's views.
 */
package com.belbevia.xiaopengdayou.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.TripScheduleList;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private BaseActivity baseActivity;
    /**
     * Public list filled by the caller, with one element per day; each element's schedule_data
     * gives the entries drawn inside that day's row.
     */
    public List<TripScheduleList.TripScheduleListEntity> trip_schedule_list = new ArrayList<>();
    DisplayImageOptions options;
    LayoutInflater layoutInflater;
    /**
     * Image height in pixels shared by every entry's left and right image slot.
     */
    int h;
    /**
     * When true, each entry's timeline text is shown on the side opposite its content.
     */
    private boolean isGroupTrip;

    /**
     * h scales the width w by the ratio 96:140 in dp so images keep that aspect. The
     * multiplication runs before the integer division: w = 700 at density 2 gives 192 * 700 / 280
     * = 480.
     */
    public TimeLineAdapter(BaseActivity baseActivity,int w) {
        this.baseActivity = baseActivity;
        options = baseActivity.createImageLoadOption(R.drawable.union_pre_load);
        h=DensityUtils.dip2px(baseActivity,96)*w/DensityUtils.dip2px(baseActivity,140);
    }

    public void setGroupTrip(boolean isGroupTrip){
        this.isGroupTrip=isGroupTrip;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because onBindViewHolder inflates entry views with it, so binding relies
        // on a holder having been created first.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View root = layoutInflater.inflate(R.layout.item_time_line, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(root);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final TripScheduleList.TripScheduleListEntity dataEntity = trip_schedule_list.get(position);
        // Removing old children first keeps a recycled row from stacking a previous day's entries
        // under the new ones.
        holder.root.removeAllViews();
        // Index of the current entry within the day, compared against the day's last index below.
        int i = 0;
        for (final TripScheduleList.TripScheduleListEntity.ScheduleDataEntity scheduleDataEntity : dataEntity.getSchedule_data()) {
            // A fresh entry view is inflated for every entry on every bind, so a visibility set in
            // only one branch below never carries over from an earlier binding.
            final FrameLayout itemRoot = (FrameLayout) layoutInflater.inflate(R.layout.item_time_line_type1, null);
            holder.hide = (View) itemRoot.findViewById(R.id.hide);

            LinearLayout.LayoutParams lp = null;
            // Only the last entry of the last day shows the hide view and gets a 95dp bottom
            // margin, which leaves space below the end of the list. Every other entry gets default
            // layout params from addView.
            if(position == trip_schedule_list.size() - 1 && i == dataEntity.getSchedule_data().size() - 1){
                holder.hide.setVisibility(View.VISIBLE);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.bottomMargin = DensityUtils.dip2px(baseActivity, 95);
            }else{
                holder.hide.setVisibility(View.GONE);
            }

            if(null == lp){
                holder.root.addView(itemRoot);
            }else{
                holder.root.addView(itemRoot,lp);
            }

            i++;
            // The holder fields are repointed at this entry's views; after the loop they refer to
            // the last entry only.
            holder.hide = (View) itemRoot.findViewById(R.id.hide);
            holder.left = (RelativeLayout) itemRoot.findViewById(R.id.left);
            holder.right = (RelativeLayout) itemRoot.findViewById(R.id.right);

            holder.left_txt = (RelativeLayout) itemRoot.findViewById(R.id.left_txt);
            holder.rl_left_img = (RelativeLayout) itemRoot.findViewById(R.id.rl_left_img);
            holder.icon = (ImageView) itemRoot.findViewById(R.id.icon);
            holder.title = (TextView) itemRoot.findViewById(R.id.title);
            holder.more = (TextView) itemRoot.findViewById(R.id.more);
            holder.img = (ImageView) itemRoot.findViewById(R.id.img);
            holder.img_title = (TextView) itemRoot.findViewById(R.id.img_title);
            holder.tv_img_more = (TextView) itemRoot.findViewById(R.id.tv_img_more);

            holder.icon_right = (ImageView) itemRoot.findViewById(R.id.icon_right);
            holder.title_right = (TextView) itemRoot.findViewById(R.id.title_right);
            holder.more1 = (TextView) itemRoot.findViewById(R.id.more1);
            holder.img1 = (ImageView) itemRoot.findViewById(R.id.img1);
            holder.img_title_right = (TextView) itemRoot.findViewById(R.id.img_title_right);
            holder.tv_right_img_more = (TextView) itemRoot.findViewById(R.id.tv_right_img_more);

            holder.rl_right_img = (RelativeLayout) itemRoot.findViewById(R.id.rl_right_img);
            holder.rl_right_txt = (RelativeLayout) itemRoot.findViewById(R.id.rl_right_txt);

            holder.left_line = (View) itemRoot.findViewById(R.id.left_line);
            holder.right_line = (View) itemRoot.findViewById(R.id.right_line);

            holder.left_time = (TextView) itemRoot.findViewById(R.id.left_time);
            holder.right_time = (TextView) itemRoot.findViewById(R.id.right_time);

            // Sets the height on the existing params before layout, so both image slots use h.
            holder.img.getLayoutParams().height=h;
            holder.img1.getLayoutParams().height=h;

            // Any direction other than the exact string "left", including null, lays the entry out
            // on the right.
            boolean isLeft = "left".equals(scheduleDataEntity.getDirection());
            // Blank images select the text layout; otherwise the image layout shows the title with
            // the loaded image.
            boolean isTxt = StringUtil.isblank(scheduleDataEntity.getSchedule().getImages());
            if (isLeft) {
                holder.right.setVisibility(View.GONE);
                holder.left.setVisibility(View.VISIBLE);
                holder.right_line.setVisibility(View.GONE);
                if (isTxt) {
                    holder.left_txt.setVisibility(View.VISIBLE);
                    holder.rl_left_img.setVisibility(View.GONE);
                    holder.title.setText(scheduleDataEntity.getSchedule().getTitle());
                } else {
                    holder.left_txt.setVisibility(View.GONE);
                    holder.rl_left_img.setVisibility(View.VISIBLE);
                    holder.img_title.setText(scheduleDataEntity.getSchedule().getTitle());
                    baseActivity.loadImage(scheduleDataEntity.getSchedule().getImages(), holder.img, options);
                }
                // For group trips the time goes on the right side when the content is on the left.
                if(isGroupTrip){
                    holder.left_time.setVisibility(View.GONE);
                    holder.right_time.setVisibility(View.VISIBLE);
                    holder.right_time.setText(scheduleDataEntity.getSchedule().getTimeline());
                }

            } else {
                // Mirrors the left case: content on the right puts the time on the left.
                if(isGroupTrip) {
                    holder.right_time.setVisibility(View.GONE);
                    holder.left_time.setVisibility(View.VISIBLE);
                    holder.left_time.setText(scheduleDataEntity.getSchedule().getTimeline());
                }

                holder.left_line.setVisibility(View.GONE);

                holder.right.setVisibility(View.VISIBLE);
                holder.left.setVisibility(View.GONE);
                if (StringUtil.isblank(scheduleDataEntity.getSchedule().getImages())) {
                    holder.rl_right_img.setVisibility(View.GONE);
                    holder.rl_right_txt.setVisibility(View.VISIBLE);
                    holder.title_right.setText(scheduleDataEntity.getSchedule().getTitle());
                } else {
                    holder.rl_right_img.setVisibility(View.VISIBLE);
                    holder.rl_right_txt.setVisibility(View.GONE);
                    holder.img_title_right.setText(scheduleDataEntity.getSchedule().getTitle());
                    baseActivity.loadImage(scheduleDataEntity.getSchedule().getImages(), holder.img1, options);

                }
            }

            // Trip_set "1" makes the visible side clickable, opening the schedule's H5 page in the
            // in-app browser with a detail title. Any other value hides the "more" label of
            // whichever layout is showing.
            if ("1".equals(scheduleDataEntity.getSchedule().getTrip_set())) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.goToBrowse(itemRoot.getContext(), "行程详情", scheduleDataEntity.getSchedule().getSchedule_h5_url(), true, true, false, null, null);
                    }
                };

                if (isLeft) {
                    holder.left.setOnClickListener(onClickListener);
                } else {
                    holder.right.setOnClickListener(onClickListener);
                }
            } else {
                if (isLeft) {
                    if (isTxt) {
                        holder.more.setVisibility(View.GONE);
                    } else {
                        holder.tv_img_more.setVisibility(View.GONE);
                    }
                } else {
                    if (isTxt) {
                        holder.more1.setVisibility(View.GONE);
                    } else {
                        holder.tv_right_img_more.setVisibility(View.GONE);
                    }
                }
            }

            // Type icons exist only in the text layouts, so entries shown as images get no icon.
            String trafficType = scheduleDataEntity.getSchedule().getTraffic_type();
            if (isLeft) {
                if (isTxt) {
                    setEventType(holder.icon, trafficType, scheduleDataEntity.getSchedule().getEvent_type());
                }
            } else {
                if (isTxt) {
                    setEventType(holder.icon_right, trafficType, scheduleDataEntity.getSchedule().getEvent_type());
                }
            }
        }

    }

    /**
     * Picks the icon from eventType first, and only eventType "1" also checks traType. Traffic
     * codes 2 and 3 both show the train icon, 5 and 6 the taxi icon, and 7 or any unknown code the
     * other-transport icon. Event types outside 1 to 6, including null, show the generic icon. For
     * example, eventType "1" with traType "6" gives the taxi icon.
     */
    private void setEventType(ImageView imageView, String traType, String eventType) {
        if ("1".equals(eventType)) {
            if ("1".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_plane);
            } else if ("2".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_train);
            } else if ("3".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_train);
            } else if ("4".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_bus);
            } else if ("5".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_taxi);
            } else if ("6".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_taxi);
            } else if ("7".equals(traType)) {
                imageView.setImageResource(R.drawable.icon_journey_type_other_tra);
            } else {
                imageView.setImageResource(R.drawable.icon_journey_type_other_tra);
            }
        } else if ("2".equals(eventType)) {
            imageView.setImageResource(R.drawable.icon_journey_type_stay);
        } else if ("3".equals(eventType)) {
            imageView.setImageResource(R.drawable.icon_journey_type_scenic);
        } else if ("4".equals(eventType)) {
            imageView.setImageResource(R.drawable.icon_journey_type_cater);
        } else if ("5".equals(eventType)) {
            imageView.setImageResource(R.drawable.icon_journey_type_activity);
        } else if ("6".equals(eventType)) {
            imageView.setImageResource(R.drawable.icon_journey_type_shop);
        } else {
            imageView.setImageResource(R.drawable.icon_journey_type_other);
        }
    }

    /**
     * Both branches yield the position, so each day row gets its own header id and therefore its
     * own sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return position == 0 ? 0 : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_line_head, parent, false);
        return new MyViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header text is "D" followed by the day's day_of_trip, so day 3 gives "D3".
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv);
        textView.setText("D" + (trip_schedule_list.get(position).getDay_of_trip()));
    }

    @Override
    public int getItemCount() {
        return trip_schedule_list.size();
    }


    /**
     * Only root is bound in the constructor; the remaining fields are assigned per entry during
     * binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public RelativeLayout left;
        public RelativeLayout right;
        public RelativeLayout left_txt;
        public RelativeLayout rl_left_img;
        public ImageView icon;
        public TextView title;
        public TextView more;
        public ImageView img;
        public TextView img_title;
        public TextView tv_img_more;

        public RelativeLayout rl_right_img;
        public RelativeLayout rl_right_txt;
        public TextView left_time, right_time;

        public View left_line, right_line, hide;
        TextView more1;
        public ImageView icon_right;
        public TextView title_right;
        public ImageView img1;
        public TextView img_title_right;
        public TextView tv_right_img_more;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }
}
