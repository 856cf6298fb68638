/*
 * Builds the news tab screen. It fetches the channel list from the news server and makes each
 * channel a ViewPager page holding a SampleListFragment, with a tab strip and a head image above.
 * The last channel JSON that parsed is cached in the "news_data" preferences and shown at once on
 * the next start. It is then refreshed from the server and replaced only when the reply differs
 * and parses. Each page reports its list scrolling through onScroll, which slides the shared
 * header up until only the tabs remain. onPageSelected makes the newly shown page's list match the
 * header's visible height. mUrlIp is static and must be set in onCreate before any request URL is
 * built.
 */
package com.valmelia.newslist.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.news.info.ChannelInfo;
import com.valmelia.news.utils.MyLogUtils;
import com.valmelia.news.utils.MyParse;
import com.valmelia.news.utils.UrlTools;
import com.valmelia.qczl_news.R;
import com.valmelia.util.CheckStartWithHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 新闻页签：服务器的新闻栏目做成页签，每个栏目一页SampleListFragment；头部（头图和页签）随当前页的列表上移
 */
public class NewListMainFragment extends Fragment implements ScrollTabHolder, ViewPager.OnPageChangeListener {
	/** 新闻服务器地址 */
	public static String mUrlIp = "";
	/** 系统不能移动头部时由列表的触摸来同步 */
	public static boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;

	private static final String ARG_URLIP = "urlIp";

	private SharedPreferences preferences;
	private View mHeader;
	private ImageView mHeaderImage;
	private PagerSlidingTabStrip mTabs;
	private ViewPager mPager;
	private LinearLayout mNoNewsText;
	private RelativeLayout mPublicDialog;
	private BitmapUtils bitmapUtils;

	private ArrayList<ChannelInfo> mChannels = new ArrayList<ChannelInfo>();
	/** 第一个有头图的栏目的头图，没有头图的栏目用它 */
	private String mHeadImages = "";
	private String mChannelData;
	private final SparseArray<ScrollTabHolder> mHolders = new SparseArray<ScrollTabHolder>();

	public static NewListMainFragment newInstance(String urlIp) {
		NewListMainFragment f = new NewListMainFragment();
		Bundle b = new Bundle();
		b.putString(ARG_URLIP, urlIp);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences("news_data", Context.MODE_PRIVATE);
		// A server address passed in arguments wins and is saved. With no argument, the saved
		// address is reused, or "" if none was ever saved.
		String urlIp = getArguments() == null ? null : getArguments().getString(ARG_URLIP);
		if (TextUtils.isEmpty(urlIp)) {
			mUrlIp = preferences.getString("UrlIp", "");
		} else {
			mUrlIp = urlIp.trim();
			preferences.edit().putString("UrlIp", mUrlIp).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_newslistmain, container, false);
		mHeader = v.findViewById(R.id.header);
		mHeaderImage = (ImageView) v.findViewById(R.id.image0);
		mTabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
		mPager = (ViewPager) v.findViewById(R.id.pager);
		mPublicDialog = (RelativeLayout) v.findViewById(R.id.public_dialog);
		mNoNewsText = (LinearLayout) v.findViewById(R.id.nonewstext_main);
		mNoNewsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getChannels();
			}
		});
		bitmapUtils = new BitmapUtils(getActivity());

		// Cached channels are shown straight away so tabs appear before the network answers;
		// getChannels still runs afterwards to refresh them.
		mChannelData = preferences.getString("channel_data", "");
		if (!mChannelData.equals("")) {
			showChannels(mChannelData);
		}
		getChannels();
		return v;
	}

	/** 服务器拉取栏目 */
	private void getChannels() {
		mNoNewsText.setVisibility(View.GONE);
		// The loading dialog shows only while there are no channels yet, such as on a first start
		// with no cache.
		mPublicDialog.setVisibility(mChannels.isEmpty() ? View.VISIBLE : View.GONE);
		String url = mUrlIp + UrlTools.URL_CHANNEL;
		MyLogUtils.i("JSON", "获取新闻栏目：" + url);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				MyLogUtils.i("JSON", "获取新闻栏目失败：" + msg);
				// The reply can arrive after the fragment has left its activity; in that case the
				// views are not touched.
				if (getActivity() == null) {
					return;
				}
				mPublicDialog.setVisibility(View.GONE);
				mNoNewsText.setVisibility(mChannels.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				if (getActivity() == null) {
					return;
				}
				mPublicDialog.setVisibility(View.GONE);
				// The equality check comes first, so an unchanged reply keeps the current pager
				// and its loaded pages without rebuilding the adapter. A reply that fails to parse
				// leaves the old cache and tabs in place.
				if (!res.result.equals(mChannelData) && showChannels(res.result)) {
					mChannelData = res.result;
					preferences.edit().putString("channel_data", mChannelData).commit();
				}
				// The "no news" view, which retries on tap, appears only when there is still no
				// channel after the attempt.
				mNoNewsText.setVisibility(mChannels.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 栏目做成页签；解析不了返回false */
	private boolean showChannels(String data) {
		ArrayList<ChannelInfo> channels;
		try {
			// On a parse error, mChannels, the pager and the cache keep their previous state.
			channels = MyParse.ChannelParser(data);
		} catch (JSONException e) {
			MyLogUtils.i("JSON", "栏目解析错误");
			return false;
		}
		mChannels = channels;
		mHeadImages = "";
		// mHeadImages takes the first non-empty imageUrls in channel order. For example, channels
		// with "", "a.jpg,b.jpg" and "c.jpg" give "a.jpg,b.jpg".
		for (ChannelInfo c : channels) {
			if (!TextUtils.isEmpty(c.getImageUrls())) {
				mHeadImages = c.getImageUrls();
				break;
			}
		}
		// 没有头图：头部只剩页签
		mHeaderImage.setVisibility(mHeadImages.equals("") ? View.GONE : View.VISIBLE);
		// The header height switches between the two dimens. Resetting the translation to 0 shows
		// the whole header again, because the new pages start scrolled to the top.
		mHeader.getLayoutParams().height = getResources().getDimensionPixelSize(
				mHeadImages.equals("") ? R.dimen.header_height_null : R.dimen.header_height);
		mHeader.setTranslationY(0);
		// Holders belong to the replaced pages; instantiateItem fills the map again for the new
		// adapter.
		mHolders.clear();
		// 各栏目页都留着，翻回来时列表和已加载的页数还在
		mPager.setOffscreenPageLimit(Math.max(1, channels.size()));
		// A fresh adapter makes the pager build its pages from the new mChannels. The tab strip is
		// then rebound to the pager, and showHeaderImage(0) loads the image for the first page.
		mPager.setAdapter(new ChannelAdapter(getChildFragmentManager()));
		mTabs.setViewPager(mPager);
		// The listener goes on the strip, not the pager, because PagerSlidingTabStrip installs its
		// own pager listener in setViewPager and forwards events to this one.
		mTabs.setOnPageChangeListener(this);
		showHeaderImage(0);
		return true;
	}

	/**
	 * A channel without its own images falls back to mHeadImages, so if any channel has a head
	 * image, every channel shows one.
	 */
	private String imageUrlsOf(int position) {
		String own = mChannels.get(position).getImageUrls();
		return TextUtils.isEmpty(own) ? mHeadImages : own;
	}

	private void showHeaderImage(int position) {
		// Only the first comma-separated URL is displayed: "a.jpg,b.jpg" shows a.jpg. The size
		// check covers an empty channel list, and an empty URL string leaves the current image as
		// it is.
		if (position < mChannels.size() && !imageUrlsOf(position).equals("")) {
			String first = imageUrlsOf(position).split(",")[0];
			bitmapUtils.display(mHeaderImage, CheckStartWithHttpUtil.isStartHttp(mUrlIp + "/smartcommunityott/", first));
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 新页面的列表对齐头部现在露出的高度
		ScrollTabHolder holder = mHolders.get(position);
		// The visible header height is its height plus its zero or negative translation. For
		// example, a 300 px header moved up 200 px leaves 100 px, and the new page's list is
		// aligned to that. A page that has not been instantiated yet has no holder and is skipped.
		if (holder != null) {
			holder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()));
		}
		showHeaderImage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the page on screen moves the header, so offscreen pages being aligned or scrolled
		// are ignored.
		if (mPager.getCurrentItem() != pagePosition) {
			return;
		}
		// 列表第0行是头部的占位，头部跟着它上移，最多移到只剩页签
		int minTranslation = mTabs.getHeight() - mHeader.getHeight();
		// Example with a 300 px header and 50 px tabs: minTranslation is -250. If row 0's top is
		// -100, the header moves to -100. Once row 0 has scrolled off, or its top is -400, the
		// header clamps at -250. A positive top, as in an overscroll, clamps to 0.
		int top = minTranslation;
		if (view.getFirstVisiblePosition() == 0 && view.getChildCount() > 0) {
			top = view.getChildAt(0).getTop();
		}
		mHeader.setTranslationY(Math.max(Math.min(top, 0), minTranslation));
	}

	/**
	 * Pager adapter that reads mChannels on every call, so it follows whatever list showChannels
	 * set last.
	 */
	private class ChannelAdapter extends FragmentPagerAdapter {
		ChannelAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ChannelInfo c = mChannels.get(position);
			// Each page receives its index, its channel id and its head image URLs, falling back
			// to mHeadImages when it has none of its own.
			return SampleListFragment.newInstance(position, c.getChannelID(), imageUrlsOf(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem can return a fragment the FragmentManager already holds
			// instead of calling getItem. The holder and the mHolders entry are therefore set on
			// every call, including for restored fragments.
			Object f = super.instantiateItem(container, position);
			((ScrollTabHolderFragment) f).setScrollTabHolder(NewListMainFragment.this);
			mHolders.put(position, (ScrollTabHolder) f);
			return f;
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter uses this id in the fragment tag, so after the channel list
			// changes, an existing fragment is reused only for a channel whose id gives the same
			// hash.
			return mChannels.get(position).getChannelID().hashCode();
		}

		@Override
		public int getCount() {
			return mChannels.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mChannels.get(position).getChannelName();
		}
	}
}
