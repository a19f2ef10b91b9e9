/*
 * Binds IsTestFragment's lv field to the R.id.lv view in bind, which fails through
 * findRequiredView if the layout lacks that id, and sets the field back to null in unbind.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class IsTestFragment$$ViewBinder<T extends com.jalvania.exam.ui.find.IsTestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
