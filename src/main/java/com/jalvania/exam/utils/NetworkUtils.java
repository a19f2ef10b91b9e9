package com.jalvania.exam.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privara.utils.MyGlobal;

/**
 * Network state for code that has no Context at hand: asks the running application's
 * ConnectivityManager.
 */
public class NetworkUtils {

	/**
	 * True when no network is connected. Before the application has started (no MyGlobal
	 * instance yet) nothing can be asked and the device counts as online.
	 */
	public static boolean isOffline() {
		Context context = MyGlobal.getInstance();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}
}
