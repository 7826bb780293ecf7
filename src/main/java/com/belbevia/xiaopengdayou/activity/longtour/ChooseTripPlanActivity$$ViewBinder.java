/*
 * Connects the trip-plan screen's layout to twenty widget fields on a ChooseTripPlanActivity. It
 * uses ButterKnife's Finder to look each view up by resource id and cast it to the field's widget
 * type. bind fills the fields in one pass and unbind sets the same twenty fields back to null.
 * bind can only succeed once the source already contains every listed id, because each lookup is a
 * required lookup.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;

/**
 * The binder is generic in T, bounded by ChooseTripPlanActivity, so it can fill the fields of that
 * activity or of any subclass. It assigns the fields directly, so they must be visible from this
 * package.
 */
public class ChooseTripPlanActivity$$ViewBinder<T extends ChooseTripPlanActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * For each field, findRequiredView searches the source for the id and castView converts the
   * result to the field's widget type. The quoted "field '…'" text is the description ButterKnife
   * puts into its error when the view is missing or the cast fails. Fields are assigned one by
   * one, so a failure part-way leaves the earlier fields already set.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // The single local view is reused for every lookup, and each result is stored into its field
    // right away.
    View view = (View)finder.findRequiredView(source, R.id.textView_headbartitle, "field 'textViewHeadbartitle'");
    target.textViewHeadbartitle = ((TextView)finder.castView(view, R.id.textView_headbartitle, "field 'textViewHeadbartitle'"));
    view = (View)finder.findRequiredView(source, R.id.imageView_headback, "field 'imageViewHeadback'");
    target.imageViewHeadback = ((ImageView)finder.castView(view, R.id.imageView_headback, "field 'imageViewHeadback'"));
    view = (View)finder.findRequiredView(source, R.id.button_headbar_right, "field 'buttonHeadbarRight'");
    target.buttonHeadbarRight = ((Button)finder.castView(view, R.id.button_headbar_right, "field 'buttonHeadbarRight'"));
    view = (View)finder.findRequiredView(source, R.id.button_cancel, "field 'buttonCancel'");
    target.buttonCancel = ((Button)finder.castView(view, R.id.button_cancel, "field 'buttonCancel'"));
    view = (View)finder.findRequiredView(source, R.id.textview_summoney, "field 'textviewSummoney'");
    target.textviewSummoney = ((TextView)finder.castView(view, R.id.textview_summoney, "field 'textviewSummoney'"));
    view = (View)finder.findRequiredView(source, R.id.ll_money, "field 'llMoney'");
    target.llMoney = ((LinearLayout)finder.castView(view, R.id.ll_money, "field 'llMoney'"));
    view = (View)finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = ((ImageView)finder.castView(view, R.id.iv_arrow, "field 'ivArrow'"));
    view = (View)finder.findRequiredView(source, R.id.ll_show_hotel_detail, "field 'llShowHotelDetail'");
    target.llShowHotelDetail = ((LinearLayout)finder.castView(view, R.id.ll_show_hotel_detail, "field 'llShowHotelDetail'"));
    view = (View)finder.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit'");
    target.buttonSubmit = ((Button)finder.castView(view, R.id.button_submit, "field 'buttonSubmit'"));
    view = (View)finder.findRequiredView(source, R.id.rl_bottom_sum, "field 'rlBottomSum'");
    target.rlBottomSum = ((RelativeLayout)finder.castView(view, R.id.rl_bottom_sum, "field 'rlBottomSum'"));
    view = (View)finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = ((RecyclerView)finder.castView(view, R.id.recycler_view, "field 'recyclerView'"));
    view = (View)finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = ((RelativeLayout)finder.castView(view, R.id.content, "field 'content'"));
    view = (View)finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = ((LinearLayout)finder.castView(view, R.id.ll_content, "field 'llContent'"));
    // This field is cast to LinearLayout, so the element with this id in the layout must be a
    // LinearLayout or one of its subclasses, or castView fails.
    view = (View)finder.findRequiredView(source, R.id.rl_show_hotel_detail_info, "field 'rlShowHotelDetailInfo'");
    target.rlShowHotelDetailInfo = ((LinearLayout)finder.castView(view, R.id.rl_show_hotel_detail_info, "field 'rlShowHotelDetailInfo'"));
    view = (View)finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = ((ProgressBar)finder.castView(view, R.id.loading, "field 'loading'"));
    view = (View)finder.findRequiredView(source, R.id.tv_loadding_text, "field 'tvLoaddingText'");
    target.tvLoaddingText = ((TextView)finder.castView(view, R.id.tv_loadding_text, "field 'tvLoaddingText'"));
    view = (View)finder.findRequiredView(source, R.id.ll_mainmask, "field 'llMainmask'");
    target.llMainmask = ((LinearLayout)finder.castView(view, R.id.ll_mainmask, "field 'llMainmask'"));
    view = (View)finder.findRequiredView(source, R.id.hotel_price, "field 'hotel_price'");
    target.hotel_price = ((TextView)finder.castView(view, R.id.hotel_price, "field 'hotel_price'"));
    view = (View)finder.findRequiredView(source, R.id.price_detail, "field 'price_detail'");
    target.price_detail = ((LinearLayout)finder.castView(view, R.id.price_detail, "field 'price_detail'"));
    view = (View)finder.findRequiredView(source, R.id.tv_mx, "field 'tv_mx'");
    target.tv_mx = ((TextView)finder.castView(view, R.id.tv_mx, "field 'tv_mx'"));
  }

  /**
   * Clears the references to all twenty fields that bind set, so the target no longer points at
   * the views. The views themselves are left untouched.
   */
  public void unbind(T target)
  {
    target.textViewHeadbartitle = null;
    target.imageViewHeadback = null;
    target.buttonHeadbarRight = null;
    target.buttonCancel = null;
    target.textviewSummoney = null;
    target.llMoney = null;
    target.ivArrow = null;
    target.llShowHotelDetail = null;
    target.buttonSubmit = null;
    target.rlBottomSum = null;
    target.recyclerView = null;
    target.content = null;
    target.llContent = null;
    target.rlShowHotelDetailInfo = null;
    target.loading = null;
    target.tvLoaddingText = null;
    target.llMainmask = null;
    target.hotel_price = null;
    target.price_detail = null;
    target.tv_mx = null;
  }
}
