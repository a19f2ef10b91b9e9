/*
 * Shows a chat-style feedback screen where the user types a note, optionally with emoticons, and
 * sends it to the server. onCreate builds the input controls and then the message list. onClick
 * handles the back button, opening the emoticon panel and sending. It also handles any clicked
 * view that carries a tag, which either deletes backward or appends text. Sending first adds the
 * note to the list, then posts it through MyHttpConnection; replies arrive in the shared handler,
 * which clears the busy flag and progress and shows a toast on errors.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.privara.adapter.MyListAdapter1;
import com.privara.items.MsgItem;
import com.privara.utils.MyEmoticonPallete;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.privara.view.MsgEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SubmitFeedbackActivity extends UIBaseAcivity implements
		OnClickListener {
	/**
	 * 显示、编辑、监听本界面控件，初始化本界面
	 */
	public static final int MSG_TYPE_TEXT = 0;
	ListView actualListView;
	PullToRefreshListView lvList;
	MsgEditText etContent;
	Button btnSend;
	Button msg_emotic_btn;
	Button voice_record_bt;
	LinearLayout msg_bottom_panel;
	LinearLayout app_pan_layout;
	LinearLayout emot_pan_layout;
	private String noteText = "";
	private String user_id = "";
	String[] emotAry = null;
	private boolean flag = false;
	MyListAdapter1 adapter = null;
	/**
	 * Backing list of the adapter; rows added here only appear after notifyDataSetChanged is
	 * called.
	 */
	ArrayList<MsgItem> arrayMsg = new ArrayList<MsgItem>();
	private  int currentPage = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submit_feedback);
		// The touch listener set in initView scrolls actualListView, which only InitListView
		// assigns; both run here, before any touch can arrive.
		initView();
		InitListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		currentPage = 0;
		((LinearLayout)findViewById(R.id.submitFeedbackBackIcon)).setOnClickListener(this);
		
		msg_bottom_panel = (LinearLayout) findViewById(R.id.msg_bottom_panel);
		emot_pan_layout = (LinearLayout) findViewById(R.id.emot_pan_layout);
		app_pan_layout = (LinearLayout) findViewById(R.id.app_pan_layout);
		// SetBackText matches the end of the input against this array.
		emotAry = myglobal.emoticons;
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		
		msg_emotic_btn = (Button) findViewById(R.id.msg_emotic_btn);
		msg_emotic_btn.setOnClickListener(this);
		// The palette fills emot_pan_layout with a pane as wide as the screen and half as tall.
		MyEmoticonPallete pal = new MyEmoticonPallete(this, emot_pan_layout,
				myglobal.emoticons);
		pal.setPaneSize(myglobal.SCR_WIDTH, myglobal.SCR_WIDTH / 2);
		pal.initEmoticon();

		etContent = (MsgEditText) findViewById(R.id.etContent);
		etContent.setHandler(handler);
		etContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input hides the emoticon panel; returning false lets the EditText
				// still handle the touch and take focus.
				msg_bottom_panel.setVisibility(View.GONE);
				scrollMyListViewToBottom();
				return false;
			}
		});

		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etContent.getText().length();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void InitListView() {
		lvList = (PullToRefreshListView) findViewById(R.id.lvList);
		// The adapter, item clicks and selection all go to the inner ListView, not the
		// pull-to-refresh wrapper.
		actualListView = lvList.getRefreshableView();
		lvList.setScrollingWhileRefreshingEnabled(true);
		adapter = new MyListAdapter1(this, "msg", arrayMsg);
		actualListView.setAdapter(adapter);
		actualListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						msg_bottom_panel.setVisibility(View.GONE);
					}
				});
		lvList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Nothing is loaded on pull; the refresh is completed at once so the indicator
				// does not stay visible.
				lvList.onRefreshComplete();

			}

		});
		
		if (arrayMsg.size() > 0) {
			actualListView.setSelection(arrayMsg.size() - 1);
		}
	}
	private void scrollMyListViewToBottom() {
		// Posted on the list's queue to run 200 ms later; it selects the last adapter row so the
		// newest message shows.
		actualListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				actualListView.setSelection(adapter.getCount() - 1);
			}
		}, 200);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.submitFeedbackBackIcon:
			finish();
			break;
		case R.id.msg_emotic_btn:
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);
			app_pan_layout.setVisibility(View.GONE);
			emot_pan_layout.setVisibility(View.VISIBLE);
			msg_bottom_panel.setVisibility(View.VISIBLE);
			etContent.setVisibility(View.VISIBLE);
			scrollMyListViewToBottom();
			break;
		// All panels are hidden before the empty check, so an empty send still closes them.
		case R.id.btnSend:
			app_pan_layout.setVisibility(View.GONE);
			emot_pan_layout.setVisibility(View.GONE);
			msg_bottom_panel.setVisibility(View.GONE);
			noteText = etContent.getText().toString();
			if (noteText.length() == 0) {
				break;
			}
			// The message is shown locally first, with the current time and type "3", before the
			// server has answered.
			etContent.setText("");
			hideKeyboard(SubmitFeedbackActivity.this, etContent);
			MsgItem newItem = new MsgItem();
			newItem.setMsgId("");
			newItem.setUserId(user_id);
			newItem.setBId(myglobal.user.getBId());
			newItem.setCreated(MyUtil
					.getCurFormattedDate("yyyy-MM-dd HH:mm:ss"));
			newItem.setType("3");
			newItem.setNote(noteText);
			arrayMsg.add(newItem);
			adapter.notifyDataSetChanged();
			actualListView.setSelection(arrayMsg.size() - 1);
		
			// 服务器端保存
			RequestParams params = new RequestParams();
			params.put("note", noteText);
			// Cleared again in handleMessage when the reply arrives.
			setThread_flag(true);
			MyHttpConnection con = new MyHttpConnection();
			con.str_param = myglobal.user.getInvokerKey();
			con.str_param2 = myglobal.user.getAccessToken();
			con.str_param3 = myglobal.user.getBId();
			// Request code 56 comes back to handler, whose success branch takes no per-type
			// action.
			con.post(this, 56, params, handler);
		}
		// Runs after the switch for every clicked view. Tagged views insert or delete input text:
		// "emdt" deletes backward, and any other tag is converted by GetSendText and appended.
		if (v.getTag() != null) {
			String sss = v.getTag().toString();
			String sourceText = etContent.getText().toString();
			SpannableStringBuilder sb;
			if (sss.equals("emdt")) {
				// Deleting on empty input is skipped, which keeps SetBackText from being called
				// with an empty string.
				if (sourceText.length() > 0) {
					sss = SetBackText(sourceText);
					sb = myglobal.GetSendText(mContext, sss);
					etContent.setText(sb);
					etContent.setSelection(sb.length());
				}
			} else {
				sb = myglobal.GetSendText(mContext, sss);
				etContent.append(sb);
				// Places the caret after the appended text: the old length plus the appended
				// length.
				etContent.setSelection(sourceText.length() + sb.length());
			}
		}
	}
	/**
	 * Removes one emoticon or one character from the end of the text. If the last 4 characters
	 * equal any entry of emotAry, all 4 go; for example, a 9-character text ending in such an
	 * entry returns its first 5 characters. Otherwise only the last character goes, so "hello"
	 * becomes "hell". The text must not be empty.
	 */
	public String SetBackText(String text) {
		boolean flg = false;
		if (text.length() >= 4) {
			String temp = text.substring(text.length() - 4);
			for (int i = 0; i < emotAry.length; i++) {
				if (emotAry[i].equals(temp)) {
					text = text.substring(0, text.length() - 4);
					flg = true;
					break;
				}
			}
		}
		if (flg == false) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}
	/**
	 * 服务器返回数据后的处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply Bundle carries the keys "type", "state" and "content"; state 0 or any
			// value other than 1, 2 or 3 falls to the success branch.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// Runs for every reply, success or failure, so the flag set when posting never stays
			// on.
			setThread_flag(false);
			hideProgress();
			if (state == 1) { // 网络无连接
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (state == 3) { // 服务器连接失败
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else if (state == 2) { // 操作过程中存在错误
				Toast.makeText(SubmitFeedbackActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				default:
					break;
				}
			}
		}
	};
	/**
	 * 键盘隐藏
	 */
	public static void hideKeyboard(Context ctx, EditText editText) {
		if (editText != null) {
			InputMethodManager mgr = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the EditText's window token, so the keyboard hides even if another view has
			// focus.
			mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 键盘显示
	 */
	public static void showKeyboard(Context ctx, EditText editText) {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) editText.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's state, so calling this while it is already
			// shown hides it.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
