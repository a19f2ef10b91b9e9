package com.jalvania.exam.utils;

import android.content.Context;

/**
 * Converts between pixels and density-independent pixels for the screen of the given context.
 */
public class DensityUtil {

	/** The dp value of a pixel length, rounded. */
	public static int px2dip(Context context, float pxValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / density + 0.5f);
	}
}
