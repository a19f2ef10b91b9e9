package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): a data set drawn by the bar chart.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Gap between bars, as a percent of the slot width. */
    float getBarSpacePercent();
}
