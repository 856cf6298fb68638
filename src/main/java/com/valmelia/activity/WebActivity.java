/*
 * In-app browser that loads the "url" extra and keeps http(s) links inside the same WebView,
 * handing every other scheme to JumpInterfaceUtil. Static fields publish the current page's
 * address, origin, share texts, WebView and font-size handler so other screens can reach the
 * browser on top. Font size comes from the stored ziti_size and can be changed later through the
 * published handler. When the share dialog returns result code 1002, a score reward is requested
 * and shown in a popup.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.util.show_score;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.zanhuang.R;

import org.json.JSONException;

/**
 * 应用内浏览器：打开intent的url，页内链接在本页打开，返回键后退，分享按钮打开分享框
 */
public class WebActivity extends BaseActivity {
	/**
	 * Set by setPage to the page being loaded or started, so it follows redirects and in-page
	 * navigation.
	 */
	public static String url = "";
	public static String type = "";
	public static String share_title = "";
	public static String share_content = "";
	public static String share_img = "";
	/**
	 * Scheme, "://", and host with port of the current page; empty when the address has no scheme.
	 */
	public static String share_ip = "";
	public static String share_id = "";
	public static WebView currentWebView;
	/** 0、1、2：小、中、大字体 */
	public static Handler handler;

	private WebView webView;
	/**
	 * Runs on the main looper; msg.what is the font-size index handed to setTextSize.
	 */
	private Handler myHandler;
	private TextView title, share_btn;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		title = (TextView) findViewById(R.id.title);
		share_btn = (TextView) findViewById(R.id.share_btn);
		progress = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		AndroidJSInterface ajsi = new AndroidJSInterface(this);
		// The JavaScript bridge object is exposed to page scripts under the name it reports
		// itself.
		webView.addJavascriptInterface(ajsi, ajsi.getInterface());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				MyLog.i("跳转地址:" + link);
				// 页内网页链接在本页打开，应用的链接（callapp:、tel:…）交给跳转
				if (link.startsWith("http")) {
					// Both http and https links match this prefix.
					load(link);
				} else {
					JumpInterfaceUtil.setData(WebActivity.this, link, null);
				}
				// Returning true stops the WebView from loading the link itself; every case is
				// handled above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String link, Bitmap favicon) {
				super.onPageStarted(view, link, favicon);
				// 新页面自己给出分享内容
				setPage(link);
				// Cleared so a new page without its own share data does not carry the previous
				// page's texts and image.
				share_title = "";
				share_content = "";
				share_img = "";
				share_id = "";
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String link) {
				super.onPageFinished(view, link);
				progress.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String text) {
				// The page's own title replaces the header text.
				title.setText(text);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
			}
		});
		myHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				setTextSize(msg.what);
			}
		};
		// The stored value is turned into an index by integer division; for example, the default
		// 50 gives 1 (100%), 0 gives 0 (80%), 100 gives 2 (130%), and 150 or more gives an index
		// that setTextSize ignores.
		setTextSize(getSharedPreferences("user", MODE_PRIVATE).getInt("ziti_size", 50) / 50);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share dialog is expected to return result code 1002 when a share was made;
				// onActivityResult checks that result code, not this request code.
				startActivityForResult(new Intent(WebActivity.this, Sharedialog_Activity.class), 1002);
			}
		});
		String link = getIntent().getStringExtra("url");
		if (link == null) {
			link = "";
		} else if (link.startsWith("www")) {
			link = "http://" + link;
		}
		load(link);
	}

	private void load(String link) {
		setPage(link);
		webView.loadUrl(link);
	}

	/** 当前页面的地址和它的服务器 */
	private void setPage(String link) {
		url = link;
		Uri uri = Uri.parse(link);
		share_ip = uri.getScheme() == null ? "" : uri.getScheme() + "://" + uri.getEncodedAuthority();
	}

	private void setTextSize(int size) {
		// Index 0, 1, 2 maps to 80%, 100%, 130% text zoom; any other index leaves the zoom
		// unchanged.
		int[] zoom = { 80, 100, 130 };
		if (size >= 0 && size < zoom.length) {
			webView.getSettings().setTextZoom(zoom[size]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 分享框和 Share_Activity 读的是最上面这个浏览器
		currentWebView = webView;
		// Set again on every resume, so returning to an older browser makes it the published one.
		handler = myHandler;
		// The page address is refreshed from the WebView, because it may have moved on while
		// another screen was on top.
		if (webView.getUrl() != null) {
			setPage(webView.getUrl());
		}
		// A reward stored earlier under get_score is shown once after a share, and the flag is
		// cleared so it is not shown again.
		if (Sharedialog_Activity.is_share) {
			String gain = getSharedPreferences("user", MODE_PRIVATE).getString("get_score", "0");
			if (!TextUtils.isEmpty(gain) && !gain.equals("0")) {
				show_score.showPopWindows(this, share_btn, gain, false);
			}
			Sharedialog_Activity.is_share = false;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String id = getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
		// The reward is requested only after a share that returned 1002 and only for a logged-in
		// user (non-empty id).
		if (resultCode == 1002 && !TextUtils.isEmpty(id)) {
			request_score(id, "3");
		}
	}

	/** 分享后获取积分 */
	public void request_score(String id, String type) {
		// All parameters travel in the query string: the action type (3 for a share), the user id,
		// and Myurl.Area_id.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.url + "interface=generalApp&vsDtype=100&vsInData0=" + type
				+ "&vsInData1=" + id + "&vsInData2=" + Myurl.Area_id, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					UpdateInfo get_score = MyParse.Parser_version(arg0.result);
					// On result "0", the new total is saved as "score" and the amount gained as
					// "get_score"; a popup appears only when something was gained.
					if (get_score.getVnResult().equals("0")) {
						SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
						editor.putString("score", get_score.getVsOutData0());
						editor.putString("get_score", get_score.getVsOutData1());
						editor.commit();
						if (!get_score.getVsOutData1().equals("0")) {
							show_score.showPopWindows(WebActivity.this, share_btn, get_score.getVsOutData1(), false);
						}
					}
				} catch (JSONException e) {
					MyLog.i("分享获取积分成功解析异常");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this WebView, so a newer browser's registration is
		// kept.
		if (currentWebView == webView) {
			currentWebView = null;
		}
		webView.destroy();
		super.onDestroy();
	}
}
