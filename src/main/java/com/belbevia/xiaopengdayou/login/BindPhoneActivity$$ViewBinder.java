/*
 * ButterKnife view binder for BindPhoneActivity that looks up each view by id in the given source,
 * casts it, and stores it in the matching target field; unbind clears those same fields. Any id
 * missing from the layout makes bind fail instead of leaving a null field.
 */
package com.belbevia.xiaopengdayou.login;

import android.view.View;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;

public class BindPhoneActivity$$ViewBinder<T extends com.belbevia.xiaopengdayou.login.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView throws when the id is absent, and castView
   * converts the view to the field's type. The quoted field name is used in the error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rlToolbar = finder.castView(view, R.id.rl_toolbar, "field 'rlToolbar'");
    view = finder.findRequiredView(source, R.id.editText_username, "field 'editTextUsername'");
    target.editTextUsername = finder.castView(view, R.id.editText_username, "field 'editTextUsername'");
    view = finder.findRequiredView(source, R.id.button_req_smscode, "field 'buttonReqSmscode'");
    target.buttonReqSmscode = finder.castView(view, R.id.button_req_smscode, "field 'buttonReqSmscode'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
    view = finder.findRequiredView(source, R.id.edit_sms, "field 'editSms'");
    target.editSms = finder.castView(view, R.id.edit_sms, "field 'editSms'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.imageView_userheadicon, "field 'imageViewUserheadicon'");
    target.imageViewUserheadicon = finder.castView(view, R.id.imageView_userheadicon, "field 'imageViewUserheadicon'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
  }

  /**
   * Sets every field bound in bind back to null so the target no longer refers to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rlToolbar = null;
    target.editTextUsername = null;
    target.buttonReqSmscode = null;
    target.llPhone = null;
    target.editSms = null;
    target.btnLogin = null;
    target.ivBack = null;
    target.tvBack = null;
    target.llBack = null;
    target.imageViewUserheadicon = null;
    target.nick = null;
  }
}
