/*
 * Robolectric tests of the plugin and app download dialogs opened by JumpInterfaceUtil links. Each
 * test follows a link from the MainActivity built in setUp, builds the dialog activity it started
 * and taps its button. The test then runs the requested DownloadService by hand, because
 * Robolectric only records started services. The saved file is compared byte for byte with what
 * the server returns for the same URL, and the download must end by starting the package installer
 * for that file. The second test also stops and restarts a download, checking that a stop sends no
 * progress and that the restart continues from the bytes already on disk.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.service.DownloadService;
import com.valmelia.service.DownloadService_lision;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private Application app;
	private MainActivity main;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static byte[] served(String url) throws Exception {
		// Reads the whole body the server gives for the URL; this is the expected content of the
		// downloaded file.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Runs the service for the intent the dialog started, as the system would. */
	private ServiceController<? extends DownloadService> run(Class<? extends DownloadService> type) {
		// Takes the next recorded service start, checks it names the expected class, then creates
		// the service and delivers that intent with startId 1; later commands in a test pass their
		// own startIds.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(type.getName(), started.getComponent().getClassName());
		ServiceController<? extends DownloadService> service = Robolectric.buildService(type, started).create();
		service.startCommand(0, 1);
		return service;
	}

	private void assertInstallerStartedFor(File file) {
		Intent install = shadowOf(app).getNextStartedActivity();
		// The installer intent must be ACTION_VIEW with the APK MIME type, and its data path must
		// equal the saved file.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
	}

	@Test
	public void lisionLinkOpensDialogAndDownloadsThePlugin() throws Exception {
		JumpInterfaceUtil.setData(main, "callapp:Lision", null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Down_lision_Activity.class.getName(), next.getComponent().getClassName());
		ActivityController<Down_lision_Activity> dialog = Robolectric.buildActivity(Down_lision_Activity.class, next).setup();
		TextView percent = dialog.get().findViewById(R.id.pro_text);
		assertEquals("没有检测到膨视界插件，是否需要下载?", ((TextView) dialog.get().findViewById(R.id.msg)).getText().toString());

		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "lisionshadt.apk");
		// Deleted first so that a file left by an earlier run can neither pass as a finished
		// download nor be resumed.
		file.delete();
		dialog.get().findViewById(R.id.download_bt).performClick();
		// The label turns to 暂停 as soon as the tap requests the download, before the service has
		// run.
		assertEquals("暂停", ((TextView) dialog.get().findViewById(R.id.download_bt)).getText().toString());
		run(DownloadService_lision.class);
		// The dialog's percent text reaching 100% is taken as the end of the download.
		TestSupport.waitUntil(() -> percent.getText().toString().equals("100%"));
		assertTrue(Down_lision_Activity.is_down_ok);
		assertArrayEquals(served("http://download.example:8010/Lision.apk"), Files.readAllBytes(file.toPath()));
		assertInstallerStartedFor(file);

		// Once the download has finished, coming back to the dialog makes it finish itself.
		dialog.pause().resume();
		assertTrue(dialog.get().isFinishing());
	}

	@Test
	public void cameraAppMissingOpensDialogAndResumesAStoppedDownloadWithOneTap() throws Exception {
		app.getSharedPreferences("user", 0).edit().putString("id", "1").commit();
		// With checkActivities on, starting an activity that nothing resolves throws
		// ActivityNotFoundException, so the link's attempt to open the other app fails and the
		// download dialog is started.
		shadowOf(app).checkActivities(true);
		JumpInterfaceUtil.setData(main, "callapp:ZNKJ", null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Down_yyp2p_Activity.class.getName(), next.getComponent().getClassName());
		Down_yyp2p_Activity dialog = Robolectric.buildActivity(Down_yyp2p_Activity.class, next).setup().get();
		shadowOf(app).checkActivities(false); // the system's installer is there

		// stopped earlier with the first 100000 bytes on disk
		byte[] whole = served("http://apps.example:8010/p2p.apk");
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "yyshadt.apk");
		file.delete();
		// A partial file of the first 100000 bytes, for the service to resume from.
		Files.write(file.toPath(), Arrays.copyOf(whole, 100000));
		java.util.List<Integer> progress = new java.util.ArrayList<>();
		// Collects the "finished" extra of every ACTION_UPDATE broadcast, or -1 when it is absent,
		// to check that a stop sends none and where the resumed download starts.
		app.registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context c, Intent i) {
				progress.add(i.getIntExtra("finished", -1));
			}
		}, new android.content.IntentFilter(DownloadService.ACTION_UPDATE));
		// started, stopped at once, then one tap goes on
		TextView button = dialog.findViewById(R.id.download_bt);
		button.performClick();
		ServiceController<? extends DownloadService> service = run(DownloadService.class);
		// The 5 second deadline stops the loop from spinning forever if nothing is ever written.
		for (long end = System.currentTimeMillis() + 5000; file.length() == 100000 && System.currentTimeMillis() < end;) {
			Thread.sleep(5); // until a piece has been read, its progress waiting on the main thread
		}
		// The second tap stops the download; its command goes to the same service instance as
		// startId 2.
		button.performClick();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		// Advances the main looper by 500 ms so that any progress update already posted would run;
		// the list must still be empty afterwards.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("下载", button.getText().toString());
		assertTrue(progress.isEmpty());
		button.performClick();
		assertEquals("暂停", button.getText().toString());
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		TextView percent = dialog.findViewById(R.id.pro_text);
		TestSupport.waitUntil(() -> percent.getText().toString().equals("100%"));
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
		assertTrue(Down_yyp2p_Activity.is_down_ok);
		// For example, with a 200000-byte file, 100000 * 100 / 200000 = 50, so the first percent
		// after resuming must be at least 50; a restart from zero would report less.
		assertTrue(progress.get(0) >= 100000 * 100 / whole.length); // went on from the bytes on disk
		assertInstallerStartedFor(file);
	}
}
