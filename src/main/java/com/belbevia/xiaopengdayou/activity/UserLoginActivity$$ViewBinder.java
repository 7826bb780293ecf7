/*
 * Binds four views of the login activity by resource id into its fields, and clears them again on
 * unbind. For each id, bind looks the view up in source through the finder, which fails with the
 * quoted field description if the id is absent. It then casts the view to the field's declared
 * type. unbind nulls the same four fields, so the activity stops holding those views.
 */
package com.belbevia.xiaopengdayou.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.vs_retrieve_password_phone, "field 'vsRetrievePasswordPhone'");
        target.vsRetrievePasswordPhone = finder.castView(view, R.id.vs_retrieve_password_phone, "field 'vsRetrievePasswordPhone'");
        view = finder.findRequiredView(source, R.id.vs_retrieve_password_email, "field 'vsRetrievePasswordEmail'");
        target.vsRetrievePasswordEmail = finder.castView(view, R.id.vs_retrieve_password_email, "field 'vsRetrievePasswordEmail'");
    }

    @Override public void unbind(T target) {
        target.back = null;
        target.top = null;
        target.vsRetrievePasswordPhone = null;
        target.vsRetrievePasswordEmail = null;
    }
}
