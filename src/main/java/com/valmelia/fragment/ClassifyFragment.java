/*
 * Builds a category screen from a template that the server sends as a list of modules, each with a
 * control id and a list of items, and draws them into one vertical container. onCreateView first
 * draws any template cached in the "user" preferences, then request_content fetches a fresh one
 * and, only if the text differs, caches it and rebuilds. init_data parses the text and posts
 * message 1, so the handler on the UI thread runs addView, which picks a create_* builder for each
 * module by its control id. The weather header is filled separately by InitWeatherData and
 * initWeatherData, and the visit count by request_pv through message 3. Up to three "hot" rows
 * each own a background thread that posts a tick every time milliseconds; the handler turns each
 * tick into the next title, and onDestroy interrupts the threads.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.WebActivity;
import com.valmelia.adapter.ViewsLiveListAdapter;
import com.valmelia.adapter.ViewsMyGridViewAdpter;
import com.valmelia.adapter.ViewsMyGridViewClassifyAddTitleAdpter;
import com.valmelia.bean.Pvbean;
import com.valmelia.bean.WeatherInfo;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.AdViewpagerUtil;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyListView;
import com.valmelia.util.MyLog;
import com.valmelia.util.ViewsAutoVerticalScrollTextView;
import com.valmelia.view.AutoTextView;
import com.valmelia.view.WrapContentHeightViewPager;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * Fragment whose layout is built mostly in code from the parsed module list held in arrayList;
 * message ids 1, 3 and 1001 to 1003 are the only handler cases with their own behavior, and any
 * other id clears the container.
 */
@SuppressLint({ "ResourceAsColor", "NewApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClassifyFragment extends Fragment {
	// Set in onCreateView and used by every create_* builder and callback, so none of them may run
	// before onCreateView.
	Context mcontext;
	ViewsAutoVerticalScrollTextView autoVerticalScrollTextView;
	TextView PV_RelaText;
	LinearLayout LinearLayout1;
	LinearLayout lin;
	// Parsed modules; their index is passed to the builders as id, and the click listeners read
	// arrayList.get(id) at click time, so they see whichever list is current when the user taps.
	ArrayList<shouyebean> arrayList;
	// Preferences key, in the "user" file, under which the raw text of the last template reply is
	// cached.
	private final String SAVESTRING = "class";
	// Vertical and horizontal margins in pixels shared by most builders; for example, the PV line
	// gets 25 + 25 = 50 above it.
	int height_jiange = 25;
	int width_jiange = 25;
	int width_four_img;
	int width_four_img_jian;
	// Milliseconds each hot-row thread sleeps between ticks.
	int time = 4000;
	private BitmapUtils bitmapUtils;
	private static final String INTERFACE = "interface";
	// Static, so every instance of this fragment reads the base address set by the most recent
	// onCreate; all request and image paths are appended to it.
	public static String str_interface;
	// Path appended to str_interface for the template POST in request_content.
	String INTERFACE_SHOUYE = "/MIS/visualization/app/category";
	String INTERFACE_PV = "/Interface/Recodrd/Save_vivit.do?uniqeID=";

	// Limits the re-request in addView's catch block to once; onCreate and a pull-to-refresh set
	// it back to true.
	private boolean isFirstLoad = true;
	// Loading overlay; it is shown only when there is no cached template to draw while the request
	// runs.
	private RelativeLayout mPublicDialog;

	private SharedPreferences preferences;
	private String my_id;

	/**
	 * 小于5张图片用gridview
	 * 
	 */
	private ArrayList<View> listViews; // 存放ViewPager所需的view对象
	private ImageView[] ivPoints; // 小圆点图片的集合
	private int totalPage; // 总的页数
	// Items per page in create_menu_viewpager; with 4 grid columns a full page holds two rows.
	private int mPageSize = 8; // 每页显示的最大数量

	private LinearLayout group;// 无排列圆点
	private List<String> listDatas; // 数据源，存放所有数据

	private ViewPager viewPager;
	private List<View> viewPagerList;
	private int number = 0;

	// Parsed from the template by init_data; only the value "0" turns on the visit count line.
	String strfangwenliang_state = "";
	// Visit count text that message 3 writes into PV_RelaText; it comes from the server or from
	// the cached "pv" preference.
	String PV_num = "";

	/**
	 * 天气相关
	 */
	private LinearLayout mLayoutWeatherBg;
	private TextView mWeatherNum;
	private TextView mWeatherWhat;
	private TextView mWeatherCansee;// 能见度
	private TextView mWeatherArea;
	private ImageView mWeather;
	private TextView layoutLine;
	// Its spinner is switched off by each request_content callback, or right away when there is no
	// base address to request.
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is read with no null check, so the fragment must be created through
		// newInstance.
		str_interface = getArguments().getString(INTERFACE);
		// Removes every space from the base address, so "a b" becomes "ab".
		if (str_interface.contains(" ")) {
			str_interface = str_interface.replace(" ", "");
		}
		//第一次进入，刷新
		isFirstLoad = true;
		preferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
		my_id = preferences.getString("id", "");
		bitmapUtils = new BitmapUtils(getActivity());
	}

	// Puts the base address in the arguments bundle under INTERFACE, which is where onCreate looks
	// for it.
	public static ClassifyFragment newInstance(String Interface) {
		ClassifyFragment f = new ClassifyFragment();
		Bundle b = new Bundle();
		b.putString(INTERFACE, Interface);
		f.setArguments(b);
		return f;
	}

	/**
	 * 重写基类的onCreateView方法
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mcontext = getActivity();

		View view = inflater.inflate(R.layout.views_fragment_classify, null);

		// 天气类
		InitWeatherView(view);
		// 获取屏幕宽
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Screen width in pixels; it sizes the weather header, the slider height and the icon
		// padding bands.
		screenWidth = display.getWidth();
		MyLog.i("频幕宽度screenWidth:" + screenWidth);

		LinearLayout mWeatherLayout = (LinearLayout) view.findViewById(R.id.layout_weather);
		// The weather header is half as tall as the screen is wide, for example 540 px on a 1080
		// px screen.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth * 1 / 2);
		mWeatherLayout.setLayoutParams(params);

		SharedPreferences preferences = mcontext.getSharedPreferences("user", mcontext.MODE_PRIVATE);
		// Cached template from an earlier successful request, or an empty string the first time.
		String shouye = preferences.getString(SAVESTRING, "");

		// Region id for the weather query; without it the weather is requested neither here nor,
		// in practice, on refresh.
		String areaWeatherId = preferences.getString("areaWeatherId", "");

		mPublicDialog = (RelativeLayout) view.findViewById(R.id.public_pro_relative);
		// Hidden first and shown again below only when no cached template exists.
		mPublicDialog.setVisibility(View.GONE);
		// 总显示的区域
		lin = (LinearLayout) view.findViewById(R.id.ll_channel_list);

		// swipelayout,每次都能刷新，意味下一次加载又需要请求网络了
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh sets isFirstLoad back to true, so a failing template may again trigger
				// one re-request, and it reloads both weather and template; with no base address
				// it just stops the spinner.
				if (!TextUtils.isEmpty(str_interface)) {
					//刷新的时候需要重新加载所有数据
					isFirstLoad = true;
					
					InitWeatherData(areaWeatherId);
					request_content();
					
				} else {
					swipeLayout.setRefreshing(false);
				}
			}
		});
		// 设置下拉进度的主题颜色
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

		screenWidth = display.getWidth();
		Log.v("ceshi", "宽度：" + screenWidth);

		// Quarter of the screen width, matching a four-column row of icons.
		width_four_img = screenWidth / 4;

		// Chooses the side padding for small nav icons by width band: 480 gives 30, 720 gives 50,
		// 1080 gives 70 and 1536 or more gives 100.
		if (screenWidth >= 1080 && screenWidth < 1536) {
			width_four_img_jian = 70;
		} else if (screenWidth >= 720 && screenWidth < 1080) {
			width_four_img_jian = 50;
		} else if (screenWidth >= 1536) {
			width_four_img_jian = 100;
		} else {
			width_four_img_jian = 30;
		}

		MyLog.i("获取天气的地区：" + areaWeatherId);

		// The spinner stays on until a request_content callback turns it off.
		if (!swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(true);
		}
		// Draws the cached template right away, so the screen is not blank while the network
		// request runs.
		if (!TextUtils.isEmpty(shouye)) {
			init_data(shouye);
		} else {
			mPublicDialog.setVisibility(View.VISIBLE);
		}
		// 处理天气数据
		if (MyNetUtils.isConnected(getActivity())) {
			if (!TextUtils.isEmpty(areaWeatherId)) {
				InitWeatherData(areaWeatherId);
			}
		} else {
			Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
		}

		// 加载数据（首页数据网络请求）
		if (!TextUtils.isEmpty(str_interface)) {
			request_content();
		} else {
			swipeLayout.setRefreshing(false);
			mPublicDialog.setVisibility(View.GONE);
		}
		return view;
	}

	// Binds the weather header views; it must run before initWeatherData, which writes into them.
	public void InitWeatherView(View view) {
		mLayoutWeatherBg = (LinearLayout) view.findViewById(R.id.layout_weather);
		mWeatherNum = (TextView) view.findViewById(R.id.weather_number);
		mWeatherWhat = (TextView) view.findViewById(R.id.weather_what);
		mWeatherArea = (TextView) view.findViewById(R.id.weather_area);
		mWeatherCansee = (TextView) view.findViewById(R.id.weather_cansee);
		mWeather = (ImageView) view.findViewById(R.id.weather_image);
		layoutLine = (TextView) view.findViewById(R.id.layout_line);
	}

	// Fills the weather header from one parsed reply; each text field is set only when its value
	// is non-empty, so an empty field keeps the earlier text.
	public void initWeatherData(WeatherInfo weatherData) {
		mLayoutWeatherBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the onapp flag with the right separator, so "a?b=1" becomes
				// "a?b=1&onapp=yes" and "a" becomes "a?onapp=yes".
				if (!TextUtils.isEmpty(weatherData.getADDURL())) {
					String url = weatherData.getADDURL();
					if (url.contains("?")) {
						url = url + "&onapp=yes";
					} else {
						url = url + "?onapp=yes";
					}
					Intent it = new Intent(getActivity(), WebActivity.class);
					it.putExtra("url", url);
					startActivity(it);
				} else {
					MyLog.i("没有跳转地址，不跳转");
				}
			}
		});

		if (!TextUtils.isEmpty(weatherData.getTmp())) {
			// The temperature gets a degree sign, so "25" shows as "25°".
			mWeatherNum.setText(weatherData.getTmp() + "°");
		}
		if (!TextUtils.isEmpty(weatherData.getTxt())) {
			mWeatherWhat.setText(weatherData.getTxt());
		}
		// The separator line is visible only when a city name exists to sit beside it.
		if (!TextUtils.isEmpty(weatherData.getCity())) {
			mWeatherArea.setText(weatherData.getCity());
			layoutLine.setVisibility(View.VISIBLE);
		} else {
			layoutLine.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(weatherData.getVis())) {
			mWeatherCansee.setText("能见度：" + weatherData.getVis() + "km");
		}
		// Without a background picture, the condition code chooses both the icon and a matching
		// background drawable; the checks go in order, so the exact codes are tested before the
		// digit prefixes.
		if (TextUtils.isEmpty(weatherData.getPic())) {
			if (!TextUtils.isEmpty(weatherData.getCode())) {
				String code = weatherData.getCode();
				// 晴
				if (code.equals("100")) {
					mWeather.setImageResource(R.drawable.weather_sun);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_sun_bg);
					// 阴，多云
				} else if (code.equals("101") || code.equals("102") || code.equals("103") || code.equals("104")) {
					mWeather.setImageResource(R.drawable.weather_cloudy);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_cloudy_bg);
				} else if (code.startsWith("2")) {
					mWeather.setImageResource(R.drawable.weather_wind);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_default_bg);
				} else if (code.startsWith("3")) {
					mWeather.setImageResource(R.drawable.weather_rain);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_rain_bg);
					// 雪
				} else if (code.startsWith("4")) {
					mWeather.setImageResource(R.drawable.weather_snow);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_snow_bg);
					// 霾
				} else if (code.startsWith("5")) {
					mWeather.setImageResource(R.drawable.weather_fog);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_default_bg);
				} else if (code.equals("900")) {
					mWeather.setImageResource(R.drawable.weather_sun);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_sun_bg);
				} else if (code.equals("901")) {
					mWeather.setImageResource(R.drawable.weather_cloudy);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_default_bg);
				} else if (code.equals("999")) {
					mWeather.setImageResource(R.drawable.weather_sun);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_default_bg);
				} else {
					mWeather.setImageResource(R.drawable.weather_sun);
					mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_default_bg);
				}

			} else {
				mWeather.setImageResource(R.drawable.weather_sun);
				mLayoutWeatherBg.setBackgroundResource(R.drawable.weather_default_bg);
			}
		} else {
			// With a picture, BitmapUtils loads it as the header background and the code only
			// chooses the icon.
			MyLog.i("天气背景图：" + weatherData.getPic());
			bitmapUtils.display(mLayoutWeatherBg, weatherData.getPic());
			if (!TextUtils.isEmpty(weatherData.getCode())) {
				String code = weatherData.getCode();
				// 晴
				if (code.equals("100")) {
					mWeather.setImageResource(R.drawable.weather_sun);
					// 阴，多云
				} else if (code.equals("101") || code.equals("102") || code.equals("103") || code.equals("104")) {
					mWeather.setImageResource(R.drawable.weather_cloudy);
				} else if (code.startsWith("2")) {
					mWeather.setImageResource(R.drawable.weather_wind);
				} else if (code.startsWith("3")) {
					mWeather.setImageResource(R.drawable.weather_rain);
					// 雪
				} else if (code.startsWith("4")) {
					mWeather.setImageResource(R.drawable.weather_snow);
					// 霾
				} else if (code.startsWith("5")) {
					mWeather.setImageResource(R.drawable.weather_fog);
				} else if (code.equals("900")) {
					mWeather.setImageResource(R.drawable.weather_sun);
				} else if (code.equals("901")) {
					mWeather.setImageResource(R.drawable.weather_cloudy);
				} else if (code.equals("999")) {
					mWeather.setImageResource(R.drawable.weather_sun);
				} else {
					mWeather.setImageResource(R.drawable.weather_sun);
				}

			} else {
				mWeather.setImageResource(R.drawable.weather_sun);
			}
		}
	}

	// Builds the weather GET address from the region id and sends it; a failure leaves the header
	// as it is.
	public void InitWeatherData(String areaWeatherId) {
		String url = Myurl.WeatherIP + "?city=" + areaWeatherId + "&callback=1&json&_=1500536116115";
		MyLog.i("请求天气的地址：" + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String s = response.result;
				MyLog.i("天气接口数据返回成功：" + s);
				// A reply that MyParse cannot turn into a WeatherInfo gives null, and then nothing
				// is updated.
				WeatherInfo weatherInfo = MyParse.getWeatherData(s);

				if (weatherInfo != null) {
					initWeatherData(weatherInfo);
				}
			}
		});

	}

	// Created on the thread that builds the fragment, so the tick threads' messages and the build
	// request from init_data are handled there, where views may be touched.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Message 1 comes from init_data once arrayList is parsed; the views are built
				// here, after that call has returned.
				addView(lin);
			} else if (msg.what == 3) {
				// PV_RelaText exists only after addView has built the visit count line, hence the
				// null guard.
				if (!TextUtils.isEmpty(PV_num) && PV_RelaText != null) {
					PV_RelaText.setText("总访问量：" + PV_num);
				}
			} else if (msg.what == 1001) {
				autoTextView.next();
				// myNums only grows; the modulo by titleCount maps it back into the list, e.g. 4 %
				// 3 = 1.
				myNums++;
				// When no titles are loaded, the tick shows a toast and requests the template
				// again instead of rotating.
				if (shouyeitembeans != null && shouyeitembeans.size() >= 1) {
					if (titleCount > 0) {
						autoTextView.setText(shouyeitembeans.get(myNums % titleCount).getTITLE());
					}
				} else {
					Toast.makeText(getActivity(), "加载中请稍后...", Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(str_interface)) {
						request_content();
					} else {
						swipeLayout.setRefreshing(false);
					}
				}
			} else if (msg.what == 1002) {
				// Second hot row tick; it works like 1001 but has no reload fallback.
				autoTextView2.next();
				myNums2++;
				if (shouyeitembeans2 != null && titleCount2 > 0) {
					autoTextView2.setText(shouyeitembeans2.get(myNums2 % titleCount2).getTITLE());
				}
			} else if (msg.what == 1003) {
				autoTextView3.next();
				myNums3++;
				if (shouyeitembeans3 != null && titleCount3 > 0) {
					autoTextView3.setText(shouyeitembeans3.get(myNums3 % titleCount3).getTITLE());
				}
			} else {
				// Any message id not handled above clears every module from the container.
				lin.removeAllViews();
			}
		}
	};
	// One ticker thread per hot-row slot; create_hot interrupts a slot's old thread before
	// starting a new one.
	private Thread hotTimeThread;
	private Thread hotTimeThread2;
	private Thread hotTimeThread3;

	// Slot flags for the at most three hot rows; addView clears one per hot module in order, and
	// init_data sets all back to true before each rebuild.
	private boolean isCanOne = true;
	private boolean isCanTwo = true;
	private boolean isCanThree = true;
	private AutoTextView autoTextView, autoTextView2, autoTextView3;
	private boolean isRunning = true;
	private boolean isRunning2 = true;
	private boolean isRunning3 = true;
	// Item lists behind the three hot rows, used by the handler to pick the next title.
	private List<shouyeitembean> shouyeitembeans, shouyeitembeans2, shouyeitembeans3;
	// Starts at 1, so the modulo in the handler can never divide by zero before create_hot sets
	// the real size.
	private int titleCount = 1;
	// Tick counters start at 0, so the first tick shows item 1 % size.
	private int myNums = 0;

	private int titleCount2 = 1;
	private int myNums2 = 0;
	private int titleCount3 = 1;
	private int myNums3 = 0;
	private ArrayList<View> views;
	int screenWidth;

	// 添加标题
	public void create_title_bar(LinearLayout lineLayout, String str) {
		LinearLayout mLinearLayout = new LinearLayout(mcontext);
		// -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so the row wraps its content and the bar
		// below is 10 px wide and as tall as the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.setMargins(width_jiange, height_jiange, width_jiange, height_jiange);
		mLinearLayout.setLayoutParams(lp);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.addView(mLinearLayout);

		ImageView imageView = new ImageView(mcontext);
		imageView.setBackgroundColor(0x953C45);
		imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
		imageView.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(10, -1);
		lp1.setMargins(2, 8, 0, 8);
		mLinearLayout.addView(imageView, lp1);

		TextView RelaText = new TextView(mcontext);
		RelaText.setTextColor(0xff333333);
		RelaText.setTextSize(16);
		RelaText.setText(str);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
		lp2.setMargins(40, 0, 0, 0);

		mLinearLayout.addView(RelaText, lp2);

	}

	/**
	 * 自动滚动的广告效果控件
	 */
	// num 用于判断是第几个热点
	public void create_hot(LinearLayout lineLayout, final int id, int num) {
		LinearLayout mLinearLayout = new LinearLayout(mcontext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(lp);

		// lp was already set on the layout, and since it is the same object, these margins still
		// apply.
		lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.addView(mLinearLayout);

		ImageView imageView = new ImageView(mcontext);
		imageView.setBackgroundColor(0x953C45);
		imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
		imageView.setPadding(0, 3, 0, 3);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(10, -1);
		lp1.setMargins(2, 8, 0, 8);
		mLinearLayout.addView(imageView, lp1);

		TextView RelaText = new TextView(mcontext);
		RelaText.setTextColor(0xffff0000);
		RelaText.setTextSize(16);
		RelaText.setText("热点");
		ArrayList<shouyeitembean> arrayList_can = new ArrayList<shouyeitembean>();
		ArrayList<shouyeitembean> arrayList_url = new ArrayList<shouyeitembean>();

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
		lp2.setMargins(40, 0, 0, 0);

		mLinearLayout.addView(RelaText, lp2);

		// The three branches differ only in which slot fields and message id they use.
		if (num == 1) {

			autoTextView = new AutoTextView(mcontext);
			// Reads item 0 without a size check; addView calls this only when the module has at
			// least one item.
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
				autoTextView.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView);
				// The tick count wraps by this size, so with 3 items the handler shows titles at
				// index 1, 2, 0, 1 and so on.
				titleCount = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans = arrayList.get(id).getShouyeitembeans();
				myNums = 0;// 重建后显示的是第一条
				// Stops the slot's previous ticker, so a rebuild leaves only one thread posting
				// message 1001.
				if (hotTimeThread != null) {
					try {
						isRunning = false;
						hotTimeThread.interrupt();
					} catch (Exception e) {
					}
				}
				hotTimeThread = new Thread() {
					public void run() {
						// An interrupt during sleep throws and breaks the loop, and an interrupt
						// between sleeps ends it through the loop test, so either way the thread
						// stops.
						while (!isInterrupted()) {
							try {
								Thread.sleep(time);
								handler.sendEmptyMessage(1001);
							} catch (Exception e) {
								break;
							}
						}
					};
				};
				isRunning = true;
				hotTimeThread.start();
			}

			// The URL is chosen with the same myNums modulo that the handler used for the visible
			// title, so a tap opens the link of the headline on screen.
			autoTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums % arrayList.get(id).getShouyeitembeans().size()).getURL());
				}
			});

		} else if (num == 2) {

			// Same steps as slot 1, using autoTextView2, hotTimeThread2 and message 1002.
			autoTextView2 = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
				autoTextView2.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView2.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView2);
				titleCount2 = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans2 = arrayList.get(id).getShouyeitembeans();
				myNums2 = 0;// 重建后显示的是第一条
				if (hotTimeThread2 != null) {
					try {
						isRunning2 = false;
						hotTimeThread2.interrupt();
					} catch (Exception e) {
					}
				}
				hotTimeThread2 = new Thread() {
					public void run() {
						while (!isInterrupted()) {
							try {
								Thread.sleep(time);
								handler.sendEmptyMessage(1002);
							} catch (Exception e) {
								break;
							}
						}
					};
				};
				isRunning2 = true;
				hotTimeThread2.start();
			}

			autoTextView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums2%arrayList.get(id).getShouyeitembeans().size()).getURL());
				}
			});
		} else if (num == 3) {
			// Same steps as slot 1, using autoTextView3, hotTimeThread3 and message 1003.
			autoTextView3 = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
				autoTextView3.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView3.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView3);
				titleCount3 = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans3 = arrayList.get(id).getShouyeitembeans();
				myNums3 = 0;// 重建后显示的是第一条

				if (hotTimeThread3 != null) {
					try {
						isRunning3 = false;
						hotTimeThread3.interrupt();
					} catch (Exception e) {
					}
				}
				hotTimeThread3 = new Thread() {
					public void run() {
						while (!isInterrupted()) {
							try {
								Thread.sleep(time);
								handler.sendEmptyMessage(1003);
							} catch (Exception e) {
								break;
							}
						}
					};
				};
				isRunning3 = true;
				hotTimeThread3.start();
			}
			autoTextView3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums3%arrayList.get(id).getShouyeitembeans().size()).getURL());
				}
			});
		}

	}

	// 页面销毁时停止热点滚动的线程
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (hotTimeThread != null) {
			hotTimeThread.interrupt();
		}
		if (hotTimeThread2 != null) {
			hotTimeThread2.interrupt();
		}
		if (hotTimeThread3 != null) {
			hotTimeThread3.interrupt();
		}
	}

	private void destroyThread(Thread thread) {
		try {
			if (null != thread && Thread.State.RUNNABLE == thread.getState()) {
				try {
					Thread.sleep(500);
					thread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.i("OTH", "中断线程错误");
		}
	}

	// 站访问人数
	public void create_text(LinearLayout lineLayout, String str) {
		RelativeLayout relaLayout = new RelativeLayout(mcontext);

		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lp11.setMargins(0, height_jiange + height_jiange, 0, height_jiange);
		relaLayout.setLayoutParams(lp11);

		PV_RelaText = new TextView(mcontext);

		PV_RelaText.setTextColor(0xff000000);
		PV_RelaText.setTextSize(15);
		// 文本居中
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so the count is centered in its full-width row.
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);

		relaLayout.addView(PV_RelaText, lp2);

		lineLayout.addView(relaLayout);

	}

	// 空白距离
	public void create_space(LinearLayout lineLayout, final int id) {
		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		relaLayout.setBackgroundColor(0xffeaeaea);

		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20);

		lp11.setMargins(0, height_jiange, 0, 0);
		relaLayout.setLayoutParams(lp11);
		lineLayout.addView(relaLayout);
	}

	// 分隔线
	@SuppressLint("ResourceAsColor")
	public void create_line(LinearLayout lineLayout, final int id) {
		// 3 px gray line at 30% opacity, inset by width_jiange on each side through the wrapper's
		// padding.
		RelativeLayout relaLayout = new RelativeLayout(mcontext);

		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);

		// 给线两端加上间距
		relaLayout.setPadding(width_jiange, 0, width_jiange, 0);

		lp11.setMargins(0, height_jiange, 0, 0);
		TextView textView = new TextView(mcontext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
		textView.setBackgroundColor(Color.GRAY);
		textView.setAlpha(0.3f);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		relaLayout.addView(textView, lp2);
		lineLayout.addView(relaLayout, lp11);
	}

	// 加载广告
	public void create_ad_viewpager(LinearLayout lineLayout, final int id) {

		RelativeLayout relativeLayout = new RelativeLayout(mcontext);
		// The slider is half the screen width in height, like the weather header.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth * 1 / 2);
		relativeLayout.setLayoutParams(params2);

		lineLayout.addView(relativeLayout);

		ViewPager viewPager = new ViewPager(mcontext);

		RelativeLayout.LayoutParams params_vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(params_vp);
		relativeLayout.addView(viewPager);

		// 显示文本和点的布局
		RelativeLayout Rel = new RelativeLayout(mcontext);
		// Strip 80 px tall along the slider's bottom edge, holding the caption on the left and the
		// dots on the right.
		RelativeLayout.LayoutParams params_line = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
		params_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_line.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(Rel, params_line);

		// 文本
		final TextView tx = new TextView(mcontext);
		tx.setShadowLayer(1, 3, 3, Color.BLACK);
		tx.setTextColor(Color.WHITE);
		tx.setMaxLines(1);
		tx.setPadding(20, 0, 0, 0);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params6.addRule(RelativeLayout.CENTER_VERTICAL);
		params6.setMargins(width_jiange, 0, 10, 0);
		Rel.addView(tx, params6);

		// 点的布局
		RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout relativeLayout2 = new RelativeLayout(mcontext);

		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
		Rel.addView(relativeLayout2, params_rela);

		LinearLayout lin_dots = new LinearLayout(mcontext);

		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params4.setMargins(width_jiange, 30, 30, 0);

		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout2.addView(lin_dots, params4);

		// Three parallel lists indexed by item position: image addresses, captions and link URLs.
		final String[] img_str = new String[arrayList.get(id).getShouyeitembeans().size()];
		final List<String> string_list = new ArrayList<String>();
		final List<String> string_url = new ArrayList<String>();

		for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {

			// Joining with "" turns a null field into the text "null" instead of failing.
			img_str[i] = arrayList.get(id).getShouyeitembeans().get(i).getIMG() + "";
			string_list.add(arrayList.get(id).getShouyeitembeans().get(i).getTITLE() + "");
			string_url.add(arrayList.get(id).getShouyeitembeans().get(i).getURL() + "");

		}

		try {
			if (arrayList.get(id).getShouyeitembeans().size() != 0) {
				tx.setText(string_list.get(0) + "");
				// AdViewpagerUtil drives the pages and dots from the image addresses; the
				// listeners below map its positions back to the lists.
				AdViewpagerUtil adViewpagerUtil = new AdViewpagerUtil(mcontext, viewPager, lin_dots, 5, 0, img_str);

				adViewpagerUtil.initVps();

				// 设置ViewPager中图片的点击事件
				adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
					@Override
					public void onItemClick(View v, int flag) {
						// flag is used as an index into string_url, so it must be a 0-based item
						// position.
						to_intent_web(string_url.get(flag).toString());
					}
				});

				adViewpagerUtil.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Positions are read as 1-based with one extra page on each side: 0 is
						// clamped to 1 and length + 1 to length, then 1 is subtracted, so with 3
						// images position 4 shows caption 2 and position 0 shows caption 0.
						if (position == 0) {
							position = 1;
						}
						if (position == img_str.length + 1) {
							position = img_str.length;
						}

						tx.setText(string_list.get(position - 1) + "");
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
			}

		} catch (Exception e) {

		}

	}

	// gridview-viewpaper广告
	public void create_menu_viewpager(LinearLayout lineLayout, final int id, int m) {
		// 去掉没有标题的项后的集合
		ArrayList<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();

		// 存放gridview的集合
		List<View> gridViewlist = null;
		// 点的集合
		ImageView[] imageViews = null;
		// 当前页
		final AtomicInteger what = new AtomicInteger(0);

		gridViewlist = new ArrayList<View>();

		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);

		relativeLayout_vp_gd.setBackgroundColor(Color.TRANSPARENT);

		android.widget.LinearLayout.LayoutParams params_rela = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		relativeLayout_vp_gd.setGravity(Gravity.CENTER);
		relativeLayout_vp_gd.setOrientation(LinearLayout.VERTICAL);

		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);

		LinearLayout linlayoutpoint = new LinearLayout(mcontext);
		linlayoutpoint.setBackgroundColor(0x00000000);
		android.widget.LinearLayout.LayoutParams params_lin2 = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params_lin2.setMargins(width_jiange, width_jiange / 3, width_jiange, 0);

		linlayoutpoint.setOrientation(LinearLayout.HORIZONTAL);
		linlayoutpoint.setLayoutParams(params_lin2);

		LinearLayout linlayoutGroup = new LinearLayout(mcontext);
		linlayoutGroup.setBackgroundColor(Color.WHITE);
		android.widget.LinearLayout.LayoutParams params_lin = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_lin.setMargins(0, 0, 0, 0);
		linlayoutGroup.setOrientation(LinearLayout.VERTICAL);
		linlayoutGroup.setLayoutParams(params_lin);

		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		linlayoutGroup.addView(adViewPager);

		final ArrayList<Map<String, String>> listView = new ArrayList<Map<String, String>>();

		// Items with an empty title are dropped, so the page count and the click positions follow
		// the filtered list.
		if (arrayList.get(id) != null) {
			for (int j = 0; j < arrayList.get(id).getShouyeitembeans().size(); j++) {
				if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(j).getTITLE())) {
					shouyeitembean shouyeitembean = arrayList.get(id).getShouyeitembeans().get(j);
					arrayListRemoveNoTitle.add(shouyeitembean);
				}
			}

			for (int i = 0; i < arrayListRemoveNoTitle.size(); i++) {
				Map<String, String> mapView = new HashMap<String, String>();
				mapView.put("image", arrayListRemoveNoTitle.get(i).getIMG());
				mapView.put("title", arrayListRemoveNoTitle.get(i).getTITLE());
				mapView.put("url", arrayListRemoveNoTitle.get(i).getURL());
				listView.add(mapView);
			}
		}
		System.out.println("getGridView" + listView.size());

		/** 把所有的View页放在viewpage中，一个八条数据，放在一个viewpage页中 */
		int i = 0;
		int next = 0;
		boolean main_bool = true;
		while (main_bool) {
			int result = next + mPageSize;
			System.out.println("result" + result);
			if (listView.size() != 0 && result < listView.size()) {
				System.out.println("result+kkkkkkkkkk" + result);
				MyGridView gridView = new MyGridView(getActivity());

				gridView.setPadding(25, 0, 25, 0);
				gridView.setSelector(R.drawable.x1);
				gridView.setNumColumns(4);
				List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
				for (int i2 = next; i2 < result; i2++) {
					gridlist.add(listView.get(i2));
				}
				MyAdapter myAdapter = new MyAdapter(gridlist);
				gridView.setAdapter(myAdapter);
				next = result;
				gridViewlist.add(gridView);
			} else {
				// This branch ends the loop, so the last page holds the remainder of 1 to 8 items.
				if (result - listView.size() <= mPageSize) {
					List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
					for (int i2 = next; i2 < listView.size(); i2++) {
						gridlist.add(listView.get(i2));
					}
					MyGridView gridView = new MyGridView(getActivity());
					gridView.setPadding(25, 0, 25, 0);
					gridView.setSelector(R.drawable.x1);
					gridView.setNumColumns(4);
					MyAdapter myAdapter = new MyAdapter(gridlist);
					gridView.setAdapter(myAdapter);
					next = listView.size() - 1;
					gridViewlist.add(gridView);
				}
				main_bool = false;
			}
		}

		/** 初始化小圆点的方法 */
		if (listView == null || listView.size() > mPageSize) {

			System.out.println("initCirclePoint()");
			// 按页数初始化小圆点数量
			imageViews = new ImageView[gridViewlist.size()];
			// 循环生成小圆点
			for (i = 0; i < gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
				layoutParams.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParams);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
				linlayoutpoint.addView(imageViews[i]);
			}
		}
		// 设置适配器
		AdPageAdapter adapter = new AdPageAdapter(gridViewlist);
		// Integer division, so fewer than 8 pages gives 0 here; for example 3 pages gives 3 / 8 =
		// 0.
		adViewPager.setOffscreenPageLimit(gridViewlist.size() / 8);
		adViewPager.setAdapter(adapter);
		// The listener receives the dot array and the shared page counter.
		adViewPager.setOnPageChangeListener(new AdPageChangeListener(imageViews, what));
		// 为ViewPager定义布局
		android.widget.LinearLayout.LayoutParams params_lin_pager = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adViewPager.setLayoutParams(params_lin_pager);
		// 给各个子页面加上点击事件
		for (i = 0; i < gridViewlist.size(); i++) {
			GridView view = (GridView) gridViewlist.get(i);
			// 为页面绑定监听事件
			view.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					@SuppressWarnings("unchecked")
					Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
					// 跳转到对应页面
					to_intent_web("" + item.get("url").toString());
				}
			});

		}
		relativeLayout_vp_gd.addView(linlayoutGroup);

		// 把点的容器加进去
		if (listView == null || listView.size() > mPageSize) {
			relativeLayout_vp_gd.addView(linlayoutpoint);
		}

	}

	// 首页模块：动静分离，动态获取控件实例化属性
	public void create_menu_vp_gd(LinearLayout lineLayout, final int id, int wid) {
		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);

		relativeLayout_vp_gd.setBackgroundColor(0xffffffff);

		android.widget.LinearLayout.LayoutParams params_rela = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params_rela.setMargins(width_jiange, height_jiange, width_jiange, 0);
		relativeLayout_vp_gd.setOrientation(LinearLayout.HORIZONTAL);

		relativeLayout_vp_gd.setLayoutParams(params_rela);

		for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {
			final LinearLayout layout = new LinearLayout(mcontext);
			// Items without a URL get no tag and no click listener, so they do nothing when
			// tapped.
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(i).getURL())) {
				layout.setTag(arrayList.get(id).getShouyeitembeans().get(i).getURL() + "");
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						to_intent_web(layout.getTag() + "");
					}
				});
			}

			layout.setOrientation(LinearLayout.VERTICAL);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

			layout.setLayoutParams(params);
			layout.setGravity(Gravity.CENTER);

			final ImageView imageView = new ImageView(mcontext);
			android.widget.LinearLayout.LayoutParams param_img = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(param_img);
			// wid is the band padding chosen in onCreateView and shrinks the icon inside its cell,
			// for example 70 px per side on a 1080 px screen.
			imageView.setPadding(wid, 10, wid, 10);
			load_img(arrayList.get(id).getShouyeitembeans().get(i).getIMG(), imageView);

			layout.addView(imageView);

			final TextView textView = new TextView(mcontext);
			android.widget.LinearLayout.LayoutParams param_txt = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(param_txt);
			textView.setText(arrayList.get(id).getShouyeitembeans().get(i).getTITLE());
			textView.setTextSize(15);
			textView.setTextColor(Color.BLACK);
			textView.setSingleLine();

			layout.addView(textView);
			relativeLayout_vp_gd.addView(layout);
		}

		lineLayout.addView(relativeLayout_vp_gd);
	}

	// 传入gridview，id和显示数量
	public void create_gd(LinearLayout lineLayout, final int mid, int num) {
		MyGridView gridView = new MyGridView(mcontext);

		gridView.setNumColumns(num);
		gridView.setId(mid);
		gridView.setSelector(io.vov.vitamio.R.color.transparent); // 设置gridview的选择器为透明
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		ViewsMyGridViewAdpter gridViewAdpter2 = new ViewsMyGridViewAdpter(mcontext, arrayList.get(mid).getShouyeitembeans());
		gridView.setAdapter(gridViewAdpter2);

		LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params1.setMargins(width_jiange, height_jiange, width_jiange, 0);
		gridView.setLayoutParams(params1);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the unfiltered item list, which is the list this grid's adapter
				// shows.
				to_intent_web("" + arrayList.get(mid).getShouyeitembeans().get(position).getURL());
			}
		});

		lineLayout.addView(gridView);

	}

	// 带标题的广告位，组装传入标题数组进去
	public void create_gd_addTitle(LinearLayout lineLayout, final int mid, int num) {
		List<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();
		if (arrayList.get(mid).getShouyeitembeans() != null && arrayList.get(mid).getShouyeitembeans().size() > 0) {
			for (int j = 0; j < arrayList.get(mid).getShouyeitembeans().size(); j++) {
				if (!TextUtils.isEmpty(arrayList.get(mid).getShouyeitembeans().get(j).getTITLE())) {
					shouyeitembean shouyeitembean = arrayList.get(mid).getShouyeitembeans().get(j);
					arrayListRemoveNoTitle.add(shouyeitembean);
				}
			}
		}

		MyGridView gridView = new MyGridView(mcontext);

		gridView.setNumColumns(num);
		gridView.setId(mid);
		gridView.setSelector(io.vov.vitamio.R.color.transparent); // 设置gridview的选择器为透明
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		ViewsMyGridViewClassifyAddTitleAdpter gridViewAdpter2 = new ViewsMyGridViewClassifyAddTitleAdpter(mcontext, arrayListRemoveNoTitle);
		gridView.setAdapter(gridViewAdpter2);

		LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		gridView.setLayoutParams(params1);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts only titled items, so it must index arrayListRemoveNoTitle and
				// not the module's full list.
				to_intent_web("" + arrayListRemoveNoTitle.get(position).getURL());
			}
		});

		lineLayout.addView(gridView);

	}

	// 列表新闻
	public void create_list_news(LinearLayout lineLayout, final int mid) {
		MyListView listview = new MyListView(mcontext);
		listview.setId(mid);
		// 设置ListView item的分界线
		listview.setDivider(mcontext.getResources().getDrawable(R.color.qianhui));
		listview.setDividerHeight(1);
		listview.setFocusable(false);
		listview.setFocusableInTouchMode(false);
		listview.setBackgroundColor(0xffffffff);// 设置背景色
		ViewsLiveListAdapter liveListAdapter = new ViewsLiveListAdapter(arrayList.get(mid).getShouyeitembeans(), mcontext);

		listview.setAdapter(liveListAdapter);

		LinearLayout.LayoutParams params11 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params11.setMargins(width_jiange, height_jiange, width_jiange, 0);
		listview.setLayoutParams(params11);

		lineLayout.addView(listview);

	}

	// 一栏广告
	public void create_img(LinearLayout lineLayout, final int id) {
		ImageView img = new ImageView(mcontext);
		img.setId(id);
		img.setAdjustViewBounds(true);// 防止拉伸变形

		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(width_jiange, height_jiange, width_jiange, 0);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				to_intent_web("" + arrayList.get(id).getShouyeitembeans().get(0).getURL());
			}
		});
		load_img(arrayList.get(id).getShouyeitembeans().get(0).getIMG(), img);
		img.setLayoutParams(params);

		lineLayout.addView(img);

	}

	// 暂无数据
	public void create_error(LinearLayout lineLayout) {
		RelativeLayout relativeLayout_vp_gd = new RelativeLayout(mcontext);

		relativeLayout_vp_gd.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		relativeLayout_vp_gd.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);

	}

	// 按模板中的控件类型依次添加各个模块
	private void addView(LinearLayout lineLayout) {
		if (arrayList != null && arrayList.size() != 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				final int id = i;
				if (!TextUtils.isEmpty(arrayList.get(i).getControlId())) {
					try {
						if (arrayList.get(i).getControlId().equals("slider")) {
							if (arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size() >= 1) {
								create_ad_viewpager(lineLayout, id);
							}
						} else if (arrayList.get(i).getControlId().equals("hot")) {
							if (arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size() >= 1) {
								// 最多三个热点
								if (isCanOne) {
									create_hot(lineLayout, id, 1);
									isCanOne = false;
								} else if (isCanTwo) {
									create_hot(lineLayout, id, 2);
									isCanTwo = false;
								} else if (isCanThree) {
									create_hot(lineLayout, id, 3);
									isCanThree = false;
								}
							}
						} else if (arrayList.get(i).getControlId().equals("navIcon")) {
							// Up to five icons go in one weighted row; more go to the paged grid.
							if (arrayList.get(i).getShouyeitembeans().size() <= 5) {
								create_menu_vp_gd(lineLayout, id, width_four_img_jian);
							} else {
								create_menu_viewpager(lineLayout, id, width_four_img_jian);
							}
						} else if (arrayList.get(i).getControlId().equals("space")) {
							create_space(lineLayout, id);
						} else if (arrayList.get(i).getControlId().equals("line")) {
							create_line(lineLayout, id);
						} else if (arrayList.get(i).getControlId().equals("title")) {
							// Uses the title of the first item as the header text.
							create_title_bar(lineLayout, arrayList.get(i).getShouyeitembeans().get(0).getTITLE());
						} else if (arrayList.get(i).getControlId().equals("articleList")) {
							if (arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size() >= 1) {
								create_list_news(lineLayout, id);
							}
						} else if (arrayList.get(i).getControlId().equals("threeColumnAd")) {
							if (arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size() > 0) {
								// The first item decides the layout: with no title the plain grid
								// is used, otherwise the grid that shows only titled items.
								if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans().get(0).getTITLE())) {
									create_gd(lineLayout, id, 3);
								} else {
									create_gd_addTitle(lineLayout, id, 3);
								}
							}
						} else if (arrayList.get(i).getControlId().equals("oneColumnAd")) {
							create_img(lineLayout, id);
						} else if (arrayList.get(i).getControlId().equals("twoColumnAd")) {
							if (arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size() > 0) {
								if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans().get(0).getTITLE())) {
									create_gd(lineLayout, id, 2);
								} else {
									create_gd_addTitle(lineLayout, id, 2);
								}
							}
						}
					} catch (Exception e) {
						// 模板数据出错时清空缓存，并重新请求一次
						SharedPreferences preferences = mcontext.getSharedPreferences("user", mcontext.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(SAVESTRING, "");
						editor.commit();
						if (isFirstLoad) {
							request_content();
							isFirstLoad = false;
						}
					}
				}
			}
			// The visit count line is added only when the template's state is "0"; the count fills
			// in later through message 3.
			if (!TextUtils.isEmpty(strfangwenliang_state) && strfangwenliang_state.equals("0")) {
				create_text(lineLayout, strfangwenliang_state);
			}
		} else {
			create_error(lineLayout);
		}
	}

	/******************
	 * 
	 * adapter
	 *
	 ********************/

	// gridview的adapter
	@SuppressLint("ViewHolder")
	private class MyAdapter extends BaseAdapter {
		List<Map<String, String>> listgrid;

		private MyAdapter(List<Map<String, String>> listgrid) {
			this.listgrid = listgrid;
		}

		@Override
		public int getCount() {
			return listgrid.size();
		}

		@Override
		public Object getItem(int position) {
			return listgrid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view for every call and loads the image through the shared
			// BitmapUtils.
			View view = getActivity().getLayoutInflater().inflate(R.layout.grid_view_item, null);
			ImageView getViewLinear = (ImageView) view.findViewById(R.id.getViewLinear);
			TextView mTitle = (TextView) view.findViewById(R.id.gridview_text1);
			mTitle.setText(listgrid.get(position).get("title").toString());
			bitmapUtils.display(getViewLinear, listgrid.get(position).get("image").toString());
			return view;
		}
	}

	// Pages are the prebuilt gridviews, and each page's key object is its own view.
	private final class AdPageAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

	}

	// Keeps the dot row in step with the pager and records the page number in the shared counter.
	private final class AdPageChangeListener implements OnPageChangeListener {
		private AtomicInteger atomicInteger = null;
		private ImageView[] imageViews;

		public AdPageChangeListener(ImageView[] imageViews, AtomicInteger atomicInteger) {
			this.atomicInteger = atomicInteger;
			this.imageViews = imageViews;
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int jump_size) {
		}

		@Override
		public void onPageSelected(int position) {

			// Marks the selected page's dot as focused and every other dot as unfocused.
			atomicInteger.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
	}

	// 请求服务器，获取广告集合
	public void request_content() {
		Log.v("ceshi", str_interface + INTERFACE_SHOUYE);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, str_interface + INTERFACE_SHOUYE, new RequestCallBack<String>() {

			// 加载进度
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			// 开始下载
			@Override
			public void onStart() {

			};

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.v("ceshi", "哟西失败");
				// On failure the cached "pv" value is shown through message 3 and the screen keeps
				// whatever was drawn from cache.
				swipeLayout.setRefreshing(false);
				SharedPreferences preferences = mcontext.getSharedPreferences("user", mcontext.MODE_PRIVATE);
				PV_num = preferences.getString("pv", "");

				handler.sendEmptyMessage(3);

				mPublicDialog.setVisibility(View.GONE);

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				swipeLayout.setRefreshing(false);
				Log.v("ceshi", "成功：" + t.result);
				mPublicDialog.setVisibility(View.GONE);

				SharedPreferences preferences = mcontext.getSharedPreferences("user", mcontext.MODE_PRIVATE);
				String shouye = preferences.getString(SAVESTRING, "");

				if (!TextUtils.isEmpty(t.result)) {
					// 每次拿到模板都请求访问量
					if (SAVESTRING.equals("class")) {
						request_pv();
					}
					// 如果如此之前的数据一样了，不刷新
					if (shouye.equals(t.result)) {
						Log.v("ceshi", "一样");
					} else {
						Log.v("ceshi", "不一样");
						// 解析不了的回复不缓存，也不清掉正在显示的页面
						try {
							// Parses once as a check; a JSONException returns before the cache is
							// overwritten or the container cleared.
							MyParse.parse_shouye(t.result);
						} catch (JSONException e) {
							return;
						}
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(SAVESTRING, t.result);
						editor.commit();
						// Clears the old modules before init_data queues the rebuild through
						// message 1.
						lin.removeAllViews();
						init_data(t.result);
					}
				}

			}
		});
	}

	// 请求访问量
	public void request_pv() {
		HttpUtils http = new HttpUtils();
		Log.v("ceshi", "访问量接口地址：" + str_interface + "/Interface/Recodrd/visitCount");
		http.send(HttpRequest.HttpMethod.POST, str_interface + "/Interface/Recodrd/visitCount", new RequestCallBack<String>() {

			// 加载进度
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			// 开始下载
			@Override
			public void onStart() {

			};

			@Override
			public void onFailure(HttpException error, String msg) {
				SharedPreferences preferences = mcontext.getSharedPreferences("user", mcontext.MODE_PRIVATE);
				// On failure PV_num is refilled from cache but no message is posted, so the
				// visible text does not change.
				PV_num = preferences.getString("pv", "");
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				final Pvbean pvbean = MyParse.parse_pv(t.result);
				SharedPreferences preferences = mcontext.getSharedPreferences("user", mcontext.MODE_PRIVATE);
				String pv = pvbean.getData();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("pv", pv);
				editor.commit();

				// 替换掉上一个数据
				if (!TextUtils.isEmpty(strfangwenliang_state) && strfangwenliang_state.equals("0") && pvbean.getReturnCode().equals("0")) {
					PV_num = pvbean.getData();
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * 初始化json请求：解析对象参数
	 */
	public void init_data(String s) {
		// Frees all three hot-row slots so the rebuild can assign them again from the first hot
		// module.
		isCanOne = true;
		isCanTwo = true;
		isCanThree = true;
		// If parsing throws, arrayList stays this empty list and no build message is posted.
		arrayList = new ArrayList<shouyebean>();
		try {
			arrayList = MyParse.parse_shouye(s);
			strfangwenliang_state = MyParse.parse_fangwenliang_state(s);
			// Posting instead of calling addView directly delays the build until after the current
			// UI work.
			handler.sendEmptyMessage(1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注意：加载图片，广告等，需要拼接的可在此处加上ip，其他图片地址程序员注意补剩真实地址
	 */
	public void load_img(String img_url, ImageView imageView) {
		String startHttp = CheckStartWithHttpUtil.isStartHttp(str_interface, img_url);
		bitmapUtils.display(imageView, startHttp);
	}

	/**
	 * 跳转到对应页面
	 */
	public void to_intent_web(String url) {
		// Every click in this screen ends here, passing the activity, the target URL and the
		// loading overlay to JumpInterfaceUtil.
		JumpInterfaceUtil.setData(getActivity(), url, mPublicDialog);
	}
	

	/*
	 * 访问量统计接口访问
	 */
	public void lookNum() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://hm.baidu.com/hm.js?YOUR_SITE_ID", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
		});
	}
}
