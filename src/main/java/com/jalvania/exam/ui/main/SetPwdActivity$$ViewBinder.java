/*
 * Binds the four views of SetPwdActivity for ButterKnife. bind looks each view up by its resource
 * ID in source, where findRequiredView fails if the view is absent, then casts it to the field's
 * type and stores it on the target. unbind sets the same four fields back to null so the target no
 * longer holds those views.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class SetPwdActivity$$ViewBinder<T extends  com.jalvania.exam.ui.main.SetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_relayout, "field 'back'");
    target.back = (RelativeLayout) finder.castView(view, R.id.back_relayout, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.et_pwd, "field 'pwd'");
    target.pwd = (EditText) finder.castView(view, R.id.et_pwd, "field 'pwd'");
    view = (View) finder.findRequiredView(source, R.id.et_pwd1, "field 'pwd1'");
    target.pwd1 = (EditText) finder.castView(view, R.id.et_pwd1, "field 'pwd1'");
    view = (View) finder.findRequiredView(source, R.id.iv_ok, "field 'ok'");
    target.ok = (ImageView) finder.castView(view, R.id.iv_ok, "field 'ok'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.pwd = null;
    target.pwd1 = null;
    target.ok = null;
  }
}
