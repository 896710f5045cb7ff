/*
 * Checks the catalogue screen against the stub data: four cells with ids 1 to 4, thumbnails chosen
 * by resolution, the premium icon only on the third cell, and a quality that the server sends as
 * null kept as the text null. It also checks that a wrong API key leads to the server's refusal in
 * a toast and an empty list.
 */
package com.belsania.screensproheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.belsania.screensproheart.main.DownloadFragment;
import com.belsania.screensproheart.main.ScreensProActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	static int thumbWidth(GridView grid, int position) {
		ImageView thumb = grid.getChildAt(position).findViewById(R.id.imageView);
		return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void gridShowsEachEntryWithMidThumbnailAndPremiumIcon() throws Exception {
		ScreensProActivity activity = App.start();
		GridView grid = App.grid(activity);

		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, grid.getItemIdAtPosition(i));
			// The stubbed mid thumbnails decode 48 px wide and the low ones 24 px, so the width
			// tells which one the grid chose.
			assertEquals(48, thumbWidth(grid, i));
			assertEquals(i == 2 ? R.drawable.premium_button : R.drawable.install_button,
					App.icon(grid, i, R.id.imageInstall));
			assertEquals(R.drawable.favourite_button, App.icon(grid, i, R.id.imageFavorite));
		}
		assertEquals("null", activity.videos.get(0).getVideoPhone2xHigh());
		assertTrue(activity.isPhone);
	}

	@Test
	public void resolutionOneShowsLowThumbnails() throws Exception {
		// Resolution 1 is stored before start so the config loaded at launch picks low thumbnails.
		RuntimeEnvironment.getApplication().getSharedPreferences("videowallpapersettings", 0)
				.edit().putInt("Wallpaper Resolution", 1).commit();
		GridView grid = App.grid(App.start());
		assertEquals(24, thumbWidth(grid, 0));
	}

	@Test
	public void serverRefusalOfWrongApiKeyIsShown() throws Exception {
		App.startServer();
		String apiKey = DownloadFragment.apiKey;
		// apiKey is static, hence restored in finally for the other tests.
		DownloadFragment.apiKey = "wrong";
		try {
			final ScreensProActivity activity = Robolectric.buildActivity(ScreensProActivity.class).setup().get();
			App.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getLatestToast() != null;
				}
			});
			assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid authKey"));
			assertEquals(0, activity.videos.size());
		} finally {
			DownloadFragment.apiKey = apiKey;
		}
	}
}
