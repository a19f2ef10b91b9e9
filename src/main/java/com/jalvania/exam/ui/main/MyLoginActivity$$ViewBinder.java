/*
 * Binds the nine view fields of MyLoginActivity to their ids in the inflated layout and releases
 * them on unbind. Each lookup is required, so a missing id fails at bind time with the quoted
 * field description. castView then casts the view to the field's declared type.
 */
package com.jalvania.exam.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class MyLoginActivity$$ViewBinder<T extends MyLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names and ids do not line up: mButton1 is the register view, mButton2 is the losemima
    // view, and login is register_button_re, which the activity uses as its login button.
    view = finder.findRequiredView(source, R.id.register, "field 'mButton1'");
    target.mButton1 = finder.castView(view, R.id.register, "field 'mButton1'");
    view = finder.findRequiredView(source, R.id.losemima, "field 'mButton2'");
    target.mButton2 = finder.castView(view, R.id.losemima, "field 'mButton2'");
    view = finder.findRequiredView(source, R.id.iv_unlook, "field 'unLook'");
    target.unLook = finder.castView(view, R.id.iv_unlook, "field 'unLook'");
    view = finder.findRequiredView(source, R.id.iv_look, "field 'Look'");
    target.Look = finder.castView(view, R.id.iv_look, "field 'Look'");
    view = finder.findRequiredView(source, R.id.yangzhengma_edit, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.yangzhengma_edit, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.register_button_re, "field 'login'");
    target.login = finder.castView(view, R.id.register_button_re, "field 'login'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phone_num, "field 'phoneNum'");
  }

  /**
   * Nulls every field bound above, one for each lookup, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mButton1 = null;
    target.mButton2 = null;
    target.unLook = null;
    target.Look = null;
    target.pwd = null;
    target.back = null;
    target.tvLogin = null;
    target.login = null;
    target.phoneNum = null;
  }
}
