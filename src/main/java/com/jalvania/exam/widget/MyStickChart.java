/*
 * Draws a paired bar chart on an ImageView: each of X_LEVELS columns gets a label, a dashed gray
 * grid and two vertical bars, one per data series. Callers run init first, which stores the range,
 * the labels and the parent layout, then posts a runnable that polls until the parent has a width
 * before sizing the view and the chart area. setData clamps both series into the range and fits
 * them to X_LEVELS entries. onDraw first lays out the grid, whose cell sizes and top padding the
 * bar drawing then reuses.
 */
package com.jalvania.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privara.wisdom.R;
import com.jalvania.exam.utils.MyUtil;

public class MyStickChart extends ImageView{
	private static  int TEXT_SIZE_X=7;
	private static  int TEXT_SIZE_Y=7;
	private static float SCREEN_SCALE = 1.0F; // 分辨率
	/** 图表左边，右边，上边的空白 */
	private  static final float LEFT_PADDING = 0;
	private  static final float RIGHT_PADDING = 0;
	/**
	 * Reassigned while drawing: it is set to 25dp at the start of onDraw, then to a quarter of a
	 * grid row inside onDrawBack, and the grid and bars are offset by that second value.
	 */
	private  float TOP_PADDING = 30;
	private  int X_LEVELS = 13;
	private  int Y_LEVELS=8;
	/** 显示的最大值，最小值。 */
	private float MIN_Y_VAL = 0;
	private float MAX_Y_VAL = 1000;

	/** 报表的高宽的比例 */
	private  float RATE = 1F;
	/** X轴 刻度对应的值描述信息 */
	private String[] mXVal;
	/** 报表控件高，宽 */
	private  float CHART_VIEW_WIDTH = 400;
	private  float CHART_VIEW_HEIGHT = 400;

	/** 报表高，宽  */ 
	private  float CHART_WIDTH =400;
	private  float CHART_HEIGHT = 400;
	/** 每个单位点的宽，高 */
	private float rectW = 0;
	private float rectH = 0;
	
	private int COLOR_BLUE_LINE=Color.BLUE;
	private int COLOR_SOFT_BLUE_LINE=Color.BLUE;
	private int COLOR_RED_LINE=Color.RED;
	private int COLOR_YELLOW_LINE=Color.YELLOW;
	private int COLOR_BG_LINE=Color.GRAY;
	
	Context mCntx;
	// data
	/** 报表数据 */
	private float[] mYVal1;
	private float[] mYVal2;
	LinearLayout parent=null;
	Handler handler=new Handler();

	/** 构造函数  */
		public MyStickChart(Context context,AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			SCREEN_SCALE = context.getResources().getDisplayMetrics().density;
		}
		public MyStickChart(Context context) {
			this(context, null);
		}
		public MyStickChart(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}	/**
		 * 初始化 LineChart
		 * 
		 * @param context
		 * @param Lay
		 *            用于获取宽度的父布局
		 * @param MinYVal
		 *            图表最小值
		 * @param MaxYVal
		 *            图表最大值
		 * @param XVal
		 *            横轴刻度值
		 * @param xLevels
		 *            横轴刻度数
		 */
		public void init(Context context, LinearLayout Lay,
				float MinYVal, float MaxYVal, String[] XVal,int xLevels) {
			this.TOP_PADDING = MyUtil.convertDipToPixels(context, 25);
			this.mCntx = context;

			this.parent=Lay;
			// Posting instead of running inline lets the runnable retry until the parent layout
			// has been measured.
			handler.post(runnable);


			this.mXVal = new String[XVal.length];
			for (int i = 0; i < XVal.length; i++) {
				mXVal[i] = XVal[i];
			}

			this.MIN_Y_VAL = MinYVal;
			this.MAX_Y_VAL = MaxYVal;
			X_LEVELS=xLevels;
		}

		/** 接受值 */
		public void setData(float[] vals1, float[] vals2) {
			// Null or empty input becomes an all-zero series of X_LEVELS entries.
			if (vals1 == null || vals1.length == 0) {
				vals1 = new float[X_LEVELS];
			}
			if (vals2 == null || vals2.length == 0) {
				vals2 = new float[X_LEVELS];
			}
			
				// Both series are always exactly X_LEVELS long: extra input is dropped and missing
				// entries stay zero. For example, with X_LEVELS 13 and five values, indices 5 to
				// 12 are 0.
				this.mYVal1 = new float[X_LEVELS];
				this.mYVal2 = new float[X_LEVELS];
				for (int j = 0; j < X_LEVELS; j++) {
					if (j <vals1.length) {
						this.mYVal1[j] = checkRange(vals1[j]);
					} else {
						this.mYVal1[j] = 0;
					}
					if (j < vals2.length) {
						this.mYVal2[j] = checkRange(vals2[j]);
					} else {
						this.mYVal2[j] = 0;
					}
				}
			this.invalidate();
		}

		/** 检查范围 */
		private float checkRange(float value){
			float ret=0;
			if( value<MIN_Y_VAL){
				ret=MIN_Y_VAL;
			}else if(value>MAX_Y_VAL){
				ret=MAX_Y_VAL;
			}else if(value==0){
				ret=0;
			}else{
				ret=value;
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
			// Reposts only once init has supplied a parent, removing any pending copy first so a
			// single sizing loop runs.
			if (parent != null) {
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			}
		}
		@Override
		protected void onDetachedFromWindow() {
			// Stops the retry loop so it does not keep polling after the view is detached.
			handler.removeCallbacks(runnable);
			super.onDetachedFromWindow();
		}
		/** 开始画 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		
			// Reset each frame because onDrawBack overwrites it with a quarter row; CHART_HEIGHT
			// is derived from this 25dp value before that overwrite.
			this.TOP_PADDING = MyUtil.convertDipToPixels(mCntx, 25);
			onDrawBack(canvas);

			// Bars are drawn only after init has set the context, on top of the grid drawn first.
			if (mCntx != null) {
				onDrawLine(canvas);
			}
		}
		
		/** 画 */
		private void onDrawBack(Canvas canvas) {

			Paint paint_2 = new Paint();
			paint_2.setAntiAlias(true);
			paint_2.setDither(true);
			paint_2.setColor(COLOR_BG_LINE);
			paint_2.setStyle(Paint.Style.STROKE); // 空心
			float ftPX=MyUtil.convertDipToPixels(mCntx, TEXT_SIZE_X);
			paint_2.setTextSize(ftPX);

			Paint paint_3 = new Paint(paint_2);
			paint_3.setColor(COLOR_BG_LINE);

			PathEffect effect = new DashPathEffect(new float[] { 2, 2 }, 0);
			
			paint_2.setPathEffect(effect);
			
			paint_2.setStrokeWidth((float) 1);
			// CHART_HEIGHT is split into Y_LEVELS rows. For example, a 440px view height minus
			// 40px padding gives 400, so rectH is 50 and the top padding becomes 12.5.
			CHART_HEIGHT = CHART_VIEW_HEIGHT - TOP_PADDING;
// 每个单位点的宽，高 
			rectW = CHART_WIDTH / X_LEVELS;
			rectH = CHART_HEIGHT / (Y_LEVELS);
			
			
			this.TOP_PADDING = rectH / 4;
			
			//X轴文字和横线。
			for (float i = 0; i < X_LEVELS; i++) {
				String strX=null;
				final int tmpI = (int) i;
				// Columns beyond the label array get an empty label.
				if( mXVal!=null && mXVal.length-1>=tmpI){
					strX=mXVal[tmpI].toString();
				}else{
					strX="";
				}
				
				float curX = LEFT_PADDING + rectW * i;

				//1. 写文字
				canvas.drawText(strX, 
						curX + rectW / 3, CHART_HEIGHT - rectH / 3,
						paint_3);

				//2. 横线
				for (float l = 0; l < Y_LEVELS; l++) {
					float x1 = LEFT_PADDING + rectW * i;
					float y1 = TOP_PADDING + rectH * l;
					float x2 = LEFT_PADDING + rectW * (i + 1);
					float y2 = TOP_PADDING + rectH * l;
					Path path = new Path();
					path.reset();
					path.moveTo(x1, y1);
					path.lineTo(x2, y2);
					canvas.drawPath(path, paint_2);
				}
			}
		}
		
		/** 画 */
		private void onDrawLine(Canvas canvas) {
			drawChartLine(canvas, this.mYVal1,getResources().getColor(R.color.chart_soft_blue),3.5f);
			drawChartLine(canvas, this.mYVal2,getResources().getColor(R.color.chart_blue),6.0f);
		}

		/** 画 */
		private void drawChartLine(Canvas canvas, float[] vals,int lineColor,float cn) {
			Paint paintLine = new Paint();
			paintLine.setAntiAlias(true);
			
			// Stroke width works out to rectW/4; with rectW 40 the bars are 10px wide.
			float stcn=rectW / 8/2;
			paintLine.setStrokeWidth(4 * stcn);

			float prevX;
			float prevY;
			float curX;
			float curY;
			byte curgKeyIndex;
			paintLine.setColor(lineColor);
			// This alpha is overridden to fully opaque before each bar is drawn.
			paintLine.setAlpha(102);
			for (curgKeyIndex = 0; curgKeyIndex < X_LEVELS; curgKeyIndex++) {
				// Both ends of a bar share one x. cn shifts the bar within its cell, so the 3.5
				// and 6.0 series sit at 35% and 60% of the cell width.
				prevX = LEFT_PADDING + rectW*0.1f*cn + rectW * curgKeyIndex;
				
			// The bottom of every bar sits one row above the chart bottom, which is where a
			// MIN_Y_VAL value maps.
			prevY = TOP_PADDING+CHART_HEIGHT - rectH;
				

				curX = LEFT_PADDING + rectW*0.1f*cn + rectW * curgKeyIndex;
				
				// Maps the value linearly onto the space above that baseline, so MAX_Y_VAL lands
				// at TOP_PADDING. For example, range 0 to 1000, value 500, CHART_HEIGHT 400 and
				// rectH 50 give TOP_PADDING + 175.
				curY = TOP_PADDING
						+ ((MAX_Y_VAL-vals[curgKeyIndex])/(MAX_Y_VAL - MIN_Y_VAL))*(CHART_HEIGHT-rectH);
				paintLine.setColor(lineColor);
				paintLine.setAlpha(255);
				canvas.drawLine(prevX, prevY, curX, curY, paintLine);

			}
		}
		/** 父布局有宽度后设置报表尺寸，否则稍后重试 */
		Runnable runnable = new Runnable() {
	        public void run() {

	        	int w = parent.getWidth();
	        	int h = MyUtil.convertDipToPixels(mCntx, 220);
	            
	            // Once the parent has a width, the view is made as tall as that width. The drawing
	            // area uses a fixed 220dp height and the full width, both scaled by RATE.
	            if (w > 0) {
	                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
	                params.height = w ;
	                setLayoutParams(params);
	                CHART_VIEW_HEIGHT=h * RATE;

	                // 报表高，宽  
	                CHART_HEIGHT = CHART_VIEW_HEIGHT - TOP_PADDING;
	                CHART_VIEW_WIDTH=w * RATE;

	                // 报表高，宽  
	                CHART_WIDTH = CHART_VIEW_WIDTH - MyUtil.convertDipToPixels(mCntx, LEFT_PADDING);

	                invalidate();
	            } else {
	                // Until the parent is measured, this retries every 100 ms while attached.
	                handler.postDelayed(this,100);
	            }
	        }
	    };
}
