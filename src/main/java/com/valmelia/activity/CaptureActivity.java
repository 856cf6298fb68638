/*
 * Scans a QR code from either live camera preview frames or an image picked from the gallery, then
 * delivers the decoded text once. Both sources hand their pixels to the same background
 * HandlerThread, and each result is posted back to the main thread through the `main` handler. The
 * camera opens only when a preview surface exists and the CAMERA permission is granted, so
 * `surfaceCreated` and the permission callback both call `openCamera`. The `decoding` flag keeps
 * at most one frame in the queue, and the `done` flag makes `handleResult` act only on the first
 * text found.
 */
package com.valmelia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别相机画面或相册图片里的二维码。寻宝地图要结果时（is_hongbao）把文字放在 "result" 里返回，否则按链接打开
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Request code matched in onActivityResult to recognise the gallery pick.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int ASK_CAMERA = 2;
	private boolean isHongbao;
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * decoding is true while a preview frame waits or runs on the decoder thread; done turns true
	 * at the first handled result and makes every later frame or image be ignored; flashOn mirrors
	 * the torch state and the button label.
	 */
	private boolean decoding, done, flashOn;
	/**
	 * Created on the main thread, so a Runnable posted here runs on the UI thread; decode results
	 * come back through it.
	 */
	private final Handler main = new Handler();
	private HandlerThread decodeThread;
	/**
	 * Bound to decodeThread's looper, so frame decodes and picked-image decodes run one after
	 * another, never in parallel.
	 */
	private Handler decoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mo_scanner_main);
		isHongbao = getIntent().getBooleanExtra("is_hongbao", false);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// The decoder handler must exist before a preview frame or picked image arrives, so it is
		// set up before the camera can open.
		decoder = new Handler(decodeThread.getLooper());
		((SurfaceView) findViewById(R.id.mo_scanner_preview_view)).getHolder().addCallback(this);
		findViewById(R.id.mo_scanner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.mo_scanner_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});
		findViewById(R.id.mo_scanner_flash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					flashOn = !flashOn;
					Camera.Parameters p = camera.getParameters();
					p.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					((TextView) v).setText(flashOn ? "关闭闪光灯" : "打开闪光灯");
				}
			}
		});
		// If the permission is already granted, the camera opens later from surfaceCreated;
		// otherwise it opens from onRequestPermissionsResult when the user accepts.
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, ASK_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only one permission is requested, so checking the first grant result is enough; an empty
		// array, as when the prompt is cancelled, counts as refused.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			Toast.makeText(this, "没有相机权限，可以从相册选择二维码图片", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		// Whichever of surface creation and permission grant happens last actually opens the
		// camera; the guards in openCamera make the earlier call return without effect.
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
		closeCamera();
	}

	private void openCamera() {
		// Returns when a camera is already open (avoids a second open), when there is no surface
		// to draw on, or when permission is missing.
		if (camera != null || holder == null || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			// Turns only the on-screen preview to portrait; QR decoding finds codes at any
			// rotation, so the frame bytes need no matching turn.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			MyLog.i("打开相机失败：" + e);
			// Releases a partly opened camera so the next openCamera call sees camera == null and
			// can try again.
			closeCamera();
			Toast.makeText(this, "打开相机失败，可以从相册选择二维码图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame reaches
			// onPreviewFrame for a camera that is already released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 每一帧预览画面：上一帧还在识别时跳过 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Drops frames while an earlier one is still decoding, or after a result has been taken.
		if (decoding || done) {
			return;
		}
		decoding = true;
		// The preview size is read here on the calling thread, because by the time the decoder
		// runs the camera may already be closed.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decoder.post(new Runnable() {
			@Override
			public void run() {
				// The crop rectangle is the whole frame (offset 0,0 with full width and height),
				// and the final false means no mirror; PlanarYUVLuminanceSource reads only the
				// luminance plane at the start of the data array.
				final String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
				main.post(new Runnable() {
					@Override
					public void run() {
						// Cleared on the main thread, where the flag is also set, so the next
						// frame may be decoded; a null text just means scanning goes on.
						decoding = false;
						if (text != null) {
							handleResult(text);
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick, and a result that carries no content URI.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// File reading and decoding both run on the decoder thread, queued behind any frame decode
		// already waiting there.
		decoder.post(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// One ARGB int per pixel; for example, a 1080×1920 image gives an array of
					// 2,073,600 ints.
					int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
					bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
					text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
				} catch (Exception e) {
					MyLog.i("读取图片失败：" + e);
				}
				// Copied into a final local so the main-thread Runnable can capture it.
				final String found = text;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (found != null) {
							handleResult(found);
						} else {
							Toast.makeText(CaptureActivity.this, "图片中没有识别到二维码", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/** 二维码的文字，没有时为null */
	private static String decode(LuminanceSource source) {
		// TRY_HARDER trades speed for a more thorough search; CHARACTER_SET makes byte-mode
		// content be read as UTF-8.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (Exception e) {
			// Every failure, including the not-found case when the image holds no QR code, becomes
			// null, which callers treat as nothing found.
			return null;
		}
	}

	private void handleResult(String text) {
		// The camera path and the gallery path can both reach this; only the first call counts.
		if (done) {
			return;
		}
		done = true;
		MyLog.i("扫描结果：" + text);
		// Plays a 150 ms beep at volume 80 on the music stream as feedback for a successful scan.
		new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		if (isHongbao) {
			// When the scan was started with is_hongbao, the caller gets the text in the "result"
			// extra; otherwise JumpInterfaceUtil.setData is given the text to open.
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			JumpInterfaceUtil.setData(this, text, null);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the camera even if surfaceDestroyed did not run; quitting the decode thread drops
		// any decode still queued, so no result arrives after destruction.
		closeCamera();
		decodeThread.quit();
	}
}
