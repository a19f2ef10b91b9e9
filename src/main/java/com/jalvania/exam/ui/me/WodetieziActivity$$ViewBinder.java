/*
 * Binds the pull-to-refresh list with id mylistview to mListView and the back_image_re layout to
 * backImageRe. Both lookups are required, so a layout missing either id fails during bind. Unbind
 * sets both fields back to null.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WodetieziActivity$$ViewBinder<T extends WodetieziActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mylistview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mylistview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
    target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.backImageRe = null;
  }
}
