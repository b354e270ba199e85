package com.telbeno.promo;

import com.telbeno.tttyyuurs.core.AppTask;

/**
 * Set through dysfRec.setListener. Told of each install of a downloaded ad.
 */
public interface InstallListener {
	public void onInstalled(AppTask task);
}
