/*
 * Connects MindDataActivity's view fields to the views of its layout and releases them again. bind
 * looks up each id in source, casts the view to the field's type and stores it on the target.
 * unbind sets every one of those fields back to null. bind needs the layout to be in place
 * already, and the fields are null before bind and after unbind, so code that touches them must
 * run between the two calls.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * T is bounded by MindDataActivity so that the same lookups serve that class and any subclass,
 * since every assignment writes a field declared there.
 */
public class MindDataActivity$$ViewBinder<T extends MindDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's Finder throws when an id is missing, and its message
   * carries the quoted field description. castView fails the same way when the found view's class
   * does not match the field type. When the activity calls ButterKnife.bind(this), source is that
   * activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field gets the same pair of steps: find the view by id, then cast it to the field's
    // declared type. For example, compareLv receives the ScrollListview with id compare_lv.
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
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    // placeHolder is declared as a plain View, so the found view is stored without a cast.
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // Here the field name differs from the id: cupIv is bound to R.id.iv, and the quoted text
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.iv, "field 'cupIv'");
    target.cupIv = finder.castView(view, R.id.iv, "field 'cupIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.bar_lin, "field 'barLin'");
    target.barLin = finder.castView(view, R.id.bar_lin, "field 'barLin'");
    view = finder.findRequiredView(source, R.id.btn_lin, "field 'btnLin'");
    target.btnLin = finder.castView(view, R.id.btn_lin, "field 'btnLin'");
    view = finder.findRequiredView(source, R.id.btn_lin0, "field 'btnLin0'");
    target.btnLin0 = finder.castView(view, R.id.btn_lin0, "field 'btnLin0'");
    // The list keeps the order tv1 to tv9, then tv01 to tv09. MindDataActivity indexes it with j %
    // 9, so positions 0 and 9, 1 and 10, and so on show the same result item. Reordering these ids
    // changes which tile shows which item. A missing id among the eighteen fails the whole bind.
    target.textviews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.tv1, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv2, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv3, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv4, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv5, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv6, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv7, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv8, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv9, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv01, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv02, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv03, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv04, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv05, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv06, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv07, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv08, "field 'textviews'"), 
        (TextView) finder.findRequiredView(source, R.id.tv09, "field 'textviews'"));
  }

  /**
   * Clears each bound field, including the tile list, so the target no longer holds its views. Any
   * later access to these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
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
    target.nameTv = null;
    target.barLin = null;
    target.btnLin = null;
    target.btnLin0 = null;
    target.textviews = null;
  }
}
