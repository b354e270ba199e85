package com.telbeno.tttyyuurs.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtils {
	/**
	 * "wifi" on Wi-Fi, else the active network's type name in lower case, "" with none.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return info.getTypeName().toLowerCase(Locale.US);
	}
}
