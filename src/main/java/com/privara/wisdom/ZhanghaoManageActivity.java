/*
 * Account screen with three actions: back, opening a password screen with the boolean extra older
 * set to true, and logging out. Logout clears the stored session, sends code 100 back through the
 * launching intent, then starts MainActivity.
 */
package com.privara.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privara.utils.MyUtil;

public class ZhanghaoManageActivity extends UIBaseAcivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhanghao_manage);
		this.initView();
	}
	
	private void initView(){
		((LinearLayout)this.findViewById(R.id.zhanghaoManageBackIcon)).setOnClickListener(this);
		((RelativeLayout)this.findViewById(R.id.zhanghaoManageLayout)).setOnClickListener(this);
		((Button)this.findViewById(R.id.zhanghaoManageLogOutBtn)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Intent it; 
		switch (v.getId()) {
		case R.id.zhanghaoManageBackIcon:
			finish();
			break;
		case R.id.zhanghaoManageLayout:
			it= new Intent(mContext, com.jalvania.exam.ui.me.PasswordActivity.class).putExtra("older", true);
			startActivity(it);
			break;
		case R.id.zhanghaoManageLogOutBtn:
			int loginType = MyUtil.getIntPreferences(this,"loginType");
			// Clears session state: the logout marker, lockFlag set to false, empty user and token
			// records and the global user recycled, then the push alias and tag removal helpers
			// run and the ACTIONCLOSED tag is added.
			MyUtil.saveAlreadyLogout(this);
			MyUtil.putBooleanPreferences(this,"lockFlag",false);
			MyUtil.saveUserInfo(this,"");
			MyUtil.saveUserTokenInfo(this,"");
			myglobal.user.recycle();
			MyUtil.deleteJPushAlias(this.mContext); //取消账号推送
			MyUtil.deleteJPushTag(this.mContext);  //取消区域推送			
			MyUtil.addJPushTag(this.mContext, "ACTIONCLOSED");

			// The launching intent is reused to carry code 100 back with RESULT_OK before
			// finishing.
			it = this.getIntent();
			it.putExtra("code", 100);
			this.setResult(RESULT_OK, it);
			
			finish();
			it= new Intent(this,MainActivity.class);
        	startActivity(it);
			break;
		default:
			break;
		}
	}
}
