package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): a radar chart view. One spoke per x label, the first
 * pointing up and the rest clockwise, with the x labels past the spoke ends; inner web rings at
 * the y axis label values (the y axis labels along the first spoke); each data set a polygon over
 * the spokes, filled when asked. Rotation is only kept as a setting.
 */
public class RadarChart extends Chart<RadarData> {

    private YAxis mYAxis = new YAxis();
    private boolean mRotationEnabled = true;
    private int mWebAlpha = 150;
    private int mWebColor = 0xFF7A7A7A;
    private int mWebColorInner = 0xFF7A7A7A;
    private float mWebLineWidth = 1.5f;
    private float mWebLineWidthInner = 0.75f;

    private float mCenterX, mCenterY, mRadius;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** 0 to 255. */
    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    private double angle(int index, int count) {
        return Math.toRadians(270.0 + index * 360.0 / count);
    }

    private float pointX(int index, int count, float r) {
        return mCenterX + (float) (Math.cos(angle(index, count)) * r);
    }

    private float pointY(int index, int count, float r) {
        return mCenterY + (float) (Math.sin(angle(index, count)) * r);
    }

    private float radiusFor(float value) {
        float min = mYAxis.getAxisMinimum();
        float max = mYAxis.getAxisMaximum();
        return Math.max(0f, (value - min) / (max - min) * mRadius);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        int count = mData.getXValCount();
        List<String> xVals = mData.getXVals();
        mYAxis.calculate(mData.getYMin(), mData.getYMax());

        // Leave room around the web for the x labels.
        applyText(mTextPaint, mXAxis);
        float widest = 0f;
        if (mXAxis.isEnabled()) {
            for (String label : xVals) {
                widest = Math.max(widest, mTextPaint.measureText(label));
            }
        }
        float labelHeight = mXAxis.isEnabled() ? textHeight(mTextPaint) : 0f;
        float half = Math.min(area.width(), area.height()) / 2f;
        mRadius = Math.min(area.width() / 2f - Math.min(widest, area.width() / 4f), area.height() / 2f - labelHeight) - dp(6);
        mRadius = Math.max(mRadius, half / 2f);
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mViewPortHandler.setContentRect(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);

        // Spokes and inner web.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(mWebLineWidth));
        mPaint.setColor(mWebColor);
        mPaint.setAlpha(mWebAlpha);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(mCenterX, mCenterY, pointX(i, count, mRadius), pointY(i, count, mRadius), mPaint);
        }
        float[] labels = mYAxis.getLabelValues();
        mPaint.setStrokeWidth(dp(mWebLineWidthInner));
        mPaint.setColor(mWebColorInner);
        mPaint.setAlpha(mWebAlpha);
        for (float v : labels) {
            float r = radiusFor(v);
            if (r <= 0f || count < 2) {
                continue;
            }
            Path ring = new Path();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    ring.moveTo(pointX(i, count, r), pointY(i, count, r));
                } else {
                    ring.lineTo(pointX(i, count, r), pointY(i, count, r));
                }
            }
            ring.close();
            canvas.drawPath(ring, mPaint);
        }

        // Data polygons.
        List<IRadarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IRadarDataSet set = sets.get(s);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                float r = radiusFor(e.getVal());
                if (j == 0) {
                    path.moveTo(pointX(e.getXIndex(), count, r), pointY(e.getXIndex(), count, r));
                } else {
                    path.lineTo(pointX(e.getXIndex(), count, r), pointY(e.getXIndex(), count, r));
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled()) {
                applyText(mTextPaint, set.getValueTextSize(), set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (Entry e : entries) {
                    float r = radiusFor(e.getVal());
                    canvas.drawText(formatValue(set, e, s), pointX(e.getXIndex(), count, r),
                            pointY(e.getXIndex(), count, r) - dp(4), mTextPaint);
                }
            }
        }

        // Y labels along the first spoke, x labels past the spoke ends.
        if (mYAxis.isEnabled()) {
            applyText(mTextPaint, mYAxis);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (float v : labels) {
                float r = radiusFor(v);
                canvas.drawText(mYAxis.getFormattedLabel(v), pointX(0, Math.max(1, count), r) + dp(3),
                        pointY(0, Math.max(1, count), r) - mTextPaint.ascent() / 2f, mTextPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            applyText(mTextPaint, mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float shift = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            float r = mRadius + labelHeight / 2f + dp(4);
            for (int i = 0; i < xVals.size(); i++) {
                float x = pointX(i, count, r);
                // Labels on the sides grow outwards from the web.
                float side = (float) Math.cos(angle(i, count));
                x += side * mTextPaint.measureText(xVals.get(i)) / 2f;
                canvas.drawText(xVals.get(i), x, pointY(i, count, r) + shift, mTextPaint);
            }
        }
    }

    /** The spoke nearest the touch angle, then the data set whose point on it is nearest. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        int count = mData.getXValCount();
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        float distance = (float) Math.hypot(dx, dy);
        if (count == 0 || mRadius <= 0f || distance > mRadius) {
            return null;
        }
        double degrees = Math.toDegrees(Math.atan2(dy, dx)) - 270.0;
        degrees = ((degrees % 360.0) + 360.0) % 360.0;
        int xIndex = (int) Math.round(degrees / (360.0 / count)) % count;
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(radiusFor(e.getVal()) - distance) < bestDistance) {
                bestDistance = Math.abs(radiusFor(e.getVal()) - distance);
                best = i;
            }
        }
        // Only the selection listener learns of the pick; no highlight is drawn on the web. The
        // library marks a highlighted value on the chart.
        return best < 0 ? null : new Highlight(xIndex, best);
    }
}
