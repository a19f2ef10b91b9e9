/*
 * Copies three required views from the inflated layout into H5Activity's bound fields, looking
 * each up by id and casting it to the field's type; unbind sets the same fields back to null.
 */
package com.jalvania.exam.ui.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class H5Activity$$ViewBinder<T extends H5Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks the id, so the
    // layout must contain all three views.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.action_topic_name, "field 'actionTopicName'");
    target.actionTopicName = finder.castView(view, R.id.action_topic_name, "field 'actionTopicName'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.actionTopicName = null;
    target.ivShare = null;
  }
}
