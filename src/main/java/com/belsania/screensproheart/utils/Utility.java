/*
 * Copies the saved wallpaper resolution from shared preferences into the app's ApplicationContext;
 * the application context must be one, or the cast fails.
 */
package com.belsania.screensproheart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsania.screensproheart.main.Constants;

public class Utility {

	public static void initializeConfig(Context mContext) {
		// Load Wallpaper resolution
		SharedPreferences settings = mContext.getSharedPreferences(
				Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to 0 when never saved.
		int wallpaperResolution = settings.getInt(
				"Wallpaper Resolution", 0);
		ApplicationContext context = (ApplicationContext) mContext
				.getApplicationContext();
		context.setWallpaperResolution(wallpaperResolution);
	}
}
