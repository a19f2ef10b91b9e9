/*
 * Connects a row's view IDs to the seven widget fields of the adapter's ViewHolder, and clears
 * them again. bind runs when the ViewHolder constructor calls ButterKnife.bind, and it looks up
 * each ID inside the source row view; unbind nulls the same fields.
 */
package com.jalvania.exam.ui.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TestSettingAdapter$ViewHolder$$ViewBinder<T extends TestSettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the ID is absent, so every
    // ID here must exist in the inflated row layout. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.age_tv, "field 'ageTv'");
    view = finder.findRequiredView(source, R.id.grade_tv, "field 'gradeTv'");
    target.gradeTv = finder.castView(view, R.id.grade_tv, "field 'gradeTv'");
    view = finder.findRequiredView(source, R.id.select_iv, "field 'selectIv'");
    target.selectIv = finder.castView(view, R.id.select_iv, "field 'selectIv'");
    view = finder.findRequiredView(source, R.id.edit_iv, "field 'editIv'");
    target.editIv = finder.castView(view, R.id.edit_iv, "field 'editIv'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.delete_iv, "field 'deleteIv'");
  }

  @Override public void unbind(T target) {
    target.headIv = null;
    target.nameTv = null;
    target.ageTv = null;
    target.gradeTv = null;
    target.selectIv = null;
    target.editIv = null;
    target.deleteIv = null;
  }
}
