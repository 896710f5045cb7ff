// Stand-in for the ijk video view: it hands on to Android's own VideoView and MediaPlayer.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(final MediaPlayer mp) {
				listener.onCompletion(player(mp));
			}
		});
	}

	public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(player(mp), what, extra);
			}
		});
	}

	/**
	 * A new wrapper is made on each callback, and only start reaches the Android MediaPlayer.
	 */
	private static IMediaPlayer player(final MediaPlayer mp) {
		return new IMediaPlayer() {
			public void start() {
				mp.start();
			}
		};
	}
}
