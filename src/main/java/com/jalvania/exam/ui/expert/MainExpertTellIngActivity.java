/*
 * Runs a VoIP call screen that shows the name and avatar passed in the intent extras, a running
 * mm:ss timer, and hang-up, loudspeaker and mute controls. onCreate reads the extras, binds the
 * views, registers broadcastReceiver1 for ACTION_1 and ACTION_2, and starts TimeThread. Once a
 * second the thread posts message 5 to mHandler, which counts seconds in i and redraws time on the
 * main thread. The screen closes when the hang-up button rejects the call through ECDevice or when
 * either broadcast arrives. Both paths share receiverRegistered so the receiver is unregistered
 * only once, and onDestroy stops the thread and drops queued ticks.
 */
package com.jalvania.exam.ui.expert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.ui.expert.utils.AsyncImageLoader;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainExpertTellIngActivity extends UnTintBaseActivity {
	private final static String TAG = "TellActivity";
	private String uid;
	private Timer timer ;
	private TimerTask task;
	private TextView time;
	private String mCallNumber;
	private ImageButton tv_tell_down;
	private ImageView tv_tell_sound;
	private ImageView tv_tell_mianti;
	private TextView  tv_tell_name;
	private TextView  tv_tell_level;
	private ImageView iv_tell_pho;
	private ImageView avatar;
	
	private Button btn_jieting;
	private Button btn_guaduan;
	private TextView  tv_tell_age;
	private TextView  tv_tell_nick;
	private TextView  tv_tellin_sex;

	private String teacheravatar;
	private String teachernamne;
	private Button tv_tell_up;
	private String state;
	private Map<String, Object> tellininfo;
	/**
	 * mianti and sound start true; each click on their icons flips them, so true means the next
	 * click turns the loudspeaker on or turns mute on.
	 */
	private Boolean mianti = true;
	private Boolean sound = true;
	private boolean flag = false;
	/**
	 * True from the registration in onCreate until hang-up or a broadcast unregisters;
	 * unregistering a receiver that is no longer registered throws IllegalArgumentException, so
	 * every unregister path checks or clears this first.
	 */
	private boolean receiverRegistered = false;
	private TimeThread timeThread;
	/**
	 * Elapsed seconds, raised by one for each message 5 that TimeThread sends to mHandler.
	 */
	private int i = 0;
	public final static String ACTION_1 = "com.xiazdong1";
	public final static String ACTION_2 = "com.hujiaoshibai";
	private String voipid;
	private String mCallId;
	private static final int SUCCESS = 0;
	protected static final int ERROR = 1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_main_telling);
		Intent intent1 = getIntent();
		Bundle bundle1 = intent1.getExtras();
		// Without extras the four strings stay null and are handed to init unchanged.
		if (bundle1 != null) {
			voipid = bundle1.getString("voipid");
			mCallId = bundle1.getString("mCallId");
			teacheravatar=bundle1.getString("teacheravatar");
			teachernamne=bundle1.getString("teachernamne");
		}
		// init reads teachernamne and teacheravatar, so it has to run after the extras are copied
		// above.
		init();
		time = (TextView) findViewById(R.id.tv_expert_telling_time);
        IntentFilter filter = new IntentFilter();  
        filter.addAction(ACTION_1); 
        filter.addAction(ACTION_2);  
        registerReceiver(broadcastReceiver1, filter);
        receiverRegistered = true;
        
        timeThread = new TimeThread();
        timeThread.start(); //启动新的线程  
        tv_tell_sound = (ImageView) findViewById(R.id.tv_tell_sound);
        tv_tell_mianti = (ImageView) findViewById(R.id.tv_tell_mianti);
		ButtonClickListener listener = new ButtonClickListener();
		tv_tell_mianti.setOnClickListener(listener);
		tv_tell_sound.setOnClickListener(listener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first back press, so this screen can only be left through hang-up or a
		// broadcast; held-key repeats (repeat count above 0) still reach the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	private void init() {
		
		tv_tell_down = (ImageButton) findViewById(R.id.tv_tell_down);
		
		tv_tell_name = (TextView) findViewById(R.id.tv_expert_main_name);
		tv_tell_name.setText(teachernamne);
		
		iv_tell_pho = (ImageView) findViewById(R.id.iv_expert_main_avatar);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		// Caches only in memory; the callback sets the bitmap only when it is non-null, so a
		// failed download leaves the layout's own image in place.
		asyncImageLoader.setCache2File(false);
		asyncImageLoader.setCachedDir(getCacheDir().getAbsolutePath());
		asyncImageLoader.downloadImage(teacheravatar,false,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						if(imageDrawable ==null){
							
						}else{
							iv_tell_pho.setImageBitmap(imageDrawable);
						}
						
					}
				});
		ButtonClickListener listener = new ButtonClickListener();
		tv_tell_down.setOnClickListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes TimeThread from sleep with InterruptedException so run returns;
		// removeMessages(5) then discards ticks already queued so none updates time after
		// destruction.
		if (timeThread != null) {
			timeThread.interrupt();
		}
		mHandler.removeMessages(5);
		super.onDestroy();
	}
	private final class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_tell_down:
					// Cleared before unregistering so a later path cannot unregister a second
					// time.
					if (receiverRegistered) {
						receiverRegistered = false;
						unregisterReceiver(broadcastReceiver1);
					}
					 // Ends the SDK call identified by the mCallId extra, then closes the screen.
					 ECDevice.getECVoIPCallManager().rejectCall(mCallId, 1);
					 finish();
					break;
					
				case R.id.tv_tell_mianti:
					// With mianti true the loudspeaker is switched on and the grey icon is shown;
					// the next click switches it off and restores the normal icon.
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
						// Unmuting also redraws the loudspeaker icon from mianti so both icons
						// agree.
						tv_tell_mianti.setImageResource(mianti ? R.drawable.voice : R.drawable.voice_hui);
						ECDevice.getECVoIPSetupManager().setMute(false);
					}
					break;
				}
			
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case SUCCESS:
					
					break;
				case ERROR:
					break;

			}
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 5:
				// Minutes are i/60 and seconds i%60, each padded to two digits; e.g. i = 75 gives
				// "01" and "15", so "01:15", and i = 5 gives "00:05". From i = 600 the minutes
				// part is "10", not padded.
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
				break;
			default: 
				 break;
			}

		}
	};
	
	public class TimeThread extends Thread {  
	    @Override  
	    public void run() {  
	        // Sleeps one second per loop and posts message 5; the loop only ends when interrupted.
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
	   BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {  
		  
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();  
	            // Both actions do the same thing: clear the flag, unregister through the
	            // delivering context, and finish.
	            if(action.equals(ACTION_1)){  
	            	receiverRegistered = false;
	            	context.unregisterReceiver(this);
	            	finish();
	            	
	            }else if(action.equals(ACTION_2)){
	            	receiverRegistered = false;
	            	context.unregisterReceiver(this);
	            	finish();
	            }  
	        }  
	    };  
}
