/*
 * Binds the three password fields, the confirm image and the back bar of ReSetPwdActivity's layout
 * to its fields, and nulls them again on unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ReSetPwdActivity$$ViewBinder<T extends ReSetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when an id is absent from the layout, instead of leaving
    // a null field to fail later; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'oldpwd'");
    target.oldpwd = finder.castView(view, R.id.et_oldpwd, "field 'oldpwd'");
    view = finder.findRequiredView(source, R.id.et_newpwd, "field 'newpwd'");
    target.newpwd = finder.castView(view, R.id.et_newpwd, "field 'newpwd'");
    view = finder.findRequiredView(source, R.id.et_newpwd1, "field 'newpwd1'");
    target.newpwd1 = finder.castView(view, R.id.et_newpwd1, "field 'newpwd1'");
    view = finder.findRequiredView(source, R.id.iv_wancheng, "field 'ok'");
    target.ok = finder.castView(view, R.id.iv_wancheng, "field 'ok'");
    view = finder.findRequiredView(source, R.id.back_relayout, "field 'back'");
    target.back = finder.castView(view, R.id.back_relayout, "field 'back'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's hold on the views, so the activity must not use them
    // after unbind.
    target.oldpwd = null;
    target.newpwd = null;
    target.newpwd1 = null;
    target.ok = null;
    target.back = null;
  }
}
