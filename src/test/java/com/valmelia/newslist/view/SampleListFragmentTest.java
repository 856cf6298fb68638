package com.valmelia.newslist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.valmelia.TestSupport;
import com.valmelia.activity.MainActivity;
import com.valmelia.news.mlistview.XListView;
import com.valmelia.qczl_news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleListFragmentTest {
	private SharedPreferences news;

	@Before
	public void setUp() {
		TestSupport.server();
		news = RuntimeEnvironment.getApplication().getSharedPreferences("news_data", Context.MODE_PRIVATE);
		NewListMainFragment.mUrlIp = NewListMainFragmentTest.NEWS;
	}

	/** A channel page shown on its own, its first page requested; waits until the reply has been handled. */
	private static View show(int position, String channelID) {
		Fragment page = SampleListFragment.newInstance(position, channelID, "");
		page.setUserVisibleHint(true);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		long end = System.currentTimeMillis() + 1500;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		return page.getView();
	}

	@Test
	public void badCacheAndBadRepliesAreNeitherShownNorCached() {
		// a cache that does not parse: the empty view; the server's error reply is not cached either
		news.edit().putString("info_data5", "<html>").commit();
		View page = show(5, "9");
		assertEquals(View.VISIBLE, page.findViewById(R.id.nonewstext).getVisibility());
		assertEquals("<html>", news.getString("info_data5", ""));

		// a good cache, then the error reply: the cached row stays, and so does the cache
		String good = "{\"data\":[{\"title\":\"缓存的新闻\",\"time\":\"2024-03-07 15:30:45\",\"traffic\":\"3\",\"recordJumpUrl\":\""
				+ NewListMainFragmentTest.NEWS + "/news/article.html?uniqueID=101\"}]}";
		news.edit().putString("info_data6", good).commit();
		page = show(6, "9");
		XListView list = (XListView) page.findViewById(R.id.listView);
		assertEquals(1, NewListMainFragmentTest.rows(list).getCount());
		assertEquals(View.GONE, page.findViewById(R.id.nonewstext).getVisibility());
		assertEquals(good, news.getString("info_data6", ""));
	}

	@Test
	public void pageMadeAgainShowsItsRowsOnceAndPagesOn() {
		NewListMainFragmentTest.list(NewListMainFragmentTest.startMain(), "1", 10); // the first page and the channels are stored
		// channels stored before the server had 文旅: the server's list makes the pages again
		news.edit().putString("channel_data", "{\"data\":[{\"channelID\":\"1\",\"channelName\":\"要闻\"},{\"channelID\":\"2\",\"channelName\":\"民生\"}]}").commit();
		MainActivity main = NewListMainFragmentTest.startMain();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		TestSupport.waitUntil(() -> tabs.getChildCount() == 3);
		XListView list = NewListMainFragmentTest.list(main, "1", 10);
		long end = System.currentTimeMillis() + 1500; // the page's fresh first page is in
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		list.findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
		list = NewListMainFragmentTest.list(main, "1", 12);
		list.performItemClick(null, 2 + 11, 0);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewListMainFragmentTest.NEWS + "/news/article.html?uniqueID=112&onapp=yes", web.getStringExtra("url"));
	}
}
