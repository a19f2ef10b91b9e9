/*
 * Copies views from the inflated layout into the fields of a TeacReviewInfoActivity on bind and
 * clears them on unbind. Each lookup uses findRequiredView, so every listed id must exist in the
 * layout that bind searches; castView then converts the found view to the field's declared type.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class TeacReviewInfoActivity$$ViewBinder<T extends TeacReviewInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.expandable_text, "field 'expandTextView'");
    target.expandTextView = finder.castView(view, R.id.expandable_text, "field 'expandTextView'");
    // holder is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.holder, "field 'holder'");
    target.holder = view;
    view = finder.findRequiredView(source, R.id.top_tv, "field 'topTv'");
    target.topTv = finder.castView(view, R.id.top_tv, "field 'topTv'");
    view = finder.findRequiredView(source, R.id.scroll_parent, "field 'scrollParent'");
    target.scrollParent = finder.castView(view, R.id.scroll_parent, "field 'scrollParent'");
    view = finder.findRequiredView(source, R.id.scroll_child, "field 'scrollChild'");
    target.scrollChild = finder.castView(view, R.id.scroll_child, "field 'scrollChild'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to its views after unbinding.
    target.iv = null;
    target.titleTv = null;
    target.expandTextView = null;
    target.holder = null;
    target.topTv = null;
    target.scrollParent = null;
    target.scrollChild = null;
  }
}
