/*
 * Looks up each annotated view of a CompareActivity by its layout id in bind, casts it to the
 * field's declared type and stores it on the target, while unbind sets the same thirteen fields
 * back to null. The text passed with each id names the Java field, so a missing or wrongly typed
 * view reports which field failed rather than only the id.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.ScrollListview;

public class CompareActivity$$ViewBinder<T extends CompareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout behind source must contain all thirteen ids; fields
   * are assigned in order, so a failure partway leaves the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.radarChart, "field 'radarChart'");
    target.radarChart = finder.castView(view, R.id.radarChart, "field 'radarChart'");
    view = finder.findRequiredView(source, R.id.chengzhang_layout, "field 'chengzhangLayout'");
    target.chengzhangLayout = finder.castView(view, R.id.chengzhang_layout, "field 'chengzhangLayout'");
    view = finder.findRequiredView(source, R.id.lineChart2, "field 'lineChart2'");
    target.lineChart2 = finder.castView(view, R.id.lineChart2, "field 'lineChart2'");
    view = finder.findRequiredView(source, R.id.percent_lin, "field 'percentLin'");
    target.percentLin = finder.castView(view, R.id.percent_lin, "field 'percentLin'");
    view = finder.findRequiredView(source, R.id.recent_tv2, "field 'recentTv2'");
    target.recentTv2 = finder.castView(view, R.id.recent_tv2, "field 'recentTv2'");
    view = finder.findRequiredView(source, R.id.legend_lv, "field 'legendLv'");
    target.legendLv = finder.castView(view, R.id.legend_lv, "field 'legendLv'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    // placeHolder is declared as a plain View, so the found view is stored without a cast.
    target.placeHolder = view;
    // The layout id circlePro differs from the field name circleProgressView; the message still
    // names the field so an error points at the Java side.
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    view = finder.findRequiredView(source, R.id.duibi_lin, "field 'duibiLin'");
    target.duibiLin = finder.castView(view, R.id.duibi_lin, "field 'duibiLin'");
    view = finder.findRequiredView(source, R.id.btn_lin, "field 'btnLin'");
    target.btnLin = finder.castView(view, R.id.btn_lin, "field 'btnLin'");
  }

  /**
   * Clears every reference that bind assigned so the target no longer holds its views; any field
   * added to bind must also be listed here or its view stays referenced.
   */
  @Override public void unbind(T target) {
    target.scoreTv = null;
    target.radarChart = null;
    target.chengzhangLayout = null;
    target.lineChart2 = null;
    target.percentLin = null;
    target.recentTv2 = null;
    target.legendLv = null;
    target.scroll = null;
    target.barchart = null;
    target.placeHolder = null;
    target.circleProgressView = null;
    target.duibiLin = null;
    target.btnLin = null;
  }
}
