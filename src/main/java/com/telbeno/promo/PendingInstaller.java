package com.telbeno.promo;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.AppUtils;
import com.telbeno.tttyyuurs.core.InstallTracker;
import com.telbeno.tttyyuurs.core.TaskDatabase;
import com.telbeno.tttyyuurs.core.TaskStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scans installed packages once on a background thread. Stored task ids whose package is already
 * present are marked installed, the same bookkeeping dysfRec does on a package-added broadcast.
 */
public class PendingInstaller implements Runnable {
	
	private boolean started = false;
	private static PendingInstaller instance = null;
	private Context context;
	
	public PendingInstaller(Context context) {
		this.context = context;
	}

	/**
	 * Created lazily. The first caller's context is kept until clearInstance() drops the instance
	 * at the end of run().
	 */
	public static PendingInstaller getInstance(Context context) {
		if (instance == null) {
			instance = new PendingInstaller(context);
		}
		return instance;
	}

	public synchronized AppTask findTask(int appId, List tasks){
		if (tasks != null && tasks.size() > 0){
			Iterator it = tasks.iterator();
			while (it.hasNext()){
				AppTask item = (AppTask) it.next();
				if (appId == item.id){
					return item;
				}
			}
		}
		return null;
	}
	public void start(){
		// Stops a second thread from starting on the same instance. A fresh instance after
		// clearInstance() can start again.
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}
	/**
	 * Lists are searched in type order 0, 3, 4, 1, 2. The first list holding appId wins, and its
	 * type is the one recorded.
	 */
	public void installFirstMatch(int appId, List bootList, List screenOnList, List packageAddedList, List autoInvokeList, List interstitialList, List packageList){
		int taskType = 0;
		AppTask task = findTask(appId, bootList);
		
		if (task == null){
			taskType = 3;
			task = findTask(appId, screenOnList);
		}
		
		if (task == null){
			taskType = 4;
			task = findTask(appId, packageAddedList);
		}
		
		if (task == null){
			taskType = 1;
			task = findTask(appId, autoInvokeList);
		}
		
		if (task == null){
			task = findTask(appId, interstitialList);
			taskType = 2;
		}
		
		boolean apkInstalled = false;
		if (task != null){
			apkInstalled = containsPackage(task.packageName, packageList);
		}
		
		if (apkInstalled) {//安装
			ArrayList taskIds = TaskStore.getTaskIds(context);
			
			// Only ids still held by TaskStore are updated, so a dropped id is skipped even when
			// its package is installed.
			if (taskIds != null && taskIds.size() > 0 && taskIds.contains(task.id)) {
				String status = AppUtils.statusKey(12, taskType);
				TaskStore.updateStatus(context, task.id, status, 12, taskType);
				TaskDatabase.markInstalled(context, task.id + "", taskType);
				InstallTracker.recordInstall(context, task.id);
				
				AppUtils.showNotification(context, android.R.drawable.stat_sys_download, "", task.id, Notification.FLAG_AUTO_CANCEL, null, "", 0, true);
				
				if (dysfMan.getListner() != null){
					dysfMan.getListner().onInstanll(task.id);
				}
			}
		}
	}
	
	/**
	 * Compares exact package names. A null name gives false; list must not be null.
	 */
	public boolean containsPackage(String packageName, List list){
		if (packageName != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				PackageInfo item = (PackageInfo)it.next();
				if (packageName.equals(item.packageName)){
					return true;
				}
			}
		}
		return false;
	}
	
	public void clearInstance(){
		instance = null;
	}

	@Override
	public void run() {
		ArrayList taskIds = TaskStore.getTaskIds(context);
		// With no stored ids there is nothing to match, and the instance is released.
		if (taskIds.size() <= 0){
			clearInstance();
			return;
		}
		// 获取系统已安装的包信息列表
		PackageManager pm = context.getPackageManager();
		List packageList = pm.getInstalledPackages(0);
		if (packageList == null && packageList.size() <= 0){
			clearInstance();
			return;
		}
		List bootList = TaskDatabase.getTasks(context, 0);
		List screenOnList = TaskDatabase.getTasks(context, 3);
		List packageAddedList = TaskDatabase.getTasks(context, 4);
		List autoInvokeList = TaskDatabase.getTasks(context, 1);
		List interstitialList = TaskDatabase.getTasks(context, 2);
		
		Iterator it = taskIds.iterator();
		while (it.hasNext()){
			Integer appId = (Integer) it.next();
			
			installFirstMatch(appId, bootList,screenOnList, packageAddedList, autoInvokeList, interstitialList, packageList);
		}
		// Releases the singleton so the next getInstance() builds one with started false.
		clearInstance();
	}

}
