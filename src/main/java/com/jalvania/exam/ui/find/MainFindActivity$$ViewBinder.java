/*
 * Binds MainFindActivity's categoryLv field to the R.id.category_lv view in bind, which fails
 * through findRequiredView if the layout lacks that id, and clears the field in unbind.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MainFindActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.MainFindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_lv, "field 'categoryLv'");
    target.categoryLv = finder.castView(view, R.id.category_lv, "field 'categoryLv'");
  }

  @Override public void unbind(T target) {
    target.categoryLv = null;
  }
}
