/*
 * Lets the user log in with a phone number and password, and remembers either value on request.
 * initView restores the saved values and the two "remember" toggles from preferences, and
 * saveZhanghao writes them back whenever the screen is left. The login button starts a request of
 * type 1 whose reply arrives in handler. On success, handler chains a request of type 5, and only
 * when that one succeeds does it mark the user as logged in and open MainActivity. Results from
 * the register and forgot-password screens come back through onActivityResult.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

public class LoginPhoneActivity extends UIBaseAcivity implements
		View.OnClickListener {

	/**
	 * Scratch value reused by initView for both preference reads in turn, so it only holds the
	 * password flag once initView finishes.
	 */
	boolean saved;
	EditText editText;
	String phone;
	String password;
	/**
	 * These two flags mirror the pressed/normal circle icons. saveZhanghao reads them to decide
	 * whether the phone number and password are stored or cleared.
	 */
	boolean isSetZhanghaoFlag;
	boolean isSetPwdFlag;
	ImageView icon;

	private MyBaseDialog msgBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_phone);
		initView();
	}

	private void initView() {
		// Each saved flag both pre-fills its field and sets the matching icon, so the UI starts in
		// the same state saveZhanghao last wrote.
		saved = MyUtil.getBooleanPreferences(this, "IsUserPhone");
		editText = (EditText) findViewById(R.id.loginPhoneNumText);
		if (saved) {
			editText.setText(MyUtil.getStringPreferences(this, "UserPhone"));
			isSetZhanghaoFlag = true;
			icon = (ImageView) findViewById(R.id.saveZhagnhaoIcon);
			icon.setImageResource(R.drawable.icon_circle_press_1);
		} else {
			editText.setText("");
			isSetZhanghaoFlag = false;
			icon = (ImageView) findViewById(R.id.saveZhagnhaoIcon);
			icon.setImageResource(R.drawable.icon_circle_normal_1);
		}

		saved = MyUtil.getBooleanPreferences(this, "IsUserLoginPwd");
		editText = (EditText) findViewById(R.id.loginPhonePwdText);
		if (saved) {
			editText.setText(MyUtil.getStringPreferences(this, "UserLoginPwd"));
			isSetPwdFlag = true;
			icon = (ImageView) findViewById(R.id.savePwdIcon);
			icon.setImageResource(R.drawable.icon_circle_press_1);
		} else {
			editText.setText("");
			isSetPwdFlag = false;
			icon = (ImageView) findViewById(R.id.savePwdIcon);
			icon.setImageResource(R.drawable.icon_circle_normal_1);
		}

		((LinearLayout) findViewById(R.id.loginPhoneBackIcon))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.loginPhoneZhuceText))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.loginPhoneForgetPwdText))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.saveZhagnhaoLayOut))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.savePwdLayOut))
				.setOnClickListener(this);
		((Button) findViewById(R.id.loginPhoneDengluBtn))
				.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Saving here as well as on each navigation click keeps the remember choices even when the
		// screen closes another way, for example by the system back key.
		saveZhanghao();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginPhoneBackIcon:
			saveZhanghao();
			finish();
			break;
		case R.id.loginPhoneZhuceText:
			saveZhanghao();
			Intent intent = new Intent(this, ZhuceActivity.class);
			// Request code 100 is what onActivityResult checks, and this screen closes when the
			// child returns RESULT_OK with code 100.
			startActivityForResult(intent, 100);
			break;
		case R.id.saveZhagnhaoLayOut:
			icon = (ImageView) findViewById(R.id.saveZhagnhaoIcon);
			// Each tap flips the flag and swaps the icon together, so the two never drift apart.
			if (isSetZhanghaoFlag) {
				isSetZhanghaoFlag = false;
				icon.setImageResource(R.drawable.icon_circle_normal_1);
			} else {
				isSetZhanghaoFlag = true;
				icon.setImageResource(R.drawable.icon_circle_press_1);
			}
			break;
		case R.id.savePwdLayOut:
			icon = (ImageView) findViewById(R.id.savePwdIcon);
			if (isSetPwdFlag) {
				isSetPwdFlag = false;
				icon.setImageResource(R.drawable.icon_circle_normal_1);
			} else {
				isSetPwdFlag = true;
				icon.setImageResource(R.drawable.icon_circle_press_1);
			}
			break;
		case R.id.loginPhoneDengluBtn:
			editText = (EditText) findViewById(R.id.loginPhoneNumText);
			phone = editText.getText().toString();
			// Empty input stops here with focus on the empty field and a toast, and no request is
			// sent. Whitespace-only input is not treated as empty.
			if (phone.equals("")) {
				editText.requestFocus();
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				break;
			}
			editText = (EditText) findViewById(R.id.loginPhonePwdText);
			password = editText.getText().toString();
			if (password.equals("")) {
				editText.requestFocus();
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;
			}

			RequestParams params = new RequestParams();
			params.put("phone", phone);
			// The password is sent as its MD5 digest from MyUtil, never as typed text. The reply
			// comes back to handler with type 1.
			params.put("pwd", MyUtil.MD5Encode(password));
			// Marks a request as in flight. handler clears it before it inspects any reply.
			setThread_flag(true);
			MyHttpConnection connection = new MyHttpConnection();
			connection.post(this, 1, params, handler);
			showProgress("请稍等!");
			break;
		case R.id.loginPhoneForgetPwdText:
			saveZhanghao();
			Intent intent2 = new Intent(this, ForgetPwdActivity.class);
			startActivityForResult(intent2, 100);
			break;
		}
	}

	/**
	 * Called before leaving the screen. For each field it stores true plus the current text, or
	 * false plus "". When the password is remembered, the stored value is the typed text, not the
	 * digest.
	 */
	private void saveZhanghao() {
		editText = (EditText) findViewById(R.id.loginPhoneNumText);
		if (isSetZhanghaoFlag) {
			MyUtil.putBooleanPreferences(this, "IsUserPhone", true);
			MyUtil.putStringPreferences(this, "UserPhone", editText.getText()
					.toString());
		} else {
			MyUtil.putBooleanPreferences(this, "IsUserPhone", false);
			MyUtil.putStringPreferences(this, "UserPhone", "");
		}

		editText = (EditText) findViewById(R.id.loginPhonePwdText);
		if (isSetPwdFlag) {
			MyUtil.putBooleanPreferences(this, "IsUserLoginPwd", true);
			MyUtil.putStringPreferences(this, "UserLoginPwd", editText.getText()
					.toString());
		} else {
			MyUtil.putBooleanPreferences(this, "IsUserLoginPwd", false);
			MyUtil.putStringPreferences(this, "UserLoginPwd", "");
		}
	}

	/**
	 * 接收网络请求结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The reply is read from the Message bundle keys type, state and content, which
			// MyHttpConnection fills.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");

			// These are cleared first, so every outcome, error or not, ends the in-flight state
			// and hides the spinner.
			setThread_flag(false);
			hideProgress();
			if (state == 1) { // 连接服务器错误
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (state == 3) { // 系统错误
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else if (state == 2) { // 服务器错误提示信息
				Toast.makeText(LoginPhoneActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else {
				// Only state 0 reaches this switch, plus any state other than 1, 2 and 3. The
				// per-type checks below still act only on 0.
				switch (type) {
				// 登陆
				case 1:
					if (state == 0) {
						// A successful login (type 1, state 0) does not finish yet. It chains a
						// GET of type 5 that uses the access key and BId from myglobal.user, and
						// sends it to this same handler.
						RequestParams params = new RequestParams();
						setThread_flag(true);
						MyHttpConnection connection = new MyHttpConnection();
						connection.str_param = myglobal.user.getAccessKey();
						connection.str_param2 = myglobal.user.getBId();
						connection.get(mContext, 5, params, this);
						showProgress("请稍等!");
					}
					break;
				case 5:
					if (state == 0) {
						// Credentials are stored and the logged-in mark is set only after both
						// requests succeed. A failed type 5 leaves the user logged out.
						saveZhanghao();
						MyUtil.saveAlreadyLogin(mContext);
						Intent intent = getIntent();
						// Code 100 is the success value that the callers' onActivityResult methods
						// test for.
						intent.putExtra("code", 100);
						setResult(RESULT_OK, intent);
						// loginType 0 is stored for phone login.
						MyUtil.putIntPreferences(mContext, "loginType", 0);
						//返回首页
						Intent myintent = new Intent(LoginPhoneActivity.this,MainActivity.class);
						startActivity(myintent);
						finish();
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 100:
				// A missing extra defaults to 100, so any RESULT_OK reply for request 100 without
				// a code still closes this screen with success.
				int selected = data.getIntExtra("code", 100);
				if (selected == 100) {
					Intent intent = getIntent();
					intent.putExtra("code", 100);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	}

}
