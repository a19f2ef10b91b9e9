/*
 * Animates a view's scale and translation by writing interpolated values straight onto the view's
 * properties on each frame, instead of filling the Transformation passed in. The constructor reads
 * the start values from the view once, and the caller supplies the end values. applyTransformation
 * then blends linearly between the two using the interpolated time. Below API level 11 the start
 * values stay at scale 1 and translation 0 and no property is written, so the animation runs with
 * no visible change.
 */
package com.jalvania.exam.utils;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 对view进行平移/缩放动画。如果当前系统版本支持缩放动画，那将结合平移和缩放操作，否则不做任何变换。
 * 
 */
public class ViewScaleTranslateAnimation extends Animation {
	/**
	 * view原始的X缩放比例。如果系统不支持缩放动画，那这个值将为1；
	 */
	float originalScaleX = 1;
	/**
	 * view原始的Y缩放比例。如果系统不支持缩放动画，那这个值将为1；
	 */
	float originalScaleY = 1;
	/**
	 * view原始的X方向的偏移位置。
	 */
	float originalTranslationX = 0f;
	/**
	 * view原始的Y方向的偏移位置。
	 */
	float originalTranslationY = 0f;
	/**
	 * 动画结束时，view的X缩放比例。
	 */
	float targetScaleX = 1f;
	/**
	 * 动画结束时，view的Y缩放比例。
	 */
	float targetScaleY = 1f;
	/**
	 * 动画结束时，view在X方向的偏移位置。
	 */
	float targetTranslationX = 0f;
	/**
	 * 动画结束时，view在Y方向的偏移位置。
	 */
	float targetTranslationY = 0f;
	/**
	 * 需要进行平移/缩放动画的view。
	 */
	View targetView = null;

	/**
	 * 构造函数。
	 * 
	 * @param paramView
	 *            需要进行平移/缩放动画的view。
	 * @param paramTargetScaleX
	 *            动画结束时，view的X缩放比例。
	 * @param paramTargetScaleY
	 *            动画结束时,view的Y缩放比例。
	 * @param aTargetTranslationX
	 *            动画结束时，view在X方向的平移量。
	 * @param aTargetTranslationY
	 *            动画结束时，view在Y方向的平移量。
	 */
	public ViewScaleTranslateAnimation(View paramView, float paramTargetScaleX, float paramTargetScaleY, float aTargetTranslationX, float aTargetTranslationY) {
		this.targetView = paramView;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//如果系统版本号大于等于11，说明是3.0及其以上版本，即支持缩放和平移动画
			// Start values are captured here, not when the animation starts, so any change to the
			// view's scale or translation between construction and start is overwritten by the
			// first frame.
			originalScaleX = this.targetView.getScaleX();
			originalScaleY = this.targetView.getScaleY();
			originalTranslationX = this.targetView.getTranslationX();
			originalTranslationY = this.targetView.getTranslationY();
		}

		this.targetScaleX = paramTargetScaleX;
		this.targetScaleY = paramTargetScaleY;

		this.targetTranslationX = aTargetTranslationX;
		this.targetTranslationY = aTargetTranslationY;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation#applyTransformation(float, android.view
	 * .animation.Transformation)
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Blends linearly: with original scale 1, target 0.5 and interpolatedTime 0.4, the scale
		// is 1 + (0.5 - 1) * 0.4 = 0.8, and at time 1 each value equals its target.
		float translationX = this.originalTranslationX + (targetTranslationX - originalTranslationX) * interpolatedTime;
		float transltionY = this.originalTranslationY + (targetTranslationY - originalTranslationY) * interpolatedTime;

		float scaleX = this.originalScaleX + (this.targetScaleX - this.originalScaleX) * interpolatedTime;
		float scaleY = this.originalScaleY + (this.targetScaleY - this.originalScaleY) * interpolatedTime;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {// 系统支持缩放动画
			// These are set on the view itself, so the view keeps the last frame's values after
			// the animation ends.
			this.targetView.setScaleX(scaleX);
			this.targetView.setScaleY(scaleY);

			this.targetView.setTranslationX(translationX);
			this.targetView.setTranslationY(transltionY);

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation#initialize(int, int, int, int)
	 */
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation#willChangeBounds()
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation#willChangeTransformationMatrix()
	 */
	@Override
	public boolean willChangeTransformationMatrix() {
		return true;
	}
}
