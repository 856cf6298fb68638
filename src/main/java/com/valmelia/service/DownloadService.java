/*
 * Downloads an installer file on its own thread per URL and can resume a paused download from the
 * end of the partial file. onStartCommand keeps one task per URL in tasks. ACTION_START creates a
 * new task only when none exists or the existing one is paused or has ended, and hands the old
 * task over so the new one waits for it. ACTION_STOP only raises the old task's paused flag.
 * Progress is posted to the main thread, broadcast inside the app, and at 100% it calls
 * downloaded() and opens the package installer on the saved file.
 */
package com.valmelia.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valmelia.activity.Down_yyp2p_Activity;
import com.valmelia.bean.FileIfo;
import com.valmelia.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载插件的安装包：ACTION_START 开始（接着上次停下的地方），ACTION_STOP 暂停；
 * 进度（百分比）以 ACTION_UPDATE 广播的 "finished" 发出（暂停后不再发），下载完设置界面的 is_down_ok 并打开安装
 */
public class DownloadService extends Service {
	public static final String ACTION_START = "ACTION_START";
	public static final String ACTION_STOP = "ACTION_STOP";
	public static final String ACTION_UPDATE = "ACTION_UPDATE";
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by download URL; only touched from onStartCommand, which runs on the main thread.
	 */
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FileIfo fileIfo = intent == null ? null : (FileIfo) intent.getSerializableExtra("fileifo");
		if (fileIfo != null) {
			DownloadTask task = tasks.get(fileIfo.getUrl());
			// A START while the URL's task is still running and not paused is ignored, so repeated
			// starts do not launch parallel downloads.
			if (ACTION_START.equals(intent.getAction()) && (task == null || task.paused || !task.isAlive())) {
				task = new DownloadTask(fileIfo, task);
				tasks.put(fileIfo.getUrl(), task);
				task.start();
			} else if (ACTION_STOP.equals(intent.getAction()) && task != null) {
				task.paused = true;
			}
		}
		// The system does not restart the service after killing it; a paused download resumes only
		// on the next ACTION_START.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 下载完成 */
	protected void downloaded() {
		// Hook run when a download reaches 100%; DownloadService_lision overrides it to set
		// another screen's flag.
		Down_yyp2p_Activity.is_down_ok = true;
	}

	/** 同 UPDATADownloadService.installApk() */
	private void installApk(File apkfile) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	private class DownloadTask extends Thread {
		private final FileIfo fileIfo;
		private final File file;
		/** 同一文件上次（已暂停）的下载 */
		private final Thread previous;
		/**
		 * Written on the main thread by ACTION_STOP and read by the download thread and the posted
		 * updates. volatile makes that write visible without locking.
		 */
		volatile boolean paused;

		DownloadTask(FileIfo fileIfo, Thread previous) {
			this.fileIfo = fileIfo;
			this.previous = previous;
			file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileIfo.getFileName());
		}

		private void update(final int finished) {
			// Posted to the main thread so the broadcast, the flag and the installer start there.
			// paused is checked when the post runs, so progress queued before a pause is dropped.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (paused) {
						return;
					}
					Intent intent = new Intent(ACTION_UPDATE);
					intent.setPackage(getPackageName());
					intent.putExtra("finished", finished);
					sendBroadcast(intent);
					if (finished == 100) {
						downloaded();
						installApk(file);
					}
				}
			});
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				// 暂停的那次先把读到的写完；已下载的部分留在文件里，从它的末尾接着下
				if (previous != null) {
					// Joining first means file.length() below already counts every byte the paused
					// task wrote.
					previous.join();
				}
				long done = file.length();
				conn = (HttpURLConnection) new URL(fileIfo.getUrl()).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (done > 0) {
					// Asks only for the bytes after those on disk, e.g. 300000 stored bytes give
					// "bytes=300000-".
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				// 416 means the requested start is at or past the end of the file, which is taken
				// as already complete.
				if (code == 416) {
					update(100);
					return;
				}
				// Any reply other than 206 is treated as the whole file, so writing restarts at
				// offset 0.
				if (code != 206) {
					done = 0;
				}
				long length = done + conn.getContentLength();
				fileIfo.setLength((int) length);
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// Truncating to done drops any stale tail, e.g. a longer earlier file when the
				// server sent the full body.
				raf.setLength(done);
				raf.seek(done);
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[8192];
				int n;
				int last = -1;
				while (!paused && (n = in.read(buf)) > 0) {
					raf.write(buf, 0, n);
					done += n;
					fileIfo.setFinished((int) done);
					// Percent of the whole file, e.g. 512000 of 1024000 bytes gives 50. An update
					// is posted only when this whole number changes.
					int percent = (int) (done * 100 / length);
					if (percent != last) {
						last = percent;
						update(percent);
					}
				}
				raf.close();
				in.close();
			} catch (IOException | InterruptedException e) {
				MyLog.w("下载失败：" + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
