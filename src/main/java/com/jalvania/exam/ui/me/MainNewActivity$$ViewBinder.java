/*
 * Binds MainNewActivity's six annotated views: the tab strip, the pager, the menu and search
 * icons, the logo and the refresh bar. Each lookup goes through findRequiredView, so a missing id
 * fails at bind time and names the field. castView converts the found view to the field's type.
 * unbind clears all six references, so the activity must not touch these fields afterwards.
 */
package com.jalvania.exam.ui.me;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.zzh.lib.PagerSlidingTab;

public class MainNewActivity$$ViewBinder<T extends MainNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagertab, "field 'pagerTab'");
    target.pagerTab = finder.castView(view, R.id.pagertab, "field 'pagerTab'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_menuhanbao, "field 'ivMenuhanbao'");
    target.ivMenuhanbao = finder.castView(view, R.id.iv_menuhanbao, "field 'ivMenuhanbao'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.ll_refresh, "field 'llRefresh'");
    target.llRefresh = finder.castView(view, R.id.ll_refresh, "field 'llRefresh'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the bound view hierarchy.
    target.pagerTab = null;
    target.viewPager = null;
    target.ivMenuhanbao = null;
    target.ivSearch = null;
    target.ivLogo = null;
    target.llRefresh = null;
  }
}
