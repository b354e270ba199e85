package com.telbeno.tttyyuurs.download;

import android.util.Log;

import com.telbeno.tttyyuurs.core.DownloadCallback;
import com.telbeno.tttyyuurs.util.LogTags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file to download. resume() continues it off the main thread from the bytes already on disk.
 * State 0 is done, 1 running, 2 not started or failed.
 */
public class DownloadEntry implements Runnable {
	private final String key;
	private final String url;
	private final File file;
	private final String networkType;
	private volatile int state = 2;
	private DownloadCallback callback;

	public DownloadEntry(String key, String url, File file, String networkType) {
		this.key = key;
		this.url = url;
		this.file = file;
		this.networkType = networkType;
	}
	public String getKey() {
		return key;
	}
	public int getState() {
		return state;
	}
	public String getNetworkType() {
		return networkType;
	}
	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}
	public synchronized void resume() {
		if (state != 1) {
			state = 1;
			new Thread(this).start();
		}
	}
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			long done = file.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Range", "bytes=" + done + "-");
			int code = conn.getResponseCode();
			if (code != 206 && code != 200) {
				throw new IOException(url + " answered " + code);
			}
			// 200: the server sent the whole file again
			if (code == 200) {
				done = 0;
			}
			long total = done + conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, code == 206);
			try {
				byte[] buffer = new byte[8192];
				int percent = -1;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					if (callback != null && total > 0 && done * 100 / total != percent) {
						percent = (int) (done * 100 / total);
						callback.onProgress(percent);
					}
				}
			} finally {
				out.close();
			}
			state = 0;
			if (callback != null) {
				callback.onComplete(file);
			}
		} catch (IOException e) {
			Log.d(LogTags.TAG, key + " failed: " + e);
			state = 2;
			if (callback != null) {
				callback.onFailed();
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
