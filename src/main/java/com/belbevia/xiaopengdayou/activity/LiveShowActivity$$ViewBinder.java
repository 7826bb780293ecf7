/*
 * Binds three views from the activity's layout into LiveShowActivity fields, and clears them again
 * on unbind.
 */
package com.belbevia.xiaopengdayou.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.markmao.pulltorefresh.widget.MyXListView;
import com.belbevia.xiaopengdayou.R;

public class LiveShowActivity$$ViewBinder<T extends LiveShowActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the layout. listBackground stays a plain
     * View, while list and imageViewImage are cast to their field types.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_background, "field 'listBackground'");
        target.listBackground = view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = (MyXListView) finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.imageView_image, "field 'imageViewImage'");
        target.imageViewImage = (ImageView) finder.castView(view, R.id.imageView_image, "field 'imageViewImage'");
    }

    /**
     * Nulls the same three fields that bind sets.
     */
    @Override public void unbind(T target) {
        target.listBackground = null;
        target.list = null;
        target.imageViewImage = null;
    }
}
