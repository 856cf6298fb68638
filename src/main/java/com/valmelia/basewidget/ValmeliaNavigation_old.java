/*
 * Builds a horizontally swipeable block of image-and-title tiles from one entry of a
 * recommendation list, and attaches it to a caller's LinearLayout. Each builder keeps the entry's
 * items that have a title and turns them into maps with "image", "title" and "url" keys. It slices
 * the maps into fixed-size pages and makes one grid per page, backed by one of the three
 * BaseAdapter subclasses. The grids go to AdPageAdapter_24 inside a WrapContentHeightViewPager;
 * with more than one page, a row of dots follows, and AdPageChangeListener_24 moves the focused
 * dot as pages change. Tapping a tile passes its url to JumpInterfaceUtil.setData. The six
 * builders differ in page size, column count, adapter, and whether isonly caps how many source
 * items are read.
 */
package com.valmelia.basewidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.MyGridView;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.view.WrapContentHeightViewPager;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The class has no fields, so every builder call makes a fresh, independent view tree. Calling a
 * builder twice for the same rl stacks two blocks, one under the other.
 */
public class ValmeliaNavigation_old {
	/** 
	 * 创建1行3格核心模块，包括：水平滚动
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_13(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Three tiles per page in three columns, so each page is a single row. Source beans that
		// pass the title filter are collected here in source order, then converted to maps further
		// down. This variant keeps every titled item, whatever isonly holds.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 1行3格使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		// Outer vertical container. It holds the white page group and, below it, the dot row when
		// there is more than one page.
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// The container is attached to the caller's layout before it has children; the page group
		// and dot row are added at the end of the method. Each call therefore adds exactly one
		// child to rl.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Horizontal margins equal scrollview_left_right, and the top margin is a third of top by
		// integer division: top 40 gives 13 px, top 2 gives 0. There is no bottom margin.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		// White backing behind the pages. The pager is its only child.
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		// The pager is placed in the group now, but it gets its adapter and listener only after
		// all pages are built further down.
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_13 = new ArrayList<Map<String, String>>();

		// pageCount must be a valid index into getRecommends, because get runs before the null
		// test. A null entry leaves the data list empty, which still yields one empty page and no
		// dots.
		if(getRecommends.get(pageCount)!=null)
		{   
			// TextUtils.isEmpty is true for a null or empty title, so such items are skipped. Grid
			// positions then no longer match source positions: titles at source 0, 2 and 3 become
			// grid positions 0, 1 and 2.
			for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
			{
				if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
				{
					shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
					getRecommends_list.add(bb);
				} 
			}
			// Each kept bean becomes a map. The adapters read "title" and "image", and the click
			// listener reads "url". A null image is allowed, because the adapter shows a
			// placeholder for it.
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_13.add(getGridView);
			}

		}
		
		System.out.println("getGridView"+getGridView_13.size()); 
		// Paging loop. getViewsize is the start index of the next page, and each pass either emits
		// a full page and continues or emits the last page and stops. With 7 items: [0,3), then
		// [3,6), then 9 is not below 7, so the final page is [6,7), giving three pages.
		boolean create=true;
		while(create)
		{
			// Exclusive end index of a candidate full page starting at getViewsize.
			int page_result= getViewsize+3;
		    System.out.println("result"+page_result);
		    // A full page is taken here only while items remain beyond it. Because the test is
		    // strict, an exact multiple ends in the other branch: 6 items give [0,3) here and
		    // [3,6) as the final page.
		    if(getGridView_13.size()!=0&&page_result<getGridView_13.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	// Drawable x1 is the selector shown behind a pressed or selected tile.
		    	gridView2.setSelector(R.drawable.x1);
		    	// Three columns against three items per page gives exactly one row per full page.
		    	gridView2.setNumColumns(3); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				// Copies the slice [getViewsize, page_result) into the page's own list, so each
				// adapter owns a separate list.
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_13.get(i));
				}
				
				MyAdapter_13 adapter = new MyAdapter_13(mcontext, mList,bitmapUtils);
				gridView2.setAdapter(adapter);
				// Moves the start to the next unread item for the following pass.
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{
				// Reached once page_result is not below the item count. The remaining items, from
				// none (empty data) up to three, form the last page: with 7 items, page_result 9
				// gives 9-7=2, and the page holds item 6 alone.
				if(page_result-getGridView_13.size()<=3)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_13.size(); i++) { 
						mList.add(getGridView_13.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(3); 
					
					MyAdapter_13 adapter = new MyAdapter_13(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_13.size()-1;
					gridViewlist.add(gridView2);
					// Leaves the loop, so the page built just above is always the last entry of
					// gridViewlist.
					break;
				}else{
					break;
				}
			
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_13!=null&&getGridView_13.size()<=3)
		{
		}else{
			// Dots are built only when there are more than three items, that is, when the loop
			// produced at least two pages. With three or fewer, imageViews stays null.
			System.out.println("initCirclePoint()");
			// One dot per page, so dot index equals pager page index.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				// The sizes are pixels: each dot is 12x12 with 5 px on each side, so it takes 22
				// px across. Three pages give a 66 px wide dot row.
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				// The pager opens on page 0, so the first dot starts focused. The listener only
				// updates dots when a page is selected later.
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				// Dots are appended left to right in page order, matching the indices the listener
				// uses.
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// The limit is page count divided by three: 7 items give 3 pages and a limit of 1. Two
		// pages give 0, which ViewPager raises to its default of 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/3);
		// The pager adapter holds the very grid views built above and adds or removes them from
		// the pager as pages come and go.
		adViewPager.setAdapter(adapter); 
		// The listener shares the dot array and the counter built above. With three items or
		// fewer, the array handed over is null.
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    // Full width, with the height left to the pager's content.
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		// Each page's grid gets its own click listener. All pages share the same handling,
		// differing only in which adapter they read from.
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// The position is relative to the clicked page, and getItemAtPosition resolves it
			// through that page's adapter to the tile's map. The "url" entry must be non-null
			// here, since toString is called on it before JumpInterfaceUtil.setData receives it
			// with a null third argument.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		// Added after the pager is fully set up, and before the dot row, so the dots sit under the
		// pages.
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// Uses the same three-item threshold as the dot step, so the row is added exactly when it
		// has dots in it.
		if(getGridView_13==null||getGridView_13.size()<=3)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}
	/** 
	 * 创建2行4格核心模块，包括：水平滚动
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_24(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Eight tiles per page in four columns, so a full page is two rows; tiles use
		// MyAdapter_24. When isonly is 0, only the first four source items are considered, so the
		// data always fits one page and no dots appear.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 2行8格使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// As in every builder, the empty container goes into rl first and is filled at the end.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Same dot-row margins as the other builders: scrollview_left_right at both sides, and
		// top/3 rounded down above.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		// The pager is the group's only child; it is configured once the pages exist.
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_24 = new ArrayList<Map<String, String>>();
   
		// pageCount must index getRecommends. A null entry gives an empty data list and a single
		// empty page.
		if(getRecommends.get(pageCount)!=null)
		{
			// With isonly 0, the loop stops after four source positions or at the list end,
			// whichever comes first. Untitled items among those four are dropped, not replaced:
			// titles at source 0, 2, 3 and 5 give three tiles, because source 5 is never reached.
			if(isonly==0)
			{
				
				for(int j=0;j<4&&j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}else{
				// Any other isonly value reads every source item and keeps all that have a title.
				for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}
			// Same map layout as the other builders. The "image" value may be null and falls back
			// to a placeholder in the adapter.
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_24.add(getGridView);
			} 
		}
		
		System.out.println("getGridView"+getGridView_24.size());
		boolean create=true;
		while(create)
		{
			// Pages of eight. With 20 items: [0,8), then [8,16), then 24 is not below 20, so the
			// last page is [16,20). With exactly 16 items, the second page is built by the
			// final-page branch.
			int page_result= getViewsize+8;
		    System.out.println("result"+page_result);
		    // Full pages are taken only while items remain beyond them, with the same strict test
		    // as the three-per-page builder.
		    if(getGridView_24.size()!=0&&page_result<getGridView_24.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	gridView2.setSelector(R.drawable.x1);
		    	// Four columns against eight per page gives two rows on a full page.
		    	gridView2.setNumColumns(4); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_24.get(i));
				}
				
				// MyAdapter_24 inflates grid_view_item for each tile.
				MyAdapter_24 adapter = new MyAdapter_24(mcontext, mList,bitmapUtils);
				gridView2.setAdapter(adapter);
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{
				// Last page: the remaining one to eight items, or none when the data is empty.
				if(page_result-getGridView_24.size()<=8)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_24.size(); i++) { 
						mList.add(getGridView_24.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(4); 
					
					MyAdapter_24 adapter = new MyAdapter_24(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_24.size()-1;
					gridViewlist.add(gridView2);
					break;
				}else{
					break;
				}
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_24!=null&&getGridView_24.size()<=8)
		{
		}else{
			System.out.println("initCirclePoint()");
			// Dots exist only for more than eight items, one per page, with the first focused to
			// match the pager's starting page.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// Page count over eight is 0 for fewer than eight pages; ViewPager treats that as its
		// default of 1. For example, 20 items give 3 pages and a limit of 0.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/8);
		adViewPager.setAdapter(adapter); 
		// The same shared counter and dot array pattern as the other builders; both are null-free
		// only when more than eight items exist.
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// The position is page-relative and resolves through that page's MyAdapter_24 to the
			// tile map; "url" must not be null.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// The dot row is attached under the same more-than-eight condition that created its dots.
		if(getGridView_24==null||getGridView_24.size()<=8)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}
	
	/** 
	 * 创建3行4列核心模块，包括：水平滚动
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_34(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Twelve tiles per page in four columns, so a full page is three rows, drawn with
		// MyAdapter_24. Every titled item is kept, whatever isonly holds.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 3行4列使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// The container is attached first and receives its children at the end of the method.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Dot row margins come from scrollview_left_right and a third of top, rounded down.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_34 = new ArrayList<Map<String, String>>();
 
		// pageCount must be a valid index. A null entry leaves the data empty and yields one empty
		// page.
		if(getRecommends.get(pageCount)!=null)
		{   
			// Items with null or empty titles are skipped, so tile order follows source order with
			// gaps closed.
			for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
			{
				if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
				{
					shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
					getRecommends_list.add(bb);
				} 
			}
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_34.add(getGridView);
			}

		}
		
		System.out.println("getGridView"+getGridView_34.size()); 
		boolean create=true;
		while(create)
		{
			// Pages of twelve. With 30 items: [0,12), [12,24), then 36 is not below 30, so the
			// last page is [24,30). With exactly 24 items, the second page comes from the
			// final-page branch.
			int page_result= getViewsize+12;
		    System.out.println("result"+page_result);
		    if(getGridView_34.size()!=0&&page_result<getGridView_34.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	gridView2.setSelector(R.drawable.x1);
		    	// Four columns against twelve per page gives three rows on a full page.
		    	gridView2.setNumColumns(4); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_34.get(i));
				}
				
				// This variant reuses MyAdapter_24, so its tiles use the same item layout as the
				// eight-per-page builder.
				MyAdapter_24 adapter = new MyAdapter_24(mcontext, mList,bitmapUtils);
				gridView2.setAdapter(adapter);
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{
				// Last page, holding the remaining zero to twelve items.
				if(page_result-getGridView_34.size()<=12)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_34.size(); i++) { 
						mList.add(getGridView_34.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(4); 
					
					MyAdapter_24 adapter = new MyAdapter_24(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_34.size()-1;
					gridViewlist.add(gridView2);
					break;
				}else{
					break;
				}
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_34!=null&&getGridView_34.size()<=12)
		{
		}else{
			System.out.println("initCirclePoint()");
			// Dots appear only above twelve items, one per page.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// Page count over twelve: fewer than twelve pages gives 0, which ViewPager raises to 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/12);
		adViewPager.setAdapter(adapter); 
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// Page-relative position resolves to that page's map; "url" must be present and
			// non-null.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// The dot row is added under the same above-twelve condition as the dots themselves.
		if(getGridView_34==null||getGridView_34.size()<=12)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}

	/** 
	 * 创建2行5格核心模块，包括：水平滚动
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_25(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Ten tiles per page in five columns, so a full page is two rows, drawn with MyAdapter_25.
		// With isonly 0, only the first five source items are read, so everything fits one page.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 2行5格使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// Attached to rl first, like the other builders, and populated at the end.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The dot row gets horizontal margins of scrollview_left_right and a top margin of top/3,
		// rounded down.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_25 = new ArrayList<Map<String, String>>();
      
		// pageCount must index getRecommends. A null entry yields an empty single page.
		if(getRecommends.get(pageCount)!=null)
		{
			// With isonly 0, at most five source positions are examined. Untitled ones among them
			// shrink the result rather than pulling in later items.
			if(isonly==0)
			{
				
				for(int j=0;j<5&&j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}else{
				// Any non-zero isonly reads every source item and keeps those with a title.
				for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_25.add(getGridView);
			}

		}
		
		System.out.println("getGridView"+getGridView_25.size()); 
		boolean create=true;
		while(create)
		{
			// Pages of ten. With 23 items: [0,10), [10,20), then 30 is not below 23, so the last
			// page is [20,23). Exactly 10 items stay on a single page with no dots.
			int page_result= getViewsize+10;
		    System.out.println("result"+page_result);
		    if(getGridView_25.size()!=0&&page_result<getGridView_25.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	gridView2.setSelector(R.drawable.x1);
		    	// Five columns against ten per page gives two rows on a full page.
		    	gridView2.setNumColumns(5); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_25.get(i));
				}
				
				// MyAdapter_25 inflates the five-column item layout for each tile.
				MyAdapter_25 adapter = new MyAdapter_25(mcontext, mList,bitmapUtils); 
				gridView2.setAdapter(adapter);
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{

				// Last page, holding the leftover zero to ten items.
				if(page_result-getGridView_25.size()<=10)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_25.size(); i++) { 
						mList.add(getGridView_25.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(5); 
					
					MyAdapter_25 adapter = new MyAdapter_25(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_25.size()-1;
					gridViewlist.add(gridView2);
					break;
				}else{
					break;
				}
			
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_25!=null&&getGridView_25.size()<=10)
		{
		}else{
			System.out.println("initCirclePoint()");
			// One dot per page, built only when there are more than ten items.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// Page count over ten: under ten pages this is 0, which ViewPager treats as 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/10);
		adViewPager.setAdapter(adapter); 
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// Page-relative position resolves to that page's map; "url" must be non-null.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// The dot row is shown under the same above-ten rule that built its dots.
		if(getGridView_25==null||getGridView_25.size()<=10)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}
	
	/** 
	 * 创建3行5格核心模块，包括：水平滚动
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_35(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Fifteen tiles per page in five columns, so a full page is three rows, drawn with
		// MyAdapter_25. Every titled item is kept, whatever isonly holds.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 3行5格使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// The container goes into rl immediately and gets its children at the end.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Same dot-row margins: scrollview_left_right at the sides and a third of top above.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_35 = new ArrayList<Map<String, String>>();

		// pageCount must be a valid index. A null entry gives one empty page.
		if(getRecommends.get(pageCount)!=null)
		{   
			// Untitled items are dropped, so tile positions close up over the gaps.
			for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
			{
				if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
				{
					shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
					getRecommends_list.add(bb);
				} 
			}
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_35.add(getGridView);
			}

		}
		
		System.out.println("getGridView"+getGridView_35.size()); 
		boolean create=true;
		while(create)
		{
			// Pages of fifteen. Exactly 15 items stay on one page with no dots. With 16 items: 15
			// is below 16, so [0,15) is taken, then 30-16=14, so the last page is [15,16), and two
			// dots appear.
			int page_result= getViewsize+15;
		    System.out.println("result"+page_result);
		    if(getGridView_35.size()!=0&&page_result<getGridView_35.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	gridView2.setSelector(R.drawable.x1);
		    	// Five columns against fifteen per page gives three rows on a full page.
		    	gridView2.setNumColumns(5); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_35.get(i));
				}
				
				// Reuses MyAdapter_25, sharing the five-column tile layout with the ten-per-page
				// builder.
				MyAdapter_25 adapter = new MyAdapter_25(mcontext, mList,bitmapUtils);
				gridView2.setAdapter(adapter);
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{
				// Last page, holding the remaining zero to fifteen items.
				if(page_result-getGridView_35.size()<=15)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_35.size(); i++) { 
						mList.add(getGridView_35.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(5); 
					
					MyAdapter_25 adapter = new MyAdapter_25(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_35.size()-1;
					gridViewlist.add(gridView2);
					break;
				}else{
					break;
				}
			
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_35!=null&&getGridView_35.size()<=15)
		{
		}else{
			System.out.println("initCirclePoint()");
			// Dots are created only above fifteen items, one per page.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// Page count over fifteen is 0 below fifteen pages; ViewPager raises it to 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/15);
		adViewPager.setAdapter(adapter); 
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// Page-relative position resolves to that page's map; "url" must not be null.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// The dot row is attached under the same above-fifteen condition.
		if(getGridView_35==null||getGridView_35.size()<=15)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}
	/** 
	 * 创建4列核心模块，每页最多80格
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_4line_nopager(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Up to eighty tiles per page in four columns, so a full page runs to twenty rows, drawn
		// with MyAdapter_24. With isonly 0, at most four source items are read, which always gives
		// a single page.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 4列使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// The container is attached to rl first and filled at the end.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Dot-row margins: scrollview_left_right at the sides and top/3, rounded down, above.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_4line = new ArrayList<Map<String, String>>();
    
		// pageCount must index getRecommends. A null entry yields a single empty page.
		if(getRecommends.get(pageCount)!=null)
		{
			// isonly 0 limits reading to the first four source positions. Untitled items among
			// them are dropped without replacement.
			if(isonly==0)
			{
				
				for(int j=0;j<4&&j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}else{
				// Non-zero isonly reads every source item and keeps those with a title.
				for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_4line.add(getGridView);
			}

		}
		
		System.out.println("getGridView"+getGridView_4line.size());
		boolean create=true;
		while(create)
		{
			// Pages of eighty. With 100 items: [0,80), then 160 is not below 100, so the last page
			// is [80,100). With 80 or fewer items, everything lands on one page.
			int page_result= getViewsize+80;
		    System.out.println("result"+page_result);
		    if(getGridView_4line.size()!=0&&page_result<getGridView_4line.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	gridView2.setSelector(R.drawable.x1);
		    	// Four columns: a full page of eighty tiles is twenty rows.
		    	gridView2.setNumColumns(4); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_4line.get(i));
				}
				
				MyAdapter_24 adapter = new MyAdapter_24(mcontext, mList,bitmapUtils);
				gridView2.setAdapter(adapter);
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{
				// Last page, holding the leftover zero to eighty items.
				if(page_result-getGridView_4line.size()<=80)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_4line.size(); i++) { 
						mList.add(getGridView_4line.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(4); 
					
					MyAdapter_24 adapter = new MyAdapter_24(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_4line.size()-1;
					gridViewlist.add(gridView2);
					break;
				}else{
					break;
				}
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_4line!=null&&getGridView_4line.size()<=80)
		{
		}else{
			System.out.println("initCirclePoint()");
			// Dots are built only when there are more than eighty items, one per page.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// Page count over eighty is 0 for any realistic count; ViewPager raises it to 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/80);
		adViewPager.setAdapter(adapter); 
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// Page-relative position resolves through that page's MyAdapter_24; "url" must be
			// non-null.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// The dot row is added only above eighty items, matching the dot step.
		if(getGridView_4line==null||getGridView_4line.size()<=80)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}

	/** 
	 * 创建5列核心模块，每页最多80格
	 * @ param mcontext 调用上下文对象 
	 */ 
	public static void CreateNav_viewpager_5line_nopager(LinearLayout rl,int pageCount,final Context mcontext,ArrayList<shouyebean> getRecommends,int ScreenWidth,int scrollview_left_right,int top,int isonly,BitmapUtils bitmapUtils)
	{  
		// Up to eighty tiles per page in five columns, so a full page runs to sixteen rows, drawn
		// with MyAdapter_25. With isonly 0, at most five source items are read, so the data fits
		// one page.
		final ArrayList<shouyeitembean> getRecommends_list = new ArrayList<shouyeitembean>();
		// "4" 指定提供内容包含组件的矩形
		List<View> gridViewlist = new ArrayList<View>(); 
		//  "5" 5列使用的变量
		int getViewsize=0;
		// "6" 指定组件为分页加载组件，且加载的页面，默认第一页

		final AtomicInteger atomicInteger = new AtomicInteger(0);
		// "7" 使用的点集 
		ImageView[] imageViews = null;  

		// "8" 整体的包装，将多段内容包装在moudle_relatiel中
		LinearLayout moudle_relatiel = new LinearLayout(mcontext);
		moudle_relatiel.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_rela = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moudle_relatiel.setGravity(Gravity.CENTER);
		moudle_relatiel.setOrientation(LinearLayout.VERTICAL) ;
		moudle_relatiel.setLayoutParams(params_rela);
		// The container goes into rl before its children are built.
		rl.addView(moudle_relatiel);
		 
		// "9" 包装点集的布局  
		LinearLayout linlaypointout = new LinearLayout(mcontext);
		linlaypointout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params_lin2 = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The dot row uses scrollview_left_right side margins and a third of top as its top
		// margin.
		params_lin2.setMargins(scrollview_left_right, top/3, scrollview_left_right,0);
		linlaypointout.setOrientation(LinearLayout.HORIZONTAL) ;
		linlaypointout.setLayoutParams(params_lin2);
		
		// "13" 将组件分页加载的内容包裹在linlaygroup中
		LinearLayout linlaygroup = new LinearLayout(mcontext);
		linlaygroup.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params_lin.setMargins(0,0, 0,0);
		linlaygroup.setOrientation(LinearLayout.VERTICAL) ;
		linlaygroup.setLayoutParams(params_lin);
		 
		// "11" 模块主体ViewPager定义
		WrapContentHeightViewPager adViewPager = new WrapContentHeightViewPager(mcontext); 
		linlaygroup.addView(adViewPager);
		 
		// "16" 初始化GridView数据
		ArrayList<Map<String, String>> getGridView_5line = new ArrayList<Map<String, String>>();
  
		// pageCount must be a valid index. A null entry gives one empty page.
		if(getRecommends.get(pageCount)!=null)
		{
			// isonly 0 examines at most five source positions. Untitled items among them reduce
			// the tile count.
			if(isonly==0)
			{
				
				for(int j=0;j<5&&j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}else{
				// Any other isonly value keeps every titled item.
				for(int j=0;j<getRecommends.get(pageCount).getShouyeitembeans().size();j++)
				{
					if(!TextUtils.isEmpty(getRecommends.get(pageCount).getShouyeitembeans().get(j).getTITLE()))
					{
						shouyeitembean bb=getRecommends.get(pageCount).getShouyeitembeans().get(j);
						getRecommends_list.add(bb);
					} 
				}
			}
			for(int i=0;i<getRecommends_list.size();i++)
			{    
				Map<String, String>  getGridView = new HashMap<String, String>();
				getGridView.put("image",getRecommends_list.get(i).getIMG());
				getGridView.put("title", getRecommends_list.get(i).getTITLE());
				getGridView.put("url", getRecommends_list.get(i).getURL());
				getGridView_5line.add(getGridView); 
			}

		}
		
		System.out.println("getGridView"+getGridView_5line.size());
		boolean create=true;
		while(create)
		{
			// Pages of eighty. With 170 items: [0,80), [80,160), then 240 is not below 170, so the
			// last page is [160,170), and three dots appear.
			int page_result= getViewsize+80;
		    System.out.println("result"+page_result);
		    if(getGridView_5line.size()!=0&&page_result<getGridView_5line.size())
			{  
		    	System.out.println("result+kkkkkkkkkk"+page_result);
		    	MyGridView gridView2 = new MyGridView(mcontext); 
		    	//左右边距调节
		    	gridView2.setPadding(35-10, 0, 35-10, 0);
		    	gridView2.setSelector(R.drawable.x1);
		    	// Five columns: a full page of eighty tiles is sixteen rows.
		    	gridView2.setNumColumns(5); 
		    	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
				for (int i = getViewsize; i < page_result; i++) { 
					mList.add(getGridView_5line.get(i));
				}
				
				MyAdapter_25 adapter = new MyAdapter_25(mcontext, mList,bitmapUtils);
				gridView2.setAdapter(adapter);
				getViewsize=page_result;
				gridViewlist.add(gridView2);
			}else{
				// Last page, holding the remaining zero to eighty items.
				if(page_result-getGridView_5line.size()<=80)
				{
					List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
					for (int i = getViewsize; i < getGridView_5line.size(); i++) { 
						mList.add(getGridView_5line.get(i));
					}
					MyGridView gridView2 = new MyGridView(mcontext); 
			    	//左右边距调节
			    	gridView2.setPadding(35-10, 0, 35-10, 0);
			    	gridView2.setSelector(R.drawable.x1);
			    	gridView2.setNumColumns(5); 
					
					MyAdapter_25 adapter = new MyAdapter_25(mcontext, mList,bitmapUtils);
					gridView2.setAdapter(adapter);
					getViewsize=getGridView_5line.size()-1;
					gridViewlist.add(gridView2);
					break;
				}else{
					break;
				}
			
			}
		}  
    
		// "12" 生成点集标志
		if(getGridView_5line!=null&&getGridView_5line.size()<=80)
		{
		}else{
			System.out.println("initCirclePoint()");
			// One dot per page, created only above eighty items.
			imageViews = new ImageView[gridViewlist.size()];  //点数=viewPager页数
			for (int i = 0; i <gridViewlist.size(); i++) {
				ImageView imageView = new ImageView(mcontext); 
				LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(12,12);
			    layoutParam.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(layoutParam); 
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.point_focused); 
				} else {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused); 
				} 
				linlaypointout.addView(imageViews[i]); //添加点到组 
			}
		}

		//第6步：为viewpager设置上页面数据和事件
		AdPageAdapter_24 adapter = new AdPageAdapter_24(gridViewlist);
		// Page count over eighty; values below 1 are treated by ViewPager as 1.
		adViewPager.setOffscreenPageLimit(gridViewlist.size()/80);
		adViewPager.setAdapter(adapter); 
		adViewPager.setOnPageChangeListener(new AdPageChangeListener_24(imageViews,atomicInteger));
	    LinearLayout.LayoutParams params_lin_pager = new LinearLayout.LayoutParams(  
			      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    adViewPager.setLayoutParams(params_lin_pager);	
	    
		for (int i = 0; i < gridViewlist.size(); i++) {
			//为各个grid设置点击事件
			GridView gridView = (GridView) gridViewlist.get(i);
			// Page-relative position resolves through that page's MyAdapter_25; "url" must be
			// non-null.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//gridview.getitem---------获取Adapter返回的对象---------返回值是Object类型 
					 @SuppressWarnings("unchecked")
					Map<String, String>  getGridView = (Map<String, String>) parent.getItemAtPosition(position); 
					 //跳转入口 
					 JumpInterfaceUtil.setData(mcontext, getGridView.get("url").toString(),null);
					 
				}
			}); 
		} 
		
		moudle_relatiel.addView(linlaygroup); //添加组件内容到小区卡片
		// The dot row appears only above eighty items, the same rule used when the dots were
		// built.
		if(getGridView_5line==null||getGridView_5line.size()<=80)
		{
		}else{
			moudle_relatiel.addView(linlaypointout);  //添加点集到小区 
		}
		 
	}

	/** 
	 * ViewPager适配器，每页为一个gridview
	 */ 
	private static final class AdPageAdapter_24 extends PagerAdapter{ 
		/**
		 * The page views, in page order, exactly as the builder created them. The adapter adds and
		 * removes these same instances; it never creates new pages.
		 */
		private List<View> views = null; 
		public AdPageAdapter_24(List<View> views){
			this.views = views;
		}
		//销毁position位置的界面 
		@Override
		public void destroyItem(View container, int position, Object object) { 
			((ViewPager)container).removeView(views.get(position)); 
		}
		//获得当前界面数
		@Override
		public int getCount() {
			// The page count is fixed when the builder hands over the list; nothing in the class
			// changes the list afterwards.
			return views.size();
		}
		//初始化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) { 
			((ViewPager) container).addView(views.get(position), 0); 
			// The page view itself serves as the pager's key object. It is inserted at child index
			// 0, and ViewPager positions pages by its own layout rather than child order.
			return views.get(position);  
		}
		@Override
		public boolean isViewFromObject(View view, Object object) { 
			// Identity comparison works because instantiateItem returned the view as its own key.
			return view == (object);
		}
	}
	
	/*指定展示gridiview*/
	private static class MyAdapter_13 extends BaseAdapter {
		 /**
		  * Page slice of tile maps, plus the context used to get the inflater and the image loader
		  * shared by all tiles of the block.
		  */
		 List<Map<String, String>> listgrid;
		 Context context;
		 BitmapUtils bitmapUtils;
		 private MyAdapter_13(Context context,List<Map<String, String>> listgrid,BitmapUtils bitmapUtils) {
			  this.listgrid = listgrid;
			  this.context=context;
			  this.bitmapUtils=bitmapUtils;
		 }
		 /**
		  * Item count equals the page's slice size: at most three for this adapter's builder.
		  */
		 public int getCount() {
		  return listgrid.size();
		 }
		 /**
		  * Returns the tile's map. The grid's click listener fetches it through getItemAtPosition
		  * and casts it back to a map.
		  */
		 public Object getItem(int position) {
		  return listgrid.get(position);
		 }

		 /**
		  * The id is just the page-relative position.
		  */
		 public long getItemId(int position) {
		  return position;
		 }
		 @SuppressLint("ViewHolder")
		 public View getView(int position, View convertView, ViewGroup parent) {
			  // The inflater is fetched from the stored context on every call.
			  LayoutInflater mInflater=(LayoutInflater)context.getSystemService( 
			         Context.LAYOUT_INFLATER_SERVICE);  

			         // A new item view is inflated from the three-column layout on each call;
			         // convertView is not reused.
			         View view=mInflater.inflate(R.layout.grid_view_item_3lie, null); 
			         ImageView getViewLinear= (ImageView) view.findViewById(R.id.getViewLinear);
			         TextView mTitle = (TextView) view.findViewById(R.id.gridview_text1);
			         // The title is never null here, because the builders keep only items whose
			         // title is non-empty.
			         mTitle.setText(listgrid.get(position).get("title").toString()); 
					 // A missing image shows the empty_photo placeholder instead of calling the
					 // loader.
					 if(listgrid.get(position).get("image")==null)
					 {
						   getViewLinear.setImageResource(R.drawable.empty_photo);
					 }else{
						 // Hands the image address and target ImageView to bitmapUtils.display.
						 bitmapUtils.display(getViewLinear,listgrid.get(position).get("image").toString());
					 }  
		  return view;
		 }
	}
	
	/** 
	 * ViewPager变化侦听器，切换当前显示页对应的点
	 */ 
	private static final class AdPageChangeListener_24 implements OnPageChangeListener{ 
		/**
		 * Dot views indexed by page. The array is null when the block has a single page.
		 */
		private ImageView[] imageViews; // 引导点集 
		/**
		 * Receives the index of the last selected page; it starts at 0 from the builder.
		 */
		private AtomicInteger atomicInteger;

		/**
		 * Both references are shared with the builder that created them, not copied.
		 */
		public AdPageChangeListener_24(ImageView[] pointViews,AtomicInteger currentPage){ 
			this.atomicInteger   = currentPage; 
			this.imageViews = pointViews; 
		} 
		@Override
		public void onPageScrollStateChanged(int state) {} 
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){} 
		@Override
		public void onPageSelected(int position) {
			// Stores the new page index in the shared counter.
			atomicInteger.getAndSet(position); 
			// Walks every dot so that exactly one, the one at the selected position, ends up
			// focused.
			for (int i = 0; i < imageViews.length; i++) { 
				// Sets the selected dot on each pass; later passes never touch it, because of the
				// test below.
				imageViews[position].setBackgroundResource(R.drawable.point_focused);
				// Every other dot is reset to unfocused. For example, selecting page 2 of 4
				// focuses dot 2 and clears dots 0, 1 and 3.
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused);  
				} 
			}
		}
	}
	/*指定展示gridiview*/
	private static class MyAdapter_24 extends BaseAdapter {
		 /**
		  * Page slice of tile maps, the context for inflation, and the block's shared image
		  * loader.
		  */
		 List<Map<String, String>> listgrid;
		 Context context;
		 BitmapUtils bitmapUtils;
		 /**
		  * Used by the four-column builders (eight, twelve and eighty per page). The list is
		  * stored as given, and each page passes in its own slice.
		  */
		 private MyAdapter_24(Context context,List<Map<String, String>> listgrid,BitmapUtils bitmapUtils) {
			 //第3步：通过构造方法接收传递过来的listgrid值
			  this.listgrid = listgrid;

			  this.context=context;
			  this.bitmapUtils=bitmapUtils;
		 }
		 /**
		  * Tile count for this page, up to eight, twelve or eighty depending on the builder.
		  */
		 public int getCount() {
		  return listgrid.size();
		 }
		 /**
		  * Returns the tile map that the grid click listener casts back and reads "url" from.
		  */
		 public Object getItem(int position) {
		  return listgrid.get(position);
		 }

		 /**
		  * Page-relative position serves as the id.
		  */
		 public long getItemId(int position) {
		  return position;
		 }
		 @SuppressLint("ViewHolder")
		 public View getView(int position, View convertView, ViewGroup parent) {
			  LayoutInflater mInflater=(LayoutInflater)context.getSystemService( 
			         Context.LAYOUT_INFLATER_SERVICE);    
			         // A fresh view is inflated from grid_view_item on every call; convertView is
			         // not reused.
			         View view=mInflater.inflate(R.layout.grid_view_item, null);                  
			         ImageView getViewLinear= (ImageView) view.findViewById(R.id.getViewLinear);
			         TextView mTitle = (TextView) view.findViewById(R.id.gridview_text1); 
			    	 // The title is non-empty by construction, because of the builders' title
			    	 // filter.
			    	 mTitle.setText(listgrid.get(position).get("title").toString()); 
					 // A null image shows empty_photo; otherwise the address goes to
					 // bitmapUtils.display.
					 if(listgrid.get(position).get("image")==null)
					 {
						   getViewLinear.setImageResource(R.drawable.empty_photo);
					 }else{
						 bitmapUtils.display(getViewLinear,listgrid.get(position).get("image").toString());
					 }   
		      return view;
		 }
	}
	/*指定展示gridiview*/
	private static class MyAdapter_25 extends BaseAdapter {
		 /**
		  * Same fields as the other adapters: the tile slice, the context and the shared image
		  * loader.
		  */
		 List<Map<String, String>> listgrid;
		 Context context;
		 BitmapUtils bitmapUtils;
		 /**
		  * Used by the five-column builders (ten, fifteen and eighty per page). It keeps the given
		  * slice as its data.
		  */
		 private MyAdapter_25(Context context,List<Map<String, String>> listgrid,BitmapUtils bitmapUtils) {
			 //第3步：通过构造方法接收传递过来的listgrid值
			  this.listgrid = listgrid;

			  this.context=context;
			  this.bitmapUtils=bitmapUtils;
		 }
		 /**
		  * Tile count for this page, up to ten, fifteen or eighty.
		  */
		 public int getCount() {
		  return listgrid.size();
		 }
		 /**
		  * Returns the tile map that the click handler reads "url" from.
		  */
		 public Object getItem(int position) {
		  return listgrid.get(position);
		 }

		 /**
		  * The id is the position within the page.
		  */
		 public long getItemId(int position) {
		  return position;
		 }
		 @SuppressLint("ViewHolder")
		 public View getView(int position, View convertView, ViewGroup parent) {
			  LayoutInflater mInflater=(LayoutInflater)context.getSystemService( 
			         Context.LAYOUT_INFLATER_SERVICE);   
			         // Differs from the other adapters only in inflating the five-column item
			         // layout for each tile, again without reusing convertView.
			         View view=mInflater.inflate(R.layout.grid_view_item_5lie, null);              
			         ImageView getViewLinear= (ImageView) view.findViewById(R.id.getViewLinear);
			         TextView mTitle = (TextView) view.findViewById(R.id.gridview_text1); 
			    	 // The title cannot be empty here, because the builders filter out untitled
			    	 // items.
			    	 mTitle.setText(listgrid.get(position).get("title").toString());
					 // A null image falls back to empty_photo; otherwise bitmapUtils.display
					 // receives the address.
					 if(listgrid.get(position).get("image")==null)
					 {
						   getViewLinear.setImageResource(R.drawable.empty_photo);
					 }else{
						 bitmapUtils.display(getViewLinear,listgrid.get(position).get("image").toString());
					 }  
		      return view;
		 }
	}
	
}
