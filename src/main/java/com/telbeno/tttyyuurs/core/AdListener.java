package com.telbeno.tttyyuurs.core;

import android.content.Context;

/**
 * Told on the main thread when a load ends. item is null and type 4 when nothing came.
 */
public interface AdListener {
	public void onLoaded(Context context, AppTask item, int type);
}
