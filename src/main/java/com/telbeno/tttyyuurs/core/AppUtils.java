package com.telbeno.tttyyuurs.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;

import com.telbeno.tttyyuurs.download.DownloadEntry;
import com.telbeno.tttyyuurs.download.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AppUtils {
	private static final String KEY_PREFIX = "download_";

	/**
	 * The manifest's activity that is base or extends it, else null.
	 */
	public static Class findActivityClass(Context context, Class base) {
		return findClass(context, PackageManager.GET_ACTIVITIES, base);
	}
	/**
	 * The manifest's receiver that is base or extends it, else base.
	 */
	public static Class findReceiverClass(Context context, Class base) {
		Class found = findClass(context, PackageManager.GET_RECEIVERS, base);
		return found != null ? found : base;
	}
	private static Class findClass(Context context, int flags, Class base) {
		ActivityInfo[] items = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
			items = flags == PackageManager.GET_ACTIVITIES ? info.activities : info.receivers;
		} catch (PackageManager.NameNotFoundException e) {
			// 无法读取清单
		}
		for (int i = 0; items != null && i < items.length; i++) {
			try {
				Class item = Class.forName(items[i].name);
				if (base.isAssignableFrom(item)) {
					return item;
				}
			} catch (ClassNotFoundException e) {
				// 不是本应用的类
			}
		}
		return null;
	}
	/**
	 * True when an enabled receiver of that class name is declared.
	 */
	public static boolean isReceiverRegistered(Context context, String name) {
		PackageManager pm = context.getPackageManager();
		ComponentName component = new ComponentName(context.getPackageName(), name);
		try {
			ActivityInfo info = pm.getReceiverInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS);
			int state = pm.getComponentEnabledSetting(component);
			return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
					|| (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && info.enabled);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	public static boolean isDebug() {
		return Debug.isDebuggerConnected();
	}
	/**
	 * The status text TaskStore keeps for a task of a type.
	 */
	public static String statusKey(int status, int type) {
		return type + "_" + status;
	}
	/**
	 * The task id in a download key, -1 when none.
	 */
	public static int parseTaskId(String key) {
		try {
			return Integer.parseInt(key.substring(KEY_PREFIX.length()));
		} catch (RuntimeException e) {
			return -1;
		}
	}
	public static void share(Context context, String uri, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, uri);
		context.startActivity(Intent.createChooser(intent, title));
	}
	/**
	 * Notification id with a progress bar until done. Done with an empty title clears it.
	 */
	public static void showNotification(Context context, int icon, String title, int id, int flags,
			PendingIntent intent, String text, int progress, boolean done) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (done && "".equals(title)) {
			manager.cancel(id);
			return;
		}
		manager.createNotificationChannel(new NotificationChannel("promo", "Downloads", NotificationManager.IMPORTANCE_LOW));
		Notification.Builder builder = new Notification.Builder(context, "promo").setSmallIcon(icon)
				.setContentTitle(title).setContentText(text).setContentIntent(intent);
		if (!done) {
			builder.setProgress(100, progress, false);
		}
		Notification notification = builder.build();
		notification.flags |= flags;
		manager.notify(id, notification);
	}
	/**
	 * Saves the task (item, or one made of id, name, title and url) under type, marks it as
	 * downloading, and downloads url into external storage.
	 */
	public static void startDownload(Context context, Handler handler, boolean wifiOnly, String name, int progress,
			String title, int flags, String url, int id, int type, AppTask item) {
		AppTask task = item;
		if (task == null) {
			task = new AppTask();
			try {
				task.parse(new JSONObject().put("id", id).put("packageName", name).put("title", title)
						.put("url", url).toString());
			} catch (JSONException e) {
				// 字段无法写成文本
			}
		}
		TaskDatabase.save(context, task, type);
		TaskStore.updateStatus(context, id, statusKey(11, type), 11, type);
		showNotification(context, android.R.drawable.stat_sys_download, title, id, flags, null, "", progress, false);
		String key = KEY_PREFIX + id;
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		DownloadEntry entry = new DownloadEntry(key, url, new File(dir, key + ".apk"), wifiOnly ? "wifi" : "");
		entry.setCallback(new DownloadCallback(context, task, handler));
		DownloadManager manager = DownloadManager.getInstance();
		if (manager == null) {
			manager = DownloadManager.create(context);
		}
		manager.add(entry);
		entry.resume();
	}
}
