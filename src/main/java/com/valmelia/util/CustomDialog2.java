/*
 * Builds a simple dialog with one message and one button, styled by CustomDialog2. Builder only
 * collects text and a listener. Each create() makes a fresh dialog from the values held at that
 * moment, so later setter calls affect only later dialogs.
 */
package com.valmelia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

/**
 * 提示框：一段文字和一个按钮；同一个Builder可以反复create
 */
public class CustomDialog2 extends Dialog {

	public CustomDialog2(Context context) {
		super(context, R.style.CustomDialog2);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialog2 create() {
			final CustomDialog2 dialog = new CustomDialog2(context);
			dialog.setContentView(R.layout.custom_dialog2);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A set listener replaces the default close, so the listener must dismiss the
					// dialog itself. Without a listener, the button only dismisses.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}
	}
}
