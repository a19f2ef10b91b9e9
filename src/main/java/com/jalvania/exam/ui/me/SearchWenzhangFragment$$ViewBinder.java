/*
 * Looks up five views of the fragment's layout by id and stores each in the matching fragment
 * field, then clears them again. bind must run on the inflated view before the fields are read.
 * unbind sets all five back to null, and the fragment's network callbacks test pullLv for null
 * after that.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchWenzhangFragment$$ViewBinder<T extends com.jalvania.exam.ui.me.SearchWenzhangFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView checks that the view
    // fits the field's type; the quoted field name only appears in those error messages.
    view = (View) finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = (PullToRefreshListView) finder.castView(view, R.id.pull_lv, "field 'pullLv'");
    view = (View) finder.findRequiredView(source, R.id.lv_history, "field 'lvHistory'");
    target.lvHistory = (ListView) finder.castView(view, R.id.lv_history, "field 'lvHistory'");
    view = (View) finder.findRequiredView(source, R.id.delatehistory_re, "field 'delatehistoryRe'");
    target.delatehistoryRe = (RelativeLayout) finder.castView(view, R.id.delatehistory_re, "field 'delatehistoryRe'");
    view = (View) finder.findRequiredView(source, R.id.ll_ssls, "field 'llSsls'");
    target.llSsls = (LinearLayout) finder.castView(view, R.id.ll_ssls, "field 'llSsls'");
    view = (View) finder.findRequiredView(source, R.id.ll_sswz, "field 'llSswz'");
    target.llSswz = (LinearLayout) finder.castView(view, R.id.ll_sswz, "field 'llSswz'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, code that still holds the fragment sees null fields instead of views from a
    // layout that has been torn down.
    target.pullLv = null;
    target.lvHistory = null;
    target.delatehistoryRe = null;
    target.llSsls = null;
    target.llSswz = null;
  }
}
