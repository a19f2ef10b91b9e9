/*
 * Lets the user type feedback and posts it to the server off the main thread. onClick rejects
 * empty text; otherwise a worker thread sends the content to NetConfig.SUBMIT and turns the
 * reply's code into a Handler message. The handler runs on the main thread, toasts the reply's
 * msg, and closes the screen only when the server reported success.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.ActivityCollector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.ToastUtils;

import org.json.JSONObject;

public class SubmitFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvSubmit;
	/**
	 * Captured on the main thread before the worker starts, and read by the worker when it builds
	 * the request.
	 */
	private String content;
	private EditText tvContent;

	/**
	 * Created on the main thread, so results from the worker thread are shown here. what 1 (server
	 * code 0) closes the screen, while 2 to 4 only show the msg.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				ToastUtils.shortshow(SubmitFeedbackActivity.this, (String) msg.obj);
				finish();
				break;
			case 2:
				ToastUtils.shortshow(SubmitFeedbackActivity.this, (String) msg.obj);
				break;
			case 3:
				ToastUtils.shortshow(SubmitFeedbackActivity.this, (String) msg.obj);
				break;
			case 4:
				ToastUtils.shortshow(SubmitFeedbackActivity.this, (String) msg.obj);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitback);

		ActivityCollector.addActivity(this);
		initView();

	}

	private void initView() {
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvContent = (EditText) findViewById(R.id.send_request_content);
		tvSubmit.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.aboutUsBack))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutUsBack:
			finish();
			break;
		case R.id.tv_submit:
			content = tvContent.getText().toString();
			// Only the exact empty string is rejected; text made only of spaces is still sent.
			if (!content.equals("")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String subUrl = NetConfig.SUBMIT;

						// The text is sent as the single bundle entry keyed content.
						Bundle mBundle = new Bundle();
						mBundle.putString("content", content);
						try {
							// Taken from the pool up front, and sent only when a known code
							// arrives.
							Message message = Message.obtain();

							JSONObject mJsonObject = HttpUtil.getJSONByPost(
									subUrl, mBundle, 0);
							// A response without "code", or with a code outside 0 to 3, sends no
							// message, so the user sees nothing. Exceptions show a failure toast.
							if (mJsonObject.has("code")) {
								int code = mJsonObject.getInt("code");
								// Each server code n is sent as what n+1 and carries the reply's
								// msg; for example, code 2 goes out as what 3.
								switch (code) {
								case 0:
									message.what = 1;
									message.obj = mJsonObject.getString("msg");
									handler.sendMessage(message);
									break;
								case 1:
									message.what = 2;
									message.obj = mJsonObject.getString("msg");
									handler.sendMessage(message);
									break;
								case 2:
									message.what = 3;
									message.obj = mJsonObject.getString("msg");
									handler.sendMessage(message);
									break;
								case 3:
									message.what = 4;
									message.obj = mJsonObject.getString("msg");
									handler.sendMessage(message);
									break;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Failures reuse what 2, so they toast the text without closing the
							// screen.
							handler.obtainMessage(2, "提交失败，请检查网络后重试").sendToTarget();
						}
					}
				}).start();
			} else {
				ToastUtils.shortshow(this, "您提交的内容不能为空");
			}
			break;

		default:
			break;
		}

	}
}
