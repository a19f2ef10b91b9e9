package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): which entry a touch selected (x index and data set).
 */
public class Highlight {

    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
