/*
 * Collects the app's shared constants in one interface, read as Constants.NAME or inherited by
 * implementing it, since interface fields are always public, static and final. It holds device
 * kind codes, the shared preference file name and its keys, request names, download result codes,
 * wallpaper resolution levels, list, view and menu mode codes, and ad unit IDs.
 */
package com.belsania.screensproheart.main;

public interface Constants {
	
	public static final int PHONE = 1;			
	public static final int TABLET = 2;			
		
	// Shared preference contants
	public static final String SHARED_PREFS_NAME = "videowallpapersettings";			
	public static final String WALLPAPER_RESOLUTION = "Wallpaper Resolution";	
	public static final String DOWNLOAD = "Download";
	public static final String SEARCH = "Search";
	public static final String INIT_WALLPAPER_RESOLUTION = "Init Wallpaper Resolution";		
	public static final String OVERRIDE_WALLPAPER_RESOLUTION = "Override Wallpapers Resolution";		
	public static final String GCM_NOTIFICATIONS_SETTING = "New Wallpapers Notifications";
	public static final String SKIP_FRAMES = "Skip Frames";
	public static final String PREVIOUS_VIDEO_NAME = "previousvideoName";
	public static final String PREMIUM_USER = "PREMIUMUSER";
	public static final String WALLPAPER_LOW ="wallpaperlow";
	public static final String WALLPAPER_MID ="wallpapermid";
	public static final String WALLPAPER_HIGH ="wallpaperhigh";
	public static final String VIDEO_NAME = "videoName";
	public static final String TEST_VIDEO_DIR = "TestVideo";
	
	public static final String GET_VIDEOS_FOR_CATEGORY = "GetVideosForCategory";
	public static final String GET_CATEGORIES = "GetCategories";
	public static final String GET_ALL = "GetAll";
		
	public static final int WALLPAPER_RESOLUTION_INDEX = 3;
	public static final int SKIP_FRAMES_INDEX = 1;
	public static final int STORE_WALLPAPER_ON_SDCARD_INDEX = 4;
	public static final String STORE_WALLPAPERS_ON_SDCARD = "Store Wallpapers On SD Card";
	
	public static final String SWIPING_LAG_INDEX_TEXT = "spanVideo";			
	
	/**
	 * EXCEPTION and DOWNLOAD_SUCCESS sit at -1 and 0, apart from the numbered errors, so any
	 * result above 0 is one of ERROR1 to ERROR8.
	 */
	public static final int EXCEPTION = -1;
	public static final int DOWNLOAD_SUCCESS = 0;
	public static final int ERROR1 = 1;
	public static final int ERROR2 = 2;
	public static final int ERROR3 = 3;
	public static final int ERROR4 = 4;
	public static final int ERROR5 = 5;
	public static final int ERROR6 = 6;
	public static final int ERROR7 = 7;
	public static final int ERROR8 = 8;		
	
	/**
	 * Levels rise with the number, from 0 for a cancelled choice to 4 for double high, so two
	 * levels can be compared with < and >.
	 */
	public static final int WALLPAPER_RESOLUTION_CANCELED = 0;
	public static final int WALLPAPER_RESOLUTION_LOW = 1;
	public static final int WALLPAPER_RESOLUTION_MID = 2;
	public static final int WALLPAPER_RESOLUTION_HIGH = 3;	
	public static final int WALLPAPER_RESOLUTION_2X_HIGH = 4;
	
	public static final int TWITTER_PAGE = 1;
		
	/**
	 * These pairs, like the view and menu pairs below, take the values 0 and 1, so each pair works
	 * as a two-way switch or a list position.
	 */
	public static final int PLAYBACK_LIST = 0;
	public static final int WALLPAPER_LIST = 1;
	
	public static final int FAVOURITE_FALSE = 1;
	public static final int FAVOURITE_TRUE = 1;
	
	public static final int SHOW_CATEOGRY_LIST = 0;
	public static final int SHOW_GRID_VIEW = 1;
	
	public static final int LATEST_MENU = 0;
	public static final int SETTINGS_MENU = 1;
	
	/**
	 * Ad unit IDs passed to the Google Mobile Ads SDK; DownloadFragment sets BANNER_AD_ID on an
	 * AdView sized as a medium rectangle.
	 */
	public static final String INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000001";
	public static final String RECT_AD_ID = "ca-app-pub-0000000000000000/0000000002";
	public static final String BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000000"; //banner id
	
}
