/*
 * Shows one web page in a WebView with pull-to-refresh and a tappable fault panel, and loads it
 * only after the views are bound and the fragment is visible. newInstance stores the URL and
 * position as arguments, and onCreate reads them back. initView inflates or reuses one cached
 * view. initFindViewById binds the widgets and calls lazyLoad, which runs initWebView at most
 * once. initWebView wires refresh, retry, progress and navigation handling. Every navigation the
 * page asks for is intercepted. Custom "callapp"/"calldp" links and a few keywords open native
 * activities, the fragment's own URL reloads in place, and any other link opens in WebActivity
 * with onapp and uuid query parameters added.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.DianBoNewsActivity;
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.WebActivity;
import com.valmelia.activity.Zhibo_Activity;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.reporter.activity.MainActivity;
import com.valmelia.util.GetUUID;
import com.valmelia.util.MyLog;
import com.valmelia.util.WebUtils;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

public class web_fragment2 extends BaseFragment {
	/** 页面的URL */
	private static final String URL = "url";
	/** 位置 */
	private static final String POSITION = "position";

	private int myposition = 0;

	private SwipeRefreshLayout swipeLayout1;
	private WebView webview1;
	List<Fragment> fragments_list = new ArrayList<Fragment>();
	Context context = null;
	public static boolean is_news = false;
	WebUtils utils = new WebUtils();
	/**
	 * Page URL from the arguments. lazyLoad loads it, and shouldOverrideUrlLoading compares
	 * against it to decide whether a link reloads here or opens a new screen.
	 */
	String myurl = "";
	private Context mContext = getActivity();
	private SwipeRefreshLayout swipeLayout2;
	private SwipeRefreshLayout swipeLayout3;
	private SwipeRefreshLayout swipeLayout4;
	private WebView webview2;
	private WebView webview3;
	private WebView webview4;
	/**
	 * Set once the WebView, fault panel and swipe layout are bound, so lazyLoad never touches null
	 * views.
	 */
	private boolean isPrepared;
	RelativeLayout Rel_fault1;
	RelativeLayout Rel_fault2;
	RelativeLayout Rel_fault3;
	RelativeLayout Rel_fault4;
	/**
	 * Guards initWebView so repeated lazyLoad calls do not re-register listeners or reload the
	 * page.
	 */
	boolean is_has = false;
	GridView Curstom_dianshiju;
	BitmapUtils bitmapUtils;
	ImageView back;

	View view;

	public static ArrayList<Liveiteminfo> getmListall;
	public static ArrayList<LiveInfo> arrayList_dianshiju;

	/**
	 * Values go into the arguments Bundle so they survive fragment recreation. onCreate reads them
	 * back, so the fragment must be built through this factory.
	 */
	public static web_fragment2 newInstance(String url, int position) {
		web_fragment2 f = new web_fragment2();
		Bundle b = new Bundle();
		b.putString(URL, url);
		b.putInt(POSITION, position);
		f.setArguments(b);
		return f;
	}

	public static boolean is_refresh = false;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// A View can have only one parent, so a cached view from an earlier pass is detached
		// before being returned; re-attaching it otherwise throws IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// Inflated with a null root so it is not attached here; the caller adds it to the
			// container.
			view = inflater.inflate(R.layout.tab01, null);
		}
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		webview2 = (WebView) view.findViewById(R.id.web1);
		Rel_fault2 = (RelativeLayout) view.findViewById(R.id.Rel_fault);
		swipeLayout2 = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		// The flag must be set before lazyLoad, or the call below returns without loading.
		isPrepared = true;
		lazyLoad();

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless newInstance was used, in which case these reads throw.
		myurl = getArguments().getString(URL);
		myposition = getArguments().getInt(POSITION);
	}

	@Override
	public void initData() {

	}

	protected void lazyLoad() {
		// Loading needs both bound views and the inherited isVisible flag; if either is missing it
		// waits for a later call.
		if (!isPrepared || !isVisible) {
			return;
		}
		if (isPrepared && isVisible) {
			if (!is_has) {
				initWebView(webview2, Rel_fault2, swipeLayout2, myurl);
				is_has = true;
			}

		}
	}

	WebUtils netUtils = new WebUtils();

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView(final WebView mWebView,
			final RelativeLayout rel_fault, final SwipeRefreshLayout swipeLayout, final String url) {

		// Returning true consumes the long press, so the WebView's own long-click handling (text
		// selection, context menu) does not run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// 刷新监听器
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A reload happens only when online and the URL is non-empty. Otherwise the
				// spinner is stopped at once, because no load will arrive to reset it through
				// onProgressChanged.
				if (netUtils.isNetworkConnected(getActivity())) {
					if (TextUtils.isEmpty(url)) {
						swipeLayout.setRefreshing(false);
					} else {
						mWebView.loadUrl(url);
					}

				} else {
					swipeLayout.setRefreshing(false);
				}

			}
		});
		// 下拉进度条颜色
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		// The fault panel acts as a retry button, using the same rules as pull-to-refresh.
		rel_fault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (netUtils.isNetworkConnected(getActivity())) {
					if (TextUtils.isEmpty(url)) {
						swipeLayout.setRefreshing(false);
					} else {
						mWebView.loadUrl(url);
					}

				} else {
					swipeLayout.setRefreshing(false);
				}

			}
		});

		// 加载进度
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The spinner follows page progress: any value below 100 shows it and 100 hides
				// it, so a load started from code also shows the spinner.
				if (newProgress == 100) {
					swipeLayout.setRefreshing(false);
				} else {
					if (!swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(true);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		// 支持javascript
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Cache mode is chosen once here: online always goes to the network, offline reads only
		// from cache. It is not updated if connectivity changes later.
		if (netUtils.isNetworkConnected(getActivity())) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ONLY);
		}
		// With no URL, nothing loads and the fault panel is shown straight away.
		if (TextUtils.isEmpty(url)) {
			swipeLayout.setRefreshing(false);
			rel_fault.setVisibility(View.VISIBLE);
		} else {
			mWebView.loadUrl(url);
		}
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(false);
		// 添加缩放

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setAllowFileAccess(true);

		webSettings.setBuiltInZoomControls(true);

		// 添加js调用的java代码
		AndroidJSInterface ajsi = new AndroidJSInterface(getActivity());
		// Page scripts reach the Java object under the name returned by getInterface().
		mWebView.addJavascriptInterface(ajsi, ajsi.getInterface());

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Hides the fault panel as soon as a retry or new load begins.
				rel_fault.setVisibility(View.GONE);
			}

			// Always returns true, so the WebView never follows a link by itself; only the own-URL
			// branch loads here. "callapp:" links must match exactly, while "Callsm", "callcms"
			// and "calldp:" are case-sensitive substring tests, checked in this order.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				MyLog.i("跳转地址:" + url);
				if (TextUtils.isEmpty(url)) {
					MyLog.i("跳转地址为空");
				} else {
					if (url.equals("callapp:zhibo")) {// 直播
						Intent it = new Intent(getActivity(),Zhibo_Activity.class);						
						startActivity(it);
					} else if (url.equals("callapp:dianbo")) {// 点播

						Intent it = new Intent(getActivity(),Dianbo_Activitys.class);																
						startActivity(it);

					} else if (url.contains("Callsm")) {
						Intent it = new Intent(getActivity(), CaptureActivity.class);
						startActivity(it);
					} else if (url.contains("callcms")) {
						// The member screen needs a logged-in user. The id and location come from
						// the "user" preferences, and an empty id only shows a toast.
						SharedPreferences preferences = getActivity().getSharedPreferences("user",getActivity().MODE_PRIVATE);
						String userid = preferences.getString("id", "");
						String address = preferences.getString("location", "");
						if(TextUtils.isEmpty(userid)){
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
						}
						else{
							Intent it = new Intent(getActivity(), MainActivity.class);
							it.putExtra("userid",userid);
							it.putExtra("address",address);
							startActivity(it);
						}				
					}else if (url.contains("calldp:qb")||url.contains("calldp:dl")) {
						Intent it = new Intent();
						// Example: "calldp:qb:12:34" loses everything up to the first colon,
						// giving "qb:12:34", which splits into ["qb","12","34"]. Only a three-part
						// result opens DianBoNewsActivity; any other count is dropped silently.
						String[] vodData = url.substring(url.indexOf(":")+1, url.length()).split(":");
						if(vodData!=null&&vodData.length==3){
							it.putExtra("vodData", vodData);
							it.setClass(getActivity(), DianBoNewsActivity.class);		
							startActivity(it);
						}
					
					
					} else if (url.equals(myurl)) {
						// A link back to the fragment's own page reloads in this WebView instead
						// of opening a new screen.
						view.loadUrl("" + url);
					} else {
						if (url.contains("?")) {
							url = url + "&onapp=yes&"+"uuid="+GetUUID.getMyUUID(getActivity());
						} else {
							url = url + "?onapp=yes&"+"uuid="+GetUUID.getMyUUID(getActivity());
						}
						Intent it = new Intent(getActivity(), WebActivity.class);
						it.putExtra("url", url);
						startActivity(it);
					}
				}
				// 返回true，由本应用处理跳转
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.loadUrl("www.dadsa");
				Log.v("ceshi", "加载失败");
				// Any load error brings back the fault panel so the user can tap to retry.
				rel_fault.setVisibility(View.VISIBLE);
			}
		});

	}

}
