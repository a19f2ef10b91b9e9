package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.RoundedImageView;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

/**
 * Personal-center tab. The layout, views and badge receiver exist only while MyUtil.isAlreadyLogin
 * is true; otherwise onCreate and onResume leave the screen empty.
 */
public class TabPersonalcenterActivity extends UIBaseAcivity implements View.OnClickListener {

	ImageView ivSexIcon;
	RoundedImageView ivPhotoIcon;
	TextView tvName;
	TextView tvAge;
	TextView tvArea;
	TextView tvLevel;

	RelativeLayout rvRec;
	RelativeLayout rvTime;
	RelativeLayout rvWisdom;
	RelativeLayout rvXiaoxi;
	RelativeLayout rvSetting;
	ImageView ivEditIcon;

	private Calendar calendar;

	boolean isPressedBack = false;
	private RelativeLayout tabPushCountLayout = null;
	private TextView tabPushCountTv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When not logged in, finishReceiver stays null, which is why onDestroy checks it before
		// unregistering.
		if (MyUtil.isAlreadyLogin(this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
			setContentView(R.layout.activity_tab_personalcenter);

			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("get_new_badge_count");
			finishReceiver = new BadgeCountBroadcastReceiver();
			// Registered here and unregistered in onDestroy; the pair must stay together or the
			// receiver leaks.
			registerReceiver(finishReceiver, myIntentFilter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyUtil.isAlreadyLogin(this)) {
			// Views are rebound on every resume, so edits made in UserEditActivity show on return.
			initView();
			displayBadgeCount();
			getGradeLevelList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	private void initView() {
		ivSexIcon = (ImageView) findViewById(R.id.personCenterSexIcon);
		ivPhotoIcon = (RoundedImageView) findViewById(R.id.personCenterPhotoIcon);
		tvName = (TextView) findViewById(R.id.personCenterNameTv);
		tvAge = (TextView) findViewById(R.id.personCenterAgeTv);
		tvArea = (TextView) findViewById(R.id.personCenterAreaTv);
		tvLevel = (TextView) findViewById(R.id.personCenterLevelTv);
		tabPushCountLayout = (RelativeLayout) findViewById(R.id.tabPushCountLayout);

		setUserImg(ivPhotoIcon, myglobal.user.getHead());
		if (myglobal.user.getSex().equals("女")) {
			ivSexIcon.setImageResource(R.drawable.icon_female);
		} else {
			ivSexIcon.setImageResource(R.drawable.icon_male);
		}
		tvName.setText(myglobal.user.getName());
		String userAge = myglobal.user.getAge();
		String userBirthday = myglobal.user.getBirthday();
		// With no stored age, age is the current year minus the first four characters of the
		// birthday, e.g. a prefix 30 below the current year shows "30岁". A birthday shorter than
		// four characters shows "0岁"; the length check keeps substring(0, 4) from throwing.
		if (userAge.equals("")) {
			calendar = Calendar.getInstance();
			String age = "0";
			if (userBirthday != null && !userBirthday.equals("")
					&& userBirthday.length() > 3) {
				age = Integer.toString((calendar.get(Calendar.YEAR))
						- MyUtil.getIntFromString(userBirthday.substring(0, 4)));
			}
			tvAge.setText(age + "岁");
		} else {
			tvAge.setText(userAge + "岁");
		}
		// Hidden only when both parts are empty; if only one is set, the other leaves a stray
		// space.
		if (myglobal.user.getProvince().equals("")
				&& myglobal.user.getCity().equals("")) {
			tvArea.setVisibility(View.GONE);
		} else {
			tvArea.setText(myglobal.user.getProvince() + " "
					+ myglobal.user.getCity());
		}

		// Shows the raw level key until getGradeLevelList maps it to its display value.
		tvLevel.setText(myglobal.user.getLevel());

		rvRec = (RelativeLayout) findViewById(R.id.personCenterRecLayout);
		rvRec.setOnClickListener(this);
		rvTime = (RelativeLayout) findViewById(R.id.personCenterTimeLayout);
		rvTime.setOnClickListener(this);
		rvXiaoxi = (RelativeLayout) findViewById(R.id.personCenterXiaoxiLayout);
		rvXiaoxi.setOnClickListener(this);
		rvSetting = (RelativeLayout) findViewById(R.id.personCenterSettingLayout);
		rvSetting.setOnClickListener(this);
		ivEditIcon = (ImageView) findViewById(R.id.personCenterEditIcon);
		ivEditIcon.setOnClickListener(this);

	}

	private void displayBadgeCount() {
		if (MyUtil.getIntPreferences(this, "badgeNewCount") > 0) {
			tabPushCountLayout.setVisibility(View.VISIBLE); // 未读图标显示
			MyUtil.getIntPreferences(this, "badgeNewCount");
		} else {
			tabPushCountLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The grade list is cached in myglobal. Request type 60 is sent only when the list is null or
	 * empty; otherwise the key is mapped at once.
	 */
	private void getGradeLevelList() {
		if (myglobal.arrayGradeLevel == null
				|| myglobal.arrayGradeLevel.size() == 0) {
			RequestParams params = new RequestParams();
			setThread_flag(true);
			MyHttpConnection con = new MyHttpConnection();
			con.get(this, 60, params,
					handler);
			showProgress("请稍等!");
		} else {
			for (int i = 0; i < myglobal.arrayGradeLevel.size(); i++) {
				if (myglobal.arrayGradeLevel.get(i).getKeyName()
						.equals(myglobal.user.getLevel())) {
					tvLevel.setText(myglobal.arrayGradeLevel.get(i)
							.getKeyValue());
					break;
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// Flag and progress are cleared before any branch, so every reply ends the wait.
			setThread_flag(false);
			hideProgress();
			// State 1 is a network error, 3 a server error, 2 a server message shown as given; any
			// other state is dispatched by request type.
			if (state == 1) {
				// 网络错误
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
				return;
			} else if (state == 3) {
				// 服务器错误
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
				return;
			} else if (state == 2) {
				Toast.makeText(TabPersonalcenterActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 60:
					if (state == 0) {
						// Reads myglobal.arrayGradeLevel, so the label changes only if that list
						// is filled when this message arrives.
						for (int i = 0; i < myglobal.arrayGradeLevel.size(); i++) {
							if (myglobal.arrayGradeLevel.get(i).getKeyName()
									.equals(myglobal.user.getLevel())) {
								tvLevel.setText(myglobal.arrayGradeLevel.get(i)
										.getKeyValue());
								break;
							}
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * An empty path shows the gender default; otherwise the image loads from secure1_url plus
	 * path, with the gender default as placeholder.
	 */
	private void setUserImg(RoundedImageView userImg, String path) {
		if (!path.equals("")) {
			String url = MyHttpConnection.secure1_url + path;
			if (myglobal.user.getSex().equals("女")) {
				imageLoader.displayImage(url, userImg, optionsUserGirlIcon);
			} else {
				imageLoader.displayImage(url, userImg, optionsUserIcon);
			}
		} else {
			if (myglobal.user.getSex().equals("女")) {
				userImg.setImageResource(R.drawable.icon_default_girl_1);
			} else {
				userImg.setImageResource(R.drawable.icon_default_boy_1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.personCenterEditIcon:
			it = new Intent(mContext, UserEditActivity.class);
			it.putExtra("IsZhuceFlag", false);
			startActivity(it);
			break;
		case R.id.personCenterRecLayout:// 职业卡片

			it = new Intent(this, BizReportListActivity.class);
			startActivity(it);
			break;
		case R.id.personCenterTimeLayout:// 行为时间

			it = new Intent(this, BehaviourLogListActivity.class);
			startActivity(it);
			break;
		case R.id.personCenterXiaoxiLayout:// 我的消息
			it = new Intent(mContext, MsgListActivity.class);
			startActivity(it);
			break;
		case R.id.personCenterSettingLayout:// 设置
			it = new Intent(mContext, com.jalvania.exam.ui.me.SettingActivity.class).putExtra("older", true);
			startActivityForResult(it, 100);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A second back press within 2000 ms finishes; the first only shows a toast and arms
			// the flag.
			if (isPressedBack) {
				finish();
			} else {
				displayToastShort("再按一次退出！");
				isPressedBack = true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isPressedBack = false;
					}
				}, 2000);
			}
			handled = false;
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				int selected = data.getIntExtra("code", 100);
				// A missing "code" extra defaults to 100, so a RESULT_OK from settings without it
				// also closes this tab.
				if (selected == 100) {
					finish();
				}
				break;
			}
		}
	}

	BadgeCountBroadcastReceiver finishReceiver;

	public class BadgeCountBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Ignores broadcasts without an action, and any that arrive when mContext is null.
			if (intent == null || intent.getAction() == null || mContext == null) {
				return;
			}

			if (intent.getAction().equals("get_new_badge_count")) {
				displayBadgeCount();
			}
		}

	}

}
