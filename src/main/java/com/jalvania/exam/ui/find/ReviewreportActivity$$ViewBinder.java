/*
 * Connects the report screen's layout views to the activity's fields and later clears them. bind
 * looks up each id in source through the ButterKnife finder, casts the view to the field's type
 * and assigns it. unbind sets the same fields back to null. ButterKnife.bind(this) in the activity
 * finds this class by its name, so none of these fields can be read before that call.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

/**
 * T is bounded by the activity type, so the binder can write the activity's package-private fields
 * directly; that access only works because both classes are in the same package.
 */
public class ReviewreportActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.ReviewreportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted description names the
   * field in that error. Lookups run in order, so a missing view stops bind part way, leaving
   * earlier fields set and later ones null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is assigned to its field before the next
    // lookup overwrites it.
    View view;
    // castView takes its target type from the field being assigned, so a layout view of the wrong
    // class fails at this point rather than when the activity uses the field.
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
    view = finder.findRequiredView(source, R.id.select_lin, "field 'selectLin'");
    target.selectLin = finder.castView(view, R.id.select_lin, "field 'selectLin'");
    view = finder.findRequiredView(source, R.id.barchart, "field 'barchart'");
    target.barchart = finder.castView(view, R.id.barchart, "field 'barchart'");
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
    target.ageTv = finder.castView(view, R.id.age_tv, "field 'ageTv'");
    // placeHolder is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
    target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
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
    // The layout id iv feeds the field cupIv; the description string uses the field name so that
    // errors point at the Java field.
    view = finder.findRequiredView(source, R.id.iv, "field 'cupIv'");
    target.cupIv = finder.castView(view, R.id.iv, "field 'cupIv'");
  }

  /**
   * Nulls all 32 fields that bind sets, one line each. A field added to bind also needs a line
   * here, or the activity keeps a reference to that view after unbinding.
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
    target.selectLin = null;
    target.barchart = null;
    target.avatarIv = null;
    target.ageTv = null;
    target.placeHolder = null;
    target.circleProgressView = null;
    target.root = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.cupIv = null;
  }
}
