/*
 * Binds the expert detail screen's seven views by resource id into the activity's fields, and
 * clears them again. bind looks up each id in source, and castView converts the found view to the
 * field's declared type. A missing id fails at once, and the quoted text names the field in the
 * error. unbind sets every field back to null so the released activity holds no views.
 */
package com.jalvania.exam.ui.shequ;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.privara.wisdom.R;

public class ExepterXiangQingActivity$$ViewBinder<T extends com.jalvania.exam.ui.shequ.ExepterXiangQingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'back'");
    target.back = finder.castView(view, R.id.ll_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_name1, "field 'tvName1'");
    target.tvName1 = finder.castView(view, R.id.tv_name1, "field 'tvName1'");
    view = finder.findRequiredView(source, R.id.tv_jianjie, "field 'tvJianjie'");
    target.tvJianjie = finder.castView(view, R.id.tv_jianjie, "field 'tvJianjie'");
    view = finder.findRequiredView(source, R.id.tv_name2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tv_name2, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.tv_jianjie1, "field 'tvJianjie1'");
    target.tvJianjie1 = finder.castView(view, R.id.tv_jianjie1, "field 'tvJianjie1'");
    view = finder.findRequiredView(source, R.id.tv_name3, "field 'tvName3'");
    target.tvName3 = finder.castView(view, R.id.tv_name3, "field 'tvName3'");
    view = finder.findRequiredView(source, R.id.tv_jianjie2, "field 'tvJianjie2'");
    target.tvJianjie2 = finder.castView(view, R.id.tv_jianjie2, "field 'tvJianjie2'");
  }

  /**
   * Runs through ButterKnife's unbind. After it, any use of these fields throws
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.tvName1 = null;
    target.tvJianjie = null;
    target.tvName2 = null;
    target.tvJianjie1 = null;
    target.tvName3 = null;
    target.tvJianjie2 = null;
  }
}
