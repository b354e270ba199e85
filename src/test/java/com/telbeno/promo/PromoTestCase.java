/*
 * Base for the promo tests. It runs one AdServer per test class on a fixed local port, sets a
 * fresh listener per test that turns each dysfMan callback into a string in events, and on
 * teardown destroys the PopupAdController instance so a popup does not outlive its test. waitFor
 * is how tests wait for the SDK: it polls a condition while draining the main looper, so work
 * posted there by background threads gets run. overlays, child, showPopup, openPage and back give
 * tests the on-screen overlay windows and walk the ad flow from load to the page.
 */
package com.telbeno.promo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.AdServer;

/**
 * Runs the SDK as a host app does, against the ad server stand-in, and records dysfMan's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PromoTestCase {
	static AdServer server;
	/**
	 * Copy-on-write so that callbacks can be added from another thread while the test thread reads
	 * the list.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();
	Application app;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new AdServer(18089);
	}
	@AfterClass
	public static void stopServer() {
		server.stop();
	}
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dysfMan.setListner(new dysfDlis() {
			public void onInstanll(int id) { events.add("install " + id); }
			public void onMDLoadSuccess() { events.add("load"); }
			public void onMDShow() { events.add("show"); }
			public void onMDClose() { events.add("close"); }
			public void onMDExitOutFinish() { events.add("exitOut"); }
			public void onMDExitInFinish() { events.add("exitIn"); }
		});
	}
	@After
	public void tearDown() {
		PopupAdController.getInstance().destroy();
	}
	void waitFor(BooleanSupplier done) throws InterruptedException {
		// The limit is ten seconds from the start of the call; a condition still false then fails
		// the test with timed out.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Idling after each sleep runs what other threads posted to the main looper, which the
			// condition may depend on.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	/** The floating ad windows on screen. */
	List<View> overlays() {
		ShadowWindowManagerImpl windows = Shadow.extract((WindowManagerImpl) app.getSystemService(WindowManager.class));
		// Only TYPE_APPLICATION_OVERLAY windows count, so dialogs and activity windows are left
		// out.
		return windows.getViews().stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
				== WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).collect(Collectors.toList());
	}
	static TextView child(View view, int index) {
		return (TextView) ((ViewGroup) view).getChildAt(index);
	}
	/** Loads a popup ad and shows it through dysfMan. */
	View showPopup() throws InterruptedException {
		dysfMan.load(app, "p1", "s1");
		waitFor(() -> events.contains("load"));
		dysfMan.show(app);
		// The shown popup is taken to be the first overlay; if show added none, get(0) throws.
		return overlays().get(0);
	}
	/** Opens the ad page that an intent started, after its delayed start. */
	dysfAct openPage(Intent intent) {
		dysfAct page = Robolectric.buildActivity(dysfAct.class, intent).setup().get();
		// 200 ms of looper time lets the page's delayed start run before the test uses it.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		return page;
	}
	/** Presses back on an ad page and waits until it finishes. */
	void back(dysfAct page) throws InterruptedException {
		page.onBackPressed();
		waitFor(page::isFinishing);
	}
}
