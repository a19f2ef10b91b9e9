/*
 * Connects each bound view field of the parent-info activity to its view in the inflated layout,
 * and clears those fields again. bind runs sixteen lookups; each one finds a required view by id
 * and casts it to the field's type before assigning it. unbind nulls the same sixteen fields so
 * the activity stops holding the views.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * T is bounded by the activity type, so these calls can assign directly into its package-private
 * fields.
 */
public class EmoParentInfoActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.EmoParentInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each find is followed at once by its
    // cast, so no value carries over from one field to the next.
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from source, and
    // the quoted text names the field in that error; castView then checks the view against the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.company_gridView, "field 'companyGridView'");
    target.companyGridView = finder.castView(view, R.id.company_gridView, "field 'companyGridView'");
    view = finder.findRequiredView(source, R.id.sex_radio, "field 'sexRadio'");
    target.sexRadio = finder.castView(view, R.id.sex_radio, "field 'sexRadio'");
    view = finder.findRequiredView(source, R.id.childsex_radio, "field 'childSexRadio'");
    target.childSexRadio = finder.castView(view, R.id.childsex_radio, "field 'childSexRadio'");
    view = finder.findRequiredView(source, R.id.age_gridView, "field 'ageGridView'");
    target.ageGridView = finder.castView(view, R.id.age_gridView, "field 'ageGridView'");
    view = finder.findRequiredView(source, R.id.marry_gridView, "field 'marryGridView'");
    target.marryGridView = finder.castView(view, R.id.marry_gridView, "field 'marryGridView'");
    view = finder.findRequiredView(source, R.id.structure_gridView, "field 'structureGridView'");
    target.structureGridView = finder.castView(view, R.id.structure_gridView, "field 'structureGridView'");
    view = finder.findRequiredView(source, R.id.supporter_gridView, "field 'supporterGridView'");
    target.supporterGridView = finder.castView(view, R.id.supporter_gridView, "field 'supporterGridView'");
    view = finder.findRequiredView(source, R.id.educational_gridView, "field 'educationalGridView'");
    target.educationalGridView = finder.castView(view, R.id.educational_gridView, "field 'educationalGridView'");
    view = finder.findRequiredView(source, R.id.identity_gridView, "field 'identityGridView'");
    target.identityGridView = finder.castView(view, R.id.identity_gridView, "field 'identityGridView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.grade_tv, "field 'gradeTv'");
    target.gradeTv = finder.castView(view, R.id.grade_tv, "field 'gradeTv'");
    view = finder.findRequiredView(source, R.id.school_ed, "field 'schoolEd'");
    target.schoolEd = finder.castView(view, R.id.school_ed, "field 'schoolEd'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.grade_lin, "field 'gradeLin'");
    target.gradeLin = finder.castView(view, R.id.grade_lin, "field 'gradeLin'");
    // The id childName_ed feeds the field childEd; because the id and field names differ here, a
    // rename must update both together with the layout.
    view = finder.findRequiredView(source, R.id.childName_ed, "field 'childEd'");
    target.childEd = finder.castView(view, R.id.childName_ed, "field 'childEd'");
    view = finder.findRequiredView(source, R.id.class_ed, "field 'classEd'");
    target.classEd = finder.castView(view, R.id.class_ed, "field 'classEd'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so a field added to bind needs a matching line here
    // or the view stays reachable after unbinding.
    target.companyGridView = null;
    target.sexRadio = null;
    target.childSexRadio = null;
    target.ageGridView = null;
    target.marryGridView = null;
    target.structureGridView = null;
    target.supporterGridView = null;
    target.educationalGridView = null;
    target.identityGridView = null;
    target.root = null;
    target.gradeTv = null;
    target.schoolEd = null;
    target.nameEd = null;
    target.gradeLin = null;
    target.childEd = null;
    target.classEd = null;
  }
}
