/*
 * Builds the bottom tab bar from the MainInfo list passed in the "array" extra, one equal-width
 * tab per module. A tab's fragment is created the first time the tab is shown and is then hidden
 * and shown again, so its state survives tab switches. At start it also asks the server for the
 * newest version code; if that is newer than the installed one, a dialog offers to update.
 * Accepting binds UPDATADownloadService, which reports download progress into a progress dialog;
 * the binding is released when the completion notification comes back or when the activity is
 * destroyed.
 */
package com.valmelia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.application.MyApp;
import com.valmelia.bean.MainInfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.fragment.ClassifyFragment;
import com.valmelia.fragment.FindFragment;
import com.valmelia.fragment.MineFragment;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.fragment.web_fragment2;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.service.UPDATADownloadService;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

/**
 * 主界面：底部的每个模块一个页签，模块的Remark决定页签的种类
 */
public class MainActivity extends FragmentActivity {
	/** "1"：直播没有"全部"页签，点播按分类取节目 */
	public static String video_all = "0";
	public static boolean isHasGuangGao = false;

	/**
	 * Callback through which the bound download service reports progress; here the result is an
	 * Integer percentage.
	 */
	public interface ICallbackResult {
		void OnBackResult(Object result);
	}

	private ArrayList<MainInfo> modules;
	/**
	 * Same indices as modules; an entry stays null until its tab is shown for the first time.
	 */
	private Fragment[] fragments;
	private LinearLayout main_tabs;
	/**
	 * -1 means no tab has been shown yet, so the first showTab(0) has nothing to hide.
	 */
	private int current = -1;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs_activity);
		main_tabs = (LinearLayout) findViewById(R.id.main_tabs);
		// A missing extra gives an empty list, so no tabs are built and showTab is never called.
		modules = (ArrayList<MainInfo>) getIntent().getSerializableExtra("array");
		if (modules == null) {
			modules = new ArrayList<MainInfo>();
		}
		fragments = new Fragment[modules.size()];
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		for (int i = 0; i < modules.size(); i++) {
			View tab = getLayoutInflater().inflate(R.layout.main_tab_item, main_tabs, false);
			((TextView) tab.findViewById(R.id.main_tab_name)).setText(modules.get(i).getMdtpyename());
			bitmapUtils.display((ImageView) tab.findViewById(R.id.main_tab_icon), modules.get(i).getMdico());
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(position);
				}
			});
			// Width 0 with weight 1 splits the bar equally; for example, four modules each get a
			// quarter of the width.
			main_tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		if (modules.size() > 0) {
			showTab(0);
		}
		checkVersion();
	}

	/** 切换页签 */
	public void showTab(int position) {
		// Tapping the tab that is already shown does nothing.
		if (position == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0 && fragments[current] != null) {
			ft.hide(fragments[current]);
		}
		// First visit: build the fragment from the module and add it; later visits show the
		// existing instance instead of rebuilding it.
		if (fragments[position] == null) {
			fragments[position] = newTabFragment(modules.get(position), position);
			// Added only if the factory produced a fragment; if it did not, the entry stays null
			// and creation is tried again on the next visit.
			if (fragments[position] != null) {
				ft.add(R.id.main_content, fragments[position]);
			}
		} else {
			ft.show(fragments[position]);
		}
		ft.commit();
		// Every tab view is updated, so exactly the chosen one is marked selected.
		for (int i = 0; i < main_tabs.getChildCount(); i++) {
			main_tabs.getChildAt(i).setSelected(i == position);
		}
		current = position;
	}

	/** 按模块的Remark创建页签的页面 */
	private Fragment newTabFragment(MainInfo info, int position) {
		// A null Remark is treated as empty, so a module without one falls through to the web tab.
		String kind = info.getRemark() == null ? "" : info.getRemark();
		if (kind.equals("news")) {
			return NewListMainFragment.newInstance(info.getuRLADR());
		}
		if (kind.equals("mine")) {
			return new MineFragment();
		}
		if (kind.equals("shouye")) {
			return ShouyeFragment.newInstance(info.getuRLADR());
		}
		if (kind.equals("class")) {
			return ClassifyFragment.newInstance(info.getuRLADR());
		}
		if (kind.equals("find")) {
			return FindFragment.newInstance(info.getuRLADR());
		}
		// 其余的模块是网页页签
		return web_fragment2.newInstance(info.getuRLADR(), position);
	}

	// 版本更新
	private UPDATADownloadService.DownloadBinder binder;
	/**
	 * True only while the download service is bound, so unbindService is never called twice or
	 * without a binding.
	 */
	private boolean isBinded;
	private ProgressDialog progressDialog;

	/** 取服务器上的最新版本，比本应用新时提示更新 */
	private void checkVersion() {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.version, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					UpdateInfo info = MyParse.Parser_version(responseInfo.result);
					// The installed app's versionCode, compared with the server's number.
					int code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					// The prompt needs result "0" and a higher server number; for example, "12"
					// from the server against an installed 11 shows the dialog, while a
					// non-numeric value throws and is only logged.
					if ("0".equals(info.getVnResult()) && Integer.parseInt(info.getVsOutData0()) > code) {
						showUpdate(info);
					}
				} catch (Exception e) {
					MyLog.w("版本信息解析失败：" + e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyLog.w("取版本信息失败：" + msg);
			}
		});
	}

	private void showUpdate(final UpdateInfo info) {
		new AlertDialog.Builder(this).setTitle("发现新版本 " + info.getVsOutData2()).setMessage(info.getVsResultmsg())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When the application reports a download already running, no second bind
						// or download is started.
						if (((MyApp) getApplication()).isDownload()) {
							Toast.makeText(MainActivity.this, "正在下载新版本", Toast.LENGTH_SHORT).show();
							return;
						}
						// The download address goes into the service's static field before
						// binding.
						UPDATADownloadService.apkUrl = info.getVsOutData1();
						isBinded = bindService(new Intent(MainActivity.this, UPDATADownloadService.class), conn, Context.BIND_AUTO_CREATE);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Once bound: register the progress callback, start the download, then show a 0–100
			// progress dialog.
			binder = (UPDATADownloadService.DownloadBinder) service;
			binder.addCallback(callback);
			binder.start();
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在下载新版本");
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};

	/** 下载进度，在下载线程里回调 */
	private ICallbackResult callback = new ICallbackResult() {
		@Override
		public void OnBackResult(final Object result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The result is a percentage; at 100 or more the dialog is dismissed.
					progressDialog.setProgress((Integer) result);
					if ((Integer) result >= 100) {
						progressDialog.dismiss();
					}
				}
			});
		}
	};

	/** 点了"下载完成"的通知：下载服务用完了 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Releases the service only for the completion notification's "completed"="yes" extra and
		// only while bound.
		if ("yes".equals(intent.getStringExtra("completed")) && isBinded) {
			unbindService(conn);
			isBinded = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds before the activity goes away so the service connection is not leaked.
		if (isBinded) {
			unbindService(conn);
			isBinded = false;
		}
		super.onDestroy();
	}
}
