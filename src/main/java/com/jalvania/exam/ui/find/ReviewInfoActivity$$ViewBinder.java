/*
 * Binds nine views from the activity layout into the matching fields of a ReviewInfoActivity and
 * clears them again. bind looks up each view by resource id. It casts typed views to their field
 * type, and holder is stored as a plain View. unbind sets every one of those fields back to null.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import com.privara.wisdom.R;

public class ReviewInfoActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.ReviewInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.age_tv, "field 'ageTv'");
    view = finder.findRequiredView(source, R.id.school_tv, "field 'schoolTv'");
    target.schoolTv = finder.castView(view, R.id.school_tv, "field 'schoolTv'");
    view = finder.findRequiredView(source, R.id.class_tv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.class_tv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'expandTextView'");
    target.expandTextView = finder.castView(view, R.id.expand_text_view, "field 'expandTextView'");
    // holder is only used as a generic View, so no cast step is needed here.
    view = finder.findRequiredView(source, R.id.holder, "field 'holder'");
    target.holder = view;
    view = finder.findRequiredView(source, R.id.top_tv, "field 'topTv'");
    target.topTv = finder.castView(view, R.id.top_tv, "field 'topTv'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.ageTv = null;
    target.schoolTv = null;
    target.classTv = null;
    target.iv = null;
    target.titleTv = null;
    target.expandTextView = null;
    target.holder = null;
    target.topTv = null;
  }
}
