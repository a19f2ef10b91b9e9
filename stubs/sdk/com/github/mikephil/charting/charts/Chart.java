package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart 2.x (not served by any registry): the base of the chart views. It keeps the data,
 * the description, the no-data text, the legend and x axis, and extra offsets (dp), and draws the
 * no-data text, legend and description around what the subclass draws. A tap on a touch-enabled
 * chart reports the entry under it to the selection listener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    /**
     * This field is empty by default, so no description is drawn unless one is set. In the library
     * the description starts as the text "Description" and is drawn at the bottom right.
     */
    protected String mDescription = "";
    protected String mNoDataTextDescription;
    protected boolean mTouchEnabled = true;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener mSelectionListener;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultFormat = new DecimalFormat("0.#");

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        // This only stores the data and redraws. The library's setData also runs
        // notifyDataSetChanged, which recomputes the data ranges and chart offsets.
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Extra space around the chart content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Draws the chart content inside area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The entry under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXValCount() == 0) {
            // A set description replaces the fixed text here. The library draws its no-data text
            // and then the description as a second line below it.
            String text = mNoDataTextDescription != null ? mNoDataTextDescription : "No chart data available.";
            applyText(mTextPaint, 12f, Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(mExtraLeft), getPaddingTop() + dp(mExtraTop),
                getWidth() - getPaddingRight() - dp(mExtraRight),
                getHeight() - getPaddingBottom() - dp(mExtraBottom));
        boolean drawLegend = mLegend.isEnabled() && !mData.getDataSets().isEmpty();
        boolean drawDescription = mDescription != null && mDescription.length() > 0;
        float strip = 0f;
        if (drawLegend || drawDescription) {
            applyText(mTextPaint, mLegend.getTextSize(), mLegend.getTextColor());
            strip = textHeight(mTextPaint) + dp(6);
            area.bottom -= strip;
        }
        drawChart(canvas, area);
        float baseline = area.bottom + strip - dp(4) - mTextPaint.descent();
        if (drawLegend) {
            drawLegend(canvas, area.left, baseline);
        }
        if (drawDescription) {
            applyText(mTextPaint, 9f, Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right, baseline, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas, float x, float baseline) {
        applyText(mTextPaint, mLegend.getTextSize(), mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float box = mTextPaint.getTextSize() * 0.8f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, mPaint);
            x += box + dp(4);
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            Highlight h = mData.isHighlightEnabled() ? getHighlightByTouchPoint(event.getX(), event.getY()) : null;
            if (h == null) {
                mSelectionListener.onNothingSelected();
            } else {
                Entry e = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        return true;
    }

    /** The value text of an entry, through the set's formatter if it has one. */
    protected String formatValue(IDataSet<? extends Entry> set, Entry e, int dataSetIndex) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, mViewPortHandler);
        }
        return mDefaultFormat.format(e.getVal());
    }

    protected void applyText(Paint paint, ComponentBase component) {
        applyText(paint, component.getTextSize(), component.getTextColor());
    }

    protected void applyText(Paint paint, float sizeDp, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
    }

    protected float textHeight(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
