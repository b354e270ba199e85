package com.telbeno.promo;

import android.os.Handler;
import android.os.Message;

/**
 * Ignores the message content. Every message runs one resume pass with the receiver's last
 * context.
 */
class ConnectivityHandler extends Handler {
	final dysfRec receiver;
	
	ConnectivityHandler(dysfRec receiver) {
		this.receiver = receiver;
	}
	@Override
	public void handleMessage(Message msg){
		receiver.resumeDownloads(receiver.context);
	}
	
}
