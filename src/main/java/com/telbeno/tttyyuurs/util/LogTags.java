package com.telbeno.tttyyuurs.util;

public class LogTags {
	public static final String TAG = "promo";
}
