/*
 * Stores wallpapers in one SQLite table keyed by the video id, where two integer flag columns mark
 * favourites and videos kept on the card. Setting a flag goes through setFlag, which inserts the
 * bean's fields only if the id is new and then sets that one column, so the other flag keeps
 * whatever it held. Clearing a favourite only zeroes its column and leaves the row. Reading
 * favourites turns every matching row back into a VideoBean through a JSON object.
 */
package com.belsania.screensproheart.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belsania.screensproheart.beans.VideoBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the videos that the user marks as favourite or stores on the SD card, one row per video,
 * with the bean's fields and the two flags.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "screensproheart.db";
	private static final String TABLE_VIDEOS = "videos";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both flags default to 0, so a row that setFlag inserts carries only the flag it was
		// added for.
		db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (id INTEGER PRIMARY KEY, thumbLow TEXT, thumbMid TEXT, "
				+ "videoPhoneLow TEXT, videoPhoneMid TEXT, videoPhoneHigh TEXT, videoPhone2xHigh TEXT, "
				+ "videoTabletMid TEXT, videoTabletHigh TEXT, videoTablet2xHigh TEXT, "
				+ "isFavourite INTEGER DEFAULT 0, isStored INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void setVideoAsFavourite(VideoBean video) {
		setFlag(video, "isFavourite");
	}

	public void setVideoAsStoredSD(VideoBean video) {
		setFlag(video, "isStored");
	}

	public void removeVideoAsFavourite(int videoId) {
		ContentValues values = new ContentValues();
		values.put("isFavourite", 0);
		// Updates by id only: an id without a row changes nothing, and isStored stays as it was.
		getWritableDatabase().update(TABLE_VIDEOS, values, "id = ?", new String[] { "" + videoId });
	}

	// Adds the video's row when it has none, then sets the flag on it.
	private void setFlag(VideoBean video, String flag) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", video.getid());
		values.put("thumbLow", video.getthumbLow());
		values.put("thumbMid", video.getthumbMid());
		values.put("videoPhoneLow", video.getvideoPhoneLow());
		values.put("videoPhoneMid", video.getvideoPhoneMid());
		values.put("videoPhoneHigh", video.getvideoPhoneHigh());
		values.put("videoPhone2xHigh", video.getVideoPhone2xHigh());
		values.put("videoTabletMid", video.getvideoTabletMid());
		values.put("videoTabletHigh", video.getvideotablethigh());
		values.put("videoTablet2xHigh", video.getVideoTablet2xHigh());
		// With CONFLICT_IGNORE an existing row keeps its earlier column values; the bean's current
		// names are written only the first time its id is seen.
		db.insertWithOnConflict(TABLE_VIDEOS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		values.clear();
		values.put(flag, 1);
		db.update(TABLE_VIDEOS, values, "id = ?", new String[] { "" + video.getid() });
	}

	public ArrayList<VideoBean> getFavouriteVideos() {
		ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
		Cursor cursor = getReadableDatabase().query(TABLE_VIDEOS, null, "isFavourite = ?",
				new String[] { "1" }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject json = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Each column, flags included, goes in as text under its column name;
					// VideoBean reads the names it knows, and optInt turns the textual id back
					// into a number.
					json.put(cursor.getColumnName(i), cursor.getString(i));
				}
				videos.add(new VideoBean(json));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return videos;
	}
}
