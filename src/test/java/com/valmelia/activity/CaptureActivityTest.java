/*
 * Robolectric tests for the QR scanner that the "Callsm" link opens, feeding it pictures through
 * its album button. pick registers a PNG under a content URI and taps the photo button. It then
 * checks that a GET_CONTENT chooser was started and returns the URI as the activity result. A
 * picture that holds a code must open WebActivity with the decoded link and finish the scanner. A
 * blank picture must show the no-code toast and leave the scanner open.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valmelia.TestSupport;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Granted up front so the scanner starts with the camera permission already held.
		shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
	}

	/** The scanner as the home page's scan link opens it. */
	private CaptureActivity scanner() {
		// MainActivity is the context the link is routed from; the next start must be
		// CaptureActivity.
		JumpInterfaceUtil.setData(Robolectric.buildActivity(MainActivity.class).setup().get(), "Callsm", null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CaptureActivity.class, next).setup().get();
	}

	/** Picks the picture from the album. */
	private static void pick(CaptureActivity capture, Bitmap picture, String name) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/" + name);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		capture.findViewById(R.id.mo_scanner_photo).performClick();
		// Kept so receiveResult can answer this exact request.
		ShadowActivity.IntentForResult request = shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// RESULT_OK with the URI as data is what a picked album image returns.
		shadowOf(capture).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void aCodeInAnAlbumPictureOpensItsLink() throws Exception {
		String link = "http://shop.site.example:8070/shopsys/shop/page?id=3";
		BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// Paints each cell of the 300×300 matrix black when set and white when not, one pixel per
		// cell.
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				picture.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		CaptureActivity capture = scanner();
		pick(capture, picture, "1");
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(link, next[0].getStringExtra("url"));
		// Decoding a link both opens it and closes the scanner.
		assertEquals(true, capture.isFinishing());
	}

	@Test
	public void aPictureWithoutACodeKeepsScanning() {
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// An all-white 200×200 picture, with no code to find.
		blank.eraseColor(0xffffffff);
		CaptureActivity capture = scanner();
		pick(capture, blank, "2");
		TestSupport.waitUntil(() -> "图片中没有识别到二维码".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed decode the scanner stays open for another try.
		assertEquals(false, capture.isFinishing());
	}
}
