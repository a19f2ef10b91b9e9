package com.github.mikephil.charting.components;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): a value axis. Its range comes from the data (from zero
 * while start-at-zero is on) unless a maximum is set; labels fall on round steps, about label-count
 * of them (exactly that many, evenly spread, when forced).
 */
public class YAxis extends AxisBase {

    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mCustomMax = Float.NaN;
    private boolean mStartAtZero = true;

    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 1f;
    private DecimalFormat mFormat = new DecimalFormat("0");

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(0, count);
        mForceLabels = force;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /** Works out the drawn range from the smallest and largest data value. */
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        if (mStartAtZero) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        if (!Float.isNaN(mCustomMax)) {
            max = mCustomMax;
        } else {
            max += Math.abs(max - min) * 0.1f;
        }
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** The label values inside the current range, lowest first. */
    public float[] getLabelValues() {
        List<Float> values = new ArrayList<Float>();
        float range = mAxisMaximum - mAxisMinimum;
        double step;
        if (mLabelCount == 0) {
            return new float[0];
        } else if (mForceLabels || mLabelCount == 1) {
            step = mLabelCount == 1 ? range : range / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++) {
                values.add((float) (mAxisMinimum + i * step));
            }
        } else {
            double raw = range / mLabelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double norm = raw / magnitude;
            step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
            double v = Math.ceil(mAxisMinimum / step) * step;
            while (v <= mAxisMaximum + step * 0.001) {
                values.add((float) v);
                v += step;
            }
        }
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        mFormat = new DecimalFormat(pattern.toString());
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /** Text for a value from getLabelValues. */
    public String getFormattedLabel(float value) {
        return mFormat.format(value);
    }
}
