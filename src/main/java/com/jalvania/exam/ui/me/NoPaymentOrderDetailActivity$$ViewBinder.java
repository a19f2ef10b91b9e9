/*
 * ButterKnife binder that finds the back row and the pay button of NoPaymentOrderDetailActivity
 * and assigns them to its fields; unbind clears them.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class NoPaymentOrderDetailActivity$$ViewBinder<T extends NoPaymentOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
    target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
    view = finder.findRequiredView(source, R.id.iv_fukuan, "field 'ivFukuan'");
    target.ivFukuan = finder.castView(view, R.id.iv_fukuan, "field 'ivFukuan'");
  }

  @Override public void unbind(T target) {
    target.backImageRe = null;
    target.ivFukuan = null;
  }
}
