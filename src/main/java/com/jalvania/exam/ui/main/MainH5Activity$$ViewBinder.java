/*
 * Binds the eight widgets of MainH5Activity that carry @Bind for ButterKnife. bind looks up each
 * required view by its id in the source and casts it into the matching field of the target. unbind
 * sets the same eight fields back to null, so the activity holds no views after unbinding.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class MainH5Activity$$ViewBinder<T extends MainH5Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so any layout
   * bound here must contain all eight views. castView then converts the found view to the field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.iv_pinglun, "field 'ivPinglun'");
    target.ivPinglun = finder.castView(view, R.id.iv_pinglun, "field 'ivPinglun'");
    view = finder.findRequiredView(source, R.id.iv_shoucang, "field 'ivShoucang'");
    target.ivShoucang = finder.castView(view, R.id.iv_shoucang, "field 'ivShoucang'");
  }

  /**
   * Clears exactly the fields assigned in bind. A field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.ivZan = null;
    target.ivLiuyan = null;
    target.webView = null;
    target.voteNum = null;
    target.messageNum = null;
    target.ivShare = null;
    target.ivPinglun = null;
    target.ivShoucang = null;
  }
}
