/*
 * Connects the views of the teacher information form to the fields of EmoTeacInfoActivity and
 * later releases them. ButterKnife calls bind with a finder and a source, the activity or its view
 * root; each field is looked up by resource id, cast to its declared type and assigned, and unbind
 * clears the same fourteen fields.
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

/**
 * Because the binder writes straight into the target's fields, those fields in EmoTeacInfoActivity
 * must not be private.
 */
public class EmoTeacInfoActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.EmoTeacInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the quoted field when the id is absent
    // from the layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.subject_gridView, "field 'subjectGridView'");
    // castView converts the found view to the field's declared type and reports a mismatch against
    // the same id and description.
    target.subjectGridView = finder.castView(view, R.id.subject_gridView, "field 'subjectGridView'");
    view = finder.findRequiredView(source, R.id.sex_radio, "field 'sexRadio'");
    target.sexRadio = finder.castView(view, R.id.sex_radio, "field 'sexRadio'");
    view = finder.findRequiredView(source, R.id.age_gridView, "field 'ageGridView'");
    target.ageGridView = finder.castView(view, R.id.age_gridView, "field 'ageGridView'");
    view = finder.findRequiredView(source, R.id.marry_gridView, "field 'marryGridView'");
    target.marryGridView = finder.castView(view, R.id.marry_gridView, "field 'marryGridView'");
    view = finder.findRequiredView(source, R.id.teacyear_gridView, "field 'teacyearGridView'");
    target.teacyearGridView = finder.castView(view, R.id.teacyear_gridView, "field 'teacyearGridView'");
    view = finder.findRequiredView(source, R.id.job_gridView, "field 'jobGridView'");
    target.jobGridView = finder.castView(view, R.id.job_gridView, "field 'jobGridView'");
    view = finder.findRequiredView(source, R.id.educational_gridView, "field 'educationalGridView'");
    target.educationalGridView = finder.castView(view, R.id.educational_gridView, "field 'educationalGridView'");
    view = finder.findRequiredView(source, R.id.type_gridView, "field 'typeGridView'");
    target.typeGridView = finder.castView(view, R.id.type_gridView, "field 'typeGridView'");
    view = finder.findRequiredView(source, R.id.belong_gridView, "field 'belongGridView'");
    target.belongGridView = finder.castView(view, R.id.belong_gridView, "field 'belongGridView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.grade_tv, "field 'gradeTv'");
    target.gradeTv = finder.castView(view, R.id.grade_tv, "field 'gradeTv'");
    view = finder.findRequiredView(source, R.id.school_ed, "field 'schoolEd'");
    target.schoolEd = finder.castView(view, R.id.school_ed, "field 'schoolEd'");
    // nameEd is declared as a TextView in the activity, so an EditText with this id also passes
    // the cast, since EditText extends TextView.
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.grade_lin, "field 'gradeLin'");
    target.gradeLin = finder.castView(view, R.id.grade_lin, "field 'gradeLin'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field set in bind drops the activity's references to the view tree; a field
    // added to bind needs a matching line here.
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
