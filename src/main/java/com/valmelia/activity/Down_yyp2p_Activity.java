/*
 * Shows a download screen for one APK that DownloadService fetches. The start button toggles
 * between sending ACTION_START and ACTION_STOP to the service, and both intents carry the same
 * FileIfo. ACTION_UPDATE broadcasts bring the finished percent back to the progress bar and its
 * label. The receiver is registered in onCreate and unregistered in onDestroy, and the static
 * is_down_ok flag closes the screen on the next onResume.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmelia.bean.FileIfo;
import com.valmelia.service.DownloadService;
import com.valmelia.zanhuang.R;

// 智能看家应用下载
public class Down_yyp2p_Activity extends Activity {

	private Button start, stop, back;
	private ProgressBar pBar;
	private TextView name, msg, pro_text;
	/**
	 * 0 means idle or stopped and 1 means downloading; the start button reads it to choose between
	 * start and stop.
	 */
	int downloadState = 0;

	FileIfo fileIfo;
	RelativeLayout relativeLayout;
	/**
	 * Static, so it can be set without a reference to this screen; onResume reads it and then
	 * clears it.
	 */
	public static boolean is_down_ok = false;

	// 下载管理
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取广播响应的事件
			if (DownloadService.ACTION_UPDATE.equals(intent.getAction())) {
				// Percent done, or 0 when the extra is absent. Each update also marks the state as
				// downloading, so the button offers pause.
				int finished = intent.getIntExtra("finished", 0);
				pBar.setProgress(finished);

				pro_text.setText(finished + "%");
				Log.v("ceshi", "下载");
				msg.setVisibility(View.GONE);
				relativeLayout.setVisibility(View.VISIBLE);
				downloadState = 1;
				start.setText("暂停");
			}

		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down);

		initView();

		// Keeps the screen open when the user touches outside it.
		this.setFinishOnTouchOutside(false);

		// 注册接收下载进度的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadService.ACTION_UPDATE);
		registerReceiver(broadcastReceiver, filter);

		// Both the start intent and the stop intent carry this same object.
		fileIfo = new FileIfo(0, 
				"yyshadt.apk",
				"http://apps.example:8010/p2p.apk",
				0, 0);
		name.setText("智能看家下载");
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downloadState == 0) {
					// 开始下载
					Intent intent = new Intent(Down_yyp2p_Activity.this, DownloadService.class);
					intent.setAction(DownloadService.ACTION_START);
					intent.putExtra("fileifo", fileIfo);
					startService(intent);
					msg.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
					start.setText("暂停");
					downloadState = 1;
				} else {
					// 停止下载
					Intent intent = new Intent(Down_yyp2p_Activity.this, DownloadService.class);
					intent.setAction(DownloadService.ACTION_STOP);
					intent.putExtra("fileifo", fileIfo);
					startService(intent);
					start.setText("下载");
					downloadState = 0;
				}
			}
		});

		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		start = (Button) findViewById(R.id.download_bt);
		stop = (Button) findViewById(R.id.stop_bt);
		name = (TextView) findViewById(R.id.name_tv);
		pBar = (ProgressBar) findViewById(R.id.myprogressBar);
		pro_text = (TextView) findViewById(R.id.pro_text);
		msg = (TextView) findViewById(R.id.msg);
		relativeLayout = (RelativeLayout) findViewById(R.id.relate);
	}

	// 注销广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("ceshi", "ondesto:");
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 下载完成后关闭界面
	@Override
	protected void onResume() {
		super.onResume();
		if (is_down_ok) {
			// Cleared after finishing, so a later opening of this screen is not closed at once.
			finish();
			is_down_ok = false;
		}
	}

}
