/*
 * Looks up each view the list screen needs by resource id in the given source, casts it to the
 * declared field type and stores it in the matching field of the target. unbind sets the same
 * fields back to null. bind has to run after the content view is set and before any field is used,
 * because the activity reads these fields directly.
 */
package com.belbevia.xiaopengdayou.activitylist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.markmao.pulltorefresh.widget.MyXListView;
import com.belbevia.xiaopengdayou.R;

/**
 * Works for ActivityListActivity and its subclasses. It assigns the activity's package-private
 * fields directly, so it must stay in the same package as the activity.
 */
public class ActivityListActivity$$ViewBinder<T extends ActivityListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. If the layout lacks an id, findRequiredView fails with an error
     * that includes the quoted field description. castView does the same when the found view's
     * class does not fit the field type. A layout edit that drops or retypes one of these views
     * therefore breaks at bind time rather than at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A scratch holder reused for every lookup. Only the assigned target fields keep
        // references to the views.
        View view;
        view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear'");
        target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
        view = finder.findRequiredView(source, R.id.ll_filter1, "field 'llFilter1'");
        target.llFilter1 = finder.castView(view, R.id.ll_filter1, "field 'llFilter1'");
        view = finder.findRequiredView(source, R.id.ll_filter2, "field 'llFilter2'");
        target.llFilter2 = finder.castView(view, R.id.ll_filter2, "field 'llFilter2'");
        view = finder.findRequiredView(source, R.id.ll_filter3, "field 'llFilter3'");
        target.llFilter3 = finder.castView(view, R.id.ll_filter3, "field 'llFilter3'");
        view = finder.findRequiredView(source, R.id.ll_filter4, "field 'llFilter4'");
        target.llFilter4 = finder.castView(view, R.id.ll_filter4, "field 'llFilter4'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.textview_nodata, "field 'textviewNodata'");
        target.textviewNodata = finder.castView(view, R.id.textview_nodata, "field 'textviewNodata'");
        view = finder.findRequiredView(source, R.id.filter1, "field 'filter1'");
        target.filter1 = finder.castView(view, R.id.filter1, "field 'filter1'");
        view = finder.findRequiredView(source, R.id.filter2, "field 'filter2'");
        target.filter2 = finder.castView(view, R.id.filter2, "field 'filter2'");
        view = finder.findRequiredView(source, R.id.filter3, "field 'filter3'");
        target.filter3 = finder.castView(view, R.id.filter3, "field 'filter3'");
        view = finder.findRequiredView(source, R.id.filter4, "field 'filter4'");
        target.filter4 = finder.castView(view, R.id.filter4, "field 'filter4'");
        view = finder.findRequiredView(source, R.id.ll_filter, "field 'llFilter'");
        target.llFilter = finder.castView(view, R.id.ll_filter, "field 'llFilter'");
        // The filter-option, province and city recycler views must all exist in the layout,
        // although the activity only fills them when a filter panel opens.
        view = finder.findRequiredView(source, R.id.filter_recycler_view, "field 'filterRecyclerView'");
        target.filterRecyclerView = finder.castView(view, R.id.filter_recycler_view, "field 'filterRecyclerView'");
        view = finder.findRequiredView(source, R.id.province_recycler_view, "field 'provinceRecyclerView'");
        target.provinceRecyclerView = finder.castView(view, R.id.province_recycler_view, "field 'provinceRecyclerView'");
        view = finder.findRequiredView(source, R.id.city_recycler_view, "field 'cityRecyclerView'");
        target.cityRecyclerView = finder.castView(view, R.id.city_recycler_view, "field 'cityRecyclerView'");
        view = finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'");
        target.llLocation = finder.castView(view, R.id.ll_location, "field 'llLocation'");
        view = finder.findRequiredView(source, R.id.filter_bac, "field 'filterBac'");
        target.filterBac = finder.castView(view, R.id.filter_bac, "field 'filterBac'");
    }

    /**
     * Clears all twenty-one fields that bind sets, in the same order, so the target no longer
     * refers to views of an old layout. Any field added to bind needs a matching null assignment
     * here.
     */
    @Override
    public void unbind(T target) {
        target.btnClear = null;
        target.llFilter1 = null;
        target.llFilter2 = null;
        target.llFilter3 = null;
        target.llFilter4 = null;
        target.title = null;
        target.toolbar = null;
        target.ivBack = null;
        target.llBack = null;
        target.list = null;
        target.textviewNodata = null;
        target.filter1 = null;
        target.filter2 = null;
        target.filter3 = null;
        target.filter4 = null;
        target.llFilter = null;
        target.filterRecyclerView = null;
        target.provinceRecyclerView = null;
        target.cityRecyclerView = null;
        target.llLocation = null;
        target.filterBac = null;
    }
}
