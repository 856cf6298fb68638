/*
 * Plays one movie entry in a Vitamio VideoView and shows its details, an episode grid, gesture
 * seeking and volume, and a share flow. The entry is read from the static
 * DianBoNewsActivity.movieInfo. onCreate reads the intent extras and the movie. initPages then
 * fills the detail views and episode grid, and viewId binds the player controls, chooses the play
 * path and wires the player listeners. myHandler runs a 100 ms progress refresh loop and a delayed
 * hide of the control bars; onDestroy removes both. A share dialog that returns result code 1002
 * sends a POST request whose reply is stored in the "user" preferences.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valmelia.adapter.NewsViewPagerAdapter;
import com.valmelia.adapter.SelectionAdapter;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.MoreTextView;
import com.valmelia.util.MyLog;
import com.valmelia.util.show_score;
import com.valmelia.zanhuang.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import org.json.JSONException;

/**
 * The activity is its own click, gesture, touch and buffering listener. onClick dispatches by view
 * id, and the GestureDetector callbacks turn drags on root_layout into seeking or volume changes.
 */
@SuppressLint("NewApi")
public class Movie2Activity extends BaseActivity implements OnClickListener,
		OnGestureListener, OnTouchListener, OnBufferingUpdateListener {
	public static final String TAG = "LiveActivity";
	SeekBar skbProgress;
	RelativeLayout surfaceview_layout_controls;
	private RelativeLayout surfaceview_layout_title;
	TextView textview_course_name;
	TextView textview_time_start;
	TextView textview_time_end;
	Button button_start;
	ImageView button_back;
	/**
	 * Message code for hiding the title and control bars. It differs from PROGRESS_CHANGED (0), so
	 * each kind can be removed on its own.
	 */
	private static final int HIDE_CONTROLER = 1;
	private boolean isRequest = false;
	/**
	 * Read by setVideoScale. change_quanping declares locals with the same names and does not
	 * touch these.
	 */
	private static int screenWidth = 0, screenHeight = 0;
	private MediaController mMediaController;
	private VideoView mVideoView;

	private NewsViewPagerAdapter mAdapter;
	private LinearLayout mViewGroup;
	private ViewPager mViewPager;

	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private int mUiVisibility = -1;
	private int mItemCount = 10;

	String p = null;
	/**
	 * Taken from the intent extra "type".
	 */
	private String categoryType = "";
	/** whether it's online or local media */
	private boolean isOnline = false;
	/** whether the video is changed */
	private boolean isChangedVideo = false;
	/**
	 * True after the play button has paused playback. The button flips it, and onResume sets it
	 * back to false when it restarts playback.
	 */
	private boolean isPaused = false;
	LinearLayout line_jianjie, line_zhuyan, line_daoyan;
	TextView tv_recommend_name;
	TextView my_title;
	LinearLayout top_back;
	GridView item_grid;
	TextView daoyan;
	MoreTextView zhuyan;
	MoreTextView tv_recommend_showIntro;
	ImageView back;
	private RelativeLayout rl;
	private ImageView bt_quanpin;
	LinearLayout video_loading;
	LinearLayout bottom;
	private ProgressBar pb;
	private HorizontalScrollView h_scroll_view;
	private SelectionAdapter adapter;

	// View property

	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;

	private GestureDetector mGestureDetector;

	private int mVideoWidth;
	private int mVideoHeight;

	private int mVolume = -1;

	private float mBrightness = -1f;

	/**
	 * viewId overwrites this before passing it to setVideoLayout.
	 */
	private int mLayout = SURFACE_SIZE;

	/**
	 * Minimum vertical scroll per callback, in dp and converted with DensityUtil.dip2px, that
	 * counts as one volume step.
	 */
	private static final float STEP_VOLUME = 2f;

	private AudioManager mAudioManager;
	/** 最大声音 */
	private int mMaxVolume;

	/**
	 * Value of GESTURE_FLAG while a vertical drag is adjusting volume.
	 */
	private static final int GESTURE_MODIFY_VOLUME = 2;

	/**
	 * Click counter used by onDoubleClick. It goes 1, then 2, then back to 0, with firClick and
	 * secClick holding the two timestamps in milliseconds.
	 */
	public int count = 0;
	public long firClick;
	public long secClick;
	/**
	 * From the intent extra "is_new". When true, initPages leaves the episode grid without an
	 * adapter.
	 */
	boolean is_new = false;

	private Context mcontext = this;
	private TextView share_btn;
	/**
	 * Passed to the share dialog as the "is_video" extra.
	 */
	private int is_video = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DianBoNewsActivity.movieInfo must already be set before this activity starts, because
		// getUrl is called on it straight away. path must also be set before viewId runs, since
		// viewId loads it into the player.
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.movie_video_activity);

		Intent intent = getIntent();
		categoryType = intent.getStringExtra("type");
		movieinfo = DianBoNewsActivity.movieInfo;
		is_new = intent.getBooleanExtra("is_new", false);
		path = movieinfo.getUrl();

		initPages();
		viewId();
	}

	MovieInfo movieinfo;
	MovieItemInfo movieiteminfo;
	List<MovieItemInfo> list;
	/**
	 * Index in list of the episode that is playing. It is compared on grid taps and used to pick
	 * the URL to share.
	 */
	protected int my_position;

	/*
	 * 初始化界面
	 */
	public void initPages() {
		// The share button copies the current item's URL, name, image and intro into WebActivity's
		// static share fields, then opens Sharedialog_Activity.
		share_btn = (TextView) findViewById(R.id.share_btn);
		share_btn.setVisibility(View.VISIBLE);
		share_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With zero or one child items the movie's own URL is shared; otherwise the URL of
				// the episode at my_position is shared. Example: with three episodes and the
				// second one tapped, my_position is 1 and that episode's URL is shared.
				if (list == null || list.size() <= 1) {
					WebActivity.share_id = movieinfo.getUrl();
				} else {
					WebActivity.share_id = movieinfo.getChildItem()
							.get(my_position).getUrl();
				}

				WebActivity.share_title = movieinfo.getName();
				WebActivity.share_img = movieinfo.getPath();
				WebActivity.share_content = movieinfo.getShowIntro();

				Intent it = new Intent(mcontext, Sharedialog_Activity.class);
				it.putExtra("is_video", is_video);
				// Request code 1002. onActivityResult tests the result code against 1002, not this
				// request code.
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
		my_title.setText("" + movieinfo.getName());
		tv_recommend_name.setText(movieinfo.getName());
		tv_recommend_showIntro.setText(movieinfo.getShowIntro());

		// Rows whose text is null or empty are removed with GONE, so they take no space.
		if (movieinfo.getDirector() == null
				|| movieinfo.getDirector().equals("")) {
			line_daoyan.setVisibility(View.GONE);
		}
		if (movieinfo.getActor() == null || movieinfo.getActor().equals("")) {
			line_zhuyan.setVisibility(View.GONE);
		}
		if (movieinfo.getShowIntro() == null
				|| movieinfo.getShowIntro().equals("")) {
			line_jianjie.setVisibility(View.GONE);
		}

		bottom = (LinearLayout) findViewById(R.id.bottom);
		video_loading = (LinearLayout) findViewById(R.id.video_loading);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewGroup = (LinearLayout) findViewById(R.id.viewgroup);
		pb = (ProgressBar) findViewById(R.id.pb_scroll_view);
		bt_quanpin = (ImageView) findViewById(R.id.bt_quanpin);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setOnClickListener(this);
		h_scroll_view = (HorizontalScrollView) findViewById(R.id.h_scroll_view);

		bt_quanpin.setOnClickListener(this);

		// 列表
		list = movieinfo.getChildItem();
		// The grid is built only when is_new is false and there is at least one child. It
		// preselects the last child, the same one viewId plays when the main URL is empty.
		// Example: with five episodes, my_position and the highlighted cell both start at 4.
		if (!is_new) {
			if (list != null) {
				if (list.size() >= 1) {
					my_position = list.size() - 1;
					adapter = new SelectionAdapter(list, mcontext);
					adapter.setDefSelect(list.size() - 1);
					item_grid.setAdapter(adapter);

					item_grid
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									adapter.setDefSelect(position);
									// The title and name views show the movie name with the
									// episode name appended directly, with no separator.
									my_title.setText(movieinfo.getName()
											+ movieinfo.getChildItem()
													.get(position)
													.getName());
									tv_recommend_name
											.setText(movieinfo.getName()
													+ movieinfo
															.getChildItem()
															.get(position)
															.getName());
									path = movieinfo
											.getChildItem().get(position)
											.getUrl();
									// my_position still holds the previous index here. Tapping the
									// episode that is already playing only updates the views,
									// while a different episode restarts playback and shows the
									// loading view until onPrepared hides it.
									if(my_position != position){
										mVideoView.stopPlayback();
										mVideoView.setVideoPath(path);
										mVideoView.start();
										video_loading.setVisibility(View.VISIBLE);
									}
									my_position = position;
								}
							});
				} else {
					tv_recommend_name.setText(movieinfo.getName());
				}

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1002:
			String shareType = data.getStringExtra("shareType");
			String shareURL = data.getStringExtra("shareURL");
			SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
			String id = share.getString("id", "");
			if (TextUtils.isEmpty(id)) {
				finish();
			} else {
				String score_type = Myurl.Area_id;
				request_score(id, "3");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends a POST to Myurl.url with score_type, the user id and Myurl.Area_id appended as query
	 * values. On success it parses the reply with MyParse.Parser_version. If the result code is
	 * "0", it stores vsOutData0 under "score" and vsOutData1 under "get_score", and copies
	 * vsOutData1 into Sharedialog_Activity.get_score_txt. Failures are ignored.
	 */
	public void request_score(String id, String score_type) {
		HttpUtils http = new HttpUtils();
		String url = Myurl.url + "interface=generalApp&vsDtype=100&vsInData0="
				+ score_type + "&vsInData1=" + id
				+ "&vsInData2=" + Myurl.Area_id;
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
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
				SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
				Editor editor = share.edit();

				Log.v("ceshi", "arg0.result:" + response.result);

				try {
					get_score = MyParse.Parser_version(response.result);
					if (get_score.getVnResult().equals("0")
							|| get_score.getVnResult() == "0") {
						editor.putString("score", get_score.getVsOutData0());
						editor.putString("get_score", get_score.getVsOutData1());
						Sharedialog_Activity.get_score_txt = get_score
								.getVsOutData1();
						editor.commit();
						Log.v("ceshi", "score:" + get_score.getVsOutData0()
								+ "score_get:" + get_score.getVsOutData1());
						try {
							// The preferences are already committed at this point. parseInt throws
							// on text that is not an integer, and the catch then logs and skips
							// the popup. The popup shows only for a nonzero awarded amount.
							if (Integer.parseInt(get_score.getVsOutData1()) != 0) {
								show_score.showPopWindows(
										Movie2Activity.this, share_btn,
										get_score.getVsOutData1(), false);
							}
						} catch (Exception e) {
							Log.i("OTH", "webavtivity异常");
						}

					}
				} catch (JSONException e) {
					MyLog.i("分享获取积分成功解析异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	protected void onStart() {
		super.onStart();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		// Saves the position in milliseconds so onResume can seek back to it. The button shows the
		// play icon, but isPaused is left unchanged.
		playedTime = (int) mVideoView.getCurrentPosition();
		mVideoView.pause();
		button_start.setBackgroundResource(R.drawable.video_player);
		super.onPause();
	}

	/**
	 * Position in milliseconds saved by onPause. It is 0 until the first pause, so the first
	 * onResume seeks to 0.
	 */
	private int playedTime;

	protected void onResume() {
		// Unless isChangedVideo is set, resuming seeks to the saved position and restarts
		// playback; a set flag is cleared and consumed once instead.
		if (!isChangedVideo) {
			mVideoView.seekTo(playedTime);
			mVideoView.start();
			isPaused = false;
		} else
			isChangedVideo = false;

		// The pause icon and the auto-hide are set only if the player reports that it is playing.
		if (mVideoView.isPlaying()) {
			button_start.setBackgroundResource(R.drawable.video_pauseer);
			hideControllerDelay();
		}
		// The share dialog sets is_share. The flag is cleared after the popup shows, so the
		// awarded-score popup appears once per share.
		if (Sharedialog_Activity.is_share) {
			Log.v("ceshi", "get_score:" + Sharedialog_Activity.get_score_txt);
			show_score.showPopWindows(Movie2Activity.this, share_btn,
					Sharedialog_Activity.get_score_txt, false);
			Sharedialog_Activity.is_share = false;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static share fields so the next screen does not share this item.
		WebActivity.share_content = "";
		WebActivity.share_img = "";
		WebActivity.share_id = "";
		WebActivity.share_title = "";
		// Both message kinds are removed before stopping. Otherwise the self-reposting progress
		// message would keep querying the player and updating views after destroy.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		mVideoView.stopPlayback();
		super.onDestroy();
	}

	/*
	 * 初始化控件
	 */
	private void viewId() {
		// Binds the player controls, loads the play path, and wires the error, prepare,
		// completion, info, seek bar and gesture listeners.
		surfaceview_layout_title = (RelativeLayout) findViewById(R.id.course_surfaceview_layout_title);
		surfaceview_layout_controls = (RelativeLayout) findViewById(R.id.course_surfaceview_layout_controls);
		textview_course_name = (TextView) findViewById(R.id.course_textView_time_coursename);
		System.out.println("mov:" + movieinfo.getName());
		textview_course_name.setText("" + movieinfo.getName());
		textview_time_start = (TextView) findViewById(R.id.course_textView_time_start);
		textview_time_end = (TextView) findViewById(R.id.course_textView_time_end);
		button_start = (Button) findViewById(R.id.course_surfaceview_button_start);
		button_back = (ImageView) findViewById(R.id.course_button_time_back);
		mVideoView = (VideoView) findViewById(R.id.course_custom_videoplay);
		skbProgress = (SeekBar) findViewById(R.id.course_skbProgress);
		rl_video = (LinearLayout) findViewById(R.id.rl_video);

		// The cast requires rl_video's parent to be a LinearLayout; any other parent type throws
		// ClassCastException here.
		LayoutParams linear = (LayoutParams) rl_video.getLayoutParams();
		linear.height = LayoutParams.MATCH_PARENT;
		linear.width = LayoutParams.MATCH_PARENT;
		rl_video.setLayoutParams(linear);
		mLayout = 2;
		mVideoView.setVideoLayout(mLayout, 0);

		root_layout = (RelativeLayout) findViewById(R.id.course_surfaceview_layout__md);
		// root_layout gets both a click listener, for double-click and bar toggling, and a touch
		// listener for gestures.
		root_layout.setOnClickListener(new onDoubleClick());
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		button_start.setOnClickListener(this);
		mVideoView.setOnClickListener(this);
		button_back.setOnClickListener(this);
		mVideoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Any playback error stops the player and shows a dialog that cannot be cancelled.
				// Its only button finishes the activity.
				mVideoView.stopPlayback();
				isOnline = false;
				new AlertDialog.Builder(Movie2Activity.this)
						.setTitle("错误")
						.setMessage("视频播放已停止,请重新播放")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mVideoView.stopPlayback();
										finish();
									}
								}).setCancelable(false).show();
				return false;
			}
		});

		// With no main URL the last child URL, the episode preselected in the grid, is played. With
		// no children a toast is shown instead.
		if (TextUtils.isEmpty(path)) {
			if (movieinfo.getChildItem() != null
					&& movieinfo.getChildItem().size() > 0) {
				path = movieinfo.getChildItem()
						.get(movieinfo.getChildItem().size() - 1).getUrl();
				mVideoView.setVideoPath(path);
			} else {
				Toast.makeText(mcontext, "该节目暂无播放地址", Toast.LENGTH_SHORT).show();
			}
		} else
			mVideoView.setVideoPath(path);
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			// Runs once per loaded path, including after each episode switch from the grid.
			public void onPrepared(MediaPlayer mp) {
				setVideoScale(SCREEN_DEFAULT);

				// The duration in milliseconds becomes the seek bar maximum, so seek bar progress
				// and seekTo use the same unit. Example: 3,725,000 ms gives 3725 s, which is hour
				// 1, minute 2, second 5, shown as "01:02:05".
				int i = (int) mVideoView.getDuration();
				playerDuration = i;
				skbProgress.setMax(i);
				i = i / 1000;
				int hour = i / 60 / 60;
				int minute = i / 60 % 60;
				int second = i % 60;
				textview_time_end.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				mVideoView.start();
				button_start.setBackgroundResource(R.drawable.video_pauseer);
				hideControllerDelay();
				// Starts the PROGRESS_CHANGED loop. Each prepare, including each episode switch,
				// drops the loop of the earlier one first.
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);

				video_loading.setVisibility(View.GONE);
			}
		});
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoView.stopPlayback();
			}
		});
		mVideoView.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				// The loading overlay follows the player's buffering start and end events.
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

		// The activity is the detector's listener. onTouch feeds it every event that reaches
		// root_layout.
		gestureDetector = new GestureDetector(this, this);
		root_layout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		root_layout.setOnTouchListener(this);

		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The maximum is read once. currentVolume is read again on each volume scroll, so changes
		// made elsewhere are picked up.
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private void hideControllerDelay() {
		// Earlier pending hides are not removed, so repeated calls queue several messages and the
		// earliest one hides the bars.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void cancelDelayHide() {
		// Removes every pending hide, so the bars stay up until hideControllerDelay is called
		// again.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * For SCREEN_DEFAULT this fits the video's aspect ratio into the area. When the video is
	 * relatively wider, the height shrinks; when it is relatively taller, the width shrinks.
	 * Example: a 1280x720 video with a 1080 width and 1895 height gives 1280*1895 > 1080*720, so
	 * the height becomes 1080*720/1280 = 607.
	 */
	private void setVideoScale(int flag) {
		switch (flag) {
		case SCREEN_DEFAULT:
			int videoWidth = mVideoView.getVideoWidth();
			int videoHeight = mVideoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight - 25;
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a held key acts. In full screen it leaves full screen;
		// otherwise it hides the player views and finishes. Every key is reported as unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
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

	private ImageView gesture_iv_progress;
	private ImageView gesture_iv_player_volume;
	private GestureDetector gestureDetector;
	private AudioManager audiomanager;
	private int maxVolume, currentVolume;
	/**
	 * Toggled only by change_quanping. Back keys, the control bars and onDoubleClick all branch on
	 * it.
	 */
	protected boolean fullscreen = false;
	private FrameLayout ll_layout;
	private RelativeLayout gesture_volume_layout;
	private TextView geture_tv_volume_percentage;
	private RelativeLayout gesture_progress_layout;
	private TextView geture_tv_progress_time;
	private LinearLayout rl_video;
	/**
	 * Value of GESTURE_FLAG while a horizontal drag is seeking. STEP_PROGRESS is the minimum
	 * horizontal scroll in dp for one 3-second step.
	 */
	private static final int GESTURE_MODIFY_PROGRESS = 1;
	private static final float STEP_PROGRESS = 2f;
	private RelativeLayout root_layout;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			GESTURE_FLAG = 0;
			gesture_volume_layout.setVisibility(View.INVISIBLE);
			gesture_progress_layout.setVisibility(View.INVISIBLE);
		}
		return gestureDetector.onTouchEvent(motionEvent);

	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		// Marks the start of a drag, so the next onScroll locks in either seek or volume mode.
		firstScroll = true;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	private boolean firstScroll = false;
	private int GESTURE_FLAG = 0;// 0,无手势，1，进度,2音量
	/**
	 * Gesture seeking works from this value; it takes the player's position when a seek gesture
	 * starts, and seek bar drags by the user update it.
	 */
	private long palyerCurrentPosition = 0;
	private long playerDuration = 0;

	/**
	 * The first scroll after onDown fixes the mode for the whole drag. If horizontal movement is
	 * at least as large as vertical, it seeks; otherwise it changes volume. distanceX and
	 * distanceY are previous minus current positions, so dragging left or up gives positive
	 * values.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (firstScroll) {
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				gesture_volume_layout.setVisibility(View.INVISIBLE);
				gesture_progress_layout.setVisibility(View.VISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
				// Seeking starts from the player's real position.
				palyerCurrentPosition = mVideoView.getCurrentPosition();

			} else {
				gesture_volume_layout.setVisibility(View.VISIBLE);
				gesture_progress_layout.setVisibility(View.INVISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
			}
		}
		if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快退
					gesture_iv_progress
							.setImageResource(R.drawable.souhu_player_backward);
					// Rewinding subtracts 3000 ms but never goes below 3000 ms. Example: at 2,000
					// ms, a rewind step sets 3,000 ms.
					if (palyerCurrentPosition > 3 * 1000) {// 避免为负
						palyerCurrentPosition = palyerCurrentPosition - 3 * 1000;
					} else {
						palyerCurrentPosition = 3 * 1000;
					}
				} else if (distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快进
					gesture_iv_progress
							.setImageResource(R.drawable.souhu_player_forward);
					// Forwarding adds 3000 ms while the position is more than 16 s before the end;
					// otherwise it jumps to 10 s before the end. Example: with duration 600,000
					// ms, 100,000 becomes 103,000, and 590,000 becomes 590,000.
					if (palyerCurrentPosition < playerDuration
							- 6 * 1000 - 10 * 1000) {
						palyerCurrentPosition = palyerCurrentPosition + 3 * 1000;
					} else {
						palyerCurrentPosition = playerDuration - 10 * 1000;
					}
				}

			}
			geture_tv_progress_time
					.setText(converLongTimeToStr(palyerCurrentPosition) + "/"
							+ converLongTimeToStr(playerDuration));

			// Seeks on every scroll callback in this mode, even when the movement was below one
			// step.
			mVideoView.seekTo((int) palyerCurrentPosition);
		} else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
			currentVolume = audiomanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
			if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量调节
				// Each qualifying callback moves volume by one unit, capped at maxVolume and
				// floored at 0. At 0 the silence icon is shown.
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
				// Integer percentage. Example: 7 of 15 gives 700/15 = 46%. setStreamVolume with
				// flags 0 shows no system volume UI.
				int percentage = (currentVolume * 100) / maxVolume;
				geture_tv_volume_percentage.setText(percentage + "%");
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
			}
		}
		// Cleared after the first callback, so the mode stays locked until the next onDown.
		firstScroll = false;
		return false;
	}

	/**
	 * Splits milliseconds into two-digit fields and drops the hour when it is zero. Example:
	 * 3,725,000 gives "01:02:05", and 65,000 gives "01:05".
	 */
	private String converLongTimeToStr(long time) {
		long hour = (time / (1000 * 60 * 60));
		long minute = (time - hour * (1000 * 60 * 60)) / (1000 * 60);
		long second = (time - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		return hour > 0 ? strHour + ":" + strMinute + ":" + strSecond
				: strMinute + ":" + strSecond;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2,
			float v, float v2) {
		return false;
	}

	/**
	 * 播放缓冲更新
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Every buffering update shows the loading view. Only onPrepared or a buffering-end info
		// event hides it again.
		video_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否播放中
	 */
	boolean is_playing = false;

	/**
	 * Initial value of mLayout.
	 */
	private static final int SURFACE_SIZE = 3;
	private int mSarNum;
	private int mSarDen;
	/**
	 * URL currently loaded into the player. It comes from the movie, the last-episode fallback in
	 * viewId, or a grid tap.
	 */
	String path = null;
	private Uri uri;

	public void change_quanping() {
		// Entering full screen sets the window flag, requests landscape, and sizes the VideoView
		// and its surface to the display size read now. It then hides the detail area and top bar
		// and shows the title bar.
		if (!fullscreen) {// 半屏。切换成全屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			lp.width = screenWidth;
			lp.height = screenHeight;
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			// rl gets LinearLayout.LayoutParams, so its parent is expected to be a LinearLayout.
			rl.setLayoutParams(params);
			mVideoView.setLayoutParams(lp);
			mVideoView.getHolder().setFixedSize(screenWidth, screenHeight);
			bottom.setVisibility(View.GONE);
			top_back.setVisibility(View.GONE);
			surfaceview_layout_title.setVisibility(View.VISIBLE);
			fullscreen = true;
		} else {
			// Leaving full screen requests portrait, sets both views to match their parent, and
			// sets the surface to the VideoView's size measured with no constraints. It then
			// restores the detail area and top bar.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);

			mVideoView.measure(w, h);
			int height = mVideoView.getMeasuredHeight();
			int width = mVideoView.getMeasuredWidth();
			mVideoView.setLayoutParams(lp);
			rl.setLayoutParams(params);
			mVideoView.getHolder().setFixedSize(width, height);
			rl.measure(w, h);
			int h_rl = rl.getMeasuredHeight();
			int w_rl = rl.getMeasuredWidth();
			bottom.setVisibility(View.VISIBLE);
			top_back.setVisibility(View.VISIBLE);
			surfaceview_layout_title.setVisibility(View.GONE);
			fullscreen = false;
		}
	}

	class onDoubleClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			count++;
			if (count == 1) {
				firClick = System.currentTimeMillis();
			} else if (count == 2) {
				secClick = System.currentTimeMillis();
				if (secClick - firClick < 500) {
					// 双击事件
					change_quanping();
				}

				count = 0;
				firClick = 0;
				secClick = 0;
			}
			// Every click, including the second of a double-click, also toggles the bars using the
			// possibly new fullscreen state. Half screen uses VISIBLE/INVISIBLE on the controls
			// only, while full screen shows both bars only when both are GONE.
			if (!fullscreen) {// 半屏状态
				if (surfaceview_layout_controls.getVisibility() != View.VISIBLE) {// 显示
					surfaceview_layout_controls.setVisibility(View.VISIBLE);
				} else {
					surfaceview_layout_controls.setVisibility(View.INVISIBLE);
				}
			} else {// 全屏
				if (surfaceview_layout_title.getVisibility() == View.GONE
						&& surfaceview_layout_controls.getVisibility() == View.GONE) {
					// 显示
					surfaceview_layout_title.setVisibility(View.VISIBLE);
					surfaceview_layout_controls.setVisibility(View.VISIBLE);
				} else {
					surfaceview_layout_title.setVisibility(View.GONE);
					surfaceview_layout_controls.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.course_button_time_back:
			change_quanping();
			break;
		case R.id.course_surfaceview_button_start:// 播放
			// A pending auto-hide is dropped first. Resuming playback schedules it again, while
			// pausing leaves the controls up.
			cancelDelayHide();
			if (isPaused) {
				mVideoView.start();
				button_start.setBackgroundResource(R.drawable.video_pauseer);
				hideControllerDelay();
			} else {
				mVideoView.pause();
				button_start.setBackgroundResource(R.drawable.video_player);
			}
			isPaused = !isPaused;
			break;
		case R.id.bt_quanpin:
			change_quanping();
			break;

		default:

			break;
		}

	}

	/**
	 * Delay in milliseconds before the control bars hide.
	 */
	private static final int TIME = 6868;

	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {
			// Only user drags seek, and only while isOnline is false. Progress is in milliseconds
			// because the maximum is the duration. Updating palyerCurrentPosition keeps the
			// gesture value in step with the drag.
			if (fromUser && !isOnline) {
				mVideoView.seekTo(progress);
				palyerCurrentPosition = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// While the thumb is held, the bars cannot auto-hide; releasing it schedules a new
			// hide.
			myHandler.removeMessages(HIDE_CONTROLER);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
		}
	}

	/** 进度显示 */
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * Created on the main thread, so messages run on the UI thread. PROGRESS_CHANGED re-posts
	 * itself every 100 ms from the first onPrepared until removed.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				int i = (int) mVideoView.getCurrentPosition();
				skbProgress.setProgress(i);

				if (isOnline) {
					// When online, the secondary bar shows the buffered share of the duration.
					// Example: max 600,000 and 40% buffered gives 240,000.
					int percent = mVideoView.getBufferPercentage();
					skbProgress.setSecondaryProgress(skbProgress.getMax()
							* percent / 100);
				} else {
					skbProgress.setSecondaryProgress(0);
				}

				i = i / 1000;
				int hour = i / 60 / 60;
				int minute = i / 60 % 60;
				int second = i % 60;
				textview_time_start.setText(String.format("%02d:%02d:%02d",
						hour, minute, second));
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;

			case HIDE_CONTROLER:
				// Uses GONE on both bars, which is the state the fullscreen branch of
				// onDoubleClick checks before showing them again.
				surfaceview_layout_controls.setVisibility(View.GONE);
				surfaceview_layout_title.setVisibility(View.GONE);
				break;

			}
			super.handleMessage(msg);
		}
	};

}
