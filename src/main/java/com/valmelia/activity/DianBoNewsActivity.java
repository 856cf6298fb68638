/*
 * Shows a two-column grid of video-on-demand items for one category passed in the launching
 * Intent. Items are fetched page by page with HTTP POST and parsed by MyParse.Parser_channel2.
 * onCreate reads the category type, id and encoded title, then initView loads page 1 through
 * getMovieData, which replaces the whole grid and then enables both swipe directions. A pull from
 * the top goes through onRefresh and dataOption to request, which reloads page 1 and caches the
 * response in SharedPreferences; a pull from the bottom goes through onLoad to request_load, which
 * appends the next page through createListData. All three loaders share the isLoading flag, so
 * only one request runs at a time, and a tapped item is handed to Movie2Activity through the
 * static movieInfo field.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.swipyrefreshlayoutdome.view.SwipyRefreshLayout;
import com.example.swipyrefreshlayoutdome.view.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.MyAdpter;
import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;
import com.valmelia.bean.channelList;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.zanhuang.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements both listeners itself: onClick serves the back and retry views, and onRefresh and
 * onLoad receive the two swipe directions.
 */
public class DianBoNewsActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
	//电视剧
	private GridView Curstom_dianshiju;
	/**
	 * Items currently shown; getMovieData and request replace it, and createListData appends to
	 * it.
	 */
	private ArrayList<MovieInfo> arrayList_dianshiju;
	/**
	 * Same view as img_error (R.id.btn_default); it is shown as a retry image after a failed full
	 * load.
	 */
	private ImageView btn_default1;
	/**
	 * Same view as pro (both are public_pro_relative), the centred progress overlay.
	 */
	private RelativeLayout lin_progress1;
	private ArrayList<DianboInfo> arr;
	/**
	 * Holds the last tapped item; being static, it can be reached from other classes without going
	 * through the Intent.
	 */
	public static MovieInfo movieInfo;// 传递数据
	private RelativeLayout pro;
	Context context;
	private View back;
	private TextView title;
    /**
     * Launch data: [0] type, [1] id, [2] URL-encoded title; an Intent without at least three
     * entries fails in onCreate.
     */
    private String[] vodData;
    private String vodId;
    private String vodTitle;
    private String vodType;
    String titleText;

    private ImageView img_error;
    private SwipyRefreshLayout swipeLayout_dianying;
    MyAdpter adpter;
    
	Context mContext=this;
	WebUtils utils=new WebUtils();
	/**
	 * Page number of the first page; every full load and top refresh requests it.
	 */
	private int startIndex=1;
	/**
	 * Codes passed to dataOption to pick the top or bottom loader.
	 */
	private final int TOP_REFRESH =1;
	private final int BOTTOM_REFRESH =2;
	String my_id;
    private static final String TAB_POSITION = "tab_position";
    int native_position;
    String url;
    /**
     * Suffix of the SharedPreferences key "dianbo_content" under which request stores the last
     * refresh response.
     */
    int tab_position;
    /**
     * get_prefer is the cached response text that request compares against and falls back to on
     * failure; empty means nothing is cached.
     */
    String initialValue="0",get_prefer="";
    /**
     * Cleared by the first top refresh, so later refreshes hide the centred progress and rely on
     * the swipe spinner.
     */
    private boolean isFristLoading = true;
    /**
     * Guard shared by getMovieData, request and request_load: a call made while another request is
     * pending does nothing, and the callbacks clear it again.
     */
    private boolean isLoading=false;
    /**
     * Page parsed by request_load before createListData copies it into the grid list; set to null
     * after a failed page.
     */
    ArrayList<MovieInfo> arrayList=null;
    /**
     * Set when a bottom load returns an empty page; it blocks further bottom loads until a
     * successful top refresh resets it.
     */
    boolean is_load_bottom=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianbonews);
		context = this;
		Intent it=getIntent();
        vodData= it.getStringArrayExtra("vodData");//所有参数
        vodType=vodData[0];//点播类型
        vodId=vodData[1];//点播Id
        vodTitle=vodData[2];//点播名称
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback title below is
            // not expected to be used.
            titleText= URLDecoder.decode(vodData[2], "utf-8");
        } catch (UnsupportedEncodingException e) {
           titleText="视频点播";
        }
		pro = (RelativeLayout) findViewById(R.id.public_pro_relative);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(titleText);
		img_error=(ImageView) findViewById(R.id.btn_default);
		img_error.setOnClickListener(this);
		// initView looks up the remaining views and starts loading page 1.
		initView();
	}

	public void initData() {
		
		// Replaces the onClick dispatch set in onCreate on the same view; either way a tap reloads
		// page 1.
		btn_default1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getMovieData(startIndex);
			}
		});
		
		Curstom_dianshiju.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				Intent it = new Intent(DianBoNewsActivity.this, Movie2Activity.class);
				// This new MovieInfo is overwritten on the next line; the clicked item reaches the
				// next screen only through the static field, since the bundle put into the Intent
				// holds no extras.
				movieInfo = new MovieInfo();
				Bundle bundle = new Bundle();
				movieInfo = arrayList_dianshiju.get(position);
				it.putExtras(bundle);
				startActivity(it);
			}
		});
		swipeLayout_dianying.setColorScheme(R.color.holo_blue_bright,  
                R.color.holo_green_light, R.color.holo_orange_light,  
                R.color.holo_red_light);
	}

	public void initView() {
		Curstom_dianshiju = (GridView) findViewById(R.id.Curstom_gridview);
		Curstom_dianshiju.setNumColumns(2);
		lin_progress1 = (RelativeLayout) findViewById(R.id.public_pro_relative);
		btn_default1 = (ImageView) findViewById(R.id.btn_default);
		swipeLayout_dianying = (SwipyRefreshLayout) findViewById(R.id.swipe_container);
		// Gives the swipe layout the starting page, page 1.
		swipeLayout_dianying.setFirstIndex(startIndex);
		swipeLayout_dianying.setOnRefreshListener(this);
		// Only pull-down until the first page has loaded
		swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.TOP);
		getMovieData(startIndex);
	}

	/**
	 * Full reload of page num that replaces the grid's data and adapter; used for the first load
	 * and by the retry image. Unlike request, it shows the retry image on failure instead of
	 * falling back to cached text.
	 */
	public void getMovieData(int num) {
		if(!isLoading){
			isLoading=true;
			HttpUtils http = new HttpUtils();
			lin_progress1.setVisibility(View.VISIBLE);
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
				String url;
				// Type "qb" selects the Myurl.movie endpoint and any other type selects
				// Myurl.movie2; for example, type "qb", id "12" and page 1 give Myurl.movie +
				// "12&page=1".
				if(vodType.equals("qb")){
					url=Myurl.movie+vodId+"&page="+num;
				}else{
					url=Myurl.movie2+vodId+"&page="+num;
				}
				Log.i("OTH", url);
			
			http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					System.out.println(current + "/" + total);
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Showing the retry image lets the user call getMovieData again.
					if (context != null) {
						lin_progress1.setVisibility(View.GONE);
						btn_default1.setVisibility(View.VISIBLE);
						isLoading=false;
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {

					if (context != null) {
						try {
							Log.v("ceshi1", "result:" + arg0.result);
								arrayList_dianshiju = MyParse.Parser_channel2(arg0.result);
								swipeLayout_dianying.setRefreshing(false);
								adpter=new MyAdpter(arrayList_dianshiju,DianBoNewsActivity.this);
								Curstom_dianshiju.setAdapter(adpter);
								lin_progress1.setVisibility(View.GONE);
								btn_default1.setVisibility(View.GONE);
								Curstom_dianshiju.setVisibility(View.VISIBLE);
								// The listeners are set only after the first successful load, so
								// item clicks do nothing before data arrives; until then the retry
								// image goes through onClick.
								initData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after a JSONException too, so a malformed response does not leave
						// loading locked; bottom pulls become possible only from this point on.
						isLoading=false;
						swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.BOTH);
					}
				}
			});
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_default:
			getMovieData(startIndex);
			break;
		}
	}
	/**
	 * Top-refresh loader of page num, which dataOption always passes as startIndex. On success it
	 * caches the raw response and rebuilds the grid through get_parse; on failure it redisplays
	 * whatever get_prefer holds.
	 */
	public void request(int num) {
		if(!isLoading){
			isLoading=true;
			if(vodType.equals("qb")){
				url=Myurl.movie+vodId+"&page="+num;
			}else{
				url=Myurl.movie2+vodId+"&page="+num;
			}
			HttpUtils http = new HttpUtils();
	        // The centred progress shows only before the first top refresh, because dataOption
	        // clears isFristLoading before calling here.
	        if (isFristLoading) {
	            lin_progress1.setVisibility(View.VISIBLE);
	        }else{
	            lin_progress1.setVisibility(View.GONE);
	        }
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
			http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					System.out.println(current + "/" + total);
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (DianBoNewsActivity.this != null) {
						lin_progress1.setVisibility(View.GONE);
						swipeLayout_dianying.setRefreshing(false);
						try {
							// Falls back to the cached text instead of the retry image; if that
							// text cannot be parsed, the JSONException is only logged and the grid
							// keeps its current adapter.
							arrayList_dianshiju = MyParse.Parser_channel2(get_prefer);
							get_parse();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						isLoading=false;
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						if(DianBoNewsActivity.this ==null){
							return;
						}
			            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);//找到xml文件
						swipeLayout_dianying.setRefreshing(false);
						 Log.v("ceshi",arg0.result);
			           // Writes the response when nothing is cached or the cache differs; an
			           // identical response is not written again.
			           if (TextUtils.isEmpty(get_prefer)) {//第一次存入内容
			            	SharedPreferences.Editor editor = preferences.edit();//获取编辑器
			            	editor.putString("dianbo_content"+tab_position, arg0.result);
			            	editor.commit();//提交修改
			            }else if(!get_prefer.equals(arg0.result)){
			            	SharedPreferences.Editor editor = preferences.edit();//获取编辑器
			            	editor.putString("dianbo_content"+tab_position, arg0.result);
			            	editor.commit();//提交修改
			            }
			           arrayList_dianshiju = MyParse.Parser_channel2(arg0.result);
			            get_parse();
						// A refresh restarts paging, so bottom loads are allowed again after an
						// earlier empty page.
						is_load_bottom=false;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					isLoading=false;
					swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.BOTH);
				}
			});
		}
	}
	 /**
	  * Binds arrayList_dianshiju to a new adapter and shows the grid; callers must set the list
	  * first, since a null list throws on size().
	  */
	 public void get_parse() {
			if(arrayList_dianshiju.size()==0){
				lin_progress1.setVisibility(View.GONE);
				btn_default1.setVisibility(View.GONE);
				Curstom_dianshiju.setVisibility(View.VISIBLE);
			}
			swipeLayout_dianying.setRefreshing(false);
			adpter=new MyAdpter(arrayList_dianshiju,DianBoNewsActivity.this);
			Curstom_dianshiju.setAdapter(adpter);
			lin_progress1.setVisibility(View.GONE);
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
	  }
	 /**
	  * Routes a swipe to its loader after a connectivity check; without a network it shows the
	  * no_net toast and stops the spinner so it does not keep spinning.
	  */
	 private void dataOption(int what) {
		  switch(what)
	        {
	           case TOP_REFRESH:
	        	   isFristLoading = false;
		            if (utils.isNetworkConnected(DianBoNewsActivity.this))
		            {
		                request(startIndex);
		            }
		            else
		            {
		                Toast.makeText(DianBoNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
		                swipeLayout_dianying.setRefreshing(false);
		            }
	        	   break;
	          case BOTTOM_REFRESH:	  
	        	 if (utils.isNetworkConnected(DianBoNewsActivity.this))
		            {
	        		 // After an empty page no request is sent; the spinner is stopped and the pull
	        		 // ends here.
	        		 if(is_load_bottom){
	        			 swipeLayout_dianying.setRefreshing(false);
	        			 return;
	        		 }
	        		 
		               
		                // The layout's index field supplies the page number; request_load lowers
		                // it again when a page fails or comes back empty.
		                request_load(swipeLayout_dianying.index);
		               
		            }
		            else
		            {
		                Toast.makeText(DianBoNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
		                swipeLayout_dianying.setRefreshing(false);
		            }
	        	   break;
	        }

	 }
	@Override
	public void onRefresh(int firstItem) {
		Log.v("ceshi","refresh");
		// The swipe spinner marks this load, so the centred progress is hidden.
		lin_progress1.setVisibility(View.GONE);
		dataOption(TOP_REFRESH);
	}

	@Override
	public void onLoad(int lastItem) {
		Log.v("ceshi","onload");
		dataOption(BOTTOM_REFRESH);
		
	}
	/**
	 * Bottom-pull loader that appends page num to the grid instead of replacing it. It leaves the
	 * centred progress alone, so only the swipe spinner shows.
	 */
	public void request_load(int num) {
		if(!isLoading){
			isLoading=true;
			if(vodType.equals("qb")){
				url=Myurl.movie+vodId+"&page="+num;
			}else{
				url=Myurl.movie2+vodId+"&page="+num;
			}
			HttpUtils http = new HttpUtils();

			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
			Log.v("ceshi", "url:"+url);
			http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					System.out.println(current + "/" + total);
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (DianBoNewsActivity.this != null) {
						lin_progress1.setVisibility(View.GONE);
						swipeLayout_dianying.setRefreshing(false);
						// Lowers the layout's page index by one, so the page that failed is not
						// counted as loaded.
						swipeLayout_dianying.index=swipeLayout_dianying.index-1;
						arrayList=null;
						isLoading=false;
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {

					try {
						if(mContext==null){
							return;
						}
				
						swipeLayout_dianying.setRefreshing(false);
						 Log.v("ceshi",arg0.result);
			           arrayList = MyParse.Parser_channel2(arg0.result);
			           // An empty page marks the end: the toast tells the user, is_load_bottom
			           // blocks further bottom pulls, and the index is stepped back by one as on
			           // failure.
			           if(arrayList.size()==0||arrayList==null){
			        		  Toast.makeText(mContext, "已经到底了...", Toast.LENGTH_SHORT).show();	
				        	  is_load_bottom=true;
				        	  swipeLayout_dianying.index=swipeLayout_dianying.index-1;
			           }else{
			        	   createListData();
			           }
			           
					} catch (JSONException e) {
						e.printStackTrace();
					}
					isLoading=false;
					swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.BOTH);
				}
			});
			
		}
		
	}
	 /**
	  * Appends a copy of each parsed item in arrayList to arrayList_dianshiju and tells the
	  * current adapter to redraw; adpter must already be set.
	  */
	 private void createListData(){
		 for (int i = 0; i < arrayList.size(); i++) {
				MovieInfo info = new MovieInfo();
				// Concatenating "" turns each value into a String, so a null field becomes the
				// text "null".
				info.setActor(arrayList.get(i).getActor() + "");
				info.setChannelType(arrayList.get(i).getChannelType() + "");
				info.setDirector(arrayList.get(i).getDirector() + "");
				info.setId(arrayList.get(i).getId() + "");
				info.setName(arrayList.get(i).getName() + "");
				info.setPath(arrayList.get(i).getPath() + "");
				info.setPlayNo(arrayList.get(i).getPlayNo());
				info.setShowIntro(arrayList.get(i).getShowIntro() + "");
				info.setSort(arrayList.get(i).getSort());
				info.setUrl(arrayList.get(i).getUrl() + "");
				List<MovieItemInfo> childItems = new ArrayList<MovieItemInfo>();
				// Child items and channel lists are copied into new lists only when non-empty;
				// otherwise their setters are not called and the copy keeps MovieInfo's own
				// default.
				if (arrayList.get(i).getChildItem().size() != 0) {
					for (int j = 0; j < arrayList.get(i).getChildItem().size(); j++) {
						MovieItemInfo movieItemInfo = new MovieItemInfo();
						movieItemInfo.setName(arrayList.get(i).getChildItem().get(j).getName());
						movieItemInfo.setId(arrayList.get(i).getChildItem().get(j).getId());
						movieItemInfo.setPath(arrayList.get(i).getChildItem().get(j).getPath());
						movieItemInfo.setUrl(arrayList.get(i).getChildItem().get(j).getUrl());
						childItems.add(movieItemInfo);
					}

					info.setChildItem(childItems);
				}
				List<channelList> list_channelList = new ArrayList<channelList>();
				if (arrayList.get(i).getChannelList().size() != 0) {
					for (int j = 0; j < arrayList.get(i).getChannelList().size(); j++) {
						channelList itemchannelList = new channelList();
						itemchannelList.setChannelType(arrayList.get(i).getChannelList().get(j).getChannelType());
						itemchannelList.setId(arrayList.get(i).getChannelList().get(j).getId());
						list_channelList.add(itemchannelList);
					}
					info.setChannelList(list_channelList);
				}
				arrayList_dianshiju.add(info);
			}
		    // Needed because the list grew in place; unlike get_parse, the adapter is not
		    // replaced.
		    adpter.notifyDataSetChanged();
		
	}
}
