/*
 * Loading dialog that takes its look from the CustomProgressDialog style and its content from the
 * custom_progress_dialog layout.
 */
package com.valmelia.util;

import android.app.Dialog;
import android.content.Context;

import com.valmelia.zanhuang.R;

/**
 * 加载中的对话框
 */
public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progress_dialog);
	}
}
