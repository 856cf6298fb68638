/*
 * Exercises the app-update flow from the main screen. The update service is created by hand and
 * its binder registered, so the main activity's bind succeeds; the test then waits for the alert
 * that offers the update. Accepting it leads to a progress dialog, a download of
 * UPDATADownloadService.apkUrl, and an ACTION_VIEW install intent whose file must match the served
 * bytes. A later intent carrying "completed" unbinds the service and clears MyApp's download flag.
 * The failure and no-offer cases check the toast, the flag, the notifications and that no dialog
 * appeared.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valmelia.TestSupport;
import com.valmelia.application.MyApp;
import com.valmelia.bean.MainInfo;
import com.valmelia.service.UPDATADownloadService;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** Starts the main screen with the update service bindable, and waits for the update offer. */
	private static ActivityController<MainActivity> mainScreenOffersTheUpdate(Application app) {
		// the system's side of binding: the service, created
		UPDATADownloadService service = Robolectric.buildService(UPDATADownloadService.class).create().get();
		// This must be registered before the activity starts, since the shadow answers bindService
		// from this mapping.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UPDATADownloadService.class),
				service.onBind(new Intent()));

		Intent start = new Intent(app, MainActivity.class);
		// An empty module list is enough to start the main screen for these checks.
		start.putExtra("array", new ArrayList<MainInfo>());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).setup();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return main;
	}

	@Test
	public void newerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
		TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MainActivity> main = mainScreenOffersTheUpdate(app);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增市民报料，修复已知问题", shadowOf(offer).getMessage().toString());
		// Accepting the offer starts the download.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress at 100 with the dialog dismissed marks a finished download.
		TestSupport.waitUntil(() -> progress.getProgress() == 100 && !progress.isShowing());
		// at the end the installer opens the downloaded file
		Intent[] install = new Intent[1];
		// The assignment inside the condition keeps the intent that ended the wait, since
		// getNextStartedActivity takes it out of the queue.
		TestSupport.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The apk is fetched again from the same URL and compared byte for byte with the file the
		// install intent points at.
		try (InputStream in = new URL(UPDATADownloadService.apkUrl).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		}

		// the finished notification's intent lets the service go
		Intent completed = new Intent(app, MainActivity.class);
		completed.putExtra("completed", "yes");
		// Delivered as the finished notification would deliver it; the main activity then unbinds
		// the service.
		main.newIntent(completed);
		assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
		assertFalse(((MyApp) app).isDownload());
	}

	@Test
	public void downloadWithTheServerGoneSaysSoAndLetsTheUpdateGo() throws Exception {
		TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		mainScreenOffersTheUpdate(app);
		// the server can no longer be reached once the user takes the offer
		try (ServerSocket closed = new ServerSocket(0)) {
			// This is set only after the offer arrived, so only the download request meets the
			// closed port.
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((MyApp) app).isDownload());
		// A failed download leaves no notification behind.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void appAsNewAsTheServersOffersNothing() {
		TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		// With the installed versionCode set to 2, no offer is expected.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		Robolectric.buildActivity(MainActivity.class).setup();
		// The loopers run for 4000 ms, long enough for the version reply, before the check that no
		// alert appeared.
		TestSupport.runFor(4000); // the reply has long come
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
