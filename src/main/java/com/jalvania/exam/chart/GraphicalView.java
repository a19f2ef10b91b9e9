/*
 * Draws a line chart by hand in onDraw: labels and values are paired by index, each value becomes
 * a point in its own equal-width column, and the points are joined in order with the value above
 * and the label below.
 */
package com.jalvania.exam.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A plain line chart: one point per label, joined in order, on a value axis running from the
 * smallest value (or 0) to the largest, with the labels under the points and each value above
 * its point.
 */
public class GraphicalView extends View {
    private final String[] labels;
    private final float[] values;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, String[] labels, float[] values) {
        super(context);
        this.labels = labels;
        this.values = values;
        float density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        linePaint.setColor(0xFF3F9FE0);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text size is also the margin unit: one text height left and right, two above and
        // below to leave room for value and label text.
        float text = textPaint.getTextSize();
        float left = text, right = getWidth() - text;
        float top = 2 * text, bottom = getHeight() - 2 * text;
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        if (values.length == 0 || bottom <= top) {
            return;
        }
        // Starting both at 0 keeps zero in range, so values {3, 5} map over 0..5, not 3..5.
        float min = 0, max = 0;
        for (float v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // All-equal values, such as all 0, would divide by zero below, so the range is widened by
        // one unit.
        if (max == min) {
            max = min + 1;
        }
        float step = (right - left) / values.length;
        float prevX = 0, prevY = 0;
        // labels needs at least as many entries as values, since it is indexed by the same i.
        for (int i = 0; i < values.length; i++) {
            // Each point sits in the middle of its column: with margins at 10 and 290 and 4
            // values, step is 70 and x runs 45, 115, 185, 255.
            float x = left + step * (i + 0.5f);
            float y = bottom - (values[i] - min) / (max - min) * (bottom - top);
            if (i > 0) {
                canvas.drawLine(prevX, prevY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            canvas.drawText(format(values[i]), x, y - text / 2, textPaint);
            canvas.drawText(labels[i], x, bottom + text * 1.3f, textPaint);
            prevX = x;
            prevY = y;
        }
    }

    private static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }
}
