/*
 * Builds an auto-scrolling image banner on a ViewPager from a list of URLs, with one dot per
 * image. initVps must be called after construction and after the optional listener setters. It
 * creates n+2 page views, wires the adapter and the page listener, starts on page 1 and, for more
 * than one image, schedules loop. On idle, the page listener moves silently off the copy pages,
 * which makes the scrolling appear endless. Callers' page listeners receive raw pager positions
 * including the copies, while the click listener gets the image index.
 */
package com.valmelia.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.zanhuang.R;

/**
 * 自动轮播的广告条：页面0是最后一张的副本，页面n+1是第一张的副本，真实图片在1..n；
 * 滑到副本页后跳回对应的真实页面。点击回调给出图片的下标（从0开始）。
 */
public class AdViewpagerUtil {
	/**
	 * Public so callers can configure or replace the loader before initVps; when it is null, pages
	 * stay without images.
	 */
	public BitmapUtils bitmapUtils;
	private Context context;
	private ViewPager viewPager;
	private LinearLayout dotlayout;
	private int dotsize;
	private int dotoffset;
	private String[] urls;
	private ImageView[] dotViews;
	/**
	 * Milliseconds between automatic page turns.
	 */
	private int delayTime = 5000;
	private OnAdItemClickListener onAdItemClickListener;
	private OnAdPageChangeListener onAdPageChangeListener;
	private Handler handler = new Handler();

	/** dotsize、dotoffset：小圆点的大小和间距（dp） */
	public AdViewpagerUtil(Context context, ViewPager viewPager, LinearLayout dotlayout, int dotsize, int dotoffset, String[] urls) {
		this.context = context;
		this.viewPager = viewPager;
		this.dotlayout = dotlayout;
		this.dotsize = dotsize;
		this.dotoffset = dotoffset;
		this.urls = urls;
		bitmapUtils = new BitmapUtils(context);
	}

	public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
		this.onAdItemClickListener = onAdItemClickListener;
	}

	public void setOnAdPageChangeListener(OnAdPageChangeListener onAdPageChangeListener) {
		this.onAdPageChangeListener = onAdPageChangeListener;
	}

	public void initVps() {
		final int n = urls.length;
		final ImageView[] pages = new ImageView[n + 2];
		for (int i = 0; i < n + 2; i++) {
			// Maps a page to an image, e.g. with 3 images, pages 0..4 show images 2, 0, 1, 2, 0.
			// Each copy page therefore shows the same image as the real page it stands for.
			final int index = (i + n - 1) % n;
			pages[i] = new ImageView(context);
			pages[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (bitmapUtils != null) {
				bitmapUtils.display(pages[i], urls[index]);
			}
			pages[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onAdItemClickListener != null) {
						onAdItemClickListener.onItemClick(v, index);
					}
				}
			});
		}
		initDots(n);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position always has the same single view, so no view is created here; it is
				// only attached.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pages[position]);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Same mapping as the pages, so resting on either copy lights the dot of the image
				// it shows.
				int real = (position + n - 1) % n;
				for (int i = 0; dotViews != null && i < dotViews.length; i++) {
					dotViews[i].setBackgroundResource(i == real ? R.drawable.point_focused : R.drawable.point_unfocused);
				}
				if (onAdPageChangeListener != null) {
					onAdPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onAdPageChangeListener != null) {
					onAdPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 停在副本页时无动画地跳到对应的真实页面
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (viewPager.getCurrentItem() == 0) {
						viewPager.setCurrentItem(n, false);
					} else if (viewPager.getCurrentItem() == n + 1) {
						viewPager.setCurrentItem(1, false);
					}
				}
				if (onAdPageChangeListener != null) {
					onAdPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Starts on the first real image, matching the first dot that initDots lights.
		viewPager.setCurrentItem(1, false);
		// A single image gets no timer, so the banner stays still.
		if (n > 1) {
			handler.postDelayed(loop, delayTime);
		}
	}

	private void initDots(int length) {
		if (dotlayout == null) {
			return;
		}
		dotlayout.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding, e.g. 8 dp at density 1.5 gives 12.5, truncated to
		// 12.
		int size = (int) (dotsize * density + 0.5f);
		int offset = (int) (dotoffset * density + 0.5f);
		dotViews = new ImageView[length];
		for (int i = 0; i < length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(offset, 0, offset, 0);
			dotViews[i] = new ImageView(context);
			dotViews[i].setBackgroundResource(i == 0 ? R.drawable.point_focused : R.drawable.point_unfocused);
			dotlayout.addView(dotViews[i], params);
		}
	}

	// 每隔delayTime翻到下一页；广告条离开窗口后停止
	private Runnable loop = new Runnable() {
		@Override
		public void run() {
			// When the pager is not attached to a window, the runnable stops without rescheduling.
			// A detached banner resumes only if initVps runs again.
			if (viewPager.getWindowToken() == null) {
				return;
			}
			// Steps one page forward. After the last real image this reaches copy page n+1, which
			// the idle handling swaps for page 1.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			handler.postDelayed(this, delayTime);
		}
	};

	public interface OnAdItemClickListener {
		void onItemClick(View v, int index);
	}

	public interface OnAdPageChangeListener {
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}
}
