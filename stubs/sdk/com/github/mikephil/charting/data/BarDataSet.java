package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): one series of bars; bar i takes colour i.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mBarSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }

    @Override
    public float getBarSpacePercent() {
        return mBarSpacePercent;
    }
}
