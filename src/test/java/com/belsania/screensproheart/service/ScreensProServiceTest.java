/*
 * Checks that the live-wallpaper engine of ScreensProService plays the video named in its
 * settings, from the ScreensProHeart folder of external storage, started and looping once its
 * surface is created.
 */
package com.belsania.screensproheart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.SurfaceView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensProServiceTest {

	@Test
	public void enginePlaysChosenVideoLooped() {
		String path = new File(Environment.getExternalStorageDirectory(), "ScreensProHeart/heart1_mid.mp4").getPath();
		// ShadowMediaPlayer only handles data sources that have media info registered; a 1000 ms
		// duration with a preparation delay of 0 lets the engine's player prepare at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Written before the service is set up so that the engine finds the name; commit writes at
		// once, where apply would write later.
		RuntimeEnvironment.getApplication().getSharedPreferences("videowallpapersettings", 0)
				.edit().putString("videoName", "heart1_mid.mp4").commit();

		ScreensProService.VideoEngine engine = (ScreensProService.VideoEngine)
				Robolectric.setupService(ScreensProService.class).onCreateEngine();
		// The checks below come only after the surface exists, the point at which the engine is
		// expected to have opened and started the video.
		engine.onSurfaceCreated(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());

		assertEquals(DataSource.toDataSource(path), shadowOf(engine.player).getDataSource());
		assertTrue(engine.player.isPlaying());
		assertTrue(engine.player.isLooping());
	}
}
