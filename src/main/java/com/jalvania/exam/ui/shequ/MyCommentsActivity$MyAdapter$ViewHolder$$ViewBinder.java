/*
 * Binds the five views of one comment row to a ViewHolder. MyAdapter.getView creates the holder
 * once per inflated row and reuses it through the row's tag. Each lookup fails immediately if the
 * row layout lacks the id. castView turns the found view into the field's type, so img_round must
 * be a CircleImageView.
 */
package com.jalvania.exam.ui.shequ;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.privara.wisdom.R;

public class MyCommentsActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.jalvania.exam.ui.shequ.MyCommentsActivity.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.img_round, "field 'imgRound'");
    target.imgRound = finder.castView(view, R.id.img_round, "field 'imgRound'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.reply_tv, "field 'replyTv'");
    target.replyTv = finder.castView(view, R.id.reply_tv, "field 'replyTv'");
  }

  /**
   * Nulls the row's views; the ViewHolder itself stays reachable through its row's tag.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvTime = null;
    target.imgRound = null;
    target.tvDetail = null;
    target.replyTv = null;
  }
}
