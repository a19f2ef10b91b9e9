/*
 * Shows a form for publishing a topic: on create it fetches the topic types on a pool thread, and
 * the user can then pick a type from a drop-down and submit the text. Both network tasks run on
 * ThreadPoolWrap and report back only through Messages to mHandler, which runs on the main thread
 * and updates the label, typeid and toasts. typeid is the state the two paths share: the first
 * loaded type fills it, a drop-down pick replaces it, and the submit task reads it and refuses to
 * post while it is null.
 */
package com.jalvania.exam.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

public class PublishTopicActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back_image_text_re;
	private EditText send_request_content;
	private RelativeLayout select_re;
	private ImageView getMoreTopicType,sendRequestHelp_re;
	private TextView select_topic_type_text, send_help_toptitle, clearContent;
	private RequestAdapter mRequestAdapter;
	/**
	 * Set only by the what=1 case in mHandler, and null until the type list arrives; the drop-down
	 * adapter and its item clicks read it.
	 */
	private List<TopicTypeModel> topicModels;
	private PopupWindow mPopupWindow;
	/**
	 * Label text picked in the drop-down, kept here because the what=3 message carries no object.
	 */
	private String selectString;
	private String typeid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_publishtopic_ui);
		initView();
		intEvent();
		// Starts the type fetch once per creation; the label stays empty until what=1 or what=2
		// comes back.
		ThreadPoolWrap.getThreadPool().executeTask(topictypelistRunable);
	}

	/**
	 * Asks for types with type=2. Any exception posts what=2 with the network-error text,
	 * including the NullPointerException that parseJson throws for a null reply.
	 */
	private Runnable topictypelistRunable = new Runnable() {
		@Override
		public void run() {
			try {
				Bundle getParams = new Bundle();
				getParams.putString("type", String.valueOf(2));
				JSONObject mjObject = HttpUtil.getJSONByGet(
						NetConfig.TOPIC_TYPE_DATA_GET, getParams, 0);
				parseJson(mjObject);
			} catch (Exception e) {
				Message message = Message.obtain();
				message.what = 2;
				message.obj = "网络连接错误";
				mHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Builds TopicTypeModel objects in server order. Code 0 always posts what=1, even for an empty
	 * data array, in which case obj is null; another code posts what=2 only when msg is present; a
	 * reply without code posts nothing. A missing data array or a missing id, name, status or sort
	 * field throws a JSONException, which is only printed, so nothing is posted.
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
	 * Created on the main thread, so every case runs there; hideProgress is called first for each
	 * what, including the type list and label updates. Cases 2 and 12 do the same thing: toast
	 * msg.obj.
	 */
	private Handler mHandler = new Handler() { 
        @Override  
        public void handleMessage(Message msg) {
        	hideProgress();
            switch (msg.what) { 
            case 1:   
            	// Example: data [{id 5, name A}, {id 7, name B}] makes the label read the prefix
            	// plus A and sets typeid to 5; a null or empty list leaves both untouched.
            	topicModels = (List<TopicTypeModel>)msg.obj;
				if (topicModels != null && !topicModels.isEmpty()) {
					select_topic_type_text.setText("话题类型: "
							+ topicModels.get(0).getName());
					typeid = topicModels.get(0).getId();
				}
				
            	break;
            case 2:
            	String result = (String)msg.obj;
            	ToastUtils.shortshow(getApplicationContext(), result);
            	break;
            case 3:
         	   // typeid was already set by the item click, so only the label changes here.
         	   select_topic_type_text.setText(selectString);
         	   break;
         	case 11: 
	            	ToastUtils.shortshow(getApplicationContext(), "发表成功");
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
	 * Runs on the pool thread after a post. A null reply posts nothing. A reply with code 0 posts
	 * what=11, code 99 the logged-in-elsewhere text and any other reply with "msg" that text, as
	 * what=2.
	 */
	private void parseReturnJSon(JSONObject mjObject) {
		if (mjObject != null) {
			try {
				// getInt is reached only when code exists, so a reply with msg but no code falls
				// through to the last branch.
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
		getMoreTopicType = (ImageView) findViewById(R.id.getMoreTopicType);
		select_topic_type_text = (TextView) findViewById(R.id.select_topic_type_text);
		select_re = (RelativeLayout) findViewById(R.id.select_re);
		send_request_content = (EditText) findViewById(R.id.send_request_content);
		send_help_toptitle = (TextView) findViewById(R.id.send_help_toptitle);
		clearContent = (TextView) findViewById(R.id.delete_content);
		back_image_text_re = (RelativeLayout) findViewById(R.id.back_image_text_re);
		sendRequestHelp_re = (ImageView) findViewById(R.id.sendRequestHelp_re);
	}

	/**
	 * Must run after initView, because it dereferences the views that initView bound.
	 */
	private void intEvent() {
		back_image_text_re.setOnClickListener(this);
		sendRequestHelp_re.setOnClickListener(this);
		getMoreTopicType.setOnClickListener(this);
		select_topic_type_text.setOnClickListener(this);
		clearContent.setOnClickListener(this);
		send_help_toptitle.setText("问问知友");
	}

	public static void actionSatrt(Context activity) {
		Intent intent = new Intent();
		intent.setClass(activity, PublishTopicActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_content:
			send_request_content.setText("");
			break;
		case R.id.getMoreTopicType:
			// A tap that MyUtil.isFastClick() flags opens nothing.
			if (!MyUtil.isFastClick()) {
				createPopuWindow();
			}
			break;
		case R.id.back_image_text_re:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.sendRequestHelp_re:
			// A tap flagged by MyUtil.isFastClick5s() is dropped, and without a connection only a
			// toast shows. The progress dialog goes up before the task is queued, and whichever
			// message the task posts hides it in mHandler.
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
	 * Builds a new popup on each call, with an adapter over the current topicModels; an item click
	 * stores the name and id at that position, e.g. position 1 in the list above gives typeid 7.
	 */
	private void createPopuWindow() {
		View mview = LayoutInflater.from(PublishTopicActivity.this).inflate(
				R.layout.adapter_popu_window, null);
		ListView mListView = (ListView) mview.findViewById(R.id.popuListContent);
		mRequestAdapter = new RequestAdapter(topicModels,PublishTopicActivity.this);
		mListView.setAdapter(mRequestAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectString = "话题类型: " + topicModels.get(position).getName();
				typeid = topicModels.get(position).getId();
	            mHandler.sendEmptyMessage(3);   
				mPopupWindow.dismiss();
			}
		});
		// These constructor sizes do not last: setHeight and setWidth below replace them with
		// WRAP_CONTENT and MATCH_PARENT before the popup is shown under select_re.
		int width = select_re.getMeasuredWidth();
		mPopupWindow = new PopupWindow(mview, width, 200, true);
		mPopupWindow.setFocusable(true);
		// 设置弹出窗体的背景
		mPopupWindow.setBackgroundDrawable(new PaintDrawable());
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的宽
		mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		
		mPopupWindow.showAsDropDown(select_re);
	}

	

	/**
	 * Runs on a pool thread and reads the saved user id, name and key through SharpUtils. Empty
	 * trimmed text posts what=12 before typeid is checked; a null typeid posts what=12 as well.
	 */
	private Runnable sendRequestHelp = new Runnable() {
		@Override
		public void run() {
			String uid = SharpUtils.getUserId(PublishTopicActivity.this);
			String userName = SharpUtils.getUserName(PublishTopicActivity.this);
			String key = SharpUtils.getUserKey(PublishTopicActivity.this);

			if (!send_request_content.getText().toString().trim().equals("")
					&& send_request_content.getText().toString().trim() != null) {
				if (typeid!=null) {
					Bundle mBundle = new Bundle();
					mBundle.putString("uid", uid);
					mBundle.putString("uname", userName);
					mBundle.putString("key", key);
					mBundle.putString("typeid", typeid);
					mBundle.putString("utype", String.valueOf(1));
					mBundle.putString("content", send_request_content.getText()
							.toString().trim());
				
					JSONObject result = null;
					try {
						result = HttpUtil.getJSONByPost(NetConfig.TOPIC_ADD_API,
								mBundle, 0);
					} catch (Exception e) {
						Message message = Message.obtain();
						message.what = 2;
						message.obj = "网络连接错误";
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
		 // Drops queued messages so that no toast, label change or finish runs after destroy; both
		 // runnables are then passed to removeTask.
		 mHandler.removeMessages(1);
		 mHandler.removeMessages(2);
		 mHandler.removeMessages(3);
		 mHandler.removeMessages(11);
		 mHandler.removeMessages(12);
		ThreadPoolWrap.getThreadPool().removeTask(topictypelistRunable);
		ThreadPoolWrap.getThreadPool().removeTask(sendRequestHelp);
	}
}
