/*
 * Connects the views of a CheckdataActivity layout to the activity's annotated fields and releases
 * them again. ButterKnife.bind on the activity reaches this binder. bind looks up each view id in
 * the source through the Finder, then casts it to the type of the field it fills. unbind sets the
 * same fields back to null. The fields are only usable between a bind and an unbind, and the field
 * list here must match the activity's @Bind fields.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * The bound T lets one binder serve CheckdataActivity or any subclass of it; it can assign the
 * fields directly because they are package-private and this class sits in the same package.
 */
public class CheckdataActivity$$ViewBinder<T extends CheckdataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup comes in two steps. findRequiredView stops binding with an error that quotes the
   * description string if the id is absent from the source, and castView reports a type mismatch
   * the same way. A layout missing any of these ids therefore cannot bind at all.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result goes straight into its field, so
    // nothing is kept once bind returns.
    View view;
    // The third argument names the target field, not the id, and appears only in error messages.
    // Renaming a field without updating this text leaves the messages pointing at a name that no
    // longer exists.
    view = finder.findRequiredView(source, R.id.compare_lv, "field 'compareLv'");
    target.compareLv = finder.castView(view, R.id.compare_lv, "field 'compareLv'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.radarChart, "field 'radarChart'");
    target.radarChart = finder.castView(view, R.id.radarChart, "field 'radarChart'");
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.lineChart2, "field 'lineChart2'");
    target.lineChart2 = finder.castView(view, R.id.lineChart2, "field 'lineChart2'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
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
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    view = finder.findRequiredView(source, R.id.select_lin, "field 'selectLin'");
    target.selectLin = finder.castView(view, R.id.select_lin, "field 'selectLin'");
    view = finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.chart_lin, "field 'chartLin'");
    target.chartLin = finder.castView(view, R.id.chart_lin, "field 'chartLin'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.his_re, "field 'hisRe'");
    target.hisRe = finder.castView(view, R.id.his_re, "field 'hisRe'");
    // placeHolder is declared as a plain View, so the found view is assigned without a castView
    // step.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // The id and the field name differ here (iv fills cupIv, as circlePro fills
    // circleProgressView), so errors mention the field name rather than the id.
    view = finder.findRequiredView(source, R.id.iv, "field 'cupIv'");
    target.cupIv = finder.castView(view, R.id.iv, "field 'cupIv'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.tv6, "field 'tv6'");
    target.tv6 = finder.castView(view, R.id.tv6, "field 'tv6'");
    view = finder.findRequiredView(source, R.id.tv7, "field 'tv7'");
    target.tv7 = finder.castView(view, R.id.tv7, "field 'tv7'");
    view = finder.findRequiredView(source, R.id.tv8, "field 'tv8'");
    target.tv8 = finder.castView(view, R.id.tv8, "field 'tv8'");
    view = finder.findRequiredView(source, R.id.tv9, "field 'tv9'");
    target.tv9 = finder.castView(view, R.id.tv9, "field 'tv9'");
  }

  /**
   * Clears the same fields that bind filled, so the activity stops holding its views; any field
   * added to bind must also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.compareLv = null;
    target.scroll = null;
    target.radarChart = null;
    target.lineChart = null;
    target.lineChart2 = null;
    target.tip = null;
    target.percentTv = null;
    target.recentTv = null;
    target.lastTv = null;
    target.lastRe = null;
    target.recentTv2 = null;
    target.legendLv = null;
    target.scoreTv = null;
    target.circleProgressView = null;
    target.selectLin = null;
    target.barchart = null;
    target.chartLin = null;
    target.titleTv = null;
    target.leftIv = null;
    target.timeTv = null;
    target.rightIv = null;
    target.hisRe = null;
    target.placeHolder = null;
    target.root = null;
    target.cupIv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
  }
}
