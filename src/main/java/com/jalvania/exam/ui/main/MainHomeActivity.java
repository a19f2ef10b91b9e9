package com.jalvania.exam.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.utils.Log;
import com.jalvania.exam.ActivityCollector;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.dingyue.MainDingYueActivity;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.ui.expert.utils.MyService;
import com.jalvania.exam.ui.expert.utils.SDKCoreHelper;
import com.jalvania.exam.ui.me.MainNewActivity;
import com.jalvania.exam.ui.me.NewMePageActivity;
import com.jalvania.exam.ui.shequ.ShequActivity;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainHomeActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	private List<View> list = new ArrayList<View>();
	public static final String ACTION_1 = "com.xiazdong";
	public static final String ACTION_2 = "com.privara.zaixian";
	//查询分享的内容
	/**
	 * 分享的标题，内容，url
	 */
	private Runnable getAppInfo=new Runnable() {
		@Override
		public void run() {
			Bundle mBundle=new Bundle();
			// A uid and key are sent only when both are stored. Otherwise the same request goes
			// out without parameters.
			if (SharpUtils.isNotUidAndKey(MainHomeActivity.this)) {
				mBundle.putString("uid",
						SharpUtils.getUserId(MainHomeActivity.this));
				mBundle.putString("key",
						SharpUtils.getUserKey(MainHomeActivity.this));
				try {
					JSONObject mJsonObject = HttpUtil.getJSONByGet(
							NetConfig.SHARE_APP_INFO, mBundle, 0);
					if (mJsonObject != null) {
						if (mJsonObject.has("code")
								&& mJsonObject.getInt("code") == 0) {
							JSONObject result = mJsonObject
									.getJSONObject("data");
							SharpUtils.saveAppInfo(MainHomeActivity.this,
									result.getString("title"),
									result.getString("content"),
									result.getString("url"));
						} else if (mJsonObject.has("code")
								&& mJsonObject.getInt("code") == 99) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.shortshow(
											getApplicationContext(), "账号异常,建议重新登录");
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				try {
					JSONObject mJsonObject = HttpUtil.getJSONByGet(
							NetConfig.SHARE_APP_INFO, null, 0);
					if (mJsonObject != null) {
						if (mJsonObject.has("code")
								&& mJsonObject.getInt("code") == 0) {
							JSONObject result = mJsonObject
									.getJSONObject("data");
							SharpUtils.saveAppInfo(MainHomeActivity.this,
									result.getString("title"),
									result.getString("content"),
									result.getString("url"));
						} else if (mJsonObject.has("code")
								&& mJsonObject.getInt("code") == 99) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.shortshow(
											getApplicationContext(), "账号异常,建议重新登录");
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Handles three actions: ACTION_1 refreshes the unread badge on tab 3, ACTION_2 restarts the
	 * messaging SDK when a connection is present, and "com.godingyue" switches to tab 2.
	 * Registered only after initBottomView, so list already holds all four tab views.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_1)) {
				InfoListDao dao = new InfoListDao(MainHomeActivity.this);
				String mm = dao
						.updatetotall(SharpUtils
								.getUserName(MainHomeActivity.this));
				if (mm != null && Integer.parseInt(mm) > 0) {
					list.get(3).findViewById(R.id.tv_unread)
							.setVisibility(View.VISIBLE);

					((TextView) list.get(3).findViewById(R.id.tv_unread))
							.setText(mm);
				} else {
					list.get(3).findViewById(R.id.tv_unread)
							.setVisibility(View.INVISIBLE);

				}
			} else if (action.equals(ACTION_2)) {
				Boolean isInternetPresent2 = NetConnection.isConnection(getApplicationContext());
				if (isInternetPresent2) {
					Log.i("我接收到官博", "我接收到官博");
					ECDevice.unInitial();
					SDKCoreHelper.init(getApplicationContext());
				}
			}else if (action.equals("com.godingyue")) {
				mTabHost.setCurrentTab(2);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19. Below that, the tint manager has no
		// translucent status bar to draw behind.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上才能设置状态栏背景色
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.common_green);// 通知栏所需颜色
		setContentView(R.layout.activity_mainhome_ui);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabHost.setOnTabChangedListener(this);
		initBottomView();
		if (NetConnection.isConnection(this)) {
			ThreadPoolWrap.getThreadPool().executeTask(getAppInfo);
		}
		Intent intent = new Intent(this, MyService.class);
		this.startService(intent);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_1);
		intentFilter.addAction(ACTION_2);
		intentFilter.addAction("com.godingyue");
		MainHomeActivity.this.registerReceiver(broadcastReceiver, intentFilter);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

	}

	@Override
	public Resources getResources() {// 将字体固定，不被系统的字体所影响
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the share request if it is still queued, and unregisters the receiver that
		// onCreate registered.
		ThreadPoolWrap.getThreadPool().removeTask(getAppInfo);
		unregisterReceiver(broadcastReceiver);
	}

	private long firstTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			long secondTime = System.currentTimeMillis();
			// firstTime starts at 0, so the first press always shows the hint. A second press
			// within 2000 ms ends all collected activities. A press after that only restarts the
			// window.
			if (secondTime - firstTime > 2000) {
				ToastUtils
						.shortshow(getApplicationContext(), "再按一次退出知子花");
				firstTime = secondTime;

			} else {
				// The SDK is torn down only when a uid and key are stored.
				if (SharpUtils.isNotUidAndKey(this)) {
					ECDevice.unInitial();
				}

				ActivityCollector.finshAll();
				this.finish();
			}

		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tab tags are the strings "0" to "3" written by setIndicat, so they must stay numeric for
		// this parse to work.
		int tabID = Integer.valueOf(tabId);
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.tab);
			mTabWidget.getChildAt(tabID).startAnimation(animation);
			if (i == tabID) {
				if (list.size() != 0) {
					if (i == 0) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.shouye_hl);
					}
					if (i == 1) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.shequbottom_hl);
					} else if (i == 2) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.dingyue_hl);

					} else if (i == 3) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.wo_hl);
					}
				}
			} else {
				mTabWidget.getChildAt(i)
						.setBackgroundDrawable(
								null);

				if (list.size() != 0) {
					if (i == 0 && i != tabID) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.shouye);
					}
					if (i == 1 && i != tabID) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.shequbottom);
					} else if (i == 2 && i != tabID) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.dingyue);

					} else if (i == 3 && i != tabID) {
						((ImageView) list.get(i).findViewById(
								R.id.btn_tab_bottom_weixin))
								.setImageResource(R.drawable.wo);
					}
				}
			}
		}
	}

	/**
	 * The order of these calls fixes the tab indexes: list.get(n) and setCurrentTab(n) elsewhere
	 * assume home 0, community 1, subscriptions 2, me 3.
	 */
	private void initBottomView() {

		setIndicat(R.drawable.shouye_hl, 0, new Intent(
				this, MainNewActivity.class));

		setIndicat(R.drawable.shequbottom, 1, new Intent(this,
				ShequActivity.class));

		setIndicat(R.drawable.dingyue, 2, new Intent(this,
				MainDingYueActivity.class));

		setIndicat(R.drawable.wo, 3, new Intent(this,
				NewMePageActivity.class));
		// This replaces the default tab click for tab 3. Without a stored uid and key it opens the
		// login screen and leaves the current tab selected.
		mTabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SharpUtils.isNotUidAndKey(MainHomeActivity.this)) {

					startActivity(new Intent(MainHomeActivity.this,
							MyLoginActivity.class));

				} else {
					mTabHost.setCurrentTab(3);
				}
			}
		});

	}

	private void setIndicat(int icon, int tabID, Intent intent) {
		View localView = LayoutInflater.from(mTabHost.getContext()).inflate(
				R.layout.main_tab_menu_item, null);
		RelativeLayout mRela = (RelativeLayout) localView
				.findViewById(R.id.content_item);
		ImageView iv = (ImageView) mRela.findViewById(R.id.btn_tab_bottom_weixin);
		TextView mText1 = (TextView) mRela.findViewById(R.id.tv_unread);
		switch (tabID) {
		case 3:
			InfoListDao dao = new InfoListDao(this);
			String mm = dao.updatetotall(SharpUtils.getUserName(this));
			// Tab 3 shows the unread count only when it is positive. A non-numeric count makes
			// parseInt throw.
			if (mm != null && Integer.parseInt(mm) > 0) {
				mText1.setVisibility(View.VISIBLE);
				mText1.setText(mm);

			}
			break;

		}

		iv.setImageResource(icon);
		// The tab tag is the index as text, which onTabChanged parses back to an int.
		String str = String.valueOf(tabID);
		TabHost.TabSpec localTabSpec = mTabHost.newTabSpec(str).setIndicator(localView)
				.setContent(intent);
		mTabHost.addTab(localTabSpec);
		// The list index matches the tab index only because tabs are added in order 0 to 3.
		list.add(mRela);
	}

	public static void goToMeUI(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MainHomeActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the tab 3 badge every time this screen returns to the foreground.
		InfoListDao dao = new InfoListDao(MainHomeActivity.this);
		String mm = dao.updatetotall(SharpUtils
				.getUserName(MainHomeActivity.this));
		if (mm != null && Integer.parseInt(mm) > 0) {
			((TextView) list.get(3).findViewById(R.id.tv_unread))
					.setVisibility(View.VISIBLE);

			((TextView) list.get(3).findViewById(R.id.tv_unread)).setText(mm);
		} else {
			((TextView) list.get(3).findViewById(R.id.tv_unread))
					.setVisibility(View.INVISIBLE);

		}
	}
}
