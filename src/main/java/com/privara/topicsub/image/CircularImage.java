/*
 * Supplies com.jalvania.exam.widget.MaskedImage with a mask bitmap that holds an anti-aliased
 * black oval inscribed in the view's current bounds.
 */
package com.privara.topicsub.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalvania.exam.widget.MaskedImage;

/**
 * A {@link MaskedImage} whose mask is an oval filling the whole view.
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    public Bitmap createCircleMask() {
        // The mask is sized from getWidth and getHeight. These are 0 until layout, and
        // Bitmap.createBitmap throws IllegalArgumentException for a zero dimension.
        Bitmap maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        // The oval fills the whole bitmap, so a square view gets a circle. Example: 80x80 gives
        // radius 40, and the corners outside it stay transparent.
        maskCanvas.drawOval(new RectF(0, 0, width, height), maskPaint);
        return maskBitmap;
    }
}
