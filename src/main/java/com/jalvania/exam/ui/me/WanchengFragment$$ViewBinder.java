/*
 * Binds the pull-to-refresh list view with id pull_lv into a WanchengFragment's pullLv field on
 * bind, and sets that field back to null on unbind so the fragment no longer holds the view.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WanchengFragment$$ViewBinder<T extends WanchengFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
