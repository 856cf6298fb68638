/*
 * Plays a live channel in the Vitamio VideoView and shows the channels of the same list in a grid
 * below it. onCreate uses the tab index to pick the channel list from static data on
 * Zhibo_item_Fragment and stores the chosen channel's URL in path. initPages then wires the views
 * and listeners, and onResume sets path again because onPause stops playback. Tapping the video
 * toggles its control bars, and a quick double tap, the fullscreen button or the back key switches
 * fullscreen through change_quanping. Sharing goes through Sharedialog_Activity, and a result of
 * 1002 triggers a score request whose result is stored in the user preferences.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.LiveListAdapter;
import com.valmelia.adapter.NewsViewPagerAdapter;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.fragment.Zhibo_item_Fragment;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.MyLog;
import com.valmelia.util.show_score;
import com.valmelia.zanhuang.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import org.json.JSONException;

public class LiveActivity extends BaseActivity implements android.view.View.OnClickListener, io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener {
	public static final String TAG = "LiveActivity";
	private String path;
	private VideoView mVideoView;// 视频播放
	TextView course_textView_time_start;// 时间
	TextView course_textView_time_end;
	SeekBar course_skbProgress;
	private Button button_start;// 播放暂停
	RelativeLayout surfaceview_layout_title, surfaceview_layout_controls;// 顶部标题、控制栏
	private GridView lv_live_list;
	private LiveListAdapter litAdapter;
	LinearLayout bottom, top_back, video_loading;
	private ViewPager mViewPager; // 大图片滚动的VIewPager
	private LinearLayout mViewGroup; // 底下标签的LinearLayout
	private NewsViewPagerAdapter mAdapter; // ViewPager的适配器
	private int mItemCount = 10; // 总条数
	private boolean fullscreen; // 全屏切换
	private ProgressBar pb; // 进度条
	private TextView title;
	private ImageView bt_quanpin; // 全屏按钮
	private ImageView back, live_back; // 返回按钮
	RelativeLayout rl; // 视频布局
	private TextView top_title, share_btn;
	String playUrl = null; // 播放地址
	/**
	 * Index into mList of the channel now playing; it is updated when a grid item is picked.
	 */
	int my_position = 0; // 第几个条目
	int tab_position = 0; // 第几个频道条目
	private ArrayList<Liveiteminfo> mList;
	/**
	 * Taps on the video since the last pair; it is reset to 0 after every second tap.
	 */
	public int count = 0;
	public long firClick, secClick; // 获取第一次和第二次点击的时间
	private int mPreSelectItem;
	private LinearLayout rl_video;
	private static boolean mBackKeyPressed = false;// 双击退出
	private static final int SURFACE_SIZE = 3;// 全屏编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.live_main);

		Intent intent = getIntent();
		my_position = intent.getIntExtra("position", 0);
		tab_position = intent.getIntExtra("tab_position", 0);

		// When video_all is "1", the tab index maps straight to a group. Otherwise tab 0 is the
		// list of all channels and every later tab is shifted by one, so tab_position 2 reads
		// liveGroups index 1.
		if(MainActivity.video_all.equals("1")){
			mList = (ArrayList<Liveiteminfo>) Zhibo_item_Fragment.liveGroups.get(tab_position).getChannelList();
		}else{
			if(tab_position==0){
				mList = Zhibo_item_Fragment.allChannels;
			}else{
				mList = (ArrayList<Liveiteminfo>) Zhibo_item_Fragment.liveGroups.get(tab_position - 1).getChannelList();
			}
		}
		
		
		// my_position must be a valid index in the chosen list, or get throws.
		path = mList.get(my_position).getUrl();

		initPages();
	}

	public void initPages() {

		share_btn = (TextView) findViewById(R.id.share_btn);
		
		// A channel with this one name hides the share button; the grid click repeats the same
		// check.
		if(mList.get(my_position).getName().equals("湖南卫视")){
			share_btn.setVisibility(View.GONE);
		}else{
			share_btn.setVisibility(View.VISIBLE);
		}
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share data reaches the dialog through static fields on WebActivity, not through
				// intent extras.
				WebActivity.share_title = mList.get(my_position).getName();
				WebActivity.share_img = mList.get(my_position).getPath();
				WebActivity.share_id = mList.get(my_position).getUrl();
				WebActivity.share_content = mList.get(my_position).getDescription();
				Intent it = new Intent(LiveActivity.this, Sharedialog_Activity.class);
				it.putExtra("is_video", 1);
				startActivityForResult(it, 1002);// 跳转到分享dialog
			}
		});
		course_textView_time_start = (TextView) findViewById(R.id.course_textView_time_start);
		course_textView_time_end = (TextView) findViewById(R.id.course_textView_time_end);
		course_skbProgress = (SeekBar) findViewById(R.id.course_skbProgress);
		// Live streams hide the time labels and the seek bar.
		course_textView_time_end.setVisibility(View.GONE);
		course_textView_time_start.setVisibility(View.GONE);
		course_skbProgress.setVisibility(View.GONE);
		button_start = (Button) findViewById(R.id.course_surfaceview_button_start);
		surfaceview_layout_title = (RelativeLayout) findViewById(R.id.course_surfaceview_layout_title);// 顶部标题
		surfaceview_layout_controls = (RelativeLayout) findViewById(R.id.course_surfaceview_layout_controls);// 时间等
		surfaceview_layout_title.setVisibility(View.GONE);
		top_back = (LinearLayout) findViewById(R.id.top_back);// home顶部导航
		back = (ImageView) findViewById(R.id.back);// 返回
		top_title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		button_start.setOnClickListener(this);
		surfaceview_layout_title.setOnClickListener(this);
		bottom = (LinearLayout) findViewById(R.id.bottom);// 底部
		live_back = (ImageView) findViewById(R.id.course_button_time_back);
		video_loading = (LinearLayout) findViewById(R.id.video_loading);
		mVideoView = (VideoView) findViewById(R.id.course_custom_videoplay);// 播放器
		// 设置播放地址
		mVideoView.setVideoPath(path);
		// 设置视频获取焦点
		mVideoView.requestFocus();
		rl_video = (LinearLayout) findViewById(R.id.rl_video);
		// The cast to LinearLayout params requires rl_video's parent to be a LinearLayout.
		LinearLayout.LayoutParams videoViewParams = (android.widget.LinearLayout.LayoutParams) rl_video.getLayoutParams();
		videoViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		videoViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rl_video.setLayoutParams(videoViewParams);
		// 设置播放器的显示效果
		mLayout = 2;
		mVideoView.setVideoLayout(mLayout, 0);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				video_loading.setVisibility(View.GONE);
				button_start.setBackgroundResource(R.drawable.video_pauseer);
			}
		});

		// On a playback error the stream is stopped and the loading view is hidden, so the spinner
		// does not stay up.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mVideoView.stopPlayback();
				video_loading.setVisibility(View.GONE);
				return false;
			}
		});
		lv_live_list = (GridView) findViewById(R.id.lv_live_list); // 频道列表
		mViewPager = (ViewPager) findViewById(R.id.viewpager); // 大图片滚动的ViewPager
		mViewGroup = (LinearLayout) findViewById(R.id.viewgroup); // 底下标签的LinearLayout
		pb = (ProgressBar) findViewById(R.id.pb_scroll_view); // 进度条
		bt_quanpin = (ImageView) findViewById(R.id.bt_quanpin); // 全屏按钮
		rl = (RelativeLayout) findViewById(R.id.rl); // 视频布局
		rl.setOnClickListener(this);
		title = (TextView) findViewById(R.id.course_textView_time_coursename);// 视频名
		title.setText(mList.get(my_position).getName());
		top_title.setText(mList.get(my_position).getName());
		System.out.println("path:" + path);

		litAdapter = new LiveListAdapter(mList, this);
		lv_live_list.setAdapter(litAdapter);
		// Replaces the listener set on rl above; the shared onClick has no case for rl anyway.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count++;
				// In portrait only the control bar toggles, between VISIBLE and INVISIBLE. In
				// fullscreen both bars toggle together and are shown only when both are GONE.
				if (!fullscreen) {
					if (surfaceview_layout_controls.getVisibility() != View.VISIBLE) {
						surfaceview_layout_controls.setVisibility(View.VISIBLE);
					} else {
						surfaceview_layout_controls.setVisibility(View.INVISIBLE);
					}
				} else {
					if (surfaceview_layout_title.getVisibility() == View.GONE && surfaceview_layout_controls.getVisibility() == View.GONE) {
						surfaceview_layout_title.setVisibility(View.VISIBLE);
						surfaceview_layout_controls.setVisibility(View.VISIBLE);
					} else {

						surfaceview_layout_title.setVisibility(View.GONE);
						surfaceview_layout_controls.setVisibility(View.GONE);
					}
				}
				// 两次点击间隔小于800毫秒视为双击，切换全屏
				if (count == 1) {
					// Example: taps at 1000 ms and 1500 ms differ by 500, which is under 800, so
					// fullscreen toggles. Taps at 1000 and 2000 do not toggle it, but the counters
					// still reset, so the third tap starts a new pair.
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					if (secClick - firClick < 800) {
						change_quanping();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
		});
		lv_live_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The highlight moves even when the tapped channel is already playing; only a
				// different index restarts playback with the new URL.
				litAdapter.setDefSelect(position);
				if (my_position != position) {
					mVideoView.stopPlayback();
					video_loading.setVisibility(View.VISIBLE);
					path = mList.get(position).getUrl();
					mVideoView.setVideoPath(path);
					top_title.setText(mList.get(position).getName());
					title.setText(mList.get(position).getName());
					mVideoView.requestFocus();
				}
				if(mList.get(position).getName().equals("湖南卫视")){
					share_btn.setVisibility(View.GONE);
				}else{
					share_btn.setVisibility(View.VISIBLE);
				}

				// Stored last so the comparison above still sees the old index.
				my_position = position;

			}
		});

		// 默认选中当前频道
		litAdapter.setDefSelect(my_position);
		live_back.setOnClickListener(this);
		bt_quanpin.setOnClickListener(this);
	}

	/**
	 * 开始播放按钮的响应方法
	 * 
	 * @param view
	 */
	public void startPlay(View view) {
		// Returns on an empty or null path instead of passing it to the player.
		String path_edit = path;
		// 判断播放地址是否为空
		if (TextUtils.isEmpty(path_edit)) {
			return;
		}
		// 设置播放地址
		mVideoView.setVideoPath(path_edit);
	}

	/**
	 * 打开视频
	 * 
	 * @param view
	 */
	public void openVideo(View view) {
		mVideoView.setVideoPath(path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mVideoView.setVisibility(View.GONE);
			finish();
			break;
		case R.id.course_button_time_back:
			change_quanping();
			break;
		case R.id.course_surfaceview_button_start:// video播放暂停
			// isPaused follows the button's state here; onResume resets it to false after setting
			// the path again.
			if (isPaused) {
				mVideoView.start();
				button_start.setBackgroundResource(R.drawable.video_pauseer);
			} else {
				mVideoView.pause();

				button_start.setBackgroundResource(R.drawable.video_player);
			}
			isPaused = !isPaused;
			break;
		case R.id.bt_quanpin:
			change_quanping();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks resultCode, not requestCode, so this runs only when the dialog returns 1002 as
		// its result.
		if (resultCode == 1002) {

			String share_txt = data.getStringExtra("shareType");
			String share_url = data.getStringExtra("shareURL");
			SharedPreferences is_preferences = getSharedPreferences("user", MODE_PRIVATE);
			String id = is_preferences.getString("id", "");

			// Without a stored user id no score is requested and the screen closes. Otherwise
			// content id "3" is sent along with the id.
			if (TextUtils.isEmpty(id)) {
				finish();
			} else {
				String area_id = Myurl.Area_id;
				request_score(id, "3");
			}

		}
	}

	public void request_score(final String id, String content_id) {
		HttpUtils http = new HttpUtils();
		// The parameters travel in the query string of a POST: content id, user id and
		// Myurl.Area_id.
		String url = Myurl.url + "interface=generalApp&vsDtype=100&vsInData0=" + content_id + "&vsInData1=" + id + "&vsInData2=" + Myurl.Area_id;
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			private UpdateInfo get_score;

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				Log.v("ceshi", "arg0.result:" + response.result);

				try {
					get_score = MyParse.Parser_version(response.result);
					// Only a vnResult of "0" stores anything. vsOutData0 is saved as score and
					// vsOutData1 as get_score, and the same value also goes to
					// Sharedialog_Activity.get_score_txt.
					if (get_score.getVnResult().equals("0") || get_score.getVnResult() == "0") {
						editor.putString("score", get_score.getVsOutData0());
						editor.putString("get_score", get_score.getVsOutData1());
						Sharedialog_Activity.get_score_txt = get_score.getVsOutData1();
						editor.commit();
						Log.v("ceshi", "score:" + get_score.getVsOutData0() + "score_get:" + get_score.getVsOutData1());
						try {
							// The popup shows only when the awarded value parses to a nonzero int;
							// a non-numeric value is caught and logged.
							if (Integer.parseInt(get_score.getVsOutData1()) != 0) {
								show_score.showPopWindows(LiveActivity.this, share_btn, get_score.getVsOutData1(), false);
							}
						} catch (Exception e) {
							Log.i("OTH", "webavtivity异常");
						}
					}
				} catch (JSONException e) {
					// A response that fails to parse leaves the stored score unchanged.
					MyLog.i("分享获取积分成功解析异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here drops the stream, which is why onResume sets the path again.
		mVideoView.pause();
		mVideoView.stopPlayback();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.pause();
		mVideoView.stopPlayback();
	}

	private boolean isPaused = false;
	private int mLayout = SURFACE_SIZE;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current channel after onPause stopped it and resets the button state to
		// playing.
		mVideoView.setVideoPath(path);
		isPaused = false;
		// 设置视频获取焦点
		mVideoView.requestFocus();
		// Sets the prepared listener again, so the loading view hides and the pause icon shows
		// once the reloaded stream is ready.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				video_loading.setVisibility(View.GONE);
				button_start.setBackgroundResource(R.drawable.video_pauseer);
			}
		});
		// A share finished in the dialog shows its score popup once, and then the flag is cleared.
		if (Sharedialog_Activity.is_share) {
			Log.v("ceshi", "get_score:" + Sharedialog_Activity.get_score_txt);
			show_score.showPopWindows(this, share_btn, Sharedialog_Activity.get_score_txt, false);
			Sharedialog_Activity.is_share = false;
		}
	}

	/**
	 * 全屏转换
	 */
	public void change_quanping() {
		// Entering fullscreen hides the status bar, forces landscape, stretches the video to all
		// four parent edges and hides the grid and the top bar.
		if (!fullscreen) {// 全屏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// 视频铺满父布局
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mVideoView.setLayoutParams(lp);// 设置大小

			// 强制为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			bottom.setVisibility(View.GONE);
			mVideoView.getHolder().setFixedSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置视频显示大小
			top_back.setVisibility(View.GONE);

			// Same as fullscreen = !fullscreen; both branches flip the flag as their last step.
			fullscreen = !fullscreen ? true : false;

		} else {// 不全屏
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// 设置竖屏显示
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			android.view.ViewGroup.LayoutParams lp_fullscreen = mVideoView.getLayoutParams();// 获得播放器当前的布局参数
			// A height of 0 with weight 2 makes rl take its share of the portrait column's height
			// by weight.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
			lp_fullscreen.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp_fullscreen.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoView.setLayoutParams(lp_fullscreen);// 设置大小
			layoutParams.weight = 2.0f;
			rl.setLayoutParams(layoutParams);
			bottom.setVisibility(View.VISIBLE);// 底部列表
			top_back.setVisibility(View.VISIBLE);// 顶部导航
			surfaceview_layout_title.setVisibility(View.GONE);// 顶部标题栏

			fullscreen = !fullscreen ? true : false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In fullscreen, back only leaves fullscreen; otherwise it hides the player and closes the
		// screen. Repeats from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (fullscreen) {
				change_quanping();
			} else {
				mVideoView.setVisibility(View.GONE);
				surfaceview_layout_controls.setVisibility(View.GONE);
				finish();
			}

		}

		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Each buffering update pauses playback, shows the play icon and flips isPaused.
		mVideoView.pause();
		button_start.setBackgroundResource(R.drawable.video_player);
		isPaused = !isPaused;

	}
}
