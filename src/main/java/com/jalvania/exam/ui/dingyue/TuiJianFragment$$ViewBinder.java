/*
 * Binds the pull-to-refresh list in a TuiJianFragment's view to its mListView field and clears
 * that field on unbind; findRequiredView makes bind fail if the layout lacks that view.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TuiJianFragment$$ViewBinder<T extends TuiJianFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefresh, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.pullToRefresh, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
