/*
 * Binds the web view, buy button and title text of a WeiGouWenzhangH5Activity to its webView, buy
 * and actionTopicName fields in that order, failing at the first missing view.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class WeiGouWenzhangH5Activity$$ViewBinder<T extends WeiGouWenzhangH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_buy, "field 'buy'");
    target.buy = finder.castView(view, R.id.iv_buy, "field 'buy'");
    view = finder.findRequiredView(source, R.id.action_topic_name, "field 'actionTopicName'");
    target.actionTopicName = finder.castView(view, R.id.action_topic_name, "field 'actionTopicName'");
  }

  /**
   * Only drops the three references; destroying the WebView is left to the activity.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.buy = null;
    target.actionTopicName = null;
  }
}
