/*
 * Connects each annotated view field of EmoWorkerInfoActivity to its view in the layout by
 * resource id. bind looks up every required view in source, casts it to the field's declared type
 * and assigns it on the target, and unbind sets the same nine fields back to null. Each quoted
 * string names the field, so a missing view can be reported by name.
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
 * The type parameter lets one binder serve EmoWorkerInfoActivity and any subclass of it.
 */
public class EmoWorkerInfoActivity$$ViewBinder<T extends EmoWorkerInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The shared local view holds each lookup only until it is cast, so the order of the pairs does
   * not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profession_gridView, "field 'professionGridView'");
    target.professionGridView = finder.castView(view, R.id.profession_gridView, "field 'professionGridView'");
    view = finder.findRequiredView(source, R.id.sex_radio, "field 'sexRadio'");
    target.sexRadio = finder.castView(view, R.id.sex_radio, "field 'sexRadio'");
    view = finder.findRequiredView(source, R.id.age_gridView, "field 'ageGridView'");
    target.ageGridView = finder.castView(view, R.id.age_gridView, "field 'ageGridView'");
    view = finder.findRequiredView(source, R.id.marry_gridView, "field 'marryGridView'");
    target.marryGridView = finder.castView(view, R.id.marry_gridView, "field 'marryGridView'");
    view = finder.findRequiredView(source, R.id.expect_gridView, "field 'expectGridView'");
    target.expectGridView = finder.castView(view, R.id.expect_gridView, "field 'expectGridView'");
    view = finder.findRequiredView(source, R.id.educational_gridView, "field 'educationalGridView'");
    target.educationalGridView = finder.castView(view, R.id.educational_gridView, "field 'educationalGridView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.community_ed, "field 'communityEd'");
    target.communityEd = finder.castView(view, R.id.community_ed, "field 'communityEd'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
  }

  /**
   * Clearing the fields drops the target's references to its views; any later use of them before
   * another bind gets null.
   */
  @Override public void unbind(T target) {
    target.professionGridView = null;
    target.sexRadio = null;
    target.ageGridView = null;
    target.marryGridView = null;
    target.expectGridView = null;
    target.educationalGridView = null;
    target.root = null;
    target.communityEd = null;
    target.nameEd = null;
  }
}
