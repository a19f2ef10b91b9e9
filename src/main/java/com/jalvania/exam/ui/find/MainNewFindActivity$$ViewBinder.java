/*
 * Binds MainNewFindActivity's four section LinearLayouts and its MyHorizontalScrollView to their
 * R.id views in bind, and sets all five fields back to null in unbind. findRequiredView makes bind
 * fail if any of the five ids is missing from the layout, so the activity can use the fields
 * without null checks. Each field is assigned straight after its view is found, in layout-id
 * order, and the view local is reused for every lookup.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.ui.me.MyHorizontalScrollView;

public class MainNewFindActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.MainNewFindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_zxcp, "field 'llZxcp'");
    target.llZxcp = finder.castView(view, R.id.ll_zxcp, "field 'llZxcp'");
    view = finder.findRequiredView(source, R.id.ll_xzfd, "field 'llXzfd'");
    target.llXzfd = finder.castView(view, R.id.ll_xzfd, "field 'llXzfd'");
    view = finder.findRequiredView(source, R.id.hs_horizontalScrollView, "field 'myHorizontalScrollView'");
    target.myHorizontalScrollView = finder.castView(view, R.id.hs_horizontalScrollView, "field 'myHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.ll_zzzsfm, "field 'llZzzsfm'");
    target.llZzzsfm = finder.castView(view, R.id.ll_zzzsfm, "field 'llZzzsfm'");
    view = finder.findRequiredView(source, R.id.ll_zzjmlist, "field 'llZzjmlist'");
    target.llZzjmlist = finder.castView(view, R.id.ll_zzjmlist, "field 'llZzjmlist'");
  }

  @Override public void unbind(T target) {
    target.llZxcp = null;
    target.llXzfd = null;
    target.myHorizontalScrollView = null;
    target.llZzzsfm = null;
    target.llZzjmlist = null;
  }
}
