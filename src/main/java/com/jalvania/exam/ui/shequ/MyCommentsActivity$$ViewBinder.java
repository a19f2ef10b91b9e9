/*
 * Binds the comments list, the back area and the publish icon of the comments screen to the
 * activity's fields. Binding fails at once if any id is absent from the layout, and unbind nulls
 * all three fields.
 */
package com.jalvania.exam.ui.shequ;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.privara.wisdom.R;

public class MyCommentsActivity$$ViewBinder<T extends com.jalvania.exam.ui.shequ.MyCommentsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // myListView must be bound before onCreate calls setEmptyView and setAdapter on it.
    view = finder.findRequiredView(source, R.id.mylistview, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.mylistview, "field 'myListView'");
    view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
    target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
    view = finder.findRequiredView(source, R.id.iv_fabiao, "field 'ivFabiao'");
    target.ivFabiao = finder.castView(view, R.id.iv_fabiao, "field 'ivFabiao'");
  }

  @Override public void unbind(T target) {
    target.myListView = null;
    target.backImageRe = null;
    target.ivFabiao = null;
  }
}
