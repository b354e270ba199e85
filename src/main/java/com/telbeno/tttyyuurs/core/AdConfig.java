package com.telbeno.tttyyuurs.core;

import android.content.Context;

/**
 * Keeps the popup ad last loaded and hands each load's result on.
 */
public class AdConfig implements AdListener {
	private static AdConfig instance = null;
	private AdListener listener;
	private AppTask task = null;

	public static synchronized AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}
	public void setListener(AdListener listener) {
		this.listener = listener;
	}
	public void load(Context context) {
		AdLoader loader = new AdLoader(context, 0);
		loader.setListener(context, this);
		loader.load(true);
	}
	@Override
	public void onLoaded(Context context, AppTask item, int type) {
		if (item != null) {
			task = item;
		}
		if (listener != null) {
			listener.onLoaded(context, item, type);
		}
	}
	public AppTask getTask(Context context) {
		return task;
	}
	public void updateTime(Context context) {
		ConfigStore.prefs(context).edit().putLong("show_time", System.currentTimeMillis()).commit();
	}
}
