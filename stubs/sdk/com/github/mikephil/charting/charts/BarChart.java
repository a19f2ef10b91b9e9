package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): a bar chart view. Each x slot holds one bar per data
 * set, side by side, leaving the set's bar space percent of the slot free; bar i takes the set's
 * colour i, with its value text above it when values are on.
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPosition(int index, int count, RectF content) {
        return content.left + (index + 0.5f) * content.width() / Math.max(1, count);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int count = mData.getXValCount();
        float slot = content.width() / Math.max(1, count);
        List<IBarDataSet> sets = mData.getDataSets();
        float zero = getYPosition(Math.max(0f, mAxisLeft.getAxisMinimum()), content);
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            float group = slot * (1f - set.getBarSpacePercent() / 100f);
            float width = group / sets.size();
            List<BarEntry> entries = set.getYVals();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float left = getXPosition(e.getXIndex(), count, content) - group / 2f + i * width;
                float y = Math.max(content.top, Math.min(content.bottom, getYPosition(e.getVal(), content)));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(y, zero), left + width, Math.max(y, zero), mPaint);
                if (set.isDrawValuesEnabled()) {
                    applyText(mTextPaint, set.getValueTextSize(), set.getValueTextColor());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatValue(set, e, i), left + width / 2f, Math.min(y, zero) - dp(3), mTextPaint);
                }
            }
        }
    }
}
