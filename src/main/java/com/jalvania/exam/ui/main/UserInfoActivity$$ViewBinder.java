/*
 * Fills each view field that UserInfoActivity marks with @Bind by finding the view with the
 * matching id in the given source, and clears those fields again on unbind. It pairs with
 * ButterKnife.bind(this) in UserInfoActivity.onCreate, so the fields are null before that call and
 * after unbind.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * The type bound keeps the binder tied to UserInfoActivity or its subclasses, so it can write to
 * their package-visible fields directly.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field costs two calls: findRequiredView looks up the id in source, and castView converts
   * the result to the field's declared type. The quoted field name is only a label for the
   * exception ButterKnife throws when a required view is missing. Binding must come after the
   * layout is set, or every lookup fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields are filled in a fixed order. If the first missing id throws, fields further down stay
    // unassigned.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.nicheng_re, "field 'nichengRe'");
    target.nichengRe = finder.castView(view, R.id.nicheng_re, "field 'nichengRe'");
    view = finder.findRequiredView(source, R.id.sex_radio, "field 'sexRadio'");
    target.sexRadio = finder.castView(view, R.id.sex_radio, "field 'sexRadio'");
    view = finder.findRequiredView(source, R.id.signature_value, "field 'signatureValue'");
    target.signatureValue = finder.castView(view, R.id.signature_value, "field 'signatureValue'");
    view = finder.findRequiredView(source, R.id.signature_re, "field 'signatureRe'");
    target.signatureRe = finder.castView(view, R.id.signature_re, "field 'signatureRe'");
    view = finder.findRequiredView(source, R.id.birthday_value, "field 'birthdayValue'");
    target.birthdayValue = finder.castView(view, R.id.birthday_value, "field 'birthdayValue'");
    view = finder.findRequiredView(source, R.id.user_birthdy_re, "field 'userBirthdyRe'");
    target.userBirthdyRe = finder.castView(view, R.id.user_birthdy_re, "field 'userBirthdyRe'");
    view = finder.findRequiredView(source, R.id.degree_tv, "field 'degreeTv'");
    target.degreeTv = finder.castView(view, R.id.degree_tv, "field 'degreeTv'");
    view = finder.findRequiredView(source, R.id.degree_re, "field 'degreeRe'");
    target.degreeRe = finder.castView(view, R.id.degree_re, "field 'degreeRe'");
    view = finder.findRequiredView(source, R.id.role_tv, "field 'roleTv'");
    target.roleTv = finder.castView(view, R.id.role_tv, "field 'roleTv'");
    view = finder.findRequiredView(source, R.id.role_re, "field 'roleRe'");
    target.roleRe = finder.castView(view, R.id.role_re, "field 'roleRe'");
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
    view = finder.findRequiredView(source, R.id.area_re, "field 'areaRe'");
    target.areaRe = finder.castView(view, R.id.area_re, "field 'areaRe'");
    view = finder.findRequiredView(source, R.id.company_tv, "field 'companyTv'");
    target.companyTv = finder.castView(view, R.id.company_tv, "field 'companyTv'");
    view = finder.findRequiredView(source, R.id.company_re, "field 'companyRe'");
    target.companyRe = finder.castView(view, R.id.company_re, "field 'companyRe'");
    view = finder.findRequiredView(source, R.id.man, "field 'man'");
    target.man = finder.castView(view, R.id.man, "field 'man'");
    view = finder.findRequiredView(source, R.id.woman, "field 'woman'");
    target.woman = finder.castView(view, R.id.woman, "field 'woman'");
  }

  /**
   * Dropping every view reference lets the views be released with the layout. Any later use of
   * these fields in the activity would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.userName = null;
    target.nichengRe = null;
    target.sexRadio = null;
    target.signatureValue = null;
    target.signatureRe = null;
    target.birthdayValue = null;
    target.userBirthdyRe = null;
    target.degreeTv = null;
    target.degreeRe = null;
    target.roleTv = null;
    target.roleRe = null;
    target.areaTv = null;
    target.areaRe = null;
    target.companyTv = null;
    target.companyRe = null;
    target.man = null;
    target.woman = null;
  }
}
