package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): line width and fill settings shared by line and radar
 * data sets.
 */
public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {

    protected float mLineWidth = 2.5f;
    protected boolean mDrawFilled = false;
    protected int mFillColor = Color.rgb(140, 234, 255);
    protected int mFillAlpha = 85;

    public LineRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }
}
