/*
 * Hosts the app's five-tab home screen and controls access to the login-gated tabs. onCreate
 * builds the tabs through addTab and registers MyBroadcastReceiver, so other screens can switch
 * tabs or refresh the unread badge. The tab-change listener tracks the last accepted tab in
 * selctedId. It sends the user to LoginActivity or TabBehaviorActivity instead, then reverts to
 * that tab. onResume refreshes the lock icon and the badge on tab 4 from preferences. onDestroy
 * unregisters the receiver and resets the static alive flags.
 */
package com.privara.wisdom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privara.jpush.JPushUtil;
import com.privara.utils.MyUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends UITabBaseAcivity implements View.OnClickListener {

	//---------------------------------------
	// JPUSH 实例 --begin
	//---------------------------------------
	public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
	public static final String NOTIFY_RECEIVED_ACTION = "NOTIFY_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	private MessageReceiver mMessageReceiver;
	//---------------------------------------
	// JPUSH 实例 --end
	//---------------------------------------
	private static final String TAG = MainActivity.class.getSimpleName();

	private MyBroadcastReceiver myReceiver;
	/**
	 * Public static flag that is true from onCreate until onDestroy, so other code can check
	 * whether this screen exists.
	 */
	public static boolean MainActivity_f = false;
	/**
	 * Static, so it lives for the process. The update check below runs once per process until
	 * onDestroy clears it.
	 */
	private static boolean sAppAlive = false;
	// TabActivity
	TabHost tabHost;
	private Context curMainContext = this;
	TextView tv_title0, tv_title1, tv_title2, tv_title3, tv_title4;
	private ImageView iconFour = null;
	TextView tvTabMessageCount = null; // 数字小圆点

	/**
	 * Index of the last tab the user actually stayed on. gotoLogin and gotoTabBehaviorActivity
	 * switch back to it, so a redirected tab never stays selected.
	 */
	int selctedId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 监听广播
		IntentFilter myIntentFilter = new IntentFilter();
		// These action strings are the only broadcasts MyBroadcastReceiver reacts to. Each sender
		// must use exactly these strings.
		myIntentFilter.addAction("main_tab_one");
		myIntentFilter.addAction("main_tab_four");
		myIntentFilter.addAction("get_new_badge_count");
		// 注册广播
		myReceiver = new MyBroadcastReceiver();
		registerReceiver(myReceiver, myIntentFilter);
		
		MobclickAgent.setDebugMode(true);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MainActivity_f = true;
		// 获取TabHost对象
		this.tabHost = getTabHost();

		// 添加第一个标签页
		addTab(0, "报告", R.drawable.selector_tab_home, TabHomeActivity.class);
		// 添加第二个标签页
		addTab(1, "专家", R.drawable.selector_tab_energyfield,
				ProfessorListActivity.class);
		// 添加第三个标签页
		addTab(2, "记录", R.drawable.selector_tab_behavior,
				TabBehaviorBlankActivity.class);
		// 添加第四个标签页
		addTab(3, "发现", R.drawable.selector_tab_discovery,
				TabDiscoveryActivity.class);
		// 添加第五个标签页
		addTab(4, "我", R.drawable.selector_tab_personalcenter,
				TabPersonalcenterActivity.class);

		// 设置标签TITLE
		initTabTextTitle();
		// The home tab starts selected, so its title gets the highlight color while the others
		// stay white.
		tv_title0.setTextColor(getResources().getColor(R.color.tab_titlecolor));
		// TabHost事件
		this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String str) {
				int id = getTabHost().getCurrentTab();
				//除去1,2,4项未登录时切换TAB,其他项均直接跳转到登录页面.
				if (id != 0 && id != 1 && id != 3) {
					if(MyUtil.isAlreadyLogin(mContext) == false){
						gotoLogin();
						return;
					}
				}
				
				// All titles are reset to white first, so only the newly chosen tab ends up
				// highlighted.
				initTabTextTitle();
				if (id == 0) {
					selctedId = 0;
					tv_title0.setTextColor(getResources().getColor(
							R.color.tab_titlecolor));
				} else if (id == 1) {
					selctedId = 1;
					tv_title1.setTextColor(getResources().getColor(
							R.color.tab_titlecolor));
				} else if (id == 2) {
					// Tab 2's own content is never shown. The listener opens TabBehaviorActivity
					// as a separate screen and leaves selctedId unchanged.
					gotoTabBehaviorActivity();
				} else if (id == 3) {
					selctedId = 3;
					tv_title3.setTextColor(getResources().getColor(
							R.color.tab_titlecolor));
				} else if (id == 4) {
					selctedId = 4;
					tv_title4.setTextColor(getResources().getColor(
							R.color.tab_titlecolor));
				}
			}
		});

		// 检查更新
		boolean app_alive = sAppAlive;
		// The flag is also written to preferences as app_alive, which onDestroy sets back to
		// false.
		if (!app_alive) {
			sAppAlive = true;
			MyUtil.putBooleanPreferences(this, "app_alive", true);
			// 更新
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setUpdateCheckConfig(true);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Another screen can set myglobal.isGotoHomePage to return here on the home tab. The flag
		// is cleared so the switch happens only once.
		if (myglobal.isGotoHomePage == true) {
			myglobal.isGotoHomePage = false;
			tabHost.setCurrentTab(0);
		}
		// The icon is re-checked on every resume, so logging in or out on another screen updates
		// the lock on tab 4.
		if (iconFour != null) {
			if(MyUtil.isAlreadyLogin(mContext)){
				iconFour.setImageResource(R.drawable.selector_tab_personalcenter);
			}else{
				iconFour.setImageResource(R.drawable.icon_lock);
			}
		}
		
		displayBadgeCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 设置标签TITLE
	private void initTabTextTitle() {
		// Applies the unselected color to all five titles. addTab must have created every title
		// view first.
		tv_title0.setTextColor(getResources().getColor(R.color.white));
		tv_title1.setTextColor(getResources().getColor(R.color.white));
		tv_title2.setTextColor(getResources().getColor(R.color.white));
		tv_title3.setTextColor(getResources().getColor(R.color.white));
		tv_title4.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void gotoLogin(){
		// The tab is reverted before starting login. Request code 100 brings the result back to
		// onActivityResult.
		tabHost.setCurrentTab(selctedId);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 100);
	}
	
	//记录
	private void gotoTabBehaviorActivity(){
		tabHost.setCurrentTab(selctedId);
		Intent intent = new Intent(this, TabBehaviorActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		try {
			// 注销广播
			if (myReceiver != null) {
				unregisterReceiver(myReceiver);
			}
			MainActivity_f = false;
			sAppAlive = false;
			MyUtil.putBooleanPreferences(this, "app_alive", false);
		} catch (Exception localException) {
		}

		super.onDestroy();
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断按下动作
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 判断按下的是否为返回键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// A back-key press is swallowed without calling super, so the default back
				// handling in onKeyDown does not run for it.
				return false;
			}
		}
		// 调用系统的onKeyDown()方法，完成其他键的功能调用
		return super.onKeyDown(keyCode, event);
	}

	// 添加标签
	private void addTab(int type, String tagId, int drawableId, Class<?> classId) {

		Intent intent = new Intent(this, classId);
		TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tagId);

		View tabIndicator = ((LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.tab_indicator, null);

		ImageView iv = (ImageView) tabIndicator.findViewById(R.id.ivTabIcon);
		iv.setImageResource(drawableId);

		// Tab 4 starts with the lock icon when logged out. Its ImageView is kept so onResume can
		// swap the icon later.
		if (type == 4) {
			iconFour = iv;
			if(MyUtil.isAlreadyLogin(mContext) == false){
				iconFour.setImageResource(R.drawable.icon_lock);
			}
		}

		if (type == 0) {
			tv_title0 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
			tv_title0.setText(tagId);
		} else if (type == 1) {
			tv_title1 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
			tv_title1.setText(tagId);
		} else if (type == 2) {
			tv_title2 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
			tv_title2.setText(tagId);
		} else if (type == 3) {
			tv_title3 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
			tv_title3.setText(tagId);
		} else if (type == 4) {
			tv_title4 = (TextView) tabIndicator.findViewById(R.id.ivTabTitle);
			tv_title4.setText(tagId);
			// Only tab 4's indicator provides the badge view. While the other tabs are still being
			// added, displayBadgeCount does nothing because the field is null.
			tvTabMessageCount = (TextView) tabIndicator.findViewById(R.id.tvItemTip);
		}
		tabSpec.setIndicator(tabIndicator);
		tabSpec.setContent(intent);
		this.tabHost.addTab(tabSpec);
	}
	
	//--------------------------------
	//JPUSH 实例 -- begin
	//--------------------------------
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered with the local broadcast manager, so only broadcasts sent inside this app
		// through LocalBroadcastManager reach mMessageReceiver.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction(NOTIFY_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
				filter);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 100:
				// A RESULT_OK with code 100, or with no code at all, means login succeeded. This
				// screen then finishes.
				int selected = data.getIntExtra("code", 100);
				if(selected == 100){ //登录成功
					finish();
				}
				 break;
			}
		}
	}
	
    /**
     * Reads badgeNewCount from preferences. For example, 0 hides the badge and resets its text to
     * "0", 5 shows "5", and 120 exceeds 99 and shows "..".
     */
    private void displayBadgeCount() {
		if (tvTabMessageCount != null) {
			if (MyUtil.getIntPreferences(this, "badgeNewCount") > 0) {
				tvTabMessageCount.setVisibility(View.VISIBLE);
				if (MyUtil.getIntPreferences(this, "badgeNewCount") > 99) {
					tvTabMessageCount.setText("..");
				} else {
					tvTabMessageCount.setText(Integer
							.toString(MyUtil.getIntPreferences(this,
									"badgeNewCount")));
				}
			} else {
				tvTabMessageCount.setVisibility(View.GONE);
				tvTabMessageCount.setText("0");
			}
		}
	}
	
	public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or no action are ignored.
            if (intent == null || intent.getAction() == null) {
            	return;
            }
            if (NOTIFY_RECEIVED_ACTION.equals(intent.getAction())) {
            	// 通知到达时不做处理
			} else if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) { // 监听自定义消息到达广播
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				// Builds a text of the message and its extras, and stops early when there are no
				// extras.
				if (JPushUtil.isEmpty(extras)) {
					return;
				}
				showMsg.append("extras : " + extras + "\n");
			}
        }
    }
	//--------------------------------
	// 广播接收器
	//--------------------------------
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The first branch is deliberately empty. It filters out null intents, a missing
			// action or a null mContext, so the later branches only test the action string.
			if (intent == null || intent.getAction() == null
					|| mContext == null) { // 数据为空
			}
			// 切换到专家标签
			else if (intent != null && intent.getAction() != null && mContext != null
					&& intent.getAction().equals("main_tab_one")) {
				// Tab index 1 is the expert list tab, and index 4 below is the personal center
				// tab.
				tabHost.setCurrentTab(1);
			}
			// 切换到个人中心标签
			else if (intent != null && intent.getAction() != null && mContext != null
					&& intent.getAction().equals("main_tab_four")) {
				tabHost.setCurrentTab(4);
			}
			else if (intent != null && intent.getAction() != null && mContext != null
					&& intent.getAction().equals("get_new_badge_count")) {
				// 小图标未读数
				displayBadgeCount();
			}
		}
	}



}
