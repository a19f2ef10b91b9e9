/*
 * Lets the user write a reply to a topic, send it to the server, and return the new reply's path
 * to the caller. A caller starts it through goMainTopicNextUI, and onCreate copies those extras
 * into fields before the views are bound and labelled. When send is pressed and the device reports
 * a connection, a progress indicator appears and sendRequestHelp runs on the shared thread pool.
 * That runnable and parseReturnJSon report back only by posting Messages to mHandler, which hides
 * the progress, shows toasts and, on success, sets an OK result and finishes. onDestroy drops
 * queued messages and asks the pool to drop the task.
 */
package com.jalvania.exam.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.TopicTypeModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复说说
 */
public class ReplayShuoTopicActivity extends BaseActivity implements View.OnClickListener {

	private TextView backImage;
	private TextView sendTopic;
	private RelativeLayout backImage_re, sendTopic_re;
	private TextView select_topic_type_text;
	private RelativeLayout select_re;
	private EditText send_request_content;
	private TextView send_help_toptitle;
	private TextView clearContent;

	/**
	 * Shown after "话题类型: " in the type label and handed back unchanged in the result.
	 */
	private String topicTypeName;
	// 标题名称
	private String titleName;
	// 模板链接
	private String infoUrl;
	/**
	 * Id of the item being replied to; it is sent as the aid request parameter and returned in the
	 * result.
	 */
	private String aid;

	/**
	 * The launching Intent; on success it is reused as the result Intent, so the extras put there
	 * overwrite or add to the ones it arrived with.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_replay_topic_ui);
		// getExtras() is dereferenced directly, so the screen must be started with extras, as
		// goMainTopicNextUI does.
		intent = getIntent();
		topicTypeName = intent.getExtras().getString("topicTypeName");
		titleName = intent.getExtras().getString("titleName");
		infoUrl = intent.getExtras().getString("infoUrl");
		aid = intent.getExtras().getString("aid");
		shareurl = intent.getExtras().getString("shareUrl");
		imageUrl = intent.getExtras().getString("imageUrl");
		initView();
		initEvent();

	}

	private void initView() {
		backImage = (TextView) findViewById(R.id.back_image_text);
		sendTopic = (TextView) findViewById(R.id.sendRequestHelp);
		backImage_re = (RelativeLayout) findViewById(R.id.back_image_text_re);
		sendTopic_re = (RelativeLayout) findViewById(R.id.sendRequestHelp_re);
		select_topic_type_text = (TextView) findViewById(R.id.select_topic_type_text);
		select_re = (RelativeLayout) findViewById(R.id.select_re);
		send_request_content = (EditText) findViewById(R.id.send_request_content);
		send_help_toptitle = (TextView) findViewById(R.id.send_help_toptitle);
		clearContent = (TextView) findViewById(R.id.delete_content);
	}

	private void initEvent() {
		backImage_re.setOnClickListener(this);
		sendTopic_re.setOnClickListener(this);
		select_topic_type_text.setOnClickListener(this);
		clearContent.setOnClickListener(this);
		sendTopic.setText("回复");
		// If titleName is "A" the header reads "A的话题"; otherwise the raw value, possibly empty or
		// null, is shown.
		if (StringUtils.isNotEmpty(titleName)) {
			send_help_toptitle.setText(titleName + "的话题");
		} else {
			send_help_toptitle.setText(titleName);
		}
		select_topic_type_text.setText("话题类型: " + topicTypeName);
	}

	/**
	 * Packs the six strings under the keys onCreate reads, then starts this screen for a result
	 * with request code 100, so the caller gets the success extras in onActivityResult.
	 */
	public static void goMainTopicNextUI(Activity activity, String infoUrl, String titleName, String topicTypeName, String aid, String shareUrl, String imageUrl) {
		Intent intent = new Intent();
		intent.setClass(activity, ReplayShuoTopicActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("infoUrl", infoUrl);
		mBundle.putString("titleName", titleName);
		mBundle.putString("topicTypeName", topicTypeName);
		mBundle.putString("aid", aid);
		mBundle.putString("shareUrl", shareUrl);
		mBundle.putString("imageUrl", imageUrl);
		intent.putExtras(mBundle);
		activity.startActivityForResult(intent, 100);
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
			// The connection check runs on the main thread before any progress is shown; when
			// offline, only a toast appears and nothing is queued.
			if (NetConnection.isConnection(this)) {
				showProgress("加载中...");
				ThreadPoolWrap.getThreadPool().executeTask(sendRequestHelp);
			} else {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Runs on a pool thread; it reaches the UI only by posting Messages to mHandler, so toasts and
	 * result handling run on the main thread.
	 */
	private Runnable sendRequestHelp = new Runnable() {

		@Override
		public void run() {

			String uid = SharpUtils.getUserId(ReplayShuoTopicActivity.this);
			String userName = SharpUtils.getUserName(ReplayShuoTopicActivity.this);
			String key = SharpUtils.getUserKey(ReplayShuoTopicActivity.this);

			// Whitespace-only text trims to "" and is rejected with a what=12 toast before any
			// request is built.
			if (send_request_content.getText().toString().trim().equals("") || send_request_content.getText().toString().trim() == null) {
				Message message = Message.obtain();
				message.obj = "回复的内容不能为空";
				message.what = 12;
				mHandler.sendMessage(message);
			} else if (null != typeid) {
				Bundle getParams = new Bundle();
				getParams.putString("uid", uid);
				getParams.putString("uname", userName);
				getParams.putString("key", key);
				// Replies sent from this screen always use utype 1 and replytype 3.
				getParams.putString("utype", String.valueOf(1));
				getParams.putString("typeid", typeid);
				getParams.putString("replytype", String.valueOf(3));
				getParams.putString("aid", aid);
				getParams.putString("content", send_request_content.getText().toString().trim());
				JSONObject mJsonObject = null;
				try {
					// Exceptions from the POST are logged and leave mJsonObject null, which the
					// next check reports as "网络错误".
					mJsonObject = HttpUtil.getJSONByPost(NetConfig.TOPIC_REPLAY_CONTENT_API, getParams, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null == mJsonObject) {
					Message message = Message.obtain();
					message.obj = "网络错误";
					message.what = 12;
					mHandler.sendMessage(message);
				} else {
					parseReturnJSon(mJsonObject);
				}
			} else {
				Message message = Message.obtain();
				message.obj = "回复为空";
				message.what = 12;
				mHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there;
	 * hideProgress runs first for every message, whatever its code.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			// Case 1 expects a List<TopicTypeModel>; a null or empty list leaves the label and
			// typeid unchanged, otherwise the first entry's name and id are used.
			case 1:
				topicModels = (List<TopicTypeModel>) msg.obj;
				if (null != topicModels && !topicModels.isEmpty()) {
					select_topic_type_text.setText(topicModels.get(0).getName());
					typeid = topicModels.get(0).getId();
				}
				break;
			case 2:
				String result = (String) msg.obj;
				Toast.makeText(ReplayShuoTopicActivity.this, result, Toast.LENGTH_SHORT).show();
				break;
			case 12:
				String retr = (String) msg.obj;
				Toast.makeText(ReplayShuoTopicActivity.this, retr, Toast.LENGTH_SHORT).show();
				break;
			case 15:
				// 发表成功
				Toast.makeText(ReplayShuoTopicActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
				// obj is the server's data string; for data "57" the suffix becomes "/replyID/57",
				// returned under the key houzhui.
				String aids = (String) msg.obj;
				String infoResult = "/replyID/" + aids;
				intent.putExtra("infoUrl", infoUrl);
				intent.putExtra("titleName", titleName);
				intent.putExtra("content", "");
				intent.putExtra("topicTypeName", topicTypeName);
				intent.putExtra("aid", aid);
				intent.putExtra("houzhui", infoResult);
				intent.putExtra("shareUrl", shareurl);
				intent.putExtra("imageUrl", imageUrl);
				// The caller receives RESULT_OK for request 100 before finish closes the screen.
				setResult(Activity.RESULT_OK, intent);
				// 关闭
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued messages for codes 1, 2, 3, 12 and 15 so none is handled after
		// destruction; removeTask then asks the pool to drop sendRequestHelp.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(15);
		mHandler.removeMessages(12);
		ThreadPoolWrap.getThreadPool().removeTask(sendRequestHelp);
	}

	// 在工作线程中调用，提示需通过 mHandler 回到主线程显示
	private void parseReturnJSon(JSONObject mjObject) {
		try {
			// Code 0 means success and sends data to case 15; code 99 becomes a toast saying the
			// account is logged in elsewhere; any other code shows the server's msg if present.
			// With none of these, or on JSONException, nothing is posted.
			if (mjObject.has("code") && mjObject.getInt("code") == 0) {
				Message message = Message.obtain();
				message.what = 15;
				message.obj = mjObject.getString("data");
				mHandler.sendMessage(message);
			} else if (mjObject.has("code") && mjObject.getInt("code") == 99) {
				Message message = Message.obtain();
				message.what = 2;
				message.obj = "账号在其他地方登录了";
				mHandler.sendMessage(message);
			} else if (mjObject.has("msg")) {
				Message message = Message.obtain();
				message.what = 2;
				message.obj = mjObject.getString("msg");
				mHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private List<TopicTypeModel> topicModels;
	/**
	 * Starts as "topic", is sent as the typeid parameter, and can be replaced by handler case 1.
	 */
	private String typeid = "topic";
	private String shareurl;
	private String imageUrl;
}
