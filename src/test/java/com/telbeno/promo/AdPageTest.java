package com.telbeno.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

public class AdPageTest extends PromoTestCase {
	static ViewGroup content(dysfAct page) {
		return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}
	@Test
	public void pageShowsTheAdAndBackPutsThePopupUpAgain() throws Exception {
		View popup = showPopup();
		child(popup, 0).performClick();
		dysfAct page = openPage(shadowOf(app).getNextStartedActivity());
		ViewGroup ad = (ViewGroup) content(page).getChildAt(0);
		assertEquals(child(popup, 0).getText(), child(ad, 0).getText());
		assertEquals("Download", child(ad, 1).getText());
		assertEquals(4, ad.getChildCount());

		((Button) ad.getChildAt(2)).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("http://127.0.0.1:18089/apk/\\w+\\.apk"));
		assertEquals(child(popup, 0).getText(), send.getStringExtra(Intent.EXTRA_SUBJECT));

		back(page);
		assertEquals(1, overlays().size());

		page = openPage(dysfAct.buildIntent(app, 0, "{\"title\":\"Own\",\"adType\":1,\"origin\":1}"));
		back(page);
		assertTrue(overlays().isEmpty());
		assertTrue(events.contains("close"));

		page = openPage(dysfAct.buildIntent(app, 0, null));
		back(page);
	}
}
