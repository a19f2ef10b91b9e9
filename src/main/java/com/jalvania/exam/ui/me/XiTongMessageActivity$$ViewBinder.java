/*
 * Wires the system-message screen's pull-to-refresh list and back button into the activity's
 * fields. bind finds each required view by id in the source, casts it, and reports the quoted
 * field name on failure; unbind nulls both fields.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class XiTongMessageActivity$$ViewBinder<T extends com.jalvania.exam.ui.me.XiTongMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xitong_listview, "field 'mListView'");
    target.mListView = finder.<PullToRefreshListView>castView(view, R.id.xitong_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'back'");
    target.back = finder.<LinearLayout>castView(view, R.id.ll_back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.back = null;
  }
}
