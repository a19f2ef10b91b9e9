/*
 * Binds the activity's list view with id lv_yigou to mListView and its top_title text view to
 * topTitle. Unbinding clears both fields.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class YiGouListActivity$$ViewBinder<T extends YiGouListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted field description when the layout lacks
    // that id, so both views must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.lv_yigou, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.lv_yigou, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = (TextView) finder.castView(view, R.id.top_title, "field 'topTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.topTitle = null;
  }
}
