/*
 * Binds six views from the activity's layout to its fields by resource id in bind, and unbind sets
 * those same six fields back to null.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;

import com.privara.wisdom.R;

public class YiGouWenzhangH5Activity$$ViewBinder<T extends YiGouWenzhangH5Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout missing any of these ids fails here instead of
   * leaving a null field. castView then checks the view against the field's declared type. The
   * quoted field name only feeds the error message.
   */
  @Override @SuppressWarnings("unchecked") public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'ivZan'");
    target.ivZan = finder.castView(view, R.id.iv_zan, "field 'ivZan'");
    view = finder.findRequiredView(source, R.id.iv_liuyan, "field 'ivLiuyan'");
    target.ivLiuyan = finder.castView(view, R.id.iv_liuyan, "field 'ivLiuyan'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.vote_num, "field 'voteNum'");
    target.voteNum = finder.castView(view, R.id.vote_num, "field 'voteNum'");
    view = finder.findRequiredView(source, R.id.message_num, "field 'messageNum'");
    target.messageNum = finder.castView(view, R.id.message_num, "field 'messageNum'");
    view = finder.findRequiredView(source, R.id.action_topic_name, "field 'actionTopicName'");
    target.actionTopicName = finder.castView(view, R.id.action_topic_name, "field 'actionTopicName'");
  }

  /**
   * Clears exactly the fields bind assigned, so the activity stops holding the views; a field
   * added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.ivZan = null;
    target.ivLiuyan = null;
    target.webView = null;
    target.voteNum = null;
    target.messageNum = null;
    target.actionTopicName = null;
  }
}
