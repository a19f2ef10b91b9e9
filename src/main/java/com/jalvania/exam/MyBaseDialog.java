/*
 * Builds one of several custom dialogs, chosen by the type string given to a constructor, and does
 * all layout and wiring in onCreate when the dialog is first shown. Constructors only store text,
 * listeners and data in fields. Callers may also set public fields such as opt1, defaultYear,
 * payMethod or editData before showing, because onCreate reads them at that point. The user's
 * choice flows back through public fields, which the caller's OK listener can read: option1 to
 * option3 for the date wheels, option1 and opt1 for the list wheel, editData for the text box, and
 * radioValue for the radio group. A type string that matches no branch leaves the dialog with no
 * content view.
 */
package com.jalvania.exam;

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

import com.privara.wisdom.R;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.wheel.OnWheelScrollListener;
import com.jalvania.exam.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyBaseDialog extends Dialog {
	Context mContext = null;
	Button btnOk = null;
	Button btnCancel = null;
	LinearLayout lobtnOk = null;
	LinearLayout lobtnCancel = null;
	
	/**
	 * Selects the layout branch in onCreate through equals, so it must not be null. The default
	 * value matches none of the branches.
	 */
	String type = "question2";
    /**
     * Kind codes passed to the wheel adapters' SetKind. The date picker uses the year, month and
     * day kinds, and the list picker uses the range kind.
     */
    static final int WHEEL_YEAR = 1;
    static final int WHEEL_MONTH = 2;
    static final int WHEEL_DAY = 3;
    static final int WHEEL_TIME_RANGE = 4;
    static final int WHEEL_HOUR = 5;
    static final int WHEEL_MINUTE = 6;
    static final int WHEEL_RANGE = 7;
    
    /**
     * Scratch value reused in onCreate, first for the initial month and then for the initial day,
     * while those wheels are positioned.
     */
    private int defaultValue;
    private WheelView wheel_1, wheel_2, wheel_3, wheel_kind;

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
	 * Date picker results as strings: the year, then the month and the day, zero-padded to two
	 * digits after each update. The list picker also writes the selected item text into option1.
	 */
	public String option1 = "";
	public String option2 = "";
	public String option3 = "";
	public String option4 = "";
	/**
	 * Index of the list item or radio button to preselect. The list picker writes the user's index
	 * back here after each finished scroll.
	 */
	public int opt1 = 0;
	/**
	 * Lowest year the year wheel is built from. In onCreate, values under 1950, including the
	 * unset default 0, are raised to 1950.
	 */
	public int defaultYear;
	/**
	 * Radio button labels for the selector. It needs at least two entries, and the third and
	 * fourth buttons are hidden when their entries are absent.
	 */
	public String[] arrayKind = null;
    private ArrayList<?> arrListItem = null;	
	/**
	 * Shown as the edit box hint, then overwritten with the full text on every change. It
	 * therefore still holds the hint if the user never types.
	 */
	public String editData = "";
	public String editData1 = "";
	/**
	 * When true before the dialog is shown, the edit box masks its input as a password.
	 */
	public boolean payMethod = false;
	public int radioValue;
	
    private View.OnClickListener mOkListener = null;
    private View.OnClickListener mCancelListener = null;
    private View.OnClickListener mItem0Listener = null;
    private View.OnClickListener mItem1Listener = null;
    private View.OnClickListener mItem2Listener = null;
    private View.OnClickListener mItem3Listener = null;
    private View.OnClickListener mItem4Listener = null;
    private RadioGroup radioGroup;
    private RadioButton btnRadio0, btnRadio1, btnRadio2, btnRadio3;
    
    /**
     * Uses the platform translucent theme. It leaves mContext null and type at its default.
     */
    public MyBaseDialog(Context context) {
    	super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
    
	/**
	 * The dlgProgress branch shows title as its waiting text, and the dlgAlert branches read title
	 * too.
	 */
	public MyBaseDialog(Context context, int theme, String dlgType, String title) {
		super(context, theme);
		mContext = context;
		this.title = title;
		type = dlgType;
	}	    

	public MyBaseDialog(Context context, int theme, String dlgType, String item0, View.OnClickListener item0Listner) {
		super(context, theme);
		mContext = context;
		mItem0Listener = item0Listner;
		type = dlgType;
		this.itemStr0 = item0;
	}
	
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, View.OnClickListener item0Listner,
			View.OnClickListener item1Listner, View.OnClickListener item2Listner,
			View.OnClickListener item3Listner, View.OnClickListener item4Listner) {
		super(context, theme);
		mContext = context;
		mItem0Listener = item0Listner;
		mItem1Listener = item1Listner;
		mItem2Listener = item2Listner;
		mItem3Listener = item3Listner;
		mItem4Listener = item4Listner;
		type = dlgType;
		title = dlgTitle;
	}
	
	public MyBaseDialog(Context context, int theme, String dlgType, String title, String content, View.OnClickListener okListner) {
		super(context, theme);
		this.mOkListener = okListner;
		mContext = context;
		type = dlgType;
		this.title = title;
		this.content = content;
	}
	
	// type = "dlgConfirm"
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String dlgContent, 
			View.OnClickListener okListner, View.OnClickListener cancelListner) {
		super(context, theme);
		mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		type = dlgType;
		title = dlgTitle;
		content = dlgContent;
		// Default button labels. Only this constructor and the one taking explicit labels set
		// okName and cancelName, so a dlgConfirm built any other way shows blank button text.
		okName = "确 定";
		cancelName = "取 消";
	}
	
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String dlgContent, 
			String dlgContent1, View.OnClickListener okListner, View.OnClickListener cancelListner) {
		super(context, theme);
		mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		type = dlgType;
		title = dlgTitle;
		content = dlgContent;
		content1 = dlgContent1;
	}

	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String dlgContent, 
			String dlgButOk, String dlgButCancel, View.OnClickListener okListner, View.OnClickListener cancelListner) {
		super(context, theme);
		mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		type = dlgType;
		title = dlgTitle;
		content = dlgContent;
		okName = dlgButOk;
		cancelName = dlgButCancel;
	}
	
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, String item0, String item1, 
			String item2, View.OnClickListener item0Listner, View.OnClickListener item1Listner,
			View.OnClickListener item2Listner) {
		super(context, theme);
		mContext = context;
		mItem0Listener = item0Listner;
		mItem1Listener = item1Listner;
		mItem2Listener = item2Listner;
		type = dlgType;
		title = dlgTitle;
		itemStr0 = item0;
		itemStr1 = item1;
		itemStr2 = item2;
	}
	
	// type = "dlgClasspicker"
	public MyBaseDialog(Context context, int theme, String dlgType, String dlgTitle, ArrayList<?> arrItem,
			View.OnClickListener okListner, View.OnClickListener cancelListner) {
		super(context, theme);
		mContext = context;
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		type = dlgType;
		title = dlgTitle;
		// The list is handed to the wheel adapter as given, and opt1 chooses the starting item.
		arrListItem = arrItem;
	}
	
	/**
	 * Selector form. arrKind supplies the radio labels and must not be null when the type is
	 * dlgSelector.
	 */
	public MyBaseDialog(Context context, int theme, String dlgType, String[] arrKind, 
			View.OnClickListener okListner, View.OnClickListener cancelListner) {
		super(context, theme);
		this.mOkListener = okListner;
		this.mCancelListener = cancelListner;
		mContext = context;
		arrayKind = arrKind;
		type = dlgType;
	}
	
	/**
	 * Only takes effect if called before the first show, because onCreate copies title and content
	 * into views once.
	 */
	public void setTitleContent(String title) {
		this.title = title;			
	}
	
	public void setTitleContent(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes, dimming whatever is behind the
		// dialog to half.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		
		getWindow().setAttributes(lpWindow);
		// Resizes the window when the soft keyboard opens, so the edit box layout is not covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				
		// Each branch inflates its layout first, because findViewById looks only inside the
		// content view set here.
		if (type.equals("dlgAlert")) {
			setContentView(R.layout.dlg_alert);
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			
			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			tvTitle.setText(this.title);
			
			TextView tvContent = (TextView)findViewById(R.id.tvContent);
			tvContent.setText(this.content);
		}  else if (type.equals("dlgAlertNoTest")) {
			setContentView(R.layout.dlg_alert_no_test);
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
		}  else if (type.equals("dlgProgress")) {
			setContentView(R.layout.waiting_box);
			TextView tvWaiting = (TextView)findViewById(R.id.tvWaiting);
			tvWaiting.setText(this.title);
		}	else if (type.equals("dlgConfirm")) {
			setContentView(R.layout.dlg_confirm);
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			lobtnCancel = (LinearLayout)findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			tvTitle.setText(this.title);

			TextView tvContent = (TextView)findViewById(R.id.tvContent);
			tvContent.setText(this.content);
			
			TextView tvConfirm_ok = (TextView)findViewById(R.id.tvConfirm_ok);
			tvConfirm_ok.setText(okName);
			
			TextView tvConfirm_cancel = (TextView)findViewById(R.id.tvConfirm_cancel);
			tvConfirm_cancel.setText(cancelName);
		}	else if (type.equals("dlgEditBox")) {
			setContentView(R.layout.dlg_prompt);
			
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			
			lobtnCancel = (LinearLayout)findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			tvTitle.setText(this.title);

			TextView tvContent = (TextView)findViewById(R.id.tvContent);
			tvContent.setText(this.content);
			
			EditText evNote = (EditText)findViewById(R.id.etContent);
			evNote.setHint(this.editData);
			if (payMethod == true) {
				evNote.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
			
			// The text is copied into editData on every change rather than read when OK is
			// pressed, so the OK listener only needs to read editData.
			evNote.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					editData = s.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		} else if (type.equals("dlgCalender")) {
			setContentView(R.layout.dlg_datepicker);
			
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			
			lobtnCancel = (LinearLayout)findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);
		    // The starting date is parsed from content, so for this type the content string
		    // carries the initial date rather than display text.
		    Date date = MyUtil.getDateFromString1(this.content);			
									
			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			option1 = Integer.toString(calendar.get(Calendar.YEAR));
			// Calendar months start at 0, hence the +1. Single digits are then padded, so month 3
			// becomes "03".
			option2 = Integer.toString(calendar.get(Calendar.MONTH) + 1);
			option3 = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
			if (option2.length() == 1) option2 = "0" + option2;
			if (option3.length() == 1) option3 = "0" + option3;
			
			tvTitle.setText(option1 + "-" + option2 + "-" + option3 + " " + MyUtil.getDayOfWeek(option1, option2, option3));
			
            // This is the year of the parsed date. With defaultYear 1950 and a date in 1990, the
            // adapter gets 1950 and 140, and item 40 is selected.
            int thisYear = calendar.get(Calendar.YEAR);
            if (this.defaultYear < 1950 )
            	this.defaultYear = 1950;
            wheel_1 = (WheelView) findViewById(R.id.wheel1);
            NumericWheelAdapter1 adp1 = new NumericWheelAdapter1(mContext, defaultYear,
            		(thisYear - defaultYear) + 100 );
            adp1.setItemResource(R.layout.wheel_item_three);
            adp1.setItemTextResource(R.id.tv_text);
            adp1.SetKind(WHEEL_YEAR);
            wheel_1.setViewAdapter(adp1);
            
            wheel_1.setCurrentItem(thisYear-defaultYear);
            // This listener runs only after the user scrolls, by which time wheel_2 and wheel_3
            // have been assigned below, so its references to them are set.
            wheel_1.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// item texts carry a one-character unit suffix, stripped here
						option1 = wheel_1.getViewAdapter().getItemText(wheel_1.getCurrentItem());
						option1 = option1.substring(0, option1.length() - 1);

						// The day wheel is rebuilt with a new adapter because the number of days
						// comes from both year and month, and either can have changed.
						option2 = wheel_2.getViewAdapter().getItemText(wheel_2.getCurrentItem());
						option2 = option2.substring(0, option2.length() - 1);
						
						NumericWheelAdapter1 adp3 = new NumericWheelAdapter1(mContext, 1, 
								MyUtil.getMaxDayInMonth(option1, option2));
						adp3.setItemResource(R.layout.wheel_item_three);
						adp3.setItemTextResource(R.id.tv_text);   
						adp3.SetKind(WHEEL_DAY);
						wheel_3.setViewAdapter(adp3);
						
						// Keeps the day inside the new month. If day 31 was chosen and the month
						// now has 30 days, option3 becomes "30" and wheel_3 moves to item 29.
						if (MyUtil.getIntegerWithObj(option3) >
							MyUtil.getMaxDayInMonth(option1, option2)) {
							option3 = String.format("%d",
									MyUtil.getMaxDayInMonth(option1, option2));
							wheel_3.setCurrentItem(MyUtil.getMaxDayInMonth(option1, option2) - 1);
						}						
		                
						// Padding comes after the clamp, so both the title and the caller see
						// two-digit month and day.
						if (option2.length() == 1) option2 = "0" + option2;
						if (option3.length() == 1) option3 = "0" + option3;
						
						TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
						tvTitle.setText(option1 + "-" + option2 + "-" + option3 + " " + 
								MyUtil.getDayOfWeek(option1, option2, option3));
					}
            });
            
            // option2 is padded here, for example "03", and is parsed back to a number. The month
            // adapter starts at 1, so month 3 is item 2.
            defaultValue = MyUtil.getIntFromString(option2);
            wheel_2 = (WheelView) findViewById(R.id.wheel2);
            NumericWheelAdapter1 adp2 = new NumericWheelAdapter1(mContext, 1, 12);
            adp2.setItemResource(R.layout.wheel_item_three);
            adp2.setItemTextResource(R.id.tv_text);   
            adp2.SetKind(WHEEL_MONTH);
            wheel_2.setViewAdapter(adp2);
            
            wheel_2.setCurrentItem(defaultValue - 1);
            wheel_2.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Only the month changed, so option1 is reused as it stands.
					option2 = wheel_2.getViewAdapter().getItemText(wheel_2.getCurrentItem());
					option2 = option2.substring(0, option2.length() - 1);
					
					NumericWheelAdapter1 adp3 = new NumericWheelAdapter1(mContext, 1, 
							MyUtil.getMaxDayInMonth(option1, option2));
					adp3.setItemResource(R.layout.wheel_item_three);
					adp3.setItemTextResource(R.id.tv_text);   
					adp3.SetKind(WHEEL_DAY);
					wheel_3.setViewAdapter(adp3);
					
					// Same clamp as in the year listener, keeping the old day valid for the new
					// month.
					if (MyUtil.getIntegerWithObj(option3) >
						MyUtil.getMaxDayInMonth(option1, option2)) {
						option3 = String.format("%d",
								MyUtil.getMaxDayInMonth(option1, option2));
						wheel_3.setCurrentItem(MyUtil.getMaxDayInMonth(option1, option2) - 1);
					}						
	                
					if (option2.length() == 1) option2 = "0" + option2;
					if (option3.length() == 1) option3 = "0" + option3;
					
					TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
					tvTitle.setText(option1 + "-" + option2 + "-" + option3 + " " + 
							MyUtil.getDayOfWeek(option1, option2, option3));					
				}
            });
            
            defaultValue = MyUtil.getIntFromString(option3);
            wheel_3 = (WheelView) findViewById(R.id.wheel3);
            // The initial day range comes from the parsed year and month.
            NumericWheelAdapter1 adp3 = new NumericWheelAdapter1(mContext, 1, 
            		MyUtil.getMaxDayInMonth(option1, option2));
            adp3.setItemResource(R.layout.wheel_item_three);
            adp3.setItemTextResource(R.id.tv_text);   
            adp3.SetKind(WHEEL_DAY);
            wheel_3.setViewAdapter(adp3);
            
            wheel_3.setCurrentItem(defaultValue - 1);
            wheel_3.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Changing the day never alters the month length, so no wheel is rebuilt.
						// option2 is already padded by this point, so only the day may need
						// padding.
						option3 = wheel_3.getViewAdapter().getItemText(wheel_3.getCurrentItem());
						option3 = option3.substring(0, option3.length() - 1);

						if (option2.length() == 1) option2 = "0" + option2;
						if (option3.length() == 1) option3 = "0" + option3;
						
						TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
						tvTitle.setText(option1 + "-" + option2 + "-" + option3 + " " + 
								MyUtil.getDayOfWeek(option1, option2, option3));					
					}
            });            
                    
		} else if  (type.equals("dlgClasspicker")) {
			setContentView(R.layout.dlg_class_picker);
			
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			
			lobtnCancel = (LinearLayout)findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);

			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
			tvTitle.setText(this.title);
			
            wheel_kind = (WheelView) findViewById(R.id.wheel_kind);
            // The list adapter takes arrListItem directly, with the range kind and a plain text
            // item layout.
            NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, arrListItem);
            wheel_kind.setViewAdapter(minAdapter);
            minAdapter.setItemResource(R.layout.wheel_text_item);
            minAdapter.setItemTextResource(R.id.text);
            minAdapter.SetKind(WHEEL_RANGE);            
            
            // opt1 is an index into arrListItem and must be set before the dialog is shown to take
            // effect.
            wheel_kind.setCurrentItem(opt1);
            OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                }
                // option1 and opt1 change only when a scroll finishes. Without a scroll they keep
                // whatever the caller set.
                public void onScrollingFinished(WheelView wheel) {
					option1 = wheel_kind.getViewAdapter().getItemText(wheel_kind.getCurrentItem());
					opt1 = wheel_kind.getCurrentItem();
                }
            };
            wheel_kind.addScrollingListener(scrollListener);
		} else if (type.equals(("dlgSelector"))) {
			setContentView(R.layout.dlg_selector);
			
			TextView tvTitle = (TextView)findViewById(R.id.tvTitle);			
			// The title here is a fixed string, not the title field.
			tvTitle.setText("请选择性别");
			
			lobtnOk = (LinearLayout)findViewById(R.id.btn_confirm_ok);
			lobtnOk.setOnClickListener(mOkListener);
			
			lobtnCancel = (LinearLayout)findViewById(R.id.btn_confirm_no);
			lobtnCancel.setOnClickListener(mCancelListener);			
			
			// radioValue holds a view id, not an index, and starts at the first button's id. The
			// change listener is attached only after the initial check() below, so radioValue is
			// then set from the button that opt1 preselected.
			radioValue = R.id.btnRadio0;
			
			btnRadio0 = (RadioButton) findViewById(R.id.btnRadio0);
			btnRadio1 = (RadioButton) findViewById(R.id.btnRadio1);
			btnRadio2 = (RadioButton) findViewById(R.id.btnRadio2);
			btnRadio3 = (RadioButton) findViewById(R.id.btnRadio3);
			
			radioGroup = (RadioGroup) findViewById(R.id.dlgRadioGroup);
			
			// An opt1 from 0 to 3 picks the matching button, and any other value falls back to the
			// first.
			if (opt1 == 0) {
				radioGroup.check(R.id.btnRadio0);
			} else if (opt1 == 1) {
				radioGroup.check(R.id.btnRadio1);
			} else if (opt1 == 2) {
				radioGroup.check(R.id.btnRadio2);
			} else if (opt1 == 3) {
				radioGroup.check(R.id.btnRadio3);
			} else {
				radioGroup.check(R.id.btnRadio0);
			}
				
			// arrayKind needs at least two entries, or these lines throw. Buttons beyond the
			// array's length are hidden.
			btnRadio0.setText(arrayKind[0]);
			btnRadio1.setText(arrayKind[1]);
			if (arrayKind.length < 3) {
				btnRadio2.setVisibility(View.GONE);
			} else {
				btnRadio2.setText(arrayKind[2]);
			}			
			if (arrayKind.length < 4) {
				btnRadio3.setVisibility(View.GONE);
			} else {
				btnRadio3.setText(arrayKind[3]);
			}
			radioGroup.setOnCheckedChangeListener(radioGroupChangeListener);		
			radioValue = radioGroup.getCheckedRadioButtonId();
		}
	}
	
	/**
	 * Keeps radioValue in step with every later change of the checked button, storing the view id
	 * it receives.
	 */
	private RadioGroup.OnCheckedChangeListener radioGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			radioValue = checkedId;
		}
	};	
}
