/*
 * Confirmation dialog built through its Builder. The setters only store the title, the message,
 * and each button's text and listener; create then inflates the dialog layout and binds those
 * values. Both buttons are set up by the same helper, which hides any button whose text is null.
 */
package com.valmelia.valmelia_gaode_demo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.valmelia.valmelia_gaode_demo.R;

/**
 * 确认对话框：标题、内容、确定和取消
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static class Builder {
		private final Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog from the stored values, so one Builder can produce several
		 * dialogs.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dialog);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
			button(dialog, R.id.sure, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void button(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
			TextView b = (TextView) dialog.findViewById(id);
			// With no text the button is hidden and gets no click handling, and its listener is
			// ignored.
			if (text == null) {
				b.setVisibility(View.GONE);
				return;
			}
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener the dialog is not dismissed automatically: the listener
					// receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and must close it
					// itself. Without a listener a click just dismisses.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
