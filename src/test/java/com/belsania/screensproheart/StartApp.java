/*
 * Drives the app under Robolectric through the App helper and lists what each laid-out grid cell
 * shows: its item id, the resource names shown by its install and favourite image views, and the
 * thumbnail's pixel width once it holds a bitmap, or otherwise the name of the resource it shows.
 */
package com.belsania.screensproheart;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.belsania.screensproheart.main.ScreensProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. It starts the stubs/ server and the app from its
 * launcher, with Robolectric as the phone, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ScreensProActivity activity = App.start();
		GridView grid = App.grid(activity);
		System.out.println("Main screen: " + grid.getChildCount() + " wallpapers");
		// Only cells the GridView has laid out are children, so cells that are off screen are not
		// printed.
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each cell has its own imageView, so the id is looked up in that cell's view and not
			// in the activity.
			ImageView thumb = grid.getChildAt(i).findViewById(R.id.imageView);
			System.out.println("wallpaper " + grid.getItemIdAtPosition(i)
					+ ": icon " + name(grid, i, R.id.imageInstall) + ", " + name(grid, i, R.id.imageFavorite)
					+ ", thumbnail " + (thumb.getDrawable() instanceof BitmapDrawable
							? ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() + " px" : name(grid, i, R.id.imageView)));
		}
	}

	/**
	 * App.icon gives a resource id for the view in that cell; getResourceEntryName turns it into
	 * the resource's short name and throws if the id names no resource.
	 */
	private static String name(GridView grid, int position, int viewId) {
		return grid.getResources().getResourceEntryName(App.icon(grid, position, viewId));
	}
}
