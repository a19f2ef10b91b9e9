package com.jalvania.exam;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter1 extends AbstractWheelTextAdapter {
	// Default values
	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;
	
	// Values
	private int minValue;
	private int maxValue;
	Context mContext = null;
	// format
	private String format;
	private int kind = 0;

	private String[] strAry;
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter1(Context context, int minValue, int maxValue) {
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
	public NumericWheelAdapter1(Context context, int minValue, int maxValue, String format) {
		super(context);
		
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.mContext = context;
	}

	public NumericWheelAdapter1(Context context, String[] sAry) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
		minValue = DEFAULT_MIN_VALUE;
		maxValue = sAry.length;
		strAry = sAry.clone();
	}
	
	public NumericWheelAdapter1(Context context) { 
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public String getItemText(int index) {
		String strValue = null;
		// Out of range returns null. In range with a kind that has no case, including the default
		// 0, returns an empty string.
		if (index >= 0 && index < getItemsCount()) {
			strValue = "";
			int value = minValue + index;
			switch (kind) {
			case 1:
				// Year, month and day are zero-padded; value 5 under kind 2 gives "05月".
				strValue = String.format("%04d年", value);
				break;
			case 2:
				strValue = String.format("%02d月", value);
				break;
			case 3:
				strValue = String.format("%02d日", value);
				break;
			case 4:
				String strFirst;				
				// Half-hour slots: value 17 gives "08:30".
				if (value % 2 == 0)
					strFirst = "00";	
				else
					strFirst = "30";	
				strValue = String.format("%02d",  value / 2) +  ":" +  strFirst;
				break;
			case 5:
				strValue = String.format("%02d", value);
				break;
			case 6:
				strValue = String.format("%02d", value);
				break;
			case 7:
				strValue = String.format("%d", value);
				break;
			}

		}
		return strValue;
	}
	
	@Override
	public int getItemsCount() {
		// This is the item count, not the top value; the last value shown is minValue + maxValue -
		// 1.
		return maxValue;
	}

	/**
	 * kind starts at 0, which has no case, so it must be set before any text appears.
	 */
	public void SetKind(int k){  //设置显示类型
		kind = k;
	}

}
