package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): one value at an x index; the x index points into the
 * x labels given to the chart data.
 */
public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
