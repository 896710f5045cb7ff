/*
 * Drives the app in Robolectric tests: startServer brings up the stub API server once and resets
 * the request URL to it, start runs the launcher and the main screen it opens and waits until
 * every catalogue cell shows its thumbnail, and pick taps a cell and waits for the outcome.
 * waitFor runs the main looper in rounds, and the small helpers find the grid, its fragment and a
 * view's drawable resource.
 */
package com.belsania.screensproheart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.belsania.screensproheart.main.DownloadFragment;
import com.belsania.screensproheart.main.InitialActivity;
import com.belsania.screensproheart.main.ScreensProActivity;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Runs the app as a user would: the stubs/ server, then the launcher, on Robolectric. */
public class App {

	private static boolean serverStarted;

	// Starts the stubs/ server once and points the app's API calls at it.
	public static void startServer() throws Exception {
		if (!serverStarted) {
			// Serves stubs/data on port 80, given the app's API key so it can refuse requests
			// signed with another.
			StubServer.start(80, DownloadFragment.apiKey, new File("stubs/data"));
			serverStarted = true;
		}
		// Reset on every call, since some tests point the URL at other sockets.
		DownloadFragment.REQUEST_URL = "http://127.0.0.1/JSON/";
	}

	// Starts the app from its launcher and waits for the main screen's grid and its thumbnails.
	public static ScreensProActivity start() throws Exception {
		startServer();
		Robolectric.buildActivity(InitialActivity.class).setup();
		// InitialActivity only starts an intent, so the main screen is built here from that same
		// intent.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final ScreensProActivity activity = Robolectric.buildActivity(ScreensProActivity.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = grid(activity);
				// Fewer children than videos means the grid is missing or not laid out yet.
				if (grid == null || grid.getChildCount() < activity.videos.size()) {
					return false;
				}
				for (int i = 0; i < grid.getChildCount(); i++) {
					if (icon(grid, i, R.id.imageView) == R.drawable.default_image_background) {
						return false;
					}
				}
				return true;
			}
		});
		return activity;
	}

	// Runs the main looper until the condition holds, for at most 1000 rounds of 20 ms.
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after about 20 seconds without failing, leaving the caller's assertions to
		// report it; the sleep lets background threads progress while the looper idles.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	// Taps a cell's view and waits for the download screen, or else the toast or the end of the screen.
	public static DownloadFragment pick(final ScreensProActivity activity, int position, int viewId) throws Exception {
		grid(activity).getChildAt(position).findViewById(viewId).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fragment(activity) instanceof DownloadFragment || ShadowToast.getLatestToast() != null
						|| activity.isFinishing();
			}
		});
		return fragment(activity) instanceof DownloadFragment ? (DownloadFragment) fragment(activity) : null;
	}

	public static Object fragment(ScreensProActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.layoutWallpaperFragment);
	}

	// The resource that a cell's image view shows.
	public static int icon(GridView grid, int position, int viewId) {
		ImageView view = grid.getChildAt(position).findViewById(viewId);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	public static GridView grid(Activity activity) {
		View view = ((ViewGroup) activity.findViewById(R.id.layoutWallpaperFragment)).getChildAt(0);
		return view instanceof GridView ? (GridView) view : null;
	}
}
