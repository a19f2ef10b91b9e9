/*
 * Binds the four views of MainH5VideoActivity's layout to its fields by id, and clears them again.
 * bind finds each view with findRequiredView and casts it to the field's type; unbind sets the
 * same fields back to null so the activity stops holding the views.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class MainH5VideoActivity$$ViewBinder<T extends MainH5VideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.vote_num, "field 'voteNum'");
    target.voteNum = finder.castView(view, R.id.vote_num, "field 'voteNum'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.iv_pinglun, "field 'ivPinglun'");
    target.ivPinglun = finder.castView(view, R.id.iv_pinglun, "field 'ivPinglun'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.voteNum = null;
    target.ivShare = null;
    target.ivPinglun = null;
  }
}
