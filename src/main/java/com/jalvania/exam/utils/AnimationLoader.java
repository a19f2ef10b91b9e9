package com.jalvania.exam.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the animations that dialog views start on: a pop-in for centred dialogs and a slide up or
 * down for sheets at the bottom of the screen. Each call returns a new set.
 */
public class AnimationLoader {

	private static final long DURATION = 200;

	/** Grows from 80% to full size around the centre while fading in. */
	public static AnimationSet getInAnimation(Context context) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		set.setDuration(DURATION);
		set.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.decelerate_interpolator));
		return set;
	}

	/** Slides up from one own height below into place while fading in. */
	public static AnimationSet upAnimator(Context context) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f));
		set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		set.setDuration(DURATION);
		set.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.decelerate_interpolator));
		return set;
	}

	/** Slides down by one own height out of place while fading out; stays at the end. */
	public static AnimationSet downAnimator(Context context) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(DURATION);
		set.setFillAfter(true);
		set.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.accelerate_interpolator));
		return set;
	}
}
