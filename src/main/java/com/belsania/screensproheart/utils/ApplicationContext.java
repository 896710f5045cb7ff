/*
 * Application subclass holding the wallpaper resolution in memory for the running process; it
 * stays 0 until something sets it.
 */
package com.belsania.screensproheart.utils;

import android.app.Application;

/**
 * The application: it keeps the wallpaper resolution that Utility.initializeConfig loads.
 */
public class ApplicationContext extends Application {

	private int wallpaperResolution;

	public int getWallpaperResolution() {
		return wallpaperResolution;
	}

	public void setWallpaperResolution(int wallpaperResolution) {
		this.wallpaperResolution = wallpaperResolution;
	}
}
