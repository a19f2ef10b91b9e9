/*
 * Connects one answer row's holder to its views. bind finds the option radio button, the answer
 * text and the image by id, casts each to its field type, and fails with the quoted field name if
 * one is missing. unbind clears all three fields.
 */
package com.jalvania.exam.ui.find.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class AnswerAdapter$ViewHolder$$ViewBinder<T extends com.jalvania.exam.ui.find.adapter.AnswerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_text, "field 'checkText'");
    target.checkText = finder.castView(view, R.id.check_text, "field 'checkText'");
    view = finder.findRequiredView(source, R.id.answer_tv, "field 'answerTv'");
    target.answerTv = finder.castView(view, R.id.answer_tv, "field 'answerTv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.checkText = null;
    target.answerTv = null;
    target.iv = null;
  }
}
