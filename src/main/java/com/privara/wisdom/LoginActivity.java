/*
 * Signs the user in by phone through a sub-screen, or by WeChat or QQ through the Umeng social
 * SDK. A platform button records the platform in oauth_type, and authorization hands back a uid.
 * When the uid is present, the profile is fetched and posted as request type 3. A successful type
 * 3 reply triggers a type 5 GET that uses the access key and BId from myglobal.user. Success of
 * type 5 saves the login and loginType and returns RESULT_OK with code 100. It then opens the
 * profile editor when the user has no name, or the main screen otherwise. A phone login that
 * returns code 100 ends this screen with the same result.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.privara.utils.SanFangLoginUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class LoginActivity extends UIBaseAcivity implements View.OnClickListener {

	// 使用自定义的对话框
	private MyBaseDialog msgBox;

	/**
	 * Key used to obtain the shared Umeng social service below.
	 */
	final String DESCRIPTOR = "com.umeng.login"; // 友盟

	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);

	final int TYPE_DEFAULT = 0;
	final int TYPE_SINNA = 1;
	final int TYPE_WEIXIN = 2;
	final int TYPE_QQ = 3;

	/**
	 * Saved under the "loginType" preference after type 5 succeeds. Its numbering differs from
	 * oauth_type: WeChat is 1 here but TYPE_WEIXIN is 2.
	 */
	private int loginType = 0; // 登录类型 默认0，微信1，QQ2

	/**
	 * Set by onClick before authorization starts; both SDK callbacks read it to choose what to
	 * keep and which request to send.
	 */
	int oauth_type = TYPE_DEFAULT; // 授权类型
	String openId = ""; // 微信登录时返回的id
	String wx_name = ""; // 微信 用户的昵称
	String oauth_token = ""; // 授权令牌获取 新浪和QQ授权时需要用到
	String user_name = ""; // 用户名
	String user_header = ""; // 用户头像地址

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");

			String content = msg.getData().getString("content");
			setThread_flag(false);
			hideProgress();
			// state: 1 网络错误, 3 服务器错误, 2 其他错误, 0 成功
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));

			} else if (state == 2) {
				Toast.makeText(LoginActivity.this, content, Toast.LENGTH_SHORT)
						.show();

			} else {
				// Type 3 is the reply to the WeChat or QQ post from getUserInfo, and type 5 is the
				// reply to the follow-up GET sent just below.
				switch (type) {
				case 3:
					if (state == 0) {

						RequestParams params = new RequestParams();

						// Set again because the flag was cleared at the top of this method for the
						// reply being handled.
						setThread_flag(true);
						MyHttpConnection con = new MyHttpConnection();
						con.str_param = myglobal.user.getAccessKey();
						con.str_param2 = myglobal.user.getBId();
						// Passes this handler, so the type 5 reply comes back here. It needs
						// myglobal.user to be set by the time this runs.
						con.get(mContext,
								5, params,
								this);
						showProgress("\u8bf7\u7a0d\u7b49!");
					}
					break;
				case 5:
					if (state == 0) {
						MyUtil.saveAlreadyLogin(mContext);
						MyUtil.putIntPreferences(mContext, "loginType",
								loginType);

						// The result travels on the intent that started this screen, marked with
						// code 100.
						Intent it = getIntent(); // 用户传值
						it.putExtra("code", 100);
						// 设置启动的回调
						setResult(Activity.RESULT_OK, it);
						// finish() returns normally, so the next screen is still launched below.
						finish();

						// 用户名为空时进入资料编辑页，否则直接进首页
						if (myglobal.user.getName().equals("")) {
							Intent it1 = new Intent(LoginActivity.this,
									UserEditActivity.class);
							it1.putExtra("IsZhuceFlag", true);
							startActivity(it1);
						} else {
							Intent it1 = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(it1);
						}

					}
					break;
				default:
					break;
				}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();

		SanFangLoginUtils.addWXPlatform(this);
		SanFangLoginUtils.addQZoneQQPlatform(this);
		SanFangLoginUtils.regToWx(this);

	}

	// 初始化视图
	private void initView() {
		loginType = 0;
		((ImageView) findViewById(R.id.loginXIcon)).setOnClickListener(this);
		((Button) findViewById(R.id.loginPhoneBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.loginWeixinBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.loginQQBtn)).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 点击图标x
		case R.id.loginXIcon:
			finish();
			break;

		// 点击手机登录
		case R.id.loginPhoneBtn:
			Intent it = new Intent(LoginActivity.this, LoginPhoneActivity.class);
			// Request code 100 is the one matched in onActivityResult.
			startActivityForResult(it, 100);
			break;

		// 微信登录
		case R.id.loginWeixinBtn:
			oauth_type = TYPE_WEIXIN;
			login(SHARE_MEDIA.WEIXIN);

			break;

		// QQ登录
		case R.id.loginQQBtn:
			oauth_type = TYPE_QQ;
			login(SHARE_MEDIA.QQ);

			break;

		}

	}

	// 登录授权
	private void login(SHARE_MEDIA platform) // 传递参数（微信.QQ等）
	{
		// The start, error and cancel callbacks are empty, so a failed or cancelled authorization
		// leaves the screen unchanged with no message.
		mController.doOauthVerify(LoginActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Log.w("login", "Bundle:" + oauth_type + "=>"
								+ value.keySet());
						// The SDK's "uid"; for WeChat it is replaced later by the profile's
						// "openid".
						openId = value.getString("uid");
						if (oauth_type == TYPE_QQ) {
							// The access token is kept only for QQ.
							oauth_token = value.getString("access_token");// 授权令牌
						}
						// A missing or empty uid ends the flow with a toast, and no profile is
						// fetched.
						if (!TextUtils.isEmpty(openId)) {
							getUserInfo(platform);

						} else {
							Toast.makeText(LoginActivity.this, "\u6388\u6743\u5931\u8d25...",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(LoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						Log.w("login", "Info:" + oauth_type + "=>"
								+ (info == null ? null : info.keySet()));

						// With null info, nothing happens and no progress is shown.
						if (info != null) {
							switch (oauth_type) {
							// This branch only fills fields and sends no request; a missing key
							// makes toString throw, and the empty catch skips the remaining
							// fields.
							case TYPE_SINNA:
								try {
									oauth_token = info.get("access_token")
											.toString();
									user_name = info.get("screen_name")
											.toString();
									user_header = info.get("profile_image_url")
											.toString();
								} catch (Exception e) {
								}
								break;

							case TYPE_WEIXIN:
								// Recorded before the request but saved to preferences only after
								// type 5 succeeds.
								loginType = 1;
								setThread_flag(true);

								openId = info.get("openid").toString();
								wx_name = info.get("nickname").toString();
								RequestParams params = new RequestParams();
								params.put("openid", openId);
								params.put("wx_name", wx_name);

								MyHttpConnection con = new MyHttpConnection();
								con.post(mContext,
										3,
										params, handler);
								showProgress("\u8bf7\u7a0d\u7b49!");
								break;

							case TYPE_QQ:
								try {
									loginType = 2;
									Object qqName = info.get("screen_name");
									// Missing name or avatar becomes ""; only openId goes into the
									// request, while the name and avatar stay in fields.
									user_name = qqName != null ? qqName.toString() : "";
									Object qqHeader = info.get("profile_image_url");
									user_header = qqHeader != null ? qqHeader.toString() : "";
									setThread_flag(true);
									RequestParams params2 = new RequestParams();
									params2.put("qq", openId);
									MyHttpConnection con2 = new MyHttpConnection();
									con2.post(
											mContext,
											3,
											params2, handler);
									showProgress("\u8bf7\u7a0d\u7b49!");
								} catch (Exception e) {
								}
								break;
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled phone login, leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {// resultCode是接受到从另一个activity中返回的值，也就是下面的代码中的setResult的值
			switch (requestCode) {
			case 100: // 当前的请求码，可以根据多个请求做出判断，从而处理不同的结果

				// A RESULT_OK without a "code" extra defaults to 100 and so counts as a successful
				// login.
				int selected = data.getIntExtra("code", 100);// 取得从另一个Activity返回的数据，后面的是其中键值

				if (selected == 100) {

					// 登录成功
					Intent it = getIntent();
					it.putExtra("code", 100);
					// 设置启动的回调
					setResult(Activity.RESULT_OK, it);
					finish();

				}

				break;
			default:
				break;
			}

		}

	}

}
