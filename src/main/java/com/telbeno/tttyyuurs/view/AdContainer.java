package com.telbeno.tttyyuurs.view;

import android.app.Notification;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.inter.dysfCal;

/**
 * The ad page: the ad's title and its download, share and close buttons, put up by start().
 */
public class AdContainer extends LinearLayout {
	private final dysfCal cal;
	private final AppTask task;

	public AdContainer(Context context, dysfCal cal, AppTask task) {
		super(context);
		this.cal = cal;
		this.task = task;
		setOrientation(VERTICAL);
	}
	public void start() {
		TextView title = new TextView(getContext());
		title.setTextSize(22);
		title.setText(task.title);
		addView(title);
		addButton("Download").setOnClickListener(v -> {
			cal.updateClickState(0, 1, 0);
			cal.download(task.packageName, 0, task.title, Notification.FLAG_ONGOING_EVENT, task.url, task.id, 0);
		});
		addButton("Share").setOnClickListener(v -> cal.share(task.url, task.title));
		addButton("Close").setOnClickListener(v -> cal.exit());
	}
	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		addView(button);
		return button;
	}
	/**
	 * Nothing inside the page takes back.
	 */
	public boolean handleBack() {
		return false;
	}
	public void destroy() {
		removeAllViews();
	}
	public AppTask getTask() {
		return task;
	}
}
