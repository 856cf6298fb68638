/*
 * Shows the details of one nearby shop passed in through the intent, plus a map with a walking
 * route from the user's current position to the shop. onCreate reads the NearShopInfo and parses
 * its coordinate string. It fills the text, phone and picture views in init, then sets up the map
 * and starts one high-accuracy location fix. On the first successful fix with known shop
 * coordinates, onLocationChanged asks RouteSearch for a walking route, and onWalkRouteSearched
 * redraws both markers and draws the first path returned. Phone numbers are split from one string,
 * listed in a popup, and dialed from a worker thread through the shared tel field.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.valmelia_gaode_demo.overlay.WalkRouteOverlay;
import com.valmelia.util.AdViewpagerUtil;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

/**
 * Shows the shop's name, address, rating, phone numbers and picture carousel, and places animated
 * markers for the shop and the user. It acts as its own location listener and route-search
 * listener.
 */
@SuppressLint("ResourceAsColor")
public class MoreNearShop_detail_Activity extends BaseActivity implements
		AMapLocationListener, RouteSearch.OnRouteSearchListener {
	TextView mshoptitle, mshopadd, mshoppingfen, mtitle;
	private TextView mDirection;
	ImageView back;
	private LinearLayout lydots, layout_title, layout_add;
	private View line_title, line_add;
	ViewPager viewpager;
	RelativeLayout rl_adroot;
	LinearLayout line_tel;
	String tel;
	private Context mcontext;
	private AdViewpagerUtil adViewpagerUtil;
	int mpostion = 0;
	int screenWidth;
	/**
	 * Raw shop coordinate string in the form "latitude,longitude", split on the comma in onCreate.
	 */
	private String mLatLonPoint;
	private String[] latlngStr;

	private double latitude;
	private double longitude;
	private double myLatitude;
	private double myLongitude;

	/**
	 * Position of the last clicked marker, used as the route end in the marker-click listener.
	 */
	private LatLng endLat;
	/**
	 * User position from the latest successful fix; it stays null until then, and marker clicks do
	 * nothing while it is null.
	 */
	private LatLng startLat;
	/**
	 * Shop position parsed from mLatLonPoint; it stays null when the string is missing, which
	 * skips camera centering and route search.
	 */
	private LatLng latlng;
	/**
	 * marker marks the shop and marker2 marks the user; both are replaced after every
	 * walking-route result because aMap.clear() removes them.
	 */
	private Marker marker, marker2;
	private ArrayList<BitmapDescriptor> giflist;
	private ArrayList<BitmapDescriptor> giflist2;
	NearShopInfo shopInfo;
	/**
	 * Split once in init and reused by the popup, so its indexes match the tags set on the popup's
	 * number views.
	 */
	String[] telNumbers;
	private WalkRouteResult mWalkRouteResult;
	/**
	 * 定位
	 */
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	private RouteSearch routeSearch;
	private UiSettings mUiSettings;
	private MapView mMapView;
	private AMap aMap;

	/**
	 * Runs on a worker thread started from the phone popup; Looper.prepare() gives that thread a
	 * looper before startActivity, which is told to quit before Looper.loop(), so the loop returns
	 * and the thread ends. The number dialed is whatever tel holds when the thread runs.
	 */
	Runnable call_tel = new Runnable() {
		@Override
		public void run() {
			
			Looper.prepare();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moresho_detail);
		mcontext = this;
		// The extra must be a NearShopInfo; if it is missing, shopInfo is null and the next line
		// throws.
		shopInfo = (NearShopInfo) getIntent().getSerializableExtra("array");
		// Example: "30.5,114.3" splits to ["30.5", "114.3"] and becomes LatLng(30.5, 114.3). A
		// string without a comma would fail on latlngStr[1].
		mLatLonPoint = shopInfo.getLatLonPoint();
		
		if (mLatLonPoint != null) {
			latlngStr = mLatLonPoint.split(",");
			latlng = new LatLng(Float.parseFloat(latlngStr[0]),
					Float.parseFloat(latlngStr[1]));
		} else {
			Log.i("OTH", "mLatLonPoint为空");
		}

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		// init runs before the map setup because it reads shopInfo and needs screenWidth to size
		// the carousel.
		init();

		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();

		// A one-shot, high-accuracy request, so onLocationChanged is expected to receive a single
		// result.
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		locationOption.setOnceLocation(true); // 设置只获取一次定位结果
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// Markers, styling and camera are set up only on the first call, but the RouteSearch and
		// its listener are rebuilt on every call.
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			setUpMap();

		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	private void setUpMap() {

		// Six frames alternating two drawables; with period 10 the marker animates between the two
		// icons.
		giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker1));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker2));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker1));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker2));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker1));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker2));
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(10));
		// Six frames for the user marker, which stands in for the built-in location layer that is
		// turned off below.
		giflist2 = new ArrayList<BitmapDescriptor>();
		giflist2.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist2.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist2.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist2.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist2.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist2.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
		marker2 = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist2).period(10));

		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置定位图标
		myLocationStyle.strokeColor(0x303399FF);// 设置定位蓝点精度圆圈的边框颜色
		myLocationStyle.radiusFillColor(0x303399FF);// 设置定位蓝点精度圆圈的填充颜色
		myLocationStyle.anchor(2.0f, 0.0f);
		myLocationStyle.strokeWidth(1);
		myLocationStyle.myLocationType(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
		// The zoom is applied instantly first, then the camera animates to the shop at zoom 15
		// with no tilt or bearing.
		if (latlng != null) {
			marker.setPosition(latlng);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					latlng, 15, 0, 0)), null);
		} else {
			Log.i("OTH", "latlng为空");
		}

	}

	/**
	 * Animates the camera over 500 ms; callback may be null.
	 */
	private void changeCamera(CameraUpdate update,
			AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 500, callback);
	}

	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	

	/**
	 * Fills the shop views from shopInfo and wires the back button, the phone popup, the image
	 * link and the picture carousel.
	 */
	public void init() {
		line_tel = (LinearLayout) findViewById(R.id.line_tel);
		mtitle = (TextView) findViewById(R.id.title);
		mtitle.setText("详情");
		mshoptitle = (TextView) findViewById(R.id.mtitle);
		mshopadd = (TextView) findViewById(R.id.add);
		mshoppingfen = (TextView) findViewById(R.id.pingfen);
		mDirection = (TextView) findViewById(R.id.direction);
		ImageView image_bg = (ImageView) findViewById(R.id.image_bg);
		// 打开网页
		image_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.site.example:8050/MIS/visualization/jsp?npXst=785884118efe42659f1a54af36cadff9";
				Intent it = new Intent(MoreNearShop_detail_Activity.this,
						WebActivity.class);
				it.putExtra("url", url);
				startActivity(it);
			}
		});

		layout_title = (LinearLayout) findViewById(R.id.layout_mtitle);
		layout_add = (LinearLayout) findViewById(R.id.layout_add);
		line_title = findViewById(R.id.line_title);
		line_add = findViewById(R.id.line_add);

		// Unlike the other fields, getDirection() is checked with equals, so it must be non-null
		// here.
		if (!shopInfo.getDirection().equals("")) {
			mDirection.setText("详情：" + shopInfo.getDirection());
		}
		
		if (!TextUtils.isEmpty(shopInfo.getTitle())) {
			mshoptitle.setText(shopInfo.getTitle());
			layout_title.setVisibility(View.VISIBLE);
			line_title.setVisibility(View.VISIBLE);
		} else {
			layout_title.setVisibility(View.GONE);
			line_title.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(shopInfo.getAdd())) {
			if (!TextUtils.isEmpty(shopInfo.getSnippet())) {
				mshopadd.setText(shopInfo.getAdd() + "  " + shopInfo.getSnippet());
			} else {
				mshopadd.setText(shopInfo.getAdd());
			}
			layout_add.setVisibility(View.VISIBLE);
			line_add.setVisibility(View.VISIBLE);
		} else {
			layout_add.setVisibility(View.GONE);
			line_add.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(shopInfo.getTel())) {
			// Example: "0271;0272" gives two views showing "0271" and ";0272". Tapping either one
			// opens the same popup, which lists both numbers.
			telNumbers = shopInfo.getTel().split(";");
			for (int i = 0; i < telNumbers.length; i++) {

				final TextView textView = new TextView(mcontext);
				textView.setTag(i);
				final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					textView.setText(telNumbers[i]);
				} else {
					textView.setText(";" + telNumbers[i]);
				}

				textView.setTextSize(16);
				textView.setTextColor(0xff333333);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopupWindow(textView);
					}
				});
				line_tel.addView(textView, lp1);
			}

		} else {
			line_tel.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(shopInfo.getPingfen())) {
			mshoppingfen.setText("评分：" + shopInfo.getPingfen());
		} else {
			mshoppingfen.setVisibility(View.GONE);
		}

		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 广告轮播图
		rl_adroot = (RelativeLayout) findViewById(R.id.rl_adroot);

		// 添加轮播图片
		viewpager = (ViewPager) findViewById(R.id.id_viewpage);
		// 添加导航点
		lydots = (LinearLayout) findViewById(R.id.ly_dots);

		// The carousel height is half the screen width, so a 1080 px wide screen gives a 540 px
		// tall carousel.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, screenWidth * 1 / 2);
		rl_adroot.setLayoutParams(params2);

		// With no pictures, init stops here, so adViewpagerUtil stays null and onDestroy skips it.
		if (shopInfo.getList_picture() == null
				|| shopInfo.getList_picture().size() < 1) {
			return;
		}

		String[] img_str = new String[shopInfo.getList_picture().size()];
		for (int i = 0; i < shopInfo.getList_picture().size(); i++) {

			img_str[i] = "" + shopInfo.getList_picture().get(i).toString();
		}
        if (shopInfo.getList_picture().size() != 0) {
			adViewpagerUtil = new AdViewpagerUtil(mcontext, viewpager, lydots,
					5, 0, img_str);
			adViewpagerUtil.initVps();
		}

	}

	// 显示popupWindow
	@SuppressLint("NewApi")
	private void showPopupWindow(View view) {

		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(mcontext).inflate(
				R.layout.popwindow_calltel, null);
		// Passing true makes the popup focusable, so the window behind it does not take touches
		// while it is shown.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.conner_bg_login_frame));
		popupWindow.setAnimationStyle(R.style.anim_popup_dir);

		WindowManager.LayoutParams lp = MoreNearShop_detail_Activity.this
				.getWindow().getAttributes();
		// Dims the activity to 70% while the popup is open; the dismiss listener restores it to 1.
		lp.alpha = 0.7f;
		MoreNearShop_detail_Activity.this.getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = MoreNearShop_detail_Activity.this
						.getWindow().getAttributes();
				lp.alpha = 1f;
				MoreNearShop_detail_Activity.this.getWindow().setAttributes(lp);

			}
		});

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		LinearLayout layout = (LinearLayout) contentView
				.findViewById(R.id.line_pop);
		final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Each number gets a row whose tag is its index, followed by a 1 px divider line.
		for (int i = 0; i < telNumbers.length; i++) {

			final TextView textView = new TextView(mcontext);
			textView.setTag(i);
			textView.setText(telNumbers[i]);
			textView.setTextSize(23);
			textView.setBackgroundResource(R.drawable.sel_lin);
			textView.setPadding(20, 30, 0, 30);
			textView.setTextColor(Color.parseColor("#FF594C53"));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// tel must be set before the thread starts, because call_tel reads it when it
					// runs.
					tel = telNumbers[(Integer) textView.getTag()];
					new Thread(call_tel).start();
				}
			});
			layout.addView(textView, lp1);

			final TextView line = new TextView(mcontext);
			final LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			line.setBackgroundColor(getResources().getColor(R.color.qianhui));
			line.setAlpha((float) 0.7);
			layout.addView(line, lp11);
		}

		// A last row that only dismisses the popup without dialing.
		final TextView textView = new TextView(mcontext);
		textView.setText("取消");
		textView.setTextSize(23);
		textView.setPadding(20, 30, 0, 30);
		textView.setBackgroundResource(R.drawable.sel_lin);
		textView.setTextColor(Color.parseColor("#FF594C53"));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.dismiss();

			}
		});
		layout.addView(textView, lp1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwarding the lifecycle to MapView lets the map release its resources with the
		// activity.
		mMapView.onDestroy();

		if (adViewpagerUtil != null) {
			if (adViewpagerUtil.bitmapUtils != null) {
				// Drops the carousel's bitmap helper reference before asking for a collection.
				adViewpagerUtil.bitmapUtils = null;
				System.gc();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the map's rendering in step with the activity's resume and pause.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the same bundle that onCreate later passes back
		// to it.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// An error code of 0 means the fix succeeded; any other code only logs, so no route is
			// searched.
			if (aMapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				myLatitude = latitude;
				myLongitude = longitude;
				startLat = new LatLng(latitude, longitude);
				if (latlng != null) {
					marker.setPosition(latlng);
					marker2.setPosition(new LatLng(aMapLocation.getLatitude(),
							aMapLocation.getLongitude()));
				}
				// Only the first successful fix triggers a route, and only when the shop position
				// is known.
				if (isFirstLoc && latlng != null) {
					int[] location = new int[2];
					mMapView.getLocationInWindow(location);
					LatLonPoint fromPoint = new LatLonPoint(startLat.latitude,
							startLat.longitude);
					LatLonPoint toPoint = new LatLonPoint(latlng.latitude,
							latlng.longitude);
					searchRouteResult(fromPoint, toPoint);
					isFirstLoc = false;
				}
			} else {
				Log.i("OTH", "定位失败");
			}
		}

	}

	/**
	 * Cleared after the first route request so later fixes do not start new searches.
	 */
	private boolean isFirstLoc = true;

	/**
	 * 开始进行步行路线搜索
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		int routeMode = 1;
		RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
				fromAndTo, routeMode);
		routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		// clear() removes every marker and overlay, so both animated markers are rebuilt before
		// the route is drawn. This runs for failed searches too.
		aMap.clear();
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(10));
		marker.setClickable(false);
		// latlng is not null here in the first-fix path, because the search only starts when it is
		// set.
		marker.setPosition(latlng);
		marker2 = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist2).period(10));
		marker2.setClickable(false);
		marker2.setPosition(new LatLng(myLatitude, myLongitude));
		// 1000 is the success code for route searches; every other code shows the no-data toast.
		if (errorCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mWalkRouteResult = result;
					// Only the first returned path is drawn; any others are ignored.
					final WalkPath walkPath = mWalkRouteResult.getPaths().get(
							0);
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							this, aMap, walkPath,
							mWalkRouteResult.getStartPos(),
							mWalkRouteResult.getTargetPos());
					// Removing before adding keeps the overlay from being drawn twice on the map.
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					// 定位
					walkRouteOverlay.zoomToSpan2();

					int dis = (int) walkPath.getDistance();
					int dur = (int) walkPath.getDuration();

				} else if (result != null && result.getPaths() == null) {
					Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！",
					Toast.LENGTH_LONG).show();
		}

	}
	@Override
	public void onRideRouteSearched(RideRouteResult result, int errorCode) {
		
	}

	Marker myMarker = null;

	/**
	 * Starts a walking route from the user's position to the tapped marker's position.
	 */
	public class MyOnMarkerClickListener implements AMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// While myMarker is set, tapping that same marker again returns without a search;
			// tapping a different marker records it and searches.
			if (myMarker != null) {
				if (myMarker == marker) {
					return false;
				} else {
					myMarker = marker;
				}
			}
			// No route can start before the first location fix has set startLat.
			if (startLat == null) {
				return false;
			}
			endLat = marker.getPosition();
			int[] location = new int[2];
			mMapView.getLocationInWindow(location);
			LatLonPoint fromPoint = new LatLonPoint(startLat.latitude,
					startLat.longitude);
			LatLonPoint toPoint = new LatLonPoint(endLat.latitude,
					endLat.longitude);
			searchRouteResult(fromPoint, toPoint);
			// Always returns false to the map, for both the searched and the skipped cases.
			return false;

		}

	}

}
