// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform, its user id stable for the device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
	private final SharedPreferences store;
	private final String platform;

	PlatformDb(Context context, String platform) {
		this.store = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		this.platform = platform;
	}

	public String getUserId() {
		String key = platform + ".userId";
		String id = store.getString(key, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			store.edit().putString(key, id).commit();
		}
		return id;
	}

	public String getToken() {
		return store.getString(platform + ".token", "");
	}

	/**
	 * Always empty here; ShareSDK gives the signed-in user's stored gender.
	 */
	public String getUserGender() {
		return "";
	}

	/** Other fields of the account; the union id is the user id. */
	public String get(String key) {
		return "unionid".equals(key) ? getUserId() : null;
	}

	void signIn(boolean in) {
		store.edit().putString(platform + ".token", in ? UUID.randomUUID().toString() : "").commit();
	}
}
