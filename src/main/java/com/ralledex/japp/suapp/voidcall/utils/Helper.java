package com.ralledex.japp.suapp.voidcall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the current screen's context for the classes that have none of their own, and tells
 * whether the phone has a connected network.
 */
public class Helper {

	public static Context context;

	public static boolean isOnline() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
