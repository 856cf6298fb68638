/*
 * Shows a pull-to-refresh list of nearby places. The recommended shops passed in the "array" extra
 * sit at the top, and below them come pages of up to 20 places from an AMap POI search within 5000
 * m of the stored or default point. A refresh first fetches a new recommended list from the server
 * stored under nearbyshopIP, then restarts the search at page 0; load-more and scrolling to the
 * end ask for the page held in currentPage. onPoiSearched turns each result into a NearShopInfo,
 * rebuilds the adapter on page 0 and appends otherwise, while isLoading keeps a single search in
 * flight. A location client runs alongside and only saves each new fix to the "user" preferences.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.adapter.prepared.SwingBottomInAnimationAdapter;
import com.haarman.listviewanimations.adapter.prepared.SwingLeftInAnimationAdapter;
import com.haarman.listviewanimations.adapter.prepared.SwingRightInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valmelia.adapter.NeasShopAdpter;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.view.mlistview.XListView_NearShop;
import com.valmelia.view.mlistview.XListView_NearShop.IXListViewListener;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own refresh/load-more listener, POI search listener and location listener, so every
 * callback below works on this instance's fields.
 */
public class MoreNearShop_Activity extends BaseActivity implements
		OnClickListener, IXListViewListener, OnPoiSearchListener,
		AMapLocationListener {
	XListView_NearShop mList;
	String lng;// 经度
	String lat;// 纬度
	private SharedPreferences preferences;
	// 搜索
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private List<PoiItem> poiItems;
	private PoiResult poiResult;

	private ImageView back;
	private TextView tx_title;
	private NeasShopAdpter neasShopAdpter;
	/**
	 * Rows shown by the adapter, in display order; item clicks index straight into it with
	 * position minus 2.
	 */
	ArrayList<NearShopInfo> mArrayList;
	/**
	 * Recommended shops, static so every instance shares it; page 0 of each search puts them
	 * before the POIs, and request_NearShop replaces it with the server's latest list.
	 */
	public static ArrayList<NearShopInfo> mArrayList_tuijian;
	private Handler mHandler = new Handler();
	private Context mContext;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private TextView mPublicDialog;
	/**
	 * Size of mArrayList after the last fill; the scroll listener compares the last visible
	 * position with it to detect the end of the list.
	 */
	private int count;

	/**
	 * POI type filter for every search, with categories joined by |; the keyword passed with it
	 * stays empty.
	 */
	private String defSearchStr = "汽车服务|餐饮服务|购物服务|住宿服务";
	/**
	 * Search centre used when no stored coordinates exist; onCreate replaces it from preferences.
	 */
	private LatLonPoint lp = new LatLonPoint(31.204489, 121.395666);// 实例化LatLonPoint对象

	/**
	 * Page to request next; set by doSearchQuery and advanced by one after each handled result.
	 */
	private int currentPage = 0;
	/**
	 * True from the start of a search until onPoiSearched finishes; doSearchQuery ignores calls
	 * while it is set.
	 */
	private boolean isLoading = false;
	private int firstItem;
	private int lastItem;
	private Animation BoomBntAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_shop);

		mContext = this;
		Intent it = getIntent();
		mArrayList = (ArrayList<NearShopInfo>) it
				.getSerializableExtra("array");
		// Longitude is stored under x and latitude under y, the same keys onLocationChanged
		// writes.
		preferences = this.getSharedPreferences("user", Context.MODE_PRIVATE);
		lng = preferences.getString("x", "");
		lat = preferences.getString("y", "");
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			// LatLonPoint takes latitude first, so the y value goes first.
			lp = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lng));
		}

		// When MainActivity.isHasGuangGao is set, the first entry of a non-empty list is dropped
		// before display.
		if (mArrayList != null && mArrayList.size() > 0
				&& MainActivity.isHasGuangGao) {
			mArrayList.remove(0);
		}
		// A copy: page 0 clears mArrayList and then puts these shops back on top.
		mArrayList_tuijian = new ArrayList<NearShopInfo>(mArrayList);
		init(savedInstanceState);
	}

	/** 附近商家的入口（链接 callapp:NearShop）：取附近的推荐商家，带着它们打开本界面 */
	public static void open(final Context context) {
		SharedPreferences sp = context.getSharedPreferences("user", 0);
		String url = sp.getString("nearbyshopIP", "") + Myurl.URL_NEARSHOP + "&lng=" + sp.getString("x", "")
				+ "&lat=" + sp.getString("y", "") + "&areaip=" + Myurl.Area_host;
		new HttpUtils().send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Intent it = new Intent(context, MoreNearShop_Activity.class);
				it.putExtra("array", MyParse.parse_nearshop(arg0.result));
				context.startActivity(it);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Intent it = new Intent(context, MoreNearShop_Activity.class);
				it.putExtra("array", new ArrayList<NearShopInfo>());
				context.startActivity(it);
			}
		});
	}

	private void init(Bundle savedInstanceState) {
		// Overlay shown for two seconds while the map screen opens.
		mPublicDialog = (TextView) findViewById(R.id.map_dialog_bg);
		mPublicDialog.setVisibility(View.GONE);

		tx_title = (TextView) findViewById(R.id.title);
		tx_title.setText("附近商户");
		// Tapping the title scrolls back to the first row.
		tx_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mList != null) {
					mList.setSelection(0);
				}
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView image_search = (ImageView) findViewById(R.id.search_image);
		image_search.setVisibility(View.VISIBLE);
		image_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,
						MoreNearShopSearchActivity.class));
			}
		});
		ImageView image_map = (ImageView) findViewById(R.id.map_image);
		image_map.setVisibility(View.VISIBLE);
		image_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPublicDialog.setVisibility(View.VISIBLE);
				Intent it = new Intent(mContext, MoreNearShopMap_Activity.class);
				Bundle bundle = new Bundle();
				// The current rows, recommended shops and loaded POIs alike, go to the map screen
				// under the same "array" key.
				bundle.putSerializable("array", mArrayList);
				it.putExtras(bundle);
				startActivity(it);
				// A new Handler hides the overlay 2000 ms after the map screen is started.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mPublicDialog.setVisibility(View.GONE);
					}

				}, 2 * 1000);
			}
		});

		mList = (XListView_NearShop) findViewById(R.id.mList);
		// Load-more starts enabled; onPoiSearched turns it off once a page comes back short.
		mList.setPullLoadEnable(true);
		// 设置监听器
		mList.setXListViewListener(this);
		// 去掉xListView分割线
		mList.setHeaderDividersEnabled(false);
		mList.setFooterDividersEnabled(false);
		// 设置滑动监听
		mList.setOnScrollListener(new OnScroll());
		currentPage = 0;
		// The first adapter shows only the passed list; searches start from the list's refresh and
		// load-more callbacks or from the scroll listener.
		count = mArrayList.size();
		neasShopAdpter = new NeasShopAdpter(mArrayList, mContext);

		setListAnima(mList, neasShopAdpter);

		OnItemClickListener itemclick = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are ignored; shop rows start at position 2, so position 5
				// opens mArrayList index 3.
				if (position >= 2) {
					int i = position - 2;
					// A shop with a URL goes through JumpInterfaceUtil; POI rows get an empty URL
					// in onPoiSearched and so open the detail screen with the whole NearShopInfo.
					if (!TextUtils.isEmpty(mArrayList.get(i).getUrl())) {
						JumpInterfaceUtil.setData(mContext, mArrayList.get(i)
								.getUrl(), null);
					} else {
						Intent it = new Intent(mContext,
								MoreNearShop_detail_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("array", mArrayList.get(i));
						it.putExtras(bundle);
						startActivity(it);
					}
				}
			}

		};
		mList.setOnItemClickListener(itemclick);

		// The client started here is stopped in onDestroy.
		initLocation();
	}

	/**
	 * Refresh path: fetches recommended shops from the server stored under nearbyshopIP, using
	 * this screen's lat and lng, then restarts the POI search at page 0 on success or failure.
	 * With no stored server nothing is requested, and only the delayed onLoad from onRefresh ends
	 * the spinner.
	 */
	public void request_NearShop() {
		SharedPreferences sp = getSharedPreferences("user", 0);
		String nearShopIP = sp.getString("nearbyshopIP", "");
		if (!TextUtils.isEmpty(nearShopIP)) {

			HttpUtils http = new HttpUtils();
			String url = nearShopIP + Myurl.URL_NEARSHOP + "&lng=" + lng
					+ "&lat=" + lat + "&areaip=" + Myurl.Area_host;

			Log.i("JSON", "获取附近商户信息地址：" + url);
			http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {

					System.out.println(current + "/" + total);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// Replaces the shared recommended list before the search, so page 0 shows the
					// fresh list on top.
					mArrayList_tuijian = MyParse.parse_nearshop(arg0.result);
					Log.i("JSON", mArrayList_tuijian.size() + "");
					doSearchQuery(defSearchStr, 0);
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.v("ceshi", "获取失败了");
					// A failed request keeps the old recommended list and still searches.
					doSearchQuery(defSearchStr, 0);
				}
			});
		}

	}

	/**
	 * Starts an asynchronous POI search for page pagerNum around lp, and the result arrives in
	 * onPoiSearched. The query is kept in a field so that callback can drop results of an earlier
	 * query.
	 */
	protected void doSearchQuery(String searchStr, int pagerNum) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		currentPage = pagerNum;// 设置当前页面
		query = new PoiSearch.Query("", searchStr, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
		// The same 20 is the page size onPoiSearched checks to decide whether more pages exist.
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查询页码

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000));
			// 设置搜索区域为以lp点为圆心，其周围5000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}

	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	/**
	 * Turns one page of POIs into NearShopInfo rows. Only code 1000 is used, and only with a
	 * result whose query equals the current one; other codes or a missing result show a toast.
	 * Page 0 clears the list and puts the recommended shops back first, while later pages append.
	 * isLoading is cleared at the end on every path.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (rcode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result for an older query is ignored without a message; isLoading is still
				// cleared at the end.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得当前页的poiitem数据
					if (mArrayList == null) {
						mArrayList = new ArrayList<NearShopInfo>();
					}
					if (mArrayList == null) {
						mArrayList = new ArrayList<NearShopInfo>();
					} else {
						// On page 0 the indicators stop at once rather than waiting for the
						// delayed onLoad.
						if (currentPage == 0) {
							onLoad();
							mArrayList.clear();
							if (mArrayList_tuijian != null
									&& mArrayList_tuijian.size() >= 1) {
								mArrayList.addAll(mArrayList_tuijian);
							}
						}
					}

					for (int i = 0; i < poiItems.size(); i++) {
						Log.v("ceshi", i + "tileclassify:"
								+ poiItems.get(i).getTitle());
						// Places without a title are skipped, so a page can add fewer rows than it
						// returned.
						if (!TextUtils.isEmpty(poiItems.get(i).getTitle())) {
							Log.v("ceshi",
									"tile:"
											+ poiItems.get(i).getTitle());
							NearShopInfo nearShopInfo = new NearShopInfo();
							// The first photo becomes the cover picture; with no photos the
							// picture list is null and the picture empty.
							if (poiItems.get(i).getPhotos().size() != 0) {
								ArrayList<String> images = new ArrayList<String>();
								for (int j = 0; j < poiItems.get(i).getPhotos()
										.size(); j++) {
									images.add(poiItems.get(i).getPhotos()
											.get(j).getUrl());
								}
								nearShopInfo.setList_picture(images);
								nearShopInfo.setPicture(poiItems.get(i)
										.getPhotos().get(0).getUrl());
							} else {
								nearShopInfo.setList_picture(null);
								nearShopInfo.setPicture("");
							}
							// Concatenating with "" stores each value as text, so a null value
							// becomes the text null.
							nearShopInfo.setDistance(""
									+ poiItems.get(i).getDistance());
							nearShopInfo
									.setTitle(""
											+ poiItems.get(i).getTitle());
							nearShopInfo.setUrl("");
							nearShopInfo.setAdd(""
									+ poiItems.get(i).getBusinessArea());
							nearShopInfo.setTel(""
									+ poiItems.get(i).getTel());
							nearShopInfo.setDirection(""
									+ poiItems.get(i).getDirection());
							nearShopInfo.setLatLonPoint(""
									+ poiItems.get(i).getLatLonPoint());
							nearShopInfo.setSnippet(""
									+ poiItems.get(i).getSnippet());
							// The point's text form is split on the comma: the first part is
							// stored as latitude, the second as longitude.
							String[] latlngStr = (""
									+ poiItems.get(i).getLatLonPoint()).split(",");
							nearShopInfo.setShopLng(latlngStr[1]);
							nearShopInfo.setShopLat(latlngStr[0]);
							String shopInfoStr = "";
							// The same fields are also serialized as JSON into shopInfoStr; if
							// building it throws, the row is still added with an empty
							// shopInfoStr.
							try {
								JSONObject mjsonObject = new JSONObject();

								JSONArray jsonArray = new JSONArray();
								for (int j = 0; j < poiItems.get(i).getPhotos()
										.size(); j++) {
									jsonArray.put(poiItems.get(i).getPhotos()
											.get(j).getUrl());
								}
								mjsonObject.put("List_picture", jsonArray);
								mjsonObject.put("Distance", ""
										+ poiItems.get(i).getDistance());
								if (poiItems.get(i).getPhotos() != null
										&& poiItems.get(i).getPhotos().size() >= 1) {
									mjsonObject.put("Picture", poiItems.get(i)
											.getPhotos().get(0).getUrl());
								} else {
									mjsonObject.put("Picture", "");
								}
								mjsonObject.put("Title", ""
										+ poiItems.get(i).getTitle());
								mjsonObject.put("Url", "");
								mjsonObject.put("Add", ""
										+ poiItems.get(i).getBusinessArea());
								mjsonObject.put("Tel", ""
										+ poiItems.get(i).getTel());
								mjsonObject.put("Direction", ""
										+ poiItems.get(i).getDirection());
								mjsonObject.put("LatLonPoint", ""
										+ poiItems.get(i).getLatLonPoint());
								mjsonObject.put("Snippet", ""
										+ poiItems.get(i).getSnippet());

								shopInfoStr = mjsonObject.toString();
							} catch (Exception e) {
								isLoading = false;
								MyLog.i("地图商家信息 解析异常");
							}
							nearShopInfo.setShopInfoStr(shopInfoStr);
							mArrayList.add(nearShopInfo);
						}
					}
					// Updated so the scroll listener's end check sees the new row count.
					count = mArrayList.size();
					// Pull-to-load is switched off once a page brings fewer than 20 places.
					if (poiItems.size() < 20) {//加载少于20个，说明没有更多了
						mList.setPullLoadEnable(false);
					}
					// Page 0 builds a fresh adapter with a new random animation; later pages hand
					// the grown list to addData.
					if (currentPage == 0) {
						neasShopAdpter = new NeasShopAdpter(mArrayList, mContext);
						setListAnima(mList, neasShopAdpter);
					} else {
						if (neasShopAdpter != null) {
							neasShopAdpter.addData(mArrayList);
						}
					}
					// Example: a handled page 0 sets currentPage to 1, so the next load-more asks
					// for page 1.
					currentPage++;
					isLoading = false;
				}
			} else {
				isLoading = false;
				Toast.makeText(this, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			isLoading = false;
			Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT)
					.show();
		}
		// Cleared on every path, including a result for an older query.
		isLoading = false;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Drops the adapter's bitmapUtils reference and requests a collection, then stops and releases
	 * the location client created in init.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPublicDialog.setVisibility(View.GONE);
		if (neasShopAdpter != null && neasShopAdpter.bitmapUtils != null) {
			neasShopAdpter.bitmapUtils = null;
			System.gc();
		}
		locationClient.stopLocation();
		locationClient.onDestroy();
	}

	/**
	 * Ends both the refresh and load-more indicators; runs after a delay from each trigger and
	 * directly on page 0 results.
	 */
	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		mList.setRefreshTime("刚刚");
	}

	/**
	 * The indicator is closed 5 seconds after the request starts, whether or not a result has
	 * arrived.
	 */
	@Override
	public void onRefresh() {
		Log.i("BUL", "刷新最新");
		if (MyNetUtils.isConnected(this)) {
			// 联网
			request_NearShop();
		} else {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 5 * 1000);

	}

	/**
	 * Requests the page in currentPage; doSearchQuery ignores the call while a search is running,
	 * and the indicator still closes after 2 seconds.
	 */
	@Override
	public void onLoadMore() {
		Log.i("BUL", "加载更多");
		if (MyNetUtils.isConnected(this)) {
			// 联网
			doSearchQuery(defSearchStr, currentPage);
		} else {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();

			}
		}, 2 * 1000);
	}

	/**
	 * Loads the next page when scrolling stops with the last visible position equal to count.
	 * Example: first visible 5 and 8 visible give lastItem 13, which triggers a load when count is
	 * 13.
	 */
	public class OnScroll implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动到底部且停止滚动时加载下一页
			if (lastItem == count && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

				if (MyNetUtils.isConnected(MoreNearShop_Activity.this)) {
					// 联网
					doSearchQuery(defSearchStr, currentPage);
				} else {
					Toast.makeText(MoreNearShop_Activity.this, "网络未连接",
							Toast.LENGTH_SHORT).show();
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLoad();
					}
				}, 2 * 1000);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			lastItem = firstVisibleItem + visibleItemCount;
			firstItem = firstVisibleItem;
		}

	}

	/**
	 * Wraps the adapter in one of five animation set-ups picked by Random.nextInt(5): 0 is bottom
	 * swing, 1 right swing, 2 left swing, 3 bottom swing inside right swing, and anything else
	 * scale-in. The outermost wrapper gets setListView before it is set on the list.
	 */
	public void setListAnima(ListView mList, NeasShopAdpter neasShopAdpter) {
		// 4, the scale-in choice, stays if the random draw throws.
		int animStyle = 4;
		try {
			animStyle = new Random().nextInt(5);
		} catch (Exception e) {

		}
		if (animStyle == 0) {
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					neasShopAdpter);
			swingBottomInAnimationAdapter.setListView(mList);
			mList.setAdapter(swingBottomInAnimationAdapter);
		} else if (animStyle == 1) {
			SwingRightInAnimationAdapter swingRightInAnimationAdapter = new SwingRightInAnimationAdapter(
					neasShopAdpter);
			swingRightInAnimationAdapter.setListView(mList);
			mList.setAdapter(swingRightInAnimationAdapter);
		} else if (animStyle == 2) {
			SwingLeftInAnimationAdapter swingLeftInAnimationAdapter = new SwingLeftInAnimationAdapter(
					neasShopAdpter);
			swingLeftInAnimationAdapter.setListView(mList);
			mList.setAdapter(swingLeftInAnimationAdapter);
		} else if (animStyle == 3) {
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					neasShopAdpter);
			SwingRightInAnimationAdapter swingRightInAnimationAdapter = new SwingRightInAnimationAdapter(
					swingBottomInAnimationAdapter);
			swingRightInAnimationAdapter.setListView(mList);
			mList.setAdapter(swingRightInAnimationAdapter);
		} else {
			ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(
					neasShopAdpter, 0);
			scaleInAnimationAdapter.setListView(mList);

			mList.setAdapter(scaleInAnimationAdapter);
		}
	}

	/**
	 * Asks for continuous high-accuracy fixes every 10 seconds, delivered to onLocationChanged
	 * until onDestroy stops the client.
	 */
	public void initLocation() {
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 初始化定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 设置定位参数
		locationOption.setOnceLocation(false);
		locationOption.setInterval(10 * 1000);
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * Saves a fix with error code 0 to preferences as x (longitude) and y (latitude). This
	 * screen's lp, lat and lng stay unchanged, so the new point is only used by later reads of the
	 * preferences, such as open() or the next onCreate.
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (null != loc) {
			// 解析定位结果
			if (loc != null && loc.getErrorCode() == 0) {
				double latitude = loc.getLatitude();
				double longitude = loc.getLongitude();

				Editor e = preferences.edit();
				e.putString("x", longitude + "");
				e.putString("y", latitude + "");
				e.apply();
			}
		}
	}
}
