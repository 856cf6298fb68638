/*
 * Shows one tab's grid of live channels, built from a JSON response that is cached in the "user"
 * SharedPreferences under "zhibo_all". A POST to Myurl.zhibo refreshes that cache, and getparse
 * then rebuilds the grid from the cache alone, whether the request succeeded or failed. The tab
 * index in myposition and the flag MainActivity.video_all together choose which channels a tab
 * shows. Tapping a cell opens LiveActivity with the tab index and the cell index. liveGroups and
 * allChannels are static, so every instance writes to the same lists.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.valmelia.activity.LiveActivity;
import com.valmelia.activity.MainActivity;
import com.valmelia.adapter.LiveGridAdapter;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

import org.json.JSONException;

public class Zhibo_item_Fragment extends BaseFragment{
	GridView Curstom_dianshiju;

	public static boolean is_news = false;
	private static final String ARG_POSITION = "position";
	private SwipyRefreshLayout swipeLayout_dianying;// 定义刷新
	BitmapUtils bitmapUtils;
	private RelativeLayout lin_progress1;// 定义进度条
	private ImageView btn_default1;
	/**
	 * Static and replaced by each instance's getparse, so its contents come from whichever tab
	 * parsed last.
	 */
	public static ArrayList<LiveInfo> liveGroups;
	/**
	 * Tab index copied from the arguments on first inflation and never changed afterwards.
	 */
	private int myposition = 0;
	View view;
	public static ArrayList<Liveiteminfo> allChannels;
	ImageView back;
	Context context = null;
	/**
	 * Used only for the connectivity check before a pull-to-refresh request.
	 */
	WebUtils utils = new WebUtils();
	boolean is_has = false;
	/**
	 * 工厂
	 */
	public static Zhibo_item_Fragment newInstance(int position) {
		// Keeping the position in the arguments lets it survive when Android recreates the
		// fragment.
		Zhibo_item_Fragment f = new Zhibo_item_Fragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// A view can have only one parent, so a reused view must be detached first, or adding it
		// again throws IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// Arguments are read only on first inflation, so this fragment must be created through
			// newInstance. Otherwise getArguments returns null here.
			myposition = getArguments().getInt(ARG_POSITION);
			view = inflater.inflate(R.layout.zhibo_item_activity, null);

		}
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		
		Curstom_dianshiju = (GridView) view
				.findViewById(R.id.Curstom_gridview);
		lin_progress1 = (RelativeLayout) view
				.findViewById(R.id.public_pro_relative);
		btn_default1 = (ImageView) view.findViewById(R.id.btn_default);
		swipeLayout_dianying = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// Only the top pull gesture is enabled, which is why onLoad below does nothing.
		swipeLayout_dianying.setDirection(SwipyRefreshLayoutDirection.TOP);
		
		// Renders from the cache straight away, so saved channels appear before any network
		// request runs.
		getparse();
	}

	@Override
	public void initData() {
		bitmapUtils = new BitmapUtils(getActivity());
		btn_default1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				request();
			}
		});
		swipeLayout_dianying.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(int arg0) {
				// When offline, no request is sent and the spinner is stopped here, because no
				// callback would stop it.
				if (utils.isNetworkConnected(getActivity())) {
					request();
				}else {
					Toast.makeText(getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
					swipeLayout_dianying.setRefreshing(false);
				}
			}

			@Override
			public void onLoad(int arg0) {
			}
		});

		swipeLayout_dianying.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		Curstom_dianshiju
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent it = new Intent(getActivity(),
								LiveActivity.class);
						Bundle bundle = new Bundle();
						// position is an index into the list the adapter currently shows, for
						// example the merged list on tab 0 when video_all is not "1".
						it.putExtra("tab_position", myposition);
						it.putExtra("position", position);
						it.putExtras(bundle);
						startActivity(it);
					}
				});

	}

	/**
	 * Hides the retry button and shows the progress view. A failure falls back to the cache.
	 */
	public void request() {

		HttpUtils http = new HttpUtils();
		lin_progress1.setVisibility(View.VISIBLE);
		btn_default1.setVisibility(View.GONE);
		Curstom_dianshiju.setVisibility(View.VISIBLE);

		// Sends a POST with no body. The callbacks run later, possibly after this fragment has
		// left its activity.
		http.send(HttpRequest.HttpMethod.POST, Myurl.zhibo, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// getparse calls getActivity, so it is skipped once the fragment is detached.
				if (getActivity() != null) {
					getparse();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (getActivity() != null) {
					SharedPreferences shared = getActivity()
							.getSharedPreferences("user", Context.MODE_PRIVATE);
					String savedResult = shared.getString(
							"zhibo_all", "");
					Log.v("ceshi", "直播刷新:" + arg0.result);
					// The cache is rewritten only when the response differs. Either way getparse
					// renders from the cache, so there is a single rendering path.
					if (savedResult.equals(arg0.result)) {

					} else {
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("zhibo_all", arg0.result);
						editor.commit();
					}
					getparse();
				}
			}
		});
	}

	/**
	 * Builds the grid only from the cached "zhibo_all" JSON, so a failed request still shows the
	 * last saved data. Empty cache or an empty parsed list shows the retry button.
	 */
	public void getparse() {
		SharedPreferences sp = getActivity().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String savedResult = sp.getString("zhibo_all", "");
		try {
			liveGroups = MyParse.Parser_zhibo(savedResult);
			if (liveGroups.size() != 0) {
				// With "1", the tab index maps straight to a group: tab 2 shows liveGroups.get(2).
				// Otherwise tab 0 shows every group's channels, and tab n shows group n-1. Either
				// way, myposition must stay within the list's range.
				if (MainActivity.video_all.equals("1")) {
					LiveGridAdapter adapter = new LiveGridAdapter(
							liveGroups.get(myposition)
									.getChannelList(), getActivity());
					swipeLayout_dianying.setRefreshing(false);
					Curstom_dianshiju.setAdapter(adapter);
					lin_progress1.setVisibility(View.GONE);
					btn_default1.setVisibility(View.GONE);
					Curstom_dianshiju.setVisibility(View.VISIBLE);

				} else {
					if (myposition == 0) {
						// the first tab shows the channels of all groups together
						allChannels = new ArrayList<Liveiteminfo>();
						for (int i = 0; i < liveGroups.size(); i++) {

							for (int j = 0; j < liveGroups.get(i)
									.getChannelList().size(); j++) {
								// Each merged entry is a new object with six fields copied across.
								// For example, groups of 3 and 4 channels give 7 entries in group
								// order.
								Liveiteminfo iteminfo = new Liveiteminfo();
								iteminfo.setChaId(liveGroups.get(i)
										.getChannelList().get(j).getChaId());
								iteminfo.setDescription(liveGroups
										.get(i).getChannelList().get(j)
										.getDescription());
								iteminfo.setItemVo(liveGroups.get(i)
										.getChannelList().get(j).getItemVo());
								iteminfo.setName(liveGroups.get(i)
										.getChannelList().get(j).getName());
								iteminfo.setPath(liveGroups.get(i)
										.getChannelList().get(j).getPath());
								iteminfo.setUrl(liveGroups.get(i)
										.getChannelList().get(j).getUrl());
								allChannels.add(iteminfo);
							}
						}
						LiveGridAdapter adapter = new LiveGridAdapter(
								allChannels, getActivity());
						swipeLayout_dianying.setRefreshing(false);
						Curstom_dianshiju.setAdapter(adapter);
						lin_progress1.setVisibility(View.GONE);
						btn_default1.setVisibility(View.GONE);
						Curstom_dianshiju.setVisibility(View.VISIBLE);
					} else {
						LiveGridAdapter adapter = new LiveGridAdapter(
								liveGroups.get(myposition - 1)
										.getChannelList(), getActivity());
						swipeLayout_dianying.setRefreshing(false);
						Curstom_dianshiju.setAdapter(adapter);
						lin_progress1.setVisibility(View.GONE);
						btn_default1.setVisibility(View.GONE);
						Curstom_dianshiju.setVisibility(View.VISIBLE);
					}
				}

			} else {
				showRetry();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showRetry();
		}
	}

	/** 没有可显示的频道：收起进度，显示重试按钮 */
	private void showRetry() {
		swipeLayout_dianying.setRefreshing(false);
		lin_progress1.setVisibility(View.GONE);
		btn_default1.setVisibility(View.VISIBLE);
	}

	/**
	 * No extra loading happens here. The cache render and the request trigger come from
	 * initFindViewById and initData.
	 */
	@Override
	protected void lazyLoad() {
		
	}

}
