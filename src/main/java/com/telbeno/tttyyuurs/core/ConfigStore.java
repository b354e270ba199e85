package com.telbeno.tttyyuurs.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The ids the host gave and the ad server's address, which the manifest's meta-data
 * "promo.server" names.
 */
public class ConfigStore {
	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("promo_config", Context.MODE_PRIVATE);
	}
	public static void save(Context context, String pid, String sid) {
		prefs(context).edit().putString("pid", pid).putString("sid", sid).commit();
	}
	/**
	 * The address of a request to the server, with pid and sid as its first parameters.
	 */
	public static String url(Context context, String path) {
		String server = "";
		try {
			server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("promo.server");
		} catch (Exception e) {
			// 未配置服务器地址
		}
		return server + path + "?pid=" + Uri.encode(prefs(context).getString("pid", ""))
				+ "&sid=" + Uri.encode(prefs(context).getString("sid", ""));
	}
}
