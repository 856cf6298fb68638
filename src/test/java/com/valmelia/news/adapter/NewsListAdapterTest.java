/*
 * Checks the news row's speak button and its text fields under Robolectric. A row from the live
 * channel list hands its article to TtsDemo, which speaks it and stops on cancel. Rows built
 * directly through NewsListAdapter cover an article with no readable text and a time string in
 * another form. The activity and list come from NewListMainFragmentTest's helpers, and
 * TestSupport.server() runs before each test so the list has replies to load.
 */
package com.valmelia.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.iflytek.voicedemo.TtsDemo;
import com.valmelia.TestSupport;
import com.valmelia.activity.MainActivity;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.MyTimeUtils;
import com.valmelia.news.mlistview.XListView;
import com.valmelia.newslist.view.NewListMainFragmentTest;
import com.valmelia.qczl_news.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void speakerReadsTheArticleTextAloud() {
		MainActivity main = NewListMainFragmentTest.startMain();
		XListView list = NewListMainFragmentTest.list(main, "1", 10);
		// getView with a null convertView inflates a fresh row for adapter position 0, the first
		// article of channel 1, apart from the rows on screen.
		View row = NewListMainFragmentTest.rows(list).getView(0, null, list);
		row.findViewById(R.id.image_speek1).performClick();
		// A one-element array lets the lambda below store the intent, since a lambda may capture
		// only effectively final locals.
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(TtsDemo.class.getName(), next[0].getComponent().getClassName());
		assertEquals("县城新建三座口袋公园对市民开放", next[0].getStringExtra("newsTitle"));
		String text = next[0].getStringExtra("newsStr");
		assertTrue(text.startsWith("本周，县城新建的三座口袋公园正式对市民开放。"));

		TtsDemo demo = Robolectric.buildActivity(TtsDemo.class, next[0]).setup().get();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric's shadow keeps the init listener without calling it, so the test calls it to
		// let TtsDemo start speaking; the spoken text must then equal the newsStr extra exactly.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's engine is ready
		assertEquals(text, shadowOf(tts).getLastSpokenText());
		assertEquals("县城新建三座口袋公园对市民开放", ((TextView) demo.findViewById(R.id.newstitle)).getText().toString());
		demo.findViewById(R.id.tts_cancel).performClick();
		assertTrue(shadowOf(tts).isStopped());
	}

	/** The adapter's row for the one article, on a plain screen. */
	private static View rowOf(NewsInfo news) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<NewsInfo> rows = new ArrayList<NewsInfo>();
		rows.add(news);
		// The third argument is the news base address; a null parent inflates the row without
		// attaching it anywhere.
		return new NewsListAdapter(activity, rows, NewListMainFragmentTest.NEWS).getView(0, null, null);
	}

	@Test
	public void articleWithoutTextIsNotRead() {
		NewsInfo video = new NewsInfo();
		video.setTitle("视频：古城墙修缮记录");
		video.setTime("2024-03-07 15:30:45");
		video.setTraffic("0");
		// With createType "2" and traffic "0" the row hides its view count, and the speak button
		// shows a toast instead of starting TtsDemo.
		video.setCreateType("2");
		video.setRecordJumpUrl(NewListMainFragmentTest.NEWS + "/news/article.html?uniqueID=112");
		View row = rowOf(video);
		assertEquals(View.GONE, row.findViewById(R.id.point_view1).getVisibility());
		row.findViewById(R.id.image_speek1).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该内容暂不支持播报", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity returns null when no activity was started, so this proves the
		// click opened nothing.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void timeInAnotherFormIsShownAsGiven() {
		NewsInfo news = new NewsInfo();
		news.setTitle("县城公交新增两条线路");
		news.setTime("2024-03-07");
		news.setTraffic("20");
		news.setRecordJumpUrl(NewListMainFragmentTest.NEWS + "/news/article.html?uniqueID=109");
		View row = rowOf(news);
		assertEquals("2024-03-07", ((TextView) row.findViewById(R.id.time_view1)).getText().toString());
		// getTimeInLong returns 0 because the date lacks the pattern's time part, and the row
		// keeps the raw string rather than showing an age.
		assertEquals(0, MyTimeUtils.getTimeInLong("2024-03-07", "yyyy-MM-dd HH:mm:ss")); // no screen asks for this one
	}
}
