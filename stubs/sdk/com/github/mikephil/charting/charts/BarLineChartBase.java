package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): the base of the line and bar charts: a left and a
 * right value axis, the x labels below, grid lines and an optional grid background. The data is
 * scaled on the left axis. Scaling and dragging are only kept as settings; the chart is drawn
 * unzoomed.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected boolean mDrawGridBackground = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mScaleEnabled = true;
    protected boolean mDragEnabled = true;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Horizontal position of x slot index when there are count slots. */
    protected abstract float getXPosition(int index, int count, RectF content);

    /** Draws the data sets into content. */
    protected abstract void drawData(Canvas canvas, RectF content);

    protected float getYPosition(float value, RectF content) {
        return axisY(mAxisLeft, value, content);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        // The right axis takes its range from all the data. In the library it takes its range only
        // from the data sets bound to the right axis, and each set can choose its axis.
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float[] leftLabels = mAxisLeft.isEnabled() ? mAxisLeft.getLabelValues() : new float[0];
        float[] rightLabels = mAxisRight.isEnabled() ? mAxisRight.getLabelValues() : new float[0];

        // Room for the axis labels around the content.
        float leftWidth = labelWidth(mAxisLeft, leftLabels);
        float rightWidth = labelWidth(mAxisRight, rightLabels);
        applyText(mTextPaint, mAxisLeft);
        float top = textHeight(mTextPaint) / 2f;
        applyText(mTextPaint, mXAxis);
        float xLabelHeight = mXAxis.isEnabled() ? textHeight(mTextPaint) + dp(4) : 0f;
        RectF content = new RectF(area.left + leftWidth, area.top + top, area.right - rightWidth,
                area.bottom - xLabelHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        mViewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }

        int count = mData.getXValCount();
        int skip = xLabelSkip(count, content);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setLinePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
            for (int i = 0; i < count; i += skip + 1) {
                float x = getXPosition(i, count, content);
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
        }
        drawYGrid(canvas, mAxisLeft, leftLabels, content);
        drawYGrid(canvas, mAxisRight, rightLabels, content);

        drawData(canvas, content);

        // Axis lines.
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            setLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            setLinePaint(mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            setLinePaint(mAxisRight.getAxisLineColor(), mAxisRight.getAxisLineWidth());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }

        // Labels.
        if (mXAxis.isEnabled()) {
            applyText(mTextPaint, mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            List<String> xVals = mData.getXVals();
            float baseline = content.bottom + dp(4) - mTextPaint.ascent();
            for (int i = 0; i < xVals.size(); i += skip + 1) {
                canvas.drawText(xVals.get(i), getXPosition(i, count, content), baseline, mTextPaint);
            }
        }
        drawYLabels(canvas, mAxisLeft, leftLabels, content, content.left - dp(4), Paint.Align.RIGHT);
        drawYLabels(canvas, mAxisRight, rightLabels, content, content.right + dp(4), Paint.Align.LEFT);
    }

    private float labelWidth(YAxis axis, float[] labels) {
        if (labels.length == 0) {
            return 0f;
        }
        applyText(mTextPaint, axis);
        float width = 0f;
        for (float v : labels) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return width + dp(8);
    }

    private int xLabelSkip(int count, RectF content) {
        if (mXAxis.getLabelsToSkip() >= 0) {
            return mXAxis.getLabelsToSkip();
        }
        applyText(mTextPaint, mXAxis);
        float widest = 0f;
        for (String label : mData.getXVals()) {
            widest = Math.max(widest, mTextPaint.measureText(label));
        }
        float slot = content.width() / Math.max(1, count);
        return Math.max(0, (int) Math.ceil(widest / slot) - 1);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] labels, RectF content) {
        if (!axis.isDrawGridLinesEnabled()) {
            return;
        }
        setLinePaint(axis.getGridColor(), axis.getGridLineWidth());
        for (float v : labels) {
            float y = axisY(axis, v, content);
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] labels, RectF content, float x, Paint.Align align) {
        applyText(mTextPaint, axis);
        mTextPaint.setTextAlign(align);
        float shift = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        for (float v : labels) {
            canvas.drawText(axis.getFormattedLabel(v), x, axisY(axis, v, content) + shift, mTextPaint);
        }
    }

    private float axisY(YAxis axis, float value, RectF content) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    protected void setLinePaint(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
    }

    /** Nearest x slot to the touch, then the data set whose value there is nearest in height. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        int count = mData.getXValCount();
        if (!content.contains(x, y) || count == 0) {
            return null;
        }
        int xIndex = 0;
        for (int i = 1; i < count; i++) {
            if (Math.abs(getXPosition(i, count, content) - x) < Math.abs(getXPosition(xIndex, count, content) - x)) {
                xIndex = i;
            }
        }
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry e = set.getEntryForXIndex(xIndex);
            if (e != null && Math.abs(getYPosition(e.getVal(), content) - y) < bestDistance) {
                bestDistance = Math.abs(getYPosition(e.getVal(), content) - y);
                best = i;
            }
        }
        // Only the selection listener learns of the pick; nothing is drawn for it. The library
        // marks a highlighted value on the chart.
        return best < 0 ? null : new Highlight(xIndex, best);
    }
}
