package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): a data set drawn by the line chart.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    float getCircleRadius();

    int getCircleColor();

    int getCircleHoleColor();

    boolean isDrawCubicEnabled();
}
