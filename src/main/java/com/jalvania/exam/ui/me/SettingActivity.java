/*
 * Settings screen of the personal centre: it shows the cache size, toggles two saved switches,
 * clears the cache, logs out, and opens the account, feedback, password, about-us and call
 * screens. onCreate reads the older extra and measures the cache before initView, which fills the
 * label and wires every row to the single onClick switch. The two switch fields are loaded from
 * preferences in initView, then flipped and written back in onClick, so the icons, the fields and
 * the stored values change together. The older flag hides the password row and the logout button,
 * and picks which account and feedback screens open.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.privara.wisdom.AboutUsActivity;
import com.privara.wisdom.R;
import com.privara.wisdom.ZhanghaoManageActivity;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainHomeActivity;
import com.jalvania.exam.utils.DataCleanManager;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private Button zhanghaoManageLogOutBtn;
	private ImageView ivReceiveMsgIcon;
	private ImageView ivBehaviorRecPushIcon;
	@Bind(R.id.tv_huancun)
	TextView tvHuancun;
	@Bind(R.id.rl_fankui)
	RelativeLayout fankui;
	@Bind(R.id.rl_clear)
	RelativeLayout clear;
	@Bind(R.id.rl_resetpwd)
	RelativeLayout resetpwd;
	@Bind(R.id.rl_kefu)
	RelativeLayout kefu;
	/**
	 * These mirror the stored preferences of the same names; onClick flips them and saves them
	 * straight afterwards.
	 */
	boolean IsReceiveMsg;
	boolean IsBehaviorRecPush;
	// 账号
	private RelativeLayout zhanghao;
	/** Opened by the older version's personal centre: its account screen and feedback. */
	private boolean older;
	/**
	 * Human-readable cache size from DataCleanManager; it stays null if the first measurement
	 * throws, and keeps its last value if a later one throws.
	 */
	String TotalDataSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		// Defaults to false when the launching intent carries no such extra, which gives the newer
		// layout with the password row and logout button shown.
		older = getIntent().getBooleanExtra("older", false);
		try {
			// Measured before initView because initView puts this string into the cache label.
			TotalDataSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
	}

	private void initView() {
		tvHuancun.setText(TotalDataSize);
		ButterKnife.bind(this);
		fankui.setOnClickListener(this);
		clear.setOnClickListener(this);
		resetpwd.setOnClickListener(this);
		kefu.setOnClickListener(this);
		zhanghaoManageLogOutBtn = (Button) findViewById(R.id.zhanghaoManageLogOutBtn);
		((RelativeLayout) findViewById(R.id.settingBackIcon)).setOnClickListener(this);
		zhanghao = (RelativeLayout) findViewById(R.id.settingZhanghaoLayout);
		ivBehaviorRecPushIcon = (ImageView) findViewById(R.id.settingBehaviorRecPushIcon);
		ivReceiveMsgIcon = (ImageView) findViewById(R.id.settingReceiveMsgIcon);
		// Read once here; the icons below show these values until a tap changes them.
		IsReceiveMsg = MyUtil.getBooleanPreferences(getApplicationContext(), "IsReceiveMsg");
		IsBehaviorRecPush = MyUtil.getBooleanPreferences(getApplicationContext(), "IsBehaviorRecPush");
		if (IsReceiveMsg) {
			ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_off);
		}
		if (IsBehaviorRecPush) {
			ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_on);
		} else {
			ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_off);
		}
		((RelativeLayout) findViewById(R.id.settingZhanghaoLayout)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.settingAboutUsLayout)).setOnClickListener(this);
		ivReceiveMsgIcon.setOnClickListener(this);
		ivBehaviorRecPushIcon.setOnClickListener(this);
		zhanghaoManageLogOutBtn.setOnClickListener(this);
		// Both controls are hidden rather than disabled in the older flow, so their clicks never
		// reach onClick.
		resetpwd.setVisibility(older ? View.GONE : View.VISIBLE);
		zhanghaoManageLogOutBtn.setVisibility(older ? View.GONE : View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingBackIcon:
			// 返回上一页
			this.finish();
			break;
		case R.id.zhanghaoManageLogOutBtn:
			// 注销
			ECDevice.logout(new ECDevice.OnLogoutListener() {
				@Override
				public void onLogout() {
					ToastUtils.loginshow(SettingActivity.this.getApplicationContext(), "注销成功");
					SharpUtils.clearUserInfo(SettingActivity.this);
					CommonValues.login_state = 0;
					MainHomeActivity.goToMeUI(SettingActivity.this);
					SettingActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
					SettingActivity.this.finish();
				}
			});
			break;
		case R.id.settingZhanghaoLayout:
			// 跳转到账号界面
			startActivityForResult(new Intent(this, older ? ZhanghaoManageActivity.class : NumberManageActivity.class), 100);
			break;
		case R.id.settingReceiveMsgIcon:
			// A tap inverts the switch: on turns push off with JPushInterface.stopPush, off
			// resumes it, and either way the new value is saved under IsReceiveMsg.
			if (IsReceiveMsg == true) {
				IsReceiveMsg = false;
				ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_off);
				JPushInterface.stopPush(getApplicationContext());
			} else {
				IsReceiveMsg = true;
				ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_on);
				JPushInterface.resumePush(getApplicationContext());
			}
			MyUtil.putBooleanPreferences(this, "IsReceiveMsg", IsReceiveMsg);
			break;
		case R.id.settingBehaviorRecPushIcon:
			// Unlike the message switch, this one only changes its icon and the saved
			// IsBehaviorRecPush value; no SDK call follows.
			if (IsBehaviorRecPush == true) {
				IsBehaviorRecPush = false;
				ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_off);
			} else {
				IsBehaviorRecPush = true;
				ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_on);
			}
			MyUtil.putBooleanPreferences(this, "IsBehaviorRecPush", IsBehaviorRecPush);
			break;
		case R.id.settingAboutUsLayout:
			// 跳转到关于我们界面
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.rl_resetpwd:
			// 修改密码
			startActivity(new Intent(getApplicationContext(), ReSetPwdActivity.class));
			break;
		case R.id.rl_kefu:
			// 给客服打电话
			Intent intent = new Intent();
			// ACTION_CALL dials at once rather than opening the dialer. Without the CALL_PHONE
			// permission it throws a SecurityException, so the dialer opens instead.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:010-55500000"));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
			}
			break;
		// The toast reports the size measured just before clearing. The label is set to "0M"
		// without measuring again.
		case R.id.rl_clear:
			// 清理缓存
			try {
				// If measuring throws, the toast falls back to the size from onCreate or from the
				// last clear.
				TotalDataSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			DataCleanManager.clearAllCache(getApplicationContext());
			ToastUtils.longshow(this, "清除" + TotalDataSize + "缓存");
			tvHuancun.setText("0M");
			break;
		case R.id.rl_fankui:
			// 意见反馈
			startActivity(new Intent(this, older ? com.privara.wisdom.SubmitFeedbackActivity.class : SubmitFeedbackActivity.class));

			break;
		}
	}

}
