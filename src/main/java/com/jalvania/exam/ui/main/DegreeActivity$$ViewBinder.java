/*
 * Finds the required degree_wheel view in the given source and assigns it to the target's
 * degreeWheel field; unbind sets that field back to null.
 */
package com.jalvania.exam.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.wheel.WheelView;

public class DegreeActivity$$ViewBinder<T extends DegreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.degree_wheel, "field 'degreeWheel'");
    target.degreeWheel = finder.castView(view, R.id.degree_wheel, "field 'degreeWheel'");
  }

  @Override public void unbind(T target) {
    target.degreeWheel = null;
  }
}
