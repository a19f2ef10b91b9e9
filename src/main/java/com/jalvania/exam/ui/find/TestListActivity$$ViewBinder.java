/*
 * Binds the single pull-to-refresh list of a TestListActivity from its layout, failing if
 * category_lv is missing, and sets the field back to null on unbind.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class TestListActivity$$ViewBinder<T extends TestListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_lv, "field 'categoryLv'");
    target.categoryLv = finder.castView(view, R.id.category_lv, "field 'categoryLv'");
  }

  @Override
  public void unbind(T target) {
    target.categoryLv = null;
  }
}
