/*
 * Connects ProDataActivity's annotated view fields to the views in its layout. bind() looks up
 * each id in the given source through the finder and stores the cast result on the target, and
 * unbind() clears the same fields again. Every lookup is required, so bind() must run after the
 * layout has been set. A missing id makes the finder fail instead of leaving a field null.
 */
package com.jalvania.exam.ui.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.jalvania.exam.widget.AdviceView;
import com.jalvania.exam.widget.CircleProgressView;

/**
 * The type bound is T extends ProDataActivity, so the package-private fields it writes can be
 * reached from this same package.
 */
public class ProDataActivity$$ViewBinder<T extends ProDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, here the activity passed to ButterKnife.bind(this). The
   * quoted field text only labels the error raised when a view is absent.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This variable is reused for every lookup. Each pair of lines finds the view and then casts
    // it to the field's declared type, so an id whose view has another type fails at the cast.
    View view;
    view = finder.findRequiredView(source, R.id.nodata_tv, "field 'nodataTv'");
    target.nodataTv = finder.castView(view, R.id.nodata_tv, "field 'nodataTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.radarChart, "field 'radarChart'");
    target.radarChart = finder.castView(view, R.id.radarChart, "field 'radarChart'");
    view = finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.advice_content, "field 'adviceContent'");
    target.adviceContent = finder.castView(view, R.id.advice_content, "field 'adviceContent'");
    view = finder.findRequiredView(source, R.id.recent_tv, "field 'recentTv'");
    target.recentTv = finder.castView(view, R.id.recent_tv, "field 'recentTv'");
    view = finder.findRequiredView(source, R.id.last_tv, "field 'lastTv'");
    target.lastTv = finder.castView(view, R.id.last_tv, "field 'lastTv'");
    view = finder.findRequiredView(source, R.id.last_re, "field 'lastRe'");
    target.lastRe = finder.castView(view, R.id.last_re, "field 'lastRe'");
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
    target.commentTv = finder.castView(view, R.id.comment_tv, "field 'commentTv'");
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    // placeHolder is declared as a plain View, so the found view is stored without a cast.
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.more_re, "field 'moreRe'");
    target.moreRe = finder.castView(view, R.id.more_re, "field 'moreRe'");
    view = finder.findRequiredView(source, R.id.expert_pager, "field 'expertPager'");
    target.expertPager = finder.castView(view, R.id.expert_pager, "field 'expertPager'");
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    // The three advice views go into one list in the order advice_view1, advice_view2,
    // advice_view3, so index 0 is advice_view1. ProDataActivity.show() fills them by index.
    target.adviceViews = ButterKnife.Finder.listOf(
        finder.<AdviceView>findRequiredView(source, R.id.advice_view1, "field 'adviceViews'"), 
        finder.<AdviceView>findRequiredView(source, R.id.advice_view2, "field 'adviceViews'"), 
        finder.<AdviceView>findRequiredView(source, R.id.advice_view3, "field 'adviceViews'"));
  }

  @Override
  public void unbind(T target) {
    // Sets every field that bind() wrote, the list included, back to null, so the activity no
    // longer refers to the views. Any field read afterwards gives null.
    target.nodataTv = null;
    target.titleTv = null;
    target.leftIv = null;
    target.timeTv = null;
    target.rightIv = null;
    target.scoreTv = null;
    target.radarChart = null;
    target.barchart = null;
    target.adviceContent = null;
    target.recentTv = null;
    target.lastTv = null;
    target.lastRe = null;
    target.lineChart = null;
    target.root = null;
    target.scrollView = null;
    target.commentTv = null;
    target.placeHolder = null;
    target.moreRe = null;
    target.expertPager = null;
    target.circleProgressView = null;
    target.adviceViews = null;
  }
}
