package com.telbeno.tttyyuurs.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.telbeno.promo.dysfAct;
import com.telbeno.promo.dysfMan;
import com.telbeno.tttyyuurs.core.AdListener;
import com.telbeno.tttyyuurs.core.AdLoader;
import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.Strings;

/**
 * The exit-in dialog. Confirm tells the host to close itself; a dialog ad (kind 8) shows inside
 * once loaded, and a tap on it opens the ad page with source 2.
 */
public class ExitDialog implements AdListener {
	private final Activity activity;
	private TextView adTitle;

	public ExitDialog(Activity activity) {
		this.activity = activity;
	}
	public void show(Activity activity) {
		adTitle = new TextView(activity);
		adTitle.setPadding(48, 24, 48, 24);
		new AlertDialog.Builder(activity).setTitle(Strings.EXIT_TITLE).setMessage(Strings.EXIT_MESSAGE)
				.setView(adTitle)
				.setPositiveButton(Strings.EXIT_CONFIRM, (dialog, which) -> {
					if (dysfMan.getListner() != null) {
						dysfMan.getListner().onMDExitInFinish();
					}
				})
				.setNegativeButton(Strings.EXIT_CANCEL, null)
				.show();
		AdLoader loader = new AdLoader(activity, 8);
		loader.setListener(activity, this);
		loader.load(true);
	}
	@Override
	public void onLoaded(Context context, final AppTask item, int type) {
		if (item != null) {
			adTitle.setText(item.title);
			adTitle.setOnClickListener(v -> dysfAct.launch(activity, 2, item.getText()));
		}
	}
}
