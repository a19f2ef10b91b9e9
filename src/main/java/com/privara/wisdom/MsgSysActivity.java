/*
 * Shows one system message: the title and note come from the Intent extras that MsgListActivity
 * sets. The screen also holds a request and a reply handler for message type 13. On success, the
 * handler inflates one row per entry of myglobal.arrayMsg into secSysMain, showing each entry's
 * note and created text.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

public class MsgSysActivity extends UIBaseAcivity implements View.OnClickListener {

	boolean isHotFlag = false;
	private String str = "";
	private String user_id = "";
	private String note = "";
	
	private LinearLayout secSysMain = null;
	
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
     		int type  = msg.getData().getInt("type");
     		int state = msg.getData().getInt("state");
        	String content = msg.getData().getString("content");
        	// As in the list screen, busy state and progress end before any branching. States 1, 2
        	// and 3 only show a toast.
        	setThread_flag(false);
     		hideProgress();
        	
        	if(state==1) { 	
        		displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));	
        	} else if(state==3) {
        		displayToastShort(mContext.getResources().getString(R.string.alert_server_error));     		
        	} else if(state==2) { 	
        		Toast.makeText(MsgSysActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				LayoutInflater layoutInflater = LayoutInflater.from(mContext); 	
				
				switch(type) {
				case 13:
					if(state==0) {
						// Rows are added to whatever secSysMain already holds, so each successful
						// reply appends its entries after any rows added before.
						for(int i=0;i<myglobal.arrayMsg.size();i++) {
							View itemView = layoutInflater.inflate(R.layout.list_item_msg_sys, null); 
					    	((TextView) itemView.findViewById(R.id.listItemMsgNote)).setText(myglobal.arrayMsg.get(i).getNote());
					    	((TextView) itemView.findViewById(R.id.listItemMsgCreated)).setText(myglobal.arrayMsg.get(i).getCreated());
							secSysMain.addView(itemView);     	
						}	
					}
				break;	
				}
			}
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_sys);
	
		initView();
	}
	
	private void initView() {
		// Any extra may be missing and come back null. Title and note are set only when present,
		// so the layout's default text stays otherwise.
		str = getIntent().getStringExtra("name");
		user_id = getIntent().getStringExtra("user_id");
		note = getIntent().getStringExtra("note");
		
	    TextView tvTitle = (TextView) findViewById(R.id.msgSysTitle);
	    if(str!=null) {
	    	tvTitle.setText(str);
	    }
	    
	    TextView tvNote = (TextView) findViewById(R.id.msgSysNote);
	    if(note!=null) {
	    	tvNote.setText(note);
	    }
	    
		((LinearLayout) findViewById(R.id.msgSysBackIcon)).setOnClickListener(this);
	}
	
	/**
	 * Posts the same type 13 request as the list screen, adding user_id to narrow it to one
	 * sender. It asks for page 0 and sends the invoker key and access token.
	 */
	private void getMsgList() {		
		RequestParams params = new RequestParams();
		params.put("b_id", myglobal.user.getBId());
		params.put("user_id", user_id);
		params.put("current_page", Integer.toString(0));
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.post(this, 13, params, handler);
		showProgress("请稍等!");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.msgSysBackIcon:
				finish();
				break;
			}
	}
}
