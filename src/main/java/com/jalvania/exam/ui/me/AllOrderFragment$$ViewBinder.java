/*
 * Binds the fragment's mListView field to the pull-to-refresh list with id pullToRefresh, and sets
 * it back to null on unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AllOrderFragment$$ViewBinder<T extends com.jalvania.exam.ui.me.AllOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required: a layout without pullToRefresh makes binding fail, and the error names
    // field mListView.
    view = (View) finder.findRequiredView(source, R.id.pullToRefresh, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.pullToRefresh, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
