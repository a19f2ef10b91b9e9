/*
 * Fills the six view fields of each PingLunAdapter row holder from the inflated row when
 * ButterKnife.bind(this, view) runs in the holder's constructor, and sets them back to null in
 * unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class PingLunActivity$PingLunAdapter$ViewHolder$$ViewBinder<T extends com.jalvania.exam.ui.me.PingLunActivity.PingLunAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field name when the row layout lacks that id;
    // castView then gives the view the field's declared type, such as CircleImageView for
    // imgRound.
    view = finder.findRequiredView(source, R.id.img_round, "field 'imgRound'");
    target.imgRound = finder.castView(view, R.id.img_round, "field 'imgRound'");
    view = finder.findRequiredView(source, R.id.tv_replyname, "field 'tvReplyname'");
    target.tvReplyname = finder.castView(view, R.id.tv_replyname, "field 'tvReplyname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_replyname1, "field 'tvReplyname1'");
    target.tvReplyname1 = finder.castView(view, R.id.tv_replyname1, "field 'tvReplyname1'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    // unbind only drops the references; the views themselves are left unchanged.
    target.imgRound = null;
    target.tvReplyname = null;
    target.tvTime = null;
    target.tvReplyname1 = null;
    target.replyContent = null;
    target.tvContent = null;
  }
}
