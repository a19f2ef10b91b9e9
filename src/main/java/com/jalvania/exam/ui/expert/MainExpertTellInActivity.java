/*
 * Screen for an incoming VoIP call. It reads the call id and caller number from the launching
 * extras, then fetches the caller's profile by that number on a background thread. The JSON result
 * is handed to the handler, which fills in the name and avatar. Buttons answer, reject, mute and
 * toggle the loudspeaker through ECDevice managers. The activity finishes on either of two
 * broadcast actions or on rejecting, and receiverRegistered keeps the receiver from being
 * unregistered twice along those paths.
 */
package com.jalvania.exam.ui.expert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.AsyncImageLoader;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainExpertTellInActivity extends UnTintBaseActivity {
	protected static final int ERROR = 1;
	private static final String TAG = "TellActivity";
	private SurfaceView remoteView;
	private ImageView tv_tell_sound;
	private ImageView iv_tell_pho;
	private ImageView tv_tell_mianti;
	private Button tv_tell_up;
	/**
	 * Either action closes the screen through broadcastReceiver1.
	 */
	public static final String ACTION_1 = "com.xiazdong1";
	public static final String ACTION_2 = "com.hujiaoshibai";
	private Button tv_tell_down;
	private TextView tv_tell_name;
	private Timer timer;
	private TimerTask task;
	private String voipid, teacheravatar, teachernamne;
	private Boolean mianti = true;
	private Boolean sound = true;
	private static final int SUCCESS = 0;
	/** 呼入 **/
	private String mCallId;
	private String mCallNumber;
	/**
	 * Set only after registration succeeds in onCreate, and cleared before each unregister.
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so both
	 * exit paths check and clear this flag.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Only SUCCESS is handled, so an ERROR message from the lookup thread changes nothing on
	 * screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				String result = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = jsonObject.getString("code");
					String data1 = jsonObject.getString("data");
					// The profile is applied only when "data" is not the literal string "null" and
					// "code" is "0". Otherwise the screen keeps its layout defaults.
					if (!data1.equals("null")) {

						if (jsonObject.getString("code").equals("0")) {
							JSONObject jsonObject1 = new JSONObject(data1);
							tv_tell_name.setText(jsonObject1.getString("name"));
							teacheravatar = jsonObject1.getString("avatar");
							teachernamne = jsonObject1.getString("name");
							voipid = jsonObject1.getString("voip");
							AsyncImageLoader imgImageLoader = new AsyncImageLoader(
									MainExpertTellInActivity.this);
							// The avatar is cached in memory only, under the app cache directory
							// setting. The bitmap is applied only if loading returned one.
							imgImageLoader.setCache2File(false);
							imgImageLoader.setCachedDir(getCacheDir()
									.getAbsolutePath());
							imgImageLoader
									.downloadImage(
											jsonObject1.getString("avatar"),
											false, new AsyncImageLoader.ImageCallback() {
												@Override
												public void onImageLoaded(
														Bitmap bitmap,
														String imageUrl) {
													if (bitmap != null) {
														iv_tell_pho
																.setImageBitmap(bitmap);
													}
												}
											});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/** 广播监听 **/
	BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_1)) {
				receiverRegistered = false;
				context.unregisterReceiver(this);
				finish();
			} else if (action.equals(ACTION_2)) {
				receiverRegistered = false;
				context.unregisterReceiver(this);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_main_tellin);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		Bundle bundle = getIntent().getExtras();
		// Without extras there is no call id, so the activity closes before init or receiver
		// registration.
		if (bundle == null) {
			finish();
		} else {
			ECVoIPCallManager.CallType mCallType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra(
					"com.ccp.phone.call_type");
			System.out.println("---------------" + mCallType);
			mCallId = getIntent().getStringExtra("com.ccp.phone.callId");
			mCallNumber = getIntent().getStringExtra("com.ccp.phone.caller");
			init();
			// 实例化过滤器并设置要过滤的广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_1);
			intentFilter.addAction(ACTION_2);
			registerReceiver(broadcastReceiver1, intentFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * A first back press is consumed so the call screen cannot be dismissed with back. Repeated
	 * key events fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 初始化 ============================================ **/
	private void init() {
		remoteView = (SurfaceView) findViewById(R.id.remoteView);
		remoteView.setZOrderMediaOverlay(true);
		tv_tell_down = (Button) findViewById(R.id.tv_tell_down);
		tv_tell_up = (Button) findViewById(R.id.tv_tell_up);
		tv_tell_name = (TextView) findViewById(R.id.tv_expert_main_name);
		iv_tell_pho = (ImageView) findViewById(R.id.iv_expert_main_avatar);
		tv_tell_sound = (ImageView) findViewById(R.id.tv_tell_sound);
		tv_tell_mianti = (ImageView) findViewById(R.id.tv_tell_mianti);
		ButtonClickListener listener = new ButtonClickListener();
		tv_tell_down.setOnClickListener(listener);
		tv_tell_up.setOnClickListener(listener);
		tv_tell_mianti.setOnClickListener(listener);
		tv_tell_sound.setOnClickListener(listener);

		// Network I/O runs off the main thread, and the result goes back through the handler
		// because only the main thread may update views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Builds the query from the stored user id and key plus the caller number, giving
				// id=...&key=...&voip=<caller>.
				String data = "id="
						+ SharpUtils.getUserId(MainExpertTellInActivity.this)
						+ "&key="
						+ SharpUtils
								.getUserKey(MainExpertTellInActivity.this)
						+ "&voip=" + mCallNumber;
				String Strurl = NetConfig.MAIN_EXPERT_GETINFOBYVOIP;
				String result = MyUtil.connServerForResult(Strurl + "?" + data);
				if (!TextUtils.isEmpty(result)) {
					Message msg = new Message();
					msg.what = SUCCESS;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
				}
			}

		}).start();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 按钮监听 ================================ **/
	private final class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_tell_mianti:// 免提
				// mianti true means the loudspeaker is off and the next press turns it on. The
				// icon and the flag flip together.
				if (mianti) {
					tv_tell_mianti.setImageResource(R.drawable.voice_hui);
					ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
					ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
					mianti = false;
				} else {
					mianti = true;
					tv_tell_mianti.setImageResource(R.drawable.voice);
					ECDevice.getECVoIPSetupManager().enableLoudSpeaker(false);
					ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
				}
				break;
			case R.id.tv_tell_down:// 挂断
				// Unregisters before finishing so the broadcast path cannot unregister a second
				// time.
				if (receiverRegistered) {
					receiverRegistered = false;
					unregisterReceiver(broadcastReceiver1);
				}
				ECDevice.getECVoIPCallManager().rejectCall(mCallId, 1);
				ToastUtils.shortshow(getApplicationContext(), "挂断电话");
				finish();
				break;
			case R.id.tv_tell_sound:// 静音
				// sound true means the microphone is live, so the next press mutes it.
				if (sound) {
					sound = false;
					tv_tell_sound.setImageResource(R.drawable.static_1_hui);
					ECDevice.getECVoIPSetupManager().setMute(true);

				} else {
					sound = true;
					tv_tell_sound.setImageResource(R.drawable.static_1);
					// Unmuting also restores the speaker icon from the mianti flag so the two
					// icons stay consistent.
					tv_tell_mianti.setImageResource(mianti ? R.drawable.voice : R.drawable.voice_hui);
					ECDevice.getECVoIPSetupManager().setMute(false);
				}
				break;
			case R.id.tv_tell_up:// 接听
				// Answering also turns the loudspeaker on.
				ECDevice.getECVoIPCallManager().acceptCall(mCallId);
				ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
				break;
			default:
				break;
			}
		}

	}
}
