package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): a line chart view. Each data set is drawn as a
 * polyline (smoothed when cubic) through its entries, the first and last x slots at the content
 * edges, with point circles, an optional fill below and optional value texts.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPosition(int index, int count, RectF content) {
        if (count <= 1) {
            return content.centerX();
        }
        return content.left + index * content.width() / (count - 1);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int count = mData.getXValCount();
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            float prevX = 0f, prevY = 0f;
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                float x = getXPosition(e.getXIndex(), count, content);
                float y = getYPosition(e.getVal(), content);
                if (j == 0) {
                    path.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    // Both control points sit at the midpoint between neighbouring points. The
                    // set's cubic intensity, which the library uses to shape the curve, plays no
                    // part here.
                    float mid = (prevX + x) / 2f;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, content.bottom);
                fill.lineTo(getXPosition(entries.get(0).getXIndex(), count, content), content.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            setLinePaint(set.getColor(), set.getLineWidth());
            canvas.drawPath(path, mPaint);

            float radius = dp(set.getCircleRadius());
            applyText(mTextPaint, set.getValueTextSize(), set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = getXPosition(e.getXIndex(), count, content);
                float y = getYPosition(e.getVal(), content);
                if (radius > 0) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, mPaint);
                    // The hole is drawn whenever circles are, at half their radius. The library
                    // draws it only when the set's circle hole is enabled.
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(set, e, i), x, y - radius - dp(4), mTextPaint);
                }
            }
        }
    }
}
