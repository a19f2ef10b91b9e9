/*
 * Shows the title, content and solution of one behavior item, identified by the "bh_id" extra.
 * onCreate shows a progress dialog and submits mRunnable to ThreadPoolWrap. The runnable fetches
 * JSON through HttpUtil on that pool and passes it to paresJson. paresJson fills mBehaviorInfo and
 * posts a what-code to mhHandler, which dismisses the dialog and then fills the text views or
 * shows a toast. onDestroy removes pending messages and the queued task.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.BehaviorInfoModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.widget.LoginProgressDialog;

import org.json.JSONObject;

/**
 * 行为问题界面-详情
 */
public class BehaviorInfoActivity extends BaseActivity implements View.OnClickListener{

	private String bh_id = "";
	private BehaviorInfoModel mBehaviorInfo;
	private TextView tvName = null;
	private TextView tvNote = null;
	private TextView tvSolve = null;
	private Bundle getParams;
	private LoginProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_behavior_info_ui);
		mBehaviorInfo = new BehaviorInfoModel();
		// actionStart stores the id under "bh_id", but it is sent to the server under "bhid".
		bh_id = getIntent().getExtras().getString("bh_id");
		
		getParams  = new Bundle();
		getParams.putString("bhid",bh_id);
		
		initView();
		startProgressDialog();
		ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
	}

	/**
	 * The dialog is created on first use and reused until stopProgressDialog dismisses it and
	 * clears the reference.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = LoginProgressDialog.createDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("pullloading");
            }
        progressDialog.show();
	}
	
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.setCancelable(true);
			progressDialog.dismiss();
			progressDialog = null;
			}
}
	private void initView(){
		tvName = (TextView) findViewById(R.id.behaviourReasonName);
		tvNote = (TextView) findViewById(R.id.behaviourReasonNote);
		tvSolve = (TextView) findViewById(R.id.behaviourReasonSolve);
		

		RelativeLayout back_relayout = (RelativeLayout) findViewById(R.id.back_relayout);
		back_relayout.setOnClickListener(this);
	}
	
	private void assignmentValues(){
		// Concatenating with "" turns a null field into the text "null" instead of throwing.
		tvName.setText(""+mBehaviorInfo.getTitle());
		tvNote.setText(""+mBehaviorInfo.getContent());
		tvSolve.setText(""+mBehaviorInfo.getSolve());
	}
	
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				
				JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.GET_BEHAVIOR_INFO, getParams, 0);
				
				Log.e("position_position", String.valueOf(mJsonObject));
				paresJson(mJsonObject);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * The Handler is created with the looper of the thread that constructs the activity, so view
	 * updates from the pool thread arrive back there.
	 */
	private Handler mhHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			stopProgressDialog();
			// 1 means the data parsed, 2 carries the server's msg, and 4 covers a null response or
			// a parse error.
			switch (msg.what) {
			
			case 1:
				assignmentValues();
				break;
			case 2:
			case 3:
			case 4:
				Toast.makeText(BehaviorInfoActivity.this, (String)msg.obj,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			
		}
	};
	
	
	private void paresJson(JSONObject mJsonObject){
		Message message = Message.obtain();
		// A null result from the fetch is shown as a network or server error.
		if (mJsonObject == null) {
			message.what = 4;
			message.obj = "网络或服务器异常";
			mhHandler.sendMessage(message);
		}else try{
			
			// Success needs a "code" key equal to 0. Any other code shows the server's "msg" text
			// instead.
			if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
				JSONObject dataJsonObject = mJsonObject
						.getJSONObject("data");
				mBehaviorInfo.parseBehaviorInfo(mBehaviorInfo,
						dataJsonObject);
				
				message.what = 1;
				message.obj = "";
				mhHandler.sendMessage(message);
				
			} else {
				message.what = 2;
				// If "msg" is absent, getString throws and the catch posts the parse-error toast
				// instead.
				message.obj = mJsonObject.getString("msg");
				mhHandler.sendMessage(message);
			}
		
		}
		catch(Exception e){
			message.what = 4;
			message.obj = "数据解析异常";
			mhHandler.sendMessage(message);
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages keeps handleMessage from touching views after the activity is
		// destroyed.
		mhHandler.removeMessages(1);
		mhHandler.removeMessages(4);
		mhHandler.removeMessages(3);
		mhHandler.removeMessages(2);
		ThreadPoolWrap.getThreadPool().removeTask(mRunnable);
	}
	/**启动Activity */
	public static void actionStart(Context mContext,String bh_id){
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, BehaviorInfoActivity.class);
        Bundle mBundle = new Bundle();
        // The key must match what onCreate reads with getString("bh_id").
        mBundle.putString("bh_id", bh_id);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }
	@Override
	public void onClick(View v) {
		// back_relayout is the only view that registers this listener.
		switch (v.getId()) {
        case  R.id.back_relayout :
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            break;
        default:
            break;
        }
	}

}
