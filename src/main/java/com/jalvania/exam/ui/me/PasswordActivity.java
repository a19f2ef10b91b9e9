/*
 * Lets a signed-in user change their password and shows the server's answer as a toast. Pressing
 * confirm checks the three input fields. It then sends the change by one of two routes, chosen by
 * the boolean intent extra "older": a MyHttpConnection post of MD5 hashes answered on
 * olderHandler, or a background thread that posts the typed fields through HttpUtil. Both routes
 * end in handler, which shows the text and closes the screen only for message code 1. The password
 * fields set in onClick are shared with the worker thread and with olderHandler.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.ActivityCollector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.loopj.android.http.RequestParams;
import com.privara.utils.MyGlobal;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;

import org.json.JSONObject;

/**
 * 修改密码Activity
 *
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from preferences on the worker thread just before the request, and used only to build
	 * its Bundle.
	 */
	private String userId;
	private String userKey;
	/**
	 * Reused for each of the three inputs in turn, so after validation it points at whichever
	 * field was checked last.
	 */
	private EditText editTextV;
	private String oldPassword;
	/**
	 * Set from the inputs in onClick on the main thread and read later by the worker thread and by
	 * olderHandler, so olderHandler stores whatever new password was typed at the latest confirm
	 * press.
	 */
	private String newPassword;
	private String newPassword2;
	private String requestTag = "";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_pwd);
		// Registers this screen in the app-wide activity list kept by ActivityCollector.
		ActivityCollector.addActivity(this);
		initView();
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
	}
	
	/* 异步回调数据 */
	private Handler handler = new Handler() {

		// The handler is created while the activity is built on the main thread, so messages
		// posted from the worker thread are handled there. what 1 means success and also closes
		// the screen; each value from 2 to 7 only toasts the String in obj, and other values are
		// ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:/* 修改密码成功 */
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 6:
				case 7:
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

			}

		}
	};
	
	
	/**
	 * The older version's reply (opened by its ZhanghaoManageActivity): state 0 keeps the new
	 * password for the next silent login; the text goes to the handler above.
	 */
	private Handler olderHandler = new Handler() {
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			if (state == 0) {
				// The MD5 of the new password replaces the stored hash in preferences, in the
				// saved user info and on the global user object; the plain password is stored only
				// when the IsUserLoginPwd flag is set.
				String md5 = MyUtil.MD5Encode(newPassword);
				MyUtil.putStringPreferences(getApplicationContext(), "UserLoginPwdMd5", md5);
				if (MyUtil.getBooleanPreferences(getApplicationContext(), "IsUserLoginPwd")) {
					MyUtil.putStringPreferences(getApplicationContext(), "UserLoginPwd", newPassword);
				}
				MyUtil.saveItemInUserInfo(getApplicationContext(), "login_pwd", md5);
				((MyGlobal) getApplicationContext()).user.setLoginPwd(md5);
			}
			// Maps the reply state onto handler's codes. State 0 becomes what 1 with a fixed
			// success text, so the screen closes. State 2 becomes what 2 with the server's
			// "content" text. State 1 gives the internet-error string and any other state, for
			// example 3, gives the server-error string, both as what 2.
			handler.obtainMessage(state == 0 ? 1 : 2, state == 0 ? "保存成功！" : state == 2 ? msg.getData().getString("content")
					: getString(state == 1 ? R.string.alert_internet_error : R.string.alert_server_error)).sendToTarget();
		}
	};

	/* layout View的初始化 */
	private void initView () {
		// Only the back area and the confirm button get listeners; the password fields are looked
		// up again at each confirm press.
		RelativeLayout userBackIconView = (RelativeLayout)findViewById(R.id.userEditPwdBackIcon);
		userBackIconView.setOnClickListener(this);
		Button okBtn = (Button)findViewById(R.id.userEditPwdOkBtn);
		okBtn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id.
		switch (v.getId()) {
			case R.id.userEditPwdBackIcon:/* 返回按钮事件 */
				finish();
			break;
			case R.id.userEditPwdOkBtn:/* 确认修改按钮事件 */
				// Checks run in the order old, new, confirm, then equality. The first failure
				// focuses that field, toasts and breaks out of the switch, so no request is sent.
				// For example, new "abc" with confirm "abd" fails at the equality check with focus
				// on the confirm field.
				editTextV = (EditText)findViewById(R.id.userEditOldPwdText);
				oldPassword = editTextV.getText().toString();
				if (oldPassword.equals("")) {
					editTextV.requestFocus();
					Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
					break;
				}
				editTextV = (EditText)findViewById(R.id.userEditNewPwdText);
				newPassword = editTextV.getText().toString();
				if (newPassword.equals("")) {
					editTextV.requestFocus();
					Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
					break;
				}
				editTextV = (EditText)findViewById(R.id.userEditNewPwd2Text);
				newPassword2 = editTextV.getText().toString();
				if(newPassword2.equals("")){
					editTextV.requestFocus();
					Toast.makeText(this, "再次输入新密码！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!newPassword2.equals(newPassword)) {
					editTextV.requestFocus();
					Toast.makeText(this, "新密码不一致！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The extra defaults to false when absent, so the thread route below is the
				// default.
				if (getIntent().getBooleanExtra("older", false)) {
					// the older version's account: userEditPwd/{b_id} with the MD5 of both passwords
					RequestParams params = new RequestParams();
					params.put("old_pwd", MyUtil.MD5Encode(oldPassword));
					params.put("pwd", MyUtil.MD5Encode(newPassword));
					MyHttpConnection con = new MyHttpConnection();
					// After the post is queued, the break keeps the thread route from also
					// running; the reply arrives only through olderHandler.
					con.str_param = ((MyGlobal) getApplicationContext()).user.getBId();
					con.post(this, MyHttpConnection.userEditPwd, params, olderHandler);
					break;
				}
				// The network call runs off the main thread, and its results come back only as
				// messages to handler.
				new Thread(new Runnable() {
					
					@Override public void run() {
						/* 组装参数 */
						userId = SharpUtils.getUserId(getApplicationContext());
						userKey = SharpUtils.getUserKey(getApplicationContext());
						Bundle mBundle = new Bundle();
						mBundle.putString("id", userId);
						mBundle.putString("key", userKey);
						mBundle.putString("password", oldPassword);
						mBundle.putString("newpass1", newPassword);
						mBundle.putString("newpass2", newPassword2);
						
						try {
							/* 发送请求 */
							Message message = Message.obtain();
							// If this call returns null, has() throws and control ends in the
							// catch below.
							JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.MAIN_MODEFY_PASSWORD, mBundle, 0);
							// A response without "code" posts nothing, so the screen stays open
							// with no toast. Exceptions are logged and shown as a network error.
							if (mJsonObject.has("code")) {
								int code = mJsonObject.getInt("code");
								// Server codes 0 to 6 map one-to-one onto what 1 to 7 (code plus
								// one), each carrying the server's "msg". For example, code 3
								// becomes what 4 and only toasts; any other code posts nothing.
								switch (code) {
									case 0://用户修改密码成功
										message.what = 1;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									
									case 1:
										message.what = 2;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									
									case 2:
										message.what = 3;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									
									case 3:
										message.what = 4;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									
									case 4:
										message.what = 5;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									
									case 5:
										message.what = 6;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									case 6:
										message.what = 7;
										message.obj = mJsonObject.getString("msg");
										handler.sendMessage(message);
									break;
									
									default:
										break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, including a missing "msg" or a JSON error, shows the
							// internet-error string as what 2, so the screen stays open.
							handler.obtainMessage(2, getString(R.string.alert_internet_error)).sendToTarget();
						}
					}
				}).start();
			break;
			
		}
	}
}
