/*
 * Binds SelectActivity's grid. bind finds the view with id gridview in the source, failing if it
 * is absent, and assigns it to the gridview field; unbind clears that field to null.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class SelectActivity$$ViewBinder<T extends SelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  @Override public void unbind(T target) {
    target.gridview = null;
  }
}
