package com.telbeno.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telbeno.tttyyuurs.core.AppUtils;
import com.telbeno.tttyyuurs.core.ConfigStore;
import com.telbeno.tttyyuurs.core.Strings;
import com.telbeno.tttyyuurs.view.ExitDialog;
import com.telbeno.tttyyuurs.util.LogTags;

/**
 * Static entry point. Position constants 0..8 name nine spots. RANDOM (9) is turned into 0..7 by
 * ExitDialogClickListener.
 */
public class dysfMan {
	public static final int LEFT_TOP = 0; //左上角
	public static final int LEFT_CENTER = 1;
	public static final int LEFT_BOTTOM = 2;
	public static final int CENTER_TOP = 3;
	public static final int CENTER_CENTER = 4; //居中
	public static final int CENTER_BOTTOM = 5;
	public static final int RIGHT_TOP = 6;
	public static final int RIGHT_CENTER = 7;
	public static final int RIGHT_BOTTOM = 8;
	public static final int RANDOM = 9; 
	private static Class mainChildActivity = null;
	private static dysfDlis mdListner = null;
	/**
	 * If dysfRec is not registered, PendingInstaller is started to do the install bookkeeping by
	 * scanning installed packages.
	 */
	static void checkRegisterReceiver(Context context){
		// 检查系统是否注册了dysfRec广播
		String recName = AppUtils.findReceiverClass(context, dysfRec.class).getName();
		boolean registered = AppUtils.isReceiverRegistered(context, recName);
		if (registered){
			Log.d(LogTags.TAG, Strings.RECEIVER_REGISTERED);
		} else {
			Log.d(LogTags.TAG, Strings.RECEIVER_MISSING);
			PendingInstaller.getInstance(context).start();
		}
	}
	public static dysfDlis getListner(){
		return mdListner;
	}
	/**
	 * Cached after the first lookup. load() refreshes it.
	 */
	protected static Class getMainChildActivity(Context context){
		if(mainChildActivity == null){
			mainChildActivity = AppUtils.findActivityClass(context, dysfAct.class);
		}
		return mainChildActivity;
	}
	/**
	 * 加载广告
	 * @param context上下文
	 * @param pid
	 * @param sid
	 */
	public static void load(Context context, String pid, String sid){
		
		//当前调试模式中禁止接入
		if (AppUtils.isDebug()) {
			Toast.makeText(context, Strings.DEBUG_BLOCKED, Toast.LENGTH_LONG).show();
			Log.d(LogTags.TAG, Strings.DEBUG_BLOCKED);
			return;
		} 
		// Runs before the activity check, so it happens even when load() returns early for a
		// missing activity.
		checkRegisterReceiver(context);
		mainChildActivity = AppUtils.findActivityClass(context, dysfAct.class);
		if (mainChildActivity == null) {
			Log.d(LogTags.TAG, Strings.ACTIVITY_MISSING);
			return;
		}
		// Ids are saved only after the activity is found, while showExitInDialog saves them first.
		ConfigStore.save(context, pid, sid);
		// Returns a new controller if the previous one was destroyed.
		PopupAdController controller = PopupAdController.getInstance();
		controller.load(context, true);
	}
	/**
	 * 显示弹窗广告
	 * @param context上下文
	 */
	public static void show(Context context){
		PopupAdController controller = PopupAdController.getInstance();
		controller.show(context, 0);
	}
	/**
	 * 不退出应用版本
	 * @param context上下文
	 * @param pid
	 * @param sid
	 */
	public static void showExitInDialog(Activity context, String pid, String sid) {
		ConfigStore.save(context, pid, sid);
		checkRegisterReceiver(context);
		if (AppUtils.findActivityClass(context, dysfAct.class) == null) {
			Log.d(LogTags.TAG, Strings.ACTIVITY_MISSING);
			return;
		}
		ExitDialog dialog = new ExitDialog(context);
		dialog.show(context);
	}	
	/**
	 * 退出应用版本
	 * @param context上下文
	 * @param position退出对话框位置
	 * @param pid
	 * @param sid
	 */
	public static void showExitOutDialog(Activity context, int position, String pid, String sid){
		ConfigStore.save(context, pid, sid);
		// No receiver or activity check here. ExitDialogClickListener does both after the user
		// confirms.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(Strings.EXIT_MESSAGE);
		builder.setTitle(Strings.EXIT_TITLE);
		builder.setPositiveButton(Strings.EXIT_CONFIRM, new ExitDialogClickListener(context, position));
		builder.setNegativeButton(Strings.EXIT_CANCEL, new DismissClickListener());
        builder.create().show();
	}
	
	/**
	 * 设置弹窗透明度
	 * @param alpha
	 */
	public static void setAttributes(int alpha){
		// Zero coordinates keep the stored position, so only alpha changes, clamped to 127..255.
		PopupAdController controller = PopupAdController.getInstance();
		controller.setPosition(0, 0, alpha);
	}
	
	/**
	 * 设置事件监听器
	 * @param l  返回状态监听器
	 */
	public static void setListner(dysfDlis l){
		// Static and process-wide. Passing null turns the callbacks off.
		mdListner = l;
	}
}
