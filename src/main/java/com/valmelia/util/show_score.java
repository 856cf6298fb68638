/*
 * Shows a points popup reading "+score 积分", either centered on a view or dropped below it, and
 * dismisses it after two seconds.
 */
package com.valmelia.util;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

/**
 * 获得积分的提示，两秒后消失
 */
public class show_score {
	public static void showPopWindows(Activity activity, View view, String score, boolean center) {
		// A finishing activity gets no popup, so no window is attached to a screen that is
		// closing.
		if (activity.isFinishing()) {
			return;
		}
		View content = activity.getLayoutInflater().inflate(R.layout.show_score_pop, null);
		((TextView) content.findViewById(R.id.score_txt)).setText("+" + score + " 积分");
		final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (center) {
			pop.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else {
			pop.showAsDropDown(view);
		}
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The popup may already be gone by then, so dismiss runs only while it is still
				// showing.
				if (pop.isShowing()) {
					pop.dismiss();
				}
			}
		}, 2000);
	}
}
