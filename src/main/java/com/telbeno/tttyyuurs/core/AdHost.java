package com.telbeno.tttyyuurs.core;

/**
 * The floating ad behind an ad page. release(1) and onExit(1) hide it for good.
 */
public interface AdHost {
	public void release(int mode);
	public void onExit(int mode);
}
