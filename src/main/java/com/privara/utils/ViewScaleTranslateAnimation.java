/*
 * Animates a view's scale and translation from the values it had when the animation was
 * constructed to the given targets, by setting the view's own properties on each frame instead of
 * filling in the Transformation. Below API 11 it changes nothing.
 */
package com.privara.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ViewScaleTranslateAnimation extends Animation {

	/**
	 * Starting values default to identity and are replaced in the constructor by the view's
	 * current values, taken at construction rather than when the animation starts.
	 */
	float originalScaleX = 1.0f;
	float originalScaleY = 1.0f;
	float originalTranslationX = 0.0f;
	float originalTranslationY = 0.0f;
	
	float targetScaleX = 1.0f;
	float targetScaleY = 1.0f;
	float targetTranslationX = 0;
	float targetTranslationY = 0;
	
	View targetView = null;
	public ViewScaleTranslateAnimation(View target, float scaleX, float scaleY, float tranScaleX, float tranScaleY) {
		
		targetView = target;
		// On older platforms the identity defaults stay as start values, but applyTransformation
		// does nothing there anyway.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			originalScaleX = targetView.getScaleX();
			originalScaleY = targetView.getScaleY();
			originalTranslationX = targetView.getTranslationX();
			originalTranslationY = targetView.getTranslationY();
		}
		
		targetScaleX= scaleX;
		targetScaleY = scaleY;
		targetTranslationX = tranScaleX;
		targetTranslationY = tranScaleY;
		
		
		
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend from start to target: scale 1 to 0.5 at interpolated time 0.4 gives 1 +
		// (0.5 - 1) * 0.4 = 0.8.
		float transX = originalTranslationX + (targetTranslationX - originalTranslationX) * interpolatedTime;
		float transY = originalTranslationY + (targetTranslationY - originalTranslationY) * interpolatedTime;
		float scalX = originalScaleX + (targetScaleX - originalScaleX) * interpolatedTime;
		float scaly = originalScaleY + (targetScaleY - originalScaleY) * interpolatedTime;
		
		// The view properties are set directly and t stays untouched, so the final values remain
		// on the view after the animation ends.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			targetView.setScaleX(scalX);
			targetView.setScaleY(scaly);
			targetView.setTranslationX(transX);
			targetView.setTranslationY(transY);
		}
		
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}
	
	/**
	 * Reports changing both bounds and matrix, since scale and translation change the view's drawn
	 * area.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}
	@Override
	public boolean willChangeTransformationMatrix() {
		return true;
	}
	
	
	
}
