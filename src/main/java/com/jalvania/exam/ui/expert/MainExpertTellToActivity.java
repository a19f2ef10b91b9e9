/*
 * Runs an outgoing VoIP call screen. It loops the asset sound/wait.mp3 while waiting, shows the
 * callee's name, title and avatar from the extras, and updates its state from five broadcast
 * actions. TimeThread posts message 5 each second to mHandler, which counts i and renders mm:ss.
 * At i == 20, if errflag is still true, mHandler calls netChangeError, which rejects the call and
 * offers a dialog for dialing phone instead. Every broadcast handler and the hang-up button clear
 * errflag, so that fallback fires only when none of them happens within the first 20 ticks.
 * Hang-up and ACTION_1 report type "1" to the server through state and, when flag shows the call
 * was answered, open SendpingjiaActivity with id and the elapsed seconds.
 */
package com.jalvania.exam.ui.expert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.AsyncImageLoader;
import com.jalvania.exam.utils.MyUtil;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.IOException;

public class MainExpertTellToActivity extends UnTintBaseActivity {
	private TextView time;
	private ImageButton tv_tell_down;
	private ImageView tv_tell_sound;
	private ImageView tv_tell_mianti;
	/**
	 * Wait-tone player; it is stopped by mStop or any broadcast and released in onDestroy.
	 */
	MediaPlayer m2 = null;
	private String teacheravatar;
	private String teachertitle;
	private TextView name;
	private TextView state;
	private TextView title;
	private ImageView avatar;
	private String mCallId;
	/**
	 * Stays null unless the extras hold "id"; it is sent to the server as euid and passed on to
	 * SendpingjiaActivity.
	 */
	private String id = null;
	private String voipid;
	/**
	 * Seconds ticked by mHandler; ACTION_3 resets it to 0, so after an answer it measures talk
	 * time, and that value is handed to SendpingjiaActivity.
	 */
	private int i = 0;
	private String teachernamne;
	private Boolean mianti = true;
	private Boolean sound = true;
	/**
	 * Set only by ACTION_3; it decides whether hang-up or ACTION_1 opens SendpingjiaActivity.
	 */
	private Boolean flag = false;
	/**
	 * Stays true until hang-up or any broadcast; while true, tick 20 triggers netChangeError.
	 */
	private Boolean errflag = true;
	public final static String ACTION_1 = "com.xiazdong1";
	public final static String ACTION_2 = "com.hujiaoshibai";
	public final static String ACTION_3 = "com.duifanyijieting";
	public final static String ACTION_4 = "com.zhengzailianjie";
	public final static String ACTION_5 = "com.duifangzhenling";
	private String phone;
	private String text1;
	/**
	 * True until ACTION_3, ACTION_4 or ACTION_5 arrives; ACTION_2 uses it to choose between
	 * offering the phone dialog and simply closing.
	 */
	private Boolean tellflag = true;
	private TimeThread timeThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_main_tell);
		// Views are bound first because the extras block below writes into name, title and avatar.
		initTextView();
		Intent intent1 = getIntent();
		Bundle bundle1 = intent1.getExtras();
	    AssetManager am = getAssets();
		try {
				AssetFileDescriptor assetFileDescriptor = am.openFd("sound/wait.mp3");
				m2 = new MediaPlayer();
				// The asset descriptor points into the packaged app file, so the offset and length
				// are passed to select just this sound; the descriptor is closed once the data
				// source is set.
				m2.setDataSource(assetFileDescriptor.getFileDescriptor(),
						assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
				assetFileDescriptor.close();
				m2.prepare();
				m2.setLooping(true);
				m2.start();
			    Log.i("开启音频", "开启音频");
		} catch (IOException e) {
				e.printStackTrace();
		}
		if (bundle1 != null) {
			// All extras, including the call id used by rejectCall, are read only when the "id"
			// key is present.
			if(bundle1.containsKey("id")) {
			id = bundle1.getString("id");
			voipid = bundle1.getString("voipid");
			teachernamne= bundle1.getString("teachernamne");
			name.setText(teachernamne);
			teacheravatar=bundle1.getString("teacheravatar");
			teachertitle=bundle1.getString("teachertitle");
			text1=bundle1.getString("text1");
			phone=bundle1.getString("phone");
			title.setText(teachertitle);
			mCallId = bundle1.getString("mCurrentCallId");
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(MainExpertTellToActivity.this);
			asyncImageLoader.setCache2File(false);
			asyncImageLoader.setCachedDir(getCacheDir().getAbsolutePath());
			asyncImageLoader.downloadImage(teacheravatar,false,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						if(imageDrawable ==null){
							
						}else{
							avatar.setImageBitmap(imageDrawable);
						}
						
					}
				});
			}
		}
        IntentFilter filter = new IntentFilter();  
        filter.addAction(ACTION_1); 
        filter.addAction(ACTION_2); 
        filter.addAction(ACTION_3); 
        filter.addAction(ACTION_4); 
        filter.addAction(ACTION_5); 
        registerReceiver(broadcastReceiver,filter);
        
        timeThread = new TimeThread();
        timeThread.start(); //启动新的线程  
        
	}
	 /**
	  * Called by mHandler at tick 20 while nothing has answered: it rejects the SDK call, stops
	  * the tone and unregisters inside try, because another path may already have done so. The
	  * dialog shows text1 with two buttons. The first closes the screen. The second places a tel:
	  * call to phone with ACTION_CALL and falls back to ACTION_DIAL on SecurityException, which is
	  * thrown when the call permission is missing.
	  */
	 private void netChangeError() {
			ECDevice.getECVoIPCallManager().rejectCall(mCallId, 1);
			mStop();
			try {
				unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
			}
			createDialog(text1, "取消拨打", "立即拨打", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					finish();
				}
				
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Uri telUri = Uri.parse("tel:"+phone);
					Intent intent2 = new Intent(Intent.ACTION_CALL, telUri);
					try {
						startActivity(intent2);
					} catch (SecurityException e) {
						startActivity(new Intent(Intent.ACTION_DIAL, telUri));
					}
					finish();
				}
			});

		}
	
	
	  @Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Consumes the first back press so the call can only end through hang-up or a
			// broadcast.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		}

	/**
	 * Builds the query from the stored user id and key, euid = id and type = online, and runs it
	 * on a new thread through MyUtil.connServerForResult. A non-empty response is posted to
	 * handler as what 1 with the text, an empty one as what 2. Callers pass "1" on hang-up,
	 * ACTION_1 and ACTION_2, and "2" on ACTION_4.
	 */
	private void state(final String online) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = "id=" + SharpUtils.getUserId(MainExpertTellToActivity.this)
						+ "&key=" + SharpUtils.getUserKey(MainExpertTellToActivity.this) + "&euid=" + id
						+ "&type=" + online;
				String getApi = NetConfig.MAIN_EXPERT_EDITONLINE;
				String result = MyUtil.connServerForResult(getApi + "?" + str);
				if (!TextUtils.isEmpty(result)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};

	private void initTextView() {
		tv_tell_down = (ImageButton) findViewById(R.id.tv_tell_down);
		name = (TextView) findViewById(R.id.tv_expert_main_name);
		state = (TextView) findViewById(R.id.tv_expert_main_state);
		title = (TextView) findViewById(R.id.tv_expert_main_title);
		time = (TextView) findViewById(R.id.tv_expert_main_time);
		avatar = (ImageView) findViewById(R.id.iv_expert_main_avatar);
		tv_tell_sound = (ImageView) findViewById(R.id.tv_tell_sound);
		tv_tell_mianti = (ImageView) findViewById(R.id.tv_tell_mianti);
		ButtonClickListener listener = new ButtonClickListener();
		tv_tell_mianti.setOnClickListener(listener);
		tv_tell_sound.setOnClickListener(listener);
		tv_tell_down.setOnClickListener(listener);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private final class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_tell_down:
				// The order matters: errflag is cleared before anything else can tick, so a
				// pending tick 20 cannot open the phone dialog. The receiver is unregistered
				// inside try because a broadcast may already have done it.
				mStop();
				errflag = false;
				try {
					unregisterReceiver(broadcastReceiver);
				} catch (Exception e) {
				}
				state("1");
				ECDevice.getECVoIPCallManager().rejectCall(mCallId, 1);
				if(flag) {
					Intent intentHeart = new Intent(MainExpertTellToActivity.this, SendpingjiaActivity.class);	
					Bundle bundleHeart = new Bundle();
					bundleHeart.putString("id", id);
					bundleHeart.putInt("i", i);
					intentHeart.putExtras(bundleHeart);
					startActivity(intentHeart);
				}
				finish();
				break;

			case R.id.tv_tell_mianti:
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

			case R.id.tv_tell_sound:
				if (sound) {
					sound = false;
					tv_tell_sound.setImageResource(R.drawable.static_1_hui);
					ECDevice.getECVoIPSetupManager().setMute(true);
				} else {
					sound = true;
					tv_tell_sound.setImageResource(R.drawable.static_1);
					// Unmuting also redraws the loudspeaker icon from mianti so both icons agree.
					tv_tell_mianti.setImageResource(mianti ? R.drawable.voice : R.drawable.voice_hui);
					ECDevice.getECVoIPSetupManager().setMute(false);
				}
				break;
			}

		}
	}
	
	private void mStop() {
		if (m2.isPlaying()){
				m2.stop();
		}
	}

	@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops the tick thread and drops queued ticks. The receiver is unregistered in try
			// because hang-up, netChangeError or a broadcast may already have done it, and the
			// player is released last.
			timeThread.interrupt();
			mHandler.removeMessages(5);
			try {
				unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
			}
			if (m2 != null) {
				m2.release();
			}
		}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 5:
				// Minutes are i/60 and seconds i%60, each padded to two digits; e.g. i = 125 gives
				// "02" and "05", so "02:05".
				i++;
				String ms = (i%60)+"";
				String ss = (i/60)+"";
				if (i/60==0){
					ss = "00";
				}else if (i/60<10&i/60>0){
					ss = "0"+ss;
				}
				if (i%60==0){
					ms = "00";
				}else if (i%60<10&i%60>0){
					ms = "0"+ms;
				}
				time.setText(ss+":"+ms);
				// The test is i == 20 exactly, so the fallback can fire at most once for each run
				// of the counter; since ACTION_3 resets i to 0, errflag is what keeps it from
				// firing again.
				if(i==20&errflag){
					try {
						netChangeError();
					} catch (Exception e) {
	
					}
				}
				break;
			default:
				 break;
			}

		}
	};
	
	public class TimeThread extends Thread {  
	    @Override  
	    public void run() {  
	        do {  
	            try {  
	                Thread.sleep(1000);  
	                Message msg = new Message();  
	                msg.what = 5;  
	                mHandler.sendMessage(msg);  
	            } catch (InterruptedException e) {  
	                return;  
	            }  
	        } while (true);  
	    }  
	}  
	   BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
		  
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();  
	            // The far end ended the call: the tone stops, errflag is cleared, the receiver is
	            // unregistered, type "1" is reported, and the rating screen opens only if the call
	            // had been answered.
	            if(action.equals(ACTION_1)){  
	                //收到广播了，把当前的Activity给finish掉
	            	if(m2.isPlaying()){
	    				m2.stop();
	    			}
	            	errflag = false;
	            	context.unregisterReceiver(this);
	            	state("1");
	            	if(flag){
	                	Intent intentHeart = new Intent(MainExpertTellToActivity.this, SendpingjiaActivity.class);	
	    				Bundle bundleHeart = new Bundle();
	    				bundleHeart.putString("id", id);
	    				bundleHeart.putInt("i", i);
	    				intentHeart.putExtras(bundleHeart);
	    				startActivity(intentHeart);
	                }
	                finish();
	            }else if(action.equals(ACTION_2)){
	            	state("1");
	            	errflag = false;
	            	if(m2.isPlaying()){
	    				m2.stop();
	    			}
	            	// tellflag still true means no progress broadcast came before this one, so the
	            	// same phone dialog as netChangeError is offered; otherwise the screen just
	            	// closes.
	            	if(tellflag){
	            		try {
	                		context.unregisterReceiver(this);
	    				} catch (Exception e) {
	    	
	    				}
					createDialog2(text1, "取消拨打", "立即拨打", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							finish();
						}
						
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Uri telUri = Uri.parse("tel:"+phone);
							Intent intent2 = new Intent(Intent.ACTION_CALL, telUri);
							try {
								startActivity(intent2);
							} catch (SecurityException e) {
								startActivity(new Intent(Intent.ACTION_DIAL, telUri));
							}
							finish();
						}
					});
	            	}else{
	            		try {
	    					context.unregisterReceiver(this);
	    				} catch (Exception e) {
	    	
	    				}
	    				finish();
	            	}
	            	
	            }else if(action.equals(ACTION_3)){
	            	if(m2.isPlaying()){
	    				m2.stop();
	    			}
	            	errflag = false;
	            	state.setText("对方已接听");
	            	tellflag = false;
	            	flag = true;
	            	i = 0;
	                time.setText("00:00");
	                time.setVisibility(View.VISIBLE);
	            }else if(action.equals(ACTION_4)){
	            	if(m2.isPlaying()){
	    				m2.stop();
	    			}
	            	errflag = false;
	            	state("2");
	            	state.setText("正在连接");
	            	tellflag = false;
	            }else if(action.equals(ACTION_5)){
	            	if(m2.isPlaying()){
	    				m2.stop();
	    			}
	            	errflag = false;
	            	state.setText("对方振铃中");
	            	tellflag = false;
	            }
	        }  
	    };  
}
