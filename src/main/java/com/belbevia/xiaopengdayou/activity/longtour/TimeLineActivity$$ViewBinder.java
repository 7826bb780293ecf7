/*
 * ButterKnife binder for TimeLineActivity. bind looks up four views in source by id and casts each
 * into the matching target field, and unbind sets those fields back to null. findRequiredView
 * fails with the quoted field description when an id is missing, so every bound view must exist in
 * the layout.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;

public class TimeLineActivity$$ViewBinder<T extends TimeLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rTimeLine, "field 'rTimeLine'");
    target.rTimeLine = finder.castView(view, R.id.rTimeLine, "field 'rTimeLine'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.head_bar, "field 'headBar'");
    target.headBar = finder.castView(view, R.id.head_bar, "field 'headBar'");
    view = finder.findRequiredView(source, R.id.button_headbar_right, "field 'button_headbar_right'");
    target.button_headbar_right = finder.castView(view, R.id.button_headbar_right, "field 'button_headbar_right'");
  }

  /**
   * Clears the references so the target stops holding its views.
   */
  @Override public void unbind(T target) {
    target.rTimeLine = null;
    target.close = null;
    target.headBar = null;
    target.button_headbar_right = null;
  }
}
