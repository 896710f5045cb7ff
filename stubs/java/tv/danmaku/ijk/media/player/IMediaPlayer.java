// Stand-in for the ijk media player: the player that its listeners are handed.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

	/**
	 * The only player method here; the real interface declares many more.
	 */
	public void start();

	public interface OnCompletionListener {
		public void onCompletion(IMediaPlayer mp);
	}

	public interface OnErrorListener {
		public boolean onError(IMediaPlayer mp, int what, int extra);
	}
}
