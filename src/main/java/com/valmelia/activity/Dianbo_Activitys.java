/*
 * Shows a tabbed video-on-demand screen whose channel list comes from a POST request, with the
 * "isDJ" intent extra choosing both the request URL and the preference key the list is cached
 * under. request() fetches the JSON; on success the text is parsed into the static columns list,
 * saved in the "user" preferences under tab_key, and init() builds the pager. On failure the last
 * saved text for that key is parsed instead, so an earlier good load still opens the screen.
 * MyPagerAdapter reads the saved text again to make one tab per column, and the error image works
 * as a retry button.
 */
package com.valmelia.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.valmelia.bean.DianboInfo;
import com.valmelia.fragment.CategoryTabStrip;
import com.valmelia.fragment.Dianbo_fragment;
import com.valmelia.fragment.NewsFragment;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Dianbo_Activitys extends FragmentActivity implements View.OnClickListener{

	private ViewPager pager;
	private MyPagerAdapter adapter;
	/**
	 * Tab titles, appended by the MyPagerAdapter constructor; getCount and getPageTitle both read
	 * this list, so its size is the page count.
	 */
	private List<String> catalogs = new ArrayList<String>();
	private CategoryTabStrip tabs;
	private View back;
	private TextView title;
	/**
	 * Static, so it is shared by every instance and replaced by each parse in the callbacks and in
	 * the adapter constructor.
	 */
	public static ArrayList<DianboInfo>columns;
	
	LinearLayout line_main;
	RelativeLayout rela_main;
	LayoutInflater inflater;
	ImageView img_error;
	RelativeLayout pro;
	
	Context context;//上下文对象
	
	/**
	 * Static and reassigned from the intent in each onCreate; it picks both the URL in request()
	 * and the value of tab_key.
	 */
	public static boolean isDjDianBo=false;
	String tab_key;//频道缓存的键，党建点播另存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// This layout supplies the placeholder line_main, the progress overlay pro and the error
		// image; init() later hides line_main and adds the pager layout into rela_main.
		setContentView(R.layout.pro_null);
		
		isDjDianBo=getIntent().getBooleanExtra("isDJ", false);
		// Separate keys keep the two channel lists apart inside the same "user" preferences file.
		tab_key=isDjDianBo?"dianbo_dj_tab":"dianbo_tab";
		Log.i("OTH", "isDJ:"+isDjDianBo);
		
		line_main=(LinearLayout) findViewById(R.id.line_main);
		rela_main=(RelativeLayout) findViewById(R.id.rela_main);
		inflater=LayoutInflater.from(this);
		context=this;
		
		pro=(RelativeLayout) findViewById(R.id.public_pro_relative);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("点播");
		
		img_error=(ImageView) findViewById(R.id.img_error);
		img_error.setOnClickListener(this);
		// No pager exists until one of the request callbacks reaches init().
		request();
	}

	public void request() {

		HttpUtils http = new HttpUtils();
		
		//党建点播
		String url;
		if (isDjDianBo) {
			url=Myurl.video_tab_dj;
		}else{
			url=Myurl.video_tab;
		}
		
		Log.i("OTH", "获取点播频道："+url);
		
		http.send(HttpRequest.HttpMethod.POST,
				url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {


					}

					@Override
					public void onLoading(long total, long current,
								boolean isUploading) {
							System.out.println(current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						Log.v("ceshi",">>"+responseInfo.result);
						try {
							if(context!=null)
							{
								SharedPreferences preferences = getSharedPreferences("user",
										Context.MODE_PRIVATE);
								// Text of five characters or fewer counts as no data; for example
								// "[]" (2 characters) shows the error image and hides the spinner
								// without being parsed.
								if(responseInfo.result.equals("")||responseInfo.result.length()<=5){
									img_error.setVisibility(View.VISIBLE);
									pro.setVisibility(View.GONE);
									return;
								}
								columns=MyParse.Parser_dianbo_top(responseInfo.result);
								if(columns==null||columns.size()==0){
									img_error.setVisibility(View.VISIBLE);
									pro.setVisibility(View.GONE);
									return;
								}
								// The write happens before init() because MyPagerAdapter builds
								// its tabs from the stored string, not from this response;
								// skipping it would leave the tabs out of date.
								String dianbo_str=preferences.getString(tab_key, "");
								if(!dianbo_str.equals(responseInfo.result)){
									SharedPreferences.Editor edit=preferences.edit();
									edit.putString(tab_key, responseInfo.result);
									edit.commit();
								}
							 img_error.setVisibility(View.GONE);
								init();							
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						if(context!=null){
							try {
								Toast.makeText(Dianbo_Activitys.this, getResources().getText(R.string.get_fail), Toast.LENGTH_LONG).show();
								// Falls back to the last saved list under the same key, with the
								// same empty and length checks as the success path.
								SharedPreferences preferences = Dianbo_Activitys.this
										.getSharedPreferences("user", Context.MODE_PRIVATE);
								String dianbo = preferences.getString(tab_key, "");
								if(dianbo.equals("")||dianbo.length()<=5){
									img_error.setVisibility(View.VISIBLE);
									pro.setVisibility(View.GONE);
									return;
								}
								columns=MyParse.Parser_dianbo_top(dianbo);
								if(columns==null||columns.size()==0){
									img_error.setVisibility(View.VISIBLE);
									pro.setVisibility(View.GONE);
									return;
								}
								 pro.setVisibility(View.GONE);
								 img_error.setVisibility(View.GONE);
								init();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						}
					}
				});
	}

	public void init(){
		line_main.setVisibility(View.GONE);
		// Inflated without a parent and then added, so the new layout brings its own header; the
		// back button and title are looked up again below inside it.
		View view=inflater.inflate(R.layout.activity_main_fragemnt, null);
		rela_main.addView(view);	
		

		tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The limit equals the column count, so with 4 tabs every page fragment stays alive while
		// swiping.
		pager.setOffscreenPageLimit(columns.size());
		tabs.setViewPager(pager);
		
		back = view.findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) view.findViewById(R.id.title);
		title.setText("点播");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key finishes the screen; auto-repeat events are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;

	}

	/**
	 * Builds its tab list from the cached text for tab_key rather than from the response object.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			SharedPreferences preferences = Dianbo_Activitys.this.getSharedPreferences(
					"user", Context.MODE_PRIVATE);
			String dianbo = preferences.getString(tab_key, "");
			try {
				columns=MyParse.Parser_dianbo_top(dianbo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (columns!=null) {
				for (int i = 0; i < columns.size(); i++) {
					catalogs.add(""+columns.get(i).getName());
				}		
			}else {
				catalogs.add("视频");
			}	
		}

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
			// A column with at least one channel gets a Dianbo_fragment built from the index
			// alone; otherwise a NewsFragment gets the index and the column id. For columns [A
			// with 2 channels, B with 0], page 0 is a Dianbo_fragment and page 1 is
			// NewsFragment(1, B's id).
			if (columns != null) {
				if (columns.get(position).getChannelList().size()>0) {	
					return Dianbo_fragment.newInstance(position);
				} else {
					return NewsFragment.newInstance(position, columns.get(position).getId());
				}
			} else {
				return NewsFragment.newInstance(position, null);

			}
		}

	}
	public static final int JUMPGUIDE = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Retrying runs the whole fetch again, including the cache fallback on failure.
		case R.id.img_error:
			request();
			break;
		}
		
	}

	
}
