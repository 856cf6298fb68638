/*
 * Shows a map of nearby shops passed in through the intent extra "array", alongside the device's
 * live position. Each shop becomes a marker whose icon is rendered from an inflated layout, and
 * whose snippet carries the shop as JSON. A continuously running location client moves an animated
 * position marker and records the start point. Tapping a shop marker parses that JSON into
 * shopInfo, sets the route end point and opens a small dialog. The dialog's route button starts an
 * asynchronous walking search from the last fix to that shop. Its callback clears the map, redraws
 * every marker, draws the first path and fills the slide-down details panel.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.valmelia_gaode_demo.overlay.WalkRouteOverlay;
import com.valmelia.valmelia_gaode_demo.utils.AMapTimeUtils;
import com.valmelia.valmelia_gaode_demo.utils.AMapUtil;
import com.valmelia.valmelia_gaode_demo.utils.CircleImageView;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.zanhuang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map's location source, the location client's listener, the route search listener
 * and the map's click, camera and touch listener, so nearly all map events arrive as callbacks on
 * this one activity.
 */
public class MoreNearShopMap_Activity extends Activity implements LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener, View.OnClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Animated position marker cycling through the giflist frames; it is recreated in
     * onWalkRouteSearched because aMap.clear() removes it.
     */
    private Marker marker;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Only the first successful fix recenters the camera and shows the address toast; the flag is
     * then cleared for the rest of the activity's life.
     */
    private boolean isFirstLoc = true;

    /**
     * Replaced on every successful fix; stays null until the first one, which is why the route
     * button returns early while it is null.
     */
    private LatLng startLat;//起点定位
    /**
     * Set to the position of the most recently tapped shop marker, so a route can only be searched
     * after a marker tap.
     */
    private LatLng endLat;//终点
    private RouteSearch routeSearch;
    private WalkRouteResult mWalkRouteResult;
    private LinearLayout mShopDetails;
    private ImageView mDWPoint;
    private TextView shop_title;
    private TextView shop_distance;
    private TextView shop_time;
    private TextView shop_address;
    private TextView shop_HDTime;
    private ImageView shop_img;

    private double latitude;
    private double longitude;

    private int shopType;
    private String shopName;
    private String shopImage;
    private String shopAddress;
    /**
     * Read from the intent in onCreate; initData calls size() on it, so the launching intent must
     * supply it.
     */
    private ArrayList<NearShopInfo> mArrayList;
    /**
     * Parsed from the tapped marker's snippet and read by the dialog's "see" button to choose
     * between a link jump and the detail screen.
     */
    private NearShopInfo shopInfo;
    private UiSettings mUiSettings;

    /**
     * Cached on marker click (title, image, address) and on route result (distance, duration),
     * then copied into the details panel when a walking route arrives.
     */
    private String mtitle, mshopImg, mDistance, mDuration, maddress;
    private String mbData, meData;
    private BitmapUtils bitmapUtils;
    private RelativeLayout mPublicDialog, mPublicDialog2;
    /**
     * Frame list kept so the position marker can be rebuilt with the same frames after the map is
     * cleared.
     */
    private ArrayList<BitmapDescriptor> giflist;

    private Button er_wei_ma;

    private Marker SHOP;
    private Marker MEIYIDUO;
    private Marker CUNZHIHUA;
    private Marker BOLIAN;

    private RotateAnimation animation;
    private GestureDetector mGestureDetector;
    private String mengbaodetailUrl;
    private String mDataStr = "";
    private String mCampaignid = "";

    // 地图清单对话框
    private TextView mDialogAdd;
    private TextView mDialogLine;
    private TextView mDialogSee;
    private TextView mDialogTitle;
    private ImageView mDialogImg;
    private LinearLayout mLayoutMapDialog;
    private Animation BoomBntAnimation;

    /**
     * Shop name written over the web animation when its page finishes loading.
     */
    private String erweimashopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearshopmap);
        bitmapUtils = new BitmapUtils(MoreNearShopMap_Activity.this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.defalt_bg);
        mArrayList = (ArrayList<NearShopInfo>) getIntent().getSerializableExtra("array");
        BoomBntAnimation = AnimationUtils.loadAnimation(this, R.anim.map_dialog_view);
        // Read before the map is created because activate(), which the map calls once it is set
        // up, passes this key to the location client.
        mapKey = getResources().getString(R.string.Map_key);
        // initView must run first because it assigns mapView; init then builds the map and the
        // position marker, so marker is non-null when it is made unclickable below.
        initView();
        mapView.onCreate(savedInstanceState);
        init();
        initWebView();
        marker.setClickable(false);
    }

    /**
     * Show slides the panel down from one full own height above its place to its place; hide
     * slides it back up; both take 500 ms.
     */
    private TranslateAnimation mShowAction, mHiddenAction;

    private void initView() {
        // 显示
        mShowAction= new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        // 隐藏
        mHiddenAction= new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);

        mPublicDialog2 = (RelativeLayout) findViewById(R.id.public_dialog2);
        mPublicDialog = (RelativeLayout) findViewById(R.id.public_dialog);
        ImageView mMapBack = (ImageView) findViewById(R.id.map_back);
        mMapBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreNearShopMap_Activity.this.finish();
            }
        });

        mLayoutMapDialog = (LinearLayout) findViewById(R.id.layout_map_dialog);
        mLayoutMapDialog.setVisibility(View.GONE);
        mDialogImg = (ImageView) findViewById(R.id.map_dialog_img);
        mDialogTitle = (TextView) findViewById(R.id.map_dialog_title);
        mDialogAdd = (TextView) findViewById(R.id.map_dialog_address);
        mDialogSee = (TextView) findViewById(R.id.map_dialog_see);
        mDialogLine = (TextView) findViewById(R.id.map_dialog_line);

        // Closes the dialog, then opens the shop's Url through JumpInterfaceUtil when it has one,
        // or else the detail activity with the whole shopInfo under the key "array".
        mDialogSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看
                mLayoutMapDialog.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(shopInfo.getUrl())){
                    JumpInterfaceUtil.setData(MoreNearShopMap_Activity.this,shopInfo.getUrl(),null);
                }else{
                    Intent it = new Intent(MoreNearShopMap_Activity.this,MoreNearShop_detail_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("array",shopInfo);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }
        });
        mDialogLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {//路线
                // Nothing happens until the first location fix has set the start point.
                if (startLat == null) {
                    return;
                }
                mLayoutMapDialog.setVisibility(View.GONE);
                // Loading overlay stays up until onWalkRouteSearched hides it, whatever the search
                // outcome.
                mPublicDialog2.setVisibility(View.VISIBLE);
                int [] location = new  int [2] ;
                mapView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                // Start is the last fix and end is the last tapped marker, so the route always
                // reflects the current position at the time of the tap.
                LatLonPoint startPoint= new LatLonPoint(startLat.latitude,startLat. longitude); //起点
                LatLonPoint endPoint=new LatLonPoint(endLat. latitude,endLat. longitude); //终点
                searchRouteResult(startPoint, endPoint);
            }
        });
        mShopDetails = (LinearLayout) findViewById(R.id.shop_details);
        mDWPoint = (ImageView)findViewById(R.id.dw_point);
        shop_title = (TextView) findViewById(R.id.shop_title);
        shop_time = (TextView) findViewById(R.id.shop_time);
        shop_distance = (TextView) findViewById(R.id.shop_juli);
        shop_address = (TextView) findViewById(R.id.shop_address);
        shop_HDTime = (TextView) findViewById(R.id.shop_huodongtime);
        shop_img = (ImageView) findViewById(R.id.shop_image);
        mDWPoint.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
    }

    private WebView web_mengbao;//展示2D孟宝动画
    private WebSettings settings;
    private TextView mengbao_text;//2D孟宝动画上的商家名称
    private LinearLayout layout_mengbaotext;
    /**
     * Loading a page shows the loading overlay; when it finishes, the web view and shop name
     * appear and message 1001 is sent so the handler hides them again four seconds later.
     */
    private void initWebView() {

        web_mengbao = (WebView) findViewById(R.id.web_mengbao);
        mengbao_text = (TextView) findViewById(R.id.mengbao_text);
        layout_mengbaotext = (LinearLayout) findViewById(R.id.mengbaotext_layout);

        settings = web_mengbao.getSettings();

        web_mengbao.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPublicDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web_mengbao.setVisibility(View.VISIBLE);
                mPublicDialog.setVisibility(View.GONE);
                layout_mengbaotext.setVisibility(View.VISIBLE);
                mengbao_text.setText(erweimashopName);
                mHandler.sendEmptyMessage(1001);
            }
        });
        settings.setBuiltInZoomControls(true);// 缩放
        settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        settings.setJavaScriptEnabled(true); //支持js
        web_mengbao.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Alpha 2 out of 255 leaves the background almost fully transparent.
        web_mengbao.getBackground().setAlpha(2); // 设置填充透明度 范围：0-255
    }

    @Override
    public void onClick(View v) {
        // Zooms to 17 at once, then animates over 500 ms to the last fix at zoom 17 with no tilt
        // or bearing; before any fix both coordinates are still 0.0.
        if (v.getId() == R.id.dw_point) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(myLatitude, myLongitude), 17, 0, 0)), null);
        }
    }

    /**
     * Pointer positions from the last ACTION_DOWN and ACTION_UP, compared in onTouch.
     */
    private float x1, x2, y1, y2;

    /**
     * Fires an asynchronous walking query; the answer comes back in onWalkRouteSearched, and mode
     * 1 is passed to the query as it stands.
     */
    private void searchRouteResult(LatLonPoint startpoint, LatLonPoint endpoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startpoint, endpoint);
        int mode = 1;
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
        routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    }

    /**
     * The null check limits map setup to a single pass, while a new RouteSearch bound to this
     * activity is created on every call.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
            mUiSettings.setScaleControlsEnabled(false);// 比例尺
            mUiSettings.setZoomControlsEnabled(false);// 缩放按钮
            mUiSettings.setZoomControlsEnabled(false);// 缩放按钮
            mUiSettings.setMyLocationButtonEnabled(false);
            // Enabling my-location together with setLocationSource(this) in setUpMap is what makes
            // the map call activate() and start the location client.
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapClickListener(this);
            aMap.setOnMapLongClickListener(this);// 对amap添加长按事件监听器
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapTouchListener(this);
            setUpMap();
        }
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Six frames the position marker cycles through; period(10) sets how quickly it switches
        // between them.
        giflist = new ArrayList<>();
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.point1));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.point2));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.point3));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.point4));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.point5));
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.point6));

        // Centered anchor keeps the animated icon on the exact fix instead of hanging from its
        // bottom edge.
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(10));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(0x303399ff);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(0x303399ff);// 设置圆形的填充颜色
        myLocationStyle.anchor(2, 0f);
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(4);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registers this activity as the location provider, so the map calls activate() and
        // deactivate() on it.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);

        // 加载图标
        initData(mArrayList);
        // Shop markers are added before the click listener is registered; both steps run once at
        // setup.
        addMyMarker();
    }

    /* 根据获取的数据加载icon */
    protected void initData(ArrayList<NearShopInfo> mArrayList) {
        for (int i = 0; i < mArrayList.size(); i++) {
            double shopLng,shopLat;
            try {
                shopLng = Double.parseDouble(mArrayList.get(i)
                        .getShopLng());
                shopLat = Double.parseDouble(mArrayList.get(i)
                        .getShopLat());
            } catch (Exception e) {
                shopLng = 121.395884;
                shopLat = 31.204426;
            }
            LatLng Shoplatlng=new LatLng(shopLat, shopLng);
            final Marker SHOP = aMap
                    .addMarker(new MarkerOptions()
                            .position(Shoplatlng)
                            .title(mArrayList.get(i).getTitle())
                            .infoWindowEnable(false).snippet(mArrayList.get(i).getShopInfoStr())
                    );
            final View view = View.inflate(MoreNearShopMap_Activity.this,
                    R.layout.view_mapshop_icon, null);
            final ImageView mDfImage = (ImageView) view.findViewById(R.id.icon_df_image);
            // A shop with a Url gets one icon background and a shop without one gets the other, so
            // both kinds can be told apart on the map.
            if (!TextUtils.isEmpty(mArrayList.get(i).getUrl())) {
                mDfImage.setImageResource(R.drawable.image_mapicon_bg);
            }else{
                mDfImage.setImageResource(R.drawable.image_mapicon_bg2);
            }
            final ImageView imageView = (CircleImageView) view
                    .findViewById(R.id.icon_image);
            // Without a picture the icon is set at once with the default logo; with one, the
            // marker keeps the default marker icon until the image loader reports back.
            if (TextUtils.isEmpty(mArrayList.get(i).getPicture())) {
                imageView.setImageResource(R.drawable.logo_qczl_b);
                SHOP.setIcon(BitmapDescriptorFactory.fromView(view));
            } else {
                ImageLoader.getInstance().displayImage(
                        mArrayList.get(i).getPicture(),
                        imageView, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view1, FailReason failReason) {
                                imageView.setImageResource(R.drawable.logo_qczl_b);
                                // fromView snapshots the whole inflated layout at the moment of
                                // the call, so the image must be placed in the view before the
                                // icon is rebuilt.
                                SHOP.setIcon(BitmapDescriptorFactory
                                        .fromView(view));
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view1, Bitmap loadedImage) {
                                imageView.setImageBitmap(loadedImage);
                                SHOP.setIcon(BitmapDescriptorFactory
                                        .fromView(view));
                            }
                        });
            }
            // Scale from 0 to 1 on both axes makes each shop marker grow from a point to full
            // size.
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            SHOP.setAnimation(animation);
            SHOP.startAnimation();
        }
    }

    /*设置商家图标*/
    public View setGeniusIcon(String urlString) {
        View view = View.inflate(MoreNearShopMap_Activity.this, R.layout.view_mapshop_icon, null);
        final ImageView imageView = (CircleImageView) view.findViewById(R.id.icon_image);
        ImageLoader.getInstance().displayImage(urlString, imageView,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }
                });
        return view;
    }

    /**
     * 将View转换成Bitmap
     */
    public static Bitmap convertViewToBitmap(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int height = v.getMeasuredHeight();
        int width = v.getMeasuredWidth();
        v.layout(0, 0, width, height);
        v.buildDrawingCache();

        return v.getDrawingCache();
    }

    /**
     * A single listener instance handles taps on every marker on the map.
     */
    private void addMyMarker() {
        aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
    }

	/* amap map 生命周期*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and the location client are released here; the client keeps running from
        // activate() until this point.
        mapView.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle events forwarded to it; resume and pause here mirror
        // the activity.
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle that onCreate later hands back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

	/* 地图定位 */

    private OnLocationChangedListener mListener = null;
    private ArrayList<LatLng> tracks=null;

    /**
     * Called by the map after setLocationSource; creates the location client only once and starts
     * continuous high-accuracy updates every 2000 ms with address lookup, delivered to
     * onLocationChanged.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;

        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClient.setApiKey(mapKey);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(false);//设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
            mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI，默认为true，强制刷新。
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒,默认为2000ms
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    private double myLongitude;
    private double myLatitude;

    private String mapKey = "";

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                latitude=amapLocation.getLatitude();//获取纬度
                longitude=amapLocation.getLongitude();//获取经度
                myLatitude=latitude;
                myLongitude=longitude;
                startLat = new LatLng(latitude, longitude);
                marker.setPosition(startLat);
                amapLocation.getAccuracy();//获取精度信息
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                if (isFirstLoc) {
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    //将地图移动到定位点
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    StringBuffer strBuffer = new StringBuffer();
                    strBuffer.append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
                    Toast.makeText(getApplicationContext(), strBuffer.toString(), Toast.LENGTH_LONG).show();
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                Log.i("OTH", "定位失败");
            }
        }
    }

	/* 地图动画效果 */

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }


	/* 以下地图服务回调 */


    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    /**
     * aMap.clear() removes every overlay, so the position marker is rebuilt at the last fix and
     * initData runs again, reloading shop icons and replaying their grow animation. On code 1000
     * with at least one path, the first path is drawn and its distance and duration are formatted
     * into the details panel. Any other outcome shows the no-data toast.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物，如marker，圆和平面多边形等
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(10));
        marker.setClickable(false);
        marker.setPosition(new LatLng(myLatitude, myLongitude));

        // 加载图标
        initData(mArrayList);
        mPublicDialog2.setVisibility(View.GONE);
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            MoreNearShopMap_Activity.this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    // Fits the camera to the drawn route, which also fires onCameraChange and so
                    // hides the shop dialog.
                    walkRouteOverlay.zoomToSpan2();
                    // Distance and duration are truncated to int before AMapUtil turns them into
                    // display text.
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    mDistance = AMapUtil.getFriendlyLength(dis);
                    mDuration = AMapUtil.getFriendlyTime(dur);
                    shop_title.setText(mtitle);
                    new BitmapUtils(MoreNearShopMap_Activity.this).display(
                            shop_img, mshopImg);
                    shop_distance.setText(mDistance);
                    shop_time.setText(mDuration);
                    shop_address.setText(maddress);
                    shop_HDTime.setText(AMapTimeUtils.getTimeStr(mbData,meData));


                    // The slide-in only runs when the panel is hidden, so a second search just
                    // refreshes its texts.
                    if (mShopDetails.getVisibility() != View.VISIBLE) {
                        mShopDetails.setVisibility(View.VISIBLE);
                        mShopDetails.startAnimation(mShowAction);
                    }
                } else if (result != null && result.getPaths() == null) {
                    Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
        }

        // Exact double comparison, so this toast appears only when the last fix and the tapped
        // marker have identical coordinates.
        if (startLat.latitude == endLat.latitude && startLat.longitude == endLat.longitude) {
            Toast.makeText(getApplicationContext(), "到地方了", Toast.LENGTH_SHORT).show();
        }
    }

	/* marker单击事件及获取商店信息接口 */

    Marker myMarker = null;

    /**
     * Each tap points the route end at the tapped marker and parses its snippet. A successful
     * parse fills and animates in the dialog and returns true, consuming the event. A failed parse
     * returns false, so the map's default marker handling runs.
     */
    public class MyOnMarkerClickListener implements AMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (myMarker != null) {
                if (myMarker == marker) {
                    return false;
                }
                myMarker = marker;
            }

            endLat = marker.getPosition();

            mtitle = marker.getOptions().getTitle();
            MoreNearShopMap_Activity.this.shopInfo = getShopInfo(marker.getOptions().getSnippet());
            if (MoreNearShopMap_Activity.this.shopInfo != null) {
                String dialog_url = MoreNearShopMap_Activity.this.shopInfo.getPicture();
                String dialog_title = MoreNearShopMap_Activity.this.shopInfo.getTitle();
                String dialog_address = MoreNearShopMap_Activity.this.shopInfo.getAdd();
                mshopImg = dialog_url;
                maddress = dialog_address;
                // An empty picture shows the default background instead of starting a load with an
                // empty address.
                if(TextUtils.isEmpty(dialog_url)){
                    mDialogImg.setImageResource(R.drawable.defalt_bg);
                }else{
                    bitmapUtils.display(mDialogImg,MoreNearShopMap_Activity.this.shopInfo.getPicture());
                }

                mDialogTitle.setText(dialog_title);
                mDialogAdd.setText(dialog_address);
                mLayoutMapDialog.setVisibility(View.VISIBLE);
                mLayoutMapDialog.startAnimation(BoomBntAnimation);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Any missing or JSON-null field becomes "". With a non-empty Url, only Picture, Title and Add
     * are read, and the other fields are blanked with a null picture list. Without a Url, all
     * fields plus the List_picture array are read, and a missing array throws. Any JSONException
     * makes the result null.
     */
    private NearShopInfo getShopInfo(String shopInfoStr) {
        NearShopInfo info = new NearShopInfo();

        MyLog.i("xinxi:" + shopInfoStr);
        try {
            JSONObject shopInfoJ = new JSONObject(shopInfoStr);

            String Url = shopInfoJ.isNull("Url") ? "" : shopInfoJ.getString("Url");
            info.setUrl(Url);
            if (TextUtils.isEmpty(Url)) {
                info.setDistance(shopInfoJ.isNull("webURL") ? "" : shopInfoJ.getString("webURL"));
                info.setDistance(shopInfoJ.isNull("Distance") ? "" : shopInfoJ.getString("Distance"));
                info.setPicture(shopInfoJ.isNull("Picture") ? "" : shopInfoJ.getString("Picture"));
                info.setTitle(shopInfoJ.isNull("Title") ? "" : shopInfoJ.getString("Title"));
                info.setAdd(shopInfoJ.isNull("Add") ? "" : shopInfoJ.getString("Add"));
                info.setTel(shopInfoJ.isNull("Tel") ? "" : shopInfoJ.getString("Tel"));
                info.setDirection(shopInfoJ.isNull("Direction") ? "" : shopInfoJ.getString("Direction"));
                info.setLatLonPoint(shopInfoJ.isNull("LatLonPoint") ? "" : shopInfoJ.getString("LatLonPoint"));
                info.setSnippet(shopInfoJ.isNull("Snippet") ? "" : shopInfoJ.getString("Snippet"));
                JSONArray JarrArray = shopInfoJ.getJSONArray("List_picture");
                ArrayList<String> list_p = new ArrayList<>();
                for (int i = 0; i < JarrArray.length(); i++) {
                    list_p.add(JarrArray.getString(i));
                }
                info.setList_picture(list_p);
            }else{
                info.setDistance("");
                info.setPicture(shopInfoJ.isNull("Picture") ? "" : shopInfoJ.getString("Picture"));
                info.setTitle(shopInfoJ.isNull("Title") ? "" : shopInfoJ.getString("Title"));
                info.setAdd(shopInfoJ.isNull("Add") ? "" : shopInfoJ.getString("Add"));
                info.setTel("");
                info.setDirection("");
                info.setLatLonPoint("");
                info.setSnippet("");
                info.setList_picture(null);
            }
        } catch (JSONException e) {
            Log.i("OTH", "marker中商家信息解析错误");
            info = null;
        }

        return info;
    }

    /**
     * 底图点击事件
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mLayoutMapDialog.setVisibility(View.GONE);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mLayoutMapDialog.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Counts a touch as a tap only when the up position equals the down position exactly; a tap
     * then slides the details panel out, starting the animation before hiding the view.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = motionEvent.getX();
            y1 = motionEvent.getY();
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            x2 = motionEvent.getX();
            y2 = motionEvent.getY();

            if (x1 == x2 && y1 == y2) {// 单击

                if(mShopDetails.getVisibility() != View.GONE){
                    mShopDetails.startAnimation(mHiddenAction);
                    mShopDetails.setVisibility(View.GONE);
                }
            } else {
                if ((y1 - y2) > 50) {
                } else if ((y2 - y1) > 50) {
                } else if ((x1 - x2) > 50) {

                } else if ((x2 - x1) > 50) {

                }
            }
        }

    }


    //监控返回键程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mPublicDialog.getVisibility() == View.VISIBLE){
                mPublicDialog.setVisibility(View.GONE);
            }else if(mLayoutMapDialog.getVisibility() == View.VISIBLE){
                mLayoutMapDialog.setVisibility(View.GONE);
            }else{
                finish();
            }

        }
        return false;
    }

    /**
     * Message 1001 comes from onPageFinished; four seconds later the web animation, its name label
     * and the loading overlay are hidden.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1001) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout_mengbaotext.setVisibility(View.GONE);
                        web_mengbao.setVisibility(View.GONE);
                        mPublicDialog.setVisibility(View.GONE);
                    }
                }, 4000);
            }
        }
    };

    /**
     * Static nested fragment that inflates fragment_main and holds no reference to the activity.
     */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container, false);
        }
    }

    private int[] mengBaoImgs = {R.drawable.mengbao1,
            R.drawable.mengbao2,
            R.drawable.mengbao3,
            R.drawable.mengbao4,
            R.drawable.mengbao5,
            R.drawable.mengbao6,
    };


    Random random = new Random();


}
