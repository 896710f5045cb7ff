// Stand-in for Google Mobile Ads (no network): an ad's size in dp.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
