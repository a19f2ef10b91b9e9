/*
 * Binds JzActivity's two annotated views. bind looks up the pull-to-refresh list and the back icon
 * by id through findRequiredView, so a missing id fails at bind time with the field name in the
 * message. It then casts each view into its field. unbind nulls both fields.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class JzActivity$$ViewBinder<T extends JzActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefresh, "field 'mlistview'");
    target.mlistview = finder.castView(view, R.id.pullToRefresh, "field 'mlistview'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
  }

  @Override
  public void unbind(T target) {
    target.mlistview = null;
    target.ivBack = null;
  }
}
