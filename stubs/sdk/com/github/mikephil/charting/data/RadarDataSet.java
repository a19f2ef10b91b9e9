package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): one polygon of a radar chart, one entry per spoke.
 */
public class RadarDataSet extends LineRadarDataSet<Entry> implements IRadarDataSet {

    public RadarDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
