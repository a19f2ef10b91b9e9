package com.privara.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Drops a pane down from the top or pulls it back up by animating its top margin: shown, the
 * margin is start; hidden, start minus the pane's height. A hidden pane (not VISIBLE) is shown and
 * slides down; a visible one slides up and is hidden at the end.
 */
public class SlideUpDownAnimation extends Animation {

	private final View view;
	private final ViewGroup.MarginLayoutParams params;
	private final int marginStart;
	private final int marginEnd;
	private final boolean hideAtEnd;

	public SlideUpDownAnimation(View view, int duration, int start) {
		setDuration(duration);
		this.view = view;
		params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		hideAtEnd = view.getVisibility() == View.VISIBLE;
		marginStart = hideAtEnd ? start : start - view.getHeight();
		marginEnd = hideAtEnd ? start - view.getHeight() : start;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		params.topMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		view.requestLayout();
		if (interpolatedTime >= 1f && hideAtEnd) {
			view.setVisibility(View.GONE);
		}
	}
}
