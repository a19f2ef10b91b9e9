/*
 * Connects UnTestFragment to its view: bind finds the required view with id lv and casts it into
 * the lv field, and unbind sets lv back to null.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class UnTestFragment$$ViewBinder<T extends com.jalvania.exam.ui.find.UnTestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
