/*
 * Connects the quiz screen's view fields to views in its layout for ButterKnife: bind finds each
 * required view by id, casts it to the field's type and stores it on the target, and unbind clears
 * the same fields afterwards. The activity triggers this through ButterKnife.bind right after
 * setContentView, so every id looked up here must exist in that layout.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ConfidentQuesActivity$$ViewBinder<T extends ConfidentQuesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, which appears in the error raised when the
   * view is missing; placeHolder needs no cast because its field is a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    // The order r1, r2, r3, r4 matters because the activity tags each button with its list
    // position and records that position as the chosen answer, so reordering these ids changes the
    // recorded answers.
    target.radioButtons = ButterKnife.Finder.listOf(
        finder.<RadioButton>findRequiredView(source, R.id.r1, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r2, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r3, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r4, "field 'radioButtons'"));
  }

  /**
   * Nulls every field that bind set, so the target no longer holds the views once unbound.
   */
  @Override public void unbind(T target) {
    target.lastBtn = null;
    target.indexTv = null;
    target.totalTv = null;
    target.titleTv = null;
    target.titleIv = null;
    target.commitBtn = null;
    target.progressBar = null;
    target.placeHolder = null;
    target.radioButtons = null;
  }
}
