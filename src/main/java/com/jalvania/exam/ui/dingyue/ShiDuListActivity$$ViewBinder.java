/*
 * Binds the pull-to-refresh list, the back-button container and the title text of
 * ShiDuListActivity's layout to its fields by id. Each lookup is required and each view is cast to
 * the field's type. unbind sets all three fields back to null.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShiDuListActivity$$ViewBinder<T extends com.jalvania.exam.ui.dingyue.ShiDuListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails at bind time if its id is missing from the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shidu, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_shidu, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'back'");
    target.back = finder.castView(view, R.id.ll_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.back = null;
    target.topTitle = null;
  }
}
