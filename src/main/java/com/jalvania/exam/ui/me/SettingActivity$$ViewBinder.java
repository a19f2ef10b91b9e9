/*
 * Copies views from the inflated settings layout into the five @Bind fields of a SettingActivity,
 * and clears them again. bind looks each view up by its resource id through the finder and casts
 * it to the field's type, and unbind sets the same fields back to null.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call names its field in the description string, so a layout that lacks
   * one of these ids reports which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_huancun, "field 'tvHuancun'");
    target.tvHuancun = finder.castView(view, R.id.tv_huancun, "field 'tvHuancun'");
    view = finder.findRequiredView(source, R.id.rl_fankui, "field 'fankui'");
    target.fankui = finder.castView(view, R.id.rl_fankui, "field 'fankui'");
    view = finder.findRequiredView(source, R.id.rl_clear, "field 'clear'");
    target.clear = finder.castView(view, R.id.rl_clear, "field 'clear'");
    view = finder.findRequiredView(source, R.id.rl_resetpwd, "field 'resetpwd'");
    target.resetpwd = finder.castView(view, R.id.rl_resetpwd, "field 'resetpwd'");
    view = finder.findRequiredView(source, R.id.rl_kefu, "field 'kefu'");
    target.kefu = finder.castView(view, R.id.rl_kefu, "field 'kefu'");
  }

  @Override public void unbind(T target) {
    target.tvHuancun = null;
    target.fankui = null;
    target.clear = null;
    target.resetpwd = null;
    target.kefu = null;
  }
}
