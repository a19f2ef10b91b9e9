/*
 * Fills each view field of ProQuesActivity from the layout in source and clears them again on
 * unbind; ButterKnife.bind(this) in the activity's onCreate runs bind, so it must come after
 * setContentView. Each lookup is required, so a layout missing any of these ids fails at bind time
 * rather than leaving a null field.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ProQuesActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.ProQuesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent, and the quoted field name goes into that failure
   * message; castView then casts the found view to the field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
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
    // placeHolder is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    // The list keeps the order r1 to r5, and the activity uses each button's position in it as the
    // answer index 0 to 4, so reordering these ids changes which answer a button records.
    target.radioButtons = ButterKnife.Finder.listOf(
        finder.<RadioButton>findRequiredView(source, R.id.r1, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r2, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r3, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r4, "field 'radioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.r5, "field 'radioButtons'"));
  }

  /**
   * Nulling every bound field drops references to views of a layout that is going away.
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
