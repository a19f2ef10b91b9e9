/*
 * Account management screen: one row opens the password page, the back row closes the screen, and
 * the logout button clears stored user info, opens the login screen, shuts down the ECDevice SDK
 * and finishes.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.ActivityCollector;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.yuntongxun.ecsdk.ECDevice;

public class NumberManageActivity extends BaseActivity implements View.OnClickListener {
	/** 账号管理 **/
	private RelativeLayout numberManager;
	private Button logOutBtn;
	private RelativeLayout zhangHaoBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_manager);
		// Adds this screen to ActivityCollector right after inflating, before the views are wired.
		ActivityCollector.addActivity(this);
		initView();
	}

	private void initView() {
		numberManager = (RelativeLayout) findViewById(R.id.zhanghaoManageLayout);
		zhangHaoBack = (RelativeLayout) findViewById(R.id.zhanghaoManageBackIcon);
		logOutBtn = (Button) findViewById(R.id.zhanghaoManageLogOutBtn);
		numberManager.setOnClickListener(this);
		zhangHaoBack.setOnClickListener(this);
		logOutBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zhanghaoManageBackIcon:
			finish();
			break;
		case R.id.zhanghaoManageLayout:// 账号
			startActivity(new Intent(getApplicationContext(), PasswordActivity.class));
			break;
		case R.id.zhanghaoManageLogOutBtn:// 退出
			// Stored user info is cleared first, then login starts with a right-to-left slide,
			// ECDevice.unInitial releases the SDK, and finish removes this screen so Back does not
			// return to it.
			SharpUtils.clearUserInfo(NumberManageActivity.this);
			startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			ECDevice.unInitial();
			finish();
			break;
		}
	}

}
