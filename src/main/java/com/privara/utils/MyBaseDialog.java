/*
 * One dialog class whose layout and behaviour are chosen in onCreate by the type string passed to
 * a constructor. The constructors only store text, item lists and click listeners. onCreate, which
 * runs on the first show, inflates the matching layout and attaches the stored listeners to the ok
 * and cancel areas. The editable and picker variants write the user's choice into public fields
 * such as editData, option1 to option3, opt1 and radioValue, which the caller reads from its own
 * listeners. Public inputs such as defaultYear, opt1, editData, payMethod and arrayKind must be
 * set before the first show, because onCreate reads them only once.
 */
package com.privara.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvania.exam.NumericWheelAdapter;
import com.jalvania.exam.NumericWheelAdapter1;
import com.jalvania.exam.wheel.OnWheelScrollListener;
import com.jalvania.exam.wheel.WheelView;
import com.privara.wisdom.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyBaseDialog extends Dialog
{
	Context mContext = null;
	/**
	 * Kind codes passed to the wheel adapters through SetKind; the date picker uses YEAR, MONTH
	 * and DAY, and the class picker uses RANGE.
	 */
	static final int WHEEL_YEAR = 1;
	static final int WHEEL_MONTH = 2;
	static final int WHEEL_DAY = 3;
	static final int WHEEL_TIME_RANGE = 4;
	static final int WHEEL_HOUR = 5;
	static final int WHEEL_MINUTE = 6;
	static final int WHEEL_RANGE = 7;
	/**
	 * Scratch value in the date picker, holding first the month and then the day number, each used
	 * to pick a wheel index.
	 */
	private int defaultValue;
	/**
	 * Lowest year on the date picker's year wheel; onCreate raises any value below 1950, including
	 * the default 0, to 1950.
	 */
	public int defaultYear;
	private WheelView wheel_1;
	private WheelView wheel_2;
	private WheelView wheel_3;
	private WheelView wheel_kind;
	Button btnOk = null;
	Button btnCancel = null;
	LinearLayout lobtnOk = null;
	LinearLayout lobtnCancel = null;
	/**
	 * The default matches none of the branches in onCreate, so a dialog that keeps it gets no
	 * content view set there.
	 */
	String type = "question2";
	private String title = "";
	private String content = "";
	private String content1 = "";
	private String okName = "";
	private String cancelName = "";
	private String itemStr0 = "";
	private String itemStr1 = "";
	private String itemStr2 = "";

	private TextView tv_option0 = null;
	private TextView tv_option1 = null;
	private TextView tv_option2 = null;

	/**
	 * In the date picker these hold year, month and day as strings, with month and day padded to
	 * two digits; the class picker puts the chosen item's text in option1.
	 */
	public String option1 = "";
	public String option2 = "";
	public String option3 = "";
	public String option4 = "";
	/**
	 * Starting selection index for the class picker wheel and the selector's radio buttons; the
	 * class picker writes the chosen index back here.
	 */
	public int opt1 = 0;

	private RadioButton btnRadio0;
	private RadioButton btnRadio1;
	private RadioButton btnRadio2;
	private RadioButton btnRadio3;
	/**
	 * Holds the view id of the checked radio button, not its position.
	 */
	public int radioValue;
	private RadioGroup radioGroup;
	public String arrayKind[] = null;
	private ArrayList<?> arrListItem = null;
	/**
	 * Used as the edit box hint before the first show, then replaced by the typed text on every
	 * change; if the user types nothing it keeps the hint value.
	 */
	public String editData = "";
	public String editData1 = "";
	/**
	 * When true, the edit box switches to masked password input.
	 */
	public boolean payMethod = false;

	/**
	 * Sets only the translucent no-title theme, so type keeps its default.
	 */
	public MyBaseDialog(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String title)
	{
		super(context, theme);
		this.mContext = context;
		this.title = title;
		this.type = dlgType;
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String item0, View.OnClickListener item0Listner)
	{
		super(context, theme);
		this.mContext = context;
		this.mItem0Listener = item0Listner;
		this.type = dlgType;
		this.itemStr0 = item0;
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, View.OnClickListener item0Listner,
			View.OnClickListener item1Listner, View.OnClickListener item2Listner, View.OnClickListener item3Listner,
			View.OnClickListener item4Listner)
	{
		super(context, theme);
		this.mContext = context;
		this.mItem0Listener = item0Listner;
		this.mItem1Listener = item1Listner;
		this.mItem2Listener = item2Listner;
		this.mItem3Listener = item3Listner;
		this.mItem4Listener = item4Listner;
		this.type = dlgType;
		this.title = dlgTitle;
	}

	/**
	 * The only constructor that fills in fixed default labels for the ok and cancel buttons; the
	 * others leave them empty or take them as arguments.
	 */
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String dlgContent,
			View.OnClickListener okListner, View.OnClickListener cancelListner)
	{
		super(context, theme);
		this.mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		this.type = dlgType;
		this.title = dlgTitle;
		this.content = dlgContent;
		this.okName = "\u786e \u5b9a";
		this.cancelName = "\u53d6 \u6d88";
	}
	
	/**
	 * okName and cancelName stay empty with this constructor.
	 */
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String dlgContent,
			String dlgContent1, View.OnClickListener okListner, View.OnClickListener cancelListner)
	{
		super(context, theme);
		this.mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		this.type = dlgType;
		this.title = dlgTitle;
		this.content = dlgContent;
		this.content1 = dlgContent1;
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String dlgContent,
			String dlgButOk, String dlgButCancel, View.OnClickListener okListner, View.OnClickListener cancelListner)
	{
		super(context, theme);
		this.mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		this.type = dlgType;
		this.title = dlgTitle;
		this.content = dlgContent;
		this.okName = dlgButOk;
		this.cancelName = dlgButCancel;
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String item0, String item1,
			String item2, View.OnClickListener item0Listner, View.OnClickListener item1Listner,
			View.OnClickListener item2Listner)
	{
		super(context, theme);
		this.mContext = context;
		this.mItem0Listener = item0Listner;
		this.mItem1Listener = item1Listner;
		this.mItem2Listener = item2Listner;
		this.type = dlgType;
		this.title = dlgTitle;
		this.itemStr0 = item0;
		this.itemStr1 = item1;
		this.itemStr2 = item2;
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, ArrayList<?> arrItem,
			View.OnClickListener okListner, View.OnClickListener cancelListner)
	{
		super(context, theme);
		this.mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		this.type = dlgType;
		this.title = dlgTitle;
		arrListItem = arrItem;
	}
	
	public MyBaseDialog(Context context, int theme, String dlgType, String[] arrKind,
			View.OnClickListener okListner, View.OnClickListener cancelListner)
	{
		super(context, theme);
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		this.mContext = context;
		this.arrayKind = arrKind;
		this.type = dlgType;
	}

	/**
	 * Has an effect on the views only if called before the first show, since onCreate copies title
	 * and content into the views once.
	 */
	public void setTitleContent(String title)
	{
		this.title = title;
	}

	public void setTitleContent(String title, String content)
	{
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window's attributes, dimming whatever lies behind the
		// dialog to half strength.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		// Lets the window resize when the soft keyboard opens, so the edit box variant stays
		// visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (type.equals("dlgAlert"))
		{
			this.setContentView(R.layout.dlg_alert);
			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);

			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title);
			TextView tvContent = (TextView) findViewById(R.id.tvContent);
			tvContent.setText(content);
		}
		else if (type.equals("dlgAlertNoTest"))
		{
			this.setContentView(R.layout.dlg_alert_no_test);
			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
		}
		else if (type.equals("dlgProgress"))
		{
			this.setContentView(R.layout.waiting_box);
			TextView tvWaiting = (TextView) findViewById(R.id.tvWaiting);
			tvWaiting.setText(title);
		}
		else if (type.equals("dlgConfirm"))
		{
			this.setContentView(R.layout.dlg_confirm);
			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			lobtnCancel = (LinearLayout) findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title);
			TextView tvContent = (TextView) findViewById(R.id.tvContent);
			tvContent.setText(content);
			TextView tvConfirm_ok = (TextView) findViewById(R.id.tvConfirm_ok);
			tvConfirm_ok.setText(okName);
			TextView tvConfirm_cancel = (TextView) findViewById(R.id.tvConfirm_cancel);
			tvConfirm_cancel.setText(cancelName);
		}
		else if (type.equals("dlgEditBox"))
		{
			this.setContentView(R.layout.dlg_prompt);

			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			lobtnCancel = (LinearLayout) findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title);
			TextView tvContent = (TextView) findViewById(R.id.tvContent);
			tvContent.setText(content);

			EditText evNote = (EditText) findViewById(R.id.etContent);
			evNote.setHint(editData);
			if (payMethod)
				evNote.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Copying the text on each change means the ok listener can read editData at any time
			// without a reference to the EditText.
			evNote.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					editData = s.toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{

				}
			});

		}
		else if (type.equals("dlgCalender"))
		{
			this.setContentView(R.layout.dlg_datepicker);
			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			lobtnCancel = (LinearLayout) findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			// The content string is parsed as the starting date; the year, month and day shown and
			// selected all come from it.
			Date date = MyUtil.getDateFromString1(content);
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar months count from 0, hence the +1; for 5 March 2021 option2 becomes "3"
			// then "03", option3 becomes "05", and the title reads "2021-03-05" plus the weekday.
			option1 = Integer.toString(calendar.get(Calendar.YEAR));
			option2 = Integer.toString(calendar.get(Calendar.MONTH) + 1);
			option3 = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
			if (option2.length() == 1)
				option2 = "0" + option2;
			if (option3.length() == 1)
				option3 = "0" + option3;
			tvTitle.setText(option1 + "-" + option2 + "-" + option3 + " "
					+ MyUtil.getDayOfWeek(option1, option2, option3));

			int thisYear = calendar.get(Calendar.YEAR);
			if (defaultYear < 1950)
				defaultYear = 1950;

			wheel_1 = (WheelView) findViewById(R.id.wheel1);
			// The year wheel starts at defaultYear; the third argument grows with the gap between
			// the date's year and defaultYear, plus 100.
			NumericWheelAdapter1 adp1 = new NumericWheelAdapter1(mContext, defaultYear,
					thisYear - defaultYear + 100);
			adp1.setItemResource(R.layout.wheel_item_three);
			adp1.setItemTextResource(R.id.tv_text);
			adp1.SetKind(WHEEL_YEAR);
			wheel_1.setViewAdapter(adp1);
			// Index of the date's year counted from defaultYear, e.g. 2021 with defaultYear 1950
			// gives index 71.
			wheel_1.setCurrentItem(thisYear - defaultYear);
			wheel_1.addScrollingListener(new OnWheelScrollListener()
			{
				public void onScrollingStarted(WheelView wheel)
				{
				}

				// Reads wheel_2 and wheel_3, which are assigned further down; this works because
				// the callback runs only after a user scroll, by which time onCreate has finished.
				public void onScrollingFinished(WheelView wheel)
				{
					// item texts end with a unit character, which is cut off here
					option1 = wheel_1.getViewAdapter().getItemText(wheel_1.getCurrentItem());
					option1 = option1.substring(0, option1.length() - 1);
					// The month is read again from its wheel so the day count below uses an
					// unpadded number, and is padded only afterwards.
					option2 = wheel_2.getViewAdapter().getItemText(wheel_2.getCurrentItem());
					option2 = option2.substring(0, option2.length() - 1);
					// The day wheel is rebuilt so its length matches the days in the newly chosen
					// year and month.
					NumericWheelAdapter1 adp3 = new NumericWheelAdapter1(mContext, 1,
							MyUtil.getMaxDayInMonth(option1, option2));
					adp3.setItemResource(R.layout.wheel_item_three);
					adp3.setItemTextResource(R.id.tv_text);
					adp3.SetKind(WHEEL_DAY);
					wheel_3.setViewAdapter(adp3);
					// Clamps a day that no longer exists; if getMaxDayInMonth returns 28 for
					// February, a stored day 31 becomes "28" and the wheel moves to index 27.
					if (MyUtil.getIntegerWithObj(option3) > MyUtil.getMaxDayInMonth(option1, option2))
					{
						option3 = String.format("%d", MyUtil.getMaxDayInMonth(option1, option2));
						wheel_3.setCurrentItem(MyUtil.getMaxDayInMonth(option1, option2) - 1);
					}
					if (option2.length() == 1)
						option2 = "0" + option2;
					if (option3.length() == 1)
						option3 = "0" + option3;
					TextView title = (TextView) findViewById(R.id.tvTitle);
					title.setText(option1 + "-" + option2 + "-" + option3 + " "
							+ MyUtil.getDayOfWeek(option1, option2, option3));
				}
			});

			// Wheels start at 1, so a value is turned into a wheel index by subtracting one; month
			// "03" gives index 2.
			defaultValue = MyUtil.getIntFromString(option2);
			wheel_2 = (WheelView) findViewById(R.id.wheel2);
			NumericWheelAdapter1 adp2 = new NumericWheelAdapter1(mContext, 1, 12);
			adp2.setItemResource(R.layout.wheel_item_three);
			adp2.setItemTextResource(R.id.tv_text);
			adp2.SetKind(WHEEL_MONTH);
			wheel_2.setViewAdapter(adp2);
			wheel_2.setCurrentItem(defaultValue - 1);
			wheel_2.addScrollingListener(new OnWheelScrollListener()
			{
				public void onScrollingStarted(WheelView wheel)
				{
				}

				// Same steps as the year callback, except the year comes from option1 as last
				// stored rather than from the year wheel.
				public void onScrollingFinished(WheelView wheel)
				{
					option2 = wheel_2.getViewAdapter().getItemText(wheel_2.getCurrentItem());
					option2 = option2.substring(0, option2.length() - 1);
					NumericWheelAdapter1 adp3 = new NumericWheelAdapter1(mContext, 1,
							MyUtil.getMaxDayInMonth(option1, option2));
					adp3.setItemResource(R.layout.wheel_item_three);
					adp3.setItemTextResource(R.id.tv_text);
					adp3.SetKind(WHEEL_DAY);
					wheel_3.setViewAdapter(adp3);
					if (MyUtil.getIntegerWithObj(option3) > MyUtil.getMaxDayInMonth(option1, option2))
					{
						option3 = String.format("%d", MyUtil.getMaxDayInMonth(option1, option2));
						wheel_3.setCurrentItem(MyUtil.getMaxDayInMonth(option1, option2) - 1);
					}
					if (option2.length() == 1)
						option2 = "0" + option2;
					if (option3.length() == 1)
						option3 = "0" + option3;
					TextView title = (TextView) findViewById(R.id.tvTitle);
					title.setText(option1 + "-" + option2 + "-" + option3 + " "
							+ MyUtil.getDayOfWeek(option1, option2, option3));
				}
			});

			defaultValue = MyUtil.getIntFromString(option3);
			wheel_3 = (WheelView) findViewById(R.id.wheel3);
			// The first day wheel is sized for the starting date's month; the scroll callbacks on
			// the other wheels replace it later.
			NumericWheelAdapter1 adp3 = new NumericWheelAdapter1(mContext, 1, MyUtil.getMaxDayInMonth(option1, option2));
			adp3.setItemResource(R.layout.wheel_item_three);
			adp3.setItemTextResource(R.id.tv_text);
			adp3.SetKind(WHEEL_DAY);
			wheel_3.setViewAdapter(adp3);
			wheel_3.setCurrentItem(defaultValue - 1);
			wheel_3.addScrollingListener(new OnWheelScrollListener()
			{
				public void onScrollingStarted(WheelView wheel)
				{
				}

				// Needs no clamping, because the day wheel only offers days that exist in the
				// current month.
				public void onScrollingFinished(WheelView wheel)
				{
					option3 = wheel_3.getViewAdapter().getItemText(wheel_3.getCurrentItem());
					option3 = option3.substring(0, option3.length() - 1);
					if (option2.length() == 1)
						option2 = "0" + option2;
					if (option3.length() == 1)
						option3 = "0" + option3;
					TextView title = (TextView) findViewById(R.id.tvTitle);
					title.setText(option1 + "-" + option2 + "-" + option3 + " "
							+ MyUtil.getDayOfWeek(option1, option2, option3));
				}
			});

		}
		else if (type.equals("dlgClasspicker"))
		{
			this.setContentView(R.layout.dlg_class_picker);
			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			lobtnCancel = (LinearLayout) findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title);

			wheel_kind = (WheelView) findViewById(R.id.wheel_kind);
			// The wheel items come from the list passed to the constructor; opt1 picks the
			// starting row.
			NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, arrListItem);
			wheel_kind.setViewAdapter(minAdapter);
			minAdapter.setItemResource(R.layout.wheel_text_item);
			minAdapter.setItemTextResource(R.id.text);
			minAdapter.SetKind(WHEEL_RANGE);
			wheel_kind.setCurrentItem(opt1);
			OnWheelScrollListener scrollListener = new OnWheelScrollListener()
			{
				public void onScrollingStarted(WheelView wheel)
				{
				}

				// Unlike the date wheels, the item text is kept whole, and both the text and the
				// index are stored; if the user never scrolls, option1 keeps its earlier value.
				public void onScrollingFinished(WheelView wheel)
				{
					option1 = wheel_kind.getViewAdapter().getItemText(wheel_kind.getCurrentItem());
					opt1 = wheel_kind.getCurrentItem();
				}
			};
			wheel_kind.addScrollingListener(scrollListener);
		}
		else if (type.equals("dlgSelector"))
		{
			this.setContentView(R.layout.dlg_selector);
			
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			// The title is a fixed string rather than the title field.
			tvTitle.setText("\u8bf7\u9009\u62e9\u6027\u522b");
			
			lobtnOk = (LinearLayout) findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			lobtnCancel = (LinearLayout) findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			// Preset to the first button's id so the field already holds an id before any check
			// change.
			radioValue = R.id.btnRadio0;
			btnRadio0 = (RadioButton) findViewById(R.id.btnRadio0);
			btnRadio1 = (RadioButton) findViewById(R.id.btnRadio1);
			btnRadio2 = (RadioButton) findViewById(R.id.btnRadio2);
			btnRadio3 = (RadioButton) findViewById(R.id.btnRadio3);			
			radioGroup = (RadioGroup) findViewById(R.id.dlgRadioGroup);
			// The listener is attached before check is called, so the starting check below also
			// goes through it and sets radioValue.
			radioGroup.setOnCheckedChangeListener(radioGroupChangeListener);
			// opt1 values 0 to 3 select the matching button; any other value falls back to the
			// first one.
			if(opt1 == 0)
			{
				radioGroup.check(R.id.btnRadio0);				
			}
			else if(opt1 == 1)
			{
				radioGroup.check(R.id.btnRadio1);
			}
			else if(opt1 == 2)
			{
				radioGroup.check(R.id.btnRadio2);
			}
			else if(opt1 == 3)
			{
				radioGroup.check(R.id.btnRadio3);
			}
			else
			{
				radioGroup.check(R.id.btnRadio0);
			}

			// arrayKind needs at least two entries; the third and fourth buttons appear only when
			// the array is long enough, so a two-entry array hides both.
			btnRadio0.setText(arrayKind[0]);
			btnRadio1.setText(arrayKind[1]);
			if(arrayKind.length < 3)
			{
				btnRadio2.setVisibility(View.GONE);				
			}
			else
			{
				btnRadio2.setText(arrayKind[2]);
			}
			if(arrayKind.length < 4)
			{
				btnRadio3.setVisibility(View.GONE);				
			}
			else
			{
				btnRadio3.setText(arrayKind[3]);
			}
		}
	}

	/**
	 * Although declared below onCreate, these initializers run before each constructor body, so
	 * the listeners assigned in the constructors are not reset to null.
	 */
	private View.OnClickListener mOkListener = null;
	private View.OnClickListener mCancelListener = null;
	private View.OnClickListener mItem0Listener = null;
	private View.OnClickListener mItem1Listener = null;
	private View.OnClickListener mItem2Listener = null;
	private View.OnClickListener mItem3Listener = null;
	private View.OnClickListener mItem4Listener = null;

	/**
	 * Keeps radioValue in step with the group so the ok listener can read which option is checked.
	 */
	private RadioGroup.OnCheckedChangeListener radioGroupChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			radioValue = checkedId;
		}
	};
}
