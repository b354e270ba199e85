package com.telbeno.tttyyuurs.view;

import android.app.Activity;

import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.inter.dysfCal;

public class AdViewFactory {
	public static AdContainer create(Activity activity, dysfCal cal, AppTask task) {
		return new AdContainer(activity, cal, task);
	}
}
