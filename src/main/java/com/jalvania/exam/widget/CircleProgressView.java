package com.jalvania.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privara.wisdom.R;

/**
 * A ring with an arc over it: the arc starts at the top and runs clockwise over progress/100 of
 * the circle. The ring is as large as the smaller side of the view allows, centred; with
 * wrap_content a side is DEFAULT_SIZE_DP.
 */
public class CircleProgressView extends View {

	private static final int DEFAULT_SIZE_DP = 100;
	private static final int DEFAULT_STROKE_DP = 6;
	private static final int MAX_PROGRESS = 100;

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = 0;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setColor(getResources().getColor(R.color.gray_line3));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(getResources().getColor(R.color.common_green));
		setStrokePx(dp(DEFAULT_STROKE_DP));
	}

	/**
	 * Progress in percent; values outside 0..100 are held to the nearest end.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Colour of the arc, as a colour resource id.
	 */
	public void setColor(int colorResId) {
		progressPaint.setColor(getResources().getColor(colorResId));
		invalidate();
	}

	/**
	 * Colour of the ring under the arc, as a colour resource id.
	 */
	public void setBgcolor(int colorResId) {
		bgPaint.setColor(getResources().getColor(colorResId));
		invalidate();
	}

	/**
	 * Width of the ring and the arc, in dp.
	 */
	public void setStorkwidth(int widthDp) {
		setStrokePx(dp(widthDp));
		invalidate();
	}

	private void setStrokePx(float px) {
		bgPaint.setStrokeWidth(px);
		progressPaint.setStrokeWidth(px);
	}

	private float dp(int value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) dp(DEFAULT_SIZE_DP);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float stroke = progressPaint.getStrokeWidth();
		float diameter = Math.min(w, h) - stroke;
		if (diameter <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		oval.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		if (progress > 0) {
			canvas.drawArc(oval, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
		}
	}
}
