/*
 * Password-reset screen: the user enters a phone number, a new password and a verification code.
 * Requesting a code sends request type 2 with the phone number and starts a 120-second countdown
 * that blocks repeat requests. Confirming posts the phone number, the MD5 of the new password and
 * the code as request type 4. On success, handler chains type 1 (a post with phone and hashed
 * password) and then type 5 (using myglobal.user's access key and BId), after which it sets the
 * result, stores loginType 0, opens MainActivity and finishes.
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
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends UIBaseAcivity implements View.OnClickListener {
	private Timer timer = null;
	ImageView iconV;
	EditText editTextV;
	/**
	 * True while a countdown is running. It blocks new code requests, and startTimer checks it
	 * too.
	 */
	private boolean IsGetFlag = false;

	/**
	 * Seconds left in the countdown, driven down by Timer_handler.
	 */
	private int getCount = 0;
	/**
	 * Phone number, new password and code, kept in fields so handler can reuse them when it sends
	 * the follow-up request.
	 */
	String str;
	String str2;
	String str3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}

	private MyBaseDialog msgBox;

	private void initView() {
		IsGetFlag = false;
		getCount = 0;
		((LinearLayout) findViewById(R.id.fogetPwdBackIcon))
				.setOnClickListener(this);
		((Button) findViewById(R.id.fogetPwdCheckCodeBtn))
				.setOnClickListener(this);
		((Button) findViewById(R.id.fogetPwdOkBtn)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before teardown so that no further ticks update this activity's
		// button.
		stopTimer();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fogetPwdBackIcon: {
			finish();
			break;
		}
		case R.id.fogetPwdCheckCodeBtn: {
			editTextV = (EditText) findViewById(R.id.fogetPwdPhoneNumText);
			str = editTextV.getText().toString();
			if (str.equals("")) {
				editTextV.requestFocus();
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
			} else {
				if (!IsGetFlag) {
					startTimer();
					setThread_flag(true);
					RequestParams params = new RequestParams();
					MyHttpConnection con = new MyHttpConnection();
					// The phone number travels in str_param, not in params, which stays empty for
					// this request.
					con.str_param = str;
					con.get(this, 2, params, handler);
					showProgress("请稍等!");
				}
			}
			break;
		}
		case R.id.fogetPwdOkBtn: {

			editTextV = (EditText) findViewById(R.id.fogetPwdPhoneNumText);
			str = editTextV.getText().toString();
			if (str.equals("")) {
				editTextV.requestFocus();
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
			} else {

				editTextV = (EditText) findViewById(R.id.fogetPwdText);
				str2 = editTextV.getText().toString();
				if (str2.equals("")) {
					editTextV.requestFocus();
					Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
					break;
				}

				editTextV = (EditText) findViewById(R.id.fogetPwdCheckCodeText);
				str3 = editTextV.getText().toString();
				if (str3.equals("")) {
					editTextV.requestFocus();
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					break;
				}

				setThread_flag(true);
				RequestParams params = new RequestParams();
				params.put("phone", str);
				// Only the MD5 of the new password is sent; handler's type 1 request hashes str2
				// the same way.
				params.put("pwd", MyUtil.MD5Encode(str2));
				params.put("code", str3);
				MyHttpConnection con = new MyHttpConnection();
				con.str_param = str;
				con.post(this, 4, params, handler);
				showProgress("请稍等!");
			}
			break;
		}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Replies carry "type" (the request id), "state" and "content". The progress flag and
		// dialog are cleared first so that every reply ends the wait. States 1, 2 and 3 show an
		// error and stop the chain; state 0 continues by type.
		public void handleMessage(Message msg) {
			int TAG = msg.getData().getInt("type");
			int statusCode = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			setThread_flag(false);
			hideProgress();
			if (statusCode == 1) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (statusCode == 2) {
				// With state 2, the server's own content text is shown as the message.
				Toast.makeText(ForgetPwdActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else if (statusCode == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else {
				switch (TAG) {
				case 2: {
					if (statusCode == 0) {
						Toast.makeText(ForgetPwdActivity.this, "发送成功！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 4: {
					if (statusCode == 0) {
						RequestParams params = new RequestParams();
						params.put("phone", str);
						params.put("pwd", MyUtil.MD5Encode(str2));
						setThread_flag(true);
						MyHttpConnection con = new MyHttpConnection();
						con.post(mContext, 1, params, handler);
						showProgress("请稍等!");
					}
					break;

				}
				case 1: {
					if (statusCode == 0) {
						RequestParams params = new RequestParams();
						setThread_flag(true);
						MyHttpConnection con = new MyHttpConnection();
						// Reads the access key and BId from myglobal.user, which must be set by
						// the time the type 1 reply arrives.
						con.str_param = myglobal.user.getAccessKey();
						con.str_param2 = myglobal.user.getBId();
						con.get(mContext, 5, params, handler);
						showProgress("请稍等!");
					}
					break;
				}
				case 5: {
					if (statusCode == 0) {
						{
							Intent it = getIntent();
							// Result code 100 is returned on the intent this activity was started
							// with.
							it.putExtra("code", 100);
							setResult(RESULT_OK, it);
							MyUtil.putIntPreferences(mContext,
									"loginType", 0);
							Intent it1 = new Intent(ForgetPwdActivity.this,
									MainActivity.class);
							startActivity(it1);
							finish();
						}

					}
					break;
				}
				}
			}

		}
	};

	/**
	 * Created on the main thread, so ticks posted from the Timer thread update the button there.
	 * Each tick decrements getCount while it is above 1, so the button shows 120 down to 1. On the
	 * 121st tick, getCount is 1, so the timer stops and the label is restored.
	 */
	final Handler Timer_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default: {
				if (getCount > 1) {
					getCount = getCount - 1;
					IsGetFlag = true;
					((Button) findViewById(R.id.fogetPwdCheckCodeBtn))
							.setText("获取验证码(" + Integer.toString(getCount)
									+ ")");
				} else {
					IsGetFlag = false;
					stopTimer();
					((Button) findViewById(R.id.fogetPwdCheckCodeBtn))
							.setText("获取验证码");
				}

			}
				break;
			}
		}
	};

	private void startTimer() {
		if (IsGetFlag == false) {
			IsGetFlag = true;
			// Starting at 121 lets the first tick, one second later, display 120.
			getCount = 121;
			timer = new Timer();
			timer.schedule(new timerTask(), 1000, 1000);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		new timerTask().cancel();
	}

	class timerTask extends TimerTask {
		@Override
		public void run() {
			Timer_handler.sendEmptyMessage(100);
		}
	}
}
