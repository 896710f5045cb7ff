/*
 * Follows one favourite through its life: tapping the heart on the second cell selects it and
 * stores id 2 in memory and the database, a fresh start rebuilds the selection from the database,
 * and a second tap clears it in the grid, both lists, the bean and the table.
 */
package com.belsania.screensproheart;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.belsania.screensproheart.database.DBHelper;
import com.belsania.screensproheart.main.ScreensProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	@Test
	public void heartIsStoredKeptAfterRestartAndCleared() throws Exception {
		ScreensProActivity activity = App.start();
		App.grid(activity).getChildAt(1).findViewById(R.id.imageFavorite).performClick();
		assertEquals(R.drawable.favourite_button_selected, App.icon(App.grid(activity), 1, R.id.imageFavorite));
		assertEquals(2, activity.favoriteVideos.get(0).getid());
		assertEquals(2, new DBHelper(activity).getFavouriteVideos().get(0).getid());

		// A second start reads the favourites again from the database rather than from the earlier
		// activity.
		activity = App.start();
		GridView grid = App.grid(activity);
		assertEquals(R.drawable.favourite_button_selected, App.icon(grid, 1, R.id.imageFavorite));
		assertEquals(R.drawable.favourite_button, App.icon(grid, 0, R.id.imageFavorite));
		// The row kept the bean's video names.
		assertEquals("heart2_mid.mp4", activity.favoriteVideos.get(0).getvideoPhoneMid());

		grid.getChildAt(1).findViewById(R.id.imageFavorite).performClick();
		assertEquals(R.drawable.favourite_button, App.icon(App.grid(activity), 1, R.id.imageFavorite));
		assertEquals(0, activity.favoriteVideos.size());
		assertEquals(0, activity.videos.get(1).getIsFavourite());
		assertEquals(0, new DBHelper(activity).getFavouriteVideos().size());
	}
}
