/*
 * Attaches the views of the teacher information screen to the matching fields of a
 * ProTeacInfoActivity, and later detaches them. bind looks up each layout id in the given source,
 * casts the found view to the field's type and stores it, one field at a time in a fixed order.
 * unbind sets the same fourteen fields back to null. bind must run before the activity touches any
 * of these fields; once unbind has run, every one of them is null again until bind runs anew.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.widget.ScrollGridView;

public class ProTeacInfoActivity$$ViewBinder<T extends ProTeacInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fetches the view by id from source and castView converts it
   * to the declared type. The quoted description names the field, so ButterKnife's error message
   * can point at it when the id is missing or the view has another type. If one lookup fails, bind
   * stops there: the fields before it are already set and the rest are left as they were.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_gridView, "field 'subjectGridView'");
    target.subjectGridView = (ScrollGridView) finder.castView(view, R.id.subject_gridView, "field 'subjectGridView'");
    view = finder.findRequiredView(source, R.id.sex_radio, "field 'sexRadio'");
    target.sexRadio = (RadioGroup) finder.castView(view, R.id.sex_radio, "field 'sexRadio'");
    view = finder.findRequiredView(source, R.id.age_gridView, "field 'ageGridView'");
    target.ageGridView = (ScrollGridView) finder.castView(view, R.id.age_gridView, "field 'ageGridView'");
    view = finder.findRequiredView(source, R.id.marry_gridView, "field 'marryGridView'");
    target.marryGridView = (ScrollGridView) finder.castView(view, R.id.marry_gridView, "field 'marryGridView'");
    view = finder.findRequiredView(source, R.id.teacyear_gridView, "field 'teacyearGridView'");
    target.teacyearGridView = (ScrollGridView) finder.castView(view, R.id.teacyear_gridView, "field 'teacyearGridView'");
    view = finder.findRequiredView(source, R.id.job_gridView, "field 'jobGridView'");
    target.jobGridView = (ScrollGridView) finder.castView(view, R.id.job_gridView, "field 'jobGridView'");
    view = finder.findRequiredView(source, R.id.educational_gridView, "field 'educationalGridView'");
    target.educationalGridView = (ScrollGridView) finder.castView(view, R.id.educational_gridView, "field 'educationalGridView'");
    view = finder.findRequiredView(source, R.id.type_gridView, "field 'typeGridView'");
    target.typeGridView = (ScrollGridView) finder.castView(view, R.id.type_gridView, "field 'typeGridView'");
    view = finder.findRequiredView(source, R.id.belong_gridView, "field 'belongGridView'");
    target.belongGridView = (ScrollGridView) finder.castView(view, R.id.belong_gridView, "field 'belongGridView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.grade_tv, "field 'gradeTv'");
    target.gradeTv = (TextView) finder.castView(view, R.id.grade_tv, "field 'gradeTv'");
    view = finder.findRequiredView(source, R.id.school_ed, "field 'schoolEd'");
    target.schoolEd = (EditText) finder.castView(view, R.id.school_ed, "field 'schoolEd'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    // The view bound under name_ed is stored in a field typed TextView, so the cast only needs the
    // view to be a TextView or a subclass of it.
    target.nameEd = (TextView) finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.grade_lin, "field 'gradeLin'");
    target.gradeLin = (LinearLayout) finder.castView(view, R.id.grade_lin, "field 'gradeLin'");
  }

  /**
   * Clears exactly the fields that bind sets, so the activity no longer holds references to the
   * views. No other state of the target is touched.
   */
  @Override public void unbind(T target) {
    target.subjectGridView = null;
    target.sexRadio = null;
    target.ageGridView = null;
    target.marryGridView = null;
    target.teacyearGridView = null;
    target.jobGridView = null;
    target.educationalGridView = null;
    target.typeGridView = null;
    target.belongGridView = null;
    target.root = null;
    target.gradeTv = null;
    target.schoolEd = null;
    target.nameEd = null;
    target.gradeLin = null;
  }
}
