/*
 * Binds the activity's iv field to the ImageView with id iv in the source view tree, and clears it
 * again on unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class AdActivity$$ViewBinder<T extends com.jalvania.exam.ui.me.AdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name, if the layout has no view with this id.
    view = (View) finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
