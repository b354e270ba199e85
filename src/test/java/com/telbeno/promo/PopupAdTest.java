/*
 * Covers the popup ad from load to tap. A load requests kind 0 with the given pid and sid, show
 * does nothing while external storage is removed, and a tap starts dysfAct with source 0 and the
 * ad's JSON. It also checks that the close mark hides the popup until the next show and that
 * setAttributes clamps the window alpha.
 */
package com.telbeno.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.telbeno.tttyyuurs.core.Strings;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class PopupAdTest extends PromoTestCase {
	@Test
	public void loadThenShowPutsUpTheAdAndItsTapOpensThePage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dysfMan.load(app, "p1", "s1");
		waitFor(() -> events.contains("load"));
		assertTrue(server.requests.contains("/ad?pid=p1&sid=s1&kind=0"));
		dysfMan.show(app);
		assertTrue(overlays().isEmpty());
		assertFalse(events.contains("show"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dysfMan.show(app);
		View popup = overlays().get(0);
		assertTrue(events.contains("show"));
		String title = child(popup, 0).getText().toString();
		// AdServer hands out ads of a kind in turn, so which title comes up depends on how many
		// loads came before.
		assertTrue(title.equals("Puzzle Land") || title.equals("Racer 3D"));

		child(popup, 0).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(dysfAct.class.getName(), page.getComponent().getClassName());
		assertEquals(0, page.getIntExtra(Strings.EXTRA_SOURCE, -1));
		assertTrue(page.getStringExtra(Strings.EXTRA_TASK).contains("\"title\":\"" + title + "\""));

		// Waiting for the reload that follows the show keeps its callback from landing after
		// events is cleared.
		waitFor(() -> events.lastIndexOf("load") > events.indexOf("show"));
		events.clear();
		// An empty pid gets 403 from AdServer, so no load event may follow; the sleep and idle
		// give a late callback time to arrive.
		dysfMan.load(app, "", "s1");
		waitFor(() -> server.requests.contains("/ad?pid=&sid=s1&kind=0"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(events.contains("load"));
	}
	@Test
	public void closeMarkHidesThePopupUntilTheNextShow() throws Exception {
		View popup = showPopup();
		child(popup, 1).performClick();
		assertTrue(overlays().isEmpty());
		assertTrue(events.contains("close"));
		waitFor(() -> events.lastIndexOf("load") > events.indexOf("close"));
		dysfMan.show(app);
		assertEquals(1, overlays().size());
	}
	@Test
	public void setAttributesClampsTheAlpha() throws Exception {
		View popup = showPopup();
		// 50 is raised to 127 and 300 is cut to 255, and alpha is that value over 255, giving
		// 127/255 and 1.
		dysfMan.setAttributes(50);
		assertEquals(127 / 255f, ((WindowManager.LayoutParams) popup.getLayoutParams()).alpha, 0.001);
		dysfMan.setAttributes(300);
		assertEquals(1f, ((WindowManager.LayoutParams) popup.getLayoutParams()).alpha, 0.001);
	}
}
