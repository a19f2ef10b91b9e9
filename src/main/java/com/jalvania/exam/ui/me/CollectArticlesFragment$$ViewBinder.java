/*
 * Binds the fragment's one pull-to-refresh list, found under pullToRefresh, into mListView and
 * sets it back to null on unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class CollectArticlesFragment$$ViewBinder<T extends com.jalvania.exam.ui.me.CollectArticlesFragment> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefresh, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.pullToRefresh, "field 'mListView'");
  }

  @Override
  public void unbind(T target)
  {
    // Drops the fragment's hold on the view.
    target.mListView = null;
  }
}
