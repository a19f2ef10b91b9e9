/*
 * Presents behaviour entries as a two-column grid, loaded from a server as a default list or a
 * keyword search, and records a tapped entry as selected through DBController on the local
 * database. onCreate runs initView, which binds the views and the shared database, then requests
 * the default list. The handler turns each reply into performFilter, which interleaves the
 * positive and negative lists from myglobal.itemBehaviourHot into arrayBehavior. addItemView then
 * inflates one row per pair. Cells carry a "behavior<index>" tag that onClick maps back into
 * arrayBehavior. A count badge is refreshed from the database in onResume and bumped after each
 * new selection.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.privara.items.BehaviourItem;
import com.privara.utils.DBAdapter;
import com.privara.utils.DBController;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.privara.utils.ViewScaleTranslateAnimation;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;

@TargetApi(11)
public class TabBehaviorActivity extends UIBaseAcivity implements View.OnClickListener{
	
	boolean	isHotFlag = false;	// if true, when use hot behaviour data, else search behaviour data
	private String searchKey = "";
	/**
	 * Cell order for the grid: even indexes hold positive entries and odd indexes negative ones,
	 * padded with blank-named items. The index is what a cell's tag carries back to onClick.
	 */
	ArrayList<BehaviourItem> arrayBehavior = new ArrayList<BehaviourItem>();
	DBController dbController = null;
	
	 public String DB_NAME = "boy.db";	 

	private EditText searchEditText;
	private MyBaseDialog dlgBox;
	
	// variables for behaviour listview
	private int badCount = 0;
	private int goodCount = 0;
	private int sumCount = 0;
	private int difCount = 0;
	private int selCount = 0;
	private LinearLayout secMain = null;
	private RelativeLayout tabBehaviorCountLayout = null;
	private TextView tabBehaviorCountTv = null;
	private ScrollView scrView;
	private RelativeLayout reLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//before setContentView hide titlebar
		setContentView(R.layout.activity_tab_behavior);

		initView();
		getHotBehaviourList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The badge count is the number of stored selection rows for the current user's BId; a
		// null result counts as zero.
		if (dbController.getTbBehaviourData(myglobal.user.getBId()) != null && dbController.getTbBehaviourData(myglobal.user.getBId()).size() >= 1) {
			selCount = dbController.getTbBehaviourData(myglobal.user.getBId()).size();
		} else {
			selCount = 0;
		}
		tabBehaviorCountTv.setText(Integer.toString(selCount));
		if (selCount == 0) {
			tabBehaviorCountLayout.setVisibility(View.GONE);
		} else {
			tabBehaviorCountLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initView() {
		isHotFlag = false;
		// for behaviour
		 badCount = 0;
		 goodCount = 0;
		 sumCount = 0;
		 difCount = 0;
		 selCount = 0;
		secMain = (LinearLayout)findViewById(R.id.secMain);
		tabBehaviorCountLayout = (RelativeLayout)findViewById(R.id.tabBehaviorCountLayout);
		tabBehaviorCountTv = (TextView)findViewById(R.id.tabBehaviorCountTv);
		scrView = (ScrollView)findViewById(R.id.scrView);
		reLayout = (RelativeLayout)findViewById(R.id.reLayout);
		
		((ImageView)findViewById(R.id.tabBehaviorSearchBtnImg)).setVisibility(View.INVISIBLE);
		
		((LinearLayout) findViewById(R.id.tabBehaviorBackIcon)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.tabBehaviorQingDanKuLay)).setOnClickListener(this);
		((ImageView) findViewById(R.id.tabBehaviorSearchBtnImg)).setOnClickListener(this);
		
		// open sqlite
		if (myglobal.dbAdp == null) {
			// The adapter lives on the shared myglobal object, so it is created and opened at most
			// once; later screens reuse the open instance.
			myglobal.dbAdp = new DBAdapter(this);
			myglobal.dbAdp.open();
		}

		dbController = new DBController(myglobal);
		dbController.setSelAllBehaviourItem();
		
		searchEditText = (EditText)findViewById(R.id.tabBehaviorSearchKeyText);
		// The first of the two leading spaces is replaced by the search icon through the ImageSpan
		// below, so the hint reads as icon, space, text.
		SpannableStringBuilder sb = new SpannableStringBuilder("  \u8bf7\u8f93\u5165\u5173\u952e\u8bcd\u67e5\u627e\u76f8\u5173\u884c\u4e3a");
		Bitmap bmSrc = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("icon_search_1", "drawable", getPackageName()));
		// The icon is a square one twentieth of width times density; for example, width 720 and
		// density 2 give 72 pixels per side.
		Bitmap bmDst = Bitmap.createScaledBitmap(bmSrc, (int)((float)myglobal.SCR_WIDTH * myglobal.SCR_DENSITY / 20), (int)((float)myglobal.SCR_WIDTH * myglobal.SCR_DENSITY /20), true);
		sb.setSpan(new ImageSpan(bmDst), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchEditText.setHint(sb);
		
		searchEditText.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				// Only the keyboard's search action starts a search; any other action returns
				// false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){		    		   
		    	 		searchData();   
		    	 		return true;
				}
				return false;
			}});	
		
		searchEditText.addTextChangedListener(textWatcher);
	} // initView
	
	private TextWatcher textWatcher = new TextWatcher (){

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The search button is shown only while the field holds text, matching the INVISIBLE
			// state set in initView.
			if(searchEditText.getText().toString().equals("")){
				((ImageView)findViewById(R.id.tabBehaviorSearchBtnImg)).setVisibility(View.INVISIBLE);					
			}else{
				((ImageView)findViewById(R.id.tabBehaviorSearchBtnImg)).setVisibility(View.VISIBLE);	
			}
		}};
		
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// type is the request id given to MyHttpConnection (30 for keyword search, 35 for the
			// default list). state is checked first: 1 and 3 are network and server errors, 2
			// shows the returned content as a toast, and anything else falls to the type switch.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content =msg.getData().getString("content");
			// The busy flag and progress dialog set by the request methods are cleared before any
			// branch, so an error reply also ends the wait.
			setThread_flag(false);
			hideProgress();
			if(state == 1){
				// SOCKET_TIMEOUT || ConnectException
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			}else if(state == 3){
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			}else if (state == 2){					
				Toast.makeText(TabBehaviorActivity.this, content, Toast.LENGTH_SHORT).show();
			}else{
				switch(type){
				case 30:
					if(state == 0){		
						isHotFlag = false;
						// Both reply types render from the same shared myglobal.itemBehaviourHot
						// lists; only isHotFlag records which request produced them.
						performFilter();
						
					}					
					break;				
				case 35:
					if(state == 0){	
						isHotFlag = true;
						performFilter();		
					}	
					break;
				}
			}	
		}
	};
	
	/**
	 * Sends request id 35 with no parameters as a GET; the reply arrives in handler.
	 */
	private void getHotBehaviourList(){
		RequestParams params = new RequestParams();
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.get(TabBehaviorActivity.this, 35, params, handler);
		this.showProgress("\u8bf7\u7a0d\u7b49!");		
	}
	
	/**
	 * Sends request id 30 as a POST with the search text as bh_class and the user's invoker key
	 * and access token set on the connection.
	 */
	private void getBehaviourList(){
		RequestParams params = new RequestParams();
		params.put("bh_class", searchKey);
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.post(TabBehaviorActivity.this, 30, params, handler);
		this.showProgress("\u8bf7\u7a0d\u7b49!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabBehaviorBackIcon:
			finish();
			break;
		case R.id.tabBehaviorQingDanKuLay:		
			// The selection list screen opens only when the badge count is above zero; its result
			// returns through onActivityResult under request code 100.
			if (selCount > 0) {
				Intent it = new Intent(mContext, SubmitBehaviourListActivity.class);
				startActivityForResult(it, 100);
			} else {
				Toast.makeText(this, "\u8bf7\u9009\u62e9\u884c\u4e3a", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tabBehaviorSearchBtnImg:
			searchData();
			break;
		// The two confirm buttons belong to the dialog from show_alert_no_text, which passes this
		// activity as its click listener.
		case R.id.btn_confirm_ok:
			dlgBox.dismiss();
			finish();
			Intent it = new Intent(TabBehaviorActivity.this,BasicTestActivity.class);
			startActivity(it);
			break;
		case R.id.btn_confirm_no:
			dlgBox.dismiss();
			break;
		}
		
		// behaviour item clicked
		if (v.getTag() != null) {
			String tag = v.getTag().toString().trim();
			if (tag.startsWith("behavior")) {
				int ind = Integer.parseInt(tag.substring("behavior".length()));
				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so
				// single-digit months and days appear as one digit.
				String today = Integer.toString(calendar.get(Calendar.YEAR)) + "-" + Integer.toString(calendar.get(Calendar.MONTH) + 1) + "-" + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
				if (dbController.checkSevenSend(arrayBehavior.get(ind).getBhId(), myglobal.user.getBId(), today)) {
					Toast.makeText(this, "\u60a8\u5df2\u7ecf\u8fde\u7eed\u63d0\u4ea47\u6b21\uff0c\u6bcf\u5929\u6bcf\u6761\u884c\u4e3a\u53ea\u80fd\u63d0\u4ea47\u6b21\u3002", Toast.LENGTH_SHORT).show();

				} else {
					// A false result means the behaviour is already selected or was not saved, so
					// the badge is not incremented.
					if (dbController.setSelStatus(arrayBehavior.get(ind), myglobal.user.getBId())) {
						// The floating label is the name's first two characters plus "..": a
						// five-character name gives two characters and "..", while a one-character
						// name gives that character and "..".
						goAnimation(v, arrayBehavior.get(ind).getName().substring(0, Math.min(2, arrayBehavior.get(ind).getName().length())) + "..");
					} else {
						showTextToast("\u884c\u4e3a\u5df2\u7ecf\u6dfb\u52a0");
					}
				}
			}
		}
	} // onClick

	private Toast toast = null;
	/**
	 * One Toast is kept and its text replaced, so repeated taps update the visible message instead
	 * of queuing new ones.
	 */
	private void showTextToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	private void searchData(){
		searchKey = searchEditText.getText().toString();
		// An empty search recycles the shared default-list item and requests the default list
		// again. Otherwise the shared myglobal.arrayBehavior is cleared before the keyword
		// request.
		if (searchKey.equals("")){
			myglobal.itemBehaviourHot.recycle();
			findViewById(R.id.tabBehaviorSearchText).setVisibility(View.VISIBLE);
			getHotBehaviourList();
		}else{
			myglobal.arrayBehavior.clear();
			findViewById(R.id.tabBehaviorSearchText).setVisibility(View.GONE);
			getBehaviourList();
		}
	}
	
	@SuppressLint("NewApi")
	private void goAnimation(View view, String aniStr) {
		// view for animation, obtain coordinate in list
		int topY = MyUtil.convertDipToPixels(this, 58);
		Rect rectSelect = new Rect();
		view.getGlobalVisibleRect(rectSelect);
		int x = rectSelect.left; 
		int y = rectSelect.top - topY;		// top is title bar
		// create new view on RelativeLayout
		Rect rect = new Rect();
		// The label's rectangle is the scroll view's visible area shifted by the cell's position
		// and sized like the cell. Subtracting reLayout's own origin turns it into margins inside
		// reLayout.
		scrView.getGlobalVisibleRect(rect);
		rect.left += x; 
		rect.top += y;
		rect.right = rect.left + view.getWidth();
		rect.bottom = rect.top + view.getHeight();
		LayoutParams params = new LayoutParams(rect.width(), rect.height());
		Rect rect2 = new Rect();
		reLayout.getGlobalVisibleRect(rect2);
		params.leftMargin = rect.left - rect2.left;
		params.topMargin = rect.top - rect2.top;
		final TextView dragView = new TextView(this);
		dragView.setLayoutParams(params);
		dragView.setText(aniStr);
		dragView.setTextSize(20.0f);
		dragView.setTextColor(getResources().getColor(R.color.chart_yellow));
		reLayout.addView(dragView);
		// get top text view, and start animation
		Rect rect3 = new Rect();
		ImageView tabBehaviorQingDanKuImg = (ImageView)findViewById(R.id.tabBehaviorQingDanKuImg);
		tabBehaviorQingDanKuImg.getGlobalVisibleRect(rect3);
		// The target is the list icon: x lands half the icon's width plus 13 dp left of its left
		// edge, measured from the label's start. y is negative, so the move goes up; for example,
		// a cell top of 600 and an icon top of 100 give y = -(600 - 50) = -550.
		x = rect3.left - params.leftMargin - (rect3.right - rect3.left) / 2 - MyUtil.convertDipToPixels(this, 13);
		y = (rectSelect.top - rect3.top / 2) * (-1);
		// The animation runs only on API levels above GINGERBREAD_MR1. Older devices take the else
		// branch, which skips it and updates the badge at once.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
		ViewScaleTranslateAnimation animation = new ViewScaleTranslateAnimation(dragView, 0.5f, 0.5f, x, y);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The temporary label is removed and the badge is forced visible, since it may
					// have been hidden while the count was zero.
					reLayout.removeView(dragView);
					tabBehaviorCountLayout.setVisibility(View.VISIBLE);
					if (selCount <= 99) {
						selCount = MyUtil.getIntFromString(tabBehaviorCountTv.getText().toString());
					}
					selCount++;
					// The badge shows ".." once the count passes 99. The count is read back from
					// the badge text only while the badge shows a number; past 99 the field keeps it.
					if (selCount > 99) {
						tabBehaviorCountTv.setText("..");
					} else {
						tabBehaviorCountTv.setText(Integer.toString(selCount));
					}
				}
			});
			animation.setInterpolator(AnimationUtils.loadInterpolator(this.getApplicationContext(), android.R.anim.decelerate_interpolator));
			animation.setDuration(1000);
			view.startAnimation(animation);
		} else {
			reLayout.removeView(dragView);
			tabBehaviorCountLayout.setVisibility(View.VISIBLE);
			if (selCount <= 99) {
				selCount = MyUtil.getIntFromString(tabBehaviorCountTv.getText().toString());
			}
			selCount++;
			if (selCount > 99) {
				tabBehaviorCountTv.setText("..");
			} else {
				tabBehaviorCountTv.setText(Integer.toString(selCount));
			}
		}
	}	
	
	/**
	 * badCount and goodCount first hold the list sizes and are then reused as read cursors.
	 * sumCount + difCount equals twice the longer list, so the loop fills equal even and odd
	 * slots. For example, 3 positive and 1 negative give 6 slots: good0, bad0, good1, blank,
	 * good2, blank.
	 */
	private void performFilter(){
		
		arrayBehavior.clear();
		badCount = myglobal.itemBehaviourHot.getBadList().size();//negative behaviour
		goodCount = myglobal.itemBehaviourHot.getGoodList().size();//positive behaviour
		sumCount = badCount+goodCount;
		difCount = badCount > goodCount ? badCount-goodCount : goodCount-badCount;
		badCount = 0;
		goodCount = 0;
		// -/+ behaviour add to arrayBehavior list
		BehaviourItem newItem = new BehaviourItem();
		// One shared blank item pads every empty slot; addItemView hides any cell whose name is
		// empty.
		newItem.setName("");	
		
		for( int i =0; i<sumCount+difCount; i++){
			if(i%2 == 0){
				if(goodCount < myglobal.itemBehaviourHot.getGoodList().size()){
					arrayBehavior.add(myglobal.itemBehaviourHot.getGoodList().get(goodCount));
					goodCount++;
				}else{
					arrayBehavior.add(newItem);
				}
			}else{				
				if(badCount < myglobal.itemBehaviourHot.getBadList().size()){		
					arrayBehavior.add(myglobal.itemBehaviourHot.getBadList().get(badCount));
					badCount++;
				}else{
					arrayBehavior.add(newItem);
				}				
			}			
		}
		
		
		// Unless the user's init flag is "1", the confirm dialog is shown; its OK button leads to
		// BasicTestActivity.
		if (!myglobal.user.getIsInit().equals("1")) {		
			show_alert_no_text();
		}
		
		addItemView();

	}
	
	private void addItemView() {
		
		secMain.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// arrayBehavior always has an even length from performFilter, so size / 2 rows cover every
		// entry, with index i*2 on the left and i*2+1 on the right.
		for (int i = 0; i < arrayBehavior.size() / 2; i++) {
			View itemView =layoutInflater.inflate(R.layout.list_item_tab_behavior, null);
			if (arrayBehavior.get(i * 2) != null && !arrayBehavior.get(i * 2).getName().equals("")) {
				itemView.findViewById(R.id.secMain1).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.secMain1).setTag("behavior" + (i * 2));
				itemView.findViewById(R.id.secMain1).setOnClickListener(this);
				((TextView)itemView.findViewById(R.id.ivOption1)).setText(arrayBehavior.get(i * 2).getName());
				((TextView)itemView.findViewById(R.id.ivOption1)).setTextColor(Color.parseColor(arrayBehavior.get(i * 2).getColor()));
				((TextView)itemView.findViewById(R.id.ivOption1)).getBackground().setColorFilter(Color.parseColor(arrayBehavior.get(i * 2).getColor()), PorterDuff.Mode.SRC_ATOP);
				((TextView)itemView.findViewById(R.id.ivOption1)).invalidate();
			}else{
				itemView.findViewById(R.id.secMain1).setVisibility(View.INVISIBLE);
			}
			
			if (arrayBehavior.get( i * 2 + 1) != null  && !arrayBehavior.get(i * 2 + 1).getName().equals("") ) {
				itemView.findViewById(R.id.secMain2).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.secMain2).setTag("behavior" + (i * 2 + 1));
				itemView.findViewById(R.id.secMain2).setOnClickListener(this);
				((TextView)itemView.findViewById(R.id.ivOption2)).setText(arrayBehavior.get(i * 2 + 1).getName());
				((TextView)itemView.findViewById(R.id.ivOption2)).setTextColor(Color.parseColor(arrayBehavior.get(i * 2 + 1).getColor()));
				((TextView)itemView.findViewById(R.id.ivOption2)).getBackground().setColorFilter(Color.parseColor(arrayBehavior.get(i * 2 + 1).getColor()), PorterDuff.Mode.SRC_ATOP);
				((TextView)itemView.findViewById(R.id.ivOption2)).invalidate();
			}else{
				itemView.findViewById(R.id.secMain2).setVisibility(View.INVISIBLE);
			}
			
			secMain.addView(itemView);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	} // onKeyDown
	
	private void show_alert_no_text() {
		dlgBox = new MyBaseDialog(TabBehaviorActivity.this, R.style.Theme_Transparent, "dlgAlertNoTest", "", "", this, this);
		dlgBox.show();
	} //show_alert_no_text

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// A RESULT_OK with "code" equal to 100, or with no "code" extra since the default
				// is 100, marks a return to the home page and closes this screen.
				int selected = data.getIntExtra("code", 100);
				if (selected == 100) {
					myglobal.isGotoHomePage = true;
					finish();
				}
				break;			
			}
		}
	} // onActivityResult
} // TabBehaviorActivity
