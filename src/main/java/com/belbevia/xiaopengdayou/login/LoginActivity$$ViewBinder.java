/*
 * Copies the login screen's views into the matching fields of a LoginActivity and clears them
 * again. bind finds each id in the given source through the ButterKnife finder, then casts it to
 * the type the field declares. unbind sets the same eleven fields back to null, so the activity
 * stops holding its views.
 */
package com.belbevia.xiaopengdayou.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.selfview.CustomEditText;

/**
 * The type bound lets this binder also serve subclasses of LoginActivity. It assigns the fields
 * directly, so they must stay visible within this package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field in the exception raised when the id is absent or the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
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
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.tv_sf, "field 'tvSf'");
    target.tvSf = finder.castView(view, R.id.tv_sf, "field 'tvSf'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
    target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'");
    target.tvQq = finder.castView(view, R.id.tv_qq, "field 'tvQq'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field left out here would keep its view
   * referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.close = null;
    target.rlToolbar = null;
    target.editTextUsername = null;
    target.buttonReqSmscode = null;
    target.llPhone = null;
    target.editSms = null;
    target.tvAgreement = null;
    target.tvSf = null;
    target.tvWechat = null;
    target.tvQq = null;
    target.btnLogin = null;
  }
}
