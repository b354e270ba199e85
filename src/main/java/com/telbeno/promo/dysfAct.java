package com.telbeno.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.telbeno.tttyyuurs.core.AdHost;
import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.AppUtils;
import com.telbeno.tttyyuurs.core.Strings;
import com.telbeno.tttyyuurs.core.TaskStore;
import com.telbeno.tttyyuurs.view.AdContainer;
import com.telbeno.tttyyuurs.view.AdViewFactory;
import com.telbeno.tttyyuurs.inter.dysfCal;

/**
 * Full-screen host for one ad task. Launch source 0 takes the popup's view as controller and 1
 * takes the dialog loader's. Other sources leave it null.
 */
public class dysfAct extends Activity implements dysfCal {
	Handler handler;
	AppTask task;
	int launchSource = 0;
	AdHost controller;
	AdContainer adView = null;
	public static final String LOG_TAG = Strings.ACTIVITY_TAG;
	private void buildLayout(){
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		adView = AdViewFactory.create(this, this, task);
		layout.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The handler posts to this thread, so the start runs after setContentView below and after
		// onCreate returns.
		handler.postDelayed(new DelayedStart(this), 200);
		setContentView(layout);
	}
	/**
	 * 发起新的activity
	 * @param context
	 * @param source
	 * @param taskString
	 */
	public static void launch(Context context, int source, String taskString){
	    context.startActivity(buildIntent(context, source, taskString));
	}
	public static Intent buildIntent(Context context, int source, String taskString){
		Intent intent = new Intent();
		// Needed because the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Strings.EXTRA_SOURCE, source);
		intent.putExtra(Strings.EXTRA_TASK, taskString);
	    // Uses the class resolved and cached by dysfMan.getMainChildActivity.
	    intent.setClass(context, dysfMan.getMainChildActivity(context));
	    return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which buildLayout calls last.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String taskString = intent.getStringExtra(Strings.EXTRA_TASK);
		// A missing extra defaults to 0, the popup source.
		launchSource = intent.getIntExtra(Strings.EXTRA_SOURCE, 0);
		task = new AppTask();
		task.parse(taskString);
		handler = new Handler();
		if (this.launchSource == 0) {
			if (PopupAdController.getExisting() != null){
				controller = PopupAdController.getExisting().getAd();
			}
		}
		if (this.launchSource == 1){
			if (DialogAdLoader.getExisting() != null){
				controller = DialogAdLoader.getExisting().getAd();
				DialogAdLoader.getExisting().start();
			}
		}
		buildLayout();
	}
	@Override
	public void onBackPressed(){
		// Back closes the activity only when the ad view does not consume it.
		if (adView == null || !adView.handleBack()) {
			exit();
		}
	}
	@Override
	public void exit(){
		// Cleanup in ExitTask runs on this thread after the current callback.
		handler.post(new ExitTask(this));
	}
	@Override
	public void finish(){
		// The ad view is destroyed on every finish path, including ExitTask.
		if (adView != null) {
			adView.destroy();
		}
		super.finish();
	}
	@Override
	public void download(String packageName, int source, String title, int notify, String downloadPath, int operation, int state) {
		// Uses the ad view's task, not the one parsed from the intent.
		AppTask item = adView.getTask();
		// Maps state to DownloadTask.source, operation to id, packageName to name, source to
		// progress, notify to flags and downloadPath to url.
		handler.post(new DownloadTask(this, state, operation, packageName, source, title, notify, downloadPath, item));
	}
	@Override
	public void updateClickState(int install, int click, int addPos) {
		TaskStore.recordClick(this, click, addPos, -32, install);
	}
	@Override
	public void share(String uri, String title) {
		AppUtils.share(this, uri, title);
	}
}
