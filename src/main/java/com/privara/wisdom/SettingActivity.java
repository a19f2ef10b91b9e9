/*
 * Settings screen with two switch icons backed by boolean preferences, plus rows that open the
 * account, feedback and about screens. The receive-message switch flips and saves locally at once.
 * The behaviour-push switch sends request type 59 with the user's BId and the wanted new value,
 * and it flips, saves and updates the push tag only when the handler gets a successful reply. When
 * the account screen returns code 100, this screen hands code 100 back to its own caller and
 * closes.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

public class SettingActivity extends UIBaseAcivity implements View.OnClickListener {
	//界面UI组件
	private MyBaseDialog dlgBox;// 自定义Dialog对象
	/**
	 * The switch states mirror the preferences of the same names, which initView reads.
	 */
	boolean IsReceiveMsg,IsBehaviorRecPush,IsSoundPrompt;
	ImageView ivReceiveMsgIcon,ivBehaviorRecPushIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		initView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initView() {
		//初始化UI组件
		IsReceiveMsg = MyUtil.getBooleanPreferences(getApplicationContext(), "IsReceiveMsg");
		IsBehaviorRecPush = MyUtil.getBooleanPreferences(SettingActivity.this, "IsBehaviorRecPush");
		IsSoundPrompt = MyUtil.getBooleanPreferences(SettingActivity.this, "IsSoundPrompt");
		ivReceiveMsgIcon = (ImageView)findViewById(R.id.settingReceiveMsgIcon);
		ivBehaviorRecPushIcon = (ImageView)findViewById(R.id.settingBehaviorRecPushIcon);
		if(IsReceiveMsg)
			ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_on);
		else
			ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_off);
		if(IsBehaviorRecPush)
			ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_on);
		else
			ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_off);
		((RelativeLayout)findViewById(R.id.settingZhanghaoLayout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.settingFeedBackLayout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.settingAboutUsLayout)).setOnClickListener(this);
		ivReceiveMsgIcon.setOnClickListener(this);
		ivBehaviorRecPushIcon.setOnClickListener(this);
		((LinearLayout)findViewById(R.id.settingBackIcon)).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.settingBackIcon:
				finish();
				break;
			case R.id.settingZhanghaoLayout:
				//转到账号管理界面
				Intent it =new Intent(mContext,ZhanghaoManageActivity.class);
				// Request code 100 is the one onActivityResult checks.
				startActivityForResult(it, 100);
				break;
			case R.id.settingReceiveMsgIcon:
				//是否接收消息
				if(IsReceiveMsg)
				{
					IsReceiveMsg = false;
					ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_off);
				}
				else
				{
					IsReceiveMsg = true;
					ivReceiveMsgIcon.setImageResource(R.drawable.icon_switch_on);
				}
				// Saved straight away; this switch needs no server call.
				MyUtil.putBooleanPreferences(SettingActivity.this, "IsReceiveMsg", IsReceiveMsg);
				break;
			case R.id.settingBehaviorRecPushIcon:
				//行为识别提醒
				RequestParams params = new RequestParams();
				// The handler clears this flag again when the reply arrives.
				setThread_flag(true);
				MyHttpConnection con = new MyHttpConnection();
				con.str_param = myglobal.user.getBId();
				// str_param2 is the value the switch is to take: "0" to turn it off while it is
				// on, "1" to turn it on. IsBehaviorRecPush itself is not changed here, so a failed
				// request leaves the switch as it was.
				if(IsBehaviorRecPush)
					con.str_param2 = "0";
				else
					con.str_param2 = "1";
				con.get(SettingActivity.this,
						59,
						params, handler);
				showProgress("请稍等!");
				break;
			case R.id.settingFeedBackLayout:
				//转到意见反馈界面
				it = new Intent(this,SubmitFeedbackActivity.class);
				startActivity(it);
				break;
			case R.id.settingAboutUsLayout:
				//转到关于我们界面
				it = new Intent(this,AboutUsActivity.class);
				startActivity(it);
				break;
			case R.id.btn_confirm_ok:
				dlgBox.dismiss();
				break;	
			default:
				break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
		      	if (resultCode == RESULT_OK)
		      	{
		      		// A missing "code" extra counts as 100. data must be present whenever the
		      		// result is RESULT_OK, since it is read without a check.
		      		int selected = data.getIntExtra("code", 100);
		      		if(selected == 100)
		    		{
		    			//将结果码传回上一界面并关闭
		    			Intent it = getIntent();
		  				it.putExtra("code", 100);
		  				setResult(RESULT_OK, it);
		    			finish();
		    		}
		      	}
		     break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			setThread_flag(false);
			hideProgress();
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else if(state == 2) 
			{
				Toast.makeText(SettingActivity.this, content, Toast.LENGTH_SHORT).show();
			} else{

				switch (type) {
					case 59:
						// Only a success reply flips the switch. The push tag is deleted and then
						// replaced by ACTIONCLOSED or ACTIONOPEN, so the device keeps a single tag
						// that matches the new state.
						if (state == 0) 
						{
							//行为识别
							if(IsBehaviorRecPush)
							{
								IsBehaviorRecPush = false;
								ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_off);
								// 标记推送
								MyUtil.deleteJPushTag(mContext);
								MyUtil.addJPushTag(mContext, "ACTIONCLOSED");
							}
							else
							{
								IsBehaviorRecPush = true;
								ivBehaviorRecPushIcon.setImageResource(R.drawable.icon_switch_on);
								// 标记推送
								MyUtil.deleteJPushTag(mContext);
								MyUtil.addJPushTag(mContext, "ACTIONOPEN");
							}
							// The preference is written only after the server has accepted the
							// change.
							MyUtil.putBooleanPreferences(mContext, "IsBehaviorRecPush", IsBehaviorRecPush);
						} 
						break;
					default:
						break;
				}
			}
		}
	};
}
