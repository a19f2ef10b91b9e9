/*
 * Handles JPush broadcasts, but only when both the "IsReceiveMsg" and "IsBehaviorRecPush"
 * preferences are true; otherwise every action is dropped. onReceive fills mContext, myglobal and
 * notificationManager, then dispatches on the intent action. Most actions are only logged, and an
 * opened notification is reported back to JPush. A received notification raises a badge count
 * stored in preferences, pushes it to the launcher badge and announces it with a broadcast. The
 * notification and sound helpers read mContext and notificationManager, so they depend on
 * onReceive having set those first.
 */
package com.privara.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.privara.utils.BadgeUtil;
import com.privara.utils.MyGlobal;
import com.privara.utils.MyUtil;
import com.privara.wisdom.R;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private NotificationManager notificationManager;

    Context mContext;
    MyGlobal myglobal = null;
    int notiType = 0;
    String notiValue = "";

    /**
     * These ids are compared in displayNotificationMessage to choose the intent flags and
     * PendingIntent flags for each kind of notification.
     */
    public static final int BackgroundNotificationID = 19851;
    public static final int ForegroundNotificationID = 19852;
    public static final int BlankNotificationID = 19853;
    public static final int FriendNotificationID = 19854;

	/**
	 * PlaySound touches sound_pool and sound_beep only while this is true.
	 */
	boolean loaded = false;
	private SoundPool sound_pool;
	private int sound_beep;

    @Override
    public void onReceive(Context context, Intent intent) {
	    // Both flags must be true. If either is false, even registration and open reports are
	    // skipped.
	    boolean IsReceiveMsg = MyUtil.getBooleanPreferences(context.getApplicationContext(), "IsReceiveMsg");
	    boolean IsBehaviorRecPush = MyUtil.getBooleanPreferences(context.getApplicationContext(), "IsBehaviorRecPush");
	    if (IsReceiveMsg && IsBehaviorRecPush) {
			mContext = context;
			// This cast requires the app's Application class to be MyGlobal, or it throws
			// ClassCastException.
			myglobal = (MyGlobal) mContext.getApplicationContext();
			notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

			Bundle bundle = intent.getExtras();
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				processCustomNotify(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// The message id from the extras tells JPush which notification was opened.
				JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
	    }
    }

	//	接收自定义消息类型

	private void processCustomMessage(Context context, Bundle bundle) {
	}
  
	private void processCustomNotify(Context context, Bundle bundle) {
	    // Read, increment, write back: a stored 3 becomes 4, and the launcher badge is set to 4.
	    int cn = MyUtil.getIntPreferences(context, "badgeNewCount");
	    cn ++;
	    MyUtil.putIntPreferences(context, "badgeNewCount", cn);
	    BadgeUtil.setBadgeCount(context, cn);

		// This broadcast carries no extras, so listeners must read the count back from preferences
		// themselves.
		Intent intent = new Intent("get_new_badge_count");
		context.sendBroadcast(intent);
    }

    private void displayNotificationMessage(String title, String message, boolean vibrate, boolean playSound, Intent intent, String tag, int notificationId) {
    	Notification notification = null;
		notification = new Notification(R.drawable.ic_launcher, "您有新消息。", System.currentTimeMillis());
       
        // For every id except the blank one, an existing activity is brought to the top instead of
        // a new one being stacked.
        if (notificationId != JPushReceiver.BlankNotificationID) intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        PendingIntent myPendingIntent = null;
    	// The foreground id updates the extras of a matching PendingIntent in place. The
    	// background and friend ids cancel it and create a fresh one. Any other id, including the
    	// blank one, wraps a new empty Intent and ignores the intent argument.
    	if(notificationId == JPushReceiver.ForegroundNotificationID){
            myPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	}else if(notificationId == JPushReceiver.BackgroundNotificationID){
            myPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	}else if(notificationId == JPushReceiver.FriendNotificationID){
            myPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);    		
    	}else{
            myPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
    	}        
        // Rebuilding keeps the icon, ticker text and time given to the constructor above and adds
        // the title, text and tap action.
        notification = Notification.Builder.recoverBuilder(mContext, notification).setContentTitle(title).setContentText(message).setContentIntent(myPendingIntent).build();		            		        

        if (vibrate) {
        	// In this pattern the values alternate off and on, in milliseconds: wait 100, vibrate
        	// 100, pause 200, vibrate 500.
        	long[] vibrations = {100, 100, 200, 500};
            notification.vibrate = vibrations;
        }
        
        if (playSound) {
        	notification.defaults |= Notification.DEFAULT_SOUND;
			notification.sound = Uri.parse("file:///android_asset/alrim.mp3");
        }
        
        // The pair of tag and id identifies the notification, so posting again with the same pair
        // replaces the earlier one.
        notificationManager.notify(tag, notificationId, notification);
    }
    
    /**
     * Cancels only the notification posted under notifyId with no tag.
     */
    private void CancelNotification(Context ctx, int notifyId) {        
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager)ctx.getApplicationContext().getSystemService(ns);
		nMgr.cancel(notifyId);
    }
    
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Notification id and connection state are stored as int and boolean, so they are read
        // with the matching getter; every other key is read as a string. Each entry adds a line of
        // the form "key:k, value:v".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
            	sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
            	sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

	private void DelayPlay() {
		// Posts to the Handler of the calling thread's Looper. The retry passes type 1, so
		// PlaySound will not schedule another retry if the sound is still not loaded.
		new Handler().postDelayed(new Runnable() {
            @Override public void run() {
            	PlaySound(1);
            }      
        }, 2000);
	}
	
	private void PlaySound(int type) {
		final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		final int streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		int streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		final int origVolume = streamVolumeCurrent;
		// Raises the music stream to at least half of its maximum. For example, with a max of 15
		// the floor is (15+1)/2 = 8: a current volume of 5 is raised to 8, giving a play volume of
		// 8/15 ≈ 0.53, while a current volume of 10 is left as is.
		if (streamVolumeCurrent < (streamVolumeMax + 1) / 2) {
			streamVolumeCurrent = (streamVolumeMax + 1) / 2;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolumeCurrent, 0);
		}
		float volume = (float)streamVolumeCurrent / (float) streamVolumeMax;
		
		// Is the sound loaded already?
		if (this.loaded) {
			// Priority 10, loop count 0 (play once), normal rate 1.0.
			sound_pool.play(sound_beep, volume, volume, 10, 0, (float)1.0);

			// Restore the original volume after a delay
			new Handler().postDelayed(new Runnable() {
	            @Override public void run() {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origVolume, 0);
	            }      
	        }, 5000);
		}
		else {
			// When the sound is not loaded, the volume is restored at once; type 0 then retries
			// once after 2 seconds.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origVolume, 0);
			if (type == 0) DelayPlay();
		}
	}
}
