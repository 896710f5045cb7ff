package com.belsania.screensproheart.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Utility {

	public static void initializeConfig(Context mContext) {
		// Load Wallpaper resolution
		SharedPreferences settings = mContext.getSharedPreferences(
				"videowallpapersettings", 0);
		int wallpaperResolution = settings.getInt(
				"Wallpaper Resolution", 0);
		ApplicationContext context = (ApplicationContext) mContext
				.getApplicationContext();
		context.setWallpaperResolution(wallpaperResolution);
	}
}
