package com.telbeno.promo;

import android.content.DialogInterface;

/**
 * Cancel button. It only dismisses, and the activity and listener are left untouched.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
}
