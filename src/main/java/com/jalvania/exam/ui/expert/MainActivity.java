/*
 * Shows a one-to-one text chat with one contact, sends typed messages through the ECDevice chat
 * manager and stores sent and received messages locally. onCreate works out the conversation id
 * (fromid) from the launching extras, then initView must look up the views before initData loads
 * the stored history into mDataArrays behind ChatMsgViewAdapter. send() appends the new message to
 * the list at once, and writes it to PersonDao and InfoListDao only when the SDK reports success.
 * Incoming messages arrive as "com.xiazdong" broadcasts. The receiver is registered in onCreate
 * and unregistered in onDestroy, and it appends only messages whose sender matches fromid.
 */
package com.jalvania.exam.ui.expert;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.ChatMsgEntity;
import com.jalvania.exam.ui.expert.utils.ChatMsgViewAdapter;
import com.jalvania.exam.ui.expert.utils.InfoList;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.ui.expert.utils.MyService;
import com.jalvania.exam.ui.expert.utils.MyUtils;
import com.jalvania.exam.ui.expert.utils.Person;
import com.jalvania.exam.ui.expert.utils.PersonDao;
import com.jalvania.exam.ui.expert.utils.StampToDate;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	protected static final int ERROR = 1;
	private static final String TAG = "MainActivity";
	private static final int SUCCESS = 0;

	public ImageView back, more;
	private String usernick = "知友";
	/** 账号 **/
	private String voipid;

	private Button mBtnBack;
	private Button mBtnSend;
	private EditText mEditTextContent;
	/** 显示 内容 **/
	private ListView mListView;
	private RelativeLayout mBottom;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter mAdapter;
	private ECChatManager manager;
	/** msg **/
	private ECMessage msg;
	/**
	 * Filled by the handler's SUCCESS branch, which parses the server reply with
	 * MyUtils.tellReadJson; uid is then read from its "uid" key.
	 */
	private Map<String, Object> tellininfo;
	private String uid, fromid, useravatar, teacheravatar, teachernamne;
	private TextView tname;
	private String mCallId;
	private String mCallNumber;
	/** 最后发送的内容 **/
	private String dd;

	/**
	 * Runs on the main thread. SUCCESS expects msg.obj to be the raw response string, and ERROR
	 * only shows a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				// 获取服务器响应
				String result = (String) msg.obj;
				tellininfo = MyUtils.tellReadJson(result);
				uid = (String) tellininfo.get("uid");
				break;

			case ERROR:
				Toast.makeText(MainActivity.this, "访问失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		voipid = SharpUtils.getUserName(this);
		back = (ImageView) findViewById(R.id.iv_intgral_back);
		more = (ImageView) findViewById(R.id.iv_tell_more);
		// fromid is both the send target and the session key for stored history. With an "id"
		// extra it becomes "0000" plus that id, so "25" gives "000025". Without one it falls back
		// to the user's own account, and the teacher name and avatar stay null.
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			if (keys.contains("id")) {
				fromid = "0000" + bundle.getString("id");
				teachernamne = bundle.getString("teachernamne");
				teacheravatar = bundle.getString("teacheravatar");
			} else {
				fromid = voipid;
			}
		} else {
			fromid = voipid;
		}

		// 设置软键盘不自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// initView has to run first because initData and tname.setText use the views it finds.
		initView();
		initData();
		tname.setText(teachernamne);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
			}
		});

		// This receiver feeds incoming messages into the list, and the registration here is paired
		// with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter("com.xiazdong");
		// Only this app's own broadcasts reach the receiver: from API 33 it is not exported, and
		// below that a sender must hold the app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter,
					getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	/**
	 * Looks up the views and wires the send button to this activity's onClick. It must run before
	 * anything touches mListView, tname or mEditTextContent.
	 */
	public void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);

		tname = (TextView) findViewById(R.id.tv_chat_name);
		mBtnSend.setOnClickListener(this);
		mBottom = (RelativeLayout) findViewById(R.id.btn_bottom);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	}

	/**
	 * Rebuilds the on-screen history from PersonDao rows stored for fromid and binds it to a fresh
	 * adapter. An empty or null result still creates the adapter, so later add and
	 * notifyDataSetChanged calls work.
	 */
	public void initData() {
		/** 聊天内容 **/
		PersonDao dao = new PersonDao(getBaseContext());
		if (dao.queryAll1(fromid) != null) {
			List<Person> personList = dao.queryAll1(fromid);
			if (personList != null) {
				for (Person item : personList) {
					ChatMsgEntity entity = new ChatMsgEntity();
					entity.setDate(StampToDate.getChatDate(item.getDate()));
					// Type 0 rows are received messages shown as the teacher, and type 1 rows are
					// the user's own. Any other type leaves msgType, name and avatar unset on the
					// entity.
					if (item.getType() == 0) {
						entity.setMsgType(true);
						entity.setName(teachernamne);
						entity.setAvatar(teacheravatar);
					} else if (item.getType() == 1) {
						entity.setMsgType(false);
						entity.setName(SharpUtils.getName(this));
						entity.setAvatar(SharpUtils.getAvatar(this));
					}
					entity.setText(item.getContents());
					// 只显示属于当前账号的记录
					if (item.getUserid().equals(
							SharpUtils.getUserName(getApplicationContext()))) {
						mDataArrays.add(entity);
					}
				}
			}
		}

		mAdapter = new ChatMsgViewAdapter(MainActivity.this, mDataArrays);

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			send();
			break;

		default:
			break;
		}
	}

	/** 发送消息并保存入口 **/
	private void send() {
		// Nothing is sent or stored without a connected network; the user only sees a toast.
		if (isNetworkAvailable(MainActivity.this)) {

			String contString = mEditTextContent.getText().toString();// 获取输入内容
			// Empty input is ignored: no entity, no SDK call and no database write.
			if (contString.length() > 0) {
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setDate(StampToDate.getChatDate("" + System.currentTimeMillis()));
				entity.setName(SharpUtils.getName(MainActivity.this));
				entity.setMsgType(false);
				entity.setAvatar(SharpUtils.getAvatar(MainActivity.this));
				entity.setText(contString);

				PersonDao dao = new PersonDao(getBaseContext());

				try {
					// 获取消息实例
					msg = ECMessage.createECMessage(ECMessage.Type.TXT);
					msg.setForm(voipid);
					msg.setMsgTime(System.currentTimeMillis());
					msg.setTo(fromid);
					msg.setSessionId(fromid);// 账号
					msg.setDirection(ECMessage.Direction.SEND);
					ECTextMessageBody msgBody = new ECTextMessageBody(
							contString);
					// Kept in a field so the asynchronous completion callback can store the text
					// as the conversation's last message.
					dd = contString;
					msg.setBody(msgBody);
					manager = ECDevice.getECChatManager();
					manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {


						@Override
						public void onSendMessageComplete(ECError error,
								ECMessage message) {

							// Only errorCode 200 counts as delivered. In any other case the
							// message stays on screen for this session but is never written to
							// either table, so it disappears when the history is reloaded.
							if (message != null && error != null
									&& error.errorCode == 200) {
								// 插入数据库
								InfoListDao dao2 = new InfoListDao(
										MainActivity.this);
								// queryItem tells whether a conversation-list row already exists
								// for fromid. If one exists, only its time and last text change;
								// otherwise a full row with teacher avatar and name is inserted.
								if (dao2.queryItem(fromid)) {
									dao2.updatelast(fromid,
											System.currentTimeMillis(), dd);
								} else {
									InfoList info = new InfoList(voipid,
											fromid, 0, teacheravatar,
											teachernamne, Long.toString(System
													.currentTimeMillis()), dd);
									dao2.insert(info);

								}
								// Stored with type 1, which initData later maps back to the user's
								// own side.
								Person p1 = new Person(voipid, fromid, 1, Long
										.toString(System.currentTimeMillis()),
										contString);
								dao.insert(p1);

							}
						}

						public void onComplete(ECError error) {
						}

						@Override
						public void onProgress(String msgId, int totalByte, int progressByte) {
						}
					});

				} catch (Exception e) {
					// Returning here skips adding the entity and clearing the input, so the typed
					// text stays for another try.
					Log.e("ECSDK_Demo", "send message fail , e="
							+ e.getMessage());
					return;
				}

				// The entity is added as soon as sendMessage returns, before the callback reports
				// the outcome.
				mDataArrays.add(entity);// 在右边消息栏中添加发送方消息

				mAdapter.notifyDataSetChanged();// 通知系统改变消息显示栏

				mEditTextContent.setText("");// 清空输入栏

				// Scrolls to the newest entry after each append.
				mListView.setSelection(mListView.getCount() - 1);

			}
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
		}

	}

	/** 获取当前时间 **/
	private String getDate() {
		// The result is the current time formatted as yyyy-MM-dd HH:mm:ss by SimpleDateFormat.
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH));
		String day = String.valueOf(c.get(Calendar.DATE) + 1);

		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/** 判断网络是否通 **/
	public boolean isNetworkAvailable(Activity activity) {
		// Returns true as soon as any listed network is CONNECTED. A missing ConnectivityManager,
		// a null array or an empty array all give false.
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void head_xiaohei(View v) {
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The service is started each time the chat leaves the foreground.
		Intent stopintent1 = new Intent(this, MyService.class);
		startService(stopintent1);
	}

	/************* 通过接受广播接受全局消息 ********/
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Only broadcasts whose "name" extra equals fromid are shown; messages for other
		// conversations are ignored here. Each match is appended as a received entry, and the
		// InfoListDao conversation row is updated with the current teacher avatar and name.
		public void onReceive(Context context, Intent intent) {
			if (fromid.equals(intent.getStringExtra("name"))) {
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setDate(StampToDate.getChatDate("" + System.currentTimeMillis()));
				entity.setName(teachernamne);
				entity.setAvatar(teacheravatar);
				entity.setMsgType(true);
				entity.setText(intent.getExtras().getString("contents"));
				mDataArrays.add(entity);
				mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				InfoListDao dao = new InfoListDao(MainActivity.this);
				dao.updatezunread(intent.getExtras().getString("name"));
				dao.updatephoto(SharpUtils.getUserName(MainActivity.this),
						fromid, teacheravatar, teachernamne);
				mListView.setSelection(mListView.getCount() - 1);
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
	}
}
