/*
 * Connects TestSettingActivity to its layout: bind finds the required view with id testobject_lv
 * and casts it into the lv field, and unbind sets lv back to null.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class TestSettingActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.TestSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.testobject_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.testobject_lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
