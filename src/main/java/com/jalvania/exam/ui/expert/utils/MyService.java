package com.jalvania.exam.ui.expert.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.jalvania.exam.sharep.SharpUtils;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * Keeps the IM connection of a logged-in user while no chat screen is open (the chat screen stops
 * it and starts it again when it leaves): each start initialises the IM SDK through SDKCoreHelper
 * if it is not yet, and when the network comes back it broadcasts "com.privara.zaixian", on which
 * MainHomeActivity restarts the SDK.
 */
public class MyService extends Service {

	public static final String ACTION_ONLINE = "com.privara.zaixian";

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sticky broadcast delivered on registering tells the current state, not a change.
			if (isInitialStickyBroadcast()) {
				return;
			}
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info != null && info.isConnected() && SharpUtils.isNotUidAndKey(context)) {
				Intent online = new Intent(ACTION_ONLINE);
				online.setPackage(getPackageName());
				sendBroadcast(online);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (SharpUtils.isNotUidAndKey(this) && !ECDevice.isInitialized()) {
			SDKCoreHelper.init(getApplicationContext());
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
