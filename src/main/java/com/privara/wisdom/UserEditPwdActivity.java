/*
 * Lets the signed-in user change the login password: onClick checks three fields and sends MD5
 * hashes of the old and new passwords as request 55, and the handler applies the reply on the main
 * thread. The newPwd field links the two steps, since it is written on submit and read again when
 * the reply arrives. The thread flag and the progress dialog are set before the request and
 * cleared first thing in the handler, whatever the outcome.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

public class UserEditPwdActivity extends UIBaseAcivity implements View.OnClickListener{
	
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	
	private EditText editText;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
    		// Every reply carries the request id in type and an outcome in state: 1 and 3 show
    		// fixed network and server alerts, 2 shows the server's own content text, and any
    		// other state falls through to the per-request switch.
    		int type=msg.getData().getInt("type");
    		int state=msg.getData().getInt("state");
    		String content=msg.getData().getString("content");
    		
    		setThread_flag(false);
    		hideProgress();
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			} else if(state == 2){
				Toast.makeText(UserEditPwdActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 55:
					if (state == 0) {
						// Only state 0 counts as success; the new password's MD5 is stored in
						// preferences, in the saved user info and on the global user, while the
						// plain text is kept only when the IsUserLoginPwd preference is true.
						MyUtil.putStringPreferences(mContext, "UserLoginPwdMd5", MyUtil.MD5Encode(newPwd));
						if(MyUtil.getBooleanPreferences(mContext, "IsUserLoginPwd")) {
							MyUtil.putStringPreferences(mContext, "UserLoginPwd", newPwd);
						}
						
						//页面刷新显示
						MyUtil.saveItemInUserInfo(mContext, "loginPwd", MyUtil.MD5Encode(newPwd));
						myglobal.user.setLoginPwd(MyUtil.MD5Encode(newPwd));
						
						Toast.makeText(UserEditPwdActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
						finish();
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
		setContentView(R.layout.activity_user_edit_pwd);
		this.initView();
	}
	
	private void initView(){
		((LinearLayout)this.findViewById(R.id.userEditPwdBackIcon)).setOnClickListener(this);
		((Button)this.findViewById(R.id.userEditPwdOkBtn)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userEditPwdBackIcon:
			finish();
			break;
		case R.id.userEditPwdOkBtn:
			
			//check oldPwd
			editText = (EditText)this.findViewById(R.id.userEditOldPwdText);
			oldPwd = editText.getText().toString();
			// Each failed check focuses the field it is about, shows a toast and breaks out of the
			// switch, so no request is sent; the checks run old empty, new empty, confirm empty,
			// then confirm equal to new.
			if(oldPwd.equals("")) {
				editText.requestFocus();
				Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			//check newPwd
			editText = (EditText)this.findViewById(R.id.userEditNewPwdText);
			newPwd = editText.getText().toString();
			if(newPwd.equals("")) {
				editText.requestFocus();
				Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			//check confirm
			editText = (EditText)this.findViewById(R.id.userEditNewPwd2Text);
			confirmPwd = editText.getText().toString();
			if(confirmPwd.equals("")) {
				editText.requestFocus();
				Toast.makeText(this, "再次输入新密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!confirmPwd.equals(newPwd)) {
				editText.requestFocus();
				Toast.makeText(this, "新密码不一致！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			RequestParams params = new RequestParams();
			params.put("old_pwd", MyUtil.MD5Encode(oldPwd));
			params.put("pwd", MyUtil.MD5Encode(newPwd));
			
			setThread_flag(true);			
			MyHttpConnection con = new MyHttpConnection();
			con.str_param = myglobal.user.getBId();
			// 55 is the id the handler switches on; str_param carries the user's BId alongside the
			// form params.
			con.post(this, 55, params, handler);
			showProgress("请稍等!");
			
			break;
		default:
			break;
		}
	}
}
