/*
 * ButterKnife binder that looks up R.id.lv_shequ as a required view for ShequActivity's list field
 * and clears the field again on unbind.
 */
package com.jalvania.exam.ui.shequ;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ShequActivity$$ViewBinder<T extends ShequActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shequ, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_shequ, "field 'mlistView'");
  }

  @Override public void unbind(T target) {
    target.mlistView = null;
  }
}
