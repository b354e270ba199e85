package com.telbeno.tttyyuurs.core;

/**
 * Texts shown to the user and written to the log.
 */
public class Strings {
	public static final String RECEIVER_REGISTERED = "dysfRec is registered";
	public static final String RECEIVER_MISSING = "dysfRec is not registered, installed packages are scanned instead";
	public static final String DEBUG_BLOCKED = "Ads are off while a debugger is attached";
	public static final String ACTIVITY_MISSING = "dysfAct is not declared in the manifest";
	public static final String EXIT_TITLE = "Exit";
	public static final String EXIT_MESSAGE = "Do you really want to exit?";
	public static final String EXIT_CONFIRM = "Exit";
	public static final String EXIT_CANCEL = "Cancel";
	public static final String ACTIVITY_TAG = "dysfAct";
	public static final String EXTRA_SOURCE = "source";
	public static final String EXTRA_TASK = "task";
	public static final String LOAD_FAILED = "No ad could be loaded";
	public static final String STORAGE_UNMOUNTED = "External storage is not mounted";
}
