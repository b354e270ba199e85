package com.telbeno.tttyyuurs.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

/**
 * Told by its download entry, off the main thread; keeps notification task.id up to date through
 * the handler. The done notification opens the package installer on the file.
 */
public class DownloadCallback {
	private final Context context;
	private final AppTask task;
	private final Handler handler;

	public DownloadCallback(Context context, AppTask task, Handler handler) {
		this.context = context;
		this.task = task;
		this.handler = handler;
	}
	public void onProgress(final int percent) {
		notify(android.R.drawable.stat_sys_download, Notification.FLAG_ONGOING_EVENT, null, percent + "%", percent, false);
	}
	public void onComplete(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent install = PendingIntent.getActivity(context, task.id, intent, PendingIntent.FLAG_IMMUTABLE);
		notify(android.R.drawable.stat_sys_download_done, Notification.FLAG_AUTO_CANCEL, install, "Tap to install", 100, true);
	}
	public void onFailed() {
		notify(android.R.drawable.stat_notify_error, Notification.FLAG_AUTO_CANCEL, null, "Download failed", 0, true);
	}
	private void notify(final int icon, final int flags, final PendingIntent intent, final String text,
			final int progress, final boolean done) {
		handler.post(() -> AppUtils.showNotification(context, icon, task.title, task.id, flags, intent, text, progress, done));
	}
}
