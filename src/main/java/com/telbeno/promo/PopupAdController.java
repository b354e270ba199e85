package com.telbeno.promo;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.telbeno.tttyyuurs.core.AdConfig;
import com.telbeno.tttyyuurs.core.AdListener;
import com.telbeno.tttyyuurs.core.AdScheduler;
import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.CloseListener;
import com.telbeno.tttyyuurs.core.StorageUtils;
import com.telbeno.tttyyuurs.core.Strings;
import com.telbeno.tttyyuurs.view.AdStateListener;
import com.telbeno.tttyyuurs.view.AdView;
import com.telbeno.tttyyuurs.util.LogTags;

/**
 * Singleton popup holder. shown blocks a second show until close(), and loading blocks overlapping
 * loads. removed is permanent for this instance.
 */
public class PopupAdController implements CloseListener, AdListener, AdStateListener {
	
	private Handler handler = null;
	private float posX = 0.0f;
	private float posY = 0.0f;
	private int alpha = 255;
	private boolean registered;
	
	private boolean shown;							// 弹窗广告是否已经显示了
	private boolean loading;						// 是否加载中
	private boolean removed;						// 是否移除了
	private int position;							// 广告位
	private AdView ad = null;						// 广告视图对象
	private static PopupAdController controller = null;
	public static int currentType = -1;
	public PopupAdController() {
	}
	public static PopupAdController getInstance() {
		// A destroyed controller is never reused. Callers get a fresh one with default position
		// and alpha.
		if ((controller != null && controller.removed) || controller == null) {
			controller = new PopupAdController();
		}
 		return controller;
	}
	public static PopupAdController getExisting(){
		return controller;
	}
	/**
	 * 设置弹窗广告位置
	 * @param posX
	 * @param posY
	 * @param alpha
	 */
	public synchronized void setPosition(float posX, float posY, int alpha){
		// Clamps alpha to 127..255, so 50 becomes 127 and 300 becomes 255. Non-positive
		// coordinates keep the stored position.
		this.alpha = Math.min(255, Math.max(alpha, 127));
		if (posX > 0){
			this.posX = posX;
		}
		if (posY > 0){
			this.posY = posY;
		}
		if (ad != null){
			ad.setPosition(this.posX, this.posY, this.alpha);
		}
	}

	@Override
	public void onEvent(int event, Context context) {
	}
	
	/**
	 * 显示弹窗广告
	 * @param context
	 * @param position
	 */
	public void show(Context context, int position){
		this.position = position;
		//移除了则不继续处理
		if (removed) {
			return;
		}
		//当前已经显示了广告，则不继续处理
		if (shown) {
			return;
		}
		// Set before the ad is built so a repeated show is ignored. It is reset below when nothing
		// can be shown.
		shown = true;
		// 获取广告
		AppTask item = AdConfig.getInstance().getTask(context);
		// The time is updated whether or not an ad is shown.
		AdConfig.getInstance().updateTime(context);
		
		//满足条件，显示广告
		if (item != null && canShow()) {
			handler = new Handler();
			ad = new AdView(context, item, handler, position, this, posX, posY, alpha, false, 1);
			ad.start();
			if (dysfMan.getListner() != null){
				dysfMan.getListner().onMDShow();
			}
		} else {
			Log.d(LogTags.TAG, "tag 5");
			shown = false;
		}
		// Every show attempt starts the next load.
		load(context, true);
	}
	
	//加载结果
	@Override
	public synchronized void onLoaded(Context context, AppTask item, int type) {
		loading = false;
		// Results arriving after destroy() are ignored.
		if (!removed) {
			handler = new Handler();
			if (type != 4 && item != null) {
				if (dysfMan.getListner() != null){
					dysfMan.getListner().onMDLoadSuccess();
				}
			} else if (item != null && item.noticeMode == 2) {
				Log.d(LogTags.TAG, Strings.LOAD_FAILED);
			}
		}
	}
	/**
	 * 加载弹窗广告
	 * @param context
	 * @param directly
	 */
	public synchronized void load(Context context, boolean directly){
		if (!loading) {
			if(!registered){
				// The scheduler is created and started once per instance.
				AdScheduler.create(context, this).start();
			   	registered = true;
			}
			loading = true; 
			AdConfig adconfig = AdConfig.getInstance();
			adconfig.setListener(this);
			adconfig.load(context);
		}
	}
	// 获取弹窗广告位display
	public AdView getAd(){
		return ad;
	}
	// 移除弹窗广告
	@Override
	public synchronized void destroy(){
		Log.d(LogTags.TAG, "remove");
		removed = true;
		if (ad != null) {
			ad.remove();
		}
		ad = null;
	}
	// 关闭弹窗广告
	public synchronized void close(){
		if (ad != null) {
			// Keeps the last position, so the next ad opens where this one was.
			posX = ad.getPosX();
			posY = ad.getPosY();
			ad = null;
		}
		loading = false;
		shown = false;
		if (dysfMan.getListner() != null){
			dysfMan.getListner().onMDClose();
		}
	}
	@Override
	public void onBack() {
		if (!removed) {
			close();
		}
	}
	/**
	 * True only when external storage is mounted and StorageUtils reports it available.
	 */
	public boolean canShow(){
		boolean canShow = false;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Log.d(LogTags.TAG, Strings.STORAGE_UNMOUNTED);
		} else {
			if(StorageUtils.isAvailable()){
			   canShow = true; 		
			}
		}
		return canShow;
	}
}
