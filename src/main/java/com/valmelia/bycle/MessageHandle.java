/*
 * Sends what and obj to the given Handler in a Message taken from obtainMessage's pool.
 */
package com.valmelia.bycle;

import android.os.Handler;

/**
 * 给界面的Handler发消息
 */
public class MessageHandle {
	public static void sendMessageToUpdateUI(Handler handler, int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}
}
