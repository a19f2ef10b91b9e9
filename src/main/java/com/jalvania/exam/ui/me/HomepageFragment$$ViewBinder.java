/*
 * ButterKnife binder for HomepageFragment: bind finds the pull-to-refresh list and the empty-state
 * layout in the source view and assigns them to the fragment's fields, and unbind sets both fields
 * back to null.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomepageFragment$$ViewBinder<T extends HomepageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
    view = finder.findRequiredView(source, R.id.nocontent_layout, "field 'no_content'");
    target.no_content = finder.castView(view, R.id.nocontent_layout, "field 'no_content'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
    target.no_content = null;
  }
}
