/*
 * Live-TV screen that asks the server for the live groups and shows one pager tab per group, with
 * a leading "全部" tab unless MainActivity.video_all is "1". A reply that parses into at least one
 * group is cached raw as zhibo_all in the "user" preferences before the pager is built. A failed
 * request, an unparseable reply or an empty list falls back to that cache. With no usable cache, a
 * retry image appears and tapping it calls request() again.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.LiveInfo;
import com.valmelia.fragment.CategoryTabStrip;
import com.valmelia.fragment.Zhibo_item_Fragment;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 直播：向服务器取直播分组，缓存到 "user" 的 zhibo_all（Zhibo_item_Fragment 从那里读），每组一个页签；
 * MainActivity.video_all 不为"1"时第一个页签是全部频道。取不到时用缓存，都没有时显示重试图片
 */
public class Zhibo_Activity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Page titles; a pager position is also the index passed to Zhibo_item_Fragment.newInstance,
	 * so with "全部" present group i sits at position i + 1.
	 */
	private List<String> catalogs = new ArrayList<String>();
	private LinearLayout line_main;
	private RelativeLayout rela_main;
	private RelativeLayout pro;
	private ImageView img_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.pro_null);
		line_main = (LinearLayout) findViewById(R.id.line_main);
		rela_main = (RelativeLayout) findViewById(R.id.rela_main);
		pro = (RelativeLayout) findViewById(R.id.public_pro_relative);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("直播");
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setOnClickListener(this);
		request();
	}

	public void request() {
		pro.setVisibility(View.VISIBLE);
		// Each attempt shows the progress view and hides the retry image; fromCache hides the
		// progress view again if it finds nothing.
		img_error.setVisibility(View.GONE);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.zhibo, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					ArrayList<LiveInfo> groups = MyParse.Parser_zhibo(responseInfo.result);
					// An empty group list counts as a failure, so a good cache is never replaced
					// by an empty reply.
					if (groups.size() > 0) {
						// The raw reply is stored, so fromCache can parse it with the same parser.
						getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("zhibo_all", responseInfo.result).commit();
						init(groups);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached only after a parse error or an empty group list.
				fromCache();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(Zhibo_Activity.this, R.string.get_fail, Toast.LENGTH_LONG).show();
				fromCache();
			}
		});
	}

	/** 用缓存的分组，没有时显示重试图片 */
	private void fromCache() {
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		try {
			// With nothing cached the parser gets an empty string; either an exception or an empty
			// list leads to the retry image.
			ArrayList<LiveInfo> groups = MyParse.Parser_zhibo(preferences.getString("zhibo_all", ""));
			if (groups.size() > 0) {
				init(groups);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pro.setVisibility(View.GONE);
		img_error.setVisibility(View.VISIBLE);
	}

	private void init(ArrayList<LiveInfo> groups) {
		// The placeholder layout is hidden and the pager layout is added over it; init runs only
		// on the success or cache path, so this happens once per load.
		line_main.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_main_fragemnt, null);
		rela_main.addView(view);
		// The inflated layout has its own back button and title, handled by the same onClick.
		view.findViewById(R.id.back).setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText("直播");
		catalogs.clear();
		if (!MainActivity.video_all.equals("1")) {
			catalogs.add("全部");
		}
		for (int i = 0; i < groups.size(); i++) {
			catalogs.add(groups.get(i).getName());
		}
		ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				return catalogs.get(position);
			}

			@Override
			public int getCount() {
				return catalogs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return Zhibo_item_Fragment.newInstance(position);
			}
		});
		// Keeps every page alive instead of rebuilding pages while swiping; for example, five
		// titles set a limit of five.
		pager.setOffscreenPageLimit(catalogs.size());
		((CategoryTabStrip) view.findViewById(R.id.category_strip)).setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The retry image is visible only after both the network and the cache failed.
		case R.id.img_error:
			request();
			break;
		}
	}
}
