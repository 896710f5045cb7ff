/*
 * Provides a live wallpaper whose engine plays a stored video in a loop: when its surface appears
 * it reads the chosen file name from the shared settings, attaches a MediaPlayer to the surface
 * and starts it, and it releases the player when the surface goes.
 */
package com.belsania.screensproheart.service;

import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.belsania.screensproheart.main.Constants;

import java.io.IOException;

/**
 * The live wallpaper: plays the video named by the "videoName" setting from ScreensProHeart/,
 * looped, on the wallpaper's surface.
 */
public class ScreensProService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new VideoEngine();
	}

	class VideoEngine extends Engine {

		MediaPlayer player;

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// Read on every surface creation, so a newly chosen video takes effect the next time
			// the surface is made.
			String videoName = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE)
					.getString(Constants.VIDEO_NAME, null);
			player = new MediaPlayer();
			try {
				player.setSurface(holder.getSurface());
				player.setDataSource(Environment.getExternalStorageDirectory()
						+ "/ScreensProHeart/" + videoName);
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			player.release();
			super.onSurfaceDestroyed(holder);
		}
	}
}
