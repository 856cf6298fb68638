/*
 * Builds a home screen at runtime from a JSON layout description. The layout is fetched by POST
 * from str_interface plus INTERFACE_SHOUYE and cached in the "user" preferences under SAVESTRING.
 * onCreateView first renders any cached copy, then requests a fresh one; a reply that differs from
 * the cache and parses is stored, the container is cleared, and init_data parses it into arrayList
 * and posts message 1. The handler answers that message with addView, which walks the sections and
 * picks a create_* builder by control id. Up to three "hot" rows each run a thread that posts a
 * rotation message every time milliseconds, and a visit count fetched by request_pv reaches the
 * screen through message 3.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.adapter.ViewsLiveListAdapter;
import com.valmelia.adapter.ViewsMyGridViewAddTitleAdpter;
import com.valmelia.adapter.ViewsMyGridViewAdpter;
import com.valmelia.basewidget.ValmeliaNavigation_old;
import com.valmelia.bean.Pvbean;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.parse.MyParse;
import com.valmelia.util.AdViewpagerUtil;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyListView;
import com.valmelia.util.ViewsAutoVerticalScrollTextView;
import com.valmelia.view.AutoTextView;
import com.valmelia.view.WrapContentHeightViewPager;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

@SuppressLint({ "ResourceAsColor", "NewApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShouyeFragment extends Fragment {

	// Bundle key that newInstance writes the server base address under and onCreate reads it back
	// from.
	private static final String INTERFACE = "interface";
	// Preference key, in the "user" file, for the last layout JSON that parsed; read on startup
	// and compared with each fresh reply.
	private final String SAVESTRING = "shouye";
	// Pixel spacing reused as the left, right and top margin by most builders; create_text doubles
	// the vertical one for its top margin.
	int height_jiange = 25;
	int width_jiange = 25;
	// Quarter of the screen width, set in onCreateView; width_four_img_jian is the horizontal
	// padding around menu icons, picked from the same screen width.
	int width_four_img;
	int width_four_img_jian;
	private BitmapUtils bitmapUtils;
	// Sleep period, in milliseconds, between two title changes in each hot row.
	int time = 4000;

	// Path appended to str_interface to form the layout request URL.
	String INTERFACE_SHOUYE = "/MIS/visualization/android";
	String INTERFACE_PV = "/Interface/Recodrd/Save_vivit.do?uniqeID=";

	LinearLayout LinearLayout1;
	int screenWidth;
	Context mcontext;
	// Parsed sections in server order; a section's index is also used as a view id and captured by
	// click listeners to look its items up later.
	ArrayList<shouyebean> arrayList;

	// Set by onCreate and by pull-to-refresh; addView's error path re-requests only while it is
	// true and then clears it, so a broken section triggers at most one extra request per load.
	private boolean isFirstLoad = true;
	private SwipeRefreshLayout swipeLayout;

	ViewsAutoVerticalScrollTextView autoVerticalScrollTextView;
	private AutoTextView autoTextView;
	private AutoTextView autoTextView2;
	private AutoTextView autoTextView3;
	LinearLayout lin;

	// Item lists of hot slots one to three, set by create_hot and read by the handler on each
	// rotation tick.
	private List<shouyeitembean> shouyeitembeans;
	private List<shouyeitembean> shouyeitembeans2;
	private List<shouyeitembean> shouyeitembeans3;

	private RelativeLayout mPublicDialog;

	// Items per page of the paged icon menu; its grids use four columns, so a full page is two
	// rows.
	private int mPageSize = 8;
	private int totalPage;
	private int number = 0;
	private List<String> listDatas;
	private LinearLayout group;

	private ImageView[] ivPoints;

	private List<View> viewPagerList;
	private ArrayList<View> listViews;
	private ArrayList<View> views;

	private ViewPager viewPager;
	private SharedPreferences preferences;
	private String my_id;
	// Visit count display flag parsed from the layout JSON; only the value "0" adds the count row
	// and lets request_pv show a number.
	String strfangwenliang_state = "";
	// Last known visit count, from the server or from the "pv" preference, shown by message 3.
	String PV_num = "";
	// Created by create_text only when the count row is wanted, so it stays null otherwise and
	// message 3 checks it.
	TextView PV_RelaText;

	// The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	// the hot-row threads post here and all view changes run on that thread.
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// Message 1 builds the sections into lin, 3 refreshes the visit count text, and 1001
			// to 1003 rotate hot slots one to three.
			if (msg.what == 1) {
				addView(lin);
			} else if (msg.what == 3) {
				if (!TextUtils.isEmpty(PV_num)) {
					if (PV_RelaText != null) {
						PV_RelaText.setText("总访问量：" + PV_num);
					}
				}
			} else if (msg.what == 1001) {
				// If the slot's list is gone, this tick shows a loading toast and asks for the
				// layout again, or stops the refresh spinner when no server address is set.
				autoTextView.next();
				myNums++;
				if (shouyeitembeans == null || shouyeitembeans.size() < 1) {
					Toast.makeText(getActivity(), "加载中请稍后...",
							Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(str_interface)) {
						request_content();
					} else {
						swipeLayout.setRefreshing(false);
					}
					return;
				}
				// The titleCount > 0 check prevents a modulo by zero. myNums starts at 0, so the
				// first tick shows index 1, the title after the one shown first.
				if (titleCount > 0) {
					autoTextView.setText(shouyeitembeans.get(myNums % titleCount)
							.getTITLE());
				}
			} else if (msg.what == 1002) {
				// Same rotation as slot one, using slot two's counter, size and list.
				autoTextView2.next();
				myNums2++;
				if (shouyeitembeans2 == null || shouyeitembeans2.size() < 1) {
					Toast.makeText(getActivity(), "加载中请稍后...",
							Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(str_interface)) {
						request_content();
					} else {
						swipeLayout.setRefreshing(false);
					}
					return;
				}
				if (titleCount2 > 0) {
					autoTextView2.setText(shouyeitembeans2.get(myNums2
							% titleCount2).getTITLE());
				}
			} else if (msg.what == 1003) {
				// Same rotation as slot one, using slot three's counter, size and list.
				autoTextView3.next();
				myNums3++;
				if (shouyeitembeans3 == null || shouyeitembeans3.size() < 1) {
					Toast.makeText(getActivity(), "加载中请稍后...",
							Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(str_interface)) {
						request_content();
					} else {
						swipeLayout.setRefreshing(false);
					}
					return;
				}
				if (titleCount3 > 0) {
					autoTextView3.setText(shouyeitembeans3.get(myNums3
							% titleCount3).getTITLE());
				}
			}
		}
	};

	// The framework re-creates fragments through this empty constructor; the server address
	// arrives only through the arguments set in newInstance.
	public ShouyeFragment() {
	}

	// Static, so every instance and every helper reading it shares one server address; the most
	// recent onCreate decides its value.
	public static String str_interface;

	// Packs the server address into the argument bundle; onCreate reads it back, so a fragment
	// made without these arguments fails there.
	public static ShouyeFragment newInstance(String Interface) {
		ShouyeFragment f = new ShouyeFragment();

		Bundle b = new Bundle();
		b.putString(INTERFACE, Interface);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Spaces are stripped because the value is concatenated directly into request URLs; a
		// missing argument makes this call fail with a null value.
		str_interface = getArguments().getString(INTERFACE);
		if(str_interface.contains(" ")){
			str_interface = str_interface.replace(" ", "");
		}
		isFirstLoad = true;
		// Shared "user" preference file; the same file also holds the cached layout and the cached
		// visit count.
		preferences = getActivity().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		my_id = preferences.getString("id", "");
		bitmapUtils = new BitmapUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mcontext = getActivity();
		// Inflated without a parent, so the root's layout parameters come from the container the
		// fragment is attached to.
		View view = inflater.inflate(R.layout.views_fragment_shouye, null);
		mPublicDialog = (RelativeLayout) view
				.findViewById(R.id.public_pro_relative);
		mPublicDialog.setVisibility(View.GONE);
		lin = (LinearLayout) view.findViewById(R.id.ll_channel_list);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		// setup refresh listener which triggers new data loading
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!TextUtils.isEmpty(str_interface)) {
							isFirstLoad = true;
							request_content();
						} else {
							swipeLayout.setRefreshing(false);
						}

					}
				});
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Example: a width of 1080 gives width_four_img 270 and falls in the 1080 to 1535 bucket,
		// so icons get 70 pixels of padding each side; below 720 the padding is 30.
		screenWidth = display.getWidth();
		Log.v("ceshi", "宽度：" + screenWidth);
		width_four_img = screenWidth / 4;
		if (screenWidth >= 1080 && screenWidth < 1536) {
			width_four_img_jian = 70;
		} else if (screenWidth >= 720 && screenWidth < 1080) {
			width_four_img_jian = 50;
		} else if (screenWidth >= 1536) {
			width_four_img_jian = 100;
		} else {
			width_four_img_jian = 30;
		}
		// Cached layout JSON, or empty on first run.
		String shouye = mcontext.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString(SAVESTRING, "");
		// The spinner is started before the cache render and the request; each of
		// request_content's callbacks stops it again.
		if (!swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(true);
		}
		// With a cache the old layout is shown at once (built on the next handler pass); without
		// one the loading overlay is shown until the request ends.
		if (!TextUtils.isEmpty(shouye)) {
			init_data(shouye);
		} else {
			mPublicDialog.setVisibility(View.VISIBLE);
		}
		// Without a server address no request is made, so the spinner and overlay are cleared here
		// instead.
		if (!TextUtils.isEmpty(str_interface)) {
			request_content();
		} else {
			swipeLayout.setRefreshing(false);
			mPublicDialog.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 释放内存
		 */
		if (hotTimeThread != null) {
			try {
				isRunning = false;
				hotTimeThread.interrupt();
			} catch (Exception e) {

			}
		}

		if (hotTimeThread2 != null) {
			try {
				isRunning2 = false;
				hotTimeThread2.interrupt();
			} catch (Exception e) {

			}
		}

		if (hotTimeThread3 != null) {
			try {
				isRunning3 = false;
				hotTimeThread3.interrupt();
			} catch (Exception e) {

			}
		}
	}

	// Adds a horizontal header row to lineLayout: a 10-pixel-wide bar inset 8 pixels top and
	// bottom, then the given text at 16sp with a 40-pixel gap.
	public void create_title_bar(final LinearLayout lineLayout, final String str) {
		LinearLayout mLinearLayout = new LinearLayout(mcontext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
		mLinearLayout.setLayoutParams(lp);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.addView(mLinearLayout);

		ImageView imageView = new ImageView(mcontext);
		imageView.setBackgroundColor(0x953C45);
		imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
		imageView.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(10,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp1.setMargins(2, 8, 0, 8);
		mLinearLayout.addView(imageView, lp1);

		TextView RelaText = new TextView(mcontext);
		RelaText.setTextColor(0xFF333333);
		RelaText.setTextSize(16);
		RelaText.setText(str);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(40, 0, 0, 0);
		mLinearLayout.addView(RelaText, lp2);
	}

	// Adds a "hot" row whose auto text cycles through a section's titles; num picks which of the
	// three slot field sets (view, list, size, counter, thread) it fills. addView calls it only
	// for sections with at least one item.
	public void create_hot(LinearLayout lineLayout, final int id, int num) {
		LinearLayout mLinearLayout = new LinearLayout(mcontext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(lp);
		lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.addView(mLinearLayout);

		ImageView imageView = new ImageView(mcontext);
		imageView.setBackgroundColor(0x953C45);
		imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
		imageView.setPadding(0, 3, 0, 3);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(10,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp1.setMargins(2, 8, 0, 8);
		mLinearLayout.addView(imageView, lp1);

		TextView RelaText = new TextView(mcontext);
		RelaText.setTextColor(0xFFFF0000);
		RelaText.setTextSize(16);
		RelaText.setText("热点");
		List<String> string_list = new ArrayList<String>();
		List<String> string_url = new ArrayList<String>();
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(40, 0, 0, 0);
		mLinearLayout.addView(RelaText, lp2);

		// Slot one: the view, item list, size and rotation thread all go into the unnumbered
		// fields that the handler's 1001 branch reads.
		if (num == 1) {
			autoTextView = new AutoTextView(mcontext);
			// When the first title is empty, the view is not added, no counter or thread is set
			// up, and only the click listener below is attached.
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans()
					.get(0).getTITLE())) {
				autoTextView.setText(arrayList.get(id).getShouyeitembeans()
						.get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView);
				// The size recorded here is the modulus for the handler's rotation; with 3 titles
				// the ticks show indices 1, 2, 0, 1 and so on.
				titleCount = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans = arrayList.get(id).getShouyeitembeans();
				myNums = 0;// 重建后显示的是第一条
				// A rebuild after refresh reaches here again, so the slot's previous thread is
				// interrupted before a new one replaces it.
				if (hotTimeThread != null) {
					try {
						isRunning = false;
						hotTimeThread.interrupt();
					} catch (Exception e) {

					}
				}
				// Each pass sleeps time milliseconds and then posts 1001; the handler runs that
				// message on its own thread, so this thread never touches views.
				hotTimeThread = new Thread() {

					@Override
					public void run() {
						// interrupt() wakes the sleep, so the loop ends as soon as it is stopped.
						while (!isInterrupted()) {
							try {
								Thread.sleep(time);
								handler.sendEmptyMessage(1001);
							} catch (Exception e) {
								break;
							}
						}
					}
				};
				isRunning = true;
				hotTimeThread.start();
			}

			// Uses the same counter and modulus as the handler, so a click opens the URL of the
			// title currently on screen.
			autoTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					to_intent_web(arrayList
							.get(id)
							.getShouyeitembeans()
							.get(myNums
									% arrayList.get(id).getShouyeitembeans()
											.size()).getURL());
				}
			});
		} else if (num == 2) {
			// Slot two mirrors slot one with autoTextView2, shouyeitembeans2, titleCount2, myNums2
			// and message 1002.
			autoTextView2 = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans()
					.get(0).getTITLE())) {
				autoTextView2.setText(arrayList.get(id).getShouyeitembeans()
						.get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView2.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView2);
				titleCount2 = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans2 = arrayList.get(id).getShouyeitembeans();
				myNums2 = 0;// 重建后显示的是第一条
				if (hotTimeThread2 != null) {
					try {
						isRunning2 = false;
						hotTimeThread2.interrupt();
					} catch (Exception e) {

					}
				}
				hotTimeThread2 = new Thread() {

					@Override
					public void run() {
						while (!isInterrupted()) {
							try {
								Thread.sleep(time);
								handler.sendEmptyMessage(1002);
							} catch (Exception e) {

								break;
							}
						}
					}
				};
				isRunning2 = true;
				hotTimeThread2.start();
			}

			autoTextView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					to_intent_web(arrayList
							.get(id)
							.getShouyeitembeans()
							.get(myNums2
									% arrayList.get(id).getShouyeitembeans()
											.size()).getURL());
				}
			});
		} else if (num == 3) {
			// Slot three mirrors slot one with autoTextView3, shouyeitembeans3, titleCount3,
			// myNums3 and message 1003.
			autoTextView3 = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans()
					.get(0).getTITLE())) {
				autoTextView3.setText(arrayList.get(id).getShouyeitembeans()
						.get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView3.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView3);
				titleCount3 = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans3 = arrayList.get(id).getShouyeitembeans();
				myNums3 = 0;// 重建后显示的是第一条
				if (hotTimeThread3 != null) {
					try {
						isRunning3 = false;
						hotTimeThread3.interrupt();
					} catch (Exception e) {

					}
				}
				hotTimeThread3 = new Thread() {

					@Override
					public void run() {
						while (!isInterrupted()) {
							try {
								Thread.sleep(time);
								handler.sendEmptyMessage(1003);
							} catch (Exception e) {
								break;
							}
						}
					}
				};
				isRunning3 = true;
				hotTimeThread3.start();
			}

			autoTextView3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					to_intent_web(arrayList
							.get(id)
							.getShouyeitembeans()
							.get(myNums3
									% arrayList.get(id).getShouyeitembeans()
											.size()).getURL());
				}
			});
		}
	}

	// Acts only when the given thread reports RUNNABLE; it then blocks the calling thread for 500
	// ms before interrupting, and logs if the state check itself throws.
	private void destroyThread(Thread thread) {
		try {
			if (thread != null && Thread.State.RUNNABLE == thread.getState()) {
				try {
					Thread.sleep(500);
					thread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.i("OTH", "中断线程错误");
		}
	}

	// Adds a centered, initially empty text row for the visit count and keeps it in PV_RelaText,
	// where message 3 later writes the number.
	public void create_text(LinearLayout lineLayout, final String str) {
		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp11.setMargins(0, height_jiange + height_jiange, 0, height_jiange);
		relaLayout.setLayoutParams(lp11);
		PV_RelaText = new TextView(mcontext);
		PV_RelaText.setTextColor(Color.BLACK);
		PV_RelaText.setTextSize(15);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relaLayout.addView(PV_RelaText, lp2);
		lineLayout.addView(relaLayout);
	}

	// Adds a full-width block 20 pixels high in a solid color, with height_jiange above it, to
	// separate sections.
	public void create_space(LinearLayout lineLayout, final int id) {
		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		relaLayout.setBackgroundColor(0xFFEAEAEA);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 20);
		lp11.setMargins(0, height_jiange, 0, 0);
		relaLayout.setLayoutParams(lp11);
		lineLayout.addView(relaLayout);
	}

	// Adds a 3-pixel row holding a gray strip at 30% opacity; the row's horizontal padding insets
	// the strip by width_jiange on each side.
	@SuppressLint("ResourceAsColor")
	public void create_line(LinearLayout lineLayout, final int id) {
		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 3);
		relaLayout.setPadding(width_jiange, 0, width_jiange, 0);
		lp11.setMargins(0, height_jiange, 0, 0);

		TextView textView = new TextView(mcontext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 3);
		textView.setBackgroundColor(Color.GRAY);
		textView.setAlpha(0.3f);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relaLayout.addView(textView, lp2);
		lineLayout.addView(relaLayout, lp11);
	}

	// Adds an image banner whose height is half the screen width, with an 80-pixel strip along its
	// bottom edge holding a one-line caption on the left and the page dots on the right.
	public void create_ad_viewpager(LinearLayout lineLayout, final int id) {
		RelativeLayout relativeLayout = new RelativeLayout(mcontext);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 1 / 2);
		relativeLayout.setLayoutParams(params2);
		lineLayout.addView(relativeLayout);

		ViewPager viewPager = new ViewPager(mcontext);
		RelativeLayout.LayoutParams params_vp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(params_vp);
		relativeLayout.addView(viewPager);

		RelativeLayout Rel = new RelativeLayout(mcontext);
		RelativeLayout.LayoutParams params_line = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 80);
		params_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_line.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(Rel, params_line);

		final TextView tx = new TextView(mcontext);
		tx.setShadowLayer(1.0f, 3.0f, 3.0f, Color.BLACK);
		tx.setTextColor(Color.WHITE);
		tx.setMaxLines(1);
		tx.setPadding(20, 0, 0, 0);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.CENTER_VERTICAL);
		params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params6.setMargins(width_jiange, 0, 10, 0);
		Rel.addView(tx, params6);

		RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeLayout2 = new RelativeLayout(mcontext);
		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
		Rel.addView(relativeLayout2, params_rela);

		LinearLayout lin_dots = new LinearLayout(mcontext);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.setMargins(width_jiange, 30, 30, 0);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout2.addView(lin_dots, params4);

		// Parallel image, title and URL arrays in item order; the "" prefix turns a null field
		// into the string "null" rather than leaving null.
		final String img_str[] = new String[arrayList.get(id).getShouyeitembeans()
				.size()];
		final List<String> string_list = new ArrayList<String>();
		final List<String> string_url = new ArrayList<String>();
		for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {
			img_str[i] = "" + arrayList.get(id).getShouyeitembeans().get(i).getIMG();
			string_list.add("" + arrayList.get(id).getShouyeitembeans().get(i).getTITLE());
			string_url.add("" + arrayList.get(id).getShouyeitembeans().get(i).getURL());
		}
		// Any exception while setting up the banner is swallowed, leaving the empty pager and
		// caption in place.
		try {
			if (arrayList.get(id).getShouyeitembeans().size() != 0) {
				tx.setText("" + string_list.get(0));
				AdViewpagerUtil adViewpagerUtil = new AdViewpagerUtil(mcontext,
						viewPager, lin_dots, 5, 0, img_str);
				adViewpagerUtil.initVps();
				adViewpagerUtil
						.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
							@Override
							public void onItemClick(View v, int flag) {
								to_intent_web(string_url.get(flag).toString());
							}
						});
				adViewpagerUtil
						.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {
							@Override
							public void onPageSelected(int i) {
								// Page positions are mapped onto item numbers from 1 to length:
								// position 0 maps to the last item and length + 1 to the first.
								// Example with 3 images: positions 0, 2 and 4 show captions 2, 1
								// and 0.
								int i1 = i == 0 ? img_str.length : (i == img_str.length + 1 ? 1
										: i);
								tx.setText("" + string_list.get(i1 - 1));
							}

							@Override
							public void onPageScrolled(int position,
									float positionOffset,
									int positionOffsetPixels) {
							}

							@Override
							public void onPageScrollStateChanged(int state) {
							}
						});

			}
		} catch (Exception e) {
		}
	}

	// Adds a paged icon menu: titled items are split into pages of mPageSize, each page is a
	// four-column grid, and dots are added below when there is more than one page's worth. The
	// width_four_img_jian parameter is not read here.
	public void create_menu_viewpager(LinearLayout lineLayout,
			final int id, int width_four_img_jian) {
		ArrayList<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();
		List<View> gridViewlist = new ArrayList<View>();
		int n = 0;
		boolean bool = true;
		AtomicInteger atomicInteger = new AtomicInteger(0);
		ImageView[] imageViews = null;

		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout_vp_gd.setGravity(Gravity.CENTER);
		relativeLayout_vp_gd.setOrientation(LinearLayout.VERTICAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);

		LinearLayout linlayoutpoint = new LinearLayout(mcontext);
		linlayoutpoint.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params_lin2.setMargins(width_jiange, width_jiange / 3, width_jiange, 0);
		linlayoutpoint.setOrientation(LinearLayout.HORIZONTAL);
		linlayoutpoint.setLayoutParams(params_lin2);

		final LinearLayout linlayoutGroup = new LinearLayout(mcontext);
		linlayoutGroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params_lin.setMargins(0, 0, 0, 0);
		linlayoutGroup.setOrientation(LinearLayout.VERTICAL);
		linlayoutGroup.setLayoutParams(params_lin);
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(
				getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		linlayoutGroup.addView(adViewPager);

		// GridView要显示的List
		List<Map<String, String>> listView = new ArrayList<Map<String, String>>();
		Map<String, String> mapView;

		// Items with empty titles are dropped before paging, so page contents and click lookups
		// both use the filtered order.
		if (arrayList.get(id) != null) {
			for (int j = 0; j < arrayList.get(id).getShouyeitembeans().size(); j++) {
				if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans()
						.get(j).getTITLE())) {
					shouyeitembean shouyeitembean1 = arrayList.get(id)
							.getShouyeitembeans().get(j);
					arrayListRemoveNoTitle.add(shouyeitembean1);
				}
			}
			for (int i = 0; i < arrayListRemoveNoTitle.size(); i++) {

				mapView = new HashMap<String, String>();
				mapView.put("image", arrayListRemoveNoTitle.get(i).getIMG());
				mapView.put("title", arrayListRemoveNoTitle.get(i).getTITLE());
				mapView.put("url", arrayListRemoveNoTitle.get(i).getURL());
				listView.add(mapView);

			}
		}
		System.out.println("getGridView" + listView.size());

		// Full pages are cut while n + 8 is below the count, then the rest becomes one last page.
		// Example: 20 items give pages 0-7, 8-15 and 16-19; 16 items give 0-7 and 8-15; with no
		// items, one empty page is added.
		while (bool) {
			int result = n + mPageSize;
			System.out.println("result" + result);
			if (listView.size() != 0) {
				if (result < listView.size()) {
					System.out.println("result+kkkkkkkkkk" + result);
					MyGridView gridView = new MyGridView(getActivity());
					gridView.setPadding(25, 0, 25, 0);
					gridView.setSelector(R.drawable.x1);
					gridView.setNumColumns(4);
					List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
					for (int i = n; i < result; i++) {
						gridlist.add(listView.get(i));
					}
					MyAdapter myAdapter = new MyAdapter(gridlist);
					gridView.setAdapter(myAdapter);
					n = result;
					gridViewlist.add(gridView);
					continue;
				}
			}
			if (result - listView.size() <= mPageSize) {
				List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
				for (int i = n; i < listView.size(); i++) {
					gridlist.add(listView.get(i));
				}
				MyGridView gridView = new MyGridView(getActivity());
				gridView.setPadding(25, 0, 25, 0);
				gridView.setSelector(R.drawable.x1);
				gridView.setNumColumns(4);
				MyAdapter myAdapter = new MyAdapter(gridlist);
				gridView.setAdapter(myAdapter);
				n = listView.size() - 1;
				gridViewlist.add(gridView);
			}
			bool = false;
		}
		// Dots are made only for more than mPageSize items; otherwise imageViews stays null and
		// the dot row is not added.
		if (listView == null || listView.size() > mPageSize) {

			System.out.println("initCirclePoint()");
			imageViews = new ImageView[gridViewlist.size()];
			for (int i = 0; i < gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						12, 12);
				layoutParams.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParams);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.point_unfocused);
				}
				linlayoutpoint.addView(imageViews[i]);
			}

		}
		AdPageAdapter adapter = new AdPageAdapter(gridViewlist);
		// The integer division gives 0 for fewer than 8 pages.
		adViewPager.setOffscreenPageLimit(gridViewlist.size() / 8);
		adViewPager.setAdapter(adapter);// 设置适配器
		adViewPager.setOnPageChangeListener(new AdPageChangeListener(
				imageViews, atomicInteger));
		LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adViewPager.setLayoutParams(params_lin_pager);
		// 设定监听
		
		for (int i = 0; i < gridViewlist.size(); i++) {
			GridView view = (GridView) gridViewlist.get(i);
			view.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Map<String, String> item = (Map<String, String>) parent
							.getItemAtPosition(position);
					to_intent_web(""+item.get("url").toString());
				}
			});
		}
		relativeLayout_vp_gd.addView(linlayoutGroup);
		if (listView == null || listView.size() > mPageSize) {
			relativeLayout_vp_gd.addView(linlayoutpoint);
		}
	}

	// One row of equal-weight cells, one per item; addView sends it lists of five or fewer.
	public void create_menu_vp_gd(LinearLayout lineLayout, final int id,
			int width_four_img_jian) {
		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params_rela.setMargins(width_jiange, height_jiange, width_jiange, 0);
		relativeLayout_vp_gd.setOrientation(LinearLayout.HORIZONTAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		// Each item becomes one equal-width column; a URL is stored in the column's tag and read
		// back on click, and items without a URL get no click listener.
		for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {
			final LinearLayout layout = new LinearLayout(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans()
					.get(i).getURL())) {
				layout.setTag("" + arrayList.get(id).getShouyeitembeans()
						.get(i).getURL());
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						to_intent_web("" + layout.getTag());
					}
				});
			}
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			layout.setLayoutParams(params);
			layout.setGravity(Gravity.CENTER);
			ImageView imageView = new ImageView(mcontext);
			LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(param_img);
			imageView.setPadding(width_four_img_jian, 10, width_four_img_jian,
					10);
			load_img(arrayList.get(id).getShouyeitembeans().get(i).getIMG(),
					imageView);
			layout.addView(imageView);
			TextView textView = new TextView(mcontext);
			LinearLayout.LayoutParams param_txt = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(param_txt);
			textView.setText(arrayList.get(id).getShouyeitembeans().get(i)
					.getTITLE());
			textView.setTextSize(15);
			textView.setTextColor(Color.BLACK);
			textView.setSingleLine();
			layout.addView(textView);
			relativeLayout_vp_gd.addView(layout);
		}
		lineLayout.addView(relativeLayout_vp_gd);
	}

	// Adds a grid with num columns over all of the section's items; the section index doubles as
	// the view id, and a click indexes the unfiltered item list.
	public void create_gd(LinearLayout lineLayout, final int mid, int num) {
		MyGridView gridView = new MyGridView(mcontext);
		gridView.setNumColumns(num);
		gridView.setId(mid);
		gridView.setSelector(io.vov.vitamio.R.color.transparent);
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);

		ViewsMyGridViewAdpter gridViewAdpter2 = new ViewsMyGridViewAdpter(
				mcontext, arrayList.get(mid).getShouyeitembeans());
		gridView.setAdapter(gridViewAdpter2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(width_jiange, height_jiange, width_jiange, 0);
		gridView.setLayoutParams(params1);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				to_intent_web(""
						+ arrayList.get(mid).getShouyeitembeans()
								.get(position).getURL());
			}
		});
		lineLayout.addView(gridView);
	}

	// Like create_gd, but only items with a title go to the grid's adapter.
	public void create_gd_addTitle(LinearLayout lineLayout, final int mid,
			int num) {
		final List<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();

		if (arrayList.get(mid).getShouyeitembeans() != null
				&& arrayList.get(mid).getShouyeitembeans().size() > 0) {
			for (int j = 0; j < arrayList.get(mid).getShouyeitembeans().size(); j++) {
				if (!TextUtils.isEmpty(arrayList.get(mid).getShouyeitembeans()
						.get(j).getTITLE())) {
					shouyeitembean shouyeitembean1 = arrayList.get(mid)
							.getShouyeitembeans().get(j);
					arrayListRemoveNoTitle.add(shouyeitembean1);
				}
			}
		}

		MyGridView gridView = new MyGridView(mcontext);
		gridView.setNumColumns(num);
		gridView.setId(mid);
		gridView.setSelector(io.vov.vitamio.R.color.transparent);
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);

		ViewsMyGridViewAddTitleAdpter gridViewAdpter2 = new ViewsMyGridViewAddTitleAdpter(
				mcontext, arrayListRemoveNoTitle);
		gridView.setAdapter(gridViewAdpter2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		gridView.setLayoutParams(params1);
		// The click indexes the same filtered list the adapter was given, so positions stay
		// aligned. Example: items A (titled), B (untitled), C (titled) give [A, C], and position 1
		// opens C.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				to_intent_web(""
						+ arrayListRemoveNoTitle.get(position).getURL());
			}
		});
		lineLayout.addView(gridView);
	}

	// Adds a wrap-content list of the section's items with one-pixel dividers; focus is disabled
	// on it, and no click listener is attached here.
	public void create_list_news(LinearLayout lineLayout, final int mid) {
		MyListView listview = new MyListView(mcontext);
		listview.setId(mid);
		listview.setDivider(mcontext.getResources().getDrawable(R.color.qianhui));
		listview.setDividerHeight(1);
		listview.setFocusable(false);
		listview.setFocusableInTouchMode(false);
		listview.setBackgroundColor(Color.WHITE);
		ViewsLiveListAdapter liveListAdapter = new ViewsLiveListAdapter(
				arrayList.get(mid).getShouyeitembeans(), mcontext);
		listview.setAdapter(liveListAdapter);
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params11.setMargins(width_jiange, height_jiange, width_jiange, 0);
		listview.setLayoutParams(params11);
		lineLayout.addView(listview);
	}

	// Adds one full-width image from the section's first item; adjustViewBounds lets the height
	// follow the image's aspect ratio. A section without items throws at get(0), which addView's
	// catch handles.
	public void create_img(LinearLayout lineLayout, final int id) {
		ImageView img = new ImageView(mcontext);
		img.setId(id);
		img.setAdjustViewBounds(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(width_jiange, height_jiange, width_jiange, 0);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				to_intent_web(""
						+ arrayList.get(id).getShouyeitembeans().get(0)
								.getURL());
			}
		});
		load_img(arrayList.get(id).getShouyeitembeans().get(0).getIMG(), img);
		img.setLayoutParams(params);
		lineLayout.addView(img);

	}

	// Adds a black block filling the container; addView shows it when no sections were parsed.
	public void create_error(LinearLayout lineLayout) {
		RelativeLayout relativeLayout_vp_gd = new RelativeLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		relativeLayout_vp_gd.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);
	}

	// Walks arrayList in order and appends each section's views to lineLayout through the create_*
	// builder chosen by its control id; unknown or empty ids add nothing.
	private void addView(LinearLayout lineLayout) {

		if (arrayList.size() == 0 || arrayList == null) {
			create_error(lineLayout);
			return;
		}
		for (int i = 0; i < arrayList.size(); i++) {
			final int id = i;
			// Sections without a control id are skipped without affecting later ones.
			if (TextUtils.isEmpty(arrayList.get(i).getControlId())) {
				continue;
			}
			try {
				if (arrayList.get(i).getControlId().equals("slider")) {
					if (arrayList.get(i).getShouyeitembeans() == null
							|| arrayList.get(i).getShouyeitembeans().size() < 1) {
						continue;
					}
					create_ad_viewpager(lineLayout, id);

				}else if(arrayList.get(i).getControlId().equals("hot")){
					if (arrayList.get(i).getShouyeitembeans() == null
							|| arrayList.get(i).getShouyeitembeans().size() < 1) {
						continue;
					}
					// Only three hot slots exist; init_data re-arms the flags before each build,
					// and any fourth "hot" section in one build is skipped.
					if (isCanOne) {
						create_hot(lineLayout, id, 1);
						isCanOne = false;
					}else if (isCanTwo) {
						create_hot(lineLayout, id, 2);
						isCanTwo = false;
					}else if (isCanThree){
						create_hot(lineLayout, id, 3);
						isCanThree = false;
					}
				} else if (arrayList.get(i).getControlId().equals("navIcon")) {
					// The first item's URL selects the menu style; if the item list is missing or
					// empty, the exception leaves it empty, which selects the default menu.
					String firstUrl = "";
					try {
						firstUrl = arrayList.get(i).getShouyeitembeans().get(0)
								.getURL();
					} catch (Exception e) {
						;
					}
					// The default menu (empty URL, showStyle=0 or no known style) is a single row
					// for five or fewer items and a paged grid for more.
					if (TextUtils.isEmpty(firstUrl)) {
						if (arrayList.get(i).getShouyeitembeans().size() <= 5) {
							create_menu_vp_gd(lineLayout, id,
									width_four_img_jian);
						} else {
							create_menu_viewpager(lineLayout, id,
									width_four_img_jian);
						}
					} else if (firstUrl.contains("showStyle=0")) {
						if (arrayList.get(i).getShouyeitembeans().size() <= 5) {
							create_menu_vp_gd(lineLayout, id,
									width_four_img_jian);
						} else {
							create_menu_viewpager(lineLayout, id,
									width_four_img_jian);
						}
					} else if (firstUrl.contains("showStyle=1")) {
						// Styles 1 to 5 are delegated to ValmeliaNavigation_old with the same
						// container, section index, list, sizes and image loader.
						ValmeliaNavigation_old.CreateNav_viewpager_34(lineLayout, id,
								mcontext, arrayList, screenWidth,
								width_jiange, height_jiange, 1, bitmapUtils);
					} else if (firstUrl.contains("showStyle=2")) {
						ValmeliaNavigation_old.CreateNav_viewpager_25(lineLayout, id,
								mcontext, arrayList, screenWidth,
								width_jiange, height_jiange, 1, bitmapUtils);
					} else if (firstUrl.contains("showStyle=3")) {
						ValmeliaNavigation_old.CreateNav_viewpager_35(lineLayout, id,
								mcontext, arrayList, screenWidth,
								width_jiange, height_jiange, 1, bitmapUtils);
					} else if (firstUrl.contains("showStyle=4")) {
						ValmeliaNavigation_old
								.CreateNav_viewpager_4line_nopager(lineLayout, id,
										mcontext, arrayList, screenWidth,
										width_jiange, height_jiange, 1, bitmapUtils);
					} else if (firstUrl.contains("showStyle=5")) {
						ValmeliaNavigation_old
								.CreateNav_viewpager_5line_nopager(lineLayout, id,
										mcontext, arrayList, screenWidth,
										width_jiange, height_jiange, 1, bitmapUtils);
					} else {
						if (arrayList.get(i).getShouyeitembeans().size() <= 5) {
							create_menu_vp_gd(lineLayout, id,
									width_four_img_jian);
						} else {
							create_menu_viewpager(lineLayout, id,
									width_four_img_jian);
						}
					}
				} else if (arrayList.get(i).getControlId().equals("space")) {
					create_space(lineLayout, id);
				} else if (arrayList.get(i).getControlId().equals("line")) {
					create_line(lineLayout, id);
				} else if (arrayList.get(i).getControlId().equals("title")) {
					// A title section shows its first item's title; a section without items throws
					// here and is handled by the catch below.
					create_title_bar(lineLayout, arrayList.get(i).getShouyeitembeans().get(0).getTITLE());
				} else if (arrayList.get(i).getControlId().equals("articleList")) {
					if (arrayList.get(i).getShouyeitembeans() == null
							|| arrayList.get(i).getShouyeitembeans().size() < 1) {
						continue;
					}
					create_list_news(lineLayout, id);
				} else if (arrayList.get(i).getControlId()
						.equals("threeColumnAd")) {
					// 判斷是否有標題,不做一行,做独立的以标题展示
					if (arrayList.get(i).getShouyeitembeans() != null
							&& arrayList.get(i).getShouyeitembeans().size() > 0) {
						if (TextUtils.isEmpty(arrayList.get(i)
								.getShouyeitembeans().get(0).getTITLE())) {
							create_gd(lineLayout, id, 3);
						} else {
							create_gd_addTitle(lineLayout, id, 3);
						}
					}

				} else if (arrayList.get(i).getControlId().equals("oneColumnAd")) {
					create_img(lineLayout, id);
				} else if (arrayList.get(i).getControlId().equals("twoColumnAd")) {
					// Unlike threeColumnAd, there is no item check here, so an empty section
					// throws and reaches the catch below.
					if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans()
							.get(0).getTITLE())) {
						create_gd(lineLayout, id, 2);
					} else {
						create_gd_addTitle(lineLayout, id, 2);
					}
				}
			} catch (Exception e) {
				// A section that fails to build clears the cached layout, so the next start will
				// not reuse it, and asks for a fresh copy once while isFirstLoad is set. Earlier
				// sections stay on screen and the loop goes on.
				SharedPreferences preferences = mcontext
						.getSharedPreferences("user", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString(SAVESTRING, "");
				editor.commit();
				if (isFirstLoad) {
					request_content();
					isFirstLoad = false;
				}
			}
		}

		// The visit count row goes after all sections, and only when the layout's flag is "0".
		if (!TextUtils.isEmpty(strfangwenliang_state)) {
			if (strfangwenliang_state.equals("0")) {
				create_text(lineLayout, strfangwenliang_state);
			}
		}

	}

	// Posts to the layout URL with no body; the reply is used only if it is non-empty, and the
	// page is rebuilt only if the reply differs from the cache.
	public void request_content() {
		Log.v("ceshi", str_interface + INTERFACE_SHOUYE);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, str_interface
				+ INTERFACE_SHOUYE, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.v("ceshi", "原生首页获取失败");
				swipeLayout.setRefreshing(false);
				SharedPreferences preferences2 = mcontext.getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				PV_num = preferences2.getString("pv", "");
				handler.sendEmptyMessage(3);
				mPublicDialog.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				swipeLayout.setRefreshing(false);
				Log.v("ceshi", "原生首页获取成功：" + responseInfo.result);
				mPublicDialog.setVisibility(View.GONE);
				SharedPreferences preferences = mcontext.getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				String shouye = preferences.getString(SAVESTRING, "");
				if (!TextUtils.isEmpty(responseInfo.result)) {
					// SAVESTRING holds "shouye", so the visit count is requested on every
					// non-empty reply, even one equal to the cache.
					if (SAVESTRING.equals("shouye")) {
						request_pv();
					}
					// An identical reply leaves the views built from the cache in place, so an
					// unchanged layout is not rebuilt.
					if (shouye.equals(responseInfo.result)) {
						Log.v("ceshi", "一样");
					} else {
						Log.v("ceshi", "不一样");
						// 解析不了的回复不缓存，也不清掉正在显示的页面
						try {
							MyParse.parse_shouye(responseInfo.result);
						} catch (JSONException e) {
							return;
						}
						Editor editor = preferences.edit();
						editor.putString(SAVESTRING, responseInfo.result);
						editor.commit();
						lin.removeAllViews();
						init_data(responseInfo.result);
					}

				}
			}

		});
	}

	// Posts to the visit count endpoint and caches the reported number under "pv", even if the
	// server's return code is not "0".
	public void request_pv() {
		HttpUtils http = new HttpUtils();
		Log.v("ceshi", "访问量接口地址：" + str_interface + "/Interface/Recodrd/visitCount");
		http.send(HttpRequest.HttpMethod.POST, str_interface
				+ "/Interface/Recodrd/visitCount",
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
						// On failure, only PV_num is refreshed from the cache; no message is sent,
						// so the text on screen does not change through this path.
						SharedPreferences preferences2 = mcontext
								.getSharedPreferences("user",
										Context.MODE_PRIVATE);
						PV_num = preferences2.getString("pv", "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Pvbean pvbean = MyParse.parse_pv(responseInfo.result);
						SharedPreferences preferences = mcontext
								.getSharedPreferences("user",
										Context.MODE_PRIVATE);

						String pv = pvbean.getData();
						Editor editor = preferences.edit();
						editor.putString("pv", pv);
						editor.commit();

						// The count is shown only when the layout asks for it and the server's
						// return code is "0".
						if (!TextUtils.isEmpty(strfangwenliang_state)) {
							if (strfangwenliang_state.equals("0")) {
								if (pvbean.getReturnCode().equals("0")) {
									PV_num = pvbean.getData();
									handler.sendEmptyMessage(3);
								}

							}
						}

					}

				});

	}

	// Re-arms the three hot slots, parses the sections and the visit count flag, then posts
	// message 1 so the handler builds the views on its own thread.
	public void init_data(String s) {
		isCanOne = true;
		isCanTwo = true;
		isCanThree = true;
		arrayList = new ArrayList<shouyebean>();
		// If parsing throws, arrayList stays the empty list created above and no build message is
		// sent, so nothing is drawn.
		try {
			arrayList = MyParse.parse_shouye(s);
			strfangwenliang_state = MyParse.parse_fangwenliang_state(s);
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Passes the server base and the image path to CheckStartWithHttpUtil.isStartHttp and gives
	// the resulting address to the shared BitmapUtils, which loads it into the view.
	public void load_img(String img_url, ImageView imageView) {
		String startHttp = CheckStartWithHttpUtil.isStartHttp(str_interface,
				img_url);
		bitmapUtils.display(imageView, startHttp);
	}

	/**
	 * viewpager的适配器
	 * 
	 */
	private final class AdPageAdapter extends PagerAdapter {

		/**
		 * The prebuilt page views, one per page; the adapter adds and removes these same instances
		 * and creates none.
		 */
		private List<View> views = null;

		public AdPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Returns the page view itself as the page key, so isViewFromObject only needs an identity
		 * check.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private final class AdPageChangeListener implements OnPageChangeListener {

		/**
		 * The counter receives the selected page index; the dots are one view per page, as made in
		 * create_menu_viewpager.
		 */
		private AtomicInteger atomicInteger;
		private ImageView[] imageViews;

		public AdPageChangeListener(ImageView[] dots, AtomicInteger counter) {

			this.atomicInteger = counter;

			this.imageViews = dots;
		}

		/**
		 * Marks the selected page's dot focused and every other dot unfocused; this assumes the
		 * dot array exists and has an entry for every page.
		 */
		public void onPageSelected(int position) {
			atomicInteger.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	// Adapter for one page of the icon menu; each item is a map with "image", "title" and "url"
	// entries built in create_menu_viewpager.
	@SuppressLint("ViewHolder")
	private class MyAdapter extends BaseAdapter {

		List<Map<String, String>> listgrid;

		private MyAdapter(List<Map<String, String>> listgrid) {
			this.listgrid = listgrid;
		}

		@Override
		public int getCount() {
			return listgrid.size();
		}

		@Override
		public Object getItem(int position) {
			return listgrid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new item view is inflated on every call, and convertView is not reused.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.grid_view_item, null);

			ImageView getViewLinear = (ImageView) view
					.findViewById(R.id.getViewLinear);

			TextView mTitle = (TextView) view
					.findViewById(R.id.gridview_text1);
			// Titles are non-empty here because create_menu_viewpager drops untitled items before
			// paging.
			mTitle.setText(listgrid.get(position).get("title").toString());

			// A missing image path shows the empty_photo placeholder; any other path goes through
			// load_img.
			if (listgrid.get(position).get("image") == null) {
				getViewLinear.setImageResource(R.drawable.empty_photo);
			} else {
				load_img(listgrid.get(position).get("image").toString(),
						getViewLinear);
			}

			return view;
		}

	}

	// One rotation thread per hot slot; create_hot replaces it on rebuild, and onDestroy
	// interrupts it.
	private Thread hotTimeThread;
	private boolean isRunning = true;
	private Thread hotTimeThread2;
	private boolean isRunning2 = true;
	private Thread hotTimeThread3;
	private boolean isRunning3 = true;
	// The counters start at 0, so the first tick lands at (1 % size). Clicks use the same
	// counter, which keeps the URL in step with the shown title.
	private int myNums = 0;
	// Rotation modulus per slot, set by create_hot from the slot's item count; the handler skips
	// the title update while it is not positive.
	private int titleCount = 1;
	private int myNums2 = 0;
	private int titleCount2 = 1;
	private int myNums3 = 0;
	private int titleCount3 = 1;

	// Every click in this screen goes through here, passing the activity, the URL and the loading
	// overlay to JumpInterfaceUtil.setData.
	public void to_intent_web(String url) {
		JumpInterfaceUtil.setData(getActivity(), url, mPublicDialog);
	}

	// Hot slot availability for the current build: create_hot is called for the first free slot,
	// which is then marked used, and init_data frees all three again.
	private boolean isCanOne = true;
	private boolean isCanTwo = true;
	private boolean isCanThree = true;
	public void lookNum() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"https://hm.baidu.com/hm.js?YOUR_BAIDU_SITE_ID", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});
	}
}
