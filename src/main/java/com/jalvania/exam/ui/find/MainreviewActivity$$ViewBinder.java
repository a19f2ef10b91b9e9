/*
 * Wires the views of a MainreviewActivity to its annotated fields and clears them again. bind
 * looks up each of seven ids in the source, requires that the view exist, casts it to the field's
 * declared type and assigns it. unbind sets the same seven fields back to null, so views are no
 * longer reachable from the activity after it runs.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class MainreviewActivity$$ViewBinder<T extends MainreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the target field, which ButterKnife puts in its error
   * when a required id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup; only the cast result is kept on the target.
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
  }

  /**
   * Drops the same fields bind assigned, so a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.ageTv = null;
    target.schoolTv = null;
    target.classTv = null;
    target.iv = null;
    target.titleTv = null;
    target.expandTextView = null;
  }
}
