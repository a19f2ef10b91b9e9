/*
 * Attaches the pull-to-refresh list and the empty-content layout of an OthersFragment. bind finds
 * each required id in the source view and casts it to the field type, and unbind nulls both
 * fields, which the fragment's callbacks check for after its view is gone.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OthersFragment$$ViewBinder<T extends com.jalvania.exam.ui.me.OthersFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.pull_lv, "field 'pullLv'");
        target.pullLv = (PullToRefreshListView) finder.castView(view, R.id.pull_lv, "field 'pullLv'");

        view = (View) finder.findRequiredView(source, R.id.nocontent_layout, "field 'nocontentLayout'");
        target.nocontentLayout = (LinearLayout) finder.castView(view, R.id.nocontent_layout, "field 'nocontentLayout'");
    }

    @Override
    public void unbind(T target) {
        target.pullLv = null;
        target.nocontentLayout = null;
    }
}
