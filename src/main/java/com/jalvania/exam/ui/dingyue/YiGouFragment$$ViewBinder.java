/*
 * Binds the view with id pullToRefresh into the fragment's mListView field. It clears that field
 * again on unbind.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class YiGouFragment$$ViewBinder<T extends YiGouFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the inflated layout has no view
    // with this id.
    view = (View) finder.findRequiredView(source, R.id.pullToRefresh, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefresh, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
