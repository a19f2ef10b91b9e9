/*
 * Connects the activity's three annotated view fields to the views found in the inflated layout,
 * and clears them again in unbind. bind must run before the activity touches those fields, and
 * after unbind they are null.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ZzFmMoreListActivity$$ViewBinder<T extends ZzFmMoreListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast to the field's type; the quoted field name
    // only labels the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.pullToRefresh, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pullToRefresh, "field 'pullToRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.topTitle = null;
    target.pullToRefresh = null;
  }
}
