/*
 * A password-reset screen: the user enters a phone number, a new password and a verification code,
 * asks for the code, then submits. Asking for the code runs getYanzhengRunnable on a thread pool;
 * it starts a one-second Timer and makes a blocking GET. The results and the timer ticks reach
 * mHandler as messages 1, 2 and 12, and message 12 drives the 60-second resend countdown on the
 * code button. Submitting checks the fields locally and then POSTs through xUtils HttpUtils,
 * showing a toast chosen by the reply code. onDestroy stops the timer, drops pending messages and
 * removes the queued runnable.
 */
package com.jalvania.exam.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LosePwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These package-private fields are filled by LosePwdActivity$$ViewBinder during
	 * ButterKnife.bind in onCreate. They cannot be private because the binder assigns them
	 * directly.
	 */
	@Bind(R.id.back_relayout)
	RelativeLayout backRelayout;
	@Bind(R.id.et_phonenum)
	EditText etPhonenum;
	@Bind(R.id.et_pwd)
	EditText etPwd;
	@Bind(R.id.et_yanzhengma)
	EditText etYanzhengma;
	@Bind(R.id.get_yanzhengma_button)
	Button get_yanzhengma_button;
	@Bind(R.id.iv_wancheng)
	ImageView ivWancheng;
	// 倒数计时
	private int sumTime = 0;
	/**
	 * mtTimer and mTimerTask are either both set while a countdown runs or both null; startTimer
	 * creates them and stopTimer cancels and clears them.
	 */
	private Timer mtTimer = null;
	private TimerTask mTimerTask = null;
	HttpUtils http = new HttpUtils();
	/**
	 * Message codes: 1 means the code was sent, 2 means the server refused with its text in obj,
	 * and 12 is one timer tick. Every message, ticks included, first hides the progress dialog.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			hideProgress();
			switch (msg.what) {
			case 1:
				ToastUtils.loginshow(getApplicationContext(), "验证码发送成功");
				break;
			// A refusal ends the countdown at once and re-enables the button, so the user can ask
			// again without waiting.
			case 2:
				ToastUtils.loginshow(getApplicationContext(), (String) msg.obj);
				stopTimer();
				sumTime = 0;
				get_yanzhengma_button.setEnabled(true);
				get_yanzhengma_button.setText("获取验证码");
				get_yanzhengma_button
						.setTextColor(getResources().getColor(
								R.color.color_login_btn_green));
				break;
			// Worked example: the first tick sets sumTime to 1 and shows "重新发送 59", and tick 59
			// shows "重新发送 1". Tick 60, about 60 s after startTimer, takes the else branch, which
			// stops the timer, resets the counter and re-enables the button.
			case 12:
				sumTime++;
				if (sumTime < 60) {
					// The button is disabled only here, so it stays clickable until the first tick
					// arrives one second after startTimer.
					get_yanzhengma_button.setEnabled(false);
					get_yanzhengma_button.setText("重新发送 " + (60 - sumTime));
					get_yanzhengma_button
							.setTextColor(getResources().getColor(
									R.color.color_login_btn_green));
				} else {
					stopTimer();
					sumTime = 0;
					get_yanzhengma_button.setEnabled(true);
					get_yanzhengma_button.setText("获取验证码");
					get_yanzhengma_button
							.setTextColor(getResources().getColor(
									R.color.color_login_btn_green));
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The views must be bound before initEvent attaches listeners to them, and sharedPreferences
	 * must be set here because onResume, which reads it, runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		ButterKnife.bind(this);
		sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		initEvent();
	}
	
	/**
	 * This field is bound by the same ButterKnife pass as the fields above.
	 */
	@Bind(R.id.tv_phonenum)
	TextView tvPhonenum;//个人
	private SharedPreferences sharedPreferences;

	/**
	 * If a username is stored, it replaces the phone field's contents each time the screen
	 * resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String username1 = sharedPreferences.getString( "username", null);
		if (!TextUtils.isEmpty(username1)) {
			etPhonenum.setText(username1);
		} 
	}
	/**
	 * The activity only receives touches that no view consumed. While any view has focus, such a
	 * touch hides the soft keyboard and is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mInputMethodManager != null) {
				mInputMethodManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(), 0);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sends clicks from the four views to onClick, which tells them apart by id.
	 */
	private void initEvent() {
		get_yanzhengma_button.setOnClickListener(this);
		ivWancheng.setOnClickListener(this);
		backRelayout.setOnClickListener(this);
		tvPhonenum.setOnClickListener(this);//个人
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.get_yanzhengma_button:// 获取验证码
			getyanzhengma();
			break;
		
		case R.id.back_relayout:
			finish();
			break;
		case R.id.iv_wancheng://完成
			
			// All three inputs are trimmed before they are checked and sent.
			String phone = etPhonenum.getText().toString().trim();
			String pwd = etPwd.getText().toString().trim();
			String yanzhengma = etYanzhengma.getText().toString().trim();
             // Checks run in order: phone not empty, phone format, password not empty, password
             // format, code not empty. The first one that fails shows its toast, and nothing is
             // sent.
             if(StringUtils.isNotEmpty(phone)){
            	 if(JalvaniaClientApplication.isMobileNum(phone)){
            		 if(StringUtils.isNotEmpty(pwd)){
            			 if(JalvaniaClientApplication.isPwd(pwd)){
            				 if(StringUtils.isNotEmpty(yanzhengma)){
                				 // The progress dialog opens before the request, and every
                				 // callback branch below closes it.
                				 showProgress("重置中……");
                				 RequestParams params = new RequestParams();
            					 params.addBodyParameter("username", phone);
            					 params.addBodyParameter("password", pwd);
            					 // type 1 matches the type sent with the code request in
            					 // getYanzhengRunnable.
            					 params.addBodyParameter("type", String.valueOf(1));
            					 params.addBodyParameter("code", yanzhengma);
            					 http.send(HttpRequest.HttpMethod.POST, NetConfig.MAIN_RESET_PASSEORD_NEW, params,
                								 new RequestCallBack<String>() {
                							 public void onSuccess(ResponseInfo<String> responseInfo) {
                									String json = responseInfo.result;
                									// A null body is treated as a failed reset.
                									if(json!=null){
                										try {
															JSONObject jo = new JSONObject(json);
															// Codes 0, 3 and 6 get their own message; any other code gets a general one.
															if(jo.getInt("code")==0){
																hideProgress();
																ToastUtils.loginshow(getApplicationContext(), "重置成功");
																// On success the login screen opens, but this
																// activity is not finished and stays on the back
																// stack.
																startActivity(new Intent(getApplication(),MyLoginActivity.class));
															}else if(jo.getInt("code")==3){
																hideProgress();
																ToastUtils.loginshow(getApplicationContext(), "用户不存在");
															}else if(jo.getInt("code")==6){
																hideProgress();
																ToastUtils.loginshow(getApplicationContext(), "验证码有误");
															}else {
																hideProgress();
																ToastUtils.loginshow(getApplicationContext(), "重置失败");
															}
														} catch (JSONException e) {
															// Malformed JSON or a reply with no "code" makes
															// getInt throw, so the user sees the general failure
															// toast.
															hideProgress();
															ToastUtils.loginshow(getApplicationContext(), "重置失败");
															e.printStackTrace();
														}
                									}else {
                										hideProgress();
                										ToastUtils.loginshow(getApplicationContext(), "重置失败");
                									}
                								 }
                								 @Override
                								 public void onFailure(HttpException error,String msg) {
                									 hideProgress();
                									 ToastUtils.loginshow(getApplicationContext(), "重置失败");
                								 }
                							 });
                        				 // This break leaves the switch after sending. Every
                        				 // validation failure instead falls through to the break
                        				 // after the nested checks.
                        				 break;
            				 }else {
            					 ToastUtils.loginshow(getApplicationContext(), "验证码不能为空");
            				 }
            				 
            			 }else {
            				 ToastUtils.loginshow(getApplicationContext(), "密码格式不对");
            			 }
            			 
            		 }else {
            			 ToastUtils.loginshow(getApplicationContext(), "密码不能为空");
            		 }
            		 
            	 }else {
            		 ToastUtils.loginshow(getApplicationContext(), "手机号格式不对");
            	 }
            	 
             }else {
            	 ToastUtils.loginshow(getApplicationContext(), "手机号不能为空");
             }
             break;
             
        case R.id.tv_phonenum://个人
        			Intent intent = new Intent();
					// ACTION_CALL places the call directly instead of opening the dialer. Without the
					// CALL_PHONE permission it throws a SecurityException, so the dialer opens instead.
					intent.setAction(intent.ACTION_CALL);
					// The number is fixed; the user's input is not used here.
					intent.setData(Uri.parse("tel:" + "010-55501234"));
					try {
						startActivity(intent);
					} catch (SecurityException e) {
						startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
					}
        	break;
		}

	}

	/**
	 * 获取验证码
	 * */
	private void getyanzhengma() {
		// The phone field is checked for being empty and then for format before anything is sent;
		// the runnable reads the field again itself.
		if (StringUtils.isNotEmpty(etPhonenum.getText().toString().trim())) {
			if (JalvaniaClientApplication.isMobileNum(etPhonenum.getText()
					.toString().trim())) {
				// The analytics event is recorded before the network check, so it counts attempts
				// made while offline too.
				MobclickAgent.onEvent(getApplication(), "getyanzhengma");
				if (NetConnection.isConnection(getApplicationContext())) {
					ThreadPoolWrap.getThreadPool().executeTask(
							getYanzhengRunnable);
				} else {
					ToastUtils.loginshow(getApplicationContext(), "请检查网络!");
				}
			} else {
				ToastUtils.loginshow(getApplicationContext(), "手机号格式不正确");
			}
		} else {
			ToastUtils.loginshow(getApplicationContext(), "手机号不能为空");
		}

	}

	/**
	 * Runs on a pool thread, so it reaches the UI only through mHandler. Reply code 0 posts
	 * message 1, codes 1 to 5 post message 2 with the server's "msg", and any other code posts
	 * nothing.
	 */
	private Runnable getYanzhengRunnable = new Runnable() {

		@Override
		public void run() {
			Bundle mBundle = new Bundle();

			mBundle.putString(NetConfig.MAIN_MOBILE, etPhonenum.getText()
					.toString().trim());// 手机号
			mBundle.putString(NetConfig.MAIN_TYPE, String.valueOf(1));

			// The countdown starts before the request, so it runs even if the request throws. For
			// example, after a network exception the button counts down the full 60 s, because
			// only a message 2 resets it early.
			startTimer();
			try {
				JSONObject mJSON = HttpUtil.getJSONByGet(
						NetConfig.MAIN_SEND_CODE, mBundle, 0);
				// A reply without "code" posts nothing. "msg" is read before the switch, so a
				// reply that lacks it throws into the catch even for code 0.
				if (mJSON.has("code")) {
					int code = mJSON.getInt("code");
					Message message = Message.obtain();
					String result = mJSON.getString("msg");
					switch (code) {
					case 0:
						message.what = 1;// 验证码发送成功
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					case 1:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					case 2:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					case 3:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					case 4:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					case 5:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					// Unlisted codes post nothing, and the countdown already started keeps running
					// to 60.
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 启动计时器
	 * */
	private void startTimer() {
		// A countdown already running is left as it is. stopTimer nulls both because a cancelled
		// Timer or TimerTask cannot be scheduled again.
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
					mHandler.sendEmptyMessage(12);
				}
			};
		}
		if (mtTimer != null && mTimerTask != null) {
			// The first tick comes after 1 s and then one every second. Ticks run on the Timer's
			// own thread, which is why they only post message 12 instead of touching views.
			mtTimer.schedule(mTimerTask, 1000, 1000);
		}
	}

	/**
	 * Does nothing when no countdown runs, so it can be called from the handler and from onDestroy
	 * in any order.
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
	 * After this no more ticks are scheduled, queued messages 1, 2 and 12 are dropped, and the
	 * runnable is taken off the pool if it has not started yet.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(12);
		ThreadPoolWrap.getThreadPool().removeTask(getYanzhengRunnable);
	}

}
