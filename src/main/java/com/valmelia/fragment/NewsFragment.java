/*
 * Shows a two-column grid of video items for one channel tab or sub-channel, and pages through
 * them over HTTP POST. Once the views are bound and the fragment is visible, lazyLoad fetches the
 * first page through request. That first page is cached in SharedPreferences under a key built
 * from the request address, and the cached copy is shown when a fetch fails. Pull-down refresh
 * reloads the first page. Pull-up calls request_load with the swipe layout's page index, and
 * createListData appends the result. Both request methods build the address from the static
 * Dianbo_Activitys.columns and share the isLoading guard, so only one request runs at a time.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.swipyrefreshlayoutdome.view.SwipyRefreshLayout;
import com.example.swipyrefreshlayoutdome.view.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.MovieActivity;
import com.valmelia.adapter.MyAdpter;
import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;
import com.valmelia.bean.channelList;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewsFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{
	/**
	 * Argument keys under which newInstance stores the top tab index, the sub-channel index and
	 * the channel id for onCreate to read back.
	 */
	private static final String TAB_POSITION = "tab_position";
	private static final String ARG_POSITION = "position";
	private static final String MY_ID = "id";
	public static boolean is_news = false;//是否查看新闻
	GridView Curstom_dianshiju;
	MyAdpter adpter;
	private ImageView btn_default1;//加载失败显示的UI
	ImageView back;//标题栏返回按钮
	private RelativeLayout lin_progress1;//加载进度框
	public static MovieInfo movieInfo;
	private boolean isPrepared;//标识fragment是否已经初始化完毕
	protected DianboInfo dianboInfo;//返回的栏目的数据
	BitmapUtils bitmapUtils;//异步图片加载
	protected ArrayList<MovieInfo> arrayList_dianshiju;
	private SwipyRefreshLayout swipeLayout_dianying;
	View view;
	String my_id;
	/**
	 * First page number: every shown caller of request passes it, and it seeds the swipe layout's
	 * page index.
	 */
	private int startIndex = 1;
	private final int TOP_REFRESH = 1;
	private final int BOTTOM_REFRESH = 2;
	/**
	 * Only while this is true does request show the full progress overlay; the first pull-down
	 * refresh clears it, so later loads rely on the swipe spinner.
	 */
	private boolean isFristLoading = true;
	/**
	 * Guard shared by request and request_load: each returns at once while it is true, and their
	 * callbacks clear it.
	 */
	private boolean isLoading = false;
	Context context = null;
	WebUtils utils = new WebUtils();
	int tab_position;//记录当前顶部栏目错(用于查询子栏目的当前哪个子栏目正在显示)
	int native_position;//记录对应顶部栏目的子栏目的下标 计算出子栏目的列表(用于获取key值)
	String url;
	int myposition=0;
	List<Integer> list;
	/**
	 * Replaced by MainActivity.video_all when the views are bound; it decides how sub-tab
	 * positions map to channel list entries.
	 */
	String videoAll = "0";
	/**
	 * Used for a sub-channel page: position becomes native_position, tab_position picks the top
	 * column.
	 */
	public static NewsFragment newInstance(int position, int tab_position,String id) {
		NewsFragment blankFragment = new NewsFragment();
		Bundle bundle = new Bundle();

		bundle.putInt(ARG_POSITION, position);
		bundle.putInt(TAB_POSITION, tab_position);
		bundle.putString(MY_ID, id);
		blankFragment.setArguments(bundle);
		return blankFragment;
	}

	/**
	 * Leaves ARG_POSITION unset, so onCreate reads native_position as 0, which is the parent
	 * channel's own page when videoAll is "0".
	 */
	public static NewsFragment newInstance(int position,String id) {
		NewsFragment blankFragment = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TAB_POSITION, position);
		bundle.putString(MY_ID, id);
		blankFragment.setArguments(bundle);
		return blankFragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		// Missing arguments fall back to tab 0, sub-tab 0 and an empty id.
		Bundle mBundle = getArguments();
		tab_position = mBundle != null ? mBundle.getInt(TAB_POSITION) : 0;
		native_position = mBundle != null ? mBundle.getInt(ARG_POSITION) : 0;
		my_id = mBundle != null ? mBundle.getString(MY_ID) : "";
		super.onCreate(savedInstanceState);
	}
	/**
	 * Fetches page num and replaces the grid's whole content with it, or with the cached first
	 * page on failure.
	 */
	public void request(int num) {
		if (!isLoading) {
		isLoading = true;
			// If columns is null, url keeps its previous value, which is null on the first call, and
			// the request below still goes out.
			if (Dianbo_Activitys.columns != null) {
				// A top column whose channel list has exactly one entry always loads the parent
				// column by its own id, whatever native_position is.
				if (Dianbo_Activitys.columns.get(tab_position).getChannelList().size() != 1) {
					// videoAll holds MainActivity.video_all. When it is "0", sub-tab 0 shows the parent
					// channel itself and sub-tab n maps to channel list entry n-1; otherwise
					// sub-tab n maps straight to entry n.
					if(videoAll.equals("0")){
					if (native_position == 0) {
						my_id = Dianbo_Activitys.columns.get(tab_position).getId();
						if(Dianbo_Activitys.isDjDianBo){
						url = Myurl.movie_dj+my_id;
						}else{
							url = Myurl.movie+my_id;
						}
					} else {
						my_id = Dianbo_Activitys.columns.get(tab_position).getChannelList().get(native_position-1).getId();
						if(Dianbo_Activitys.isDjDianBo){
							url = Myurl.movie_dj2+my_id;
							}else{
								url = Myurl.movie2+my_id;
							}
					}
					Log.v("ceshi", "url:"+url);
					}else{
						my_id =Dianbo_Activitys.columns.get(tab_position).getChannelList().get(native_position).getId();
						if(Dianbo_Activitys.isDjDianBo){
							url = Myurl.movie_dj2+my_id;
							}else{
								url = Myurl.movie2+my_id;
							}
					}
				} else {
					my_id = Dianbo_Activitys.columns.get(tab_position).getId();
					if(Dianbo_Activitys.isDjDianBo){
						url = Myurl.movie_dj+my_id;
						}else{
							url = Myurl.movie+my_id;
						}
				}
			}
			// 通过网络连接获取数据
			HttpUtils http = new HttpUtils();
			// Only the initial load covers the grid with the progress overlay; refreshes show the
			// swipe spinner instead.
			if(isFristLoading){
				lin_progress1.setVisibility(View.VISIBLE);
			}else{
				lin_progress1.setVisibility(View.GONE);
			}
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
			// Example: videoAll "0", native_position 2 and isDjDianBo false give entry 1's id, so
			// the POST goes to Myurl.movie2 + id + "&page=1". Because every shown caller passes
			// startIndex, the cache entry "dianbo_content"+url always holds a first page.
			http.send(HttpRequest.HttpMethod.POST, url+"&page="+num,
					new RequestCallBack<String>() {
						@Override public void onLoading(long total, long current, boolean isUploading) {
							System.out.println(current + "/" + total);
						}

						@Override public void onStart() {
						}// 请求开始时调用

						@Override 
						// 请求失败调用该方法
						public void onFailure(HttpException arg0, String arg1) {
							// A null activity means the fragment is detached, so the views are
							// left alone.
							if (getActivity() != null) {
								lin_progress1.setVisibility(View.GONE);
								swipeLayout_dianying.setRefreshing(false);
								//失败后 解析缓存的数据
								try {
									// On failure this page's stored first page is shown instead;
									// with none stored yet, the failure image offers a retry.
									get_prefer = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("dianbo_content"+url, "");
									arrayList_dianshiju = MyParse.Parser_channel2(get_prefer);
									get_parse();
									if (TextUtils.isEmpty(get_prefer)) {
										btn_default1.setVisibility(View.VISIBLE);
										Curstom_dianshiju.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								isLoading = false;
							}
						
						}

						@Override public void onSuccess(ResponseInfo<String> arg0) {
							try {
								if(getActivity()== null){
									return;
								}
								//这里做一个缓存的处理
								SharedPreferences shared = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
								//这里调用这个的话 说明数据已经加载了
								swipeLayout_dianying.setRefreshing(false);
								Log.v("ceshi", arg0.result);
								// The cache key carries the page's address so each tab and
								// sub-channel keeps its own copy. The write is skipped when the
								// stored text already equals the response.
								if (TextUtils.isEmpty(get_prefer)) {
									SharedPreferences.Editor editor = shared.edit();
									editor.putString("dianbo_content"+url, arg0.result);
									editor.commit();
								} else {
									if (!get_prefer.equals(arg0.result)) {
										SharedPreferences.Editor editor = shared.edit();
										editor.putString("dianbo_content"+url, arg0.result);
										editor.commit();
									}
								}
								arrayList_dianshiju = MyParse.Parser_channel2(arg0.result);
								get_parse();
								is_load_bottom = false;//置为false ，防止重复拉取一页数据
							} catch (JSONException e) {
								e.printStackTrace();
							}
							isLoading = false;
							// Pull-up paging becomes available only after a first-page success:
							// initFindViewById starts the layout in TOP-only mode, and onFailure
							// leaves it there.
							swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.BOTH);
						}

					});
		}
	}

	@Override public View initView(LayoutInflater inflater) {
		// The inflated view is kept and reused when the fragment's view is recreated. It must be
		// detached from its old parent first, since an Android view can have only one parent.
		if(view != null){
			ViewGroup parentViewGroup = (ViewGroup)view.getParent();
			if(parentViewGroup != null){
				parentViewGroup.removeView(view);
			}
		}else{
			view = inflater.inflate(R.layout.zhibo_item_activity, null);
		}
		return view;
	}

	@Override protected void initFindViewById(View view) {
		Curstom_dianshiju = (GridView) view.findViewById(R.id.Curstom_gridview);
		videoAll = MainActivity.video_all;
		Curstom_dianshiju.setNumColumns(2);
		lin_progress1 = (RelativeLayout) view.findViewById(R.id.public_pro_relative);
		btn_default1 = (ImageView) view.findViewById(R.id.btn_default);
		swipeLayout_dianying = (SwipyRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.TOP);
		// The layout's index starts at startIndex, and request_load is handed this index as its
		// page number.
		swipeLayout_dianying.setFirstIndex(startIndex);
		swipeLayout_dianying.setOnRefreshListener(this);
		// Set only after all views are found, because lazyLoad and request touch them.
		isPrepared = true;
		lazyLoad();
	}

	@Override public void initData() {
		bitmapUtils = new BitmapUtils(getActivity());
		// The failure image acts as a retry button that reloads the first page.
		btn_default1.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				request(startIndex);
			}
		});

		Curstom_dianshiju.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				movieInfo = new MovieInfo();
				//获取到当前电影的数据
				movieInfo = arrayList_dianshiju.get(position);
				//判断该视频是否可以播放
				if(TextUtils.isEmpty(movieInfo.getPath()) && ((movieInfo.getChildItem() == null || movieInfo.getChildItem().size() < 1))){
					Toast.makeText(getActivity(), "该节目暂无播放地址", Toast.LENGTH_SHORT).show();
				}else{
					// The chosen item stays in the public static movieInfo field, and the bundle
					// sent with the intent carries no extras.
					Intent it = new Intent(getActivity(), MovieActivity.class);
					Bundle mBundle = new Bundle();
					it.putExtras(mBundle);
					startActivity(it);
				}
				}
		});
		swipeLayout_dianying.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}

	@Override 
	  protected void lazyLoad() {
	        // isVisible comes from BaseFragment. Loading waits until the views are bound and the
	        // fragment is shown, whichever happens last.
	        if (!isPrepared || !isVisible) {
	            return;
	        }
	        if(is_has){
	        	//不更新数据源
	        	Log.v("ceshi", "不更新数据");
	        }else{
	          //初始化界面
	    		request(startIndex);
	    		// is_has makes the automatic load happen once per instance. After that, visibility
	    		// changes only log, and new data comes from pull-down, pull-up or the retry
	    		// button.
	    		is_has = true;
	        }
	    }
	String get_prefer = "";
	boolean is_has = false;
	/**
	 * Builds a new adapter over arrayList_dianshiju and shows the grid. A refresh or a cache
	 * fallback therefore replaces any pages that createListData appended.
	 */
	public void get_parse(){
		if (arrayList_dianshiju.size() == 0) {
			lin_progress1.setVisibility(View.GONE);
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
		}
		swipeLayout_dianying.setRefreshing(false);
		adpter = new MyAdpter(arrayList_dianshiju, getActivity());
		Curstom_dianshiju.setAdapter(adpter);
		lin_progress1.setVisibility(View.GONE);
		btn_default1.setVisibility(View.GONE);
		Curstom_dianshiju.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns a swipe direction code into a request, checking connectivity first; without a network
	 * it shows a toast and stops the spinner.
	 */
	private void dataOption(int position) {
		switch (position) {
		case TOP_REFRESH:
			isFristLoading = false;
			// 刷新
			if (utils.isNetworkConnected(getActivity())) {
				request(startIndex);
			} else {
				Toast.makeText(getActivity(),
						R.string.no_net, Toast.LENGTH_SHORT).show();
				swipeLayout_dianying.setRefreshing(false);
			}
			break;
		case BOTTOM_REFRESH:
			if (utils.isNetworkConnected(getActivity())) {
				// 加载
				if(is_load_bottom){//如果测试为true ，直接关闭即可，防止请求到底部假数据
					swipeLayout_dianying.setRefreshing(false);
				}else{
				// The swipe layout's index is the page number to fetch.
				request_load(swipeLayout_dianying.index);
				}
			} else {
				Toast.makeText(getActivity(),
						R.string.no_net, Toast.LENGTH_SHORT)
						.show();
				swipeLayout_dianying.setRefreshing(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * position is not used. The overlay is hidden because the swipe spinner already shows
	 * progress.
	 */
	@Override public void onRefresh(int position) {
		Log.v("ceshi", "refresh");
		lin_progress1.setVisibility(View.GONE);
		dataOption(TOP_REFRESH);
	}

	/**
	 * position is not used; a pull-up always goes through the BOTTOM_REFRESH branch.
	 */
	@Override public void onLoad(int position) {
		Log.v("ceshi", "onload");
		dataOption(BOTTOM_REFRESH);
	}

	ArrayList<MovieInfo> arrayList;
	boolean is_load_bottom = false;
	//加载下一页的数据
	public void request_load(int num) {
		if (!isLoading) {
			isLoading = true;
			if (Dianbo_Activitys.columns != null) {
				if (Dianbo_Activitys.columns.get(tab_position).getChannelList().size() != 1) {
					if(videoAll.equals("0")){
					if (native_position == 0) {
						my_id = Dianbo_Activitys.columns.get(tab_position).getId();
						if(Dianbo_Activitys.isDjDianBo){
							url = Myurl.movie_dj+my_id;
							}else{
								url = Myurl.movie+my_id;
							}
					} else {
						my_id = Dianbo_Activitys.columns.get(tab_position).getChannelList().get(native_position-1).getId();
						if(Dianbo_Activitys.isDjDianBo){
							url = Myurl.movie_dj2+my_id;
							}else{
								url = Myurl.movie2+my_id;
							}
					}}else{
						my_id =Dianbo_Activitys.columns.get(tab_position).getChannelList().get(native_position).getId();
						if(Dianbo_Activitys.isDjDianBo){
							url = Myurl.movie_dj2+my_id;
							}else{
								url = Myurl.movie2+my_id;
							}
					}
				} else {
					my_id = Dianbo_Activitys.columns.get(tab_position).getId();
					if(Dianbo_Activitys.isDjDianBo){
						url = Myurl.movie_dj+my_id;
						}else{
							url = Myurl.movie+my_id;
						}
				}
			}
			// 通过网络连接获取数据
			HttpUtils http = new HttpUtils();
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
			Log.v("ceshi","url:"+url+"&page="+num);
			http.send(HttpRequest.HttpMethod.POST, url+"&page="+num,
					new RequestCallBack<String>() {
						@Override public void onLoading(long total, long current, boolean isUploading) {
							System.out.println(current + "/" + total);
						}
						@Override public void onStart() {
						}// 请求开始时调用
						@Override 
						// 请求失败调用该方法
						public void onFailure(HttpException arg0, String arg1) {
							if (getActivity() != null) {
							lin_progress1.setVisibility(View.GONE);
							swipeLayout_dianying.setRefreshing(false);
							// Steps the page index back by one so the next pull-up asks for the
							// same page again; for example, a failed page 3 leaves the index at 2.
							swipeLayout_dianying.index = swipeLayout_dianying.index-1;
							arrayList = null;
							isLoading = false;
							}
						}
						@Override public void onSuccess(ResponseInfo<String> arg0) {
							try {
								if(getActivity()== null){
									return;
								}
								swipeLayout_dianying.setRefreshing(false);
								Log.v("ceshi", arg0.result);
								arrayList = MyParse.Parser_channel2(arg0.result);
								// An empty page marks the end of the list. is_load_bottom then
								// makes later pull-ups only stop the spinner, until a first-page
								// success in request clears it.
								if(arrayList.size()==0 || arrayList == null){
									Toast.makeText(getActivity(), "已经到底了...", Toast.LENGTH_SHORT).show();
									is_load_bottom = true;
									swipeLayout_dianying.index = swipeLayout_dianying.index-1;
								}else{
									createListData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							isLoading = false;
							swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.BOTH);
						}
					});
		}
	}
	/**
	 * Copies each parsed item of arrayList into a new MovieInfo, appends it to
	 * arrayList_dianshiju, then notifies adpter. adpter is created in get_parse, which runs on a
	 * first-page success before pull-up is enabled.
	 */
	private void createListData() {
		for(int i = 0;i<arrayList.size();i++){
			MovieInfo movieInfo = new MovieInfo();
			// Concatenating with "" turns each field into a String; a null field becomes the text
			// "null".
			movieInfo.setActor(""+arrayList.get(i).getActor());
			movieInfo.setChannelType(""+arrayList.get(i).getChannelType());
			movieInfo.setDirector(""+arrayList.get(i).getDirector());
			movieInfo.setId(""+arrayList.get(i).getId());
			movieInfo.setName(""+arrayList.get(i).getName());
			movieInfo.setPath(""+arrayList.get(i).getPath());
			movieInfo.setPlayNo(arrayList.get(i).getPlayNo());
			movieInfo.setShowIntro(""+arrayList.get(i).getShowIntro());
			movieInfo.setSort(arrayList.get(i).getSort());
			movieInfo.setUrl(""+arrayList.get(i).getUrl());
			List<MovieItemInfo> childItems = new ArrayList<MovieItemInfo>();
			// Child items and channel entries are copied only when the source list is non-empty.
			// Otherwise setChildItem or setChannelList is not called on the new item.
			if(arrayList.get(i).getChildItem().size()!=0){
			for(int j = 0;j<arrayList.get(i).getChildItem().size();j++){
				MovieItemInfo movieItemInfo = new MovieItemInfo();
				movieItemInfo.setName(arrayList.get(i).getChildItem().get(j).getName());
				movieItemInfo.setId(arrayList.get(i).getChildItem().get(j).getId());
				movieItemInfo.setPath(arrayList.get(i).getChildItem().get(j).getPath());
				movieItemInfo.setUrl(arrayList.get(i).getChildItem().get(j).getUrl());
				childItems.add(movieItemInfo);
			}
			movieInfo.setChildItem(childItems);
			}
			List<channelList> list_channelList = new ArrayList<channelList>();
			if(arrayList.get(i).getChannelList().size()!=0){
		    for(int j = 0;j<arrayList.get(i).getChannelList().size();j++){
		    	channelList itemchannelList = new channelList();
		    	itemchannelList.setChannelType(arrayList.get(i).getChannelList().get(j).getChannelType());
		    	itemchannelList.setId(arrayList.get(i).getChannelList().get(j).getId());
		    	list_channelList.add(itemchannelList);
					}
		    movieInfo.setChannelList(list_channelList);
			}
			arrayList_dianshiju.add(movieInfo);
		}
		adpter.notifyDataSetChanged();
	}
}
