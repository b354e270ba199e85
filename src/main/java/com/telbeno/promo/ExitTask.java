package com.telbeno.promo;

/**
 * Source 3 finishes at once. adType 1 or 2 releases the controller and calls onExit(0), while
 * adType 3 only calls onExit(1).
 */
class ExitTask implements Runnable {
	final dysfAct activity;
	ExitTask(dysfAct activity) {
		this.activity = activity;
	}
	public void run() {		
		try {
			if (this.activity.launchSource == 3) {
				this.activity.finish();
				return;
			}
			if (this.activity.task.adType == 1 
					|| this.activity.task.adType == 2) {
				if (PopupAdController.currentType != -1
						&& this.activity.controller != null) {
					this.activity.controller.release(1);
				}
				if (this.activity.task.origin == 1) {
					if (this.activity.controller != null) {
						this.activity.controller.release(1);
					}
				} else if (this.activity.launchSource == 1) {
					if (this.activity.controller != null) {
						this.activity.controller.release(1);
					}
				} else {
					if (this.activity.controller != null) {
						this.activity.controller.release(0);
					}
				}
				if (this.activity.controller != null){
					this.activity.controller.onExit(0);
				}
			} else if (this.activity.task.adType == 3) {
				if (this.activity.controller != null) {
					this.activity.controller.onExit(1);
				}
			}
			if (this.activity.launchSource == 1) {
				DialogAdLoader.getExisting().stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.finish();
	}
}
