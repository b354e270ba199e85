/*
 * Drives a popup ad's APK download through the SDK the way a user and the system would. openAdPage
 * taps the popup and parses the task JSON from the started intent into the shared task field.
 * clickDownload then presses the page's download button and returns the newest DownloadEntry. apk,
 * served, status and notification all derive the expected file, bytes, stored status and
 * notification from that task, so openAdPage must come first. The tests follow the flow to the
 * installer notification, report an installed package both through dysfRec and through
 * dysfMan.load when dysfRec is disabled, and resume a partial download after a connectivity
 * broadcast.
 */
package com.telbeno.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.AppUtils;
import com.telbeno.tttyyuurs.core.Strings;
import com.telbeno.tttyyuurs.core.TaskDatabase;
import com.telbeno.tttyyuurs.download.DownloadEntry;
import com.telbeno.tttyyuurs.download.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.AdServer;

public class DownloadTest extends PromoTestCase {
	/**
	 * Filled in by openAdPage from the intent the popup tap starts; the helpers below all read it,
	 * so they give meaningful values only after that.
	 */
	AppTask task = new AppTask();

	/**
	 * The file the download must produce sits in the public Downloads folder with the task id in
	 * its name, e.g. id 7 gives download_7.apk.
	 */
	File apk() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"download_" + task.id + ".apk");
	}
	/**
	 * AdServer's APK bytes depend only on the url's last path segment, so regenerating them here
	 * gives the expected file content.
	 */
	byte[] served() {
		return AdServer.apk(task.url.substring(task.url.lastIndexOf('/') + 1));
	}
	String status() {
		return app.getSharedPreferences("promo_tasks", Context.MODE_PRIVATE).getString("task_" + task.id, null);
	}
	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(task.id);
	}
	/** Opens the page of the popup ad, as a tap on the popup does. */
	dysfAct openAdPage() throws Exception {
		child(showPopup(), 0).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		task.parse(intent.getStringExtra(Strings.EXTRA_TASK));
		return openPage(intent);
	}
	DownloadEntry clickDownload(dysfAct page) {
		((ViewGroup) AdPageTest.content(page).getChildAt(0)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List downloads = DownloadManager.getInstance().getDownloads();
		// The newest entry is taken as this click's; if the click added none, get(-1) throws.
		return (DownloadEntry) downloads.get(downloads.size() - 1);
	}
	/** Downloads the popup ad's APK from its page, until the done notification is up. */
	void download() throws Exception {
		clickDownload(openAdPage());
		waitFor(() -> notification() != null && notification().contentIntent != null);
	}
	@Test
	public void downloadButtonFetchesTheApkAndOffersTheInstaller() throws Exception {
		clickDownload(openAdPage());
		// These checks run before any waiting, so they show what the click itself did.
		assertEquals("1,0,-32,0", app.getSharedPreferences("promo_tasks", Context.MODE_PRIVATE).getString("click", null));
		assertEquals(AppUtils.statusKey(11, 0), status());
		assertEquals(task.title, TaskDatabase.findByPackage(app, task.packageName, 0).title);
		assertTrue(overlays().isEmpty());
		assertTrue(events.contains("close"));
		waitFor(() -> notification() != null && notification().contentIntent != null);
		assertArrayEquals(served(), Files.readAllBytes(apk().toPath()));
		// The PendingIntent's saved intent must open the downloaded file with the APK mime type.
		Intent installer = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(apk()), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}
	@Test
	public void packageAddedMarksTheTaskInstalledAndReportsIt() throws Exception {
		List<AppTask> installed = new CopyOnWriteArrayList<>();
		dysfRec.setListener(installed::add);
		download();
		// as the system delivers it to the manifest's receiver
		new dysfRec().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.unknown")));
		// The unknown package comes first and must add nothing, so every count below is exactly
		// one.
		new dysfRec().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + task.packageName)));
		waitFor(() -> installed.size() == 1);
		// Extra time for a duplicate report to show up before the count is checked.
		Thread.sleep(300);
		assertEquals(1, installed.size());
		assertEquals(task.id, installed.get(0).id);
		assertEquals(1, events.stream().filter(e -> e.equals("install " + task.id)).count());
		assertEquals(AppUtils.statusKey(12, 0), status());
		assertTrue(server.requests.contains("/install?pid=p1&sid=s1&id=" + task.id));
		assertNull(notification());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("promo_tasks.db").getPath(), null, 0);
		assertEquals(1, db.rawQuery("SELECT id FROM tasks WHERE installed = 1", null).getCount());
		db.close();
	}
	@Test
	public void connectivityChangeResumesAFailedDownload() throws Exception {
		DownloadManager.create(app);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		dysfAct page = openAdPage();
		server.stop();
		DownloadEntry entry = clickDownload(page);
		waitFor(() -> entry.getState() == 2);
		// Leaves the first 100000 correct bytes of the 307200 as a partial file, so a resume asks
		// for bytes=100000- and gets the last 207200 back with status 206.
		Files.write(apk().toPath(), Arrays.copyOf(served(), 100000));
		DownloadEntry wifiOnly = new DownloadEntry("download_999", task.url, new File(apk() + ".w"), "wifi");
		DownloadManager.getInstance().add(wifiOnly);
		// Replaces the static server on the same port the task url points at, so stopServer stops
		// this new one.
		server = new AdServer(18089);

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> entry.getState() == 0);
		assertArrayEquals(served(), Files.readAllBytes(apk().toPath()));
		assertTrue(server.requests.contains(Uri.parse(task.url).getPath() + " bytes=100000-"));
		// The wifi-marked entry, added while only mobile was active, must still be in state 2.
		assertEquals(2, wifiOnly.getState());
	}
	@Test
	public void loadWithoutTheReceiverMarksInstalledPackages() throws Exception {
		download();
		PackageManager pm = app.getPackageManager();
		// With dysfRec disabled, only load itself can find the installed package and report it.
		pm.setComponentEnabledSetting(new ComponentName(app, dysfRec.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		PackageInfo info = new PackageInfo();
		info.packageName = task.packageName;
		shadowOf(pm).installPackage(info);
		dysfMan.load(app, "p1", "s1");
		waitFor(() -> events.contains("install " + task.id));
		assertEquals(AppUtils.statusKey(12, 0), status());
	}
}
