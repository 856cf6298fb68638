package com.valmelia.newslist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valmelia.TestSupport;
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
		// Set directly because no MainActivity runs in these tests to hand the address over.
		NewListMainFragment.mUrlIp = NewListMainFragmentTest.NEWS;
	}

	/** A channel page shown on its own, its first page requested; waits until the reply has been handled. */
	private static View show(int position, String channelID) {
		// The position picks the cache key: 5 reads and writes "info_data5".
		Fragment page = SampleListFragment.newInstance(position, channelID, "");
		// Marked visible, as the pager's current page would be, so it asks for its first page.
		page.setUserVisibleHint(true);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Runs the add now, so the page's view exists before the wait.
		activity.getSupportFragmentManager().executePendingTransactions();
		// A fixed wait rather than waitUntil: the checks below include that nothing changed, which
		// no condition can wait for.
		TestSupport.runFor(1500);
		return page.getView();
	}

	@Test
	public void badCacheAndBadRepliesAreNeitherShownNorCached() {
		// a cache that does not parse: the empty view; the server's error reply is not cached either
		news.edit().putString("info_data5", "<html>").commit();
		// Channel "9" gets the server's error reply.
		View page = show(5, "9");
		assertEquals(View.VISIBLE, page.findViewById(R.id.nonewstext).getVisibility());
		// Neither the unparsable cache nor the error reply overwrites what is stored.
		assertEquals("<html>", news.getString("info_data5", ""));

		// a good cache, then the error reply: the cached row stays, and so does the cache
		String good = "{\"data\":[{\"title\":\"缓存的新闻\",\"time\":\"2024-03-07 15:30:45\",\"traffic\":\"3\",\"recordJumpUrl\":\""
				+ NewListMainFragmentTest.NEWS + "/news/article.html?uniqueID=101\"}]}";
		news.edit().putString("info_data6", good).commit();
		// The cache is shown first; the later error reply must not clear it.
		page = show(6, "9");
		XListView list = (XListView) page.findViewById(R.id.listView);
		assertEquals(1, NewListMainFragmentTest.rows(list).getCount());
		assertEquals(View.GONE, page.findViewById(R.id.nonewstext).getVisibility());
		assertEquals(good, news.getString("info_data6", ""));
	}

	/** The page's list, once it shows that many rows. */
	private static XListView list(Fragment page, int rows) {
		XListView[] list = new XListView[1];
		// The view is null until created; the row count must match exactly.
		TestSupport.waitUntil(() -> page.getView() != null && (list[0] = (XListView) page.getView().findViewById(R.id.listView)) != null
				&& NewListMainFragmentTest.rows(list[0]) != null && NewListMainFragmentTest.rows(list[0]).getCount() == rows);
		return list[0];
	}

	@Test
	public void pageMadeAgainShowsItsRowsOnceAndPagesOn() {
		Fragment page = SampleListFragment.newInstance(0, "1", "");
		page.setUserVisibleHint(true);
		FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, page).commit();
		fm.executePendingTransactions();
		// The first page shows 10 rows; "more" adds 2.
		list(page, 10).findViewById(R.id.xlistview_footer_content).performClick(); // 查看更多
		list(page, 12);
		// the pager takes the page's view away and makes it again, as when the channel list changes
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		// The rebuilt view shows the first page once, 10 rows, not the 12 it had or the rows
		// twice.
		list(page, 10);
		// Lets the refetched first page land before "more". Otherwise it could arrive after the
		// second page and replace it.
		TestSupport.runFor(1500); // the fresh first page is in
		list(page, 10).findViewById(R.id.xlistview_footer_content).performClick();
		// Two header rows plus index 11, the last of 12 rows. Paging went on from page 2, so this
		// is uniqueID=112.
		list(page, 12).performItemClick(null, 2 + 11, 0);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewListMainFragmentTest.NEWS + "/news/article.html?uniqueID=112&onapp=yes", web.getStringExtra("url"));
	}
}
