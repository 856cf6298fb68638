// Stand-in for ShareSDK's Platform: a share completes through the listener (the client app must be
// installed) and the last ShareParams are kept; showUser signs in with a device-stable account.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	final Context context;
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;
	private ShareParams lastShare;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
		this.db = new PlatformDb(context, name);
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public ShareParams getLastShare() {
		return lastShare;
	}

	/**
	 * Sends nothing: it keeps the params and reports success, or an error when the client app is
	 * missing. ShareSDK, by contrast, hands the content to the platform.
	 */
	public void share(ShareParams sp) {
		lastShare = sp;
		finish(ACTION_SHARE, new HashMap<String, Object>());
	}

	public boolean isValid() {
		return db.getToken().length() > 0;
	}

	/**
	 * removeCookie is ignored here; only the stored token is cleared.
	 */
	public void removeAccount(boolean removeCookie) {
		db.signIn(false);
	}

	public void showUser(String account) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		if (clientInstalled()) {
			db.signIn(true);
			res.put("openid", db.getUserId());
		}
		finish(ACTION_USER_INFOR, res);
	}

	public PlatformDb getDb() {
		return db;
	}

	private void finish(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		final boolean installed = clientInstalled();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (installed) {
					l.onComplete(Platform.this, action, res);
				} else {
					l.onError(Platform.this, action, new IllegalStateException(name + " client is not installed"));
				}
			}
		});
	}

	/** The platform's client app, as the device's package manager reports it. */
	private boolean clientInstalled() {
		String pkg = name.startsWith("Wechat") ? "com.tencent.mm"
				: name.equals("SinaWeibo") ? "com.sina.weibo" : "com.tencent.mobileqq";
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static class ShareParams {
		private String text, title, titleUrl, url, imageUrl, imagePath;
		private int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public String getText() {
			return text;
		}

		public String getTitle() {
			return title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public String getUrl() {
			return url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getImagePath() {
			return imagePath;
		}

		public int getShareType() {
			return shareType;
		}
	}
}
