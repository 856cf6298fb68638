/*
 * Drives the news module of MainActivity: startMain hands it one news module as the splash would,
 * and the shared helpers find a channel's page inside the ViewPager, wait for its XListView to
 * hold a given number of rows, and read rows through the adapter under the list's header wrapper.
 * The tests check the server's channel tabs, the stored base address and first-page cache in the
 * news_data preferences, paging through the list footer, and opening an article, which starts
 * WebActivity and greys the row's title.
 */
package com.valmelia.newslist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.bean.MainInfo;
import com.valmelia.news.mlistview.XListView;
import com.valmelia.qczl_news.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewListMainFragmentTest {
	/**
	 * Base address of the news server; article URLs in these tests are built from it, and the
	 * first test expects it stored as UrlIp.
	 */
	public static final String NEWS = "http://news.site.example:8090";
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** The main screen with the server's news module, as the splash hands it on. */
	public static MainActivity startMain() {
		MainInfo news = new MainInfo();
		news.setV1("0");
		news.setMdtpyename("新闻");
		news.setuRLADR(NEWS);
		news.setRemark("news");
		ArrayList<MainInfo> modules = new ArrayList<MainInfo>();
		modules.add(news);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// The module list goes in under the "array" extra as an ArrayList, which the Intent
		// carries as a Serializable.
		intent.putExtra("array", modules);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The list of the channel's page, once it shows rows. */
	public static XListView list(FragmentActivity main, String channelID, int rows) {
		// The activity's first fragment hosts the channel pager, so the channel pages live in its
		// child fragment manager.
		Fragment host = main.getSupportFragmentManager().getFragments().get(0);
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item id; here
		// the item id is the channel ID's hash, so channel "1" gives a tag ending in ":49".
		String tag = "android:switcher:" + R.id.pager + ":" + channelID.hashCode();
		XListView[] list = new XListView[1];
		TestSupport.waitUntil(() -> {
			Fragment page = host.getChildFragmentManager().findFragmentByTag(tag);
			// The page or its view can still be missing while the pager sets up, so both are
			// checked before the list is looked up.
			list[0] = page == null || page.getView() == null ? null : (XListView) page.getView().findViewById(R.id.listView);
			// Waiting for an exact count lets callers wait for a later load as well, such as 10
			// rows growing to 12 after the footer is clicked.
			return list[0] != null && rows(list[0]) != null && rows(list[0]).getCount() == rows;
		});
		return list[0];
	}

	public static ListAdapter rows(XListView list) {
		ListAdapter a = list.getAdapter();
		// XListView wraps its adapter together with its header and footer views, so the article
		// rows come from the wrapped adapter; before any adapter is set this returns null.
		return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	static String title(XListView list, int row) {
		View v = rows(list).getView(row, null, list);
		TextView t = (TextView) v.findViewById(R.id.title_view1);
		// A row has either title_view1 or title_view2 depending on its layout; the one that is
		// present is read.
		return (t != null ? t : (TextView) v.findViewById(R.id.title_view2)).getText().toString();
	}

	@Test
	public void newsTabShowsServerChannelsAsTabsOverPages() {
		MainActivity main = startMain();
		// The tab strip's first child holds one TextView per channel, and the server sends three
		// channels.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		TestSupport.waitUntil(() -> tabs.getChildCount() == 3);
		assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("文旅", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.image0).getVisibility());
		assertEquals(NEWS, app.getSharedPreferences("news_data", Context.MODE_PRIVATE).getString("UrlIp", ""));

		XListView first = list(main, "1", 10);
		assertEquals("县城新建三座口袋公园对市民开放", title(first, 0));

		// Clicking the third tab (index 2) must move the pager to item 2, whose channel "3" shows
		// a single row.
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("图说：嶂石岩秋色正浓", title(list(main, "3", 1), 0));
	}

	@Test
	public void newsListPagesCachesAndOpensArticleAsRead() {
		MainActivity main = startMain();
		XListView list = list(main, "1", 10);
		// The first page of position 0 is cached under info_data0 as the raw reply, checked here
		// by a title it contains.
		assertTrue(app.getSharedPreferences("news_data", Context.MODE_PRIVATE).getString("info_data0", "").contains("县城新建三座口袋公园"));
		View row = rows(list).getView(0, null, list);
		// A full timestamp is shown as an age ending in the relative suffix, and the traffic value
		// is shown with a label after it.
		assertTrue(((TextView) row.findViewById(R.id.time_view1)).getText().toString().endsWith("前"));
		assertEquals("126浏览量", ((TextView) row.findViewById(R.id.point_view1)).getText().toString());

		list.findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
		list = list(main, "1", 12);
		assertEquals("视频：古城墙修缮记录", title(list, 11));

		// List positions count two header views before the adapter's rows, so 2 + 1 is adapter row
		// 1, the article with uniqueID 102, whose URL gets onapp=yes appended.
		list.performItemClick(null, 2 + 1, 0);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(NEWS + "/news/article.html?uniqueID=102&onapp=yes", web.getStringExtra("url"));
		TextView title = (TextView) rows(list).getView(1, null, list).findViewById(R.id.title_view1);
		// After it is opened, row 1 is drawn with a grey title, marking it as read.
		assertEquals(Color.GRAY, title.getCurrentTextColor());
	}
}
