/*
 * Reports whether the device currently has a connected network, through the system connectivity
 * service.
 */
package com.quanovik.jngjj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接检查
 */
public class ConnectionChecker {
	private final Context context;

	public ConnectionChecker(Context context) {
		this.context = context;
	}

	/** 有已连接的网络时为true */
	public boolean Check() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as not connected.
		return info != null && info.isConnected();
	}
}
