package com.telbeno.promo;

/**
 * Starts the activity's ad view. buildLayout posts it with a 200 ms delay.
 */
class DelayedStart implements Runnable {
	
	final dysfAct activity;
	
	DelayedStart(dysfAct activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.adView.start();
	}
}
