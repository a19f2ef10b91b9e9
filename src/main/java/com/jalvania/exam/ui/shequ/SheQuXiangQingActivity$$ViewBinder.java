/*
 * ButterKnife binder for the four views SheQuXiangQingActivity marks with @Bind: bind looks up
 * each id as a required view in the source, casts it to the field's type and stores it on the
 * target, and unbind clears the same fields.
 */
package com.jalvania.exam.ui.shequ;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class SheQuXiangQingActivity$$ViewBinder<T extends SheQuXiangQingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, when the layout lacks the id,
    // so layout ids and field names must stay in step.
    view = finder.findRequiredView(source, R.id.mylistview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mylistview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
    target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
    view = finder.findRequiredView(source, R.id.iv_fabiao, "field 'ivFabiao'");
    target.ivFabiao = finder.castView(view, R.id.iv_fabiao, "field 'ivFabiao'");
    view = finder.findRequiredView(source, R.id.action_topic_name, "field 'actionTopicName'");
    target.actionTopicName = finder.castView(view, R.id.action_topic_name, "field 'actionTopicName'");
  }

  @Override public void unbind(T target) {
    // Each field bound above is set back to null so the activity keeps no references to its views
    // after unbinding.
    target.mListView = null;
    target.backImageRe = null;
    target.ivFabiao = null;
    target.actionTopicName = null;
  }
}
