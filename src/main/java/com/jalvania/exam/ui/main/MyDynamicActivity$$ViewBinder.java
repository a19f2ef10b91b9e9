/*
 * Connects MyDynamicActivity's four LinearLayout fields to their views in the inflated layout and
 * clears them again. ButterKnife.bind on the activity drives bind, and unbind drops the
 * references.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class MyDynamicActivity$$ViewBinder<T extends MyDynamicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as required, so a layout lacking any of these ids fails at bind time with
   * the quoted field description in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.ll_wodepinglun, "field 'llWodepinglun'");
    target.llWodepinglun = finder.castView(view, R.id.ll_wodepinglun, "field 'llWodepinglun'");
    view = finder.findRequiredView(source, R.id.ll_wodetiezi, "field 'llWodetiezi'");
    target.llWodetiezi = finder.castView(view, R.id.ll_wodetiezi, "field 'llWodetiezi'");
    view = finder.findRequiredView(source, R.id.ll_wodeshoucang, "field 'llWodeshoucang'");
    target.llWodeshoucang = finder.castView(view, R.id.ll_wodeshoucang, "field 'llWodeshoucang'");
  }

  @Override public void unbind(T target) {
    target.llBack = null;
    target.llWodepinglun = null;
    target.llWodetiezi = null;
    target.llWodeshoucang = null;
  }
}
