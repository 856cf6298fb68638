/*
 * Runs a keyword search for nearby shops, keeps a history of past keywords in SharedPreferences,
 * and filters that history as the user types. A search saves the keyword, then sends a POST to a
 * server whose host is read from the "user" preferences. On success or failure it starts an AMap
 * POI search within radius 5000 of lp. onPoiSearched turns the POI items into NearShopInfo entries
 * and puts them after the server's recommendations on page 0, or adds them to the list on later
 * pages. Paging runs through pull-to-load or a scroll to the bottom. mArrayList, currentPage,
 * searchStr and isLoading are shared between these paths.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valmelia.adapter.SeachContentAdapter;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.view.mlistview.XListView_NearShop_Classify;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明： 搜索附近的商铺
 * 
 */
public class MoreNearShopSearchActivity extends BaseActivity implements
		View.OnClickListener, XListView_NearShop_Classify.IXListViewListener,
		PoiSearch.OnPoiSearchListener {
	private Context mContext;
	private ImageView image_map, mImgDelete, mImgSearch, back;
	private EditText mEditContent;
	private Button mBtnCancel;
	private ListView mListView_search;
	private SeachContentAdapter mContentAdapter;
	private Animation BoomBntAnimation;
	private Handler mHandler = new Handler();

	/**
	 * searchStr is overwritten by every doSearchQuery call, so later pages always reuse the
	 * keyword of the latest search.
	 */
	private String titleStr = "附近商家", searchStr = "商场";
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private ArrayList<String> mSearchContentList;
	private ArrayList<String> mContentList = new ArrayList<String>();
	// 搜索
	private LatLonPoint lp = new LatLonPoint(31.204489, 121.395666);
	private PoiResult poiResult; // poi返回的结果
	/**
	 * doSearchQuery sets this to the requested page, and each accepted result adds one, so it
	 * holds the next page to fetch.
	 */
	private int currentPage = 1;// 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;
	private List<PoiItem> poiItems;// poi数据

	XListView_NearShop_Classify mList;
	/**
	 * Entries on screen: null until the first POI result arrives. It holds server recommendations
	 * first, then POI entries; entry i sits at list position i + 2.
	 */
	ArrayList<NearShopInfo> mArrayList;
	private NeasShopAdpter neasShopAdpter;
	/**
	 * Size of mArrayList after the last result; OnScroll compares it with lastItem to detect the
	 * bottom.
	 */
	private int count;
	private int lastItem, firstItem;
	private ArrayList<NearShopInfo> mArrayList_tuijian;// 接口提供的商户信息
	/**
	 * Set by doSearchQuery and cleared at the end of onPoiSearched, so only one POI search runs at
	 * a time.
	 */
	private boolean isLoading = false;
	private TextView tx_title;
	private RelativeLayout mLoadDialog;
	private TextView mPublicDialog;
	/**
	 * Both stay empty strings when the "user" preferences have no saved coordinates.
	 */
	String lng, lat;// 保存的是远方数据,用于访问的经纬度传值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_shop_search);
		mContext = this;
		getIntent();
		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Also sent unchanged as the lng and lat query parameters in request_NearShop.
		lng = preferences.getString("x", "");
		lat = preferences.getString("y", "");
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			// "y" (latitude) and "x" (longitude) are passed in LatLonPoint's order. Double.valueOf
			// throws NumberFormatException if either is non-empty but not numeric.
			lp = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lng));// 以保存的经纬度位置作为搜索中心点
		}
		// initData must run before init, because init attaches mContentAdapter to the history
		// list.
		initData();
		init(savedInstanceState);

	}

	/**
	 * 获取历史记录
	 */
	private void initData() {
		// History lives in its own preferences file; mEditor is kept for searchContent and also
		// given to the adapter.
		mSharedPreferences = getSharedPreferences("map_search_content",
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

		mSearchContentList = new ArrayList<String>();
		// History is stored as a count under "shared_search_size" plus one string per index under
		// "content_0" … "content_{n-1}" (the keys SeachContentAdapter rewrites on delete). A count
		// of 0 means there is no history.
		int contentSize = mSharedPreferences.getInt("shared_search_size", 0);
		if (contentSize != 0) {
			for (int i = 0; i < contentSize; i++) {
				mSearchContentList.add(mSharedPreferences.getString(
						"content_" + i, null));
			}
		}
		// The adapter gets the editor so it can rewrite stored history entries itself.
		mContentAdapter = new SeachContentAdapter(this, mSearchContentList,
				mEditor);
	}

	/**
	 * 初始化组件
	 */
	private void init(Bundle savedInstanceState) {
		// Both overlays start hidden; doSearchQuery shows the loading view, and the map button
		// shows the other one.
		mPublicDialog = (TextView) findViewById(R.id.map_dialog_bg);
		mPublicDialog.setVisibility(View.GONE);
		mLoadDialog = (RelativeLayout) findViewById(R.id.public_dialog);
		mLoadDialog.setVisibility(View.GONE);

		image_map = (ImageView) findViewById(R.id.search_map_image);
		// Stays hidden until onPoiSearched gets its first non-null result.
		image_map.setVisibility(View.GONE);
		image_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the map only when entries exist. It passes the whole list as a
				// Serializable extra, shows the overlay, and hides it again after 2000 ms.
				if (mArrayList != null && mArrayList.size() >= 1) {
					mPublicDialog.setVisibility(View.VISIBLE);
					Intent intent = new Intent(mContext,
							MoreNearShopMap_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("array", mArrayList);
					intent.putExtras(bundle);
					startActivity(intent);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mPublicDialog.setVisibility(View.GONE);
						}
					}, 2000);
				} else {
					Toast.makeText(mContext, "暂无商家位置信息", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		mEditContent = (EditText) findViewById(R.id.mEditContent);
		mImgDelete = (ImageView) findViewById(R.id.mImgDelete);
		mImgSearch = (ImageView) findViewById(R.id.mImgSearch);
		mBtnCancel = (Button) findViewById(R.id.mBtnCancel);
		mListView_search = (ListView) findViewById(R.id.mListView_search);
		mListView_search.setAdapter(mContentAdapter);
		mListView_search.setVisibility(View.VISIBLE);
		mEditContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search key hides the history, saves the keyword, then runs the request.
				// Returning false leaves the event to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mListView_search.setVisibility(View.GONE);
					searchContent();
					request_NearShop(mEditContent.getText().toString().trim());
				}
				return false;
			}
		});

		// 根据输入内容匹配历史记录
		mEditContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Substring match against the full history. An empty box matches every entry,
				// because contains("") is true. The adapter is rebuilt on each keystroke.
				String content = mEditContent.getText().toString().trim();
				mContentList.clear();
				for (int i = 0; i < mSearchContentList.size(); i++) {
					if (mSearchContentList.get(i).contains(content)) {
						mContentList.add(mSearchContentList.get(i));
					}
				}
				mContentAdapter = new SeachContentAdapter(
						MoreNearShopSearchActivity.this, mContentList, mEditor);
				mListView_search.setAdapter(mContentAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The label chosen here is also the value onClick branches on.
				if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
					mBtnCancel.setText("取消");
				} else {
					mBtnCancel.setText("搜索");
				}
			}
		});
		mImgDelete.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mEditContent.setOnClickListener(this);
		mListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mListView_search.setVisibility(View.GONE);
				// With an empty box, the position indexes the full history; otherwise it indexes
				// mContentList as filtered in onTextChanged.
				if (mEditContent.getText().toString() == null
						|| mEditContent.getText().toString().length() == 0) {
					mEditContent.setText(mSearchContentList.get(position));
				} else {
					mEditContent.setText(mContentList.get(position));
				}
				// Moves the cursor to the end of the filled-in keyword.
				mEditContent.setSelection(mEditContent.getText().toString()
						.length());
				mListView_search.setVisibility(View.GONE);
				searchContent();
				request_NearShop(mEditContent.getText().toString().trim());
			}
		});

		mList = (XListView_NearShop_Classify) findViewById(R.id.mList_classify);
		// Starts enabled; onPoiSearched turns it off after a short page.
		mList.setPullLoadEnable(true);
		mList.setXListViewListener(this);
		mList.setHeaderDividersEnabled(false);
		mList.setFooterDividersEnabled(false);
		mList.setOnScrollListener(new OnScroll());
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are ignored, and position p maps to entry p - 2; for example,
				// position 5 opens mArrayList entry 3.
				if (position >= 2) {
					int postion = position - 2;
					// POI-built entries always have an empty URL and open the detail screen; only
					// entries from the server can carry a URL to jump to.
					if (!TextUtils.isEmpty(mArrayList.get(postion).getUrl())) {
						JumpInterfaceUtil.setData(mContext,
								mArrayList.get(postion).getUrl(), null);

					} else {
						Intent it = new Intent(mContext,
								MoreNearShop_detail_Activity.class);
						Bundle bun = new Bundle();
						bun.putSerializable("array", mArrayList.get(postion));
						it.putExtras(bun);
						startActivity(it);
					}

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		mEditContent.getText().toString().trim();
		if (v.getId() == R.id.mImgDelete) {
			mEditContent.setText("");
		} else if (v.getId() == R.id.mEditContent) {
			mEditContent.requestFocus();
		} else if (v.getId() == R.id.mBtnCancel) {
			// The label set in afterTextChanged decides the action: 取消 hides the keyboard and
			// closes the screen, and 搜索 runs the same steps as the keyboard search key.
			if (mBtnCancel.getText().toString().trim().equals("取消")) {
				InputMethodManager imm1 = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(mEditContent.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				finish();
			} else if (mBtnCancel.getText().toString().trim().equals("搜索")) {
				mListView_search.setVisibility(View.GONE);
				searchContent();
				request_NearShop(mEditContent.getText().toString().trim());
			} else {
				finish();
			}
		}
	}

	/**
	 * 保存输入的搜索记录
	 */
	private void searchContent() {
		// An empty keyword is not saved, but the callers still send the request with it.
		String content = mEditContent.getText().toString().trim();
		if (content == null || content.equals("")) {
			return;
		} else {
			mListView_search.setVisibility(View.GONE);
			mSearchContentList.add(content);
			// Duplicates are removed through a HashSet, so the list then follows HashSet iteration
			// order, not insertion order. For example, history ["a","b"] plus "a" stays at size 2.
			HashSet<String> uniqueContents = new HashSet<String>(mSearchContentList);
			mSearchContentList.clear();
			mSearchContentList.addAll(uniqueContents);
			// The count is written first, and then every index up to it is rewritten. Older keys
			// past the new count are never read, because initData stops at the count.
			mEditor.putInt("shared_search_size", mSearchContentList.size());
			for (int j = 0; j < mSearchContentList.size(); j++) {
				mEditor.remove("content_" + j);
				mEditor.putString("content_" + j,
						mSearchContentList.get(j));
			}
			// commit writes synchronously before the search request is sent.
			mEditor.commit();
		}
	}

	/**
	 * Runs the server request, then the POI search. If "nearbyshopIP" is empty, neither runs.
	 */
	public void request_NearShop(final String tag) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditContent.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String nearShopIP = preferences.getString("nearbyshopIP", "");
		if (!TextUtils.isEmpty(nearShopIP)) {
			HttpUtils http = new HttpUtils();
			// lng and lat are sent exactly as they were read from preferences, so they are empty if
			// they were never saved.
			String url = nearShopIP + Myurl.URL_SEARCH_NEARSHOP + "&lng=" + lng
					+ "&lat=" + lat + "&keywords=" + tag+"&areaip="+Myurl.Area_host;
			Log.i("JSON", "根据字段搜索附近商户信息地址：" + url);
			// The keyword and coordinates travel in the URL; no request body is added.
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							System.out.println(current + "/" + total);

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.v("ceshi", "获取失败了");
							// On failure the POI search still runs, and mArrayList_tuijian keeps
							// whatever an earlier success stored (null before any success).
							doSearchQuery(tag, 0);

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Stored here and read only when a page-0 POI result arrives.
							mArrayList_tuijian = MyParse.parse_nearshop(arg0.result);
							MyLog.i("根据字段搜索的推荐商家数量："+mArrayList_tuijian.size());
							// 展示附近的数据
							doSearchQuery(tag, 0);
						}
					});
		}

	}

	/**
	 * 开始进行poi搜索
	 */

	protected void doSearchQuery(String tag, int mpage) {
		// The loading view is shown before the isLoading check. An early return leaves it visible
		// until the running search's callback hides it.
		mLoadDialog.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditContent.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (isLoading 
				) {
			return;
		}
		isLoading = true;
		// Page 0 means a fresh search that replaces the list; higher pages append.
		currentPage = mpage;
		searchStr = tag;
		query = new PoiSearch.Query(tag, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		// The 20 here must stay in step with the "poiItems.size() < 20" check in onPoiSearched.
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(mpage);// 设置查询页码
		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// searchBound[], boolean isDistanceSort
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
			// The result arrives later in onPoiSearched.
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Any other code, or a null result or query, only shows a toast and resets the loading
		// state.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				image_map.setVisibility(View.VISIBLE);
				// query is replaced by each doSearchQuery, so a result for an older query is
				// ignored except for the final reset below.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得当前页的poiitem数据，页数从数字0开始
					// On page 0 the list is created or cleared and refilled with the
					// recommendations first. On later pages the new items are added after the
					// existing ones.
					if (mArrayList == null) {
						mArrayList = new ArrayList<NearShopInfo>();
						if (currentPage == 0) {
							onLoad();// 关闭加载动画
							if (mArrayList_tuijian != null && mArrayList_tuijian.size() >= 1) {
								mArrayList.addAll(mArrayList_tuijian);// 服务器端返回的推荐数据
							}
						}
					} else {
						if (currentPage == 0) {
							onLoad();// 关闭
							// 清除所有的旧数据
							mArrayList.clear();
							if (mArrayList_tuijian != null && mArrayList_tuijian.size() >= 1) {
								mArrayList.addAll(mArrayList_tuijian);// 服务器端返回的推荐数据
							}
						}

					}
					// Items with an empty title are skipped.
					for (int i = 0; i < poiItems.size(); i++) {
						if (!TextUtils.isEmpty(poiItems.get(i).getTitle())) {
							NearShopInfo mNearShopInfo = new NearShopInfo();
							// All photo URLs go into the picture list, and the first one becomes
							// the main picture.
							if (poiItems.get(i).getPhotos().size() != 0) {
								ArrayList<String> mArrayList_temp = new ArrayList<String>();
								for (int j = 0; j < poiItems.get(i).getPhotos()
										.size(); j++) {
									mArrayList_temp.add(poiItems.get(i)
											.getPhotos().get(j).getUrl());
								}
								mNearShopInfo.setList_picture(mArrayList_temp);
								mNearShopInfo.setPicture(poiItems.get(i)
										.getPhotos().get(0).getUrl());
							} else {
								// 没有图片时置空
								mNearShopInfo.setList_picture(null);
								mNearShopInfo.setPicture("");
							}
							// Each field is concatenated with "", so a null value is stored as the
							// text "null".
							mNearShopInfo.setDistance(poiItems.get(i)
									.getDistance() + "");
							mNearShopInfo
									.setTitle(poiItems.get(i).getTitle() + "");
							mNearShopInfo.setUrl("");
							mNearShopInfo.setAdd(poiItems.get(i)
									.getBusinessArea() + "");
							mNearShopInfo.setTel(poiItems.get(i).getTel() + "");
							mNearShopInfo.setDirection(poiItems.get(i)
									.getDirection() + "");
							mNearShopInfo.setLatLonPoint(poiItems.get(i)
									.getLatLonPoint() + "");
							mNearShopInfo
									.setSnippet(poiItems.get(i).getSnippet()
											+ "");
							// The point's text is split on a comma: part 0 becomes latitude and
							// part 1 longitude. For example, "31.2,121.3" gives lat "31.2" and lng
							// "121.3".
							String latLonText = poiItems.get(i).getLatLonPoint() + "";
							String[] latLonParts = latLonText.split(",");
							mNearShopInfo.setShopLng(latLonParts[1]);
							mNearShopInfo.setShopLat(latLonParts[0]);
							// 根据上面的 参数获取传递的数据↑↑↑↑↑↑
							String shopInfoStr = "";
							try {
								// Builds a JSON copy of the same fields. If it throws, shopInfoStr
								// stays "" and the item is still added.
								JSONObject mjsonObject = new JSONObject();
								JSONArray jsonArray = new JSONArray();
								for (int j = 0; j < poiItems.get(i).getPhotos()
										.size(); j++) {
									jsonArray.put(poiItems.get(i).getPhotos()
											.get(j).getUrl());
								}
								// 存入了图片信息
								mjsonObject.put("List_picture", jsonArray);
								mjsonObject.put("Distance", poiItems.get(i)
										.getDistance() + "");
								if (poiItems.get(i).getPhotos() != null
										&& poiItems.get(i).getPhotos().size() >= 1) {
									mjsonObject.put("Picture", poiItems.get(i)
											.getPhotos().get(0).getUrl());
								} else {
									// 没有图片时置空
									mjsonObject.put("Picture", "");
								}

								mjsonObject.put("Title",
										poiItems.get(i).getTitle() + "");
								mjsonObject.put("Url", "");
								mjsonObject.put("Add",
										poiItems.get(i).getBusinessArea() + "");
								mjsonObject.put("Tel",
										poiItems.get(i).getTel() + "");
								mjsonObject.put("Direction",
										poiItems.get(i).getDirection() + "");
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
					// Updated after each page so the bottom check in OnScroll matches the new list
					// length.
					count = mArrayList.size();
					// count is the whole list, including recommendations. A page of fewer than 20
					// places turns off pull-to-load. It is never turned back on in this class.
					if (poiItems.size() < 20) {
						mList.setPullLoadEnable(false);
					}
					// Page 0 builds a new adapter wrapped in one of five animations: nextInt(5)
					// gives 0 to 4, 3 nests two wrappers, and 4 uses the scale-in wrapper.
					if (currentPage == 0) {
						neasShopAdpter = new NeasShopAdpter(mArrayList, mContext);
						// 随机展现不同样式的效果
						int animStyle = 0;
						try {
							animStyle = new Random().nextInt(5);
						} catch (Exception e) {
							mLoadDialog.setVisibility(View.GONE);
							animStyle = 4;
						}
						if (animStyle == 0) {
							SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(
									neasShopAdpter);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						}

						else if (animStyle == 1) {
							SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(
									neasShopAdpter);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						}

						else if (animStyle == 2) {
							SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(
									neasShopAdpter);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						}

						else if (animStyle == 3) {
							SwingBottomInAnimationAdapter animationAdapter1 = new SwingBottomInAnimationAdapter(
									neasShopAdpter);
							SwingRightInAnimationAdapter animationAdapter2 = new SwingRightInAnimationAdapter(
									animationAdapter1);
							animationAdapter2.setListView(mList);
							mList.setAdapter(animationAdapter2);
						} else {
							ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(
									neasShopAdpter, 0f);
							animationAdapter.setListView(mList);
							mList.setAdapter(animationAdapter);
						}
					} else {
						if (neasShopAdpter != null) {
							neasShopAdpter.addData(mArrayList);
						}
					}
					// After a page-0 result this becomes 1, so the next load-more asks for page 1.
					currentPage++;
					mLoadDialog.setVisibility(View.GONE);
				}
			} else {
				isLoading = false;
				mLoadDialog.setVisibility(View.GONE);
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		} else {
			isLoading = false;
			mLoadDialog.setVisibility(View.GONE);
			Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
		}
		// Runs on every path, so the loading state is cleared whenever a callback arrives.
		isLoading = false;
		mLoadDialog.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditContent.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		mPublicDialog.setVisibility(View.GONE);
		// Drops the adapter's reference to its bitmap helper and asks the VM to collect garbage.
		if (neasShopAdpter != null && neasShopAdpter.bitmapUtils != null) {
			neasShopAdpter.bitmapUtils = null;
			System.gc();
		}

	}

	/**
	 * Stops both the refresh and load-more indicators, and sets the refresh-time text.
	 */
	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		mList.setRefreshTime("刚刚");
	}

	// 关闭等待动画
	@Override
	public void onRefresh() {
		// 刷新数据，此处为刷新搜索的数据没必要，不做任何处理2秒后关闭加载动画
		MyLog.i("刷新数据，此处为刷新搜索的数据没必要，不做任何处理2秒后关闭加载动画");
		// No new search is made; the refresh indicator is simply closed after 2000 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	// 加载更多内容
	@Override
	public void onLoadMore() {
		Log.i("BUL", "加载更多");
		// Fetches currentPage only when connected. The indicator close below is scheduled either
		// way.
		if (MyNetUtils.isConnected(this)) {
			// searchStr holds the keyword of the last search.
			doSearchQuery(searchStr, currentPage);
		} else {
			Toast.makeText(MoreNearShopSearchActivity.this, "网络未连接", Toast.LENGTH_SHORT)
					.show();
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	// 滚动事件监听
	public class OnScroll implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires once scrolling stops with the last visible position equal to count. For
			// example, first 0 plus 8 visible gives lastItem 8, which matches a count of 8 and
			// loads the next page.
			if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
				// 已经滚动到底部
				if (MyNetUtils.isConnected(MoreNearShopSearchActivity.this)) {
					doSearchQuery(searchStr, currentPage);
				} else {
					Toast.makeText(MoreNearShopSearchActivity.this, "网络未连接",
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
			// Recomputed on every scroll, so the idle check uses the latest visible range.
			lastItem = firstVisibleItem + visibleItemCount;
			firstItem = firstVisibleItem;

		}
	}
}
