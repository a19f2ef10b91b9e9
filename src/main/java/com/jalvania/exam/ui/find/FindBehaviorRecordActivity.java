/*
 * Lets the user find behaviours and record them, keeping a badge count of those stored locally. On
 * create it fetches a hot list through ThreadPoolWrap; a typed search fetches from the same
 * endpoint with a keyword instead. Both runnables write the good and bad lists into the shared
 * itemBehaviourHot while holding the activity's lock, then post a code to mHandler. On the main
 * thread, mHandler rebuilds arrayBehavior as alternating good/bad entries and inflates two-cell
 * rows. Tapping a cell inserts that behaviour into BehaviorService with today's date and animates
 * a short label, raising selCount; onResume reloads selCount from the database.
 */
package com.jalvania.exam.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.db.BehaviorService;
import com.jalvania.exam.model.BehaviourHotItem;
import com.jalvania.exam.model.BehaviourItem;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ViewScaleTranslateAnimation;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录行为
 * 
 */
public class FindBehaviorRecordActivity extends BaseActivity implements OnClickListener {
	boolean isHotFlag = false;
	private String searchKey = ""; //查询的关键字
	/**
	 * Even indices hold good items and odd indices hold bad ones, with a blank-titled filler where
	 * one list runs short. Each index is reused in view tags ("behavior" + index), so onClick can
	 * map a tapped cell back to its entry.
	 */
	ArrayList<BehaviourItem> arrayBehavior = new ArrayList<BehaviourItem>();//最终显示的数据，好和坏交替显示 
	ArrayList<BehaviourItem> myArrayBehavior = new ArrayList<BehaviourItem>();//模糊查询的结果
	public String DB_NAME = "boy.db";
	/**
	 * performFilter first loads the list sizes into badCount and goodCount, then resets them to
	 * zero and uses them as read cursors into the two lists.
	 */
	private int badCount = 0;// 不好 统计数
	private int goodCount = 0;//好统计数
	/**
	 * sumCount + difCount always equals twice the longer list's size, which is the length
	 * performFilter builds.
	 */
	private int sumCount = 0;
	private int difCount = 0;
	/**
	 * Badge value: set from the database count by handler messages 5 and 6, then raised by one
	 * after each recorded behaviour.
	 */
	private int selCount = 0;
	private LinearLayout secMain = null;
	private RelativeLayout tabBehaviorCountLayout = null;// 购物车layout
	private TextView tabBehaviorCountTv = null;// 购物车标签
	private Toast toast = null;// toast
	private RelativeLayout reLayout;
	private ScrollView scrView;
	private EditText searchEditText;
	private String uid;
	/**
	 * Written by the background runnables and read by performFilter and searchData; all of that
	 * access is synchronized on the activity.
	 */
	private BehaviourHotItem itemBehaviourHot;// 热门
	
	private TextView xianshi_ti;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_behavior_record_ui);
		
		uid = SharpUtils.getUserId(this);
		itemBehaviourHot = new BehaviourHotItem();
		initView();
		initEvent ();
		// The progress indicator stays up until mHandler receives one of codes 1–4 from the fetch.
		showProgress("加载中");
		getHotBehaviourList();
	}
	
	
	
	private void initEvent () {
		// The hint text appears only when the stored jump flag is exactly "1"; otherwise the view
		// keeps its layout visibility.
		if("1".equals(SharpUtils.getUserJump(this))){
			xianshi_ti.setVisibility(View.VISIBLE);
			xianshi_ti.setText(SharpUtils.getUserXingwei(this));
		}
	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the badge always
		// matches the local database.
		searchDbSqlite();
	}

	private void initView() {
		isHotFlag = false;
		badCount = 0;
		goodCount = 0;
		sumCount = 0;
		difCount = 0;
		selCount = 0;
		secMain = (LinearLayout) findViewById(R.id.secMain);
		tabBehaviorCountLayout = (RelativeLayout) findViewById(R.id.tabBehaviorCountLayout);
		tabBehaviorCountTv = (TextView) findViewById(R.id.tabBehaviorCountTv);
		scrView = (ScrollView) findViewById(R.id.scrView);
		reLayout = (RelativeLayout) findViewById(R.id.reLayout);
		xianshi_ti = (TextView) findViewById(R.id.xianshi_ti);
		
		((ImageView) findViewById(R.id.tabBehaviorSearchBtnImg)).setVisibility(View.INVISIBLE);
		
		((RelativeLayout) findViewById(R.id.tabBehaviorBackIcon))
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view2) {
					FindBehaviorRecordActivity.this.finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				}
			});

		((RelativeLayout) findViewById(R.id.tabBehaviorQingDanKuLay)).setOnClickListener(this);
		((ImageView) findViewById(R.id.tabBehaviorSearchBtnImg)).setOnClickListener(this);
		
		searchEditText = (EditText) findViewById(R.id.tabBehaviorSearchKeyText);
		// The span replaces the first of the two leading spaces with the icon, so the hint text
		// stays separated from it.
		SpannableStringBuilder sb = new SpannableStringBuilder("  请输入关键词查找相关行为");
		Bitmap bmSrc = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("icon_search_1", "drawable", getPackageName()));
		// The icon is a square whose side is SCR_WIDTH × SCR_DENSITY / 20; for example, 1080 and
		// 3.0 give 162 pixels.
		Bitmap bmDst = Bitmap.createScaledBitmap(bmSrc, (int)(myglobal.SCR_WIDTH*myglobal.SCR_DENSITY/20), (int)(myglobal.SCR_WIDTH*myglobal.SCR_DENSITY/20), true);
		sb.setSpan(new ImageSpan(bmDst), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchEditText.setHint(sb);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Only the keyboard's search action is consumed and triggers a search; other actions
			// return false and keep their default handling.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isSuccess = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					FindBehaviorRecordActivity.this.searchData();
					isSuccess = true;
				}
				return isSuccess;
			}
		});
		searchEditText.addTextChangedListener(textWatcher);

	}
	


	/**
	 * Runs on the calling thread; the result still goes through mHandler, which leaves the progress
	 * indicator as it is.
	 */
	private void searchDbSqlite() {
		// A non-zero count posts code 5, which shows the badge; zero posts code 6, which hides it.
		int count = BehaviorService.getInstance(this).findAllBehaviorCounts(uid);

		if (count != 0) {
			Message message = Message.obtain();
			message.what = 5;
			message.obj = count;
			mHandler.sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.what = 6;
			message.obj = count;
			mHandler.sendMessage(message);
		}

	}
	
	
	//跳转到记录行为页面
	public static void goNextUI(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, FindBehaviorRecordActivity.class);
		activity.startActivity(intent);
	}
	
	private void searchData()
	{
		searchKey = searchEditText.getText().toString();
		// With an empty keyword, the shared lists are recycled under the same lock the runnables
		// use, the hint label is shown again, and the hot list is fetched again. Any other keyword
		// triggers a keyword search.
		if (searchKey.equals("")) // 表示没有查询条件
		{
			synchronized (this) {
				itemBehaviourHot.recycle();
			}
			findViewById(R.id.tabBehaviorSearchText).setVisibility(View.VISIBLE);
			getHotBehaviourList();		
		}
		else
		{
			myArrayBehavior.clear();
			findViewById(R.id.tabBehaviorSearchText).setVisibility(View.GONE);
			getBehaviourList();
		}
	}
	//显示行为列表
	private synchronized void performFilter() {
		arrayBehavior.clear();
		badCount = itemBehaviourHot.getBadList().size();// 不好的个数
		goodCount = itemBehaviourHot.getGoodList().size();// 好的个数
		sumCount = badCount + goodCount;// 总条数
		difCount = (badCount > goodCount) ? (badCount - goodCount) : (goodCount - badCount);// 不好的和好的个数之差
		badCount = 0;// 不好的行为计数器归回零
		goodCount = 0;// 好的行为计数器归回零
		// A single shared filler item is used; its empty title makes addItemView hide the cell it
		// lands in.
		BehaviourItem newItem = new BehaviourItem();
		newItem.setTitle("");
		// 好的和坏的间隔着添加
		for (int i = 0; i < (sumCount + difCount); i++) {
			if (i % 2 == 0) {
				if (goodCount < itemBehaviourHot.getGoodList().size()) {
					arrayBehavior.add(itemBehaviourHot.getGoodList().get(goodCount));
					goodCount++;
				} else {
					arrayBehavior.add(newItem);
				}
			} else {
				if (badCount < itemBehaviourHot.getBadList().size()) {
					arrayBehavior.add(itemBehaviourHot.getBadList().get(badCount));
					badCount++;
				} else {
					arrayBehavior.add(newItem);
				}
			}
		}
		addItemView();
	}

	/**
	 * Each inflated row shows entries 2i and 2i+1 as its left and right cells. Cells with an empty
	 * title are set to GONE and get no click handler.
	 */
	private void addItemView() {
		secMain.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View itemView = null;

		for (int i = 0; i < arrayBehavior.size() / 2; i++) {
			itemView = layoutInflater.inflate(R.layout.list_item_tab_behavior, null);

			if (arrayBehavior.get((i * 2)) != null && arrayBehavior.get((i * 2)).getTitle().equals("") == false) {
				itemView.findViewById(R.id.secMain1).setVisibility(View.VISIBLE);
				// The tag carries the arrayBehavior index that onClick parses back.
				itemView.findViewById(R.id.secMain1).setTag("behavior" + (i * 2));
				itemView.findViewById(R.id.secMain1).setOnClickListener(this);
				((TextView) itemView.findViewById(R.id.ivOption1)).setText(arrayBehavior.get((i * 2)).getTitle());
				((TextView) itemView.findViewById(R.id.ivOption1)).setTextColor(getResources().getColor(R.color.color_title_common_main));
				;
				((TextView) itemView.findViewById(R.id.ivOption1)).getBackground().setColorFilter(getResources().getColor(R.color.color_title_common_main), PorterDuff.Mode.SRC_ATOP);
				((TextView) itemView.findViewById(R.id.ivOption1)).invalidate();
			} else {
				itemView.findViewById(R.id.secMain1).setVisibility(View.GONE);
			}

			if (arrayBehavior.get((i * 2 + 1)) != null && arrayBehavior.get((i * 2 + 1)).getTitle().equals("") == false) {
				itemView.findViewById(R.id.secMain2).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.secMain2).setTag("behavior" + (i * 2 + 1));
				itemView.findViewById(R.id.secMain2).setOnClickListener(this);
				((TextView) itemView.findViewById(R.id.ivOption2)).setText(arrayBehavior.get((i * 2 + 1)).getTitle());
				((TextView) itemView.findViewById(R.id.ivOption2)).setTextColor(getResources().getColor(R.color.color_title_common_main_1));
				;
				((TextView) itemView.findViewById(R.id.ivOption2)).getBackground().setColorFilter(getResources().getColor(R.color.color_title_common_main_1), PorterDuff.Mode.SRC_ATOP);
				((TextView) itemView.findViewById(R.id.ivOption2)).invalidate();
			} else {
				itemView.findViewById(R.id.secMain2).setVisibility(View.GONE);
			}
			secMain.addView(itemView);
		}
	}
	
	/**
	 * 监听输入框内容，控制搜索按钮的显示
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The search button is shown only while the box holds text.
			if (searchEditText.getText().toString().equals("")) {
				((ImageView) findViewById(R.id.tabBehaviorSearchBtnImg)).setVisibility(View.INVISIBLE);
			} else {
				((ImageView) findViewById(R.id.tabBehaviorSearchBtnImg)).setVisibility(View.VISIBLE);
			}
		}
	};
	
	
	//获取热门行为列表
	private void getHotBehaviourList(){
		ThreadPoolWrap.getThreadPool().executeTask(hotBehaviourRunable);
	}
	
	private void getBehaviourList(){
		// Reads searchKey when it runs, not when it is queued.
		ThreadPoolWrap.getThreadPool().executeTask(mBehaviorRunable);
	}

	@Override
	public void onClick(View v) {

		// Every click also goes through the login check after the switch. Only views whose tag
		// starts with "behavior" go on to be recorded.
		switch (v.getId()) {
		case R.id.tabBehaviorQingDanKuLay:// 点击购物车看行为列表
			// The basket list opens only after at least one behaviour has been counted.
			if(selCount>0){
				Intent it = new Intent(mContext, SubmitBehaviourListActivity.class);
				startActivityForResult(it, 100);	
			}else{
				Toast.makeText(getApplicationContext(), "请选择行为", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tabBehaviorSearchBtnImg: // 搜索
			searchData();
			break;
		}
		// When SharpUtils.isNotUidAndKey returns false, the dialog offers the login screen and
		// nothing is recorded.
		if (!SharpUtils.isNotUidAndKey(this)) {
			createDialog("您还没有登录", "再看看", "去登录", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
					finish();
				}
			});
		}else {
			if (v.getTag() != null) {
				String tag = v.getTag().toString().trim();

				if (tag.startsWith("behavior")) {
					// The "behavior" prefix is eight characters long, so "behavior5" parses to
					// index 5.
					int ind = Integer.parseInt(tag.substring(8));

					Calendar calendar = Calendar.getInstance();
					// Builds year-month-day without zero padding; Calendar.MONTH is zero-based,
					// which is why 1 is added.
					String today = Integer.toString(calendar.get(Calendar.YEAR)) + "-" + Integer.toString(calendar.get(Calendar.MONTH) + 1) + "-"
							+ Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

					// A false result means the insert did not happen, and the user is told the
					// behaviour was already added.
					if (BehaviorService.getInstance(this).insertBehavior(arrayBehavior.get(ind), uid, today)) {
						// The label shows at most the first two characters of the title.
						goAnimation(v, arrayBehavior.get(ind).getTitle().substring(0, Math.min(2, arrayBehavior.get(ind).getTitle().length())) + "..");
					} else {
						Toast.makeText(getApplicationContext(), "行为已经添加", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	
	
	@SuppressLint("NewApi")
	private void goAnimation(View view, String aniStr) {
		// Finds the tapped cell's position, 58dp above its screen top, offset from the scroll
		// view's origin. It places a floating TextView at that spot inside reLayout and then
		// builds a scale-and-move animation toward the basket icon.
		int topY = MyUtil.convertDipToPixels(this, 58);
		Rect rectSelect = new Rect();
		view.getGlobalVisibleRect(rectSelect);
		int x = rectSelect.left;
		int y = rectSelect.top - topY;
		Rect rect = new Rect();
		scrView.getGlobalVisibleRect(rect);
		rect.left += x;
		rect.top += y;
		rect.right = rect.left + view.getWidth();
		rect.bottom = rect.top + view.getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		Rect rectReLayout = new Rect();
		reLayout.getGlobalVisibleRect(rectReLayout);
		// The margins convert the screen rectangle into reLayout coordinates, since dragView is
		// added there.
		params.leftMargin = rect.left - rectReLayout.left;
		params.topMargin = rect.top - rectReLayout.top;
		final TextView dragView = new TextView(this);
		dragView.setLayoutParams(params);
		dragView.setText(aniStr);
		dragView.setTextSize(20);
		dragView.setTextColor(getResources().getColor(R.color.chart_yellow));
		reLayout.addView(dragView);
		Rect rectQingDanKuImg = new Rect();
		ImageView tabBehaviorQingDanKuImg = (ImageView) findViewById(R.id.tabBehaviorQingDanKuImg);
		tabBehaviorQingDanKuImg.getGlobalVisibleRect(rectQingDanKuImg);
		// Horizontal shift: the icon's left edge, minus dragView's left margin, minus half the
		// icon's width, minus 13dp.
		x = rectQingDanKuImg.left - params.leftMargin - (rectQingDanKuImg.right - rectQingDanKuImg.left) / 2 - MyUtil.convertDipToPixels(this, 13);
		// Example: a cell top of 800 and an icon top of 100 give y = -(800 - 50) = -750.
		y = -(rectSelect.top - rectQingDanKuImg.top / 2);
		// Below Honeycomb nothing animates: the floating view is removed and the count rises
		// immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ViewScaleTranslateAnimation animation = new ViewScaleTranslateAnimation(dragView, 0.5f, 0.5f, (float) x, (float) y);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// When the animation ends, the floating view is removed and the badge
					// increments; any value above 99 is shown as "..".
					reLayout.removeView(dragView);
					tabBehaviorCountLayout.setVisibility(View.VISIBLE);
					selCount = selCount + 1;
					if (selCount > 99) {
						tabBehaviorCountTv.setText("..");
					} else {
						tabBehaviorCountTv.setText(Integer.toString(selCount));
					}
				}
			});
			animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.decelerate_interpolator));
			animation.setDuration(1000);
			view.startAnimation(animation);
		} else {
			reLayout.removeView(dragView);
			tabBehaviorCountLayout.setVisibility(View.VISIBLE);
			selCount = selCount + 1;
			if (selCount > 99) {
				tabBehaviorCountTv.setText("..");
			} else {
				tabBehaviorCountTv.setText(Integer.toString(selCount));
			}
		}
	}

	/**
	 * Codes: 1 means the hot list loaded and 3 means a search loaded, and both re-render. 2 shows
	 * a server or no-data text, 4 reports a failure, and 5 and 6 carry the stored count.
	 */
	private Handler mHandler = new Handler() {
		// Every network message ends the loading state, so each background outcome must post
		// exactly one message; the stored-count messages 5 and 6 leave it as it is.
		public void handleMessage(android.os.Message msg) {
			// Every network message ends the loading state, so each background outcome must post
			// exactly one message.
			if (msg.what != 5 && msg.what != 6) {
				hideProgress();
			}
			switch (msg.what) {
			case 1:
				performFilter();
				break;
			case 2:
				String result = (String) msg.obj;
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				performFilter();

				break;
			case 4:
				Toast.makeText(getApplicationContext(), "服务器或网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				tabBehaviorCountLayout.setVisibility(View.VISIBLE);
				// msg.obj holds the boxed Integer that searchDbSqlite posted.
				selCount = (int) msg.obj;
				if (selCount > 99) {
					tabBehaviorCountTv.setText("..");
				} else {
					tabBehaviorCountTv.setText(Integer.toString(selCount));
				}

				break;
			case 6:
				selCount = (int) msg.obj;
				// The zero count is still written into the text, but the whole badge layout is
				// hidden.
				tabBehaviorCountTv.setText( Integer.toString(selCount));
				tabBehaviorCountLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Requests SEARCH_BEHAVIOR with only the uid. Code 0 replaces the lists and posts 1, code 2
	 * posts a no-data text, and any other code posts the server's "msg".
	 */
	private Runnable hotBehaviourRunable = new Runnable() {
		@Override
		public void run() {
			try {
				Bundle getParams = new Bundle();
				getParams.putString("uid", uid);
				JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.SEARCH_BEHAVIOR, getParams,0);

				// If a "good" or "bad" key is missing, the setter for that list is skipped.
				if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
					JSONObject dataJson = mJsonObject.getJSONObject("data");
					synchronized (FindBehaviorRecordActivity.this) {
						if (dataJson.has("good")) {
							JSONArray mArray = dataJson.getJSONArray("good");
							itemBehaviourHot.setGoodList(mArray);
						}
						if (dataJson.has("bad")) {
							JSONArray mArray = dataJson.getJSONArray("bad");
							itemBehaviourHot.setBadList(mArray);
						}
					}
					mHandler.sendEmptyMessage(1);
				} else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 2) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = "暂无数据";
					mHandler.sendMessage(message);
				} else {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				// Any exception, including a missing "code" or "msg" field in the JSON, is
				// reported as code 4.
				mHandler.sendEmptyMessage(4);
			}
		}
	};
	/**
	 * Same flow as the hot-list fetch, but adds the keyword and posts 3 on success.
	 */
	private Runnable mBehaviorRunable = new Runnable() {
		@Override
		public void run() {

			try {
				Bundle mBundle = new Bundle();
				mBundle.putString("uid", uid);
				mBundle.putString("keyword", searchKey);
				JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.SEARCH_BEHAVIOR, mBundle,0);

				if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
					JSONObject dataJson = mJsonObject.getJSONObject("data");
					synchronized (FindBehaviorRecordActivity.this) {
						if (dataJson.has("good")) {
							JSONArray mArray = dataJson.getJSONArray("good");
							itemBehaviourHot.setGoodList(mArray);
						}
						if (dataJson.has("bad")) {
							JSONArray mArray = dataJson.getJSONArray("bad");
							itemBehaviourHot.setBadList(mArray);
						}
					}
					mHandler.sendEmptyMessage(3);

				} else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 2) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = "暂无数据";
					mHandler.sendMessage(message);

				} else {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(4);
			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so that none of them reaches views after destruction.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mHandler.removeMessages(5);
		mHandler.removeMessages(6);
		// Asks the pool to drop both fetch runnables.
		ThreadPoolWrap.getThreadPool().removeTask(mBehaviorRunable);
		ThreadPoolWrap.getThreadPool().removeTask(hotBehaviourRunable);
	}

}
