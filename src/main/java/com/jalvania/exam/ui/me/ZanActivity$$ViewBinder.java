/*
 * Connects ZanActivity's two view fields to their layout views. bind looks up each id in the
 * source, requires that it exist and casts it to the field's type; unbind sets both fields back to
 * null.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ZanActivity$$ViewBinder<T extends ZanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zan_listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.zan_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'back'");
    target.back = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.back = null;
  }
}
