// Stand-in for Vitamio's MediaController (held as a field type only): Android's MediaController.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
	public MediaController(Context context) {
		super(context);
	}
}
