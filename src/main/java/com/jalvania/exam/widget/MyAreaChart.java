/*
 * Draws a single-series chart, with one value per x slot, over a dashed grid. It puts x labels
 * along the bottom and a two-line date in the lower-left corner. init must run first: it stores
 * the context, y range, labels, slot count and date, and sizes the view from the layout's current
 * width and a fixed height. setData clamps the values, fits them to the slot count and requests a
 * redraw. onDraw paints the grid and date through onDrawBack, which also sets rectW, rectH and
 * TOP_PADDING, then plots the points from those fields in drawChartLine.
 */
package com.jalvania.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privara.wisdom.R;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

public class MyAreaChart extends ImageView {
	/**
	 * Reset from MyUtil.convertDipToPixels(mCntx, 30) in init and at each draw, then overwritten
	 * in onDrawBack with a quarter row height, so the grid and points use the smaller value.
	 */
	private float TOP_PADDING = 30;
	private static final float LEFT_PADDING = 5;
	private static final float RIGHT_PADDING = 0;
	private static final float LENGTH_ARROW = 5;
	private int X_LEVELS = 13;			//x轴显示刻度个数
	private int Y_LEVELS = 8;			//y轴显示刻度个数
	private float MIN_Y_VAL = 0;
	private float MAX_Y_VAL = 1000;
	private static int TEXT_SIZE_X = 6;
	private static int TEXT_SIZE_Y = 6;
	private float RATE = 1f;
	private float[] mYVal;
	private String[] mXVal;
	private float CHART_VIEW_WIDTH = 400;
	private float CHART_VIEW_HEIGHT = 400;
	private float CHART_WIDTH = 400;
	private float CHART_HEIGHT = 400;
	/**
	 * Width of one x slot and height of one grid row; both stay 0 until onDrawBack runs.
	 */
	private float rectW = 0;
	private float rectH = 0;
	private int COLOR_BLUE_LINE = 0xFF0000FF;
	private int COLOR_BG_LINE = 0xFF888888;
	
	private static float SCREEN_SCALE = 1.0f;
	
	private Context mCntx;
	
	/**
	 * Date text stored by init and drawn over two lines by onDrawBack.
	 */
	private String createdDate = "";
	
	public MyAreaChart(Context context) {
		this(context, null);
	}

	public MyAreaChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyAreaChart(Context context, AttributeSet attrs, int defStyle) 
	{		
		super(context, attrs, defStyle);
		SCREEN_SCALE = context.getResources().getDisplayMetrics().density;
	};

	public void init(Context context, LinearLayout Lay, float minYVal, float maxYVal, String[] xVals, int xLevels, String created) {
		mCntx = context;
		
		// Keeps the text before the first space and turns each '-' into '/', so a value shaped
		// like yyyy-MM-dd hh:mm becomes yyyy/MM/dd.
		createdDate = created.split(" ")[0].replace("-", "/");
		
		TOP_PADDING = MyUtil.convertDipToPixels(mCntx, 30);
		// Lay should already be laid out; its width is read once here and not tracked afterwards.
		int screenWidth = Lay.getWidth();
		int screenHeight = MyUtil.convertDipToPixels(mCntx, 220);
		CHART_VIEW_HEIGHT = screenHeight * RATE;
		CHART_HEIGHT = CHART_VIEW_HEIGHT - TOP_PADDING;
		CHART_VIEW_WIDTH = screenWidth * RATE;
		CHART_WIDTH = CHART_VIEW_WIDTH - MyUtil.convertDipToPixels(mCntx, LEFT_PADDING);
		// The caller's array is kept as is, so later edits to it show on the next draw.
		mXVal = xVals;
		MIN_Y_VAL = minYVal;
		MAX_Y_VAL = maxYVal;
		X_LEVELS = xLevels;
	}
	
	/**
	 * Call after init, since the stored array takes its length from X_LEVELS at this call: with 13
	 * slots, 10 inputs gain three trailing zeros and 20 inputs lose their last seven. Null or
	 * empty input becomes zeros that go through checkRange, while padded slots are set to 0
	 * directly without it.
	 */
	public void setData(float[] yVal) {
		//检查数据
		if (yVal == null || yVal.length == 0) {
			yVal = new float[X_LEVELS];
		}
		
		mYVal = new float[X_LEVELS];
		for (int i = 0; i < X_LEVELS; i++)
		{
			if (i < yVal.length) {
				mYVal[i] = checkRange(yVal[i]);
			} else {
				mYVal[i] = 0;
			}
		}
		invalidate();
	}
	
	/**
	 * Clamps into [MIN_Y_VAL, MAX_Y_VAL]; with 0 and 1000, -5 becomes 0, 1200 becomes 1000 and 250
	 * stays 250.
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
	
	/**
	 * Ignores the parent's specs and reports the sizes from init, or 400 by 400 before init has
	 * run.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension((int)CHART_VIEW_WIDTH, (int)CHART_VIEW_HEIGHT);
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Restore the full top margin before each pass, since onDrawBack shrinks TOP_PADDING and
		// recomputes CHART_HEIGHT from it.
		TOP_PADDING = MyUtil.convertDipToPixels(mCntx, 30);
		onDrawBack(canvas);
		// The series is drawn only once init has stored a context.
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
		// Example: CHART_HEIGHT 570 gives rectH 570 / 8 = 71.25 and a new TOP_PADDING of about
		// 17.8, where the first grid row then starts.
		rectW = CHART_WIDTH / X_LEVELS;
		rectH = CHART_HEIGHT / Y_LEVELS;
		TOP_PADDING = rectH / 4;
		
		// Each column draws its label and one dashed segment per row spanning that column, so the
		// segments join into Y_LEVELS horizontal lines; labels past the end of mXVal are blank.
		for (float x = 0; x < X_LEVELS; x++) {
			String strX;
			if (mXVal != null && mXVal.length - 1 >= (int)x) {
				strX = mXVal[(int)x].toString();
			} else {
				strX = "";
			}
			canvas.drawText(strX, LEFT_PADDING + rectW*x - 7, CHART_HEIGHT - rectH/4 + TOP_PADDING - 10, paintText);
			for (float y = 0; y < Y_LEVELS; y++) {
				Path path = new Path();
				path.reset();
				path.moveTo(LEFT_PADDING + rectW*x, TOP_PADDING + rectH*y);
				path.lineTo(LEFT_PADDING + rectW*(1+x), TOP_PADDING + rectH*y);
				canvas.drawPath(path, paint);
			}
		}
		
		//删除最下面那个数值，加日期
		Rect targetRect = new Rect(0, (int)(CHART_HEIGHT - rectH * 0.7f + TOP_PADDING), 
				                   textSize*3, (int)(CHART_HEIGHT - rectH * 0.7f + TOP_PADDING + textSize*2 + 1)
						          );
		// The white box, textSize*3 wide and two text lines tall, is painted over the lower-left
		// corner before the date goes in.
		Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setColor(Color.WHITE);
		canvas.drawRect(targetRect, pt);
		paintText.setColor(COLOR_BG_LINE);
		// The first four characters go on the upper line and everything after the fifth on the
		// next, so yyyy/MM/dd shows the year above MM/dd.
		canvas.drawText(createdDate.substring(0, 4), 0, CHART_HEIGHT - rectH * 0.7f + TOP_PADDING, paintText);
		canvas.drawText(createdDate.substring(5), 0, CHART_HEIGHT - rectH * 0.7f + TOP_PADDING + textSize, paintText);
	}
	
	private void onDrawLine(Canvas canvas) {
		drawChartLine(canvas, mYVal, getResources().getColor(R.color.chart_blue));
	}
	
	/**
	 * x is the slot's left edge; y runs from TOP_PADDING at MAX_Y_VAL to TOP_PADDING +
	 * CHART_HEIGHT - rectH at MIN_Y_VAL. With range 0 to 1000, CHART_HEIGHT 570 and rectH 71.25, a
	 * value of 250 lands 0.75 * 498.75 ≈ 374 px below TOP_PADDING.
	 */
	private void drawChartLine(Canvas canvas, float[] vals, int lineColor) {
		byte prevIndex = -1;
		
        Paint paintLine = new Paint();
        paintLine.setAntiAlias(true);
		float rectW4 = rectH / 6;
        paintLine.setStrokeWidth(rectW4/2);
        
        ArrayList<PointF> arrayList = new ArrayList<PointF>();
        
		// The first pass only records index 0; at i == 1 points 0 and 1 are both added and each
		// later pass adds one, so the list holds X_LEVELS points when there are at least two slots
		// and none otherwise.
		for (byte i = 0; i < X_LEVELS; i++) 
		{
			if (prevIndex == -1) {
				prevIndex = i;
			} else {
				byte curIndex = i;
				
				float prevX = LEFT_PADDING + rectW*prevIndex;                      //x坐标
				float prevY = TOP_PADDING + (MAX_Y_VAL - vals[prevIndex]) / (MAX_Y_VAL - MIN_Y_VAL) * (CHART_HEIGHT - rectH); //y坐标

				float curX = LEFT_PADDING + rectW*curIndex;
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
		
		// MyUtil.drawGammaGraph gets the whole point list, with half the marker radius as its
		// width argument.
		MyUtil.drawGammaGraph(canvas, arrayList, lineColor, 100, rectW4/2);
		
		// Each point gets a white disc of radius rectH/6, topped by a line-coloured disc of half
		// that radius.
		for(int i = 0; i < arrayList.size(); i++) {
			PointF pt = arrayList.get(i);

			paintLine.setColor(Color.WHITE);
			canvas.drawCircle(pt.x, pt.y, rectW4, paintLine);
			paintLine.setColor(lineColor);
			canvas.drawCircle(pt.x, pt.y, rectW4/2, paintLine);
		}
	}

}
