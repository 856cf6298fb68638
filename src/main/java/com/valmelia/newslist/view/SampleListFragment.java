/*
 * Shows one news channel as a paged list. Pages of ten items are fetched over HTTP, and the raw
 * JSON of page 1 is cached in SharedPreferences under a key per tab position, so the cache shows
 * at once while a fresh copy loads. Every request goes through GetNewsInfo: the empty-state panel,
 * pull-to-refresh and LazyLoad ask for page 1, while load-more and reaching the list's end ask for
 * mPagerNum. The isLoading flag lets one request run at a time. mPagerNum, count and NewsInfos are
 * shared by the scroll listeners, the item click handler and the response callback.
 */
package com.valmelia.newslist.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.haarman.listviewanimations.adapter.prepared.ScaleInAnimationAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.news.adapter.NewsListAdapter;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.mlistview.XListView;
import com.valmelia.news.utils.MyLogUtils;
import com.valmelia.news.utils.MyNetUtils;
import com.valmelia.news.utils.MyParse;
import com.valmelia.news.utils.MyToastUtils;
import com.valmelia.news.utils.UrlTools;
import com.valmelia.qczl_news.R;

import java.util.ArrayList;

import org.json.JSONException;

public class SampleListFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener,
		XListView.IXListViewListener {

	private static final String ARG_POSITION = "position";
	private static final String ARG_CHANNELID = "channelid";
	private static final String IMAGEURLS = "imageUrls";

	private int mPosition;
	private String mChannelID;
	private String mImageUrls;

	private ArrayList<String> mListItems;
	private Handler mHandler = new Handler();

	private XListView mListView;
	private LinearLayout mNoNewsText;
	private RelativeLayout mPublicDialog;

	/**
	 * Every row loaded so far, in list order. Item clicks index it at position - 2, so it has to
	 * stay in step with the adapter's rows.
	 */
	private ArrayList<NewsInfo> NewsInfos = null;
	/**
	 * Rows parsed from the latest response or cache. It stays null when parsing throws, and the
	 * later checks treat null as no new rows.
	 */
	private ArrayList<NewsInfo> addNewsInfos = null;
	/**
	 * Raw JSON of the cached page 1. An empty string means no cache, which decides whether a
	 * failed load shows the empty-state panel.
	 */
	private String Info_data;
	private SharedPreferences preferences;
	private DisplayMetrics metric;
	/**
	 * Row count of NewsInfos. The scroll handlers load the next page when lastItem equals it.
	 */
	private int count;
	private int lastItem;
	private int firstItem;

	/**
	 * Next page number to request. It is 2 once page 1 is on screen and grows by one with each
	 * later page.
	 */
	private int mPagerNum = 1;
	private boolean isLoading = false;
	private boolean isInit = false; // 判断fragment的view是否初始化完毕

	private NewsListAdapter mAdapter;

	private HttpUtils httpUtils;

	public static Fragment newInstance(int position, String channelID, String imageurls) {
		SampleListFragment f = new SampleListFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_CHANNELID, channelID);
		b.putString(IMAGEURLS, imageurls);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment is built through newInstance.
		mPosition = getArguments().getInt(ARG_POSITION);
		mChannelID = getArguments().getString(ARG_CHANNELID);
		mImageUrls = getArguments().getString(IMAGEURLS);

		httpUtils = new HttpUtils();
		NewsInfos = new ArrayList<NewsInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, null);

		mNoNewsText = (LinearLayout) v.findViewById(R.id.nonewstext);
		// Tapping the empty-state panel retries page 1 with the loading overlay shown.
		// mPublicDialog is assigned below, but it exists before any tap can arrive.
		mNoNewsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyNetUtils.isConnected(getActivity())) {
					mPublicDialog.setVisibility(View.VISIBLE);

					mPagerNum = 1;
					GetNewsInfo(mChannelID, "1");
				} else {
					Toast.makeText(getActivity(),
							"网络未连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mPublicDialog = (RelativeLayout) v.findViewById(R.id.public_dialog);
		mPublicDialog.setVisibility(View.GONE);
		
		mListView = (XListView) v.findViewById(R.id.listView);
		if (TextUtils.isEmpty(mImageUrls)) {
			mListView.setNoHeader();
		}
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnScrollListener(this);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 come before the news rows, so item i sits at position i + 2.
				// The upper bound skips rows past the data.
				if (position >= 2 && position - 2 < NewsInfos.size()) {
					// 跳转至新闻内容
					Intent it = new Intent();
					it.setClassName(getActivity(), "com.valmelia.activity.WebActivity");

					String url = NewsInfos.get(position - 2).getRecordJumpUrl();
					// Adds onapp=yes as the first or an extra query parameter: "/a" becomes
					// "/a?onapp=yes" and "/a?id=5" becomes "/a?id=5&onapp=yes".
					if(url.contains("?")){
						url += "&onapp=yes";
					} else {
						url += "?onapp=yes";
					}
					
					it.putExtra("url", url);
					startActivity(it);

					mAdapter.markRead(position - 2);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		preferences = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
		// The cache key carries the tab position, so each tab keeps its own page 1.
		Info_data = preferences.getString("info_data" + mPosition, "");

		if (!Info_data.equals("")) { // 表示已经存有数据，立即显示列表数据
			initInfoData(Info_data);
		} else { // 没数据，显示加载中
			mPublicDialog.setVisibility(View.VISIBLE);
		}
		// isInit must be true before LazyLoad runs, since LazyLoad fetches only when both this
		// flag and visibility are set.
		isInit = true;
		/** 初始化完毕后调用 */
		LazyLoad();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// OnScroll is set once the activity exists. Besides the end-of-list check, it forwards
		// scroll positions to mScrollTabHolder.
		mListView.setOnScrollListener(new OnScroll());

		// 添加头部设置代理
		if (NewListMainFragment.NEEDS_PROXY) {
			mListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mScrollTabHolder != null) {
						mScrollTabHolder.onScroll(mListView, 0, 0, 0, mPosition);
					}
					// Returning false leaves the touch to the list, so it still scrolls. The call
					// only reports zero counts to the holder.
					return false;
				}
			});
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// A zero height while row 1 or later is already at the top leaves the list in place.
		// Otherwise row 1 is set scrollHeight pixels from the top, so 120 puts it 120 px down.
		if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
			return;
		}

		mListView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagePosition) {
		// nothing
	}

	/**
	 * Ends both XListView indicators. Callers run it on a 2-second delay, not from the response
	 * callback.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		Log.i("BUL", "刷新最新");
		// Asks for page 1 after a 2-second delay, then stops the indicators straight away rather
		// than when the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (MyNetUtils.isConnected(getActivity())) {
					GetNewsInfo(mChannelID, "1");
				} else {
					MyToastUtils.toast(getActivity(),
							"网络无连接");
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		Log.i("BUL", "加载更多");
		// Requests the next page now and hides the indicators 2 seconds later, whether or not the
		// response has come.
		if (MyNetUtils.isConnected(getActivity())) {
			GetNewsInfo(mChannelID, mPagerNum + "");
		} else {
			Toast.makeText(getActivity(),
					"网络未连接",
					Toast.LENGTH_SHORT).show();
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, first 8 with 6 visible gives 8 + 6 - 4 = 10. With 10 rows loaded, stopping
		// the scroll there loads page mPagerNum.
		if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.i("OTH", lastItem + "到最后项的时候加载");

			if (MyNetUtils.isConnected(getActivity())) {
				GetNewsInfo(mChannelID, mPagerNum + "");
			} else {
				Toast.makeText(getActivity(),
						"网络未连接",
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 4;
		firstItem = firstVisibleItem;
	}

	public class OnScroll implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mScrollTabHolder != null) { // 为普通fragment时mscrollTabHolder为null
				mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
			}
			// This uses an offset of 3 where the fragment's own onScroll uses 4. First 7 with 6
			// visible gives 10, which matches a count of 10.
			lastItem = firstVisibleItem + visibleItemCount - 3;
			firstItem = firstVisibleItem;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				if (MyNetUtils.isConnected(getActivity())) {
					GetNewsInfo(mChannelID, mPagerNum + "");
				} else {
					Toast.makeText(getActivity(),
							"网络未连接",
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
	}

	/** 服务器拉取 */
	public void GetNewsInfo(String key, String pageNum) {
		// A call made while a request is in flight is dropped, not queued.
		if (!isLoading) {
			isLoading = true;

			String getSize = "10";

			// Each page holds getSize = 10 rows, the same figure the count >= 10 checks use.
			String url = NewListMainFragment.mUrlIp + UrlTools.URL_NEWSINFO + "key=" + key + "&pageNum=" + pageNum + "&getSize=" + getSize;
			MyLogUtils.i("JSON", "获取对应栏目的新闻信息：" + url);

			// The page number is copied to a final local so the callback can tell a page-1 reload
			// from a next-page load.
			final String pageNum_ = pageNum;
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				// 返回失败信息
				@Override
				public void onFailure(HttpException error, String msg) {
					MyLogUtils.i("JSON", "获取栏目对应的新闻信息失败：原因--》" + error + " , " + msg);
					
					mPublicDialog.setVisibility(View.GONE);
					// With no cached page 1, the list is emptied and the tappable empty-state
					// panel is shown. With a cache, the old rows stay.
					if (Info_data.equals("")) {
						mListView.setAdapter(null);
						mListView.setPullLoadEnable(false);
						mNoNewsText.setVisibility(View.VISIBLE);
					}
					
					isLoading = false;
				}

				// 返回成功信息
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					mPublicDialog.setVisibility(View.GONE);
					String result = res.result;
					MyLogUtils.i("JSON", "获取栏目对应的新闻信息成功：" + result);
					
					// Page 1 matches the cache after paging has begun, so loaded pages and
					// mPagerNum are left as they are.
					if(mPagerNum != 1 && pageNum_.equals("1") && result.equals(Info_data)){
						isLoading = false;
						return;
					}

					// Page 1 matches the cache initInfoData already shows, so only mPagerNum moves
					// to 2 for the next load-more.
					if (mPagerNum == 1 && pageNum_.equals("1") && result.equals(Info_data)) {
						mPagerNum++;
						isLoading = false;
					} else {
						// Cleared first so that a parse error leaves null, which the finally block
						// handles as no new rows.
						addNewsInfos = null;
						try {
							addNewsInfos = MyParse.NewsInfoParser(result);
						} catch (JSONException e) {
							MyLogUtils.i("JSON", "解析错误2");
							isLoading = false;
						} finally {
							// The finally block also runs after a parse error. With no activity
							// attached, the UI work is skipped.
							if (getActivity() != null) {
								// Only a successfully parsed page 1 overwrites the cache, so a bad
								// response keeps the old one.
								boolean isAllNotNull = addNewsInfos != null & NewsInfos != null;
								if (pageNum_.equals("1") && isAllNotNull) {
									SharedPreferences preferences = getActivity()
											.getSharedPreferences("news_data", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences.edit();
									editor.putString("info_data" + mPosition, result);
									editor.commit();
									Info_data = result;
								}

								// No new rows while rows are shown counts as the end of the data.
								// With no rows shown, the empty state appears.
								if (addNewsInfos == null && NewsInfos.size() > 0) {
									Log.i("OTH", "已无更多信息");
									mNoNewsText.setVisibility(View.GONE);
								} else if (addNewsInfos == null && NewsInfos.size() == 0) {
									mListView.setAdapter(null);
									mListView.setPullLoadEnable(false);
									mNoNewsText.setVisibility(View.VISIBLE);
								} else {
									if (pageNum_.equals("1")) {
										NewsInfos.clear();
									}
									NewsInfos.addAll(addNewsInfos);
									count = NewsInfos.size();

									// Fewer than 10 rows in total means the first page was short,
									// so pull-to-load-more is turned off; 10 or more turn it on again.
									mListView.setPullLoadEnable(count >= 10);
									if (pageNum_.equals("1")) {
										String mIp="";
										// The server address falls back to the UrlIp preference
										// when NewListMainFragment.mUrlIp is empty.
										if (NewListMainFragment.mUrlIp.equals("")) {			
											mIp = preferences.getString("UrlIp", "");
										} else {
											mIp = NewListMainFragment.mUrlIp;
										}
										
										mNoNewsText.setVisibility(View.GONE);
										// The adapter gets this page's list, while NewsInfos is a
										// separate list. addData below keeps the two in step.
										mAdapter = new NewsListAdapter(getActivity(), addNewsInfos,mIp);
										
										ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(mAdapter, 0);
										scaleInAnimationAdapter.setListView(mListView);

										mListView.setAdapter(scaleInAnimationAdapter);
										// Reset to 1 so the increment below leaves 2: after page
										// 1, page 2 comes next, and later pages go 2 to 3 and so
										// on.
										mPagerNum = 1;
									} else {
										if (mAdapter != null) {
											mAdapter.addData(addNewsInfos);
										}
									}
									mPagerNum++;
								}

								isLoading = false;
							}
						}
					}
				}
			});
		}
	}

	public void initInfoData(String data) {
		try {
			addNewsInfos = MyParse.NewsInfoParser(data);
		} catch (JSONException e) {
			MyLogUtils.i("JSON", "解析错误2");
		} finally {
			// The null cases match those in GetNewsInfo's callback, except that existing rows also
			// bring a short notice.
			if (addNewsInfos == null && NewsInfos.size() > 0) {
				Toast.makeText(getActivity(),
						"无更多信息",
						Toast.LENGTH_SHORT).show();
				mNoNewsText.setVisibility(View.GONE);
			} else if (addNewsInfos == null && NewsInfos.size() == 0) {
				mListView.setAdapter(null);
				mListView.setPullLoadEnable(false);
				mNoNewsText.setVisibility(View.VISIBLE);
			} else {
				mNoNewsText.setVisibility(View.GONE);
				// The cached rows are page 1: they replace the rows of an earlier view of this page,
				// and paging goes on from them.
				NewsInfos.clear();
				NewsInfos.addAll(addNewsInfos);
				count = NewsInfos.size();
				mPagerNum = 1;

				// Load-more is only switched off here. It stays on from onCreateView when the
				// cache holds 10 or more rows.
				if (count < 10) {
					mListView.setPullLoadEnable(false);
				}
				
				String mIp="";
				if (NewListMainFragment.mUrlIp.equals("")) {			
					mIp = preferences.getString("UrlIp", "");
				} else {
					mIp = NewListMainFragment.mUrlIp;
				}

				mAdapter = new NewsListAdapter(getActivity(), addNewsInfos, mIp);

				// Cached rows are shown without the scale-in animation wrapper that a fresh page 1
				// gets.
				mListView.setAdapter(mAdapter);
			}
		}
	}
	
	@Override
    public void LazyLoad() {
        // 视图初始化完毕且当前可见时才加载数据
		MyLogUtils.i("OTH", isInit + "//" + isVisible);
        // Fetches page 1 after 10 ms and clears isInit, so this fires once per created view. A
        // recreated view sets isInit again and loads again.
        if (isInit && isVisible) {
            new Handler().postDelayed(new Runnable() {  
                @Override  
                public void run() { // 加载操作  
                    MyLogUtils.i("OTH", "加载一次");
                    GetNewsInfo(mChannelID, "1");
                }  
            }, 10);  
              
            isInit=false;  
            Log.i("haha", "load data");
        }  
    } 

}
