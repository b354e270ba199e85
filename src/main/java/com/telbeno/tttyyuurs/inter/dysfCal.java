package com.telbeno.tttyyuurs.inter;

/**
 * What the ad page asks of the activity that hosts it.
 */
public interface dysfCal {
	public void exit();
	public void download(String packageName, int source, String title, int notify, String downloadPath, int operation, int state);
	public void updateClickState(int install, int click, int addPos);
	public void share(String uri, String title);
}
