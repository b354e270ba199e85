package com.telbeno.tttyyuurs.download;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloads of this process. An entry added under a key already held replaces it.
 */
public class DownloadManager {
	private static DownloadManager instance = null;
	private final List downloads = new CopyOnWriteArrayList();

	public static DownloadManager getInstance() {
		return instance;
	}
	public static synchronized DownloadManager create(Context context) {
		instance = new DownloadManager();
		return instance;
	}
	public List getDownloads() {
		return downloads;
	}
	public void add(DownloadEntry entry) {
		for (Object item : downloads) {
			if (((DownloadEntry) item).getKey().equals(entry.getKey())) {
				downloads.remove(item);
			}
		}
		downloads.add(entry);
	}
}
