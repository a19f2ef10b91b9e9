/*
 * Connects ArticleActivity's pull-to-refresh article list and title TextView to their layout ids.
 * findRequiredView throws if either view is absent.
 */
package com.jalvania.exam.ui.find;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ArticleActivity$$ViewBinder<T extends com.jalvania.exam.ui.find.ArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.article_lv, "field 'articleLv'");
    target.articleLv = (PullToRefreshListView) finder.castView(view, R.id.article_lv, "field 'articleLv'");
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Drops both view references when the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.articleLv = null;
    target.titleTv = null;
  }
}
