/*
 * Wires the report screen's widgets to the fields of a ConfidentDataActivity through Butter Knife.
 * bind looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. The six advice views are collected into one list. unbind clears every one of those
 * fields again. bind has to run before the activity uses any of these fields, and unbind drops the
 * references afterwards.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.widget.AdviceView;

public class ConfidentDataActivity$$ViewBinder<T extends ConfidentDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, quoting its field description, if the id is missing from
   * the layout. So a layout without one of these ids fails here rather than later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds the view and then casts it to the declared field type; a view
    // of the wrong class fails at the cast with the same field description.
    view = finder.findRequiredView(source, R.id.nodata_tv, "field 'nodataTv'");
    target.nodataTv = finder.castView(view, R.id.nodata_tv, "field 'nodataTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.power_iv, "field 'powerIv'");
    target.powerIv = finder.castView(view, R.id.power_iv, "field 'powerIv'");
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
    // placeHolder is declared as a plain View, so the found view is stored without the cast step
    // the other fields use.
    view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
    target.placeHolder = view;
    view = finder.findRequiredView(source, R.id.more_re, "field 'moreRe'");
    target.moreRe = finder.castView(view, R.id.more_re, "field 'moreRe'");
    view = finder.findRequiredView(source, R.id.expert_pager, "field 'expertPager'");
    target.expertPager = finder.castView(view, R.id.expert_pager, "field 'expertPager'");
    view = finder.findRequiredView(source, R.id.describe_tv, "field 'describeTv'");
    target.describeTv = finder.castView(view, R.id.describe_tv, "field 'describeTv'");
    // The order advice_view1 to advice_view6 sets the list order, and the activity indexes this
    // list by the position of each single result. Swapping ids here changes which view shows which
    // result.
    target.adviceViews = ButterKnife.Finder.listOf(
        finder.<AdviceView>findRequiredView(source, R.id.advice_view1, "field 'adviceViews'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view2, "field 'adviceViews'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view3, "field 'adviceViews'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view4, "field 'adviceViews'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view5, "field 'adviceViews'"),
        finder.<AdviceView>findRequiredView(source, R.id.advice_view6, "field 'adviceViews'")
    );
  }

  /**
   * Sets every field bind assigned back to null, the list included. The target then no longer
   * holds the views once unbinding is done.
   */
  @Override public void unbind(T target) {
    target.nodataTv = null;
    target.nameTv = null;
    target.titleTv = null;
    target.leftIv = null;
    target.timeTv = null;
    target.rightIv = null;
    target.powerIv = null;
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
    target.describeTv = null;
    target.adviceViews = null;
  }
}
