/*
 * Registers a phone-number account in two network steps and saves the returned user locally. The
 * code button runs verRunable on a pool thread, which starts a 180-tick countdown driven by a
 * Timer that posts tick messages to mhHandler. The register button checks the password and code
 * fields, then verifyRunable checks the code with the server. On success, mhHandler calls
 * registerUser, which posts the registration itself. The pool threads reach the UI only through
 * mhHandler messages or runOnUiThread, and a successful registration stores the user and moves on
 * to UserInfoActivity.
 */
package com.jalvania.exam.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.UserInfo;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_iamge;
	private TextView login_text;
	private EditText phone_num, user_password, yangzhengma_edit;
	private RelativeLayout register_button;
	private Button get_yanzhengma_button;
	private EditText user_yaoqingma_edit;
	private TextView phone_text_passwod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_ui);
		initView();
		initEvent();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so it no longer posts ticks to mhHandler after the activity is gone.
		stopTimer();

	}

	/**
	 * Ticks elapsed in the current countdown. It is set back to 0 whenever the countdown ends or
	 * is reset.
	 */
	private int sumTime = 0;

	/**
	 * 定时器
	 */
	private Timer mtTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * A countdown already running is left as it is; a TimerTask can be scheduled only once, so
	 * stopTimer must run before a new one starts. The first tick comes after 1 s, then one per
	 * second.
	 */
	private void startTimer() {
		if (mTimerTask != null) {
			return;
		}
		if (mtTimer == null) {
			mtTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					mhHandler.sendEmptyMessage(12);
				}
			};
		}
		if (mtTimer != null && mTimerTask != null)
			mtTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Both objects are cancelled and nulled, because a cancelled Timer cannot schedule again.
	 * startTimer therefore has to build new ones.
	 */
	private void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mtTimer != null) {
			mtTimer.cancel();
			mtTimer = null;
		}
	}

	/**
	 * Called from pool threads, so the button is changed on the UI thread. It does the same reset
	 * as the end of the countdown in mhHandler.
	 */
	private void resetVerCodeButton() {
		runOnUiThread(new Runnable() {
			public void run() {
				stopTimer();
				sumTime = 0;
				get_yanzhengma_button.setEnabled(true);
				get_yanzhengma_button.setText("获取验证码");
				get_yanzhengma_button
						.setTextColor(RegisterActivity.this.getResources().getColor(R.color.common_color_343434));
			}
		});
	}

	/**
	 * Codes: 1 code sent, 2 show server message, 11 code verified, 12 countdown tick, 22
	 * registered. hideProgress runs for every code except ticks.
	 */
	private Handler mhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 12)
				hideProgress();
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				String string = (String) msg.obj;
				Toast.makeText(RegisterActivity.this, string, Toast.LENGTH_SHORT).show();
				break;
			case 11:
				registerUser();
				break;
			case 12:
				// A tick already queued when stopTimer ran is dropped here, because mtTimer is
				// then null.
				if (mtTimer == null)
					break;
				sumTime++;
				// The first tick makes sumTime 1 and shows 179 seconds left. Tick 180 stops the
				// timer and enables the button again.
				if (sumTime < 180) {
					get_yanzhengma_button.setEnabled(false);
					get_yanzhengma_button.setText("重新发送 " + (180 - sumTime));
					get_yanzhengma_button
							.setTextColor(RegisterActivity.this.getResources().getColor(R.color.common_color_878787));
				} else {
					stopTimer();
					sumTime = 0;
					get_yanzhengma_button.setEnabled(true);
					get_yanzhengma_button.setText("获取验证码");
					get_yanzhengma_button
							.setTextColor(RegisterActivity.this.getResources().getColor(R.color.common_color_343434));
				}
				break;
			case 22:
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				UserInfoActivity.goNextPerfectUserInfo(RegisterActivity.this, "register");
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				// Finishing removes the register screen, so going back from the next screen does
				// not return here.
				finish();
				break;
			default:
				break;
			}
		}

	};

	private void initView() {
		back_iamge = (RelativeLayout) findViewById(R.id.image_back_re);
		login_text = (TextView) findViewById(R.id.login_text);
		phone_num = (EditText) findViewById(R.id.phone_num);
		user_password = (EditText) findViewById(R.id.user_password);
		yangzhengma_edit = (EditText) findViewById(R.id.yangzhengma_edit);
		register_button = (RelativeLayout) findViewById(R.id.register_button_re);
		get_yanzhengma_button = (Button) findViewById(R.id.get_yanzhengma_button);
		user_yaoqingma_edit = (EditText) findViewById(R.id.user_yaoqingma_edit);
		phone_text_passwod = (TextView) findViewById(R.id.phone_text_passwod);

	}

	private void initEvent() {
		back_iamge.setOnClickListener(this);
		// The later setText below replaces this string-resource text, so the title shows "注册".
		login_text.setText(getResources().getString(R.string.login_user_text));
		register_button.setOnClickListener(this);
		get_yanzhengma_button.setOnClickListener(this);
		login_text.setText("注册");
		phone_text_passwod.setText("登　录");
	}

	/**
	 * 跳转到注册界面
	 * 
	 */
	public static void goToUI(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 获取验证码
	 */
	private void getVerCode() {
		// The phone number is checked before the request is queued. The countdown itself starts
		// inside verRunable.
		if (JalvaniaClientApplication.isMobileNum(phone_num.getText().toString().trim())) {
			ThreadPoolWrap.getThreadPool().executeTask(verRunable);
		} else {
			Toast.makeText(this, getResources().getString(R.string.register_phone_error), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 验证手机和验证码
	 */
	private void verifyAndLogin() {
		// Checks run in order: a non-empty trimmed password, a length of at least 6, then a
		// non-empty code. Only when all pass is the progress dialog shown and verification
		// started.
		if (StringUtils.isNotEmpty(user_password.getText().toString().trim())) {
			String password = user_password.getText().toString().trim();
			if (password.length() >= 6) {
				if (StringUtils.isNotEmpty(yangzhengma_edit.getText().toString().trim())) {
					showProgress("注册中");
					ThreadPoolWrap.getThreadPool().executeTask(verifyRunable);
				} else {
					Toast.makeText(this, getResources().getString(R.string.ver_isnot_empty), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.password_isnot_null), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 注册
	 */
	private void registerUser() {
		// Reached only from mhHandler case 11, that is, after the server has accepted the code.
		ThreadPoolWrap.getThreadPool().executeTask(mRunable);

	}

	/**
	 * Runs on a pool thread. The countdown starts before the request. Server codes 1–5 or an
	 * exception reset the countdown; other codes leave it running.
	 */
	private Runnable verRunable = new Runnable() {
		public void run() {
			Bundle mBundle = new Bundle();
			mBundle.putString(NetConfig.MAIN_MOBILE, phone_num.getText().toString().trim());
			// The same type value "0" is sent when verifying, alongside the code.
			mBundle.putString(NetConfig.MAIN_TYPE, String.valueOf(0));
			startTimer();
			try {
				JSONObject mJSON = HttpUtil.getJSONByGet(NetConfig.MAIN_SEND_CODE, mBundle, 0);
				if (mJSON.has("code")) {
					int code = mJSON.getInt("code");
					Message message = Message.obtain();
					String result = mJSON.getString("msg");
					switch (code) {
					case 0:
						message.what = 1;
						message.obj = result;
						mhHandler.sendMessage(message);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						message.what = 2;
						message.obj = result;
						mhHandler.sendMessage(message);
						resetVerCodeButton();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mhHandler.obtainMessage(2, "网络连接异常，请检查网络连接").sendToTarget();
				resetVerCodeButton();
			}
		}
	};

	/**
	 * 验证线程
	 */
	private Runnable verifyRunable = new Runnable() {
		@Override
		public void run() {
			Bundle params = new Bundle();
			params.putString(NetConfig.MAIN_MOBILE, phone_num.getText().toString().trim());
			params.putString(NetConfig.MAIN_TYPE, String.valueOf(0));
			params.putString(NetConfig.MAIN_CODE, yangzhengma_edit.getText().toString().trim());
			try {
				JSONObject mObject = HttpUtil.getJSONByGet(NetConfig.MAIN_VERIFY, params, 0);
				// Code 0 goes on to registration through message 11, and codes 1–5 show the server
				// text. Other codes, or a reply without "code", post no message, so hideProgress
				// is not called for them.
				if (mObject.has("code")) {
					int code = mObject.getInt("code");
					Message message = Message.obtain();
					message.obj = mObject.getString("msg");
					switch (code) {
					case 0:
						message.what = 11;
						mhHandler.sendMessage(message);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						message.what = 2;
						mhHandler.sendMessage(message);
						break;
					default:
						break;
					}

				}
			} catch (Exception e) {
				// Any exception, including network or JSON parsing errors, ends in the retry toast
				// through message 2.
				e.printStackTrace();
				mhHandler.obtainMessage(2, "验证失败，请重试").sendToTarget();
			}

		}
	};
	// 注册
	private Runnable mRunable = new Runnable() {
		@Override
		public void run() {
			Bundle mBundle = new Bundle();
			mBundle.putString(NetConfig.MAIN_USER_NAME, phone_num.getText().toString().trim());

			mBundle.putString(NetConfig.MAIN_USER_PASSWORD, user_password.getText().toString().trim());
			// The invitation code is sent as typed and may be empty.
			mBundle.putString("incode", user_yaoqingma_edit.getText().toString().trim());
			mBundle.putString(NetConfig.MAIN_SOURCE, "1");
			mBundle.putString(NetConfig.MAIN_CHANNEL, getChannel());
			try {
				Message message = Message.obtain();
				// Prepared as a message-2 error up front but sent only for codes 1–5. Success
				// instead goes through parseReturnInfo, which posts its own message 22.
				message.what = 2;
				JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.MAIN_REGISTER_USER, mBundle, 0);
				if (mJsonObject.has("code")) {
					int code = mJsonObject.getInt("code");
					switch (code) {
					case 0:
						parseReturnInfo(mJsonObject.getJSONObject("data"));
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						message.obj = mJsonObject.getString("msg");
						mhHandler.sendMessage(message);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mhHandler.obtainMessage(2, "注册失败，请重试").sendToTarget();
			}
		}
	};

	/**
	 * Reads the "UMENG_CHANNEL" meta-data value from the app's manifest entry. It returns null
	 * when the package lookup throws NameNotFoundException.
	 */
	private String getChannel() {
		String msg = null;
		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString("UMENG_CHANNEL");
			Log.d("ApplicationInfo", " msg == " + msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;

	}

	/**
	 * 解析用户信息并保存到本地
	 * 
	 * @param mjJsonObject
	 */
	private void parseReturnInfo(JSONObject mjJsonObject) {
		// Runs on the registration pool thread. It saves the parsed user through SharpUtils before
		// telling mhHandler to leave the screen.
		UserInfo mUserInfo = new UserInfo();
		mUserInfo.parseUserInfo(mUserInfo, mjJsonObject);
		SharpUtils.saveUserInfo(this, mUserInfo);
		Message message = Message.obtain();
		message.what = 22;
		mhHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_re:
			finish();
			// The animation is set right after finish, so the closing transition uses these
			// resources.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.register_button_re:
			if (NetConnection.isConnection(this)) {
				// Repeated taps are filtered by MyUtil.isFastClick5s before any validation runs.
				// The code button uses MyUtil.isFastClick instead.
				if (!MyUtil.isFastClick5s()) {
					verifyAndLogin();
				}
			} else {
				// Offline taps only open the network dialog, and no request is queued.
				createNetDialog("网络连接异常，请检查网络连接", "是");
			}

			break;
		case R.id.get_yanzhengma_button:
			if (NetConnection.isConnection(this)) {
				if (!MyUtil.isFastClick()) {
					getVerCode();
				}
			} else {
				createNetDialog("网络连接异常，请检查网络连接", "是");
			}
			break;
		default:
			break;
		}
	}

}
