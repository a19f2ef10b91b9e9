/*
 * Binds the five view fields of a SearchExpertFragment to the views with matching ids under a
 * source view, and clears them again. bind looks each id up, then casts the view to the field's
 * type. unbind sets every field back to null, so nothing may use those fields after it runs.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchExpertFragment$$ViewBinder<T extends SearchExpertFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error message when the id is missing, because a
    // required view may not be absent.
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
    view = finder.findRequiredView(source, R.id.delatehistory_re, "field 'delatehistoryRe'");
    target.delatehistoryRe = finder.castView(view, R.id.delatehistory_re, "field 'delatehistoryRe'");
    view = finder.findRequiredView(source, R.id.ll_ssls, "field 'llSsls'");
    target.llSsls = finder.castView(view, R.id.ll_ssls, "field 'llSsls'");
    view = finder.findRequiredView(source, R.id.lv_history, "field 'lvHistory'");
    target.lvHistory = finder.castView(view, R.id.lv_history, "field 'lvHistory'");
    view = finder.findRequiredView(source, R.id.ll_sszj, "field 'llSszj'");
    target.llSszj = finder.castView(view, R.id.ll_sszj, "field 'llSszj'");
  }

  /**
   * The fields are set back in the same order that bind set them.
   */
  @Override public void unbind(T target) {
    target.pullLv = null;
    target.delatehistoryRe = null;
    target.llSsls = null;
    target.lvHistory = null;
    target.llSszj = null;
  }
}
