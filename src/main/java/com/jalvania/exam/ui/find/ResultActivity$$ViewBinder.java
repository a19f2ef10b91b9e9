/*
 * Shows the result screen's views by copying each one into the matching field of a ResultActivity,
 * and clears those fields again. bind looks up every view by resource id in the given source and
 * casts it to the field's declared type. unbind sets the same twenty fields to null. The two
 * methods list the same fields, so a field added to one needs a matching line in the other.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * The type parameter lets the same binder fill a ResultActivity or a subclass of it, since it
 * writes only fields declared on ResultActivity.
 */
public class ResultActivity$$ViewBinder<T extends ResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a required view, which in ButterKnife fails with an error
   * quoting the given field description if the id is absent. It then casts that view to the target
   * field's type, so a view of the wrong type in the layout fails here rather than at first use.
   * The local variable view is reused, so each cast must directly follow its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_lv, "field 'videoLv'");
    target.videoLv = finder.castView(view, R.id.video_lv, "field 'videoLv'");
    view = finder.findRequiredView(source, R.id.article_lv, "field 'articleLv'");
    target.articleLv = finder.castView(view, R.id.article_lv, "field 'articleLv'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_tv, "field 'rankTv'");
    view = finder.findRequiredView(source, R.id.percent_tv, "field 'percentTv'");
    target.percentTv = finder.castView(view, R.id.percent_tv, "field 'percentTv'");
    // The resource id circlePro fills the field named circleProgressView, so the id and the field
    // name differ here.
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    // ResultActivity later gathers the five star fields into an array in the order star1 to star5,
    // so these ids decide which star is lit first.
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = finder.castView(view, R.id.star2, "field 'star2'");
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
    view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
    view = finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.star5 = finder.castView(view, R.id.star5, "field 'star5'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
    target.commentTv = finder.castView(view, R.id.comment_tv, "field 'commentTv'");
    view = finder.findRequiredView(source, R.id.advice_tv, "field 'adviceTv'");
    target.adviceTv = finder.castView(view, R.id.advice_tv, "field 'adviceTv'");
    view = finder.findRequiredView(source, R.id.define_tv, "field 'defineTv'");
    target.defineTv = finder.castView(view, R.id.define_tv, "field 'defineTv'");
    view = finder.findRequiredView(source, R.id.article_re, "field 'articleRe'");
    target.articleRe = finder.castView(view, R.id.article_re, "field 'articleRe'");
    view = finder.findRequiredView(source, R.id.video_re, "field 'videoRe'");
    target.videoRe = finder.castView(view, R.id.video_re, "field 'videoRe'");
    view = finder.findRequiredView(source, R.id.expert_re, "field 'expertRe'");
    target.expertRe = finder.castView(view, R.id.expert_re, "field 'expertRe'");
    view = finder.findRequiredView(source, R.id.expert_lv, "field 'expertLv'");
    target.expertLv = finder.castView(view, R.id.expert_lv, "field 'expertLv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Drops every view reference set in bind, so any use of these fields after unbinding meets null.
   */
  @Override public void unbind(T target) {
    target.videoLv = null;
    target.articleLv = null;
    target.scrollView = null;
    target.scoreTv = null;
    target.rankTv = null;
    target.percentTv = null;
    target.circleProgressView = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.commentTv = null;
    target.adviceTv = null;
    target.defineTv = null;
    target.articleRe = null;
    target.videoRe = null;
    target.expertRe = null;
    target.expertLv = null;
    target.titleTv = null;
  }
}
