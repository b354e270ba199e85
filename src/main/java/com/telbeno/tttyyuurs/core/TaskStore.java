package com.telbeno.tttyyuurs.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Each task id with its status text (AppUtils.statusKey), and the last click record.
 */
public class TaskStore {
	private static final String PREFIX = "task_";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("promo_tasks", Context.MODE_PRIVATE);
	}
	public static void updateStatus(Context context, int id, String key, int status, int type) {
		prefs(context).edit().putString(PREFIX + id, key).commit();
	}
	public static ArrayList getTaskIds(Context context) {
		ArrayList ids = new ArrayList();
		for (String key : prefs(context).getAll().keySet()) {
			if (key.startsWith(PREFIX)) {
				ids.add(Integer.valueOf(key.substring(PREFIX.length())));
			}
		}
		return ids;
	}
	public static boolean hasTask(Context context, int id) {
		return prefs(context).contains(PREFIX + id);
	}
	public static void recordClick(Context context, int click, int addPos, int flag, int install) {
		prefs(context).edit().putString("click", click + "," + addPos + "," + flag + "," + install).commit();
	}
}
