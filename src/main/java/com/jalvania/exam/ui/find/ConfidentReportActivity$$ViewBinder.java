/*
 * Binds the view fields of ConfidentReportActivity to views found in a layout source, and clears
 * them again. For each field, bind asks the Finder for the view with that resource id, which must
 * exist, and castView then casts it to the field's declared type. The quoted string names the
 * field for the error raised when a lookup or cast fails. unbind sets each field that bind filled
 * back to null. ButterKnife.bind(this) in the activity's onCreate is what runs bind, before any of
 * these fields is read.
 */
package com.jalvania.exam.ui.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T, so the same binder serves ConfidentReportActivity and any subclass of it. It
 * writes the activity's package-private fields directly, which works only because it sits in the
 * same package.
 */
public class ConfidentReportActivity$$ViewBinder<T extends ConfidentReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every field: each view is looked up into it and then cast
    // into its field. Each lookup line must stay directly above its cast line.
    View view;
    view = (View) finder.findRequiredView(source, R.id.radarChart, "field 'radarChart'");
    target.radarChart = (RadarChart) finder.castView(view, R.id.radarChart, "field 'radarChart'");
    view = (View) finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = (BarChart) finder.castView(view, R.id.barchart, "field 'barchart'");
    view = (View) finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
    target.lineChart = (LineChart) finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view = (View) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = (TextView) finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    view = (View) finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = (TextView) finder.castView(view, R.id.age_tv, "field 'ageTv'");
    view = (View) finder.findRequiredView(source, R.id.school_tv, "field 'schoolTv'");
    target.schoolTv = (TextView) finder.castView(view, R.id.school_tv, "field 'schoolTv'");
    view = (View) finder.findRequiredView(source, R.id.class_tv, "field 'classTv'");
    target.classTv = (TextView) finder.castView(view, R.id.class_tv, "field 'classTv'");
    view = (View) finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = (CircleImageView) finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = (View) finder.findRequiredView(source, R.id.power_iv, "field 'powerIv'");
    target.powerIv = (ImageView) finder.castView(view, R.id.power_iv, "field 'powerIv'");
    view = (View) finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = (TextView) finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
    target.commentTv = (TextView) finder.castView(view, R.id.comment_tv, "field 'commentTv'");
    // The id advice_content feeds the field adviceTv, and the message text names the field rather
    // than the id, so an error for this view points at adviceTv.
    view = (View) finder.findRequiredView(source, R.id.advice_content, "field 'adviceTv'");
    target.adviceTv = (TextView) finder.castView(view, R.id.advice_content, "field 'adviceTv'");
    view = (View) finder.findRequiredView(source, R.id.last_tv, "field 'lastTv'");
    target.lastTv = (TextView) finder.castView(view, R.id.last_tv, "field 'lastTv'");
    view = (View) finder.findRequiredView(source, R.id.last_re, "field 'lastRe'");
    target.lastRe = (RelativeLayout) finder.castView(view, R.id.last_re, "field 'lastRe'");
    view = (View) finder.findRequiredView(source, R.id.recent_tv, "field 'recentTv'");
    target.recentTv = (TextView) finder.castView(view, R.id.recent_tv, "field 'recentTv'");
    // placeHolder is declared as a plain View, so it needs no cast step and the found view goes
    // straight into the field.
    target.placeHolder = (View) finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    view = (View) finder.findRequiredView(source, R.id.more_re, "field 'moreRe'");
    target.moreRe = (RelativeLayout) finder.castView(view, R.id.more_re, "field 'moreRe'");
    view = (View) finder.findRequiredView(source, R.id.expert_pager, "field 'expertPager'");
    target.expertPager = (ViewPager) finder.castView(view, R.id.expert_pager, "field 'expertPager'");
    view = (View) finder.findRequiredView(source, R.id.describe_tv, "field 'describeTv'");
    target.describeTv = (TextView) finder.castView(view, R.id.describe_tv, "field 'describeTv'");
    // The six advice views are gathered into one list in id order 1 to 6, so list index 0 is
    // advice_view1. The activity fills them by result index, which relies on this order.
    target.adviceViewList = ButterKnife.Finder.<AdviceView>listOf(
        finder.<AdviceView>findRequiredView(source, R.id.advice_view1, "field 'adviceViewList'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view2, "field 'adviceViewList'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view3, "field 'adviceViewList'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view4, "field 'adviceViewList'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view5, "field 'adviceViewList'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view6, "field 'adviceViewList'"));
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind filled, including the advice list. A field added to bind needs a
    // matching line here.
    target.radarChart = null;
    target.barchart = null;
    target.lineChart = null;
    target.nameTv = null;
    target.sexTv = null;
    target.ageTv = null;
    target.schoolTv = null;
    target.classTv = null;
    target.avatarIv = null;
    target.powerIv = null;
    target.scoreTv = null;
    target.root = null;
    target.scrollView = null;
    target.commentTv = null;
    target.adviceTv = null;
    target.lastTv = null;
    target.lastRe = null;
    target.recentTv = null;
    target.placeHolder = null;
    target.moreRe = null;
    target.expertPager = null;
    target.describeTv = null;
    target.adviceViewList = null;
  }
}
