/*
 * Lets a user reset a password with a verification code, with the phone field prefilled from the
 * phoneNumber extra that goForgetPasswordUI sets. Tapping the code button runs verRunable on the
 * thread pool; it starts a 180-second countdown on the main thread and requests a code. Tapping
 * the reset button validates the inputs and runs mRunable to post the new password. Both
 * background tasks report back only through mhHandler messages, which show toasts, drive the
 * countdown button and close the screen on success. onDestroy sets destroyed, drops pending
 * messages and tasks, and stops the timer.
 */
package com.jalvania.exam.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * class note：忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout back_iamge;
	private TextView login_text;
	private Button register_button;
	private Button get_yanzhengma_button;
	private EditText phone_num;//电话号码
	private EditText user_password;//设置密码
	private RelativeLayout  register_button_re;//注册按钮
	private EditText yangzhengma_edit;//验证码
	private String phoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_ui);
		// getExtras() has to be non-null, which holds when the screen is opened through
		// goForgetPasswordUI.
		phoneNumber = getIntent().getExtras().getString("phoneNumber");
		initView();
		initEvent();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		back_iamge = (RelativeLayout) findViewById(R.id.image_back_re);
		
		login_text = (TextView) findViewById(R.id.login_text);
		phone_num = (EditText) findViewById(R.id.phone_num);
		user_password = (EditText) findViewById(R.id.user_password);

		yangzhengma_edit = (EditText) findViewById(R.id.yangzhengma_edit);

		
		register_button = (Button) findViewById(R.id.register_button);
		get_yanzhengma_button = (Button) findViewById(R.id.get_yanzhengma_button);
		register_button_re = (RelativeLayout) findViewById(R.id.register_button_re);
	}
	
	/**
	 * 设置点击监听和界面文字
	 */
	private void initEvent() {
		back_iamge.setOnClickListener(this);
		login_text.setText(getResources().getString(R.string.login_user_text));//用户登录

		register_button_re.setOnClickListener(this);
		get_yanzhengma_button.setOnClickListener(this);
		
		// Prefills the field only when a non-empty number was passed in.
		if(StringUtils.isNotEmpty(phoneNumber)) {
			phone_num.setText(phoneNumber);
		}
		// Replaces the login title set a few lines above with the reset-password wording.
		login_text.setText("找回密码");
		register_button.setText("重置密码");
		
	}

	/**
	 * Seconds counted since the current countdown began. It goes back to 0 when the countdown ends
	 * or a request fails.
	 */
	private int sumTime = 0;
	/**
	 * A cancelled Timer cannot be scheduled again, so startTimer creates a new one after stopTimer
	 * has nulled it.
	 */
	private Timer mtTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Set in onDestroy, so a countdown start still queued on the handler does nothing after the
	 * screen is gone.
	 */
	private boolean destroyed = false;

	/**
	 * Created on the main thread along with the activity, so the timer thread and the pool tasks
	 * reach the views only through it. what 1 means the code was sent; 2 is a failure that stops
	 * and resets the countdown; 12 is a one-second tick; 22 means the reset succeeded and closes
	 * the screen.
	 */
	private Handler mhHandler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(ForgetPasswordActivity.this,"验证码已发送", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(ForgetPasswordActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
					stopTimer();
					sumTime = 0;
					get_yanzhengma_button.setEnabled(true);
					get_yanzhengma_button.setText("获取验证码");
					get_yanzhengma_button.setTextColor(getResources().getColor(R.color.common_color_343434));
					break;

				case 12:

					// Example: the first tick makes sumTime 1 and shows 179. The 180th tick
					// reaches 180, restores the button and stops the timer.
					sumTime = sumTime + 1;
					// 180秒倒计时结束后可重新获取验证码
					if(sumTime < 180){

						get_yanzhengma_button.setEnabled(false);
						get_yanzhengma_button.setText("重新发送 " + (180-sumTime));
						get_yanzhengma_button.setTextColor(getResources().getColor(R.color.common_color_878787));
					}else{
						get_yanzhengma_button.setText("获取验证码");

						get_yanzhengma_button.setEnabled(true);
						get_yanzhengma_button.setTextColor(getResources().getColor(R.color.common_color_343434));
						sumTime = 0;
						stopTimer();
					}
					break;

				case 22:
					Toast.makeText(ForgetPasswordActivity.this,(String) msg.obj, Toast.LENGTH_SHORT).show();
					ForgetPasswordActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
					finish();
					break;
			}
		};
	};
	
	private void startTimer() {
		if (null == mtTimer) {
			mtTimer = new Timer();
		}
		// Reuses an existing task. Scheduling a task that is already scheduled throws
		// IllegalStateException, which is why verRunable calls this only while mTimerTask is null.
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					mhHandler.sendEmptyMessage(12);
				}
			};
		}
		if (mtTimer != null && mTimerTask != null) {
			// The first tick fires one second after scheduling and then every second, each posting
			// what 12 to mhHandler.
			mtTimer.schedule(mTimerTask, 1000, 1000);
		}
	}
	
	/**
	 * Cancels and nulls both, so the next startTimer builds new ones.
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
	 * 对外打开界面的接口
	 * @param activity
	 * @param phoneNumber
	 */
	public static void goForgetPasswordUI(Activity activity,String phoneNumber) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("phoneNumber", phoneNumber);
		intent.putExtras(mBundle);
		intent.setClass(activity, ForgetPasswordActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 校验手机号，然后发送消息
	 */
	private void getVerCode() {
		// Only the phone format is checked here. The request itself runs off the main thread in
		// verRunable.
		if (JalvaniaClientApplication.isMobileNum(phone_num.getText().toString().trim())) {			
			ThreadPoolWrap.getThreadPool().executeTask(verRunable);
		} else {
			Toast.makeText(this, getResources().getString(R.string.register_phone_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 校验输入后重置密码
	 */
	private void verifyAndLogin() {
		// Checks run in order: password non-empty, password at least 6 characters, code non-empty.
		// The first failure shows its toast and nothing is sent; for example, a 5-character
		// password stops at the length check.
		if (StringUtils.isNotEmpty(user_password.getText().toString().trim())) {
			String password = user_password.getText().toString().trim();
			if(password.length() >= 6) {
				if (StringUtils.isNotEmpty(yangzhengma_edit.getText().toString().trim())) {
				    ThreadPoolWrap.getThreadPool().executeTask(mRunable);
				} else {
					Toast.makeText(ForgetPasswordActivity.this,getResources().getString(R.string.ver_isnot_empty),Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPasswordActivity.this,getResources().getString(R.string.password_isnot_null),Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_re://返回上个界面
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.get_yanzhengma_button://获取验证码
			// Without a connection no request is attempted, and a dialog is shown instead.
			if (NetConnection.isConnection(this)){
				getVerCode();
			}else {
				createNetDialog("网络连接异常,请检查网络连接","是");
			}
			break;
		case R.id.register_button_re://更新密码
			if (NetConnection.isConnection(this)){
				// A tap is dropped while isFastClick5s returns true.
				if(!MyUtil.isFastClick5s()){
					verifyAndLogin();
				}
			}else {
				createNetDialog("网络连接异常,请检查网络连接","是");
			}
			break;
					
			default:
			break;
		}
	}

	/***************************** 网络操作，更新密码 *******************************/
	private Runnable mRunable = new Runnable() {
		// Runs on a pool thread and reads the EditText contents from there.
		public void run() {
			Bundle mBundle = new Bundle();

			mBundle.putString(NetConfig.MAIN_USER_NAME, phone_num.getText().toString().trim());
			mBundle.putString(NetConfig.MAIN_USER_PASSWORD, user_password.getText().toString().trim());
			mBundle.putString(NetConfig.MAIN_CODE, yangzhengma_edit.getText().toString().trim());
			mBundle.putString(NetConfig.MAIN_TYPE, String.valueOf(1));
			try {
				Message message = Message.obtain();
				JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.MAIN_RESET_PASSEORD, mBundle, 0);
				// Code 0 closes the screen with the server message (what 22). Codes 1 to 5 show
				// the message and reset the countdown (what 2). A missing code, any other code or
				// an exception only prints, leaving the screen as it is.
				if (mJsonObject.has("code")) {
					int code = mJsonObject.getInt("code");
					switch (code) {
					case 0:
						message.what = 22;
						message.obj = mJsonObject.getString("msg");
						mhHandler.sendMessage(message);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						message.what = 2;
						message.obj = mJsonObject.getString("msg");
						mhHandler.sendMessage(message);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/***********************验证码************************/
	private Runnable verRunable = new Runnable(){
		// Only codes 0 to 5 and an exception produce a message. Any other code or a missing "code"
		// key leaves the screen unchanged.
		public void run() {
			Bundle mBundle = new Bundle();
			mBundle.putString(NetConfig.MAIN_MOBILE, phone_num.getText().toString().trim());
			mBundle.putString(NetConfig.MAIN_TYPE,  String.valueOf(1));
			try {
				// Starts the countdown on the main thread before the request returns, so the
				// button is disabled while the code is being sent. The checks keep it from
				// starting after onDestroy or scheduling a running task twice.
				mhHandler.post(new Runnable() {
					public void run() {
						if (!destroyed && mTimerTask == null) {
							startTimer();
						}
					}
				});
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
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request shows a fixed message and, through what 2, stops the countdown
				// and re-enables the button.
				mhHandler.obtainMessage(2, "获取验证码失败").sendToTarget();
			}
		}
	};

	/**
	 * onDestroy 需要移除消息
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops queued results so no toast or finish runs after destruction. stopTimer below
		// cancels the timer that sends the what-12 ticks.
		mhHandler.removeMessages(1);
		mhHandler.removeMessages(22);
		mhHandler.removeMessages(2);
		stopTimer();
		// Asks the pool to drop both background tasks.
		ThreadPoolWrap.getThreadPool().removeTask(mRunable);
		ThreadPoolWrap.getThreadPool().removeTask(verRunable);
	}
}
