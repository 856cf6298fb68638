/*
 * Dialog whose only content is a spinner. The back key cannot cancel it, so code must call
 * dismiss.
 */
package com.valmelia.bycle;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中的等待框
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
