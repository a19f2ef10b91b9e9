/*
 * Draws three value series as coloured lines with point markers over a dashed grid, with x labels
 * under the columns. init stores the context, a copy of the labels, the y range and slot count,
 * and starts a Handler poll that sizes the chart and redraws once the parent LinearLayout has a
 * width. The poll is cancelled on detach and restarted on reattach. setData clamps and pads each
 * series to X_LEVELS entries. onDraw lays out the grid through onDrawBack, which sets rectW, rectH
 * and TOP_PADDING, then draws green, blue and yellow in that order, each painting over the ones
 * before.
 */
package com.jalvania.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privara.wisdom.R;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

public class MyLineChart extends ImageView {
	/**
	 * Set from MyUtil.convertDipToPixels(mCntx, 25) in init and at each draw, then cut to rectH/4
	 * by onDrawBack; the runnable uses whatever value is current when it runs.
	 */
	private float TOP_PADDING = 30;
	private static final float LEFT_PADDING = 5;
	private static final float RIGHT_PADDING = 0;
	private static final float LENGTH_ARROW = 5;
	private int X_LEVELS = 13;			//x轴显示刻度个数
	private int Y_LEVELS = 8;			//y轴显示刻度个数
	private float MIN_Y_VAL = 0;
	private float MAX_Y_VAL = 1000;
	private static int TEXT_SIZE_X = 7;
	private static int TEXT_SIZE_Y = 7;
	private float RATE = 1f;
	private float[] mYVal1;
	private float[] mYVal2;
	private float[] mYVal3;
	private String[] mXVal;
	private float CHART_VIEW_WIDTH = 400;
	private float CHART_VIEW_HEIGHT = 400;
	private float CHART_WIDTH = 400;
	private float CHART_HEIGHT = 400;
	private float rectW = 0;
	private float rectH = 0;
    private int COLOR_BLUE_LINE = 0xFF0000FF;
    private int COLOR_RED_LINE = 0xFFFF0000;
    private int COLOR_YELLOW_LINE = 0xFFFFFF00;
    private int COLOR_BG_LINE = 0xFF888888;
	
	private static float SCREEN_SCALE = 1.0f;
	
	private Context mCntx;
	
	public MyLineChart(Context context) {
		this(context, null);
	}

	public MyLineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyLineChart(Context context, AttributeSet attrs, int defStyle) 
	{		
		super(context, attrs, defStyle);
		SCREEN_SCALE = context.getResources().getDisplayMetrics().density;
	};
	
	/**
	 * Layout whose width the runnable polls; it stays null until init, which keeps
	 * onAttachedToWindow from starting the poll before then.
	 */
	LinearLayout parent = null;
	Handler handler = new Handler();
	// Waits until the parent has been laid out, then sizes the chart to its width
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			int screenWidth = parent.getWidth();
			int screenHeight = MyUtil.convertDipToPixels(mCntx, 220);
			// Until the parent has a width, this re-posts itself every 100 ms. It keeps polling
			// while the view is attached, for as long as the width stays 0.
			if (screenWidth > 0) {
				// The cast needs the view to sit in a LinearLayout. The params height is set to
				// the parent's width, while the drawn height comes from the 220 value below.
				LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) getLayoutParams();
				lay.height = screenWidth;
				setLayoutParams(lay);
				CHART_VIEW_HEIGHT = screenHeight * RATE;
				// This uses the TOP_PADDING current at this moment; onDrawBack recomputes
				// CHART_HEIGHT at every draw anyway.
				CHART_HEIGHT = CHART_VIEW_HEIGHT - TOP_PADDING;
				CHART_VIEW_WIDTH = screenWidth * RATE;
				CHART_WIDTH = CHART_VIEW_WIDTH - MyUtil.convertDipToPixels(mCntx, LEFT_PADDING);
				invalidate();
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	/**
	 * When init is called on the thread that created the view, the posted poll runs only after
	 * init returns, so mCntx and the other fields are already set when it first reads them.
	 */
	public void init(Context context, LinearLayout Lay, float minYVal, float maxYVal, String[] xVals, int xLevels) {
		mCntx = context;
		parent = Lay;
		handler.post(runnable);
		TOP_PADDING = MyUtil.convertDipToPixels(mCntx, 25);
		// Copies the labels, so later changes to the caller's array do not reach the chart.
		mXVal = new String[xVals.length];
		for (int i = 0; i < xVals.length; i++) {
			mXVal[i] = xVals[i];
		}
		MIN_Y_VAL = minYVal;
		MAX_Y_VAL = maxYVal;
		X_LEVELS = xLevels;
	}
	
	/**
	 * Each series is handled on its own: null or empty becomes zeros passed through checkRange,
	 * values past X_LEVELS are dropped, and missing slots are set to 0 without clamping. Call
	 * after init so X_LEVELS is final.
	 */
	public void setData(float[] yVal1, float[] yVal2, float[] yVal3) {
		//检查数据
		if (yVal1 == null || yVal1.length == 0) {
			yVal1 = new float[X_LEVELS];
		}
		if (yVal2 == null || yVal2.length == 0) {
			yVal2 = new float[X_LEVELS];
		}
		if (yVal3 == null || yVal3.length == 0) {
			yVal3 = new float[X_LEVELS];
		}
		
		mYVal1 = new float[X_LEVELS];
		mYVal2 = new float[X_LEVELS];
		mYVal3 = new float[X_LEVELS];
		for (int i = 0; i < X_LEVELS; i++)
		{
			if (i < yVal1.length) {
				mYVal1[i] = checkRange(yVal1[i]);
			} else {
				mYVal1[i] = 0;
			}
			if (i < yVal2.length) {
				mYVal2[i] = checkRange(yVal2[i]);
			} else {
				mYVal2[i] = 0;
			}
			if (i < yVal3.length) {
				mYVal3[i] = checkRange(yVal3[i]);
			} else {
				mYVal3[i] = 0;
			}
		}
		invalidate();
	}
	
	/**
	 * Clamps into [MIN_Y_VAL, MAX_Y_VAL]; with 0 and 1000, -5 becomes 0 and 1200 becomes 1000.
	 */
	private float checkRange(float val) {
		float ret;
		if (val < MIN_Y_VAL) {
			ret = MIN_Y_VAL;
		} else if (val > MAX_Y_VAL) {
			ret = MAX_Y_VAL;
		} else if (val == 0) {
			ret = 0;
		} else {
			ret = val;
		}
		return ret;
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (parent != null) {
			// Removing first keeps a single pending copy even when init has already posted one.
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending poll so the runnable stops reposting while detached.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Restore the full top margin, because the previous onDrawBack left TOP_PADDING at a
		// quarter row height.
		TOP_PADDING = MyUtil.convertDipToPixels(mCntx, 25);
		onDrawBack(canvas);
		// Lines are drawn only once init has stored a context.
		if (mCntx != null) {
			onDrawLine(canvas);
		}
	}
	
	private void onDrawBack(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(COLOR_BG_LINE);
		paint.setStyle(Paint.Style.STROKE);
		int textSize = MyUtil.convertDipToPixels(mCntx, TEXT_SIZE_X);
		paint.setTextSize(textSize);
		Paint paintText = new Paint(paint);
		paintText.setColor(COLOR_BG_LINE);
		paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
		paint.setStrokeWidth(1);
		
		CHART_HEIGHT = CHART_VIEW_HEIGHT - TOP_PADDING;
		// Example: CHART_HEIGHT 600 gives rectH 75 and a new TOP_PADDING of 18.75; with
		// CHART_WIDTH 390 and 13 slots, rectW is 30.
		rectW = CHART_WIDTH / X_LEVELS;
		rectH = CHART_HEIGHT / Y_LEVELS;
		TOP_PADDING = rectH / 4;
		
		for (float x = 0; x < X_LEVELS; x++) {
			String strX;
			if (mXVal != null && mXVal.length - 1 >= (int)x) {
				strX = mXVal[(int)x].toString();
			} else {
				strX = "";
			}
			// Labels start a third of a slot in from the column's left edge, with their baseline a
			// third of a row above CHART_HEIGHT.
			canvas.drawText(strX, LEFT_PADDING + rectW*x + rectW/3, CHART_HEIGHT - rectH/3, paintText);
			for (float y = 0; y < Y_LEVELS; y++) {
				Path path = new Path();
				path.reset();
				path.moveTo(LEFT_PADDING + rectW*x, TOP_PADDING + rectH*y);
				path.lineTo(LEFT_PADDING + rectW*(1+x), TOP_PADDING + rectH*y);
				canvas.drawPath(path, paint);
			}
		}
	}
	
	private void onDrawLine(Canvas canvas) {
		drawChartLine(canvas, mYVal1, getResources().getColor(R.color.chart_green));
		drawChartLine(canvas, mYVal2, getResources().getColor(R.color.chart_blue));
		drawChartLine(canvas, mYVal3, getResources().getColor(R.color.chart_yellow));
	}
	
	/**
	 * Points are centred in their slots: x = LEFT_PADDING + rectW * (i + 0.5), so with rectW 30
	 * slot 2 sits at 5 + 75 = 80. y runs from TOP_PADDING at MAX_Y_VAL to TOP_PADDING +
	 * CHART_HEIGHT - rectH at MIN_Y_VAL.
	 */
	private void drawChartLine(Canvas canvas, float[] vals, int lineColor) {
		byte prevIndex = -1;
		
        Paint paintLine = new Paint();
        paintLine.setAntiAlias(true);
		// Marker size follows the row height: outer radius rectH/4, with the stroke and inner dot
		// at half of that.
		float rectW4 = rectH / 4;
        paintLine.setStrokeWidth(rectW4/2);
        paintLine.setColor(lineColor);
        paintLine.setAlpha(102);
        
        ArrayList<PointF> arrayList = new ArrayList<PointF>();
        
		// Index 0 is only recorded; i == 1 adds points 0 and 1 and later passes add one each,
		// giving X_LEVELS points when there are at least two slots.
		for (byte i = 0; i < X_LEVELS; i++) 
		{
			if (prevIndex == -1) {
				prevIndex = i;
			} else {
				byte curIndex = i;
				
				float prevX = LEFT_PADDING + rectW*0.5f + rectW*prevIndex;                      //x坐标
				float prevY = TOP_PADDING + (MAX_Y_VAL - vals[prevIndex]) / (MAX_Y_VAL - MIN_Y_VAL) * (CHART_HEIGHT - rectH); //y坐标

				float curX = LEFT_PADDING + rectW*0.5f + rectW*curIndex;
				float curY = TOP_PADDING + (MAX_Y_VAL - vals[curIndex]) / (MAX_Y_VAL - MIN_Y_VAL) * (CHART_HEIGHT - rectH);
				
				paintLine.setColor(lineColor);
		        paintLine.setAlpha(255);
		        
		        prevIndex = curIndex;    
		        
		        if (i == 1) {
		        	PointF pt = new PointF(prevX, prevY);
					arrayList.add(pt);
		        }
				PointF pt = new PointF(curX, curY);
				arrayList.add(pt);
			}

		}
		
		// MyUtil.drawGammaGraph receives all points of this series, with half the marker radius as
		// its width argument.
		MyUtil.drawGammaGraph(canvas, arrayList, lineColor, 100, rectW4/2);
		
		// A white disc of radius rectW4 with a line-coloured disc of half that radius marks each
		// point on top of the drawn line.
		for(int i = 0; i < arrayList.size(); i++) {
			PointF pt = arrayList.get(i);
			
			paintLine.setColor(Color.WHITE);
			canvas.drawCircle(pt.x, pt.y, rectW4, paintLine);
			paintLine.setColor(lineColor);
			canvas.drawCircle(pt.x, pt.y, rectW4/2, paintLine);
		}
	}

}
