/*
 * Covers picking a wallpaper from end to end against the stub server or raw sockets. A first tap
 * downloads the video to ScreensProHeart on external storage, saves its name and flags, and opens
 * the system live wallpaper chooser; a later tap on the stored video opens the chooser without a
 * download. Cancelling mid-stream removes the partial file and restarts from the launcher, refused
 * connections and error statuses only toast, and an override resolution falls back when a quality
 * is missing.
 */
package com.belsania.screensproheart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belsania.screensproheart.beans.VideoBean;
import com.belsania.screensproheart.main.DownloadFragment;
import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;
import com.belsania.screensproheart.service.ScreensProService;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickDownloadApplyTest {

	/**
	 * The app's settings file, read and written by the download flow.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("videowallpapersettings", 0);

	static void waitUntilFinishing(final ScreensProActivity activity) throws Exception {
		App.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/**
	 * Applying ends with the live wallpaper chooser aimed at ScreensProService and the activity
	 * finishing.
	 */
	private void assertPickerOpenedForService(ScreensProActivity activity) {
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(activity, ScreensProService.class),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapDownloadsAppliesAndStoredVideoIsAppliedAgainWithoutDownload() throws Exception {
		// FROM_SETTINGS is planted so the test can see the flow remove it.
		settings.edit().putBoolean("Store Wallpapers On SD Card", true).putBoolean("FROM_SETTINGS", false).commit();
		ScreensProActivity activity = App.start();

		DownloadFragment download = App.pick(activity, 0, R.id.imageView);
		AlertDialog preparing = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Preparing", shadowOf(preparing).getTitle());
		// A Preparing dialog was made and already dismissed by the time the download screen shows.
		assertFalse(preparing.isShowing());
		assertEquals("heart1_mid.mp4", download.videoName);
		assertTrue(((ViewGroup) download.getView().findViewById(R.id.layoutAds)).getChildAt(0) instanceof AdView);
		assertTrue(((TextView) download.getView().findViewById(R.id.textProgress2)).getText().toString().endsWith("seconds remaining!"));
		waitUntilFinishing(activity);

		File video = new File(Environment.getExternalStorageDirectory(), "ScreensProHeart/heart1_mid.mp4");
		// The stored file must match the served one byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/videos/heart1_mid.mp4").toPath()), Files.readAllBytes(video.toPath()));
		assertEquals("heart1_mid.mp4", settings.getString("videoName", null));
		assertTrue(settings.getBoolean("AlreadyRun", false) && settings.getBoolean("FULLSCREEN", false));
		assertFalse(settings.contains("FROM_SETTINGS"));
		assertEquals(1, ScreensProActivity.storedVideos.get(ScreensProActivity.storedVideos.size() - 1).getid());
		assertPickerOpenedForService(activity);

		activity = App.start();
		// Null means no download screen: the stored copy is used directly.
		assertNull(App.pick(activity, 0, R.id.imageInstall));
		assertPickerOpenedForService(activity);
	}

	@Test
	public void cancelDeletesPartFileAndReturnsToStart() throws Exception {
		final ServerSocket slowServer = new ServerSocket(0);
		ScreensProActivity activity = App.start();
		// Changed after start, so the catalogue still came from the stub and only the download
		// reaches this socket.
		DownloadFragment.REQUEST_URL = "http://127.0.0.1:" + slowServer.getLocalPort() + "/JSON/";
		try {
			DownloadFragment download = App.pick(activity, 0, R.id.imageInstall);
			Socket client = slowServer.accept();
			OutputStream out = client.getOutputStream();
			// Promises 100000 bytes but sends 10, so the download stays open until the test acts.
			out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n0123456789".getBytes());
			out.flush();
			final File part = new File(Environment.getExternalStorageDirectory(), "ScreensProHeart/heart1_mid.mp4");
			App.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return part.length() > 0;
				}
			});

			download.getView().findViewById(R.id.cancelButton).performClick();
			// The stalled stream is fed and closed only after the cancel, and the test then waits
			// for the partial file to be deleted.
			out.write(new byte[1000]);
			client.close();
			App.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !part.exists();
				}
			});
			assertFalse(part.exists());
			assertTrue(activity.isFinishing());
			// Cancelling sends the user back through the launcher.
			assertEquals(InitialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} finally {
			slowServer.close();
		}
	}

	@Test
	public void failedDownloadShowsErrorAndAllowsAnotherPick() throws Exception {
		ScreensProActivity activity = App.start();
		// Kept so the second attempt can tap the same cell without pick.
		View cell = App.grid(activity).getChildAt(0).findViewById(R.id.imageView);
		ServerSocket closed = new ServerSocket(0);
		// A port just closed refuses connections, giving a connection error.
		closed.close();
		DownloadFragment.REQUEST_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/JSON/";
		final DownloadFragment download = App.pick(activity, 0, R.id.imageView);
		App.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertFalse(activity.isFinishing());

		// The server answers the next pick with an error status, which is no video.
		App.startServer();
		String apiKey = DownloadFragment.apiKey;
		DownloadFragment.apiKey = "wrong";
		ShadowToast.reset();
		try {
			cell.performClick();
			App.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getLatestToast() != null;
				}
			});
		} finally {
			DownloadFragment.apiKey = apiKey;
		}
		// The second tap made a new download screen in place of the failed one.
		assertTrue(App.fragment(activity) instanceof DownloadFragment && App.fragment(activity) != download);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
		// A failed download leaves no file behind.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ScreensProHeart/heart1_mid.mp4").exists());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void overrideAndMissingQualitiesFallBack() throws Exception {
		// Override 3 asks for a quality the fourth entry lacks.
		settings.edit().putInt("Override Wallpapers Resolution", 3).commit();
		ScreensProActivity activity = App.start();

		assertNull(App.pick(activity, 3, R.id.imageView));
		// No download screen, only the not-available toast.
		assertEquals(activity.getString(R.string.video_not_available), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		// A row without a thumbnail, bound last, does not stop a tap on another row.
		activity.videos.set(3, new VideoBean(new JSONObject("{\"id\": 4}")));
		((BaseAdapter) App.grid(activity).getAdapter()).notifyDataSetChanged();
		final GridView grid = App.grid(activity);
		App.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The empty-thumbnail row shows the placeholder once rebound.
				return App.icon(grid, 3, R.id.imageView) == R.drawable.default_image_background;
			}
		});
		// The second entry falls back to its mid quality despite the override.
		assertEquals("heart2_mid.mp4", App.pick(activity, 1, R.id.imageView).videoName);
		// Picking leaves the override's value in Wallpaper Resolution.
		assertEquals(3, settings.getInt("Wallpaper Resolution", 0));
	}
}
