package com.jalvania.exam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 3 transformation that rounds the four corners of an image.
 */
public class GlideRoundTransform extends BitmapTransformation {

	private final float radius;
	private final boolean centerCrop;

	/**
	 * @param radiusDp   the corner radius in dp
	 * @param centerCrop true to scale and crop the image to fill the target size first (so the
	 *                   corners are those of the view), false to round the image as it comes
	 */
	public GlideRoundTransform(Context context, float radiusDp, boolean centerCrop) {
		super(context);
		this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
		this.centerCrop = centerCrop;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap source = toTransform;
		if (centerCrop && outWidth > 0 && outHeight > 0) {
			Bitmap recycled = pool.get(outWidth, outHeight, configOf(toTransform));
			source = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
			if (recycled != null && recycled != source) {
				pool.put(recycled);
			}
		}
		Bitmap result = roundCrop(pool, source);
		if (source != toTransform && source != result) {
			pool.put(source);
		}
		return result;
	}

	private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
				BitmapShader.TileMode.CLAMP));
		RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		return result;
	}

	private static Bitmap.Config configOf(Bitmap bitmap) {
		return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
	}

	@Override
	public String getId() {
		return getClass().getName() + "(" + radius + "," + centerCrop + ")";
	}
}
