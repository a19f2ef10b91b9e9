/*
 * Connects PingLunActivity's list and back-button fields to their views by id when bind runs,
 * failing with the quoted field name if a view is missing, and clears both fields in unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class PingLunActivity$$ViewBinder<T extends com.jalvania.exam.ui.me.PingLunActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zan_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.zan_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'back'");
    target.back = finder.castView(view, R.id.ll_back, "field 'back'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.back = null;
  }
}
