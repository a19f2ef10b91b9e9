/*
 * Connects one candidate row's holder to its five views. bind finds the round head image, the
 * name, age and grade texts and the selection mark by id. It casts each to its field type and
 * fails with the quoted field name when a view is missing. unbind sets all five fields back to
 * null so the holder stops referencing the row.
 */
package com.jalvania.exam.ui.find.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class SelectAdapter$ViewHolder$$ViewBinder<T extends com.jalvania.exam.ui.find.adapter.SelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
  }

  @Override public void unbind(T target) {
    target.headIv = null;
    target.nameTv = null;
    target.ageTv = null;
    target.gradeTv = null;
    target.selectIv = null;
  }
}
