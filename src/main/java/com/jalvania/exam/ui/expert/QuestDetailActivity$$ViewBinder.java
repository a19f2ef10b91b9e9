/*
 * Butter Knife binder for QuestDetailActivity. bind looks up four required views by id in source
 * and casts each into the matching target field. unbind clears the same four fields so the
 * activity no longer holds those views.
 */
package com.jalvania.exam.ui.expert;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuestDetailActivity$$ViewBinder<T extends QuestDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found, so each
    // of the four ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
    target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
    view = finder.findRequiredView(source, R.id.rl_gengduo, "field 'rlGengduo'");
    target.rlGengduo = finder.castView(view, R.id.rl_gengduo, "field 'rlGengduo'");
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
    view = finder.findRequiredView(source, R.id.iv_wolaihuida, "field 'ivWolaihuida'");
    target.ivWolaihuida = finder.castView(view, R.id.iv_wolaihuida, "field 'ivWolaihuida'");
  }

  @Override
  public void unbind(T target) {
    // Must clear exactly the fields that bind sets; any field added to bind needs a matching line
    // here.
    target.backImageRe = null;
    target.rlGengduo = null;
    target.pullLv = null;
    target.ivWolaihuida = null;
  }
}
