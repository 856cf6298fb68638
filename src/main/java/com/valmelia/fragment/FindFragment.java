/*
 * Builds a scrollable page at run time from a JSON layout fetched by POST from a base address
 * passed in the fragment arguments. The last good reply is cached in the "user" shared preferences
 * under "find", so the page can render at once on the next start. onCreateView renders any cached
 * layout and then calls request_content. A changed reply is test-parsed, cached and handed to
 * init_data, which parses it into arrayList and posts message 1 so the handler calls addView,
 * which dispatches each section by control id to a create_ method that appends views to lin. Up to
 * three rotating headline rows are driven by background threads that post a message every four
 * seconds, and a visit count is fetched after each nonempty reply.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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
import android.widget.LinearLayout.LayoutParams;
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
public class FindFragment extends Fragment {

	private static final String INTERFACE = "interface";
	// Preference key for the cached page layout; request_content reads the literal "find", so the
	// two must stay equal.
	private final String SAVESTRING = "find";
	LinearLayout LinearLayout1;

	Context mcontext;

	LinearLayout lin;
	// Margins in pixels shared by the section builders; create_text doubles the vertical one above
	// the visit count row.
	int height_jiange = 25;// 间隔
	int width_jiange = 25;

	// Milliseconds each headline thread sleeps between rotation ticks.
	int time = 4000;
	private Thread hotTimeThread;
	private Thread hotTimeThread2;
	private Thread hotTimeThread3;
	private BitmapUtils bitmapUtils;
	// screenWidth is the display width in pixels; width_four_img_jian is the side padding of each
	// icon in create_menu_vp_gd, picked by width band in onCreateView.
	int screenWidth;// 宽度
	int width_four_img;
	int width_four_img_jian;

	// Static, so every instance shares the last base address set in onCreate; every request and
	// image address is built from it, and an empty value turns network loading off.
	public static String str_interface;// 接口
	// Item lists the three headline rows rotate through; create_hot assigns them and the handler
	// reads them on each tick.
	private List<shouyeitembean> shouyeitembeans;
	private List<shouyeitembean> shouyeitembeans2;
	private List<shouyeitembean> shouyeitembeans3;
	private SharedPreferences preferences;// 获取SP
	private String my_id;// 当用户登录信息，获取用户id

	// Appended to str_interface to form the layout request address used by request_content.
	String INTERFACE_SHOUYE = "/MIS/visualization/android";// 首页接口
	String INTERFACE_PV = "/Interface/Recodrd/Save_vivit.do?uniqeID=";// 访问量接口

	// Lets addView request the layout again only once after a section fails to build; onCreate and
	// a pull-to-refresh set it back to true.
	private boolean isFirstLoad = true;// 判断首次加载数据，如果首次加载失败，再次请求

	// Parsed page sections in display order; the create_ methods index it by the section position
	// passed to them as id or mid.
	ArrayList<shouyebean> arrayList;
	// Maximum icons per page in create_menu_viewpager, which is two rows of four.
	private int mPageSize = 8;
	private int number = 0;
	private int totalPage;
	
	private RelativeLayout mPublicDialog;//弹窗

	private LinearLayout group;
	private ImageView[] ivPoints;
	private List<String> listDatas;
	private ViewPager viewPager;
	private List<View> viewPagerList;
	private ArrayList<View> views;
	
	
	// Stores the base address under the "interface" argument that onCreate reads; a fragment
	// created any other way has null arguments, and onCreate then throws.
	public static FindFragment newInstance(String Interface) {
		FindFragment f = new FindFragment();
		Bundle b = new Bundle();
		b.putString("interface", Interface);
		
		f.setArguments(b);
		return f;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every space is removed, not only leading and trailing ones, so "a b c" becomes "abc".
		str_interface = getArguments().getString("interface");
		
		if (str_interface.contains(" ")) {
			str_interface = str_interface.replace(" ", "");
		}
		
		isFirstLoad = true;
		// The user id is read once here from the "user" preferences, which also hold the cached
		// layout and the stored visit count.
		preferences = getActivity().getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		my_id = preferences.getString("id", "");
		bitmapUtils = new BitmapUtils(getActivity());
	}

    private SwipeRefreshLayout swipeLayout;
    ViewsAutoVerticalScrollTextView autoVerticalScrollTextView;
	TextView PV_RelaText;// 访问量样式
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mcontext must be set here because every create_ method builds its views with it.
		mcontext = getActivity();
		View view = inflater.inflate(R.layout.views_fragment_shouye, null);
		
		mPublicDialog = (RelativeLayout) view.findViewById(R.id.public_pro_relative);
		mPublicDialog.setVisibility(View.GONE);
		
		lin = (LinearLayout) view.findViewById(R.id.ll_channel_list);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// A pull-to-refresh resets isFirstLoad so a failing section can trigger one more request,
		// and it stops the spinner at once when there is no base address to request.
		swipeLayout.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (!TextUtils.isEmpty(str_interface)) {
					isFirstLoad = true;
					request_content();
				}else {
					swipeLayout.setRefreshing(false);
				}
			}
		});
       swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
 
       
		// Display.getWidth gives pixels, and the bands below pick icon padding: 1080 gives 70, 800
		// gives 50, 1536 or more gives 100, and anything under 720 gives 30.
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();// 得到屏幕宽度
		Log.v("ceshi", "宽度："+screenWidth);
		width_four_img = screenWidth / 4;// 菜单四个一行，每个占屏幕四分之一
		if (screenWidth >=1080&&screenWidth<1536) {
			width_four_img_jian = 70;
		}else if (screenWidth >=720&&screenWidth<1080) {
			width_four_img_jian = 50;
		}else if (screenWidth >=1536) {
			width_four_img_jian = 100;
		}else {
			width_four_img_jian = 30;
		}

		// The cached layout from the previous successful reply is rendered at once, so the page is
		// not blank while the network request runs.
		String shouye = mcontext.getSharedPreferences("user", Activity.MODE_PRIVATE).getString(SAVESTRING, "");// 如果缓存有数据，初始化加载
		
       // The spinner starts before either path, so the request callbacks or the empty-address
       // branch below are what stop it.
       if (!swipeLayout.isRefreshing()) {
    	   swipeLayout.setRefreshing(true);
	   }
       if (!TextUtils.isEmpty(shouye)) {
    	   init_data(shouye);
	   }else {
		   // With no cache there is nothing to show yet, so the loading overlay covers the page
		   // until a reply or a failure hides it.
		   mPublicDialog.setVisibility(View.VISIBLE);
	   }
       if (!TextUtils.isEmpty(str_interface)) {//如果接口为空，就不请求网络数据
    	   request_content();
	   }else {
		   swipeLayout.setRefreshing(false);
		   mPublicDialog.setVisibility(View.GONE);
	   }
		
		return view;

	}

	// Adds a title row with a 10-pixel-wide accent bar (40 / 4) using the drawable background,
	// then the text 40 pixels to its right.
	public void create_title_bar(LinearLayout lineLayout, String str) {

		LinearLayout mLinearLayout = new LinearLayout(mcontext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
		mLinearLayout.setLayoutParams(lp);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.addView(mLinearLayout);
		ImageView imageView = new ImageView(mcontext);
		imageView.setBackgroundColor(0x953C45);
		imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
		imageView.setPadding(0, 0, 0, 0);
		LayoutParams lp1 = new LinearLayout.LayoutParams(40 / 4,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp1.setMargins(2, 8, 0, 8);

		mLinearLayout.addView(imageView, lp1);

		TextView RelaText = new TextView(mcontext);
		RelaText.setTextColor(Color.parseColor("#333333"));
		RelaText.setTextSize(16);
		RelaText.setText(str);
		LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.setMargins(40, 0, 0, 0);
		mLinearLayout.addView(RelaText, lp2);
	}

	// Adds a red "热点" label row and, for slot num 1, 2 or 3, a rotating headline view with its own
	// thread, counter, item list and message code (1001, 1002 or 1003). The headline is added and
	// the thread started only when the section's first title is nonempty. Any earlier thread for
	// the same slot is interrupted first, so a rebuild does not leave two threads ticking one
	// view. Any other num adds only the label.
	public void create_hot(LinearLayout lineLayout, int id, int num) {

		LinearLayout mLinearLayout = new LinearLayout(mcontext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setLayoutParams(lp);
		lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		lineLayout.addView(mLinearLayout);
		ImageView imageView = new ImageView(mcontext);
		imageView.setBackgroundColor(0x953C45);
		imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
		imageView.setPadding(0, 3, 0, 3);
		LayoutParams lp1 = new LinearLayout.LayoutParams(40 / 4,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp1.setMargins(2, 8, 0, 8);

		mLinearLayout.addView(imageView, lp1);

		TextView RelaText = new TextView(mcontext);
		RelaText.setTextColor(Color.parseColor("#FF0000"));
		RelaText.setTextSize(16);
		RelaText.setText("热点");
		List<View> views = new ArrayList<View>();
		ArrayList<shouyeitembean> arrayListHot= new ArrayList<shouyeitembean>();
		LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.setMargins(40, 0, 0, 0);
		mLinearLayout.addView(RelaText, lp2);
		
		if (num==1) {
			autoTextView = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
				autoTextView.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView);
				
				// titleCount holds the item count and is used as the modulus when rotating titles;
				// it must stay above zero before the modulo, which the handler checks.
				titleCount = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans= arrayList.get(id).getShouyeitembeans();
				myNums = 0;// 重建后显示的是第一条
				// 停止已经运行的线程
				if (hotTimeThread != null) {
					try {
						isRunning = false;
						hotTimeThread.interrupt();
					} catch (Exception e) {  
					}
				}

				// 启动该控件的线程
				hotTimeThread = new Thread() {  
					@Override
					public void run() {
						// The loop ends when the thread is interrupted; interrupt() also wakes the
						// sleep.
						while (!this.isInterrupted()) {
							try {
								Thread.sleep(time); // 间隔time毫秒
								// Each tick only posts a message; the view changes happen in the
								// handler, not on this thread.
								handler.sendEmptyMessage(1001);
							} catch (Exception e) {
								return;
							}
						}
					}
				};
				isRunning = true;
				hotTimeThread.start();
			}
			// The click opens the address of the headline shown now, using the same counter modulo
			// item count as the handler; for example, counter 4 with 3 items opens item 1.
			autoTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums%arrayList.get(id).getShouyeitembeans().size()).getURL());
				}
			});
		}else if (num==2) {
			// Slot 2 mirrors slot 1 with its own fields and message 1002; its handler branch has
			// no toast or reload when its list is missing.
			autoTextView2 = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
				autoTextView2.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView2.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView2);
				
				titleCount2 = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans2= arrayList.get(id).getShouyeitembeans();
				myNums2 = 0;// 重建后显示的是第一条
				// 停止已经运行的线程
				if (hotTimeThread2 != null) {
					try {
						isRunning2 = false;
						hotTimeThread2.interrupt();
					} catch (Exception e) {  
					}
				}

				// 启动该控件的线程
				hotTimeThread2 = new Thread() {  
					@Override
					public void run() {
						while (!this.isInterrupted()) {
							try {
								Thread.sleep(time); // 间隔time毫秒
								handler.sendEmptyMessage(1002);
							} catch (Exception e) {
								return;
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
					to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums2%arrayList.get(id).getShouyeitembeans().size()).getURL());
				}
			});
		}else if (num==3) {
			// Slot 3 mirrors slot 1 with its own fields and message 1003.
			autoTextView3 = new AutoTextView(mcontext);
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
				autoTextView3.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
				LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_auto_text.setMargins(width_jiange, 0, 0, 0);
				autoTextView3.setLayoutParams(params_auto_text);
				mLinearLayout.addView(autoTextView3);
				
				titleCount3 = arrayList.get(id).getShouyeitembeans().size();
				shouyeitembeans3= arrayList.get(id).getShouyeitembeans();
				myNums3 = 0;// 重建后显示的是第一条
				// 停止已经运行的线程
				if (hotTimeThread3 != null) {
					try {
						isRunning3 = false;
						hotTimeThread3.interrupt();
					} catch (Exception e) {  
					}
				}

				// 启动该控件的线程
				hotTimeThread3 = new Thread() {  
					@Override
					public void run() {
						while (!this.isInterrupted()) {
							try {
								Thread.sleep(time); // 间隔time毫秒
								handler.sendEmptyMessage(1003);
							} catch (Exception e) {
								return;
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
					to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums3%arrayList.get(id).getShouyeitembeans().size()).getURL());
				}
			});
		}
	}

	// 页面销毁时停止热点滚动的线程
	@Override
	public void onDestroy() {
		// Interrupting ends each headline loop, so the threads post no more ticks once the
		// fragment is destroyed.
		super.onDestroy();
		if (hotTimeThread != null) {
			hotTimeThread.interrupt();
		}
		if (hotTimeThread2 != null) {
			hotTimeThread2.interrupt();
		}
		if (hotTimeThread3 != null) {
			hotTimeThread3.interrupt();
		}
	}

	// Interrupts the thread only if it is RUNNABLE when checked, and only after a 500 ms sleep on
	// the calling thread; a thread sleeping between ticks reports TIMED_WAITING and is left
	// running.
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
	
	
	
	
	// Rotating views, run flags, item counts and counters for headline slots 1 to 3; create_hot
	// sets them and the handler reads them.
	private AutoTextView autoTextView;
	private AutoTextView autoTextView2;
	private AutoTextView autoTextView3;
	private boolean isRunning = true;
	private boolean isRunning2 = true;
	private boolean isRunning3 = true;
	private int titleCount = 1;
	// Rotation counters start at 0 and only their value modulo the item count matters. Example:
	// with 3 items the first tick makes the counter 1, which shows item 1.
	private int myNums = 0;
	private int titleCount2 = 1;
	private int myNums2 = 0;
	private int titleCount3 = 1;
	private int myNums3 = 0;
  
	// Message codes: 1 builds the whole page into lin, 3 shows the visit count, 1001 to 1003
	// advance hot headlines one to three, and any other code clears lin.
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		// Runs on the looper of the thread that created the fragment, which is where the headline
		// ticks and visit count updates posted from other code land.
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				addView(lin);
			}else if(msg.what == 3){
			     // Both checks are needed: message 3 can arrive before create_text has made
			     // PV_RelaText, or when no count has ever been stored.
			     if (!TextUtils.isEmpty(PV_num)&&PV_RelaText!=null) {
			    	 PV_RelaText.setText("总访问量："+PV_num);
			     }
			}else if(msg.what == 1001){
	           // next() runs before the text changes, then the counter advances; with 3 items the
	           // ticks show items 1, 2, 0, 1 and so on.
	           autoTextView.next();
	           myNums++;
	           if (shouyeitembeans!=null&&shouyeitembeans.size()>=1) {
	        	   if (titleCount>0) {
		             autoTextView.setText(shouyeitembeans.get(myNums%titleCount).getTITLE());
				   }
			   }else {
				   // If slot 1 has no items, a wait notice is shown and the layout is requested
				   // again, or the spinner is stopped when there is no base address.
				   Toast.makeText(getActivity(), "加载中请稍后...", Toast.LENGTH_SHORT).show();
				   if (!TextUtils.isEmpty(str_interface)) {
						request_content();
				   }else {
					   swipeLayout.setRefreshing(false);
				   }
			   }
			}else if(msg.what == 1002){
				autoTextView2.next();
				myNums2++;
				if (shouyeitembeans2!=null&&titleCount2>0) {
					autoTextView2.setText(shouyeitembeans2.get(myNums2%titleCount2).getTITLE());
				}
			}else if(msg.what == 1003){
				autoTextView3.next();
				myNums3++;
				if (shouyeitembeans3!=null&&titleCount3>0) {
					autoTextView3.setText(shouyeitembeans3.get(myNums3%titleCount3).getTITLE());
				}
			}else {
				lin.removeAllViews();
			}
		};
	};
	// Marks which headline slots are still free during one build. addView claims them in order and
	// init_data frees all three, so a fourth "hot" section in one layout gets no row.
	private boolean isCanOne = true;
	private boolean isCanTwo = true;
	private boolean isCanThree = true;
	// Adds a centered row holding PV_RelaText, which stays empty until message 3 sets the visit
	// count; addView places it after every section.
	public void create_text(LinearLayout lineLayout, String str) {

		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp11.setMargins(0, height_jiange + height_jiange, 0, height_jiange);

		relaLayout.setLayoutParams(lp11);
		PV_RelaText = new TextView(mcontext);
		PV_RelaText.setTextColor(Color.parseColor("#000000"));
		PV_RelaText.setTextSize(15);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relaLayout.addView(PV_RelaText, lp2);
		lineLayout.addView(relaLayout);
	}

	// Adds a full-width 20-pixel light gray band as a gap between sections.
	public void create_space(LinearLayout lineLayout, int id) {

		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		relaLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 20);
		lp11.setMargins(0, height_jiange, 0, 0);
		relaLayout.setLayoutParams(lp11);
		lineLayout.addView(relaLayout);
	}

	// Adds a 3-pixel divider: a gray view at 30 percent opacity pinned to the bottom of a padded
	// container, so the line stops width_jiange short of each side.
	@SuppressLint("ResourceAsColor")
	public void create_line(LinearLayout lineLayout, int id) {
		RelativeLayout relaLayout = new RelativeLayout(mcontext);
		LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3);
		relaLayout.setPadding(width_jiange, 0, width_jiange, 0);
		lp11.setMargins(0, height_jiange, 0, 0);
		TextView textView = new TextView(mcontext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3);
		textView.setBackgroundColor(Color.GRAY);
		textView.setAlpha((float) 0.3);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		relaLayout.addView(textView, lp2);
		lineLayout.addView(relaLayout, lp11);
	}

	// id=arraylist索引值
	public void create_ad_viewpager(final LinearLayout lineLayout, final int id) {
		// 外围的RelativeLayout 中间插入viewpage和里层的relativelayout
		RelativeLayout relativeLayout = new RelativeLayout(mcontext);
		// The banner height is half the screen width, a 2:1 frame, for example 540 pixels on a
		// 1080-pixel screen.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 1 / 2);
		relativeLayout.setLayoutParams(params2);
		lineLayout.addView(relativeLayout);

		// 添加viewpager
		ViewPager viewPager = new ViewPager(mcontext);
		RelativeLayout.LayoutParams params_vp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(params_vp);
		relativeLayout.addView(viewPager);

		// viewpager上面盖一层，放文本和点
		RelativeLayout Rel = new RelativeLayout(mcontext);
		// An 80-pixel strip along the bottom of the banner carries the caption on the left and the
		// page dots on the right.
		RelativeLayout.LayoutParams params_line = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 80);
		params_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_line.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(Rel, params_line);


		// 文本
		final TextView tx = new TextView(mcontext);
		tx.setShadowLayer(1F, 3F, 3F, Color.BLACK);
		tx.setTextColor(Color.WHITE);
		tx.setMaxLines(1);
		tx.setPadding(20, 0, 0, 0);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		params6.addRule(RelativeLayout.CENTER_VERTICAL);
		params6.setMargins(width_jiange, 0, 10, 0);
		Rel.addView(tx, params6);

		// 点
        RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(
	    	       LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final RelativeLayout relativeLayout2 = new RelativeLayout(mcontext);
		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
		Rel.addView(relativeLayout2, params_rela);
		LinearLayout lin_dots = new LinearLayout(mcontext);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.setMargins(width_jiange, 30, 30, 0);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout2.addView(lin_dots, params4);

		// Image, title and address arrays are filled in item order, so a page index maps to the
		// same position in each; "" + turns a null field into the text "null".
		String[] img_str = new String[arrayList.get(id).getShouyeitembeans().size()];
		final List<String> string_list = new ArrayList<String>();
		final List<String> string_url = new ArrayList<String>();
		for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {
			img_str[i] = "" + arrayList.get(id).getShouyeitembeans().get(i).getIMG();

			string_list.add("" + arrayList.get(id).getShouyeitembeans().get(i).getTITLE());
			string_url.add("" + arrayList.get(id).getShouyeitembeans().get(i).getURL());

		}
		try {
			// With no items nothing is built and the banner stays empty; any exception here is
			// caught, so one bad banner does not stop the sections after it.
			if (arrayList.get(id).getShouyeitembeans().size() != 0) {
				tx.setText("" + string_list.get(0));
				AdViewpagerUtil adViewpagerUtil = new AdViewpagerUtil(mcontext,
						viewPager, lin_dots, 5, 0, img_str);
				adViewpagerUtil.initVps(); 

				// 添加广告条的监听事件
				adViewpagerUtil
						.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
							@Override
							public void onItemClick(View v, int flag) {
								to_intent_web(string_url.get(flag).toString());

							}
						});
				// 实现接口方法 无限滚动
				adViewpagerUtil
						.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// Positions 0 and count + 1 are clamped to the first and last real
								// item before position - 1 picks the caption; with 3 images,
								// position 4 shows title 2 and position 0 shows title 0.
								if (position == 0) {
									position = 1;
								} else if (position == img_str.length + 1) {
									position = img_str.length;
								}
								tx.setText(""
										+ string_list
												.get((position - 1)));
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
						});
			}
		} catch (Exception e) {

		}
	}

	// 菜单4个一行，每页8个，超过8个时分页并显示点
	public void create_menu_viewpager(LinearLayout lineLayout, int id, int width_four_img_jian) {

		// Splits the titled items into pages of up to mPageSize icons, four per row, with each
		// page a MyGridView inside a WrapContentHeightViewPager. Page dots are built only when
		// there are more than eight items.
		final List<Map<String, String>> listgrid;
		ArrayList<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();
		final List<View> gridViewlist = new ArrayList<View>();
		final AtomicInteger atomicInteger = new AtomicInteger(0);// 可以进行原子操作的Integer对象，值为0
		ImageView[] imageViews = null;// 装载点的数组
		int next = 0;
		//创建LinearLayout用来装载viewpager和点
		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundColor(0);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout_vp_gd.setGravity(Gravity.CENTER);
		relativeLayout_vp_gd.setOrientation(LinearLayout.VERTICAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);
		//创建存放点的linearlayout
		LinearLayout linlayoutpoint = new LinearLayout(mcontext);
		linlayoutpoint.setBackgroundColor(0);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_lin2.setMargins(width_jiange, width_jiange/3, width_jiange, 0);
		linlayoutpoint.setOrientation(LinearLayout.HORIZONTAL);
		linlayoutpoint.setLayoutParams(params_lin2);
		//创建linearlayout用来装载viewpager
		LinearLayout linlayoutGroup = new LinearLayout(mcontext);
		linlayoutGroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_lin.setMargins(0, 0, 0, 0);
		linlayoutGroup.setOrientation(LinearLayout.VERTICAL);
		linlayoutGroup.setLayoutParams(params_lin);
		
		//创建viewpager
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		linlayoutGroup.addView(adViewPager);
		listgrid = new ArrayList<Map<String, String>>();
		if (arrayList.get(id)!= null) {
			// Only items with a nonempty title become icons; for example, 10 items with 2 untitled
			// give 8 icons and a single page.
			for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {//剔除没有title的对象
				if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(i).getTITLE())) {
					shouyeitembean shouyeitembean = arrayList.get(id).getShouyeitembeans().get(i);
					arrayListRemoveNoTitle.add(shouyeitembean);
				}
			}
			for (int i = 0; i < arrayListRemoveNoTitle.size(); i++) {
				Map<String, String> mapView = new HashMap<String, String>();
				mapView.put("image", arrayListRemoveNoTitle.get(i).getIMG());
				mapView.put("title", arrayListRemoveNoTitle.get(i).getTITLE());
				mapView.put("url", arrayListRemoveNoTitle.get(i).getURL());
				listgrid.add(mapView);
			}
		}
		System.out.println("getGridView"+listgrid.size());
		// Each pass of the paging loop takes the window from next to next + 8. With 10 items, the
		// first pass takes 0 to 7 and sets next to 8; the second finds k = 16 at or beyond 10 and
		// takes items 8 and 9 into a last page. Exactly 8 items give one page, and zero items give
		// one empty page.
		boolean bool = true;
		while (bool) {
			int k = next + mPageSize;
			System.out.println("result"+k);
			if (listgrid.size()==0||k>=listgrid.size()) {
				if ((k-listgrid.size())>mPageSize) {
					bool = false;
				}else {
					List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
					for (int i = next; i < listgrid.size(); i++) {
						gridlist.add(listgrid.get(i));
					}
					MyGridView gridView = new MyGridView(getActivity());
					gridView.setPadding(25, 0, 25, 0);
					gridView.setSelector(R.drawable.x1);
					gridView.setNumColumns(4);
					MyAdapter myAdapter = new MyAdapter(gridlist);
					gridView.setAdapter(myAdapter);
					
					next = listgrid.size()-1;
					gridViewlist.add(gridView);
					bool = false;
				}
			}else {
				System.out.println("result+kkkkkkkkkk"+k);
				MyGridView gridView = new MyGridView(getActivity());
				gridView.setPadding(25, 0, 25, 0);
				gridView.setSelector(R.drawable.x1);
				gridView.setNumColumns(4);
				List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
				for (int i = next; i < k; i++) {
					gridlist.add(listgrid.get(i));
				}
				MyAdapter myAdapter = new MyAdapter(gridlist);
				gridView.setAdapter(myAdapter);
				
				next = k;
				gridViewlist.add(gridView);
			}
		}
		
		// Dots are built only for more than eight items, meaning two or more pages: one 12-pixel
		// dot per page, with the first marked focused.
		if (listgrid==null||listgrid.size()<=mPageSize) {
			
		}else {
			System.out.println("initCirclePoint()");
			imageViews = new ImageView[gridViewlist.size()];
			
		for (int j = 0; j < gridViewlist.size(); j++) {
			// 创建小圆点
			ImageView imageView = new ImageView(getActivity());
			// 创建参数对象
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
			layoutParams.setMargins(5, 0, 5, 0);
			// 设置LayoutParams对象
			imageView.setLayoutParams(layoutParams);
			// 保存小圆点
			imageViews[j] = imageView;

			// 设置初始默认选中第一张
			if (j == 0) {
				// 把当前选中的小圆点设为选中样式
				imageViews[j].setBackgroundResource(R.drawable.point_focused);
			} else {
				// 把其余小圆点设为未选中样式
				imageViews[j]
						.setBackgroundResource(R.drawable.point_unfocused);
			}
			// 添加到布局中
			linlayoutpoint.addView(imageViews[j]);
		}
		}
		AdPageAdapter adapter = new AdPageAdapter(gridViewlist);

		adViewPager.setOffscreenPageLimit(gridViewlist.size() / 8);
		adViewPager.setAdapter(adapter);
		// The listener shares atomicInteger and the dot array with this method; imageViews is
		// still null here when no dots were built.
		adViewPager.setOnPageChangeListener(new AdPageChangeListener(imageViews,
				atomicInteger));
		LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adViewPager.setLayoutParams(params_lin_pager);
		// Item clicks read "url" from the map that the page's MyAdapter returns for that position,
		// so the index is always within that page's own list.
		for (int i = 0; i < gridViewlist.size(); i++) {//设置gridview子item响应事件
			final GridView view = (GridView) gridViewlist.get(i);
			view.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Map<String, String> item = (Map<String, String>) parent
							.getItemAtPosition(position);
					to_intent_web("" + item.get("url").toString());
				}
			});
		}
		
		// Dots go below the pager and are added only in the multi-page case, the same case in
		// which the dot array was filled.
		relativeLayout_vp_gd.addView(linlayoutGroup);
		if (listgrid==null||listgrid.size()<=mPageSize) {
		}else {
			relativeLayout_vp_gd.addView(linlayoutpoint);
		}
	}
	
	
	
	ArrayList<View> listViews;
	
	// 菜单一行（最多5个），上面是图片，下面是文本
	public void create_menu_vp_gd(LinearLayout lineLayout, int id,
			int width_four_img_jian) {
		// Each item gets an equal-weight cell (width 0, weight 1), so up to five items split the
		// row evenly; addView sends larger sections to create_menu_viewpager.
		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_rela.setMargins(width_jiange, height_jiange, width_jiange, 0);
		relativeLayout_vp_gd.setOrientation(LinearLayout.HORIZONTAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {
			final LinearLayout layout = new LinearLayout(mcontext);
			// The address travels in the cell's tag, and cells with an empty address get no click
			// listener.
			if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(i).getURL())) {//当url为空时不添加单击监听
				layout.setTag("" + arrayList.get(id).getShouyeitembeans().get(i).getURL());
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						to_intent_web("" + layout.getTag());
					}
				});
			}
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.0F);
			layout.setLayoutParams(params);
			layout.setGravity(Gravity.CENTER);
			ImageView imageView = new ImageView(mcontext);
			LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(param_img);
			// Side padding from onCreateView's width band shrinks the icon inside its cell, for
			// example 70 pixels on each side on a 1080-pixel screen.
			imageView.setPadding(width_four_img_jian, 10, width_four_img_jian,
					10);
			load_img(arrayList.get(id).getShouyeitembeans().get(i).getIMG(),imageView);
			layout.addView(imageView);

			TextView textView = new TextView(mcontext);
			LinearLayout.LayoutParams param_txt = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(param_txt);
			textView.setText(arrayList.get(id).getShouyeitembeans().get(i).getTITLE());
			textView.setTextSize(15);
			textView.setTextColor(Color.BLACK);
			textView.setSingleLine();
			layout.addView(textView);

			relativeLayout_vp_gd.addView(layout);
		}
		lineLayout.addView(relativeLayout_vp_gd);
	}

	// Builds a grid with num columns over the section's full item list; clicks index that same
	// list, so adapter position and address line up.
	public void create_gd(LinearLayout lineLayout, final int mid, int num) {
		MyGridView gridView = new MyGridView(mcontext);
		gridView.setNumColumns(num);// 设置每行列数
		gridView.setId(mid);
		// A transparent selector means pressed items show no highlight.
		gridView.setSelector(io.vov.vitamio.R.color.transparent);
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		ViewsMyGridViewAdpter gridViewAdpter2 = new ViewsMyGridViewAdpter(
				mcontext, arrayList.get(mid).getShouyeitembeans());
		gridView.setAdapter(gridViewAdpter2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params1.setMargins(width_jiange, height_jiange, width_jiange, 0);
		gridView.setLayoutParams(params1);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				to_intent_web("" + arrayList.get(mid).getShouyeitembeans()
						.get(position).getURL());
			}
		});
		lineLayout.addView(gridView);
	}
	
	// Works like create_gd, but items with empty titles are removed first and the click handler
	// indexes the filtered list, so grid position 2 opens the third titled item, not the third raw
	// one.
	public void create_gd_addTitle(LinearLayout lineLayout, final int mid, int num) {
		MyGridView gridView = new MyGridView(mcontext);
		List<shouyeitembean> arrayListRemoveNoTitle  = new ArrayList<shouyeitembean>();
		if (arrayList.get(mid).getShouyeitembeans()!= null&&arrayList.get(mid).getShouyeitembeans().size()>0) {
			for (int i = 0; i < arrayList.get(mid).getShouyeitembeans().size(); i++) {//剔除没有title的对象
				if (!TextUtils.isEmpty(arrayList.get(mid).getShouyeitembeans().get(i).getTITLE())) {
					shouyeitembean shouyeitembean = arrayList.get(mid).getShouyeitembeans().get(i);
					arrayListRemoveNoTitle.add(shouyeitembean);
				}
			}
		}
		gridView.setNumColumns(num);// 设置每行列数
		gridView.setId(mid);
		gridView.setSelector(io.vov.vitamio.R.color.transparent);
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		ViewsMyGridViewAddTitleAdpter gridViewAdpter2 = new ViewsMyGridViewAddTitleAdpter(
				mcontext, arrayListRemoveNoTitle);
		gridView.setAdapter(gridViewAdpter2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		gridView.setLayoutParams(params1);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				to_intent_web("" + arrayListRemoveNoTitle.get(position).getURL());
			}
		});
		lineLayout.addView(gridView);
	}

	// Adds the news list with a 1-pixel divider, passing the section's item list to
	// ViewsLiveListAdapter; no item click handler is set here.
	public void create_list_news(LinearLayout lineLayout, int mid) {
		MyListView listview = new MyListView(mcontext);
		listview.setId(mid);
		listview.setDivider(mcontext.getResources().getDrawable(R.color.qianhui));
		listview.setDividerHeight(1);// 分割线高
		listview.setFocusable(false);
		listview.setFocusableInTouchMode(false);
		listview.setBackgroundColor(Color.WHITE);
		ViewsLiveListAdapter liveListAdapter = new ViewsLiveListAdapter(
				arrayList.get(mid).getShouyeitembeans(), mcontext);
		listview.setAdapter(liveListAdapter);
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params11.setMargins(width_jiange, height_jiange, width_jiange, 0);

		listview.setLayoutParams(params11);
		lineLayout.addView(listview);
	}

	// Shows the first item's image at full width and opens the first item's address on click; an
	// empty or null item list throws here, and addView's catch handles it.
	public void create_img(LinearLayout lineLayout, final int id) {
		ImageView img = new ImageView(mcontext);
		img.setId(id);
		img.setAdjustViewBounds(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(width_jiange, height_jiange, width_jiange, 0);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				to_intent_web("" + arrayList.get(id).getShouyeitembeans().get(0).getURL());
			}
		});
		load_img(arrayList.get(id).getShouyeitembeans().get(0).getIMG(), img);
		img.setLayoutParams(params);
		lineLayout.addView(img);
	}

	// Shown when the parsed layout has no sections: a black block that fills the container.
	public void create_error(LinearLayout lineLayout) {
		RelativeLayout relativeLayout_vp_gd = new RelativeLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_rela.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		relativeLayout_vp_gd.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);
	}

	// Builds the page by walking arrayList in order and dispatching on each section's control id;
	// an id that matches no branch adds nothing.
	private void addView(LinearLayout lineLayout) {
		if (arrayList.size() != 0 && arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				final int id = i;
				// Sections with an empty control id are skipped, and each section is built inside
				// its own try, so a failure stops only that section.
				if (!TextUtils.isEmpty(arrayList.get(i).getControlId())) {
				try {
					if (arrayList.get(i).getControlId().equals("slider")) {
						//ViewPager（slider）
						if (arrayList.get(i).getShouyeitembeans() != null
								&& arrayList.get(i).getShouyeitembeans().size() >= 1) {
							create_ad_viewpager(lineLayout, id);//创建轮询广告条
						}
					} else if (arrayList.get(i).getControlId().equals("hot")) {
						//热点
						if (arrayList.get(i).getShouyeitembeans() != null
								&& arrayList.get(i).getShouyeitembeans().size() >= 1) {
						   // Headline sections take slots 1, 2 and 3 in page order.
						   if (isCanOne) {
							   create_hot(lineLayout, id, 1);
							   isCanOne = false;
						   }else if (isCanTwo) {
							   create_hot(lineLayout, id, 2);
							   isCanTwo = false;
						   }else if (isCanThree) {
							   create_hot(lineLayout, id, 3);
							   isCanThree = false;
						   }
						}
					} else if (arrayList.get(i).getControlId().equals("navIcon")) {
						//菜单
						if (arrayList.get(i).getShouyeitembeans().size() <= 5) {
							create_menu_vp_gd(lineLayout, id, width_four_img_jian);
						} else {
							// 菜单Viewpager
							create_menu_viewpager(lineLayout, id, width_four_img_jian);
						}
					} else if (arrayList.get(i).getControlId().equals("space")) {
						// 模块间隔
						create_space(lineLayout, id);
					} else if (arrayList.get(i).getControlId().equals("line")) {
						// 分隔线
						create_line(lineLayout, id);
					} else if (arrayList.get(i).getControlId().equals("title")) {
						//标题栏
						create_title_bar(lineLayout, arrayList.get(i).getShouyeitembeans().get(0).getTITLE());
					} else if (arrayList.get(i).getControlId().equals("articleList")) {
						//新闻列表
						if (arrayList.get(i).getShouyeitembeans() != null
								&& arrayList.get(i).getShouyeitembeans().size() >= 1) {
						   create_list_news(lineLayout, id);
						}
					} else if (arrayList.get(i).getControlId().equals("threeColumnAd")) {
						//三列广告
						  if (arrayList.get(i).getShouyeitembeans()!=null
							   &&arrayList.get(i).getShouyeitembeans().size()>0) {
							   // The first item's title picks the style: an empty title gives a
							   // plain grid; otherwise titles are shown and untitled items are
							   // dropped.
							   if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans().get(0).getTITLE())) {
							   create_gd(lineLayout, id, 3);
							   }else {
							   create_gd_addTitle(lineLayout, id, 3);
							   }	   
						   }
					} else if (arrayList.get(i).getControlId().equals("oneColumnAd")) {
						//单列广告
						create_img(lineLayout, id);
					} else if (arrayList.get(i).getControlId().equals("twoColumnAd")) {
						//二列广告
						if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans().get(0).getTITLE())) {
						   create_gd(lineLayout, id, 2);
						}else {
						   create_gd_addTitle(lineLayout, id, 2);
						}
					}
				} catch (Exception e) {
					
					//当首页某一个数据段出现异常
					//清除SP数据
					 SharedPreferences preferences = mcontext.getSharedPreferences("user", Activity.MODE_PRIVATE);
					 SharedPreferences.Editor editor = preferences.edit();
					 editor.putString(SAVESTRING, "");
					 editor.commit();
					 
					 if (isFirstLoad) {//如果是首次加载失败
						request_content();
						isFirstLoad = false;
					 }
				  }
				}
			}
			// The visit count row is added only when the layout's switch value is "0".
			if (!TextUtils.isEmpty(strfangwenliang_state)&&strfangwenliang_state.equals("0")) {
				create_text(lineLayout, strfangwenliang_state);
			}
		} else {
			create_error(lineLayout);
		}
	}
	
	String strfangwenliang_state = "";// 访问量开关，0显示
	String PV_num = "";//访问量

	// Fetches the layout. Both outcomes stop the spinner and hide the overlay; failure falls back
	// to the stored visit count, while a successful reply that differs from the cache rebuilds the
	// page.
	public void request_content() {
		Log.v("ceshi", str_interface+INTERFACE_SHOUYE);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, str_interface+INTERFACE_SHOUYE, new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						//当接口失败时
						//停止刷新动画
						Log.v("ceshi", "哟西失败");
						swipeLayout.setRefreshing(false);
						SharedPreferences preferences = mcontext.getSharedPreferences("user", Activity.MODE_PRIVATE);
						// On failure the last stored count is shown through message 3, which
						// changes text only if a count row exists.
						PV_num = preferences.getString("pv", "");
						handler.sendEmptyMessage(3);
						mPublicDialog.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						//当接口onsuccess时
						//停止刷新动画
						swipeLayout.setRefreshing(false);
						Log.v("ceshi", "成功："+responseInfo.result);
						mPublicDialog.setVisibility(View.GONE);
						SharedPreferences preferences = mcontext.getSharedPreferences("user", Activity.MODE_PRIVATE);
						// The cached reply is compared as a whole string; an identical reply skips
						// parsing and leaves the page already rendered from the cache in place.
						String shouye = preferences.getString("find", "");
						
						// An empty reply changes nothing: there is no count request, no cache
						// write and no rebuild.
						if (TextUtils.isEmpty(responseInfo.result)) {
					     }else {
					 		
				 			 // 每次拿到模板都请求访问量
				 			 if (SAVESTRING.equals("find")) {
				 				// The count is requested on every nonempty reply, even one
				 				// identical to the cache, since SAVESTRING always holds "find".
				 				request_pv();
							 }
			       			 if (shouye.equals(responseInfo.result)) {
			       				Log.v("ceshi", "一样");
							 }else {
								Log.v("ceshi", "不一样");
								// 解析不了的回复不缓存，也不清掉正在显示的页面
								try {
									MyParse.parse_shouye(responseInfo.result);
								} catch (JSONException e) {
									return;
								}
							    // The test parse only rejects invalid JSON before caching;
							    // init_data parses the reply again to fill arrayList.
							    SharedPreferences.Editor editor = preferences.edit();
								editor.putString(SAVESTRING, responseInfo.result);
								editor.commit();
				
						        // Old views are cleared before init_data, whose message 1 rebuilds
						        // into lin; init_data also frees the headline slots so create_hot
						        // can reuse slots 1 to 3.
						        lin.removeAllViews();
								init_data(responseInfo.result);
							 }
						}
					}
				});
	}
	
	// Fetches the visit count from a fixed path under str_interface. Success stores the count
	// under "pv" whatever the switch says, and shows it only when the switch and the reply's
	// return code are both "0". Failure loads the stored value without posting message 3.
	public void request_pv() {
		HttpUtils http = new HttpUtils();
        Log.v("ceshi", "访问量接口地址："+str_interface+"/Interface/Recodrd/visitCount");
		http.send(HttpRequest.HttpMethod.POST, str_interface+"/Interface/Recodrd/visitCount", new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
						SharedPreferences preferences = mcontext.getSharedPreferences("user", Activity.MODE_PRIVATE);
						PV_num = preferences.getString("pv", "");
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Pvbean pvbean = MyParse.parse_pv(responseInfo.result);
						
						SharedPreferences preferences = mcontext.getSharedPreferences("user", Activity.MODE_PRIVATE);
						String pv = pvbean.getData();
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("pv", pv);
						editor.commit();
						
						if (!TextUtils.isEmpty(strfangwenliang_state)&&strfangwenliang_state.equals("0")&&pvbean.getReturnCode().equals("0")) {
							 PV_num = pvbean.getData();
							 handler.sendEmptyMessage(3);
						}
					}
				});
	}

	
	// Frees the headline slots, parses s into arrayList and the visit count switch, then posts
	// message 1 so addView runs later on the handler's thread, not inside this call. A
	// JSONException leaves arrayList as a new empty list and posts nothing.
	public void init_data(String s) {

        isCanOne = true;
        isCanTwo = true;
        isCanThree = true;
		arrayList = new ArrayList<shouyebean>();
		try {
			arrayList = MyParse.parse_shouye(s);
			strfangwenliang_state = MyParse.parse_fangwenliang_state(s);
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
//---------------------xutils加载图片
	public void load_img(String img_url, ImageView imageView) {
		// The address is first passed with str_interface through CheckStartWithHttpUtil, and the
		// string it returns is what BitmapUtils loads into the view.
		String string = CheckStartWithHttpUtil.isStartHttp(str_interface, img_url);//检测图片url是否合格
		bitmapUtils.display(imageView, string);
	}
//---------------------graidviewadapter

	@SuppressLint("ViewHolder")
	private class MyAdapter extends BaseAdapter {
		/**
		 * Adapter over one page of icon maps keyed "image", "title" and "url"; getItem returns the
		 * map itself, which the grid click handler reads.
		 */
		List<Map<String, String>> listgrid;

		private MyAdapter(List<Map<String, String>> listgrid2) {
			this.listgrid = listgrid2;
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
			// A new item view is inflated on every call without using convertView, and the image
			// address goes straight to BitmapUtils without the CheckStartWithHttpUtil step that
			// load_img applies.
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.grid_view_item, null);
			ImageView getViewLinear = (ImageView) convertView
					.findViewById(R.id.getViewLinear);
			
			TextView mTitle = (TextView) convertView
					.findViewById(R.id.gridview_text1);
			mTitle.setText(listgrid.get(position).get("title").toString());
			bitmapUtils.display(getViewLinear, listgrid.get(position).get("image").toString());
			
			return convertView;
		}
	}
	
//----------------------viewpage参数

	private final class AdPageChangeListener implements
			OnPageChangeListener {

		/**
		 * Created by create_menu_viewpager and shared with it; onPageSelected records the current
		 * page index in it.
		 */
		private AtomicInteger atomicInteger;
		private ImageView[] imageViews;

		public AdPageChangeListener(ImageView[] imageViews,
				AtomicInteger atomicInteger) {
			this.atomicInteger = atomicInteger;
			this.imageViews = imageViews;
		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int index, float f1, int index1) {

		}

		@Override
		public void onPageSelected(int index) {
			atomicInteger.getAndSet(index);
			// Each pass sets the selected dot focused and any other dot unfocused, so after the
			// loop only the selected dot is focused; selecting page 1 of 3 leaves dot 1 focused
			// and dots 0 and 2 unfocused.
			for (int i = 0; i < imageViews.length; i++) {
				// 把当前选中的小圆点设为选中样式
				imageViews[index]
						.setBackgroundResource(R.drawable.point_focused);
				if (index != i) {
					// 把其余小圆点设为未选中样式
					imageViews[i]
							.setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
	}
	
	private final class AdPageAdapter extends PagerAdapter {
		/**
		 * The pages are prebuilt grid views. instantiateItem adds a view at index 0 and returns it
		 * as the page key, which isViewFromObject compares by identity.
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
	
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	
	}
	
	// -------点击跳转
	public void to_intent_web(String url) {
		// Every click on the page routes here, and the loading overlay is passed to
		// JumpInterfaceUtil along with the address.
		JumpInterfaceUtil.setData(getActivity(), url, mPublicDialog);
	}
	// 统计用户访问
	public void lookNum() {
        // Sends a GET to a fixed analytics script address and ignores both outcomes.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "https://hm.baidu.com/hm.js?YOUR_BAIDU_TONGJI_ID",
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }
                });
    }
}
