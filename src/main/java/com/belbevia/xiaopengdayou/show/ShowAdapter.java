/*
 * Backs a ListView of shows made of banner rows and show rows. Each ShowItem in datas carries its
 * own itemType, which getItemViewType returns; getView then inflates or reuses the matching holder
 * and binds it. A banner row sizes its ConvenientBanner to the public height field and fills it
 * from showIndexData through initBanner. Each banner page loads its image with bannerOption and
 * calls UIHelper.bannerJump when tapped. A show row binds the fields of yanchuListEntities, hides
 * an empty venue or a zero sales count, and loads the poster with itemOption.
 */
package com.belbevia.xiaopengdayou.show;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ShowAdapter extends BaseAdapter {

    /**
     * Row types are stored in ShowItem.itemType and are also used as ListView view types, so each
     * must stay below getViewTypeCount().
     */
    public static final int ITEM_TYPE_TOP = 1;
    public static final int ITEM_TYPE_NORMAL = 2;
    public static final int ITEM_TYPE_LOAD_MORE = 3;

    public ArrayList<ShowItem> datas = new ArrayList<>();
    public BaseActivity baseActivity;
    /**
     * bannerOption is read by the banner page holders and itemOption by show rows when loading
     * images.
     */
    public DisplayImageOptions bannerOption, itemOption, topImgOption, categoryOption;
    public View.OnClickListener recomandOnClick;
    public String catID;


    /**
     * Stores the activity and image options. The listener built here reads an IndexRecomandEntity
     * from the clicked view's tag, so any view it is attached to needs that tag set first.
     */
    public ShowAdapter(BaseActivity baseActivity, DisplayImageOptions itemOption, DisplayImageOptions bannerOption, DisplayImageOptions topImgOption) {
        this.baseActivity = baseActivity;
        this.bannerOption = bannerOption;
        this.itemOption = itemOption;
        this.topImgOption = topImgOption;

        recomandOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowIndexData.IndexRecomandEntity bannerEntity = (ShowIndexData.IndexRecomandEntity) view.getTag();
                UIHelper.bannerJump(ShowAdapter.this.baseActivity, bannerEntity.getType(), bannerEntity.getActivity_id(), bannerEntity.getTicket_type(),
                        bannerEntity.getPage_url(), bannerEntity.getTitle(), bannerEntity.getArticle_id());
            }
        };
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Pixel height applied to the banner in every top row. getView copies it into the banner's
     * layout params on each bind, so it must be set before the list lays out.
     */
    public int height;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The type comes from the item itself, so ListView only hands back a recycled view for an
        // item of the same type, and the tag cast below matches it.
        int type = getItemViewType(i);
        ShowItem item = datas.get(i);
        TopItemViewHolder topItemViewHolder = null;
        NormalItemViewHolder normalItemViewHolder = null;
        // A fresh view has the layout for its type inflated and its holder kept in the tag. A
        // recycled view gets its holder back from the tag instead.
        if (view == null) {
            if (type == ITEM_TYPE_TOP) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_show_class, null);
                topItemViewHolder = new TopItemViewHolder(view);
                view.setTag(topItemViewHolder);
            } else if (type == ITEM_TYPE_NORMAL) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_list_show, null);
                normalItemViewHolder = new NormalItemViewHolder(view) {
                };
                view.setTag(normalItemViewHolder);
            }

        } else {
            if (type == ITEM_TYPE_TOP) {
                topItemViewHolder = (TopItemViewHolder) view.getTag();
            } else if (type == ITEM_TYPE_NORMAL) {
                normalItemViewHolder = (NormalItemViewHolder) view.getTag();
            }
        }

        if (type == ITEM_TYPE_TOP) {
            ConvenientBanner banner = topItemViewHolder.convenientBanner;
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // Mutates the existing params object, which the banner reads on its next layout pass.
            layoutParams.height = height;
            initBanner(banner, item);

        } else if (type == ITEM_TYPE_NORMAL) {
            normalItemViewHolder.title.setText(item.yanchuListEntities.getTitle());
            normalItemViewHolder.category_name.setText(item.yanchuListEntities.getCate_name());
            normalItemViewHolder.sell_num.setText(item.yanchuListEntities.getSell_num());

            // Each label prefix is three characters. StringUtil.setStringColor gets the range 0 to
            // 3 together with the primary colour and a size of 12dp converted to pixels.
            String time = "时间：" + StringUtil.setData(item.yanchuListEntities.getStart_time(), item.yanchuListEntities.getEnd_time());
            normalItemViewHolder.time.setText(StringUtil.setStringColor(time, baseActivity.getResources().getColor(R.color.colorPrimary), DensityUtils.dip2px(baseActivity, 12), 0, 3));

            String venues = "场馆：" + item.yanchuListEntities.getShop_user_name();
            normalItemViewHolder.venues.setText(StringUtil.setStringColor(venues, baseActivity.getResources().getColor(R.color.colorPrimary), DensityUtils.dip2px(baseActivity, 12), 0, 3));
            normalItemViewHolder.subTitle.setText(item.yanchuListEntities.getSub_title());

            // Hides the venue line when the name is blank. The visible branch is still needed
            // because a recycled view may have been hidden on an earlier bind.
            if (StringUtil.isblank(item.yanchuListEntities.getShop_user_name())) {
                normalItemViewHolder.venues.setVisibility(View.GONE);
            } else {
                normalItemViewHolder.venues.setVisibility(View.VISIBLE);
            }

            // Only a sales count of exactly "0" hides both the count and its label; any other
            // value, including an empty one, shows them.
            if ("0".equals(item.yanchuListEntities.getSell_num())) {
                normalItemViewHolder.sell_tip.setVisibility(View.GONE);
                normalItemViewHolder.sell_num.setVisibility(View.GONE);
            } else {
                normalItemViewHolder.sell_tip.setVisibility(View.VISIBLE);
                normalItemViewHolder.sell_num.setVisibility(View.VISIBLE);
            }

            normalItemViewHolder.price.setText(StringUtil.cleanMoney(item.yanchuListEntities.getMin_goods_price()));
            baseActivity.loadImage(item.yanchuListEntities.getHbanner(), normalItemViewHolder.img, itemOption);

        }
        return view;

    }

    /**
     * Collects the image path of every banner entry and keeps at most the first six: nine entries
     * give six pages, four give four. It then resets the banner's pages, indicator dots and
     * transformer, and starts auto-turning every 5000 ms.
     */
    private void initBanner(ConvenientBanner convenientBanner, ShowItem item) {
        List<String> strings = new ArrayList<>();
        for (ShowIndexData.BannerEntity recomand : item.showIndexData.getBanner()) {
            strings.add(recomand.getImage_path());
        }

        int size = 6;
        if (strings.size() < 6) {
            size = strings.size();
        }

        List<String> networkImages = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String banner = strings.get(i);
            networkImages.add(banner);
        }

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)

                .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                        R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        convenientBanner.startTurning(5000);


    }

    /**
     * Page view for one banner image. createView builds an ImageView stretched with FIT_XY, and
     * UpdateUI loads the URL into it and wires the tap.
     */
    public class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            ImageLoader.getInstance().displayImage(data, imageView, bannerOption);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the tapped entry by page position in the banner list of
                    // datas.get(0). The banner row is therefore expected at index 0, and position
                    // indexes the same list that initBanner trimmed from the front.
                    ShowIndexData.BannerEntity bannerEntity = datas.get(0).showIndexData.getBanner().get(position);
                    UIHelper.bannerJump(baseActivity, bannerEntity.getType(), bannerEntity.getActivity_id(), bannerEntity.getTicket_type(),
                            bannerEntity.getPage_url(), bannerEntity.getTitle(), bannerEntity.getArticle_id());
                }
            });

        }
    }

    /**
     * Four slots cover the type values 1 to 3, and ListView requires every type to be below this
     * count.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int i) {
        return datas.get(i).itemType;
    }

    /**
     * Holder for the banner row. It extends RecyclerView.ViewHolder but is only used as a field
     * container kept in the view tag.
     */
    public class TopItemViewHolder extends RecyclerView.ViewHolder {
        public ConvenientBanner convenientBanner;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        }
    }

    /**
     * Holder for a show row, kept in the view tag so recycled rows skip the findViewById lookups.
     */
    public static class NormalItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title, category_name, time, venues, sell_num, price, sell_tip, subTitle;
        public ImageView img;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            category_name = (TextView) itemView.findViewById(R.id.category_name);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            venues = (TextView) itemView.findViewById(R.id.venues);
            sell_num = (TextView) itemView.findViewById(R.id.sell_num);
            price = (TextView) itemView.findViewById(R.id.price);
            img = (ImageView) itemView.findViewById(R.id.img);
            sell_tip = (TextView) itemView.findViewById(R.id.sell_tip);
            subTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);

        }
    }

}
