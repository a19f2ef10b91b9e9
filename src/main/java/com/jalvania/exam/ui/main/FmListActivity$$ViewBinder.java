/*
 * Fills and clears the two view fields of an FmListActivity: bind looks up each required view by
 * id in source and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FmListActivity$$ViewBinder<T extends FmListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = finder.findRequiredView(source, R.id.mylistview, "field 'mylistview'");
        target.mylistview = finder.castView(view, R.id.mylistview, "field 'mylistview'");
    }

    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.mylistview = null;
    }
}
