/*
 * Holds one catalogue entry: an id, two thumbnail references, video names for phone and tablet at
 * several qualities, and a favourite flag. The constructor reads each field with the JSON opt
 * getters, so an absent key never throws: a missing string comes back empty and a missing number
 * as 0. Beans are built both from the GetAll array and from DBHelper rows turned into JSON, and
 * only the favourite flag changes afterwards.
 */
package com.belsania.screensproheart.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One wallpaper of the catalogue. A quality that the catalogue lacks arrives as JSON null and is
 * kept as the string "null", which the adapter's fallbacks look for.
 */
public class VideoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String thumbLow, thumbMid;
	private String videoPhoneLow, videoPhoneMid, videoPhoneHigh, videoPhone2xHigh;
	private String videoTabletMid, videoTabletHigh, videoTablet2xHigh;
	/**
	 * 1 marks a favourite and 0 anything else; ScreensProActivity sets it from the stored
	 * favourites.
	 */
	private int isFavourite;

	public VideoBean(JSONObject json) {
		id = json.optInt("id");
		thumbLow = json.optString("thumbLow");
		thumbMid = json.optString("thumbMid");
		videoPhoneLow = json.optString("videoPhoneLow");
		videoPhoneMid = json.optString("videoPhoneMid");
		videoPhoneHigh = json.optString("videoPhoneHigh");
		videoPhone2xHigh = json.optString("videoPhone2xHigh");
		videoTabletMid = json.optString("videoTabletMid");
		videoTabletHigh = json.optString("videoTabletHigh");
		videoTablet2xHigh = json.optString("videoTablet2xHigh");
		isFavourite = json.optInt("isFavourite");
	}

	public int getid() {
		return id;
	}

	public String getthumbLow() {
		return thumbLow;
	}

	public String getthumbMid() {
		return thumbMid;
	}

	public String getvideoPhoneLow() {
		return videoPhoneLow;
	}

	public String getvideoPhoneMid() {
		return videoPhoneMid;
	}

	public String getvideoPhoneHigh() {
		return videoPhoneHigh;
	}

	public String getVideoPhone2xHigh() {
		return videoPhone2xHigh;
	}

	public String getvideoTabletMid() {
		return videoTabletMid;
	}

	public String getvideotablethigh() {
		return videoTabletHigh;
	}

	public String getVideoTablet2xHigh() {
		return videoTablet2xHigh;
	}

	public int getIsFavourite() {
		return isFavourite;
	}

	public void setIsFavourite(int isFavourite) {
		this.isFavourite = isFavourite;
	}
}
