/*
 * Copies views from the activity's layout into ProReportActivity's fields, and clears those fields
 * again. bind looks up each field's id through the Finder, which fails when a view is missing, and
 * casts the view to the field's type. unbind nulls the same fields so the activity no longer holds
 * the views. ButterKnife.bind(this) in the activity's onCreate runs bind, so every id must exist
 * in the content view set just before it.
 */
package com.jalvania.exam.ui.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.jalvania.exam.widget.AdviceView;
import com.jalvania.exam.widget.CircleProgressView;

public class ProReportActivity$$ViewBinder<T extends ProReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. The quoted field descriptions only appear in
   * the error raised when a required id is missing or a cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radarChart, "field 'radarChart'");
    target.radarChart = finder.castView(view, R.id.radarChart, "field 'radarChart'");
    view = finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
    target.commentTv = finder.castView(view, R.id.comment_tv, "field 'commentTv'");
    view = finder.findRequiredView(source, R.id.advice_content, "field 'adviceTv'");
    target.adviceTv = finder.castView(view, R.id.advice_content, "field 'adviceTv'");
    view = finder.findRequiredView(source, R.id.last_tv, "field 'lastTv'");
    target.lastTv = finder.castView(view, R.id.last_tv, "field 'lastTv'");
    view = finder.findRequiredView(source, R.id.last_re, "field 'lastRe'");
    target.lastRe = finder.castView(view, R.id.last_re, "field 'lastRe'");
    view = finder.findRequiredView(source, R.id.recent_tv, "field 'recentTv'");
    target.recentTv = finder.castView(view, R.id.recent_tv, "field 'recentTv'");
    // placeHolder is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.more_re, "field 'moreRe'");
    target.moreRe = finder.castView(view, R.id.more_re, "field 'moreRe'");
    view = finder.findRequiredView(source, R.id.expert_pager, "field 'expertPager'");
    target.expertPager = finder.castView(view, R.id.expert_pager, "field 'expertPager'");
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    // The three advice views are gathered into one list in id order, so index 0 is advice_view1.
    // initView in the activity fills them by that index.
    target.adviceViewList = ButterKnife.Finder.listOf(
        finder.<AdviceView>findRequiredView(source, R.id.advice_view1, "field 'adviceViewList'"), 
        finder.<AdviceView>findRequiredView(source, R.id.advice_view2, "field 'adviceViewList'"), 
        finder.<AdviceView>findRequiredView(source, R.id.advice_view3, "field 'adviceViewList'")
    );
  }

  /**
   * Clears every field that bind set, including the list, so no view stays reachable through the
   * target after unbinding.
   */
  @Override public void unbind(T target) {
    target.radarChart = null;
    target.barchart = null;
    target.lineChart = null;
    target.scoreTv = null;
    target.root = null;
    target.commentTv = null;
    target.adviceTv = null;
    target.lastTv = null;
    target.lastRe = null;
    target.recentTv = null;
    target.placeHolder = null;
    target.moreRe = null;
    target.expertPager = null;
    target.circleProgressView = null;
    target.adviceViewList = null;
  }
}
