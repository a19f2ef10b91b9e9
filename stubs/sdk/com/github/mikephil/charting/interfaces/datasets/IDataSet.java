package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): what the charts read from a data set to draw it.
 */
public interface IDataSet<T extends Entry> {

    List<T> getYVals();

    String getLabel();

    int getColor();

    int getColor(int index);

    float getYMin();

    float getYMax();

    /** The entry at this x index, or null. */
    T getEntryForXIndex(int xIndex);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    /** Size in dp. */
    void setValueTextSize(float size);

    float getValueTextSize();

    int getValueTextColor();

    ValueFormatter getValueFormatter();
}
