/*
 * Assigns ObjectSelectActivity's testobjectLv from R.id.testobject_lv on bind, failing if the view
 * is missing or of another type, and clears it on unbind.
 */
package com.jalvania.exam.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ObjectSelectActivity$$ViewBinder<T extends ObjectSelectActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.testobject_lv, "field 'testobjectLv'");
		target.testobjectLv = (PullToRefreshListView) finder.castView(view, R.id.testobject_lv, "field 'testobjectLv'");
	}

	/**
	 * Nulling the field lets the list view be released with the layout.
	 */
	@Override public void unbind(T target) {
		target.testobjectLv = null;
	}
}
