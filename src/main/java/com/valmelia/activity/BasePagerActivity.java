/*
 * Builds a scrollable page at runtime from a JSON layout that is POSTed for at an address taken
 * from the launching intent's "pageData" array. onCreate reads that address, the title and an
 * optional title color, then calls request_content. A parsable reply clears the container and goes
 * to init_data, which fills arrayList with sections and posts message 1; the handler then runs
 * addView, which appends one widget per section to lin according to its control id. Every tappable
 * item ends in to_intent_web, which routes by marker substrings to other activities, the dialer or
 * a web view. Up to three "hot" tickers each own a thread that posts 1001–1003 every `time` ms,
 * and onDestroy interrupts those threads.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.valmelia.bean.Pvbean;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.MyGridView;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.valmelia_gaode_demo.activity.BasicmapActivity;
import com.valmelia.util.AdViewpagerUtil;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.GetUUID;
import com.valmelia.util.MyListView;
import com.valmelia.util.MyLog;
import com.valmelia.util.ViewsAutoVerticalScrollTextView;
import com.valmelia.view.AutoTextView;
import com.valmelia.view.WrapContentHeightViewPager;
import com.valmelia.zanhuang.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * These lint suppressions cover the resource-color, API-level and non-static Handler warnings that
 * the code below raises.
 */
@SuppressLint({ "ResourceAsColor", "NewApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BasePagerActivity extends BaseActivity {

    private List<View> viewPagerList;
    private ViewPager viewPager;
    private LinearLayout group;
    private ImageView[] ivPoints;
    private LinearLayout title_bg;
    // Holds the parsed title bar color and is written only by setTitle_bg_color.
    private int titlecolor_int;
    // Overlay made visible in onCreate and again while the treasure-area check runs; every request
    // outcome hides it again.
    private RelativeLayout mPublicDialog;
    private static final String INTERFACE = "interface";
    // The logged-in user id from the "user" preferences, or "" when nobody is logged in;
    // isAreaOpened reads it again before it opens the map.
    private String my_id;
    private SharedPreferences preferences;
    // The handler is bound to the thread that constructs the activity, the main thread, so the
    // view work it does is legal even when background ticker threads post to it. Codes: 1 builds
    // the page, 3 shows the visit count, 1001–1003 advance ticker slots 1–3.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // init_data posts message 1 after parsing, so the views are built here, outside the
            // network callback.
            if (msg.what == 1) {
                addView(lin);
            } else if (msg.what == 3) {
                // PV_RelaText exists only after create_text has run during a build; before that it
                // is null and the count is not written.
                if (!TextUtils.isEmpty(PV_num) && PV_RelaText != null && SAVESTRING.equals("shouye")) {
                    PV_RelaText.setText("总访问量：" + PV_num);
                }
            } else if (msg.what == 1001) {
                autoTextView.next();
                // The counter grows on every tick, and the modulo below keeps the index inside the
                // list, so the ticker cycles through the titles without a bound check.
                myNums = myNums + 1;
                // A missing or empty list for this slot means the ticker has nothing to show, so a
                // reload is attempted instead of indexing.
                if (shouyeitembeans != null && shouyeitembeans.size() >= 1) {
                    if (titleCount > 0) {
                        // Example: myNums starts at 0, the first tick makes it 1, and with 3
                        // titles index 1 % 3 = 1 is shown, the title after the one shown first.
                        autoTextView.setText(shouyeitembeans.get(myNums % titleCount).getTITLE());
                    }
                } else {
                    // With an address the page is fetched again and rebuilt from scratch;
                    // otherwise only the refresh spinner is stopped.
                    Toast.makeText(BasePagerActivity.this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(str_interface)) {
                        request_content();
                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                }
            } else if (msg.what == 1002) {
                // Same steps as the 1001 branch, applied to the slot-2 ticker's view, counter,
                // count and list.
                autoTextView2.next();
                myNums2 = myNums2 + 1;
                if (shouyeitembeans2 != null && shouyeitembeans2.size() >= 1) {
                    if (titleCount2 > 0) {
                        autoTextView2.setText(shouyeitembeans2.get(myNums2 % titleCount2).getTITLE());
                    }
                } else {
                    Toast.makeText(BasePagerActivity.this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(str_interface)) {
                        request_content();
                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                }
            } else if (msg.what == 1003) {
                // Same steps as the 1001 branch, applied to the slot-3 ticker's view, counter,
                // count and list.
                autoTextView3.next();
                myNums3 = myNums3 + 1;
                if (shouyeitembeans3 != null && shouyeitembeans3.size() >= 1) {
                    if (titleCount3 > 0) {
                        autoTextView3.setText(shouyeitembeans3.get(myNums3 % titleCount3).getTITLE());
                    }
                } else {
                    Toast.makeText(BasePagerActivity.this, "加载中请稍后...", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(str_interface)) {
                        request_content();
                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        }
    };
    // Intent extra read in onCreate. Index 1 is the page address, 2 the page title and 3 an
    // optional title bar color; index 0 is not read here.
    private String[] pageData;
    private String pagetitle;
    // Created in onCreate and used by load_img for every image this page shows.
    private BitmapUtils bitmapUtils;
    ViewsAutoVerticalScrollTextView autoVerticalScrollTextView;
    /*截取键值对，与存储*/
    private final   String SAVESTRING = "basepage";
    // The page address with spaces removed. It is also the base for the visit-count URL and is
    // passed to CheckStartWithHttpUtil for image addresses.
    public String str_interface ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity_basepager);
        // The extra may be absent. In that case the array is null, and the try block below turns
        // the resulting exception into finish().
        pageData = getIntent().getStringArrayExtra("pageData");
		TextView basepageTitle = (TextView) findViewById(R.id.pagetitle);
		title_bg = (LinearLayout) findViewById(R.id.top_back);
		/*沉浸式*/
		View linear_bar = findViewById(R.id.ll_bar);
		// Makes the spacer under the status bar visible and sizes it to the bar height, so the
		// custom title bar sits below the system bar.
		linear_bar.setVisibility(View.VISIBLE);
		int statusHeight = getStatusBarHeight();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linear_bar
				.getLayoutParams();
		lp.height = statusHeight;
		linear_bar.setLayoutParams(lp);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        // A null array, or one with fewer than three entries, throws here; the activity then
        // finishes and returns before the listeners, the overlay or the request are set up.
        try {
            str_interface = pageData[1];
            pagetitle = pageData[2];
            basepageTitle.setText(pagetitle);
            // The color is applied only when a fourth entry exists and is non-empty; otherwise the
            // layout's own title background stays.
            if(pageData.length >= 4){
                if(!TextUtils.isEmpty(pageData[3])){
                    setTitle_bg_color(pageData[3]);
                }
            }
        }catch(Exception e){
            finish();
            return;
        }
        if(str_interface.contains(" ")){
            str_interface = str_interface.replace(" ","");
        }
		// Lets one failure inside addView trigger one automatic reload; addView clears it after
		// using it.
		isFirstLoad = true;
        // Mode 0 is Context.MODE_PRIVATE. The same "user" file is read for the login id, location,
        // stored visit count and other values across this class.
        preferences = getSharedPreferences("user",0);
        my_id = preferences.getString("id","");
		bitmapUtils = new BitmapUtils(this);
        mcontext = this;
        mPublicDialog = (RelativeLayout) findViewById(R.id.public_pro_relative);
        mPublicDialog.setVisibility(View.VISIBLE);
        // Container that receives every generated section. request_content empties it only after a
        // reply parses, so a bad reply keeps the old page.
        lin = (LinearLayout) findViewById(R.id.ll_channel_list);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // A pull re-arms isFirstLoad, so a rebuild that throws after a manual refresh may again
        // retry once.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Display.getWidth returns the width in pixels. Banner height, icon padding and other
        // sizes derive from it.
        screenWidth = display.getWidth();
        Log.v("ceshi", "宽度：" + screenWidth);
        // A quarter of the screen width, for example 1080 / 4 = 270 px.
        width_four_img = screenWidth / 4;
        // Picks the horizontal padding around row icons by width band: below 720 px it is 30,
        // 720–1079 gives 50, 1080–1535 gives 70 (so 1440 also gives 70), and 1536 or more gives
        // 100.
        if (screenWidth >= 1080 && screenWidth < 1536) {
            width_four_img_jian = 70;
        } else if (screenWidth >= 720 && screenWidth < 1080) {
            width_four_img_jian = 50;
        } else if (screenWidth >= 1536) {
            width_four_img_jian = 100;
        } else {
            width_four_img_jian = 30;
        }
        // Shows the spinner before the first request; the success and failure callbacks both turn
        // it off.
        if(!swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(true);
        }
        // With no address nothing is fetched, so the spinner and the overlay are cleared
        // immediately and the page stays empty.
        if (!TextUtils.isEmpty(str_interface)) {
            request_content();
        } else {
            swipeLayout.setRefreshing(false);
            mPublicDialog.setVisibility(View.GONE);
        }
    }
    /*
    以下是获取手机状态栏的高度
     */
    private int getStatusBarHeight() {
        // Returns 0 when any step fails, which leaves the status bar spacer zero pixels tall.
        int result = 0;
        try {
            // Reflection reaches the platform's internal dimension class to find the resource id
            // of the status bar height; getDimensionPixelSize then converts that id into pixels
            // for this device.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
	@Override
    public void onDestroy() {
        super.onDestroy();
        if(hotTimeThread != null){
            try {
                isRunning = false;
                hotTimeThread.interrupt();
            }catch(Exception e){}
        }
        if(hotTimeThread2 != null){
            try {
                isRunning2 = false;
                hotTimeThread2.interrupt();
            }catch(Exception e){}
        }
        if(hotTimeThread3 != null){
            try {
                isRunning3 = false;
                hotTimeThread3.interrupt();
            }catch(Exception e){}
        }
	}

    // Adds one section heading row: a 10 px wide colored bar followed by the text title.
    public void create_title_bar(LinearLayout lineLayout ,String title){
        LinearLayout mLinearLayout = new LinearLayout(mcontext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // width_jiange and height_jiange default to 25 px, so the row is inset 25 px left and
        // right and spaced 25 px from the row above.
        lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
        mLinearLayout.setLayoutParams(lp);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.addView(mLinearLayout);
        ImageView imageView = new ImageView(mcontext);
        imageView.setBackgroundColor( 9780293 );
        imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
        imageView.setPadding(0,0,0,0);
        // The bar is 10 px wide and as tall as the row, less the 8 px top and bottom margins.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
        lp1.setMargins(2, 8, 0, 8);
        mLinearLayout.addView(imageView,lp1);
        TextView RelaText = new TextView(mcontext);
        RelaText.setTextColor( 0xff333333 );
        RelaText.setTextSize(16);
        RelaText.setText(title);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves 40 px between the colored bar and the heading text.
        lp2.setMargins(40, 0, 0, 0);
        mLinearLayout.addView(RelaText,lp2);
    }

    // Builds a row with a bar, a red label and a rotating title view. num selects ticker slot 1, 2
    // or 3, and each slot has its own view, thread, counter, title count, list and message code.
    // addView calls this only when the section has at least one item, because item 0 is read
    // unconditionally.
    public void create_hot( LinearLayout lineLayout,final int id, int num ) {
        LinearLayout mLinearLayout = new LinearLayout(mcontext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(lp);
        // lp is the same object already attached to the row, so these margins still take effect.
        lp.setMargins(width_jiange, height_jiange, width_jiange, 0);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.addView(mLinearLayout);
        ImageView imageView = new ImageView(mcontext);
        imageView.setBackgroundColor( 9780293 );
        imageView.setBackgroundResource(R.drawable.shouyeimage_bg);
        imageView.setPadding(0,3,0,3);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
        lp1.setMargins(2, 8, 0, 8);
        mLinearLayout.addView(imageView,lp1);
        
        TextView RelaText = new TextView(mcontext);
        RelaText.setTextColor(  0xffff0000);
        RelaText.setTextSize(16);
        RelaText.setText("热点");
        List<shouyeitembean> listDatas = new ArrayList<shouyeitembean>();
        List<shouyeitembean> listDatas2 = new ArrayList<shouyeitembean>();
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(40, 0, 0, 0);
        mLinearLayout.addView(RelaText,lp2);
        // Slot 1 posts message 1001 and uses autoTextView, myNums, titleCount and shouyeitembeans.
        if(num == 1){
	        autoTextView = new AutoTextView(mcontext);
	        // The ticker is attached and its thread started only when the first title is
	        // non-empty. Otherwise the view is created and given a click listener but never added
	        // to the row.
	        if(!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
		        autoTextView.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
		        LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        params_auto_text.setMargins(width_jiange,0,0,0);
		        autoTextView.setLayoutParams(params_auto_text);
		        mLinearLayout.addView(autoTextView);
		        // Copies the count and list into fields, because the handler needs them on every
		        // tick without knowing the section index.
		        titleCount = arrayList.get(id).getShouyeitembeans().size();
		        shouyeitembeans = arrayList.get(id).getShouyeitembeans();
		        myNums = 0;// 重建后显示的是第一条
		        // A rebuild reuses slot 1, so the thread from the previous build is interrupted
		        // first; this leaves one thread posting 1001.
		        if(hotTimeThread != null){
			        try {
				        isRunning = false;
				        hotTimeThread.interrupt();
			        }catch(Exception e){}
		        }
		        hotTimeThread = new Thread(){
			        @Override
			        public void run() {
				        // Each pass waits `time` ms (4000 by default) and then asks the handler to
				        // advance this ticker. interrupt() wakes the sleep, so the loop ends as soon
				        // as the thread is interrupted.
				        while(!isInterrupted()){
					        try{
						        Thread.sleep(time);
						        handler.sendEmptyMessage(1001);
					        }catch(Exception e){break;}
				        }
			        }
		        };
		        // The flag only records that the thread was started. The loop above stops through
		        // interruption.
		        isRunning = true;
		        hotTimeThread.start();
	        }
	        // Opens the URL of the title shown now, using myNums modulo the section's current
	        // size: myNums 5 with 3 items gives index 2. arrayList is read at click time, so after
	        // a refresh the same section index in the new data is used.
	        autoTextView.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
			        to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums%arrayList.get(id).getShouyeitembeans().size()).getURL());
		        }
	        });
        }else if(num == 2){
	        // Slot 2 repeats the slot-1 steps with autoTextView2, hotTimeThread2, myNums2 and
	        // message 1002.
	        autoTextView2 = new AutoTextView(mcontext);
	        if(!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
		        autoTextView2.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
		        LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        params_auto_text.setMargins(width_jiange,0,0,0);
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
		        // Same loop as slot 1: it sleeps `time` ms, posts 1002 and ends when interrupted.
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
	        autoTextView2.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
			        to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums2 % arrayList.get(id).getShouyeitembeans().size()).getURL());
		        }
	        });
        }else if(num == 3){
	        // Slot 3 repeats the slot-1 steps with autoTextView3, hotTimeThread3, myNums3 and
	        // message 1003.
	        autoTextView3 = new AutoTextView(mcontext);
	        if(!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(0).getTITLE())) {
		        autoTextView3.setText(arrayList.get(id).getShouyeitembeans().get(0).getTITLE());
		        LinearLayout.LayoutParams params_auto_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        params_auto_text.setMargins(width_jiange,0,0,0);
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
		        // Same loop as slot 1: it sleeps `time` ms, posts 1003 and ends when interrupted.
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
	        autoTextView3.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
			        to_intent_web(arrayList.get(id).getShouyeitembeans().get(myNums3%arrayList.get(id).getShouyeitembeans().size()).getURL());
		        }
	        });
        }
    }

    // Pauses the calling thread for 500 ms, then interrupts the given thread, but only when its
    // state was RUNNABLE at the moment of the check; a null thread is ignored.
    private void destroyThread(Thread thread){
        try {
            if(thread != null && (Thread.State.RUNNABLE == thread.getState())){
                try {
                    Thread.sleep(500);
                    thread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            Log.i("OTH","中断线程错误");
        }
    }

    // Creates the centered text view that message 3 fills with the visit count. It is stored in
    // PV_RelaText, which replaces any view from an earlier build.
    public void create_text( LinearLayout lineLayout,String str){
        RelativeLayout relaLayout = new RelativeLayout(mcontext);
        RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is twice the spacing, 50 px with the default 25, and the bottom margin is
        // 25 px.
        lp11.setMargins(0,height_jiange+height_jiange,0,height_jiange);
        relaLayout.setLayoutParams(lp11);
        PV_RelaText= new TextView(mcontext);
        PV_RelaText.setTextColor(Color.BLACK);
        PV_RelaText.setTextSize(15);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relaLayout.addView(PV_RelaText,lp2);
        lineLayout.addView(relaLayout);
    }

    // Adds a 20 px tall light-gray band that separates sections, spaced height_jiange below the
    // section above.
    public void create_space( LinearLayout lineLayout,int id){
        RelativeLayout relaLayout = new RelativeLayout(mcontext);
        relaLayout.setBackgroundColor(0xffeaeaea);
        LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                20);
        lp11.setMargins(0, height_jiange, 0, 0);
        relaLayout.setLayoutParams(lp11);
        lineLayout.addView(relaLayout);
    }

    @SuppressLint("ResourceAsColor")
    public void create_line( LinearLayout lineLayout,int id){
        RelativeLayout relaLayout = new RelativeLayout(mcontext);
        LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                3);
        relaLayout.setPadding(width_jiange, 0, width_jiange, 0);
        lp11.setMargins(0, height_jiange, 0, 0);
        TextView textView = new TextView(mcontext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                3);
        textView.setBackgroundColor(Color.GRAY);
        textView.setAlpha(0.3f);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        relaLayout.addView(textView,lp2);
        lineLayout.addView(relaLayout,lp11);
    }

	/*轮灯广告*/
    public void create_ad_viewpager( LinearLayout lineLayout ,int id){
	    RelativeLayout relativeLayout = new RelativeLayout(mcontext);
	    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth*1/2);
	    relativeLayout.setLayoutParams(params2);
	    lineLayout.addView(relativeLayout);
	    ViewPager viewPager = new ViewPager(mcontext);
	    RelativeLayout.LayoutParams params_vp = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    viewPager.setLayoutParams(params_vp);
	    relativeLayout.addView(viewPager);
	    RelativeLayout Rel = new RelativeLayout(mcontext);
	    RelativeLayout.LayoutParams  params_line = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT, 80);
	    params_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    params_line.addRule(RelativeLayout.CENTER_VERTICAL);
	    relativeLayout.addView(Rel,params_line);
	    final TextView tx = new TextView(mcontext);
	    tx.setShadowLayer(1.0F, 3.0F, 3.0F, Color.BLACK);/*设置阴影*/
	    tx.setTextColor(Color.WHITE);
	    tx.setMaxLines(1);
	    tx.setPadding(20, 0, 0,0);
	    RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	    params6.addRule(RelativeLayout.CENTER_VERTICAL);
	    params6.setMargins(width_jiange, 0, 10, 0);
	    Rel.addView(tx, params6);
	    RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    final RelativeLayout relativeLayout2 = new RelativeLayout(mcontext);
	    params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
	    Rel.addView(relativeLayout2, params_rela);
	    LinearLayout lin_dots = new LinearLayout(mcontext);
	    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params4.setMargins(width_jiange, 30, 30, 0);
	    params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    params_rela.addRule(RelativeLayout.CENTER_IN_PARENT);
	    relativeLayout2.addView(lin_dots, params4);
	    // Builds parallel arrays of image, title and URL, one entry per item. Concatenating with
	    // "" turns a null field into the text "null" instead of a null entry.
	    final String img_str[] = new String[arrayList.get( id).getShouyeitembeans().size()];
	    final List<String> string_list = new ArrayList<String>();
	    final List<String> string_url = new ArrayList<String>();
	    for (int i = 0; i < arrayList.get(id).getShouyeitembeans().size(); i++) {
		    img_str[i] = arrayList.get(id).getShouyeitembeans().get(i).getIMG()+"";
		    string_list.add(arrayList.get(id).getShouyeitembeans().get(i).getTITLE() + "");
		    string_url.add(arrayList.get(id).getShouyeitembeans().get(i).getURL() + "");
	    }
	    // AdViewpagerUtil is set up only when there are items. Any exception thrown during setup
	    // is swallowed, which leaves the banner without pages rather than failing the whole build.
	    try {
		    if (arrayList.get(id).getShouyeitembeans().size() != 0) {
			    // The caption starts with the first item's title, and the page listener below
			    // keeps it in step with the shown page.
			    tx.setText(string_list.get(0) + "");
			    AdViewpagerUtil adViewpagerUtil = new AdViewpagerUtil(mcontext, viewPager, lin_dots, 5, 0, img_str);
			    adViewpagerUtil.initVps();
			    adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
				    @Override
				    public void onItemClick(View curView, int position) {
					    to_intent_web(string_url.get(position).toString());
				    }
			    });
			    adViewpagerUtil.setOnAdPageChangeListener(new AdViewpagerUtil.OnAdPageChangeListener() {

				    @Override
				    public void onPageSelected(int position) {
					    // Pages are mapped to a 1-based item number and then to an index. The padding
					    // pages wrap around: with 3 images, page 0 gives index 2 and page 4 index 0.
					    if (position == 0) {
						    position = img_str.length;
					    } else if (position == img_str.length + 1) {
						    position = 1;
					    }
					    tx.setText(string_list.get(position - 1 ) + "");
				    }

				    @Override
				    public void onPageScrolled(int arg0, float arg1, int arg2) {

				    }

				    @Override
				    public void onPageScrollStateChanged(int arg0) {

				    }
			    });
		    }
	    }catch(Exception e) {}
    }

	/*分页图标*/
    public void create_menu_viewpager( LinearLayout lineLayout ,final int id, int width_four_img_jian){
		int pageSize = 8; // 每页显示的图标数
		ArrayList<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();
		final List<View> gridViewlist = new ArrayList<View>();
		// Records the index of the selected page; AdPageChangeListener writes it on every page
		// change.
		AtomicInteger atomicInteger = new AtomicInteger(0); // 页面是从0 开始的
		ImageView[] imageViews = null;
		LinearLayout.LayoutParams params_rela;
		LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);
		relativeLayout_vp_gd.setBackgroundColor(Color.TRANSPARENT);
		params_rela = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout_vp_gd.setGravity(Gravity.CENTER);
		relativeLayout_vp_gd.setOrientation(LinearLayout.VERTICAL);
		relativeLayout_vp_gd.setLayoutParams(params_rela);
		lineLayout.addView(relativeLayout_vp_gd);
		LinearLayout.LayoutParams params_lin;
		LinearLayout linlayoutpoint = new LinearLayout(mcontext);
		linlayoutpoint.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params_lin2.setMargins(width_jiange, width_jiange/3, width_jiange, 0);
		linlayoutpoint.setOrientation(LinearLayout.HORIZONTAL);
		linlayoutpoint.setLayoutParams(params_lin2);
		final LinearLayout linlayoutGroup = new LinearLayout(mcontext);
		linlayoutGroup.setBackgroundColor(0xffffffff);
		params_lin = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_lin.setMargins(0, 0, 0, 0);
		linlayoutGroup.setOrientation(LinearLayout.VERTICAL);
		linlayoutGroup.setLayoutParams(params_lin);
		final WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		linlayoutGroup.addView(adViewPager);
		
		ArrayList<Map<String, String>> listView = new ArrayList<Map<String, String>>();
		// Each kept item becomes a map with "image", "title" and "url" keys, which MyAdapter and
		// the click listener read back.
		if(arrayList.get(id) != null) {
			for (int j = 0; j < arrayList.get(id).getShouyeitembeans().size(); j++) {
				if (!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(j).getTITLE())) {
					shouyeitembean shouyeitembean1 = arrayList.get(id).getShouyeitembeans().get(j);
					arrayListRemoveNoTitle.add(shouyeitembean1);
				}
			}
			for (int i = 0; i < arrayListRemoveNoTitle.size(); i++) {
				Map<String, String> mapView = new HashMap<String, String>();
				mapView.put("image", arrayListRemoveNoTitle.get(i).getIMG());
				mapView.put("title", arrayListRemoveNoTitle.get(i).getTITLE());
				mapView.put("url", arrayListRemoveNoTitle.get(i).getURL());
				listView.add(mapView);
			}
		}
		System.out.println("getGridView"+ listView.size());
		
		// Splits the list into pages. With 20 items, the 1st pass covers 0–7 and the 2nd 8–15. On
		// the 3rd, result 24 is not below 20 and 24 − 20 = 4 ≤ 8, so 16–19 form the last page and
		// the loop stops. With 16 items, the second pass gives 16 − 16 = 0 and builds page 8–15 as
		// the last one.
		int next = 0;
		int result = next + pageSize;
		for(boolean bool=true;bool;result = next+pageSize){
			System.out.println("result" + result);
			// A full page is cut only while result stays below the size. A list of exactly 8 goes
			// to the else branch and becomes a single final page. An empty list also goes there,
			// because 8 − 0 ≤ 8, and yields one empty page.
			if ((listView.size() != 0) && ((result) < listView.size())) {
				
				System.out.println("result+kkkkkkkkkk" + result);
				MyGridView gridView = new MyGridView(this);
				gridView.setPadding(25, 0, 25, 0);
				gridView.setSelector(R.drawable.x1);
				gridView.setNumColumns(4);
				List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
				for (int i = next; i < result; i++) {
					gridlist.add(listView.get(i));
				}
				MyAdapter myAdapter = new MyAdapter(gridlist);
				gridView.setAdapter(myAdapter);
				next = result;
				gridViewlist.add(gridView);
			} else {
				if((result-listView.size())<=pageSize){
					List<Map<String, String>> gridlist = new ArrayList<Map<String, String>>();
					for(int i=next;i < listView.size() ;i ++){
						gridlist.add(listView.get(i));
					}
					MyGridView gridView = new MyGridView(this);
					gridView.setPadding(25, 0, 25, 0);
					gridView.setSelector(R.drawable.x1);
					gridView.setNumColumns(4);
					MyAdapter myAdapter = new MyAdapter(gridlist);
					gridView.setAdapter(myAdapter);
					// Moves next to the last index; bool is cleared on the next line, so it is not
					// read again.
					next = listView.size() - 1;
					gridViewlist.add(gridView);
					bool = false;
				}else{
					bool = false;
				}
			}
		}
		int i;
		// Dots are built only when more than 8 titled items exist, that is, more than one page.
		// With 12 items there are 2 pages and 2 dots, and the first dot starts focused. Otherwise
		// imageViews stays null.
		if((listView == null) || 
				(listView.size() > pageSize )) {
			// 初始化小圆点
				System.out.println("initCirclePoint()");
				imageViews = new ImageView[gridViewlist.size()];
				for (i = 0; i < gridViewlist.size(); i++) {
					
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
					layoutParams.setMargins(5, 0, 5, 0);
					imageView.setLayoutParams(layoutParams);
					imageViews[i] = imageView;
					if (i == 0) {// 初始ad第一个小圆点为选中状态
						imageViews[i].setBackgroundResource(R.drawable.point_focused);
					} else {
						imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
					}
					linlayoutpoint.addView(imageViews[i]);
					
					
				}
		}
		/*******点结束******/
		AdPageAdapter adapter = new AdPageAdapter(gridViewlist);
		// With integer division, fewer than 8 pages gives 0, which ViewPager replaces with its
		// default limit of 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/8);
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener(imageViews, atomicInteger));
		LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adViewPager.setLayoutParams(params_lin_pager);

		// The adapter's item at the tapped position is the map built above, so its "url" entry is
		// the link that opens.
		for(i = 0; i < gridViewlist.size(); i++)
		{
			GridView gridView = (GridView)gridViewlist.get(i);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id){
					Map item = (Map)parent.getItemAtPosition(position);
					to_intent_web("" + item.get("url").toString());
				}
			});
		}
		// The pager always goes in; the dots row is added beneath it only under the same condition
		// that created the dots.
		relativeLayout_vp_gd.addView(linlayoutGroup);
		if((listView == null) || (listView.size() > pageSize )){
			relativeLayout_vp_gd.addView(linlayoutpoint);
		}
	}

    /*四个图标*/
    public void create_menu_vp_gd(LinearLayout lineLayout , final int id, int width_four_img_jian ){
        // One row of equal-width cells, one per item; addView calls this for lists of 5 or fewer.
        LinearLayout relativeLayout_vp_gd = new LinearLayout(mcontext);
        relativeLayout_vp_gd.setBackgroundColor(0xffffffff);
        LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_rela.setMargins(width_jiange, height_jiange, width_jiange, 0);
        relativeLayout_vp_gd.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout_vp_gd.setLayoutParams(params_rela);
        for(int i=0;i<arrayList.get(id).getShouyeitembeans().size();i++){
        	
            final LinearLayout layout = new LinearLayout(mcontext);
            // Only items that have a URL become tappable. The URL is kept in the cell's tag and
            // read back when the cell is tapped.
            if(!TextUtils.isEmpty(arrayList.get(id).getShouyeitembeans().get(i).getURL())) {
                layout.setTag(arrayList.get(id).getShouyeitembeans().get(i).getURL()+"");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        to_intent_web(layout.getTag() + "");
                    }
                });
            }
            layout.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 splits the row equally: on a 1080 px screen with 25 px
            // margins, four items get (1080 − 50) / 4 = 257.5 px each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
            layout.setLayoutParams(params);
            layout.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(mcontext);
            LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(param_img);
            // The horizontal padding width_four_img_jian shrinks the icon inside its cell: 70 px
            // on each side on a 1080 px screen.
            imageView.setPadding(width_four_img_jian, 10, width_four_img_jian, 10);
            load_img(arrayList.get(id).getShouyeitembeans().get(i).getIMG(), imageView);
            layout.addView(imageView);
            TextView textView = new TextView(mcontext);
            LinearLayout.LayoutParams param_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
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

    /*gridview*/
    public void create_gd(LinearLayout lineLayout , final int mid, int num){
        MyGridView gridView = new MyGridView(mcontext);
        gridView.setNumColumns(num);
        gridView.setId(mid);
        gridView.setSelector(io.vov.vitamio.R.color.transparent);//设置item点击点击背景为透明
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        ViewsMyGridViewAdpter gridViewAdpter2 = new ViewsMyGridViewAdpter(mcontext, arrayList.get(mid).getShouyeitembeans());
        gridView.setAdapter(gridViewAdpter2);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(width_jiange, height_jiange, width_jiange, 0);
        gridView.setLayoutParams(params1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                to_intent_web(arrayList.get(mid).getShouyeitembeans().get(position).getURL()+"");
            }
        });
        lineLayout.addView(gridView);
    }
	
	/*gridview*/
	public void create_gd_addTitle(LinearLayout lineLayout , final int mid, int num){
		final List<shouyeitembean> arrayListRemoveNoTitle = new ArrayList<shouyeitembean>();
		if(arrayList.get(mid).getShouyeitembeans() != null && arrayList.get(mid).getShouyeitembeans().size() > 0) {
			for(int j=0 ;j<arrayList.get(mid).getShouyeitembeans().size();j++){
				if(!TextUtils.isEmpty(arrayList.get(mid).getShouyeitembeans().get(j).getTITLE())){
					shouyeitembean shouyeitembean1 = arrayList.get(mid).getShouyeitembeans().get(j);
					arrayListRemoveNoTitle.add(shouyeitembean1);
				}
			}
		}
		MyGridView gridView = new MyGridView(mcontext);
		gridView.setNumColumns(num);
		gridView.setId(mid);
		gridView.setSelector(io.vov.vitamio.R.color.transparent);//设置item点击点击背景为透明
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		ViewsMyGridViewAddTitleAdpter gridViewAdpter2 = new ViewsMyGridViewAddTitleAdpter(mcontext, arrayListRemoveNoTitle);
		gridView.setAdapter(gridViewAdpter2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		gridView.setLayoutParams(params1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				to_intent_web(arrayListRemoveNoTitle.get(position).getURL()+"");
			}
		});
		lineLayout.addView(gridView);
	}

    /*list*/
    public void create_list_news(LinearLayout lineLayout ,int mid){
        // A list of the section's items, separated by 1 px dividers, on a white background, inset
        // like the other sections.
        MyListView listview = new MyListView(mcontext);
        listview.setId(mid);
        listview.setDivider(mcontext.getResources().getDrawable(R.color.qianhui));//设置分割线
        listview.setDividerHeight(1);//设置分割线大小
        listview.setFocusable(false);
        listview.setFocusableInTouchMode(false);
        listview.setBackgroundColor(0xffffffff);
        ViewsLiveListAdapter liveListAdapter = new ViewsLiveListAdapter(arrayList.get(mid).getShouyeitembeans(), mcontext);
        listview.setAdapter(liveListAdapter);
        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params11.setMargins(width_jiange, height_jiange, width_jiange, 0);
        listview.setLayoutParams(params11);
        lineLayout.addView(listview);
    }

    // Shows only the section's first item, as a full-width image that opens that item's URL. An
    // empty section throws here, and addView's catch block handles it.
    public void create_img(LinearLayout lineLayout ,final int id ){
        final ImageView img = new ImageView(mcontext);
        img.setId(id);
        img.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(width_jiange, height_jiange, width_jiange, 0);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                to_intent_web(arrayList.get(id).getShouyeitembeans().get(0).getURL()+"");
            }
        });
        load_img(arrayList.get(id).getShouyeitembeans().get(0).getIMG(),img);
        img.setLayoutParams(params);
        lineLayout.addView(img);
    }

    // Fills the container with a black block; addView uses it when no sections were parsed.
    public void create_error(LinearLayout lineLayout ){
        RelativeLayout relativeLayout_vp_gd = new RelativeLayout(mcontext);
        relativeLayout_vp_gd.setBackgroundResource(R.color.black);
        RelativeLayout.LayoutParams params_rela = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params_rela.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        relativeLayout_vp_gd.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout_vp_gd.setLayoutParams(params_rela);
        lineLayout.addView(relativeLayout_vp_gd);
    }

    // Walks the sections in order and calls the builder for each control id. Sections with an
    // empty id, or an id not listed here, add nothing. An exception in one section does not stop
    // the loop; the remaining sections are still built.
    private void addView(LinearLayout lineLayout ){
        if(arrayList.size() != 0 && (arrayList !=null)) {
            for (int i = 0; i < arrayList.size(); i++) {
                final int id = i;
                if (!TextUtils.isEmpty(arrayList.get(i).getControlId())) {
                    try {
                        if (arrayList.get(i).getControlId().equals("slider")) {
                        	/*广告*/
                            if(arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size()>= 1) {
                                create_ad_viewpager(lineLayout, id);
                            }
                        } else if (arrayList.get(i).getControlId().equals("hot")) {
                        	/*热点*/
	                        if(arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size()>= 1) {
		                        // The first three "hot" sections take slots 1, 2 and 3 in order;
		                        // any further hot section is skipped because all three flags are
		                        // then false.
		                        if (isCanOne) {
			                        create_hot(lineLayout, id, 1);
			                        isCanOne = false;
		                        } else if (isCanTwo) {
			                        create_hot(lineLayout, id, 2);
			                        isCanTwo = false;
		                        } else if (isCanThree) {
			                        create_hot(lineLayout, id, 3);
			                        isCanThree = false;
		                        }
	                        }
                        } else if (arrayList.get(i).getControlId().equals("navIcon")) {
                        	/*navIcon*/
                            if(arrayList.get(i).getShouyeitembeans().size() <= 5) {
                                create_menu_vp_gd(lineLayout, id, width_four_img_jian);
                            }
                            else {
	                            create_menu_viewpager(lineLayout, id, width_four_img_jian);
                            }
                        } else if (arrayList.get(i).getControlId().equals("space")) {
                        	/*留白*/
                            create_space(lineLayout,id);
                        } else if (arrayList.get(i).getControlId().equals("line")) {
                        	/*分割线*/
                            create_line(lineLayout,id);
                        } else if (arrayList.get(i).getControlId().equals("title")) {
                        	/*title标题*/
                            create_title_bar(lineLayout,arrayList.get(i).getShouyeitembeans().get(0).getTITLE());
                        } else if (arrayList.get(i).getControlId().equals("articleList")) {
                            /*articleList*/
                            if(arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size()>= 1) {
                                create_list_news(lineLayout,id);
                            }
                        }  else if (arrayList.get(i).getControlId().equals("threeColumnAd")) {
                        	/*threeColumnAd*/
	                        if(arrayList.get(i).getShouyeitembeans() != null && arrayList.get(i).getShouyeitembeans().size()>0) {
		                        // The first item's title decides between the plain grid and the
		                        // grid of titled items for the whole section.
		                        if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans().get(0).getTITLE())) {
			                        create_gd(lineLayout, id, 3);
		                        } else {
			                        create_gd_addTitle(lineLayout, id, 3);
		                        }
	                        }
                        }  else if (arrayList.get(i).getControlId().equals("oneColumnAd")) {
                            /*oneColumnAd*/
                            create_img(lineLayout,id);
                        }  else if (arrayList.get(i).getControlId().equals("twoColumnAd")) {
	                        /*twoColumnAd*/
	                        if (TextUtils.isEmpty(arrayList.get(i).getShouyeitembeans().get(0).getTITLE())) {
		                        create_gd(lineLayout, id, 2);
	                        } else {
		                        create_gd_addTitle(lineLayout, id, 2);
	                        }
                        }
                    }catch(Exception e){
                    	/*出现异常重新获取数据*/
                        SharedPreferences preferences ;
                        // The "basepage" value is cleared, and a reload is requested only while
                        // isFirstLoad is set. Clearing the flag keeps a section that keeps failing
                        // from reloading in a loop.
                        preferences = mcontext.getSharedPreferences("user", 0);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(SAVESTRING, "");
                        editor.commit();
                        if(isFirstLoad){
                            request_content();
                            isFirstLoad = false;
                        }
                    }
                }
            }
            // The visit-count line is appended after all sections, and only when the page data
            // reports state "0".
            if(!TextUtils.isEmpty(strfangwenliang_state)&&strfangwenliang_state.equals("0")){
                create_text(lineLayout,strfangwenliang_state);
            }
        }else {
            create_error(lineLayout);
        }
    }

    // Sends a POST with no body to the page address. On success the page is rebuilt in place; on
    // failure the activity closes.
    public void request_content() {
        Log.v("ceshi", str_interface);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, str_interface ,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        System.out.println(current + "/" + total);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The spinner and the overlay are cleared on every success, even when the
                        // body is empty and nothing is rebuilt.
                        swipeLayout.setRefreshing(false);
                        Log.v("ceshi","原生首页获取成功：" + arg0.result);
                        mPublicDialog.setVisibility(View.GONE);
                        mcontext.getSharedPreferences("user", 0).getString("basepage", "");
                        if(!TextUtils.isEmpty(arg0.result)){
                            if(SAVESTRING.equals("shouye")) {
                                request_pv();
                            }
                            // Old views are removed before init_data, which starts the rebuild; a
                            // reply that is not a page keeps the page shown.
                            try {
                                MyParse.parse_shouye(arg0.result);
                            } catch (JSONException e) {
                                return;
                            }
                            lin.removeAllViews();
                            init_data(arg0.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed load also shows the last stored visit count through message 3,
                        // then shows a toast and closes the activity, so a failed pull-to-refresh
                        // closes the page too.
                        Log.v("ceshi","原生首页获取失败");
                        swipeLayout.setRefreshing(false);
                        SharedPreferences preferences;
                        preferences = mcontext.getSharedPreferences("user", 0);
                        PV_num = preferences.getString("pv", "");
                        handler.sendEmptyMessage(3);
                        mPublicDialog.setVisibility(View.GONE);
                        Toast.makeText(BasePagerActivity.this,"页面走丢了，请重新进入...",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
    // POSTs to the page address plus a fixed path. The reply's data is stored under "pv", and it
    // is shown only when the page state is "0" and the reply's return code is "0".
    public  void request_pv() {
        HttpUtils http = new HttpUtils();
        Log.v("ceshi",  "访问量接口地址："+str_interface+"/Interface/Recodrd/visitCount");
        http.send(HttpRequest.HttpMethod.POST, str_interface+"/Interface/Recodrd/visitCount",
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        System.out.println(current + "/" + total);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        SharedPreferences preferences ;
                        preferences = mcontext.getSharedPreferences("user", 0);
                        // On failure the stored count is loaded into PV_num, but message 3 is not
                        // posted, so it appears only if something posts 3 later.
                        PV_num = preferences.getString("pv", "");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Pvbean pvbean = MyParse.parse_pv(arg0.result);
                        SharedPreferences preferences ;
                        preferences = mcontext.getSharedPreferences("user", 0);
                        String pv = pvbean.getData();
                        SharedPreferences.Editor editor = preferences.edit();
                        // The value is stored before the return code is checked, so a reply with a
                        // non-zero code still replaces the stored count.
                        editor.putString("pv",pv);
                        editor.commit();
                        if(!TextUtils.isEmpty(strfangwenliang_state)&&strfangwenliang_state.equals("0")){
                            if(pvbean.getReturnCode().equals("0")) {
                                PV_num = pvbean.getData();
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }
                });
    }
    // Resets the three ticker slots so a rebuilt page assigns hot sections from slot 1 again.
    // arrayList is replaced with an empty list first, so if parsing throws no old sections remain;
    // in that case message 1 is not posted.
    public void init_data(String s) {

        isCanOne = true;
        isCanTwo = true;
        isCanThree = true;
        arrayList = new ArrayList<>();
        try{
            arrayList = MyParse.parse_shouye(s);
            strfangwenliang_state = MyParse.parse_fangwenliang_state(s);
            // addView then runs on the handler's thread after this method returns.
            handler.sendEmptyMessage(1); //用Handler来更新内容
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /*设置标题栏背景色*/
    private void setTitle_bg_color(String colorStr) {
        String colorHex = colorStr.replace("#", "");
        try {
            titlecolor_int = Color.parseColor("#" + colorHex);
        } catch (Exception e) {
            titlecolor_int = Color.RED;
        }
        try {
            title_bg.setBackgroundColor(titlecolor_int);
        } catch (Exception e) {
            title_bg.setBackgroundColor(Color.RED);
        }
    }

    // The image address and the page address go through CheckStartWithHttpUtil, and the resulting
    // address is passed to bitmapUtils for display in the given view.
    public void load_img(String img_url, ImageView imageView) {
        String startHttp = CheckStartWithHttpUtil.isStartHttp(str_interface,img_url);
        bitmapUtils.display(imageView, startHttp);
    }

    /*
    按地址前缀分发跳转
     */
    public void to_intent_web(String url) {
        Log.i("OTH", "url地址：" + url);
        if (TextUtils.isEmpty(url)) {
            MyLog.i("跳转地址为空");
        }
        /*直播*/
        else if (url.contains("callapp:zhibo")) {
            Intent it = new Intent(BasePagerActivity.this, Zhibo_Activity.class);
            startActivity(it);
        }/*点播*/
        else if (url.contains("callapp:dianbo")) {
            Intent it = new Intent(BasePagerActivity.this, Dianbo_Activitys.class);
            startActivity(it);
        }/*扫一扫事件*/
        else if (url.contains("Callsm")) {
            Intent it = new Intent(BasePagerActivity.this, CaptureActivity.class);
            startActivity(it);
        }/*callcms*/
        else if (url.contains("callcms")) {
            SharedPreferences preferences=getSharedPreferences("user",0);
            String userid = preferences.getString("id", "");
            String address = preferences.getString("location", "");
            String channelKey = "";
            // "callcms:" is 8 characters, so the key is taken only when at least one character
            // follows it, as the text after the first colon: "callcms:news" gives "news".
            if (url.contains("callcms:") && url.length() > 8) {
                int p = url.indexOf(":");
                try {
                    channelKey = url.substring(p + 1, url.length());
                } catch (Exception e) {
                }
            }

            // This route needs a stored login id; without one only a prompt is shown.
            if (TextUtils.isEmpty(userid)) {
                Toast.makeText(BasePagerActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            } else {
                Intent it = new Intent(this, com.valmelia.reporter.activity.MainActivity.class);
                it.putExtra("userid", userid);
                it.putExtra("address", address);
                it.putExtra("channelKey", channelKey);
                startActivity(it);
            }
        }/*通用点播事件*/
        else if (url.contains("calldp:qb") || url.contains("calldp:dl")) {
            Intent it = new Intent();
            int p = url.indexOf(":");
            // The part after the first colon must split into exactly three fields:
            // "calldp:qb:12:34" gives ["qb", "12", "34"] and opens DianBoNewsActivity. Any other
            // field count does nothing.
            String vodStr = url.substring(p + 1, url.length());
            String[] vodData = vodStr.split(":");
            if (vodData != null) {
                if (vodData.length == 3) {
                    it.putExtra("vodData", vodData);
                    it.setClass(BasePagerActivity.this, DianBoNewsActivity.class);
                    startActivity(it);
                }
            }
        }/*寻宝事件*/
        else if (url.contains("callQMXB")) {
            isAreaOpened(Myurl.Area_id);
        }/*微信提现*/
        else if (url.contains("callapp:WeChatTX")) {
            Intent it = new Intent(BasePagerActivity.this, WeChatTiXianActivity.class);
            startActivity(it);
        }/*智能空间*/
        else if (url.contains("callapp:ZNKJ")) {
            startApp();
        }/*游戏*/
        else if (url.contains("callapp:Game")) {
            Toast.makeText(BasePagerActivity.this, "暂未开通此功能，敬请期待...", Toast.LENGTH_SHORT).show();
        }
        else if (url.contains("callapp:Lision")) {
            startActivity(new Intent(BasePagerActivity.this, Down_lision_Activity.class));
        }/*拨号*/
        else if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                Log.i("OTH", "返回的拨号格式不对，当前的格式为" + url + ".正确格式为tel:15022222222");
            }
        } else {
            /*本应用的网页地址追加onapp与uuid参数*/
            if (url.contains("chinashadt") || url.contains("xinzouping") || url.contains("app.qatv")) {
                if (!url.contains("onapp=yes")) {
                    if (url.contains("?")) {
                        url = url + "&onapp=yes&uuid=" + GetUUID.getMyUUID(this);
                    } else {
                        url = url + "?onapp=yes&uuid=" + GetUUID.getMyUUID(this);
                    }
                }
            }
            MyLog.i("跳转地址："+url);
            // "home.do" is checked before the http prefix, so matching shop pages open in
            // WebShopActivity even though they also start with http.
            if (url.contains("home.do") ) {
                Intent it = new Intent(BasePagerActivity.this, WebShopActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            } else if(url.startsWith("http")||url.startsWith("www")){
                Intent it = new Intent(BasePagerActivity.this, WebActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }

        }
    }

    // Needs a stored login id. It launches a fixed activity of another installed package and
    // passes the stored name, password and id as extras. If starting it throws, for example
    // because the package is not installed, Down_yyp2p_Activity opens instead.
    private void startApp() {
        SharedPreferences preferences = getSharedPreferences("user", 0);
        String name = preferences.getString("name", "立即登录");
        String password = preferences.getString("password", "");
        String my_id = preferences.getString("id", "");
        if(TextUtils.isEmpty(my_id)){
            Toast.makeText(BasePagerActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
        }else{
            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromApp", true);
                bundle.putString("uid", my_id);
                bundle.putString("userName", name);
                bundle.putString("passWord", password);

                intent.setClassName("com.valmelia.p2p", "com.jwkj.activity.LogoActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }catch (Exception e){
                Intent it = new Intent(BasePagerActivity.this, Down_yyp2p_Activity.class);
                startActivity(it);
            }

        }
    }

    /**
     * 获取区域是否开放寻宝
     */
    public void isAreaOpened(final String areaId) {
        final SharedPreferences preferences = getSharedPreferences("user", 0);
        String mRedbagIP = preferences.getString("redbagIP", "");

        if(!TextUtils.isEmpty(mRedbagIP)){
            String url = mRedbagIP+Myurl.isShopOpened+areaId;
            HttpUtils httpUtils = new HttpUtils();

            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    mPublicDialog.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    mPublicDialog.setVisibility(View.GONE);
                    Toast.makeText(BasePagerActivity.this, "寻宝功能暂未开放!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    mPublicDialog.setVisibility(View.GONE);
                    String s = result.result;
                    Log.i("JSON", "寻宝活动是否开放获取成功:" + s);
                    try {
                        // Missing keys are read as "". vnResult "0" leads on to the area, login
                        // and map-key checks before BasicmapActivity opens; any other value shows
                        // the server's message, which is empty if the key was missing.
                        JSONObject jsonObject = new JSONObject(s);

                        String vnResult, vsResultmsg;

                        if (jsonObject.isNull("vnResult")) {
                            vnResult = "";
                        } else {
                            vnResult = jsonObject.getString("vnResult");
                        }

                        if (jsonObject.isNull("vsResultmsg")) {
                            vsResultmsg = "";
                        } else {
                            vsResultmsg = jsonObject.getString("vsResultmsg");
                        }

                        if (vnResult.equals("0")) {
							/*0表示请求成功，跳转到相应的区域*/
                            if (!TextUtils.isEmpty(Myurl.Area_id)) {
                                my_id = preferences.getString("id", "");
                                if (!TextUtils.isEmpty(my_id)) {
                                    // The map is opened only when the Map_key string resource is
                                    // non-empty, and that key is passed along with the user and
                                    // area ids.
                                    if(!TextUtils.isEmpty(getResources().getString(R.string.Map_key))){
                                        Intent its = new Intent(BasePagerActivity.this, BasicmapActivity.class);
                                        its.putExtra("userID", my_id);
                                        its.putExtra("areaID", Myurl.Area_id);
                                        its.putExtra("mapKey",getResources().getString(R.string.Map_key));
                                        BasePagerActivity.this.startActivity(its);
                                    }else{
                                        Toast.makeText(BasePagerActivity.this,"暂未开放此功能，敬请期待...",Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(BasePagerActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(BasePagerActivity.this, "暂无活动，敬请期待!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BasePagerActivity.this, vsResultmsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        Log.i("JSON", "获取区域是否开放寻宝解析错误");
                    }
                }
            });
        }
    }

    // Sends a GET to a fixed address and ignores both the success and the failure result.
    public void lookNum(){
        HttpUtils httpUtils = new HttpUtils();
        String url = "https://hm.baidu.com/hm.js?YOUR_SITE_ID";
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    // Keeps the page dots in step with the paged icon grid and writes each selected page index
    // into the AtomicInteger it shares with create_menu_viewpager.
    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        private AtomicInteger atomicInteger = null;
        private ImageView[] imageViews = null;

        public AdPageChangeListener(ImageView[] ImageViews,AtomicInteger AtomicInteger){
            this.atomicInteger = AtomicInteger;
            this.imageViews = ImageViews;
        }

        @Override
        public void onPageSelected(int arg0) {
            atomicInteger.getAndSet(arg0);
            // Each pass marks the selected dot as focused and any other dot as unfocused, so after
            // the loop exactly one dot is focused. For example, selecting page 1 of 3 focuses dot
            // 1 and unfocuses dots 0 and 2.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0]
                        .setBackgroundResource(R.drawable.point_focused);

                if (arg0!=i) {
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

    // Serves pages that are built in advance. Each page view is also the key object ViewPager
    // tracks, which is why isViewFromObject compares identity.
    private final class AdPageAdapter extends PagerAdapter {

        private List<View> views = null;

        public AdPageAdapter(List<View> views){
            this.views = views;
        }
        @Override
        public int getCount() {

            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Inserts the prebuilt page into the pager at child index 0 and returns that view as the
         * page's key; destroyItem removes the same view.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(views.get(position));
        }
    }
    // Supplies the cells of one icon page from the maps built in create_menu_viewpager. Every call
    // inflates a new cell.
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
            View view = getLayoutInflater().inflate(R.layout.grid_view_item, null);
            ImageView getViewLinear = (ImageView) view.findViewById(R.id.getViewLinear);
            TextView mTitle = (TextView) view.findViewById(R.id.gridview_text1);
            mTitle.setText(listgrid.get(position).get("title").toString());
            // A missing "image" entry shows the placeholder drawable; otherwise the address goes
            // through load_img like every other image.
            if((listgrid.get(position).get("image") == null)){

                getViewLinear.setImageResource(R.drawable.empty_photo);
            }else {
	            load_img(listgrid.get(position).get("image").toString(), getViewLinear);
            }

            return view;
        }
    }
    private SwipeRefreshLayout swipeLayout;
    // Horizontal margin in pixels used by most section builders; height_jiange is the vertical
    // counterpart.
    int width_jiange = 25;
    LinearLayout lin;
	// Ticker period in milliseconds: every hot thread sleeps this long between posts.
	int time = 4000;
    TextView PV_RelaText;
    Context mcontext;
    // 屏幕的宽度
    int screenWidth;
    //四个图标距屏幕左右的宽度
    int width_four_img;
    String INTERFACE_SHOUYE = "/MIS/visualization/android";
    String INTERFACE_PV = "/Interface/Recodrd/Save_vivit.do?uniqeID=";
    int width_four_img_jian;
    // 所有数据的集合
    ArrayList<shouyebean> arrayList;
    // 布局间隔
    int height_jiange = 25;
    LinearLayout LinearLayout1;
    // Allows one automatic reload after a section build throws; onCreate and each pull-to-refresh
    // set it again.
    private boolean isFirstLoad = true;

    // One thread per ticker slot. Each is replaced whenever its slot is rebuilt and is interrupted
    // in onDestroy.
    private Thread hotTimeThread;
    private Thread hotTimeThread2;
    private Thread hotTimeThread3;

    private int number=0;
    private ArrayList<View> views;
    private ArrayList<View> listViews;
    private List<String> listDatas;
    private int totalPage;
    private int mPageSize = 8;
    // Parsed from the page data; "0" enables both the visit-count line and its update from
    // request_pv.
    String strfangwenliang_state = "";
    // The visit count text that message 3 shows; it comes from request_pv or from the stored "pv"
    // preference.
    String PV_num="" ;

    // One ticker view per slot. A new view is created each time the slot is rebuilt, and the
    // handler always advances the current one.
    private AutoTextView autoTextView;
    private AutoTextView autoTextView2;
    private AutoTextView autoTextView3;

    // True while a ticker slot is still free in the current build; init_data resets all three
    // before each build.
    private boolean isCanOne = true;
    private boolean isCanTwo = true;
    private boolean isCanThree = true;

    // Set when a slot's thread starts and cleared just before it is interrupted; the loops
    // themselves stop on interruption.
    private boolean isRunning = true;
    private boolean isRunning2 = true;
    private boolean isRunning3 = true;

    // The number of titles in slot 1, copied when the ticker is built. The handler uses it only
    // when it is above zero, as the modulo for the title index.
    private int titleCount = 1;
    // The list each ticker slot rotates through; the handler treats null or empty as a reason to
    // reload the page.
    private List<shouyeitembean> shouyeitembeans;
    private List<shouyeitembean> shouyeitembeans2;
    private List<shouyeitembean> shouyeitembeans3;

    // Counters start at 0, so the first tick shows index 1 % size, the title after the first.
    private int myNums = 0;
    private int myNums2 = 0;
    private int myNums3 = 0;

    // The title counts for slots 2 and 3, used by the handler in the same way as titleCount.
    private int titleCount2 = 1;
    private int titleCount3 = 1;

}
