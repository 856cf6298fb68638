/*
 * Robolectric test of MainActivity's bottom tabs, given four module descriptions in the "array"
 * extra. The test expects each MainInfo's remark (shouye, class, find, web) to pick the page type
 * and the web page to load the module's address. shown() scans the fragment manager, fails on more
 * than one visible fragment, and returns null when none is visible. After each tab click the main
 * looper is idled so the fragment transaction runs. Going back to the first tab must show the very
 * same home fragment instance.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.bean.MainInfo;
import com.valmelia.fragment.ClassifyFragment;
import com.valmelia.fragment.FindFragment;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.fragment.web_fragment2;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
	private static final String SITE = "http://www.site.example:8050";

	private static MainInfo module(String name, String kind, String address) {
		// Every module gets the same icon address; only the name, kind and page address differ.
		MainInfo m = new MainInfo();
		m.setMdtpyename(name);
		m.setRemark(kind);
		m.setuRLADR(address);
		m.setMdico(SITE + "/img/tab_home.png");
		return m;
	}

	private static Fragment shown(MainActivity main) {
		Fragment found = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Null entries in the fragment list are skipped; a second visible fragment fails the
			// test.
			if (f != null && !f.isHidden()) {
				assertTrue("one page shown at a time", found == null);
				found = f;
			}
		}
		return found;
	}

	@Test
	public void eachTabShowsItsPage() {
		TestSupport.server();
		ArrayList<MainInfo> modules = new ArrayList<MainInfo>();
		modules.add(module("首页", "shouye", SITE));
		modules.add(module("分类", "class", SITE));
		modules.add(module("发现", "find", SITE + "/find"));
		modules.add(module("服务", "web", SITE + "/web/service.html"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("array", modules);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		LinearLayout tabs = main.findViewById(R.id.main_tabs);

		Fragment home = shown(main);
		assertTrue(home instanceof ShouyeFragment);
		LinearLayout homePage = home.getView().findViewById(R.id.ll_channel_list);
		// The home page counts as loaded once its channel list has more than three children.
		TestSupport.waitUntil(() -> homePage.getChildCount() > 3);

		tabs.getChildAt(1).performClick();
		// The tab click commits a fragment transaction, which runs only when the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment category = shown(main);
		assertTrue(category instanceof ClassifyFragment);
		TextView temperature = category.getView().findViewById(R.id.weather_number);
		// The category page has loaded its data once the weather number reads 18°.
		TestSupport.waitUntil(() -> temperature.getText().toString().equals("18°"));

		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof FindFragment);

		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment web = shown(main);
		assertTrue(web instanceof web_fragment2);
		WebView webView = web.getView().findViewById(R.id.web1);
		// The web page loads exactly the address given in its module.
		assertEquals(SITE + "/web/service.html", shadowOf(webView).getLastLoadedUrl());

		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame proves the home fragment was kept and shown again, not rebuilt; the selected
		// state moves back to the first tab.
		assertSame(home, shown(main));
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(3).isSelected());
		assertEquals(View.VISIBLE, homePage.getVisibility());
	}
}
