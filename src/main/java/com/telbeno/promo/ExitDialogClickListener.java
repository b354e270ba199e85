package com.telbeno.promo;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.telbeno.tttyyuurs.core.AppUtils;
import com.telbeno.tttyyuurs.core.Strings;
import com.telbeno.tttyyuurs.util.LogTags;

/**
 * Confirm handler of the exit-out dialog. It finishes the activity, then loads a dialog ad at the
 * chosen position.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final int position;
	ExitDialogClickListener(Activity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Finished before the checks, so the activity closes even when nothing loads.
		this.activity.finish();
		dysfMan.checkRegisterReceiver(activity);
		
		if (AppUtils.findActivityClass(activity, dysfAct.class) == null) {
			Log.d(LogTags.TAG, Strings.ACTIVITY_MISSING);
			return;
		}
		int key = this.position;
		if (this.position == dysfMan.RANDOM) {
			// Gives 0..7, so RIGHT_BOTTOM (8) is never picked.
			key = (int) (Math.random() * 8);
		}
		DialogAdLoader loader = DialogAdLoader.getInstance();
		// 先加载再 显示广告
		loader.load(activity, key, false);
		
		if (dysfMan.getListner() != null){
			dysfMan.getListner().onMDExitOutFinish();
		}
	}
}
