/*
 * Connects GradeActivity's gradeWheel field to the grade_wheel view when bound and sets it back to
 * null on unbind. findRequiredView throws if the layout lacks that id, so bind fails early.
 */
package com.jalvania.exam.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.wheel.WheelView;

public class GradeActivity$$ViewBinder<T extends GradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grade_wheel, "field 'gradeWheel'");
    target.gradeWheel = finder.castView(view, R.id.grade_wheel, "field 'gradeWheel'");
  }

  @Override public void unbind(T target) {
    target.gradeWheel = null;
  }
}
