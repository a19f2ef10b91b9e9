/*
 * Binds the back-button container and the value picker of the classification screen by ID, failing
 * if either is missing from the layout, and nulls both on unbind.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class AllClassificationActivity$$ViewBinder<T extends AllClassificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
    target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
    view = finder.findRequiredView(source, R.id.vpTest, "field 'vpTest'");
    target.vpTest = finder.castView(view, R.id.vpTest, "field 'vpTest'");
  }

  @Override public void unbind(T target) {
    target.backImageRe = null;
    target.vpTest = null;
  }
}
