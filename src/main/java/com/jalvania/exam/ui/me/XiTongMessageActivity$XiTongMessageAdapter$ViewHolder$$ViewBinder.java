/*
 * Fills one system-message row holder. bind looks up the time, title, image, summary and divider
 * views by id in the inflated row and casts each into its field, and unbind clears all five
 * references.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class XiTongMessageActivity$XiTongMessageAdapter$ViewHolder$$ViewBinder<T extends com.jalvania.exam.ui.me.XiTongMessageActivity.XiTongMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.<TextView>castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.<TextView>castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.<ImageView>castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.<TextView>castView(view, R.id.textView2, "field 'textView2'");
    // The divider field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  /**
   * Clearing the fields drops the holder's hold on the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvTotal = null;
    target.iv = null;
    target.textView2 = null;
    target.divider = null;
  }
}
