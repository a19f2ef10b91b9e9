package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): the value of one bar at an x index.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
