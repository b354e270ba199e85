package com.telbeno.tttyyuurs.core;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
	/**
	 * True when the external storage directory can be written.
	 */
	public static boolean isAvailable() {
		File dir = Environment.getExternalStorageDirectory();
		return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
	}
}
