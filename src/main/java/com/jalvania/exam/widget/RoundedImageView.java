package com.jalvania.exam.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privara.wisdom.R;
import com.makeramen.roundedimageview.RoundedDrawable;

/**
 * An {@link ImageView} that draws its image and background as {@link RoundedDrawable}s
 * with a corner radius, a border and an optional oval shape.
 */
public class RoundedImageView extends ImageView {

    public static final String TAG = "RoundedImageView";

    public static final int DEFAULT_CORNER_RADIUS = 0;
    public static final int DEFAULT_BORDER_WIDTH = 0;

    /**
     * Order matters: the styled attribute at index 0 is an index into this array, so values run
     * from 0 (MATRIX) to 7 (CENTER_INSIDE).
     */
    private static final ScaleType[] scaleTypes =
            {
                    ScaleType.MATRIX,
                    ScaleType.FIT_XY,
                    ScaleType.FIT_START,
                    ScaleType.FIT_CENTER,
                    ScaleType.FIT_END,
                    ScaleType.CENTER,
                    ScaleType.CENTER_CROP,
                    ScaleType.CENTER_INSIDE
            };

    private int cornerRadius = DEFAULT_CORNER_RADIUS;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private boolean roundBackground = false;
    private boolean oval = false;

    private Drawable imageDrawable;
    private Drawable backgroundDrawable;

    /**
     * The scale type the caller asked for. The one passed to the superclass may differ, as set in
     * setScaleType.
     */
    private ScaleType scaleType;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // -1 means the attribute is absent, and the superclass scale type is then left as it is.
        final int index = a.getInt(0, -1);
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        }

        // -1 marks an unset attribute and is replaced by the default below.
        cornerRadius = a.getDimensionPixelSize(1, -1);
        borderWidth = a.getDimensionPixelSize(2, -1);

        // don't allow negative values for radius and border
        if (cornerRadius < 0) {
            cornerRadius = DEFAULT_CORNER_RADIUS;
        }
        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }

        borderColors = a.getColorStateList(3);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        roundBackground = a.getBoolean(4, false);

        oval = a.getBoolean(5, false);

        // apply the settings to the image and background
        applyImageDrawable();
        applyBackgroundDrawable();

        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY given to the superclass.
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // every scale type except MATRIX is passed to the view as FIT_XY
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_END:
                case FIT_START:
                case FIT_XY:
                    // The real type is kept in this.scaleType and handed to each RoundedDrawable
                    // in applyDrawable.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            // reapply the image and background settings
            applyImageDrawable();
            applyBackgroundDrawable();

            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // The drawable is wrapped and configured before it reaches the superclass, so the view
            // only ever holds the rounded version.
            imageDrawable = RoundedDrawable.fromDrawable(drawable);
            applyImageDrawable();
        } else {
            imageDrawable = null;
        }

        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            imageDrawable = new RoundedDrawable(bm);
            applyImageDrawable();
        } else {
            imageDrawable = null;
        }

        super.setImageDrawable(imageDrawable);
    }

    /**
     * Same as {@link ImageView#setBackgroundDrawable(Drawable)}
     *
     * @param background The new background drawable to set on the view.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    private void applyImageDrawable() {
        applyDrawable(imageDrawable, false);
    }

    private void applyBackgroundDrawable() {
        applyDrawable(backgroundDrawable, true);
    }

    /**
     * A background gets radius 0 and border 0 unless roundBackground is set. A LayerDrawable is
     * handled per layer, recursively. Other drawable types and null are left untouched.
     */
    private void applyDrawable(Drawable d, boolean background) {
        if (d != null) {
            if (d instanceof RoundedDrawable) {
                // update the dimensions
                ((RoundedDrawable) d)
                        .setScaleType(scaleType)
                        .setCornerRadius((float) (background && !roundBackground ? 0 : cornerRadius))
                        .setBorderWidth(background && !roundBackground ? 0 : borderWidth)
                        .setBorderColor(borderColors)
                        .setOval(oval);
            } else if (d instanceof LayerDrawable) {
                // loop through layers to and set drawable parameters
                LayerDrawable ld = (LayerDrawable) d;
                int layers = ld.getNumberOfLayers();
                for (int i = 0; i < layers; i++) {
                    applyDrawable(ld.getDrawable(i), background);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The background is wrapped and configured first, then handed to the superclass.
        backgroundDrawable = RoundedDrawable.fromDrawable(background);
        applyBackgroundDrawable();

        super.setBackgroundDrawable(backgroundDrawable);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Set the corner radius of all corners in px.
     *
     * @param radius the radius for every corner in px.
     */
    public void setCornerRadius(int radius) {
        if (cornerRadius != radius) {
            cornerRadius = radius;
            applyImageDrawable();
            applyBackgroundDrawable();
        }
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border in px.
     *
     * @param width the width of the border
     */
    public void setBorderWidth(int width) {
        if (borderWidth != width) {
            borderWidth = width;
            applyImageDrawable();
            applyBackgroundDrawable();
            invalidate();
        }
    }

    public int getBorderColor() {
        // Returns only the default color of the state list.
        return borderColors.getDefaultColor();
    }

    /**
     * Set the border of the view to all one color.
     */
    public void setBorderColor(int color) {
        setBorderColors(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * Set the colors for the view's border based on the ColorStateList.
     *
     * @param colors the ColorStateList setting the colors of the border
     */
    public void setBorderColors(ColorStateList colors) {
        if (!borderColors.equals(colors)) {
            // Null becomes black, so borderColors is never null.
            borderColors = (colors == null ? ColorStateList.valueOf(Color.BLACK) : colors);
            applyImageDrawable();
            applyBackgroundDrawable();
            // A zero-width border is not drawn, so a color change alone needs no redraw.
            if (borderWidth > 0) {
                invalidate();
            }
        }
    }

    public boolean isOval() {
        return oval;
    }

    /**
     * Set this view to be an oval/circle.
     *
     * @param oval true if you want this view to be an oval
     */
    public void setOval(boolean oval) {
        this.oval = oval;
        applyImageDrawable();
        applyBackgroundDrawable();
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource. The result is then re-set through setImageDrawable
        // so that it is wrapped like any other image.
        setImageDrawable(getDrawable());
    }

    public boolean isRoundBackground() {
        return roundBackground;
    }

    /**
     * Set whether the background gets the corner radius and border. If false,
     * the background is drawn with a corner radius and border width of 0.
     */
    public void setRoundBackground(boolean roundBackground) {
        if (this.roundBackground != roundBackground) {
            this.roundBackground = roundBackground;
            // Only the background depends on this flag.
            applyBackgroundDrawable();
            invalidate();
        }
    }


}
