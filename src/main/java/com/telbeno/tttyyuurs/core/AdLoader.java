package com.telbeno.tttyyuurs.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telbeno.tttyyuurs.util.LogTags;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the ad server for one ad of a kind (0 the popup, 8 the dialog ad) off the main thread, and
 * tells the listener on the main thread.
 */
public class AdLoader {
	private final int kind;
	private Context context;
	private AdListener listener;

	public AdLoader(Context context, int kind) {
		this.context = context;
		this.kind = kind;
	}
	public void setListener(Context context, AdListener listener) {
		this.context = context;
		this.listener = listener;
	}
	public void load(boolean directly) {
		final String url = ConfigStore.url(context, "ad") + "&kind=" + kind;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String text = fetch(url);
			AppTask task = null;
			if (text != null) {
				task = new AppTask();
				task.parse(text);
			}
			final AppTask item = task;
			handler.post(() -> listener.onLoaded(context, item, item == null ? 4 : kind));
		}).start();
	}
	/**
	 * The body of a GET, or null when it fails or does not answer 200.
	 */
	public static String fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200) {
				Log.d(LogTags.TAG, url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.d(LogTags.TAG, url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
