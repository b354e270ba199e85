package com.telbeno.tttyyuurs.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telbeno.tttyyuurs.view.AdStateListener;

/**
 * Ticks the listener once a minute on the main thread.
 */
public class AdScheduler implements Runnable {
	private static final long PERIOD = 60000L;
	private final Context context;
	private final AdStateListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdScheduler(Context context, AdStateListener listener) {
		this.context = context;
		this.listener = listener;
	}
	public static AdScheduler create(Context context, AdStateListener listener) {
		return new AdScheduler(context, listener);
	}
	public void start() {
		handler.postDelayed(this, PERIOD);
	}
	@Override
	public void run() {
		listener.onEvent(0, context);
		handler.postDelayed(this, PERIOD);
	}
}
