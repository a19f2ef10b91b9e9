/*
 * Binds the activity's view fields to the views in its inflated layout, and later clears them.
 * bind looks up each id in source through the Finder and stores the view on the target; unbind
 * sets the same fields back to null. The activity calls bind right after setContentView and before
 * any field is read, and every field used later depends on that call having finished.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.widget.AdviceView;

/**
 * T is bounded by TeacDataActivity, so a subclass of it can reuse this binder for the fields it
 * inherits.
 */
public class TeacDataActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.TeacDataActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines first finds a view that must be present, then casts it to the field's
     * declared type. The quoted string only names the field in the error thrown when an id is
     * missing or the cast fails. Such an error leaves any field after that point unbound.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        // root is the layout that share in the activity draws into a bitmap, so it must be bound
        // before sharing.
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
        target.commentTv = finder.castView(view, R.id.comment_tv, "field 'commentTv'");
        // placeHolder is declared as a plain View, so no cast is needed and the found view is
        // stored as is.
        view = finder.findRequiredView(source, R.id.placeHolder, "field 'placeHolder'");
        target.placeHolder = view;
        view = finder.findRequiredView(source, R.id.more_re, "field 'moreRe'");
        target.moreRe = finder.castView(view, R.id.more_re, "field 'moreRe'");
        view = finder.findRequiredView(source, R.id.expert_pager, "field 'expertPager'");
        target.expertPager = finder.castView(view, R.id.expert_pager, "field 'expertPager'");
        view = finder.findRequiredView(source, R.id.circlePro, "field 'circleProgressView'");
        target.circleProgressView = finder.castView(view, R.id.circlePro, "field 'circleProgressView'");
        // The six advice views are collected in id order, advice_view1 to advice_view6. List index
        // i therefore matches the i-th result item that show in the activity writes into them.
        target.adviceViews = ButterKnife.Finder.listOf(
            finder.<AdviceView>findRequiredView(source, R.id.advice_view1, "field 'adviceViews'"),
            finder.<AdviceView>findRequiredView(source, R.id.advice_view2, "field 'adviceViews'"),
            finder.<AdviceView>findRequiredView(source, R.id.advice_view3, "field 'adviceViews'"),
            finder.<AdviceView>findRequiredView(source, R.id.advice_view4, "field 'adviceViews'"),
            finder.<AdviceView>findRequiredView(source, R.id.advice_view5, "field 'adviceViews'"),
            finder.<AdviceView>findRequiredView(source, R.id.advice_view6, "field 'adviceViews'"));
    }

    /**
     * Drops every reference that bind set, the list included, so the target no longer holds its
     * views; the views themselves are left unchanged.
     */
    @Override public void unbind(T target) {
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
