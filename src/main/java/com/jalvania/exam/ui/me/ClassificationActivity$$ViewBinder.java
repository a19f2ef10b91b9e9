/*
 * Looks up the three views this activity's layout must provide, casts each into the matching field
 * of the target, and sets those same fields back to null on unbind.
 */
package com.jalvania.exam.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ClassificationActivity$$ViewBinder<T extends com.jalvania.exam.ui.me.ClassificationActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // The quoted text names the field in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.action_topic_name, "field 'actionTopicName'");
    target.actionTopicName = finder.castView(view, R.id.action_topic_name, "field 'actionTopicName'");
    view = finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pull_lv, "field 'pullLv'");
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
  }

  @Override
  public void unbind(T target)
  {
    // Reached from ClassificationActivity.onDestroy; its late network callbacks check pullLv for
    // null afterwards.
    target.actionTopicName = null;
    target.pullLv = null;
    target.backImage = null;
  }
}
