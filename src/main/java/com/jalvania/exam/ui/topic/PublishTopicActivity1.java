/*
 * Shows a publish form with no type picker: the type it sends is the "topicid" extra when one is
 * given, and otherwise the first type from a list fetched with type=3. The fetch and the submit
 * run on ThreadPoolWrap and report only through Messages to mHandler on the main thread, which
 * fills topicid, shows toasts and finishes the screen. A character count under the text box is
 * updated on every edit, and on success the screen sets RESULT_OK before finishing.
 */
package com.jalvania.exam.ui.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.TopicTypeModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.topic.adapter.RequestAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishTopicActivity1 extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back_image_text_re;
	private EditText send_request_content;
	private TextView textnum;
	private ImageView sendRequestHelp_re;
	private TextView send_help_toptitle, clearContent;
	private RequestAdapter mRequestAdapter;
	private List<TopicTypeModel> topicModels;
	private PopupWindow mPopupWindow;
	private String selectString,topicid;
	private String typeid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_publishtopic_ui);
		// Null when the intent has no "topicid" extra; the first loaded type takes its place, and a
		// submit before the types arrive ends in the what=12 message.
		topicid = getIntent().getStringExtra("topicid");
		initView();
		intEvent();
		ThreadPoolWrap.getThreadPool().executeTask(topictypelistRunable);
	}

	/**
	 * On failure, including a null reply that reaches parseJson, this only logs: no message is
	 * posted, so no toast appears and topicid can stay null.
	 */
	private Runnable topictypelistRunable = new Runnable() {
		@SuppressLint("LongLogTag")
		@Override
		public void run() {
			try {
				Bundle getParams = new Bundle();
				getParams.putString("type", String.valueOf(3));
				JSONObject mjObject = HttpUtil.getJSONByGet(
						NetConfig.TOPIC_TYPE_DATA_GET, getParams, 0);
				parseJson(mjObject);
			} catch (Exception e) {
				Log.e("Exception_Exception_SendRequestHelpActivity", ""+e.getMessage());
			}
		}
	};

	/**
	 * Builds TopicTypeModel objects in server order. Code 0 posts what=1 even for an empty data
	 * array, with a null obj; other codes post what=2 only when msg is present; a JSONException
	 * from a missing field is printed and nothing is posted.
	 */
	private void  parseJson(JSONObject mJsonObject) {
		List<TopicTypeModel> topicTypeModels = null;
		try {
			if (mJsonObject.has("code")) {
				if (mJsonObject.getInt("code") == 0) {
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					if (mJsonArray != null && mJsonArray.length() > 0) {
						topicTypeModels = new ArrayList<TopicTypeModel>();
						for (int i = 0; i < mJsonArray.length(); i++) {
							TopicTypeModel mTopicTypeModel = new TopicTypeModel();
							JSONObject  m = mJsonArray.getJSONObject(i); 
							mTopicTypeModel.setId(m.getString("id"));
							mTopicTypeModel.setName(m.getString("name"));
							mTopicTypeModel.setStatus(m.getString("status"));
							mTopicTypeModel.setSort(m.getString("sort"));
							topicTypeModels.add(mTopicTypeModel);
						}
					}
					  Message message = Message.obtain();  
			            message.obj = topicTypeModels;  
			            message.what = 1;  
			            mHandler.sendMessage(message);  
				} else {
					if(mJsonObject.has("msg")){
						  Message message = Message.obtain();   
				            message.what = 2;  
				            message.obj = mJsonObject.getString("msg");;
				            mHandler.sendMessage(message);  
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * hideProgress runs first for every what; cases 2 and 12 both just toast msg.obj.
	 */
	private Handler mHandler = new Handler() { 
        @Override  
        public void handleMessage(Message msg) {
        	hideProgress();
            switch (msg.what) { 
            case 1:   
            	// Example: types [{id 5}, {id 7}] with no extra give typeid 5 and topicid 5; with
            	// the extra topicid 9, topicid stays 9.
            	topicModels = (List<TopicTypeModel>)msg.obj;
				if (topicModels != null && !topicModels.isEmpty()) {
					// typeid is kept from the list; the post sends topicid, which is the first type
					// when the screen was opened without one (from my replies).
					typeid = topicModels.get(0).getId();
					if (topicid == null) {
						topicid = typeid;
					}
				}
				
            	break;
            case 2:
            	String result = (String)msg.obj;
            	ToastUtils.shortshow(getApplicationContext(), result);
            	break;
         	case 11: 
	            	ToastUtils.shortshow(getApplicationContext(), "发表成功");
	            	// RESULT_OK reaches only a caller that used startActivityForResult;
	            	// actionSatrt uses plain startActivity.
	            	setResult(RESULT_OK);  
					finish();
					overridePendingTransition(R.anim.in_from_left,
									R.anim.out_from_right);
					
	            break; case 12: 
	            	String retr = (String) msg.obj;
					ToastUtils.shortshow(getApplicationContext(), retr);
	            break;   
         	default:   
                break;   
            } 
            
        }   

    };


	
	/**
	 * Code 0 posts what=11; code 99 posts the logged-in-elsewhere text as what=2; any other reply
	 * with msg posts that text as what=2. A null reply, or one with none of these, posts nothing,
	 * and a JSONException is only printed.
	 */
	private void parseReturnJSon(JSONObject mjObject) {
		if (mjObject != null) {
			try {
				if (mjObject.has("code") && mjObject.getInt("code") == 0) {
						  Message message = Message.obtain();  
							message.obj = mjObject.getString("msg");
							message.what = 11;
				            mHandler.sendMessage(message);  
				} else if (mjObject.has("code") && mjObject.getInt("code") == 99) {
					   Message message = Message.obtain();   
			            message.what = 2; 
			            message.obj ="账号在其他地方登录了";
			            mHandler.sendMessage(message);
			            
				} else if(mjObject.has("msg")){
					  Message message = Message.obtain();   
			            message.what = 2;  
			            message.obj = mjObject.getString("msg");
			            mHandler.sendMessage(message);  
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		textnum  = (TextView) findViewById(R.id.tv_textnum);
		send_request_content = (EditText) findViewById(R.id.send_request_content);
		send_help_toptitle = (TextView) findViewById(R.id.send_help_toptitle);
		clearContent = (TextView) findViewById(R.id.delete_content);
		back_image_text_re = (RelativeLayout) findViewById(R.id.back_image_text_re);
		sendRequestHelp_re = (ImageView) findViewById(R.id.sendRequestHelp_re);
	}

	private void intEvent() {
		back_image_text_re.setOnClickListener(this);
		sendRequestHelp_re.setOnClickListener(this);
		clearContent.setOnClickListener(this);
		send_help_toptitle.setText("发布提问");
		// onTextChanged shows the length of the whole text, spaces included, so "hello" shows 5字;
		// the clear button's setText("") also triggers it and shows 0字.
		send_request_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textnum.setText(s.length()+"字");
				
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

	/**
	 * Passes no extras, so topicid comes from the first loaded type.
	 */
	public static void actionSatrt(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PublishTopicActivity1.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_content:
			send_request_content.setText("");
			break;
		case R.id.back_image_text_re:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.sendRequestHelp_re:
			// A tap flagged by MyUtil.isFastClick5s() is dropped; without a connection only a
			// toast shows; otherwise the progress dialog goes up before the task is queued.
			if (!MyUtil.isFastClick5s()) {
				if (NetConnection.isConnection(this)) {
					showProgress("提交中,请稍后");
					ThreadPoolWrap.getThreadPool().executeTask(sendRequestHelp);
				} else {
					ToastUtils.shortshow(getApplicationContext(), "网络连接错误");
				}
			}
			break;
		default:
			break;
		}
	}

	

	/**
	 * Runs on a pool thread. Empty trimmed text posts what=12 first. A null topicid also posts
	 * what=12; that happens when no extra was given and the type list has not arrived or its fetch
	 * failed. Otherwise topicid is sent in the typeid field.
	 */
	private Runnable sendRequestHelp = new Runnable() {
		@Override
		public void run() {
			String uid = SharpUtils.getUserId(PublishTopicActivity1.this);
			String userName = SharpUtils.getUserName(PublishTopicActivity1.this);
			String key = SharpUtils.getUserKey(PublishTopicActivity1.this);

			if (!send_request_content.getText().toString().trim().equals("")
					&& send_request_content.getText().toString().trim() != null) {
				if (topicid!=null) {
					Bundle mBundle = new Bundle();
					mBundle.putString("uid", uid);
					mBundle.putString("uname", userName);
					mBundle.putString("key", key);
					mBundle.putString("typeid", topicid);
					mBundle.putString("utype", String.valueOf(1));
					mBundle.putString("content", send_request_content.getText()
							.toString().trim());
					
					Log.e("typeid", topicid+"44654654646");
				
					JSONObject result = null;
					try {
						result = HttpUtil.getJSONByPost(NetConfig.TOPIC_ADD_API,
								mBundle, 0);
					} catch (Exception e) {
						Message message = Message.obtain();
						message.obj = "网络连接错误";
						message.what = 12;
						mHandler.sendMessage(message);
					}
					 parseReturnJSon(result);
				} else {
					   Message message = Message.obtain();  
						message.obj = "发表为空";
						message.what = 12;
			            mHandler.sendMessage(message);  
				}
			} else {
				Message message = Message.obtain();  
				message.obj = "发表的内容不能为空";
				message.what = 12;
	            mHandler.sendMessage(message);  
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Clears queued messages so that a late reply cannot toast on or finish a destroyed
		 // screen; both runnables then go to removeTask.
		 mHandler.removeMessages(1);
		 mHandler.removeMessages(2);
		 mHandler.removeMessages(3);
		 mHandler.removeMessages(11);
		 mHandler.removeMessages(12);
		ThreadPoolWrap.getThreadPool().removeTask(topictypelistRunable);
		ThreadPoolWrap.getThreadPool().removeTask(sendRequestHelp);
	}
}
