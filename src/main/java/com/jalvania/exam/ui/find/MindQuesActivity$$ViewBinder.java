/*
 * Connects the quiz screen's fields to views from its layout and releases them again. bind looks
 * up each required view by id in the given source, casts it to the field's type and assigns it.
 * The five option buttons r1 to r5 are gathered into one list in that order. unbind sets every
 * bound field back to null so the target no longer holds the views.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class MindQuesActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.MindQuesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.last_btn, "field 'lastBtn'");
    target.lastBtn = finder.castView(view, R.id.last_btn, "field 'lastBtn'");
    view = finder.findRequiredView(source, R.id.index_tv, "field 'indexTv'");
    target.indexTv = finder.castView(view, R.id.index_tv, "field 'indexTv'");
    view = finder.findRequiredView(source, R.id.total_tv, "field 'totalTv'");
    target.totalTv = finder.castView(view, R.id.total_tv, "field 'totalTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.title_iv, "field 'titleIv'");
    target.titleIv = finder.castView(view, R.id.title_iv, "field 'titleIv'");
    view = finder.findRequiredView(source, R.id.icon_lin, "field 'iconLin'");
    target.iconLin = finder.castView(view, R.id.icon_lin, "field 'iconLin'");
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.review_lv, "field 'review_lv'");
    target.review_lv = finder.castView(view, R.id.review_lv, "field 'review_lv'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // placeHolder is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    // List order fixes each button's index: r1 is 0 and r5 is 4. The activity uses that index both
    // to pick the button's label and as the stored selection.
    target.radioButtons = finder.listOf(
        finder.<android.widget.RadioButton>findRequiredView(source, R.id.r1, "field 'radioButtons'"), 
        finder.<android.widget.RadioButton>findRequiredView(source, R.id.r2, "field 'radioButtons'"), 
        finder.<android.widget.RadioButton>findRequiredView(source, R.id.r3, "field 'radioButtons'"), 
        finder.<android.widget.RadioButton>findRequiredView(source, R.id.r4, "field 'radioButtons'"), 
        finder.<android.widget.RadioButton>findRequiredView(source, R.id.r5, "field 'radioButtons'"));
  }

  /**
   * Clears the same twelve fields that bind sets, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.lastBtn = null;
    target.indexTv = null;
    target.totalTv = null;
    target.titleTv = null;
    target.titleIv = null;
    target.iconLin = null;
    target.commitBtn = null;
    target.scroll = null;
    target.review_lv = null;
    target.progressBar = null;
    target.placeHolder = null;
    target.radioButtons = null;
  }
}
