/*
 * Fills the three view fields of a YiGouDetailActivity with views found by id in the given source,
 * and sets them back to null on unbind. Bind has to run before the activity touches any of these
 * fields.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class YiGouDetailActivity$$ViewBinder<T extends com.jalvania.exam.ui.dingyue.YiGouDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so each of the three ids must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.iv_begin, "field 'begin'");
    target.begin = finder.castView(view, R.id.iv_begin, "field 'begin'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'share'");
    target.share = finder.castView(view, R.id.iv_share, "field 'share'");
  }

  @Override public void unbind(T target) {
    target.begin = null;
    target.webView = null;
    target.share = null;
  }
}
