/*
 * Shows a splash screen whose images and countdown come from a module list fetched from the
 * server, then opens MainActivity. onCreate starts a one-shot location fix and calls
 * request_content, which splits the parsed list into timed splash images (V1 "1") and entries
 * passed on to MainActivity (V1 "0"). A reply that parses is cached in the "user" preferences and
 * read back when a later request fails. After parsing, mThread paces image switches through
 * handler, and task counts recLen down once a second, opening MainActivity when the count drops
 * below zero or when time_btn is tapped. Location results reach getLocationStr through mHandler
 * and fill the static coordinates sent as extras.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valmelia.bean.MainInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.BaseActivityUtils;
import com.valmelia.zanhuang.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Implements AMapLocationListener so onLocationChanged receives the single fix requested in
 * onCreate.
 */
public class WelcomeActivity extends Activity implements AMapLocationListener {
	private Thread mThread = null;
	/**
	 * img_array and next_array stay null until a module list is parsed; mThread, which drives
	 * handler, is started only after both are assigned.
	 */
	protected ArrayList<MainInfo> img_array;
	protected ArrayList<MainInfo> next_array;
	protected ArrayList<MainInfo> arrayList;
	BitmapUtils bit;
	private ImageView welcome;
	private ImageView welcome2;
	int b = 10;
	int a = 1;
	/**
	 * imageIndex is the position of the next image to show: mThread reads it to pick a sleep
	 * length, and handler advances it on the UI thread. all_time is the running sum of the numeric
	 * V2 seconds.
	 */
	int imageIndex = 0, all_time = 0;
	/**
	 * Cleared by mThread itself when an image entry fails, which ends the slide loop.
	 */
	private boolean isGoOn = true;
	public static final int JUMPGUIDE = 0;
	private PushAgent mPushAgent;
	Button btn;
	MainInfo info, next_info;
	LinearLayout time_btn;
	SharedPreferences preferences;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case JUMPGUIDE:
					if (img_array.size() != 0) {
						try {
							if (img_array.get(imageIndex).getMdico().contains(".gif") || img_array.get(imageIndex).getMdico().contains(".GIF")) {
								Glide.with(WelcomeActivity.this)
										.load(img_array.get(imageIndex).getMdico())
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.dontAnimate()
										.into(new GlideDrawableImageViewTarget(welcome, 1));
							} else {
								ImageLoader.getInstance().displayImage(img_array.get(imageIndex).getMdico(), welcome, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										if (imageIndex == 0) {
											// Only the first image gets the appear animation;
											// later switches replace the picture without one.
											Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.appear);
											welcome.setAnimation(anim);
										}
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									}
								});
							}
						} catch (Exception e) {
						}
						// imageIndex is advanced even when loading throws, so a bad entry is skipped rather
						// than retried.
						imageIndex++;
					}

					break;
			}
		}
	};
	protected Context mContext = this;
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;

	/**
	 * Overrides dispatchMessage, so messages are handled here directly. Only what 1, a fix posted
	 * by onLocationChanged, does anything; running on the main thread lets getLocationStr show a
	 * Toast.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				// 定位完成
				case 1:
					AMapLocation loc = (AMapLocation) msg.obj;
					getLocationStr(loc);

					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseActivityUtils.getInstance().pushActivity(this);
		setContentView(R.layout.welcom);
		bit = new BitmapUtils(mContext);
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		mPushAgent.onAppStart();

		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 初始化AMapLocationClientOption对象
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// The listener is set before startLocation so the single fix is not missed.
		locationClient.setLocationListener(this);
		// 只定位一次。
		locationOption.setOnceLocation(true);

		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		mHandler.sendEmptyMessage(0);
		welcome2 = (ImageView) findViewById(R.id.welcome2);
		welcome = (ImageView) findViewById(R.id.welcome);
		time_btn = (LinearLayout) findViewById(R.id.time_lin);
		seconds = (TextView) findViewById(R.id.seconds);
		// initPages only builds the thread; it is started after the list is parsed, because its
		// loop reads img_array.
		initPages();
		request_content();
		// Kept hidden until the countdown ticks or the cached-list path shows it.
		time_btn.setVisibility(View.GONE);
		time_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The timer is cancelled before leaving so the countdown cannot start MainActivity
				// a second time. A Timer cannot be rescheduled once cancelled; once it is null,
				// MainActivity has already been started.
				if (timer == null) {
					return;
				}
				timer.cancel();
				timer = null;
				Intent it = new Intent(mContext, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("array", next_array);
				it.putExtras(bundle);
				it.putExtra("x", longitude);
				it.putExtra("y", latitude);
				it.putExtra("add", address);
				WelcomeActivity.this.startActivity(it);
				if (mThread != null) {
					Thread dummy = mThread;
					mThread = null;
					dummy.interrupt();
				}
				BaseActivityUtils.getInstance().popActivity(WelcomeActivity.this);
			}
		});
	}

	/**
	 * Created with the activity. Setting timer to null marks it cancelled, and every schedule and
	 * launch path checks for null first.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {      // UI thread
				@Override
				public void run() {
					time_btn.setVisibility(View.VISIBLE);
					// Example: with recLen 3 the ticks show 2, 1, 0 and then -1, and on that
					// fourth tick, about four seconds after scheduling, MainActivity is opened.
					recLen--;
					seconds.setText(recLen + "");
					if (recLen < 0) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						time_btn.setVisibility(View.GONE);

						// Carries next_array plus the static coordinates and address; these are
						// null if no fix has arrived yet.
						Intent it = new Intent(mContext, MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("array", next_array);
						it.putExtra("x", longitude);
						it.putExtra("y", latitude);
						it.putExtra("add", address);
						it.putExtras(bundle);
						startActivity(it);
						if (mThread != null) {
							Thread dummy = mThread;
							mThread = null;
							dummy.interrupt();
						}
						BaseActivityUtils.getInstance().popActivity(WelcomeActivity.this);
					}
				}
			});
		}
	};
	/**
	 * Stays 3 when no V2 parses, and on the cached-list path, because onFailure adds to all_time
	 * but never copies it into recLen.
	 */
	private int recLen = 3;
	TextView seconds;

	public void initPages() {
		// Example with V2 values "2" and "3": at 0 s a switch is posted and the thread sleeps 2 s;
		// at 1 s image 0 shows and imageIndex becomes 1. At 2 s another switch is posted and it
		// sleeps 3 s; at 3 s image 1 shows and imageIndex becomes 2. At 5 s get(2) throws, so
		// isGoOn turns false and the loop ends.
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (isGoOn) {
						if (img_array.size() != 0) {
							try {
								// The switch is posted one second ahead, while the sleep below
								// reads imageIndex. Since imageIndex is advanced on the UI thread, the
								// duration read here may belong to the image shown before or
								// after.
								handler.sendEmptyMessageDelayed(JUMPGUIDE, 1000);
								// The thread sleeps for the current image's V2 seconds, so the
								// next switch waits that long. A non-numeric V2, or imageIndex running past
								// the list, lands in the catch and stops the loop.
								Thread.sleep(Integer.parseInt(img_array.get(imageIndex).getV2()) * 1000);
							} catch (Exception e) {
								// An interrupt during this sleep also lands here, because the
								// inner catch takes every Exception.
								isGoOn = false;
								Log.i("OTH", "图片展示线程异常2");
							}
						} else {
							// With an empty list the thread wakes every 3 seconds and the handler
							// ignores the message, until an interrupt during this sleep ends run.
							Thread.sleep(3000);
							handler.sendEmptyMessage(JUMPGUIDE);
						}
					}
				} catch (InterruptedException e) {
					Log.i("OTH", "图片展示线程异常");
				}
			}
		});
	}

	private int IMAGE_MAX_WIDTH = 720;
	private int IMAGE_MAX_HEIGHT = 1280;

	@Override
	public void onLocationChanged(AMapLocation loc) {

		// 解析定位结果
		if (loc != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (welcome != null) {
			// Resource id 0 clears the drawable, so the splash images are released with the
			// screen.
			welcome.setImageResource(0);
		}
		if (welcome2 != null) {
			welcome2.setImageResource(0);
		}

		// The field is nulled before the interrupt, like the launch paths do, so each path
		// interrupts the thread at most once.
		if (mThread != null) {
			Thread dummy = mThread;
			mThread = null;
			dummy.interrupt();
		}
		// The countdown ends with the screen, so it cannot start MainActivity afterwards.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		// A garbage-collection hint after the images and thread are released.
		System.gc();

	}

	public void request_content() {
		HttpUtils http = new HttpUtils();
		Log.i("JSON", "获取App模块信息地址：" + Myurl.url + "interface=getAppModuleInfoList&belongsapptype=" + Myurl.Area_id + "&systype=0");
		// The reply arrives in onSuccess or onFailure on the UI thread, which both touch views.
		http.send(HttpRequest.HttpMethod.POST,
				Myurl.url + "interface=getAppModuleInfoList&belongsapptype=" + Myurl.Area_id + "&systype=0",
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Falls back to the last cached reply. If none was stored, the default is
						// an empty string.
						SharedPreferences preferences1 = getSharedPreferences("user", MODE_PRIVATE);
						String result = preferences1.getString("content", "");
						System.out.println("获取失败:" + result);
						try {
							arrayList = MyParse.Parser(result);
							img_array = new ArrayList<MainInfo>();
							next_array = new ArrayList<MainInfo>();
							time_btn.setVisibility(View.VISIBLE);
							for (int i = 0; i < arrayList.size(); i++) {
								if (arrayList.get(i).getV1().equals("1")) {
									info = new MainInfo();
									info.setMdico(arrayList.get(i).getMdico());
									info.setV2(arrayList.get(i).getV2());
									img_array.add(info);
									try {
										// A V2 that is empty or not numeric is skipped, so it adds
										// nothing to all_time.
										all_time += Integer.parseInt(arrayList.get(i).getV2());
									} catch (NumberFormatException e) {
										// 时长为空或不是数字的图片不计入倒计时
									}
								} else if (arrayList.get(i).getV1().equals("0")) {
									next_info = new MainInfo();
									next_info.setMdico(arrayList.get(i).getMdico());
									next_info.setMdtpyename(arrayList.get(i).getMdtpyename());
									next_info.setuRLADR(arrayList.get(i).getuRLADR());
									next_info.setRemark(arrayList.get(i).getRemark());
									next_info.setV2(arrayList.get(i).getV2());
									next_array.add(next_info);
								}
							}
							if (mThread != null) {
								// Thread.start may run only once. On the success path a
								// JSONException comes from the parse, before the start there, so
								// the fallback's call is the first.
								mThread.start();
							}
							// The countdown starts only after the module list is parsed, so the
							// first tick comes one second later. The timer is null once the
							// screen is destroyed.
							if (timer != null) {
								timer.schedule(task, 1000, 1000);
							}
						} catch (JSONException e) {
							Log.i("OTH", "获取失败，读取缓存过程异常");
							// 缓存读不了时和没有缓存一样：倒计时照常开始，然后进入主页
							if (timer != null) {
								timer.schedule(task, 1000, 1000);
							}
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							String result = preferences.getString("content", "");
							if (responseInfo.result.equals(result)) {

							} else {

							}

							// Parsed before caching, so a reply that fails here is not stored and
							// the fallback reads the previous cache.
							arrayList = MyParse.Parser(responseInfo.result);
							// Only a reply that parses is cached, so it becomes the fallback for
							// later failed requests.
							editor.putString("content", responseInfo.result);
							editor.apply();
							img_array = new ArrayList<MainInfo>();
							next_array = new ArrayList<MainInfo>();
							for (int i = 0; i < arrayList.size(); i++) {
								if (arrayList.get(i).getV1().equals("1")) {
									info = new MainInfo();
									info.setMdico(arrayList.get(i).getMdico());
									info.setV2(arrayList.get(i).getV2());
									img_array.add(info);
									try {
										// Example: V2 values "2", "3" and "x" give recLen 2, then
										// 5, and "x" is skipped. The display shows 5, and the
										// ticks count 4 down to -1, opening MainActivity about six
										// seconds after scheduling.
										recLen = all_time += Integer.parseInt(arrayList.get(i).getV2());
									} catch (NumberFormatException e) {
										// 时长为空或不是数字的图片不计入倒计时
									}
								} else if (arrayList.get(i).getV1().equals("0")) {
									next_info = new MainInfo();
									next_info.setMdico(arrayList.get(i).getMdico());
									next_info.setMdtpyename(arrayList.get(i).getMdtpyename());
									next_info.setuRLADR(arrayList.get(i).getuRLADR());
									next_info.setRemark(arrayList.get(i).getRemark());
									next_info.setV2(arrayList.get(i).getV2());
									next_array.add(next_info);
								}
							}

							if (mThread != null) {
								mThread.start();
							}

							seconds.setText(recLen + "");
							if (timer != null) {
								timer.schedule(task, 1000, 1000);
							}
						} catch (JSONException e) {
							Log.i("OTH", "获取成功，解析过程异常");
							// 解析不了的回复和请求失败一样，读上次缓存的内容
							onFailure(null, e.getMessage());
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false for every key without calling super, so Activity's own key handling,
		// including Back, is skipped.
		return false;

	}

	/**
	 * Static, so they keep their values beyond this activity instance and are only overwritten by
	 * a successful fix.
	 */
	static String longitude = null;
	static String latitude = null;
	static String address = null;
	AMapLocation am, location;

	/**
	 * Called from mHandler for each fix; a nonzero error code only logs and shows a Toast, leaving
	 * the earlier coordinates in place.
	 */
	public synchronized String getLocationStr(AMapLocation location) {
		if (null == location) {
			Log.i("OTH", "location为空");
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errorCode等于0代表定位成功，其他的为定位失败
		if (location.getErrorCode() == 0) {
			longitude = location.getLongitude() + "";
			latitude = location.getLatitude() + "";
			// Only non-GPS fixes read the address and save x, y and location to the "user"
			// preferences; a GPS fix updates only the static coordinates.
			if (location.getProvider().equalsIgnoreCase("gps")) {
				Log.i("OTH", "addgprs:X:" + longitude + "y:" + latitude);
			} else {
				address = location.getAddress();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("x", longitude);
				editor.putString("y", latitude);
				editor.putString("location", address);
				Log.i("OTH", "addddd:X:" + longitude + "y:" + latitude);
				editor.apply();
			}
		} else {
			//定位失败
			Log.i("OTH", "定位失败\n");
			Log.i("OTH", "错误码:" + location.getErrorCode());
			Log.i("OTH", "错误信息:" + location.getErrorInfo());
			Log.i("OTH", "错误描述:" + location.getLocationDetail());
			Toast.makeText(this, "定位失败,请检查是否开启定位权限", Toast.LENGTH_SHORT).show();
		}
		return sb.toString();
	}

	/**
	 * Decodes a local file subsampled by getImageScale so the bitmap stays within IMAGE_MAX_WIDTH
	 * by IMAGE_MAX_HEIGHT.
	 */
	private void setImageSrc(ImageView imageView, String imagePath) {

		// 缩放比例
		int scale = 1;

		BitmapFactory.Options option = new BitmapFactory.Options();
		scale = getImageScale(imagePath);
		option.inSampleSize = scale;
		Bitmap bm;
		bm = BitmapFactory.decodeFile(imagePath, option);

		imageView.setImageBitmap(bm);
	}

	/**
	 * Example: a 1440x2560 image against the default 720x1280 limits fails at scale 1 and at 2
	 * (720 is not below 720), so it returns 4 (360x640). An undecodable file leaves outWidth and
	 * outHeight at -1, which passes at scale 1.
	 */
	private int getImageScale(String imagePath) {

		int scale = 1;
		// 读取图片信息
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Reads only the dimensions, so no pixels are allocated and decodeFile returns null here.
		option.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeFile(imagePath, option);
		int imageWidth = option.outWidth;
		int imageHeight = option.outHeight;
		while (true) {
			if ((imageWidth / scale < IMAGE_MAX_WIDTH)
					&& (imageHeight / scale < IMAGE_MAX_HEIGHT)) {
				break;
			} else {
				scale *= 2;
			}
		}

		return scale;
	}

	/**
	 * Replaces the 720x1280 limits used by getImageScale with the screen's pixel size.
	 */
	private void getScreenWH(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		IMAGE_MAX_WIDTH = dm.widthPixels;
		IMAGE_MAX_HEIGHT = dm.heightPixels;
		System.out.println("3、宽=" + IMAGE_MAX_WIDTH + "px,高=" + IMAGE_MAX_HEIGHT
				+ "px");
	}
}
