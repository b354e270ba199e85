package com.telbeno.promo;

import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.AppUtils;

/**
 * Source 0 releases the controller first. Its task type becomes 3 under launch source 1 and 4
 * under launch source 3.
 */
class DownloadTask implements Runnable { 
	final dysfAct activity;
	final int source;
	final int id;
	final String name;
	final int progress;
	final String title;
	final int flags;
	final String url;
	final AppTask item;
	
	DownloadTask(dysfAct activity, int source, int id, String name, int progress, String title, int flags, String url, AppTask item) {
		this.activity = activity;
		this.source = source;
		this.id = id;
		this.name = name;
		this.progress = progress;
		this.title = title;
		this.flags = flags;
		this.url = url;
		this.item = item;
	}
	public void run() {
		if (source == 0) {
			if (activity.controller != null) {
				activity.controller.release(1);
			}
		}
		int downloadTaskType = source;
		if (source == 0)
			if (this.activity.launchSource == 1) {
				downloadTaskType = 3;
			}
		if (source == 0)
			if (this.activity.launchSource == 3) {
				downloadTaskType = 4;
			}
		// The ad item is passed only when the activity's task has downloadMode 1; otherwise null.
		if (this.activity.task != null && this.activity.task.downloadMode == 1){
			AppUtils.startDownload(activity, activity.handler, false, name, progress, title,
				flags, url, id, downloadTaskType, item);
		} else {
			AppUtils.startDownload(activity, activity.handler, false, name, progress, title,
					flags, url, id, downloadTaskType, null);
		}
	}
}
