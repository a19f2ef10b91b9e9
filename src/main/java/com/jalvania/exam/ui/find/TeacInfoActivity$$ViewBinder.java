/*
 * Connects each view field of TeacInfoActivity to its view in the bound layout and clears those
 * fields again. bind looks up every id with findRequiredView, which fails when the id is absent,
 * then casts the result with castView to the field's declared type. The text "field 'x'" passed
 * alongside each id names the target field in any error those calls raise. unbind sets the same
 * fourteen fields to null, so the activity keeps no references to views after it is released.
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
 * The type bound T is TeacInfoActivity or a subclass, so the package-visible fields assigned below
 * can be reached directly.
 */
public class TeacInfoActivity$$ViewBinder<T extends TeacInfoActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each looked-up view only until it has been cast and assigned.
        View view;
        // Each field takes two steps: a required lookup by id, then a cast to the field's type,
        // with the same field description given to both calls.
        view = (View) finder.findRequiredView(source, R.id.subject_gridView,
                "field 'subjectGridView'");
        target.subjectGridView = (ScrollGridView) finder.castView(view, R.id.subject_gridView,
                "field 'subjectGridView'");
        view = (View) finder.findRequiredView(source, R.id.sex_radio,
                "field 'sexRadio'");
        target.sexRadio = (RadioGroup) finder.castView(view, R.id.sex_radio, "field 'sexRadio'");
        view = (View) finder.findRequiredView(source, R.id.age_gridView,
                "field 'ageGridView'");
        target.ageGridView = (ScrollGridView) finder.castView(view, R.id.age_gridView,
                "field 'ageGridView'");
        view = (View) finder.findRequiredView(source, R.id.teacyear_gridView,
                "field 'teacyearGridView'");
        target.teacyearGridView = (ScrollGridView) finder.castView(view, R.id.teacyear_gridView,
                "field 'teacyearGridView'");
        view = (View) finder.findRequiredView(source, R.id.job_gridView,
                "field 'jobGridView'");
        target.jobGridView = (ScrollGridView) finder.castView(view, R.id.job_gridView,
                "field 'jobGridView'");
        view = (View) finder.findRequiredView(source, R.id.educational_gridView,
                "field 'educationalGridView'");
        target.educationalGridView = (ScrollGridView) finder.castView(view, R.id.educational_gridView,
                "field 'educationalGridView'");
        view = (View) finder.findRequiredView(source, R.id.type_gridView,
                "field 'typeGridView'");
        target.typeGridView = (ScrollGridView) finder.castView(view, R.id.type_gridView,
                "field 'typeGridView'");
        view = (View) finder.findRequiredView(source, R.id.belong_gridView,
                "field 'belongGridView'");
        target.belongGridView = (ScrollGridView) finder.castView(view, R.id.belong_gridView,
                "field 'belongGridView'");
        view = (View) finder.findRequiredView(source, R.id.marry_gridView,
                "field 'marryGridView'");
        target.marryGridView = (ScrollGridView) finder.castView(view, R.id.marry_gridView,
                "field 'marryGridView'");
        // root is a LinearLayout; the activity attaches a click listener to it that hides the
        // keyboard.
        view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
        view = (View) finder.findRequiredView(source, R.id.grade_tv, "field 'gradeTv'");
        target.gradeTv = (TextView) finder.castView(view, R.id.grade_tv, "field 'gradeTv'");
        view = (View) finder.findRequiredView(source, R.id.school_ed,
                "field 'schoolEd'");
        target.schoolEd = (EditText) finder.castView(view, R.id.school_ed, "field 'schoolEd'");
        // name_ed is cast to TextView, the type the nameEd field declares, even though its name
        // matches the EditText used for schoolEd.
        view = (View) finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
        target.nameEd = (TextView) finder.castView(view, R.id.name_ed, "field 'nameEd'");
        view = (View) finder.findRequiredView(source, R.id.grade_lin, "field 'gradeLin'");
        target.gradeLin = (LinearLayout) finder.castView(view, R.id.grade_lin, "field 'gradeLin'");
    }

    @Override
    public void unbind(T target) {
        target.subjectGridView = null;
        target.sexRadio = null;
        target.ageGridView = null;
        target.teacyearGridView = null;
        target.jobGridView = null;
        target.educationalGridView = null;
        target.typeGridView = null;
        target.belongGridView = null;
        target.marryGridView = null;
        target.root = null;
        target.gradeTv = null;
        target.schoolEd = null;
        target.nameEd = null;
        target.gradeLin = null;
    }
}
