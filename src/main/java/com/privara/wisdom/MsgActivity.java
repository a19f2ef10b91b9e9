/*
 * An Android chat screen for one conversation: it loads pages of past messages, polls for new ones
 * every ten seconds, and sends typed text that can contain emoticons. onCreate builds the views
 * and then requests the first page; every network reply comes back to handler, which copies items
 * from the shared lists in myglobal (arrayMsg for pages, arrayNewMsg for polls) into the local
 * arrayMsg behind the adapter. The first successful page load starts timerHandler, whose chain of
 * fetches runs until onTimerCancel is called on back or destroy. A sent message is added to the
 * list at once, before its request goes out.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.adapter.MyListAdapter1;
import com.privara.items.MsgItem;
import com.privara.utils.MyEmoticonPallete;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.privara.view.MsgEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MsgActivity extends UIBaseAcivity implements View.OnClickListener {

	LinearLayout msg_bottom_panel, emot_pan_layout,app_pan_layout;
	MsgEditText etContent;
	Button btnSend,msg_emotic_btn,voice_record_bt;
	PullToRefreshListView lvList;
	ListView actualListView;
	/**
	 * msgText first holds the title from the intent and is later overwritten with the text being
	 * sent.
	 */
	private String msgText="",user_id="",pic_url="";
	String[] emotAry = null;
	/**
	 * Scratch value for the duplicate check in the poll handler; it is reset for each incoming
	 * item.
	 */
	private boolean flag = false;
  
	public static final int MSG_TYPE_TEXT = 0;
    MyListAdapter1 adapter = null;
    ArrayList<MsgItem> arrayMsg = new ArrayList<MsgItem>();
	/**
	 * Page index sent with both history and poll requests; it rises by one after each successful
	 * page load.
	 */
	private int currentPage=0;
   
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply carries its request type, a state code and optional content text in the
			// message bundle.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// The busy flag and progress dialog are cleared for every message, including the
			// emoticon redraw case 19.
			setThread_flag(false);
			hideProgress();
			switch (type) {
			case 13: // message list
			case 14: // send message
			case 15: // new messages
				lvList.onRefreshComplete();
				// State 1 means a network error, 3 a server error, 2 shows the content text from
				// the reply, and 0 is success.
				if (state == 1) 
					displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
				else if (state == 3)
					displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
				else if (state == 2){
					Toast.makeText(MsgActivity.this, content, Toast.LENGTH_SHORT).show();
				}else if (state == 0) {
					if(type == 13){
						// Each item is inserted at index 0 in turn, so a page [A,B,C] ends up as
						// C,B,A ahead of the rows already shown.
						for(int i =0; i<myglobal.arrayMsg.size();i++){
							arrayMsg.add(0, myglobal.arrayMsg.get(i));
						}
						// Only the first row gets the partner's picture URL, and only when the
						// last page held at least one item.
						if(myglobal.arrayMsg.size()>0)
							arrayMsg.get(0).setUserPicUrl(pic_url);
						adapter.notifyDataSetChanged();
						// After n rows are prepended, position n is the row that was first before
						// the load, so the view stays where the user was reading.
						actualListView.setSelection(myglobal.arrayMsg.size());
						// The poll timer starts only after the first page arrives, so polls never
						// run before the history is loaded.
						if(currentPage==0)
							onTimerStart();
						currentPage ++;
					}else if(type == 15){
						// An incoming item is appended only if no row already has the same message
						// id, so repeated polls do not add duplicates.
						for(int i =0; i<myglobal.arrayNewMsg.size();i++){
							flag = false;
							for(int k=0; k<arrayMsg.size();k++){
								if(myglobal.arrayNewMsg.get(i).getMsgId().equals(arrayMsg.get(k).getMsgId())){
									flag = true;
									break;
								}
							}
							if(!flag) arrayMsg.add(myglobal.arrayNewMsg.get(i));
						}
						if(myglobal.arrayMsg.size()>0)
							arrayMsg.get(0).setUserPicUrl(pic_url);
						adapter.notifyDataSetChanged();
						actualListView.setSelection(arrayMsg.size());
					}
				}
				break;
			case 19: // re-render emoticons in the input text
				// Case 19 rebuilds the emoticon spans from the plain text and puts the cursor back
				// where it was.
				String cText = etContent.getText().toString();
				int pos = etContent.getSelectionStart();
				if (cText.length()>0){
					SpannableStringBuilder sb = myglobal.GetSendText(MsgActivity.this.mContext, cText);
					etContent.setText(sb);
					etContent.setSelection(pos);
				}
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler timerHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Each tick posts a poll and then schedules the next one 10000 ms later; removing
			// message 11 breaks the chain.
			if (msg.what == 11) {
				getNewMsgList();
				sendEmptyMessageDelayed(11, 10000);
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg);
		initView();
		InitListView();
		// The first fetch runs after both init methods, because the reply handler uses lvList,
		// actualListView and adapter.
		getMsgList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initView() {
		currentPage=0;
		msgText = getIntent().getStringExtra("name");
		user_id = getIntent().getStringExtra("user_id");
		pic_url = getIntent().getStringExtra("pic_url");

		TextView tvTitle = (TextView) findViewById(R.id.msgTitle);
		tvTitle.setText(msgText);

		LinearLayout backIcon = (LinearLayout) findViewById(R.id.msgBackIcon);
		backIcon.setOnClickListener(this);
		
		msg_bottom_panel = (LinearLayout) findViewById(R.id.msg_bottom_panel);
		emot_pan_layout = (LinearLayout) findViewById(R.id.emot_pan_layout);
		app_pan_layout = (LinearLayout) findViewById(R.id.app_pan_layout);

		emotAry = myglobal.emoticons;

		btnSend = (Button)findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		
		msg_emotic_btn = (Button)findViewById(R.id.msg_emotic_btn);
		msg_emotic_btn.setOnClickListener(this);
		
		MyEmoticonPallete pal = new MyEmoticonPallete(this, emot_pan_layout, myglobal.emoticons );
		// The emoticon pane is as wide as the screen and half as tall as it is wide.
		pal.setPaneSize(myglobal.SCR_WIDTH, myglobal.SCR_WIDTH/2);
		pal.initEmoticon();
		
		etContent = (MsgEditText)findViewById(R.id.etContent);
		etContent.setHandler(handler);
		// Returning false lets the edit text still handle the touch for focus and cursor
		// placement.
		etContent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event){
				msg_bottom_panel.setVisibility(View.GONE);
	    	   	scrollMyListViewToBottom();
	    	   	return false;
			}
		});
		etContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				etContent.getText().length(); 
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
		
	}
	
	private void InitListView() {
		lvList = (PullToRefreshListView) findViewById(R.id.lvList);
		actualListView = lvList.getRefreshableView();
		lvList.setScrollingWhileRefreshingEnabled(true);
		adapter = new MyListAdapter1(this,"msg", arrayMsg);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				msg_bottom_panel.setVisibility(View.GONE);
			}
		});
		// Pulling to refresh only ends the refresh animation; it fetches nothing.
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				lvList.onRefreshComplete();
			}
		});
		
		if(arrayMsg.size()>0)
			actualListView.setSelection(arrayMsg.size()-1);
	}
	
	/**
	 * The history request shows a progress dialog, while the poll request in getNewMsgList stays
	 * silent.
	 */
	private void getMsgList(){
		RequestParams params = new RequestParams();
		params.put("b_id", myglobal.user.getBId());
		params.put("user_id", user_id);
		params.put("current_page",Integer.toString(currentPage));
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		// The number passed here is the type value that the handler's case 13 matches.
		con.post(this, 13, params, handler);
		showProgress("请稍等!");
	}
	
	private void getNewMsgList(){
		RequestParams params = new RequestParams();
		params.put("b_id", myglobal.user.getBId());
		params.put("user_id", user_id);
		params.put("current_page",Integer.toString(currentPage));
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.post(this, 15, params, handler);
	}
	
	@Override
	protected void onDestroy() {
		// Stops polling so no further fetches are posted once the screen is gone.
		onTimerCancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msgBackIcon:
			onTimerCancel();
			finish();
			break;
		case R.id.msg_emotic_btn:
			InputMethodManager imm0 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm0.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			app_pan_layout.setVisibility(View.GONE);
			emot_pan_layout.setVisibility(View.VISIBLE);
			msg_bottom_panel.setVisibility(View.VISIBLE);
			etContent.setVisibility(View.VISIBLE);
			scrollMyListViewToBottom();
			break;
		case R.id.btnSend:
			app_pan_layout.setVisibility(View.GONE);
			emot_pan_layout.setVisibility(View.GONE);
			msg_bottom_panel.setVisibility(View.GONE);
			msgText = etContent.getText().toString();
			// Empty input leaves the switch with no request, but the tag handling below still
			// runs.
			if (msgText.length() == 0)
				break;
			etContent.setText("");
			hideKeyboard(this,etContent);
			MsgItem newItem = new MsgItem();
			// A locally created item has an empty id and type "3", and its creation time is the
			// current local time.
			newItem.setMsgId("");
			newItem.setUserId(user_id);
			newItem.setBId(myglobal.user.getBId());
			newItem.setCreated(MyUtil.getCurFormattedDate("yyyy-MM-dd HH:mm:ss"));
			newItem.setType("3");
			newItem.setNote(msgText);
			arrayMsg.add(newItem);
			if(myglobal.arrayMsg.size()>0)
				arrayMsg.get(0).setUserPicUrl(pic_url);
			adapter.notifyDataSetChanged();
			actualListView.setSelection(arrayMsg.size() - 1);
			// Only the note goes in the request body; the sender and partner ids travel in
			// str_param3 and str_param4.
			RequestParams params = new RequestParams();
			params.put("note", msgText);
			setThread_flag(true);
			MyHttpConnection con = new MyHttpConnection();
			con.str_param = myglobal.user.getInvokerKey();
			con.str_param2 = myglobal.user.getAccessToken();
			con.str_param3 = myglobal.user.getBId();//b_id
			con.str_param4 = user_id;
			con.post(this, 14, params, handler);
			break;
		default:
			break;
		}
		
		// After the switch, a clicked view that carries a tag is treated as emoticon input: "emdt"
		// deletes backwards, and any other tag is text to insert.
		if (v.getTag() != null){
			String str = v.getTag().toString();
			String cText = etContent.getText().toString();
			SpannableStringBuilder sb;
			if (str.equals("emdt")){
				if (cText.length()>0){
					str = SetBackText(cText);
					sb = myglobal.GetSendText(MsgActivity.this.mContext, str);
					etContent.setText(sb);
					etContent.setSelection(sb.length());
				}
			} else {
				sb = myglobal.GetSendText(MsgActivity.this.mContext, str);
				etContent.append(sb);
				// The cursor moves to the end: the old length plus the length of the appended
				// span.
				etContent.setSelection(cText.length()+sb.length());
			}
			
		}
		
	}
	
	private void scrollMyListViewToBottom() {
	    // The 200 ms delay lets panel and keyboard changes lay out first, so the scroll lands on
	    // the true last row.
	    actualListView.postDelayed(new Runnable() {
	    	 @Override
	        public void run() {
	    		actualListView.setSelection(adapter.getCount() - 1);
	        }
	    }, 200);
	}
	
	/**
	 * Deletes one unit from the end: if the last four characters equal an entry of emotAry, all
	 * four are removed, otherwise one character is. For example "hello" becomes "hell", and "hi"
	 * followed by a four-character code becomes "hi". The caller checks that the text is not
	 * empty.
	 */
	public String SetBackText(String cText){
		boolean flg = false;
		if (cText.length() >= 4){
			String text = cText.substring(cText.length()-4);
			for(int i=0; i<emotAry.length; i++){
				if (emotAry[i].equals(text)){
					cText = cText.substring(0, cText.length()-4);
					flg = true;
					break;
				}
			}
		}
		if (!flg){
			cText = cText.substring(0,cText.length()-1);
		}
		return cText;
	}
	
	private void onTimerStart() {
		// The first poll is sent at once, and later polls follow every ten seconds.
		timerHandler.sendEmptyMessage(11);
	}
	private void onTimerCancel() {
		timerHandler.removeMessages(11);
	}
	
	public static void hideKeyboard(Context ctx, EditText editText) {
        if (editText!=null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
	
	public static void showKeyboard(Context ctx, EditText editText) {
        if (editText!=null)  {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is already
            // showing.
            InputMethodManager mgr = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
