/*
 * Copies the views declared in the activity's layout into the fields of a MindReportActivity, and
 * clears those fields again. bind looks up each view by resource id in the given source and casts
 * it to the field's declared type. It fills twenty-five single-view fields and one list of
 * eighteen TextViews. unbind sets the same twenty-six fields back to null. The fields are
 * package-private, so this class must stay in the activity's package to reach them.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * T is bounded by MindReportActivity, so one binder also serves any subclass of the activity that
 * keeps these fields.
 */
public class MindReportActivity$$ViewBinder<T extends MindReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from the source. The quoted "field '...'" text
   * only names the field in that error message. castView then checks the view against the field's
   * type, so a layout element of the wrong class fails here rather than later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.school_tv, "field 'schoolTv'");
    target.schoolTv = finder.castView(view, R.id.school_tv, "field 'schoolTv'");
    view = finder.findRequiredView(source, R.id.class_tv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.class_tv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.radarChart, "field 'radarChart'");
    target.radarChart = finder.castView(view, R.id.radarChart, "field 'radarChart'");
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.lineChart2, "field 'lineChart2'");
    target.lineChart2 = finder.castView(view, R.id.lineChart2, "field 'lineChart2'");
    view = finder.findRequiredView(source, R.id.percent_tv, "field 'percentTv'");
    target.percentTv = finder.castView(view, R.id.percent_tv, "field 'percentTv'");
    view = finder.findRequiredView(source, R.id.recent_tv, "field 'recentTv'");
    target.recentTv = finder.castView(view, R.id.recent_tv, "field 'recentTv'");
    view = finder.findRequiredView(source, R.id.last_tv, "field 'lastTv'");
    target.lastTv = finder.castView(view, R.id.last_tv, "field 'lastTv'");
    view = finder.findRequiredView(source, R.id.last_re, "field 'lastRe'");
    target.lastRe = finder.castView(view, R.id.last_re, "field 'lastRe'");
    view = finder.findRequiredView(source, R.id.recent_tv2, "field 'recentTv2'");
    target.recentTv2 = finder.castView(view, R.id.recent_tv2, "field 'recentTv2'");
    view = finder.findRequiredView(source, R.id.legend_lv, "field 'legendLv'");
    target.legendLv = finder.castView(view, R.id.legend_lv, "field 'legendLv'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.age_tv, "field 'ageTv'");
    // placeHolder is declared as a plain View, so the found view is assigned with no cast.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // The layout id iv feeds the field cupIv; the field name and the id differ, and only this line
    // links them.
    view = finder.findRequiredView(source, R.id.iv, "field 'cupIv'");
    target.cupIv = finder.castView(view, R.id.iv, "field 'cupIv'");
    view = finder.findRequiredView(source, R.id.bar_lin, "field 'barLin'");
    target.barLin = finder.castView(view, R.id.bar_lin, "field 'barLin'");
    view = finder.findRequiredView(source, R.id.btn_lin, "field 'btnLin'");
    target.btnLin = finder.castView(view, R.id.btn_lin, "field 'btnLin'");
    view = finder.findRequiredView(source, R.id.btn_lin0, "field 'btnLin0'");
    target.btnLin0 = finder.castView(view, R.id.btn_lin0, "field 'btnLin0'");
    // The list order is tv1 to tv9 and then tv01 to tv09. The activity reads entries by index
    // modulo 9, so tv1 and tv01 (indices 0 and 9) show the same item. Reordering these ids changes
    // which text view shows which result.
    target.textviews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv1, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv2, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv3, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv4, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv5, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv6, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv7, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv8, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv9, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv01, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv02, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv03, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv04, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv05, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv06, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv07, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv08, "field 'textviews'"), 
        finder.<TextView>findRequiredView(source, R.id.tv09, "field 'textviews'"));
  }

  /**
   * Nulls every field that bind set, including the list, so the activity keeps no references to
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.sexTv = null;
    target.schoolTv = null;
    target.classTv = null;
    target.scoreTv = null;
    target.radarChart = null;
    target.lineChart = null;
    target.lineChart2 = null;
    target.percentTv = null;
    target.recentTv = null;
    target.lastTv = null;
    target.lastRe = null;
    target.recentTv2 = null;
    target.legendLv = null;
    target.scroll = null;
    target.barchart = null;
    target.avatarIv = null;
    target.ageTv = null;
    target.placeHolder = null;
    target.circleProgressView = null;
    target.root = null;
    target.cupIv = null;
    target.barLin = null;
    target.btnLin = null;
    target.btnLin0 = null;
    target.textviews = null;
  }
}
