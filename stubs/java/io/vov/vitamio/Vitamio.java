// Stand-in for Vitamio's library check: playback goes through Android's own player, which needs no native libraries.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	public static boolean isInitialized(Context context) {
		// Always true, unlike Vitamio, which gives false until its native libraries are in place.
		return true;
	}
}
