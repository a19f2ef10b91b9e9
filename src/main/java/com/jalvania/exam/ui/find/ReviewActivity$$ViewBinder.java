/*
 * Looks up each layout view that ReviewActivity needs from the given source and stores it in the
 * activity's matching field, and later clears those fields. bind must run after the layout that
 * holds these ids is in place, and unbind releases the same eighteen references that bind set.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * T is bounded to ReviewActivity so the binder can write the activity's package-visible view
 * fields directly.
 */
public class ReviewActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.ReviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView and then cast with castView, and the quoted field
   * name goes into the error message if either step fails. Because every lookup is required, a
   * layout without any one of these ids makes binding fail instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.last_btn, "field 'lastBtn'");
    target.lastBtn = (Button) finder.castView(view, R.id.last_btn, "field 'lastBtn'");
    view = (View) finder.findRequiredView(source, R.id.index_tv, "field 'indexTv'");
    target.indexTv = (TextView) finder.castView(view, R.id.index_tv, "field 'indexTv'");
    view = (View) finder.findRequiredView(source, R.id.total_tv, "field 'totalTv'");
    target.totalTv = (TextView) finder.castView(view, R.id.total_tv, "field 'totalTv'");
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.title_iv, "field 'titleIv'");
    target.titleIv = (ImageView) finder.castView(view, R.id.title_iv, "field 'titleIv'");
    // The five radio buttons are bound one by one. ReviewActivity later gathers them into an
    // array, so position 0 to 4 becomes the answer value.
    view = (View) finder.findRequiredView(source, R.id.r1, "field 'r1'");
    target.r1 = (RadioButton) finder.castView(view, R.id.r1, "field 'r1'");
    view = (View) finder.findRequiredView(source, R.id.r2, "field 'r2'");
    target.r2 = (RadioButton) finder.castView(view, R.id.r2, "field 'r2'");
    view = (View) finder.findRequiredView(source, R.id.r3, "field 'r3'");
    target.r3 = (RadioButton) finder.castView(view, R.id.r3, "field 'r3'");
    view = (View) finder.findRequiredView(source, R.id.r4, "field 'r4'");
    target.r4 = (RadioButton) finder.castView(view, R.id.r4, "field 'r4'");
    view = (View) finder.findRequiredView(source, R.id.r5, "field 'r5'");
    target.r5 = (RadioButton) finder.castView(view, R.id.r5, "field 'r5'");
    view = (View) finder.findRequiredView(source, R.id.icon_lin, "field 'iconLin'");
    target.iconLin = (LinearLayout) finder.castView(view, R.id.icon_lin, "field 'iconLin'");
    // These five row containers match r1 to r5 by position. The activity tags each row with its
    // position and uses that tag as the answer.
    view = (View) finder.findRequiredView(source, R.id.re1, "field 're1'");
    target.re1 = (RelativeLayout) finder.castView(view, R.id.re1, "field 're1'");
    view = (View) finder.findRequiredView(source, R.id.re2, "field 're2'");
    target.re2 = (RelativeLayout) finder.castView(view, R.id.re2, "field 're2'");
    view = (View) finder.findRequiredView(source, R.id.re3, "field 're3'");
    target.re3 = (RelativeLayout) finder.castView(view, R.id.re3, "field 're3'");
    view = (View) finder.findRequiredView(source, R.id.re4, "field 're4'");
    target.re4 = (RelativeLayout) finder.castView(view, R.id.re4, "field 're4'");
    view = (View) finder.findRequiredView(source, R.id.re5, "field 're5'");
    target.re5 = (RelativeLayout) finder.castView(view, R.id.re5, "field 're5'");
    view = (View) finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'");
    target.commitBtn = (Button) finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
    view = (View) finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = (ScrollView) finder.castView(view, R.id.scroll, "field 'scroll'");
  }

  /**
   * Sets every field that bind assigned back to null so the activity keeps no view references
   * after unbinding. Views added to the binding have to be cleared here as well.
   */
  @Override public void unbind(T target) {
    target.lastBtn = null;
    target.indexTv = null;
    target.totalTv = null;
    target.titleTv = null;
    target.titleIv = null;
    target.r1 = null;
    target.r2 = null;
    target.r3 = null;
    target.r4 = null;
    target.r5 = null;
    target.iconLin = null;
    target.re1 = null;
    target.re2 = null;
    target.re3 = null;
    target.re4 = null;
    target.re5 = null;
    target.commitBtn = null;
    target.scroll = null;
  }
}
