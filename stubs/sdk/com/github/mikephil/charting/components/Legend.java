package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): the colour key under a chart, one box and label per
 * data set, drawn while enabled.
 */
public class Legend extends ComponentBase {
}
