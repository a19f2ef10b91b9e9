/*
 * Launch screen that sends the user to the welcome flow, the main screen or an advertisement. On a
 * repeat start it first replays a stored login (request 1 or 3, then request 5) when one exists,
 * then requests ad data (type 63). Every reply comes back to one handler, which picks the next
 * step from the reply's type and state. After the ad reply, or after any failure once the ad
 * request was sent, a two-second delay either opens the main screen or shows the ad image and
 * starts a timer.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends UIBaseAcivity implements View.OnClickListener {

	/**
	 * Codes accepted by the private startActivity(int); any other value launches nothing.
	 */
	private final int TYPE_WELCOME_ACTIVITY = 1;
	private final int TYPE_MAIN_ACTIVITY = 2;
	private ImageView iv;

	/**
	 * Set once the ad request has been sent; failure replies then go to the delay instead of
	 * sending it again, so the ad is requested at most once.
	 */
	private boolean adFlag = false;
	/**
	 * Set by whichever of the ad click or the timer acts first, so the other does nothing.
	 */
	private boolean ckAdFlag = false;
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		iv = (ImageView) findViewById(R.id.advertiseImg);
		adFlag = false;
		ckAdFlag = false;
		iv.setOnClickListener(this);

		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APPKEY", ""));

		// A first start opens WelcomeActivity and finishes this screen without sending any
		// request.
		if (MyUtil.isAlreadyWelcome(this) == false) {
			// 欢迎页面没有启动过
			this.startActivity(TYPE_WELCOME_ACTIVITY);
		} else {
			// 已经做过第一次欢迎启动
			if (MyUtil.isAlreadyLogin(this)) {// 断点登录

				CallLogin();
			} else {
				getAdvertisePic();
			}
		}

	}

	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler TestHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted from the delay thread so that the image is shown and the timer started on the
			// main thread.
			case 300:
				iv.setVisibility(iv.VISIBLE);
				startTimer();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void SleepTwoSecond() {
		// 2秒之后进入主界面
		new Thread() {
			public void run() {
				try {
					sleep(2000);
					// An empty ad picture URL skips the ad and opens the main screen straight
					// after the two seconds.
					if (myglobal.ad_pic_url.equals("")) {
						startActivity(TYPE_MAIN_ACTIVITY);
					} else {
						Message message = new Message();
						message.what = 300;
						TestHandler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void setAdvertiseImg() {
		String imageUri = MyHttpConnection.secure1_url + myglobal.ad_pic_url;
		imageLoader.displayImage(imageUri, iv, optionsAdvertiseImg);

	}

	private void CallLogin() {
		setThread_flag(true);
		RequestParams params = new RequestParams();
		MyHttpConnection con = new MyHttpConnection();

		// loginType 1 sends openid and wx_name, and 2 sends qq, both as request 3; any other value
		// sends phone and the stored UserLoginPwdMd5 value as request 1.
		if (MyUtil.getIntPreferences(this, "loginType") == 1) {
			params.put("openid",
					MyUtil.getStringPreferences(this, "UserOpenId"));
			params.put("wx_name",
					MyUtil.getStringPreferences(this, "UserWxName"));
			con.post(mContext, 3, params, handler);
		} else if (MyUtil.getIntPreferences(this, "loginType") == 2) {
			params.put("qq", MyUtil.getStringPreferences(this, "UserQq"));
			con.post(mContext, 3, params, handler);
		} else {
			params.put("phone", MyUtil.getStringPreferences(this, "UserPhone"));
			params.put("pwd",
					MyUtil.getStringPreferences(this, "UserLoginPwdMd5"));

			con.post(this, 1, params, handler);
		}

	}

	private void getAdvertisePic() {
		adFlag = true;
		setThread_flag(true);
		RequestParams params = new RequestParams();
		MyHttpConnection con = new MyHttpConnection();
		con.get(this, 63, params, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String str_val = msg.getData().getString("content");
			setThread_flag(false);

			// States 1, 2 and 3 share one recovery: request the ad if it has not been sent yet,
			// otherwise wait two seconds, so a failed login still reaches the ad step.
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
				if (adFlag == true) {
					SleepTwoSecond();
				} else {
					getAdvertisePic();
				}
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
				if (adFlag == true) {
					SleepTwoSecond();
				} else {
					getAdvertisePic();
				}
			} else if (state == 2) {
				Toast.makeText(StartActivity.this, str_val, Toast.LENGTH_SHORT)
						.show();
				// The user object and the saved login flag are reset when the login or its token
				// request is refused.
				if (type != 63) {
					myglobal.user.recycle();
					MyUtil.saveAlreadyLogout(StartActivity.this);
				}
				if (adFlag == true) {
					SleepTwoSecond();
				} else {
					getAdvertisePic();
				}
			} else {
				switch (type) {
				case 63:
					if (state == 0) {
						setAdvertiseImg();
						SleepTwoSecond();
					}
					break;
				case 1:
				// A successful login is followed by request 5, which carries the user's access key
				// and BId on the connection and replies to this same handler.
				case 3:
					if (state == 0) {
						RequestParams params = new RequestParams();
						setThread_flag(true);
						MyHttpConnection con = new MyHttpConnection();

						con.str_param = myglobal.user.getAccessKey();
						con.str_param2 = myglobal.user.getBId();
						con.get(mContext, 5, params, this);
					}
					break;
				// The ad is requested only after request 5 succeeds, so a stored login costs three
				// requests before the delay.
				case 5:
					if (state == 0) {
						getAdvertisePic();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Finishing after the launch keeps this screen out of the back stack.
	 */
	private void startActivity(int type) {
		Intent it = null;
		if (type == TYPE_WELCOME_ACTIVITY) {
			it = new Intent(this, WelcomeActivity.class);
		} else if (type == TYPE_MAIN_ACTIVITY) {
			it = new Intent(this, MainActivity.class);
		}
		if (it != null) {
			startActivity(it);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertiseImg:
			// Cancels the pending timer before leaving so that the main screen is not opened as
			// well.
			if (ckAdFlag == false) {
				stopTimer();
				ckAdFlag = true;
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("urlStr", myglobal.ad_url);
				it.putExtra("call_type", 1);
				startActivity(it);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void startTimer() {
		timer = new Timer();
		// The first run comes 3 seconds after the ad appears; Timer_handler stops the timer on its
		// first message, so the 10-second repeat normally never fires.
		timer.schedule(new timerTask(), 3*1000, 10*1000);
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
			// Runs on the Timer's own thread, so it only posts message 100 to a handler on the
			// main thread.
			Timer_handler.sendEmptyMessage(100);
		}
	}

	final Handler Timer_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (ckAdFlag == false) {
					ckAdFlag = true;
					startActivity(TYPE_MAIN_ACTIVITY);
				}
				break;
			default:
				break;
			}
			stopTimer();
		}
	};

}
