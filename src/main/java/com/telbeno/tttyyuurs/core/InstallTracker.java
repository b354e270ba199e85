package com.telbeno.tttyyuurs.core;

import android.content.Context;
import android.util.Log;

import com.telbeno.tttyyuurs.util.LogTags;

/**
 * Reports an install to the ad server. Callers are off the main thread.
 */
public class InstallTracker {
	public static void recordInstall(Context context, int id) {
		if (AdLoader.fetch(ConfigStore.url(context, "install") + "&id=" + id) == null) {
			Log.d(LogTags.TAG, "install report of " + id + " failed");
		}
	}
}
