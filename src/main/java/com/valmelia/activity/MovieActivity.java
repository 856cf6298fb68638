/*
 * Plays one movie, or one of its episodes, in a Vitamio VideoView, using the MovieInfo that
 * NewsFragment.movieInfo holds when the activity starts. onCreate reads that object, initPages
 * fills the text fields and the episode grid, and viewId wires up the player, its listeners and
 * the touch gestures. It must run in that order, because the player callbacks use views that
 * initPages looks up. myHandler drives a 100 ms progress loop and the delayed hiding of the
 * control bars. A horizontal drag on the video seeks, a vertical drag changes the music-stream
 * volume, and a double tap switches between portrait and landscape fullscreen. The share button
 * passes its data to the share dialog through static WebActivity fields, and a share result
 * triggers a score request whose answer goes into the "user" preferences.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mediaplaydemo.DensityUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.NewsViewPagerAdapter;
import com.valmelia.adapter.SelectionAdapter;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.fragment.NewsFragment;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.MoreTextView;
import com.valmelia.util.MyLog;
import com.valmelia.util.show_score;
import com.valmelia.zanhuang.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click, gesture, touch and buffering listener, so one instance receives the
 * callbacks for the buttons, the root layout and the player.
 */
@SuppressLint("NewApi")
public class MovieActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener {
	public static final String TAG = "LiveActivity";

	private ProgressBar pb;
	private TextView tv_down_rate, tv_load_rate;
	TextView daoyan;
	MoreTextView zhuyan;
	/**
	 * Index in the child item list of the episode now playing; it starts at the last item and
	 * tells the grid click handler whether the tapped episode is a new one.
	 */
	protected int my_position;
	/**
	 * Delay in milliseconds before a queued HIDE_CONTROLER message hides the title and control
	 * bars.
	 */
	private static final int TIME = 6868;
	/**
	 * The message codes below are read only by myHandler; HIDE_CONTROLER equals SCREEN_DEFAULT and
	 * GESTURE_MODIFY_PROGRESS in value, but each set of constants is compared only within its own
	 * context.
	 */
	private final static int PROGRESS_CHANGED = 0;
	private final static int HIDE_CONTROLER = 1;
	private final static int SURFACE_SIZE = 3;
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	private static int screenWidth = 0, screenHeight = 0;
	private static final int GESTURE_MODIFY_PROGRESS = 1;
	private static final int GESTURE_MODIFY_VOLUME = 2;
	private static final float STEP_PROGRESS = 2f;// 设定进度滑动时的步长，避免每次滑动都改变，导致改变过快
	private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
	private RelativeLayout root_layout;
	RelativeLayout surfaceview_layout_controls;// 底部的 控制器。
	TextView textview_time_start, textview_time_end,
			textview_course_name;// 视频控制条的当前播放时间和总播放时间
	private VideoView mVideoView;// 视频播放控件
	Button button_start;// 播放或暂停的按钮
	ImageView button_back;
	SeekBar skbProgress;// 控制条块
	private LinearLayout rl_video;
	private RelativeLayout surfaceview_layout_title;// 头部标题布局 控制器
	private GestureDetector gestureDetector;

	private RelativeLayout gesture_volume_layout;
	private RelativeLayout gesture_progress_layout;

	private TextView geture_tv_volume_percentage;

	private TextView geture_tv_progress_time;
	private ImageView gesture_iv_progress;
	private ImageView gesture_iv_player_volume;

	private int currentVolume;
	private int maxVolume;
	private AudioManager audiomanager;
	private Uri uri;
	private boolean isRequest = false;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private int mSarNum;
	private int mSarDen;
	private int mVideoWidth;
	private int mVideoHeight;

	private int mUiVisibility = -1;
	private int mItemCount = 10;
	ImageView back;
	private LinearLayout mViewGroup;
	private ViewPager mViewPager;
	private HorizontalScrollView h_scroll_view;
	LinearLayout layout_tabs;

	private NewsViewPagerAdapter mAdapter;
	private ImageView bt_quanpin;
	private RelativeLayout rl;
	String p = null;

	private String categoryType = "";
	private boolean isOnline = false;
	/**
	 * When true, the next onResume skips restoring the saved position and only clears the flag.
	 */
	private boolean isChangedVideo = false;
	/**
	 * Mirrors the play/pause button; onClick flips it after each press, and onResume resets it to
	 * false after restarting playback.
	 */
	private boolean isPaused = false;

	private boolean firstScroll = false;// 每次触摸屏幕后，第一次scroll的标志
	private int GESTURE_FLAG = 0;// 1,调节进度，2，调节音量

	/**
	 * Target of a drag seek in milliseconds, loaded at the start of a horizontal drag and moved by
	 * 3-second steps; the seek bar also writes it when the user drags the bar.
	 */
	private long palyerCurrentPosition = 0;// 当前播放到的位置
	private long playerDuration = 0;// 播放总时长

	String path = null;
	// 标题布局
	LinearLayout top_back;
	LinearLayout video_loading;

	private FrameLayout ll_layout;
	// 音量
	private int mVolume = -1;
	// 亮度
	private float mBrightness = -1f;
	private AudioManager mAudioManager;
	// 最大声音
	private int mMaxVolume;
	protected boolean fullscreen = false;

	private int mLayout = SURFACE_SIZE;
	private GestureDetector mGestureDetector;
	private MediaController mMediaController;
	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;
	private int mPreSelectItem;
	LinearLayout line_jianjie, line_zhuyan, line_daoyan, bottom;
	private SelectionAdapter adapter;
    private int is_video=1;
	/**
	 * Double-tap state: count is the number of taps in the current pair, and the two fields hold
	 * the times of the first and second tap in milliseconds.
	 */
	public long firClick, secClick;
	public int count = 0;
	private Context mcontext;
	boolean is_playing = false;
	/**
	 * Playback position in milliseconds, saved in onPause so onResume can seek back to it.
	 */
	private int playedTime;
	// 底部的gridview
	GridView item_grid;
	TextView my_title;
	private TextView share_btn;
	List<MovieItemInfo> list;
	TextView tv_recommend_name;
	MoreTextView tv_recommend_showIntro;
	MovieInfo movieinfo;
	MovieItemInfo movieiteminfo;
	boolean is_new = false;
	/**
	 * 初始化view视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.movie_video_activity);
		Intent intent = getIntent();
		categoryType = intent.getStringExtra("type");
		// The movie comes from a static field rather than the intent, so that field must be set
		// before this activity starts, because every line below dereferences movieinfo.
		movieinfo = NewsFragment.movieInfo;
		is_new = intent.getBooleanExtra("is_new", false);
		path =movieinfo.getUrl();
		mcontext = this;
		// initPages has to run before viewId, since the prepared, info and fullscreen code that
		// viewId installs uses video_loading, bottom, top_back and rl, which are found here.
		initPages();
		viewId();
	}


	

	/**
	 * Looks up the info panel views and fills them from movieinfo, sets up the share button, and,
	 * for a movie with child items, builds the episode grid whose clicks switch the stream.
	 */
	public void initPages() {
		share_btn = (TextView) findViewById(R.id.share_btn);
		share_btn.setVisibility(View.VISIBLE);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With more than one child item the shared id is the URL of the episode now
				// selected; otherwise it is the URL of the whole movie.
				if (list != null && list.size() > 1) {
					WebActivity.share_id = movieinfo.getChildItem()
							.get(my_position).getUrl()
							;
				}else{
					WebActivity.share_id =movieinfo.getUrl() ;
				}
				WebActivity.share_title = movieinfo.getName();
				;
				WebActivity.share_img = movieinfo.getPath();
				;
				WebActivity.share_content =movieinfo.getShowIntro();

				// The share dialog is started with request code 1002, and onActivityResult picks
				// up its answer by checking for result code 1002.
				Intent it = new Intent(mcontext, Sharedialog_Activity.class);
				it.putExtra("is_video", is_video);
				startActivityForResult(it, 1002);

			}
		});
		line_jianjie = (LinearLayout) findViewById(R.id.line_jianjie);
		line_zhuyan = (LinearLayout) findViewById(R.id.line_zhuyan);
		line_daoyan = (LinearLayout) findViewById(R.id.line_daoyan);
		top_back = (LinearLayout) findViewById(R.id.top_back);
		item_grid = (GridView) findViewById(R.id.item_grid);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_recommend_name = (TextView) findViewById(R.id.tv_recommend_name);

		daoyan = (TextView) findViewById(R.id.daoyan);
		zhuyan = (MoreTextView) findViewById(R.id.zhuyan);
		tv_recommend_showIntro = (MoreTextView) findViewById(R.id.tv_recommend_showIntro);
		daoyan.setText(movieinfo.getDirector());
		zhuyan.setText(movieinfo.getActor());
		my_title = (TextView) findViewById(R.id.title);
		my_title.setText(""+movieinfo.getName());
		tv_recommend_name.setText(""+movieinfo.getName());
		tv_recommend_showIntro.setText(movieinfo.getShowIntro());
		// A row is hidden when its text is null or empty, so a movie without a director, actors or
		// an intro shows no empty labels.
		if (movieinfo.getDirector() == null || movieinfo.getDirector().equals("")) {
			line_daoyan.setVisibility(View.GONE);
		}
		if (movieinfo.getActor() == null || movieinfo.getActor().equals("")) {
			line_zhuyan.setVisibility(View.GONE);
		}
		if (movieinfo.getShowIntro() == null || movieinfo.getShowIntro().equals("")) {
			line_jianjie.setVisibility(View.GONE);
		}
		
		bottom = (LinearLayout) findViewById(R.id.bottom);
		video_loading = (LinearLayout) findViewById(R.id.video_loading);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewGroup = (LinearLayout) findViewById(R.id.viewgroup);
		pb = (ProgressBar) findViewById(R.id.pb_scroll_view);
		// 全屏按钮
		bt_quanpin = (ImageView) findViewById(R.id.bt_quanpin);
		// 全屏的背景
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setOnClickListener(this);
		// 视频列表需要左右滑动
		h_scroll_view = (HorizontalScrollView) findViewById(R.id.h_scroll_view);

		bt_quanpin.setOnClickListener(this);

		list = movieinfo.getChildItem();
		// The grid is built only when is_new is false and a child list exists; an empty list sets
		// just the name, and with is_new true the grid stays without an adapter.
		if (is_new == false && list != null) {
			if (list.size() >= 1) {
				// The last episode is both the highlighted cell and the starting my_position,
				// which matches the fallback in viewId that plays the last child URL when the
				// movie URL is empty.
				my_position = list.size() - 1;
				adapter = new SelectionAdapter(list, mcontext);
				adapter.setDefSelect(list.size() - 1);
				item_grid.setAdapter(adapter);
				item_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapter.setDefSelect(position);

						my_title.setText(movieinfo.getName()
								+ movieinfo.getChildItem().get(position)
										.getName());
						tv_recommend_name.setText(movieinfo.getName()
								+ movieinfo.getChildItem().get(position)
										.getName());
						path = movieinfo.getChildItem().get(
								position).getUrl();
						// Tapping the episode that is already playing only refreshes the titles; a
						// different one stops the player and restarts it on the new path.
						if (my_position != position) {
							mVideoView.stopPlayback();
							mVideoView.setVideoPath(path);
							mVideoView.start();
							// The loading overlay stays visible until onPrepared hides it for the
							// new stream.
							video_loading.setVisibility(View.VISIBLE);
						}
						my_position = position;
					}

				});
			} else {
				tv_recommend_name.setText(""+movieinfo.getName());
				
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch checks the result code, not the request code, so it runs only when the share
		// dialog finishes with result 1002.
		if (resultCode == 1002) {

			String shareType = data.getStringExtra("shareType");
			String shareCommnunityUrl = data.getStringExtra("shareURL");
			SharedPreferences sp = getSharedPreferences("user",
					MODE_PRIVATE);
			String ID = sp.getString("id", "");

			// With no user id stored under "id" in the "user" preferences, the activity closes
			// instead of asking for a score.
			if (TextUtils.isEmpty(ID)) {

				this.finish();
			} else {
				String Home_inf = Myurl.Area_id;

				// Type "3" is sent as vsInData0 and the stored user id as vsInData1.
				request_score(ID, "3");

			}
		}
	}

	/**
	 * Sends an xUtils POST whose parameters are all in the query string: interface, vsDtype=100,
	 * the type, the user id and Myurl.Area_id. Only onSuccess does anything; loading just prints
	 * the byte count, and start and failure are empty.
	 */
	public void request_score(String id, String type) {
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				Myurl.url + "interface=generalApp&vsDtype=100&vsInData0="
						+ type + "&vsInData1=" + id + "&vsInData2="
						+ Myurl.Area_id,
				new RequestCallBack<String>() {
					private UpdateInfo get_score;

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						SharedPreferences preferences = getSharedPreferences(
								"user", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						Log.v("ceshi", "arg0.result:" + arg0.result);
						try {
							get_score = MyParse.Parser_version(arg0.result);
							// A result code of "0" is the only case handled: the total score and
							// the gained score go into preferences, and the gained score is also
							// put in Sharedialog_Activity.get_score_txt.
							if (get_score.getVnResult().equals("0")
									|| get_score.getVnResult() == "0") {
								editor.putString("score",
										get_score.getVsOutData0());
								editor.putString("get_score",
										get_score.getVsOutData1());
								Sharedialog_Activity.get_score_txt=get_score.getVsOutData1();
								
								editor.commit();
								Log.v("ceshi",
										"score:" + get_score.getVsOutData0()
												+ "score_get:"
												+ get_score.getVsOutData1());
								try {
									// The popup appears only when the gained score parses to a
									// nonzero integer; text that is not a number throws, and the
									// catch skips the popup.
									if (Integer.parseInt(get_score
											.getVsOutData1()) != 0) {
										show_score.showPopWindows(
												MovieActivity.this, share_btn,
												get_score.getVsOutData1(),
												false);
									}
								} catch (Exception e) {
									Log.i("OTH", "webavtivity异常");
								}

							}
						} catch (JSONException e) {
							MyLog.i("分享获取积分成功解析异常");
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// The position is read before pausing so that onResume can seek back to the same
		// millisecond.
		this.playedTime = (int) this.mVideoView.getCurrentPosition();
		this.mVideoView.pause();
		button_start.setBackgroundResource(R.drawable.video_player);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restores the position saved in onPause and restarts playback, unless isChangedVideo asks
		// to skip that once; the pause state is then cleared.
		if (!isChangedVideo) {
			this.mVideoView.seekTo(this.playedTime);
			this.mVideoView.start();
			this.isPaused = false;
		} else {
			isChangedVideo = false;
		}
		if (this.mVideoView.isPlaying()) {
			button_start.setBackgroundResource(R.drawable.video_pauseer);
			hideControllerDelay();
		}
		// A share finished in the dialog sets this static flag; the gained-score popup is shown
		// once and the flag is cleared so later resumes do not show it again.
		if (Sharedialog_Activity.is_share) {
			Log.v("ceshi", "get_score:"+Sharedialog_Activity.get_score_txt);
			show_score.showPopWindows(MovieActivity.this, share_btn,
					Sharedialog_Activity.get_score_txt, false);
			Sharedialog_Activity.is_share=false;
		}
		super.onResume();
	}

	/**
	 * Runs on the main thread, so its handlers can touch the views directly; PROGRESS_CHANGED
	 * keeps itself running, and HIDE_CONTROLER fires once per queued message.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Seek bar progress is in milliseconds because onPrepared sets its max to the
				// duration in milliseconds.
				int i = (int) mVideoView.getCurrentPosition();
				skbProgress.setProgress(i);
				if (isOnline) {
					// The buffer percentage is scaled to the bar's range: 50 percent of a 120000
					// ms max gives a secondary progress of 60000.
					int j = mVideoView.getBufferPercentage();
					skbProgress
							.setSecondaryProgress(j * skbProgress.getMax()
									/ 100);
				} else {
					skbProgress.setSecondaryProgress(0);
				}
				// Splits milliseconds into hours, minutes and seconds: 3725000 ms becomes 3725 s,
				// then 62 minutes, 1 hour, 5 seconds and 2 minutes, shown as "01:02:05".
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				textview_time_start.setText(String.format("%02d:%02d:%02d",
						hour, minute, second));
				// Re-queues itself every 100 ms, so the loop runs until onPrepared or onDestroy
				// removes the pending message.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			// Hides both bars whether or not the activity is in fullscreen; taps on the root
			// layout show them again.
			case HIDE_CONTROLER:
				surfaceview_layout_controls.setVisibility(View.GONE);
				surfaceview_layout_title.setVisibility(View.GONE);
			
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onDestroy() {
		// Clears the static share fields so that a later share from another screen does not reuse
		// this movie's data.
		WebActivity.share_content="";
		WebActivity.share_img="";
		WebActivity.share_id="";
		WebActivity.share_title="";
		// Removes the pending messages so the progress loop and the hide timer stop touching the
		// views after the activity is destroyed.
		this.myHandler.removeMessages(PROGRESS_CHANGED);
		this.myHandler.removeMessages(HIDE_CONTROLER);
		this.mVideoView.stopPlayback();
		super.onDestroy();
	}

	/**
	 * 初始化各控件
	 */
	private void viewId() {
		// Finds the player and control views, makes the video container fill its parent, sets the
		// stream path and installs the error, prepared, completion, info, seek bar and touch
		// listeners, then reads the volume range.
		surfaceview_layout_title = (RelativeLayout) this
				.findViewById(R.id.course_surfaceview_layout_title);
		/** 底部的控制器 */
		surfaceview_layout_controls = (RelativeLayout) this
				.findViewById(R.id.course_surfaceview_layout_controls);
		/** 视频播放的名称 */
		textview_course_name = (TextView) this
				.findViewById(R.id.course_textView_time_coursename);
		System.out.println("mov:"+movieinfo.getName());
		textview_course_name.setText(""+movieinfo.getName());
		/** 视频播放的时间 */
		textview_time_start = (TextView) this
				.findViewById(R.id.course_textView_time_start);
		/** 视频播放需要的总时长 */
		textview_time_end = (TextView) this
				.findViewById(R.id.course_textView_time_end);
		/** 控制 播放或暂停 */
		button_start = (Button) this
				.findViewById(R.id.course_surfaceview_button_start);
		button_back = (ImageView) this
				.findViewById(R.id.course_button_time_back);
		/** 播放视频控件 */
		mVideoView = (VideoView) this
				.findViewById(R.id.course_custom_videoplay);
		skbProgress = (SeekBar) this.findViewById(R.id.course_skbProgress);
		rl_video = (LinearLayout) findViewById(R.id.rl_video);
		LinearLayout.LayoutParams videoViewParams = (android.widget.LinearLayout.LayoutParams) rl_video
				.getLayoutParams();
		videoViewParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		videoViewParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		rl_video.setLayoutParams(videoViewParams);
		mLayout = 2;
		mVideoView.setVideoLayout(mLayout, 0);
		root_layout = (RelativeLayout) this
				.findViewById(R.id.course_surfaceview_layout__md);
		root_layout.setOnClickListener(new onDoubleClick());
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		button_start.setOnClickListener(this);
		mVideoView.setOnClickListener(this);

		button_back.setOnClickListener(this);
		// On a player error, playback stops and a non-cancelable dialog appears whose only button
		// closes the activity.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mVideoView.stopPlayback();
				isOnline = false;
				new AlertDialog.Builder(MovieActivity.this)
						.setTitle("错误").setMessage("视频播放已停止,请重新播放")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialoginterface,
											int i) {
										mVideoView.stopPlayback();
										finish();
									}
								}).setCancelable(false).show();
				return false;
			}

		});
		// An empty path falls back to the last child item's URL, the episode preselected in the grid.
		if(TextUtils.isEmpty(path)){
			if (movieinfo.getChildItem() != null
					&& movieinfo.getChildItem().size() > 0) {
				path = movieinfo.getChildItem()
						.get(movieinfo.getChildItem().size()-1).getUrl();
				mVideoView.setVideoPath(path);
			}else{
				Toast.makeText(mcontext,"该节目暂无播放地址", Toast.LENGTH_SHORT).show();
				
			}
		}else{
		mVideoView.setVideoPath(path);
		}
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				setVideoScale(SCREEN_DEFAULT);
				// The duration becomes the seek bar max, so progress values, seekTo arguments and
				// gesture positions all share one scale in milliseconds.
				int i = (int) mVideoView.getDuration();
				playerDuration = i;
				skbProgress.setMax(i);
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				textview_time_end.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				// Playback starts as soon as the stream is prepared, and the bars are queued to
				// hide after TIME ms.
				mVideoView.start();
				button_start.setBackgroundResource(R.drawable.video_pauseer);
				hideControllerDelay();
				// Starts the 100 ms progress loop only once the video is prepared and its duration
				// is known; a loop from an earlier prepare is dropped first.
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				video_loading.setVisibility(View.GONE);
			}
		});
		// At the end of the stream the player is stopped; the progress loop keeps running until it
		// is removed.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				mVideoView.stopPlayback();
			}
		});
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Buffering start and end show and hide the loading overlay; the listener returns
				// true for every info code.
				switch (what) {

				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					video_loading.setVisibility(View.VISIBLE);
					System.out.println("开始缓存》》》》》》》》》》》》");
					break;

				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					video_loading.setVisibility(View.GONE);
					System.out.println("缓存结束》》》》》》》》》》》》");
					break;
				}
				return true;
			}
		});
		gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) findViewById(R.id.geture_tv_progress_time);
		geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		gesture_iv_progress = (ImageView) findViewById(R.id.gesture_iv_progress);
		gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		// The activity is the detector's listener, so onDown, onScroll and the other callbacks
		// below handle the gestures.
		gestureDetector = new GestureDetector(this, this);
		// Because root_layout is long-clickable, its own touch handling takes the down event even
		// when the detector returns false, so the rest of the gesture still reaches onTouch.
		root_layout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		root_layout.setOnTouchListener(this);
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
	}

	/**
	 * Each call queues one more message without removing earlier ones; callers that need a fresh
	 * delay call cancelDelayHide first.
	 */
	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * Removes every pending hide, so bars that are showing stay visible until the next call to
	 * hideControllerDelay.
	 */
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	private void setVideoScale(int flag) {

		switch (flag) {
		case SCREEN_DEFAULT:
			// Fits the video inside a box with aspect ratio kept: a 1280x720 video in a 1080x1895
			// box has 1280*1895 > 1080*720, so the height becomes 1080*720/1280 = 607.
			int videoWidth = mVideoView.getVideoWidth();
			int videoHeight = mVideoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight - 25;
			// A size of zero or less skips the fit step; only the fullscreen window flag is then
			// cleared.
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without a key repeat leaves fullscreen if it is active; otherwise it hides the
		// video and the controls and then closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (this.fullscreen) {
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
	public boolean onTouch(View v, MotionEvent event) {

		// When the finger is lifted, the gesture type is reset and both overlays are hidden before
		// the event goes to the detector, so the next touch chooses a new type.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节音量或进度的标志
			gesture_volume_layout.setVisibility(View.INVISIBLE);
			gesture_progress_layout.setVisibility(View.INVISIBLE);
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the start of a touch so that the first onScroll can pick between seeking and
		// volume.
		firstScroll = true;// 设定是触屏开始
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The first scroll of a touch fixes the mode: a horizontal step at least as large as the
		// vertical one means seeking and takes the current position; a larger vertical step means
		// volume.
		if (firstScroll) {// 每次触摸后的第一次scroll决定调节进度还是音量
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				gesture_volume_layout.setVisibility(View.INVISIBLE);
				gesture_progress_layout.setVisibility(View.VISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;// 改变进度
				palyerCurrentPosition = mVideoView.getCurrentPosition();
			} else {
				gesture_volume_layout.setVisibility(View.VISIBLE);
				gesture_progress_layout.setVisibility(View.INVISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_VOLUME;// 改变声音
			}
		}
		// 第一次scroll决定的调节类型一直保持，直到手指离开屏幕
		if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向的距离变化大则调整进度，纵向的变化大则调整音量
				// distanceX is the old x minus the new x, so a positive value means the finger
				// moved left, which rewinds; steps smaller than STEP_PROGRESS dp in either
				// direction leave the position unchanged.
				if (distanceX >= DensityUtil.dip2px(this,
						STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
					gesture_iv_progress
							.setImageResource(R.drawable.souhu_player_backward);
					// Rewinding clamps at 3 s: from 2000 ms the position is set to 3000 rather
					// than going below zero.
					if (palyerCurrentPosition > 3 * 1000) {// 避免seek Error
						palyerCurrentPosition -= 3 * 1000;// scroll方法执行一次快退3秒
					} else {
						palyerCurrentPosition = 3 * 1000;// 避免操作时间后退到视频开始位置之前
					}
				} else if (distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快进
					gesture_iv_progress
							.setImageResource(R.drawable.souhu_player_forward);
					// Seeking forward clamps near the end: with a 60000 ms duration, 45000 is not
					// below 44000, so the position jumps to 50000 instead of adding 3 s.
					if (palyerCurrentPosition < playerDuration - 16 * 1000) {// 避免seek Error
						palyerCurrentPosition += 3 * 1000;// scroll方法执行一次快进3秒
					} else {
						palyerCurrentPosition = playerDuration - 10 * 1000;// 避免操作时间前进到超过视频时长
					}
				}
			}
			geture_tv_progress_time.setText(converLongTimeToStr(palyerCurrentPosition)
					+ "/" + converLongTimeToStr(playerDuration));
			// Seeks on every scroll event in progress mode, even when the step is too small to
			// move the position.
			mVideoView.seekTo((int) palyerCurrentPosition);
		} else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
			// The volume is read again from the system on each scroll, so changes made with the
			// hardware keys during a drag are picked up.
			currentVolume = audiomanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
			if (Math.abs(distanceY) > Math.abs(distanceX)) {// 横向移动大则调节进度，纵向移动大则调节音量
				// distanceY is the old y minus the new y, so a positive value means the finger
				// moved up, which raises the volume by one step up to maxVolume.
				if (distanceY >= DensityUtil.dip2px(this, STEP_VOLUME)) {// 音量调大
					if (currentVolume < maxVolume) {
						currentVolume++;
					}
					gesture_iv_player_volume
							.setImageResource(R.drawable.souhu_player_volume);
				} else if (distanceY <= -DensityUtil.dip2px(this, STEP_VOLUME)) {// 音量调小
					if (currentVolume > 0) {
						currentVolume--;
						if (currentVolume == 0) {// 静音，设定静音独有的图片
							gesture_iv_player_volume
									.setImageResource(R.drawable.souhu_player_silence);
						}
					}
				}
				// The percentage uses integer division: volume 7 of a maximum of 15 shows 700/15 =
				// 46%.
				int percentage = (currentVolume * 100) / maxVolume;
				geture_tv_volume_percentage.setText(percentage + "%");
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}
		}
		firstScroll = false;// 第一次scroll执行完成，修改标志
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * 把毫秒转化成xx:xx或xx:xx:xx的格式
	 * 
	 * @param time
	 * @return String
	 */
	private String converLongTimeToStr(long time) {
		// 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05"; under an hour the
		// hours are dropped, so 65000 ms gives "01:05".
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;

		long hour = (time) / hh;
		long minute = (time - hour * hh) / mi;
		long second = (time - hour * hh - minute * mi) / ss;

		String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		return hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":" + strSecond;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Shows the loading overlay on each buffering update; onPrepared and the buffering-end
		// info event are what hide it.
		video_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches between fullscreen and the normal layout on each call, and fullscreen records which
	 * one is active; the back button, the bottom back button, the fullscreen button and a double
	 * tap all route here.
	 */
	public void change_quanping() {
		if (!this.fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			lp.width = screenWidth;
			lp.height = screenHeight;
			// In fullscreen the video is forced to landscape and sized to the display, and the
			// info panel and top bar are hidden while the player's own title bar is shown.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			rl.setLayoutParams(params);
			mVideoView.setLayoutParams(lp);
			mVideoView.getHolder().setFixedSize(screenWidth, screenHeight);
			bottom.setVisibility(View.GONE);
			top_back.setVisibility(View.GONE);
			surfaceview_layout_title.setVisibility(View.VISIBLE);
			
			fullscreen = true;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Leaving fullscreen measures the video with unspecified specs so the surface's fixed
			// size can follow the view's natural size in portrait.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mVideoView.measure(w, h);
			final int height = mVideoView.getMeasuredHeight();
			final int width = mVideoView.getMeasuredWidth();
			mVideoView.setLayoutParams(lp);
			rl.setLayoutParams(params);
			mVideoView.getHolder().setFixedSize(width, height);
			rl.measure(w, h);
			final int minHeight = rl.getMeasuredHeight();
			final int minWidth = rl.getMeasuredWidth();
			bottom.setVisibility(View.VISIBLE);
			top_back.setVisibility(View.VISIBLE);
			surfaceview_layout_title.setVisibility(View.GONE);
			fullscreen = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches the clicks of the buttons that use the activity as their listener; the video
		// view is registered too but has no case here.
		switch (v.getId()) {
		case R.id.back:// 标题布局中的返回
			finish();
			break;
		case R.id.course_button_time_back:// 底部的返回处理
			change_quanping();

			break;
		case R.id.course_surfaceview_button_start:// 播放与暂停
			// Any pending hide is cancelled first, so bars made visible by the press stay up while
			// paused; resuming queues a new hide.
			this.cancelDelayHide();// 取消隐藏
			if(isPaused){
				mVideoView.start();
				button_start.setBackgroundResource(R.drawable.video_pauseer);
				hideControllerDelay();
			} else {
				mVideoView.pause();
				button_start.setBackgroundResource(R.drawable.video_player);
			}
			// The flag flips after each press, so two presses return to the first state.
			this.isPaused = !this.isPaused;
			break;
		// 全屏切换
		case R.id.bt_quanpin:
			change_quanping();
			break;

		}
	}

	/**
	 * 改变进度
	 */

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Seeks only for changes the user makes while isOnline is false; changes made by code in
		 * the progress loop are ignored because fromUser is false.
		 */
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {
			if (fromUser && !isOnline) {
				mVideoView.seekTo(progress);
				palyerCurrentPosition = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Dragging the bar cancels any pending hide, and letting go queues a new one after
			// TIME ms.
			myHandler.removeMessages(HIDE_CONTROLER);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
		}
	}

	/**
	 * 点击事件处理
	 * 
	 */
	class onDoubleClick implements View.OnClickListener {
		/**
		 * 判断是否双击处理
		 */
		@Override
		public void onClick(View v) {
			// Counts taps in pairs: taps at 0 ms and 300 ms toggle fullscreen, while taps at 0 ms
			// and 800 ms do not, and the count resets after each second tap so the third tap
			// starts a new pair.
			count++;
			if (count == 1) {
				firClick = System.currentTimeMillis();
			} else if (count == 2) {
				secClick = System.currentTimeMillis();
				if (secClick - firClick < 500) {
					change_quanping();
				}
				count = 0;
				firClick = 0;
				secClick = 0;
			}
			// Each tap also toggles the bars. This runs after a possible fullscreen switch, so it
			// uses the new mode: outside fullscreen only the control bar toggles, and in
			// fullscreen both bars show only when both are gone.
			if (!fullscreen) {
				if (surfaceview_layout_controls.getVisibility() != View.VISIBLE) {
					surfaceview_layout_controls.setVisibility(View.VISIBLE);
				} else {
					surfaceview_layout_controls.setVisibility(View.INVISIBLE);
				}
			} else {
				if ((surfaceview_layout_title.getVisibility() == View.GONE)
						&& surfaceview_layout_controls.getVisibility() == View.GONE) {
					surfaceview_layout_title.setVisibility(View.VISIBLE);
					surfaceview_layout_controls.setVisibility(View.VISIBLE);
				} else {
					surfaceview_layout_title.setVisibility(View.GONE);
					surfaceview_layout_controls.setVisibility(View.GONE);
				}
			}
		}

	}

}
