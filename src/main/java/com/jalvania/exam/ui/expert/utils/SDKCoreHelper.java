/*
 * Starts the messaging and VoIP SDK, logs in as the stored user, and turns its events into local
 * storage and in-app broadcasts. init starts the SDK once, and its init callback runs initEvent.
 * initEvent registers the connection, chat and call listeners, sets the notification PendingIntent
 * and then logs in. Text messages, live or offline, are stored through PersonDao and reflected in
 * the InfoListDao conversation list; profiles of unknown senders are fetched on background
 * threads. Call state changes become package-scoped broadcasts plus calls to the one registered
 * OnCallEventNotifyListener; all state is static.
 */
package com.jalvania.exam.ui.expert.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.MainExpertTellInActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;
import java.util.Map;

public class SDKCoreHelper {


	/**
	 * Receives call progress forwarded from the VoIP listener, each call made after the matching
	 * in-package broadcast; onMakeCallFailed carries the reason taken from the failed call.
	 */
	public static interface OnCallEventNotifyListener {

		void onCallProceeding(String callId);

		void onCallAlerting(String callId);

		void onCallAnswered(String callId);

		void onMakeCallback(ECError error, String callid, String destination);

		void onMakeCallFailed(String callid, int reason);

		void onCallReleased(String callid);

		void onVideoRatioChanged(VideoRatio videoRatio);
	}
	/**
	 * Holds the call from the latest onCallEvents; its reason is passed on when a call fails.
	 */
	private static ECVoIPCallManager.VoIPCall mCallEntry;
	/**
	 * Starts true and is set false by the first offline message from an unknown sender; nothing
	 * here sets it back to true.
	 */
	private static Boolean flag=true;
	private static SDKCoreHelper ourInstance = new SDKCoreHelper();
	/**
	 * Single listener slot; setting a new one replaces the old, and null turns notification off
	 * because every use checks for null.
	 */
	private static OnCallEventNotifyListener mOnCallEventNotifyListener;
	/**
	 * Sender profile holder; the fetch threads keep each fetched profile in their own local.
	 */
	private static Map<String,Object> mapinfo1;

	/**
	 * Returns the instance created when the class loads; the helper's methods are static and do
	 * not need it.
	 */
	public static SDKCoreHelper getInstance() {
		return ourInstance;
	}

	/**
	 * SDK初始化
	 *
	 * @param context
	 */
	public static void init(final Context context) {
		// Returns at once if the SDK is already initialized, so repeated calls neither register
		// listeners again nor log in again. Otherwise initEvent runs only after the SDK reports
		// success, and a failure is just logged.
		if (ECDevice.isInitialized()) {
			return;
		}

		ECDevice.initial(context, new ECDevice.InitListener() {

			@Override
			public void onInitialized() {
				SDKCoreHelper.initEvent(context);
			}

			@Override
			public void onError(Exception exception) {
				LogUtils.e(exception.toString());
			}

		});
	}

	/**
	 * Must run after SDK initialization. Builds the login parameters from the stored user name,
	 * registers every listener and sets the PendingIntent, all before login is called.
	 */
	private static void initEvent(final Context context) {

		ECInitParams params = new ECInitParams();
		params.setUserid(SharpUtils.getUserName(context));
		params.setAppKey("YOUR_APP_KEY");
		params.setToken("YOUR_APP_TOKEN");
		params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
		ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
			private String TAG = "setOnDeviceConnectListener";
			@Override
			public void onConnect() {
				LogUtils.e("onConnect");
			}

			@Override
			public void onDisconnect(ECError error) {
				LogUtils.e(error.toString());
			}

			@Override
			public void onConnectState(ECDevice.ECConnectState state,
									   ECError error) {
				// Under CONNECT_FAILED, error 175004 shows a long toast, clears the stored user
				// info and opens the login screen; other failures are only logged.
				if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
					// 帐号在其他设备登录
					if (error.errorCode == 175004) {
						ToastUtils.longshow(context,"你的账号在其他设备上登录。如果这不是你的操作，你的密码可能已泄漏，请重新登录后尽快修改密码");
						SharpUtils.clearUserInfo(context);
						context.startActivity(new Intent(context,MyLoginActivity.class));
					} else {
						LogUtils.e("连接状态失败" + error.toString());
					}
				} else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
					LogUtils.e("登陆成功" );
				}
			}
		});

		ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {

			// Set to each message in onReceiveOfflineMessage before the text check, so after a
			// batch it holds the last message, text or not.
			private ECMessage mOfflineMsg = null;
			// These fields are shared by every callback on this listener and overwritten by each
			// message, which is why the fetch threads copy them into final locals first.
			String contents ;
			String fromid ;
			long   msgTime;
			@Override
			public void OnReceivedMessage(ECMessage msg) {
				if (msg==null){
					return;
				}
				ECMessage.Type msgType = msg.getType();
				// Only text messages are handled; the device vibrates for 200 ms for any non-empty
				// text, even the fixed notice text that is skipped next.
				if (msgType == ECMessage.Type.TXT) {
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					ECTextMessageBody msgbody = (ECTextMessageBody) msg.getBody();
					if (!TextUtils.isEmpty(msgbody.getMessage())) {
						vibrator.vibrate(200);
						contents = msgbody.getMessage();
						// The message row is stored and the sender's list entry updated before the
						// existence check chooses between fetching a profile and updating the last
						// message.
						if (!"不支持消息类型，请升级版本".equals(contents)) {
							fromid = msg.getForm();
							msgTime = msg.getMsgTime();
							InfoListDao infoListDao=new InfoListDao(context);
							PersonDao personDao=new PersonDao(context);
							personDao.insert(new Person(SharpUtils.getUserName(context), fromid, 0, msgTime + "", contents));
							infoListDao.updateonlast(fromid);
							boolean isExist = infoListDao.queryItem(fromid);
							if (!isExist) {
								// Copies this message's values so the thread keeps them when a
								// later message overwrites the shared fields before it runs.
								final String fromid = this.fromid;
								final String contents = this.contents;
								final long msgTime = this.msgTime;
								new Thread(new Runnable() {
									@Override
									public void run() {
										InfoListDao infoListDao = new InfoListDao(context);
										// Fetches the sender's profile over the network off the
										// callback thread; the stored user id must parse as an
										// int, or parseInt throws inside the thread.
										Map<String,Object> mapinfo1 = MyNetUtil.photoInfoGet1(Integer.parseInt(SharpUtils.getUserId(context)), SharpUtils.getUserKey(context), fromid);
										// With a profile the new list row uses its avatar and
										// name; without one both are "0". Either way the same
										// broadcast follows the insert, so receivers are told only
										// after the row exists.
										if (mapinfo1 != null) {
											String avatar = (String) mapinfo1.get("avatar");
											String name = (String) mapinfo1.get("name");
											infoListDao.insert(new InfoList(SharpUtils.getUserName(context), fromid, 0, avatar, name, msgTime + "", contents));
											infoListDao.updateonlast(fromid);

											Intent intent = new Intent();
											// setPackage keeps the broadcast inside this app. It
											// carries the contents, the sender, the time and the user data.
											intent.setAction("com.xiazdong");
											intent.setPackage(context.getPackageName());
											intent.putExtra("contents", contents);
											intent.putExtra("name", fromid);
											intent.putExtra("time", msgTime);
											intent.putExtra("userdata", msg.getUserData());
											context.sendBroadcast(intent);
										} else {
											infoListDao.insert(new InfoList(SharpUtils.getUserName(context), fromid, 0, "0", "0", msgTime + "", contents));
											infoListDao.updateonlast(fromid);

											Intent intent = new Intent();
											intent.setAction("com.xiazdong");
											intent.setPackage(context.getPackageName());
											intent.putExtra("contents", contents);
											intent.putExtra("name", fromid);
											intent.putExtra("time", msgTime);
											intent.putExtra("userdata", msg.getUserData());
											context.sendBroadcast(intent);
										}
									}
								}).start();
							} else {
								// For a known sender only the last-message fields are updated, and
								// the broadcast goes out at once on the callback thread.
								infoListDao.updatelast(fromid, msgTime + "", contents);

								Intent intent = new Intent();
								intent.setAction("com.xiazdong");
								intent.setPackage(context.getPackageName());
								intent.putExtra("contents", contents);
								intent.putExtra("name", fromid);
								intent.putExtra("time", msgTime);
								intent.putExtra("userdata", msg.getUserData());
								context.sendBroadcast(intent);
							}
						}
					}
				}
			}

			@Override
			public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

			}

			@Override
			public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {

			}

			@Override
			public void onOfflineMessageCount(int count) {
				Log.i("离线消息数",count+"");
			}

			@Override
			public int onGetOfflineMessage() {
				return -1;
			}

			@Override
			public void onReceiveOfflineMessage(List<ECMessage> msgs) {

				// Only offline messages with a text body are processed; other types are skipped.
				for (ECMessage msg : msgs) {
					mOfflineMsg = msg;
					if (!(msg.getBody() instanceof ECTextMessageBody)) {
						continue;
					}
					ECTextMessageBody altmsgbody = (ECTextMessageBody) msg.getBody();
					contents = altmsgbody.getMessage();
					fromid = msg.getForm();
					msgTime = msg.getMsgTime();
					PersonDao personDao = new PersonDao(context);
					// Each offline text is stored as a type-0 row like a live one, but no
					// broadcast is sent for it.
					personDao.insert(new Person(SharpUtils.getUserName(context), fromid, 0, msgTime + "", contents));
					InfoListDao infoListDao = new InfoListDao(context);
					boolean isExist = infoListDao.queryItem(fromid);
					// Known senders are updated with updateofflast. Each unknown sender gets
					// a type-1 row with "1" as avatar and name, which updatephoto replaces once
					// the profile arrives.
					if (isExist&&flag) {
						// Either way a known sender gets updateofflast; flag only chooses which
						// branch does it.
						infoListDao.updateofflast(fromid, msgTime + "", contents);
					} else {
						if (!isExist) {
							infoListDao.insert(new InfoList(SharpUtils.getUserName(context), fromid, 1, "1", "1", msgTime + "", contents));
							flag = false;
							// Copies the shared fromid so the thread keeps this sender after the
							// loop moves on.
							final String fromid = this.fromid;
							new Thread(new Runnable() {
								@Override
								public void run() {

									InfoListDao infoListDao = new InfoListDao(context);
									// When the fetch returns null, the placeholder "1" avatar and
									// name stay in the row.
									Map<String,Object> mapinfo1 = MyNetUtil.photoInfoGet1(Integer.parseInt(SharpUtils.getUserId(context)), SharpUtils.getUserKey(context), fromid);
									if (mapinfo1 != null) {
										String avatar1 = (String) mapinfo1.get("avatar");
										String name1 = (String) mapinfo1.get("name");
										infoListDao.updatephoto(SharpUtils.getUserName(context), fromid, avatar1, name1);
									}
								}
							}).start();
						} else {
							infoListDao.updateofflast(fromid, msgTime + "", contents);
						}
					}
				}
			}

			@Override
			public void onReceiveOfflineMessageCompletion() {
				ECMessage mOfflineMsg = this.mOfflineMsg;
			}

			@Override
			public void onServicePersonVersion(int i) {

			}

			@Override
			public void onReceiveDeskMessage(ECMessage ecMessage) {

			}

			@Override
			public void onSoftVersion(String s, int i) {

			}
		});

		// Call events are wired only when the SDK returns a call manager; without one no call
		// broadcasts or listener calls happen.
		ECVoIPCallManager callInterface = ECDevice.getECVoIPCallManager();
		if (callInterface != null) {
			callInterface.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
				@Override
				public void onVideoRatioChanged(VideoRatio videoRatio) {
					// 视频比例发送改变回调
					if (mOnCallEventNotifyListener != null) {
						mOnCallEventNotifyListener.onVideoRatioChanged(videoRatio);
					}
				}
				@Override
				public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
					// VoIP回调事件通知，所有呼叫状态将通知该接口
					if (voipCall == null) {
						LogUtils.e("handle call event error , voipCall null");
						return;
					}
					// Kept so the ECCALL_FAILED case can pass the failure reason; it always refers
					// to the call in the latest event.
					mCallEntry=voipCall;
					String callId = mCallEntry.callId;
					// 通知事件类型
					ECVoIPCallManager.ECCallState callState = voipCall.callState;
					// Each handled state sends its own in-package broadcast before notifying the
					// listener, if one is registered. Other states are only logged.
					switch (callState) {
						case ECCALL_PROCEEDING:
							Intent intent = new Intent();
							intent.setAction("com.zhengzailianjie");
							intent.setPackage(context.getPackageName());
							context.sendBroadcast(intent);
							if (mOnCallEventNotifyListener != null) {
								mOnCallEventNotifyListener.onCallProceeding(callId);
							}
							LogUtils.e("----------------正在连接服务器处理呼叫请求");
							break;
						case ECCALL_ALERTING:
							Intent intent2 = new Intent();
							intent2.setAction("com.duifangzhenling");
							intent2.setPackage(context.getPackageName());
							context.sendBroadcast(intent2);
							if (mOnCallEventNotifyListener != null) {
								mOnCallEventNotifyListener.onCallAlerting(callId);
							}
							LogUtils.e("----------------呼叫到达对方客户端，对方正在振铃");
							break;
						case ECCALL_ANSWERED:
							Intent intent3 = new Intent();
							intent3.setAction("com.duifanyijieting");
							intent3.setPackage(context.getPackageName());
							context.sendBroadcast(intent3);
							if (mOnCallEventNotifyListener != null) {
								mOnCallEventNotifyListener.onCallAnswered(callId);
							}
							LogUtils.e("---------------- 对方接听本次呼叫");
							break;
						// The reason passed on comes from mCallEntry, which was set from this same
						// event above.
						case ECCALL_FAILED:
							Intent intent1 = new Intent();
							intent1.setAction("com.hujiaoshibai");
							intent1.setPackage(context.getPackageName());
							context.sendBroadcast(intent1);
							if (mOnCallEventNotifyListener != null) {
								mOnCallEventNotifyListener.onMakeCallFailed(callId, mCallEntry.reason);
							}
							LogUtils.e("---------------- 001本次呼叫失败，根据失败原因播放提示音");
							break;
						case ECCALL_RELEASED:
							Intent intent01 = new Intent();
							intent01.setAction("com.xiazdong1");
							intent01.setPackage(context.getPackageName());
							context.sendBroadcast(intent01);
							if (mOnCallEventNotifyListener != null) {
								mOnCallEventNotifyListener.onCallReleased(callId);
							}
							LogUtils.e("-----------001----- 通话释放[完成一次呼叫]");
							break;
						default:
							// 其余通话状态不处理
							LogUtils.e("handle call event error , callState " + callState);
							break;
					}
				}
				@Override
				public void onDtmfReceived(String callid, char dtmf) {
				}

				@Override
				public void onSwitchCallMediaTypeRequest(String callid, ECVoIPCallManager.CallType callType) {
				}

				@Override
				public void onSwitchCallMediaTypeResponse(String s, ECVoIPCallManager.CallType callType) {

				}
			});
		}

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
		// MainExpertTellInActivity and updates it whenever initEvent runs.
		Intent intent = new Intent(context,MainExpertTellInActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		ECDevice.setPendingIntent(pendingIntent);

		// Login is skipped without notice when the parameters fail validation.
		if (params.validate()) {
			ECDevice.login(params);
		}

	}



	/**
	 * Replaces any earlier listener, and null stops callbacks; the getInstance call only touches
	 * the singleton.
	 */
	public static void setOnCallEventNotifyListener(
			OnCallEventNotifyListener callback) {
		SDKCoreHelper.getInstance();
		mOnCallEventNotifyListener = callback;

	}
}
