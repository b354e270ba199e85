package com.telbeno.tttyyuurs.view;

import android.content.Context;

public interface AdStateListener {
	public void onEvent(int event, Context context);
}
