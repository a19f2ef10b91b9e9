package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): the x axis, labelled with the chart data's x values.
 * Labels go below the chart. With no labels-to-skip set, labels are thinned out when they would
 * overlap.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private int mLabelsToSkip = -1;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    /** -1 while not set. */
    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
