/*
 * Lets the user write a reply, post it to the server, and return the new reply's path to the
 * caller. goToNextUI starts it for a result, and onCreate copies the extras into fields. On send,
 * replay reads the stored user id, key and name, fills the shared mapData bundle and hands
 * mReplayArticle to the thread pool. The volatile sending flag stops a second tap from starting
 * another request until that runnable finishes. parseJson turns the server's answer into Messages,
 * and mHandler shows toasts or sets an OK result and finishes.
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
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyShuoArticleBehariorActivity extends BaseActivity implements View.OnClickListener{

	private  TextView sendRequestHelp;
	private  TextView topicTitle;
	private  EditText content;
	private  TextView backImageTextView;
	private  TextView delectClearContent;
	private  RelativeLayout back_image_text_re;
	private  RelativeLayout sendRequestHelp_re;
	
	
	private  String contentEdit;
	private  Intent intent;
	
	private  String flag;
	
	//用户id
	private  String uid;
	//用户类型
	private  String utype;
	//用户key
	private  String key;
	//用户名
	private  String uname;
	
	//说说id
	private  String aid;
	//回复类型
	private  String replytype;
	//上一个界面穿过来的模板链接
	private  String infoUrl;
	//标题名称
	private String topTitleName;
	
	/**
	 * Request parameters, refilled by replay before each send and read by mReplayArticle on the
	 * pool thread; the sending flag keeps replay from changing them while a request runs.
	 */
	private  Bundle mapData = new Bundle();
	
	// True while a reply request is running on the pool thread.
	private volatile boolean sending;
	
	
	private String shareurl;
	private String imageUrl;
	
	/***发表回复***/
	private  Runnable mReplayArticle = new Runnable() {
		
		@Override
		public void run() {
			JSONObject result = null;
			try {
				result = HttpUtil.getJSONByPost(NetConfig.TOPIC_REPLAY_CONTENT_API, mapData, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// parseJson runs even when the POST threw, so a null result is reported as "网络或服务器异常";
			// the finally clears sending even if parsing throws, so send works again.
			try {
				parseJson(result);
			} finally {
				sending = false;
			}
		}
	};
	
	
	/****消息处理****/
	private  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message code used here carries a String in obj, so the cast is done once
			// before the switch.
			String result = (String) msg.obj;
			switch (msg.what) {
			// Case 1 is success: for data "57" the suffix is "/replyID/57" under the key houzui,
			// and the launching Intent, holding its original extras plus these, becomes the OK
			// result for request 200.
			case 1:
				String resultinfoUrl = "/replyID/"+result;
				intent.putExtra("infoUrl", infoUrl);
				intent.putExtra("titleName", topTitleName);
				intent.putExtra("aid", aid);
				intent.putExtra("type", replytype);
				intent.putExtra("content", "");
				intent.putExtra("houzui", resultinfoUrl);
				intent.putExtra("shareurl", shareurl);
				intent.putExtra("imageUrl", imageUrl);
				setResult(Activity.RESULT_OK, intent);
				//关闭
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				break;
			case 2:
				Toast.makeText(ReplyShuoArticleBehariorActivity.this, result, Toast.LENGTH_SHORT).show();
				break;
			// Case 3 carries local errors: empty content or a null server response.
			case 3:
				Toast.makeText(ReplyShuoArticleBehariorActivity.this, result, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_replayshuo_article_ui);
		
		
		// getExtras() is dereferenced directly, so the screen must be started with extras, as
		// goToNextUI does.
		intent = getIntent();
		aid = intent.getExtras().getString("aid");
		replytype = intent.getExtras().getString("replytype");
		topTitleName = intent.getExtras().getString("topTitleName");
		infoUrl = intent.getExtras().getString("infoUrl");
		flag = intent.getExtras().getString("flag");
		
		shareurl = intent.getExtras().getString("shareurl");
		imageUrl = intent.getExtras().getString("imageUrl");
		
		initView();
		initEvent();
	}
	
	
	private void initView() {
		backImageTextView=(TextView) findViewById(R.id.back_image_text);
		topicTitle=(TextView) findViewById(R.id.send_help_toptitle);
		sendRequestHelp=(TextView) findViewById(R.id.sendRequestHelp);
		delectClearContent=(TextView) findViewById(R.id.delete_content);
		content=(EditText) findViewById(R.id.send_request_content);
		back_image_text_re=(RelativeLayout) findViewById(R.id.back_image_text_re);
		sendRequestHelp_re=(RelativeLayout) findViewById(R.id.sendRequestHelp_re);
	}

	private void initEvent() {
		back_image_text_re.setOnClickListener(this);
		topicTitle.setText("回复知友");
		sendRequestHelp_re.setOnClickListener(this);
		delectClearContent.setOnClickListener(this);
	}
	
	
	
	/**
	 * The keys written here match those onCreate reads; request code 200 identifies this screen's
	 * result in the caller.
	 */
	public static void goToNextUI(Activity activity,String aid,String replytype,String topTitleName,String infoUrl,String flag,String shareurl,String imageUrl){
		Intent intent=new Intent();
		intent.setClass(activity, ReplyShuoArticleBehariorActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putString("aid", aid);
		mBundle.putString("replytype", replytype);
		mBundle.putString("infoUrl", infoUrl);
		mBundle.putString("topTitleName", topTitleName);
		mBundle.putString("flag", flag);
		mBundle.putString("shareurl", shareurl);
		mBundle.putString("imageUrl", imageUrl);
		intent.putExtras(mBundle);
		activity.startActivityForResult(intent, 200);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_content:
			content.setText("");
			break;
         // Back finishes with the same slide animation used by onBackPressed and on success.
         case R.id.back_image_text_re:
        	 this.finish();
        	 overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;  
         case R.id.sendRequestHelp_re:
        	// When offline, only a toast is shown and replay is not called.
        	if (NetConnection.isConnection(this)) {
        		replay();
        	}else {
        		Toast.makeText(this, "网络有错误", Toast.LENGTH_SHORT).show();
        	}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super so closing with the system back button uses the same slide as the back
		// view.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	/*****数据处理****/
	private void replay() {
		// A request is already in flight; further taps are ignored until mReplayArticle clears the
		// flag.
		if (sending) {
			return;
		}
		uid = SharpUtils.getUserId(this);
		key = SharpUtils.getUserKey(this);
		uname = SharpUtils.getUserName(this);
		// Read here on the main thread, before the pool task starts; StringUtils.isNotStringEmpty
		// decides what counts as empty, and an empty reply posts a what=3 toast.
		contentEdit = content.getText().toString().trim();
		if (StringUtils.isNotStringEmpty(contentEdit)) {
			/**回复**/
			mapData.putString("replytype", replytype);
			mapData.putString("utype", String.valueOf(1));
			mapData.putString("content", contentEdit);
			mapData.putString("aid", aid);
			mapData.putString("uname", uname);
			mapData.putString("key", key);
			mapData.putString("uid", uid);
			
			// Set before the task is queued, so a tap that arrives before the pool runs it is
			// still rejected.
			sending = true;
			ThreadPoolWrap.getThreadPool().executeTask(mReplayArticle);
		}else {
			Message message = Message.obtain();
			message.what = 3;
			message.obj = "发表内容不能为空";
			mHandler.sendMessage(message);
		}		
	}
	
	/**
	 * Called on the pool thread. msg is read before the switch, so a response with a code but no
	 * msg throws JSONException, which is logged and posts nothing, even for code 0. Codes 1 and 2
	 * show msg as a toast; other codes, and responses without a code, post nothing.
	 */
	public void parseJson(JSONObject mJsonObject) {
		if (mJsonObject != null) {
			try {
				if (mJsonObject.has("code")) {
					int code = mJsonObject.getInt("code");
					Message message = Message.obtain();
					String result = mJsonObject.getString("msg");
					switch (code) {
					case 0:// 成功
						message.what = 1;
						message.obj = mJsonObject.getString("data");
						mHandler.sendMessage(message);
						break;
					case 1:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					case 2:
						message.what = 2;
						message.obj = result;
						mHandler.sendMessage(message);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			Message message = Message.obtain();
			message.obj = "网络或服务器异常";
			message.what = 3;
			mHandler.sendMessage(message);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages for codes 1 to 3 so none is handled after the activity is
		// destroyed.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
	}
}
