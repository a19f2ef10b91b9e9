/*
 * Reports whether an active network is present and currently available, using the system
 * connectivity service.
 */
package com.jalvania.exam.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnection {
	public static boolean isConnection(Context mContext) {
		ConnectivityManager cManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cManager.getActiveNetworkInfo();
		// No active network and a network present but unavailable both return false.
		if ((mNetworkInfo == null) || (!mNetworkInfo.isAvailable())) {
			return false;
		}
		return true;
	}
}
