package com.jalvania.exam.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalvania.exam.NumericWheelAdapter1;
import com.jalvania.exam.ui.main.PerfectInterface;
import com.jalvania.exam.wheel.OnWheelChangedListener;
import com.jalvania.exam.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Full-width popup with year, month and day wheels and a confirm button. It opens on the date
 * given as yyyyMMddHHmmss (the current date if that does not parse); years run from START_YEAR to
 * that date's year. Every change of a wheel hands the chosen date, as yyyy-MM-dd, to the
 * PerfectInterface; the confirm button goes to the caller's listener, which dismisses the popup.
 */
public class DatePickerPopWindow extends PopupWindow {

	private static final int START_YEAR = 1950;

	private Context mContext;
	private PerfectInterface mInterface;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private int lastYear;

	public DatePickerPopWindow(Context context, String now, PerfectInterface mInterface, View.OnClickListener mOnClickListener) {
		this.mContext = context;
		this.mInterface = mInterface;
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(now));
		} catch (ParseException e) {
			// keeps the current date
		}
		lastYear = Math.max(START_YEAR, calendar.get(Calendar.YEAR));
		initPopuWindow(calendar, mOnClickListener);
	}

	private void initPopuWindow(Calendar calendar, View.OnClickListener mOnClickListener) {
		LinearLayout content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wheels = new LinearLayout(mContext);
		wheels.setOrientation(LinearLayout.HORIZONTAL);

		yearWheel = new WheelView(mContext);
		NumericWheelAdapter1 yearAdapter = new NumericWheelAdapter1(mContext, START_YEAR, lastYear);
		yearAdapter.SetKind(1);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);

		monthWheel = new WheelView(mContext);
		NumericWheelAdapter1 monthAdapter = new NumericWheelAdapter1(mContext, 1, 12);
		monthAdapter.SetKind(2);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));

		dayWheel = new WheelView(mContext);
		dayWheel.setCyclic(true);
		setDayAdapter();
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		OnWheelChangedListener yearMonthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// the number of days depends on the year and the month
				setDayAdapter();
				reportDate();
			}
		};
		yearWheel.addChangingListener(yearMonthListener);
		monthWheel.addChangingListener(yearMonthListener);
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				reportDate();
			}
		});

		LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		wheels.addView(yearWheel, wheelParams);
		wheels.addView(monthWheel, new LinearLayout.LayoutParams(wheelParams));
		wheels.addView(dayWheel, new LinearLayout.LayoutParams(wheelParams));

		Button queDing = new Button(mContext);
		queDing.setText("确定");
		queDing.setOnClickListener(mOnClickListener);
		content.addView(queDing, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		this.setContentView(content);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background to close on an outside touch or the back key.
		this.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
	}

	/**
	 * Gives the day wheel as many days as the chosen month has; a day past the end moves to the
	 * last day.
	 */
	private void setDayAdapter() {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(getYear(), getMonth() - 1, 1);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		NumericWheelAdapter1 dayAdapter = new NumericWheelAdapter1(mContext, 1, days);
		dayAdapter.SetKind(3);
		dayWheel.setViewAdapter(dayAdapter);
		if (dayWheel.getCurrentItem() >= days) {
			dayWheel.setCurrentItem(days - 1);
		}
	}

	private int getYear() {
		return START_YEAR + yearWheel.getCurrentItem();
	}

	private int getMonth() {
		return 1 + monthWheel.getCurrentItem();
	}

	private int getDay() {
		return 1 + dayWheel.getCurrentItem();
	}

	private void reportDate() {
		if (mInterface != null) {
			mInterface.setDateValue(String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth(), getDay()));
		}
	}
}
