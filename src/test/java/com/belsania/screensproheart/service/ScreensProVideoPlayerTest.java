package com.belsania.screensproheart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;

import com.android.vending.billing_util.IabResult;
import com.android.vending.billing_util.Purchase;
import com.belsania.screensproheart.App;
import com.belsania.screensproheart.R;
import com.belsania.screensproheart.beans.VideoBean;
import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensProVideoPlayerTest {

	@Test
	public void premiumPickPlaysPreviewLoopedPurchaseIsUnpaidAndCancelDeletes() throws Exception {
		final ScreensProActivity activity = App.start();
		App.pick(activity, 2, R.id.imageInstall);
		// The preview starts only after the pick's work has finished, so the test polls;
		// peekNextStartedActivity leaves the intent queued for the next line, unlike
		// getNextStartedActivity.
		App.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScreensProVideoPlayer.class.getName(), preview.getComponent().getClassName());
		// Robolectric records started activities without launching them, so the preview is built
		// from the recorded intent.
		ScreensProVideoPlayer player = Robolectric.buildActivity(ScreensProVideoPlayer.class, preview).setup().get();

		// Position 2 leads to heart3_mid.mp4 and product "3", the file the pick is expected to
		// have stored under ScreensProHeart.
		File video = new File(Environment.getExternalStorageDirectory(), "ScreensProHeart/heart3_mid.mp4");
		ShadowVideoView videoView = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
		assertEquals(video.getPath(), videoView.getVideoPath());
		// START is the shadow's record that start() was called after the path was set.
		assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
		// ShadowVideoView never plays or finishes, so completion is fired by hand with a prepared
		// MediaPlayer. isPlaying being true afterwards shows that the preview's completion
		// listener restarts the player, which is how it loops.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(video.getPath());
		mediaPlayer.prepare();
		videoView.getOnCompletionListener().onCompletion(mediaPlayer);
		assertTrue(mediaPlayer.isPlaying());

		player.findViewById(R.id.purchaseButton).performClick();
		assertFalse(InitialActivity.purchasesStatus.get("3"));
		assertNull(shadowOf(player).getNextStartedActivity());
		assertFalse(player.isFinishing());

		// Cancelling deletes the video and goes back to InitialActivity. FLAG_ACTIVITY_CLEAR_TASK
		// clears the old task, so Back cannot return to the preview.
		player.findViewById(R.id.purchaseCancelButton).performClick();
		assertFalse(video.exists());
		Intent start = shadowOf(player).getNextStartedActivity();
		assertEquals(InitialActivity.class.getName(), start.getComponent().getClassName());
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void purchaseMadeByTestAppliesWallpaperAndHandledResultMarksItBought() throws Exception {
		// This test opens the preview directly from an intent instead of picking on the main
		// screen, so InitialActivity is run first on its own.
		Robolectric.buildActivity(InitialActivity.class).setup();
		// The extras are the file name and a bean with id 3, the same id as the purchase payload
		// used below.
		Intent preview = new Intent(RuntimeEnvironment.getApplication(), ScreensProVideoPlayer.class)
				.putExtra("VideoName", "heart3_mid.mp4")
				.putExtra("VideoBean", new VideoBean(new JSONObject("{\"id\": 3}")));
		ScreensProVideoPlayer player = Robolectric.buildActivity(ScreensProVideoPlayer.class, preview).setup().get();
		// Drains what the preview started while being set up, so later reads see only what follows
		// the purchase.
		shadowOf(player).getNextStartedActivity();

		player.findViewById(R.id.purchaseButton).performClick();
		player.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "OK"), new Purchase("3"));

		// Success stores the file as videoName, the setting the wallpaper engine plays in
		// ScreensProServiceTest, and sets AlreadyRun.
		SharedPreferences settings = player.getSharedPreferences("videowallpapersettings", 0);
		assertEquals("heart3_mid.mp4", settings.getString("videoName", null));
		assertTrue(settings.getBoolean("AlreadyRun", false));
		// The next activity is the live-wallpaper chooser pointed at ScreensProService, and the
		// preview finishes itself.
		Intent picker = shadowOf(player).getNextStartedActivity();
		assertEquals(new ComponentName(player, ScreensProService.class),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(player.isFinishing());

		player.onActivityResult(3, Activity.RESULT_OK, null);
		assertTrue(InitialActivity.purchasesStatus.get("3"));
		assertEquals(InitialActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}
}
