/*
 * Shows the nearby shops of one category. It combines a recommended list passed in by Intent with
 * AMap POI results from a 5000 m circle around the saved location. `open` turns a
 * `callapp:ShopClassify` link into an Intent and asks the server for recommended shops, then
 * starts this screen. `onCreate` reads the coordinates, title and recommended list, and `init`
 * wires the views and runs the first search for page 0. Each `onPoiSearched` result is turned into
 * `NearShopInfo` rows in the shared `mArrayList`. Page 0 resets the list and builds a new animated
 * adapter, while later pages are passed to the existing adapter. Pull-to-refresh, pull-to-load and
 * scrolling to the end all go through `doSearchQuery`, which the `isLoading` flag keeps to one
 * pending search.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.adapter.prepared.SwingBottomInAnimationAdapter;
import com.haarman.listviewanimations.adapter.prepared.SwingLeftInAnimationAdapter;
import com.haarman.listviewanimations.adapter.prepared.SwingRightInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.NeasShopAdpter;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.view.mlistview.XListView_NearShop_Classify;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreClassifyNearShop_Activity extends BaseActivity implements
		XListView_NearShop_Classify.IXListViewListener, PoiSearch.OnPoiSearchListener {

	XListView_NearShop_Classify mList;

	private Context mContext;
	private NeasShopAdpter neasShopAdpter;
	/**
	 * Total rows in `mArrayList` after the last result; `OnScroll` compares it with `lastItem` to
	 * detect that the list bottom was reached.
	 */
	private int count;


	private List<PoiItem> poiItems;// poi数据
	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 1;// 当前页面，从0开始计数
	/**
	 * Recommended shops from the Intent; on every page-0 result they are put at the head of
	 * `mArrayList`, before the POI rows.
	 */
	private ArrayList<NearShopInfo> mArrayList_tuijian;
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private String searchStr = "";
	String x;
	String y;
	private Handler mHandler = new Handler();

	private String titleStr = "附近商家";
	private String lng = "";
	private String lat = "";
	/**
	 * This default centre is used when no coordinates have been saved (latitude, longitude).
	 */
	private LatLonPoint lp = new LatLonPoint(31.204489, 121.395666);
	private ImageView back;
	private TextView tx_title;
	private RelativeLayout mLoadDialog;
	private TextView mPublicDialog;
	private Animation BoomBntAnimation;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_shop_classify);
		mContext = this;

		Intent it = getIntent();
		getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Preference `x` holds the longitude and `y` the latitude, so `lat` is passed first to
		// `LatLonPoint`; if either is empty the default centre stays.
		lng = preferences.getString("x", "");
		lat = preferences.getString("y", "");

		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			lp = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lng));
		}

		titleStr = it.getStringExtra("titleStr");
		searchStr = it.getStringExtra("searchStr");
		mArrayList_tuijian = (ArrayList<NearShopInfo>) it
				.getSerializableExtra("tuijianData");

		init(savedInstanceState);
	}

	/**
	 * 分类商家的入口（链接 callapp:ShopClassify:分类:标题，如 callapp:ShopClassify:餐饮服务:美食）：取这一类的推荐商家，
	 * 带着它们打开本界面
	 */
	public static void open(final Context context, String link) {
		// Anything before the marker is dropped, then split on colons:
		// `callapp:ShopClassify:餐饮服务:美食` gives parts[2] `餐饮服务` as `searchStr` and parts[3] `美食` as
		// the title; missing parts fall back to an empty string and `附近商家`.
		String[] parts = link.substring(link.indexOf("callapp:ShopClassify")).split(":");
		final Intent it = new Intent(context, MoreClassifyNearShop_Activity.class);
		it.putExtra("searchStr", parts.length > 2 ? parts[2] : "");
		it.putExtra("titleStr", parts.length > 3 ? parts[3] : "附近商家");
		SharedPreferences sp = context.getSharedPreferences("user", 0);
		// The keyword is read back from the Intent, so it is an empty string when the link had no
		// category part.
		String url = sp.getString("nearbyshopIP", "") + Myurl.URL_SEARCH_NEARSHOP + "&lng=" + sp.getString("x", "")
				+ "&lat=" + sp.getString("y", "") + "&keywords=" + it.getStringExtra("searchStr") + "&areaip=" + Myurl.Area_host;
		// The screen is started only once the request finishes, on success or failure; a failure
		// starts it without `tuijianData`, so `onCreate` gets null and only POI rows are listed.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// `onCreate` reads this extra back by casting it to `ArrayList<NearShopInfo>`.
				it.putExtra("tuijianData", MyParse.parse_nearshop(arg0.result));
				context.startActivity(it);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				context.startActivity(it);
			}
		});
	}

	private void init(Bundle savedInstanceState) {

		mPublicDialog = (TextView) findViewById(R.id.map_dialog_bg);
		mPublicDialog.setVisibility(View.GONE);
		mLoadDialog = (RelativeLayout) findViewById(R.id.public_dialog);
		mLoadDialog.setVisibility(View.GONE);

		tx_title = (TextView) findViewById(R.id.title);
		tx_title.setText(titleStr);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});


		ImageView image_map = (ImageView)findViewById(R.id.map_image);
		image_map.setVisibility(View.VISIBLE);
		image_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The overlay stays visible for 2000 ms while the map screen opens, then the
				// delayed runnable hides it; the map receives the current rows, or an empty list
				// before any result arrived.
				mPublicDialog.setVisibility(View.VISIBLE);
				Intent intent = new Intent(mContext,
						MoreNearShopMap_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("array", mArrayList == null ? new ArrayList<NearShopInfo>() : mArrayList);
				intent.putExtras(bundle);
				startActivity(intent);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPublicDialog.setVisibility(View.GONE);
					}
				}, 2000);

			}
		});

		mList = (XListView_NearShop_Classify) findViewById(R.id.mList_classify);
		mList.setPullLoadEnable(true); // 设置可以上拉加载
		mList.setXListViewListener(this);
		// 分割线
		mList.setHeaderDividersEnabled(false);
		mList.setFooterDividersEnabled(false);
		// 设置滚动监听
		mList.setOnScrollListener(new OnScroll());
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// 前两项不是商家条目
				if (position < 2) {
					return;
				}
				// Maps a list position to an index in `mArrayList`, e.g. position 5 becomes row 3.
				position = position - 2;
				// Rows built from POI results always have an empty Url, so only recommended rows
				// with a link go through `JumpInterfaceUtil`; the others open the detail screen
				// with the whole `NearShopInfo`.
				if (!TextUtils.isEmpty(mArrayList.get(position).getUrl())) {
					JumpInterfaceUtil.setData(mContext,
							mArrayList.get(position).getUrl(), null);
				} else {
					Intent it = new Intent(mContext,
							MoreNearShop_detail_Activity.class);
					Bundle b = new Bundle();
					b.putSerializable("array", mArrayList.get(position));
					it.putExtras(b);
					startActivity(it);
				}
			}
		});
		// Shown until `onPoiSearched` hides it at its end.
		mLoadDialog.setVisibility(View.VISIBLE);

		doSearchQuery(searchStr, 0);
	}


	/**
	 * True from the start of a search until its callback; while set, further `doSearchQuery` calls
	 * are dropped, so refresh, load-more and scroll can't start overlapping searches.
	 */
	private boolean isLoading = false;

	/**
	 * 搜索实现
	 *
	 * @param text 搜索关键字
	 * @param pagerNum 页码
	 */
	protected void doSearchQuery(String text, int pagerNum) {
		if (!isLoading) {
			isLoading = true;
			// `onPoiSearched` reads this to decide between resetting the list (0) and appending.
			currentPage = pagerNum;
			// Empty keyword and city; `text` goes in as the POI category argument of
			// `PoiSearch.Query`.
			query = new PoiSearch.Query("", text, "");
			query.setPageSize(20);// 设置每页最多返回多少条poiitem
			query.setPageNum(pagerNum);// 设置查询页码
			if (lp != null) {
				poiSearch = new PoiSearch(this, query);
				poiSearch.setOnPoiSearchListener(this);
				// Radius is in metres, and the `true` flag asks for results sorted by distance
				// from `lp`.
				poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));// 设置搜索区域为以lp点为圆心，其周围5000米范围
				poiSearch.searchPOIAsyn();// 异步搜索
			}
		}
	}

	/**
	 * POI信息查询回调方法
	 */
	public void onPoiSearched(PoiResult result, int rcode) {
		// 1000 is the AMap success code; any other code shows the "no data" toast.
		if (rcode == 1000) {
			if (result != null && result.getQuery() != null) {
				// `query` is replaced by every `doSearchQuery`, so a result belonging to an older
				// query is ignored here.
				if (result.getQuery().equals(query)) { // 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois(); // 取得poiitem数据
					// Page 0 empties the list and re-adds the recommended rows first; later pages
					// keep the existing rows and append below them.
					if (mArrayList == null) {
						mArrayList = new ArrayList<NearShopInfo>();
						if (currentPage == 0) {
							onLoad();
							if (mArrayList_tuijian != null
									&& mArrayList_tuijian.size() >= 1) {
								mArrayList.addAll(mArrayList_tuijian);
							}
						}
					} else {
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
						// Places with an empty title are skipped and produce no row.
						if (!TextUtils.isEmpty(poiItems.get(i).getTitle())) {
							Log.v("ceshi",
									"tile:" + poiItems.get(i).getTitle());
							NearShopInfo mNearShopInfo = new NearShopInfo();
							if (poiItems.get(i).getPhotos().size() != 0) {
								ArrayList<String> list_picture = new ArrayList<String>();
								for (int j = 0; j < poiItems.get(i).getPhotos()
										.size(); j++) {
									list_picture.add(poiItems.get(i)
											.getPhotos().get(j).getUrl());
								}
								mNearShopInfo.setList_picture(list_picture);
								mNearShopInfo.setPicture(poiItems.get(i)
										.getPhotos().get(0).getUrl());

							} else {
								mNearShopInfo.setList_picture(null);
								mNearShopInfo.setPicture("");
							}

							mNearShopInfo.setDistance(poiItems.get(i)
									.getDistance() + "");
							mNearShopInfo.setTitle(poiItems.get(i).getTitle()
									+ "");
							mNearShopInfo.setUrl("");
							mNearShopInfo.setAdd(poiItems.get(i)
									.getBusinessArea() + "");
							mNearShopInfo.setTel(poiItems.get(i).getTel() + "");
							mNearShopInfo.setDirection(poiItems.get(i)
									.getDirection() + "");
							mNearShopInfo.setLatLonPoint(poiItems.get(i)
									.getLatLonPoint() + "");
							mNearShopInfo.setSnippet(poiItems.get(i)
									.getSnippet() + "");
							// The point's text form is `latitude,longitude`, e.g. `31.2,121.39`
							// gives lat `31.2` and lng `121.39`.
							String latLonText = poiItems.get(i).getLatLonPoint() + "";
							String[] latlngStr = latLonText.split(",");
							mNearShopInfo.setShopLng(latlngStr[1]);
							mNearShopInfo.setShopLat(latlngStr[0]);
							String shopInfoStr = "";
							// The same fields are also kept as a JSON string on the row; if
							// building it throws, `shopInfoStr` stays empty but the row is still
							// added.
							try {
								JSONObject mjsonObject = new JSONObject();
								JSONArray mArray = new JSONArray();

								for (int j = 0; j < poiItems.get(i).getPhotos()
										.size(); j++) {
									mArray.put(poiItems.get(i).getPhotos()
											.get(j).getUrl());
								}
								mjsonObject.put("List_picture", mArray);

								mjsonObject.put("Distance", poiItems.get(i)
										.getDistance() + "");

								if (poiItems.get(i).getPhotos() != null
										&& poiItems.get(i).getPhotos().size() >= 1) {
									mjsonObject.put("Picture", poiItems.get(i)
											.getPhotos().get(0).getUrl());
								} else {
									mjsonObject.put("Picture", "");
								}

								mjsonObject.put("Title",
										poiItems.get(i).getTitle() + "");
								mjsonObject.put("Url", "");
								mjsonObject.put("Add", poiItems.get(i)
										.getBusinessArea() + "");
								mjsonObject.put("Tel", poiItems.get(i).getTel()
										+ "");
								mjsonObject.put("Direction", poiItems.get(i)
										.getDirection() + "");
								mjsonObject.put("LatLonPoint", poiItems.get(i)
										.getLatLonPoint() + "");
								mjsonObject.put("Snippet", poiItems.get(i)
										.getSnippet() + "");

								shopInfoStr = mjsonObject.toString();
							} catch (Exception e) {
								isLoading = false;
								mLoadDialog.setVisibility(View.GONE);
								MyLog.i("地图商家信息 解析异常");
							}

							mNearShopInfo.setShopInfoStr(shopInfoStr);
							mArrayList.add(mNearShopInfo);
						}
					}

					// Counts recommended rows plus all POI rows added so far.
					count = mArrayList.size();

					// A page of under 20 places is taken to mean there are no more pages, so
					// pull-to-load is turned off. This check runs on the size of the current page,
					// not on the accumulated total.
					if (poiItems.size() < 20) {
						mList.setPullLoadEnable(false);
					}

					// A new adapter is built only for page 0; `nextInt(5)` yields 0 to 4, and 3
					// wraps the bottom swing inside the right swing, while 4 falls to the scale-in
					// branch.
					if (currentPage == 0) {
						neasShopAdpter = new NeasShopAdpter(mArrayList,
								mContext);

						// 随机选择列表入场动画
						int animStyle = 4;
						try {
							animStyle = new Random().nextInt(5);
						} catch (Exception e) {
						}

						if (animStyle == 0) {
							SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(
									neasShopAdpter);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						} else if (animStyle == 1) {
							SwingRightInAnimationAdapter mSwingRightInAnimationAdapter = new SwingRightInAnimationAdapter(
									neasShopAdpter);
							mSwingRightInAnimationAdapter.setListView(mList);
							mList.setAdapter(mSwingRightInAnimationAdapter);
						} else if (animStyle == 2) {
							SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(
									neasShopAdpter);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						} else if (animStyle == 3) {
							SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(
									neasShopAdpter);
							SwingRightInAnimationAdapter mSwingRightInAnimationAdapter = new SwingRightInAnimationAdapter(
									animationAdapter);
							mSwingRightInAnimationAdapter.setListView(mList);
							mList.setAdapter(mSwingRightInAnimationAdapter);
						} else {
							ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(
									neasShopAdpter, 0f);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						}
					} else {
						if (neasShopAdpter != null) {
							// Later pages hand the whole accumulated list to the existing adapter.
							neasShopAdpter.addData(mArrayList);
						}
					}
					// After page 0 this becomes 1, so the next load-more asks for page 1.
					currentPage++;
					mLoadDialog.setVisibility(View.GONE);
				}
			} else {
				isLoading = false;
				mLoadDialog.setVisibility(View.GONE);
				Toast.makeText(MoreClassifyNearShop_Activity.this, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			isLoading = false;
			mLoadDialog.setVisibility(View.GONE);
			Toast.makeText(MoreClassifyNearShop_Activity.this, "对不起，没有搜索到相关数据！",
					Toast.LENGTH_SHORT).show();
		}
		// Runs after every outcome, including a stale query, so the next search is allowed and the
		// loading view is hidden.
		isLoading = false;
		mLoadDialog.setVisibility(View.GONE);
	}

	/**
	 * Rows shared by the list, the map button and item clicks; null until the first successful
	 * result.
	 */
	ArrayList<NearShopInfo> mArrayList;

	/**
	 * Required by `OnPoiSearchListener`; only `searchPOIAsyn` is issued here, so nothing is
	 * expected to arrive.
	 */
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	private int lastItem = 0;
	private int firstItem = 0;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPublicDialog.setVisibility(View.GONE);
		// Drops the adapter's image loader reference before asking for garbage collection.
		if (neasShopAdpter != null && neasShopAdpter.bitmapUtils != null) {
			neasShopAdpter.bitmapUtils = null;
			System.gc();
		}
	}

	/**
	 * Ends the refresh and load-more indicators; it is called on page-0 results and by the delayed
	 * runnables below.
	 */
	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		mList.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		Log.i("BUL", "刷新最新");
		if (MyNetUtils.isConnected(MoreClassifyNearShop_Activity.this)) {
			doSearchQuery(searchStr, 0);
		} else {
			Toast.makeText(MoreClassifyNearShop_Activity.this, "网络未连接",
					Toast.LENGTH_SHORT).show();
		}

		// Ends the indicator after 5000 ms even when no search was started because of no network
		// or the `isLoading` guard.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 5000);
	}

	@Override
	public void onLoadMore() {
		Log.i("BUL", "加载更多");
		if (MyNetUtils.isConnected(MoreClassifyNearShop_Activity.this)) {
			// `currentPage` already points to the next page, because `onPoiSearched` increments it
			// after each result.
			doSearchQuery(searchStr, currentPage);
		} else {
			Toast.makeText(MoreClassifyNearShop_Activity.this, "网络未连接",
					Toast.LENGTH_SHORT).show();
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	public class OnScroll implements android.widget.AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires once scrolling stops with the last visible position equal to `count`, e.g.
			// first 15 + 5 visible = 20 with 20 rows; `isLoading` drops it if a search is already
			// pending.
			if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
				if (MyNetUtils
						.isConnected(MoreClassifyNearShop_Activity.this)) {
					doSearchQuery(searchStr, currentPage);
				} else {
					Toast.makeText(MoreClassifyNearShop_Activity.this, "网络未连接",
							Toast.LENGTH_SHORT).show();
				}

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLoad();
					}
				}, 2000);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			lastItem = firstVisibleItem + visibleItemCount;
			MoreClassifyNearShop_Activity.this.firstItem = firstVisibleItem;
		}
	}

}
