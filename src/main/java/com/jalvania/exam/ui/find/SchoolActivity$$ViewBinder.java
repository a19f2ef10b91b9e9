/*
 * Binds the two views SchoolActivity needs. bind finds the school input and the school list by id
 * in the source, failing if either is absent, and assigns them to its fields; unbind sets both
 * fields back to null.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class SchoolActivity$$ViewBinder<T extends SchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_et, "field 'schoolEt'");
    target.schoolEt = finder.castView(view, R.id.school_et, "field 'schoolEt'");
    view = finder.findRequiredView(source, R.id.school_lv, "field 'schoolLv'");
    target.schoolLv = finder.castView(view, R.id.school_lv, "field 'schoolLv'");
  }

  @Override public void unbind(T target) {
    target.schoolEt = null;
    target.schoolLv = null;
  }
}
