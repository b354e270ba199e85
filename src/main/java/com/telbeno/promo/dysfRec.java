package com.telbeno.promo;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.telbeno.tttyyuurs.download.DownloadEntry;
import com.telbeno.tttyyuurs.download.DownloadManager;
import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.AppUtils;
import com.telbeno.tttyyuurs.core.DownloadCallback;
import com.telbeno.tttyyuurs.core.InstallTracker;
import com.telbeno.tttyyuurs.core.NetworkUtils;
import com.telbeno.tttyyuurs.core.TaskDatabase;
import com.telbeno.tttyyuurs.core.TaskStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 监听程序安装广播
 */
public class dysfRec extends BroadcastReceiver {
	/**
	 * Static, so it applies to every receiver instance the system creates.
	 */
	private static InstallListener listener = null;
	private Handler handler = new ConnectivityHandler(this);
	/**
	 * Set in each onReceive. PackageAddedTask and the handler read it later.
	 */
	Context context;
	public static void setListener(InstallListener listener) {
		dysfRec.listener = listener;
	}
	/**
	 * On wifi, every entry with a non-zero state resumes. Otherwise only entries whose own network
	 * type is not "wifi" resume. Keys that give task id -1 are left alone.
	 */
	public void resumeDownloads(Context context){
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		// Without an active network, nothing resumes.
		if (netInfo != null){
			String type = NetworkUtils.getNetworkType(context);
			DownloadManager manager = DownloadManager.getInstance();
			// Creates a manager from this context when getInstance() returns none.
			if (manager == null){
				manager = DownloadManager.create(context);
			}
			List items = manager.getDownloads();
			if (items != null) {
				if ("wifi".equalsIgnoreCase(type)) {
					Iterator it = items.iterator();
					while (it.hasNext()) {
						DownloadEntry item = (DownloadEntry) it.next();
						if (item.getState() != 0) {
							int taskId = AppUtils.parseTaskId(item.getKey());
							if (taskId != -1){
								// Same type order as installs, 0, 3, 4, 1, 2. The first match
								// wins.
								AppTask task = TaskDatabase.findById(context, taskId + "", 0);
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 3);
								}
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 4);
								}
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 1);
								}
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 2);
								}
								if (task != null){
									// A callback is attached only when TaskStore still holds the
									// id. The entry resumes either way.
									if (TaskStore.hasTask(context, taskId)) {
										item.setCallback(new DownloadCallback(context, task, handler));
									}
								}
								item.resume();
							}		
						}
					}
				} else {
					// 非wifi网络下只恢复不限wifi的下载
					Iterator it = items.iterator();
					while(it.hasNext()){
						DownloadEntry item = (DownloadEntry)it.next();
						if (item.getState() != 0 && !"wifi".equalsIgnoreCase(item.getNetworkType())){
							int taskId = AppUtils.parseTaskId(item.getKey());
							if (taskId != -1) {
								AppTask task = TaskDatabase.findById(context, taskId + "", 0);
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 3);
								}
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 4);
								}
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 1);
								}
								if (task == null) {
									task = TaskDatabase.findById(context, taskId + "", 2);
								}
								if (task != null){
									if (TaskStore.hasTask(context, taskId)) {
										item.setCallback(new DownloadCallback(context, task, handler));
									}
								}
								item.resume();
							}					
						}			
					}
				}
			}	
		}
	}
	/**
	 * Runs on a worker thread of its own. Looks the package up in type order 0, 3, 4, 1, 2, and the type found
	 * is the one recorded.
	 */
	public void onPackageAdded(Context context, String packageName){
		int taskType = 0;
		AppTask task = TaskDatabase.findByPackage(context,
				packageName, 0);
		if (task == null) {
			taskType = 3;
			task = TaskDatabase.findByPackage(context, packageName,
					3);
		}
		
		if (task == null) {
			taskType = 4;
			task = TaskDatabase.findByPackage(context, packageName,
					4);
		}
		
		if (task == null) {
			task = TaskDatabase.findByPackage(context, packageName,
					1);
			taskType = 1;
		}
		
		if (task == null) {
			task = TaskDatabase.findByPackage(context, packageName,
					2);
			taskType = 2;
		}
		if (task != null) {
			ArrayList taskIds = TaskStore.getTaskIds(context);
			// Only ids present in TaskStore are marked. An unknown package or a dropped id changes
			// nothing.
			if (taskIds != null && taskIds.size() > 0
					&& taskIds.contains(task.id)) {
				String status = AppUtils.statusKey(12, taskType);
				TaskStore.updateStatus(context, task.id, status,
						12, taskType);
				TaskDatabase.markInstalled(context,
						task.id + "", taskType);
				InstallTracker.recordInstall(context, task.id);
				
				AppUtils.showNotification(context, android.R.drawable.stat_sys_download, "", task.id,
						Notification.FLAG_AUTO_CANCEL, null, "", 0, true);
				
				if (dysfMan.getListner() != null){
					dysfMan.getListner().onInstanll(task.id);
				}
				
				// The local listener is notified after the public one.
				if (listener != null) {
					listener.onInstalled(task);
				}
			}
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// The data has the form "package:<name>" and the prefix is cut off, so
			// "package:com.a.b" gives "com.a.b".
			String data = intent.getData().toString();
			String packageName = data.substring("package:".length(), data.length());
			// The work moves off the receiving thread with no delay.
			new Thread(new PackageAddedTask(this, packageName)).start();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {						
			// Resume is deferred 15000 ms. Each change queues its own message, so several changes
			// lead to several resume passes.
			handler.sendEmptyMessageDelayed(0, 15000L);
		}
	}
}
