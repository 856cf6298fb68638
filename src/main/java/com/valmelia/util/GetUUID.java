/*
 * Returns one random UUID per install, kept in the private "user" preferences under "uuid" and
 * created on first use.
 */
package com.valmelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机的唯一标识，第一次使用时生成并保存
 */
public class GetUUID {
	public static String getMyUUID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", "");
		// An empty stored value means none has been saved yet; apply writes in the background, but
		// the new value is returned at once.
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}
}
