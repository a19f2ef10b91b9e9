/*
 * Binds the year, month and day wheels of the birthday screen from their IDs, failing when any is
 * absent, and nulls all three on unbind.
 */
package com.jalvania.exam.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.wheel.WheelView;

public class BirthActivity$$ViewBinder<T extends BirthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field names appear only in the failure message.
    view = finder.findRequiredView(source, R.id.year_wheel, "field 'yearWheel'");
    target.yearWheel = finder.castView(view, R.id.year_wheel, "field 'yearWheel'");
    view = finder.findRequiredView(source, R.id.month_wheel, "field 'monthWheel'");
    target.monthWheel = finder.castView(view, R.id.month_wheel, "field 'monthWheel'");
    view = finder.findRequiredView(source, R.id.day_wheel, "field 'dayWheel'");
    target.dayWheel = finder.castView(view, R.id.day_wheel, "field 'dayWheel'");
  }

  @Override public void unbind(T target) {
    target.yearWheel = null;
    target.monthWheel = null;
    target.dayWheel = null;
  }
}
