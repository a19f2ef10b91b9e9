/*
 * Fills MyTestActivity's two @Bind fields from the layout when ButterKnife.bind is called, and
 * clears them on unbind. findRequiredView fails with a message naming the field if the id is
 * missing, and castView checks that the view has the expected type.
 */
package com.jalvania.exam.ui.find;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.zzh.lib.PagerSlidingTab;

public class MyTestActivity$$ViewBinder<T extends MyTestActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pager_tab, "field 'pagerTab'");
		target.pagerTab = (PagerSlidingTab) finder.castView(view, R.id.pager_tab, "field 'pagerTab'");
		view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
		target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
	}

	/**
	 * Dropping both references lets the views be released along with the layout.
	 */
	@Override public void unbind(T target) {
		target.pagerTab = null;
		target.pager = null;
	}
}
