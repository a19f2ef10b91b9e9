/*
 * Supplies wheel item labels for a picker, choosing among eight text layouts by the kind field set
 * through SetKind. The item count comes from maxValue alone. The array and list constructors
 * overwrite it with the source's size after delegating to the numeric constructor.
 */
package com.jalvania.exam;

import android.annotation.SuppressLint;
import android.content.Context;

import com.privara.items.GradeLevelItem;

import java.util.ArrayList;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	// Default values
	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;
	
	// Values
	private int minValue;
	private int maxValue;
	Context mContext = null;
	// format
	private String format;
	/**
	 * Selects the label layout in getItemText; it stays 0 until SetKind changes it, and any value
	 * outside 0 to 7 yields null labels.
	 */
	private int kind = 0;
	private ArrayList<?> arrListItem = null;

	private String[] strAry;
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
		this.mContext = context;
	}

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.mContext = context;
	}

	public NumericWheelAdapter(Context context, String[] sAry) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
		minValue = DEFAULT_MIN_VALUE;
		// Set after this() so the array length, not DEFAULT_MAX_VALUE, becomes the item count.
		maxValue = sAry.length;
		strAry = sAry.clone();
	}
	
	public NumericWheelAdapter(Context context, ArrayList<?> arrItem) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
		minValue = DEFAULT_MIN_VALUE;
		maxValue = arrItem.size();
		arrListItem = arrItem;
	}
	
	public NumericWheelAdapter(Context context) { 
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public String getItemText(int index) {
		String strValue = null;
		
		// getItemsCount returns maxValue, so valid indexes run from 0 to maxValue-1, not from
		// minValue to maxValue; an out-of-range index returns null.
		if (index >= 0 && index < getItemsCount()) {
			if (kind == 0) {
				int value = 0;
				// The first nine steps go by 100, and later ones by 1000 starting from
				// minValue*10: with minValue 100, indexes 0..8 give 100..900, index 9 gives 1000
				// and index 10 gives 2000.
				if (index < 9){
					value = minValue + (index * 100);
				}
				else{
					value = minValue * 10 + ((index-9) * 1000);
				}
				if (format != null) {
					strValue = String.format(format, value);
				}
				else
					strValue = Integer.toString(value);
				
				strValue = "      " + strValue;
				strValue = strValue + "      m";
			}
			else if (kind == 1) {
				String strFirst;
				int value = minValue + index;
				// Each value is a half hour: value 15 gives 07:30, and 16 gives 08:00.
				if (value % 2 == 0)
					strFirst = "00";	
				else
					strFirst = "30";									
				strValue = String.format("%02d",  value / 2) +  ":" +  strFirst;

			}
			else if (kind == 2) {
				int value = minValue + index;
				if (format != null) {					
					strValue = String.format(format, value);	
				}
				else
					strValue = Integer.toString(value);				
			}
			else if (kind ==3) {
				int value = minValue + index;
				strValue = Integer.toString(value);				
			}
			else if (kind == 4) {
				// Reads the array copied by the String[] constructor; the other constructors leave
				// it null.
				strValue = strAry[index];	
			}
			else if (kind == 5) {
				int value = minValue + index;
				strValue = Integer.toString(value) + "cm";				
			}
			else if (kind == 6) {
				int value = minValue + index;
				strValue = String.format("%02d", value);				
			}
			else if (kind == 7) {
				int x = minValue + index;
				GradeLevelItem item = new GradeLevelItem();
				// Elements must be GradeLevelItem or the cast throws ClassCastException; the label
				// is the item's getKeyValue text.
				item =(GradeLevelItem) arrListItem.get(index) ;
				strValue = item.getKeyValue(); 		
			}
		}

		return strValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue;
	}

	public void SetKind(int k){  //设置显示类型
		kind = k;
	}
}
