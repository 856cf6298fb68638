/*
 * Bound service that downloads an APK over HTTP on a worker thread into the app's external files
 * directory, showing percent progress in a custom notification and an optional callback, then
 * opening the package installer. A client binds, calls DownloadBinder.start(), and the worker
 * reports back by posting codes to mHandler. The handler applies them on the main thread: 1 is
 * progress, 0 is finished and triggers install, 2 removes the notification and 3 is an error. The
 * canceled, progress and lastRate fields are shared between the worker and binder calls.
 */
package com.valmelia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valmelia.activity.MainActivity;
import com.valmelia.application.MyApp;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UPDATADownloadService extends Service
{

	private MyApp app;
	/**
	 * Becomes true only when the handler sees 100 percent, just before stopSelf; clients read it
	 * through DownloadBinder.serviceIsDestroy().
	 */
	private boolean serviceIsDestroy = false;
	private Context mContext = this;
	private DownloadBinder binder;
	private static final int NOTIFY_ID = 0;
	Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * Read by the download loop after each chunk. cancel() sets it, and the loop also sets it
	 * after end of stream, so isCanceled() is true after a finished download as well.
	 */
	private boolean canceled;
	private int progress;
	private Thread downLoadThread;
	// 应用自己的目录：新系统上应用不能写 /sdcard/ 根下
	private String savePath;
	private String saveFileName;
	/**
	 * Static so a caller can set it before starting; null or empty makes the worker fall back to
	 * the default server path.
	 */
	public static String apkUrl = null;
	private MainActivity.ICallbackResult callback;

	@Override
	public IBinder onBind(Intent intent)
	{
		System.out.println("是否执行了 onBind");
		return binder;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
		app.setDownload(false);
	}
     @Override
    public boolean onUnbind(Intent intent) {
    	System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}
     @Override
    public void onRebind(Intent intent) {
    	super.onRebind(intent);
    	   	System.out.println("downloadservice onRebind");

	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		binder = new DownloadBinder();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		app = (MyApp)getApplication();
		// Paths are built here, so onCreate must have run before any download or install.
		savePath = getExternalFilesDir(null) + "/updateApkDemo/";
		saveFileName = savePath + "Palm_Liuyang.apk";
		 
	}

	private void startDownload()
	{
		canceled = false;
		downloadApk();
	}

	/**
	 * Last percentage posted to the handler, used to throttle progress messages.
	 */
	private int lastRate = 0;

	/**
	 * Created during field initialisation on the main thread, so every case below runs there, not
	 * on the download thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				int rate = msg.arg1;
				app.setDownload(true);
				// Below 100 only the bar and text change; at 100 the notification is replaced by a
				// tappable one that opens MainActivity with completed=yes. The notify after the
				// branch then shows it.
				if (rate < 100)
				{

					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.tv_progress, rate + "%");
					contentview.setProgressBar(R.id.progressbar, 100, rate,
							false);
				} else
				{
					System.out.println("下载完毕!!!!!!!!!!!");
					// 下载完毕后变换通知形式
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.contentView = null;
					Intent intent = new Intent(mContext, MainActivity.class);
					// 告知已完成
					intent.putExtra("completed", "yes");
					// 更新参数
					PendingIntent contentIntent = PendingIntent.getActivity(
							mContext, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					mNotification = new Notification.Builder(mContext).setSmallIcon(R.drawable.mylogo).setAutoCancel(true)
							.setContentTitle("下载完成").setContentText("文件已下载完毕").setContentIntent(contentIntent).build();
					serviceIsDestroy = true;
					stopSelf();// 停掉服务自身
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			// Sent by the worker when a read returns no data.
			case 0:
				app.setDownload(false);
				mNotificationManager.cancel(NOTIFY_ID);
				installApk();
				break;
			case 2:
				app.setDownload(false);
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			case 3:
				// 下载出错
				Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				app.setDownload(false);
				mNotificationManager.cancel(NOTIFY_ID);
				break;

			default:
				break;
			}
		}
	};

	private Runnable mdownApkRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			InputStream is = null;
			FileOutputStream fos = null;
			try
			{

				/************** 安装包下载路径，为空时使用服务器上的默认路径 **************/
				if (apkUrl == null || apkUrl.length() == 0)
				{
					Log.v("ceshi", "更新地址为空了");
					apkUrl = Myurl.zhibo_dianbo_ip + "/" + "Palm_Liuyang.apk";
				}
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();

				File file = new File(savePath);
				if (!file.exists())
				{
					file.mkdirs();
				}
				File apkFile = new File(saveFileName);
				fos = new FileOutputStream(apkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				do
				{
					int numread = is.read(buf);
					count += numread;
					// Integer percentage of bytes read, e.g. 51200 of 204800 bytes gives (0.25 *
					// 100) = 25.
					progress = (int) (((float) count / length) * 100);
					Message msg = mHandler.obtainMessage();
					// update
					msg.what = 1;
					msg.arg1 = progress;
					// Posts only when the percentage rises by at least one. For 1024-byte reads of
					// a 1,000,000-byte file, each read adds about 0.1 percent, so roughly every
					// tenth read sends a message.
					if (progress >= lastRate + 1)
					{
						mHandler.sendMessage(msg);
						lastRate = progress;
						if (callback != null)
							callback.OnBackResult(progress);

					}
					// End of stream. The loop exits here before writing, so only positive reads
					// reach the file.
					if (numread <= 0)
					{
						// download success
						mHandler.sendEmptyMessage(0);
						canceled = true;
						break;
					}
					fos.write(buf, 0, numread);
				} while (!canceled);// 点击取消就停止下载

				fos.close();
				is.close();

			} catch (MalformedURLException e)
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			} catch (IOException e)
			{
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			} finally
			{
				try
				{
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	};

	// 设置Notification的UI界面
	private void setUpNotification()
	{
		int icon = R.drawable.mylogo;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		// 通知
		mNotification = new Notification(icon, tickerText, when);
		// Ongoing, so the user cannot dismiss it while the download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, getResources().getString(
				R.string.app_name)
				+ ".apk 正在下载...");
		Toast.makeText(mContext, "开始下载中", Toast.LENGTH_SHORT).show();
		mNotification.contentView = contentView;

	}

	private void downloadApk()
	{
		// Kept in a field so start() can tell whether a download is still alive.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private void installApk()
	{
		File apkfile = new File(saveFileName);
		// Returns without feedback if the file was never written.
		if (!apkfile.exists())
			return;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	public class DownloadBinder extends Binder
	{

		public void start()
		{
			// Calls made while the download thread is running are ignored.
			if (downLoadThread == null || !downLoadThread.isAlive())
			{
				progress = 0;
				setUpNotification();
				new Thread()
				{
					@Override
					public void run()
					{
						startDownload();
					}
				}.start();
			}
		}

		public void cancel()
		{
			canceled = true;
		}

		public int getProgress()
		{
			return progress;
		}

		public boolean isCanceled()
		{
			return canceled;
		}

		// 服务是否执行结束
		public boolean serviceIsDestroy()
		{
			return serviceIsDestroy;
		}

		// 取消通知
		public void cancelNotification()
		{
			// Routed through the handler so the notification is removed on the main thread and the
			// download flag is cleared.
			mHandler.sendEmptyMessage(2);
		}

		//提供给主页面的回调方法
		public void  addCallback(MainActivity.ICallbackResult callback){
			// The callback is invoked on the download thread with each percentage that passes the
			// throttle.
			UPDATADownloadService.this.callback = callback;
		}
	}
}
