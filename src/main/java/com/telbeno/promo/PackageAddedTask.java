package com.telbeno.promo;

/**
 * Runs onPackageAdded with the context stored by the receiver's latest onReceive.
 */
class PackageAddedTask implements Runnable {
	final dysfRec receiver;
	final String packageName;
	PackageAddedTask(dysfRec receiver, String packageName) {
		this.receiver = receiver;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		receiver.onPackageAdded(receiver.context, packageName);
	}
}
