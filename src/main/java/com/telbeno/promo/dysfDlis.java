package com.telbeno.promo;

/**
 * Set through dysfMan.setListner. Every caller checks for null first, so a listener is optional.
 */
public interface dysfDlis {
	public void onInstanll(int id);
	public void onMDLoadSuccess();
	public void onMDShow();
	public void onMDClose();
	public void onMDExitOutFinish();
	public void onMDExitInFinish();
}
