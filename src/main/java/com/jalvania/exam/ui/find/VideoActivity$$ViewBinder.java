/*
 * Connects the video call screen to its layout. bind finds the remote video surface and the
 * hang-up button by id and casts each to its field type. unbind clears both fields so the activity
 * stops holding the views.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class VideoActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.VideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remoteView, "field 'remoteView'");
    target.remoteView = finder.castView(view, R.id.remoteView, "field 'remoteView'");
    view = finder.findRequiredView(source, R.id.btn_down, "field 'btnDown'");
    target.btnDown = finder.castView(view, R.id.btn_down, "field 'btnDown'");
  }

  @Override public void unbind(T target) {
    target.remoteView = null;
    target.btnDown = null;
  }
}
