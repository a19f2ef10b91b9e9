/*
 * Looks up the required pullToRefresh view in source and casts it into the fragment's mListView
 * field; unbind sets that field back to null, dropping the fragment's reference to the view.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CollectPostFragment$$ViewBinder<T extends CollectPostFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefresh, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.pullToRefresh, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
