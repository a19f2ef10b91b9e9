/*
 * Runs a phone registration screen: one button requests a verification code and starts a countdown
 * that blocks repeat requests, another validates phone, password, repeat and code and posts them
 * with the password MD5-hashed. All replies reach one Handler keyed by request type; a successful
 * registration (type 3) sends a follow-up GET (type 5) with myglobal.user's access key and BId,
 * whose success saves the login, returns RESULT_OK and opens UserEditActivity. A java.util.Timer
 * ticks each second onto a main-thread Handler that updates the button label.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class ZhuceActivity extends UIBaseAcivity implements View.OnClickListener {

	EditText editTextV;
	String phoneNumber, password, password2, checkCode;
	private Timer timer = null;
	private boolean IsGetFlag = false; // 是否已获取 true:已获取未失效 false:未获取
	private MyBaseDialog msgBox;
	
	/**
	 * Seconds left on the code countdown; startTimer sets it and the tick handler counts it down.
	 */
	private int getCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuce);
		initView();
	}

	private void initView() {
		IsGetFlag = false;
		getCount = 0;
		((LinearLayout) findViewById(R.id.zhuceBackIcon))
				.setOnClickListener(this);
		((Button) findViewById(R.id.zhuceGetCheckCodeBtn))
				.setOnClickListener(this);
		((Button) findViewById(R.id.zhuceBtn)).setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps the timer thread from posting label updates to a destroyed screen.
		stopTimer();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zhuceBackIcon:
			this.finish();
			break;

		case R.id.zhuceGetCheckCodeBtn:
			editTextV = (EditText) findViewById(R.id.zhucePhoneNumText);
			phoneNumber = editTextV.getText().toString();
			if (phoneNumber.equals("")) {
	            editTextV.requestFocus();
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// While a countdown is running the flag is true, so extra taps send no new code
			// request.
			if (!IsGetFlag) {
				
				// The countdown starts before the request is sent, so it runs whether or not the
				// request succeeds.
				startTimer();
				
				setThread_flag(true);
	            RequestParams params = new RequestParams();

	            com.privara.utils.MyHttpConnection con = new com.privara.utils.MyHttpConnection();
	            con.str_param = phoneNumber;
	            // Request type 2 goes out as a GET with empty params, the phone number handed over
	            // through str_param, and its reply arrives in handler with type 2.
	            con.get(this, 2, params, handler);
				
	            this.showProgress("请稍等!");
			}

			break;

		case R.id.zhuceBtn:
			editTextV = (EditText) findViewById(R.id.zhucePhoneNumText);
			phoneNumber = editTextV.getText().toString();
			
			if (phoneNumber.equals("")) {
	            editTextV.requestFocus();
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			editTextV = (EditText) findViewById(R.id.zhucePwdText);
			password = editTextV.getText().toString();
			if (password.equals("")) {
	            editTextV.requestFocus();
				Toast.makeText(this, "请输入设置密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			editTextV = (EditText) findViewById(R.id.zhucePwd2Text);
			password2 = editTextV.getText().toString();
			if (password2.equals("")) {
	            editTextV.requestFocus();
				Toast.makeText(this, "请输入设置重复密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// editTextV still points at the repeat field here, so a mismatch puts the focus on it.
			if(!password.equals(password2)){
	            editTextV.requestFocus();
				Toast.makeText(this, "设置密码和重复密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}

			editTextV = (EditText) findViewById(R.id.zhuceCheckCodeText);
			checkCode = editTextV.getText().toString();
			if (checkCode.equals("")) {
	            editTextV.requestFocus();
				Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}

			setThread_flag(true);
            
            RequestParams params = new RequestParams();
            params.put("phone", phoneNumber);
            // Only the MD5 hash of the password is put into the request.
            params.put("login_pwd", MyUtil.MD5Encode(password));
            params.put("code", checkCode);
			
            com.privara.utils.MyHttpConnection con = new com.privara.utils.MyHttpConnection();
            con.str_param = phoneNumber;
            con.post(this, 3, params, handler);

            this.showProgress("请稍等!");

			break;

		default:
			break;
		}

	}

	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Each reply carries its request type, a state code (0 success, 1 no connection, 2
			// failure text in content, 3 server error) and text content.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// The busy flag and progress dialog are cleared for every reply before any branch, so
			// an early return cannot leave them shown.
			setThread_flag(false);
			hideProgress();
			
			if (state == 1) // 1:连接不上服务器 
			{
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
				return;
			}
			if (state == 3) // 3:服务器错误
			{
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
				return;
			}
			if (state == 2) // 失败信息 内容为content
			{
				Toast.makeText(ZhuceActivity.this, content, Toast.LENGTH_SHORT).show();
				return;
			}

			switch (type) {
			case 2:
				if (state == 0) 
					Toast.makeText(ZhuceActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
				break;

			case 3:
				if (state == 0) {
					com.privara.utils.MyHttpConnection con;
		            RequestParams params = new RequestParams();

		            // The follow-up request passes this same Handler, so its type 5 reply comes
		            // back through this method.
		            setThread_flag(true);
		            con = new com.privara.utils.MyHttpConnection();
		            con.str_param = myglobal.user.getAccessKey();
		            con.str_param2 = myglobal.user.getBId();
		            con.get(mContext, 5, params, this);
		            
	                showProgress("请稍等!");
				}
				break;
				
				
			case 5:
				if (state == 0) {
					MyUtil.saveAlreadyLogin(mContext);
					
					// The launching Intent is reused to return code 100 with RESULT_OK to whoever
					// started this screen.
					Intent it = getIntent();
		            it.putExtra("code", 100);
		            setResult(RESULT_OK,it);
		            
		            MyUtil.putIntPreferences(mContext, "loginType", 0);
					
					Intent it1 = new Intent(ZhuceActivity.this, UserEditActivity.class);
					it1.putExtra("IsZhuceFlag", true);
					startActivity(it1);
					
					ZhuceActivity.this.finish();
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void show_Alert(String title, String content) {

		msgBox = new MyBaseDialog(this, R.style.Theme_Transparent,
				"dlgAlert", title, content, this, this);
		msgBox.show();

	}

	@SuppressLint("HandlerLeak") 
	final Handler Timer_handler = new Handler() {

		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 100:
				// Trace from 121: ticks show 120 down to 1, and the 121st tick, finding 1, clears
				// the flag, stops the timer and restores the plain label, so a new request is
				// possible about 121 seconds after the tap.
				if (getCount > 1) {
					getCount--;
					IsGetFlag = true;
					((Button) findViewById(R.id.zhuceGetCheckCodeBtn)).setText("获取验证码(" + Integer.toString(getCount) + ")");
							
				} else {
					IsGetFlag = false;
					stopTimer();
					((Button) findViewById(R.id.zhuceGetCheckCodeBtn)).setText("获取验证码");
				}
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's background thread and only posts message 100, leaving all view changes
	 * to Timer_handler on the main thread.
	 */
	class timerTask extends TimerTask {
		@Override
		public void run() {
			Timer_handler.sendEmptyMessage(100);
		}
	}

	private void startTimer() {
		if (!IsGetFlag) {
			IsGetFlag = true;
			getCount = 120+1;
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

}
