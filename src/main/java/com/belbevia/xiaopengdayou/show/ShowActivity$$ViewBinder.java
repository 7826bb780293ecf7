/*
 * Connects ShowActivity's view fields to views in the laid-out content by resource id and clears
 * them again. bind looks up each id as a required view and casts it to the field's declared type.
 * unbind sets the same nine fields back to null.
 */
package com.belbevia.xiaopengdayou.show;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.R;

public class ShowActivity$$ViewBinder<T extends ShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for each lookup. The quoted field name is only the label
    // used in the error message when an id is absent.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rlToolbar = finder.castView(view, R.id.rl_toolbar, "field 'rlToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.ages_recycler_view, "field 'agesRecyclerView'");
    target.agesRecyclerView = finder.castView(view, R.id.ages_recycler_view, "field 'agesRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_ages, "field 'llAges'");
    target.llAges = finder.castView(view, R.id.ll_ages, "field 'llAges'");
    view = finder.findRequiredView(source, R.id.dates_recycler_view, "field 'datesRecyclerView'");
    target.datesRecyclerView = finder.castView(view, R.id.dates_recycler_view, "field 'datesRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_dates, "field 'llDates'");
    target.llDates = finder.castView(view, R.id.ll_dates, "field 'llDates'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views once it is unbound.
    target.ivBack = null;
    target.llBack = null;
    target.title = null;
    target.rlToolbar = null;
    target.list = null;
    target.agesRecyclerView = null;
    target.llAges = null;
    target.datesRecyclerView = null;
    target.llDates = null;
  }
}
