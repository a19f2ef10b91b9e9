/*
 * Copies the subscription screen's pager and tab strip from the layout into the activity's fields.
 * findRequiredView fails if an id is absent, and castView converts each view to its field's type.
 */
package com.jalvania.exam.ui.dingyue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class MainDingYueActivity$$ViewBinder<T extends com.jalvania.exam.ui.dingyue.MainDingYueActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dy_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.dy_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dy_pagertab, "field 'pagerTab'");
    target.pagerTab = finder.castView(view, R.id.dy_pagertab, "field 'pagerTab'");
  }

  /**
   * Nulls both fields so that the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pagerTab = null;
  }
}
