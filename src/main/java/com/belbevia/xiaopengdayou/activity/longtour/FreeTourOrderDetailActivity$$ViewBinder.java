/*
 * Binds views for FreeTourOrderDetailActivity. bind looks up seven required views by resource id
 * in the source and casts each one into the matching field of the target. unbind nulls the same
 * seven fields.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;

public class FreeTourOrderDetailActivity$$ViewBinder<T extends com.belbevia.xiaopengdayou.activity.longtour.FreeTourOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description naming the field if the id is not found in
   * the source, so every listed view must exist in the layout. castView then converts the view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_weixins, "field 'll_weixins'");
    target.ll_weixins = finder.castView(view, R.id.ll_weixins, "field 'll_weixins'");
    view = finder.findRequiredView(source, R.id.ll_mail, "field 'll_mail'");
    target.ll_mail = finder.castView(view, R.id.ll_mail, "field 'll_mail'");
    view = finder.findRequiredView(source, R.id.mail, "field 'mail'");
    target.mail = finder.castView(view, R.id.mail, "field 'mail'");
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
    target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
    view = finder.findRequiredView(source, R.id.free_tour_start_time, "field 'free_tour_start_time'");
    target.free_tour_start_time = finder.castView(view, R.id.free_tour_start_time, "field 'free_tour_start_time'");
    view = finder.findRequiredView(source, R.id.free_tour_count, "field 'free_tour_count'");
    target.free_tour_count = finder.castView(view, R.id.free_tour_count, "field 'free_tour_count'");
    view = finder.findRequiredView(source, R.id.free_tour_info, "field 'free_tour_info'");
    target.free_tour_info = finder.castView(view, R.id.free_tour_info, "field 'free_tour_info'");
  }

  /**
   * Clears exactly the fields bind set, so the target no longer holds the views. This list must
   * stay in step with bind.
   */
  @Override public void unbind(T target) {
    target.ll_weixins = null;
    target.ll_mail = null;
    target.mail = null;
    target.weixin = null;
    target.free_tour_start_time = null;
    target.free_tour_count = null;
    target.free_tour_info = null;
  }
}
