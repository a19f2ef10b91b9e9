/*
 * Binds seven views of LosePwdActivity, the back area, three input fields, the code button, the
 * done image and the phone text, to the activity's fields of the same role. bind looks each id up
 * with findRequiredView and then casts it to the field's type, and unbind clears the same seven
 * fields.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class LosePwdActivity$$ViewBinder<T extends LosePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView finds the view by id in source, and castView
   * converts it to the field's declared type. The quoted string names the field for ButterKnife's
   * error message when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_relayout, "field 'backRelayout'");
    target.backRelayout = finder.castView(view, R.id.back_relayout, "field 'backRelayout'");
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'etPhonenum'");
    target.etPhonenum = finder.castView(view, R.id.et_phonenum, "field 'etPhonenum'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_yanzhengma, "field 'etYanzhengma'");
    target.etYanzhengma = finder.castView(view, R.id.et_yanzhengma, "field 'etYanzhengma'");
    view = finder.findRequiredView(source, R.id.get_yanzhengma_button, "field 'get_yanzhengma_button'");
    target.get_yanzhengma_button = finder.castView(view, R.id.get_yanzhengma_button, "field 'get_yanzhengma_button'");
    view = finder.findRequiredView(source, R.id.iv_wancheng, "field 'ivWancheng'");
    target.ivWancheng = finder.castView(view, R.id.iv_wancheng, "field 'ivWancheng'");
    view = finder.findRequiredView(source, R.id.tv_phonenum, "field 'tvPhonenum'");
    target.tvPhonenum = finder.castView(view, R.id.tv_phonenum, "field 'tvPhonenum'");
  }

  /**
   * Nulls every field set in bind so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.backRelayout = null;
    target.etPhonenum = null;
    target.etPwd = null;
    target.etYanzhengma = null;
    target.get_yanzhengma_button = null;
    target.ivWancheng = null;
    target.tvPhonenum = null;
  }
}
