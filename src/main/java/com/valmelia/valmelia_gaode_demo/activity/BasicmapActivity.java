/*
 * Shows a map of reward shops for one area, tracks the user's position, and lets the user claim a
 * reward by scanning a shop's QR code while standing near that shop. onCreate reads the server
 * base, user and area, then init prepares the map, and setUpMap fetches the shop list through
 * initData into processData, which places markers and records each shop's campaign in
 * shopCampaigns. Enabling the location layer leads the map to call activate, which starts repeated
 * location updates into onLocationChanged. Tapping a marker asks for a walking route from the
 * latest fix, and onWalkRouteSearched rebuilds the markers, draws the route and slides in a
 * details panel. A scan result goes from onActivityResult to GetShopMessage, which checks the
 * distance and then calls GetMoney or IsMaxBags. The callbacks share the fix fields, startLat,
 * mDataStr and marker, so a marker tap before the first fix does nothing.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.valmelia_gaode_demo.R;
import com.valmelia.valmelia_gaode_demo.bean.MapBean;
import com.valmelia.valmelia_gaode_demo.bean.RedBagInfo;
import com.valmelia.valmelia_gaode_demo.overlay.WalkRouteOverlay;
import com.valmelia.valmelia_gaode_demo.utils.AMapTimeUtils;
import com.valmelia.valmelia_gaode_demo.utils.AMapUtil;
import com.valmelia.util.MyLog;
import com.valmelia.valmelia_gaode_demo.utils.UrlTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map, location, fence, route and touch callbacks itself, so init and setUpMap
 * register each of them by passing this.
 */
public class BasicmapActivity extends Activity implements LocationSource, GeoFenceListener,
        AMapLocationListener, RouteSearch.OnRouteSearchListener, View.OnClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener {


    /**
     * Obtained once from mapView in init; mapView needs its lifecycle calls forwarded from
     * onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
     */
    private AMap aMap;
    private MapView mapView;


    /**
     * Created lazily in activate rather than in onCreate, so it stays null until the map first
     * requests location.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Cleared after the first successful fix, so the camera recenter and the address toast happen
     * only once.
     */
    private boolean isFirstLoc = true;//第一次定位
    private LocationSource.OnLocationChangedListener mListener = null;
    private ArrayList<LatLng> tracks = null;
    private String userID = "";
    /**
     * Static and overwritten from the intent on every onCreate; appended as the area to every
     * server request this activity builds.
     */
    public static String areaID = "";
    private String mapKey = "";
    private Button er_wei_ma;//二维码按钮
    /**
     * Raw JSON of the last non-empty shop list; onWalkRouteSearched reparses it after clearing the
     * map instead of fetching again, and an empty value makes it fetch again.
     */
    private String mDataStr = "";//当前获取的商家信息
    private GeoFenceClient fenceClient = null;
    /**
     * Set to 20 metres by addRoundFence before each fence is added.
     */
    private float fenceRadius =0;//触发围栏半径
    /**
     * Holds the campaign of whichever shop processData parsed last, since each entry overwrites
     * it.
     */
    private String mCampaignid="";
    /** 每个商家编号所在活动的编号，扫码时用 */
    private java.util.HashMap<String, String> shopCampaigns = new java.util.HashMap<String, String>();
    /**
     * Name from the latest scan lookup, shown as the caption once the animation page finishes
     * loading.
     */
    private String erweimashopName;//商家名称
    /**
     * Read from the "user" preferences key "redbagIP" and placed at the front of every request
     * URL; it is "" when the key is absent.
     */
    private String mRedbagIP;

    /**
     * Loading overlay shown while GetMoney runs and while the web page loads; the back key hides
     * it before it lets the activity finish.
     */
    private RelativeLayout mPublicDialog;

    private WebView web_mengbao;
    private LinearLayout layout_mengbaotext;
    private TextView mengbao_text;

    private WebSettings settings;
    private String mengbaodetailUrl;
    /**
     * Overlay shown from a marker tap until onWalkRouteSearched returns.
     */
    private RelativeLayout mPublicDialog2;
    /**
     * Shop details panel, slid in after a route is found and slid out on a tap on the map.
     */
    private LinearLayout mShopDetails;
    private ImageView mMengDetail;
    private ImageView mMoneyDetail;
    private TextView shop_title;
    private TextView shop_time;
    private TextView shop_distance;
    private TextView shop_address;
    private TextView shop_HDTime;
    private ImageView mDWPoint;
    /**
     * Created in init with this as its listener, so walking results arrive in onWalkRouteSearched.
     */
    private RouteSearch routeSearch;
    private WalkRouteResult mWalkRouteResult;
    private String mtitle;
    private String mbData;
    private String meData;

    private String maddress;
    private String mshopImg;
    private ImageView shop_img;
    private String mDistance;
    private String mDuration;
    /**
     * Last successful fix; both stay 0 until the first fix, so a scan before then measures
     * distance from latitude 0, longitude 0.
     */
    private double myLatitude;
    private double myLongitude;
    /**
     * Slide animations for the details panel, built in initView.
     */
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private GestureDetector mGestureDetector;
    /**
     * Touch coordinates saved on down and up, which onTouch compares to tell a tap from a drag.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    private Marker MEIYIDUO;
    private Marker CUNZHIHUA;
    private Marker BOLIAN;
    private Marker SHOP;
    /**
     * startLat is the latest fix and serves as the route start; endLat is the position of the
     * tapped marker.
     */
    private LatLng startLat;
    private LatLng endLat;

    /**
     * Scratch values overwritten for each entry while processData places markers.
     */
    private String shopName;
    private String shopImage;
    private String shopAddress;
    private double shopLat;
    private double shopLng;
    private int shopType;
    private double latitude;
    private double longitude;

    //动态效果
    private ArrayList<BitmapDescriptor> giflist;
    private RotateAnimation animation;
    /**
     * Animated marker that follows the fix; aMap.clear in onWalkRouteSearched removes it, so that
     * method creates a new one.
     */
    private Marker marker;

    /**
     * requestWindowFeature runs before super.onCreate and setContentView because Android rejects
     * window features once content is added. mapView.onCreate must come before init, since init
     * calls getMap. The marker exists only after init has run setUpMap, which is why setClickable
     * comes last.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(arg0);
        setContentView(R.layout.activity_basicmap);
        SharedPreferences sp=getSharedPreferences("user", MODE_PRIVATE);
        mRedbagIP=sp.getString("redbagIP", "");

        //初始化数据
        userID = getIntent().getStringExtra("userID");
        mapKey = getIntent().getStringExtra("mapKey");
        areaID = getIntent().getStringExtra("areaID");
        // Created before init because init registers this as its fence listener.
        fenceClient = new GeoFenceClient(getApplicationContext());

        initView();

        mapView.onCreate(arg0);// 此方法必须调用
        init();

        initWebView();
        marker.setClickable(false);
    }

    /**
     * Both animations use RELATIVE_TO_SELF Y values over 500 ms. Show moves from -1 to 0, sliding
     * the panel down by its own height into place, and hide moves from 0 to -1, sliding it back
     * up.
     */
    private void initView() {
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
        mHiddenAction.setDuration(500);

        mPublicDialog2 = (RelativeLayout) findViewById(R.id.public_dialog2);
        mPublicDialog = (RelativeLayout) findViewById(R.id.public_dialog);
        mShopDetails = (LinearLayout) findViewById(R.id.shop_details);
        mMengDetail = (ImageView) findViewById(R.id.mengbao_detail);
        mMoneyDetail = (ImageView) findViewById(R.id.money_detail);
        mDWPoint = (ImageView) findViewById(R.id.dw_point);
        shop_title = (TextView) findViewById(R.id.shop_title);
        shop_time = (TextView) findViewById(R.id.shop_time);
        shop_distance = (TextView) findViewById(R.id.shop_juli);
        shop_address = (TextView) findViewById(R.id.shop_address);
        shop_HDTime = (TextView) findViewById(R.id.shop_huodongtime);
        shop_img = (ImageView) findViewById(R.id.shop_image);

        mMengDetail.setOnClickListener(this);
        mMoneyDetail.setOnClickListener(this);
        mDWPoint.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map);

        //获取控件对象
        er_wei_ma = (Button) findViewById(R.id.er_wei_ma);
        er_wei_ma.setOnClickListener(this);
    }

    /**
     * Ties the overlay to the page load: onPageStarted shows the loading overlay, and
     * onPageFinished shows the page and caption and sends message 1001, which hides everything
     * four seconds later. JavaScript is enabled for the animation page, and the background is made
     * transparent with alpha 2 out of 255.
     */
    private void initWebView() {
        web_mengbao = (WebView) findViewById(R.id.web_mengbao);
        mengbao_text = (TextView) findViewById(R.id.mengbao_text);
        layout_mengbaotext = (LinearLayout) findViewById(R.id.mengbaotext_layout);
        settings = web_mengbao.getSettings();
        web_mengbao.setWebViewClient(new WebViewClient(){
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
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        web_mengbao.setBackgroundColor(Color.TRANSPARENT);
        web_mengbao.getBackground().setAlpha(2);
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread. Only message 1001 is handled; every other code is ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://4秒后隐藏萌宝动画
                    // Delays 4000 ms before hiding the caption, the web view and the overlay that
                    // onPageFinished showed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout_mengbaotext.setVisibility(View.GONE);
                            web_mengbao.setVisibility(View.GONE);
                            mPublicDialog.setVisibility(View.GONE);
                        }
                    },4000);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Snaps to zoom 14 first, then animates over 500 ms to the last fix at zoom 14 with no
        // tilt or bearing.
        if(v.getId() == R.id.dw_point){
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(myLatitude, myLongitude), 14, 0, 0)), null);
        }else if(v.getId() == R.id.er_wei_ma){
            // Starts the scanner by class name with request code 100; its answer comes back
            // through onActivityResult.
            Intent intent = new Intent();
            intent.setClassName(BasicmapActivity.this, "com.valmelia.activity.CaptureActivity");
            intent.putExtra("is_hongbao", true);
            startActivityForResult(intent, 100);
        }else if(v.getId() == R.id.mengbao_detail){
            Intent intent = new Intent();
            intent.setClassName(BasicmapActivity.this,"com.valmelia.activity.WebActivity");
            // Adds onapp=yes with "&" if the URL already has a query and with "?" otherwise. Since
            // areaid and uuid always join with "&", the choice depends on whether
            // UrlTools.MENGBAODETAIL carries a "?".
            String url = mRedbagIP + UrlTools.MENGBAODETAIL + "&areaid=" + areaID + "&uuid="
                    + userID;
            if(url.contains("?")){
                url = url + "&onapp=yes";
            }else{
                url = url + "?onapp=yes";
            }
            Log.i("OTH","萌宝详情地址："+url);
            intent.putExtra("url",url);
            intent.putExtra("userID",userID);
            startActivity(intent);
        }else if(v.getId() == R.id.money_detail){
            // The withdrawal screen opens only when userID is not the empty string.
            if(userID.equals("")){
                Toast.makeText(BasicmapActivity.this,"用户ID为空",Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent();
                intent.setClassName(this, "com.valmelia.activity.XunBaoTiXianActivity");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any returned intent whose "result"
        // contains "no=" is handled as a scan.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String erweimaResult = data.getStringExtra("result");
            // 处理二维码扫码结果 并进行界面展示 判断合法性返回二维码的合法性判断，不合法直接不处理
            if (erweimaResult.contains("no=")) {
                //截取二维码取出商家ID
                String erweimaShopNO = Uri.parse(erweimaResult).getQueryParameter("no");
                // The no parameter is read from the query, so a result ending in "?no=A17" yields
                // shop A17. Its campaign comes from shopCampaigns, which processData fills.
                GetShopMessage(erweimaShopNO, shopCampaigns.containsKey(erweimaShopNO) ? shopCampaigns.get(erweimaShopNO) : "");
            }
        }
    }

    /**
     * Looks up the scanned shop and checks the user is within range before claiming. The range
     * comes from rANGE in metres, defaulting to 100 when it is absent or unparsable. Example: a
     * user 120 m away with rANGE=150 proceeds, while the default 100 rejects them. Missing lAT,
     * lNG or pARTTYPE become "", and the parse calls throw NumberFormatException, which is caught
     * with the JSONException, so such a shop is not claimed.
     */
    public void GetShopMessage(String shopID,String campaignid) {
        //创建商家地址路径连接
        String url = mRedbagIP + UrlTools.SHOPMESSAGE + "BUSINESSNO=" +shopID+"&campaignid="+campaignid+ "&areaid=" + areaID;
        MyLog.i("根据扫描的商家ID获取商家信息地址："+url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String s = arg0.result;
                        MyLog.i("根据扫描的商家ID获取商家信息成功："+s);
                        try {
                            JSONObject jsonObject1 = new JSONObject(s);

                            String state;
                            if (jsonObject1.isNull("state")) {
                                state = "";
                            } else {
                                state = jsonObject1.getString("state");
                            }

                            String msg;
                            if (jsonObject1.isNull("Msg")) {
                                msg = "";
                            } else {
                                msg = jsonObject1.getString("Msg");
                            }

                            // A missing "data" array throws JSONException, which the catch below
                            // handles, so no claim is made.
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");

                            // Each entry is checked in turn, but the return on an out-of-range
                            // shop skips any later entries, and erweimashopName ends up holding
                            // the last name that was read.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if (jsonObject.isNull("bUSINESSNAME")) {
                                    erweimashopName = "";
                                } else {
                                    erweimashopName = jsonObject.getString("bUSINESSNAME");
                                }

                                String shopNo;
                                if (jsonObject.isNull("bUSINESSNO")) {
                                    shopNo = "";
                                } else {
                                    shopNo = jsonObject.getString("bUSINESSNO");
                                }

                                String shoplat;
                                if (jsonObject.isNull("lAT")) {
                                    shoplat = "";
                                } else {
                                    shoplat = jsonObject.getString("lAT");
                                }

                                String shopLon;
                                if (jsonObject.isNull("lNG")) {
                                    shopLon = "";
                                } else {
                                    shopLon = jsonObject.getString("lNG");
                                }

                                String shopType;
                                if (jsonObject.isNull("pARTTYPE")) {
                                    shopType = "";
                                } else {
                                    shopType = jsonObject.getString("pARTTYPE");
                                }

                                String rangeStr;
                                if (jsonObject.isNull("rANGE")) {
                                    rangeStr = "";
                                } else {
                                    rangeStr = jsonObject.getString("rANGE");
                                }


                                // Default range of 100 m, used when rANGE is missing, empty or not
                                // a number.
                                Float range = 100f;
                                if(!TextUtils.isEmpty(rangeStr)) {
                                    try {
                                        range = Float.parseFloat(rangeStr);
                                    } catch (Exception e) {
                                        range = 100f;
                                    }
                                }

                                double erweimaShopLat = Double.parseDouble(shoplat);
                                double erweimaShopLng = Double.parseDouble(shopLon);
                                int erweimaShopType = Integer.parseInt(shopType);

                                //计算点到点的距离
                                LatLng start = new LatLng(myLatitude, myLongitude);
                                LatLng end = new LatLng(erweimaShopLat, erweimaShopLng);
                                Float distance = AMapUtils.calculateLineDistance(start, end);
                                MyLog.i("离二维码对应商家的距离为："+distance+"米。");

                                // Strictly greater, so a user exactly at the range limit may still
                                // claim.
                                if(distance>range){
                                    Toast.makeText(BasicmapActivity.this, "请在商家附近扫码", Toast.LENGTH_LONG).show();
                                    return;
                                }else{
                                    // pARTTYPE 1 claims a red packet via GetMoney, and 2 goes
                                    // through the mengbao limit check. Anything else is rejected.
                                    if (erweimaShopType == 1) {
                                        // 本地生活
                                        GetMoney(shopNo, userID,campaignid);
                                    }else if (erweimaShopType == 2) {
                                        // 萌宝活动
                                        IsMaxBags(userID, shopNo,campaignid);
                                    }else{
                                        Toast.makeText(BasicmapActivity.this, "请换个二维码扫描", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            MyLog.i("根据扫描的商家ID获取商家信息解析异常");
                        }

                    }
                });

    }

    //规划一条步行路线。
    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        int walkMode = 1;
        final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * The aMap guard keeps the map setup and setUpMap from running twice, while the route search
     * and fence listener are set up on every call. GEOFENCE_IN makes the fence client report
     * entering a fence.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
            mUiSettings.setScaleControlsEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setMyLocationButtonEnabled(false);
            // With the location source set in setUpMap, this enabled location layer is what leads
            // the map to call activate and start the location client.
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            aMap.setOnMapClickListener(this);
            aMap.setOnMapLongClickListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapTouchListener(this);

            setUpMap();
        }

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        fenceClient.setGeoFenceListener(this);
        fenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        //红包点位动态效果
        giflist = new ArrayList<>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));

        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                    .icons(giflist)
                        .period(10));

        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        // ARGB colour with alpha 0x30, so both the outline and the fill are mostly transparent.
        myLocationStyle.strokeColor(0x303399FF);//圆圈的轮廓的颜色
        myLocationStyle.radiusFillColor(0x303399FF);
        myLocationStyle.anchor(2f,0f);
        myLocationStyle.strokeWidth(1.0f);//圆圈轮廓的宽度
        myLocationStyle.myLocationType(4);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false


        // The fetch is asynchronous, so the click listener below is registered before any shop
        // marker exists.
        initData(areaID);

        addMyMarker();
    }

    /**
     * Requests the shop list for the area at base + SHOPINFOS + areaID. Success passes the body to
     * processData, and failure only prints to the console, leaving the map without shops.
     */
    private void initData(String areaID){
        HttpUtils httpUtils = new HttpUtils();
        String url = mRedbagIP + UrlTools.SHOPINFOS + areaID;
        Log.i("JSON", "获取红包商家信息地址:" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.out.println(arg0.result);
                        processData(arg0.result);

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("网络错误");
                    }

                });
    }

   //萌宝默认图片
    private int[] mengBaoImgs = {R.drawable.mengbao1,R.drawable.mengbao2,R.drawable.mengbao3,R.drawable.mengbao4,R.drawable.mengbao5,R.drawable.mengbao6};
    Random random = new Random();
    /**
     * Parses the top-level JSON array into MapBeans, filling missing text fields with "" and
     * missing numbers with 0. It then adds one marker per bean. Each object's whole JSON goes into
     * the marker snippet, so a later tap can recover the address, dates and image through
     * getShopInfo. An empty array clears mDataStr, so the next route result fetches again.
     * Malformed JSON shows a toast and leaves mDataStr unchanged.
     */
    protected void processData(String data) {

        try {
            ArrayList<MapBean> mapBeans = new ArrayList<MapBean>();
            JSONArray arr = new JSONArray(data);
            JSONObject obj = null;

            if (arr.length() >= 1) {

                for (int i = 0; i < arr.length(); i++) {
                    MapBean mapBean = new MapBean();
                    obj = arr.getJSONObject(i);
                    String mJSStr = obj.toString();

                    String aDDRESS;
                    if (obj.isNull("aDDRESS")) {
                        aDDRESS = "";
                    } else {
                        aDDRESS = obj.getString("aDDRESS");
                    }

                    String aMOUNT;
                    if (obj.isNull("aMOUNT")) {
                        aMOUNT = "";
                    } else {
                        aMOUNT = obj.getString("aMOUNT");
                    }

                    String bDATE;
                    if (obj.isNull("bDATE")) {
                        bDATE = "";
                    } else {
                        bDATE = obj.getString("bDATE");
                    }

                    String bUSINESSNAME;
                    if (obj.isNull("bUSINESSNAME")) {
                        bUSINESSNAME = "";
                    } else {
                        bUSINESSNAME = obj.getString("bUSINESSNAME");
                    }

                    String bUSINESSNO;
                    if (obj.isNull("bUSINESSNO")) {
                        bUSINESSNO = "";
                    } else {
                        bUSINESSNO = obj.getString("bUSINESSNO");
                    }

                    String cAMPAIGNID;
                    if (obj.isNull("cAMPAIGNID")) {
                        cAMPAIGNID = "";
                    } else {
                        cAMPAIGNID = obj.getString("cAMPAIGNID");
                    }
                    mCampaignid = cAMPAIGNID;
                    // Keyed by shop number so a later scan can find the shop's campaign.
                    shopCampaigns.put(bUSINESSNO, cAMPAIGNID);

                    String eDATE;
                    if (obj.isNull("eDATE")) {
                        eDATE = "";
                    } else {
                        eDATE = obj.getString("eDATE");
                    }

                    String iMAGEURL;
                    if (obj.isNull("iMAGEURL")) {
                        iMAGEURL = "";
                    } else {
                        iMAGEURL = obj.getString("iMAGEURL");
                    }

                    // A shop with no coordinates is placed at latitude 0, longitude 0.
                    Double lAT;
                    if (obj.isNull("lAT")) {
                        lAT = 0.0;
                    } else {
                        lAT = obj.getDouble("lAT");
                    }

                    Double lNG;
                    if (obj.isNull("lNG")) {
                        lNG = 0.0;
                    } else {
                        lNG = obj.getDouble("lNG");
                    }

                    String mAXMOMEY;
                    if (obj.isNull("mAXMOMEY")) {
                        mAXMOMEY = "";
                    } else {
                        mAXMOMEY = obj.getString("mAXMOMEY");
                    }

                    String mINMOMEY;
                    if (obj.isNull("mINMOMEY")) {
                        mINMOMEY = "";
                    } else {
                        mINMOMEY = obj.getString("mINMOMEY");
                    }

                    // A missing type becomes 0, which matches neither marker branch below, so that
                    // shop gets no new marker.
                    int pARTTYPE;
                    if (obj.isNull("pARTTYPE")) {
                        pARTTYPE = 0;
                    } else {
                        pARTTYPE = obj.getInt("pARTTYPE");
                    }

                    mapBean.setaDDRESS(aDDRESS);
                    mapBean.setaMOUNT(aMOUNT);
                    mapBean.setbDATE(bDATE);
                    mapBean.setbUSINESSNAME(bUSINESSNAME);
                    mapBean.setbUSINESSNO(bUSINESSNO);
                    mapBean.setcAMPAIGNID(cAMPAIGNID);
                    mapBean.seteDATE(eDATE);
                    mapBean.setiMAGEURL(iMAGEURL);
                    mapBean.setlAT(lAT);
                    mapBean.setlNG(lNG);
                    mapBean.setmAXMOMEY(mAXMOMEY);
                    mapBean.setmINMOMEY(mINMOMEY);
                    mapBean.setpARTTYPE(pARTTYPE);
                    mapBean.setShopInfoStr(mJSStr);

                    mapBeans.add(mapBean);
                }
            } else {
                mapBeans = null;
            }
            // The second pass runs only when at least one entry was parsed, and it caches the raw
            // text for reuse by onWalkRouteSearched.
            if (mapBeans != null) {
                mDataStr = data;
                for (int i = 0; i < mapBeans.size(); i++) {
                    shopName = mapBeans.get(i).getbUSINESSNAME();
                    shopImage = mapBeans.get(i).getiMAGEURL();
                    shopAddress = mapBeans.get(i).getaDDRESS();
                    shopLat = mapBeans.get(i).getlAT();
                    shopLng = mapBeans.get(i).getlNG();
                    shopType = mapBeans.get(i).getpARTTYPE();
                    String shopInfoStr = mapBeans.get(i).getShopInfoStr();

                    LatLng shopLatLng = new LatLng(shopLat, shopLng);

                    // Type 1 gets the red-packet icon and type 2 gets one of the six images at
                    // random. Info windows are off, and the snippet carries the shop JSON.
                    if(shopType == 1){
                        SHOP = aMap.addMarker(new MarkerOptions()
                                .position(shopLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.hongbao))
                                .title(shopName)
                                .infoWindowEnable(false)
                                .snippet(shopInfoStr));
                    }else if(shopType == 2){
                        SHOP = aMap.addMarker(new MarkerOptions()
                                .position(shopLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(mengBaoImgs[random.nextInt(6)]))
                                .title(shopName)
                                .infoWindowEnable(false)
                                .snippet(shopInfoStr));
                    }

                    // Grows the marker from zero to full size over 1000 ms. SHOP is null only
                    // before any type 1 or 2 marker has been added.
                    ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1);
                    scaleAnim.setInterpolator(new LinearInterpolator());
                    scaleAnim.setDuration(1000);
                    scaleAnim.setInterpolator(new LinearInterpolator());
                    if (SHOP != null) {
                        SHOP.setAnimation(scaleAnim);
                        SHOP.startAnimation();
                    }
                }
            }else{
                mDataStr = "";
            }
        } catch (JSONException e) {
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置marker点击监听
     */
    private void addMyMarker(){
        aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
    }


    Marker myMarker = null;
    //点击地图上的marker执行事件
    public class MyOnMarkerClickListener implements AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if(myMarker!= null){
                if(myMarker == marker){
                    return false;
                }else{
                    myMarker = marker;
                }
            }
            if (startLat == null) {
                return false;
            }
            mPublicDialog2.setVisibility(View.VISIBLE);
            endLat = marker.getPosition();
            mtitle = marker.getOptions().getTitle();

            String shopInfoStr = marker.getOptions().getSnippet();
            MapBean shopInfo = getShopInfo(shopInfoStr);
            maddress = shopInfo.getaDDRESS();
            mbData = shopInfo.getbDATE();
            meData = shopInfo.geteDATE();
            mshopImg = shopInfo.getiMAGEURL();

            int[] location = new int[2];
            mapView.getLocationInWindow(location);

            LatLonPoint startPoint = new LatLonPoint(startLat.latitude,startLat.longitude);
            LatLonPoint endPoint = new LatLonPoint(endLat.latitude, endLat.longitude);
            searchRouteResult(startPoint, endPoint);

            return false;
        }
    }

    /**
     * Releases the map view, stops and destroys the location client, and removes the fences added
     * by addRoundFence.
     */
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        if (fenceClient != null) {
            fenceClient.removeGeoFence();
        }

    }

    /**
     * Forwarded because MapView needs the host's lifecycle calls.
     */
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
        mapView.onSaveInstanceState(arg0);
    }

    // 创建碎片
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container,
                    false);
        }
    }

    /**
     * Called by the map when the location layer turns on. The client is built only on the first
     * call, and later calls just store the new listener. It asks for high-accuracy fixes with
     * addresses every 2000 ms, scans Wi-Fi actively, and disables mock locations.
     */
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClient.setApiKey(mapKey);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(false);
            //设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //关闭模拟位置
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Only drops the listener; the client keeps running until onDestroy stops it.
     */
    public void deactivate() {
        mListener = null;
    }

    /**
     * Error code 0 marks a successful fix. Each success updates the shared fix fields, moves the
     * animated marker and adds another 20 m fence around the new point. Failures are only logged.
     */
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                myLatitude = latitude;
                myLongitude = longitude;
                startLat = new LatLng(latitude, longitude);
                marker.setPosition(startLat);
                addRoundFence(startLat);

                amapLocation.getAccuracy();//获取精度信息
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());//定位时间
                df.format(date);

                // Runs on the first successful fix only: zoom 13, centre on the fix, and show the
                // address parts joined into a single toast.
                if (isFirstLoc) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));

                    //显示定位结果
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(amapLocation.getCountry()+ amapLocation.getProvince()+ amapLocation.getCity() + amapLocation.getDistrict()
                            + amapLocation.getStreet() + amapLocation.getStreetNum());
                    Toast.makeText(getApplicationContext(), buffer.toString(), Toast.LENGTH_LONG).show();
                    isFirstLoc = false;
                }
            } else {
                //显示详细定位错误信息
                Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode()+ ", errInfo:" + amapLocation.getErrorInfo());
                Log.i("OTH","定位失败");
            }
        }
    }
    private UiSettings mUiSettings;

    /**
     * Animates over 500 ms; callback may be null when no completion handling is needed.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * Only walking routes are requested, so the bus, drive and ride callbacks have nothing to
     * handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * aMap.clear removes every overlay, including the location marker and all shop markers. The
     * marker is therefore recreated at the last fix, and the shops are re-added from the cached
     * JSON, or fetched again when that is empty. Code 1000 marks success, and then only the first
     * path is drawn and shown in the details panel. Every other outcome shows a "no data" toast.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        aMap.clear();//清理地图上的所有覆盖物。
        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icons(giflist)
                .period(10));
        marker.setClickable(false);
        marker.setPosition(new LatLng(myLatitude,myLongitude));
        if(!mDataStr.equals("")){
            processData(mDataStr);
        }else{
            initData(areaID);
        }
        mPublicDialog2.setVisibility(View.GONE);
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    // Removes any earlier drawing of this overlay, adds the route, and fits the
                    // camera to it.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();


                    // Casts truncate, so 1234.7 m becomes 1234 before formatting.
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    mDistance = AMapUtil.getFriendlyLength(dis);
                    mDuration = AMapUtil.getFriendlyTime(dur);

                    shop_title.setText(mtitle);
                    BitmapUtils bitmapUtils = new BitmapUtils(this);
                    bitmapUtils.display(shop_img,mshopImg);
                    shop_distance.setText(mDistance);
                    shop_time.setText(mDuration);
                    shop_address.setText(maddress);
                    // Activity period built from the begin and end dates taken from the tapped
                    // marker's snippet.
                    shop_HDTime.setText(AMapTimeUtils.getTimeStr(mbData,meData));

                    // Slides in only when hidden, so a second route does not replay the animation
                    // on a panel already shown.
                    if(mShopDetails.getVisibility()!=View.VISIBLE){
                        mShopDetails.setVisibility(View.VISIBLE);
                        mShopDetails.startAnimation(mShowAction);
                    }

                } else if (result != null && result.getPaths() == null) {
                    Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
            }
        } else  {
            Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
        }
        // Exact comparison, so it fires only when the tapped shop sits at the very coordinates of
        // the fix.
        if(startLat.latitude == endLat.latitude && startLat.longitude == endLat.longitude) {
            Toast.makeText(getApplicationContext(), "到地方了", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /**
     * Fence creation results are not inspected.
     */
    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {

    }

    /**
     * Asks the server for the red-packet amount at this shop. The time parameter makes every URL
     * unique, and the loading overlay is hidden on failure, cancel and success. State "0" fills a
     * RedBagInfo from the data object; any other state or a parse error leaves it null.
     */
    public void GetMoney(String shopNO, final String uid,String campaignid){

        //创建获取金额路径连接
        mPublicDialog.setVisibility(View.VISIBLE);
        String url = mRedbagIP + UrlTools.REDNUM + shopNO + "&customerid="
                + uid + "&campaignid=" + campaignid + "&areaid=" + areaID + "&time="
                + System.currentTimeMillis();

        Log.i("JSON", "获取预设金额地址：" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    // Kept as callback fields so the finally block can read what the try block
                    // set.
                    private RedBagInfo bagInfo = null;
                    private String msg;

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        System.out.println("网络错误");
                        mPublicDialog.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        mPublicDialog.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.out.println("请求金额数据：" + arg0.result);
                        mPublicDialog.setVisibility(View.GONE);
                        try {
                            JSONObject js = new JSONObject(arg0.result);

                            // 判断是否数据请求成功
                            String state;
                            if (js.isNull("state")) {
                                state = "";
                            } else {
                                state = js.getString("state");
                            }

                            if (js.isNull("Msg")) {
                                msg = "";
                            } else {
                                msg = js.getString("Msg");
                            }


                            bagInfo = new RedBagInfo();
                            if (state.equals("0")) {

                                JSONObject jsonObject = js.getJSONObject("data");

                                String bUSINESSNO;
                                if (jsonObject.isNull("bUSINESSNO")) {
                                    bUSINESSNO = "";
                                } else {
                                    bUSINESSNO = jsonObject.getString("bUSINESSNO");
                                }
                                bagInfo.setbUSINESSNO(bUSINESSNO);


                                String iSCHECK;
                                if (jsonObject.isNull("iSCHECK")) {
                                    iSCHECK = "";
                                } else {
                                    iSCHECK = jsonObject.getString("iSCHECK");
                                }
                                bagInfo.setiSCHECK(iSCHECK);

                                String mOMEY;
                                if (jsonObject.isNull("mOMEY")) {
                                    mOMEY = "";
                                } else {
                                    mOMEY = jsonObject.getString("mOMEY");
                                }
                                bagInfo.setmOMEY(mOMEY);

                                String sEQNO;
                                if (jsonObject.isNull("sEQNO")) {
                                    sEQNO = "";
                                } else {
                                    sEQNO = jsonObject.getString("sEQNO");
                                }
                                bagInfo.setsEQNO(sEQNO);

                                String sTRAT;
                                if (jsonObject.isNull("sTRAT")) {
                                    sTRAT = "";
                                } else {
                                    sTRAT = jsonObject.getString("sTRAT");
                                }
                                bagInfo.setsTRAT(sTRAT);


                                String bUSINESSNAME;
                                if (jsonObject.isNull("bUSINESSNAME")) {
                                    bUSINESSNAME = "";
                                } else {
                                    bUSINESSNAME = jsonObject.getString("bUSINESSNAME");
                                }
                                bagInfo.setbUSINESSNAME(bUSINESSNAME);

                                String iMAGEURL;
                                if (jsonObject.isNull("iMAGEURL")) {
                                    iMAGEURL = "";
                                } else {
                                    iMAGEURL = jsonObject.getString("iMAGEURL");
                                }
                                bagInfo.setiMAGEURL(iMAGEURL);


                            } else {
                                Log.i("OTH",msg);
                                bagInfo = null;
                            }

                        } catch (JSONException e) {
                            System.out.println("解析错误");
                            bagInfo = null;
                        }finally {
                            // Runs after both a parse and a JSONException. A parsed packet opens
                            // GetRedBagActivity when a user is logged in, or else asks the user to
                            // log in, and a null packet shows the server message.
                            if (bagInfo != null) {
                                // 拿钱
                                if(userID == null || userID.equals("")){
                                    Toast.makeText(BasicmapActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                                }else{
                                    //进入拿钱页面
                                    Intent shopIntent = new Intent(BasicmapActivity.this,GetRedBagActivity.class);
                                    shopIntent.putExtra("shopImg",bagInfo.getiMAGEURL());
                                    shopIntent.putExtra("shopName",bagInfo.getbUSINESSNAME());
                                    shopIntent.putExtra("bagNO",bagInfo.getsEQNO());
                                    shopIntent.putExtra("userID",userID);
                                    shopIntent.putExtra("mOMEY",bagInfo.getmOMEY());
                                    startActivity(shopIntent);
                                }
                            }else{
                                Toast.makeText(BasicmapActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
    /**
     * 判断是否达到萌宝上限
     */
    public void IsMaxBags(String uid, final String shopId,String campaignid) {
        String url = mRedbagIP + UrlTools.ISMAXBAGS + "customerid=" + uid
                + "&businessno=" + shopId + "&campaignid=" + campaignid + "&areaid=" + areaID + "&time="
                + System.currentTimeMillis();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(BasicmapActivity.this, "获取萌宝失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String s = arg0.result;
                        MyLog.i("判断获取萌宝是否达上限成功：" + s);

                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            String vnResult;
                            if (jsonObject.isNull("vnResult")) {
                                vnResult = "";
                            } else {
                                vnResult = jsonObject.getString("vnResult");
                            }

                            String vsResultmsg;
                            if (jsonObject.isNull("vsResultmsg")) {
                                vsResultmsg = "";
                            } else {
                                vsResultmsg = jsonObject.getString("vsResultmsg");
                            }
                            MyLog.i("萌宝上限数据：vnResult：" + vnResult + ",vsResultmsg" + vsResultmsg);
                            if (vnResult.equals("0")) {
                                //成功
                                web_mengbao.loadUrl(mRedbagIP+ UrlTools.MENGBAOANIM+userID+"&areaid="+areaID+"&businessno="+shopId+"&campaignid="+campaignid);
                                Log.i("OTH","扫描到萌宝加载动画地址："+mRedbagIP+ UrlTools.MENGBAOANIM+userID+"&areaid="+areaID);
                            } else {
                                Toast.makeText(BasicmapActivity.this, vsResultmsg, Toast.LENGTH_LONG).show();
                                // 领取失败
                            }

                        } catch (JSONException e) {
                            MyLog.i("判断用户获取萌宝是否达上限解析失败");
                        }
                    }
                });
    }

    /**
     * Parses "20.0" into a 20 m radius and adds a circular fence with an empty custom id around
     * the point; a null point adds nothing.
     */
    private void addRoundFence(LatLng latlng){
        String customId = "";
        String radiusStr = "20.0";
        if (latlng != null) {
            DPoint centerPoint = new DPoint(latlng.latitude, latlng.longitude);
            fenceRadius = Float.parseFloat(radiusStr);
            fenceClient.addGeoFence(centerPoint,fenceRadius,customId);
        }
    }

    /**
     * Reads the address, dates and image back from a marker snippet. On JSONException the setters
     * are skipped, so the bean comes back without these fields set.
     */
    private MapBean getShopInfo(String shopInfoStr){
        MapBean mapBean = new MapBean();
        try {
            JSONObject jsonObject = new JSONObject(shopInfoStr);

            String aDDRESS;
            if (jsonObject.isNull("aDDRESS")) {
                aDDRESS = "";
            } else {
                aDDRESS = jsonObject.getString("aDDRESS");
            }

            String bDATE;
            if (jsonObject.isNull("bDATE")) {
                bDATE = "";
            } else {
                bDATE = jsonObject.getString("bDATE");
            }

            String eDATE;
            if (jsonObject.isNull("eDATE")) {
                eDATE = "";
            } else {
                eDATE = jsonObject.getString("eDATE");
            }

            String iMAGEURL;
            if (jsonObject.isNull("iMAGEURL")) {
                iMAGEURL = "";
            } else {
                iMAGEURL = jsonObject.getString("iMAGEURL");
            }

            mapBean.setaDDRESS(aDDRESS);
            mapBean.setbDATE(bDATE);
            mapBean.seteDATE(eDATE);
            mapBean.setiMAGEURL(iMAGEURL);

        } catch (JSONException e) {
            Log.i("OTH","marker中商家信息解析错误");
        }
        return mapBean;
    }

    public void onMapClick(LatLng latLng) {
    }

    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * KeyEvent.ACTION_DOWN and ACTION_UP share the values 0 and 1 with MotionEvent's, so the
     * checks match touch down and up. A tap means the down and up points are exactly equal, so any
     * movement counts as a drag. A tap slides the details panel out when it is showing, and drags
     * change nothing.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction()== KeyEvent.ACTION_DOWN) {
            x1=motionEvent.getX();
            y1=motionEvent.getY();
        }
        if (motionEvent.getAction()== KeyEvent.ACTION_UP) {
            x2=motionEvent.getX();
            y2=motionEvent.getY();
            if(x1==x2 && y1 ==y2){
                //点击
                if(mShopDetails.getVisibility()!=View.GONE){
                    mShopDetails.startAnimation(mHiddenAction);
                    mShopDetails.setVisibility(View.GONE);
                }
            }else{
                //滑动
                if ((y1 - y2) > 50) {//向上滑
                } else if ((y2 - y1) > 50) {//向下滑

                } else if ((x1 - x2) > 50) {//向左滑

                }else{
                }
            }
        }
    }

    /**
     * Back hides the loading overlay when it is visible and finishes the activity otherwise. The
     * method returns false for every key, so none is marked handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mPublicDialog.getVisibility() == View.VISIBLE){
                mPublicDialog.setVisibility(View.GONE);
            }else{
                finish();
            }
        }
        return false;
    }
}
