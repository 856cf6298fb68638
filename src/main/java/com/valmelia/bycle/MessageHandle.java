package com.valmelia.bycle;

import android.os.Handler;
import android.os.Message;

/**
 * 给界面的Handler发消息
 */
public class MessageHandle {
	public static void sendMessageToUpdateUI(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}
}
