/*
 * Connects the fragment's list and textview_nodata fields to the views with the same ids inside
 * source, casting each view to its field's type; findRequiredView fails with the field name in its
 * message when a view is absent. unbind sets both fields back to null, so code running afterwards
 * must null-check them.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.R;

public class LongTourListFragment$$ViewBinder<T extends com.belbevia.xiaopengdayou.activity.longtour.LongTourListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = (XListView) finder.castView(view, R.id.list, "field 'list'");
        view = (View) finder.findRequiredView(source, R.id.textview_nodata, "field 'textview_nodata'");
        target.textview_nodata = (TextView) finder.castView(view, R.id.textview_nodata, "field 'textview_nodata'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
        target.textview_nodata = null;
    }
}
