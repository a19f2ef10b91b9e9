package com.privara.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a pane in or out at the bottom of its parent by animating its bottom margin. A hidden
 * pane (not VISIBLE) is shown and slides from its current margin up to 0; a visible one slides
 * down to minus its height and is hidden at the end.
 */
public class ExpandAnimation extends Animation {

	private final View view;
	private final ViewGroup.MarginLayoutParams params;
	private final int marginStart;
	private final int marginEnd;
	private final boolean hideAtEnd;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		hideAtEnd = view.getVisibility() == View.VISIBLE;
		marginStart = params.bottomMargin;
		marginEnd = hideAtEnd ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		view.requestLayout();
		if (interpolatedTime >= 1f && hideAtEnd) {
			view.setVisibility(View.GONE);
		}
	}
}
