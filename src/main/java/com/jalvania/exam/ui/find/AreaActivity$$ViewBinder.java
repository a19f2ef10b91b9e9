/*
 * Connects AreaActivity's province ListView and dialog TextView to their layout ids.
 * findRequiredView throws if either view is missing from the source.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class AreaActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.AreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.province_lv, "field 'provinceLv'");
    target.provinceLv = (ListView) finder.castView(view, R.id.province_lv, "field 'provinceLv'");
    view = (View) finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
  }

  /**
   * Clears both view references so the activity stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.provinceLv = null;
    target.dialog = null;
  }
}
