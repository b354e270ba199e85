/*
 * Exercises the two exit dialogs that dysfMan puts on a host Activity, reading back the newest
 * AlertDialog through Robolectric. The exit-in dialog shows the ad inside itself: its text view is
 * filled once the ad loads, and a tap starts the ad page with source 2. Confirming it reports
 * exitIn and cancelling reports nothing. The exit-out dialog finishes the host only on confirm,
 * then puts the ad up as an overlay at the requested corner, and a tap on it opens the page with
 * source 1.
 */
package com.telbeno.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telbeno.tttyyuurs.core.Strings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitDialogTest extends PromoTestCase {
	/**
	 * Always the most recently shown dialog, so after a second show call it refers to the new one.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}
	@Test
	public void exitInDialogShowsTheAdAndConfirmTellsTheHost() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		dysfMan.showExitInDialog(host, "p1", "s1");
		assertEquals(Strings.EXIT_TITLE, shadowOf(dialog()).getTitle());
		TextView ad = (TextView) shadowOf(dialog()).getView();
		waitFor(() -> ad.getText().toString().equals("Chess Master"));
		ad.performClick();
		assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra(Strings.EXTRA_SOURCE, -1));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> events.contains("exitIn"));

		dysfMan.showExitInDialog(host, "p1", "s1");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog().isShowing());
		// Only the first confirm's exitIn may be recorded; cancel adds no event and leaves the
		// host running.
		assertEquals(1, events.size());
		assertFalse(host.isFinishing());
	}
	@Test
	public void exitOutConfirmFinishesTheHostAndShowsTheDialogAd() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		dysfMan.showExitOutDialog(host, dysfMan.RIGHT_TOP, "p1", "s1");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog().isShowing());
		assertFalse(host.isFinishing());

		dysfMan.showExitOutDialog(host, dysfMan.RIGHT_TOP, "p1", "s1");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(host::isFinishing);
		assertTrue(events.contains("exitOut"));
		waitFor(() -> overlays().size() == 1);
		View ad = overlays().get(0);
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((WindowManager.LayoutParams) ad.getLayoutParams()).gravity);
		assertEquals("Chess Master", child(ad, 0).getText());

		child(ad, 0).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra(Strings.EXTRA_SOURCE, -1));
		dysfAct page = openPage(intent);
		// Leaving the ad page must remove the overlay, and starting the existing DialogAdLoader
		// again must not bring it back.
		back(page);
		assertTrue(overlays().isEmpty());
		DialogAdLoader.getExisting().start();
		assertTrue(overlays().isEmpty());
	}
}
