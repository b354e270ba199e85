package com.telbeno.promo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telbeno.tttyyuurs.core.AdListener;
import com.telbeno.tttyyuurs.core.AdLoader;
import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.Strings;
import com.telbeno.tttyyuurs.view.AdView;
import com.telbeno.tttyyuurs.util.LogTags;

/**
 * Holds one dialog AdView at a time. load() requests through an AdLoader of kind 8, and onLoaded
 * builds the view.
 */
public class DialogAdLoader implements AdListener {
	private static DialogAdLoader instance = null;
	private boolean loading = false;				// 是否加载中
	private int position;							// 广告位
	private AdView ad = null;						// 广告视图对象
	
	public DialogAdLoader(){
	}
	public static DialogAdLoader getInstance() {
		if (instance == null) {
			instance = new DialogAdLoader();
		}
		return instance;
	}
	public static DialogAdLoader getExisting(){
		return instance;
	}
	/**
	 * 加载弹窗广告
	 * @param context
	 * @param position
	 * @param directly
	 */
	public void load(Context context, int position, boolean directly){
		// Stored even while a load is running, so the view built on completion uses the latest
		// slot.
		this.position = position;
		if (!loading) {
			AdLoader loader = new AdLoader(context, 8);
			loader.setListener(context, this);
			loader.load(true);
			loading = true;
		}
	}
	//加载结果回调
	@Override
	public void onLoaded(Context context, AppTask item, int type) {
		// Reset first so a new load can start whatever the result. Only an item with adType 3
		// replaces the view, releasing the old one with 1. Type 4 or a null item builds nothing.
		loading = false;
		if (type != 4 && item != null) {
			if (item.adType == 3) {// 进行弹窗
				if (ad != null) {
					ad.release(1);
				}
				ad = new AdView(context, item, new Handler(), this.position, null, 0, 0, 255, true, 0);
			}
		} else if (item != null && item.noticeMode == 2) {
			Log.d(LogTags.TAG, Strings.LOAD_FAILED);
		}
	}
	public AdView getAd(){
		return ad;
	}
	// 显示弹窗广告
	public void start(){
		if (ad != null){
			ad.start();
		}
	}
	// 暂停弹窗广告
	public void stop(){
		if (ad != null){
			ad.stop();
		}
	}

}
