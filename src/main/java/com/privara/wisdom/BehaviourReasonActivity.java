/*
 * Shows the name, note and solution of one behaviour, whose id arrives as the "bh_id" intent
 * extra. initView reads the id and finds the text views, and onCreate sends request type 31 only
 * when that id is non-empty. The handler fills the views from myglobal.itemBehaviour once the
 * reply comes back with state 0.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

public class BehaviourReasonActivity extends UIBaseAcivity implements View.OnClickListener{
	private String bh_id="";
	private TextView tvName=null;
	private TextView tvNote=null;
	private TextView tvSolve=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_behaviour_reason);
		
		initView();
		// Without an id no request is sent, and the text views keep their layout contents.
		if((bh_id!=null)&&(!bh_id.equals(""))){
			getBehaviour();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
	}
	
	private void initView(){
		Intent it=getIntent();
		bh_id=it.getStringExtra("bh_id");
		tvName=(TextView) findViewById(R.id.behaviourReasonName);
		tvNote=(TextView) findViewById(R.id.behaviourReasonNote);
		tvSolve=(TextView) findViewById(R.id.behaviourReasonSolve);
		((LinearLayout)findViewById(R.id.behaviourReasonBackIcon)).setOnClickListener(this);
	}
	
	private void getBehaviour(){
		RequestParams params = new RequestParams();
		setThread_flag(true);
		// Initialize connect server
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		// Unlike the log list request, the second parameter here is the user's access key and the
		// third is the behaviour id.
		con.str_param2 =myglobal.user.getAccessKey();
		con.str_param3=bh_id;
		con.get(BehaviourReasonActivity.this, 31, params, handler);
		showProgress("请稍等!");
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");

			setThread_flag(false);
			hideProgress();
			// State 3 is reported here as a server error, while the log list reads the same state
			// as having no records.
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			} else if (state == 2) {
				Toast.makeText(BehaviourReasonActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 31:
					if (state == 0) {
						// The values come from the shared myglobal.itemBehaviour, not from the
						// message content.
						tvName.setText(myglobal.itemBehaviour.getName());
						tvNote.setText(myglobal.itemBehaviour.getNote());
						tvSolve.setText(myglobal.itemBehaviour.getSolve());
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.behaviourReasonBackIcon:
			finish();
			break;
		default:
				break;
		}
	}
}
