// Stand-in for Vitamio's VideoView: hands playback on to Android's VideoView and starts by itself once prepared.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
	private MediaPlayer.OnPreparedListener onPrepared;
	private int videoWidth, videoHeight;
	private int videoLayout;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				if (onPrepared != null) {
					onPrepared.onPrepared(new MediaPlayer(mp));
				}
			}
		});
	}

	/** Opens the address; playback starts as soon as it is prepared. */
	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
		start();
	}

	/** The layout mode is kept; Android's view already fits the picture to the view. */
	public void setVideoLayout(int layout, float aspectRatio) {
		videoLayout = layout;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** Touches on the picture go on to the player's own layer (taps, swipes), which the screens listen to. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The media controller is never shown or hidden here; Vitamio's VideoView toggles it on a
		// touch during playback.
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return l.onError(new MediaPlayer(mp), what, extra);
			}
		});
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(new MediaPlayer(mp));
			}
		});
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return l.onInfo(new MediaPlayer(mp), what, extra);
			}
		});
	}
}
