/*
 * Robolectric tests for the news search screen, opened through the router's "callapp:searchnews"
 * link. A search runs from the button, the keyboard's search action or the search icon; results
 * are read from the XListView's wrapped adapter once it holds the expected count, and each keyword
 * is kept in the "shared_search_content" preferences as a size plus content_0, content_1 and so
 * on. The tests cover opening an article or its read-aloud screen, filtering and deleting history
 * entries, sending text with symbols unchanged, an empty search, and paging by the footer and by
 * flinging to the end.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.voicedemo.TtsDemo;
import com.valmelia.TestSupport;
import com.valmelia.request.Myurl;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.view.mlistview.XListView;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {
	/**
	 * Clicking a result opens WebActivity on this prefix plus the article's id and "&onapp=yes".
	 */
	private static final String ARTICLE = "http://news.site.example:8090/news/article.html?uniqueID=";
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** The search screen, opened through the router's link as a page's item would. */
	private SearchNewsActivity open() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		JumpInterfaceUtil.setData(from, "callapp:searchnews", null);
		// Read at once, without waiting: the router's start is already recorded when setData
		// returns.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchNewsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
	}

	/**
	 * Unwraps the HeaderViewListAdapter so the count covers results only, and waits until it
	 * equals count; rows[0] carries the adapter out of the lambda.
	 */
	private static ListAdapter results(SearchNewsActivity a, int count) {
		XListView list = (XListView) a.findViewById(R.id.mListView_news);
		ListAdapter[] rows = new ListAdapter[1];
		TestSupport.waitUntil(() -> list.getAdapter() != null
				&& (rows[0] = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()) != null
				&& rows[0].getCount() == count);
		return rows[0];
	}

	/**
	 * A row has one of two title views, so the first one found is read; getView is given no
	 * parent.
	 */
	private static String title(ListAdapter rows, int row) {
		View v = rows.getView(row, null, null);
		TextView t = (TextView) v.findViewById(R.id.title_view1);
		return (t != null ? t : (TextView) v.findViewById(R.id.title_view2)).getText().toString();
	}

	@Test
	public void searchFindsArticlesByTitleWords() {
		SearchNewsActivity a = open();
		EditText box = (EditText) a.findViewById(R.id.mEditContent);
		TextView button = (TextView) a.findViewById(R.id.mBtnCancel);
		// With an empty box the button reads 取消.
		assertEquals("取消", button.getText().toString());
		box.setText("口袋公园");
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		assertEquals("县城新建三座口袋公园对市民开放", title(results(a, 1), 0));
		SharedPreferences history = app.getSharedPreferences("shared_search_content", Context.MODE_PRIVATE);
		assertEquals(1, history.getInt("shared_search_size", 0));
		assertEquals("口袋公园", history.getString("content_0", ""));

		((XListView) a.findViewById(R.id.mListView_news)).performItemClick(null, 1, 0);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(ARTICLE + "101&onapp=yes", web.getStringExtra("url"));

		box.setText("图说");
		// The keyboard's search action runs a new search without the button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("图说：嶂石岩秋色正浓", title(results(a, 3), 0));
	}

	@Test
	public void iconSearchesResultsReadAloudAndNoResultsClearTheList() {
		SearchNewsActivity a = open();
		((EditText) a.findViewById(R.id.mEditContent)).setText("图说");
		a.findViewById(R.id.mImgSearch).performClick();
		ListAdapter rows = results(a, 3);
		assertFalse(app.getSharedPreferences("news_data", Context.MODE_PRIVATE).contains("info_data1"));

		// The read-aloud icon sends the article's text, not its title, to TtsDemo as newsStr.
		rows.getView(0, null, null).findViewById(R.id.image_speek2).performClick();
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(TtsDemo.class.getName(), next[0].getComponent().getClassName());
		assertEquals("深秋时节，山间红叶层林尽染，吸引了不少游客前来观赏。", next[0].getStringExtra("newsStr"));

		((EditText) a.findViewById(R.id.mEditContent)).setText("没有这条新闻");
		a.findViewById(R.id.mBtnCancel).performClick();
		View empty = a.findViewById(R.id.nonewstext);
		TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		// Position 1, where the first result would be, holds no item once a search finds nothing.
		assertEquals(null, ((XListView) a.findViewById(R.id.mListView_news)).getAdapter().getItem(1));
	}

	@Test
	public void historyFiltersAndDeletingAFilteredEntryKeepsTheOthers() {
		// Three saved keywords seed the history before the screen opens.
		app.getSharedPreferences("shared_search_content", Context.MODE_PRIVATE).edit().putInt("shared_search_size", 3)
				.putString("content_0", "县城").putString("content_1", "公园").putString("content_2", "图说").commit();
		SearchNewsActivity a = open();
		ListView history = (ListView) a.findViewById(R.id.mListView_search);
		EditText box = (EditText) a.findViewById(R.id.mEditContent);
		assertEquals(3, history.getAdapter().getCount());
		box.setText("县");
		// Typing filters the history to entries matching the text; "县" keeps only 县城.
		assertEquals(1, history.getAdapter().getCount());
		history.getAdapter().getView(0, null, history).findViewById(R.id.listItemSearch_imgDelete).performClick();
		SharedPreferences saved = app.getSharedPreferences("shared_search_content", Context.MODE_PRIVATE);
		// Deleting the filtered entry rewrites the store without a gap: the size drops to 2 and
		// the later entries move down one index.
		assertEquals(2, saved.getInt("shared_search_size", 0));
		assertEquals("公园", saved.getString("content_0", ""));
		assertEquals("图说", saved.getString("content_1", ""));

		box.setText("公");
		// Clicking a history entry fills the box with it and searches.
		history.performItemClick(null, 0, 0);
		assertEquals("公园", box.getText().toString());
		assertEquals("县城新建三座口袋公园对市民开放", title(results(a, 1), 0));
	}

	@Test
	public void searchSendsTheWholeTextAndPagesOnAtTheEndOfTheList() {
		SearchNewsActivity a = open();
		EditText box = (EditText) a.findViewById(R.id.mEditContent);
		box.setText("#我的枣乡#");
		// The text is sent whole, # marks included.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("#我的枣乡#短视频征集活动启动", title(results(a, 1), 0));

		box.setText(""); // the keyboard's search with an empty box lists all the news
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		results(a, 10);
		XListView list = (XListView) a.findViewById(R.id.mListView_news);
		String search = Myurl.search_news;
		// Myurl.search_news is a shared static, so it is swapped for a reply without a list and
		// put back in finally; otherwise later tests would search that URL.
		Myurl.search_news = Myurl.news_ip + "/Interface/Recodrd/recodList.do?key=0&"; // a reply with no list in it
		try {
			list.findViewById(R.id.xlistview_footer_content).performClick();
			TestSupport.runFor(1500);
			// A page with no list leaves the 10 rows as they were.
			assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		} finally {
			Myurl.search_news = search;
		}
		// Reaching the end loads the next page: 16 rows, the last being the article found earlier.
		list.fling(20000); // to the end of the list, where it stops
		assertEquals("#我的枣乡#短视频征集活动启动", title(results(a, 16), 15));
	}
}
